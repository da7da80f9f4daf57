/*
 * Presenter for the upload screen. It checks the title, starts an upload through ResouceModel and
 * shows percent progress in a DialogMessage. It also offers a bottom popup that sends the user to
 * a local or a downloaded source for a resource type. Progress reaches the ProgressListener, which
 * wraps it in a Message for mHandler, and the handler updates or closes the dialog.
 * releaseResource sets the listener and creates the dialog before calling the model, because the
 * progress path and every callback use mDialogMessage. On success the view is closed and a refresh
 * broadcast is sent.
 */
package com.galteria.education.teacher.ui.mymessage.myresource.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.mymessage.myresource.ReleaseResourceActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.BaseModle;
import com.galteria.education.teacher.utils.net.model.ResouceModel;
import com.galteria.education.teacher.widget.DialogMessage;

import java.io.File;
import java.util.List;

public class ReleaseResourcePresenter extends PresenterImpl<ReleaseResourceActivity> {
    ResouceModel model = new ResouceModel();
    /**
     * Created anew for each upload, and stays null until releaseResource passes the title check.
     */
    private DialogMessage mDialogMessage;

    //上传进度
    private final int UPLOAD_SUCCESS = 1001;
    /**
     * Message codes for mHandler; an UPLOADING message carries the whole percent in obj.
     */
    private final int UPLOADING = 1002;
    /**
     * Scales progress by 100 and truncates, so 0.425 becomes 42. The value is posted to mHandler
     * rather than written to the dialog here, so the dialog is changed on the handler's thread.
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
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * presenter; messages with any other what code are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                      mDialogMessage.dissmissDialog();
                    break;
                case UPLOADING:
                      mDialogMessage.setMessage(msg.obj.toString() + "%");
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void releaseResource(String name, int type, List<File> files, String localPath) {
        // Only an exactly empty title is rejected; a title of a single space goes on to the
        // upload.
        if (name.equals("")) {
            mView.showToast("标题不能为空");
        } else {
            mView.showLoading();
            Callback callback = new Callback() {
                @Override
                public void onSuccess(Object o) {
                    mView.dismissLoading();
                    // The dialog is closed here directly and again when the UPLOAD_SUCCESS message
                    // is handled.
                    mDialogMessage.dissmissDialog();
                    mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
                    mView.showToast("上传成功");
                    mView.back();
                    // Sent after back() so that any receiver of ACTION_REFRESH_UPRESOURCE can
                    // reload its list.
                    mView.sendBroadcast(new Intent("ACTION_REFRESH_UPRESOURCE"));
                }

                @Override
                public void onSuccess(List result) {
                    mView.sendBroadcast(new Intent("ACTION_REFRESH_UPRESOURCE"));
                }

                @Override
                public void onServerError(int code, String msg) {
                    mView.dismissLoading();
                    mDialogMessage.dissmissDialog();
                    // Code 4003 gets the title-already-exists message, and every other code shows
                    // the server's own text.
                    if (code == 4003) {
                        mView.showToast("资源标题已存在,请修改标题重新上传");
                    } else {
                        mView.showToast(msg);
                    }

                }

                @Override
                public void onHttpError(String msg) {
                    mView.dismissLoading();
                    mDialogMessage.dissmissDialog();
                    mView.showToast("网络错误");
                }
            };
            // The listener comes first, then the dialog, then the request, so both are in place
            // before the model starts the upload.
            model.setListener(listener);
            mDialogMessage = new DialogMessage(mView);
            mDialogMessage.showDialog();
            model.releaseResourceWithLocalPath(name, type, files,localPath,callback);
        }
    }

    /**
     * type sets the label of the first option and is passed unchanged to whichever source the user
     * picks.
     */
    public void showPopChooseStyle(final int type) {
        LayoutInflater inflater = (LayoutInflater) mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_res_oprate, null);
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置popwindow获取焦点
        window.setFocusable(true);
        //点击外部消失
        window.setOutsideTouchable(true);
        // A background drawable is set so that the outside-touch setting can dismiss the popup.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        //设置按钮事件
        TextView tv_normal = (TextView) view.findViewById(R.id.tv_normal);
        // A type outside these four cases keeps the label from the layout.
        switch (type){
            case VIDEO:
                tv_normal.setText("本地视频");
                break;
            case AUDIO:
                tv_normal.setText("本地音频");
                break;
            case PPT:
                tv_normal.setText("本地PPT");
                break;
            case WORD:
                tv_normal.setText("本地WORD");
                break;
        }
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               mView.turn2LocalChoose(type);
                window.dismiss();
            }
        });

        TextView tv_abnormal = (TextView) view.findViewById(R.id.tv_abnormal);
        tv_abnormal.setText("我的下载");
        tv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mView.turn2DownloadChoose(type);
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
        //设置popwindow出现和消失动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置popwindow显示位置
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void showShortToast(String text) {
        Toast.makeText(mView, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * These are final fields with constant initializers, which is what lets the switch use them as
     * case labels.
     */
    private final int VIDEO = 1001;
    private final int AUDIO = 1004;
    private final int PPT = 1005;
    private final int WORD = 1006;

}
