/*
 * Stand-in for the Belvoto REST API (the server behind app.belvoto.data.ApiService), which cannot be
 * had here. A small in-memory server on 127.0.0.1, written from ApiService's calls and the DTOs in
 * app.belvoto.data.dto: users and tokens, trips with members and share tokens, legs with delays and
 * the live status they give, tickets with image bytes, packing items, packs, alerts, the app version
 * (system properties belvoto.stub.versionCode and belvoto.stub.updateUrl), and the journeys that
 * BelvotoWidget reads from apiBase + plan (GET api/plan/<route>). Errors come as the ErrorEnvelope JSON
 * {"error":{"code","message"}} with a fitting HTTP status.
 *
 * Tests start it in-process: new StubServer(0).start().baseUrl(). As a process of its own:
 * java belvoto.stub.StubServer [port] prints the base URL and runs until killed.
 */
package belvoto.stub;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Buffer;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

    // ---- store ----
    private static final class User { String id, username, password; }
    private static final class Trip {
        String id, name, ownerId, shareToken;
        int colorSeed;
        final Map<String, String> members = new LinkedHashMap<>(); // userId -> role, in joining order
    }
    private static final class Leg {
        String id, tripId;
        Map<String, Object> fields; // the LegRequest fields, as sent
        int delayMinutes, sortKey;
        boolean delaySuppressed;
        String statusCheckedAt; // when a delay was last applied; null before any
        Ticket ticket;
    }
    private static final class Ticket { String id, payload, format; byte[] image; }
    private static final class Item { String id, tripId, userId, label, group; boolean checked; int sortKey; }
    private static final class Pack { String id, userId, name; List<Map<String, Object>> items; }
    private record Alert(String id, String tripId, String legId, String kind, String message, String createdAt) {}
    /** A fixed timetable line for the widget's journeys: a walk to the stop, the ride, a walk at the end. */
    private record Line(String mode, String routeName, int headwayMin, int walkToMin, int rideMin, int walkFromMin) {}

    private static final String[] LEG_TEXT = {"type", "title", "originName", "originCode", "destName", "destCode",
        "departAt", "arriveAt", "carrier", "serviceNumber", "seat", "platform", "gate", "terminal", "bookingRef",
        "notes", "mapUrl"};
    private static final Map<String, Line> TIMETABLE = Map.of(
        "home", new Line("bus", "42", 15, 5, 25, 3),
        "work", new Line("vline", "Geelong", 30, 8, 55, 6));
    private static final DateTimeFormatter STAMP =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern PART_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final String JSON = "application/json; charset=utf-8";

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>(); // -> userId
    private final Map<String, Trip> trips = new LinkedHashMap<>();
    private final Map<String, Leg> legs = new LinkedHashMap<>();
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Pack> packs = new LinkedHashMap<>();
    private final List<Alert> alerts = new ArrayList<>();
    private long nextId, lastStampMillis;

    // ---- plumbing ----
    private interface Handler { Object handle(Call c) throws IOException; }
    private record Route(String method, String[] parts, boolean auth, Handler handler) {}
    private record Call(HttpExchange ex, List<String> params, String user, byte[] body) {
        String p(int i) { return params.get(i); }
    }
    private record Raw(byte[] bytes, String type) {}
    private static final class ApiError extends RuntimeException {
        final int status; final String code;
        ApiError(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "belvoto-stub"); t.setDaemon(true); return t;
    });
    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();

    public StubServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.setExecutor(pool);
        http.createContext("/", this::serve);

        on("POST", "api/auth/register", false, this::register);
        on("POST", "api/auth/login", false, this::login);
        on("POST", "api/auth/refresh", false, this::refresh);
        on("GET", "api/auth/me", true, c -> Map.of("user", userJson(users.get(c.user()))));
        on("POST", "api/auth/logout", false, this::logout);

        on("GET", "api/trips", true, c -> Map.of("trips", trips.values().stream()
            .filter(t -> t.members.containsKey(c.user())).map(t -> summary(t, c.user())).toList()));
        on("POST", "api/trips", true, this::createTrip);
        on("GET", "api/trips/*", true, this::tripDetail);
        on("PATCH", "api/trips/*", true, this::patchTrip);
        on("DELETE", "api/trips/*", true, this::deleteTrip);
        on("POST", "api/trips/*/members", true, this::addMember);
        on("DELETE", "api/trips/*/members/*", true, this::removeMember);
        on("POST", "api/trips/*/share", true, this::createShare);
        on("DELETE", "api/trips/*/share", true, c -> { trip(c, c.p(0)).shareToken = null; return ok(); });

        on("POST", "api/trips/*/legs", true, this::createLeg);
        on("PATCH", "api/legs/*", true, this::patchLeg);
        on("DELETE", "api/legs/*", true, c -> { legs.remove(leg(c).id); return ok(); });
        on("POST", "api/legs/*/delay", true, this::applyDelay);
        on("POST", "api/legs/*/delay/suppress", true, c -> { Leg l = leg(c); l.delaySuppressed = !l.delaySuppressed; return ok(); });

        on("PUT", "api/legs/*/ticket", true, this::putTicket);
        on("GET", "api/legs/*/ticket", true, c -> Map.of("ticket", ticketJson(ticket(leg(c)))));
        on("DELETE", "api/legs/*/ticket", true, c -> { Leg l = leg(c); ticket(l); l.ticket = null; return ok(); });
        on("GET", "api/legs/*/ticket/image", true, this::ticketImage);

        on("GET", "api/trips/*/packing", true, c -> packing(trip(c, c.p(0)), c.user()));
        on("POST", "api/trips/*/packing/items", true, this::addPackingItem);
        on("PATCH", "api/packing/items/*", true, this::patchPackingItem);
        on("DELETE", "api/packing/items/*", true, c -> { items.remove(item(c).id); return ok(); });
        on("POST", "api/trips/*/packing/apply", true, this::applyPack);

        on("GET", "api/packs", true, c -> Map.of("packs", packs.values().stream()
            .filter(p -> p.userId.equals(c.user())).map(StubServer::packJson).toList()));
        on("POST", "api/packs", true, this::createPack);
        on("PUT", "api/packs/*", true, this::updatePack);
        on("DELETE", "api/packs/*", true, c -> { packs.remove(pack(c, c.p(0)).id); return ok(); });

        on("GET", "api/alerts", true, this::alerts);
        // Read on each request, so a test can offer an update by setting the property.
        on("GET", "api/app/version", true, c -> map("versionCode", Integer.getInteger("belvoto.stub.versionCode", 4),
            "url", System.getProperty("belvoto.stub.updateUrl", baseUrl() + "downloads/belvoto.apk")));
        on("GET", "downloads/belvoto.apk", false,
            c -> new Raw("PK\u0003\u0004belvoto-stub-apk".getBytes(UTF_8), "application/vnd.android.package-archive"));
        on("GET", "api/plan/*", false, this::plan);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    /** "http://127.0.0.1:PORT/", with the trailing slash Retrofit needs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println(server.baseUrl());
        System.out.flush();
        try {
            Thread.currentThread().join(); // until killed
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    private void on(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, path.split("/"), auth, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = JSON;
        byte[] out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Object result;
            synchronized (this) { result = dispatch(ex, body); }
            if (result instanceof Raw raw) { out = raw.bytes(); type = raw.type(); }
            else out = json.toJson(result).getBytes(UTF_8);
        } catch (ApiError e) {
            status = e.status;
            out = json.toJson(Map.of("error", map("code", e.code, "message", e.getMessage()))).getBytes(UTF_8);
        } catch (RuntimeException | IOException e) {
            status = 500;
            out = json.toJson(Map.of("error", map("code", "internal", "message", String.valueOf(e)))).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Object dispatch(HttpExchange ex, byte[] body) throws IOException {
        String[] segs = ex.getRequestURI().getRawPath().replaceFirst("^/+", "").split("/");
        for (Route r : routes) {
            if (!r.method().equals(ex.getRequestMethod()) || r.parts().length != segs.length) continue;
            List<String> params = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < segs.length && match; i++) {
                if (r.parts()[i].equals("*")) params.add(URLDecoder.decode(segs[i], UTF_8));
                else match = r.parts()[i].equals(segs[i]);
            }
            if (!match) continue;
            String user = null;
            if (r.auth()) {
                user = bearerUser(ex);
                if (user == null) throw new ApiError(401, "unauthorized", "Missing or invalid access token");
            }
            return r.handler().handle(new Call(ex, params, user, body));
        }
        throw notFound("No such endpoint: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
    }

    private String bearerUser(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.startsWith("Bearer ") ? accessTokens.get(h.substring(7).trim()) : null;
    }

    // ---- auth ----
    private Object register(Call c) {
        Map<String, Object> b = body(c);
        String username = str(b, "username", true), password = str(b, "password", true);
        if (userNamed(username) != null) throw new ApiError(409, "username_taken", "Username is already taken");
        User u = new User();
        u.id = id("u"); u.username = username; u.password = password;
        users.put(u.id, u);
        return session(u);
    }

    private Object login(Call c) {
        Map<String, Object> b = body(c);
        User u = userNamed(str(b, "username", true));
        if (u == null || !u.password.equals(str(b, "password", true)))
            throw new ApiError(401, "invalid_credentials", "Wrong username or password");
        return session(u);
    }

    private Object refresh(Call c) {
        String userId = refreshTokens.remove(str(body(c), "refreshToken", true)); // the old one stops working
        if (userId == null || !users.containsKey(userId)) throw new ApiError(401, "invalid_refresh", "Refresh token is not valid");
        return tokens(userId);
    }

    private Object logout(Call c) {
        String refresh = str(body(c), "refreshToken", false);
        if (refresh != null) refreshTokens.remove(refresh);
        String h = c.ex().getRequestHeaders().getFirst("Authorization");
        if (h != null && h.startsWith("Bearer ")) accessTokens.remove(h.substring(7).trim());
        return ok();
    }

    private Map<String, Object> session(User u) {
        Map<String, Object> m = map("user", userJson(u));
        m.putAll(tokens(u.id));
        return m;
    }

    private Map<String, Object> tokens(String userId) {
        String access = token(), refresh = token();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        return map("accessToken", access, "refreshToken", refresh);
    }

    private User userNamed(String username) {
        return users.values().stream().filter(u -> u.username.equals(username)).findFirst().orElse(null);
    }

    private static Map<String, Object> userJson(User u) {
        return map("id", u.id, "username", u.username, "displayName", u.username);
    }

    // ---- trips and members ----
    private Object createTrip(Call c) {
        Map<String, Object> b = body(c);
        Trip t = new Trip();
        t.id = id("t"); t.name = str(b, "name", true); t.ownerId = c.user();
        Integer seed = num(b, "colorSeed", false);
        t.colorSeed = seed == null ? 0 : seed;
        t.members.put(c.user(), "OWNER");
        trips.put(t.id, t);
        return Map.of("trip", summary(t, c.user()));
    }

    private Object tripDetail(Call c) {
        Trip t = trip(c, c.p(0));
        Map<String, Object> m = map("trip", header(t, c.user()), "legs", legsOf(t).stream().map(StubServer::legJson).toList(),
            "members", t.members.keySet().stream().map(uid -> memberJson(t, uid)).toList());
        m.putAll(packing(t, c.user()));
        m.put("shareToken", t.shareToken);
        return m;
    }

    private Object patchTrip(Call c) {
        Trip t = trip(c, c.p(0));
        Map<String, Object> b = body(c);
        if (b.get("name") != null) t.name = str(b, "name", true);
        Integer seed = num(b, "colorSeed", false);
        if (seed != null) t.colorSeed = seed;
        return Map.of("trip", summary(t, c.user()));
    }

    private Object deleteTrip(Call c) {
        Trip t = trip(c, c.p(0));
        if (!t.ownerId.equals(c.user())) throw forbidden("Only the owner can delete the trip");
        trips.remove(t.id);
        legs.values().removeIf(l -> l.tripId.equals(t.id));
        items.values().removeIf(i -> i.tripId.equals(t.id));
        return ok();
    }

    private Object addMember(Call c) {
        Trip t = trip(c, c.p(0));
        String username = str(body(c), "username", true);
        User u = userNamed(username);
        if (u == null) throw notFound("No user named " + username);
        if (t.members.containsKey(u.id)) throw new ApiError(409, "already_member", username + " is already on this trip");
        t.members.put(u.id, "MEMBER");
        return Map.of("member", memberJson(t, u.id));
    }

    private Object removeMember(Call c) {
        Trip t = trip(c, c.p(0));
        String target = c.p(1);
        if (!t.members.containsKey(target)) throw notFound("No such member");
        if (target.equals(t.ownerId)) throw forbidden("The owner cannot be removed");
        if (!c.user().equals(t.ownerId) && !c.user().equals(target)) throw forbidden("Only the owner can remove others");
        t.members.remove(target);
        items.values().removeIf(i -> i.tripId.equals(t.id) && i.userId.equals(target));
        return ok();
    }

    private Object createShare(Call c) {
        Trip t = trip(c, c.p(0));
        t.shareToken = token();
        return map("token", t.shareToken, "url", baseUrl() + "api/share/" + t.shareToken);
    }

    /** Only members see a trip; to anyone else it does not exist. */
    private Trip trip(Call c, String id) {
        Trip t = trips.get(id);
        if (t == null || !t.members.containsKey(c.user())) throw notFound("No such trip");
        return t;
    }

    private Map<String, Object> header(Trip t, String userId) {
        List<Leg> ls = legsOf(t);
        String start = ls.isEmpty() ? null : time(ls.get(0).fields.get("departAt")).toLocalDate().toString();
        String end = ls.stream().map(l -> time(l.fields.get(l.fields.get("arriveAt") != null ? "arriveAt" : "departAt")))
            .max(Comparator.comparing(OffsetDateTime::toInstant)).map(o -> o.toLocalDate().toString()).orElse(null);
        return map("id", t.id, "name", t.name, "startDate", start, "endDate", end, "colorSeed", t.colorSeed,
            "ownerId", t.ownerId, "role", t.members.get(userId));
    }

    private Map<String, Object> summary(Trip t, String userId) {
        Map<String, Object> m = header(t, userId);
        List<Leg> ls = legsOf(t);
        Instant now = Instant.now();
        m.put("legCount", ls.size());
        m.put("memberCount", t.members.size());
        m.put("nextLeg", ls.stream().filter(l -> time(l.fields.get("departAt")).toInstant().isAfter(now)).findFirst()
            .map(l -> map("id", l.id, "type", l.fields.get("type"), "serviceNumber", l.fields.get("serviceNumber"),
                "departAt", l.fields.get("departAt"))).orElse(null));
        return m;
    }

    private Map<String, Object> memberJson(Trip t, String userId) {
        User u = users.get(userId);
        return map("userId", u.id, "username", u.username, "displayName", u.username, "role", t.members.get(userId));
    }

    // ---- legs ----
    private Object createLeg(Call c) {
        Trip t = trip(c, c.p(0));
        Leg l = new Leg();
        l.id = id("l"); l.tripId = t.id; l.fields = legFields(body(c));
        l.sortKey = legsOf(t).stream().mapToInt(x -> x.sortKey + 1).max().orElse(0);
        legs.put(l.id, l);
        return Map.of("leg", legJson(l));
    }

    private Object patchLeg(Call c) {
        Leg l = leg(c);
        l.fields = legFields(body(c));
        return Map.of("leg", legJson(l));
    }

    private Object applyDelay(Call c) {
        Leg l = leg(c);
        int minutes = num(body(c), "minutes", true);
        if (minutes < 0) throw bad("minutes must not be negative");
        l.delayMinutes = minutes;
        l.statusCheckedAt = stamp();
        if (!l.delaySuppressed) {
            Object service = l.fields.get("serviceNumber") != null ? l.fields.get("serviceNumber") : l.fields.get("type");
            alerts.add(new Alert(id("a"), l.tripId, l.id, minutes == 0 ? "BACK_ON_TIME" : "DELAY",
                minutes == 0 ? service + " is back on time" : service + " is running " + minutes + " min late", stamp()));
        }
        return ok();
    }

    private Leg leg(Call c) {
        Leg l = legs.get(c.p(0));
        if (l == null || !trips.get(l.tripId).members.containsKey(c.user())) throw notFound("No such leg");
        return l;
    }

    private List<Leg> legsOf(Trip t) {
        return legs.values().stream().filter(l -> l.tripId.equals(t.id))
            .sorted(Comparator.comparing((Leg l) -> time(l.fields.get("departAt")).toInstant()).thenComparingInt(l -> l.sortKey))
            .toList();
    }

    private static Map<String, Object> legFields(Map<String, Object> b) {
        Map<String, Object> f = new LinkedHashMap<>();
        for (String k : LEG_TEXT) f.put(k, str(b, k, k.equals("type") || k.equals("departAt")));
        time(f.get("departAt"));
        if (f.get("arriveAt") != null) time(f.get("arriveAt"));
        f.put("reminderLead", num(b, "reminderLead", false));
        return f;
    }

    private static Map<String, Object> legJson(Leg l) {
        Map<String, Object> m = map("id", l.id, "tripId", l.tripId);
        m.putAll(l.fields);
        m.putAll(map("delayMinutes", l.delayMinutes, "delaySuppressed", l.delaySuppressed, "sortKey", l.sortKey,
            "hasTicket", l.ticket != null, "status", status(l)));
        return m;
    }

    /** The live status that the applied delay gives: DELAYED with times moved by it, ON_TIME after a delay of 0. */
    private static Map<String, Object> status(Leg l) {
        if (l.statusCheckedAt == null) return null;
        Object arrive = l.fields.get("arriveAt");
        return map("status", l.delayMinutes > 0 ? "DELAYED" : "ON_TIME",
            "estimatedDepartAt", time(l.fields.get("departAt")).plusMinutes(l.delayMinutes).toString(),
            "estimatedArriveAt", arrive == null ? null : time(arrive).plusMinutes(l.delayMinutes).toString(),
            "livePlatform", null, "liveGate", null, "liveTerminal", null, "message", null,
            "source", "stub", "lastCheckedAt", l.statusCheckedAt);
    }

    private static OffsetDateTime time(Object iso) {
        try {
            return OffsetDateTime.parse((String) iso);
        } catch (DateTimeParseException e) {
            throw bad("Not an ISO-8601 time with offset: " + iso);
        }
    }

    // ---- tickets ----
    private Object putTicket(Call c) {
        Leg l = leg(c);
        String type = c.ex().getRequestHeaders().getFirst("Content-Type");
        MediaType mt = type == null ? null : MediaType.parse(type);
        String boundary = mt == null || !mt.type().equals("multipart") ? null : mt.parameter("boundary");
        if (boundary == null) throw bad("Expected a multipart body");
        String payload = null, format = null;
        byte[] image = null;
        try (MultipartReader reader = new MultipartReader(new Buffer().write(c.body()), boundary)) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                Matcher name = PART_NAME.matcher(String.valueOf(part.headers().get("Content-Disposition")));
                byte[] bytes = part.body().readByteArray();
                switch (name.find() ? name.group(1) : "") {
                    case "image" -> image = bytes;
                    case "payload" -> payload = new String(bytes, UTF_8);
                    case "format" -> format = new String(bytes, UTF_8);
                    default -> { }
                }
            }
        } catch (IOException e) {
            throw bad("Malformed multipart body");
        }
        if (l.ticket == null) { l.ticket = new Ticket(); l.ticket.id = id("k"); }
        l.ticket.payload = payload;
        l.ticket.format = format;
        if (image != null && image.length > 0) l.ticket.image = image; // without an image part the stored photo stays
        return Map.of("ticket", ticketJson(l.ticket));
    }

    private Object ticketImage(Call c) {
        Ticket t = ticket(leg(c));
        if (t.image == null) throw notFound("The ticket has no image");
        return new Raw(t.image, "image/jpeg");
    }

    private static Ticket ticket(Leg l) {
        if (l.ticket == null) throw notFound("The leg has no ticket");
        return l.ticket;
    }

    private static Map<String, Object> ticketJson(Ticket t) {
        return map("id", t.id, "payload", t.payload, "format", t.format, "hasImage", t.image != null);
    }

    // ---- packing (each member's own list: packing lists stay private) ----
    private Map<String, Object> packing(Trip t, String userId) {
        return Map.of("packing", items.values().stream().filter(i -> i.tripId.equals(t.id) && i.userId.equals(userId))
            .sorted(Comparator.comparingInt(i -> i.sortKey)).map(StubServer::itemJson).toList());
    }

    private Object addPackingItem(Call c) {
        Trip t = trip(c, c.p(0));
        Map<String, Object> b = body(c);
        return Map.of("item", itemJson(addItem(t, c.user(), str(b, "label", true), str(b, "group", false))));
    }

    private Item addItem(Trip t, String userId, String label, String group) {
        Item i = new Item();
        i.id = id("i"); i.tripId = t.id; i.userId = userId; i.label = label; i.group = group;
        i.sortKey = items.values().stream().filter(x -> x.tripId.equals(t.id) && x.userId.equals(userId))
            .mapToInt(x -> x.sortKey + 1).max().orElse(0);
        items.put(i.id, i);
        return i;
    }

    private Object patchPackingItem(Call c) {
        Item i = item(c);
        Map<String, Object> b = body(c);
        if (b.get("checked") != null) i.checked = bool(b, "checked");
        if (b.get("label") != null) i.label = str(b, "label", true);
        if (b.containsKey("group")) i.group = str(b, "group", false);
        return Map.of("item", itemJson(i));
    }

    private Object applyPack(Call c) {
        Trip t = trip(c, c.p(0));
        Pack p = pack(c, str(body(c), "packId", true));
        for (Map<String, Object> pi : p.items) addItem(t, c.user(), (String) pi.get("label"), (String) pi.get("group"));
        return packing(t, c.user());
    }

    private Item item(Call c) {
        Item i = items.get(c.p(0));
        if (i == null || !i.userId.equals(c.user())) throw notFound("No such packing item");
        return i;
    }

    private static Map<String, Object> itemJson(Item i) {
        return map("id", i.id, "label", i.label, "group", i.group, "checked", i.checked, "sortKey", i.sortKey);
    }

    // ---- packs (per user) ----
    private Object createPack(Call c) {
        Pack p = new Pack();
        p.id = id("p"); p.userId = c.user();
        fillPack(p, body(c));
        packs.put(p.id, p);
        return Map.of("pack", packJson(p));
    }

    private Object updatePack(Call c) {
        Pack p = pack(c, c.p(0));
        fillPack(p, body(c));
        return Map.of("pack", packJson(p));
    }

    private void fillPack(Pack p, Map<String, Object> b) {
        String name = str(b, "name", true);
        if (!(b.get("items") instanceof List<?> list)) throw bad("items must be a list");
        List<Map<String, Object>> packItems = new ArrayList<>();
        for (Object o : list) {
            if (!(o instanceof Map<?, ?> raw)) throw bad("Each item must be an object");
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) raw;
            packItems.add(map("id", id("pi"), "label", str(m, "label", true), "group", str(m, "group", false),
                "sortKey", packItems.size()));
        }
        p.name = name;
        p.items = packItems;
    }

    private Pack pack(Call c, String id) {
        Pack p = packs.get(id);
        if (p == null || !p.userId.equals(c.user())) throw notFound("No such pack");
        return p;
    }

    private static Map<String, Object> packJson(Pack p) {
        return map("id", p.id, "name", p.name, "items", p.items);
    }

    // ---- alerts, widget journeys ----
    private Object alerts(Call c) {
        String since = query(c.ex()).get("since");
        return Map.of("alerts", alerts.stream()
            .filter(a -> trips.containsKey(a.tripId()) && trips.get(a.tripId()).members.containsKey(c.user()))
            .filter(a -> since == null || a.createdAt().compareTo(since) > 0)
            .map(a -> map("id", a.id(), "tripId", a.tripId(), "legId", a.legId(), "kind", a.kind(),
                "message", a.message(), "createdAt", a.createdAt())).toList());
    }

    /** The next departures of a fixed timetable line: one every headway minutes, on the clock. */
    private Object plan(Call c) {
        Line line = TIMETABLE.get(c.p(0));
        if (line == null) throw notFound("No such route: " + c.p(0));
        long now = Instant.now().getEpochSecond(), headway = line.headwayMin() * 60L;
        long firstDep = Math.floorDiv(now + line.walkToMin() * 60L + headway - 1, headway) * headway;
        List<Object> journeys = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            long dep = firstDep + i * headway;
            journeys.add(map("leave", dep - line.walkToMin() * 60L,
                "arrive", dep + (line.rideMin() + line.walkFromMin()) * 60L,
                "legs", List.of(Map.of("type", "walk"),
                    map("type", "ride", "mode", line.mode(), "routeName", line.routeName(), "dep", dep),
                    Map.of("type", "walk"))));
        }
        return Map.of("journeys", journeys);
    }

    // ---- helpers ----
    private String id(String prefix) {
        return prefix + (++nextId);
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** ISO-8601 UTC with milliseconds, strictly increasing, so text order is time order. */
    private String stamp() {
        lastStampMillis = Math.max(System.currentTimeMillis(), lastStampMillis + 1);
        return STAMP.format(Instant.ofEpochMilli(lastStampMillis));
    }

    private static Map<String, Object> ok() {
        return map("ok", true);
    }

    /** An ordered map that, unlike Map.of, holds null values (written as JSON null). */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> body(Call c) {
        try {
            Object o = c.body().length == 0 ? null : json.fromJson(new String(c.body(), UTF_8));
            if (o instanceof Map<?, ?> m) return (Map<String, Object>) m;
        } catch (IOException | JsonDataException e) {
            // falls through to 400
        }
        throw bad("The body must be a JSON object");
    }

    private static String str(Map<String, Object> b, String key, boolean required) {
        Object v = b.get(key);
        if (v != null && !(v instanceof String)) throw bad(key + " must be a string");
        if (required && (v == null || ((String) v).isBlank())) throw bad(key + " is required");
        return (String) v;
    }

    private static Integer num(Map<String, Object> b, String key, boolean required) {
        Object v = b.get(key);
        if (v == null && !required) return null;
        if (!(v instanceof Number n) || n.doubleValue() != Math.rint(n.doubleValue())) throw bad(key + " must be a whole number");
        return n.intValue();
    }

    private static boolean bool(Map<String, Object> b, String key) {
        if (!(b.get(key) instanceof Boolean v)) throw bad(key + " must be true or false");
        return v;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), UTF_8), URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
        return q;
    }

    private static ApiError bad(String message) { return new ApiError(400, "bad_request", message); }
    private static ApiError forbidden(String message) { return new ApiError(403, "forbidden", message); }
    private static ApiError notFound(String message) { return new ApiError(404, "not_found", message); }
}
