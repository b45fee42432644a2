package stubserver;

/** Changes the replacement server's notices, and holds its requests, from a test. */
public class NoticeData {

    /** Adds count notices of the area, newer than every other, titled title + number. */
    public static void add(ReplacementServer server, String area, String title, int count) {
        synchronized (server.store) {
            for (int i = 0; i < count; i++) {
                Store.Notice n = new Store.Notice();
                n.id = "" + (server.store.notices.size() + 1);
                n.area = area;
                n.kind = "2";
                n.title = title + i;
                n.time = System.currentTimeMillis() + server.store.notices.size();
                n.area_name = server.store.areas.get(area).area_name;
                server.store.notices.add(n);
            }
        }
    }

    /** The lock every service route takes: while a test holds it, requests wait. */
    public static Object lock(ReplacementServer server) {
        return server.store;
    }
}
