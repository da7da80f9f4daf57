/*
 * Drives the course-release screen: it loads course types for a picker, opens the chooser screens
 * with request codes that come back in the activity's onActivityResult, and uploads a title with
 * files through CourseModel. During an upload, the model's ProgressListener posts UPLOADING
 * messages to mHandler, which writes a percentage into a DialogMessage. Success and both failure
 * callbacks post UPLOAD_SUCCESS, which closes that dialog and calls setScreenOff. releaseCourse
 * creates the dialog before starting the upload, and onDestroy cancels any request still open on
 * the shared model.
 */
package com.galteria.education.teacher.ui.microcourse.presenter;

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
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.afilechooser.FileChooserActivity3;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.microcourse.activity.ReleaseCourseActivity;
import com.galteria.education.teacher.ui.mymessage.myresource.MyDownloadListActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.BaseModle;
import com.galteria.education.teacher.utils.net.model.CourseModel;
import com.galteria.education.teacher.widget.DialogMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReleaseCoursePresenter extends PresenterImpl<ReleaseCourseActivity>{

    /**
     * Every request goes through this one model, so a single cancelAllRequest in onDestroy stops
     * them all.
     */
    CourseModel model = new CourseModel();
    /**
     * Reused on each load; it is cleared before filling so repeated taps don't pile up entries.
     */
    public List<String> mStringList = new ArrayList<>();

    /**
     * Replaced on every releaseCourse call; mHandler always acts on the latest dialog.
     */
    private DialogMessage mDialogMessage;
    /**
     * Message codes for mHandler only; they share numbers with VIDEO and DOCUMENT but travel a
     * different channel, so there is no clash with request codes.
     */
    private final int UPLOAD_SUCCESS = 1001;
    private final int UPLOADING = 1002;

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * Shows the loading view, then on a non-empty server list offers three fixed labels (video,
     * audio, document) anchored on textView; the server's entries are not shown.
     */
    public void getCourseType(final TextView textView){
        mView.showLoading();
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                mView.dismissLoading();
            }

            @Override
            public void onSuccess(List<String> result) {
                mView.dismissLoading();
                // A null or empty result only hides the loading view: no popup and no message
                // appear.
                if(result != null && result.size() > 0){
                    mStringList.clear();
                    mStringList.add("视频");
                    mStringList.add("音频");
                    mStringList.add("文档");
                    mView.setPopupWindow(textView,mStringList);
                }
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
        model.getCourseType(callback);
    }

    /**
     * files must hold at least one entry, since the log reads files.get(0) before anything else
     * and an empty list throws here.
     */
    public void releaseCourse(final String title,List<File> files){
        Log.e("tag","title "+title+"files"+files.get(0));
        mView.showLoading();
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                mView.dismissLoading();
                // Closes the progress dialog through the handler before the toast and the return
                // to the previous screen.
                mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
                mView.showToast("上传成功");
                mView.back();
            }

            @Override
            public void onSuccess(List<String> result) {
                mView.dismissLoading();
            }

            @Override
            public void onServerError(int code, String msg) {
                Log.e("tag","server Error :"+msg+",code :"+code);
                // Failures post the same close message as success, so the progress dialog never
                // stays open after an error.
                mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
                mView.dismissLoading();
                // Server code 4003 gets a fixed message saying the title already exists; every
                // other code shows the server's own text.
                if(code==4003){
                    mView.showToast("资源标题已存在,请修改标题重新上传");
                }else {
                    mView.showToast(msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                Log.e("tag","http Error :"+msg);
                mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
                mView.dismissLoading();
                mView.showToast("网络错误");
            }
        };
        // The listener is attached and the dialog shown before the upload starts, so the first
        // progress report already has a dialog to update.
        model.setListener(listener);
        mDialogMessage = new DialogMessage(mView);
        mDialogMessage.showDialog();
        model.releaseCourse(title,files,callback);
    }

    /**
     * Bottom sheet with its title and divider made visible; both of its choices pass VIDEO, so the
     * result returns with the video request code.
     */
    public void showPopwindow(TextView parent){
        View view = ((LayoutInflater) mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindowlayout,null);
        final PopupWindow window = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        View line = view.findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);
        TextView tv_normal = (TextView)view.findViewById(R.id.tv_normal);
        tv_normal.setText("选择已下载视频");
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both choices pass VIDEO as type and request code.
                turn2DownloadChoose(VIDEO);
                window.dismiss();
            }
        });
        TextView tv_abnormal = (TextView)view.findViewById(R.id.tv_abnormal);
        tv_abnormal.setText("选择本地视频");
        tv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseVideo(VIDEO);
                window.dismiss();
            }
        });
        TextView tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(parent, Gravity.BOTTOM,0,0);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Dims the activity to half after showing; the dismiss listener above restores full
        // opacity however the popup is closed.
        backgroundAlpha(0.5f);
    }
    /**
     * Sets the alpha of the whole activity window, from 0 (transparent) to 1 (opaque).
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = mView.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mView.getWindow().setAttributes(lp);
    }



    /**
     * Progress is treated as a fraction: 0.257 becomes (int) 25.7 = 25, sent as UPLOADING with the
     * integer in obj.
     */
    BaseModle.ProgressListener listener = new BaseModle.ProgressListener() {
        @Override
        public void OnProgressListener(float progress) {
            Message msg = new Message();
            int p = (int) (progress*100);
            msg.obj = p;
            msg.what = UPLOADING;
            mHandler.sendMessage(msg);
        }
    };


    /**
     * Created without a Looper argument, so it runs on the looper of the thread that built the
     * presenter; dialog updates run there instead of on the thread that reports progress.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case UPLOAD_SUCCESS:
                    mDialogMessage.dissmissDialog();
                    mView.setScreenOff();
                    break;
                case UPLOADING:
                    // For obj 25 the dialog reads "25%".
                    mDialogMessage.setMessage(msg.obj.toString()+"%");
                    break;
            }
        }
    };


    /**
     * Request codes that also travel as the "type" extra, so one number names both the media kind
     * and the result slot.
     */
    private final int VIDEO = 1001;
    private final int DOCUMENT = 1002;
    private final int AUDIO = 1004;
    /**
     * The first option's label depends on type; an unknown type keeps the layout's default text,
     * but its click still goes to turn2LocalChoose, which then does nothing.
     */
    public void showPopChooseStyle(final int type){
        View view = ((LayoutInflater) mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_res_oprate,null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);//设置弹窗可获取焦点
        window.setOutsideTouchable(true);//设置弹窗外部可点击
        // The background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());//设置背景图片
        // Dims through the activity's own backgroundAlpha, not this presenter's method; the
        // dismiss listener undoes it.
        mView.backgroundAlpha(mView,0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.backgroundAlpha(mView,1f);
            }
        });
        TextView tv_normal = (TextView)view.findViewById(R.id.tv_normal);
        switch (type){
            case VIDEO:
                tv_normal.setText("本地视频");
                break;
            case DOCUMENT:
                tv_normal.setText("本地文档");
                break;
            case AUDIO:
                tv_normal.setText("本地音频");
                break;

        }
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turn2LocalChoose(type);
                window.dismiss();
            }
        });
        TextView tv_abnormal = (TextView)view.findViewById(R.id.tv_abnormal);
        tv_abnormal.setText("我的下载");
        tv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turn2DownloadChoose(type);
                window.dismiss();
            }
        });
        TextView tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(view,Gravity.BOTTOM,0,0);
    }

    /**
     * Sends type both as an extra and as the request code, so the downloads list can filter and
     * the result can be told apart.
     */
    public void turn2DownloadChoose(int type) {
        Intent intent = new Intent(mView, MyDownloadListActivity.class);
        intent.putExtra("type", type);
        mView.startActivityForResult(intent, type);
    }

    /**
     * Routes to the local picker for the type; any value other than the three constants starts
     * nothing.
     */
    public void turn2LocalChoose(int type) {
        switch (type){
            case VIDEO:
                chooseVideo(type);
                break;
            case DOCUMENT:
                chooseWord(type);
                break;
            case AUDIO:
                chooseAudio(type);
                break;

        }
    }

    /**
     * Opens FileChooserActivity3 with fileType 1; the chosen file comes back under the given
     * request code.
     */
    public void chooseAudio(int audio) {
        Intent intent = new Intent(mView, FileChooserActivity3.class);

        intent.putExtra("fileType", 1);
        mView.startActivityForResult(intent, audio);
    }
    public void chooseVideo(int video){
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        mView.startActivityForResult(intent, video);
    }
    public void chooseFile(int code){
        Intent intent = new Intent();
        String type ="application/vnd.openxmlformats-officedocument.presentationml.presentation;application/msword;application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, type.split(";"));
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        mView.startActivityForResult(Intent.createChooser(intent, "选择一个需要上传的ppt文件"), code);
    }


    /**
     * Same chooser screen as chooseAudio, with fileType 10.
     */
    public void chooseWord(int word){
        Intent intent = new Intent(mView, FileChooserActivity3.class);
        intent.putExtra("fileType", 10);
        mView.startActivityForResult(intent, word);
    }
}
