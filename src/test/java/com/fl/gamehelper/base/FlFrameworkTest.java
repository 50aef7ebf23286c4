/*
 * Tests parts of the gamehelper protocol layer: how responses save account properties, how an
 * announcement id read from one response travels in the next request, waiter-list parsing, and how
 * NetDataEngine routes protocol errors, unparseable replies and failed connections. setUp resets
 * the static UserData.mInfoUtil before each test, so state saved by one test does not carry into
 * the next.
 */
package com.fl.gamehelper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.protocol.game.AnnouncementPopRequest;
import com.fl.gamehelper.protocol.game.AnnouncementPopResponse;
import com.fl.gamehelper.protocol.game.CustomerServiceWaiterListResponse;
import com.fl.gamehelper.protocol.ucenter.AccountCheckResponse;
import com.fl.gamehelper.protocol.ucenter.AccountCheckRequest;
import com.fl.gamehelper.protocol.ucenter.LogoutResponse;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.NetDataEngine;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.protocolbase.ResponseErrorInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FlFrameworkTest {

    private Application app;

    @Before
    public void setUp() {
        UserData.mInfoUtil = null;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void onlyTheRepliedPropertiesAreSaved() throws Exception {
        // The first reply's uuid, sourceid and sign are saved. accountType is in neither reply and
        // keeps the default "-1".
        LogoutResponse login = new LogoutResponse(new DataCollection(app));
        login.parseResponse("{\"code\":0,\"properties\":{\"uuid\":\"U1\",\"sourceid\":\"6\",\"sign\":\"s\"}}");
        login.savePropertiesInfo();

        // A reply without properties (a name check) leaves the account alone.
        LogoutResponse check = new LogoutResponse(new DataCollection(app));
        check.parseResponse("{\"code\":0}");
        check.savePropertiesInfo();

        PropertiesInfo stored = new PropertiesInfo(app);
        assertEquals(Arrays.asList("U1", "6", "s", "-1"),
                Arrays.asList(stored.uuid, stored.sourceid, stored.sign, stored.accountType));
    }

    @Test
    public void theAnnouncementIdSeenTravelsInTheNextRequest() throws Exception {
        // The aid parsed here is read by a request built on a different DataCollection, so it is
        // kept beyond that instance.
        AnnouncementPopResponse pop = new AnnouncementPopResponse(new DataCollection(app));
        pop.parseResponse("{\"code\":0,\"aid\":\"5\",\"popurl\":\"u\"}");
        JSONObject body = new JSONObject(new AnnouncementPopRequest(new DataCollection(app)).getRequestBody());
        assertEquals("5", body.getJSONObject("commandInfo").getString("aid"));
        assertEquals("announcement/pop", body.getString("command"));
    }

    @Test
    public void theWaiterListReadsTheServersKeys() throws Exception {
        CustomerServiceWaiterListResponse list = new CustomerServiceWaiterListResponse(new DataCollection(app));
        // Both waiters parse when they use the server's key names.
        list.parseResponse("{\"code\":0,\"waiters\":[{\"customerid\":\"7\",\"gender\":\"1\",\"nickname\":\"小美\","
                + "\"userface\":\"f.png\",\"vip\":\"0\"},{\"customerid\":\"8\",\"gender\":\"0\",\"nickname\":\"小王\","
                + "\"userface\":\"g.png\",\"vip\":\"1\"}]}");
        assertEquals(2, list.getmWaiters().size());
    }

    @Test
    public void engineReportsProtocolErrorsAfterFetchDataAndBadRepliesAsErrors() throws Exception {
        StubServer server = new StubServer();
        // A one-element array lets the handler's lambda serve a reply that the test changes
        // between calls.
        String[] reply = {""};
        server.handle("/fltest", exchange -> {
            StubServer.readBody(exchange);
            StubServer.send(exchange, 200, "application/json", reply[0]);
        });
        server.start();
        LinkedBlockingQueue<Object> got = new LinkedBlockingQueue<>();
        NetDataCallBack callBack = new NetDataCallBack() {
            public void onResult(ResponseData aData) {
                got.add("result");
            }

            public void onProtocolError(ResponseData aData) {
                got.add(aData);
            }

            public void onError(ResponseErrorInfo aErrorInfo) {
                got.add(aErrorInfo);
            }
        };
        try {
            // Code 1 reaches onProtocolError carrying the parsed AccountCheckResponse, with the
            // tips, the request's command and the suggested names.
            reply[0] = "{\"code\":1,\"tips\":\"taken\",\"usebaleUserName\":[\"bob01\"]}";
            send(callBack, "https://app.gamecenter.example/fltest");
            AccountCheckResponse taken = (AccountCheckResponse) got.poll(10, TimeUnit.SECONDS);
            assertEquals(Arrays.asList("taken", "member/check", "bob01"),
                    Arrays.asList(taken.tips, taken.command, taken.getmNames().get(0)));

            // A body that is not JSON reaches onError with code -2 and the request's action.
            reply[0] = "not json";
            send(callBack, "http://app.example/fltest");
            ResponseErrorInfo bad = (ResponseErrorInfo) got.poll(10, TimeUnit.SECONDS);
            assertEquals(-2, bad.mCode);
            assertEquals("member/check", bad.mAction);

            // A path the server does not handle reaches onError with code -1.
            send(callBack, "http://app.example/nothing");
            assertEquals(-1, ((ResponseErrorInfo) got.poll(10, TimeUnit.SECONDS)).mCode);
            // Nothing is left in the queue, so none of the three calls produced a second callback
            // or an onResult.
            assertTrue(got.isEmpty());
        } finally {
            server.stop();
        }
    }

    /**
     * Builds a fresh engine for each call, holding a name check for "bob" aimed at url and a
     * matching response that shares its DataCollection. Results come back through callBack and are
     * read from the queue with a 10-second poll.
     */
    private void send(NetDataCallBack callBack, String url) throws Exception {
        NetDataEngine engine = new NetDataEngine(callBack, app);
        DataCollection source = new DataCollection(app);
        AccountCheckRequest request = new AccountCheckRequest(source, "bob");
        request.setmUrl(url);
        engine.setmRequest(request);
        engine.setmResponse(new AccountCheckResponse(source));
        engine.connection();
    }
}
