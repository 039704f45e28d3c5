/*
 * Models the album list reply; items reuses AddPhotoRequest.Album, the same type the card reply's
 * albums use, so both share one album shape.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 相册列表
 */
public class GetPhotoListResponse extends IMBaseProtocol<GetPhotoListResponse.Response> {


    public static class Response {
        private List<AddPhotoRequest.Album> items;

        public List<AddPhotoRequest.Album> getItems() {
            return items;
        }

        public void setItems(List<AddPhotoRequest.Album> items) {
            this.items = items;
        }
    }
}
