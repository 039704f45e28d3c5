/*
 * Envelope whose payload type is UpdateUserRequest.Request, reused as the reply body.
 */
package com.talnoza.imkit.bean.protocol;

public class UpdateUserResponse extends IMBaseProtocol<UpdateUserRequest.Request> {
}
