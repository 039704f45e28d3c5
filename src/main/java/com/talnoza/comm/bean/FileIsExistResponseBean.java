/*
 * Getter and setter bean for a file-existence reply: id, code, size, exist and breakpoint flags,
 * error text and a list of BlockPoint blocks.
 */
package com.talnoza.comm.bean;

import java.util.List;

public class FileIsExistResponseBean {
    private int                  fileId;
    private String               fileCode;
    /**
     * A long, unlike the int sizes held in BlockPoint and UploadFileBean2.
     */
    private long                 fileSize;
    /**
     * The boolean fields use is-style accessors, isExist with setExist and isBreakPoint with
     * setBreakPoint, so JavaBean-based tools see the property names exist and breakPoint.
     */
    private boolean              isExist;
    private String               error;
    private boolean              isBreakPoint;
    private List<BlockPoint>     blocks;

    /**
     * Returns the stored list itself, which stays null until setBlocks is called.
     */
    public List<BlockPoint> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<BlockPoint> blocks) {
        this.blocks = blocks;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isBreakPoint() {
        return isBreakPoint;
    }

    public void setBreakPoint(boolean breakPoint) {
        isBreakPoint = breakPoint;
    }

    /**
     * Leaves out blocks, so the printed text shows none of the BlockPoint entries.
     */
    @Override
    public String toString() {
        return "FileIsExistResponseBean{" +
                "fileId=" + fileId +
                ", fileCode='" + fileCode + '\'' +
                ", fileSize=" + fileSize +
                ", isExist=" + isExist +
                ", error='" + error + '\'' +
                ", isBreakPoint=" + isBreakPoint +
                '}';
    }
}
