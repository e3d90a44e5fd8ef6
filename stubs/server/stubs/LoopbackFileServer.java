// Stand-in for the channel server and the image host (stubs/, see README): a small HTTP server on
// the loopback address that serves the files of one folder, for the tests and the start. In a
// .json file it writes its own address where the file says http://SERVER, so that the logo URLs
// of the sample channels point back at it.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LoopbackFileServer {

    private final HttpServer server;
    private final String baseUrl;

    public LoopbackFileServer(File folder) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("http://SERVER", baseUrl)
                            .getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    /** The URL of a file of the folder, or of a folder when path ends with '/'. */
    public String url(String path) {
        return baseUrl + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }
}
