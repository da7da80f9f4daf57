/*
 * Loads a list of ChildBook items for the early-education screen, picking which model request to
 * call from an index. A list result replaces the shared data list and is bound to the view. Errors
 * only stop the refresh and loading indicators, with no message.
 */
package com.galteria.education.teacher.ui.presenter;

import com.galteria.education.teacher.bean.ChildBook;
import com.galteria.education.teacher.ui.earlyeducation.ChildBookActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.EarlyEducationModel;

import java.util.ArrayList;
import java.util.List;

public class ChildBookPresenter extends PresenterImpl<ChildBookActivity> {

    private EarlyEducationModel model = new EarlyEducationModel();

    /**
     * Public so the activity can read the current items; each successful list load clears and
     * refills it.
     */
    public List<ChildBook> data = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void getChildBook(int index) {
        childBookFromServer(index);
    }

    private void childBookFromServer(int index){
        mView.showLoading();
        Callback<ChildBook> callback = new Callback<ChildBook>() {
            @Override
            public void onSuccess(ChildBook childBook) {

            }

            @Override
            public void onSuccess(List<ChildBook> result) {
                mView.dismissLoading();
                mView.stopRefresh();
                // Clearing before addAll makes a refresh replace the items rather than append to
                // them.
                data.clear();
                data.addAll(result);
                mView.bindAdapter(result);
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.stopRefresh();
                mView.dismissLoading();
            }

            @Override
            public void onHttpError(String msg) {
                mView.stopRefresh();
                mView.dismissLoading();
            }
        };
        getDataByIndex(index,callback);
    }

    /**
     * Index 64 and 98 each pick their own model request; every other value, including 0 or a
     * negative, falls back to getStories.
     */
    private void getDataByIndex(int index,Callback<ChildBook> callback){

        switch (index) {
            case 64:
                model.getJinchengPlayGround(callback);
                break;
            case 98:
                model.getChildBook(callback);
                break;
            default:model.getStories(callback);
                break;
        }
    }
}
