/*
 * The DeletePhoto reply reuses the request payload type, so it carries the userPhotoIds list.
 */
package com.talnoza.imkit.bean.protocol;

public class DeletePhotoResponse extends IMBaseProtocol<DeletePhotoRequest.Request> {
}
