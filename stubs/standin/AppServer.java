// Stand-in for the app's own servers, which can't be had here: the app server's version list
// (authz/user/getAllAppversions), and the download server's H5 bundle zip, APK file and
// download page. It listens on 127.0.0.1 and answers only from what it is told to offer
// (offer, apk); any other request gets 404. Point the app at it with the system properties
// talrenex.baseip = baseIp(), talrenex.download and talrenex.downloadpage = url() (README).
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppServer {
    private final HttpServer server;
    private final List<Map<String, Object>> offers = new ArrayList<>();
    private File apkFile;

    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Offers a version: platform "android" or "h5", its version and its file name. */
    public synchronized AppServer offer(String platform, String version, String name, boolean forceUpdate) {
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("platform", platform);
        offer.put("version", version);
        offer.put("name", name);
        offer.put("forceUpdate", forceUpdate);
        offers.add(offer);
        return this;
    }

    /** The file served as the APK of every offered android version. */
    public synchronized AppServer apk(File file) {
        apkFile = file;
        return this;
    }

    /** http://127.0.0.1:port, the download server's address. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The app server's address, as ApplicationHelper.BASEIP. */
    public String baseIp() {
        return url() + "/mobile/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized Map<String, Object> offered(String platform, String name) {
        for (Map<String, Object> offer : offers) {
            if (offer.get("platform").equals(platform) && (name == null || offer.get("name").equals(name))) {
                return offer;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("[AppServer] " + exchange.getRequestMethod() + " " + path);
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        if (path.equals("/mobile/service/appservice/authz/user/getAllAppversions")) {
            body = versions().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.startsWith("/download/talrenex_biz/www_") && path.endsWith(".zip")) {
            Map<String, Object> offer = offered("h5", path.substring("/download/talrenex_biz/www_".length(), path.length() - 4));
            if (offer != null) {
                body = bundle(offer);
                type = "application/zip";
            }
        } else if (path.endsWith(".apk") && apkName(path) != null) {
            synchronized (this) {
                if (offered("android", apkName(path)) != null && apkFile != null) {
                    body = Files.readAllBytes(apkFile.toPath());
                    type = "application/vnd.android.package-archive";
                }
            }
        } else if (path.equals("/download/biz/download.html") || path.equals("/download/store/download.html")) {
            body = downloadPage(path.startsWith("/download/biz/")).getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** resCode 0 with every offered version; with nothing to offer, resCode 1. */
    private synchronized String versions() {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (offers.isEmpty()) {
            reply.put("resCode", 1);
            reply.put("resMsg", "no app versions");
        } else {
            reply.put("resCode", 0);
            reply.put("resData", offers);
        }
        return new Gson().toJson(reply);
    }

    private static String apkName(String path) {
        String[] prefixes = {"/download/talrenex_biz/talrenex_", "/download/talrenex_deepure/talrenex_deepure_"};
        for (String prefix : prefixes) {
            if (path.startsWith(prefix)) {
                return path.substring(prefix.length(), path.length() - 4);
            }
        }
        return null;
    }

    /** The H5 bundle www_<name>.zip: an index.html at its root naming the version. */
    private static byte[] bundle(Map<String, Object> offer) throws IOException {
        String html = "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n"
                + "<script src=\"../cordova.js\"></script>\n</head>\n<body>\n<h1>H5 " + offer.get("version")
                + " (" + offer.get("name") + ")</h1>\n</body>\n</html>\n";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(html.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The download page: the offered android version with a link to its APK. */
    private String downloadPage(boolean biz) {
        Map<String, Object> offer = offered("android", null);
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>下载</title></head>\n<body>\n");
        if (offer == null) {
            html.append("<p>暂无新版本</p>\n");
        } else {
            String apk = biz ? "/download/talrenex_biz/talrenex_" : "/download/talrenex_deepure/talrenex_deepure_";
            html.append("<p>新版本 ").append(offer.get("version")).append("</p>\n<a href=\"").append(apk)
                    .append(offer.get("name")).append(".apk\">下载</a>\n");
        }
        return html.append("</body>\n</html>\n").toString();
    }
}
