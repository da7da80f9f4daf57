/*
 * getStuList asks MessageModel for one class's students, and every callback outcome stops the
 * refresh indicator. Only a list result replaces data and rebinds the adapter; errors show a toast
 * and leave the old list on screen.
 */
package com.galteria.education.teacher.ui.presenter.messagepresenter;

import com.galteria.education.teacher.bean.Student;
import com.galteria.education.teacher.ui.mymessage.healthrecord.StudentListActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads all students of one class (one request, no paging) for the health record student picker.
 * data is the list the adapter shows; a reload clears and refills it.
 */
public class StudentListPresenter extends PresenterImpl<StudentListActivity> {

    MessageModel model = new MessageModel();
    /**
     * The same list instance is handed to bindAdapter each time, so refills happen in place.
     */
    public List<Student> data = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void getStuList(int classesId) {
        Callback<Student> callback = new Callback<Student>() {
            @Override
            public void onSuccess(Student student) {
                // A single-object success only ends the refresh; data is left unchanged.
                mView.stopRefresh();
            }

            @Override
            public void onSuccess(List<Student> result) {
                mView.stopRefresh();
                // Clearing first keeps a second refresh from duplicating students; an empty result
                // leaves an empty list.
                data.clear();
                data.addAll(result);
                mView.bindAdapter(data);
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.stopRefresh();
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.stopRefresh();
                mView.showToast("网络错误");
            }
        };
        model.getStuList(classesId, callback);
    }
}
