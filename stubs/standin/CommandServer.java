package standin;

import android.content.Context;

import com.amazon.device.messaging.ADM;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenrivio.encryption.AESEncryption;
import com.zenrivio.encryption.Base64Codec;
import com.zenrivio.wsstorage.ConfigManager.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the management (command) server on 127.0.0.1. It takes what the app's
 * HttpCommandService POSTs (the push token upload "UU -pkt64 ..." and the status reports), keeps
 * the device's push registration id from the upload, and pushes commands to the device through the
 * ADM stand-in: build tag, then AES (with the key of the app's ENC_KEY build setting, unless the
 * caller gives another) over the next sequence number and the command line. Command lines queued
 * for the device are pushed one at a time, as a management server hands them out.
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
    private final Queue<String> queued = new ConcurrentLinkedQueue<String>();

    /** Keyed and tagged as the app's build settings (ConfigManager) give it. */
    public CommandServer(int port) throws Exception {
        this(port, Configuration.BUILD_TAG.getDefaultValue(), Configuration.ENC_KEY.getDefaultValue(),
                Integer.parseInt(Configuration.SERVER_SEQ_NUM_LEN.getDefaultValue()));
    }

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

    public void queue(String commandLine) {
        queued.add(commandLine);
    }

    /**
     * Pushes the next queued command line to the registered device and returns it; null when none
     * is queued or no device has uploaded a token.
     */
    public String pushNext(Context context) throws Exception {
        if (queued.isEmpty() || registrationId == null) {
            return null;
        }
        String line = queued.poll();
        push(context, encode(line));
        return line;
    }

    public void stop() {
        server.stop(0);
    }
}
