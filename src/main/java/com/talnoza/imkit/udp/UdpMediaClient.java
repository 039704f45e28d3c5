/*
 * A single-socket UDP client for a media server and a peer. The order is init, then run() on a
 * worker thread, then the send methods, because every path uses the socket that init binds. run()
 * is the receive loop and dispatches by sender IP. Server replies go to the MessageReaderThread
 * queue and stop sending. Peer replies of "000", "1" or "0" resolve the callback once per round.
 * sendLoop and startPunchLoop each start a thread that resends until the shared sending flag turns
 * false. startPunchLoop also starts a one-second timer that reports a timeout through the
 * callback.
 */
package com.talnoza.imkit.udp;

import android.os.SystemClock;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.task.MessageReaderThread;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

public class UdpMediaClient extends UdpClientBase implements Runnable {
    private Timer timer;

    private MessageReaderThread messageHandler;                    //数据处理线程

    private TimerTask timeoutTask;                          //超时操作

    private boolean sending = true;

    private byte[] lastData = null;

    private String serverIp;
    private int serverPort;
    private String targetIp;
    public int targetPort;

    /**
     * This is raised on every timer tick and reset when a punch loop starts. A timeout is reported
     * once it reaches 3.
     */
    private int timeoutCount;    //超时次数统计
    /**
     * While this is 0 a peer reply may still fire the callback. Setting it to 1 keeps the callback
     * to one result per round.
     */
    private int receiveCount;

    /**
     * 初始化一个UDP客户端，监听udp端口
     *
     * @param serverIp server IP
     * @param port     port
     */
    public void init(String serverIp, int port, int serverPort) {
        try {
            this.serverIp = serverIp;
            this.port = port;
            this.serverPort = serverPort;

            // If binding fails, the exception is only printed, and the reader thread and timer are
            // not created.
            socket = new DatagramSocket(port);
            // The one receive buffer is reused for every packet. A datagram longer than 1024 bytes
            // is cut to 1024.
            final byte[] data = new byte[1024];
            packet = new DatagramPacket(data, data.length);
            messageHandler = new MessageReaderThread();
            messageHandler.start();
            timer = new Timer();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * 和 MEDIA server 保持通信
     *
     * @param data 发送的数据
     */
    public void sendLoop(final byte[] data) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Resetting the count lets the next peer reply fire the callback again.
                    receiveCount = 0;//响应次数归零
                    DatagramPacket sendPacket = new DatagramPacket(data, data.length,
                            InetAddress.getByName(serverIp), serverPort);
                    sending = true;
                    // It sends every 100 ms, about ten per second, until stopSending, stop or a
                    // server reply in run() clears sending.
                    while (sending) {
                        socket.send(sendPacket);
                        Logger.debug(logTag, "发送消息 ip:" + serverIp + ", port:" + port + "," + serverPort);
                        Logger.debug(logTag, "发送消息 ：" + data);
                        SystemClock.sleep(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })).start();
    }

    /**
     * 停止发送
     */
    public void stopSending() {
        sending = false;
    }

    /**
     * udp 打洞
     */
    public void punchHole(String ip, int port, String msg, int reTry) {
        // The message is turned into bytes with the platform default charset before it enters the
        // shared punch loop.
        startPunchLoop(ip, port, msg.getBytes(), reTry);
    }

    /**
     * 打洞
     */
    public void startPunchLoop(final String ip, final int port, final byte[] data, final int retry) {
        // The target is stored so that run() can tell peer replies apart by sender IP.
        this.targetIp = ip;
        this.targetPort = port;
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // The counters are reset on the new thread before the timer starts, so an earlier
                // round's replies do not count.
                timeoutCount = 0; //超时
                receiveCount = 0;
                startTimer();
                sending = true;
                while (sending) {
                    try {
                        Logger.debug(logTag, "发送消息 ip:" + ip + ", port:" + UdpMediaClient.this.port + "," + port);
                        DatagramPacket datagramPacket = new DatagramPacket(
                                data, data.length, InetAddress.getByName(ip), port);
                        Logger.debug(logTag, "发送消息 ：" + data);
                        socket.send(datagramPacket);
                        Logger.debug(logTag, "发送 udp 消息 成功 !");
                        // With a 50 ms pause it sends about twenty datagrams per second until the
                        // timeout, an auth reply or stop clears sending. Send errors are logged
                        // and the loop keeps going.
                        SystemClock.sleep(50);
                    } catch (Exception e) {
                        Logger.warn(logTag, e.getMessage());
                    }
                }
            }
        })).start();
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        initTimeoutTask();
        try {
            // The task fires at once and then every 1000 ms. If scheduling throws, the callback
            // gets an error instead.
            timer.schedule(timeoutTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError("数据异常");
            }
        }
    }

    /**
     * 初始化超时任务
     */
    private void initTimeoutTask() {
        // cancelTimers clears the timer, so a new one is made here before the task is scheduled.
        if (null == timer) {
            timer = new Timer();
        }
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                Logger.verbose(logTag, "定时器 计时 ：" + timeoutCount);
                // error 间隔 3s
                if (callback != null && timeoutCount >= 3) {
                    sending = false;
                    callback.onError("接收数据超时!");
                    cancelTimeoutTask();
                }
                timeoutCount++;
            }
        };
    }

    /**
     * 不断接收消息
     */
    @Override
    public void run() {
        Logger.debug(logTag, "run-----------------------------");
        running = true; //标记
        try {
            // The 2 s receive timeout makes receive throw every 2 s with no traffic. That
            // exception is caught below, so a stopReceiving takes effect within about 2 s.
            socket.setSoTimeout(MediaConstants.PUNCH_INTERVAL_MS);//超时时长 2s
        } catch (Exception e) {
            e.printStackTrace();
        }
        while (running) {
            try {
                Logger.verbose(logTag, "----------------client run---------------");
                socket.receive(packet);// 线程会阻塞
                // InetAddress.toString() puts a "/" before the address when no host name is known,
                // and substring(1) removes it.
                String senderIp = packet.getAddress().toString().substring(1);
                int senderPort = packet.getPort();
                // Only the bytes received, up to getLength(), are decoded, which keeps stale bytes
                // from a longer earlier packet out of the content.
                String content = "" + new String(packet.getData(), 0, packet.getLength());
                Logger.verbose(logTag, "来自主机：" + senderIp + "端口：" + senderPort + ",的数据 ：" + content.replace("\r\n", "\n"));
                Logger.warn(logTag, "serverIP :" + serverIp + ",serverPort:" + this.port + ",hostIP:" + senderIp
                        + ",hostPort:" + senderPort + ",targetIP:" + targetIp + ",targetPort:" + targetPort);
                //收到的是服务器返回的数据
                if (senderIp.equals(serverIp)) {
                    // Clearing serverIp forwards only the first server reply to the reader. Later
                    // packets from that address are checked against targetIp instead.
                    serverIp = "";
                    sending = false;
                    messageHandler.enqueue(content);
                } else if (senderIp.equals(targetIp)) {
                    if (MediaConstants.PUNCH_ACK_MSG.equals(content)) {
                        Logger.verbose(logTag, "打洞成功 ------> 第" + receiveCount + "次接收到" + targetIp + ",的消息 : " + MediaConstants.PUNCH_ACK_MSG + " ");
                        //打洞成功，取消定时器任务，首次收到时再取消定时器
                        cancelTimeoutTask();
                        // Every punch acknowledgement cancels the timeout task, but only the first
                        // one in a round reaches onSuccess.
                        if (null != callback && receiveCount == 0) {
                            receiveCount++;
                            cancelTimers();
                            callback.onSuccess(content);
                        }
                    } else if (MediaConstants.AUTH_SUCCESS_MSG.equals(content) ||
                            MediaConstants.AUTH_FAILURE_MSG.equals(content)) {
                        //鉴权成功与失败
                        Logger.verbose(logTag, "鉴权成功 ------> 第 " + receiveCount + "次 接收到 服务器 " + targetIp + ",的消息 : " + content);
                        //收到消息 取消定时
                        cancelTimers();
                        // An auth reply stops the send loop whether it is success or failure.
                        sending = false;
                        if (callback != null && receiveCount == 0) {
                            receiveCount++;
                            if (MediaConstants.AUTH_SUCCESS_MSG.equals(content)) {
                                //收到 1，取消定时器后回调成功
                                cancelTimers();
                                callback.onSuccess(content);
                            } else {
                                cancelTimeoutTask();
                                callback.onError(content);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                // Every exception, including the periodic receive timeout and the errors after
                // stop closes the socket, is logged, and the loop continues while running is true.
                Logger.warn(logTag, "run(MediaServer.java:285) error :" + e.getMessage());
            }
        }
    }

    /**
     * 取消计时器任务和定时器
     */
    private void cancelTimers() {
        cancelTimeoutTask();
        if (null != timer) {
            // Timer.cancel ends the timer thread, and clearing the reference lets initTimeoutTask
            // make a new timer later.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 取消计时器任务
     */
    private void cancelTimeoutTask() {
        if (null != timeoutTask) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * 只接收消息 receiveLoop
     */
    public void receiveLoop() {
        // The receive loop runs on the calling thread and blocks it until running turns false.
        run();
    }

    /**
     * 只发送一次
     */
    public void sendOnce(final byte[] data) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DatagramPacket sendPacket = new DatagramPacket(data, data.length,
                            InetAddress.getByName(serverIp), serverPort);
                    socket.send(sendPacket);
                    Logger.debug(logTag, "发送消息 ip:" + serverIp + ", port:" + port + "," + serverPort);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })).start();
    }

    public void stop() { //停止
        // Timers are cancelled and both flags cleared first so the loops exit. Closing the socket
        // then unblocks a pending receive. After this, init must run again before any send or
        // receive.
        cancelTimers();
        running = false;
        sending = false;
        try {
            if (null != socket) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (messageHandler != null) {
            messageHandler.stopReader();
        }
        messageHandler = null;
        socket = null;
        packet = null;
    }

    /**
     * 停止接收数据
     */
    public void stopReceiving() {
        running = false;
    }

    /**
     * 是否正在发送
     */
    public boolean isSending() {
        return sending;
    }
}
