/*
 * Runs the filtered health record search. Each load reads the start time, end time and student
 * name from the view, turns empty ones into null, and requests one page for the class through the
 * shared MessageModel. The list callback stops the loading indicators, then either replaces data
 * and binds it to the view or appends the page to data. A bottom popup on a row offers view or
 * delete; delete goes through a confirmation dialog, and once the server accepts it the view
 * refreshes. onDestroy cancels outstanding requests.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.HealthRecord;
import com.galteria.education.teacher.ui.mymessage.healthrecord.SearchHealthRecordActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class SearchHealthRecordPresenter extends PresenterImpl<SearchHealthRecordActivity>  {
    MessageModel model = new MessageModel();
    /**
     * Holds rows from the last clearing load plus any appended pages; the view receives this list
     * object only through bindAdapter.
     */
    public List<HealthRecord> data = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * The filters are read anew on every call, so a later page uses whatever the fields hold at
     * that moment, not the values used for the first page.
     */
    public void getHealthRecord(int ClassesId, int page, int pageSize, boolean ifClear) {

        String startTime = mView.getStartTime();
        String endTime = mView.getEndTime();
        String studentName = mView.getSearchName();
        HealthRecordFromServer(ClassesId, startTime,
                endTime, studentName,
                page, pageSize, ifClear);
    }

    private void HealthRecordFromServer(int classId, String startTime,
                                        String endTime, String studentName,
                                        int page, int pageSize, final boolean ifClear) {
        Callback<HealthRecord> callback = new Callback<HealthRecord>() {
            // The single-object overload is empty: it neither stops loading nor changes data.
            @Override
            public void onSuccess(HealthRecord object){

            }

            @Override
            public void onSuccess(List<HealthRecord> result) {
                stopLoading(true);
                //数据刷新成功
                if (ifClear) {
                    data.clear();
                    data.addAll(result);
                    // Only the clearing branch hands the list to the view.
                    mView.bindAdapter(data);

                } else {
                    // Appending calls no view method; the new rows are only added to data.
                    data.addAll(result);

                }
                // Runs after both branches, including for an empty page.
                mView.setPullLoadFooter();
            }

            @Override
            public void onServerError(int code, String msg) {

                // Failures keep data as it was and stop the indicators with false.
                stopLoading(false);
                //数据刷新失败
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                stopLoading(false);
                //数据刷新失败
                mView.showToast("网络错误");
            }
        };
        // Blank fields become null before the request. Both "" and null send null, while any other
        // text, even a single space, is sent unchanged.
        if (startTime == null || startTime.equals("")) {
            startTime = null;
        }
        if (endTime == null || endTime.equals("")) {
            endTime = null;
        }
        if (studentName == null || studentName.equals("")) {
            studentName = null;
        }
        model.getHealthRecord(classId, startTime, endTime, studentName, page, pageSize, callback);
    }
    /**
     * Stops both the load-more and refresh indicators, whatever outcome is passed in.
     */
    private void stopLoading(boolean ifSuccess) {
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);
    }

    /**
     * Holds the confirmation dialog shown last; its buttons close it through this field.
     */
    private AlertDialog dia;

    private void deleteHealthRecord(final int classesId, int hid) {
        // Failures only show a toast, and data is never edited by a delete.
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object object) {
                // The view reloads from page 1, reading the search fields again. If they were
                // edited after the last search, the reloaded list follows the new values.
                mView.onRefresh();
            }

            @Override
            public void onSuccess(List result) {

            }

            @Override
            public void onServerError(int code, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.showToast("网络错误");
            }
        };
        model.deleteHealthRecord(hid, callback);
    }

    /**
     * Relabels the shared popup layout's options as view and delete; parent only anchors the popup
     * at the bottom of the window.
     */
    public void showPopwindow(final int classesId, final TextView parent, final HealthRecord record) {
        LayoutInflater inflater = (LayoutInflater)
                mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        final View view = inflater.inflate(R.layout.popwindowlayout, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);

        TextView tv_normal = (TextView) view.findViewById(R.id.tv_normal);
        tv_normal.setText("查看");
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                mView.toDetail(record);
            }
        });

        TextView tv_abnormal = (TextView) view.findViewById(R.id.tv_abnormal);
        tv_abnormal.setText("删除");
        tv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens before the popup closes and receives only the record id.
                showDeleteHealthRecordDialog(classesId, record.id);
                window.dismiss();
            }
        });

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // 设置popWindow的显示和消失动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 在底部显示
        window.showAtLocation(parent,
                Gravity.BOTTOM, 0, 0);
        // The dismiss listener is attached after the popup is already showing, and any later
        // dismissal restores alpha 1.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                mView.backgroundAlpha(mView, 1f);
            }
        });

        // Dims the window only after the popup is up and its listener is set.
        mView.backgroundAlpha(mView, 0.5f);


    }

    /**
     * 展示删除某条健康记录的提示
     *
     * @param classesId 班级id
     * @param recordId  健康记录id
     */
    public void showDeleteHealthRecordDialog(final int classesId, final int recordId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mView);
        View view = mView.getLayoutInflater().inflate(R.layout.ensure_delete_dialaog, null);
        TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView del_dialog_title = (TextView) view.findViewById(R.id.del_dialog_title);
        del_dialog_title.setText("你将删除此健康记录？");
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete is sent first, then the dialog closes without waiting for the reply.
                deleteHealthRecord(classesId, recordId);
                dia.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        builder.setView(view);
        // dia is assigned here, before any tap can reach the listeners that dismiss it.
        dia = builder.show();
    }


}
