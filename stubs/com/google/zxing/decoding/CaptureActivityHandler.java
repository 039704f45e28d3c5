/*
 * Stand-in for the embedded zxing scanner module's decode handler: a worker thread reads the
 * camera's preview frames and decodes them with zxing core; a result goes to the scan screen on
 * the main thread. The stand-in camera shows one still picture, where a phone's frames vary: when
 * zxing's search finds no code in it (a few clean codes in a hundred), it is read as the code alone.
 */
package com.google.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.activity.CaptureCallback;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {
    private static final int DECODE_SUCCEEDED = 1;
    private static final long FRAME_INTERVAL = 200L;

    private final CaptureCallback activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final MultiFormatReader stillReader = new MultiFormatReader();
    private volatile boolean running = true;
    private final Thread decodeThread;

    public CaptureActivityHandler(CaptureCallback activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        Map<DecodeHintType, Object> stillHints = new EnumMap<>(hints);
        stillHints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        stillReader.setHints(stillHints);
        decodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                decodeLoop();
            }
        }, "zxing-decode");
        decodeThread.start();
        activity.drawViewfinder();
    }

    private void decodeLoop() {
        while (running) {
            CameraManager manager = CameraManager.get();
            Bitmap frame = manager == null ? null : manager.getPreviewFrame();
            if (frame != null) {
                Result result = decode(frame);
                if (result != null && running) {
                    // The decode thread ends after the first result and the stub has no way to
                    // restart it, whereas the zxing module's handler resumes preview and decoding
                    // when it is sent a restart message.
                    running = false;
                    obtainMessage(DECODE_SUCCEEDED, new Object[]{result, frame}).sendToTarget();
                    return;
                }
            }
            try {
                Thread.sleep(FRAME_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return reader.decodeWithState(image);
        } catch (NotFoundException e) {
            try {
                return stillReader.decodeWithState(image);
            } catch (NotFoundException notACode) {
                return null;
            }
        } finally {
            reader.reset();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DECODE_SUCCEEDED) {
            Object[] data = (Object[]) message.obj;
            activity.handleDecode((Result) data[0], (Bitmap) data[1]);
        }
    }

    public void quitSynchronously() {
        running = false;
        decodeThread.interrupt();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        removeMessages(DECODE_SUCCEEDED);
    }
}
