/*
 * Loads a class's weekly evaluations page by page, with no name or date filter, into the public
 * data list bound to WeeklyEvaluationActivity's adapter. It also deletes single evaluations after
 * a confirmation dialog. Every load shows a loading indicator, and each callback hides it again.
 * The list and error callbacks also end the view's refresh and load-more states through
 * stopLoading. A clearing load replaces the list contents and binds the list again, while other
 * pages are appended without a new bind. A successful delete triggers the view's own refresh, and
 * onDestroy cancels pending requests.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate.presenter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.WeeklyEva;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.WeeklyEvaluationActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class WeeklyEvaPresenter extends PresenterImpl<WeeklyEvaluationActivity> {
    MessageModel model=new MessageModel();
    /**
     * The same list instance lasts for the presenter's lifetime: clear and addAll change it in
     * place rather than replacing it.
     */
    public List<WeeklyEva> data=new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void getWeeklyEva(int classesId,int page,int pageSize,boolean ifClear){
        WeeklyEvaFromServer(classesId,page,pageSize,ifClear);
    }

    private void WeeklyEvaFromServer(int classesId, int page, int pageSize, final boolean ifClear) {
        // The loading indicator is shown for every page, including appended ones.
        mView.showLoading();
        Callback<WeeklyEva> callback=new Callback<WeeklyEva>() {
            @Override
            public void onSuccess(WeeklyEva weeklyEva) {
                // A single-object reply only hides the loading indicator; it does not call
                // stopLoading, so the refresh and load-more states keep running.
                mView.dismissLoading();
            }

            @Override
            public void onSuccess(List<WeeklyEva> result) {
                mView.dismissLoading();
                // stopLoading(true) runs before the data changes, so the refresh ends even when
                // result is empty.
                stopLoading(true);
                if(ifClear){
                    data.clear();
                    data.addAll(result);
                    mView.bindAdapter(data);
                }else{
                    // The page is appended into the list instance already bound by the last
                    // clearing load, with no new bind.
                    data.addAll(result);
                }
                // The footer is updated after either branch.
                mView.setPullLoadFooter();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                stopLoading(false);
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                stopLoading(false);
                mView.showToast("网络错误");
            }
        };
        // The name and both date arguments are always null here, unlike on the search screen.
        model.getWeeklyEvaluation(classesId,null,null,null,page,pageSize,callback);
    }

    private void stopLoading(boolean ifSuccess){
            mView.stopLoad();
            mView.stopRefresh(ifSuccess);
    }

    /**
     * Keeps the shown dialog so the confirm and cancel listeners can dismiss it; it is assigned
     * when show() returns.
     */
    private AlertDialog dia;
    public void showDeleteEva(int newsId){
        AlertDialog.Builder builder = new AlertDialog.Builder(mView);
        View view = mView.getLayoutInflater().inflate(R.layout.ensure_delete_dialaog, null);
        TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView del_dialog_title= (TextView) view.findViewById(R.id.del_dialog_title);
        del_dialog_title.setText("确定删除？");
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request starts before the dialog closes, and the dialog does not wait
                // for the reply.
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
     * The id is sent as a string, for example 17 becomes "17". On failure only a toast is shown
     * and the list is kept as it is.
     */
    private void delEva(int newsId) {
        mView.showLoading();
        Callback callback=new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                // After a delete, the view reloads page 1 for the class at its current position,
                // and the list is replaced.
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
