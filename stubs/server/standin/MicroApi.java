/*
 * Part of the stand-in backend (see StandInServer): the Micro-course tab's operations (course lists, filters, upload, removal). Its seed rows are in data/micro.json.
 */
package standin;

public class MicroApi {

    private final StandInServer server;
    private final Store store;

    public MicroApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
    }
}
