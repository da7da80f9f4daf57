/*
 * Submits edits to one health record and supplies the bottom popup that sets a field to normal or
 * abnormal. updateHealth shows a loading indicator, turns the four status texts into codes with
 * change, and sends everything through the shared MessageModel. Its callback hides the indicator
 * and then either leaves the screen or shows a toast. While showPopwindow is open, backgroundAlpha
 * dims the activity window, and onDestroy cancels the model's outstanding requests.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.mymessage.healthrecord.DetailHealthActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.List;

public class DetailHealthPresenter extends PresenterImpl<DetailHealthActivity> {
    MessageModel model = new MessageModel();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * Temperature and description are sent exactly as given; only the four status fields are
     * converted.
     */
    public void updateHealth(int hid, String temperature,
                             String foodRice, String excrete,
                             String drink, String emotion, String description) {
        mView.showLoading();
        Callback callback = new Callback() {
            // The single-object success hides loading, shows a toast, then leaves the screen
            // through back.
            @Override
            public void onSuccess(Object object) {
                mView.dismissLoading();
                mView.showToast("修改成功");
                mView.back();
            }

            // The list overload only hides the loading indicator; it shows no toast and stays on
            // the screen.
            @Override
            public void onSuccess(List result) {
                mView.dismissLoading();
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
        // The conversion runs before the request is built. For example, foodRice "正常" becomes "0"
        // and "异常" becomes "1".
        foodRice = change(foodRice);
        excrete = change(excrete);
        drink = change(drink);
        emotion = change(emotion);
        model.updateHealth(hid, temperature,
                foodRice, excrete, drink, emotion, description, callback);


    }

    /**
     * Any value other than exactly "正常" becomes "1", an empty string included. A null param throws
     * NullPointerException because equals is called on it.
     */
    public String change(String param){
        if(param.equals("正常")){
            param = "0";
        }else {
            param = "1";
        }
        return param;
    }

    /**
     * parent is both the popup's anchor and the TextView whose text a choice replaces, which
     * change later converts.
     */
    public void showPopwindow(TextView parent) {
        LayoutInflater inflater = (LayoutInflater)
                mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popwindowlayout, null);

        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置popWindow的显示和消失动画
        window.setFocusable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 在底部显示
        window.showAtLocation(parent,
                Gravity.BOTTOM, 0, 0);

        TextView tv_normal = (TextView) view.findViewById(R.id.tv_normal);
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                parent.setText("正常");
            }
        });
        TextView tv_abnormal = (TextView) view.findViewById(R.id.tv_abnormal);
        tv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                parent.setText("异常");

            }
        });
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // Dimming is applied after the popup is shown, and the dismiss listener below undoes it
        // whichever button closed the popup.
        backgroundAlpha(0.5f);

        //添加pop窗口关闭事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }


    /**
     * Changes the alpha of the whole activity window: 0.5f dims it and 1f restores it. The edited
     * attributes must be set back on the window for the change to apply.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mView.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        mView.getWindow().setAttributes(lp);

    }

}
