/*
 * Provides the single MINA TCP client, which connects to a host, writes framed messages and keeps
 * the login alive. connect replaces any earlier session, waits for the new one and starts a fresh
 * HeartbeatThread. writeMessage and sendHeartbeat post their writes to that thread, while
 * sendAsync and sendBytesAsync use ThreadPoolManager.getSerialPool(). The writeMessage and
 * sendHeartbeat paths check the connection and the IMUserManager login state first. When
 * disconnected they call reLogin, and when connected but not logged in they close the socket. Both
 * recovery steps are skipped while a login is in progress.
 */
package com.talnoza.imkit.socket;

import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.chat.IMUserManager;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.core.ThreadPoolManager;
import com.talnoza.imkit.task.HeartbeatThread;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class TcpSocketClient extends AbsClient {

    private static final String logTag = "TcpSocketClient";
    /**
     * Time of the last reLogin attempt, used to throttle attempts; it is 0 before the first.
     */
    private long lastReLoginTime;

    /**
     * The connector is created once, so the handler attached on the first connect serves every
     * later connection, along with its buffer and reader thread.
     */
    private TcpSocketClient() {
        connector = new NioSocketConnector();
    }

    /**
     * InstanceHolder is initialised by the JVM once, on first use, so all callers share one lazily
     * created instance.
     */
    public static TcpSocketClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void connect(String ip, int port) throws Exception {
        if (TextUtils.isEmpty(ip)) {
            throw new Exception("not find DNS ip values.");
        }
        // A previous session is awaited for up to 500 ms if still connected and then force-closed,
        // so only one session is held.
        if (session != null) {
            if (session.isConnected()) {
                Logger.debug(logTag, "是否已经断开：" + session.getCloseFuture().awaitUninterruptibly(500L));
            }
            CloseFuture future = session.closeNow();
            Logger.debug(logTag, "session.closeNow()");
            Logger.debug(logTag, "session是否已经关闭：" + future.isClosed());
            session = null;
        }
        Logger.debug(logTag, "isConnected:" + !isConnected());
        if (!isConnected()) {
            // The handler is set only once, before the connector's first connect, with 60 s reader
            // and writer idle times that lead to sessionIdle.
            if (connector.getHandler() == null) {
                Logger.debug(logTag, "connector handler 初始化");
                ioHandler = new IoHandlerImpl();
                connector.setHandler(ioHandler);
                SocketSessionConfig config = (SocketSessionConfig) connector.getSessionConfig();
                config.setWriterIdleTime(60);
                config.setReaderIdleTime(60);
            }
            connector.setConnectTimeoutMillis(8 * 1000L);
            ConnectFuture future = connector.connect(new InetSocketAddress(ip, port));
            // Blocks the calling thread for up to the 8 s connect timeout.
            future.awaitUninterruptibly();
            Logger.debug(logTag, "future :" + future.toString() + ",future isConnected:" + future.isConnected());
            if (future.isConnected()) {
                session = future.getSession();
                Logger.debug(logTag, "socket 本地端口:" + session.getLocalAddress().toString() + ",ip:" + ip + ":" + port);
            } else {
                // On failure, session stays null, no heartbeat thread is started, and the
                // IOException reaches the caller.
                String errorMsg = "can't connetion ip:" + ip + ":" + port + " server.";
                throw new IOException(errorMsg);
            }
            //do heartbeat thread

            if (heartbeatThread != null) {
                heartbeatThread.quit();
            }
            heartbeatThread = new HeartbeatThread();
            heartbeatThread.start();

        }
    }

    /**
     * When not connected at call time, the text is dropped and the login status becomes EXCEPTION.
     * The listener removes itself and logs once the write completes.
     */
    public void sendAsync(final String text) {
        if (isConnected()) {
            ThreadPoolManager.getSerialPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        WriteFuture future = sendEncodedText(text);
                        if (future != null) {
                            future.addListener(new IoFutureListener<IoFuture>() {
                                @Override
                                public void operationComplete(IoFuture ioFuture) {
                                    ioFuture.removeListener(this);
                                    Logger.verbose(logTag, "向服务器书写信息:" + text);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ImClient.getInstance().getUserManager().setLoginStatus(IMUserManager.LoginStatue.EXCEPTION);
        }
    }

    /**
     * Sends raw bytes without encodeText framing, with the same handling as sendAsync when
     * disconnected.
     */
    public void sendBytesAsync(final byte[] data) {
        if (isConnected()) {
            ThreadPoolManager.getSerialPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        sendBytes(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Logger.verbose("将登录状态重置为 错误状态");
            IMUserManager userManager = ImClient.getInstance().getUserManager();
            userManager.setLoginStatus(IMUserManager.LoginStatue.EXCEPTION);
        }
    }

    /**
     * 发送心跳 保持长连接
     */
    public void sendHeartbeat() {
        // Handles three cases. When connected and logged in, it posts a frame whose body is a
        // single space. When connected but not logged in, it closes the socket so the close
        // handling can start a new login. When disconnected, it calls reLogin.
        if (isConnected()) {
            if (ImClient.getInstance().getUserManager().isLoggedIn()) {
                heartbeatThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendEncodedText(" ");
                            Logger.verbose(logTag, "向服务器写心跳包：");
                            EventReporter.reportHeartBeatSendContent("发送成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                EventReporter.reportHeartBeatSendContent("状态不对，无法发送");
                Logger.warn(logTag, "已连接，登录状态不对，无法发送心跳包 ,准备自杀重连");
                if (!isLoggingIn()) {
                    close();
                }
            }
        } else {
            Logger.warn(logTag, " 连接已断开,无法发送心跳");
            EventReporter.reportHeartBeatSendContent("连接断开,无法发送");
            if (!isLoggingIn()) {
                reLogin();
            }
        }
    }

    public void writeMessage(final String message) {
        if (isConnected()) {
            final IMUserManager.LoginStatue statue = ImClient.getInstance().getUserManager().getLoginStatus();
            if (ImClient.getInstance().getUserManager().isLoggedIn()) {
                heartbeatThread.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on the heartbeat thread just before the write, so a connection
                            // that has received nothing for more than 60 s is closed first.
                            checkTimeout();
                            sendEncodedText(message);
                            String debug = ("" + message).replace("{", "\n{\n\t").replace(",", ",\n").replace("}", "\n\t}\n");
                            Logger.verbose(logTag, "write 向服务器书写信息:" + debug);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Logger.warn(logTag, "已连接，登录状态不对，无法发送数据包 statue:" + statue);
                if (!isLoggingIn()) {
                    close();
                }
            }
        } else {
            Logger.verbose(logTag, "write isConnected() is false 不能发送消息到服务器");
            if (!isLoggingIn()) {
                reLogin();
            }
        }
    }

    /**
     * True only while IMUserManager reports LoginStatue.ING, which keeps the send paths from
     * closing or relogging during an ongoing login.
     */
    private boolean isLoggingIn() {
        return IMUserManager.LoginStatue.ING == ImClient.getInstance().getUserManager().getLoginStatus();
    }

    public void reLogin() {
        // Acts only when disconnected and at least 10 s after the previous attempt; Math.abs also
        // lets a clock that jumped back 10 s or more pass. For example, a last attempt at 100000
        // checked at 105000 gives 5000, so it is skipped.
        if (!isConnected() && Math.abs(System.currentTimeMillis() - lastReLoginTime) >= 10 * 1000L) {
            Logger.verbose(logTag, "reLogin !");
            try {
                // The time is stamped before the attempt, so a failing attempt also starts the 10
                // s wait.
                lastReLoginTime = System.currentTimeMillis();
                IMUserManager userManager = ImClient.getInstance().getUserManager();
                userManager.setLoginStatus(IMUserManager.LoginStatue.EXCEPTION);
                userManager.reconnectIfNeeded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug(logTag, "not reLogin !");
        }
    }

    private static class InstanceHolder {
        private static final TcpSocketClient INSTANCE = new TcpSocketClient();
    }
}
