/*
 * Stand-in for the game-utils config server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers each POST with its clock in seconds as "ct" and the configured "videoRatio".
 */
package gameutils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class GameUtilsServer {
    /** Listens on a free port; the url to post to is "http://127.0.0.1:" + getAddress().getPort() + "/". */
    public static HttpServer start(final String videoRatio) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getRequestBody().readAllBytes();
                byte[] reply = ("{\"ct\":" + System.currentTimeMillis() / 1000
                        + ",\"videoRatio\":\"" + videoRatio + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
