/*
 * Serializable record with public fields for an upload: file code, names, status code, total size,
 * block count, error text and two status flags.
 */
package com.talnoza.comm.bean;

import java.io.Serializable;

public class UploadFileBean2 implements Serializable {
    public String fileCode;
    public int    code;
    public String fileName;
    public String appName;
    public int    totalSize;
    public int    blockCount;
    public String error;
    public boolean isFinished;
    public boolean Success;
}
