/*
 * Enumerates the share targets offered to the user, each with an icon resource, a label and its
 * own factory for the handler that carries out the share. Every createAction call returns a new
 * handler instance.
 */
package com.talnoza.share;

import com.talnoza.share.action.ImForwardAction;
import com.talnoza.share.action.NoOpShareHandler;
import com.talnoza.share.action.PublishDynamicAction;
import com.talnoza.share.action.ShareHandler;
import com.talnoza.share.action.UmengShareHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;

public enum ShareItem implements ShareActionFactory {
    contacts(R.drawable.haoyou2, "好友") {
        @Override
        public ShareHandler createAction() {
            return new ImForwardAction();
        }
    },
    dynamic(R.drawable.dynamic, "动态") {
        @Override
        public ShareHandler createAction() {
            return new PublishDynamicAction();
        }
    },
    /**
     * The three placeholders carry icon -1 and an empty label and return NoOpShareHandler
     * instances; their position shifts the ordinals of every later constant.
     */
    placeholder1(-1,"") {
        @Override
        public ShareHandler createAction() {
            return new NoOpShareHandler();
        }
    },
    placeholder2(-1,"") {
        @Override
        public ShareHandler createAction() {
            return new NoOpShareHandler();
        }
    },
    placeholder3(-1,"") {
        @Override
        public ShareHandler createAction() {
            return new NoOpShareHandler();
        }
    },
    /**
     * These four delegate to UmengShareHandler with the same SHARE_MEDIA platforms as
     * ShareChannels, but with different icons.
     */
    weixin(R.drawable.icon_share_weixn, "微信") {
        @Override
        public ShareHandler createAction() {
            return new UmengShareHandler(SHARE_MEDIA.WEIXIN);
        }
    },
    pengyouquan(R.drawable.icon_share_pengyouquan, "朋友圈") {
        @Override
        public ShareHandler createAction() {
            return new UmengShareHandler(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    },
    qq(R.drawable.icon_share_qq, "QQ") {
        @Override
        public ShareHandler createAction() {
            return new UmengShareHandler(SHARE_MEDIA.QQ);
        }
    },
    qqkongjian(R.drawable.icon_share_qqkongjian, "QQ空间") {
        @Override
        public ShareHandler createAction() {
            return new UmengShareHandler(SHARE_MEDIA.QZONE);
        }
    },
    ;

    /**
     * Public and final, and fixed for each constant by the constructor below.
     */
    public final int iconRes;
    public final String label;

    ShareItem(int icon, String label) {
        this.iconRes = icon;
        this.label = label;
    }
}
