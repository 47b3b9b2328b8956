// Stand-in for the app's REST server, which can't be had here. It serves the files of a data
// folder (config.json, the thumbnails) at their names, and at /videos?category=NAME the videos of
// the folder's videos.json whose "category" is NAME. A file that isn't there answers 404.
// Start: java -cp <class path> apiserver.ApiServer PORT FOLDER (the app asks port 8089).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ApiServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = new File(folder, path.equals("/videos") ? "videos.json" : path);
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                if (path.equals("/videos")) {
                    String query = exchange.getRequestURI().getQuery();
                    String category = query == null ? "" : query.replaceFirst("^category=", "");
                    JsonArray videos = new JsonArray();
                    for (JsonElement video : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                        if (video.getAsJsonObject().get("category").getAsString().equals(category)) {
                            videos.add(video);
                        }
                    }
                    body = videos.toString().getBytes(StandardCharsets.UTF_8);
                }
                if (path.endsWith(".json") || path.equals("/videos")) {
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
