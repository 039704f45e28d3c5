/*
 * Handles tap gestures for a PhotoViewAttacher, which can be replaced or cleared through
 * setAttacher. When no attacher is set, every callback returns false. A single tap inside the
 * displayed photo goes to the photo-tap listener as fractions of the photo's size; other taps go
 * to the view-tap listener in view pixels. A double tap steps the attacher's scale through its
 * medium, maximum and minimum values, animated around the tap point.
 */
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GestureListener implements GestureDetector.OnDoubleTapListener {
    private PhotoViewAttacher attacher;

    public GestureListener(PhotoViewAttacher attacher) {
        setAttacher(attacher);
    }

    public void setAttacher(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if(attacher==null) return false;
        // Never set to true, so the view-tap path always returns false.
        boolean handled = false;
        ImageView imageView = attacher.getImageView();
        if (attacher.getOnPhotoTapListener() != null) {
            final RectF displayRect = attacher.getDisplayRect();
            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();
                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    // Converts the tap to a fraction of the photo: with left 100, width 400 and a
                    // tap at x 300, the result is (300 - 100) / 400 = 0.5.
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();

                    attacher.getOnPhotoTapListener().onPhotoTap(imageView,
                            xResult, yResult);
                    // Returning here keeps the view-tap listener from also seeing a tap that
                    // landed on the photo.
                    return true;
                }
            }
        }
        // Reached when the tap missed the photo, or there is no display rect or no photo listener;
        // raw view coordinates are passed on.
        if (attacher.getOnViewTapListener() != null) {
            attacher.getOnViewTapListener().onViewTap(imageView, e.getX(),
                    e.getY());
        }
        return handled;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (attacher == null) return false;
        try {
            // With minimum 1, medium 2 and maximum 3, a scale of 1.5 goes to 2, 2.5 goes to 3, and
            // 3 goes back to 1.
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Below the medium scale animates to it, from medium up to the maximum, and at or
            // above the maximum back to the minimum, centred on the tap.
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the down, move and up events inside a double tap to the other
        // listeners.
        return false;
    }
}
