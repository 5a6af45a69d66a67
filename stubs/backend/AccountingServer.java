// Stand-in for the app's REST server (the real one can't be had): it serves the "Backend contract"
// of PROJECT.md from memory, over the JDK's com.sun.net.httpserver with Gson. Tests start it on a
// free loopback port; main() runs it alone.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP side. Every call is a POST of a JSON body to {@code /accounting/<endpoint>} and is
 * answered 200 with a ResultVo {@code {code, message, data}}; {@link AccountingStore} does the work.
 */
public final class AccountingServer {
    private static final String ROOT = "/accounting/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final AccountingStore store = new AccountingStore();

    private AccountingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Binds 127.0.0.1 on the port (0 = a free one) and starts serving. */
    public static AccountingServer start(int port) {
        try {
            return new AccountingServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot serve on 127.0.0.1:" + port, e);
        }
    }

    /** The base URL with its trailing slash, e.g. "http://127.0.0.1:8080/accounting/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last code "sent" to the phone, or null: what the person would read in the SMS. */
    public String smsCode(String phone) {
        return store.smsCode(phone);
    }

    /**
     * Test hook standing in for past data: sets one month's budget of any year (e.g. last year, so
     * that budget/lastYear and the sync of budget/save have something to find). Months of that year
     * not yet set get 0.
     */
    public void putBudget(String customerId, int year, int month, BigDecimal amount) {
        store.putBudget(customerId, year, month, amount);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            AccountingStore.Result result;
            if (!path.startsWith(ROOT)) {
                result = new AccountingStore.Result(404, "接口不存在：" + path, null);
            } else {
                result = call(path.substring(ROOT.length()), exchange);
            }
            byte[] bytes = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private AccountingStore.Result call(String endpoint, HttpExchange exchange) throws IOException {
        JsonObject body;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = text.isBlank() ? new JsonObject() : GSON.fromJson(text, JsonObject.class);
        } catch (JsonParseException | ClassCastException e) {
            body = null;
        }
        if (body == null) {
            return new AccountingStore.Result(2000, "请求格式不正确", null);
        }
        try {
            return store.call(endpoint, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new AccountingStore.Result(500, "服务器内部错误", null);
        }
    }

    public static void main(String[] args) {
        AccountingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Accounting backend stand-in at " + server.url());
    }
}
