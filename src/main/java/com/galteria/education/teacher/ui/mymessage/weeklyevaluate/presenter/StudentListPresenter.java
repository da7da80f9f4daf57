/*
 * Fetches a class's weekly evaluation rows with no name or date filter. Only rows whose flag
 * equals 1 are kept, in the public data list shown by StudentListActivity. Each success binds the
 * whole list again and ends the refresh; each failure ends the refresh and shows the message.
 * onDestroy cancels pending requests.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate.presenter;

import com.galteria.education.teacher.bean.WeeklyEva;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.StudentListActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class StudentListPresenter extends PresenterImpl<StudentListActivity> {
    MessageModel model=new MessageModel();
    public List<WeeklyEva> data=new ArrayList<>();
    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }
    public void getWeeklyEva(int classesId,int page,int pageSize,boolean ifClear){

        WeeklyEvaFromServer(classesId,null,null,null,page,pageSize,ifClear);
    }

    private void WeeklyEvaFromServer(int classesId, String studentName, String beginTime, String endTime, int page, int pageSize, final boolean ifClear) {
        Callback<WeeklyEva> callback=new Callback<WeeklyEva>() {
            @Override
            public void onSuccess(WeeklyEva weeklyEva) {
            }

            @Override
            public void onSuccess(List<WeeklyEva> result) {
                // Both branches apply the same flag filter; the clearing branch only empties data
                // first. For example, a page of 5 rows of which 2 have flag 1 adds 2 entries, so a
                // page can add fewer rows than pageSize.
                if(ifClear){
                    data.clear();
                    for(int i=0;i<result.size();i++){
                        if(result.get(i).flag==1){
                            data.add(result.get(i));
                        }
                    }
                }else{
                    for(int i=0;i<result.size();i++){
                        if(result.get(i).flag==1){
                            data.add(result.get(i));
                        }
                    }
                }
                // The adapter is bound again after both branches, so appended rows also reach it
                // through this call.
                mView.bindAdapter(data);
                mView.stopRefresh();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.stopRefresh();
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.stopRefresh();
                // The HTTP error text is shown exactly as received.
                mView.showToast(msg);
            }
        };
        model.getWeeklyEvaluation(classesId,null,null,null,page,pageSize,callback);
    }
}
