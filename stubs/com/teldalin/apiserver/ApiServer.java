/*
 * Stands in for the app's API server (the host of BuildConfig.URL, and BuildConfig.DOMAIN for
 * /Home/ReportPDF), which cannot be reached here. A small HTTP server (JDK com.sun.net.httpserver
 * and Gson only) that keeps users, readings, medication types and medication preferences in
 * memory and answers every request class of com.teldalin.android.network with the JSON names
 * those classes use. The app reaches it through the JVM settings http.proxyHost=127.0.0.1 and
 * http.proxyPort=<port>; no URL in the app changes for it.
 *
 * Start: java -cp <classes>:<gson.jar> com.teldalin.apiserver.ApiServer <port>
 */
package com.teldalin.apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    /** Path of BuildConfig.URL under BuildConfig.DOMAIN. */
    public static final String API = "/api";

    /** Path part after /readings/ and the name the readings are grouped under in /readings/all. */
    private static final String[][] KINDS = {
            {"basalinsulin", "BasalInsulin"}, {"bolusinsulin", "BolusInsulin"},
            {"bloodpressure", "BloodPressure"}, {"bloodglucose", "BloodGlucose"},
            {"cholesterol", "Cholesterol"}, {"exercise", "Exercise"}, {"food", "Food"},
            {"hba1ctest", "HbA1cTest"}, {"weightandbmi", "WeightAndBMI"}, {"ketones", "Ketones"},
            {"medication", "Medication"}, {"mood", "Mood"}};

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ExecutorService executor;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Readings by Id; each with its group name in readingGroups. */
    private final Map<String, JsonObject> readings = new LinkedHashMap<>();
    private final Map<String, String> readingGroups = new LinkedHashMap<>();
    private final List<JsonObject> medicationTypes = new ArrayList<>();
    private double medicationVersion;
    private final Map<String, JsonObject> preferences = new LinkedHashMap<>();
    /** Passwords sent out by /password/reset, by email (the mail the user would get). */
    private final Map<String, String> sentPasswords = new LinkedHashMap<>();
    /** "METHOD path" of every request, in order. */
    private final List<String> requests = new ArrayList<>();

    /** Binds 127.0.0.1:port (0 picks a free port); start() begins serving. */
    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        seedMedicationTypes();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer apiServer = new ApiServer(port);
        apiServer.start();
        System.out.println("API server on 127.0.0.1:" + apiServer.getPort()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + apiServer.getPort() + ")");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            apiServer.stop();
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // ---- state, for the command line and for tests ----

    /** The app's password hash (Utils.hashPassword): MD5 hex of password + "salt". */
    public static String hash(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((password + "salt").getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds a registered user; password is as the user types it (stored as the app hashes it).
     * Returns the user's Id.
     */
    public synchronized String addUser(String email, String password, String firstName, String lastName) {
        JsonObject user = new JsonObject();
        user.addProperty("Id", UUID.randomUUID().toString());
        user.addProperty("Email", email);
        user.addProperty("Password", hash(password));
        user.addProperty("FirstName", firstName);
        user.addProperty("LastName", lastName);
        users.put(user.get("Id").getAsString(), user);
        return user.get("Id").getAsString();
    }

    public synchronized JsonObject getUser(String id) {
        JsonObject user = users.get(id);
        return user == null ? null : user.deepCopy();
    }

    public synchronized JsonObject findUserByEmail(String email) {
        JsonObject user = byEmail(email);
        return user == null ? null : user.deepCopy();
    }

    public synchronized List<JsonObject> getUsers() {
        List<JsonObject> list = new ArrayList<>();
        users.values().forEach(u -> list.add(u.deepCopy()));
        return list;
    }

    /** Stores a reading as if posted; group is a name of /readings/all, e.g. "BloodGlucose". */
    public synchronized void putReading(String group, JsonObject reading) {
        readings.put(reading.get("Id").getAsString(), reading.deepCopy());
        readingGroups.put(reading.get("Id").getAsString(), group);
    }

    public synchronized JsonObject getReading(String id) {
        JsonObject reading = readings.get(id);
        return reading == null ? null : reading.deepCopy();
    }

    /** The group name ("BloodGlucose", ...) a reading is kept under, or null. */
    public synchronized String getReadingGroup(String id) {
        return readingGroups.get(id);
    }

    /** A user's readings (deleted ones too), of one group or of all when group is null. */
    public synchronized List<JsonObject> getReadings(String userId, String group) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : readings.entrySet()) {
            if (userId.equals(string(e.getValue(), "UserId"))
                    && (group == null || group.equals(readingGroups.get(e.getKey())))) {
                list.add(e.getValue().deepCopy());
            }
        }
        return list;
    }

    public synchronized List<JsonObject> getMedicationTypes() {
        List<JsonObject> list = new ArrayList<>();
        medicationTypes.forEach(m -> list.add(m.deepCopy()));
        return list;
    }

    /** Adds a medication type (unit: mg, mcg, tablets or units) and raises the list's version. */
    public synchronized String addMedicationType(String name, String unit) {
        JsonObject med = new JsonObject();
        med.addProperty("Id", UUID.randomUUID().toString());
        med.addProperty("Name", name);
        med.addProperty("DefaultUnits", unit);
        medicationTypes.add(med);
        medicationVersion += 1;
        return med.get("Id").getAsString();
    }

    public synchronized double getMedicationVersion() {
        return medicationVersion;
    }

    public synchronized List<JsonObject> getPreferences() {
        List<JsonObject> list = new ArrayList<>();
        preferences.values().forEach(p -> list.add(p.deepCopy()));
        return list;
    }

    /** The password /password/reset last sent to this email, or null. */
    public synchronized String getSentPassword(String email) {
        return sentPasswords.get(email.toLowerCase());
    }

    /** "METHOD path" of every request so far. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    /** Forgets everything; the medication list starts again. */
    public synchronized void clear() {
        users.clear();
        readings.clear();
        readingGroups.clear();
        preferences.clear();
        sentPasswords.clear();
        requests.clear();
        medicationTypes.clear();
        seedMedicationTypes();
    }

    private void seedMedicationTypes() {
        medicationVersion = 0;
        addMedicationType("Metformin", "mg");
        addMedicationType("Gliclazide", "mg");
        addMedicationType("Sitagliptin", "mg");
        addMedicationType("Levothyroxine", "mcg");
        addMedicationType("Aspirin", "tablets");
        medicationVersion = 1;
    }

    // ---- HTTP ----

    private static class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int code;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            byte[] in = readAll(exchange.getRequestBody());
            synchronized (this) {
                requests.add(method + " " + path);
                Object result = route(method, path, query, in);
                if (result instanceof byte[]) {
                    body = (byte[]) result;
                    type = "application/pdf";
                } else {
                    body = result == null ? new byte[0] : gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
                }
            }
            code = 200;
        } catch (HttpError e) {
            code = e.code;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } catch (RuntimeException e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        if (body.length > 0) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Object route(String method, String path, Map<String, String> query, byte[] in) throws HttpError {
        if (path.equals("/Home/ReportPDF")) {
            requireMethod(method, "GET");
            return report(query);
        }
        if (!path.startsWith(API + "/")) {
            throw new HttpError(404, "Not found: " + path);
        }
        String p = path.substring(API.length());
        switch (p) {
            case "/login":
                requireMethod(method, "POST");
                return login(json(in));
            case "/facebooklogin":
                requireMethod(method, "POST");
                return facebookLogin(json(in));
            case "/registration/initialregistration":
                requireMethod(method, "POST");
                return register(json(in));
            case "/registration/completedetails":
            case "/registration/updateprofile":
                requireMethod(method, "POST");
                return updateUser(json(in));
            case "/password/change":
                requireMethod(method, "POST");
                return changePassword(json(in));
            case "/password/reset":
                requireMethod(method, "POST");
                return resetPassword(json(in));
            case "/readings/all":
                requireMethod(method, "GET");
                return readingsOf(query, null);
            case "/readings/allsince":
                requireMethod(method, "GET");
                return readingsOf(query, date(query.get("Dt"), "Dt"));
            case "/readings/delete":
                requireMethod(method, "POST");
                return delete(json(in));
            case "/medicationtype/version": {
                requireMethod(method, "GET");
                JsonObject version = new JsonObject();
                version.addProperty("Version", medicationVersion);
                return version;
            }
            case "/medicationtype/list": {
                requireMethod(method, "GET");
                JsonArray list = new JsonArray();
                medicationTypes.forEach(list::add);
                return list;
            }
            case "/medicationtype/preferences":
                if (method.equals("GET")) {
                    JsonArray list = new JsonArray();
                    String userId = query.get("UserId");
                    for (JsonObject pref : preferences.values()) {
                        if (userId == null || userId.equals(string(pref, "UserId"))) {
                            list.add(pref);
                        }
                    }
                    return list;
                }
                requireMethod(method, "POST");
                JsonObject pref = json(in);
                preferences.put(required(pref, "Id"), pref);
                return null;
            default:
                if (p.startsWith("/readings/")) {
                    requireMethod(method, "POST");
                    return postReading(p.substring("/readings/".length()), json(in));
                }
                throw new HttpError(404, "Not found: " + path);
        }
    }

    private JsonObject login(JsonObject body) throws HttpError {
        JsonObject user = byEmail(required(body, "Email"));
        JsonObject response = new JsonObject();
        boolean authenticated = user != null && string(body, "Password") != null
                && string(body, "Password").equals(string(user, "Password"));
        response.addProperty("IsAuthenticated", authenticated);
        if (authenticated) {
            response.add("User", user);
        }
        return response;
    }

    private JsonObject facebookLogin(JsonObject body) throws HttpError {
        String facebookId = required(body, "FacebookUserId");
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (facebookId.equals(string(u, "facebookuserid"))) {
                user = u;
            }
        }
        if (user == null && string(body, "Email") != null) {
            user = byEmail(string(body, "Email"));
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("Id", UUID.randomUUID().toString());
            for (String key : new String[]{"Email", "FirstName", "LastName", "Gender", "Age"}) {
                if (body.has(key)) {
                    user.add(key, body.get(key));
                }
            }
            users.put(string(user, "Id"), user);
        }
        user.addProperty("facebookuserid", facebookId);
        JsonObject response = new JsonObject();
        response.addProperty("IsAuthenticated", true);
        response.add("User", user);
        return response;
    }

    private JsonObject register(JsonObject body) throws HttpError {
        String email = required(body, "Email");
        if (byEmail(email) != null) {
            throw new HttpError(409, "Email already registered");
        }
        JsonObject user = new JsonObject();
        user.addProperty("Id", UUID.randomUUID().toString());
        for (String key : new String[]{"FirstName", "LastName", "Email", "Password"}) {
            if (body.has(key)) {
                user.add(key, body.get(key));
            }
        }
        users.put(string(user, "Id"), user);
        JsonObject response = new JsonObject();
        response.addProperty("UserId", string(user, "Id"));
        return response;
    }

    /** completedetails and updateprofile: every field given but UserId goes into the user. */
    private JsonObject updateUser(JsonObject body) throws HttpError {
        JsonObject user = users.get(required(body, "UserId"));
        if (user == null) {
            throw new HttpError(404, "No such user");
        }
        String email = string(body, "Email");
        if (email != null && byEmail(email) != null && byEmail(email) != user) {
            throw new HttpError(409, "Email already registered");
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("UserId") && !e.getKey().equals("Id") && !e.getKey().equals("Password")) {
                user.add(e.getKey(), e.getValue());
            }
        }
        return null;
    }

    /** The app sends the new password as typed; /login then gets it hashed. */
    private JsonObject changePassword(JsonObject body) throws HttpError {
        JsonObject user = byEmail(required(body, "Email"));
        if (user == null) {
            throw new HttpError(404, "No such user");
        }
        user.addProperty("Password", hash(required(body, "NewPassword")));
        return null;
    }

    /** Sets a new random password and "mails" it (kept for getSentPassword, and printed). */
    private JsonObject resetPassword(JsonObject body) throws HttpError {
        String email = required(body, "Email");
        JsonObject user = byEmail(email);
        if (user == null) {
            throw new HttpError(404, "No such user");
        }
        String alphabet = "abcdefghjkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            password.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        user.addProperty("Password", hash(password.toString()));
        sentPasswords.put(email.toLowerCase(), password.toString());
        System.out.println("Password reset for " + email + ": new password " + password);
        return null;
    }

    private JsonObject postReading(String kind, JsonObject reading) throws HttpError {
        String group = null;
        for (String[] k : KINDS) {
            if (k[0].equals(kind)) {
                group = k[1];
            }
        }
        if (group == null) {
            throw new HttpError(404, "No such reading kind: " + kind);
        }
        String id = required(reading, "Id");
        readings.put(id, reading);
        readingGroups.put(id, group);
        return null;
    }

    private JsonObject delete(JsonObject body) throws HttpError {
        String id = required(body, "Id");
        JsonObject reading = readings.get(id);
        if (reading == null || !readingGroups.get(id).equals(string(body, "ReadingName"))
                || (string(body, "UserId") != null && !string(body, "UserId").equals(string(reading, "UserId")))) {
            throw new HttpError(404, "No such reading");
        }
        reading.addProperty("IsDeleted", true);
        return null;
    }

    /** {Readings: {BasalInsulin: [...], ...}}: a user's readings, dated since the given day if any. */
    private JsonObject readingsOf(Map<String, String> query, LocalDate since) throws HttpError {
        String userId = query.get("UserId");
        if (userId == null) {
            throw new HttpError(400, "UserId missing");
        }
        JsonObject container = new JsonObject();
        for (String[] k : KINDS) {
            JsonArray list = new JsonArray();
            for (JsonObject reading : sorted(userId, k[1])) {
                if (since == null || !dateOf(reading).toLocalDate().isBefore(since)) {
                    list.add(reading);
                }
            }
            container.add(k[1], list);
        }
        JsonObject response = new JsonObject();
        response.add("Readings", container);
        return response;
    }

    private List<JsonObject> sorted(String userId, String group) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : readings.entrySet()) {
            if (userId.equals(string(e.getValue(), "UserId"))
                    && (group == null || group.equals(readingGroups.get(e.getKey())))) {
                list.add(e.getValue());
            }
        }
        list.sort(Comparator.comparing(ApiServer::dateOf));
        return list;
    }

    /** The user's readings from dtfrom to dtto (whole days), one text line each, as a PDF. */
    private byte[] report(Map<String, String> query) throws HttpError {
        JsonObject user = users.get(query.get("userID"));
        if (user == null) {
            throw new HttpError(404, "No such user");
        }
        LocalDate from = date(query.get("dtfrom"), "dtfrom");
        LocalDate to = date(query.get("dtto"), "dtto");
        List<String> lines = new ArrayList<>();
        lines.add("Diabetes report: " + nonNull(string(user, "FirstName")) + " " + nonNull(string(user, "LastName"))
                + " (" + nonNull(string(user, "Email")) + ")");
        lines.add("From " + from + " to " + to);
        lines.add("");
        List<String> readingLines = new ArrayList<>();
        for (JsonObject reading : sorted(string(user, "Id"), null)) {
            LocalDate day = dateOf(reading).toLocalDate();
            if (reading.has("IsDeleted") && reading.get("IsDeleted").getAsBoolean()
                    || day.isBefore(from) || day.isAfter(to)) {
                continue;
            }
            StringBuilder line = new StringBuilder(dateOf(reading).toString().replace('T', ' '))
                    .append("  ").append(readingGroups.get(string(reading, "Id")));
            for (Map.Entry<String, JsonElement> e : reading.entrySet()) {
                String key = e.getKey();
                if (!key.equals("Id") && !key.equals("UserId") && !key.equals("Date") && !key.equals("IsDeleted")) {
                    JsonElement v = e.getValue();
                    line.append("  ").append(key).append(": ")
                            .append(v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
            readingLines.add(line.toString());
        }
        lines.add("Readings: " + readingLines.size());
        lines.addAll(readingLines);
        return pdf(lines);
    }

    /** A one-page PDF (A4, Helvetica 9pt) showing the lines; lines past the page are summed up. */
    static byte[] pdf(List<String> lines) {
        int perPage = 80;
        if (lines.size() > perPage) {
            List<String> cut = new ArrayList<>(lines.subList(0, perPage - 1));
            cut.add("... and " + (lines.size() - perPage + 1) + " more lines");
            lines = cut;
        }
        StringBuilder text = new StringBuilder("BT /F1 9 Tf 11 TL 40 805 Td\n");
        for (String line : lines) {
            StringBuilder escaped = new StringBuilder();
            for (char c : line.toCharArray()) {
                if (c == '(' || c == ')' || c == '\\') {
                    escaped.append('\\').append(c);
                } else {
                    escaped.append(c >= 32 && c < 127 ? c : '?');
                }
            }
            text.append('(').append(escaped).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- helpers ----

    private JsonObject byEmail(String email) {
        for (JsonObject user : users.values()) {
            if (email.equalsIgnoreCase(string(user, "Email"))) {
                return user;
            }
        }
        return null;
    }

    /** A reading's Date ("yyyy-MM-dd'T'HH:mm:ss", as the app's Gson writes it). */
    private static LocalDateTime dateOf(JsonObject reading) {
        try {
            return LocalDateTime.parse(string(reading, "Date"));
        } catch (DateTimeParseException | NullPointerException e) {
            return LocalDateTime.MIN;
        }
    }

    private static LocalDate date(String value, String name) throws HttpError {
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new HttpError(400, name + " must be yyyy-MM-dd");
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String required(JsonObject object, String key) throws HttpError {
        String value = string(object, key);
        if (value == null || value.isEmpty()) {
            throw new HttpError(400, key + " missing");
        }
        return value;
    }

    private static void requireMethod(String method, String expected) throws HttpError {
        if (!method.equals(expected)) {
            throw new HttpError(405, method + " not allowed");
        }
    }

    private static JsonObject json(byte[] in) throws HttpError {
        try {
            JsonElement e = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) {
                throw new HttpError(400, "JSON object expected");
            }
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new HttpError(400, "Bad JSON: " + e.getMessage());
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
