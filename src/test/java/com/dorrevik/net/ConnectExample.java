package com.dorrevik.net;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ConnectHandler;
import stubserver.StubServer;

/**
 * The game's part for the connect SDK (com.dorrevik): logs a player in through the login dialog (the
 * stand-in server's page redirects back to the game), then asks for the member's info, and prints what
 * the listener got each time.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectExample {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer();
        System.out.println("connect server stand-in: " + server.start());
        ConnectHandler.addApp("5001", "k3y");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dorrevik dorrevik = new Dorrevik("m1", "5001", "3", "k3y");
        ConnectDorrevikTest.Recorder listener = new ConnectDorrevikTest.Recorder();

        String event = ConnectDorrevikTest.login(dorrevik, activity, listener, "player1");
        System.out.println("login dialog: " + event + " " + listener.values);

        dorrevik.getInfo(activity, listener);
        event = listener.await();
        System.out.println("getInfo: " + event + " " + (listener.error != null ? listener.error : listener.values));
        server.stop();
    }
}
