/*
 * Holds the record list and the adapter that draws it, both shared with the subclass. The adapter
 * reads morningCheckList directly on every call, so the list must exist before the adapter is
 * attached. After the list changes, notifyDataSetChanged must be called. Each row shows the name,
 * time and temperature, plus three yes-or-no flags taken from the record's string fields.
 */
package com.galteria.education.teacher.ui.growup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Medical;

import java.util.List;

public abstract class MorningCheckFragmentBase extends BaseFragment {

    /**
     * The subclass creates, clears and fills this list, and the adapter only reads it.
     */
    protected List<Medical> morningCheckList;
    
    protected ListAdapter mAdapter;
    /**
     * Adapter类
     */
    protected class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows the list live, so a list that has not been created yet makes this
            // call fail.
            return morningCheckList.size();
        }

        @Override
        public Object getItem(int position) {
            return morningCheckList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable once rows are cleared on
            // refresh.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row reuses the ViewHolder stored in its tag instead of looking up the six
            // views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_growup_morningcheck_item, null);

                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_growup_morningcheck_name);
                holder.time = (TextView) convertView.findViewById(R.id.tv_growup_morningcheck_time);
                holder.temp = (TextView) convertView.findViewById(R.id.tv_growup_morningcheck_temp);
                holder.watch = (TextView) convertView.findViewById(R.id.tv_growup_morningcheck_watch);
                holder.exam = (TextView) convertView.findViewById(R.id.tv_growup_morningcheck_exam);
                holder.drup = (TextView) convertView.findViewById(R.id.tv_growup_morningcheck_drug);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Medical result = (Medical) getItem(position);
            
            holder.name.setText(result.getStudentName());
            holder.time.setText(result.getTime());
            holder.temp.setText(result.getTemperature());
            
            
            // A flag shows 有 (present) unless the value is null, empty or "0". For example, "1"
            // gives 有, while "" or "0" gives 无.
            if(!TextUtils.isEmpty(result.getWatch()) && !result.getWatch().equals("0")){
            	holder.watch.setText("有");
            }else{
            	holder.watch.setText("无");
            }
            
            if(!TextUtils.isEmpty(result.getHygiene())&& !result.getHygiene().equals("0")){
            	holder.exam.setText("有");
            }else{
            	holder.exam.setText("无");
            }
            
            if(!TextUtils.isEmpty(result.getWzyk())&& !result.getWzyk().equals("0")){
            	holder.drup.setText("有");
            }else{
            	holder.drup.setText("无");
            }
            return convertView;
        }

        /**
         * The holder caches one row's six text views and is kept in that row's tag.
         */
        class ViewHolder {
            
        	TextView name;
        	TextView time;
        	TextView temp;
        	TextView watch;
        	TextView exam;
        	TextView drup;
        }
    }

    
    
    public MorningCheckFragmentBase(BaseApplication application, Activity activity, Context context) {
		super(application, activity, context);
	}

}
