/*
 * Fills a list of weekly student evaluations, one row per WeeklyEva with the student's photo,
 * name, creation time, content and evaluation status. A flag of 1 is shown as not evaluated and
 * any other value as evaluated. The delete icon only appears on evaluated rows, and tapping it
 * passes the row's WeeklyEva to the devClickListener given to the constructor. getView reuses rows
 * through the ViewHolder stored in the view's tag.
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
import com.galteria.education.teacher.bean.WeeklyEva;

import java.util.ArrayList;
import java.util.List;

/**
 * 每周综合评价界面 Adapter
 *
 */
public class WeeklyEvaAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;   
    /**
     * setData replaces this reference instead of copying into the list, so the adapter then reads
     * the caller's new list.
     */
    List<WeeklyEva> data;
    devClickListener listener;
    /**
     * Reassigned on every getView call to the holder of the row being filled.
     */
    private ViewHolder holder;

    public WeeklyEvaAdapter(Context context ,List<WeeklyEva> list,devClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = list;
        this.listener = listener;
    }

    public interface devClickListener{
        void onClick(WeeklyEva name);
    }

    @Override
    public int getCount() {
        return this.data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 更新数据
     * 
     * @param data
     */
    public void setData(ArrayList<WeeklyEva> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.weekly_eva_list_item,
                    null);

            holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name_weekly);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time_weekly);
            holder.descrption = (TextView) convertView.findViewById(R.id.tv_descrption);
            holder.state= (TextView) convertView.findViewById(R.id.tv_state);
            holder.del = (ImageView) convertView.findViewById(R.id.iv_del);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WeeklyEva result = data.get(position);

        holder.name.setText(result.studentName);
        holder.time.setText(result.createTime);

        holder.state.setText(result.flag==1?"未评价":"已评价");
        holder.descrption.setText(result.content);

        // Visibility is chosen from the status text set just above, so the label and this
        // comparison must use the same string. Both branches set visibility because a recycled row
        // keeps its previous state.
        if(holder.state.getText().equals("未评价")){
            holder.del.setVisibility(View.GONE);
        }else{
            holder.del.setVisibility(View.VISIBLE);
        }

        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so any adapter whose rows show the
                // delete icon needs a non-null listener.
                listener.onClick(result);
            }
        });
        Glide.with(context).load(result.photo)
                .error(context.getResources().getDrawable(R.mipmap.testphoto)).into(holder.photo);


        return convertView;
    }

    private final class ViewHolder {
        public ImageView photo;
        public TextView name;
        public TextView time;
        public TextView descrption;
        public TextView state;
        public ImageView del;
    }



}
