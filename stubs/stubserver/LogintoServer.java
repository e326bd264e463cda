// Stand-in for the app's REST server: the endpoints that the app calls, on loopback, keeping each
// device's registration, sites, settings and confirmed Sids in memory by Android ID. Every answer is
// a JSON string holding the JSON payload, whose status is TubelessException {Code, Message}.
package stubserver;

import com.google.gson.Gson;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogintoServer {
    public static final int EMPTY_SITE_ADDRESS = 10, UNKNOWN_SITE = 11, EMPTY_SID = 12;

    public static class Site {
        public String id, Title, Address, Description, AdminName, JoinDate, LastLoginDate;
    }

    public static class Device {
        public String token;
        public JsonObject registration, settings;
        public final List<Site> sites = new ArrayList<>();
        public final List<String> confirmedSids = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final Map<String, Device> devices = new HashMap<>();
    private int lastSiteId;
    private HttpServer server;

    public LogintoServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Device device(String androidId) {
        return devices.computeIfAbsent(androidId, id -> new Device());
    }

    public synchronized Site addSite(String androidId, String address) {
        Site site = new Site();
        site.id = String.valueOf(++lastSiteId);
        site.Address = address;
        site.Title = address.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("/.*$", "");
        site.JoinDate = site.LastLoginDate = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
        device(androidId).sites.add(site);
        return site;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        int code;
        synchronized (this) {
            code = answer(path.substring(path.lastIndexOf('/') + 1), body, answer);
        }
        if (code < 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject status = new JsonObject();
        status.addProperty("Code", code);
        status.addProperty("Message", code == 0 ? "OK" : "error " + code);
        answer.add("TubelessException", status);
        byte[] bytes = gson.toJson(gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Does what the endpoint asks and fills answer; returns the status code, -1 for no such endpoint. */
    private int answer(String endpoint, JsonObject body, JsonObject answer) {
        if (endpoint.equals("deviceRegister")) {
            Device device = device(text(body, "AndroidId"));
            device.registration = body;
            device.token = text(body, "Token");
            return 0;
        }
        Device device = device(text(body, "androidid"));
        switch (endpoint) {
            case "registerLogin":
                String address = text(body, "SiteAddress");
                if (address == null || address.trim().isEmpty())
                    return EMPTY_SITE_ADDRESS;
                answer.add("site", gson.toJsonTree(addSite(text(body, "androidid"), address.trim())));
                return 0;
            case "logedInSites":
                answer.add("siteList", gson.toJsonTree(device.sites));
                return 0;
            case "siteProperies":
            case "removeMyLogin":
                Site site = find(device, text(body, "SiteId"));
                if (site == null)
                    return UNKNOWN_SITE;
                if (endpoint.equals("removeMyLogin"))
                    device.sites.remove(site);
                answer.add("site", gson.toJsonTree(site));
                return 0;
            case "veryfi":
                String sid = text(body, "Sid");
                if (sid == null || sid.isEmpty())
                    return EMPTY_SID;
                device.confirmedSids.add(sid);
                return 0;
            case "updateSettings":
                device.settings = body;
                return 0;
            default:
                return -1;
        }
    }

    private static Site find(Device device, String id) {
        for (Site site : device.sites)
            if (site.id.equals(id))
                return site;
        return null;
    }

    private static String text(JsonObject body, String name) {
        JsonElement element = body.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
