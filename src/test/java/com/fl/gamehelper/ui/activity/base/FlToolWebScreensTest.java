/*
 * Robolectric tests of the SDK's web-page screens, each pointed at the stub server's base address.
 * Pages are not rendered; each check waits until the WebView shadow's last loaded URL equals the
 * expected address. setUp puts an account with uuid U900 into the stub and stores the same uuid in
 * UserData's properties, so screens that send the caller's uuid find that account. web() finds a
 * view by its string id through BaseActivity and wraps it in its shadow, and loads() polls that
 * shadow.
 */
package com.fl.gamehelper.ui.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.ui.FlToolWait;
import com.fl.gamehelper.ui.activity.account.ProtocalActivity;
import com.fl.gamehelper.ui.activity.account.RegisterActivity;
import com.fl.gamehelper.ui.activity.announcement.AnnouncementActivity;
import com.fl.gamehelper.ui.activity.client.ClientActivity;
import com.fl.gamehelper.ui.activity.invition.InviteCodeActivity;
import com.fl.gamehelper.ui.activity.invition.InviteFriendActivity;
import com.fl.gamehelper.ui.util.IntentUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.FlGameServer;
import stubserver.StubServerRule;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FlToolWebScreensTest {

    @Rule
    public final StubServerRule stub = new StubServerRule();
    private StubServer server;
    private FlGameServer game;
    private String base;
    private FlGameServer.Account account;

    @Before
    public void setUp() throws Exception {
        UserData.mInfoUtil = null;
        server = stub.server;
        game = server.flGame;
        base = stub.base;
        // a logged-in account, as a login leaves it
        account = new FlGameServer.Account();
        // The uuid set here appears below in the invite-code page address, "?uuid=U900".
        account.uuid = "U900";
        game.accounts.put(account.uuid, account);
        PropertiesInfo properties = new PropertiesInfo(RuntimeEnvironment.getApplication());
        properties.uuid = account.uuid;
        // Screens read the caller's uuid from these stored properties, which ties the device side
        // to the stub account above.
        UserData.putPropertiesInfo(RuntimeEnvironment.getApplication(), properties);
    }

    private static ShadowWebView web(Activity activity, String id) {
        // Casts to BaseActivity to use its findViewById that takes an id name. A caller that is
        // not a BaseActivity, or a view that is not a WebView, gets a ClassCastException.
        return shadowOf((WebView) ((BaseActivity) activity).findViewById(id));
    }

    /** Waits until the web view was asked to load the page. */
    private static void loads(Activity activity, String id, String url) throws InterruptedException {
        // Polls because the load may happen after setup() returns. The URL must match exactly,
        // query string included.
        FlToolWait.until(() -> url.equals(web(activity, id).getLastLoadedUrl()));
    }

    @Test
    public void announcementsLoadTheListAndBackStepsBackInItFirst() throws Exception {
        game.addAnnouncement("开服公告");
        AnnouncementActivity activity = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        loads(activity, "flsdk_webview", base + "/pages/announcements");
        // Opening the list marks announcement 1 as seen on the server's account.
        assertEquals(1, account.seenAid);

        ShadowWebView webView = web(activity, "flsdk_webview");
        // A link click is simulated with a null view. The screen loads the link itself, and the
        // next wait confirms that.
        webView.getWebViewClient().shouldOverrideUrlLoading(null, base + "/pages/announcement/1");
        loads(activity, "flsdk_webview", base + "/pages/announcement/1");
        webView.pushEntryToHistory(base + "/pages/announcements"); // the history the real web view keeps
        webView.pushEntryToHistory(base + "/pages/announcement/1");
        // With two history entries the first back press calls goBack once and keeps the screen
        // open. That leaves nothing earlier to go back to, so the second press finishes the
        // activity.
        activity.findViewById("flsdk_title_btn").performClick();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById("flsdk_title_btn").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customerServiceShowsTheFaqFirstByFirstshowAndTheRightButtonSwitches() throws Exception {
        // The server's firstShow value picks the FAQ page as the first load. After that, each
        // right-button press switches between the FAQ and customer-service pages.
        game.firstShow = "faq";
        ClientActivity activity = Robolectric.buildActivity(ClientActivity.class).setup().get();
        loads(activity, "flsdk_webview", base + "/pages/faq");
        activity.findViewById("flsdk_title_right_btn").performClick();
        loads(activity, "flsdk_webview", base + "/pages/cs");
        activity.findViewById("flsdk_title_right_btn").performClick();
        loads(activity, "flsdk_webview", base + "/pages/faq");
    }

    @Test
    public void inviteFriendShowsTheCodeAndCountLoadsItsPagesAndCopiesTheCode() throws Exception {
        // Two successful invites show as the count text below. One new invite is reset to 0 once
        // the screen has loaded.
        account.recommCount = 2;
        account.newInvites = 1;
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        loads(activity, "flsdk_invitation_image_webview", base + "/pages/invite/image.png");
        loads(activity, "flsdk_invitation_rule_webview", base + "/pages/invite/rule");
        // Read only after loading, because the test never sets the code itself.
        String code = account.invitationCode;
        assertEquals(0, account.newInvites);
        assertEquals(code, ((TextView) activity.findViewById("flsdk_invitation_code_textview")).getText().toString());
        assertEquals("成功邀请：2人", ((TextView) activity.findViewById("flsdk_invitation_num_textview")).getText().toString());

        View codeRow = activity.findViewById("flsdk_invitation_code_lay");
        // The code row stays hidden until the rules page reports progress 100 through its chrome
        // client.
        assertEquals(View.GONE, codeRow.getVisibility());
        WebView rules = (WebView) activity.findViewById("flsdk_invitation_rule_webview");
        shadowOf(rules).getWebChromeClient().onProgressChanged(rules, 100);
        assertEquals(View.VISIBLE, codeRow.getVisibility());

        // copyClick does not need the clicked view here, so null is passed.
        activity.copyClick(null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A game with no rules page: the code shows and the loading ends all the same.
        game.inviteRules = false;
        InviteFriendActivity noRules = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        View noRulesCode = noRules.findViewById("flsdk_invitation_code_lay");
        FlToolWait.until(() -> noRulesCode.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, noRules.findViewById("flsdk_loading_bar").getVisibility());
    }

    @Test
    public void inviteCodeLoadsTheCallersCodePage() throws Exception {
        InviteCodeActivity activity = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        loads(activity, "flsdk_webview", base + "/pages/invite/postcode?uuid=U900");
    }

    @Test
    public void termsFromTheRegisterScreenAreCheckedAndLoaded() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The terms text on the register screen starts ProtocalActivity, and that intent is
        // captured to build it. The page it loads is a fixed address, not the stub base.
        register.findViewById("flsdk_register_protocal_text").performClick();
        Intent intent = shadowOf(register).getNextStartedActivity();
        ProtocalActivity activity = Robolectric.buildActivity(ProtocalActivity.class, intent).setup().get();
        loads(activity, "flsdk_webview", "http://wap.gameportal.example/wap/agreement/index.jsp");
    }

    @Test
    public void webScreenShowsTheTitleAndPageAndChecksClickedLinks() throws Exception {
        // A plain host activity is enough: forwardToWebView only has to start WebViewActivity with
        // the title and URL in the intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.forwardToWebView(host, "帮助", base + "/pages/faq");
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("帮助", ((TextView) activity.findViewById("flsdk_title_text")).getText().toString());
        loads(activity, "flsdk_webview", base + "/pages/faq");

        ShadowWebView webView = web(activity, "flsdk_webview");
        webView.getWebViewClient().shouldOverrideUrlLoading(null, base + "/pages/cs");
        loads(activity, "flsdk_webview", base + "/pages/cs");

        View error = activity.findViewById("flsdk_loading_error_image");
        // A link whose check fails shows the error image and leaves the last loaded URL at the
        // previous page, so the check runs before any load.
        webView.getWebViewClient().shouldOverrideUrlLoading(null, base + "/pages/gone");
        FlToolWait.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(base + "/pages/cs", webView.getLastLoadedUrl());
    }
}
