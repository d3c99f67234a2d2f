// Stand-in for the vertices data server (www.maps-server.example), which can't be had here.
// It answers /mapas/read_APP.php?m=CODE, GET or POST alike, with a <markers> document holding
// the <marker .../> lines of its data file whose name starts with CODE; a code with no vertices
// gets an empty <markers/>. The app reaches it through the JDK's http.proxyHost/http.proxyPort.
// Run alone: java stubs/mapsserver/DataServer.java [port] [data file]
package mapsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class DataServer {

    public static final String DATA_FILE = "stubs/mapsserver/vertices.xml";

    /** Starts the server on 127.0.0.1 and the given port, 0 for a free one. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        final List<String> markers = Files.readAllLines(Paths.get(dataFile), StandardCharsets.US_ASCII);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                if (!exchange.getRequestURI().getPath().equals("/mapas/read_APP.php")
                        || query == null || !query.startsWith("m=")) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                String code = query.substring(2);
                StringBuilder body = new StringBuilder();
                for (String marker : markers) {
                    if (marker.startsWith("<marker name=\"" + code)) {
                        body.append(marker).append('\n');
                    }
                }
                String document = body.length() == 0 ? "<markers/>\n" : "<markers>\n" + body + "</markers>\n";
                byte[] bytes = document.getBytes(StandardCharsets.US_ASCII);
                exchange.getResponseHeaders().set("Content-Type", "text/xml");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("Data server on 127.0.0.1:" + server.getAddress().getPort());
    }
}
