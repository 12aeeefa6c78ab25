package com.teldalin.android;

import com.teldalin.apiserver.ApiServer;

import org.junit.rules.ExternalResource;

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
}
