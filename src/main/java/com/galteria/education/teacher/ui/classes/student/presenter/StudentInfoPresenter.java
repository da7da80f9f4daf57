/*
 * Presenter for StudentInfoActivity that fetches one student's details, uploads edited details
 * with optional photo files, and offers a popup for picking a photo from the album or the camera.
 * During a photo upload the model's progress listener posts percentages to mHandler, which writes
 * them into a progress dialog and dismisses it when the upload ends. On a successful upload the
 * activity is finished with a result intent carrying the photo path, name and list position. The
 * popup dims the activity background while open and restores it when dismissed.
 */
package com.galteria.education.teacher.ui.classes.student.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.StudentInfoBean;
import com.galteria.education.teacher.ui.classes.student.StudentInfoActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.BaseModle;
import com.galteria.education.teacher.utils.net.model.StudentModel;
import com.galteria.education.teacher.widget.DialogMessage;

import java.io.File;
import java.util.List;

public class StudentInfoPresenter extends PresenterImpl<StudentInfoActivity> {

    private static final int SELECT_PICTURE = 1001;

    StudentModel model = new StudentModel();

    /**
     * Replaced by the bean from each successful getData call.
     */
    public StudentInfoBean data = new StudentInfoBean();

    /**
     * Message codes handled by mHandler; every upload outcome, including failures, sends
     * UPLOAD_SUCCESS to close the dialog.
     */
    private  final int UPLOAD_SUCCESS = 1001;
    private  final int UPLOADING = 1002;

    /**
     * Created anew on each upLoadInfo call; mHandler always acts on the latest instance.
     */
    private DialogMessage mDialogMessage;

    /**
     * Turns a fraction into a whole percent by truncation, e.g. 0.375 becomes 37, and posts it so
     * the dialog is updated on the handler's thread rather than the upload callback's.
     */
    BaseModle.ProgressListener listener = new BaseModle.ProgressListener() {
        @Override
        public void OnProgressListener(float progress) {
            Message msg = new Message();
            msg.obj = (int)(progress*100);
            msg.what = UPLOADING;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Bound to the looper of the thread that created the presenter; any other message code is
     * ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case UPLOAD_SUCCESS:
                    mDialogMessage.dissmissDialog();
                    break;
                case UPLOADING:
                    // Shows the percent from the listener, e.g. 37 becomes "37%".
                    mDialogMessage.setMessage(msg.obj.toString() + "%");
                    break;
            }
        }
    };

    /**
     * 根据学生id拉取学生信息
     * @param studentId
     */
    public void getData(String studentId) {
        mView.showLoading();
        Callback<StudentInfoBean> callback = new Callback<StudentInfoBean>() {
            @Override
            public void onSuccess(StudentInfoBean bean) {
                mView.dismissLoading();
                // Kept so later edits and uploads can start from the fetched values.
                data = bean;
                Log.e("tag", "bean" + bean.toString());
                mView.updateUI(bean);
            }

            @Override
            public void onSuccess(List<StudentInfoBean> result) {

            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                mView.showToast("网络错误");
            }
        };
        model.getStudentInfoById(studentId, callback);
    }

    /**
     * A null files list means no new photo; otherwise the first file is used as the new head
     * image.
     */
    public void upLoadInfo(final StudentInfoBean bean,final List<File> files) {
        Log.e("tag", "unLoad :"+bean.toString());
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
                mView.showToast("修改成功");
                mView.setFalse();
                // The result intent holds stuPhoto (first file path, or an empty string when there
                // was no photo), stuName and the list position, then RESULT_OK is set and the
                // activity finishes.
                Intent data = new Intent();
                if(files != null){
                    // Assumes a non-null files list has at least one element, since get(0) is
                    // called.
                    mView.updataHeadView(files.get(0).getPath());
                    data.putExtra("stuPhoto",files.get(0).getPath());
                }else{
                    data.putExtra("stuPhoto","");
                }
                data.putExtra("stuName",bean.studentName);
                data.putExtra("position",mView.position);
                mView.setResult(Activity.RESULT_OK,data);
                mView.finish();
            }

            @Override
            public void onSuccess(List result) {

            }

            @Override
            public void onServerError(int code, String msg) {
                mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
                mView.showToast("修改失败se");
            }

            @Override
            public void onHttpError(String msg) {
                mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
                mView.showToast("修改失败he");
            }
        };
        // The dialog is always created but only shown, with progress reporting attached, when
        // files are sent; the dismiss message is still sent for a text-only upload.
        mDialogMessage = new DialogMessage(mView);
        if(files != null) {
            model.setListener(listener);
            mDialogMessage.showDialog();
        }
        model.upStuInfo(bean,files,callback);
    }

    /**
     * 显示照片选择popupwindow
     */
    public void showPopwindow(TextView parent) {
        // The popup spans the full width and is anchored to the bottom of the window holding
        // parent.
        LayoutInflater mLiInflater = (LayoutInflater) mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLiInflater.inflate(R.layout.picpopwindow, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focus lets touches outside the popup and the back
        // key close it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        TextView tv_choose_pic = (TextView) view.findViewById(R.id.tv_choose_pic);
        tv_choose_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去选择相册里选择
                mView.selectPic();
                window.dismiss();
            }
        });

        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去拍照
                mView.choseHeadImageFromCameraCapture();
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

        // Every way of closing the popup, whether a button, an outside touch or the back key,
        // passes through here and restores full opacity.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.backgroundAlpha(mView,1f);
            }
        });

        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dims the background to half opacity only after the popup is shown; the dismiss listener
        // undoes it.
        mView.backgroundAlpha(mView,0.5f);
    }


}
