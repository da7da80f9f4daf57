/*
 * Loads a class's health records page by page into the shared data list, and handles the view and
 * delete actions chosen from a bottom popup. getHealthRecord passes through to
 * HealthRecordFromServer. Its list callback stops the loading indicators, replaces or extends
 * data, and hands the list to updateAdapter; errors stop loading and show a toast. The popup's
 * delete item opens a confirmation dialog, and confirming sends the delete, whose success asks the
 * view to refresh. The popup dims the view through its backgroundAlpha until dismissed.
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
import com.galteria.education.teacher.ui.mymessage.healthrecord.HealthRecordActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class HealthRecordPresenter extends PresenterImpl<HealthRecordActivity> {
    MessageModel model = new MessageModel();
    /**
     * Holds every row loaded since the last clearing load; the same list object is passed to
     * updateAdapter on each success.
     */
    public List<HealthRecord> data = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();

        model.cancelAllRequest();
    }

    /**
     * ifClear true replaces the loaded rows with this page, and false appends the page to them.
     */
    public void getHealthRecord(int ClassesId,
                                int page, int pageSize, boolean ifClear) {
        HealthRecordFromServer(ClassesId, page, pageSize, ifClear);
    }


    private void HealthRecordFromServer(int classId,
                                        int page, int pageSize, final boolean ifClear) {
        Callback<HealthRecord> callback = new Callback<HealthRecord>() {
            // The single-object overload is empty, so it neither stops loading nor touches data.
            @Override
            public void onSuccess(HealthRecord object) {

            }

            @Override
            public void onSuccess(List<HealthRecord> result) {
                stopLoading(true);
                //数据刷新成功
                if (ifClear) {
                    // Example: with 20 rows loaded, a clearing load that returns 10 rows leaves
                    // 10, while the append branch would leave 30.
                    data.clear();
                    data.addAll(result);
                    mView.updateAdapter(data);
                } else {
                    // Later pages are appended, then copied into the adapter's own list.
                    data.addAll(result);
                    mView.updateAdapter(data);
                }
                // Runs after either branch, so the footer is updated after every successful load,
                // an empty page included.
                mView.setPullLoadFooter();
            }

            @Override
            public void onServerError(int code, String msg) {

                // On failure, data is left as it was; only the indicators stop, with false.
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
        // The three nulls fill the slots that the search presenter uses for start time, end time
        // and student name.
        model.getHealthRecord(classId, null, null, null, page, pageSize, callback);
    }

    /**
     * 停止加载工作
     *
     * @param ifSuccess 是否加载（刷新）成功
     */
    private void stopLoading(boolean ifSuccess) {
        // Stops both the load-more and refresh indicators on every outcome, so callers need not
        // track which one started.
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);
    }


    /**
     * Holds the confirmation dialog shown last; its buttons dismiss it through this field.
     */
    private AlertDialog dia;

    /**
     * 向服务器发送删除健康记录的请求
     *
     * @param hid 健康记录id
     */

    private void deleteHealthRecord(final int classesId, int hid) {
        // Failures only show a toast, and no local row is touched.
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object object) {
                // After a delete, the view reloads its class from page 1 and clears the old rows.
                // A delete is not applied to the local list.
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
     * Reuses the status popup layout and relabels its two options as view and delete; parent only
     * anchors the popup.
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
                // The dialog opens before the popup closes, and it receives the record's id rather
                // than the record.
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

        // The listener is set before the popup is shown, so any dismissal restores the window
        // alpha to 1.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                mView.backgroundAlpha(mView, 1f);
            }
        });

        // 设置popWindow的显示和消失动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 在底部显示
        window.showAtLocation(parent,
                Gravity.BOTTOM, 0, 0);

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
                // The request is sent before the dialog closes, and the dialog does not wait for
                // the result.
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
        // show builds and displays the dialog. The click listeners read dia only when tapped,
        // which is after this assignment.
        dia = builder.show();
    }


}
