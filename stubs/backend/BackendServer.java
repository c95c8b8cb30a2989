/*
 * Stand-in for the library backend, on the JDK's HTTP server. Every answer is looked up in data.json
 * beside this file by the request's parameters; an unknown user, or one without that data, gets 404.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BackendServer {
    private static final String DIR = "stubs/backend/";

    public static void main(String[] args) throws Exception {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://localhost:" + server.getAddress().getPort());
    }

    /** Starts the server on localhost at the port, 0 for any free one. */
    public static HttpServer start(int port) throws IOException, JSONException {
        final JSONArray users = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), "UTF-8")).getJSONArray("users");
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange, users, "http://localhost:" + server.getAddress().getPort());
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JSONArray users, String base) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (path.equals("/avatar")) {
            send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(DIR + "avatar.png")));
            return;
        }
        JSONObject user = path.equals("/login") ? find(users, "name", param(query, "name")) : find(users, "puid", param(query, "puid"));
        Object answer = null;
        if (user != null) {
            String puid = user.optString("puid");
            switch (path) {
                case "/login":
                    JSONArray bound = new JSONArray(user.optJSONArray("bound").toString());
                    for (int i = 0; i < bound.length(); i++) {
                        bound.getJSONObject(i).put("loginUrl", base + "/bind?puid=" + puid);
                    }
                    answer = new JSONObject(user, new String[]{"puid", "fid", "boundaccount"})
                            .put("name", user.optString("displayName")).put("pic", base + "/avatar").put("bound", bound);
                    break;
                case "/flowers":
                    answer = user.optJSONArray("flowers");
                    break;
                case "/integral":
                    answer = !user.has("totalPoints") ? null : new JSONObject().put("result", 1)
                            .put("data", new JSONObject().put("totalPoints", user.optInt("totalPoints")));
                    break;
                case "/profile":
                    answer = user.optJSONObject("profile");
                    break;
                case "/bind":
                    exchange.getResponseHeaders().set("Location", base + "/bind/result?puid=" + puid);
                    send(exchange, 302, "text/plain", new byte[0]);
                    return;
                case "/bind/result":
                    answer = new JSONObject().put("result", user.optInt("bindResult"));
                    break;
            }
        }
        String body = answer == null ? "{\"result\":0,\"msg\":\"unknown user or data\"}" : answer.toString();
        send(exchange, answer == null ? 404 : 200, "application/json", body.getBytes("UTF-8"));
    }

    private static JSONObject find(JSONArray users, String key, String value) {
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optString(key).equals(value)) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    private static String param(String query, String name) throws IOException {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
