package stubserver;

/** Test-side changes to the replacement server's schools and their comments. */
public final class SchoolData {

    private SchoolData() {
    }

    /** Gives the school an empty picture address and no rating. */
    public static void unrated(ReplacementServer server, int schoolId) {
        synchronized (server.store) {
            server.store.schools.get(schoolId).imgUrl = "";
            server.store.schools.get(schoolId).highRate = 0;
        }
    }

    /** Takes the school's courses and places away, so those lists come back as null. */
    public static void noCoursesOrPlaces(ReplacementServer server, int schoolId) {
        synchronized (server.store) {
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

    /** While on, the school list and the comment lists answer HTTP 500, as a failing server would. */
    public static void failing(ReplacementServer server, boolean on) {
        synchronized (server.store) {
            if (on) {
                server.store.schools.put(0, null);
                server.store.comments.add(null);
            } else {
                server.store.schools.remove(0);
                server.store.comments.remove(null);
            }
        }
    }
}
