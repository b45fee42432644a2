package stubserver;

/** Lets the bookings list tests hold up or break the replacement server's plan list. */
public class PlanListData {

    /** The lock every service route takes: requests wait while a test holds it. */
    public static Object routes(ReplacementServer server) {
        return server.store;
    }

    /** While broken, a plan without a date makes the plan list route answer HTTP 500. */
    public static void breakPlanList(ReplacementServer server, boolean broken) {
        synchronized (server.store) {
            if (broken) {
                server.store.plans.put(0, new Store.Plan());
            } else {
                server.store.plans.remove(0);
            }
        }
    }
}
