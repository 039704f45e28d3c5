/*
 * Serializable record of one administrative area, linked to its parent through parentAreaId and
 * ordered among others by rank. Sorting a list of these by their natural order puts lower rank
 * values first, regardless of ID or name.
 */
package com.talnoza.imkit.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 行政区域
 * */
public class Area implements Serializable, Comparable<Area> {
    /**
     * Explicit version number that Java serialization checks when it reads an object back.
     */
    private static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /** AreaCODE */
    private int areaID;
    /** 名称*/
    private String areaName;
    /** 上级地域*/
    private int parentAreaId;
    /** 邮编*/
    private String postCode;
    /** 排序*/
    private int rank;

    /**地域类型*/
    private byte areaLevel;

    public int getAreaID() {
        return areaID;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getParentAreaId() {
        return parentAreaId;
    }

    public void setParentAreaId(int parentAreaId) {
        this.parentAreaId = parentAreaId;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public byte getAreaLevel() {
        return areaLevel;
    }

    public void setAreaLevel(byte areaLevel) {
        this.areaLevel = areaLevel;
    }

    /**
     * Orders by rank alone. With ranks 3 and 7, the first area returns -1 and the second returns
     * 1. Equal ranks give 0 even when the areas differ.
     */
    @Override
    public int compareTo(@NonNull Area another) {
        if (rank > another.rank) {
            return 1;
        } else if (rank < another.rank) {
            return -1;
        }
        return 0;
    }


    @Override
    public String toString() {
        // areaLevel is left out of this text.
        return "Area{" +
                "areaID=" + areaID +
                ", areaName='" + areaName + '\'' +
                ", parentAreaId=" + parentAreaId +
                ", postCode='" + postCode + '\'' +
                ", rank=" + rank +
                '}';
    }
}
