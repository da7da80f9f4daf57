/*
 * Publishes a class-space post through ClassModel and runs the picker popups that supply its
 * media. releaseSpace shows an upload progress bar and keeps the screen on when files are
 * attached, and a plain loading indicator otherwise; each callback undoes that same choice before
 * reporting. getVideo and showPopwindow build bottom popups that dim the activity to half alpha
 * and restore full alpha on dismiss. Their choices go to a video picker, a recorder activity, the
 * gallery or the camera on the view. onDestroy cancels pending requests.
 */
package com.galteria.education.teacher.ui.classes.space.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.classes.space.PushNewsActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ClassModel;
import com.galteria.education.teacher.utils.play.RecoderViewActivity;

import java.io.File;
import java.util.List;

public class PushNewsPresenter extends PresenterImpl<PushNewsActivity> {
    ClassModel model = new ClassModel();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * file decides the UI mode: non-null means progress reporting with FLAG_KEEP_SCREEN_ON, null
     * means the loading dialog. type and timeLength are sent as strings, so type 1 and 30 become
     * "1" and "30".
     */
    public void releaseSpace(int classesId, String text, final int type, final List<File> file, int timeLength) {
        if (file != null) {
            // Keeps the display awake during a long upload; every result callback clears the flag
            // again, while onProgress leaves it set.
            mView.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mView.showProgress(0);
        } else {
            mView.showLoading();
        }
        Callback callback = new Callback() {

            @Override
            public void onSuccess(Object data) {
                mView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (file != null) {
                    mView.dismissProgress();
                } else {
                    mView.dismissLoading();
                }
                // Only a type 1 post with a live recorder calls its cleanFile(3), before the
                // success toast and leaving the screen.
                if (type == 1 && mView.audioRecorder2Mp3Util != null) {
                    mView.audioRecorder2Mp3Util.cleanFile(3);
                }
                mView.showToast("发布成功");
                mView.back();
            }

            @Override
            public void onSuccess(List result) {
                mView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (file != null) {
                    mView.dismissProgress();
                } else {
                    mView.dismissLoading();
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (file != null) {
                    mView.dismissProgress();
                } else {
                    mView.dismissLoading();
                }
                mView.showToast(msg);
                Log.e("tag", "code " + code + ",msg " + msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Log.e("tag", "msg");
                if (file != null) {
                    mView.dismissProgress();
                } else {
                    mView.dismissLoading();
                }
                mView.showToast("网络错误");
            }

            @Override
            public void onProgress(int progress) {
                // Progress reaches the progress bar only when files are attached, matching the
                // mode chosen at the start.
                super.onProgress(progress);
                if (file != null) {
                    mView.showProgress(progress);
                }
            }
        };
        model.releaseSpace(classesId, text, type + "", file,timeLength+"", callback);
    }

    public void getVideo(){
        View view = ((LayoutInflater) mView.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE)).inflate(R.layout.picpopwindow, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the full width and its
        // height fits the content.
        final PopupWindow window = new PopupWindow(view, -1, -2);
        window.setFocusable(true);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        tv_title.setText("视频上传");
        TextView tv_choose_pic = (TextView) view.
                findViewById(R.id.tv_choose_pic);
        tv_choose_pic.setText("选择视频");
        tv_choose_pic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                chooseVideo();
                window.dismiss();
            }
        });
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        tv_photo.setText("录制视频");
        tv_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The audio recorder is closed and the view's field set to null before recording
                // video, so a later type 1 release skips cleanFile.
                if(mView.audioRecorder2Mp3Util!=null){
                    mView.audioRecorder2Mp3Util.close();
                    mView.audioRecorder2Mp3Util = null;
                }
                // The recorder activity and the picker both report back under REQUEST_VEDIO, so
                // the view's result handling serves either source.
                recordVideo(mView,10,0);
                window.dismiss();
            }
        });
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                window.dismiss();
            }
        });
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // showAtLocation anchors to mView.getCurrentFocus(), so a view must hold focus when this
        // runs.
        window.showAtLocation(mView.getCurrentFocus(), Gravity.BOTTOM, 0, 0);
        // Every button closes the popup through dismiss, so this listener restores alpha 1 after
        // any of the three choices.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.backgroundAlpha((Activity) mView,1f);
            }
        });
        mView.backgroundAlpha(mView,0.5f);
    }

    private void chooseVideo(){
        Intent intent = new Intent();
        // ACTION_GET_CONTENT with type video/mp4 lets the user pick an MP4, and the result returns
        // to the view's onActivityResult under REQUEST_VEDIO.
        intent.setType("video/mp4");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        mView.startActivityForResult(intent, mView.REQUEST_VEDIO);
    }

    public void recordVideo(Context context, int limit_time, int size){
        mView.startActivityForResult(new Intent(mView,RecoderViewActivity.class), mView.REQUEST_VEDIO);
    }


    /**
     * Uses the same popup layout as getVideo but keeps its default texts and sends the choices to
     * the view's selectPic and startCamera. Unlike getVideo, it anchors to the given parent and
     * sets a background drawable.
     */
    public void showPopwindow(TextView parent) {
        View view = ((LayoutInflater) mView.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE)).inflate(R.layout.picpopwindow, null);
        final PopupWindow window = new PopupWindow(view, -1, -2);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        TextView tv_choose_pic = (TextView) view.
                findViewById(R.id.tv_choose_pic);
        tv_choose_pic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mView.selectPic();
                window.dismiss();
            }
        });
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mView.startCamera();
                window.dismiss();
            }
        });
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.backgroundAlpha((Activity) mView,1f);
            }
        });
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        mView.backgroundAlpha(mView,0.5f);
    }

}
