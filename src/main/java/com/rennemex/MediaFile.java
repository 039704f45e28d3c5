/*
 * Contract for a media item exposing getPath, getSmallPath, width and height.
 */
package com.rennemex;

public interface MediaFile {
    String getPath();

    String getSmallPath();

    int getWidth();

    int getHeight();
}
