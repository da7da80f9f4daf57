/*
 * Drives the notice editing screen: loads the class list and the notice's current details, uploads
 * attachments and saves the edited notice. Two models share the work: model serves the class list
 * and attachment uploads, model2 the notice detail and update. Each upload appends the returned
 * ids to the view's bean and, by attachment type, calls the view's next step, image to audio to
 * video to notice update. It also builds the photo-source popup and dims the screen while it is
 * open.
 */
package com.galteria.education.teacher.ui.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.AttResultBean;
import com.galteria.education.teacher.bean.GroupBean;
import com.galteria.education.teacher.bean.NoticeEditorBean;
import com.galteria.education.teacher.bean.SchoolNewsDetailBean;
import com.galteria.education.teacher.model.impl.SchoolNewsDetailModle;
import com.galteria.education.teacher.ui.school.TeacherNoticeEditActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ClassModel;

import java.io.File;
import java.util.List;

public class TeacherNoticeEditPresenter extends PresenterImpl<TeacherNoticeEditActivity> {

    /**
     * Serves notice detail and notice update requests.
     */
    private SchoolNewsDetailModle model2 = new SchoolNewsDetailModle();
    public int finishedCount = 0;
    /**
     * Serves the class list and attachment uploads.
     */
    ClassModel model = new ClassModel();

    /*获取班级列表*/
    public void groupListFromServer() {
        Callback<GroupBean> callback = new Callback<GroupBean>() {
            @Override
            public void onSuccess(GroupBean classes) {

            }

            @Override
            public void onSuccess(List<GroupBean> result) {
                mView.dismissLoading();
                // A null or empty list leaves the view's class list unchanged.
                if (result != null) {
                    if (result.size() == 0) {
                        return;
                    }
                    mView.setClasseseList(result);
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
            }
        };

        model.getGroupList(callback);
    }

    /*获取通知详情*/
    public void getNewsDetailsById(String id) {
        Callback<SchoolNewsDetailBean> callback = new Callback<SchoolNewsDetailBean>() {
            @Override
            public void onSuccess(SchoolNewsDetailBean bean) {
                // Only a single-object result fills the form. Errors are reported with a toast.
                mView.initNotice(bean);
            }

            @Override
            public void onSuccess(List<SchoolNewsDetailBean> result) {

            }

            @Override
            public void onServerError(int code, String msg) {
                mView.showToast("获取通知详情失败");
                Log.e("devlog", "ose " + msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.showToast("获取通知详情失败");
                Log.e("devlog", "ohe " + msg);
            }
        };
        model2.getDateById(id, callback);
    }

    /*上传附件*/
    public void uploadingFiles(final String type, List<File> files) {
        // Progress starts at 0 and is moved by onProgress; every outcome callback closes it.
        mView.showProgress(0);
        Callback<AttResultBean> callback = new Callback<AttResultBean>() {
            @Override
            public void onSuccess(AttResultBean bean) {
                mView.dismissProgress();
                Log.e("devlog bean: ", bean.toString());

                // Ids accumulate as a comma-separated string in the view's bean. Example: existing
                // "12" plus returned "34" gives "12,34"; if it was null or empty, the returned ids
                // replace it.
                if (bean.attachmenttype.equals("IMAGE")) {
                    if (mView.bean.addAttachIds != null && mView.bean.addAttachIds.length() > 0) {
                        mView.bean.addAttachIds = mView.bean.addAttachIds + "," + bean.attachmentIds;
                    } else {
                        mView.bean.addAttachIds = bean.attachmentIds;
                    }

                    // After images, the view moves on to the audio step.
                    mView.updateAudio();
                }
                if (bean.attachmenttype.equals("AUDIO")) {
                    if (mView.bean.addAttachIds != null && mView.bean.addAttachIds.length() > 0) {
                        mView.bean.addAttachIds = mView.bean.addAttachIds + "," + bean.attachmentIds;
                    } else {
                        mView.bean.addAttachIds = bean.attachmentIds;
                    }

                    // After audio, the view moves on to the video step.
                    mView.updateVideo();
                }
                if (bean.attachmenttype.equals("VIDEO")) {
                    if (mView.bean.addAttachIds != null && mView.bean.addAttachIds.length() > 0) {
                        mView.bean.addAttachIds = mView.bean.addAttachIds + "," + bean.attachmentIds;
                    } else {
                        mView.bean.addAttachIds = bean.attachmentIds;
                    }

                    // After video, the view saves the notice.
                    mView.updateNotice();
                }
            }

            @Override
            public void onSuccess(List<AttResultBean> result) {
                mView.dismissProgress();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissProgress();
                mView.showToast("上传附件失败");
                Log.e("devlog", "ose " + msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissProgress();
                mView.showToast("上传附件失败");
                Log.e("devlog", "ohe " + msg);
            }

            @Override
            public void onProgress(int progress) {
                // The base behavior runs first, then the view's progress display is set to the
                // reported value.
                super.onProgress(progress);
                mView.showProgress(progress);
            }
        };

        model.upLoadAttachment(type, files, callback);
    }

    public void updateNotice(NoticeEditorBean bean) {
        // Raw Callback because the reply body is never read; success shows a toast and returns to
        // a refreshed screen.
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                mView.showToast("修改成功");
                mView.backRefresh();
            }

            @Override
            public void onSuccess(List list) {
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                mView.showToast("修改失败");
                Log.e("devlog", "ose " + msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                mView.showToast("修改失败");
                Log.e("devlog", "ohe " + msg);
            }
        };

        model2.updateNotice(bean, callback);
    }

    /**
     * 显示短时间的Toast
     */
    public void showShortToast(String text) {
        Toast.makeText(mView, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示选择照片来源的PopupWindow
     */
    public void showPopwindow(TextView parent) {
        // Inflates the popup with three choices: pick a local photo, open the camera, or cancel.
        View view = ((LayoutInflater) mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.picpopwindow, null);
        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);//设置允许在外点击消失

        //选择本地照片
        TextView tv_choose_pic = (TextView) view.findViewById(R.id.tv_choose_pic);
        tv_choose_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both choices ask the view to act first and then close the popup, which fires the
                // dismiss listener.
                mView.selectPic();
                window.dismiss();
            }
        });

        //启动相机
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.startCamera();
                window.dismiss();
            }
        });

        //取消
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        //添加pop窗口关闭事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every close path, whether a choice, cancel or an outside tap, ends here and
                // restores full opacity.
                mView.backgroundAlpha((Activity) mView, 1f);
            }
        });

        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dims the screen to half opacity while the popup shows; the dismiss listener undoes it.
        mView.backgroundAlpha(mView, 0.5f);
    }
}
