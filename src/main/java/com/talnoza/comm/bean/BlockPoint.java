/*
 * Serializable record with public fields for one upload block: file name and code, block size,
 * number, actual size, message and a completion flag.
 */
package com.talnoza.comm.bean;

import java.io.Serializable;

public class BlockPoint implements Serializable {
    //完成上传
    public boolean isCompleted;
    public String fileName;
    public String fileCode;
    public int    blockSize;
    public int    blockNum;
    public int    actualSize;
    public String message;
}
