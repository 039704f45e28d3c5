/*
 * Protocol message that adds photos to a user's album. Request carries the user id and a list of
 * Album entries, each naming a photo and its rank, plus an album id when one is given. Album sorts
 * by rank, so a sorted list is in rank order.
 */
package com.talnoza.imkit.bean.protocol;

import java.util.List;

/**
 * 添加相册图片
 */
public class AddPhotoRequest extends IMBaseProtocol<AddPhotoRequest.Request> {

    public AddPhotoRequest() {
        super(API.ADD_PHOTO, API.ID_ADD_PHOTO);
    }


    public static class Request {
        private String userId;
        /**
         * Stays null until setAlbums is called.
         */
        private List<Album> albums;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<Album> getAlbums() {
            return albums;
        }

        public void setAlbums(List<Album> albums) {
            this.albums = albums;
        }
    }

    public static class Album implements Comparable<Album> {
        private int albumId;
        private String photoId;
        private int rank;

        /**
         * Leaves albumId at 0.
         */
        public Album(String photoId, int rank) {
            this.photoId = photoId;
            this.rank = rank;
        }

        public Album(int albumId, String photoId, int rank) {
            // Sets photoId and rank through the two-argument constructor first, then sets albumId.
            this(photoId, rank);
            this.albumId = albumId;
        }

        public int getAlbumId() {
            return albumId;
        }

        public String getPhotoId() {
            return photoId;
        }

        public int getRank() {
            return rank;
        }

        @Override
        public int compareTo(Album other) {
            // Sorts in ascending rank. For example, ranks 3 and 1 give 3 − 1 = 2, a positive
            // result, so rank 1 comes first.
            return rank - other.rank;
        }
    }
}
