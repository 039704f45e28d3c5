/*
 * Read-only response bean with getters only. Neither list is initialized here, so each is null
 * unless it is filled from outside this class.
 */
package com.talnoza.comm.bean;

import java.util.List;

/**
 * 文件上传接口的返回：uploadResult 和 fileName 各给出上传后文件的 fileCode。
 */
public class UploadFileBean {
    private boolean success;
    private List<FileUploadResult> uploadResult;
    private List<FileNameCode> fileName;

    public boolean isSuccess() {
        return success;
    }

    public List<FileUploadResult> getUploadResult() {
        return uploadResult;
    }

    public List<FileNameCode> getFileName() {
        return fileName;
    }

    public static class FileUploadResult {
        private String fileCode;

        public String getFileCode() {
            return fileCode;
        }
    }

    /**
     * Same shape as FileUploadResult, but a separate type.
     */
    public static class FileNameCode {
        private String fileCode;

        public String getFileCode() {
            return fileCode;
        }
    }
}
