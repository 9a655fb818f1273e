// Stand-in for the app-cloud reputation server (API "APP", version 2), on 127.0.0.1 at the port of
// the app's serverUrl attribute (res/raw/attributes_mdm.xml). It answers each app of a request from
// the reputation list it holds, which load() fills from the files of a folder.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppCloudServer {
    /** One listed app: trust rating letter (G/L/M/H), malware name and type (null if clean), update date. */
    static class Entry {
        String rating, mwName, mwType, updated;
    }

    private final HttpServer server;
    private final String key;
    private final Map<String, Entry> list = new HashMap<String, Entry>();
    /** Package names asked about, in order. */
    public final List<String> asked = new ArrayList<String>();

    /** On a given port (0: any free one). */
    public AppCloudServer(String key, int port) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/aa";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void put(String pkg, String rating, String mwName, String mwType, String updated) {
        Entry e = new Entry();
        e.rating = rating;
        e.mwName = mwName;
        e.mwType = mwType;
        e.updated = updated;
        list.put(pkg, e);
    }

    /**
     * Lists the apps of each line "package rating [malware-name malware-type]" of the folder's
     * files (rating G, L, M or H), as updated when their file was last changed.
     */
    public void load(File folder) throws IOException {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        File[] files = folder.listFiles();
        for (File f : files == null ? new File[0] : files) {
            for (String line : Files.readAllLines(f.toPath())) {
                String[] w = line.trim().split("\\s+");
                if (w.length >= 2) {
                    put(w[0], w[1], w.length > 3 ? w[2] : null, w.length > 3 ? w[3] : null,
                            utc.format(new Date(f.lastModified())));
                }
            }
        }
    }

    private static String text(Element app, String tag) {
        NodeList n = app.getElementsByTagName(tag);
        return n.getLength() == 0 ? "" : n.item(0).getTextContent();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private synchronized String answer(Document req) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        NodeList apps = req.getElementsByTagName("app");
        for (int i = 0; i < apps.getLength(); i++) {
            Element app = (Element) apps.item(i);
            String name = text(app, "name");
            asked.add(name);
            Entry e = list.get(name);
            out.append("<app name=\"").append(esc(name)).append("\" ver=\"").append(text(app, "ver"))
                    .append("\" hash=\"").append(esc(text(app, "hash"))).append("\" size=\"")
                    .append(text(app, "size")).append("\">");
            if (e == null) {
                out.append("<result>200</result>");
            } else if (e.updated.equals(text(app, "time"))) {
                out.append("<result>1</result>");
            } else {
                out.append("<result>0</result><updatedDate>").append(e.updated).append("</updatedDate>");
                if (e.mwName != null) {
                    out.append("<prop name=\"mwname\">").append(esc(e.mwName)).append("</prop>");
                    out.append("<prop name=\"mwtype\">").append(e.mwType).append("</prop>");
                }
                out.append("<reputation><trust><rating>").append(e.rating).append("</rating></trust></reputation>");
            }
            out.append("</app>");
        }
        return out.append("</response>").toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String rsp;
        String sentKey = null;
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet())
            if (h.getKey().toUpperCase().endsWith("-AA-APIKEY"))
                sentKey = h.getValue().get(0);
        if (!key.equals(sentKey)) {
            rsp = "<response><error code=\"401\">unknown key</error></response>";
        } else {
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(body));
                rsp = answer(doc);
            } catch (Exception e) {
                rsp = "<response><error code=\"400\">bad request</error></response>";
            }
        }
        byte[] out = rsp.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
