/*
 * Base for feature models. It wraps HttpRequest with a connectivity check, decodes successful
 * replies into the Callback's class as a list or a single object, and routes failures to the
 * Callback. Every request carries a tag, normally the model's TAG, so cancelAllRequest can drop
 * them all. Server codes 2000 and 2002 also clear the stored user, start LoginActivity from the
 * current activity and call ExitApplication's exit.
 */
package com.galteria.education.teacher.utils.net.model;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.model.IModel;
import com.galteria.education.teacher.ui.LoginActivity;
import com.galteria.education.teacher.utils.ActivityManager;
import com.galteria.education.teacher.utils.ExitApplication;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.RequestParam;
import com.galteria.education.teacher.utils.net.http.ResponseListener;
import com.galteria.education.teacher.utils.net.http.HttpRequest;
import com.galteria.education.teacher.utils.net.http.ResponseProtocol;
import com.galteria.education.teacher.utils.record.ShareData;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.List;

public class BaseModle implements IModel {

    /**
     * Defaults to the concrete subclass's canonical name, so each model type groups its own
     * requests; setTAG changes the group only for requests sent afterwards.
     */
    public String TAG = this.getClass().getCanonicalName();

    /**
     * Optional observer of upload progress; it may stay null, and only the file-upload path calls
     * it.
     */
    private ProgressListener listener;

    @Override
    public void cancelRequest(Object tag){
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    @Override
    public void cancelAllRequest(){
        OkHttpUtils.getInstance().cancelTag(TAG);
    }

    /**
     * Chooses list decoding, so the callback receives a List of callback.getClazz() elements.
     */
    protected <T> void postCallbackList(final RequestParam param, final Callback<T> callback, String tag) {
        post(param,callback,true,tag);
    }

    /**
     * Chooses single-object decoding of the data string.
     */
    protected <T> void postCallbackObject(final RequestParam param, final Callback<T> callback,String tag) {
        post(param,callback,false,tag);
    }

    /**
     * 上传文件后使用
     */
    protected <T> void postCallbackObject(final RequestParam param, List<File> file, final Callback<T> callback, String tag) {
        post(param,file,callback,false,tag);
    }

    /**
     * 上传文件后使用
     */
    protected <T> void postCallbackList(final RequestParam param, List<File> fileList, final Callback<T> callback,String tag) {
        post(param,fileList,callback,true,tag);
    }

    private boolean isNetworkAvailable(){
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        } else {
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            // Reports online only when a manager exists, an active network is returned, and that
            // network is both connected and in the CONNECTED state; if any of these is missing,
            // the device counts as offline.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    private void post(final RequestParam param, final Callback callback, final boolean isArray, String tag){
        if (!isNetworkAvailable()){
            // Offline calls never reach the server; the callback gets code -1 with a
            // check-your-network message.
            callback.onServerError(-1,"访问数据失败，请检查您的网络设置");
        }else{
            HttpRequest.post(param, new ResponseListener() {
                @Override
                public void onResponse(ResponseProtocol responseProtocol) {
                    // isSuccess is decided by the ServerResponse that ResponseListener parses the
                    // body into.
                    if (responseProtocol.isSuccess()) {
                        if (isArray) {
                            callback.onSuccess(responseProtocol.getArray(callback.getClazz()));
                        } else {
                            callback.onSuccess(responseProtocol.getObject(callback.getClazz()));
                        }
                    } else {
                        // The message comes from CallbackMessage by code, not from the server's
                        // message field; the callback runs before any forced logout.
                        callback.onServerError(responseProtocol.code, responseProtocol.getMsg(responseProtocol));
                        // These two codes are treated as a lost session.
                        if (responseProtocol.code == 2002 || responseProtocol.code == 2000 ){
                            showPop(responseProtocol.code);
                        }
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    callback.onHttpError(error);
                }
            },tag);
        }
    }

    private void post(final RequestParam param,  List<File> file,final Callback callback, final boolean isArray, String tag){
        if (!isNetworkAvailable()){
            // Unlike the plain post, the upload path also shows a short Toast before reporting
            // code -1.
            Toast.makeText(BaseApplication.getContext(),"访问数据失败，请检查您的网络设置",Toast.LENGTH_SHORT).show();
            callback.onServerError(-1,"访问数据失败，请检查您的网络设置");
        }else{
            HttpRequest.post(param, new ResponseListener() {
                @Override
                public void onResponse(ResponseProtocol responseProtocol) {
                    if (responseProtocol.isSuccess()) {
                        if (isArray) {
                            callback.onSuccess(responseProtocol.getArray(callback.getClazz()));
                        } else {
                            callback.onSuccess(responseProtocol.getObject(callback.getClazz()));
                        }
                    } else {
                        callback.onServerError(responseProtocol.code, responseProtocol.getMsg(responseProtocol));
                        if (responseProtocol.code == 2002 || responseProtocol.code == 2000 ){
                            showPop(responseProtocol.code);
                        }
                    }
                }

                @Override
                public void inProgress(float progress) {
                    super.inProgress(progress);
                    // Forwards the raw fraction to the listener, then passes a percentage to the
                    // callback.
                    if(listener != null){
                        listener.OnProgressListener(progress);
                    }
                    // The cast truncates rather than rounds: 0.456 becomes 45.
                    callback.onProgress((int)(progress * 100));
                }

                @Override
                public void onErrorResponse(String error) {
                    callback.onHttpError(error);
                }
            },file,tag);
        }
    }

    public void showPop(int code){
        toLogin(code);
    }

    public void toLogin(int code){
        // Needs a current activity from ActivityManager, both to build the intent and to start it.
        Intent intent = new Intent(ActivityManager.getInstance().getCurrentActivity(), LoginActivity.class);
        ShareData.removeUser();
        ShareData.RemoveUserInformation();
        // Passes the account read from ShareData to the login screen under the key usercount.
        intent.putExtra("usercount",ShareData.getUserAccount());
        // 2002 adds a logged-in-on-another-device notice and 2000 an expired-token notice; any
        // other code adds no accountError extra.
        if (code == 2002){
            intent.putExtra("accountError","您的账号在其他设备登陆，请重新登陆");
        }else if (code == 2000){
            intent.putExtra("accountError","您的token已失效，请重新登陆");
        }
        ActivityManager.getInstance().getCurrentActivity().startActivity(intent);
        ExitApplication.getInstance().exit();
    }

    public void setTAG(String TAG){
        this.TAG = TAG;
    }
    /**
     * Receives upload progress as the fraction OkHttpUtils passes, the same value that is later
     * scaled to a percentage for the Callback.
     */
    public interface ProgressListener{
        void OnProgressListener(float progress);
    }

    public void setListener(ProgressListener listener){
        this.listener = listener;
    }
}
