/*
 * Base class for a MINA socket client that owns one IoSession and writes to it as raw UTF-8 text,
 * raw bytes or an encoded frame. encodeText builds the frame: start marker, 4-byte body length,
 * two 2-byte fields set to 1, the scrambled body, a 2-byte checksum, 6 zero bytes and an end
 * marker. IoHandlerImpl splits and unscrambles such frames on receipt. A subclass's connect must
 * set session before any send method runs, and checkTimeout closes a connection whose handler has
 * gone silent.
 */
package com.talnoza.imkit.socket;

import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.chat.ChatConstants;
import com.talnoza.imkit.task.HeartbeatThread;
import com.talnoza.imkit.util.ByteUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;

public abstract class AbsClient {
    private static final String logTag = "AbsClient";
    protected IoHandlerImpl ioHandler;
    protected IoConnector connector;
    protected IoSession session;
    /**
     * Stamped after each write; volatile makes a value written on one sending thread visible to
     * other threads.
     */
    protected volatile long lastActiveTime = 0;
    protected int connectTimeout = 60000;
    protected HeartbeatThread heartbeatThread;

    public IoSession getSession() {
        return session;
    }

    public WriteFuture sendText(String msg) throws Exception {
        WriteFuture future = session.write(IoBuffer.wrap(msg.getBytes("UTF-8")));
        lastActiveTime = System.currentTimeMillis();
        return future;
    }

    public WriteFuture sendBytes(byte[] msg) throws Exception {
        WriteFuture future = session.write(IoBuffer.wrap(msg));
        lastActiveTime = System.currentTimeMillis();
        return future;
    }

    public WriteFuture sendEncodedText(String msg) throws Exception {
        WriteFuture future = session.write(IoBuffer.wrap(encodeText(msg)));
        lastActiveTime = System.currentTimeMillis();
        return future;
    }

    /**
     * The checksum is the sum of the UTF-8 bytes of the string that Md5Util.md5 returns for the
     * plain text, not for the scrambled body, stored in 2 bytes.
     */
    public static byte[] encodeText(String text) throws UnsupportedEncodingException {
        byte[] bodyBytes = scrambleBytes(text.getBytes("UTF-8"));
        byte[] lengthBytes = ByteUtils.intToBytes(bodyBytes.length, 4);
        byte[] bytes = ByteUtils.append(ByteUtils.append(ByteUtils.append(ByteUtils.append(ChatConstants.BYTES_FF_FF, lengthBytes), ByteUtils.intToBytes(1, 2)), ByteUtils.intToBytes(1, 2)), bodyBytes);
        String md5Str = Md5Util.md5(text);
        byte[] md5Bytes = md5Str.getBytes("UTF-8");
        int sum = 0;
        for (int i = 0; i < md5Bytes.length; i++) {
            sum += md5Bytes[i];
        }
        bytes = ByteUtils.append(bytes, ByteUtils.intToBytes(sum, 2));
        byte[] paddingBytes = new byte[6];
        return ByteUtils.append(ByteUtils.append(bytes, paddingBytes), ChatConstants.BYTES_FF_FE);
    }

    /**
     * Adds 7 to bytes at even indexes and 5 to bytes at odd ones, wrapping within a byte. For
     * example, 'A','B' (65, 66) become 72, 71; IoHandlerImpl.unscrambleBytes subtracts the same
     * amounts.
     */
    private static byte[] scrambleBytes(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            if (i % 2 == 0) {
                result[i] = (byte) (bytes[i] + 7);
            } else {
                result[i] = (byte) (bytes[i] + 5);
            }
        }
        return result;
    }

    /**
     * Waits up to 500 ms on a connected session's close future before forcing it closed.
     * Afterwards session is null, so isConnected is false until connect runs again.
     */
    public void close() {
        try {
            if (session != null) {
                if (session.isConnected()) {
                    session.getCloseFuture().awaitUninterruptibly(500L);
                }
                session.closeNow();
                session = null;
            }
            Logger.verbose(logTag, "close socket connection by self !");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void connect(String ip, int port) throws Exception;

    public boolean isConnected() {
        return session != null && session.isConnected();
    }

    /**
     * Closes when no handler exists, or when data has arrived before and the last receipt is older
     * than connectTimeout. For example, a receipt at 1000 checked at 62001 gives 61001 > 60000, so
     * it closes. A receive time of 0 never triggers it.
     */
    public void checkTimeout() {
        if (ioHandler == null || (System.currentTimeMillis() - ioHandler.getLastReceiveTime() > connectTimeout && ioHandler.getLastReceiveTime() != 0)) {
            Logger.warn(logTag, "客户端主动断开...启动重连!" + ioHandler + ",recive time :" + (ioHandler == null ? 0 : ioHandler.getLastReceiveTime()));
            close();
        }
    }
}
