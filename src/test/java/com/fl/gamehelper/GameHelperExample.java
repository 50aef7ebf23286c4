/*
 * Starts a game activity that stores its player's info on a UserAccountManager and calls
 * quicklogin against the stub server. The run waits up to 10 seconds for acquireUserInfo or
 * errorToExit, then prints the actions the server recorded. A static latch links the activity's
 * callbacks to the test thread, and the server is stopped in finally whether or not an answer
 * came.
 */
package com.fl.gamehelper;

import android.app.Activity;
import android.os.Bundle;

import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.service.UserAccountCallback;
import com.fl.gamehelper.service.UserAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The game's part for the game-helper SDK: a game activity stores its player's info and logs in
 * with a quick (guest) login against the stand-in game server, and prints what the SDK gave back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHelperExample {

    /**
     * Static, so the Robolectric-built activity and the test share it. A count of 1 lets whichever
     * callback comes first release the wait.
     */
    static final CountDownLatch done = new CountDownLatch(1);

    public static class GameActivity extends Activity implements UserAccountCallback {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The activity serves as both the context and the callback for the manager.
            UserAccountManager manager = new UserAccountManager(this, this);
            manager.updateGameInfo("guid-1", "player-1", "Hero", "server-1", "12", "1.0");
            manager.quicklogin();
        }

        @Override
        public void acquireUserInfo(UserInfo info, boolean isLogin) {
            System.out.println("acquireUserInfo: isLogin=" + isLogin + " uuid=" + info.getmUUid()
                    + " username=\"" + info.getmUserName() + "\" accountType=" + info.getmAccountType()
                    + " sign=" + info.getmSign() + " timestamp=" + info.getmTimeStamp());
            done.countDown();
        }

        @Override
        public void errorToExit() {
            System.out.println("errorToExit");
            done.countDown();
        }
    }

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer();
        System.out.println("stand-in server at " + server.start());
        try {
            Robolectric.buildActivity(GameActivity.class).setup();
            // A timeout is printed rather than failed, so the recorded actions are still shown.
            if (!done.await(10, TimeUnit.SECONDS)) {
                System.out.println("no answer");
            }
            System.out.println("server got: " + server.flGame.actions);
        } finally {
            server.stop();
        }
    }
}
