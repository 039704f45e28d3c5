/*
 * Reuses one frame buffer of width × height × 3 / 2 bytes. It is allocated on the first
 * fillInputBuffer and dropped by release.
 */
package com.talnoza.im.call.manager;

import java.nio.ByteBuffer;

/**
 * 把 NV21 帧（Y 平面后 VU 交错）转成编码器的输入格式：planar 为 I420（Y、U、V 三个平面），
 * 否则为 NV12（Y 平面后 UV 交错）
 */
public class EncoderWrapper {

    private final boolean planar;
    private final int width;
    private final int height;
    private byte[] frame;

    EncoderWrapper(boolean planar, int width, int height) {
        this.planar = planar;
        this.width = width;
        this.height = height;
    }

    public void fillInputBuffer(byte[] nv21, ByteBuffer inputBuffer) {
        int ySize = width * height;
        int quarter = ySize / 4;
        if (frame == null) {
            frame = new byte[ySize * 3 / 2];
        }
        System.arraycopy(nv21, 0, frame, 0, ySize);
        // Each NV21 chroma pair is V then U. For a 4×2 frame, ySize is 8 and quarter is 2: bytes
        // 8–11 read V0 U0 V1 U1 and become U0 U1 V0 V1 in I420, or U0 V0 U1 V1 in NV12.
        for (int i = 0; i < quarter; i++) {
            byte v = nv21[ySize + 2 * i];
            byte u = nv21[ySize + 2 * i + 1];
            if (planar) {
                frame[ySize + i] = u;
                frame[ySize + quarter + i] = v;
            } else {
                frame[ySize + 2 * i] = u;
                frame[ySize + 2 * i + 1] = v;
            }
        }
        // Copies at most what the input buffer has room for, so a smaller buffer gets a truncated
        // frame.
        inputBuffer.put(frame, 0, Math.min(frame.length, inputBuffer.remaining()));
    }

    public void release() {
        frame = null;
    }
}
