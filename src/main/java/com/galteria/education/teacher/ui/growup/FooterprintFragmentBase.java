/*
 * Holds the footprint list state that fragment subclasses share. lifeList stores the entries and
 * ListAdapter, an inner adapter, renders them, so any adapter instance a subclass creates reads
 * the same list. Subclasses fill lifeList and call notifyDataSetChanged on mAdapter.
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
import com.galteria.education.teacher.model.Life;
import com.galteria.education.teacher.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class FooterprintFragmentBase extends BaseFragment {

    /**
     * Not created here; a subclass must assign it before notifying it.
     */
    protected ListAdapter mAdapter;

    protected List<Life> lifeList = new ArrayList<Life>();

    public FooterprintFragmentBase(BaseApplication application,
                                   Activity activity, Context context) {
        super(application, activity, context);
    }

    protected class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lifeList.size();
        }

        @Override
        public Object getItem(int position) {
            return lifeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        /**
         * Inflates list_group_footerprint only when no recycled view is passed in, and caches the
         * two text views in a ViewHolder tag so reused rows skip findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.list_group_footerprint, null);
                holder = new ViewHolder();
                holder.time = (TextView) convertView
                        .findViewById(R.id.list_footerprint_time_tv);
                holder.content = (TextView) convertView
                        .findViewById(R.id.list_footerprint_content_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Life result = (Life) getItem(position);
            // The create time goes through DateUtil.dateFormat before it is shown, unlike the
            // detail screen, which shows it raw.
            holder.time.setText(DateUtil.dateFormat(result.getCreateTime()));
            holder.content.setText(result.getContent());
            return convertView;
        }

        class ViewHolder {
            TextView time;
            TextView content;
        }

    }
}
