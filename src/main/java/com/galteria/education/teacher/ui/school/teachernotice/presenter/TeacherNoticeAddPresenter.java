/*
 * Drives the screen that composes and sends a teacher notice: it loads the group list, uploads
 * attachments and submits the finished notice. Attachment uploads form a chain: an image success
 * calls the view's updateAudio, an audio success calls updateVideo, a video success calls
 * updateNotice, and each success first appends the returned ids to the view's comma-separated
 * `attachIds`. Upload progress reaches the view through the callback's onProgress. A separate
 * listener and Handler turn progress into percentage text on a DialogMessage. The send request
 * clears the keep-screen-on flag on every outcome, and a bottom popup offers gallery or camera as
 * the picture source while dimming the screen.
 */
package com.galteria.education.teacher.ui.school.teachernotice.presenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.AttResultBean;
import com.galteria.education.teacher.bean.GroupBean;
import com.galteria.education.teacher.bean.NoticeUpLoadBean;
import com.galteria.education.teacher.ui.school.teachernotice.TeacherNoticeAddActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.BaseModle;
import com.galteria.education.teacher.utils.net.model.ClassModel;
import com.galteria.education.teacher.widget.DialogMessage;

import java.io.File;
import java.util.List;

public class TeacherNoticeAddPresenter  extends PresenterImpl<TeacherNoticeAddActivity> {

    ClassModel model =new ClassModel();

    public int  finishedCount=0;
    /**
     * 上传文件进度
     */

    private DialogMessage mDialogMessage;
    /**
     * 上传文件进度
     */
    private final int UPLOADING = 1002;

    /**
     * 上传文件标识符
     */
    private final int UPLOAD_SUCCESS = 1001;

    /**
     * Converts a 0..1 fraction into a whole percent and posts it to mHandler, so the dialog text
     * changes on the handler's thread. For example, 0.427f becomes (int) 42.7 = 42, which is shown
     * as "42%".
     */
    BaseModle.ProgressListener listener = new BaseModle.ProgressListener() {
        @Override
        public void OnProgressListener(float progress) {
            Message msg = new Message();

            msg.obj = (int) (progress * 100);
            msg.what = UPLOADING;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the presenter. UPLOADING updates the dialog text and UPLOAD_SUCCESS dismisses the
     * dialog; other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOADING:
                    mDialogMessage.setMessage(msg.obj.toString() + "%");
                    break;
                case UPLOAD_SUCCESS:
                    mDialogMessage.dissmissDialog();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the model's pending requests when the screen is torn down; every callback here
        // calls into mView.
        model.cancelAllRequest();
    }

    /**
     * Fetches the groups the notice can be sent to. The loading indicator is hidden on the list
     * result and on both errors.
     */
    public void groupListFromServer() {

        Callback<GroupBean> callback = new Callback<GroupBean>() {
            @Override
            public void onSuccess(GroupBean classes) {

            }

            @Override
            public void onSuccess(List<GroupBean> result) {
                mView.dismissLoading();
                // A null or empty list leaves the view's current group list as it was.
                if (result==null||result.size()==0){
                    return;
                }
                mView.setClasseseList(result);

            }

            @Override
            public void onServerError(int code, String msg) {
                Log.e("ramon", "server error "+msg );
                mView.dismissLoading();
            }

            @Override
            public void onHttpError(String msg) {
                Log.e("ramon", "http error "+msg );
                mView.dismissLoading();
            }
        };
        model.getGroupList(callback);
    }

    /**
     * `type` is matched against "image", "audio" and "video"; any other value still appends ids
     * but shows no toast and starts no next step. The progress display starts at 0 before the
     * request is made.
     */
    public void uploadingFiles(final String type, List<File> files){
        mView.showProgress(0);

        Log.e("tag", "type :" +type+ "files "+files.size());
        Callback<AttResultBean> callback=new Callback<AttResultBean>() {
            @Override
            public void onSuccess(AttResultBean bean) {
                Log.e("ramon", "onSuccess: "+bean.toString() );
                mView.dismissProgress();
                // The ids are appended with a trailing comma, e.g. "" then "12," then "12,34,"
                // across the chained uploads.
                mView.attachIds+=bean.attachmentIds+",";

                // Each branch shows a toast and triggers the view's next upload step, so the steps
                // run in order: image, then audio, then video, then the notice itself.
                if ("image".equals(type)) {
                    mView.showToast("图片上传成功");
                    mView.updateAudio();
                }
                if ("audio".equals(type)) {
                    mView.showToast("语音上传成功");
                    // Recorder files are cleaned only after the audio upload has succeeded. The
                    // recorder is gone when a video was recorded after the voice clip.
                    if (mView.audioRecorder2Mp3Util != null) {
                        mView.audioRecorder2Mp3Util.cleanFile(3);
                    }
                    mView.updateVideo();
                }
                if ("video".equals(type)) {
                    mView.showToast("视频上传成功");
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
                Log.e("ramon", "ose "+msg );
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissProgress();
                mView.showToast("上传附件失败");
                Log.e("ramon", "ohe "+msg );
            }

            // Forwards the upload percentage from the request callback to the view's progress
            // display after the base handling.
            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                mView.showProgress(progress);
            }
        };
        model.upLoadAttachment(type,files ,callback);
    }

    /**
     * Sends the assembled notice. Every outcome clears FLAG_KEEP_SCREEN_ON so the screen may sleep
     * again; only the single-object success shows "sent" and leaves the screen.
     */
    public void upLoadNotice(NoticeUpLoadBean bean){
        mView.showLoading();
        Callback callback=new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                mView.showToast("发送成功");
                mView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mView.back();

            }

            // A list result counts as neither success nor failure: no toast is shown and the
            // screen stays open.
            @Override
            public void onSuccess(List result) {
                mView.dismissLoading();
                mView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                mView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mView.showToast("发送失败");
                Log.e("ramon", "ose "+msg );

            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                mView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mView.showToast("提交失败");

            }
        };
        model.upLoadNotice(bean ,callback);

    }

    /**
     * Shows a full-width popup at the bottom of the window holding `tv_photo`, offering gallery,
     * camera or cancel. The background is dimmed to 0.5 once the popup is shown, and the dismiss
     * listener restores it to 1.
     */
    public void showPopwindow(TextView tv_photo) {
        View contentView = LayoutInflater.from(mView).inflate(R.layout.picpopwindow, null);
        final PopupWindow window = new PopupWindow(contentView,
                //宽度自适应屏幕宽度
                ViewGroup.LayoutParams.MATCH_PARENT,
                //高度自适应内容高度
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focus lets taps outside the popup and the back key
        // dismiss it, which also runs the alpha restore.
        window.setBackgroundDrawable(new BitmapDrawable());
        // 使其聚集
        window.setFocusable(true);
        TextView tv_choose_pic=( TextView)contentView.findViewById(R.id.tv_choose_pic);
        tv_choose_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option starts its action and then dismisses the popup, so the background is
                // restored by the dismiss listener whichever button is pressed.
                mView.selectPic();

                window.dismiss();
            }
        });
        TextView tv_photo2=( TextView)contentView.findViewById(R.id.tv_photo);
        tv_photo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.startCamera();
                window.dismiss();
            }
        });
        TextView tv_cancel=(TextView)contentView.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        //设置PopupWindow消失时间的监听
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.backgroundAlpha(mView,1f);
            }
        });
        //设置PopupWindow的需要展示的视图效果
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //展示PopupWindow
        window.showAtLocation(tv_photo, Gravity.BOTTOM, 0, 0);
        mView.backgroundAlpha(mView,0.5f);
    }
}
