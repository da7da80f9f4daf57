/*
 * Wraps a Dialog that cannot be cancelled, built from a layout with one text view. Create it once,
 * call showDialog, push text through setMessage while it is open, and close it with
 * dissmissDialog.
 */
package com.galteria.education.teacher.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galteria.education.teacher.R;

/**
 * 上传、下载时显示进度的对话框，setMessage 更新文字（如 "45%"），不能手动取消。
 */
public class DialogMessage {

    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mMessageTv;

    public DialogMessage(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_dialog_message, null);
        mMessageTv = (TextView) view.findViewById(R.id.widget_dialog_message_tv);
        mDialog = new Dialog(context, R.style.widget_dialog_message);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        // The call is skipped when the context is an Activity that is already finishing; other
        // contexts are not checked.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // The isShowing checks here and in dissmissDialog make repeated show or dismiss calls
        // harmless.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void setMessage(String message) {
        mMessageTv.setText(message);
    }

    public void dissmissDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
