/*
 * Holds the health record list and its adapter for HealthFragment, which creates healthList and
 * mAdapter and fills the list. ListAdapter reads healthList by position and renders each Health
 * into a row of seven text views. Rows are reused through a ViewHolder stored in the view's tag,
 * so findViewById runs only when a new row is inflated. Callers must call notifyDataSetChanged on
 * mAdapter after changing healthList.
 */
package com.galteria.education.teacher.ui.growup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Health;

import java.util.List;

/**
 * 孩子成长模块，健康评估
 */
public abstract class HealthFragmentBase extends BaseFragment{

	protected class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads healthList with no null check, so the list must be assigned before the adapter
			// is attached to a view.
			return healthList.size();
		}

		@Override
		public Object getItem(int position) {
			return healthList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the position, so it changes when rows are cleared or reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its seven text views looked up once, then the holder is
			// kept in the tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_growup_health_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.tv_growup_health_name);
				holder.time = (TextView) convertView.findViewById(R.id.tv_growup_health_time);
				holder.height = (TextView) convertView.findViewById(R.id.tv_growup_health_height);
				holder.weight = (TextView) convertView.findViewById(R.id.tv_growup_health_weight);
				holder.headSize = (TextView) convertView.findViewById(R.id.tv_growup_health_headsize);
				holder.bustSize = (TextView) convertView.findViewById(R.id.tv_growup_health_bustsize);
				holder.check = (TextView) convertView.findViewById(R.id.tv_growup_health_check);
				convertView.setTag(holder);

			} else {
				// A recycled row already has its holder, so only the texts below need resetting.
				holder = (ViewHolder) convertView.getTag();
			}
			// Every text is set on each call, so a reused row never shows values left from another
			// record.
			Health result = (Health) getItem(position);
			holder.name.setText(result.getStudentName());
			holder.time.setText(result.getDate());
			holder.height.setText(result.getHeight());
			holder.weight.setText(result.getWeight());
			holder.headSize.setText(result.getHeadSize());
			holder.bustSize.setText(result.getBustSize());
			holder.check.setText(result.getBodyState());
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView time;
			TextView height;
			TextView weight;
			TextView headSize;
			TextView bustSize;
			TextView check;
		}
	}

	/**
	 * Created and attached by the subclass; the adapter reads healthList from this class.
	 */
	protected ListAdapter mAdapter;
	protected List<Health> healthList;

	public HealthFragmentBase(BaseApplication application, Activity activity,
			Context context) {
		super(application, activity, context);
	}

	
}
