/*
 * Stand-in for the company's servers, which can't be had here. One HTTPS server on this machine
 * answers every host the app names (stubs/hosts maps them here); each endpoint computes its reply
 * from the request and the in-memory Store. The endpoints are registered by area below.
 */
package com.caldabex.driver.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One endpoint: computes the reply body from the request; null when there is no such page. */
    public interface Endpoint {
        String handle(StubRequest request) throws Exception;
    }

    private static final Map<String, Endpoint> ROUTES = new HashMap<>();
    private static HttpsServer server;

    static {
        VersionEndpoints.register(ROUTES);
        LoginEndpoints.register(ROUTES);
        HomeEndpoints.register(ROUTES);
        ReportEndpoints.register(ROUTES);
        DriverEndpoints.register(ROUTES);
        WalletEndpoints.register(ROUTES);
        FmsEndpoints.register(ROUTES);
        TripEndpoints.register(ROUTES);
        FeederEndpoints.register(ROUTES);
        BackgroundEndpoints.register(ROUTES);
    }

    private StubServer() {
    }

    /** Starts the server once per JVM, on port 443 of the address the hosts file gives. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress address = InetAddress.getByName("versions.example");
        server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StubServer::serve);
        server.start();
        SocketServer.start(address);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String reply;
        try {
            StubRequest request = StubRequest.read(exchange);
            Endpoint endpoint = ROUTES.get(request.name);
            if (endpoint == null) {
                code = 404;
                reply = "{\"status\":\"failed\",\"message\":\"no such endpoint: " + request.name + "\"}";
            } else {
                synchronized (Store.class) {
                    reply = endpoint.handle(request);
                }
                if (reply == null) {
                    code = 404;
                    reply = "";
                }
            }
        } catch (Exception e) {
            code = 500;
            reply = "{\"status\":\"failed\",\"message\":\"" + e + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
