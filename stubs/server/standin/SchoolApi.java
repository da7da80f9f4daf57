/*
 * Part of the stand-in backend (see StandInServer): the School tab's operations (school info, albums and photos, food, news, teacher notices, the principal's mailbox). Its seed rows are in data/school.json.
 */
package standin;

public class SchoolApi {

    private final StandInServer server;
    private final Store store;

    public SchoolApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
    }
}
