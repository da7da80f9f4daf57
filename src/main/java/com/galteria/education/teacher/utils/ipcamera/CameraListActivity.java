/*
 * Shows the current user's cameras, fetched from a web service, and opens a P2P link to the camera
 * that is tapped, then starts live playback. onCreate binds the views, sets the click listener,
 * creates the adapter and requests the list, then registers itself with BridgeService so native
 * callbacks arrive here. A tap stores the row index in position, and a background thread copies
 * that row's uid, key and password into SystemValue before calling NativeCaller.StartPPPP. Status
 * callbacks are posted to PPPPMsgHandler, which updates the dialog and tag and, on status 2,
 * launches PlayActivity. onDestroy frees the native layer, stops the link for the row at position
 * and stops BridgeService.
 */
package com.galteria.education.teacher.utils.ipcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.VideoCarmera;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.ipcamera.utils.SystemValue;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import vstc2.nativecaller.NativeCaller;

public class CameraListActivity extends BaseActivity implements
        BridgeService.AddCameraInterface, BridgeService.IpcamClientInterface,
        BridgeService.CallBackMessageInterface {


    /**
     * Bundle keys shared by BSMsgNotifyData, which packs each callback, and PPPPMsgHandler, which
     * unpacks it, so both sides must use these same constants.
     */
    private static final String STR_DID = "did";
    private static final String STR_MSG_PARAM = "msgparam";
    /**
     * Created in initData and reads videoList directly, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    CameraListAdapter adapter;
    @Bind(R.id.add_camera2_listview)
    protected ListView listView;
    @Bind(R.id.sv_no_content)
    protected LinearLayout layout;
    /**
     * 点击的设备索引
     */
    int position;
    private int length;
    private Bitmap mBmp;
    /**
     * Link state written by PPPPMsgHandler: 2 while connecting or after status 1, 1 briefly on
     * connect, and 0 after a failure or once playback has been launched. startCameraPPPP reads it
     * to decide whether to close the dialog.
     */
    private int tag;
    private int option = 0xffff;
    private WifiManager manager = null;
    /**
     * Rows shown by the list. position indexes into it for clicks, thumbnails, connection and
     * onDestroy, so it must stay in step with what the adapter shows.
     */
    private List<VideoCarmera> videoList = new ArrayList<VideoCarmera>();
    /**
     * Created once in onCreate with action "drop". BSMsgNotifyData reuses it for every type-0
     * callback and overwrites the ifdrop extra each time.
     */
    private Intent intentbrod = null;
    public int nVideoWidths = 0;
    public int nVideoHeights = 0;
    private boolean isTakepic = false;
    public boolean isH264 = false;
    /**
     * Built during activity construction on the main thread, so its messages run there, and
     * dialogs and toasts can be driven from callbacks that BSMsgNotifyData receives on other
     * threads.
     */
    private Handler PPPPMsgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Bundle bd = msg.getData();
            int msgParam = bd.getInt(STR_MSG_PARAM);
            int msgType = msg.what;

            Log.i("aaa", "====" + msgType + "--msgParam:" + msgParam);

            String did = bd.getString(STR_DID);
            // msg.what is the callback type, and only type 0 is handled; any other type passes
            // through with no effect.
            switch (msgType) {
                // P2P 连接状态通知，msgParam 为状态码
                case 0:

                    // For param 2, traced: the dialog closes, get_status.cgi is sent with the
                    // stored password and tag becomes 1. actionVedio then opens PlayActivity and
                    // resets tag to 0, and after this switch PPPPGetSystemParams is requested.
                    switch (msgParam) {
                        case 0:
                            int resid = R.string.pppp_status_connecting;
                            showLoadingDialog(resid);
                            tag = 2;
                            break;
                        case 1:
                            dismissLoadingDialog();
                            tag = 2;
                            break;
                        case 2:
                            dismissLoadingDialog();
                            String cmd = "get_status.cgi" + "?" + "loginuse=admin&loginpas="
                                    + SystemValue.devicePass + "&user=admin&pwd="
                                    + SystemValue.devicePass;
                            NativeCaller.TransferMessage(did, cmd, 1);
                            tag = 1;
                            actionVedio();
                            break;
                        case 3:
                            dismissLoadingDialog();
                            // Params 3, 4 and 5 show the same offline toast and reset tag to 0.
                            showCustomToast("不在线");
                            tag = 0;
                            break;
                        case 4:
                            dismissLoadingDialog();
                            showCustomToast("不在线");
                            tag = 0;
                            break;
                        case 5:
                            dismissLoadingDialog();
                            showCustomToast("不在线");
                            tag = 0;
                            break;
                        case 6:
                            dismissLoadingDialog();
                            tag = 0;
                            break;
                        case 7:
                            dismissLoadingDialog();
                            tag = 0;
                            break;
                        case 8:
                            dismissLoadingDialog();
                            tag = 0;
                            break;
                        default:
                            dismissLoadingDialog();
                            break;
                    }

                    if (msgParam == 2) {
                        NativeCaller.PPPPGetSystemParams(did, 4);
                    }
                    // Params 3, 5, 6, 7 and 8 end the link to did; param 4 is not in this list.
                    if (msgParam == 3
                            || msgParam == 5
                            || msgParam == 6
                            || msgParam == 7
                            || msgParam == 8) {
                        NativeCaller.StopPPPP(did);
                    }
                    break;
            }
        }
    };

    /**
     * Launches playback with the tapped row's name as devName. position must be a valid index into
     * videoList, or get throws. tag is reset to 0 after the launch.
     */
    public void actionVedio(){
        Intent intent = new Intent(this, PlayActivity.class);
        intent.putExtra("devName", videoList.get(position).getName());
        startActivity(intent);
        tag = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_camera2);
        //获取布局注解实例
        ButterKnife.bind(this);

        setListener();
        initData();
        // Registering routes BridgeService callbacks, such as BSMsgNotifyData and
        // CallBackGetStatus, to this instance.
        BridgeService.setAddCameraInterface(this);
        BridgeService.setCallBackMessage(this);
        BridgeService.setIpcamClientInterface(this);
        intentbrod = new Intent("drop");
    }

    @Override
    protected void initData() {
        adapter = new CameraListAdapter();
        listView.setAdapter(adapter);
        // The list is requested once here; rows appear only when onFindCameraListener loads the
        // reply.
        findCamera();
    }

    public void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before link so that StartPPPPThread reads the tapped row.
                CameraListActivity.this.position = position;
                link();
            }
        });
    }

    /**
     * Runs off the UI thread because startCameraPPPP sleeps and calls native code. Any exception,
     * such as an index outside videoList, only closes the loading dialog.
     */
    class StartPPPPThread implements Runnable {
        @Override
        public void run() {
            try {
                // SystemValue's static fields hold the active device's credentials. PPPPMsgHandler
                // later reads devicePass for the get_status command, so they must be set before
                // StartPPPP is called.
                SystemValue.deviceId = videoList.get(position).getUid();
                SystemValue.deviceName = videoList.get(position).getKey();
                SystemValue.devicePass = videoList.get(position).getPwd();
                startCameraPPPP();
                dismissLoadingDialog();
            } catch (Exception e) {
                dismissLoadingDialog();
            }
        }
    }

    public void link() {
        // Each tap starts a new thread, and an earlier thread is not stopped.
        new Thread(new StartPPPPThread()).start();
    }

    private void startCameraPPPP() {
        try {
            // Waits 100 ms before starting the link; an interrupt is ignored and the call goes
            // ahead.
            Thread.sleep(100);
        } catch (Exception e) {
        }
        // The return value is only logged. Whether the link succeeds is reported later through
        // BSMsgNotifyData.
        int result = NativeCaller.StartPPPP(SystemValue.deviceId, SystemValue.deviceName,
                SystemValue.devicePass, 1, "");
        Log.i("iphuangljksd", "result:" + result);
        // With tag 0, no connect or playback step has set a state, so the dialog is closed here as
        // well.
        if (tag == 0)
            dismissLoadingDialog();
    }

    /**
     * Handles the findVideoList reply. The dialog always closes first; states -1 and 0 show a
     * network-failure toast, 1 parses the JSON, and any other state does nothing more.
     */
    private BaseWebservice.OnCallbackListener onFindCameraListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object result, int state) {
            dismissLoadingDialog();
            switch ((state)) {
                case -1:
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try {
                        // Both a null result and the literal text "null" are skipped without any
                        // message.
                        if (result != null && !result.equals("null")) {
                            Log.e("jsonData", result.toString());
                            JSONObject jo = new JSONObject(result.toString());
                            // The TypeToken captures List<VideoCarmera> so
                            // WebserviceTools.getBeanList can build typed rows from the JSON.
                            Type typeOfDest = new TypeToken<List<VideoCarmera>>() {
                            }.getType();
                            Result<VideoCarmera> videoCarmeraInfo = WebserviceTools.getBeanList(jo,
                                    typeOfDest, false);
                            if (videoCarmeraInfo.isSuccess()) {
                                if (!Tools.isEmpty(videoList)) {
                                    videoList.clear();
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                                // This local list shadows the field; loadVideoData copies it into
                                // the field.
                                ArrayList<VideoCarmera> videoList = videoCarmeraInfo
                                        .getData();
                                // An empty reply shows the no-content layout. Otherwise the native
                                // layer is initialised once rows exist, before any tap can reach
                                // StartPPPP.
                                if (videoList.size() == 0 || Tools.isEmpty(videoList)) {
                                    layout.setVisibility(View.VISIBLE);
                                } else {
                                    NativeCaller.Init();
                                }
                                loadVideoData(videoList);
                            } else {
                                // Shows the server's message when it has one, and a generic error
                                // otherwise.
                                if (Tools.isEmpty(videoCarmeraInfo.getMessage())) {
                                    showCustomToast("加载摄像头信息出错，请稍后再试");
                                } else {
                                    showCustomToast(videoCarmeraInfo.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showCustomToast("加载摄像头信息出错，请稍后再试");
                        // Any parse failure shows the generic toast and the no-content layout.
                        layout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void findCamera() {
        // Sends the logged-in user's id as a string, so Session.getUser() must return a user at
        // this point.
        requestWebService("VideoServiceImpl", "findVideoList",
                new Object[]{Session.getUser().getUserId() + ""}, onFindCameraListener);
    }

    /**
     * Appends rather than replaces, so calling it again without clearing videoList duplicates the
     * rows.
     */
    public void loadVideoData(List<VideoCarmera> list) {
        videoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so click handling must use the
     * position into videoList.
     */
    protected class CameraListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // 每次都重新创建视图，不复用 convertView
            if (holder == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.camera_list_item,
                        null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.devName.setText(videoList.get(position).getName());

            // The thumbnail is read from storage on every getView call. When no file decodes, the
            // image from the item layout stays as it is.
            Bitmap bitmap = getBitmap(position);
            if (bitmap != null) {
                holder.iv.setImageBitmap(bitmap);
            }
            return convertView;
        }

        class ViewHolder {
            TextView devName;
            ImageView iv;

            public ViewHolder(View view) {
                devName = (TextView) view.findViewById(R.id.camera_list_item_DevName);
                iv = (ImageView) view.findViewById(R.id.camera_list_item_iv);
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void callBackSearchResultData(int cameraType, String strMac, String strName,
                                         String strDeviceID, String strIpAddr, int port) {

    }

    /**
     * Looks for <uid>.jpg under ipcameracao/takepic on external storage. Returns null when storage
     * is not mounted, when the file is missing, or when decoding yields nothing; an IOException is
     * logged and also gives null.
     */
    public Bitmap getBitmap(int position) {
        Bitmap bitmap = null;
        // 首先判断是否有SD卡
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 目录地址
            File dirsFile = new File(Environment.getExternalStorageDirectory(),
                    "ipcameracao/takepic");
            File file = new File(dirsFile, videoList.get(position).getUid() + ".jpg");
            if (file.exists()) {
                try {
                    InputStream in = new FileInputStream(file);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // finally closes the stream even if decoding throws.
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    @Override
    public void CallBackGetStatus(String did, String resultPbuf, int cmd) {
        if (cmd == 24577) {
            String _oem_id = spitValue(resultPbuf, "upnp_status=");
            int i_oem_id = Integer.parseInt(_oem_id);
            int type14 = (i_oem_id >> 16) & 1;
            if (i_oem_id == 0x7fffffff) {
                type14 = 0;
            }
        }
    }

    /**
     * Splits on ';', trims each entry, drops a leading "var ", and returns the text after the
     * first '=' of the first entry that starts with tag, or "-1" if none does. Example: "var a=1;
     * var upnp_status=3;" with tag "upnp_status=" gives "3".
     */
    private String spitValue(String name, String tag) {
        String strs[] = name.split(";");
        String s = "-1";
        for (int i = 0; i < strs.length; i++) {
            String str1 = strs[i].trim();
            if (str1.startsWith("var ")) {
                str1 = str1.substring(4, str1.length());
            }
            if (str1.startsWith(tag)) {
                s = str1.substring(str1.indexOf("=") + 1);
                break;
            }
        }
        return s;
    }


    @Override
    public void BSMsgNotifyData(String did, int type, int param) {
        Bundle bd = new Bundle();
        // obtainMessage takes a pooled Message already targeted at PPPPMsgHandler. Sending it
        // moves the work to the main thread.
        Message msg = PPPPMsgHandler.obtainMessage();
        msg.what = type;
        bd.putInt(STR_MSG_PARAM, param);
        bd.putString(STR_DID, did);
        msg.setData(bd);
        Log.e("BSMsgNotifyData", "type=" + type);
        PPPPMsgHandler.sendMessage(msg);
        // Type 0 also broadcasts param as ifdrop on the "drop" action, for any receiver registered
        // for that action.
        if (type == 0) {

            intentbrod.putExtra("ifdrop", param);
            sendBroadcast(intentbrod);
        }
    }

    @Override
    public void BSSnapshotNotify(String did, byte[] bImage, int len) {
        // The snapshot bytes are only logged and nothing is saved, so getBitmap shows only files
        // that already exist.
        Log.i("ip", "BSSnapshotNotify---len" + len);
    }

    @Override
    public void callBackUserParams(String did, String user1, String pwd1, String user2,
                                   String pwd2, String user3, String pwd3) {

    }

    @Override
    public void CameraStatus(String did, int status) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeCaller.Free();
        // Only the link for the row at position is stopped; position stays 0 if no row was tapped.
        if (videoList.size() != 0) {
            String strDID = videoList.get(position).getUid();
            NativeCaller.StopPPPP(strDID);
            NativeCaller.StopPPPPLivestream(strDID);
        }
        Intent intent = new Intent();
        intent.setClass(this, BridgeService.class);
        // Stops the BridgeService that this activity registered with in onCreate.
        stopService(intent);
        tag = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
