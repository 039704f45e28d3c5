/*
 * Holds a fixed x/y coordinate, set only by the constructor, plus a mutable int state that stays 0
 * until setState changes it.
 */
package com.talnoza.kefang.ui.space;

/**
 * 点状态
 */
public class PointState {

    private float x;

    private float y;

    private int state;

    public PointState(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }


    public float getY() {
        return y;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
