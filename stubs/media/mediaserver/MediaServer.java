// Stand-in for the lesson media server (http://media.example/android-file/w504/...), which can't be reached from
// here: serves the placeholder files under stubs/media/files on 127.0.0.1 port 80 and answers 404 for a file it
// lacks. The JVM finds it under the code's host name through -Djdk.net.hosts.file=stubs/hosts (pom.xml).
package mediaserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class MediaServer {

    public static final Path ROOT = Paths.get("stubs/media/files").toAbsolutePath();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", exchange -> {
            Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(ROOT) && Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(200, Files.size(file));
                Files.copy(file, exchange.getResponseBody());
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }
}
