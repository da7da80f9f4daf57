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
import com.galteria.education.teacher.bean.Student;

import java.util.List;

/**
 * 学生列表Adapter: one row per student with the head photo and the name. In select mode the
 * chosen row (the first one until changeSelected is called) gets the selected background.
 */
public class StudentsAdapter extends BaseAdapter {

    private Context context;
    private List<Student> data;
    /**
     * true when the list is used to pick a student, so the chosen row is highlighted.
     */
    private boolean isSelect;
    private int selected = 0;

    public StudentsAdapter(Context context, List<Student> data, boolean isSelect) {
        this.context = context;
        this.data = data;
        this.isSelect = isSelect;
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
        Student student = data.get(position);
        holder.name.setText(student.studentName);
        Glide.with(context).load(student.photo).error(R.mipmap.testphoto).into(holder.head);
        if (isSelect && position == selected) {
            convertView.setBackgroundResource(R.drawable.bg_select_stu);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView head;
        TextView name;
    }
}
