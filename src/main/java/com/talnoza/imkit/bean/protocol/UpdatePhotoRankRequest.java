/*
 * Envelope with api "UpdatePhotoRank" and apiId 1052, reusing AddPhotoRequest's payload type.
 */
package com.talnoza.imkit.bean.protocol;

public class UpdatePhotoRankRequest extends IMBaseProtocol<AddPhotoRequest.Request> {

    public UpdatePhotoRankRequest() {
        this.api = "UpdatePhotoRank";
        this.apiId = 1052;
    }
}
