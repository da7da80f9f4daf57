/*
 * Shows a list of image URLs, one image per row, each loaded with Glide into the item's image
 * view. R.mipmap.testphoto is shown when a load fails. Butter Knife binds space_pic in each
 * holder's constructor, and onBindViewHolder hands the URL at that position to bindData.
 */
package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.R;

import java.util.List;

public class SpacePicAdapter extends RecyclerView.Adapter {

    Context mContext;
    List<String> urlList;

    public SpacePicAdapter(Context context,List<String> urlList) {
        this.mContext = context;
        this.urlList = urlList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the layout_ attributes of the item's root element are
        // not applied.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space_pic, null);
        MyViewHolder holder = new MyViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder classesHolder = (MyViewHolder) holder;
        // The list is read by index on each bind, so it has to hold at least as many entries as
        // getItemCount reported.
        classesHolder.bindData(urlList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return urlList !=null? urlList.size():0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.space_pic)
        ImageView space_pic;

        private String url;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bindData(String url){
            this.url = url;
            Glide.with(mContext).load(url).error(R.mipmap.testphoto).into(space_pic);

        }

    }

}
