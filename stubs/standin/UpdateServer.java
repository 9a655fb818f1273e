// Stand-in for the definition update server, on 127.0.0.1 at the port of the app's UpdateURL
// setting (res/raw/vsm_mcscfg.ini): it serves the definition files of a folder. A GET with "sdb=N" (the engine's current definition version) answers the file with the
// highest VERSION above N, or 204 when there is none.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {
    private static final Pattern VERSION = Pattern.compile("^VERSION\\s+(\\d+)", Pattern.MULTILINE);
    private final HttpServer server;
    private final File folder;

    public UpdateServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        Matcher q = Pattern.compile("(?:^|&)sdb=(\\d+)").matcher(query == null ? "" : query);
        long current = q.find() ? Long.parseLong(q.group(1)) : 0;
        byte[] best = null;
        long bestVersion = current;
        File[] files = folder.listFiles();
        for (File f : files == null ? new File[0] : files) {
            byte[] data = Files.readAllBytes(f.toPath());
            Matcher m = VERSION.matcher(new String(data, StandardCharsets.UTF_8));
            if (m.find() && Long.parseLong(m.group(1)) > bestVersion) {
                bestVersion = Long.parseLong(m.group(1));
                best = data;
            }
        }
        if (best == null) {
            ex.sendResponseHeaders(204, -1);
        } else {
            ex.sendResponseHeaders(200, best.length);
            OutputStream out = ex.getResponseBody();
            out.write(best);
            out.close();
        }
        ex.close();
    }
}
