package com.zenrivio.command;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.LoggerHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The uplink to the command server, a CommandService child of "mfe.command" whose XML attribute
 * url names the server. Each command is POSTed as its text on a background worker; the reply is
 * the server's command list, handed to the callback with result 1. A failed send hands the
 * command back with result 0.
 */
public class HttpCommandService implements CommandService {
    private final Context context;
    private final String url;

    public HttpCommandService(Context context, AttributeSet attrs) {
        this.context = context.getApplicationContext();
        this.url = attrs.getAttributeValue(null, "url");
    }

    @Override
    public void send(final Command command, final CommandCallback callback) {
        BackgroundWorker.submit(new Runnable() {
            @Override
            public void run() {
                Command[] reply = null;
                try {
                    String text = post(command.toString());
                    reply = text.trim().length() == 0 ? new Command[0]
                            : CommandParser.parseCommands(context, text, "", false);
                } catch (Exception e) {
                    LoggerHolder.error("HttpCommandService", "send " + command.getToken(), e);
                }
                if (callback != null) {
                    if (reply != null) {
                        callback.onCommandsReady(reply, 1);
                    } else {
                        callback.onCommandsReady(new Command[] {command}, 0);
                    }
                }
            }
        });
    }

    private String post(String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Each send opens its own connection, so there is nothing to set up or tear down.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
