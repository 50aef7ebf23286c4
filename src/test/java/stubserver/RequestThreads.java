package stubserver;

/**
 * The SDKs make each request on a plain worker thread that posts its reply to the main looper.
 * A test joins the ones still running before Robolectric resets the looper, so that no reply of
 * one test lands in the next.
 */
public final class RequestThreads {

    public static void join() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != Thread.currentThread() && thread.getName().matches("Thread-\\d+")) {
                thread.join(10000);
            }
        }
    }
}
