/*
 * Loads a teacher's notices page by page through NoticeModel and keeps them in the shared `data`
 * list, and deletes a notice after the user confirms it in a dialog. A fetch with `ifclear` set
 * replaces the list and passes it to the view; without it the page is appended to the same list
 * and the view only gets its footer reset. Every fetch outcome stops both the pull-refresh and
 * load-more indicators, and a successful delete makes the view refresh.
 */
package com.galteria.education.teacher.ui.school.teachernotice.presenter;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.Notice;
import com.galteria.education.teacher.ui.school.teachernotice.TeacherNoticeActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.NoticeModel;

import java.util.ArrayList;
import java.util.List;

public class NoticePresenter extends PresenterImpl<TeacherNoticeActivity> {
    NoticeModel model =new NoticeModel();
  /**
   * The view receives this same list object through handleData, so pages appended by later
   * non-clearing fetches land in the list it already holds without handleData being called again.
   */
  public   List<Notice> data=new ArrayList<>();
    /**
     * `ifclear` true rebuilds the list from this page (first page or refresh); false appends it
     * (load more). `type`, `page` and `pageSize` go to the model unchanged.
     */
    public void getNoticeList(String type,int page,int pageSize,final boolean ifclear){
        mView.showLoading();
        Callback<Notice> callback = new Callback<Notice>() {
            @Override
            public void onSuccess(Notice classes) {
                mView.dismissLoading();

            }

            @Override
            public void onSuccess(List<Notice> result) {
                mView.dismissLoading();
                // Success passes true to stopRefresh and both error paths pass false, so the view
                // can tell a finished refresh from a failed one.
                stopLoading(true);
                if (ifclear) {
                    data.clear();
                    data.addAll(result);
                    mView.handleData(data);
                }else {
                    data.addAll(result);
                }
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
        model.getTeacherNotice(type,page,pageSize ,callback);

    }

    /**
     * Stops the load-more and pull-refresh indicators together, whichever one started the fetch.
     */
    private void stopLoading(boolean isrefresh){
        mView.stopLoad();
        mView.stopRefresh(isrefresh);
    }

    public void deleteNotice(String id){
        // Raw callback: only the single-object success reacts to a delete. Errors only show a
        // toast and leave `data` untouched.
        Callback callback=new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                mView.showToast("删除成功");
                // After a delete the list is refreshed: the view's page goes back to 1 and the
                // first page is fetched again with clear set, so the list is rebuilt from the
                // server and paging stays in step.
                mView.onRefresh();

            }

            @Override
            public void onSuccess(List result) {
                Log.e("ramon", "os list");

            }

            @Override
            public void onServerError(int code, String msg) {
                Log.e("ramon", "ose:"+msg );
                mView.showToast(msg);

            }

            @Override
            public void onHttpError(String msg) {
                Log.e("ramon", "ohe: "+msg );
                mView.showToast("网络错误");
            }
        };
        model.deleteNotice(id,callback);

    }

/**
 * Held in a field because the click listeners are created before builder.show() returns the
 * dialog; they read the field at click time, when it is already set.
 */
private AlertDialog dia;
public void showDia(final String id){
    AlertDialog.Builder builder=new AlertDialog.Builder(mView);
    View view=mView.getLayoutInflater().inflate(R.layout.ensure_delete_dialaog,null);
    TextView tv_ensure=(TextView)view.findViewById(R.id.tv_ensure);
    TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
    TextView del_dialog_title=(TextView)view.findViewById(R.id.del_dialog_title);
    del_dialog_title.setText("确定删除吗？");
    tv_ensure.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete request is started first and the dialog closes at once, without waiting
            // for the server's reply.
            deleteNotice(id);
            dia.dismiss();
        }
    });
    tv_cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dia.dismiss();
        }
    });
    builder.setView(view);
    dia = builder.show();

}
}
