/*
 * Part of the stand-in backend (see StandInServer): the My tab's operations (profile, password, resources, message board, life sketches, evaluations, health records, mother helper, contacts). Its seed rows are in data/mymessage.json.
 */
package standin;

public class MyMessageApi {

    private final StandInServer server;
    private final Store store;

    public MyMessageApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
    }
}
