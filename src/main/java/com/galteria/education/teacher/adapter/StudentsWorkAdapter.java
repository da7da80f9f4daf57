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
import com.galteria.education.teacher.bean.WeeklyEva;

import java.util.List;

/**
 * Student picker of the weekly evaluation: one row per not yet evaluated student (photo and name),
 * with the chosen row (the first one until changeSelected is called) highlighted. It uses the same
 * row layout as StudentsAdapter.
 */
public class StudentsWorkAdapter extends BaseAdapter {

    private Context context;
    private List<WeeklyEva> data;
    private int selected = 0;

    public StudentsWorkAdapter(Context context, List<WeeklyEva> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Marks the row at position as chosen and redraws the list.
     */
    public void changeSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_students, null);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.student_head);
            holder.name = (TextView) convertView.findViewById(R.id.student_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WeeklyEva student = data.get(position);
        holder.name.setText(student.studentName);
        Glide.with(context).load(student.photo).error(R.mipmap.testphoto).into(holder.head);
        convertView.setBackgroundResource(position == selected ? R.drawable.bg_select_stu : R.color.white);
        return convertView;
    }

    class ViewHolder {
        ImageView head;
        TextView name;
    }
}
