/*
 * Shows a list of image URLs as RecyclerView rows, each loaded with Glide into the item_news_image
 * layout. onCreateViewHolder builds each holder, and ButterKnife fills its view and click hook.
 * onBindViewHolder then hands the holder the URL at its position. The holder keeps that URL so a
 * tap can pass it to the OnImageClickListener given at construction, which may be null if taps
 * should be ignored.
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    Context context;
    List<String> mImageList;
    OnImageClickListener mOnImageClickListener;

    public ImageAdapter(List<String> mImageList, OnImageClickListener onImageClickListener, Context context) {
        this.mImageList = mImageList;
        this.context = context;
        this.mOnImageClickListener = onImageClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_image, null);
        MyViewHolder holder = new MyViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.bindData(mImageList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than throwing.
        return mImageList == null ? 0 : mImageList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_item_news_image)
        ImageView iv;
        private String imageUrl;

        public MyViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills iv and attaches the handler that calls imageClick.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Must run on every bind, because the stored URL is what a later tap reports.
         * thumbnail(0.5f) shows a half-size version first, and R.mipmap.test replaces a failed
         * load. Glide is tied to the adapter's context, not the row's.
         */
        public void bindData(String imageUrl) {
            this.imageUrl = imageUrl;
            Glide.with(context)
                    .load(imageUrl)
                    .thumbnail(0.5f)
                    .error(R.mipmap.test)
                    .into(iv);

        }

        @OnClick(R.id.iv_item_news_image)
        public void imageClick(View v) {
            if (mOnImageClickListener != null) {
                mOnImageClickListener.Onclick(imageUrl);
            }
        }
    }

    public interface OnImageClickListener {
        void Onclick(String imageUrl);
    }
}
