/*
 * Holds the server file codes of an image's thumbnail and full version, plus the size modes used
 * for scaling.
 */
package com.talnoza.kefang.ui.my.head;

public interface UploadTarget {
    String getThumbCode();

    void setThumbCode(String thumbCode);

    String getFullCode();

    void setFullCode(String fullCode);

    public @interface ScaleMode {
        int SCALE_SMALL = 0;
        int SCALE_LARGE = 1;
        int SCALE_ORIGINAL = 2;
        int SCALE_MAX = 3;
    }
}
