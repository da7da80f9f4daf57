/*
 * Loads a class's weekly evaluations page by page, filtered by the student name and date range
 * typed into SearchWeeklyEvalActivity. The rows are kept in the public data list that the view's
 * adapter is bound to. A clearing load replaces the list contents and binds the list again, while
 * a later page is appended in place. A delete is confirmed through a custom AlertDialog and then
 * sent to the MessageModel; a successful delete asks the view to refresh. onDestroy cancels
 * pending requests.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate.presenter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.WeeklyEva;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.SearchWeeklyEvalActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class SearchWeeklyEvaPresenter extends PresenterImpl<SearchWeeklyEvalActivity> {
    MessageModel model=new MessageModel();
    /**
     * One list instance is shared across all loads: a clearing load empties and refills it, and
     * each appended page adds to it.
     */
    public List<WeeklyEva> data=new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * The filters are read from the view on every call, so a page 2 request uses whatever name and
     * dates are shown at that moment, not the ones used for page 1.
     */
    public void getWeeklyEva(int classesId,int page,int pageSize,boolean ifClear){
        String name=mView.getName();
        String beginTime=mView.getBeginTime();
        String endTime=mView.getEndTime();
        WeeklyEvaFromServer(classesId,name,beginTime,endTime,page,pageSize,ifClear);
    }

    private void WeeklyEvaFromServer(int classesId, String studentName, String beginTime, String endTime, int page, int pageSize, final boolean ifClear) {
        Callback<WeeklyEva> callback=new Callback<WeeklyEva>() {
            @Override
            public void onSuccess(WeeklyEva weeklyEva) {
            }

            @Override
            public void onSuccess(List<WeeklyEva> result) {
                // Success and failure both end the refresh and load-more states; the flag tells
                // stopRefresh whether the load worked.
                stopLoading(true);
                if(ifClear){
                    data.clear();
                    data.addAll(result);
                    mView.bindAdapter(data);
                }else{
                    // Appended rows go into the same list instance that was passed to bindAdapter
                    // on the last clearing load; bindAdapter is not called again here.
                    data.addAll(result);
                }
                // The footer is updated after either branch, even when result is empty.
                mView.setPullLoadFooter();
            }

            @Override
            public void onServerError(int code, String msg) {
                stopLoading(false);
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                stopLoading(false);
                mView.showToast("网络错误");
            }
        };

        // An empty field becomes null before the request. For example, an empty name with both
        // dates filled sends null as the name and the two dates unchanged. The view's getters must
        // return non-null strings, because equals is called on each one.
        if(studentName.equals("")){
            studentName=null;
        }
        if(beginTime.equals("")){
            beginTime=null;
        }
        if(endTime.equals("")){
            endTime=null;
        }
        model.getWeeklyEvaluation(classesId, studentName, beginTime, endTime, page, pageSize, callback);
    }

    private void stopLoading(boolean ifSuccess){
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);
    }

    /**
     * Holds the shown dialog so both button listeners can dismiss it; it is set when
     * builder.show() returns, before any click can arrive.
     */
    private AlertDialog dia;
    public void showDeleteEva(int newsId){
        AlertDialog.Builder builder = new AlertDialog.Builder(mView);
        // The layout is inflated with a null parent because the dialog supplies the container
        // through setView.
        View view = mView.getLayoutInflater().inflate(R.layout.ensure_delete_dialaog, null);
        TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView del_dialog_title= (TextView) view.findViewById(R.id.del_dialog_title);
        del_dialog_title.setText("确定删除？");
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request starts first and the dialog closes right after, without
                // waiting for the server's reply.
                delEva(newsId);
                dia.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });
        builder.setView(view);
        dia = builder.show();
    }

    /**
     * The id is sent as a string, for example 17 becomes "17". On failure the list is left
     * untouched and only a toast is shown.
     */
    private void delEva(int newsId) {
        mView.showLoading();
        Callback callback=new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                // After a delete, the view reloads page 1 for the class at its current position,
                // and the list is replaced. The search filters currently in the view still apply.
                mView.onRefresh();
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
        model.delEva(newsId+"",callback);
    }
}
