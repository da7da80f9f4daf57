/*
 * Holds the dateList and the ListAdapter that subclasses share. The adapter renders each Life in
 * dateList as one row. Subclasses change dateList and then call notifyDataSetChanged on mAdapter
 * so the list redraws from it.
 */
package com.galteria.education.teacher.ui.growup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Life;

import java.util.ArrayList;
import java.util.List;

public abstract class LifeFragmentBase extends BaseFragment {
	private int delete;
	/**
	 * Subclasses may replace this instance; whichever adapter is attached to the list reads the
	 * same dateList.
	 */
	protected ListAdapter mAdapter = new ListAdapter();
	/**
	 * The single source of rows. Every adapter method indexes into this list, so it must hold the
	 * data the list currently shows.
	 */
	protected List<Life> dateList = new ArrayList<Life>();
	
	protected class ListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return dateList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return dateList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The id is just the position, so ids are not stable when the list is cleared or
			// reordered.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated and its child views are looked up only when no recycled view
			// is offered. Recycled rows bring back their ViewHolder through the tag.
			if(convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_life_item, null);
				holder = new ViewHolder();
				holder.photo = (ImageView) convertView.findViewById(R.id.life_photo);
				holder.name = (TextView) convertView.findViewById(R.id.life_name);
				holder.time = (TextView) convertView.findViewById(R.id.life_time);
				holder.content = (TextView) convertView.findViewById(R.id.life_content);
				holder.action = (ImageView) convertView.findViewById(R.id.life_action);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Name, time and content are set on every call, recycled or not, so a reused row never
			// keeps the previous record's text.
			Life mContent = dateList.get(position);
            holder.name.setText(mContent.getStudentName());
			holder.time.setText(mContent.getCreateTime());
			holder.content.setText(mContent.getContent());


			return convertView;
		}
		
		/**
		 * Caches a row's child views so findViewById runs only once per inflated row.
		 */
		class ViewHolder {
			ImageView photo;
            TextView name;
            TextView time;
            TextView content;
			ImageView action;
		}
	}

	public LifeFragmentBase(BaseApplication application, Activity activity,
			Context context) {
		super(application, activity, context);
	}

}
