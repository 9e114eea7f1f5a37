// Stand-in for the app's backend (its API server and its long-connection server), which is not
// part of this tree: it serves the app's calls on 127.0.0.1 from a data folder the user edits.
// Every answer comes from that folder; nothing is answered from this code.
package com.tencent.gamehelper.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the app's API and long connection on 127.0.0.1 from a data folder:
 * <ul>
 * <li>{@code http/<command path>.json}: the reply to a POST (or GET) of that path, e.g.
 * {@code http/game/setting.json} for {@code /game/setting}; the file holds the body exactly as
 * the app parses it ({@code {"result":0,"returnCode":0,"returnMsg":"","data":...}}). A posted
 * multipart form's file part is put in the object storage below, its posted value that path.
 * {@code http/_default.json}, when present, answers paths that have no file of their own; without
 * it such a path gets HTTP 404. Either way the path is listed in {@link #getMissing()}.</li>
 * <li>{@code http/<path>}, a file of exactly that name (e.g. {@code http/download/app.apk}): sent as
 * it is, when no {@code .json} file answers the path. Every answer honours a {@code Range: bytes=}
 * header (206 with Content-Range and only those bytes).</li>
 * <li>{@code tcp/<msgType>.json}: what a long-connection packet of that type gets: {@code "reply"}
 * (a body sent back with the packet's identifier and its msgType, or {@code "replyMsgType"} of the
 * "@backend" object) and/or pushes; the directives below apply to the reply.</li>
 * <li>{@code mina/<cmd>/<subcmd>.json}: what a request on the live plugin's long connection gets
 * (see {@link #startMina()}): {@code "reply"}, with the directives of an http/ file; bodies are
 * protobuf messages written as JSON objects keyed by field tag ({@code "1"}, or {@code "1 text"}
 * with a name after the tag): numbers and booleans as varints, strings as bytes, objects as nested
 * messages, arrays as repeated fields. The posted values are the request's fields by tag
 * (length-delimited ones as text). {@link #pushMina} pushes a message in the same form.</li>
 * <li>{@code /_cos/...}: object storage for the COS stand-in: a PUT keeps the body (in memory),
 * a GET of the same path gives it back.</li>
 * </ul>
 * Any file may carry an {@code "@backend"} object (removed before sending) with:
 * <ul>
 * <li>{@code "append": "list"}: keeps the posted fields (form fields, or the JSON body) in the
 * named list; {@code "stamp": {"field": value}} adds fields to the kept item ({@code "default": {"field":
 * value}}, filled first, only those it lacks, e.g. when "from" found none), {@code "omit":
 * ["field"]} leaves posted fields out of it, {@code "decode": ["field"]} URL-decodes those once more
 * (values the app encodes itself before posting); {@code "each": "a.b"} keeps each element of that posted
 * array as its own item instead (in its stamp, {@code ${posted.x}} is the element's field); {@code
 * "from": {"file": "http/a/b", "path": "data.list", "match": {"itemField": "postedName"}}} keeps
 * instead a copy of the first item of that array of that data file (as it is then, its placeholders filled; {@code "list": "l"}
 * instead of "file" and "path": of the items kept in that list, newest last) whose fields
 * equal the posted values, nothing when none does ({@code "pick": "a.b"} keeps that object of the
 * item instead, e.g. a case's {@code "response.data"}; with {@code "into": "field"} the posted values
 * are kept, that copy in their field, or alone when none matches; an array of such specs is tried
 * in turn, up to the first that finds one; with "each", a copy for each element of that posted array, the element's
 * fields standing for the posted values); {@code "map": {"field": {"newField": "${posted.x}"}}}
 * makes each element of that array field of the kept item (JSON text is read, and written back as
 * text) the object given, its {@code ${posted.x}} the element's field;</li>
 * <li>{@code "remove": {"list": "l", "by": "field", "param": "postedName"}}: drops the items of the
 * list whose field equals the posted value ({@code param} defaults to {@code by}), or any element
 * of it when the posted value is an array; with {@code "match": {"itemField": "postedName"}} only
 * items whose fields also equal those posted values; an array of such specs removes by each in turn;</li>
 * <li>{@code "move": {"list": "l", "by": "field", "param": "postedName", "to": "postedPos", "match":
 * {"itemField": "postedName"}}}: moves the item of the list whose field equals the posted value
 * ({@code param} defaults to {@code by}) to the place the posted "to" number gives among the items
 * "match" picks, counted oldest first from 0 (the end when there are fewer; e.g. a reordered wall);</li>
 * <li>{@code "lists": {"data.path": "list"}} or {@code {"data.path": {"list": "l", "match":
 * {"itemField": "postedName"}, "order": "oldest-first"}}}: puts the kept items (newest first unless
 * "order" says otherwise; only those whose field equals the posted value, when "match" is given)
 * in front of the array at that path of the reply (the array is made when missing); with {@code
 * "one": true} the first such item itself takes the path's place (left as it is when none), or with
 * {@code "field": "f"} that field of the first such item that holds it (JSON text there, e.g. a
 * posted list, taking an array's place is read as that array); with {@code "count": true} the number of such items is added
 * to the number at the path (taken off with {@code "subtract": true}; a boolean there becomes whether
 * there is any, a number written as text stays text); a path
 * {@code "a[].b"} does this in each object of the array at "a" (or in the object at "a"), whose fields stand for the posted
 * values in "match"; a path may take an array of such specs, applied in turn; with {@code "drop": true}
 * the array at the path (e.g. a data file's fixed list) instead loses each element some kept item of
 * the list matches, "match" naming {@code {"keptField": "elementField"}} (a removal the file keeps); with
 * {@code "key": "k"} the object at the path gets, for each such item (the newest of a key winning), a
 * member named by the item's field k, its value the item (or its "field");</li>
 * <li>{@code "sums": {"data.path": {"list": "l", "field": "f", "subtract": true}}}: adds to the number
 * at that path of the reply the field's sum over the list's kept items (takes it off with "subtract");
 * with {@code "match": {"itemField": "postedName"}} only over those whose fields equal the posted
 * values; a path {@code "a[].b"} does this in each object of the array at "a", whose fields stand
 * for posted values in "match" (e.g. each listed video's own recharges);</li>
 * <li>{@code "split": {"data.path": "postedName"}}: the array at that path holds its first element
 * once for each comma-separated part of the posted value, {@code ${posted.postedName}} there the part
 * (e.g. {@code http/user/batchgetavatarcomponents.json}: one item per asked user);</li>
 * <li>{@code "filter": {"data.path": {"contains": {"itemField": "postedName", ...}}}} (or {@code "after"},
 * {@code "before"} with one field): keeps the items of that array one of whose fields holds the posted
 * text, or those after (before) the item whose field equals the posted value (a page); a posted value
 * that is missing leaves the array as it is; with {@code "count": "data.total"} the number of items
 * the array then holds is put at that path (a total that counts what the reply lists); {@code
 * "without": {"itemField": "list"}} (alone or with one of the above, applied first) drops the items
 * whose field equals that field of an item kept in the list;</li>
 * <li>{@code "cases": [{"when": {"postedName": "value"}, "response": {...}, "@backend": {...}}]}: the
 * first case whose posted values all match answers instead of the file's body (without "response",
 * the body answers); a name {@code "kept.list.field"} matches that field of the newest item kept in
 * the list instead (what an earlier request posted); a "when" value may hold placeholders, e.g.
 * {@code {"kept.pins.pin": "${param.pin}"}}; the case's own "@backend", if any, overrides the
 * file's directives of the same names (e.g. a "stamp" or "remove" for that value);</li>
 * <li>{@code "push": [{"msgType": n, "body": {...}}]}: packets sent on every open long
 * connection after the answer;</li>
 * <li>{@code "status"}: the HTTP status (default 200); {@code "delayMs"}: wait before answering.</li>
 * </ul>
 * Strings in replies, stamps and pushes may hold {@code ${now}} (milliseconds), {@code ${nowSec}}
 * (either with an offset, e.g. {@code ${nowSec+86400}}: a day later),
 * {@code ${seq}} (a number new for each request, the same within one request), {@code ${host}}
 * (the address the request was sent to, as its Host header gives it, e.g. 127.0.0.1:40123),
 * {@code ${param.name}} (a posted value), {@code ${posted}} (the kept item, or the posted values
 * when nothing is kept). Names may be dotted paths into nested objects ({@code ${param.a.b}},
 * {@code ${posted.a.b}}, a number picking an array's element, going on into a value that is JSON
 * text, e.g. {@code ${param.payInfos.0.price}}; likewise the fields of "match",
 * "remove", "when" and "sums"). A placeholder that
 * is the whole string gives the value itself (a number, an object); inside text it gives its text,
 * as {@code ${text.name}} does alone (e.g. {@code ${text.seq}}: an id the app reads as text).
 * <p>
 * Long-connection framing (as com.tencent.pgconnect.packet.BasePacket builds it): an 18-byte
 * header of the shorts version (2), msgType, 1, 1, 1, then the int identifier and the int body
 * length, big-endian, followed by the body (JSON text in UTF-8).
 * <p>
 * Also served: {@code POST /_backend/push?msgType=n} (body = the packet body) pushes on every open
 * long connection; {@code GET /_backend/lists}, {@code /_backend/requests}, {@code /_backend/missing}
 * show what was kept, received and not found.
 */
public class LocalBackend {

    public static final String PROPERTY_SERVER = "gamehelper.server";
    public static final String PROPERTY_TCP_HOST = "gamehelper.tcp.host";
    public static final String PROPERTY_TCP_PORT = "gamehelper.tcp.port";
    public static final String PROPERTY_TGPA_HOST = "tgpa.host";

    private static final String DIRECTIVES = "@backend";
    private static final int HEADER_LENGTH = 18;
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([A-Za-z0-9_.]+(?:\\+\\d+)?)\\}");

    private final File dataDir;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, JsonArray> lists = new LinkedHashMap<>();
    private final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private final Set<String> missing = java.util.Collections.synchronizedSet(new LinkedHashSet<String>());
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final AtomicLong sequence = new AtomicLong(1000);
    /** Requests being answered now, and when the last one came or was answered (System.nanoTime). */
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastActivity = System.nanoTime();

    private HttpServer httpServer;
    private HttpsServer httpsServer;
    private File keyStore;
    private ExecutorService httpExecutor;
    private ServerSocket tcpServer;
    private ServerSocket minaServer;
    private final List<DataOutputStream> minaConnections = new CopyOnWriteArrayList<>();
    private volatile boolean running;
    /** Files put under /_cos/ (the object storage the COS stand-in uploads to), by path. */
    private final Map<String, byte[]> objects = new java.util.concurrent.ConcurrentHashMap<>();

    public LocalBackend(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts both servers on 127.0.0.1; a port of 0 takes a free one. */
    public synchronized LocalBackend start(int httpPort, int tcpPort) throws IOException {
        if (running) {
            return this;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        httpServer = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        httpExecutor = Executors.newCachedThreadPool(r -> daemon(r, "LocalBackend-http"));
        httpServer.setExecutor(httpExecutor);
        httpServer.createContext("/", this::handleHttp);
        httpServer.start();
        tcpServer = new ServerSocket(tcpPort, 50, loopback);
        running = true;
        daemon(this::acceptLoop, "LocalBackend-tcp-accept").start();
        return this;
    }

    public LocalBackend start() throws IOException {
        return start(0, 0);
    }

    public synchronized void stop() {
        running = false;
        if (httpsServer != null) {
            httpsServer.stop(0);
        }
        if (httpServer != null) {
            httpServer.stop(0);
            httpExecutor.shutdownNow();
        }
        try {
            if (tcpServer != null) {
                tcpServer.close();
            }
            if (minaServer != null) {
                minaServer.close();
            }
        } catch (IOException ignored) {
        }
        for (Connection c : connections) {
            c.close();
        }
        connections.clear();
    }

    /**
     * Also serves the same API over TLS on 127.0.0.1, for clients that only build https URLs. The
     * certificate (for IP 127.0.0.1, self-signed, made by the JDK's keytool) is in the PKCS12 key
     * store {@link #getKeyStore()} (password "localbackend"); a client trusts it by taking that file
     * as its trust store. Returns the address as "127.0.0.1:port". Call after start().
     */
    public synchronized String startHttps() throws IOException, GeneralSecurityException, InterruptedException {
        if (httpsServer == null) {
            char[] password = "localbackend".toCharArray();
            keyStore = File.createTempFile("localbackend", ".p12");
            keyStore.delete();
            keyStore.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "localbackend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", keyStore.getPath(), "-storepass", "localbackend").redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make the certificate");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
            httpsServer.setExecutor(httpExecutor);
            httpsServer.createContext("/", this::handleHttp);
            httpsServer.start();
        }
        // The TGPA SDK's cloud (TGPAUtil) speaks https only: from now on it is this side.
        System.setProperty(PROPERTY_TGPA_HOST, "127.0.0.1:" + httpsServer.getAddress().getPort());
        return "127.0.0.1:" + httpsServer.getAddress().getPort();
    }

    /**
     * Also serves the live plugin's long connection (com.tencent.tga.liveplugin.mina.MinaManager's
     * framing, big-endian ints: a request is [length][cmd][subcmd][seq][flags][token length]
     * [token][body], a reply or push [length][cmd][subcmd][seq][result][body], length counting the
     * words after it; a push has seq 0) on 127.0.0.1 from {@code mina/} data files. Returns the
     * address as "127.0.0.1:port". Call after start().
     */
    public synchronized String startMina() throws IOException {
        if (minaServer == null) {
            minaServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(() -> {
                while (running) {
                    try {
                        Socket socket = minaServer.accept();
                        daemon(() -> minaLoop(socket), "LocalBackend-mina-" + socket.getPort()).start();
                    } catch (IOException e) {
                        if (running) {
                            e.printStackTrace();
                        }
                    }
                }
            }, "LocalBackend-mina-accept").start();
        }
        return "127.0.0.1:" + minaServer.getLocalPort();
    }

    /** The key store holding the https certificate (see {@link #startHttps()}). */
    public File getKeyStore() {
        return keyStore;
    }

    /** The API address, e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String getServerUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    public int getTcpPort() {
        return tcpServer.getLocalPort();
    }

    /** Sets the system properties ServerConfig reads, so the app's calls come here. */
    public LocalBackend pointAppHere() {
        System.setProperty(PROPERTY_SERVER, getServerUrl());
        System.setProperty(PROPERTY_TCP_HOST, "127.0.0.1");
        System.setProperty(PROPERTY_TCP_PORT, String.valueOf(getTcpPort()));
        // The TGPA SDK's cloud and LDNS probe: this machine (https only once startHttps is called), no LDNS lookup.
        System.setProperty(PROPERTY_TGPA_HOST, "127.0.0.1:" + httpServer.getAddress().getPort());
        System.setProperty("tgpa.ldns", "false");
        // The COS image host (ChatImgUploader.getCosUrl): the object storage here.
        System.setProperty("cos.image.server", getServerUrl() + "/_cos");
        return this;
    }

    /** A copy of the named list of kept items, oldest first. */
    public JsonArray getList(String name) {
        synchronized (lists) {
            JsonArray list = lists.get(name);
            return list == null ? new JsonArray() : list.deepCopy();
        }
    }

    /** Every request received so far: {"kind":"http"|"tcp","path"|"msgType":..,"posted":{..}}. */
    public List<JsonObject> getRequests() {
        return new ArrayList<>(requests);
    }

    /**
     * Milliseconds since the last request came or was answered; 0 while one is being answered. A
     * caller that waits for the app's calls to be done waits for this to grow.
     */
    public long quietMillis() {
        return answering.get() > 0 ? 0 : (System.nanoTime() - lastActivity) / 1_000_000;
    }

    private void began() {
        answering.incrementAndGet();
        lastActivity = System.nanoTime();
    }

    private void ended() {
        lastActivity = System.nanoTime();
        answering.decrementAndGet();
    }

    /** Command paths and msgTypes that had no data file. */
    public Set<String> getMissing() {
        synchronized (missing) {
            return new LinkedHashSet<>(missing);
        }
    }

    /** Sends one packet on every open long connection; returns how many got it. */
    public int push(int msgType, String jsonBody) {
        byte[] body = jsonBody.getBytes(StandardCharsets.UTF_8);
        int sent = 0;
        lastActivity = System.nanoTime();
        for (Connection c : connections) {
            if (c.send((short) msgType, (int) sequence.incrementAndGet(), body)) {
                sent++;
            }
        }
        return sent;
    }

    // ---------------------------------------------------------------- HTTP

    private void handleHttp(HttpExchange exchange) throws IOException {
        began();
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] raw = readAll(exchange.getRequestBody());
            if (path.startsWith("/_backend/")) {
                handleAdmin(exchange, path, query, raw);
                return;
            }
            if (path.startsWith("/_cos/")) {
                handleObject(exchange, path, raw);
                return;
            }
            JsonObject posted = parseQuery(query);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            mergeBody(posted, raw, contentType);
            JsonObject log = new JsonObject();
            log.addProperty("kind", "http");
            log.addProperty("path", path);
            log.add("posted", posted);
            requests.add(log);

            JsonObject file = readData("http", path);
            File asIs = new File(dataDir, "http" + path);
            if (file == null && !path.contains("..") && asIs.isFile()) {
                String type = java.net.URLConnection.guessContentTypeFromName(asIs.getName());
                sendBody(exchange, 200, Files.readAllBytes(asIs.toPath()), type == null ? "application/octet-stream" : type);
                return;
            }
            if (file == null) {
                missing.add(path);
                file = readData("http", "/_default");
            }
            if (file == null) {
                System.err.println("LocalBackend: no data for " + path + " (add http" + path + ".json)");
                send(exchange, 404, "{\"result\":-1,\"returnCode\":-1,\"returnMsg\":\"no data for " + path + "\"}");
                return;
            }
            Request request = new Request(posted);
            request.host = exchange.getRequestHeaders().getFirst("Host");
            JsonObject directives = takeDirectives(file);
            JsonElement reply = answer(file, directives, request);
            int status = directives.has("status") ? directives.get("status").getAsInt() : 200;
            if (directives.has("delayMs")) {
                Thread.sleep(directives.get("delayMs").getAsLong());
            }
            send(exchange, status, gson.toJson(reply));
            pushAll(directives, request);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{\"result\":-1,\"returnCode\":-1,\"returnMsg\":\"LocalBackend: " + e + "\"}");
        } finally {
            exchange.close();
            ended();
        }
    }

    private void handleAdmin(HttpExchange exchange, String path, String query, byte[] raw) throws IOException {
        if (path.equals("/_backend/push")) {
            JsonElement msgType = parseQuery(query).get("msgType");
            if (msgType == null) {
                send(exchange, 400, "{\"error\":\"msgType missing\"}");
                return;
            }
            int sent = push(Integer.parseInt(msgType.getAsString()), new String(raw, StandardCharsets.UTF_8));
            send(exchange, 200, "{\"sent\":" + sent + "}");
        } else if (path.equals("/_backend/lists")) {
            synchronized (lists) {
                send(exchange, 200, gson.toJson(lists));
            }
        } else if (path.equals("/_backend/requests")) {
            send(exchange, 200, gson.toJson(requests));
        } else if (path.equals("/_backend/missing")) {
            send(exchange, 200, gson.toJson(getMissing()));
        } else {
            send(exchange, 404, "{\"error\":\"unknown\"}");
        }
    }

    /** Object storage: a PUT keeps the body under its path, a GET gives it back (404 if never put). */
    private void handleObject(HttpExchange exchange, String path, byte[] raw) throws IOException {
        if (exchange.getRequestMethod().equals("PUT")) {
            objects.put(path, raw);
            send(exchange, 200, "");
            return;
        }
        byte[] object = objects.get(path);
        if (object == null) {
            send(exchange, 404, "");
            return;
        }
        sendBody(exchange, 200, object, "application/octet-stream");
    }

    private void send(HttpExchange exchange, int status, String body) throws IOException {
        sendBody(exchange, status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    /**
     * Sends the body; a 200 answer to a request with "Range: bytes=first-last" (or "first-", "-count")
     * sends only those bytes, as 206 with Content-Range (416 when the range starts past the end).
     */
    private void sendBody(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range.trim());
        if (status == 200 && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            long length = bytes.length;
            long first = m.group(1).isEmpty() ? Math.max(0, length - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
            long last = m.group(1).isEmpty() || m.group(2).isEmpty() ? length - 1 : Math.min(Long.parseLong(m.group(2)), length - 1);
            if (first > last) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                exchange.getResponseBody().close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + length);
            bytes = java.util.Arrays.copyOfRange(bytes, (int) first, (int) last + 1);
            status = 206;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- answers

    /** One request's posted values and its ${seq}, fixed on first use. */
    private final class Request {
        final JsonObject posted;
        final long now = System.currentTimeMillis();
        private long seq = -1;
        JsonElement kept = JsonNull.INSTANCE;
        String host;

        Request(JsonObject posted) {
            this.posted = posted;
        }

        long seq() {
            if (seq < 0) {
                seq = sequence.incrementAndGet();
            }
            return seq;
        }
    }

    private JsonObject takeDirectives(JsonObject file) {
        JsonElement d = file.remove(DIRECTIVES);
        return d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
    }

    /** Applies the directives to the kept lists and builds the reply from the file's body. */
    private JsonElement answer(JsonObject body, JsonObject directives, Request request) {
        JsonElement reply = body;
        if (directives.has("cases")) {
            for (JsonElement c : directives.getAsJsonArray("cases")) {
                JsonObject when = c.getAsJsonObject().getAsJsonObject("when");
                if (matches(request, when)) {
                    reply = c.getAsJsonObject().has("response") ? c.getAsJsonObject().get("response").deepCopy() : body;
                    if (c.getAsJsonObject().has(DIRECTIVES)) {
                        directives = directives.deepCopy();
                        for (Map.Entry<String, JsonElement> e : c.getAsJsonObject().getAsJsonObject(DIRECTIVES).entrySet()) {
                            directives.add(e.getKey(), e.getValue());
                        }
                    }
                    break;
                }
            }
        }
        if (directives.has("remove")) {
            JsonElement removes = directives.get("remove");
            for (JsonElement spec : removes.isJsonArray() ? removes.getAsJsonArray() : List.of(removes)) {
                remove(spec.getAsJsonObject(), request);
            }
        }
        if (directives.has("move")) {
            move(directives.getAsJsonObject("move"), request);
        }
        if (directives.has("append")) {
            JsonArray items = new JsonArray();
            JsonElement each = directives.has("each") ? at(request.posted, directives.get("each").getAsString()) : null;
            if (directives.has("from")) {
                // With "each", each element of that posted array finds its own item (its fields stand
                // for the posted values in "match"), in the array's order.
                JsonArray wanted = new JsonArray();
                if (each != null && each.isJsonArray()) {
                    wanted.addAll(each.getAsJsonArray());
                } else if (each == null) {
                    wanted.add(request.posted);
                }
                for (JsonElement one : wanted) {
                    int found = items.size();
                    boolean into = false;
                    // An array of "from" specs is tried in turn, up to the first that finds an item.
                    JsonElement specs = directives.get("from");
                    for (JsonElement spec : specs.isJsonArray() ? specs.getAsJsonArray() : List.of(specs)) {
                        JsonObject from = spec.getAsJsonObject();
                        String file = from.has("list") ? null : from.get("file").getAsString();
                        JsonElement array;
                        try {
                            synchronized (lists) { // {"list": "l"}: the items kept in that list instead of a file's array
                                array = file == null ? (lists.containsKey(from.get("list").getAsString()) ? lists.get(from.get("list").getAsString()).deepCopy() : null)
                                        : at(readData(file.substring(0, file.indexOf('/')), file.substring(file.indexOf('/'))), from.get("path").getAsString());
                            }
                        } catch (IOException e) {
                            throw new java.io.UncheckedIOException(e);
                        }
                        for (JsonElement candidate : array != null && array.isJsonArray() ? array.getAsJsonArray() : new JsonArray()) {
                            JsonElement picked = from.has("pick") ? at(candidate, from.get("pick").getAsString()) : candidate;
                            if (one.isJsonObject() && itemMatches(candidate, from.getAsJsonObject("match"), one.getAsJsonObject()) && picked != null && picked.isJsonObject()) {
                                picked = file == null ? picked : fill(picked, request); // a data file's item as it is served (its ${host} filled)
                                JsonObject item = from.has("into") ? one.getAsJsonObject().deepCopy() : picked.getAsJsonObject().deepCopy();
                                if (from.has("into")) {
                                    item.add(from.get("into").getAsString(), picked.deepCopy());
                                }
                                items.add(item);
                                break;
                            }
                        }
                        if (items.size() > found) {
                            break;
                        }
                        into |= from.has("into") && one.isJsonObject();
                    }
                    if (items.size() == found && into) {
                        items.add(one.deepCopy());
                    }
                }
            } else if (each == null) {
                items.add(request.posted.deepCopy());
            } else if (each.isJsonArray()) {
                items.addAll(each.getAsJsonArray().deepCopy());
            }
            for (JsonElement element : items) {
                JsonObject item = element.getAsJsonObject();
                if (each != null) {
                    request.kept = item;
                }
                if (directives.has("omit")) {
                    for (JsonElement name : directives.getAsJsonArray("omit")) {
                        item.remove(name.getAsString());
                    }
                }
                if (directives.has("decode")) {
                    for (JsonElement name : directives.getAsJsonArray("decode")) {
                        JsonElement value = item.get(name.getAsString());
                        if (value != null && value.isJsonPrimitive()) {
                            item.addProperty(name.getAsString(), decode(value.getAsString()));
                        }
                    }
                }
                for (Map.Entry<String, JsonElement> e : directives.has("map") ? directives.getAsJsonObject("map").entrySet()
                        : new JsonObject().entrySet()) {
                    // Each element of the array field (or of the array its JSON text holds) becomes the
                    // object given, whose ${posted.x} are the element's fields.
                    JsonElement value = item.get(e.getKey());
                    JsonElement array = value;
                    try {
                        array = value != null && value.isJsonPrimitive() ? JsonParser.parseString(value.getAsString()) : value;
                    } catch (RuntimeException notJson) {
                        continue;
                    }
                    if (array != null && array.isJsonArray()) {
                        JsonArray mapped = new JsonArray();
                        for (JsonElement part : array.getAsJsonArray()) {
                            Request one = new Request(request.posted);
                            one.kept = part;
                            one.host = request.host;
                            mapped.add(fill(e.getValue(), one));
                        }
                        item.add(e.getKey(), value.isJsonPrimitive() ? new JsonPrimitive(gson.toJson(mapped)) : mapped);
                    }
                }
                for (Map.Entry<String, JsonElement> e : directives.has("default") ? directives.getAsJsonObject("default").entrySet()
                        : new JsonObject().entrySet()) {
                    if (!item.has(e.getKey())) {
                        item.add(e.getKey(), fill(e.getValue(), request));
                    }
                }
                if (directives.has("stamp")) {
                    for (Map.Entry<String, JsonElement> e : directives.getAsJsonObject("stamp").entrySet()) {
                        item.add(e.getKey(), fill(e.getValue(), request));
                    }
                }
                request.kept = item;
                synchronized (lists) {
                    lists.computeIfAbsent(directives.get("append").getAsString(), k -> new JsonArray()).add(item);
                }
            }
        }
        if (directives.has("split") && reply.isJsonObject()) {
            // {"data.path": "postedName"}: the array's first element once for each comma-separated
            // part of that posted value, its ${posted.postedName} the part (ids asked in one batch).
            for (Map.Entry<String, JsonElement> e : directives.getAsJsonObject("split").entrySet()) {
                JsonElement array = at(reply, e.getKey());
                JsonElement value = at(request.posted, e.getValue().getAsString());
                if (array != null && array.isJsonArray() && array.getAsJsonArray().size() > 0 && value != null && value.isJsonPrimitive()) {
                    JsonElement first = array.getAsJsonArray().get(0);
                    for (int n = array.getAsJsonArray().size() - 1; n >= 0; n--) {
                        array.getAsJsonArray().remove(n);
                    }
                    for (String part : value.getAsString().split(",")) {
                        Request one = new Request(request.posted.deepCopy());
                        one.posted.addProperty(e.getValue().getAsString(), part);
                        one.host = request.host;
                        array.getAsJsonArray().add(fill(first, one));
                    }
                }
            }
        }
        reply = fill(reply, request);
        if (directives.has("lists") && reply.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : directives.getAsJsonObject("lists").entrySet()) {
                for (JsonElement spec : e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : List.of(e.getValue())) {
                    insertList(reply.getAsJsonObject(), e.getKey(), spec, request);
                }
            }
        }
        if (directives.has("filter")) {
            for (Map.Entry<String, JsonElement> e : directives.getAsJsonObject("filter").entrySet()) {
                filter(reply, e.getKey(), e.getValue().getAsJsonObject(), request.posted);
                JsonElement count = e.getValue().getAsJsonObject().get("count");
                JsonElement array = at(reply, e.getKey());
                if (count != null && array != null && array.isJsonArray()) {
                    String to = count.getAsString();
                    JsonElement parent = to.lastIndexOf('.') < 0 ? reply : at(reply, to.substring(0, to.lastIndexOf('.')));
                    if (parent != null && parent.isJsonObject()) {
                        parent.getAsJsonObject().addProperty(to.substring(to.lastIndexOf('.') + 1), array.getAsJsonArray().size());
                    }
                }
            }
        }
        if (directives.has("sums")) {
            for (Map.Entry<String, JsonElement> e : directives.getAsJsonObject("sums").entrySet()) {
                addSum(reply, e.getKey(), e.getValue().getAsJsonObject(), request.posted);
            }
        }
        return reply;
    }

    /** Adds to the number at a path of the reply a field's sum over a kept list (takes it off with "subtract"). */
    private void addSum(JsonElement reply, String path, JsonObject spec, JsonObject posted) {
        int each = path.indexOf("[].");
        if (each > 0) {
            // "a[].b": in each object of the array at "a", its fields standing for posted values.
            JsonElement array = at(reply, path.substring(0, each));
            for (JsonElement element : array != null && array.isJsonArray() ? array.getAsJsonArray() : new JsonArray()) {
                if (element.isJsonObject()) {
                    JsonObject values = posted.deepCopy();
                    for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                        values.add(field.getKey(), field.getValue());
                    }
                    addSum(element, path.substring(each + 3), spec, values);
                }
            }
            return;
        }
        double sum = 0;
        synchronized (lists) {
            JsonArray list = lists.get(spec.get("list").getAsString());
            for (JsonElement item : list == null ? new JsonArray() : list) {
                JsonElement value = at(item, spec.get("field").getAsString());
                if (value != null && value.isJsonPrimitive()
                        && (!spec.has("match") || itemMatches(item, spec.getAsJsonObject("match"), posted))) {
                    sum += Double.parseDouble(value.getAsString());
                }
            }
        }
        int dot = path.lastIndexOf('.');
        JsonElement parent = dot < 0 ? reply : at(reply, path.substring(0, dot));
        if (parent == null || !parent.isJsonObject()) {
            return;
        }
        String last = path.substring(dot + 1);
        JsonElement old = parent.getAsJsonObject().get(last);
        double total = (old == null ? 0 : old.getAsDouble())
                + (spec.has("subtract") && spec.get("subtract").getAsBoolean() ? -sum : sum);
        parent.getAsJsonObject().addProperty(last, total == Math.rint(total) ? (Number) (long) total : total);
    }

    private boolean matches(Request request, JsonObject when) {
        if (when == null) {
            return true;
        }
        for (Map.Entry<String, JsonElement> e : when.entrySet()) {
            JsonElement value = e.getKey().startsWith("kept.") ? newestKept(e.getKey().substring(5)) : at(request.posted, e.getKey());
            if (value == null || !text(value).equals(text(fill(e.getValue(), request)))) {
                return false;
            }
        }
        return true;
    }

    /** A field of the newest item kept in a list, named "list.field" (a dotted path), or null. */
    private JsonElement newestKept(String path) {
        int dot = path.indexOf('.');
        synchronized (lists) {
            JsonArray list = dot < 0 ? null : lists.get(path.substring(0, dot));
            return list == null || list.size() == 0 ? null : at(list.get(list.size() - 1), path.substring(dot + 1));
        }
    }

    private void remove(JsonObject spec, Request request) {
        String by = spec.get("by").getAsString();
        String param = spec.has("param") ? spec.get("param").getAsString() : by;
        JsonElement wanted = at(request.posted, param);
        if (wanted == null) {
            return;
        }
        synchronized (lists) {
            JsonArray list = lists.get(spec.get("list").getAsString());
            if (list == null) {
                return;
            }
            JsonArray any = wanted.isJsonArray() ? wanted.getAsJsonArray() : new JsonArray();
            if (!wanted.isJsonArray()) {
                any.add(wanted);
            }
            for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
                JsonElement item = it.next();
                JsonElement have = at(item, by);
                boolean hit = false;
                for (JsonElement one : any) {
                    hit |= have != null && text(have).equals(text(one));
                }
                if (hit && (!spec.has("match") || itemMatches(item, spec.getAsJsonObject("match"), request.posted))) {
                    it.remove();
                }
            }
        }
    }

    private void move(JsonObject spec, Request request) {
        String by = spec.get("by").getAsString();
        JsonElement wanted = at(request.posted, spec.has("param") ? spec.get("param").getAsString() : by);
        JsonElement to = at(request.posted, spec.get("to").getAsString());
        synchronized (lists) {
            JsonArray list = lists.get(spec.get("list").getAsString());
            JsonElement moved = null;
            for (int n = 0; wanted != null && to != null && list != null && moved == null && n < list.size(); n++) {
                JsonElement have = at(list.get(n), by);
                moved = have != null && text(have).equals(text(wanted)) ? list.remove(n) : null;
            }
            if (moved == null) {
                return;
            }
            List<JsonElement> items = new ArrayList<>();
            int seen = 0;
            for (JsonElement item : list) {
                if (seen >= 0 && (!spec.has("match") || itemMatches(item, spec.getAsJsonObject("match"), request.posted))
                        && seen++ == to.getAsInt()) {
                    items.add(moved);
                    seen = -1;
                }
                items.add(item);
            }
            if (seen >= 0) {
                items.add(moved);
            }
            for (int n = list.size() - 1; n >= 0; n--) {
                list.remove(n);
            }
            items.forEach(list::add);
        }
    }

    private void insertList(JsonObject reply, String path, JsonElement spec, Request request) {
        int each = path.indexOf("[].");
        if (each > 0) {
            JsonElement array = at(reply, path.substring(0, each)); // an object there counts as its one element
            for (JsonElement element : array != null && array.isJsonArray() ? array.getAsJsonArray() : array != null ? List.of(array) : new JsonArray()) {
                if (element.isJsonObject()) {
                    insertList(element.getAsJsonObject(), path.substring(each + 3), spec, new Request(element.getAsJsonObject()));
                }
            }
            return;
        }
        String name;
        JsonObject match = null;
        boolean oldestFirst = false;
        if (spec.isJsonObject()) {
            name = spec.getAsJsonObject().get("list").getAsString();
            match = spec.getAsJsonObject().getAsJsonObject("match");
            oldestFirst = spec.getAsJsonObject().has("order")
                    && "oldest-first".equals(spec.getAsJsonObject().get("order").getAsString());
        } else {
            name = spec.getAsString();
        }
        JsonArray kept = new JsonArray();
        synchronized (lists) {
            JsonArray list = lists.get(name);
            if (list != null) {
                for (int n = 0; n < list.size(); n++) {
                    JsonElement item = list.get(oldestFirst ? n : list.size() - 1 - n);
                    if (match == null || itemMatches(item, match, request.posted)) {
                        kept.add(item.deepCopy());
                    }
                }
            }
        }
        if (spec.isJsonObject() && spec.getAsJsonObject().has("drop")) {
            // Drops the elements of the array at the path that a kept item of the list matches.
            JsonElement array = at(reply, path);
            synchronized (lists) {
                JsonArray list = lists.get(name);
                for (Iterator<JsonElement> it = array != null && array.isJsonArray() && list != null
                        ? array.getAsJsonArray().iterator() : new JsonArray().iterator(); it.hasNext(); ) {
                    JsonElement element = it.next();
                    for (JsonElement item : list) {
                        if (element.isJsonObject() && itemMatches(item, match, element.getAsJsonObject())) {
                            it.remove();
                            break;
                        }
                    }
                }
            }
            return;
        }
        if (spec.isJsonObject() && spec.getAsJsonObject().has("one") && kept.size() == 0) {
            return; // "one" with no such item leaves the reply as it is (no path is made)
        }
        String[] parts = path.split("\\.");
        JsonObject parent = reply;
        for (int i = 0; i < parts.length - 1; i++) {
            JsonElement child = parent.get(parts[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(parts[i], child);
            }
            parent = child.getAsJsonObject();
        }
        String last = parts[parts.length - 1];
        JsonElement old = parent.get(last);
        if (spec.isJsonObject() && spec.getAsJsonObject().has("count")) {
            long total = (old == null || old.getAsJsonPrimitive().isBoolean() ? 0 : old.getAsLong())
                    + (spec.getAsJsonObject().has("subtract") && spec.getAsJsonObject().get("subtract").getAsBoolean() ? -kept.size() : kept.size());
            parent.add(last, old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isBoolean()
                    ? new JsonPrimitive(kept.size() > 0) : old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isString()
                    ? new JsonPrimitive(String.valueOf(total)) : new JsonPrimitive(total));
            return;
        }
        if (spec.isJsonObject() && spec.getAsJsonObject().has("key")) {
            // An object keyed by a field of each kept item (e.g. {"<friendUserId>": "<remark>"}).
            JsonObject keyed = old != null && old.isJsonObject() ? old.getAsJsonObject() : new JsonObject();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonElement item : kept) {
                JsonElement key = at(item, spec.getAsJsonObject().get("key").getAsString());
                JsonElement value = spec.getAsJsonObject().has("field") ? at(item, spec.getAsJsonObject().get("field").getAsString()) : item;
                if (key != null && !key.isJsonNull() && value != null && seen.add(text(key))) {
                    keyed.add(text(key), value);
                }
            }
            parent.add(last, keyed);
            return;
        }
        if (spec.isJsonObject() && spec.getAsJsonObject().has("one")) {
            JsonElement one = null;
            // With "field", the first such item that holds it (a setting each request posts only some of).
            for (int n = 0; one == null && n < kept.size(); n++) {
                one = spec.getAsJsonObject().has("field") ? at(kept.get(n), spec.getAsJsonObject().get("field").getAsString()) : kept.get(n);
            }
            if (one != null && old != null && old.isJsonArray() && one.isJsonPrimitive() && one.getAsJsonPrimitive().isString()) {
                // A kept list posted as JSON text replaces the array; text that holds no array leaves it empty.
                try {
                    one = JsonParser.parseString(one.getAsString());
                } catch (RuntimeException notJson) {
                    one = null;
                }
                one = one != null && one.isJsonArray() ? one : new JsonArray();
            }
            if (one != null) {
                parent.add(last, one);
            }
            return;
        }
        if (old != null && old.isJsonArray()) {
            kept.addAll(old.getAsJsonArray());
        }
        parent.add(last, kept);
    }

    /**
     * Keeps the items of the array at a path of the reply that the posted values pick: with "contains"
     * those one of whose named fields holds the posted text (ignoring case), with "after" ("before")
     * those after (before) the first item whose field equals the posted value, none when no item does.
     * A posted value that is missing leaves the array as it is.
     */
    private void filter(JsonElement reply, String path, JsonObject spec, JsonObject posted) {
        JsonElement array = at(reply, path);
        String how = spec.has("contains") ? "contains" : spec.has("after") ? "after" : "before";
        if (array == null || !array.isJsonArray()) {
            return;
        }
        if (spec.has("without")) {
            // {"without": {"itemField": "list"}}: drops the items whose field equals that field of an
            // item kept in the list (e.g. those a request deleted).
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("without").entrySet()) {
                synchronized (lists) {
                    JsonArray list = lists.get(e.getValue().getAsString());
                    for (JsonElement gone : list == null ? new JsonArray() : list) {
                        JsonElement value = at(gone, e.getKey());
                        for (Iterator<JsonElement> it = array.getAsJsonArray().iterator(); value != null && it.hasNext(); ) {
                            JsonElement have = at(it.next(), e.getKey());
                            if (have != null && text(have).equals(text(value))) {
                                it.remove();
                            }
                        }
                    }
                }
            }
            if (!spec.has("contains") && !spec.has("after") && !spec.has("before")) {
                return;
            }
        }
        JsonArray items = array.getAsJsonArray();
        JsonArray kept = new JsonArray();
        int first = -1;
        for (int n = 0; n < items.size(); n++) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject(how).entrySet()) {
                JsonElement want = at(posted, e.getValue().getAsString());
                if (want == null) {
                    return;
                }
                JsonElement have = at(items.get(n), e.getKey());
                String wanted = text(want).toLowerCase();
                if (have != null && (how.equals("contains") ? text(have).toLowerCase().contains(wanted) : text(have).equals(text(want)))) {
                    first = first < 0 ? n : first;
                    if (how.equals("contains")) {
                        kept.add(items.get(n));
                    }
                    break;
                }
            }
        }
        for (int n = 0; first >= 0 && n < items.size(); n++) {
            if (how.equals("after") ? n > first : how.equals("before") && n < first) {
                kept.add(items.get(n));
            }
        }
        for (int n = items.size() - 1; n >= 0; n--) {
            items.remove(n);
        }
        items.addAll(kept);
    }

    private boolean itemMatches(JsonElement item, JsonObject match, JsonObject posted) {
        if (!item.isJsonObject()) {
            return false;
        }
        for (Map.Entry<String, JsonElement> e : match.entrySet()) {
            JsonElement have = at(item, e.getKey());
            JsonElement want = at(posted, e.getValue().getAsString());
            if (have == null || want == null || !text(have).equals(text(want))) {
                return false;
            }
        }
        return true;
    }

    /** A copy of the element with its ${...} placeholders filled. */
    private JsonElement fill(JsonElement element, Request request) {
        if (element == null || element.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (element.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                out.add(e.getKey(), fill(e.getValue(), request));
            }
            return out;
        }
        if (element.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                out.add(fill(e, request));
            }
            return out;
        }
        JsonPrimitive p = element.getAsJsonPrimitive();
        if (!p.isString() || !p.getAsString().contains("${")) {
            return p;
        }
        String s = p.getAsString();
        Matcher whole = PLACEHOLDER.matcher(s);
        if (whole.matches()) {
            String key = whole.group(1);
            if (key.startsWith("text.")) {
                return new JsonPrimitive(text(fill(new JsonPrimitive("${" + key.substring(5) + "}"), request)));
            }
            if (key.matches("(now|nowSec)(\\+\\d+)?") || key.equals("seq")) {
                return new JsonPrimitive(number(key, request));
            }
            JsonElement value = lookup(key, request);
            if (value != null) {
                return value.deepCopy();
            }
        }
        Matcher m = PLACEHOLDER.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String key = m.group(1);
            String value;
            if (key.matches("(now|nowSec)(\\+\\d+)?") || key.equals("seq")) {
                value = String.valueOf(number(key, request));
            } else if (key.equals("host")) {
                value = request.host;
            } else if (key.startsWith("param.") || key.equals("posted") || key.startsWith("posted.")) {
                JsonElement v = lookup(key, request);
                value = v == null ? "" : text(v);
            } else {
                value = m.group();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return new JsonPrimitive(sb.toString());
    }

    /** ${param.a.b}: a posted value; ${posted} / ${posted.a.b}: the kept item (or the posted values). */
    private static JsonElement lookup(String key, Request request) {
        JsonElement root = request.kept.isJsonNull() ? request.posted : request.kept;
        if (key.equals("posted")) {
            return root;
        }
        if (key.startsWith("posted.")) {
            return at(root, key.substring(7));
        }
        if (key.startsWith("param.")) {
            return at(request.posted, key.substring(6));
        }
        return null;
    }

    /**
     * The member at a dotted path ("a.b.c", a number picking an array's element) of an object, or null;
     * a path goes on into a value that is JSON text (e.g. a posted array "[{\"price\":480}]").
     */
    private static JsonElement at(JsonElement root, String path) {
        JsonElement current = root;
        for (String part : path.split("\\.")) {
            if (current != null && current.isJsonPrimitive() && current.getAsJsonPrimitive().isString()) {
                try {
                    current = JsonParser.parseString(current.getAsString());
                } catch (RuntimeException notJson) {
                    return null;
                }
            }
            if (current != null && current.isJsonArray() && part.matches("\\d+")) {
                int index = Integer.parseInt(part);
                current = index < current.getAsJsonArray().size() ? current.getAsJsonArray().get(index) : null;
                continue;
            }
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(part);
        }
        return current;
    }

    private long number(String key, Request request) {
        int plus = key.indexOf('+');
        long offset = plus < 0 ? 0 : Long.parseLong(key.substring(plus + 1));
        switch (plus < 0 ? key : key.substring(0, plus)) {
            case "now":
                return request.now + offset;
            case "nowSec":
                return request.now / 1000 + offset;
            default:
                return request.seq();
        }
    }

    private static String text(JsonElement e) {
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private void pushAll(JsonObject directives, Request request) {
        if (!directives.has("push")) {
            return;
        }
        for (JsonElement p : directives.getAsJsonArray("push")) {
            JsonObject packet = p.getAsJsonObject();
            JsonElement body = fill(packet.get("body"), request);
            push(packet.get("msgType").getAsInt(), body.isJsonPrimitive() ? body.getAsString() : gson.toJson(body));
        }
    }

    /** The data file for a command path (or msgType) under http/ or tcp/, parsed; null if none. */
    private JsonObject readData(String kind, String name) throws IOException {
        StringBuilder rel = new StringBuilder(kind);
        for (String part : name.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                return null;
            }
            rel.append(File.separatorChar).append(part);
        }
        File file = new File(dataDir, rel + ".json");
        if (!file.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        JsonElement parsed = JsonParser.parseString(text);
        if (!parsed.isJsonObject()) {
            throw new IOException(file + " does not hold a JSON object");
        }
        return parsed.getAsJsonObject();
    }

    // ---------------------------------------------------------------- posted values

    private static JsonObject parseQuery(String raw) {
        JsonObject out = new JsonObject();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.addProperty(key, value);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Form bodies add their fields; a JSON object body adds its members; other bodies go in "body".
     * A multipart form's text parts add their fields; a file part is put in the object storage
     * (/_cos/posted/<n>/<name>), and its field is that path.
     */
    private void mergeBody(JsonObject posted, byte[] raw, String contentType) {
        if (raw.length == 0) {
            return;
        }
        String text = new String(raw, StandardCharsets.UTF_8);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.contains("x-www-form-urlencoded")) {
            for (Map.Entry<String, JsonElement> e : parseQuery(text).entrySet()) {
                posted.add(e.getKey(), e.getValue());
            }
            return;
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (type.startsWith("multipart/form-data") && boundary.find()) {
            for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) {
                    continue;
                }
                // The part's bytes, without the line end before the next boundary.
                byte[] bytes = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) {
                    String path = "/_cos/posted/" + sequence.incrementAndGet() + "/" + name.group(1);
                    objects.put(path, bytes);
                    posted.addProperty(name.group(1), path);
                } else {
                    posted.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
            return;
        }
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    posted.add(e.getKey(), e.getValue());
                }
                return;
            }
            posted.add("body", json);
        } catch (RuntimeException notJson) {
            posted.addProperty("body", text);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- long connection

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = tcpServer.accept();
                Connection c = new Connection(socket);
                connections.add(c);
                daemon(c::readLoop, "LocalBackend-tcp-" + socket.getPort()).start();
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private final class Connection {
        private final Socket socket;
        private final DataOutputStream out;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (running) {
                    in.readShort();                 // version
                    short msgType = in.readShort();
                    in.readShort();
                    in.readShort();
                    in.readShort();
                    int identifier = in.readInt();
                    int length = in.readInt();
                    byte[] body = new byte[Math.max(length, 0)];
                    in.readFully(body);
                    began();
                    try {
                        onPacket(msgType, identifier, body);
                    } finally {
                        ended();
                    }
                }
            } catch (EOFException closed) {
                // the app closed the connection
            } catch (IOException e) {
                if (running) {
                    System.err.println("LocalBackend: long connection ended: " + e);
                }
            } finally {
                close();
            }
        }

        private void onPacket(short msgType, int identifier, byte[] raw) throws IOException {
            JsonObject posted = new JsonObject();
            mergeBody(posted, raw, "application/json");
            JsonObject log = new JsonObject();
            log.addProperty("kind", "tcp");
            log.addProperty("msgType", msgType);
            log.addProperty("identifier", identifier);
            log.add("posted", posted);
            requests.add(log);

            JsonObject file = readData("tcp", String.valueOf(msgType));
            if (file == null) {
                missing.add("tcp:" + msgType);
                return;
            }
            Request request = new Request(posted);
            JsonObject directives = takeDirectives(file);
            JsonElement template = file.get("reply");
            JsonElement reply = answer(template != null && template.isJsonObject()
                    ? template.getAsJsonObject() : new JsonObject(), directives, request);
            if (template != null && !template.isJsonObject()) {
                reply = fill(template, request);
            }
            if (directives.has("delayMs")) {
                try {
                    Thread.sleep(directives.get("delayMs").getAsLong());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (template != null) {
                short replyType = directives.has("replyMsgType") ? directives.get("replyMsgType").getAsShort() : msgType;
                String text = reply.isJsonPrimitive() ? reply.getAsString() : gson.toJson(reply);
                send(replyType, identifier, text.getBytes(StandardCharsets.UTF_8));
            }
            pushAll(directives, request);
        }

        synchronized boolean send(short msgType, int identifier, byte[] body) {
            try {
                out.writeShort(2);
                out.writeShort(msgType);
                out.writeShort(1);
                out.writeShort(1);
                out.writeShort(1);
                out.writeInt(identifier);
                out.writeInt(body.length);
                out.write(body);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------- live plugin's long connection

    private void minaLoop(Socket socket) {
        try (Socket s = socket; DataInputStream in = new DataInputStream(s.getInputStream())) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            minaConnections.add(out);
            while (running) {
                int length = in.readInt();
                int cmd = in.readInt();
                int subcmd = in.readInt();
                int seq = in.readInt();
                in.readInt();                       // flags
                int token = in.readInt();
                in.readFully(new byte[token]);
                byte[] body = new byte[length - 20 - token];
                in.readFully(body);
                began();
                try {
                    onMinaRequest(out, cmd, subcmd, seq, body);
                } finally {
                    ended();
                }
            }
        } catch (EOFException closed) {
            // the app closed the connection
        } catch (IOException e) {
            if (running) {
                System.err.println("LocalBackend: live long connection ended: " + e);
            }
        }
    }

    private void onMinaRequest(DataOutputStream out, int cmd, int subcmd, int seq, byte[] raw) throws IOException {
        JsonObject posted = protobufFields(raw);
        JsonObject log = new JsonObject();
        log.addProperty("kind", "mina");
        log.addProperty("cmd", cmd);
        log.addProperty("subcmd", subcmd);
        log.add("posted", posted);
        requests.add(log);

        JsonObject file = readData("mina", cmd + "/" + subcmd);
        if (file == null) {
            missing.add("mina:" + cmd + "/" + subcmd);
            return;
        }
        Request request = new Request(posted);
        JsonObject directives = takeDirectives(file);
        JsonElement template = file.get("reply");
        if (template != null && template.isJsonObject()) {
            minaSend(out, cmd, subcmd, seq, 0, protobuf(answer(template.getAsJsonObject(), directives, request).getAsJsonObject()));
        }
    }

    /**
     * Pushes one message (seq 0, the result word carrying e.g. the business type) on every open
     * live long connection; the body is a JSON object keyed by field tag. Returns how many got it.
     */
    public int pushMina(int cmd, int subcmd, int result, String jsonBody) {
        byte[] body = protobuf(JsonParser.parseString(jsonBody).getAsJsonObject());
        int sent = 0;
        for (DataOutputStream out : minaConnections) {
            try {
                minaSend(out, cmd, subcmd, 0, result, body);
                sent++;
            } catch (IOException e) {
                minaConnections.remove(out);
            }
        }
        return sent;
    }

    private static void minaSend(DataOutputStream out, int cmd, int subcmd, int seq, int result, byte[] body) throws IOException {
        synchronized (out) {
            out.writeInt(16 + body.length);
            out.writeInt(cmd);
            out.writeInt(subcmd);
            out.writeInt(seq);
            out.writeInt(result);
            out.write(body);
            out.flush();
        }
    }

    /** A protobuf message from a JSON object keyed by field tag (see the class comment). */
    private static byte[] protobuf(JsonObject message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, JsonElement> e : message.entrySet()) {
            Matcher tag = Pattern.compile("^\\d+").matcher(e.getKey());
            if (!tag.find()) {
                continue;
            }
            JsonArray values = e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray();
            if (!e.getValue().isJsonArray()) {
                values.add(e.getValue());
            }
            for (JsonElement value : values) {
                int number = Integer.parseInt(tag.group());
                if (value.isJsonObject() || (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString())) {
                    byte[] bytes = value.isJsonObject() ? protobuf(value.getAsJsonObject())
                            : value.getAsString().getBytes(StandardCharsets.UTF_8);
                    varint(out, (number << 3) | 2);
                    varint(out, bytes.length);
                    out.write(bytes, 0, bytes.length);
                } else if (value.isJsonPrimitive()) {
                    varint(out, number << 3);
                    JsonPrimitive p = value.getAsJsonPrimitive();
                    varint(out, p.isBoolean() ? (p.getAsBoolean() ? 1 : 0) : p.getAsLong());
                }
            }
        }
        return out.toByteArray();
    }

    private static void varint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    /** A protobuf message's fields by tag: varints and fixed numbers as numbers, others as text. */
    private static JsonObject protobufFields(byte[] raw) {
        JsonObject fields = new JsonObject();
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(raw).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        try {
            while (in.hasRemaining()) {
                long key = readVarint(in);
                String tag = String.valueOf(key >>> 3);
                switch ((int) (key & 7)) {
                    case 0:
                        fields.addProperty(tag, readVarint(in));
                        break;
                    case 1:
                        fields.addProperty(tag, in.getLong());
                        break;
                    case 2:
                        byte[] bytes = new byte[(int) readVarint(in)];
                        in.get(bytes);
                        fields.addProperty(tag, new String(bytes, StandardCharsets.UTF_8));
                        break;
                    case 5:
                        fields.addProperty(tag, in.getInt());
                        break;
                    default:
                        return fields;
                }
            }
        } catch (RuntimeException truncated) {
            // keeps the fields read so far
        }
        return fields;
    }

    private static long readVarint(java.nio.ByteBuffer in) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = in.get();
            value |= (long) (b & 0x7F) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /**
     * Runs the stand-in until killed: {@code LocalBackend <data folder> [httpPort] [tcpPort]}.
     * Prints the -D settings that point the app at it.
     */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "backend-data");
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        int tcpPort = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        LocalBackend backend = new LocalBackend(dir).start(httpPort, tcpPort);
        System.out.println("LocalBackend serving " + dir.getAbsolutePath());
        System.out.println("-D" + PROPERTY_SERVER + "=" + backend.getServerUrl()
                + " -D" + PROPERTY_TCP_HOST + "=127.0.0.1 -D" + PROPERTY_TCP_PORT + "=" + backend.getTcpPort());
        Thread.currentThread().join();
    }
}
