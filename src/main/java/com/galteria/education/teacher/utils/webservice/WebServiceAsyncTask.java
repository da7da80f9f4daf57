/*
 * Performs one SOAP call on AsyncTask's background thread: the constructor's params become request
 * properties in0, in1 and so on, and the request goes to the endpoint plus service name. A Handler
 * then passes the outcome to the listener as an object and a code. Code 1 carries the first
 * response property as a string; 0 means a non-SoapObject body or an I/O or XML parse error, and
 * -1 a failed connection, both with a null object. Arguments given to execute are ignored.
 */
package com.galteria.education.teacher.utils.webservice;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.galteria.education.teacher.config.Settings;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * WebService调用（异步）
 */
public class WebServiceAsyncTask extends AsyncTask<Object, Integer, Object> {
    private String serviceName;
    private String methodName;
    private Object[] params;
    private BaseWebservice.OnCallbackListener callbackListener;

    public WebServiceAsyncTask(String serviceName, String methodName,
                               Object[] params,
                               BaseWebservice.OnCallbackListener callbackListener) {
        this.serviceName = serviceName;
        this.methodName = methodName;
        this.params = params;
        this.callbackListener = callbackListener;
    }

    /**
     * 组织请求
     */
    private SoapObject createRequestSoapObject() {
        SoapObject request = new SoapObject(Settings.getWSNameSpace(), methodName);
        if (params != null) {
            String parName = "in";
            String tmpName;
            for (int i = 0; i < params.length; i++) {
                // Position i is named in plus i, so for params {5, null, "x"} the request carries
                // in0=5, in1="" and in2="x".
                tmpName = parName + i;
                if (params[i] != null) {
                    Object pp = params[i];
                    // These boxed primitives keep their type; anything else, Character and Byte
                    // included, is sent as its toString text.
                    if (pp instanceof Integer ||
                            pp instanceof Double ||
                            pp instanceof Long ||
                            pp instanceof Float ||
                            pp instanceof Boolean ||
                            pp instanceof Short) {
                        request.addProperty(tmpName, pp);
                    } else {
                        request.addProperty(tmpName, params[i].toString());
                    }
                } else {
                    // A null becomes an empty string rather than being skipped, which keeps later
                    // parameters at their positions.
                    request.addProperty(tmpName, "");
                }
            }
        }
        return request;
    }

    @Override
    protected Object doInBackground(Object... params) {
        SoapObject request = createRequestSoapObject();
        // No separator is inserted, so any separator the action needs must already end the
        // namespace.
        String soapAction = Settings.getWSNameSpace() + methodName;
        String tn = Settings.getWSEndPoint() + "/" + serviceName;
        HttpTransportSE transport = new HttpTransportSE(tn);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.bodyOut = request;
        envelope.setOutputSoapObject(request);
        String result = null;
        try {
            transport.call(soapAction, envelope);
            if (envelope.bodyIn instanceof SoapObject) {
                SoapObject soapObject = (SoapObject) envelope.bodyIn;
                result = soapObject.getPropertyAsString(0);
                mHandler.obtainMessage(1, result).sendToTarget();
            } else {
                mHandler.obtainMessage(0, result).sendToTarget();
            }
        } catch (ConnectException e) {
            mHandler.obtainMessage(-1, result).sendToTarget();
        } catch (IOException | XmlPullParserException e) {
            mHandler.obtainMessage(0, result).sendToTarget();
        }
        // Nothing goes through onPostExecute; the handler message is the only way results return.
        return null;
    }

    /**
     * Built during construction, so the Handler binds to the constructing thread's Looper and
     * callbacks run there; constructing the task on a thread without a Looper throws.
     */
    private MyHandler mHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding the task itself alive.
         */
        private final WeakReference<WebServiceAsyncTask> ref;

        public MyHandler(WebServiceAsyncTask ref) {
            this.ref = new WeakReference<WebServiceAsyncTask>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref.get().callbackListener != null)
                ref.get().callbackListener.onCallback(msg.obj, msg.what);
        }
    }
}
