/*
 * Loads, pages and deletes the notices of a class for ClassesNewsActivity through
 * ClassesNewsModel, and keeps the loaded notices in the data list. A list result either replaces
 * data and rebinds the adapter or appends the next page to it. List results and errors both end
 * the view's refresh and load-more state. Deletion goes through a confirm dialog, a successful
 * delete refreshes the view, and pending requests are cancelled when the presenter is destroyed.
 */
package com.galteria.education.teacher.ui.classes.classesnotice.presenter;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.Notice;
import com.galteria.education.teacher.ui.classes.classesnotice.ClassesNewsActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ClassesNewsModel;

import java.util.ArrayList;
import java.util.List;

public class ClassesNoticePresenter extends PresenterImpl<ClassesNewsActivity> {
    ClassesNewsModel model = new ClassesNewsModel();
    /**
     * Notices shown by the list. This same list object is passed to bindAdapter, and later pages
     * are appended to it.
     */
    public List<Notice> data = new ArrayList<>();
    /**
     * Kept in a field so the dialog's buttons, whose listeners are set before the dialog exists,
     * can dismiss it.
     */
    private AlertDialog dia;

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * classId, page and pageSize go straight to the model. ifClear true replaces the list, while
     * false appends; for example, loading page 2 with ifClear false adds its notices after those
     * of page 1.
     */
    public void getNoticeList(final int classId, final int page, int pageSize, final boolean ifClear) {
        mView.showLoading();
        Callback<Notice> callback = new Callback<Notice>() {


            @Override
            public void onSuccess(Notice notice) {
                mView.dismissLoading();


            }

            @Override
            public void onSuccess(List<Notice> result) {
                mView.dismissLoading();
                // true marks the refresh as succeeded, while the error paths pass false.
                stopLoading(true);
                if (ifClear) {
                    data.clear();
                    data.addAll(result);
                    // Only the replacing path rebinds the adapter; appended notices go into the
                    // same list object without a rebind here.
                    mView.bindAdapter(data);
                } else {
                    data.addAll(result);

                }
                mView.setPullLoadFooter();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                stopLoading(false);
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                stopLoading(false);
                mView.showToast("网络错误");
            }
        };
        model.getNoticesByClassId(classId, page, pageSize, callback);
    }

    /**
     * Ends both the load-more and refresh states and tells stopRefresh whether the request
     * succeeded.
     */
    private void stopLoading(boolean ifSuccess) {
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);
    }

    /**
     * Deletes one notice by id. Errors hide the loading indicator, log the message, and show
     * either the server's message or a network-error toast.
     */
    public void deleteNotice(String id) {
        mView.showLoading();
        Callback callback = new Callback() {


            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                mView.showToast("删除成功");
                // After a delete, the first page is reloaded for the currently selected class
                // through the view's refresh, which also resets its page counter.
                mView.onRefresh();
            }


            @Override
            public void onSuccess(List result) {
                Log.e("ramon", "os list");
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                Log.e("ramon", "ose:" + msg);
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                Log.e("ramon", "ohe: " + msg);
                mView.showToast("网络错误");
            }
        };
        model.deleteNotice(id, callback);
    }

    /**
     * Builds the delete confirmation from a custom layout. Confirming starts deleteNotice and then
     * closes the dialog, while cancelling only closes it.
     */
    public void showDia(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mView);
        View view = mView.getLayoutInflater().inflate(R.layout.ensure_delete_dialaog, null);
        TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView del_dialog_title = (TextView) view.findViewById(R.id.del_dialog_title);
        del_dialog_title.setText("确定删除吗？");
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteNotice(id);
                dia.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });
        builder.setView(view);
        // builder.show() creates and shows the dialog, and the result is stored for the click
        // handlers.
        dia = builder.show();
    }
}
