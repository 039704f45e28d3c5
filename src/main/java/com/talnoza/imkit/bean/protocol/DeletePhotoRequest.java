/*
 * Builds a DeletePhoto request with id 1051. Its payload is a list of integer photo ids, reached
 * through a getter and a setter.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

public class DeletePhotoRequest extends IMBaseProtocol<DeletePhotoRequest.Request> {
    {
        // Set in an instance initializer, so every instance carries this api name and id whichever
        // constructor runs.
        api = "DeletePhoto";
        apiId = 1051;
    }

    public static class Request {
        private List<Integer> userPhotoIds;

        public List<Integer> getUserPhotoIds() {
            return userPhotoIds;
        }

        public void setUserPhotoIds(List<Integer> userPhotoIds) {
            this.userPhotoIds = userPhotoIds;
        }

        @Override
        public String toString() {
            // The list is printed through string concatenation, so a null list shows as
            // userPhotoIds=null.
            return "Request{" +
                    "userPhotoIds=" + userPhotoIds +
                    '}';
        }
    }
}
