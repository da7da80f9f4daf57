/*
 * Loads the teacher's profile from the server into the screen, then sends edited fields back,
 * optionally with one file whose upload progress is shown in a dialog. getUserInformation must run
 * first: its success stores the server username and signature, which updataInformation sends back
 * instead of form values. Saving reads the form, checks it with verify, maps gender to a code and
 * calls the model with or without a file list. Upload progress and the end of a save reach the
 * dialog through mHandler messages, posted to the thread that built the presenter.
 */
package com.galteria.education.teacher.ui.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galteria.education.teacher.bean.UpdataUser;
import com.galteria.education.teacher.bean.UpdateUserInformation;
import com.galteria.education.teacher.bean.UserInformation;
import com.galteria.education.teacher.ui.mymessage.PerInformationActivity;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.BaseModle;
import com.galteria.education.teacher.utils.net.model.SettingModle;
import com.galteria.education.teacher.widget.DialogMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PerInformationPresenter extends PresenterImpl<PerInformationActivity> {

    /**
     * Network model shared by profile load and save; its pending requests are cancelled in
     * onDestroy after the base teardown.
     */
    private SettingModle model = new SettingModle();
    private DialogMessage mDialogMessage;
    /**
     * Filled by a successful profile load and null until then, in which case verify rejects a save
     * with the incomplete-information toast.
     */
    private String username;
    private String signature;
    /**
     * Message codes for mHandler: UPLOAD_SUCCESS closes the dialog and UPLOADING updates its
     * percent text.
     */
    private final int UPLOAD_SUCCESS = 1001;
    private final int UPLOADING = 1002;

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void getUserInformation() {
        userInformationtoServer();
    }

    private void userInformationtoServer() {
        mView.showLoading();

        Callback<UserInformation> callback = new Callback<UserInformation>() {
            @Override
            public void onSuccess(UserInformation userInformation) {
                Log.i("devlog",userInformation.toString());
                mView.dismissLoading();
                mView.setInformation(userInformation);
                // Kept for updataInformation, which sends these server values rather than anything
                // typed in the form.
                username = userInformation.username;
                signature = userInformation.signature;
            }

            @Override
            public void onSuccess(List<UserInformation> result) {

            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                mView.showToast(msg);
            }
        };

        model.getUserInformation(callback);
    }

    public void updataInformation(String path) {
        String user_phone = mView.getUser_phone().getText().toString();
        String username = mView.getUsername().getText().toString();
        String birthday = mView.getBirthday();
        String gender = mView.getUser_gender().getText().toString();
        String mail = mView.getUser_mail().getText().toString();

        // The form's name field is only checked for null here; the stored username is what gets
        // sent, and realName goes as null.
        if(verify(this.username, user_phone, username, birthday, gender, mail, this.signature)){
            updataUserInformationToServer(path, this.username, user_phone, null, birthday, gender, mail,
                    this.signature);
        }
    }

    private void updataUserInformationToServer(
            String path,
            String username,
            String phoneNum,
            String realName,
            String birthday,
            String sex,
            String email,
            String signature) {

        mView.showLoading();

        Callback<UpdataUser> callback = new Callback<UpdataUser>() {
            @Override
            public void onSuccess(UpdataUser updataUser) {
                mView.dismissLoading();
                // Closes the upload dialog through the handler; both error callbacks post the same
                // message, so the dialog also closes on failure.
                mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
                mView.showToast("保存成功");
                mView.updateSuccess();
            }

            @Override
            public void onSuccess(List<UpdataUser> result) {
                mView.dismissLoading();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                mHandler.sendEmptyMessage(UPLOAD_SUCCESS);
            }
        };

        UpdateUserInformation param = new UpdateUserInformation();
        param.username = username;
        param.phoneNum = phoneNum;
        param.realName = realName;
        param.birthday = birthday;

        // Gender text maps to a code: "男" gives "1"; any other text, including null, gives "0".
        if ("男".equals(sex)) {
            sex = "1";
        } else {
            sex = "0";
        }
        param.sex = sex;
        param.email = email;
        param.signature = signature;

        // Created before the branch so the UPLOAD_SUCCESS message always has a dialog to close,
        // even when no file is sent.
        mDialogMessage = new DialogMessage(mView);

        List<File> fileList = new ArrayList<>();
        if (path != null) {
            fileList.add(new File(path));
            // The progress listener is attached before the upload call so early progress values
            // reach the dialog; only this branch shows the dialog.
            model.setListener(listener);
            mDialogMessage.showDialog();
            model.updataUserInformation(null, username, phoneNum, realName, birthday, sex, email,
                    signature, fileList, callback);
        } else {
            model.updataUserInformation(null, username, phoneNum, realName, birthday, sex, email,
                    signature, null, callback);
        }
    }


    /**
     * Converts fractional progress to a whole percent and posts it. Example: 0.456 becomes (int)
     * 45.6 = 45, shown as "45%".
     */
    BaseModle.ProgressListener listener = new BaseModle.ProgressListener() {
        @Override
        public void OnProgressListener(float progress) {
            Message msg = new Message();
            msg.obj = (int) (progress * 100);
            msg.what = UPLOADING;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that created the
     * presenter and runs dialog updates there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                    mDialogMessage.dissmissDialog();
                    break;
                case UPLOADING:
                    mDialogMessage.setMessage(msg.obj.toString() + "%");
                    break;
            }
        }
    };

    private boolean verify(
            String username,
            String user_phone,
            String name,
            String birthday,
            String gender,
            String mail,
            String signature) {
        boolean isCompleted = true;
        // Only null counts as missing; a non-null mail must also pass Tools.isEmail. One toast is
        // shown, for the first failing check.
        if (username == null || user_phone == null || name == null
                || birthday == null || gender == null || mail == null) {
            mView.showToast("信息没有填完哦！");
            isCompleted = false;
        } else if (!Tools.isEmail(mail)) {
            mView.showToast("邮件格式不正确！");
            isCompleted = false;
        }
        return isCompleted;
    }
}
