/*
 * Provides one shared UDP client built on a MINA datagram connector. connect checks the address
 * and closes any current session. On first use it installs the handler and the reader-idle
 * setting. It then blocks until the attempt finishes and stores the resulting session in the
 * inherited field.
 */
package com.talnoza.imkit.socket;

import android.text.TextUtils;

import com.talnoza.comm.log.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * udp客户端实现
 */
public class UdpSocketClient extends AbsClient {

    private static final String TAG = "UdpSocketClient";
    /**
     * Seconds without reads before MINA reports the session as reader-idle; it is applied only on
     * the first connect.
     */
    private static final int READER_IDLE_TIME = 40;

    private UdpSocketClient() {
        // The private constructor leaves InstanceHolder as the only creator, so one datagram
        // connector serves every caller.
        connector = new org.apache.mina.transport.socket.nio.NioDatagramConnector();
    }

    /**
     * 静态内部类单例模式
     */
    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, on the first getInstance call; JVM class
         * loading makes this creation thread-safe.
         */
        private final static UdpSocketClient INSTANCE = new UdpSocketClient();
    }

    /**
     * 返回实例
     */
    public static UdpSocketClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void connect(String ip, final int port) throws Exception {
        Logger.verbose(TAG, "udp 连接 ip:" + ip + ",port:" + port);
        if (TextUtils.isEmpty(ip)) {
            throw new IllegalArgumentException("please check the ip :" + ip + " and port:" + port);
        }
        // Closes the earlier session first; if isConnected still reports true afterwards, the
        // method returns without a new connection.
        close();
        if (isConnected()) {
            return;
        }
        // The handler and setting are installed only while getHandler() returns null, so reconnects reuse
        // them.
        if (connector.getHandler() == null) {
            connector.setHandler(new IoHandlerImpl());
            connector.getSessionConfig().setIdleTime(org.apache.mina.core.session.IdleStatus.READER_IDLE, READER_IDLE_TIME);
        }
        org.apache.mina.core.future.ConnectFuture connectFuture = connector.connect(new InetSocketAddress(ip, port));
        // Blocks the calling thread, ignoring interrupts, until the attempt succeeds or fails.
        connectFuture.awaitUninterruptibly();
        if (!connectFuture.isConnected()) {
            throw new IOException("can't connection ip " + ip + ":" + port + " server.");
        }
        // Only a successful attempt reaches here and replaces the stored session.
        session = connectFuture.getSession();
        Logger.verbose(TAG, "udp本地端口:" + session.getLocalAddress());
    }
}
