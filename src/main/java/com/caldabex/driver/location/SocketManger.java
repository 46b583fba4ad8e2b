/*
 * Lazily created, single Socket.IO client holder for the app. init stores a connection callback,
 * opens a fresh socket with timeout and reconnection settings, then registers one-shot listeners
 * that report true on connect and false on disconnect. emit and on delegate to the socket, so init
 * must be called first or they throw on a null socket. onDestroy clears the callback and
 * disconnects.
 */
package com.caldabex.driver.location;

import android.util.Log;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONObject;

public class SocketManger {

    Socket socket;
    private static SocketManger socketManger;
    Callback<Boolean> onConnect;


    /**
     * Gives up after 10 reconnection attempts; each connection attempt times out after 10 seconds.
     */
    private int RECONNECTION_ATTEMPT = 10;
    private long CONNECTION_TIMEOUT = (10 * 1000);

    private void connectToSocket() {
        IO.Options options = new IO.Options();
        options.timeout = CONNECTION_TIMEOUT;
        options.reconnection = true;
        options.reconnectionAttempts = RECONNECTION_ATTEMPT;
        // Waits between 2000 and 3000 ms between reconnection attempts.
        options.reconnectionDelay = 2000;
        options.reconnectionDelayMax = 3000;
        // forceNew makes the client build a new Manager instead of reusing a cached one for the
        // same URL.
        options.forceNew = true;

        try {
            socket = IO.socket("https://203.0.113.10:8000", options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        socket.connect();
        Log.d("SocketConnectsss", "" + socket.connect());
    }


    public void init(Callback<Boolean> onConnect){
        this.onConnect = onConnect;
        connectToSocket();
        listenToPublicEvents();
    }

    private void listenToPublicEvents(){
        if(socket != null) {
            // once() fires only on the first connect and first disconnect, so later reconnects do
            // not call the callback again.
            socket.once(Socket.EVENT_CONNECT, args -> {
                if(onConnect != null)
                    onConnect.onResult(true);
            });
        } if(socket != null) {
            socket.once(Socket.EVENT_DISCONNECT, args -> {
                if(onConnect != null)
                    onConnect.onResult(false);
            });
        }
    }

    public void emit(String event, JSONObject jsonObject, Ack callback){
        // The JSON object is sent as the only argument of the event, followed by the
        // acknowledgement callback.
        socket.emit(event, new JSONObject[]{jsonObject}, callback);
    }

    public void on(String event, Emitter.Listener callback){
        socket.on(event, callback);
    }

    public static SocketManger getSocketManger(){
        if(socketManger == null) {
            socketManger = new SocketManger();
        }
        return socketManger;
    }

    public boolean isConnected(){
        // Returns false before init has created a socket.
        return socket != null && socket.connected();
    }

    public void onDestroy(){
        // Clearing the callback first means a pending one-shot listener that fires later does
        // nothing.
        onConnect = null;

        if(socket != null)
            socket.disconnect();
    }

    /**
     * Receives the connection state: true on connect, false on disconnect.
     */
    public interface Callback<T>{
        void onResult(T result);
    }
}
