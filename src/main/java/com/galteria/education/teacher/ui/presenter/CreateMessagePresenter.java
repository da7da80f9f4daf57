/*
 * Backs the create-message screen. getTeacherList fetches teachers into teacherList and, when any
 * come back, addData copies their realName values into data for the view. Both lists then share
 * positions. addMessage finds the chosen name's position in data, takes that teacher's teacherId
 * from teacherList, and sends it with the title and content. onDestroy cancels the model's pending
 * requests.
 */
package com.galteria.education.teacher.ui.presenter;

import com.galteria.education.teacher.bean.MessageTeacher;
import com.galteria.education.teacher.ui.mymessage.CreateMessageActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class CreateMessagePresenter extends PresenterImpl<CreateMessageActivity> {

    MessageModel model = new MessageModel();
    /**
     * Set by addMessage from data.indexOf, so it is a position shared by data and teacherList.
     */
    int index;
    /**
     * Teacher display names in the same order as teacherList, handed to the view through
     * setTeacher.
     */
    public List<String> data = new ArrayList<>();
    public List<MessageTeacher> teacherList = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void getTeacherList() {
        teacherListFromServer();
    }

    public void addMessage() {
        String title = mView.messageTitle();
        String content = mView.messageContent();
        String teacherName = mView.getTeacherName();
        // indexOf returns the first match, so two teachers with the same realName resolve to the
        // earlier one.
        index = data.indexOf(teacherName);
        if (varify(title, content, teacherName)) {
            addMessageToServer(teacherList.get(index).teacherId, content, title);
        }
    }

    private void addMessageToServer(int teacherId, String content, String title) {
        mView.showLoading();
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                mView.showToast("留言成功！");
            }

            @Override
            public void onSuccess(List result) {

            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
            }
        };
        model.addMessage(teacherId, content, title, callback);
    }


    private void teacherListFromServer() {
        mView.showLoading();
        Callback<MessageTeacher> callback = new Callback<MessageTeacher>() {
            @Override
            public void onSuccess(MessageTeacher teacher) {

            }

            @Override
            public void onSuccess(List<MessageTeacher> result) {
                mView.dismissLoading();
                teacherList.clear();
                teacherList.addAll(result);
                // An empty result clears teacherList but leaves data and the view's list as they
                // were, and only shows a toast.
                if (teacherList.size() != 0) {
                    addData(result);
                } else {
                    mView.showToast("没有获取到教师信息");
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
            }
        };
        model.getTeacherList(callback);
    }

    private void addData(List<MessageTeacher> result) {
        data.clear();
        // Copies realName in order, so data.get(i) names teacherList.get(i).
        for (int i = 0; i <= result.size() - 1; i++) {
            data.add(result.get(i).realName);
        }
        mView.setTeacher(data);
    }

    private boolean varify(String title, String content, String teacherName) {
        boolean result = true;
        // Only exact empty strings are rejected; a null or whitespace-only field gets past this
        // check.
        if ("".equals(title) || "".equals(content) || "".equals(teacherName)) {
            mView.showToast("信息没有填完哦！");
            result = false;
        }
        return result;
    }

}
