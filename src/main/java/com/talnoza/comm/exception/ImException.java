/*
 * Unchecked exception with no message or cause.
 */
package com.talnoza.comm.exception;

public class ImException extends RuntimeException {
    public ImException() {
    }
}
