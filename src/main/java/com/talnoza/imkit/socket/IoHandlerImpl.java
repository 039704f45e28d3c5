/*
 * Receives MINA socket events and bytes and turns the byte stream into complete messages. A read
 * that is a bare JSON object is queued directly as text. Everything else is appended to a buffer
 * that parseBuffer scans for start and end markers. frameStart, frameEnd and parseOffset are kept
 * across reads, so a frame split over several reads is joined. handleFrame checks the declared
 * length, unscrambles the body and queues it on MessageReaderThread. Open and close events reach
 * every ImClient listener, this object included.
 */
package com.talnoza.imkit.socket;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.bean.Actions;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.core.EventReporter;
import com.talnoza.imkit.task.MessageReaderThread;
import com.talnoza.imkit.util.ByteUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.json.JSONObject;

public class IoHandlerImpl implements ConnectionListener, IoHandler {
    private final static String logTag = "IoHandlerImpl";
    /**
     * Created in the first sessionOpened and reused after reconnects; the enqueue calls depend on
     * it having been set there.
     */
    private MessageReaderThread messageHandler;
    private long lastReceiveTime;
    private double lastLogTime;

    /**
     * Holds received bytes not yet consumed; frameStart, frameEnd and parseOffset are positions in
     * this array and are rebased whenever it is trimmed.
     */
    private byte[] buffer;
    private int parseOffset;

    /**
     * Holds the index of the pending frame's start marker, or -1 for none. frameEnd holds the
     * index of the end marker's last byte, or -1.
     */
    private int frameStart;
    private int frameEnd;

    IoHandlerImpl() {
        buffer = new byte[0];
        parseOffset = 0;

        //-1 default
        frameStart = -1;
        frameEnd = -1;

        // Registers itself, so sessionOpened and sessionClosed also call this object's onConnected
        // and onClosed.
        ImClient.getInstance().addListener(this);
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        Logger.verbose(logTag, "socket created !");
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        Logger.verbose(logTag, "socket opened !" + messageHandler);
        if (messageHandler == null) {
            messageHandler = new MessageReaderThread();
            messageHandler.start();
        }
        EventReporter.reportSocketConnected();
        for (ConnectionListener listener : ImClient.getInstance().getListeners()) {
            listener.onConnected();
        }
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        Logger.verbose(logTag, "socket closed !");
        EventReporter.reportSocketDisconnected();
        for (ConnectionListener listener : ImClient.getInstance().getListeners()) {
            listener.onClosed(0);
        }
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        Logger.verbose(logTag, "socket 处理 空闲 !");
        EventReporter.reportSocketSessionIdle(status != null ? status.toString() : "sessionIdle");
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        Logger.warn(logTag, "socket error ==> " + cause);
        EventReporter.reportSocketException(cause != null ? cause.getMessage() : "socket-error");
        // Calls only this object's onClosed, so reLogin runs and the failure event is posted
        // without notifying other listeners.
        onClosed(-1);
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // Read by AbsClient.checkTimeout; updated on every read, including heartbeats and partial
        // frames.
        lastReceiveTime = System.currentTimeMillis();
        if (!handleRawData(message)) {
            parseBuffer();
        }
    }

    private boolean handleRawData(Object message) {
        final IoBuffer msg = (IoBuffer) message;
        byte[] data = new byte[msg.remaining()];
        msg.get(data);
        msg.free();
        // The read is queued as text only when it starts with '{' and parses as a JSONObject; if
        // parsing fails, the bytes fall through to the frame buffer.
        if (data[0] == '{') {//没有文件头 文本数据
            try {
                String text = new String(data);
                new JSONObject(text);
                Logger.verbose(logTag, "收到时间矫正消息");
                messageHandler.enqueue(text);
                return true;
            } catch (Exception e) {
                Logger.warn(logTag, "error ==>" + e.getMessage());
            }
        }

        buffer = ByteUtils.append(buffer, data);
        return false;
    }

    private void parseBuffer() {
        int bytesLength = buffer.length;
        int bytesOffset = parseOffset;
        // Resumes at parseOffset, so bytes scanned on an earlier read are not checked again, apart
        // from a trailing 0xFF.
        for (int i = bytesOffset; i < bytesLength; i++) {
            parseOffset = i;
            int ff_ff = buffer[i];
            if (ff_ff == -1) {
                if (i != bytesLength - 1) {
                    int firstDex = i + 1;
                    int ff_ff_ff = buffer[firstDex];
                    if (ff_ff_ff == -1) {// ff_ff
                        // An FF FF pair within 8 bytes of the current start (i - frameStart up to
                        // 8) is treated as part of that frame. A pair further on begins a new
                        // frame and clears frameEnd.
                        if (frameStart == -1 || i - frameStart > 8) {// ff_ff start!是否重置了start
                            frameStart = i;
                            frameEnd = -1;
                        }
                    } else if (ff_ff_ff == -2) {// ff_ff_fe
                        int dataLength = firstDex - frameStart;
                        // An end marker counts only when it lies 14 or more bytes after
                        // frameStart. With frameStart at -1, the test still passes once firstDex
                        // is 13 or more, so frameEnd is set without calling handleFrame, and the
                        // bytes up to that marker are dropped after the loop.
                        if (dataLength >= 14) {
                            frameEnd = firstDex;
                            if (frameStart != -1 && frameStart < frameEnd) {
                                byte[] frame = ByteUtils.copyOfRange(buffer, frameStart, frameEnd + 1);
                                handleFrame(frame);
                            }
                        }
                    }
                } else {
                    //处理到倒数第一个元素 就退出 等待后续数据补充
                    parseOffset = --i;
                    break;
                }
            }
        }

        Logger.verbose(logTag, "bytesParse::: length = " + bytesLength + "start index = " + frameStart + "end index = " + frameEnd);

        // frameEnd is still set only if no new start followed the last completed frame; the bytes
        // after it are kept and parsing restarts at 0.
        if (frameEnd != -1) {
            byte[] lastData = ByteUtils.copyOfRange(buffer, frameEnd + 1, buffer.length);
            buffer = lastData;
            frameStart = -1;//-1 default
            frameEnd = -1;//-1 default
            parseOffset = 0;
        } else if (frameStart != -1 && frameStart != 0) {
            int oldLength = buffer.length;
            byte[] lastReceiveBytes = ByteUtils.copyOfRange(buffer, frameStart, oldLength);
            buffer = lastReceiveBytes;
            parseOffset = oldLength - 1 - frameStart;
            frameStart = 0;
            frameEnd = -1;
        }
    }

    /**
     * Reads the declared length from the header and takes the body with
     * ByteUtils.copyOfRange(data, 10, data.length - 10). It decodes the body only when the two
     * lengths match. A body of a single space is the heartbeat, the same text sendHeartbeat sends;
     * anything else is queued for MessageReaderThread.
     */
    private void handleFrame(byte[] data) {
        byte[] lengthBytes = ByteUtils.copyOfRange(data, 2, 5);
        int bodyLength = ByteUtils.bytesToInt(lengthBytes);
        byte[] bodyBytes = ByteUtils.copyOfRange(data, 10, data.length - 10);
        if (bodyLength == bodyBytes.length) {
            try {
                String msg = new String(unscrambleBytes(bodyBytes), 0, bodyBytes.length, "UTF-8");
                if (" ".equals(msg)) {
                    Logger.verbose(logTag, "收到服务器心跳包数据.");
                    EventReporter.reportHeartBeatReceive();
                } else {
                    String debug = msg.replace("{", "\n{\n\t").replace(",", ",\n").replace("}", "\n\t}\n");
                    Logger.verbose(logTag, "接收服务器下发数据 === >" + debug);
                    messageHandler.enqueue(msg);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Logger.warn(logTag, "错误长度数据:" + data.length);
            //过长
            String logData;
            if (data.length <= 1000) {
                logData = (new byte[0]).toString();
            } else {
                logData = ByteUtils.copyOfRange(data, 0, 1000).toString();
            }
            EventReporter.reportException("protocol-parse", "parse error:长度不合法 : length:" + bodyLength + "," + logData);
        }

    }

    /**
     * Reverses AbsClient.scrambleBytes, subtracting 5 at odd indexes and 7 at even ones; for
     * example, 72, 71 become 65, 66 again.
     */
    private byte[] unscrambleBytes(byte[] scrambleBytes) {
        byte[] result = new byte[scrambleBytes.length];
        for (int i = 0, length = scrambleBytes.length; i < length; i++) {
            if (i % 2 != 0) {
                result[i] = (byte) (scrambleBytes[i] - 5);
            } else {
                result[i] = (byte) (scrambleBytes[i] - 7);
            }
        }
        return result;
    }


    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        // 发送消息成功，输出回执通知
        Logger.verbose(logTag, "send message to server success !");
    }

    @Override
    public void inputClosed(IoSession session) throws Exception {
        long currentTime = System.currentTimeMillis();
        double dLog = currentTime - lastLogTime;//日志输出时间差

        // Logs at most once per 5000 ms, so repeated input-closed events do not flood the log.
        if (dLog > 5000f) {//输出间隔5s
            lastLogTime = currentTime;
            Logger.debug(logTag, "inputClosed");
        }

    }

    @Override
    public void onConnected() {
        ImClient.getInstance().getEventBus().post(new Actions("connection_ok"));
        Logger.verbose(logTag, "listener --- >  connect success !");
    }

    /**
     * Runs after every session close and after caught exceptions. reLogin itself does nothing
     * while connected or within 10 s of its last attempt.
     */
    @Override
    public void onClosed(int code) {
        TcpSocketClient.getInstance().reLogin();
        ImClient.getInstance().getEventBus().post(new Actions("connection_can_not_work"));
    }

    public long getLastReceiveTime() {
        return lastReceiveTime;
    }
}
