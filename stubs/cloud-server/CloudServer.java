/*
 * A plain stand-in of the maker's cloud server, for runs and tests on 127.0.0.1. The real server
 * is the maker's and is not rebuilt; this one only answers as the app's code expects and logs
 * every request:
 * - the ping GET /rmpsapi/android?ciuid=..&UniqueIdentifier=..[&ack=1] answers
 *   {"PSData":{"trans":"0|1","blocker":"0|1"}}, 1 when commands of that queue wait;
 * - the SOAP operations POST /services/android/<method> answer
 *   <op>Response><op>Result> holding JSON: masterProcess hands out a new CIUID,
 *   Info_Init / Info_Trans serve the transaction commands, Info_Blocker the blocker commands
 *   (each served once, then {}), Info_Subscription (the licence check) is always refused,
 *   and any other operation (Info_Clean) is recorded and answered {"status":"1"}.
 * Run: java stubs/cloud-server/CloudServer.java PORT [commands.json] [blockers.json]
 * In-process (tests): CloudServer.start(0), then url(), addTransaction/addBlocker, requests().
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {

    /** One received request: operation is the SOAP operation, "ping" or "ack". */
    public static class Request {
        public final String path;
        public final String query;
        public final String operation;
        public final String params;

        Request(String path, String query, String operation, String params) {
            this.path = path;
            this.query = query;
            this.operation = operation;
            this.params = params;
        }

        @Override
        public String toString() {
            return operation + " " + path + (query == null ? "" : "?" + query) + (params == null ? "" : " Params=" + params);
        }
    }

    private static final Pattern OPERATION = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)");
    private static final Pattern PARAMS = Pattern.compile("<(?:\\w+:)?Params\\s*(?:/>|[^>]*>(.*?)</(?:\\w+:)?Params>)", Pattern.DOTALL);

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<Request>();
    private final Queue<String> transactions = new ConcurrentLinkedQueue<String>();
    private final Queue<String> blockers = new ConcurrentLinkedQueue<String>();
    private final AtomicInteger ciuids = new AtomicInteger();

    private CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port (0 = a free one). */
    public static CloudServer start(int port) throws IOException {
        return new CloudServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the app's server_url setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        return requests;
    }

    /** The last request of the operation ("ping", "ack" or a SOAP operation), or null. */
    public Request last(String operation) {
        Request found = null;
        for (Request request : requests) {
            if (operation.equals(request.operation)) {
                found = request;
            }
        }
        return found;
    }

    /** Queues transaction commands (a JSON object), served once by Info_Init or Info_Trans. */
    public void addTransaction(String json) {
        transactions.add(json);
    }

    /** Queues blocker commands (a JSON object), served once by Info_Blocker. */
    public void addBlocker(String json) {
        blockers.add(json);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String operation = null;
        String params = null;
        String reply;
        String type = "text/xml; charset=utf-8";
        int status = 200;
        if (path.startsWith("/rmpsapi/android")) {
            operation = query != null && query.contains("ack=1") ? "ack" : "ping";
            reply = "{\"PSData\":{\"trans\":\"" + (transactions.isEmpty() ? 0 : 1)
                    + "\",\"blocker\":\"" + (blockers.isEmpty() ? 0 : 1) + "\"}}";
            type = "application/json";
        } else if (path.startsWith("/services/android/") && "POST".equals(exchange.getRequestMethod())) {
            Matcher op = OPERATION.matcher(body);
            operation = op.find() ? op.group(1) : "";
            Matcher p = PARAMS.matcher(body);
            params = p.find() ? unescape(p.group(1) == null ? "" : p.group(1)) : null;
            reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<" + operation + "Response xmlns=\"http://tempuri.org/\"><" + operation + "Result>"
                    + escape(answer(operation)) + "</" + operation + "Result></" + operation + "Response>"
                    + "</soap:Body></soap:Envelope>";
        } else {
            status = 404;
            reply = "";
        }
        requests.add(new Request(path, query, operation, params));
        System.out.println("[cloud-server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (operation == null ? "" : " op=" + operation) + (params == null ? "" : " Params=" + params));
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answer(String operation) {
        String queued;
        switch (operation) {
            case "masterProcess":
                return "{\"CIUID\":\"CI" + (1000 + ciuids.incrementAndGet()) + "\"}";
            case "Info_Init":
            case "Info_Trans":
                queued = transactions.poll();
                return queued == null ? "{}" : queued;
            case "Info_Blocker":
                queued = blockers.poll();
                return queued == null ? "{}" : queued;
            case "Info_Subscription":
                return "{\"status\":\"0\"}";
            default:
                return "{\"status\":\"1\"}";
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        CloudServer cloud = start(Integer.parseInt(args[0]));
        if (args.length > 1) {
            cloud.addTransaction(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8).trim());
        }
        if (args.length > 2) {
            cloud.addBlocker(new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8).trim());
        }
        System.out.println("[cloud-server] listening on " + cloud.url());
    }
}
