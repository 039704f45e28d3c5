/*
 * A Robolectric shadow of MediaRecorder that runs the usual shadow start and then writes a short
 * fixed text into the output path. Tests that record can therefore check that the produced file is
 * not empty. An IOException becomes an IllegalStateException, which fails the test. Tests install
 * it through @Config(shadows = ...).
 */
package com.talnoza.im.ui;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test device: the host's MediaRecorder, which also writes a few bytes into its output file when
 * it starts, as a real microphone or camera recording does.
 */
@Implements(MediaRecorder.class)
public class RecordingMediaRecorder extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void start() {
        super.start();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n recorded".getBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
