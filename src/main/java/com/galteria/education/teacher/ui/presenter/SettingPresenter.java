/*
 * Checks the server for a newer app version and offers a logout confirmation dialog.
 * upgradeVersion shows loading and requests upgrade info; a non-null reply is stored in data and
 * compared with the installed version name to set isNeedUpgrade. Error callbacks only hide loading
 * and leave both fields as they were.
 */
package com.galteria.education.teacher.ui.presenter;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galteria.education.teacher.bean.UpgradeInfo;
import com.galteria.education.teacher.ui.mymessage.SettingActivity;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.UpgradeModle;

import java.util.List;

public class SettingPresenter extends PresenterImpl<SettingActivity> {

    UpgradeModle model = new UpgradeModle();
    /**
     * Set only from a non-null successful reply; false until the first such reply arrives.
     */
    public boolean isNeedUpgrade;
    public UpgradeInfo data;

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void upgradeVersion() {
        getVersion();
    }

    private void getVersion() {
        mView.showLoading();
        Callback<UpgradeInfo> callback = new Callback<UpgradeInfo>() {
            @Override
            public void onSuccess(UpgradeInfo upgradeInfo) {
                mView.dismissLoading();
                // A null reply only ends loading and keeps any earlier data and flag.
                if (upgradeInfo != null) {
                    data = upgradeInfo;
                    isNeedUpgrade = compare(upgradeInfo);
                }
            }

            @Override
            public void onSuccess(List<UpgradeInfo> result) {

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

        model.upgrade(callback, mView);
    }

    /**
     * 比较是否升级
     */
    public boolean compare(UpgradeInfo data) {
        // Returns true whenever the versions differ, not only when the server's is higher; a null
        // server version also returns true.
        boolean isNeedUpgrade;
        String apkVersion = AppUtil.getVersionName(mView);//当前版本号
        // A suffix after the server version is ignored unless it continues a number. Example:
        // "1.2.3-beta" matches "1.2.3".
        boolean sameVersion = data.version != null && apkVersion.startsWith(data.version)
                && (apkVersion.length() == data.version.length()
                || !Character.isDigit(apkVersion.charAt(data.version.length())));
        // Example: installed "1.2.30" starts with server "1.2.3", but the next char '0' is a
        // digit, so an upgrade is flagged.
        if (!sameVersion) {//如果当前版本号不等于从服务器获取到的版本号
            isNeedUpgrade = true;
        } else {
            isNeedUpgrade = false;
        }
        return isNeedUpgrade;
    }

    public void showPop(){
        final AlertDialog ad = new AlertDialog.Builder(mView).create();
        ad.setTitle("确认注销？");
        ad.setMessage("注销后将返回到登陆界面");
        // Confirm sends the user to the login screen through the view; cancel only closes the
        // dialog.
        ad.setButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mView.toLogin();
            }
        });
        ad.setButton2("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ad.dismiss();
            }
        });
        ad.show();
    }
}
