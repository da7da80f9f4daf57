/*
 * Sends a teacher's edit of an existing evaluation, or a new daily-word evaluation for one
 * student, to the server through a MessageModel, and updates the WeeklyEvaDetailActivity view
 * around each request. Both public methods reject null or empty text with a toast before any
 * request is made. Otherwise they show a loading indicator, and on the single-object success
 * callback they close the screen through back(). onDestroy cancels every pending request of the
 * model, so no callback reaches a destroyed view.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate.presenter;

import android.content.Intent;

import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.WeeklyEvaDetailActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.List;

public class DetailEvaPresenter extends PresenterImpl<WeeklyEvaDetailActivity> {
    MessageModel model=new MessageModel();
    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }
    public void updateEva(int newsId ,String content){
        // The check uses equals(""), so text made only of spaces, such as "  ", passes and is
        // sent.
        if(content==null||content.equals("")){
            mView.showToast("评价内容未填写");
        }else {
            mView.showLoading();
            Callback callback = new Callback() {
                @Override
                public void onSuccess(Object o) {
                    mView.dismissLoading();
                    mView.showToast("修改成功");
                    back();
                }

                // A list reply leaves the view as it is: it neither hides the loading indicator
                // nor closes the screen.
                @Override
                public void onSuccess(List result) {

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
            model.updateEva(newsId,content,callback);
        }

    }

    /**
     * Returns RESULT_OK to the calling activity with an extra "flag" of 1, then finishes this
     * activity.
     */
    private void back(){
        Intent intent=new Intent();
        intent.putExtra("flag", 1);
        mView.setResult(mView.RESULT_OK, intent);
        mView.finish();
    }

    /**
     * 发表每日一词评价
     * @param studentId
     * @param content
     */
    public void releaseDayWordEva(int studentId, String content,int classId) {
        if(content==null||content.equals("")){
            mView.showToast("评价内容未填写");
        }else{
            mView.showLoading();
            Callback callback=new Callback() {
                @Override
                public void onSuccess(Object o) {
                    mView.dismissLoading();
                    mView.showToast("评价成功");
                    back();
                }

                @Override
                public void onSuccess(List result) {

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
            // The daily-word evaluation uses the same release call as weekly evaluations, with the
            // student id turned into a string; for example, 42 becomes "42".
            model.releaseWeeklyEvaluation(content,classId,studentId+"",callback);
        }
    }
}
