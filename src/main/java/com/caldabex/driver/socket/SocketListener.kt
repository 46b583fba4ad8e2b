/*
 * Declares callbacks for socket connection events and a separate refresh hook, all left to
 * implementers.
 */
package com.caldabex.driver.socket

interface SocketListener {

    interface CallBack {

        fun onConnected()
        fun onDisconnected()
        fun onConnectionError()
        fun onConnectionTimeOut()
    }

    interface ConnectionRefreshCallBack {
        fun onRefresh()
    }
}
