package com.galteria.education.teacher.utils.webservice;

/**
 * SOAP calls: requestWebService runs a WebServiceAsyncTask, whose listener gets the reply on the main thread.
 */
public class BaseWebservice {

    public interface OnCallbackListener {
        /**
         * state 1: result is the reply string; -1: no connection; 0: transport or parse error.
         */
        void onCallback(Object result, int state);
    }

    public static void requestWebService(String serviceName, String methodName, Object[] params,
                                         OnCallbackListener listener) {
        new WebServiceAsyncTask(serviceName, methodName, params, listener).execute();
    }
}
