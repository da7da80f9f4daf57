package com.galteria.education.teacher.utils.ipcamera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The camera SDK's callback end: the native P2P layer reports search results, session events and
 * CGI replies here, and this service hands each one to the screen registered for it. The screens
 * register with the static setters; CameraListActivity stops the service when it closes.
 */
public class BridgeService extends Service {

    private static AddCameraInterface addCameraInterface;
    private static CallBackMessageInterface callBackMessageInterface;
    private static IpcamClientInterface ipcamClientInterface;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void setAddCameraInterface(AddCameraInterface addCameraInterface) {
        BridgeService.addCameraInterface = addCameraInterface;
    }

    public static void setCallBackMessage(CallBackMessageInterface callBackMessageInterface) {
        BridgeService.callBackMessageInterface = callBackMessageInterface;
    }

    public static void setIpcamClientInterface(IpcamClientInterface ipcamClientInterface) {
        BridgeService.ipcamClientInterface = ipcamClientInterface;
    }

    /** A camera found by a LAN search. */
    public void CallBackSearchResultData(int cameraType, String strMac, String strName,
                                         String strDeviceID, String strIpAddr, int port) {
        if (addCameraInterface != null) {
            addCameraInterface.callBackSearchResultData(cameraType, strMac, strName, strDeviceID,
                    strIpAddr, port);
        }
    }

    /** The reply of a CGI command sent with NativeCaller.TransferMessage. */
    public void CallBackGetStatus(String did, String resultPbuf, int cmd) {
        if (callBackMessageInterface != null) {
            callBackMessageInterface.CallBackGetStatus(did, resultPbuf, cmd);
        }
    }

    /** An event of a camera's P2P session: its type and parameter. */
    public void BSMsgNotifyData(String did, int type, int param) {
        if (ipcamClientInterface != null) {
            ipcamClientInterface.BSMsgNotifyData(did, type, param);
        }
    }

    /** A snapshot taken by the camera. */
    public void BSSnapshotNotify(String did, byte[] bImage, int len) {
        if (ipcamClientInterface != null) {
            ipcamClientInterface.BSSnapshotNotify(did, bImage, len);
        }
    }

    /** The camera's user settings. */
    public void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2,
                                   String user3, String pwd3) {
        if (ipcamClientInterface != null) {
            ipcamClientInterface.callBackUserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
        }
    }

    /** The camera's status. */
    public void CameraStatus(String did, int status) {
        if (ipcamClientInterface != null) {
            ipcamClientInterface.CameraStatus(did, status);
        }
    }

    /** Cameras found on the local network. */
    public interface AddCameraInterface {
        void callBackSearchResultData(int cameraType, String strMac, String strName,
                                      String strDeviceID, String strIpAddr, int port);
    }

    /** Events of one camera's P2P session: status, snapshots and its user settings. */
    public interface IpcamClientInterface {
        void BSMsgNotifyData(String did, int type, int param);

        void BSSnapshotNotify(String did, byte[] bImage, int len);

        void callBackUserParams(String did, String user1, String pwd1, String user2, String pwd2,
                                String user3, String pwd3);

        void CameraStatus(String did, int status);
    }

    /** Replies to CGI commands. */
    public interface CallBackMessageInterface {
        void CallBackGetStatus(String did, String resultPbuf, int cmd);
    }
}
