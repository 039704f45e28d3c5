/*
 * MediaFile that also reports a media type code.
 */
package com.rennemex;

public interface TypedMediaFile extends MediaFile {
    int getMediaType();
}
