/*
 * Stand-in for the VStarcam IP-camera SDK (vstc2.nativecaller, a JNI library, not served here).
 * No camera can be reached from this build: every call that talks to a camera answers with the
 * failure code and no status ever arrives.
 */
package vstc2.nativecaller;

public class NativeCaller {

    /** The SDK's answer to a call that could not reach the camera. */
    private static final int FAILED = -1;

    private NativeCaller() {
    }

    /** Sets up the P2P layer; nothing to set up here. */
    public static void Init() {
    }

    /** Releases the P2P layer; nothing to release here. */
    public static void Free() {
    }

    /** Opens a P2P session to the camera. */
    public static int StartPPPP(String did, String user, String pwd, int enableLanSearch, String server) {
        return FAILED;
    }

    public static int StopPPPP(String did) {
        return FAILED;
    }

    public static int StopPPPPLivestream(String did) {
        return FAILED;
    }

    /** Sends a CGI command over the session. */
    public static int TransferMessage(String did, String msg, int userId) {
        return FAILED;
    }

    public static int PPPPGetSystemParams(String did, int paramType) {
        return FAILED;
    }
}
