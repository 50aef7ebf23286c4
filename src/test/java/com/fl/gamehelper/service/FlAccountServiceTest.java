/*
 * Tests UserAccountManager and CountService against the stub game server that StubServerRule
 * supplies for each test, checking the callback results, the stored account data and the list of
 * actions the server recorded. The callback turns every result into a Got and adds it to a
 * blocking queue. next() takes them one by one from the test thread, waiting up to 10 seconds for
 * each. setUp clears the static UserData.mInfoUtil and takes the application, server and game
 * objects that each test uses.
 */
package com.fl.gamehelper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.ToolBarSet;
import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.UserInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.FlGameServer;
import stubserver.StubServerRule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FlAccountServiceTest {

    /** What the game's callback got: the user info, or null for errorToExit. */
    static class Got {
        final UserInfo info;
        /**
         * False for errorToExit and for the logout report, true after a login.
         */
        final boolean isLogin;

        Got(UserInfo info, boolean isLogin) {
            this.info = info;
            this.isLogin = isLogin;
        }
    }

    /**
     * The manager may report from another thread, so the blocking queue lets the test thread wait
     * for each callback in the order the callbacks arrived.
     */
    private final LinkedBlockingQueue<Got> got = new LinkedBlockingQueue<>();
    private final UserAccountCallback callback = new UserAccountCallback() {
        @Override
        public void acquireUserInfo(UserInfo info, boolean isLogin) {
            got.add(new Got(info, isLogin));
        }

        @Override
        public void errorToExit() {
            got.add(new Got(null, false));
        }
    };

    private Application app;
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private StubServer server;
    private FlGameServer game;

    @Before
    public void setUp() throws Exception {
        // A static field keeps its value across tests in the same JVM, so it is cleared before
        // each test.
        UserData.mInfoUtil = null;
        app = RuntimeEnvironment.getApplication();
        server = stub.server;
        game = server.flGame;
    }

    private Got next() throws InterruptedException {
        // poll returns null after 10 seconds, and the test then fails with "no callback" rather
        // than a NullPointerException on the next line.
        Got next = got.poll(10, TimeUnit.SECONDS);
        assertTrue("no callback", next != null);
        return next;
    }

    @Test
    public void quickLoginActivatesTheDeviceAndLogsItsGuestIn() throws Exception {
        // With the invitation module off, the toolbar settings read below must report the invite
        // switch as off.
        game.modules.put("invitation", "off");
        new UserAccountManager(app, callback).quicklogin();

        Got first = next();
        assertTrue(first.isLogin);
        // The first quicklogin activated the device, so the server holds one device, whose uid
        // must equal the uid stored on the phone.
        FlGameServer.Device device = game.devices.values().iterator().next();
        assertEquals(device.uid, ServiceInfo.getUid(app));
        assertEquals(device.quickUuid, first.info.getmUUid());
        assertEquals(game.accounts.get(device.quickUuid).sign, first.info.getmSign());
        ToolBarSet toolBar = new ToolBarSet();
        toolBar.initDate(app);
        assertFalse(toolBar.isInviteFriendSwitch());
        assertTrue(toolBar.isAccountSwitch());

        // The stored uid is used again: no second user/active, the same guest.
        new UserAccountManager(app, callback).quicklogin();
        assertEquals(device.quickUuid, next().info.getmUUid());
        // Only the first run sends user/active; each quicklogin is followed by user/initialize,
        // which gives five actions in all.
        assertEquals(Arrays.asList("user/active", "user/quicklogin", "user/initialize", "user/quicklogin",
                "user/initialize"), game.actions);
    }

    @Test
    public void protocolAndNetworkErrorsEndInErrorToExit() throws Exception {
        // A uid the server never gave: user/quicklogin answers code 1.
        ServiceInfo.getShareUserPreferences(app).edit().putString("uid", "unknown").commit();
        new UserAccountManager(app, callback).quicklogin();
        assertNull(next().info);

        // The server gone, still at the address the setting names.
        String base = System.getProperty("sdk.server");
        server.stop();
        System.setProperty("sdk.server", base);
        new UserAccountManager(app, callback).quicklogin();
        assertNull(next().info);
    }

    @Test
    public void gameUserLoginSendsTheGamesGuid() throws Exception {
        UserAccountManager manager = new UserAccountManager(app, callback);
        GameInfo info = new GameInfo(app);
        info.setmGuid("player-7");
        manager.gameUserLogin(info);
        Got first = next();
        assertTrue(first.isLogin);
        // A fresh GameInfo reads the guid back, so gameUserLogin also stored it.
        assertEquals("player-7", new GameInfo(app).getmGuid());

        // The same guid maps to the same account, while "player-8" gets a new one; each call sends
        // user/convert and then user/initialize.
        manager.gameUserLogin(info);
        assertEquals(first.info.getmUUid(), next().info.getmUUid());
        info.setmGuid("player-8");
        manager.gameUserLogin(info);
        assertNotEquals(first.info.getmUUid(), next().info.getmUUid());
        assertEquals(Arrays.asList("user/active", "user/convert", "user/initialize", "user/convert",
                "user/initialize", "user/convert", "user/initialize"), game.actions);
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheStoredAccount() throws Exception {
        UserAccountManager manager = new UserAccountManager(app, callback);
        manager.quicklogin();
        String uuid = next().info.getmUUid();

        // loggout is called with null, and the result still comes through the callback with
        // isLogin false.
        manager.loggout(null);
        Got out = next();
        assertFalse(out.isLogin);
        // The sign is emptied in three places: the callback's info, the server's account and the
        // stored UserInfo; the stored uuid becomes null.
        assertEquals("", out.info.getmSign());
        assertEquals("", game.accounts.get(uuid).sign);
        assertNull(UserData.getUuid(app));
        assertEquals("", UserInfo.getUserInfo(app).getmSign());
    }

    @Test
    public void updateGameInfoStoresBothForms() {
        // A null callback is enough here, since the test waits for no report from updateGameInfo.
        UserAccountManager manager = new UserAccountManager(app, null);
        manager.updateGameInfo("g1", "p1", "nick", "s1", "9", "1.0");
        GameInfo stored = new GameInfo(app);
        assertEquals(Arrays.asList("g1", "p1", "nick", "s1", "9"), Arrays.asList(stored.getmGuid(),
                stored.getmPlayerId(), stored.getmNickName(), stored.getmServerId(), stored.getmLevel()));
        // The app id is not one of the arguments, yet it is stored as "1001".
        assertEquals("1001", stored.getmAppId());

        stored.setmNickName("other");
        // The GameInfo overload writes an edited object back, and a fresh read shows the new
        // nickname.
        manager.updateGameInfo(stored);
        assertEquals("other", new GameInfo(app).getmNickName());
    }

    @Test
    public void countServiceActivatesThenSendsTheLoginAndStops() throws Exception {
        // Under Robolectric startService only records the intent; buildService then creates the
        // service with that intent and runs onStartCommand.
        app.startService(new Intent(app, CountService.class));
        Intent started = shadowOf(app).getNextStartedService();
        CountService service = Robolectric.buildService(CountService.class, started).create().startCommand(0, 1).get();

        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms, for up to 10 seconds, until the service's background work has sent
        // two requests.
        while (game.actions.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The extra 200 ms gives any third request time to arrive before the exact list is
        // compared.
        Thread.sleep(200);
        assertEquals(Arrays.asList("user/active", "user/minilogin"), game.actions);
        assertEquals(game.devices.keySet().iterator().next(), ServiceInfo.getUid(app));
        // The service must have called stopSelf after sending its login.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
