/*
 * Runs ConnectionUtil's three request forms against a local HttpServer whose handler echoes the
 * method, raw query, Content-Type and body as one space-separated line, so each expected string
 * spells out exactly what was sent. A path of /fail answers 500 to show a failed call comes back
 * as null, and a separate test removes the active network to show the call answers INA instead.
 */
package com.ixbevia.teamkonnect.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Pair;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConnectionUtilTest {
    private HttpServer server;
    private String base;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port; base is then built from the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes the method, the query and the body; /fail answers 500
        server.createContext("/", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                    + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(in, StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the client reads a fixed-length reply.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void returnsTheReplyBodyForEachForm() throws Exception {
        ConnectionUtil util = new ConnectionUtil();
        // GET params are form-encoded into the query, so the space becomes +; no Content-Type
        // header is sent, which prints as null, and the body is empty.
        assertEquals("GET UserID=u+1&OSType=1 null ",
                util.makeServiceCall(base + "/svc/ListAllCountry?", 1,
                        Arrays.asList(new Pair<>("UserID", "u 1"), new Pair<>("OSType", "1")), context));
        // With no params the URL still ends in ?, so the raw query is empty rather than null,
        // leaving two spaces after GET.
        assertEquals("GET  null ", util.makeServiceCall(base + "/svc/ListAllCountry?", 1, null, context));
        // Form posts encode & inside a value as %26 and carry no query.
        assertEquals("POST null application/x-www-form-urlencoded a=b%26c",
                util.postServiceCall(context, base + "/svc/GetAllChatUsersStatus", Arrays.asList(new Pair<>("a", "b&c"))));
        assertEquals("POST null application/json; charset=utf-8 {\"UserID\":\"u1\"}",
                util.postServiceCallJSONObject(context, base + "/svc/PostAppUserDeviceDetails", 2, null,
                        new JSONObject().put("UserID", "u1")));
        // A 500 reply yields null, not the body.
        assertNull(util.makeServiceCall(base + "/fail", 1, null, context));
    }

    @Test
    public void returnsINAWithoutANetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the call answer INA.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("INA", new ConnectionUtil().makeServiceCall(base + "/svc/ListAllCountry?", 1, null, context));
    }
}
