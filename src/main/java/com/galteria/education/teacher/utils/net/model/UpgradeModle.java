/*
 * Builds a version-check request for system/version, with clientType 3 and the version that
 * AppUtil reads from the Context, then passes it with the callback and TAG to postCallbackObject.
 */
package com.galteria.education.teacher.utils.net.model;

import android.content.Context;

import com.galteria.education.teacher.bean.UpgradeInfo;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.request.UpdateGradeParm;

public class UpgradeModle extends BaseModle{
    //版本更新检查接口
    public void upgrade(Callback<UpgradeInfo> callback, Context context){
        UpdateGradeParm param = new UpdateGradeParm();
        param.clientType = 3;
        // Keeps only the numeric version part, so "1.2.3-beta" becomes "1.2.3".
        param.version = AppUtil.getVersionNumber(context);
        postCallbackObject(param, callback, TAG);
    }
}
