package stubserver;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in server before each test and stops it after. The SDKs make each request on a
 * plain worker thread that posts its reply to the main looper: after the test, the ones still
 * running are joined before Robolectric resets the looper, so that no reply of one test lands in
 * the next.
 */
public class StubServerRule extends ExternalResource {
    public StubServer server;
    /** The server's base URL, as "sdk.server" holds it. */
    public String base;

    @Override
    protected void before() throws Throwable {
        server = new StubServer();
        base = server.start();
    }

    @Override
    protected void after() {
        server.stop();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != Thread.currentThread() && thread.getName().matches("Thread-\\d+")) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
