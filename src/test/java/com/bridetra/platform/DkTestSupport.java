/*
 * Shared helpers for the platform's Robolectric tests. reset() nulls the static, non-final,
 * non-primitive fields of a fixed list of platform classes, so each test starts with fresh
 * singletons; initPlatform() then builds a plain Activity as the game and inits the platform from
 * it. The static game field and the loginCodes list carry state between helpers within a test, so
 * initPlatform must run before string() or any helper that uses game. waitFor and settle pump the
 * main looper, because the platform's replies arrive from a worker thread. view, type and click
 * find widgets by resource name, and startNext launches whatever activity a screen started last.
 */
package com.bridetra.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bridetra.platform.auth.AccountManager;
import com.bridetra.platform.auth.ResultListener;
import com.bridetra.platform.core.OrderInfo;
import com.bridetra.platform.download.DownloadManagerHolder;
import com.bridetra.platform.session.SessionManager;
import com.bridetra.platform.storage.AccountStore;
import com.bridetra.platform.ui.ActivityStack;
import com.bridetra.platform.util.DeviceInfo;
import com.bridetra.platform.util.PreferenceHelper;
import com.bridetra.platform.util.ToastUtil;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Resets the platform's singletons, inits it for a game activity, and drives its screens. */
public class DkTestSupport {
    /**
     * The app id passed to init; the charge tests compare the pay URL and the bridge's answers
     * against it.
     */
    public static final String APP_ID = "app-1";

    /**
     * The activity built by the last initPlatform call; reset() does not clear it, so it keeps the
     * previous test's activity until initPlatform replaces it.
     */
    public static Activity game;
    /** The login codes the game heard. */
    public static final List<Integer> loginCodes = new ArrayList<>();

    /** Fresh singletons, then init as a game does, from its activity. */
    public static Activity initPlatform() throws Exception {
        // reset must come before the activity is built and init runs, or init would meet
        // singletons left over from an earlier test.
        reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The key given here is the client id that the charge tests read back from the pay URL and
        // the bridge.
        DkPlatform.getInstance().init(game, new DkPlatformSettings(DkPlatformSettings.GameCategory.ONLINE_Game,
                APP_ID, "key-1", "secret-1"));
        return game;
    }

    /** Fresh singletons of the platform (they outlive a test). */
    public static void reset() throws Exception {
        // Only these classes are reset; a singleton held in any other class keeps its state from
        // one test to the next.
        for (Class<?> c : new Class<?>[] {DkPlatform.class, OrderInfo.class, SessionManager.class, AccountStore.class,
                ActivityStack.class, PreferenceHelper.class, DownloadManagerHolder.class, AccountManager.class,
                DkProCallbackListener.class, DeviceInfo.class, ToastUtil.class}) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Static primitives are skipped because setting null on them would throw, and
                // static finals cannot be set this way, so any state held in either kind survives
                // reset.
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !f.getType().isPrimitive()
                        && !f.getType().getSimpleName().equals("Logger")) {
                    f.setAccessible(true);
                    // The receiver argument is null because the field is static.
                    f.set(null, null);
                }
            }
        }
        // Login codes belong to the test that heard them, so they are dropped along with the
        // singletons.
        loginCodes.clear();
    }

    /** Idles the main looper until the condition holds (replies come from a worker thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The ten-second deadline uses wall-clock time, since replies come from a real thread and
        // not from the paused looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling comes before the check so that callbacks the worker posted to the main looper
            // run first; a condition set only inside such a callback would otherwise never turn
            // true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is tested after the condition, so a condition that is already true
            // returns even when the time is up.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The short sleep lets the worker thread progress between idles, adding at most about
            // 20 ms of wait per round.
            Thread.sleep(20);
        }
    }

    /** Lets pending replies arrive when nothing is expected of them. */
    public static void settle() throws Exception {
        // A fixed 300 ms wait rather than a condition, so a reply slower than that is not drained
        // here.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the activity started last, with its Intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call gets
        // the next intent or null; with nothing started, intent is null and the next line throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, with the intent it was
        // started with.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static View view(Activity activity, String id) {
        // The id is looked up by resource name at run time; getIdentifier gives 0 for an unknown
        // name.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /**
     * Casts whatever view has the id to TextView, so EditText fields, which extend it, work too.
     */
    public static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    public static void click(Activity activity, String id) {
        view(activity, id).performClick();
        // Idling after the click lets handlers and toasts posted by the click listener run before
        // the test checks them; replies from the worker still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String string(String name) {
        // Resolves the string through the game activity, so initPlatform must have run first.
        return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
    }

    /** Registers a named account through the platform's own service, then forgets it locally. */
    public static void registerAccount(String name, String password) throws Exception {
        // A one-element array lets the anonymous listener store a result that the polling lambda
        // can read: the returned object on success, or the error code on failure. A success
        // carrying a null object leaves it null and waitFor times out.
        final Object[] result = new Object[1];
        AccountManager.getService().quickRegister(new ResultListener() {
            public void onSuccess(int id, Object o) {
                result[0] = o;
            }

            public void onFailure(int id, int code, String s) {
                result[0] = code;
            }
        }, name, password, "", "");
        // Waits for either outcome, so a failed registration does not fail this helper.
        waitFor(() -> result[0] != null);
        // Callers then log in on their own, as DkAccountManagerTest.loginAs does right after this
        // call.
        DkPlatform.getInstance().dkWipeUserLoginInfo();
    }

    public static DkProCallbackListener.OnLoginProcessListener loginListener() {
        // Each code the listener receives is appended to loginCodes in the order it arrives.
        return code -> loginCodes.add(code);
    }
}
