/*
 * The contract for one animation stage. CusProgressView_pre draws the stage, checks needsRedraw
 * and isComplete after each frame, and follows getNext to the stage it restarts on completion.
 */
package com.talnoza.comm.widget.progress;

import android.graphics.Canvas;
import android.view.View;

public interface ProgressIndicator {
    ProgressIndicator getNext();

    void setNext(BaseIndicator next);

    void restart(View view);

    void stop();

    void draw(CusProgressView_pre progressView_pre, Canvas canvas);

    boolean needsRedraw();

    boolean isComplete();
}
