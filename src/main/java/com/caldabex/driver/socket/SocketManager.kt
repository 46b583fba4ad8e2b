package com.caldabex.driver.socket

import android.content.Context
import android.util.Log
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URISyntaxException

/**
 * The app's one socket.io connection, opened to the URL the server gave at login.
 */
object SocketManager {

    var socket: Socket? = null
        private set

    fun connect(socketUrl: String, context: Context) {
        socket?.disconnect()
        try {
            socket = IO.socket(socketUrl).also { it.connect() }
        } catch (e: URISyntaxException) {
            Log.e("SocketManager", socketUrl, e)
        }
    }
}
