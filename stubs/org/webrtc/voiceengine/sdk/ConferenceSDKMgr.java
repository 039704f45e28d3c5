/*
 * Stand-in for the native conference SDK (org.webrtc.voiceengine): a plain media engine. It
 * cuts the frames it is given into RTP packets and hands each one back to the app's
 * MediaChatStream.enqueueFrame (as the native library calls back into Java), counts what the
 * network hands in, and keeps the surface and camera state. No audio, no decoding.
 */
package org.webrtc.voiceengine.sdk;

import android.view.Surface;

import java.lang.reflect.Method;

public class ConferenceSDKMgr {

    private static final int RTP_HEADER = 12;
    private static final int MAX_PAYLOAD = 1200;
    private static final int PAYLOAD_H264 = 96;

    private static int sequence;
    private static long received;
    private static boolean cameraFront;
    private static Surface surface;
    private static Method sendCallback;

    public static synchronized void SDKVideoCaptureNotifyH264(boolean isIFrame, int height, int width, byte[] data, int length) {
        packetize(data, length);
    }

    public static synchronized void SDKVideoCaptureNotifyFrame(byte[] data, int length) {
        packetize(data, length);
    }

    public static synchronized void SDKNotifyReceiveDate(byte[] data, int length) {
        received += length;
    }

    public static void SDKSetIsCameraFront(boolean front) {
        cameraFront = front;
    }

    public static void SDKVidioSetSurface(Surface target) {
        surface = target;
    }

    public static void SDKStopAudio() {
    }

    public static void SDKStopVidio() {
        surface = null;
    }

    /** One RTP packet (version 2, marker on the last packet of a frame) per MAX_PAYLOAD bytes. */
    private static void packetize(byte[] data, int length) {
        long timestamp = System.nanoTime() / 11111; // 90 kHz clock
        for (int offset = 0; offset < length; offset += MAX_PAYLOAD) {
            int size = Math.min(MAX_PAYLOAD, length - offset);
            byte[] packet = new byte[RTP_HEADER + size];
            boolean last = offset + size >= length;
            packet[0] = (byte) 0x80;
            packet[1] = (byte) ((last ? 0x80 : 0) | PAYLOAD_H264);
            packet[2] = (byte) (sequence >> 8);
            packet[3] = (byte) sequence;
            for (int i = 0; i < 4; i++) {
                packet[4 + i] = (byte) (timestamp >> (24 - 8 * i));
            }
            System.arraycopy(data, offset, packet, RTP_HEADER, size);
            sequence = (sequence + 1) & 0xffff;
            send(packet);
        }
    }

    private static void send(byte[] packet) {
        try {
            if (sendCallback == null) {
                sendCallback = Class.forName("com.talnoza.im.call.MediaChatStream")
                        .getMethod("enqueueFrame", byte[].class, int.class);
            }
            sendCallback.invoke(null, packet, packet.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
