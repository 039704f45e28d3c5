package com.talnoza.comm.util.compress;

/**
 * Base type of the media compressors.
 */
public abstract class BaseCompressor {
}
