/*
 * Base state for UDP clients: the socket, server address fields, a running flag read by subclass
 * loops, and the Callback they report to. sendUdp sends one string datagram from a socket newly
 * bound to the given local port, which try-with-resources closes after the send.
 */
package com.talnoza.imkit.udp;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.presenter.Callback;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpClientBase {
    protected final String logTag = "IM_MediaClient";      //日志标签
    protected DatagramSocket socket;                        //客户端new的socket
    protected String host;                                  //服务器ip
    protected int port;                                     //端口号
    protected DatagramPacket packet;
    /**
     * This starts as true, so a subclass receive loop runs until setRunning(false) or a stop
     * clears it.
     */
    protected boolean running = true;                       //标记是否继续运行
    protected Callback callback;                            //回调


    /**
     * 设置回调
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * upd 发送消息
     *
     * @param msg 需要发送的消息
     */
    public void sendUdp(String msg, int localPort, String ip, int port) {
        DatagramPacket packet = null;
        try {
            // The bytes use the platform default charset, so the receiver must decode with the
            // same one.
            byte[] bytes = msg.getBytes();
            packet = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(ip), port);
            // Binding fails if localPort is already held, for example by a listening socket bound
            // to that port.
            try (DatagramSocket sendingSocket = new DatagramSocket(localPort)) {
                sendingSocket.send(packet);
            }
            Logger.debug(logTag, "发送消息 ip:" + ip + ", port:" + port + ",local port:" + localPort);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DatagramSocket getSocket() {
        return socket;
    }
}
