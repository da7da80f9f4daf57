/*
 * Holds the evaluation rows and the adapter that draws them for EvaluateFragment, which fills
 * evaluateList and calls notifyDataSetChanged after each change. Each row shows the student,
 * class, time and content. A delete icon appears only when the session user sent the evaluation
 * and the WEEK_EVALUATE DELETE operation is allowed. Tapping that icon opens an action sheet and
 * stores the row position in delete, which the subclass reads when the user confirms.
 */
package com.galteria.education.teacher.ui.growup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Evaluate;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.widget.ActionSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 周评价
 */
public abstract class EvaluateFragmentBase extends BaseFragment implements ActionSheet.ActionSheetListener {

    /**
     * Created once by EvaluateFragment and reused by every load.
     */
    protected ListAdapter mAdapter;
    /**
     * Shared by the adapter and the subclass. The adapter reads this list directly, so every
     * change to it is followed by notifyDataSetChanged.
     */
    protected List<Evaluate> evaluateList = new ArrayList<Evaluate>();
    /**
     * Index in evaluateList of the row whose delete icon was tapped last.
     */
    protected int delete;

    public EvaluateFragmentBase(BaseApplication application, Activity activity, Context context) {
        super(application, activity, context);
    }

    @SuppressLint("InflateParams")
    protected class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return evaluateList.size();
        }

        @Override
        public Object getItem(int position) {
            return evaluateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they shift when a row is removed.
            return position;
        }

        @SuppressLint({ "ViewHolder", "InflateParams" })
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, which skips the findViewById
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_growup_evaluate_item, null);
                holder = new ViewHolder();
                holder.photo = (ImageView) convertView.findViewById(R.id.evaluate_photo);
                holder.action = (ImageView) convertView.findViewById(R.id.evaluate_action);
                holder.name = (TextView) convertView.findViewById(R.id.evaluate_name);
                holder.className = (TextView) convertView.findViewById(R.id.evaluate_class_name);
                holder.time = (TextView) convertView.findViewById(R.id.evaluate_time);
                holder.content = (TextView) convertView.findViewById(R.id.evaluate_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Evaluate mContent = evaluateList.get(position);

            // 姓名、班级名、时间、内容
            holder.name.setText(mContent.getStudentName());
            holder.className.setText(mContent.getClassesName());
            holder.time.setText(mContent.getCreateTime());
            holder.content.setText(mContent.getContent());
            
            // 该评价是本人发布且有删除权限才可以删除
            if (Session.getUser().getUserId() == mContent.getSendId() && checkMunuOperate("WEEK_EVALUATE", "DELETE")) {
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        showActionSheet();
                        // delete only needs to be set before the user picks Delete, so setting it
                        // after opening the sheet works.
                        delete = position;
                    }
                });
                
            } else {
                holder.action.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView photo, action;
            TextView name, className, time, content;

        }
    }

    public void showActionSheet() {
        ActionSheet.createBuilder(getActivity(), getFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("删除")
                .setCancelableOnTouchOutside(true).setListener(EvaluateFragmentBase.this).show();
    }
}
