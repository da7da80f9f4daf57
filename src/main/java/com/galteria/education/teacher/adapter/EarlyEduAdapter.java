/*
 * Binds ChildBook entries to rows: each row shows the cover loaded from shortPic, the name and the
 * description. A row view is inflated only when none is offered for reuse; its views are found
 * once and kept in a holder in the tag, and each call rebinds all three for the current position.
 */
package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.ChildBook;

import java.util.List;

/**
 * Early-education items (books, playground videos, stories, class courses): the cover, the name
 * and the description of each. Row i is data entry i, so a tap's position indexes the same list.
 */
public class EarlyEduAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<ChildBook> data;

    public EarlyEduAdapter(Context context, List<ChildBook> data) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for one.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row's root layout attributes are not used as
            // list params.
            convertView = inflater.inflate(R.layout.early_edu_list_item, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_early_edu_cover);
            holder.name = (TextView) convertView.findViewById(R.id.tv_early_edu_name);
            holder.description = (TextView) convertView.findViewById(R.id.tv_early_edu_description);
            // Stored so a recycled row skips the lookups on its next bind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChildBook item = data.get(position);
        holder.name.setText(item.name);
        holder.description.setText(item.description);
        // shortPic is the URL loaded; a failed or missing load shows testphoto, and loading into
        // the reused ImageView replaces any earlier request made for that view.
        Glide.with(mContext).load(item.shortPic).error(R.mipmap.testphoto).into(holder.cover);
        return convertView;
    }

    private final class ViewHolder {
        ImageView cover;
        TextView name;
        TextView description;
    }
}
