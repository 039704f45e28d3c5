/*
 * Public static final image constants: two sizes, a quality, a count limit and a DPI value.
 */
package com.talnoza.imkit.util;

/**
 * Image related constants.
 */
public class ImageLimits {

    public static final int SIZE_SMALL = 500;

    public static final int SIZE_LARGE = 1000;

    public static final int QUALITY = 100;

    public static final int COUNT_LIMIT = 5;

    public static final int DPI = 72;
}
