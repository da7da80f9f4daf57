/*
 * Tests HttpRequest against a com.sun HttpServer bound to a free loopback port. setUp starts the
 * server and points the "server_url" setting at it. For each request, the handler records the
 * path, the token and signCode headers and the body into seen, then answers with the current
 * reply. post() sets that reply, sends a LoginParam through HttpRequest.post and blocks until the
 * listener has a ResponseProtocol. The first test checks the request's wire form and the second
 * checks how ResponseProtocol reads code and data.
 */
package com.galteria.education.teacher.utils.net.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.config.Settings;
import com.galteria.education.teacher.utils.SharedUtil;
import com.galteria.education.teacher.utils.net.request.LoginParam;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wire form of a REST request, seen by a server that records it and answers a given reply. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private HttpServer http;
    /**
     * ConcurrentHashMap because the handler writes on the server's thread while the test thread
     * reads; each request overwrites the keys, so only the last request is held.
     */
    private final Map<String, String> seen = new ConcurrentHashMap<>();
    /**
     * volatile because post() writes it on the test thread and the handler reads it on the
     * server's thread.
     */
    private volatile String reply;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 asks for the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            seen.put("path", exchange.getRequestURI().getPath());
            // String.valueOf turns a missing header into "null", which matters because
            // ConcurrentHashMap rejects null values.
            seen.put("token", String.valueOf(exchange.getRequestHeaders().getFirst("token")));
            seen.put("signCode", String.valueOf(exchange.getRequestHeaders().getFirst("signCode")));
            seen.put("body", read(exchange.getRequestBody()));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length passed is the UTF-8 byte count, not the character count, so replies with
            // multibyte characters are framed correctly; headers must be sent before the body is
            // written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        // The URL ends in "/ems/", so an api path such as "teacher/login" arrives as
        // "/ems/teacher/login".
        Settings.getSettingDb().edit()
                .putString("server_url", "http://127.0.0.1:" + http.getAddress().getPort() + "/ems/").commit();
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Stops when read returns -1 at the end of the request body.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private ResponseProtocol post(String answer) throws Exception {
        reply = answer;
        LoginParam param = new LoginParam();
        param.account = "13800000002";
        param.password = "secret";
        // A one-element array lets the anonymous listener hand its result back, since captured
        // locals must be effectively final.
        final ResponseProtocol[] got = new ResponseProtocol[1];
        HttpRequest.post(param, new ResponseListener() {
            @Override
            public void onResponse(ResponseProtocol responseProtocol) {
                got[0] = responseProtocol;
            }

            // An error reply leaves got[0] null, so the wait below cannot end through this
            // listener.
            @Override
            public void onErrorResponse(String error) {
            }
        }, "test");
        StandInSupport.await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void theParamsGoAsOneFormFieldToServerUrlPlusApiWithTheSessionHeaders() throws Exception {
        // The session values are stored under "token" and "signcode" but must reach the server as
        // the headers "token" and "signCode".
        SharedUtil.putString(RuntimeEnvironment.getApplication(), "token", "tok-1");
        SharedUtil.putString(RuntimeEnvironment.getApplication(), "signcode", "sign-1");
        post("{\"code\":200,\"message\":\"ok\",\"data\":null}");

        assertEquals("/ems/teacher/login", seen.get("path"));
        assertEquals("tok-1", seen.get("token"));
        assertEquals("sign-1", seen.get("signCode"));
        String body = seen.get("body");
        // The form holds a single field, "params=", followed by the URL-encoded JSON of the
        // parameter object.
        assertTrue(body, body.startsWith("params="));
        JSONObject params = JSON.parseObject(URLDecoder.decode(body.substring("params=".length()), "UTF-8"));
        assertEquals("13800000002", params.getString("account"));
        assertEquals("secret", params.getString("password"));
        // A size of 2 shows that only the two fields set in post() are sent.
        assertEquals(2, params.size());
    }

    @Test
    public void aReplySucceedsOnlyWithCode200AndItsDataParsesIntoTheAskedType() throws Exception {
        ResponseProtocol ok = post("{\"code\":200,\"message\":\"ok\",\"data\":{\"account\":\"a\",\"password\":\"b\"}}");
        assertTrue(ok.isSuccess());
        assertEquals("a", ((LoginParam) ok.getObject(LoginParam.class)).account);

        ResponseProtocol refused = post("{\"code\":4007,\"message\":\"x\",\"data\":null}");
        assertFalse(refused.isSuccess());
        // The server's message "x" is ignored: getMsg answers with the text bound to code 4007.
        assertEquals("原始密码错误", refused.getMsg(refused));
    }
}
