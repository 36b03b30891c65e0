// Stand-in for the app's servers, for tests and local runs. One JDK HttpServer on loopback serves every host the
// app calls: the JVM's http proxy setting points at it (useAsProxy), and requests are routed by path only, ignoring
// host and case. Answers are computed from the in-memory accounts, loaded from data/accounts.csv.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubBackend {

    /** A request path's handler; parameter names are case-insensitive. */
    interface Route {
        Reply handle(Map<String, String> params);
    }

    /** An APIs.aspx command's handler; words = the message split on whitespace, words[0] the command. */
    interface Command {
        Reply handle(Map<String, String> params, String[] words);
    }

    record Reply(int status, String type, String body) {
        static Reply text(String body) {
            return new Reply(200, "text/plain; charset=utf-8", body);
        }

        static Reply json(String body) {
            return new Reply(200, "application/json; charset=utf-8", body);
        }

        /** Binary content such as an image: its bytes travel as ISO-8859-1 characters, one a byte (see serve). */
        static Reply bytes(String type, byte[] data) {
            return new Reply(200, type, new String(data, StandardCharsets.ISO_8859_1));
        }

        static Reply notFound(String what) {
            return new Reply(404, "text/plain; charset=utf-8", "Not found: " + what);
        }
    }

    private final HttpServer server;
    /** Lower-cased path → handler. */
    private final Map<String, Route> routes = new HashMap<>();
    /** Lower-cased first word of APIs.aspx's message → handler. */
    private final Map<String, Command> commands = new HashMap<>();
    /** Cmd parameter of APIAndroid.aspx, lower-cased → handler. */
    private final Map<String, Route> cmds = new HashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Every wallet movement, oldest first: recharges, bill payments, transfers, refunds, commissions, DMT. */
    public final List<Txn> txns = new ArrayList<>();
    /** What each area of the app asks of the backend; each keeps its own state, reset with the accounts. */
    public final Recharges recharges = new Recharges(this);
    public final Plans plans = new Plans(this);
    public final Bills bills = new Bills(this);
    public final Menus menus = new Menus(this);
    public final Profiles profiles = new Profiles(this);
    public final Reports reports = new Reports(this);
    public final Dmr dmr = new Dmr(this);
    public final Dmt dmt = new Dmt(this);
    public final Upi upi = new Upi(this);

    /** While set, each request waits for this latch before it is answered (see hold). */
    private volatile CountDownLatch gate;
    /** Requests that reached the gate since hold was last called. */
    private final AtomicInteger held = new AtomicInteger();

    private StubBackend(HttpServer server) {
        this.server = server;
        route(this::apis, "/service/apis.aspx", "/recharge/apis.aspx");
        route(this::apiAndroid, "/recharge/apiandroid.aspx");
        command(this::newAuth, "newauth");
        command(this::rstPin, "rstpin");
        for (Area area : List.of(recharges, plans, bills, menus, profiles, reports, dmr, dmt, upi)) {
            area.register();
        }
        reset();
        server.createContext("/", this::serve);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StubBackend start(int port) {
        try {
            StubBackend backend = new StubBackend(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sends every plain-HTTP request of this JVM (any host, loopback included) to this backend. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Holds every answer until gate opens (null: answers at once), so a test can see who waits for it. */
    public void hold(CountDownLatch gate) {
        held.set(0);
        this.gate = gate;
    }

    /** How many requests reached the gate since hold. */
    public int held() {
        return held.get();
    }

    /** The live account (changes are seen by later requests), or null. */
    public synchronized Account account(String mobile) {
        return accounts.get(mobile);
    }

    /** Reloads the accounts from the data dir (system property stub.data, default stubs/backend/data). */
    public synchronized void reset() {
        txns.clear();
        for (Area area : List.of(recharges, plans, bills, menus, profiles, reports, dmr, dmt, upi)) {
            area.reset();
        }
        Path file = Path.of(System.getProperty("stub.data", "stubs/backend/data"), "accounts.csv");
        try {
            accounts.clear();
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\s*,\\s*", -1);
                if (f[0].isEmpty() || f[0].startsWith("#") || f[0].equals("mobile")) {
                    continue;
                }
                accounts.put(f[0], new Account(f));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file.toAbsolutePath(), e);
        }
    }

    public static void main(String[] args) {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub backend on 127.0.0.1:" + backend.port());
    }

    private void serve(HttpExchange exchange) throws IOException {
        CountDownLatch gate = this.gate;
        if (gate != null) {
            held.incrementAndGet();
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Reply reply;
        try {
            Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            parse(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (exchange.getRequestMethod().equals("POST")
                    && (contentType == null || contentType.contains("x-www-form-urlencoded"))) {
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            Route route = routes.get(exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT));
            if (route == null) {
                reply = new Reply(404, "text/plain; charset=utf-8", "Not found: " + exchange.getRequestURI().getPath());
            } else {
                synchronized (this) {
                    reply = route.handle(params);
                }
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain; charset=utf-8", e.toString());
        }
        // a type without a charset is binary (Reply.bytes)
        byte[] body = reply.body().getBytes(reply.type().contains("charset") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Serves these paths (any case) with route. */
    void route(Route route, String... paths) {
        for (String path : paths) {
            routes.put(path.toLowerCase(Locale.ROOT), route);
        }
    }

    /** Serves APIs.aspx messages whose first word is one of names (any case). */
    void command(Command command, String... names) {
        for (String name : names) {
            commands.put(name.toLowerCase(Locale.ROOT), command);
        }
    }

    /** Serves APIAndroid.aspx?Cmd=<name> (any case). */
    void cmd(Route route, String name) {
        cmds.put(name.toLowerCase(Locale.ROOT), route);
    }

    /** The account named by Mob/MobileNo whose PIN matches PinNo/pin (or the given pin), else null. */
    Account auth(Map<String, String> params, String pin) {
        String mobile = params.containsKey("Mob") ? params.get("Mob") : params.get("MobileNo");
        Account a = mobile == null ? null : accounts.get(mobile);
        if (pin == null) {
            pin = params.containsKey("PinNo") ? params.get("PinNo") : params.get("pin");
        }
        return a != null && a.pin.equals(pin) ? a : null;
    }

    /** Records a wallet movement of the account (amount leaves the wallet when negative) and returns it. */
    public synchronized Txn record(Account a, boolean dmrWallet, String kind, BigDecimal change) {
        Txn t = new Txn(txns.size() + 1001, a.mobile, dmrWallet, kind, dmrWallet ? a.dmrBalance : a.balance);
        if (dmrWallet) {
            a.dmrBalance = a.dmrBalance.add(change);
        } else {
            a.balance = a.balance.add(change);
        }
        t.amount = change.abs();
        t.closing = dmrWallet ? a.dmrBalance : a.balance;
        txns.add(t);
        return t;
    }

    /** APIAndroid.aspx?Cmd=<name>&.. */
    private Reply apiAndroid(Map<String, String> params) {
        Route route = cmds.get(params.getOrDefault("Cmd", "").toLowerCase(Locale.ROOT));
        return route == null ? Reply.notFound("Cmd " + params.get("Cmd")) : route.handle(params);
    }

    /** APIs.aspx?Mob=..&message=<command> <args>&source=ANDROID */
    private Reply apis(Map<String, String> params) {
        String[] words = params.getOrDefault("message", "").trim().split("\\s+");
        Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            return new Reply(404, "text/plain; charset=utf-8", "Unknown message: " + words[0]);
        }
        return command.handle(params, words);
    }

    /** Login: "NewAuth <PIN>" → true,type,balance,name. The app looks for a lowercase "true". */
    private Reply newAuth(Map<String, String> params, String[] words) {
        Account a = accounts.get(params.get("Mob"));
        if (a == null || words.length < 2 || !a.pin.equals(words[1])) {
            return Reply.text("false,Invalid Mobile Number or PIN");
        }
        return Reply.text("true," + a.type + "," + money(a.balance) + "," + a.name);
    }

    /** Forgot PIN: "Rstpin"; the app shows the text as is. */
    private Reply rstPin(Map<String, String> params, String[] words) {
        Account a = accounts.get(params.get("Mob"));
        if (a == null) {
            return Reply.text("Mobile number not registered.");
        }
        return Reply.text("Your PIN has been sent to your registered mobile number XXXXXX"
                + a.mobile.substring(a.mobile.length() - 4) + ".");
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
