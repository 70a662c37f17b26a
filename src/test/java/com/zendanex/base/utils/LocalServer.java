package com.zendanex.base.utils;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the https URL constants of the code for one host from a server on this machine, without
 * changing the constants. The URL handler factory is set once per JVM, while Robolectric loads
 * this class anew for each configuration, so the routing state lives in system properties.
 */
public final class LocalServer {

    public final AtomicInteger requests = new AtomicInteger();
    public volatile int status = 200;
    public volatile String body = "";
    private final HttpServer server;

    public LocalServer(String host) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("local.server.host", host);
        System.setProperty("local.server.port", String.valueOf(server.getAddress().getPort()));
        route();
    }

    public void stop() {
        server.stop(0);
    }

    private static synchronized void route() throws IOException {
        if (System.getProperty("local.server.routed") != null) {
            return;
        }
        System.setProperty("local.server.routed", "true");
        // Made before the factory is set, so it keeps the JDK's own https handler for other hosts.
        final URL jdkHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (url.getHost().equals(System.getProperty("local.server.host"))) {
                    return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(),
                            Integer.getInteger("local.server.port"), url.getFile()).openConnection();
                }
                return new URL(jdkHttps, url.toExternalForm()).openConnection();
            }
        });
    }
}
