/*
 * Stand-in for the bank SDK's transport com.daldadex.security.CryptoHandler (which cannot be had):
 * posts the request body to Configuration's server URL + the service name, with the headers
 * X-Crypto-Name (the name), X-User-Key (the key) and User-Agent, and returns the reply text of a
 * 200 answer; a failed connection or any other status is an IOException. The SDK's encryption is
 * not rebuilt. Not the vendor's code.
 */
package com.daldadex.security;

import com.daldadex.securityi.Configuration;
import com.daldadex.securityi.CryptoHandlerEvent;
import com.daldadex.securityi.CryptoHandlerListener;
import com.daldadex.securityi.RequestProperties;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CryptoHandler {

    private final RequestProperties request;
    private final String key;
    private final String name;
    private final List<CryptoHandlerListener> listeners = new CopyOnWriteArrayList<>();

    public CryptoHandler(RequestProperties request, String key, String name) {
        this.request = request;
        this.key = key;
        this.name = name;
    }

    /** Sends the request and waits for the reply text. */
    public String getData() throws IOException {
        String server = Configuration.getServer();
        if (server == null) {
            throw new IOException("Servidor não configurado");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server + request.getService()).openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-Crypto-Name", name == null ? "" : name);
            connection.setRequestProperty("X-User-Key", key == null ? "" : key);
            connection.setRequestProperty("User-Agent", request.getUserAgent() == null ? "" : request.getUserAgent());
            byte[] body = (request.getBody() == null ? "" : request.getBody()).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Falha na comunicação: Code=" + status + " " + request.getService());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    reply.write(buf, 0, n);
                }
                return new String(reply.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    public void addCryptoHandlerListener(CryptoHandlerListener listener) {
        listeners.add(listener);
    }

    /** Sends the request on its own thread and tells the listeners how it ended. */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CryptoHandlerEvent event;
                boolean ok;
                try {
                    event = new CryptoHandlerEvent(CryptoHandler.this, getData(), null);
                    ok = true;
                } catch (Exception e) {
                    event = new CryptoHandlerEvent(CryptoHandler.this, null, e);
                    ok = false;
                }
                for (CryptoHandlerListener listener : listeners) {
                    if (ok) {
                        listener.decryptionDidFinish(event);
                    } else {
                        listener.decryptionDidFailWithException(event);
                    }
                }
            }
        }, "CryptoHandler-" + name).start();
    }
}
