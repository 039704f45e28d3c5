/*
 * create picks an H.264 encoder and input colour format once, and getEncoderWrapper then builds
 * the matching converter for frames. When nothing matches, create throws IOException.
 */
package com.talnoza.im.call.manager;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * H.264 编码器的选择：第一个带有 YUV420 输入格式的编码器，格式按 SUPPORTED_COLOR_FORMATS 的顺序优先
 */
public class EncoderConfig {

    private final String codecName;
    private final int colorFormat;
    private final int width;
    private final int height;

    private EncoderConfig(String codecName, int colorFormat, int width, int height) {
        this.codecName = codecName;
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
    }

    public static EncoderConfig create(Context context, int width, int height) throws IOException {
        // Encoders are the outer loop, so the first encoder with any accepted format wins, even if
        // a later one offers a format earlier in SUPPORTED_COLOR_FORMATS. Within that encoder, the
        // list order decides.
        for (CodecHelper.CodecInfo info : CodecHelper.getEncoders(MediaFormat.MIMETYPE_VIDEO_AVC)) {
            for (int format : CodecHelper.SUPPORTED_COLOR_FORMATS) {
                for (Integer supported : info.colorFormats) {
                    if (supported == format) {
                        return new EncoderConfig(info.name, format, width, height);
                    }
                }
            }
        }
        throw new IOException("no H.264 encoder with a YUV420 input format");
    }

    public String getCodecName() {
        return codecName;
    }

    public int getColorFormat() {
        return colorFormat;
    }

    public EncoderWrapper getEncoderWrapper() {
        // Planar and packed-planar formats get the I420 layout; every other chosen format gets
        // NV12.
        boolean planar = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar;
        return new EncoderWrapper(planar, width, height);
    }
}
