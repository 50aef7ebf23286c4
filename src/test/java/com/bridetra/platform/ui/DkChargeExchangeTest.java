/*
 * Robolectric tests of the charge flow. dkUniPayForCoin opens ChargeCenterActivity, whose web view
 * loads a pay URL built from the init settings and the order. The screen's JavaScript bridge lets
 * the page set the title, call a number, open ExchangeActivity, go back to the game or report the
 * session invalid. Under Robolectric the page never loads, so the tests fire onPageStarted through
 * the web view's client themselves and then call the bridge as the page would. ExchangeActivity
 * turns kubi into game currency against the handler's kubi map and hands its outcome to
 * TradeResultActivity in a bundle; each way out is checked by counting exit-listener calls.
 */
package com.bridetra.platform.ui;

import static com.bridetra.platform.DkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.session.SessionManager;
import com.bridetra.platform.util.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import stubserver.BridetraHandler;
import stubserver.StubServerRule;

/**
 * Every test starts logged in as player1, whose uid appears in the pay URL and keys the handler's
 * kubi balance.
 */
@RunWith(RobolectricTestRunner.class)
public class DkChargeExchangeTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private DkPlatform platform;
    /**
     * Counts exit-platform listener calls; tests compare it with the number of ways out they took.
     */
    private int exits;
    /**
     * Set by the session-invalid listener; the expired-session test waits on it.
     */
    private boolean sessionInvalid;

    @Before
    public void setUp() throws Exception {
        initPlatform();
        platform = DkPlatform.getInstance();
        // The listeners are set before login, so no callback during a test goes unrecorded.
        platform.dkSetExitPlatformListener(() -> exits++);
        platform.dkSetSessionInvalideListener(() -> sessionInvalid = true);
        DkAccountManagerTest.loginAs("player1", "secret1");
    }

    private ChargeCenterActivity pay() throws Exception {
        // The result code is checked before startNext, so a refused pay fails here with a clear
        // assertion.
        assertEquals(DkErrorCode.DK_CHARGE_SUCCESSIN, platform.dkUniPayForCoin(game, "10", "金币", "order-1", "6", "60gold"));
        return startNext(game);
    }

    /** The web view starts the page at url, as it does on loading it (under Robolectric it loads nothing). */
    private static void pageStarted(ChargeCenterActivity screen, String url) {
        WebView web = (WebView) view(screen, "recharge_web");
        // Calls the client that the screen set on the web view, so the screen sees the URL as if a
        // real page had started; the bridge acts only while that URL is the pay page.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
    }

    /** The bridge of the screen, once the pay page it loads has started. */
    private static ChargeCenterActivity.FastChargeJSBridge bridge(ChargeCenterActivity screen) {
        WebView web = (WebView) view(screen, "recharge_web");
        // Starting the last loaded URL, which is the pay URL, is what lets the bridge act;
        // bridgeDoesNothingForAnotherPage shows it ignoring calls once another page has started.
        pageStarted(screen, shadowOf(web).getLastLoadedUrl());
        // The interface is fetched by the name under which the screen registered it.
        return (ChargeCenterActivity.FastChargeJSBridge) shadowOf(web).getJavascriptInterface("DuoCoolFastChargeJSBridge");
    }

    private ExchangeActivity exchange(String kubi) throws Exception {
        ChargeCenterActivity charge = pay();
        // The bridge's exchange call starts ExchangeActivity from the charge screen with the given
        // balance, and startNext then builds that screen.
        bridge(charge).exchange(kubi);
        return startNext(charge);
    }

    private static String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /** The screen went back to the game's activity. */
    private static void assertBackToGame(Activity from) {
        // Consumes the next started intent, so each call checks one departure; since game was
        // built from Activity.class, the expected class name is Activity's own.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(game.getClass().getName(), intent.getComponent().getClassName());
    }

    private static Bundle resultOf(ExchangeActivity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TradeResultActivity.class.getName(), intent.getComponent().getClassName());
        // The result travels in a bundle under the extra key ExchangeActivity: flag holds the
        // outcome and paymoney the amount typed.
        return intent.getBundleExtra("ExchangeActivity");
    }

    @Test
    public void payOpensTheChargeCentreOnThePayUrl() throws Exception {
        ChargeCenterActivity screen = pay();
        // The URL is the charge base URL followed by the uid and the query fields in a fixed
        // order. The currency name is percent-encoded, and the imei value is not checked because
        // only the prefix is compared.
        assertTrue(shadowOf((WebView) view(screen, "recharge_web")).getLastLoadedUrl().startsWith(
                Constants.DK_CHAREGE_URL + platform.dkGetLoginUid() + "&gameid=" + APP_ID + "&clientid=key-1&gametype=1"
                        + "&orderid=order-1&ratio=10&gamebiname=%E9%87%91%E5%B8%81&amount=6&sdkversion=1.0.1&paydesc=60gold&imei="));
        // A second pay whose fields contain a space and an ampersand: parsing the URL must give
        // back the exact strings, so both are encoded as query values and the ampersand cannot
        // start a new parameter.
        platform.dkUniPayForCoin(game, "10", "金 币", "order-2", "6", "60 gold&vip=1");
        Uri url = Uri.parse(shadowOf((WebView) view(startNext(game), "recharge_web")).getLastLoadedUrl());
        assertEquals("金 币", url.getQueryParameter("gamebiname"));
        assertEquals("60 gold&vip=1", url.getQueryParameter("paydesc"));

        // Nulling the singleton by reflection leaves a platform that was never inited, and its pay
        // call returns the need-init code.
        Field instance = DkPlatform.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals(DkErrorCode.DK_ERROR_CHARGE_NEED_INITCHECK,
                DkPlatform.getInstance().dkUniPayForCoin(game, "10", "金币", "order-2", "6", "60gold"));
    }

    @Test
    public void bridgeAnswersThePageWithJavascriptInterfaces() throws Exception {
        ChargeCenterActivity.FastChargeJSBridge bridge = bridge(pay());
        // Every public method the bridge declares must carry @JavascriptInterface, since on newer
        // Android versions a WebView exposes only annotated methods to page scripts.
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (Modifier.isPublic(method.getModifiers())) {
                assertTrue(method.getName(), method.isAnnotationPresent(JavascriptInterface.class));
            }
        }
        // The getters return the init settings and the pay call's order; game type 1 matches
        // gametype=1 in the URL.
        assertEquals(1, bridge.getGameType());
        assertEquals("key-1", bridge.getClientId());
        assertEquals(APP_ID, bridge.getGameId());
        assertEquals("金币", bridge.getGoodbi_name());
        assertEquals("10", bridge.getExchange_ratio());
        assertEquals("order-1", bridge.getOrderId());
        assertEquals("6", bridge.getAmount());
        assertEquals("60gold", bridge.getPayDesc());
        assertEquals("1.0.1", bridge.getSdkVersion());
    }

    @Test
    public void bridgeActsForThePage() throws Exception {
        ChargeCenterActivity screen = pay();
        ChargeCenterActivity.FastChargeJSBridge bridge = bridge(screen);
        bridge.setTitle("选择银行卡");
        // The title is applied through the main looper, so it shows only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("选择银行卡", text(screen, "chargetext"));

        // call starts an ACTION_CALL intent for the number once the main looper has idled.
        bridge.call("4000000000");
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // exchange starts ExchangeActivity at once, passing the balance as remainKubi in a bundle
        // keyed ChargeCenterActivity.
        bridge.exchange("5");
        Intent exchange = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals("5", exchange.getBundleExtra("ChargeCenterActivity").getString("remainKubi"));

        // chargeBack returns to the game from the charge screen and fires the exit listener once.
        bridge.chargeBack();
        assertBackToGame(screen);
        assertEquals(1, exits);

        // userLogin starts the game from the game activity rather than from the charge screen, and
        // fires both the session-invalid and exit listeners.
        bridge.userLogin();
        assertBackToGame(game);
        assertTrue(sessionInvalid);
        assertEquals(2, exits);

        // The back key acts like chargeBack and makes the third exit.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertBackToGame(screen);
        assertEquals(3, exits);
    }

    @Test
    public void bridgeDoesNothingForAnotherPage() throws Exception {
        ChargeCenterActivity screen = pay();
        ChargeCenterActivity.FastChargeJSBridge bridge = bridge(screen);
        // Starting another page after the pay page turns the bridge off, so every call below must
        // leave the title, started activities and listeners untouched.
        pageStarted(screen, "http://pay.other.example/wap/?pageid=I7ruwgy9");
        bridge.setTitle("选择银行卡");
        bridge.call("4000000000");
        bridge.exchange("5");
        bridge.chargeBack();
        bridge.userLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string("dk_choose_charge_mode"), text(screen, "chargetext"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(0, exits);
        assertFalse(sessionInvalid);
        // Even the getters answer null while another page is current.
        assertNull(bridge.getClientId());
        assertNull(bridge.getImei());
    }

    @Test
    public void exchangeShowsBalanceAndRatioThenExchanges() throws Exception {
        // Seeds a balance of 5.0 kubi for the uid; the next test, which seeds nothing, shows the
        // exchange failing without it.
        BridetraHandler.current.kubi.put(platform.dkGetLoginUid(), 5.0);
        ExchangeActivity screen = exchange("5");
        assertEquals("5" + string("dk_kubi"), text(screen, "exchange_remainkubi"));
        // Both texts come from ratio 10 in the pay call: a 5 kubi balance gives a tip of 5 × 10 =
        // 50.
        assertEquals("(1酷币=10金币)", text(screen, "exchange_ratio"));
        assertEquals(string("dk_exchange_tip") + "50金币", text(screen, "exchange_tipinfo"));
        // Exchanging 20 of the game currency costs 20 / 10 = 2 kubi, so the balance drops from 5.0
        // to 3.0.
        type(screen, "exchange_amount", "20");
        click(screen, "exchange_button");
        waitFor(screen::isFinishing);
        Bundle result = resultOf(screen);
        // Flag 2 is the success outcome, the same value tradeResult uses to show the success text.
        assertEquals(2, result.getInt("flag"));
        assertEquals("20", result.getString("paymoney"));
        assertEquals(3.0, BridetraHandler.current.kubi.get(platform.dkGetLoginUid()), 1e-9);
    }

    @Test
    public void exchangeWithoutEnoughKubiShowsTheFailure() throws Exception {
        // No balance was seeded, so the exchange still finishes the screen but reports flag 1.
        ExchangeActivity screen = exchange("5");
        type(screen, "exchange_amount", "20");
        click(screen, "exchange_button");
        waitFor(screen::isFinishing);
        assertEquals(1, resultOf(screen).getInt("flag"));
    }

    @Test
    public void exchangeChecksTheAmount() throws Exception {
        ExchangeActivity screen = exchange("5");
        // An empty amount is refused at once with a toast, before any request is sent.
        click(screen, "exchange_button");
        assertEquals(string("dk_input_exchange_money"), ShadowToast.getTextOfLatestToast());
        // 0.05 is below the least amount, and a lone dot gets the same least-money toast; the
        // screen stays open after both.
        type(screen, "exchange_amount", "0.05");
        click(screen, "exchange_button");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(string("dk_exchange_least_money")));
        type(screen, "exchange_amount", ".");
        click(screen, "exchange_button");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(string("dk_exchange_least_money")));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void exchangeWithAnExpiredSessionReturnsToTheGame() throws Exception {
        ExchangeActivity screen = exchange("5");
        // Replacing the current account's session id makes the next request carry a session that
        // gets rejected.
        SessionManager.getInstance().getCurrentAccount().setSessionId("expired");
        type(screen, "exchange_amount", "20");
        click(screen, "exchange_button");
        waitFor(() -> sessionInvalid);
        // An expired session sends the player back to the game from the game activity and counts
        // one exit, just as userLogin does.
        assertBackToGame(game);
        assertEquals(1, exits);
    }

    private TradeResultActivity tradeResult(int flag) throws Exception {
        // pay() runs first so the platform holds the order whose currency name appears in the
        // result text.
        pay();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putString("paymoney", "20");
        // The bundle is built by hand under the key ExchangeActivity uses, so any flag can be
        // shown without a real exchange.
        Intent intent = new Intent(game, TradeResultActivity.class).putExtra("ExchangeActivity", bundle);
        return Robolectric.buildActivity(TradeResultActivity.class, intent).setup().get();
    }

    @Test
    public void tradeResultShowsTheTextOfItsFlag() throws Exception {
        TextView info = (TextView) view(tradeResult(2), "traderesult_info");
        // Flag 2 shows the success text followed by the amount and currency name, with a
        // ForegroundColorSpan that starts where the amount begins and runs to the end.
        assertEquals(string("dk_exchange_success") + "20金币", info.getText().toString());
        Spanned spanned = (Spanned) info.getText();
        assertEquals("20金币", spanned.subSequence(
                spanned.getSpanStart(spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0]),
                spanned.length()).toString());
        // Flag 0 builds its text around the currency name, while flag 1 shows the plain
        // charge-failure string.
        assertEquals(string("dk_exchange") + "金币" + string("dk_failure_choose"), text(tradeResult(0), "traderesult_info"));
        assertEquals(string("dk_charge_failure"), text(tradeResult(1), "traderesult_info"));
    }

    @Test
    public void everyWayOutOfTheTradeResultReturnsToTheGame() throws Exception {
        TradeResultActivity screen = tradeResult(2);
        // All buttons are clicked on the same screen; assertBackToGame consumes one intent per
        // click, so each click must start the game activity exactly once.
        String[] ids = {"button_back2game", "button_othermethod", "traderesult_back", "traderesult_chargeback2game"};
        for (String id : ids) {
            click(screen, id);
            assertBackToGame(screen);
        }
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertBackToGame(screen);
        // Four buttons plus the back key make five exits, one for each way out.
        assertEquals(ids.length + 1, exits);
    }
}
