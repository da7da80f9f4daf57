/*
 * Uploads local files as multipart form posts through OkHttpUtils. Path-based entry points turn
 * each path into a File, compressing PNG and JPEG images into the app's files directory first. The
 * File[] methods then check that every file exists and send the form on a new thread. post sends a
 * plain parameter map with the files, while posts sends a list of maps as one JSON field. Failures
 * before sending go to the listeners set on the single shared instance. Results of the HTTP call
 * go only to the StringCallback.
 */
package com.galteria.education.teacher.utils;

import com.galteria.education.teacher.BaseApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

/**
 * 上传工具类
 * 有多文件和单文件上传
 *
 */
public class UploadUtil {

    private static final String CHARSET = "utf-8"; // 设置编码
    /**
     * 上传成功
     */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    /**
     * 文件不存在
     */
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    /**
     * 服务器出错
     */
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;
    protected static final int WHAT_TO_UPLOAD = 1;
    protected static final int WHAT_UPLOAD_DONE = 2;
    /**
     * The boundary is generated once per process.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
    private static final String TAG = "UploadUtil";

    /**
     * Created lazily by getInstance. Listeners and timeouts live on this one object, so every
     * caller shares them.
     */
    private static UploadUtil uploadUtil;
    private int readTimeOut = 10 * 1000; // 读取超时
    private int connectTimeout = 30 * 1000; // 超时时间

    private static int requestTime = 0; // 请求使用时间

    private UploadUtil() {
    }

    /**
     * 单例模式获取上传工具类
     *
     * @return
     */
    public static UploadUtil getInstance() {
        if (null == uploadUtil) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    /**
     * Returns at once and does all the path conversion and checks on a new thread. The File[]
     * overload it reaches then starts one more thread for the post itself.
     */
    public  void uploadFiles(final String[] filePath, final String fileKey,
                                       final String RequestURL, final Map<String, String> param, final StringCallback callback)
    {

        final String mFileKey = fileKey;
        final String mRequestURL =  RequestURL;
        final Map<String, String> mParaMap = param;
        final String[] mFilePath = filePath;
        new Thread(new Runnable()   //开启线程上传文件
        {
            @Override
            public void run()
            {
                privateUploadFiles(mFilePath, mFileKey, mRequestURL, mParaMap,callback);
            }
        }).start();

    }
    /**
     * 多文件压缩上传
     * @param filePath 文件路径数组
     * @param fileKey input 标识
     * @param RequestURL 上传路径
     * @param param 参数
     */
    public void privateUploadFiles(String[] filePath, String fileKey, String RequestURL, Map<String,String> param,StringCallback callback)
    {

        // An empty or null path array is reported to the single-file listener as file-not-exists,
        // and nothing is sent.
        if (filePath == null || filePath.length==0){
            sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        try{

            File[] file = new File[filePath.length];
            for (int i = 0; i < filePath.length; i++) {
                File newFile;
                // Matching is case-sensitive, so ".png", ".PNG", ".jpg", ".JPG" and ".jpeg" are
                // compressed. A path ending in ".JPEG" is sent as is.
                if (filePath != null && (filePath[i].endsWith(".png") || filePath[i].endsWith(".PNG")
                        || filePath[i].endsWith(".jpg") || filePath[i].endsWith(".jpeg") || filePath[i].endsWith(".JPG"))) {
                    // The compressed copy is named by its index, so the first image becomes
                    // "0.jpg". The same index gives the same target path on every call.
                    newFile = bitmapToFile(filePath[i], i+".jpg");
                }else {
                    newFile = new File(filePath[i]);
                }
                file[i] = newFile;
            }

            // Passes a File[], so this calls the Map-based File overload, not itself.
            uploadFiles(file, fileKey, RequestURL, param,callback);

        } catch (Exception e)
        {
            sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            e.printStackTrace();
            return;
        }
    }


    /**
     * 多文件压缩上传
     * @param filePath 文件路径数组
     * @param fileKey input 标识
     * @param RequestURL 上传路径
     * @param paramList 参数
     */
    public void uploadFiles(String[] filePath, String fileKey, String RequestURL, List<Map<String,String>> paramList,StringCallback callback)
    {

        // This overload, unlike the Map-based path variant, converts the paths on the caller's
        // thread. Only the final post runs on a new thread.
        if (filePath == null || filePath.length==0){
            sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        try{

            File[] file = new File[filePath.length];
            for (int i = 0; i < filePath.length; i++) {
                File newFile;
                if (filePath != null && (filePath[i].endsWith(".png") || filePath[i].endsWith(".PNG")
                        || filePath[i].endsWith(".jpg") || filePath[i].endsWith(".jpeg") || filePath[i].endsWith(".JPG"))) {
                    newFile = bitmapToFile(filePath[i], i+".jpg");
                }else {
                    newFile = new File(filePath[i]);
                }
                file[i] = newFile;
            }

            // Goes to uploadFiless, which sends the parameter list as JSON.
            uploadFiless(file, fileKey, RequestURL, paramList,callback);

        } catch (Exception e)
        {
            sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            e.printStackTrace();
            return;
        }
    }

    /**
     * 多文件上传
     *
     * @param fileKey
     *            input 标识
     * @param RequestURL
     *            上传路径
     * @param param
     *            参数
     */
    public void uploadFiles(final File[] file, final String fileKey,  final String RequestURL, final Map<String, String> param, final StringCallback callback)
    {

        // An empty or null array returns without notifying any listener.
        if (file == null || file.length==0) {
            return;
        }

        // Every missing or null file triggers onUploadFail on the multi-file listener. The
        // single-file listener is told once below. With two missing files, the first gets two
        // calls and the second gets one.
        for (int i = 0; i < file.length; i++) {      //判断文件不存在的时候，返回错误信息
            if((file[i] == null || !file[i].exists()) && onUploadMoreProcessListener != null)
                onUploadMoreProcessListener.onUploadFail(UPLOAD_FILE_NOT_EXISTS_CODE,null,"上传的文件不能为空");
        }

        // Any missing file stops the upload before a thread is started, so partial uploads are
        // never sent.
        for (int i = 0; i < file.length; i++) {
            if (file[i] == null || !file[i].exists()) {
                sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
                return;
            }
        }

                new Thread(new Runnable()   //开启线程上传文件
                {
                    @Override
                    public void run()
                    {
                        List<File> fileList = new ArrayList<File>();

                        // Copies the array into a list in order, because post takes a List.
                        for (int i = 0; i < file.length; i++) {
                            fileList.add(file[i]);
                        }
                        // Every request carries the tag "http_tag", so all uploads share one tag.
                        post(RequestURL, callback,fileList,param,"http_tag");
                    }
                }).start();

    }
    /**
     * 多文件上传
     *
     * @param fileKey
     *            input 标识
     * @param RequestURL
     *            上传路径
     * @param paramList
     *            参数
     */
    public void uploadFiless(final File[] file, final String fileKey,  final String RequestURL, final List<Map<String,String>> paramList, final StringCallback callback)
    {

        // Same checks as the Map-based File overload. Only the parameter form and the send method
        // differ.
        if (file == null || file.length==0) {
            return;
        }

        for (int i = 0; i < file.length; i++) {      //判断文件不存在的时候，返回错误信息
            if((file[i] == null || !file[i].exists()) && onUploadMoreProcessListener != null)
                onUploadMoreProcessListener.onUploadFail(UPLOAD_FILE_NOT_EXISTS_CODE,null,"上传的文件不能为空");
        }

        for (int i = 0; i < file.length; i++) {
            if (file[i] == null || !file[i].exists()) {
                sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
                return;
            }
        }

        new Thread(new Runnable()   //开启线程上传文件
        {
            @Override
            public void run()
            {
                List<File> fileList = new ArrayList<File>();

                for (int i = 0; i < file.length; i++) {
                    fileList.add(file[i]);
                }
                // Sends through posts, so the whole parameter list travels as one JSON field.
                posts(RequestURL, callback,fileList,paramList,"http_tag");
            }
        }).start();

    }
    public static  void posts(String url, StringCallback callback, List<File> fileList, List<Map<String,String>> paramList, String TAG) {

        // Each map becomes one JSON object. For example, a list with {a=1} is sent as
        // data=[{"a":"1"}].
        JSONArray array=new JSONArray(paramList);
        PostFormBuilder fileBuilder = OkHttpUtils.post()
                .url(url)
                .addParams("data",array.toString())
                .tag(TAG);

        if (fileList != null && fileList.size() > 0) {
            for (File file : fileList) {
                // Every file goes under the form field "file", with its own file name. The fileKey
                // argument given to the callers does not reach this point.
                fileBuilder.addFile("file", file.getName(), file);
            }
        }
        fileBuilder.build().execute(callback);
    }
    /**
     * Each entry of the map becomes its own form field, unlike posts.
     */
    public static void post(String url, StringCallback callback, List<File> fileList,Map<String,String> param, String TAG) {
            PostFormBuilder fileBuilder = OkHttpUtils.post()
                    .url(url)
                    .params(param)
                    .tag(TAG);

            if (fileList != null && fileList.size() > 0) {
                for (File file : fileList) {
                    fileBuilder.addFile("file", file.getName(), file);
                }
            }
            fileBuilder.build().execute(callback);
        }

    /**
     * Reaches only the single-file listener. With no listener set, the message is dropped.
     */
    private void sendMessage(int responseCode, String responseMessage) {
        if (onUploadProcessListener != null) {
            onUploadProcessListener.onUploadDone(responseCode, responseMessage);
        }
    }
    private void sendMoreMessage(int responseCode, ArrayList<String> responseMessage) {
        if (onUploadMoreProcessListener != null) {
            onUploadMoreProcessListener.onUploadDone(responseCode, responseMessage);
        }
    }

    public interface OnUploadProcessListener {
        /**
         * 上传响应
         *
         * @param responseCode
         * @param message
         */
        public void onUploadDone(int responseCode, String message);
        /**
         * 上传进度
         *
         * @param uploadSize
         */
        public void onUploadProcess(int uploadSize);
        /**
         * 准备上传
         *
         * @param fileSize
         */
        public void initUpload(int fileSize);

    }
    /**
     * 多文件上传监听器
     */
    public interface OnUploadMoreProcessListener {
        /**
         * 上传响应
         * @param responseCode
         * @param list 多文件
         */
        public void onUploadDone(int responseCode, List<String> list);
        /**
         * 上传进度
         * @param uploadSize
         */
        public void onUploadProcess(int uploadSize);
        /**
         * 准备上传
         * @param fileSize
         */
        public void initUpload(int fileSize);
        /**
         * 个别文件上传失败
         * @param responseCode
         * @param list
         * @param message
         */
        public void onUploadFail(int responseCode, List<String> list, String message);

    }
    private OnUploadProcessListener onUploadProcessListener;
    private OnUploadMoreProcessListener onUploadMoreProcessListener;

    public void setOnUploadProcessListener(
            OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }
    public void setOnUploadMoreProcessListener(OnUploadMoreProcessListener onUploadMoreProcessListener) {
        this.onUploadMoreProcessListener = onUploadMoreProcessListener;
    }
    public int getReadTimeOut() {
        return readTimeOut;
    }
    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }
    public int getConnectTimeout() {
        return connectTimeout;
    }
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
    public static int getRequestTime() {
        return requestTime;
    }

    /**
     * 压缩文件
     * @param path
     * @param fileName
     * @return
     */

    private File bitmapToFile(String path, String fileName) {
        // Compressed images go under an "image" folder in the app's private files directory, which
        // is created on first use. The path returned by ImageUtils is what gets uploaded.
        File filesDir = new File(BaseApplication.getInstance().getFilesDir(), "/image");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        String newPath = filesDir.getAbsolutePath() + File.separator + fileName;
        return ImageUtils.compressImage(path, newPath, 100, 800);
    }
}
