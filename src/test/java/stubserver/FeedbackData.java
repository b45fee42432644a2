package stubserver;

/** Adds feedback to the replacement server's data from a test. */
public class FeedbackData {

    /** Adds a feedback, sent at the given time by the student of the first one. */
    public static void add(ReplacementServer server, String title, long time) {
        synchronized (server.store) {
            server.store.addFeedback(server.store.feedbacks.values().iterator().next().student, title, title, time);
        }
    }
}
