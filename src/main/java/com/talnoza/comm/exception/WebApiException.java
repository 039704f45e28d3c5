package com.talnoza.comm.exception;

/**
 * 当http request 业务出错抛出
 */
public class WebApiException extends RuntimeException{
    /**
     * Unchecked and without a message, so the type alone conveys the cause.
     */
    public WebApiException() {
    }
}
