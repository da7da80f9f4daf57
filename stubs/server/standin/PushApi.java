/*
 * Part of the stand-in backend (see StandInServer): what the push-opened screens and the update download call (clock records, the SOAP notice and group services, the upload servlet, the update file). Its seed rows are in data/push.json.
 */
package standin;

public class PushApi {

    private final StandInServer server;
    private final Store store;

    public PushApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
    }
}
