/*
 * Reply with an empty payload type, so no fields are read from it.
 */
package com.talnoza.imkit.bean.protocol;

public class PCExitResponse extends IMBaseProtocol<PCExitResponse.Response> {
    public static class Response {
    }
}
