/*
 * Presenter for ClassesSyncCourseActivity that loads a class's students page by page into stulist
 * and deletes a student after the user confirms in a custom dialog. Each network call goes through
 * the shared ClassModel and reports back through a Callback that updates the view's loading,
 * refresh and toast state. A confirmed deletion triggers the view's refresh, which reloads the
 * list. onDestroy cancels all outstanding requests of the model.
 */
package com.galteria.education.teacher.ui.classes.student.presenter;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.Student;
import com.galteria.education.teacher.ui.classes.student.ClassesSyncCourseActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ClassModel;

import java.util.ArrayList;
import java.util.List;

public class ClassesSyncPresenter extends PresenterImpl<ClassesSyncCourseActivity> {

    ClassModel model = new ClassModel();
    public List<Classes> data = new ArrayList<Classes>();
    /**
     * List shared with the view's adapter; appended pages only show if the view already holds this
     * same list instance.
     */
    public List<Student> stulist = new ArrayList<Student>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * 得到学生列表
     *
     * @param classId
     */
    public void getStudentListById(int classId, final int page, final int pageSize, final boolean ifClear) {
        // Every callback path below calls dismissLoading, so the spinner shown here always closes.
        mView.showLoading();
        Callback<Student> callback = new Callback<Student>() {
            @Override
            public void onSuccess(Student student) {
                mView.dismissLoading();
            }

            @Override
            public void onSuccess(List<Student> result) {
                // Ends both pull-to-refresh and load-more states before the list is changed.
                stopLoading(true);
                mView.dismissLoading();
                // With ifClear the list is replaced and rebound, otherwise appended: e.g. page 1
                // with ifClear returning 10 students gives 10 bound rows, then page 2 without it
                // returning 10 more gives 20 rows and no rebind.
                if (ifClear) {
                    if (stulist.size() > 0) {
                        stulist.clear();
                    }
                    stulist.addAll(result);
                    mView.bindAdapter(stulist);
                } else {
                    stulist.addAll(result);
                }
                // Runs after either branch, so the footer is reset for both a first load and a
                // later page.
                mView.setPullLoadFooter();
            }

            @Override
            public void onServerError(int code, String msg) {
                stopLoading(false);
                mView.dismissLoading();
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                stopLoading(false);
                mView.showToast("网络错误");
                mView.dismissLoading();
            }
        };
        model.getStudentsById(classId, page, pageSize, callback);
    }

    /**
     * ifSuccess is passed only to stopRefresh; stopLoad takes no flag.
     */
    private void stopLoading(boolean ifSuccess) {
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);
    }

    /**
     * 删除学生
     *
     * @param stuId 学生id
     */
    public void deleteStu(String stuId) {
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                // After a delete, reloads page 1 of the class at mView.position through the
                // view's refresh, which also resets its page counter.
                mView.onRefresh();
            }

            @Override
            public void onSuccess(List result) {

            }

            @Override
            public void onServerError(int code, String msg) {
                // Only the server message is shown to the user.
                Log.e("devtag","se");
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                Log.e(TAG, "onHttpError:");
                mView.showToast("网络错误");
            }
        };
        model.deleteStudent(stuId, callback);
    }

    /**
     * Kept as a field so the button listeners can dismiss the dialog; each call to
     * showDeleteAlubmDialog replaces it.
     */
    private AlertDialog dia;

    /**
     * 显示删除dialog
     *
     * @param studentId
     */
    public void showDeleteAlubmDialog(final String studentId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mView);
        View view = mView.getLayoutInflater().inflate(R.layout.ensure_delete_dialaog, null);
        TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView del_dialog_title = (TextView) view.findViewById(R.id.del_dialog_title);
        del_dialog_title.setText("确定删除此学生？");

        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is asynchronous, so the dialog closes at once without waiting for
                // the result.
                deleteStu(studentId);
                dia.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });
        // The dialog is assigned before it is shown, so dia is set by the time either button can
        // be clicked.
        dia = builder.create();
        dia.setView(view);
        dia.show();

    }
}
