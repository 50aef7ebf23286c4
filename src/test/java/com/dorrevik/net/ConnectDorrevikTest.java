package com.dorrevik.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorrevik.error.DorrevikError;
import com.dorrevik.util.Util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ConnectHandler;
import stubserver.StubServerRule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectDorrevikTest {
    /**
     * setUp registers this id and key with the server; a Dorrevik built with another key fails
     * getInfo with error code 3.
     */
    static final String APP_ID = "5001";
    static final String APP_KEY = "k3y";

    @Rule
    public final StubServerRule stub = new StubServerRule();
    private StubServer server;
    private Activity activity;
    private Dorrevik dorrevik;
    private Recorder listener = new Recorder();

    /** What a listener heard: the method's name and its bundle or error. */
    public static class Recorder implements CallbackListener {
        /**
         * The fields are volatile because logout and getInfo call back on their own thread while
         * await reads from the test thread.
         */
        public volatile String event;
        public volatile Bundle values;
        public volatile Throwable error;

        public void onComplete(Bundle values) { heard("onComplete", values, null); }
        public void onLogoutSuccess() { heard("onLogoutSuccess", null, null); }
        public void onLogoutError(DorrevikError error) { heard("onLogoutError", null, error); }
        public void onInfoSuccess(Bundle values) { heard("onInfoSuccess", values, null); }
        public void onInfoError(DorrevikError error) { heard("onInfoError", null, error); }
        public void onError(Error error) { heard("onError", null, error); }

        /**
         * event is written last, so once await sees it set, values and error for that same
         * callback are visible too.
         */
        private void heard(String event, Bundle values, Throwable error) {
            this.values = values;
            this.error = error;
            this.event = event;
        }

        /** Waits for the next event (logout and getInfo answer from their own thread) and returns it. */
        public String await() throws InterruptedException {
            // Polls up to 200 times at 50 ms, about 10 seconds. If nothing arrives, null is
            // returned.
            for (int i = 0; i < 200 && event == null; i++) {
                Thread.sleep(50);
            }
            // Idling the main looper runs any work the callback posted there before the test
            // inspects results.
            shadowOf(Looper.getMainLooper()).idle();
            String heard = event;
            // Resets only event, so the next await waits for a new callback while values and error
            // keep their last contents.
            event = null;
            return heard;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = stub.server;
        ConnectHandler.addApp(APP_ID, APP_KEY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dorrevik = new Dorrevik("m1", APP_ID, "3", APP_KEY);
    }

    static WebView latestWebView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the WebView as its first child.
        return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    static String loadedUrl() {
        return shadowOf(latestWebView()).getLastLoadedUrl();
    }

    /** Opens a page as its WebView would and returns where it leads back to the app: its redirect or its link. */
    static String redirectOf(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 3xx Location header can be read. getHeaderField sends
        // the request.
        conn.setInstanceFollowRedirects(false);
        String location = conn.getHeaderField("Location");
        if (location != null) {
            return location;
        }
        Matcher link = Pattern.compile("href=\"(djconnect://[^\"]+)\"")
                .matcher(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return link.find() ? link.group(1) : null;
    }

    /** The page's part: it goes to the redirect, which the dialog's WebViewClient takes. */
    static boolean handBack(String redirect) {
        WebView webView = latestWebView();
        // Returns whether the dialog's client took the URL instead of letting the WebView load it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
    }

    /** Logs name in through the login dialog: the player submits the page's form, which redirects to the app. */
    static String login(Dorrevik dorrevik, Activity activity, Recorder listener, String name) throws Exception {
        dorrevik.openLoginDialog(activity, 7, listener);
        // Turns the page URL into the form's submit URL and adds the credentials. For example,
        // .../open/login.html?key=K&server_id=7 becomes
        // .../open/login?key=K&server_id=7&username=ann&password=pw.
        handBack(redirectOf(loadedUrl().replace("/login.html?", "/login?") + "&username=" + name + "&password=pw"));
        return listener.await();
    }

    @Test
    public void loginDialogKeepsDeviceKeyAndSession() throws Exception {
        assertEquals("onComplete", login(dorrevik, activity, listener, "ann"));
        Uri page = Uri.parse(loadedUrl());
        assertEquals(System.getProperty("sdk.server") + "/open/login.html", page.buildUpon().clearQuery().toString());
        assertEquals("7", page.getQueryParameter("server_id"));
        String key = page.getQueryParameter("key");
        // The device key sent to the page is stored under dj_key, and the next dialog reuses it
        // instead of making a new one.
        assertEquals(key, Util.getFromSharedPreferences("dj_key", activity));
        // The token is 32 characters long and is stored with the member id and user name.
        assertEquals(32, listener.values.getString("dj_token").length());
        assertEquals(listener.values.getString("dj_token"), Util.getFromSharedPreferences("dj_token", activity));
        assertEquals(listener.values.getString("dj_mid"), Util.getFromSharedPreferences("dj_mid", activity));
        assertEquals("ann", Util.getFromSharedPreferences("dj_username", activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With a null server id the login page still carries the same key.
        dorrevik.openLoginDialog(activity, null, listener);
        assertEquals(key, Uri.parse(loadedUrl()).getQueryParameter("key"));

        // Unset, the setting leaves the page on the connect server as named: over https
        System.clearProperty("sdk.server");
        dorrevik.openLoginDialog(activity, null, listener);
        // The property is restored before the assertion, so a failure cannot leave later tests
        // without a server.
        System.setProperty("sdk.server", stub.base);
        assertTrue(loadedUrl(), loadedUrl().startsWith("https://connect.d.cn/open/login.html?"));
    }

    @Test
    public void memberCenterOpensSignedPageAndReportsItsRedirect() throws Exception {
        login(dorrevik, activity, listener, "bob");
        String mid = Util.getFromSharedPreferences("dj_mid", activity);
        dorrevik.openMemberCenterDialog(activity, listener);
        String url = loadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("sdk.server") + "/open/space.html?"));
        // The member-center page leads back to the app with the same member id as the login.
        assertTrue(handBack(redirectOf(url)));
        assertEquals("onComplete", listener.await());
        assertEquals(mid, listener.values.getString("dj_mid"));
    }

    @Test
    public void logoutEndsSessionAndClearsMember() throws Exception {
        login(dorrevik, activity, listener, "cid");
        dorrevik.logout(activity, listener);
        assertEquals("onLogoutSuccess", listener.await());
        // logout's thread clears the member data after the callback: wait for it
        for (int i = 0; i < 200 && !"".equals(Util.getFromSharedPreferences("dj_token", activity)); i++) {
            Thread.sleep(50);
        }
        assertEquals("", Util.getFromSharedPreferences("dj_token", activity));
        assertEquals("", Util.getFromSharedPreferences("dj_username", activity));

        // A second logout sends the token that was already cleared, and the server refuses it with
        // code 2 and "invalid token".
        dorrevik.logout(activity, listener);
        assertEquals("onLogoutError", listener.await());
        assertEquals(2, ((DorrevikError) listener.error).getErrorCode());
        assertEquals("invalid token", listener.error.getMessage());
    }

    @Test
    public void getInfoKeepsProfileAndReportsServerErrors() throws Exception {
        login(dorrevik, activity, listener, "dan");
        // The nickname is blanked so the assertion below shows that getInfo wrote it back from the
        // profile.
        Util.sharedPreferencesSave("dj_nickname", "", activity);
        dorrevik.getInfo(activity, listener);
        assertEquals("onInfoSuccess", listener.await());
        assertEquals("dan", listener.values.getString("dj_username"));
        assertEquals(Util.getFromSharedPreferences("dj_mid", activity), listener.values.getString("dj_mid"));
        assertEquals("dan", Util.getFromSharedPreferences("dj_nickname", activity));

        // A Dorrevik built with a key the server does not know gets error code 3.
        new Dorrevik("m1", APP_ID, "3", "other key").getInfo(activity, listener);
        assertEquals("onInfoError", listener.await());
        assertEquals(3, ((DorrevikError) listener.error).getErrorCode());
    }

    @Test
    public void paymentDialogCarriesSignedOrderAndReportsItsRedirect() throws Exception {
        login(dorrevik, activity, listener, "eve");
        String mid = Util.getFromSharedPreferences("dj_mid", activity);
        String orderNo = dorrevik.openPaymentDialog(activity, 6.0f, "金币", "role=1", listener);
        // The order number starts with the merchant id, app id, "3" and member id, joined by
        // underscores.
        assertTrue(orderNo, orderNo.startsWith("m1_" + APP_ID + "_3_" + mid + "_"));
        Uri page = Uri.parse(loadedUrl());
        assertEquals("/open/payment/go_pay.html", page.getPath());
        assertEquals(orderNo, page.getQueryParameter("order_no"));
        assertTrue(handBack(redirectOf(page.toString())));
        assertEquals("onComplete", listener.await());
        assertEquals(orderNo, listener.values.getString("dj_order_no"));
        // The payment page's redirect carries the order number and an unpaid status.
        assertEquals("unpaid", listener.values.getString("dj_status"));
    }
}
