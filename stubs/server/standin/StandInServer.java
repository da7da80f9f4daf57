/*
 * Stand-in for the app's backend (the REST API under /ems/, the SOAP services under /hxt/services/ and the
 * upload servlet), which can't be had here. A small program of its own on the JDK's HTTP server: it keeps the
 * seed data (data/seed.json) in memory and does the real work of each operation the app calls.
 * Start: java standin.StandInServer [port]   (tests: new StandInServer().start(0))
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** An answer other than success: the reply's code (CallbackMessage's codes) and message. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One REST request: its path under /ems/, the JSON of its "params" field, headers and uploaded files. */
    public static class Call {
        public String path;
        public JSONObject params = new JSONObject();
        public String token;
        public JSONObject user;
        public List<File> files = new ArrayList<File>();
    }

    public interface RestOperation {
        Object run(Call call);
    }

    public interface SoapOperation {
        /** The reply's data; throw ApiError for isSuccess=false. */
        Object run(List<String> args);
    }

    public final Store store;
    private final Map<String, RestOperation> rest = new LinkedHashMap<String, RestOperation>();
    private final Map<String, Boolean> open = new HashMap<String, Boolean>();
    private final Map<String, SoapOperation> soap = new HashMap<String, SoapOperation>();
    private HttpServer http;

    public StandInServer() {
        store = new Store(seed("seed"), seed("school"), seed("classes"), seed("micro"), seed("mymessage"), seed("push"));
        new CoreApi(this).register();
        new SchoolApi(this).register();
        new ClassesApi(this).register();
        new MicroApi(this).register();
        new MyMessageApi(this).register();
        new PushApi(this).register();
    }

    private static InputStream seed(String name) {
        return StandInServer.class.getResourceAsStream("/server/" + name + ".json");
    }

    /** A REST operation; a path ending in "/" also takes the paths that go on after it (an id). */
    public void rest(String path, boolean needsToken, RestOperation operation) {
        rest.put(path, operation);
        open.put(path, !needsToken);
    }

    public void soap(String service, String method, SoapOperation operation) {
        soap.put(service + "." + method, operation);
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/ems/", this::handleRest);
        http.createContext("/hxt/services/", this::handleSoap);
        http.createContext("/files/", this::handleFile);
        PushApi push = new PushApi(this);
        http.createContext("/hxt/servlet/FileUploadServlet", push::upload);
        http.createContext("/hxt/upload/", push::uploaded);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The base URL of the REST API, as RequestParam.serverUrl() wants it. */
    public String restUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/ems/";
    }

    public String fileUrl(String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/" + name;
    }

    private void handleRest(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject(true);
        try {
            Call call = new Call();
            call.path = exchange.getRequestURI().getPath().substring("/ems/".length());
            call.token = exchange.getRequestHeaders().getFirst("token");
            Map<String, String> form = readForm(exchange, call);
            if (form.get("params") != null && !form.get("params").isEmpty()) {
                call.params = JSON.parseObject(form.get("params"));
            }
            String key = route(call.path);
            if (key == null) {
                throw new ApiError(404, "no such operation: " + call.path);
            }
            if (!open.get(key)) {
                call.user = store.userOfToken(call.token);
            }
            Object data = rest.get(key).run(call);
            reply.put("code", 200);
            reply.put("message", "操作成功");
            reply.put("data", data);
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
            reply.put("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.put("code", 500);
            reply.put("message", String.valueOf(e));
            reply.put("data", null);
        }
        send(exchange, 200, "application/json;charset=utf-8",
                JSON.toJSONString(reply, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue)
                        .getBytes(StandardCharsets.UTF_8));
    }

    private String route(String path) {
        if (rest.containsKey(path)) {
            return path;
        }
        String best = null;
        for (String key : rest.keySet()) {
            if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best;
    }

    private void handleSoap(HttpExchange exchange) throws IOException {
        String service = exchange.getRequestURI().getPath().substring("/hxt/services/".length());
        Soap.Request request = Soap.parse(readAll(exchange.getRequestBody()));
        JSONObject result = new JSONObject(true);
        SoapOperation operation = soap.get(service + "." + request.method);
        if (operation == null) {
            send(exchange, 500, "text/xml;charset=utf-8",
                    Soap.fault("no such operation: " + service + "." + request.method).getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            Object data = operation.run(request.args);
            result.put("isSuccess", true);
            result.put("message", "success");
            result.put("data", data);
        } catch (ApiError e) {
            result.put("isSuccess", false);
            result.put("message", e.getMessage());
            result.put("data", null);
        }
        String json = JSON.toJSONString(result, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
        send(exchange, 200, "text/xml;charset=utf-8",
                Soap.response(request.namespace, request.method, json).getBytes(StandardCharsets.UTF_8));
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = store.file(name);
        if (file == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    /** A form-urlencoded body, or a multipart one whose file parts are kept as uploads. */
    private Map<String, String> readForm(HttpExchange exchange, Call call) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> form = new HashMap<String, String>();
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (Multipart.Part part : Multipart.parse(body, boundary)) {
                if (part.fileName == null) {
                    form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                } else {
                    call.files.add(store.keepUpload(part.fileName, part.data));
                }
            }
        } else {
            String query = exchange.getRequestURI().getRawQuery();
            String text = new String(body, StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/ems/ and /hxt/services/");
    }
}
