/*
 * Part of the stand-in backend (see StandInServer): the Classes tab's operations (students, class albums, class space, class notices, lessons, homework). Its seed rows are in data/classes.json.
 */
package standin;

public class ClassesApi {

    private final StandInServer server;
    private final Store store;

    public ClassesApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
    }
}
