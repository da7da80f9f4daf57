/*
 * Lists classes by name and keeps one highlighted in yellow, with the rest in white. The selected
 * index lives in curPos, which the constructor, setCurpos or a tap can set, and binding highlights
 * the row at curPos. lastText points at the name view now painted yellow, so a tap can repaint it
 * white without a rebind; the tap is then reported to the optional listener with that row's class.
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
import com.galteria.education.teacher.bean.Classes;

import java.util.List;

public class ClssesListAdapter extends RecyclerView.Adapter {

    Context context;
    List<Classes> mClassesList;
    /**
     * Index of the highlighted row; it defaults to 0, so the first class is highlighted unless
     * another index is given.
     */
    int curPos=0;
    OnClassesClickListener mOnClassesClickListener;
    /**
     * Shared by all holders; holds the last name view painted yellow, which the next tap repaints
     * white.
     */
    TextView lastText;

    public ClssesListAdapter(Context c, List<Classes> classesList, OnClassesClickListener onClassesClickListener,int currpos) {
        context = c;
        mClassesList = classesList;
        mOnClassesClickListener = onClassesClickListener;
        curPos=currpos;
    }
    public ClssesListAdapter(Context c, List<Classes> classesList, OnClassesClickListener onClassesClickListener) {
        this( c,  classesList,  onClassesClickListener,0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classes_list, null);
        MyViewHolder holder = new MyViewHolder(rootView);
        return holder;
    }

    /**
     * Moves the highlight and redraws all rows, so the old row turns white when it is rebound.
     */
    public void setCurpos(int position){
        curPos=position;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder classesHolder = (MyViewHolder) holder;
        if(curPos==position){
        classesHolder.bindData(mClassesList.get(position),true);

        }else{
            classesHolder.bindData(mClassesList.get(position),false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mClassesList != null ? mClassesList.size() : 0;
    }

    public interface OnClassesClickListener {
        void onClick(Classes classes, View view);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private Classes classes;
        @Bind(R.id.tv_classes_name)
        TextView tv_classes_name;
        @Bind(R.id.ll_classes_range)
        LinearLayout ll_classes_range;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        /**
         * isFirst means this row is the selected one, not the first row; when it is set, this view
         * is also recorded in lastText.
         */
        public void bindData(Classes classes,boolean isFirst) {
            this.classes = classes;

            tv_classes_name.setText(classes.classesName);
            if(isFirst==true){
                tv_classes_name.setTextColor(context.getResources().getColor(R.color.yellow));
                lastText=tv_classes_name;
            }else{
                tv_classes_name.setTextColor(context.getResources().getColor(R.color.white));
                tv_classes_name.setText(classes.classesName);
            }
        }
        /**
         * Repaints right away and moves curPos to the tapped row, so a later rebind keeps the
         * highlight there.
         */
        @OnClick(R.id.tv_classes_name)
        public void classesClick(View v){
            curPos=getAdapterPosition();
            if(lastText!=null){
                lastText.setTextColor(context.getResources().getColor(R.color.white));
            }
            tv_classes_name.setTextColor(context.getResources().getColor(R.color.yellow));
            lastText=tv_classes_name;

            // The listener is optional; the highlight still moves without one.
            if (mOnClassesClickListener != null) {
                mOnClassesClickListener.onClick(classes, v);
            }
        }
    }
}
