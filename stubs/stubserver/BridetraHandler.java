/*
 * Stand-in for the platform server of com.bridetra.platform (its game-SDK API under /gamesdk/): it
 * can't be had here. Each request is a JSON object; each reply is a JSON object with "errorcode"
 * (0 = done), "errormsg" and a numeric "accept_time", plus the reply's own keys, named as the
 * client's reply classes name their fields (set methods, any case, no underscores).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;

public class BridetraHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        JSONObject reply = new JSONObject();
        try {
            String body = StubServer.readBody(exchange);
            JSONObject req = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            int error = serve(op, req, reply);
            reply.put("errorcode", error);
            reply.put("errormsg", error == 0 ? "" : "error " + error);
            reply.put("accept_time", System.currentTimeMillis());
        } catch (Exception e) {
            StubServer.send(exchange, 400, "text/plain", String.valueOf(e));
            return;
        }
        StubServer.send(exchange, 200, "application/json; charset=UTF-8", reply.toString());
    }

    /** Does the request's work, fills the reply's own keys and returns its error code. */
    synchronized int serve(String op, JSONObject req, JSONObject reply) throws Exception {
        switch (op) {
            default:
                return 1005;
        }
    }
}
