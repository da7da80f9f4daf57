/*
 * Checks a contact's name and phone, then sends an update for that contact id through MessageModel
 * while a loading indicator is shown. Every callback path dismisses the indicator. A single-object
 * success toasts and calls back on the view, a server error toasts the server's message, and an
 * HTTP error toasts a fixed network message. Pending requests are cancelled on destroy.
 */
package com.galteria.education.teacher.ui.mymessage.contacts.presenter;

import com.galteria.education.teacher.ui.mymessage.contacts.UpdateContactsActivity;
import com.galteria.education.teacher.utils.StrUtil;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.List;

public class UpdateContactsPresenter extends PresenterImpl<UpdateContactsActivity> {

    MessageModel model=new MessageModel();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * Nothing is sent and no loading is shown when verify fails, because verify has already shown
     * the reason.
     */
    public void updateContact(int id,String phone,String name){
        if(verify(phone,name)){
            updateContactToServer(id,phone,name);
        }
    }

    private void updateContactToServer(int id,String phone,String name) {
        mView.showLoading();
        Callback callback=new Callback() {
            @Override
            public void onSuccess(Object obj) {
                mView.dismissLoading();
                mView.showToast("修改成功");
                mView.back();
            }

            @Override
            public void onSuccess(List obj) {
                mView.dismissLoading();
            }

            @Override
            public void onServerError(int errorCode, String errorMsg) {
                mView.dismissLoading();
                mView.showToast(errorMsg);
            }

            @Override
            public void onHttpError(String errorMsg) {
                mView.dismissLoading();
                mView.showToast("网络错误");
            }
        };
        model.updateContact(id,phone,name,callback);
    }

    /**
     * The name is checked first, so when the name is empty and the phone is also bad, only the
     * name message appears.
     */
    private boolean verify(String phone,String name){
        boolean flag=false;
        if(name.equals("")){
            mView.showToast("姓名不能为空");
        }else if(!StrUtil.isMobileNo(phone)){
            mView.showToast("手机号码格式不正确");
        }else{
            flag=true;
        }
        return flag;
    }
}
