/*
 * Loads one page of a group's contact list from the server, using the view's search text as the
 * keyword, and keeps every loaded page in the public data list. getAddressList reads the search
 * box and hands off to AddressListFromServer, whose callback either replaces and rebinds the list
 * or appends to it, then stops all loading indicators. Any error only stops the indicators.
 * Pending requests are cancelled in onDestroy after the base cleanup.
 */
package com.galteria.education.teacher.ui.mymessage.contacts.presenter;

import android.util.Log;

import com.galteria.education.teacher.bean.ContactInformation;
import com.galteria.education.teacher.ui.mymessage.contacts.AddressListActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class AddressListPresenter extends PresenterImpl<AddressListActivity> {

    MessageModel model = new MessageModel();

    /**
     * This is the same instance passed to bindAdapter when a load clears, so later pages are
     * appended into that list without a new bind.
     */
    public List<ContactInformation> data = new ArrayList<>();


    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    //获取通讯录
    public void getAddressList(int groupId, int page, int count, final boolean ifClear) {
        String search = mView.getSearch();
        Log.e("search:", search);
        AddressListFromServer(groupId, search, page, count, ifClear);

    }

    private void AddressListFromServer(int groupId, String keyword, int page, int count, final boolean ifClear) {
        //空关键字按不搜索处理
        String s = keyword.equals("") || keyword == null ? null : keyword;
        model.getContactList(groupId, s, page, count, new Callback<ContactInformation>() {
            @Override
            public void onSuccess(List<ContactInformation> obj) {
                // The indicators are stopped with success true before the list changes.
                stopshow(true);
                if (ifClear) {
                    data.clear();
                    data.addAll(obj);
                    mView.bindAdapter(data);
                } else {
                    // No bindAdapter call here, because the appended rows go into the list that
                    // was already bound.
                    data.addAll(obj);
                }
                mView.setPullLoadFooter();
            }

            @Override
            public void onSuccess(ContactInformation obj) {

            }

            @Override
            public void onServerError(int errorCode, String errorMsg) {
                stopshow(false);
            }

            @Override
            public void onHttpError(String errorMsg) {
                stopshow(false);
            }
        });
    }

    public void stopshow(boolean ifSuccess) {
        mView.dismissLoading();
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);
    }
}
