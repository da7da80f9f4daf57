/*
 * Maps each MotherHelper entry to a row of three text views: title, author name and creation time,
 * with no image. A row view is inflated only when the ListView has none to reuse; the views are
 * found once and kept in a holder in the view's tag, so later calls only reset the three texts.
 */
package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.MotherHelper;

import java.util.List;

/**
 * Parenting tips list: title, author and creation time of each entry. It keeps the caller's list
 * by reference, so rows appended to that list show after notifyDataSetChanged.
 */
public class MotherHelperAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MotherHelper> data;

    public MotherHelperAdapter(Context context, List<MotherHelper> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is asked for.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, tied to the row, not to the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own size attributes are not used
            // as list params.
            convertView = inflater.inflate(R.layout.mother_helper_list_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.createName = (TextView) convertView.findViewById(R.id.tv_create_name);
            holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            // Stored so a recycled row skips the three findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MotherHelper item = data.get(position);
        holder.title.setText(item.title);
        holder.createName.setText(item.createName);
        // created is shown as it is stored; no date formatting happens here.
        holder.createTime.setText(item.created);
        return convertView;
    }

    private final class ViewHolder {
        TextView title;
        TextView createName;
        TextView createTime;
    }
}
