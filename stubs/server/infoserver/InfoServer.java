// Replacement for the app maker's info server (Request.HOST + "/public/index.php?"), which can't be
// had here. A small JDK HTTP server on 127.0.0.1 that answers the form-posted methods the app calls,
// from data.json beside it (vehicles, Jatim plate codes, info lines, tax offices) and what the app
// sends back (DKI results, Jabar SMS replies). As a licence and purchase server it always refuses.
package infoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class InfoServer {
    static final List<String> FIELDS = Arrays.asList("NoPol", "Merek", "MerekTipe", "Color", "Wilayah", "Jenis",
            "Tahun", "NilaiJual", "Bobot", "Pajak", "SWDKLLJ", "TglPajak", "TglSWDKLLJ", "TglSTNK");

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, JSONObject> vehicles = new ConcurrentHashMap<String, JSONObject>();
    /** The methods answered so far, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<String>();

    private InfoServer(JSONObject data) throws IOException, JSONException {
        this.data = data;
        JSONArray list = data.getJSONArray("vehicles");
        for (int i = 0; i < list.length(); i++) {
            vehicles.put(key(list.getJSONObject(i).getString("NoPol")), list.getJSONObject(i));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free port with the data file of the project's stubs/server folder. */
    public static InfoServer start() throws IOException, JSONException {
        byte[] file = Files.readAllBytes(Paths.get("stubs/server/infoserver/data.json"));
        return new InfoServer(new JSONObject(new String(file, StandardCharsets.UTF_8)));
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] out;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            Map<String, String> form = form(body.toString("UTF-8"));
            out = answer(form).toString().getBytes(StandardCharsets.UTF_8);
            calls.add(String.valueOf(form.get("method")));
        } catch (JSONException e) {
            out = ("{\"status\":-1,\"msg\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // A URL-encoded form body: split on '&' and '=', then each value decoded.
    static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    static String key(String plate) {
        return plate == null ? "" : plate.replace(" ", "").toUpperCase(Locale.US);
    }

    JSONObject answer(Map<String, String> form) throws JSONException {
        String method = String.valueOf(form.get("method"));
        String plate = form.get("plat");
        switch (method) {
            case "urlCheck":
                return status(0).put("msg", "OK").put("data",
                        new JSONObject().put("URI", url()).put("URI_DKI", data.getString("dki_page")));
            case "reqListPlatJatim":
                return status(0).put("data", data.getJSONArray("jatim_codes")).put("info", data.getJSONArray("info"))
                        .put("lib_urinfo", data.getString("dki_page"));
            case "reqPlat":
                return vehicle(plate, "DKI".equals(form.get("wilType")));
            case "insBnew": {
                JSONObject v = new JSONObject(form.get("pfill"));
                v.put("Color", v.opt("Warna"));
                vehicles.put(key(plate), v);
                return status(0).put("msg", "OK");
            }
            case "sendJabar": {
                JSONObject v = new JSONObject();
                for (String part : String.valueOf(form.get("isiSMS")).split(";")) {
                    int colon = part.indexOf(':');
                    if (colon > 0 && FIELDS.contains(part.substring(0, colon).trim())) {
                        v.put(part.substring(0, colon).trim(), part.substring(colon + 1).trim());
                    }
                }
                if (v.length() > 0) {
                    if (!v.has("NoPol")) v.put("NoPol", plate);
                    vehicles.put(key(plate), v);
                }
                return vehicle(plate, false);
            }
            case "reqNearest":
                return nearest(form.get("long"), form.get("lat"));
            default:
                return status(-1).put("msg", "Permintaan ditolak").put("data", new JSONObject());
        }
    }

    private JSONObject vehicle(String plate, boolean dki) throws JSONException {
        JSONObject v = vehicles.get(key(plate));
        if (v != null) return status(0).put("data", v);
        if (dki) return status(0).put("data", new JSONObject().put("status", -4).put("msg", ""));
        return status(0).put("data", new JSONObject().put("status", 0).put("msg", "Data tidak ditemukan"));
    }

    private JSONObject nearest(String lng, String lat) throws JSONException {
        double fromLat, fromLng;
        try {
            fromLat = Double.parseDouble(lat);
            fromLng = Double.parseDouble(lng);
        } catch (RuntimeException e) {
            return status(-1).put("msg", "Posisi tidak dikenali");
        }
        JSONArray offices = data.getJSONArray("offices");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < offices.length(); i++) {
            JSONObject o = new JSONObject(offices.getJSONObject(i).toString());
            double km = distanceKm(fromLat, fromLng, o.getDouble("latitude"), o.getDouble("longitude"));
            found.add(o.put("km", km).put("distance", String.format(Locale.US, "%.2f", km)));
        }
        found.sort((a, b) -> Double.compare(a.optDouble("km"), b.optDouble("km")));
        JSONArray out = new JSONArray();
        for (JSONObject o : found) {
            o.remove("km");
            out.put(o);
        }
        return status(0).put("data", out);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JSONObject status(int status) throws JSONException {
        return new JSONObject().put("status", status);
    }
}
