/*
 * Presenter for the resource list screen. It loads pages of Course records through ResouceModel
 * and deletes, renames or retypes single courses, reporting each outcome to the MyResourceActivity
 * held in mView. Fetched rows collect in the public data list, which is cleared and rebound only
 * on a clearing load and is otherwise appended to. Every successful delete or edit calls
 * mView.onRefresh(), so the view reloads the list instead of changing rows here. onDestroy cancels
 * all of the model's requests.
 */
package com.galteria.education.teacher.ui.mymessage.myresource.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.mymessage.myresource.MyResourceActivity;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ResouceModel;

import java.util.ArrayList;
import java.util.List;

public class MyResourcePresenter extends PresenterImpl<MyResourceActivity> {
    /**
     * One model per presenter; its requests are the ones that cancleRequest and onDestroy cancel.
     */
    ResouceModel model = new ResouceModel();
    /**
     * The same list object is kept across loads, so clear followed by addAll leaves the reference
     * already given to bindAdapter in place.
     */
    public List<Course> data = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * Cancels only requests tagged with the model's TAG, while onDestroy cancels all of them.
     */
    public void cancleRequest() {
        model.cancelRequest(model.TAG);
    }

    /**
     * Loads one page of the given type; page and pageSize go to the model unchanged. Pass ifClear
     * true for a first or refreshing load so earlier rows are dropped, and false for load-more,
     * which appends: a first page of 20 rows plus a second page of 20 gives 40 rows in data.
     */
    public void getResource(int type, int pageSize, int page, final boolean ifClear) {
        Callback<Course> callback = new Callback<Course>() {
            @Override
            public void onSuccess(Course course) {

            }

            @Override
            public void onSuccess(List<Course> result) {
                //保存数据
                stopLoading(true);
                // Only the clearing branch calls bindAdapter; the append branch adds to the list
                // passed in an earlier bind and does not bind again.
                if (ifClear) {
                    data.clear();
                    data.addAll(result);
                    mView.bindAdapter(data);
                } else {
                    data.addAll(result);
                }
                // Runs after both branches, once the new rows are in data.
                mView.setPullLoadFooter();

            }

            @Override
            public void onServerError(int code, String msg) {
                //显示错误信息
                stopLoading(false);
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                stopLoading(false);
            }
        };
        model.getResource(type, pageSize, page, callback);
    }

    /**
     * Ends both the load-more and the refresh indicator. ifSuccess is true only from the list
     * callback and false from both error callbacks.
     */
    private void stopLoading(boolean ifSuccess) {
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);

    }

    /**
     * Asks the server to delete the course with this id; data is not edited here, and the list is
     * rebuilt by the view's refresh on success.
     */
    public void removeCourse(Long id) {
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.showToast("删除成功");
                // The view reloads from page 1 and clears the list, so the user returns to page 1
                // whatever page was loaded before.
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
        model.removeCourse(id, callback);
    }


    /**
     * When the description is empty or null, only the name is sent and success shows a toast.
     * Otherwise the four-argument model call is used and success refreshes without a toast.
     */
    public void editCourse(Long id, String name, final String description) {
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                if (TextUtils.isEmpty(description))
                {
                    mView.showToast("修改成功");
                }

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
        if (TextUtils.isEmpty(description))
            model.editCourse(id, name, callback);
        else
            model.editCourse(id, name, description, callback);

    }

    /**
     * Sends the agree value for this id and, on success, shows a toast and reloads the list. The
     * meaning of agree's values is decided by the model and the server.
     */
    public void updateResType(Long id, int agree) {
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.showToast("修改成功");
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
        model.updateResType(id, agree, callback);
    }


    /**
     * Opens a bottom popup whose only visible action is delete, because the second option is
     * hidden. Delete asks for confirmation in an AlertDialog, and only the positive button calls
     * removeCourse.
     */
    @Deprecated
    public void showPopwindow(TextView parent, final Long id) {
        LayoutInflater inflater = (LayoutInflater) mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowlayout, null);
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置popwindow获取焦点
        window.setFocusable(true);
        //设置按钮点击事件
        TextView tv_normal = (TextView) view.findViewById(R.id.tv_normal);
        tv_normal.setText("删除");
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mView).setTitle("温馨提示").
                        setMessage("您确定要删除吗？").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeCourse(id);
                            }
                        }).setNegativeButton("取消", null).show();
                // The popup closes as soon as the dialog is shown, so the confirmation appears
                // after it is gone; the captured id is still used by the positive button.
                window.dismiss();
            }
        });
        TextView tv_abnormal = (TextView) view.findViewById(R.id.tv_abnormal);
        tv_abnormal.setVisibility(View.GONE);
        tv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        //设置动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置位置
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


}
