/*
 * Loads food pages through SchoolModel for SchoolDailyFoodActivity and keeps every entry loaded so
 * far in mFoodList, the list the activity's adapter reads. Each request shows loading. The list
 * callback dismisses it, settles the list's indicators through stoploading, then replaces or
 * appends the results and has the view update its footer. Errors toast the message and report
 * failure so the view restores its page, and code 2200 also turns load more off. onDestroy cancels
 * pending requests.
 */
package com.galteria.education.teacher.ui.school.schoolfood.presenter;

import com.galteria.education.teacher.bean.Food;
import com.galteria.education.teacher.ui.school.schoolfood.SchoolDailyFoodActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.SchoolModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchoolDailyFoodPresenter extends PresenterImpl<SchoolDailyFoodActivity> {
    private SchoolModel model = new SchoolModel();;
    /**
     * Cleared and refilled in place rather than replaced, so the adapter built from this list
     * keeps seeing every change.
     */
    public List<Food> mFoodList = new ArrayList<>();
    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void getFoodList(int page, final int pageSize, final boolean ifClear){

            // Every request carries the same fixed date string; only page and pageSize change
            // between calls.
            String date = "2015-08-06";
            getFoodListToServer(date, page, pageSize, ifClear);


    }

    private void getFoodListToServer(String date,int page, final int pageSize, final boolean ifclear) {
        mView.showLoading();
        Callback<Food> callback = new Callback<Food>() {
            @Override
            public void onSuccess(Food result) {
                mView.dismissLoading();
            }

            @Override
            public void onSuccess(List<Food> result) {
                mView.dismissLoading();
                stoploading(true);
                // A clearing load rebinds the adapter, while an appending load relies on
                // setPullLoadFooter's notifyDataSetChanged to show the new entries.
                if (ifclear) {
                    mFoodList.clear();
                    mFoodList.addAll(result);
                    mView.bindAdapter(mFoodList);
                } else {
                    mFoodList.addAll(result);
                }
                mView.setPullLoadFooter();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                stoploading(false);
                mView.showToast(msg);
                if (code == 2200) {
                    mView.noMoreData();
                }
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                stoploading(false);
                mView.showToast(msg);
            }
        };
        model.getFoodList(date, page, pageSize, callback);
    }

    /**
     * stopRefresh also rolls the view's page back when the load failed.
     */
    private void stoploading(boolean ifSuccess) {
        mView.stopLoad();
        mView.stopRefresh(ifSuccess);
    }

    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


}
