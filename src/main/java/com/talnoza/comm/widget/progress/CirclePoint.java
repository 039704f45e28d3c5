/*
 * A mutable holder for one dot's centre and radius. The indicators create fresh instances for each
 * frame, and BaseIndicator draws them. clone delegates to copy, which makes a field-by-field copy
 * through Object.clone; because all three fields are primitive floats, the copy shares no state
 * with the original.
 */
package com.talnoza.comm.widget.progress;

public class CirclePoint implements Cloneable {
    private float centerX;
    private float centerY;
    private float radius;

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public CirclePoint() {
    }

    public CirclePoint(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    @Override
    public String toString() {
        return "CirclePonit{" +
                "cX=" + centerX +
                ", cY=" + centerY +
                ", radius=" + radius +
                '}';
    }

    protected CirclePoint copy() throws CloneNotSupportedException {
        // Implementing Cloneable makes Object.clone succeed here, so this class itself does not
        // raise the declared exception.
        return (CirclePoint) super.clone();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
