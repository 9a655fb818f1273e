// Stand-in for the action-report server (API "ACT") and for the instrumentation collector, on
// 127.0.0.1: it stores the body of every POST it is sent and answers 200.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StoreServer {
    private final HttpServer server;
    /** Bodies received, in order. */
    public final List<String> stored = new CopyOnWriteArrayList<String>();

    public StoreServer() throws IOException {
        this(0);
    }

    /** On a given port (0: any free one), e.g. the port of the app's instrumentation URL setting. */
    public StoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 405;
        if ("POST".equals(ex.getRequestMethod())) {
            stored.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            code = 200;
        }
        ex.sendResponseHeaders(code, -1);
        ex.close();
    }
}
