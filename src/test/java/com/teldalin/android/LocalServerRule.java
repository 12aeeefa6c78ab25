package com.teldalin.android;

import com.teldalin.apiserver.ApiServer;

import org.junit.rules.ExternalResource;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/**
 * Starts the local API server (stubs/com/teldalin/apiserver) on a free 127.0.0.1 port and points
 * the JVM's http.proxyHost/http.proxyPort at it, so the app's own BuildConfig.URL and
 * BuildConfig.DOMAIN reach it. Use as {@code @Rule public LocalServerRule server = new LocalServerRule();}
 * and read or seed its state through {@link #server()}.
 */
public class LocalServerRule extends ExternalResource {

    private ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
        server = null;
    }

    public ApiServer server() {
        return server;
    }

    /** Posts JSON to the server's API path, as another device of the user would. */
    public void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + ApiServer.API + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
