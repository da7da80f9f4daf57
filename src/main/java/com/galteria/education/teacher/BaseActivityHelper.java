/*
 * Keeps a Context and forwards SOAP requests to BaseWebservice, so code outside an activity can
 * make the same call BaseActivity makes.
 */
package com.galteria.education.teacher;

import android.content.Context;

import com.galteria.education.teacher.utils.webservice.BaseWebservice;

/**
 * What a non-activity (an adapter) needs of BaseActivity: the SOAP request.
 */
public class BaseActivityHelper {

    protected Context mContext;

    public BaseActivityHelper(Context context) {
        mContext = context;
    }

    public void requestWebService(String serviceName, String methodName, Object[] params,
                                  BaseWebservice.OnCallbackListener listener) {
        BaseWebservice.requestWebService(serviceName, methodName, params, listener);
    }
}
