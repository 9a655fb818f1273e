// Stand-in for the online help web server, on 127.0.0.1 at the port of the app's HelpUrl
// attribute (res/raw/attributes_mdm.xml): it serves the help pages of a folder by their path,
// one folder per locale (e.g. /en-US/index.html), and answers 404 for a page it does not hold.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class HelpServer {
    private final HttpServer server;
    private final File folder;

    public HelpServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        File page = new File(folder, ex.getRequestURI().getPath()).getCanonicalFile();
        if (!page.getPath().startsWith(folder.getCanonicalPath()) || !page.isFile()) {
            ex.sendResponseHeaders(404, -1);
        } else {
            byte[] data = Files.readAllBytes(page.toPath());
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, data.length);
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        }
        ex.close();
    }
}
