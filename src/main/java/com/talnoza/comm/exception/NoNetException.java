/*
 * Unchecked, with no message or cause, so only its type identifies the failure.
 */
package com.talnoza.comm.exception;

/**
 * 无网络时抛出的exception
 */
public class NoNetException extends RuntimeException{
    public NoNetException() {
    }
}
