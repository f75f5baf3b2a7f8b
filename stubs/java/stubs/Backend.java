/*
 * Stand-in for the app's backend (ServerUrls.updateUrl, ServerUrls.vidMeUrl, ApiEndpoints.baseUrl),
 * which can't be had here: a small HTTP server on 127.0.0.1 that works from stubs/backend.json.
 * It answers the config of an app id it knows, records install reports, logs in the users it holds
 * (always unpaid), refuses other emails, and answers a login without an email with an error.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    private static final String[] USER_FIELDS = {"price", "razorpay_key", "razorpay_secret", "thresoldcounter",
            "enable_purchase", "paytm_merchant_id", "paytm_merchant_key", "isPaytmTest"};
    public final List<String> revenueReports = new ArrayList<>();
    public final List<Map<String, String>> installReports = new ArrayList<>();
    public final String url;
    private final JsonObject data;
    private final HttpServer server;

    public Backend() throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of("stubs/backend.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        if (path.equals("/downloadupdate.php")) {
            revenueReports.add(form.get("appid"));
            answer.addProperty("success", "1");
        } else if (path.equals("/vidMe/api_vidMe.php") && form.containsKey("update_app_id")) {
            JsonArray update = new JsonArray();
            if (data.getAsJsonObject("apps").has(form.get("update_app_id")))
                update.add(data.getAsJsonObject("apps").get(form.get("update_app_id")));
            answer.add("app_update", update);
        } else if (path.equals("/vidMe/api_vidMe.php") && form.containsKey("app_id")) {
            installReports.add(form);
            answer.addProperty("success", "1");
            answer.addProperty("count", installReports.size());
        } else if (path.equals("/api.php") && form.containsKey("data")) {
            answer = login(JsonParser.parseString(new String(Base64.getDecoder().decode(form.get("data")), UTF_8)).getAsJsonObject());
        } else {
            answer = null;
        }
        byte[] body = answer == null ? "not found".getBytes(UTF_8) : answer.toString().getBytes(UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonObject login(JsonObject request) {
        JsonObject answer = new JsonObject();
        String email = request.has("email") ? request.get("email").getAsString() : "";
        if (email.isEmpty() || !request.has("method_name") || !request.get("method_name").getAsString().equals("user_login")) {
            answer.addProperty("error", "1");
            answer.addProperty("status", "0");
            answer.addProperty("message", email.isEmpty() ? "An email is required" : "Unknown method");
            return answer;
        }
        JsonObject user = data.getAsJsonObject("users").getAsJsonObject(email);
        JsonObject row = new JsonObject();
        for (String field : USER_FIELDS)
            row.addProperty(field, user == null ? "" : user.get(field).getAsString());
        row.addProperty("success", user == null ? "0" : "1");
        row.addProperty("is_purchased", "0"); // purchases stay unpaid here
        JsonArray result = new JsonArray();
        result.add(row);
        answer.add("result", result);
        return answer;
    }
}
