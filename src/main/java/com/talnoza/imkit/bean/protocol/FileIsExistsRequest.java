/*
 * Builds a FileIsExists request with id 1031, naming a file by its length, name and directory so
 * the server can check for it. Each field is private and is reached through its own getter and
 * setter.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 判断一个文件是否已存在
 */
public class FileIsExistsRequest extends IMBaseProtocol<FileIsExistsRequest.Request> {
    {
        // The instance initializer assigns these values to every instance, however it is
        // constructed.
        api = "FileIsExists";
        apiId = 1031;
    }

    public static class Request {
        /**
         * Because this is an int, it holds lengths only up to Integer.MAX_VALUE, which is
         * 2147483647 bytes.
         */
        private int fileLength;
        private String picName;
        private String picDir;

        public int getFileLength() {
            return fileLength;
        }

        public void setFileLength(int fileLength) {
            this.fileLength = fileLength;
        }

        public String getPicName() {
            return picName;
        }

        public void setPicName(String picName) {
            this.picName = picName;
        }

        public String getPicDir() {
            return picDir;
        }

        public void setPicDir(String picDir) {
            this.picDir = picDir;
        }
    }
}
