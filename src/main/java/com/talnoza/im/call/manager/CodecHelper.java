/*
 * Lists the device's MediaCodec encoders or decoders for a MIME type, each paired with the subset
 * of its color formats found in SUPPORTED_COLOR_FORMATS. Both lookups walk MediaCodecList from the
 * last codec to the first and store the result in a static cache. The first call does the scan,
 * and later calls return that same array for any mimeType. Decoder results are reordered to put
 * omx.google.h264.decoder first when present.
 */
package com.talnoza.im.call.manager;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CodecHelper {
    public static final String TAG = "CodecHelper";
    /**
     * Only these formats are kept in each entry; other formats a codec reports are dropped.
     */
    public static final int[] SUPPORTED_COLOR_FORMATS = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,//21
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar, //39
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, //19
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar,//20
            MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar//2130706688
    };

    /**
     * Filled by the first getEncoders call and never cleared, so a later call with a different
     * mimeType still gets this array.
     */
    private static CodecHelper.CodecInfo[] encoderCache = null;

    /**
     * Filled by the first getDecoders call and never cleared, the same way as encoderCache.
     */
    private static CodecHelper.CodecInfo[] decoderCache = null;

    /**
     * Synchronized on the class, so a second first-time caller waits and then returns the cache
     * instead of scanning again. A codec that lists the type more than once is added once per
     * matching entry.
     */
    public static synchronized CodecHelper.CodecInfo[] getEncoders(String mimeType) {
        if (encoderCache != null) {
            return encoderCache;
        } else {
            ArrayList infos = new ArrayList();
            int numCodecs = MediaCodecList.getCodecCount();

            // Walking from the highest index down puts entries in reverse MediaCodecList order.
            for(int i = numCodecs - 1; i >= 0; --i) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (codecInfo.isEncoder()) {
                    String[] types = codecInfo.getSupportedTypes();

                    for(int j = 0; j < types.length; ++j) {
                        if (types[j].equalsIgnoreCase(mimeType)) {
                            try {
                                MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType(mimeType);
                                // The HashSet removes repeats, so the array follows set order, not
                                // SUPPORTED_COLOR_FORMATS order. A codec with no listed format
                                // still gets an entry with an empty array.
                                Set<Integer> colorSet = new HashSet<Integer>();
                                for (int ii = 0; ii < cap.colorFormats.length; ++ii) {
                                    int cc = cap.colorFormats[ii];

                                    for (int iii = 0; iii < SUPPORTED_COLOR_FORMATS.length; ++iii) {
                                        if (cc == SUPPORTED_COLOR_FORMATS[iii]) {
                                            colorSet.add(cc);
                                        }
                                    }
                                }
                                infos.add(new CodecHelper.CodecInfo(codecInfo.getName(), (Integer[]) colorSet.toArray(new Integer[colorSet.size()])));
                            } catch (Exception e) {
                                // A codec whose capabilities cannot be read is logged and left
                                // out.
                                Log.wtf("CodecHelper", e);
                            }
                        }
                    }
                }
            }
            // When nothing matches, an empty array rather than null is cached, so the scan is not
            // repeated.
            return encoderCache = (CodecHelper.CodecInfo[]) infos.toArray(new CodecHelper.CodecInfo[infos.size()]);
        }
    }

    public static synchronized CodecHelper.CodecInfo[] getDecoders(String mimeType) {
        if (decoderCache != null) {
            return decoderCache;
        } else {
            ArrayList infos = new ArrayList();
            int numCodecs = MediaCodecList.getCodecCount();

            CodecHelper.CodecInfo codecEntry;
            for (int i = numCodecs - 1; i >= 0; --i) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                // Same scan as getEncoders, limited to decoders.
                if (!codecInfo.isEncoder()) {
                    String[] types = codecInfo.getSupportedTypes();

                    for (int j = 0; j < types.length; ++j) {
                        if (types[j].equalsIgnoreCase(mimeType)) {
                            try {
                                MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType(mimeType);
                                Set<Integer> colorSet = new HashSet<Integer>();
                                for (int ii = 0; ii < cap.colorFormats.length; ++ii) {
                                    int cc = cap.colorFormats[ii];
                                    for (int iii = 0; iii < SUPPORTED_COLOR_FORMATS.length; ++iii) {
                                        if (cc == SUPPORTED_COLOR_FORMATS[iii]) {
                                            colorSet.add(cc);
                                        }
                                    }
                                }
                                codecEntry = new CodecHelper.CodecInfo(codecInfo.getName(), (Integer[]) colorSet.toArray(new Integer[colorSet.size()]));
                                infos.add(codecEntry);
                            } catch (Exception e) {
                                Log.wtf("CodecHelper", e);
                            }
                        }
                    }
                }
            }
            decoderCache = (CodecHelper.CodecInfo[]) infos.toArray(new CodecHelper.CodecInfo[infos.size()]);
            // move the Google software H.264 decoder to the front
            for (int i = 0; i < decoderCache.length; i++) {
                if (decoderCache[i].name.equalsIgnoreCase("omx.google.h264.decoder")) {
                    CodecInfo temp = decoderCache[0];
                    decoderCache[0] = decoderCache[i];
                    decoderCache[i] = temp;
                }
            }
            return decoderCache;
        }
    }

    /**
     * Pairs a codec name with its color formats that appear in SUPPORTED_COLOR_FORMATS.
     */
    static class CodecInfo {
        public String name;
        public Integer[] colorFormats;

        public CodecInfo(String name, Integer[] colorFormats) {
            this.name = name;
            this.colorFormats = colorFormats;
        }
    }
}
