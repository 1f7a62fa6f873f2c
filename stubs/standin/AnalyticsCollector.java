package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the analytics server, which can't be reached from here. It listens on 127.0.0.1
 * at the port given, takes the beacon hits the way an HTTP proxy receives them (the absolute URL
 * in the request line), prints each hit's parameters on one line and answers 200. The game is
 * sent here by starting it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * Usage: java -cp target/classes standin.AnalyticsCollector PORT
 */
public final class AnalyticsCollector {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            String query = exchange.getRequestURI().getRawQuery();
            System.out.println("hit " + exchange.getRequestURI().getHost() + exchange.getRequestURI().getPath()
                    + " " + (query == null ? "" : query.replace('&', ' ')));
            System.out.flush();
            exchange.sendResponseHeaders(200, 0);
            OutputStream body = exchange.getResponseBody();
            body.close();
        });
        server.start();
        System.out.println("collecting on 127.0.0.1:" + port);
    }
}
