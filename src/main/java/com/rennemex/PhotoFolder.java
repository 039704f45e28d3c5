/*
 * Holds one group of scanned media: its photo list, folder name, id, a separately kept count and a
 * cover path. PhotoScanner fills the list and bumps the count one file at a time, then sorts
 * folders by that count.
 */
package com.rennemex;

import java.util.ArrayList;

/**
 * Description: 照片文件夹
 */
public class PhotoFolder {
    /**
     * Starts empty, so getPhotos returns a non-null list until setPhotos replaces it.
     */
    private ArrayList<PhotoBean> photos = new ArrayList<>();

    public ArrayList<PhotoBean> getPhotos() {
        return photos;
    }
    public void setPhotos(ArrayList<PhotoBean> photos) {
        this.photos = photos;
    }
    /** 文件夹ID */
    private long bucketId;
    public long getBucketId() {
        return bucketId;
    }
    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    /** 文件夹名 */
    private String folderName;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
    /** 文件夹中照片数量 */
    private int count;
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    /**
     * Set by the scanner to the first file found, and by the selection activity to a freshly
     * captured photo.
     */
    private String coverPath;
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
