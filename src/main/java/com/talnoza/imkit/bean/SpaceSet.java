package com.talnoza.imkit.bean;

/**
 * Relationship flags toward another user, all false by default.
 */
public class SpaceSet {
    /**
     * 我 对 TA 的关注状态
     */
    public boolean attentioned;
    public boolean blacked;
    /**
     * 我 对 TA 的点赞状态
     */
    public boolean praised;
}
