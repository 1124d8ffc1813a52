// Stand-in for the outside lookup site, which can't be had here: on 127.0.0.1:18080/lookup it
// counts, per network, the lines of records.txt (CNIC and network) for the CNIC asked and answers
// a table of name and count cells. Run it alone from the project folder with
// `java stubs/lookup/lookup/LookupSite.java`.
package lookup;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class LookupSite {
    static final String[] NETWORKS = {"Mobilink", "Telenor", "Ufone", "Zong", "Warid"};

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/lookup", exchange -> {
            String cnic = "";
            // The ip parameter is taken and needed for nothing.
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                if (pair.startsWith("cnic=")) {
                    cnic = pair.substring(5);
                }
            }
            List<String> records = Files.readAllLines(Paths.get("stubs/lookup/lookup/records.txt"));
            StringBuilder page = new StringBuilder("<html><body><table>");
            for (String network : NETWORKS) {
                long count = records.stream().filter((cnic + " " + network)::equals).count();
                page.append("<tr><td>").append(network).append("</td><td>").append(count).append("</td></tr>");
            }
            byte[] body = page.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Lookup stand-in on http://127.0.0.1:18080/lookup");
    }
}
