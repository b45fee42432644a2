/*
 * Lets tests change a ReplacementServer's store in place: adding feedback, notices and comments,
 * blanking pictures, dropping course and place lists, and switching on entries that make routes
 * fail. Every helper synchronizes on the store object itself, the same object lock() returns, so a
 * test holding that monitor also keeps these helpers waiting. The switches failing and
 * breakPlanList change nothing until called with true, and only the matching call with false
 * removes what true put in.
 */
package stubserver;

/** Test-side changes to the replacement server's data, and its lock. */
public final class ServerData {

    private ServerData() {
    }

    /** Adds a feedback, sent at the given time by the student of the first one. */
    public static void addFeedback(ReplacementServer server, String title, long time) {
        synchronized (server.store) {
            // The student comes from whichever feedback the store's map iterates first, so at
            // least one feedback must already exist or next() throws NoSuchElementException. The
            // title fills two arguments.
            server.store.addFeedback(server.store.feedbacks.values().iterator().next().student, title, title, time);
        }
    }

    /** Adds count notices of the area, newer than every other, titled title + number. */
    public static void addNotices(ReplacementServer server, String area, String title, int count) {
        synchronized (server.store) {
            for (int i = 0; i < count; i++) {
                Store.Notice n = new Store.Notice();
                // Ids count on from the list size, so with 5 notices a count of 2 adds "6" and
                // then "7".
                n.id = "" + (server.store.notices.size() + 1);
                n.area = area;
                n.kind = "2";
                n.title = title + i;
                // Because the size grows by one each pass, the added offset rises too: with 5
                // notices the times are now+5 and then now+6, so later notices in one call are
                // newer.
                n.time = System.currentTimeMillis() + server.store.notices.size();
                // Reads the area's name from the store, so area has to be one the store already
                // holds.
                n.area_name = server.store.areas.get(area).area_name;
                server.store.notices.add(n);
            }
        }
    }

    /** The lock every service route takes: while a test holds it, requests wait. */
    public static Object lock(ReplacementServer server) {
        // Returns the store itself, not a separate lock object, so synchronizing on it excludes
        // every helper in this class as well.
        return server.store;
    }

    /** While broken, a plan without a date makes the plan list route answer HTTP 500. */
    public static void breakPlanList(ReplacementServer server, boolean broken) {
        synchronized (server.store) {
            if (broken) {
                // Both directions use key 0 of the plans map, so false removes whatever sits at
                // key 0. The Plan is built with no fields set.
                server.store.plans.put(0, new Store.Plan());
            } else {
                server.store.plans.remove(0);
            }
        }
    }

    /** Gives the school an empty picture address and no rating. */
    public static void unrated(ReplacementServer server, int schoolId) {
        synchronized (server.store) {
            server.store.schools.get(schoolId).imgUrl = "";
            server.store.schools.get(schoolId).highRate = 0;
        }
    }

    /** Gives every coach an empty photo address. */
    public static void noCoachPhotos(ReplacementServer server) {
        synchronized (server.store) {
            // Changes the coach objects in place; nothing is copied or replaced in the map.
            for (Store.Coach c : server.store.coaches.values()) {
                c.pic = "";
            }
        }
    }

    /** Takes the school's courses and places away, so those lists come back as null. */
    public static void noCoursesOrPlaces(ReplacementServer server, int schoolId) {
        synchronized (server.store) {
            // schoolId must be a key of schools, or get finds nothing and the field write fails.
            server.store.schools.get(schoolId).courses = null;
            server.store.schools.get(schoolId).places = null;
        }
    }

    /** Adds that many good comments on the school, newer than the seeded ones. */
    public static void addComments(ReplacementServer server, int schoolId, int count) {
        synchronized (server.store) {
            for (int i = 0; i < count; i++) {
                Store.Comment c = new Store.Comment();
                c.schoolId = schoolId;
                // Adding i to the clock gives each comment of one call a distinct, rising time.
                // createTime stays the same fixed text for all of them.
                c.time = System.currentTimeMillis() + i;
                c.studentName = "新学员" + i;
                c.createTime = "2099-01-01 08:00";
                c.evaluate = "好评";
                c.totalScore = 5;
                c.commentary = "新评价" + i;
                server.store.comments.add(c);
            }
        }
    }

    /** While on, the school, notice and comment lists answer HTTP 500, as a failing server would. */
    public static void failing(ReplacementServer server, boolean on) {
        synchronized (server.store) {
            if (on) {
                // These are null entries, not removed data: key 0 in schools and one null element
                // in each list. remove(null) takes out a single null per call, so two calls of
                // failing(true) need two calls of failing(false).
                server.store.schools.put(0, null);
                server.store.comments.add(null);
                server.store.notices.add(null);
            } else {
                server.store.schools.remove(0);
                server.store.comments.remove(null);
                server.store.notices.remove(null);
            }
        }
    }
}
