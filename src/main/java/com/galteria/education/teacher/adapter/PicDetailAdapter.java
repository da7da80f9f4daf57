/*
 * Fills a grid of photo thumbnails and keeps a multi-selection of them. getView reuses item views
 * through the ViewHolder tag and loads each photo with Glide. It shows the checkbox only when the
 * photo's showChoose flag is set, and ticks it when the photo is in choosePhotos. Tapping a
 * checkbox adds that photo to choosePhotos or removes it; getChoose returns this list and
 * clearChoose empties it.
 */
package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.PhotoDetail;

import java.util.ArrayList;

public class PicDetailAdapter extends ParentAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PhotoDetail> data;
    /**
     * Selected photos are matched with contains and remove, so the selection follows PhotoDetail
     * equality rather than position.
     */
    private ArrayList<PhotoDetail> choosePhotos;
    /**
     * Reassigned on every getView call to the holder of the view being filled; it carries nothing
     * between calls.
     */
    private ViewHolder holder;

    public PicDetailAdapter(Context context, ArrayList<PhotoDetail> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        choosePhotos = new ArrayList<>();
    }

    public void setData(ArrayList<PhotoDetail> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.school_pic_detail_item,
                    null);

            holder.imageview = (ImageView) convertView
                    .findViewById(R.id.school_pic_grid_item_imv_iv);
            holder.cb_choose = (CheckBox) convertView
                    .findViewById(R.id.cb_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PhotoDetail photoDetail = data.get(position);

        Glide.with(context).load(photoDetail.photourl).thumbnail(0.5f).error(R.mipmap.testphoto).into(holder.imageview);
        if(!photoDetail.showChoose){
            holder.cb_choose.setVisibility(View.GONE);
        }else{
            holder.cb_choose.setVisibility(View.VISIBLE);
        }

        // The checked state is set on every bind because a recycled view may still show the tick
        // of the photo it showed before.
        if(choosePhotos.contains(photoDetail)){
            holder.cb_choose.setChecked(true);
        }else{
            holder.cb_choose.setChecked(false);
        }

        holder.cb_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener toggles membership and sets the tick itself, which keeps the
                // checkbox and choosePhotos in step.
                if (!choosePhotos.contains(photoDetail)) {
                    choosePhotos.add(photoDetail);
                    ((CheckBox) v).setChecked(true);
                } else {
                    choosePhotos.remove(photoDetail);
                    ((CheckBox) v).setChecked(false);
                }
            }
        });
        return convertView;
    }

    private final class ViewHolder {
        public ImageView imageview;
        public CheckBox cb_choose;

    }

    public void clearChoose(){
        choosePhotos.clear();
    }

    /**
     * Returns the selection list itself rather than a copy, so changes the caller makes to it
     * change the selection.
     */
    public ArrayList<PhotoDetail> getChoose(){
        return choosePhotos;
    }

}
