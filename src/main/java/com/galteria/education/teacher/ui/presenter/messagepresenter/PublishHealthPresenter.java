/*
 * Collects a health record from PublishHealthRecordActivity and sends it through MessageModel,
 * with the view showing a loading state from the call until a callback answers. showPopwindow
 * writes the 正常/异常 text into the fields that publishHealthRecord later reads, so the picker is
 * used before publishing. The model's pending requests are cancelled in onDestroy.
 */
package com.galteria.education.teacher.ui.presenter.messagepresenter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.mymessage.healthrecord.PublishHealthRecordActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.List;

/**
 * Presenter for publishing a health record. Like DetailHealthPresenter, the on-screen labels are
 * turned into codes before sending: "℃" is stripped from the temperature and 正常/异常 become
 * "0"/"1".
 */
public class PublishHealthPresenter extends PresenterImpl<PublishHealthRecordActivity> {

    /**
     * One model per presenter; the requests it holds are the ones cancelled in onDestroy.
     */
    MessageModel model = new MessageModel();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void publishHealthRecord(int studentId, String temperature, String foodRice, String excrete,
                                    String drink, String emotion, String description) {
        // Every callback branch below dismisses the loading shown here, so a new branch must do
        // the same.
        mView.showLoading();
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                // Only the single-object success reports 发布成功 and calls backRfresh; a list result
                // just clears the loading with no message.
                mView.dismissLoading();
                mView.showToast("发布成功");
                mView.backRfresh();
            }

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
        // temperature must be non-null; for example "36.5℃" is sent as "36.5", a field showing
        // "正常" as "0" and "异常" as "1", while description passes unchanged.
        model.publishHealthRecord(studentId, temperature.replaceAll("℃", ""), change(foodRice), change(excrete),
                change(drink), change(emotion), description, callback);
    }

    /**
     * "正常" maps to "0" and anything else to "1", the same rule as DetailHealthPresenter.change.
     */
    public String change(String param) {
        // A field never picked, whether empty or null, also becomes "1", since "正常".equals(null)
        // is false.
        return "正常".equals(param) ? "0" : "1";
    }

    /**
     * Bottom picker that writes "正常" or "异常" into parent; the window is dimmed while it is open.
     */
    public void showPopwindow(final TextView parent) {
        LayoutInflater inflater = (LayoutInflater) mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowlayout, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events, which lets Back close it as well as the
        // three buttons.
        window.setFocusable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // parent only supplies the window to attach to; the popup sits at the bottom of that
        // window, full width and as tall as its content.
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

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
        // Dimming is undone in onDismiss, and every way of closing (three buttons or Back) goes
        // through dismiss, so the alpha returns to 1.
        mView.backgroundAlpha(mView, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.backgroundAlpha(mView, 1f);
            }
        });
    }
}
