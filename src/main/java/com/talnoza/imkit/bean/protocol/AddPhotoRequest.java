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

    public static class Album {
        private int albumId;
        private int photoId;
        private int rank;
        private String bucketId;

        public int getAlbumId() {
            return albumId;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public int getPhotoId() {
            return photoId;
        }

        public void setPhotoId(int photoId) {
            this.photoId = photoId;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getBucketId() {
            return bucketId;
        }

        public void setBucketId(String bucketId) {
            this.bucketId = bucketId;
        }
    }
}
