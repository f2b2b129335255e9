/*
 * Stand-in for the bank's middleware (which cannot be had): a small HTTP server on loopback that
 * the transport stand-in (com.daldadex.security.CryptoHandler) posts to. Each operation is found by
 * the path after the base URL (the service name); for UniversalDirect by the mod of the logged
 * client's menu item whose ids/op the request's pStr names. The same server also serves the web
 * portal's stand-in (ops/PortalPages) under /vsnet/. Not the bank's code.
 */
package stubs.middleware;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MiddlewareServer {

    public static final String BASE_PATH = "/pcms/middleware.svc/";

    private static final Map<String, Operation> SERVICES = new ConcurrentHashMap<>();
    private static final Map<String, Operation> MODS = new ConcurrentHashMap<>();

    static {
        // One line per area: each area's operations register themselves here.
        stubs.middleware.ops.CoreOperations.register();
        stubs.middleware.ops.TokenOperations.register();
        stubs.middleware.ops.LoginOperations.register();
        stubs.middleware.ops.AcquisitionOperations.register();
        stubs.middleware.ops.BillOperations.register();
        stubs.middleware.ops.DigitalInvoiceOperations.register();
        stubs.middleware.ops.HomeOperations.register();
        stubs.middleware.ops.ServicesOperations.register();
    }

    private HttpServer server;
    private Data data;

    /** An operation answered by service name (the path after the base URL). */
    public static void register(String service, Operation operation) {
        SERVICES.put(service, operation);
    }

    /** A UniversalDirect operation, answered for the menu item whose mod is this name. */
    public static void registerMod(String mod, Operation operation) {
        MODS.put(mod, operation);
    }

    public synchronized MiddlewareServer start(int port) throws IOException {
        data = Data.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE_PATH, this::handle);
        server.createContext(stubs.middleware.ops.PortalPages.PATH, new stubs.middleware.ops.PortalPages(data)::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    /** The web portal stand-in's base address (its pages are under vsnet/wap2/). */
    public String portalUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Data data() {
        return data;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String service = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Call call = new Call(service, exchange.getRequestHeaders().getFirst("X-Crypto-Name"),
                    exchange.getRequestHeaders().getFirst("X-User-Key"),
                    exchange.getRequestHeaders().getFirst("User-Agent"), text, data);
            Call.pairs(exchange.getRequestURI().getQuery(), call.query);
            Operation operation = "UniversalDirect".equals(service) ? this::universalDirect : SERVICES.get(service);
            if (operation == null) {
                status = 404;
                reply = "Unknown service " + service;
            } else {
                reply = operation.handle(call);
            }
        } catch (Exception e) {
            status = 500;
            reply = e.toString();
        }
        byte[] out = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply != null && reply.startsWith("%PDF-") ? "application/pdf" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * UniversalDirect: the logged card's session (by the userKey) gives its menu; the item whose ids
     * and op match the pStr's ID and OP gives the mod, and the mod the operation. No session: the
     * session-ended reply. No item or no operation for it: an error reply.
     */
    private String universalDirect(Call call) throws Exception {
        Data.Session session = call.session();
        if (session == null) {
            return Call.sessionEnded();
        }
        String mod = data.modOf(session.card, call.pStr.get("ID"), call.pStr.get("OP"));
        Operation operation = mod == null ? null : MODS.get(mod);
        if (operation == null) {
            return Call.xml("Erro", "999", "Operação não disponível.", "");
        }
        return operation.handle(call);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server alone: port from the first argument, else 8089. */
    public static void main(String[] args) throws IOException {
        MiddlewareServer s = new MiddlewareServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.url());
        System.out.println(s.portalUrl());
    }
}
