/*
 * Shows a list of class names in which one row is highlighted yellow and the others are white.
 * curPos chooses the highlighted row at bind time. lastText remembers the text view currently
 * shown yellow, so a tap can turn it white again before highlighting the tapped row. A tap also
 * records the tapped position in curPos and reports the row's class name to the
 * OnClassesClickListener given to the constructor.
 */
package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galteria.education.teacher.R;

import java.util.List;

/**
 * 班级列表 Adapter
 *
 */
public class StringAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The name view currently shown yellow, shared by all holders. It stays null until a row is
     * bound as the current one or tapped.
     */
    TextView lastText;
    List<String> mClassesList;
    OnClassesClickListener mOnClassesClickListener;
    /**
     * Position of the highlighted row; it defaults to 0, so the first class is highlighted on
     * first display.
     */
    private int curPos = 0;


    public StringAdapter(Context c, List<String> classesList, OnClassesClickListener listener) {
        context = c;
        mClassesList = classesList;
        mOnClassesClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classes_list, null);
        MyViewHolder holder = new MyViewHolder(rootView);
        return holder;
    }

    /**
     * Moves the highlight and rebinds every row so that both the old and the new row get their
     * colours.
     */
    public void setCurPos(int curPos){
        this.curPos = curPos;
        notifyDataSetChanged();
    };

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder classesHolder = (MyViewHolder) holder;
        // isFirst in bindData means the row is the current one, not necessarily position 0.
        if(curPos==position){
            classesHolder.bindData(mClassesList.get(position),true);
        }else{
            classesHolder.bindData(mClassesList.get(position),false);
        }
    }

    @Override
    public int getItemCount() {
        return mClassesList != null ? mClassesList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_classes_name)
        TextView tv_classes_name;

        @Bind(R.id.ll_classes_range)
        LinearLayout ll_classes_range;

        private String classes;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @OnClick(R.id.tv_classes_name)
        public void classesClick(View v) {
            // Only the previously highlighted view is reset, and curPos is moved to the clicked row so
            // a later rebind highlights that row.
            curPos = getAdapterPosition();
            // lastText is still null when no current row has been bound yet, and then there is
            // nothing to reset.
            if(lastText!=null){
                lastText.setTextColor(context.getResources().getColor(R.color.white));
            }
            tv_classes_name.setTextColor(context.getResources().getColor(R.color.yellow));
            lastText = tv_classes_name;
            if (mOnClassesClickListener != null) {
                mOnClassesClickListener.onClick(classes, v);
            }
        }

        public void bindData(String classes,boolean isFirst){
            this.classes = classes;
            if(isFirst){
                tv_classes_name.setTextColor(context.getResources().getColor(R.color.yellow));
                lastText = tv_classes_name;
            }else{
                tv_classes_name.setTextColor(context.getResources().getColor(R.color.white));
            }
            tv_classes_name.setText(classes);
        }

    }

    public interface OnClassesClickListener {
        void onClick(String classes, View v);
    }


}
