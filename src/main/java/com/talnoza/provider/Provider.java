/*
 * Generic contract: call provide for each input, then release once finished.
 */
package com.talnoza.provider;

/**
 * Gives an output for an input (a session, a payment result ...); release frees what it holds.
 */
public interface Provider<I, O> {

    O provide(I input);

    void release();
}
