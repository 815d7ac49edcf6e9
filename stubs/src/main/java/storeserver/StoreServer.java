/*
 * Stand-in for the maker's store-version server, which cannot be had here. It listens on this
 * machine at ServiceHelper.BASE_URL and answers ServiceHelper's three addresses from its data
 * (stubs/store-versions.properties):
 *   version?packageName=P          {"version": P's store version}, or the NotFoundApp marker
 *   showmyad?packageName=P         true or false, the showMyAd flag
 *   appversion?version=V&platform=T&packageName=P
 *                                  {"type": T, "forceUpdate": forced for P and V not the store
 *                                  version, "currentVersion": P's store version}; {} for an
 *                                  unknown P
 * Data keys: version.P, forceUpdate.P, showMyAd. The tests and the README's start command
 * start it.
 */
package storeserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import zalritra.com.appupdate.models.Enums;
import zalritra.com.appupdate.services.ServiceHelper;

public class StoreServer {
    public static final String DATA_FILE = "stubs/store-versions.properties";
    private final HttpServer server;
    private final Properties data;

    public StoreServer(Properties data) throws IOException {
        this.data = data;
        URI base = URI.create(ServiceHelper.BASE_URL);
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/version", exchange -> answer(exchange, versionJson(query(exchange).get("packageName"))));
        server.createContext("/showmyad", exchange -> answer(exchange, String.valueOf(Boolean.parseBoolean(data.getProperty("showMyAd")))));
        server.createContext("/appversion", exchange -> answer(exchange, appVersionJson(query(exchange))));
        server.start();
    }

    public static Properties readData(String path) throws IOException {
        Properties data = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            data.load(in);
        }
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private String versionJson(String packageName) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("version", data.getProperty("version." + packageName, Enums.Error.NotFoundApp.toString()));
        return new Gson().toJson(answer);
    }

    private String appVersionJson(Map<String, String> query) {
        Map<String, Object> answer = new HashMap<>();
        String packageName = query.get("packageName");
        String storeVersion = data.getProperty("version." + packageName);
        if (storeVersion != null) {
            answer.put("type", Integer.valueOf(query.get("platform")));
            answer.put("forceUpdate", Boolean.parseBoolean(data.getProperty("forceUpdate." + packageName))
                    && !storeVersion.equals(query.get("version")));
            answer.put("currentVersion", storeVersion);
        }
        return new Gson().toJson(answer);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
