package standin;

import android.content.Context;

import com.amazon.device.messaging.ADM;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenrivio.encryption.AESEncryption;
import com.zenrivio.encryption.Base64Codec;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the management (command) server on 127.0.0.1. It takes what the app's
 * HttpCommandService POSTs (the push token upload "UU -pkt64 ..." and the status reports), keeps
 * the device's push registration id from the upload, and pushes commands to the device through the
 * ADM stand-in: build tag, then AES (key given by the caller, as the app's ENC_KEY setting holds
 * it) over the next sequence number and the command line.
 */
public class CommandServer {
    private static final String DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private final HttpServer server;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private final String buildTag;
    private final String encKey;
    private final int seqLen;
    private volatile String registrationId = null;
    private int sequence = 0;

    public CommandServer(int port, String buildTag, String encKey, int seqLen) throws Exception {
        this.buildTag = buildTag;
        this.encKey = encKey;
        this.seqLen = seqLen;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                String line = buf.toString("UTF-8");
                String token = field(line, "pkt64");
                if (line.startsWith("UU") && token != null) {
                    registrationId = new String(Base64Codec.decodeString(token), "UTF-8");
                }
                received.add(line);
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/command";
    }

    public String getRegistrationId() {
        return registrationId;
    }

    /**
     * The next line the device sent, or null when none came within the time.
     */
    public String take(long millis) throws InterruptedException {
        return received.poll(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * The text of the value that follows "-name " in a command line, or null.
     */
    public static String field(String line, String name) {
        int i = line.indexOf(" -" + name + " ");
        if (i < 0) {
            return null;
        }
        String rest = line.substring(i + name.length() + 3);
        int end = rest.indexOf(" -");
        return end < 0 ? rest.trim() : rest.substring(0, end).trim();
    }

    /**
     * The message text for a command line with the next sequence number.
     */
    public synchronized String encode(String commandLine) throws Exception {
        int seq = ++sequence;
        char[] digits = new char[seqLen];
        for (int i = seqLen - 1; i >= 0; i--) {
            digits[i] = DIGITS.charAt(seq % DIGITS.length());
            seq /= DIGITS.length();
        }
        return buildTag + AESEncryption.encrypt(new String(digits) + commandLine, encKey);
    }

    /**
     * Pushes a message text to the registered device; false when no device has uploaded a token.
     */
    public boolean push(Context context, String message) throws Exception {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Message", message);
        return ADM.send(context, registrationId, data);
    }

    public void stop() {
        server.stop(0);
    }
}
