package com.talnoza.imkit.db.dynamic;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 动态通知(PublishComment/PublishDynamic)的类型
 */
public interface DynamicTypes {
    /** 发布动态 */
    int TYPE_DYNAMIC = 0;
    /** 评论 */
    int TYPE_COMMENT = 1;
    /** 回复某人 */
    int TYPE_REPLY = 2;
    /** 点赞 */
    int TYPE_PRAISE = 3;
    /** 动态被删除 */
    int TYPE_DELETE = 5;

    @IntDef({TYPE_DYNAMIC, TYPE_COMMENT, TYPE_REPLY, TYPE_PRAISE, TYPE_DELETE})
    @Retention(RetentionPolicy.SOURCE)
    @interface CommentType {
    }
}
