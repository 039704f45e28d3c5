package com.talnoza.imkit.db.dynamic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 动态相关的类型
 */
public interface DynamicTypes {

    /**
     * 评论类型 (发布评论协议的 type)
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CommentType {
    }
}
