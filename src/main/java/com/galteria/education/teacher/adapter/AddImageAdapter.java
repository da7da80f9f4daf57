/*
 * Shows a grid of picked image paths, each with a delete button, and while fewer than nine are
 * picked, a trailing add tile that opens the multi-image picker. The path list is shared: the
 * constructor keeps the caller's list, delete removes from it, and addData refills it in place.
 * Picker results come back to the hosting activity under the request code given at construction.
 */
package com.galteria.education.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.imagepicker.MultiImageSelector;

import java.util.ArrayList;

public class AddImageAdapter extends RecyclerView.Adapter<AddImageAdapter.MyViewHolder> {

    ArrayList<String> picPaths = new ArrayList<>();
    Context context;
    /**
     * Request code handed to the picker so the activity can match the result it gets back.
     */
    private int PHOTO;

    public AddImageAdapter(ArrayList<String> picPaths, Context context, int requestcode) {
        this.picPaths = picPaths;
        this.context = context;
        PHOTO = requestcode;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Below the cap the last row is the add tile; every row gets this listener, but it acts
        // only when its position is the last one.
        if(picPaths.size() <9){
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(position < 9 && position == getItemCount() - 1) {
                        MultiImageSelector selector = MultiImageSelector.create(context);
                        selector.origin(picPaths);
                        selector.count(9);
                        selector.start((Activity) context, PHOTO);
                    }
                }
            });
            if(position == getItemCount() - 1){
                holder.iv.setImageResource(R.mipmap.ic_add);
                holder.del.setVisibility(View.GONE);
            }
        }
        // Covers only rows backed by a path; with 3 paths, rows 0 to 2 land here and row 3 stays
        // the add tile.
        if (picPaths.size() > 0 && position <= picPaths.size() - 1) {
            String path = picPaths.get(position);
            BitmapFactory.decodeFile(path);
            holder.del.setVisibility(View.VISIBLE);
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time, then redraws all rows so
                    // positions and the add tile are recomputed.
                    picPaths.remove(position);
                    notifyDataSetChanged();
                }
            });
            Glide.with(context).load(path).error(R.mipmap.testphoto).into(holder.iv);
        }

    }

    public void addData(ArrayList<String> imgPaths) {
        picPaths.clear();
        picPaths.addAll(imgPaths);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile while under the cap: 3 paths give 4 rows, and 9 paths
        // give 9 rows with no add tile.
        return picPaths.size() < 9 ? picPaths.size() + 1 : 9;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView del;

        public MyViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv_item_news_image);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            // Makes the image a square a third of the screen width less 30; a 1080-wide screen
            // gives (1080-30)/3 = 350. The image's layout params must be RelativeLayout params or
            // the cast fails.
            int screenwidth= (AppUtil.getScreenWidth(context)-30)/3;
            params.height = screenwidth;
            params.width = screenwidth;
            iv.setLayoutParams(params);
            del = (ImageView) view.findViewById(R.id.iv_item_del);
        }
    }
}
