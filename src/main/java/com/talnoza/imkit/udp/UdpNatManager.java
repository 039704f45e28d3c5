/*
 * A process-wide singleton that wraps one UdpMediaClient. connect stops any earlier session,
 * rebinds through init and starts the client's receive loop on a new worker thread. The other
 * methods forward to the client and do nothing when it has been set to null.
 */
package com.talnoza.imkit.udp;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.presenter.Callback;

import java.net.DatagramSocket;

public class UdpNatManager {
    private static final String TAG = "UdpNatManager";

    private Callback callback;
    public DatagramSocket socket;
    private UdpMediaClient client = new UdpMediaClient();
    private Thread worker;

    private static class Holder {
        /**
         * The holder class builds the instance on first use of getInstance, and class loading
         * makes that creation thread-safe.
         */
        private static UdpNatManager INSTANCE = new UdpNatManager();
    }

    private UdpNatManager() {
    }


    public static UdpNatManager getInstance() {
        return UdpNatManager.Holder.INSTANCE;
    }

    public void connect(String ip, int serverPort, int localPort) {
        if (client != null) {
            Logger.debug(TAG, "binder-----------------------------");
            // Stopping first closes the old socket, so init can bind the local port again.
            client.stop();
            client.init(ip, localPort, serverPort);
            startReceiving();
        }
    }

    public UdpMediaClient getClient() {
        return client;
    }

    public void setClient(UdpMediaClient client) {
        this.client = client;
    }

    public void sendBytes(byte[] bytes) {
        if (client != null) {
            client.sendLoop(bytes);
        }
    }

    public void sendTextTo(String ip, int port, String msg) {
        if (client != null) {
            client.punchHole(ip, port, msg, 30);
        }
    }

    public void sendBytesTo(String ip, int port, byte[] bytes) {
        if (client != null) {
            client.startPunchLoop(ip, port, bytes, 3);
        }
    }

    public void startReceiving() {
        if (client != null) {
            client.running = true;
            // Each call starts a new thread, so calling it twice without a stop runs two receive
            // loops on one socket.
            worker = new Thread(client);
            worker.start();
        }
    }

    /**
     * 停止客户端
     */
    public void stopClient() {
        if (client != null) {
            client.stop();
        }
    }

    public void pauseSending() {
        if (client != null) {
            client.stopSending();
        }
    }


    public void stopReceiving() {
        if (client != null) {
            client.stopReceiving();
        }
    }

    public boolean isSending() {
        return client != null && client.isSending();
    }

    public void setCallback(Callback callback) {
        if (client != null) {
            client.setCallback(callback);
        }

    }

    public DatagramSocket getSocket() {
        // This is null when there is no client and after a stop has cleared the socket.
        return client == null ? null : client.getSocket();
    }
}
