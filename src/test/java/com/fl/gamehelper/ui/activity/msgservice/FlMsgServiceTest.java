/*
 * Tests MsgService's heartbeat loop against the stub server, using Robolectric's main looper to
 * stand in for time. The heartbeat's reply arrives as a message on the service's mHandler. Running
 * that message stores counts, which storedAnnouncements reads back through a fresh ToolBarCntTips.
 * setOnTop fakes the ActivityManager's task list so the top activity belongs either to this app or
 * to another package. That decides whether the service sends another heartbeat after each interval
 * or stops itself. Counting game.actions shows how many heartbeats were actually sent.
 */
package com.fl.gamehelper.ui.activity.msgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.fl.gamehelper.base.info.ToolBarCntTips;
import com.fl.gamehelper.base.info.UserData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;

import stubserver.FlGameServer;
import stubserver.StubServerRule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FlMsgServiceTest {

    private Application app;
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private StubServer server;
    private FlGameServer game;

    @Before
    public void setUp() throws Exception {
        UserData.mInfoUtil = null;
        app = RuntimeEnvironment.getApplication();
        server = stub.server;
        game = server.flGame;
    }

    private void setOnTop(boolean onTop) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The top activity's package is the app's own when onTop is true, and "com.other"
        // otherwise.
        task.topActivity = new ComponentName(onTop ? app.getPackageName() : "com.other", "Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Waits for the heartbeat's reply to reach the service's handler, then runs it. */
    private int storedAnnouncements(MsgService service) throws InterruptedException {
        // The reply comes in off the main thread, so this loop waits in real time, up to 10 s, for
        // the message to be queued. On timeout it goes on anyway, and the count assertion then
        // fails.
        long end = System.currentTimeMillis() + 10000;
        while (!service.mHandler.hasMessages(2002) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Runs the queued reply on the main looper, which stores the counts.
        shadowOf(Looper.getMainLooper()).idle();
        ToolBarCntTips tips = new ToolBarCntTips();
        // A fresh ToolBarCntTips reads back only what the service stored.
        tips.initData(app);
        return tips.getAnnouncementCount();
    }

    @Test
    public void heartbeatStoresTheCountsAndPollsWhileTheGameIsOnTop() throws Exception {
        game.addAnnouncement("Welcome");
        game.addAnnouncement("Update");
        setOnTop(true);
        MsgService service = Robolectric.buildService(MsgService.class).create().get();
        assertEquals(2, storedAnnouncements(service));

        game.addAnnouncement("Event");
        // One minute of looper time fires the next heartbeat, and its reply now carries the third
        // announcement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(3, storedAnnouncements(service));
        assertFalse(shadowOf(service).isStoppedBySelf());

        setOnTop(false);
        // Once the game is no longer on top, the next tick stops the service instead of polling.
        // The actions list proves only two heartbeats went out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(Collections.nCopies(2, "message/heartbeat"), game.actions);
    }

    @Test
    public void aReplyWithoutTheIntervalWaitsAMinuteAndDestroyEndsThePolling() throws Exception {
        // A reply without an interval makes the service fall back to a one-minute wait.
        game.heartbeatMinutes = null;
        setOnTop(true);
        ServiceController<MsgService> controller = Robolectric.buildService(MsgService.class).create();
        storedAnnouncements(controller.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // The real-time sleep gives any early heartbeat time to reach the stub before the
        // single-request check.
        Thread.sleep(500);
        assertEquals(Collections.singletonList("message/heartbeat"), game.actions);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        storedAnnouncements(controller.get());
        // Destroyed while the game is on top: the game goes on and no heartbeat follows.
        controller.destroy();
        // Two minutes would cover two more one-minute ticks, yet the count stays at two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(Collections.nCopies(2, "message/heartbeat"), game.actions);
    }
}
