/*
 * Backs a two-column RecyclerView grid of school albums, with an optional extra row at the end
 * used as a load-more footer. Each cell shows the album's first picture, its picture count and its
 * description. getItemCount adds one slot for the footer when hasFooter is set, and
 * getItemViewType marks the last slot as that footer. onCreateViewHolder and onBindViewHolder then
 * build and fill the matching holder. The footer text follows state, which setfooterState changes
 * before rebinding the last row, and addData appends a page and notifies only the new rows and the
 * rows after them.
 */
package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.SchoolPhoto;
import com.galteria.education.teacher.utils.AppUtil;

import java.util.ArrayList;

/**
 * 相册列表Adapter
 *
 */
public class PicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {// 实现加载更多的关键点

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private static final int FOOTER_VIEW = 1;
    private static final int BODY_VIEW = 2;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list passed to the constructor is kept by reference, and setData and addData change it
     * in place, so the caller's list changes too.
     */
    private ArrayList<SchoolPhoto> data;
    private boolean hasFooter;
    /**
     * Footer mode: 1 shows the load-more prompt, and any other value shows the no-more-data text.
     * It starts at 1.
     */
    private int state;// 下拉加载更多
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public PicAdapter(Context c, ArrayList<SchoolPhoto> data, boolean hasFooter) {
        context = c;
        inflater = LayoutInflater.from(context);
        this.data = data;
        state = 1;
        this.hasFooter = hasFooter;

    }

    /**
     * Clears the held list, copies the new items into it, then redraws every row.
     */
    public void setData(ArrayList<SchoolPhoto> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        } else {
            return BODY_VIEW;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View convertView = null;

        if (viewType == FOOTER_VIEW) {// footerView
            convertView = inflater.inflate(R.layout.loading_footer, parent,
                    false);
            holder = new FooterViewholder(convertView);
        } else {// bodyView
            convertView = inflater.inflate(R.layout.school_pic_grid_item, parent,
                    false);
            holder = new Viewholder(convertView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The footer is the extra slot past the data, so this test runs before data.get(position),
        // and the photo branch never reads past the end of the list.
        if (position == getItemCount() - 1 && hasFooter) {
            // 只有底部加载提示这一条时不设置提示内容
            if (getItemCount() != 1) {
                ((FooterViewholder) holder).tipTv
                        .setGravity(Gravity.CENTER);

                if (state == 1) {
                    ((FooterViewholder) holder).tipTv.setText("下拉加载更多数据");
                } else {
                    ((FooterViewholder) holder).tipTv.setText("没有更多数据了");
                }
            }
        } else {// 用于帮助内容视图获取数据和点击事件的监听，position和holder是非常重要的点击
            final Viewholder viewHolder = (Viewholder) holder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position,
                                viewHolder.itemView);
                    }

                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(position,
                                viewHolder.itemView);
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire (and open the album) when the press ends.
                    return true;
                }
            });
            final SchoolPhoto schoolPhoto = data.get(position);

            GridLayoutManager.LayoutParams rootLayoutParams = (GridLayoutManager.LayoutParams) viewHolder.rootView
                    .getLayoutParams();
            // Even positions are the left column and odd positions the right, so the 10-unit gap
            // goes on the inner side of each cell; every cell gets 20 on top.
            if (position % 2 == 0) {
                rootLayoutParams.setMargins(0,20,10,0);
            } else {
                rootLayoutParams.setMargins(10,20,0,0);
            }
            viewHolder.rootView.setLayoutParams(rootLayoutParams);

            LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) viewHolder.imageview
                    .getLayoutParams();
            // The square's side is half of the screen width less 60 for the margins; on a
            // 1080-wide screen that is (1080 - 60) / 2 = 510.
            ivParams.width = (AppUtil.getScreenWidth(context)-60)/2;
            ivParams.height = (AppUtil.getScreenWidth(context)-60)/2;
            viewHolder.imageview.setLayoutParams(ivParams);

            // Glide loads the album's first picture asynchronously and shows the R.mipmap.test
            // drawable if the load fails.
            Glide.with(context).load(schoolPhoto.firstPic)
                    .error(context.getResources().getDrawable(R.mipmap.test)).into(viewHolder.imageview);
            viewHolder.pic_count.setText(schoolPhoto.picCount+"张");
            viewHolder.title.setText(schoolPhoto.albumDesc);

        }
        // 这里加载数据的时候要注意，这是处理多布局的情况，position要注意！
    }

    @Override
    public int getItemCount() {
        if (!hasFooter) {
            return data == null ? 0 : data.size();
        } else {
            return data == null ? 0 : data.size() + 1;
        }
    }

    public void addData(ArrayList<SchoolPhoto> data) {
        if (!this.data.contains(data) && null != data) {
            // Appends the page after the old items. Example with 10 old items, 5 new ones and a
            // footer: start is 10, so rows 10 to 14 are reported inserted. getItemCount is then
            // 16, and 16 - 10 - 5 = 1 changed row at position 15 makes the footer rebind; without
            // a footer that count is 0.
            int start = this.data.size();
            this.data.addAll(data);
            notifyItemRangeInserted(start, data.size());
            notifyItemRangeChanged(start + data.size(),
                    (getItemCount() - start - data.size()));
        }
    }

    /**
     * Holds the cell views, looked up once when the holder is created; rootView is the cell whose
     * grid margins onBindViewHolder sets.
     */
    class Viewholder extends RecyclerView.ViewHolder {
        ImageView imageview;
        TextView title;
        TextView pic_count;
        View rootView;

        public Viewholder(View convertView) {
            super(convertView);
            imageview = (ImageView) convertView
                    .findViewById(R.id.school_pic_grid_item_imv_iv);
            title = (TextView) convertView
                    .findViewById(R.id.school_pic_grid_item_title_tv);
            pic_count = (TextView) convertView.findViewById(R.id.tv_pic_count);
            rootView = convertView.findViewById(R.id.rootView);
        }

    }

    /**
     * Holds the footer's single text view, which shows the load-more or no-more-data text.
     */
    class FooterViewholder extends RecyclerView.ViewHolder {
        TextView tipTv;

        public FooterViewholder(View convertView) {
            super(convertView);
            tipTv = (TextView) convertView.findViewById(R.id.textView);
        }

    }

    public interface OnItemClickListener {
        /**
         * 触发单击事件时调用
         *
         * @param position 点击的子项对应在集合中的索引
         * @param view     点击的子项对应的View对象
         */
        void onItemClick(int position, View view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemLongClickListener {
        /**
         * 触发长按事件时调用
         *
         * @param position 长按的子项对应在集合中的索引
         * @param view     长按的子项对应的View对象
         */
        void onItemLongClick(int position, View view);
    }

    public void setOnItemLongClickListener(
            OnItemLongClickListener onItemClickListener) {
        this.onItemLongClickListener = onItemClickListener;
    }

    /**
     * Stores the footer mode and rebinds only the last row, which is the footer when hasFooter is
     * set.
     */
    public void setfooterState(int state) {

        this.state = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Indexes the data directly, so only the positions of real albums are valid here, not the
     * footer slot.
     */
    public SchoolPhoto getItem(int position) {
        return data.get(position);
    }

}
