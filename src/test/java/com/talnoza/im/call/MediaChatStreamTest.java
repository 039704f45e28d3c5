/*
 * Drives MediaChatStream end to end on the loopback. One test installs a Robolectric fake H.264
 * encoder, feeds NV21 frames, and reads the resulting UDP packets on a socket that plays the
 * gateway. The other test opens two streams, closes the older one, and then pushes a frame through
 * the conference engine's static capture entry point to check that the newer stream still sends
 * it. Each test sets its remote host and port before any frames go out, and tearDown closes
 * whichever stream the field holds.
 */
package com.talnoza.im.call;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The call's media stream: camera frames go through the H.264 encoder, the conference engine cuts
 * them into RTP packets, and the stream sends those over UDP to the media gateway (here a socket
 * on the loopback).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaChatStreamTest {
    /**
     * Name under which the fake codec is registered both in the codec list and in the codec
     * shadow.
     */
    private static final String ENCODER = "test.avc.encoder";

    /**
     * Held in a field so that tearDown can close the stream even when a test fails partway.
     */
    private MediaChatStream stream;

    /** Test device: an H.264 encoder that answers SPS/PPS first, then a key frame per input frame. */
    private static void registerEncoder() {
        MediaCodecInfo.CodecCapabilities capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 480, 640))
                .setIsEncoder(true)
                .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                .build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(ENCODER).setIsEncoder(true)
                .setCapabilities(capabilities).build());
        // Counts encoder calls across the whole codec, so only the first call ever answers with
        // 0x67 and every later call answers with 0x65.
        final AtomicInteger frames = new AtomicInteger();
        // The input buffer size, 640 * 480 * 3 / 2 = 460800, fits one 640 by 480 YUV 4:2:0 frame,
        // and the output buffer holds 4096 bytes. Each call writes 8 bytes: a 4-byte start code, a
        // marker byte, and 3 payload bytes.
        ShadowMediaCodec.addEncoder(ENCODER, new ShadowMediaCodec.CodecConfig(640 * 480 * 3 / 2, 4096,
                (ByteBuffer in, ByteBuffer out) -> {
                    byte nal = frames.getAndIncrement() == 0 ? (byte) 0x67 : (byte) 0x65;
                    out.put(new byte[]{0, 0, 0, 1, nal, 0x11, 0x22, 0x33});
                }));
    }

    @After
    public void tearDown() {
        // The field is null when a test fails before creating its stream.
        if (stream != null) {
            stream.close(true);
        }
    }

    @Test
    public void sendsEncodedFramesOverUdp() throws Exception {
        registerEncoder();
        // Port 0 lets the system pick a free port, and the test reads it back for setRemotePort.
        // The 5 s timeout makes receive fail instead of hanging when nothing arrives.
        DatagramSocket gateway = new DatagramSocket(0);
        gateway.setSoTimeout(5000);
        stream = new MediaChatStream(new DatagramSocket(), true);
        stream.setRemoteHost("127.0.0.1");
        stream.setRemotePort(gateway.getLocalPort());
        stream.startEncoder(RuntimeEnvironment.getApplication(), CallConstants.VIDEO_WIDTH, CallConstants.VIDEO_HEIGHT,
                CallConstants.VIDEO_FRAME_RATE, CallConstants.VIDEO_BITRATE, true);
        stream.setReceiveSocket(new DatagramSocket(0));

        byte[] nv21 = new byte[CallConstants.VIDEO_WIDTH * CallConstants.VIDEO_HEIGHT * 3 / 2];
        for (int i = 0; i < 4; i++) {
            // Four frames go in, so the encoder answers once with 0x67 and then with 0x65 three
            // times.
            stream.encodeFrame(nv21, CallConstants.VIDEO_FRAME_RATE);
        }

        byte[] buffer = new byte[1500];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        gateway.receive(packet);
        // The first byte of the fixed 12-byte RTP header.
        assertEquals((byte) 0x80, buffer[0]);
        // a key frame goes out with the SPS/PPS in front of it
        assertEquals(12 + 16, packet.getLength());
        assertEquals(0x67, buffer[12 + 4]);
        assertEquals(0x65, buffer[12 + 8 + 4]);
        gateway.receive(packet);
        // The second packet only has to carry some payload after the 12-byte header.
        assertTrue(packet.getLength() > 12);
        gateway.close();
    }

    @Test
    public void aNewerStreamKeepsSendingWhenAnOlderOneEnds() throws Exception {
        DatagramSocket gateway = new DatagramSocket(0);
        gateway.setSoTimeout(5000);
        DatagramSocket oldSocket = new DatagramSocket();
        MediaChatStream old = new MediaChatStream(oldSocket, true);
        old.setReceiveSocket(new DatagramSocket(0));
        stream = new MediaChatStream(new DatagramSocket(), true);
        stream.setRemoteHost("127.0.0.1");
        stream.setRemotePort(gateway.getLocalPort());
        stream.setReceiveSocket(new DatagramSocket(0));
        // the older stream ends while the newer one streams
        old.close(true);
        // Polls until closing the older stream has released its socket, so that the frame below is
        // only sent once the older stream has finished ending.
        com.talnoza.testing.Sandbox.await("the older stream released", oldSocket::isClosed);

        // Enters through the engine's static capture callback, not through a stream method, so the
        // frame reaches whichever stream is still registered with the engine.
        org.webrtc.voiceengine.sdk.ConferenceSDKMgr.SDKVideoCaptureNotifyFrame(new byte[]{1, 2, 3}, 3);
        DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
        gateway.receive(packet);
        // The 3 frame bytes arrive behind the 12-byte header in one packet.
        assertEquals(12 + 3, packet.getLength());
        gateway.close();
    }
}
