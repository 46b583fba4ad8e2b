/*
 * Part of the stand-in server (stubs/): the socket.io server the app connects to after login
 * (the login reply's socketBaseURL). io.socket's socket.io-server on Jetty, on port 3001 of the
 * stand-in's address; it accepts connections on the default namespace.
 */
package com.caldabex.driver.stub;

import io.socket.engineio.server.EngineIoServer;
import io.socket.socketio.server.SocketIoServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public final class SocketServer {
    public static final int PORT = 3001;
    private static Server server;

    private SocketServer() {
    }

    /** Starts the server once per JVM. */
    public static synchronized void start(InetAddress address) throws Exception {
        if (server != null) {
            return;
        }
        EngineIoServer engineIo = new EngineIoServer();
        new SocketIoServer(engineIo).namespace("/");
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                engineIo.handleRequest(request, response);
            }
        }), "/socket.io/*");
        server = new Server(new InetSocketAddress(address, PORT));
        server.setHandler(context);
        server.start();
    }
}
