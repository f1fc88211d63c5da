// Stands in for the app's REST backend (calls of AuthApi and ClientService), which cannot be had here:
// a plain HTTP server keeping users and devices in memory as Gson JsonObjects.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves a small JSON REST API on a loopback port. start binds the server and routes every request
 * to the synchronized handle of one instance, which matches method plus path and keeps users and
 * devices in memory with ids counted from 1. Login answers the last user whose correo and password
 * match the body. Device lists filter on id_usuario, register fills missing fields from
 * DEVICE_DEFAULTS, and update and delete match on celular. Any RuntimeException becomes a 400.
 */
public class BackendServer {
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private int nextUserId = 1, nextDeviceId = 1;
    /** What a device registered without them starts with, as the app's DatabaseHandler.addVehiculo gives a new vehicle. */
    private static final String[][] DEVICE_DEFAULTS = {{"geo_lat", "0"}, {"geo_log", "0"}, {"geo_radio", "200mts"},
            {"geo_configuracion", "ent/sal"}, {"sos1", ""}, {"sos2", ""}, {"sos3", ""}, {"sos_central", ""},
            {"on_off", "on"}, {"tiempo_velocidad", "20 seg"}, {"velocidad_maxima", "100 km/h"}};

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new BackendServer()::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Backend stand-in on http://localhost:" + port);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        int status = 200;
        JsonElement out;
        try {
            if (route.equals("POST /authentication/login")) {
                JsonObject b = body(ex);
                out = null;
                for (JsonObject u : users)
                    if (str(b, "email") != null && str(b, "email").equals(str(u, "correo"))
                            && str(b, "password") != null && str(b, "password").equals(str(u, "password"))) out = u;
                if (out == null) { status = 401; out = message("Wrong email or password"); }
            } else if (route.equals("POST /authentication/register")) {
                JsonObject u = body(ex);
                u.addProperty("id", nextUserId++);
                users.add(u);
                out = u;
            } else if (route.startsWith("GET /devices/get/")) {
                String id = route.substring("GET /devices/get/".length());
                JsonArray list = new JsonArray();
                for (JsonObject d : devices) if (id.equals(str(d, "id_usuario"))) list.add(d);
                out = list;
            } else if (route.equals("POST /devices/register")) {
                JsonObject d = body(ex);
                d.addProperty("id", nextDeviceId++);
                for (String[] f : DEVICE_DEFAULTS) if (str(d, f[0]) == null) d.addProperty(f[0], f[1]);
                devices.add(d);
                out = d;
            } else if (route.equals("PUT /devices/update")) {
                JsonObject b = body(ex);
                out = null;
                for (JsonObject d : devices)
                    if (out == null && str(b, "celular") != null && str(b, "celular").equals(str(d, "celular"))) {
                        for (Map.Entry<String, JsonElement> e : b.entrySet())
                            if (!e.getValue().isJsonNull()) d.add(e.getKey(), e.getValue());
                        out = d;
                    }
                if (out == null) { status = 404; out = message("No device with that celular"); }
            } else if (route.startsWith("DELETE /devices/delete/")) {
                String celular = route.substring("DELETE /devices/delete/".length());
                boolean removed = devices.removeIf(d -> celular.equals(str(d, "celular")));
                if (!removed) status = 404;
                out = message(removed ? "Device deleted" : "No device with that celular");
            } else {
                status = 404;
                out = message("Not found");
            }
        } catch (RuntimeException e) {
            status = 400;
            out = message("Bad request");
        }
        byte[] bytes = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static JsonObject body(HttpExchange ex) {
        return JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }
}
