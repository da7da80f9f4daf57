/*
 * Publishes a weekly evaluation for a class and a student id string, through a MessageModel
 * callback. The evaluation text is read from the ReleaseWeekevaluateActivity view. Empty text and
 * both failure callbacks turn the publish control back on, while success closes the view through
 * its back method. onDestroy cancels pending requests.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate.presenter;

import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.ReleaseWeekevaluateActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.List;

public class ReleaseWeekevaluatePresenter extends PresenterImpl<ReleaseWeekevaluateActivity> {
    MessageModel model=new MessageModel();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void releaseWeeklyEvaluation(int classesId,String studentId){
        // The text comes from the view at call time, not from a parameter.
        String content=mView.getContent();
        if(content==null||content.equals("")){
            mView.showToast("必须添加评价内容");
            // Publish is turned back on here and in both failure callbacks; the success path does
            // not turn it back on.
            mView.enablePublish();
        }else{
            mView.showLoading();
            Callback callback=new Callback() {
                @Override
                public void onSuccess(Object o) {
                    mView.dismissLoading();
                    mView.showToast("评价成功");
                    mView.back();
                }

                @Override
                public void onSuccess(List result) {
                    // A list reply only hides the loading indicator; it shows no toast and does
                    // not close the view.
                    mView.dismissLoading();
                }

                @Override
                public void onServerError(int code, String msg) {
                    mView.dismissLoading();
                    mView.showToast(msg);
                    mView.enablePublish();
                }

                @Override
                public void onHttpError(String msg) {
                    mView.dismissLoading();
                    mView.showToast("网络错误");
                    mView.enablePublish();
                }
            };
            model.releaseWeeklyEvaluation(content,classesId,studentId,callback);
            mView.showLoading();
        }
    }
}
