/*
 * Stores an x and a y value for each of count indices in one interleaved array: x at 2*index and y
 * at 2*index+1. The array is created on the first nonzero set, sized from count at that moment.
 * Until then every getter returns 0.
 */
package com.talnoza.kefang.widget.aequilate;

public class SpanTable {
    public int x;
    public int y;
    public int count;
    public long itemId = -1;
    private int[] cells;

    private final void ensureCapacity() {
        if (this.cells == null) this.cells = new int[this.count << 1];
    }

    public final int getX(int index) {
        return this.cells == null ? 0 : this.cells[(index << 1)];
    }

    public final int getY(int index) {
        return this.cells == null ? 0 : this.cells[((index << 1) + 1)];
    }

    public final void setX(int index, int x) {
        if ((this.cells == null) && (x == 0)) return;
        ensureCapacity();
        this.cells[(index << 1)] = x;
    }

    public final void setY(int index, int y) {
        if ((this.cells == null) && (y == 0)) return;
        ensureCapacity();
        this.cells[((index << 1) + 1)] = y;
    }
}
