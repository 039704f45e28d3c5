/*
 * Runs one side of a media call: camera YUV frames are rotated and fed to a MediaCodec H.264
 * encoder, and the encoded output goes to ConferenceSDKMgr. Packets handed back through the static
 * enqueueFrame are sent over UDP, and received datagrams are passed to ConferenceSDKMgr. The usual
 * order is construct, set remote host, port and listener, call startEncoder, then call openSocket
 * or setReceiveSocket, which starts a send thread and a receive thread. Those threads share the
 * sending flag with enqueueFrame and close, and each calls release when its loop ends, freeing the
 * queue, both sockets and the encoder.
 */
package com.talnoza.im.call;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

import org.webrtc.voiceengine.sdk.ConferenceSDKMgr;

import com.talnoza.im.call.manager.CameraHolder;
import com.talnoza.im.call.manager.EncoderConfig;
import com.talnoza.im.call.manager.EncoderWrapper;
import com.talnoza.im.call.yuv.YuvUtils;

/**
 * Low-level media stream: encode local video frames and transmit,
 * receive remote frames and hand them up to the SDK layer.
 */
public class MediaChatStream {

    /**
     * Each instance has its own sendQueue and sending flag, so an older stream's close or release
     * leaves a newer one alone. The newest instance is the one enqueueFrame feeds.
     */
    public MediaChatStream(DatagramSocket sendSocket, boolean needEncode) {
        this.sendSocket = sendSocket;
        this.enabled=needEncode;
        // A new instance's sendQueue is always null here, so each stream gets a fresh queue of 200
        // packets; enqueueFrame blocks its caller once 200 are waiting.
        if(sendQueue==null){
            sendQueue=new ArrayBlockingQueue<>(200);
        }
        // enqueueFrame reads this static, so constructing a stream redirects all later packets to
        // it, even while an older one is still running.
        current = this;
    }

    private static final String TAG = "MediaChatStream";

    private static MediaChatStream current;
    /**
     * Starts true, so enqueueFrame queues packets from construction on, before the send thread
     * exists.
     */
    private boolean sending = true;
    private boolean enabled;
    private ArrayBlockingQueue<byte[]> sendQueue;
    private byte[] yuvBuffer = null;
    /**
     * Picks the rotation in encodeFrame: true rotates by 90 degrees, false by 270.
     */
    private boolean convertNv21 = true;
    /**
     * Advances by 1_000_000 / fps for each queued input frame; at 15 fps that is 66_666
     * microseconds per frame.
     */
    private long presentationTimeUs = 0;
    private int frameWidth;
    private int frameHeight;
    private DatagramSocket sendSocket;
    private String remoteHost;
    private int remotePort = 6000;
    /**
     * DatagramSocket.receive truncates datagrams longer than 1400 bytes to this size.
     */
    private byte[] receiveBuffer = new byte[1400];
    private DatagramPacket receivePacket = new DatagramPacket(receiveBuffer, 1400);
    private DatagramSocket receiveSocket;
    private CallStateListener listener;

    private MediaCodec encoder;
    /**
     * True until the first encoder output arrives; that first buffer is always kept as SPS/PPS and
     * never sent on its own.
     */
    private boolean waitingForSps = true;
    private boolean encoding = true;
    /**
     * Prepended to every I-frame so each key frame carries its parameter sets.
     */
    private byte[] spsPpsBuffer;

    private EncoderWrapper encoderWrapper;

    private int frameCounter = 0;
    /**
     * Counts of sent packets sized as good (27 or 28 bytes) and as bad (41 to 79 bytes); see
     * recordSendResult.
     */
    private int goodSendCount = 0;
    private int badSendCount = 0;
    /**
     * Consecutive send failures, reset to 0 by each successful send.
     */
    private int sendErrorCount;
    /**
     * Receive failures, timeouts included; a successful receive never resets it, only onError
     * firing does.
     */
    private int receiveErrorCount;


    public void startEncoder(Context context, int width, int height, int frameRate, int bitRate, boolean first) throws IOException {

        sending = true;
        this.frameWidth = width;
        this.frameHeight = height;
        // Holds one rotated 4:2:0 frame at 1.5 bytes per pixel: 640 x 480 gives 460_800 bytes.
        this.yuvBuffer = new byte[width * height * 3 / 2];
        // Only a first call creates and starts the codec; later calls reuse it and just reset the
        // dimensions, the buffer and the sending flag.
        if (first) {
            EncoderConfig config = EncoderConfig.create(context,height, width);
            this.encoder = MediaCodec.createByCodecName(config.getCodecName());

            this.encoderWrapper = config.getEncoderWrapper();

            // Width and height are swapped because encodeFrame rotates each frame a quarter turn
            // first, so a 640 x 480 camera frame is encoded as 480 x 640.
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, height, width);

            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, config.getColorFormat());
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1); //关键帧间隔时间 单位s

            encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            encoder.start();

        }
        this.released = false;
    }

    /**
     * 编码 , 然后调用 NotifyH264() 传送到服务器
     */
    public int encodeFrame(byte[] yuvFrame, int fps) {
        // After close sets encoding to false this returns at once; the return value is 0 in every
        // case.
        if (encoding) {
            try {
                Log.i(TAG, "---------编码开始----------"+this);

                ByteBuffer[] inputBuffers = encoder.getInputBuffers();

                ByteBuffer[] outputBuffers = encoder.getOutputBuffers();

                // Waits up to 1000 microseconds for an input buffer; if none is free, this frame
                // is dropped but ready output is still drained below.
                int inputBufferIndex = encoder.dequeueInputBuffer(1000);

                if (inputBufferIndex >= 0) {

                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];

                    inputBuffer.clear();

                    if (convertNv21) {
                        yuvBuffer = YuvUtils.rotateYuv90(yuvFrame, yuvBuffer, frameWidth, frameHeight);
                    } else {
                        yuvBuffer = YuvUtils.rotateYuv270(yuvFrame, yuvBuffer, frameWidth, frameHeight);
                    }
                    encoderWrapper.fillInputBuffer(yuvBuffer, inputBuffer);


                    // An fps of 0 throws ArithmeticException here, which the catch below counts as
                    // an encode error.
                    presentationTimeUs += 1000000 / fps;

                    encoder.queueInputBuffer(inputBufferIndex, 0, yuvBuffer.length, presentationTimeUs, 0);
                }


                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // A zero timeout drains only output that is ready now; any negative index,
                // including format or buffer change notices, ends the loop.
                int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
                while (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                    byte[] outData = new byte[bufferInfo.size];
                    outputBuffer.get(outData);

                    Log.i(TAG, "h264 编码完毕, " + " SDKVideoCaptureNotifyH264   !" + outData.length);

                    // 0x67 SPS , 0x68 PPS, 0x65 I 帧
                    boolean isIFrame = outData[4] == 0x65;

                    // Index 4 is the NAL header after a 4-byte start code; a buffer shorter than 5
                    // bytes throws and is counted as an encode error.
                    if (outData[4] == 0x67 || waitingForSps) { //sps pps
                        waitingForSps = false;
                        spsPpsBuffer = outData;
                    } else {
                        //I帧需要将sps和pps一起加上
                        if (isIFrame){
                            // spsPpsBuffer is set by this point, because this branch runs only
                            // after waitingForSps was cleared while storing it.
                            outData = concatBytes(spsPpsBuffer, outData);
                        }

                        // Dimensions are passed as height then width to match the rotated frame.
                        ConferenceSDKMgr.SDKVideoCaptureNotifyH264(isIFrame, frameHeight, frameWidth, outData, outData.length);
                    }

                    // Each output buffer must go back to the codec, or dequeueOutputBuffer
                    // eventually has none left to give.
                    encoder.releaseOutputBuffer(outputBufferIndex, false);
                    outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
                }
                Log.i(TAG, "---------编码结束----------"+this);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "---------编码异常----------"+this);

                // The count is never reset, so from the eleventh failure on, every further failure
                // calls setUseFrameCallback(false) again.
                encodeErrorCount++;
                if(encodeErrorCount>10){
                    Log.i(TAG, "-----------开始由 硬编 转 软编-------------------");
                    CameraHolder.getInstance().setUseFrameCallback(false);
                }
            }
        }
        return 0;
    }

    /**
     * Returns a new array with sps_pps first: 30 bytes of SPS/PPS and a 5_000-byte frame give
     * 5_030 bytes.
     */
    private byte[] concatBytes(byte[] sps_pps, byte[] data) {
        byte[] outData = new byte[sps_pps.length + data.length];
        System.arraycopy( sps_pps, 0, outData, 0, sps_pps.length);
        System.arraycopy(data, 0, outData, sps_pps.length, data.length);
        return outData;
    }

    private int encodeErrorCount;

    /**
     * length is only logged; the whole buffer array is queued and later sent, so the packet size
     * is buffer.length.
     */
    public static void enqueueFrame(byte[] buffer, int length) {
        // current is read once, so the stream and its queue come from the same instance even if
        // another stream is constructed meanwhile.
        MediaChatStream stream = current;
        ArrayBlockingQueue<byte[]> queue = stream == null ? null : stream.sendQueue;
        Log.i(TAG, "------send------------length:" + length + ", is send :" + (queue != null && stream.sending));
        // A packet is dropped without notice when there is no stream, the queue was released or
        // sending is false; an interrupted put also drops it.
        if (queue != null && stream.sending) {
            try {
                queue.put(buffer);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setConvertNv21(boolean convertNv21) {
        this.convertNv21 = convertNv21;
    }

    public void setSendSocket(DatagramSocket socket) {
        this.sendSocket = socket;
    }

    public void setRemoteHost(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public void setListener(CallStateListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * If binding the port fails, the exception is only printed and neither thread starts.
     */
    public void openSocket(int port) {
        try {
            receiveSocket = new DatagramSocket(port);
            // The 2-second timeout wakes the receive thread regularly so it can see sending turn
            // false, and each timeout also counts as a receive error.
            receiveSocket.setSoTimeout(CallConstants.SOCKET_TIMEOUT_MS);
            startThreads();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    public void setReceiveSocket(DatagramSocket socket) {
        try {

            this.receiveSocket = socket;
            // Same timeout and thread start as openSocket, but on a socket the caller has already
            // created.
            this.receiveSocket.setSoTimeout(CallConstants.SOCKET_TIMEOUT_MS);
            startThreads();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    private void startThreads() {
        // Set before the threads start so both loops are entered.
        sending = true;
        Thread t = new SendThread();
        t.setName("sendSocket_thread");
        t.start();
        t = new Thread(new ReceiveThread());
        t.setName("receiveSocket_thread");
        t.start();
    }

    private void recordSendResult(boolean success) {
        if (success) {
            goodSendCount++;
        } else {
            badSendCount++;
        }

        // Only the counter just incremented can reach the limit, so success tells which kind
        // reached 300 first: 300 good against 120 bad reports true.
        if ((goodSendCount >= CallConstants.NETWORK_CHECK_COUNT) | (badSendCount >= CallConstants.NETWORK_CHECK_COUNT)) {
            // Without a listener neither counter is reset.
            if (listener != null) {
                goodSendCount = 0;
                badSendCount = 0;
                listener.onNetworkQuality(success);
            }
        }
    }

    /**
     * Raises flags and wakes the send thread. The threads see sending false, leave their loops
     * and call release. After this, encodeFrame does nothing, because startEncoder resets sending
     * but not encoding.
     */
    public void close(boolean isRelease) {
        Log.d(TAG, "EncodeClass close ! release !"+this);
        sending = false;
        encoding = false;
        yuvBuffer = null;
        ArrayBlockingQueue<byte[]> queue = sendQueue;
        if (queue != null) {
            // offer never blocks close on a full queue, unlike put; the empty array wakes a send
            // thread blocked in take, which then skips it because sending is false.
            queue.offer(new byte[0]);
        }
    }

    private boolean released ;

    /**
     * Both threads call this when their loops end, so it runs twice; each step has a null check,
     * so the second run mostly finds nothing left to free.
     */
    private void release() {
        released = true;
        Log.i(TAG, "---------release()-----------");

        if (sendQueue != null) {
            sendQueue.clear();
            // With the queue gone, enqueueFrame drops packets meant for this stream.
            sendQueue = null;
        }

        if (sendSocket != null) {
            try {
                sendSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendSocket = null;
        }

        if (receiveSocket != null) {
            try {
                // Closing the socket makes a receive blocked in the other thread throw, so that
                // thread leaves its loop without waiting for the timeout.
                receiveSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiveSocket = null;
        }

        try {
            if (encoder != null) {
                Log.i(TAG, "----mediaCodeC---stop---release start "+ getClass());
                // stop comes before release; a failure in either is printed and the encoder
                // reference is cleared anyway.
                encoder.stop();
                encoder.release();
                Log.i(TAG, "----mediaCodeC---stop---release end"+ getClass());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        encoder = null;

        receiveBuffer = null;
        receivePacket = null;

        if (encoderWrapper != null) {
            encoderWrapper.release();
            encoderWrapper=null;
        }
    }

    /**
     * Takes packets from sendQueue and sends each one to remoteHost:remotePort until sending turns
     * false.
     */
    private class SendThread extends Thread {
        @Override
        public void run() {
            int cameraDataCount = 0;
            while (sending) {
                try {

                    // A missing or closed socket stops the stream and reports onStreamStopped, but
                    // only when a listener is set.
                    boolean error = (sendSocket == null || sendSocket.isClosed()) && listener != null;
                    if (error) {
                        close(true);
                        listener.onStreamStopped();
                        return;
                    }

                    byte[] data = null;
                    // sendQueue is null once release has run in the receive thread; data then
                    // stays null and the loop goes round again.
                    if (sendQueue != null) {
                        // Blocks until enqueueFrame or close supplies a packet.
                        data = sendQueue.take();
                    }
                    // Skips the empty wake-up packet from close and any packet taken after sending
                    // turned false.
                    if (data == null || !sending) {
                        continue;
                    }

                    int size = data.length;
                    DatagramPacket sendPacket = new DatagramPacket(data, size);
                    // The address is built for each packet from the current remoteHost and
                    // remotePort, so setRemoteHost must run first, and a change applies from the
                    // next packet.
                    sendPacket.setSocketAddress(new InetSocketAddress(remoteHost, remotePort));
                    try {
                        sendSocket.send(sendPacket);
                        // Logs the 1st, 11th, 21st and every later tenth successful send.
                        if (cameraDataCount % CallConstants.LOG_INTERVAL == 0) {
                            Log.i(TAG, "发送 RTP 消息到  " + remoteHost + ":" + remotePort+",length:"+size);
                        }
                        cameraDataCount++;
                        sendErrorCount = 0;

                        // Only packets of 27 or 28 bytes count as good and 41 to 79 bytes as bad;
                        // other sizes leave the tallies unchanged.
                        if (size == 27 || size == 28) {
                            recordSendResult(true);
                        }
                        if (size > 40 && size < 80) {
                            recordSendResult(false);
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "发送数据 error --- >" + e.getMessage());
                        if (sendSocket.isClosed() && listener != null) {
                            close(true);
                            listener.onStreamStopped();
                        }
                        sendErrorCount++;
                        // From the 80th consecutive failure on, onSendError fires on every further
                        // failure until a send succeeds, and the stream is stopped only if the
                        // socket is closed.
                        if (sendErrorCount>= CallConstants.SEND_ERROR_LIMIT && listener != null) {
                            listener.onSendError("socket发送失败");
                            if(sendSocket.isClosed()){
                                close(true);
                                listener.onStreamStopped();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        close(true);
                        listener.onStreamStopped();
                    }
                }

            }
            Log.i(TAG, "--------SendSocketThread end ---------isRelease: "+released);
            release();
        }
    }

    private class ReceiveThread implements Runnable {
        @Override
        public void run() {

            while (sending) {
                try {
                    // Blocks for up to 2 seconds; a timeout lands in the catch below.
                    receiveSocket.receive(receivePacket);
                    // Drops the first character of InetAddress.toString, which is '/' when no host
                    // name is known; the result is only logged.
                    String remoteIp = receivePacket.getAddress().toString().substring(1);
                    int remotePort = receivePacket.getPort();
                    int receiveLength = receivePacket.getLength();
                    Log.i(TAG, "接收到 " + remoteIp + ":" + remotePort + " 的数据 , length: " + receiveLength);
                    byte[] data = new byte[receiveLength];
                    // The bytes are copied out because receivePacket and its buffer are reused for
                    // the next datagram.
                    System.arraycopy(receivePacket.getData(), receivePacket.getOffset(), data, 0, receiveLength);
                    ConferenceSDKMgr.SDKNotifyReceiveDate(data, data.length);
                } catch (Exception e) {
                    Log.e(TAG, "接收数据 error --- >" + e.getMessage());
                    receiveErrorCount++;
                    // Fires onError on every fifth error and then counts again from 0; without a
                    // listener the count passes 5 and onError never fires for this stream.
                    if (receiveErrorCount == CallConstants.RECEIVE_ERROR_LIMIT && listener != null) {
                        listener.onError("error: receive socket data failed !");
                        receiveErrorCount = 0;
                    }
                }
            }
            Log.d(TAG, "----------ReceiveSocketThread----------end----isRelease:" + released);
            release();
        }
    }
}
