/*
 * Fills the tab grids: each cell is inflated from main_grid_item and then forced to a fixed
 * height, and on each bind it takes the icon resource and name of the GridIconItem at that
 * position.
 */
package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.GridIconItem;

import java.util.List;

/**
 * The tab grids: one cell per GridIconItem (icon and name), each itemHeight pixels high.
 */
public class MainGridAdapter extends BaseAdapter {

    private Context context;
    private List<GridIconItem> list;
    private int itemHeight;

    public MainGridAdapter(Context context, List<GridIconItem> list, int itemHeight) {
        this.context = context;
        this.list = list;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        // list must not be null here: size() is called on it directly, with no empty fallback.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_grid_item, parent, false);
            // The new AbsListView params make each cell exactly itemHeight pixels high and as wide
            // as its column: itemHeight 240 gives 240-pixel cells whatever the layout file sets.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // No holder: each bind finds both views again, and icon and name are set on every call so
        // a reused cell shows its new item.
        GridIconItem item = list.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_grid_icon)).setImageResource(item.mResId);
        ((TextView) convertView.findViewById(R.id.tv_grid_name)).setText(item.mName);
        return convertView;
    }
}
