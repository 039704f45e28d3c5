/*
 * Holds a fixed, statically built list of external share platforms, each pairing a display label
 * and an icon with its SHARE_MEDIA constant.
 */
package com.talnoza.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * 分享应用
 */
public class ShareChannels {
    public static class ShareChannel{
        public String label;
        public int iconRes;
        public SHARE_MEDIA platform;

        public ShareChannel(String label, int iconRes, SHARE_MEDIA platform) {
            this.label = label;
            this.iconRes = iconRes;
            this.platform = platform;
        }
    }

    /**
     * Filled once by the static block in the order WEIXIN, WEIXIN_CIRCLE, QQ, QZONE; the list is
     * public and mutable, so a change by any caller is seen by all users.
     */
    public static ArrayList<ShareChannel> channels = new ArrayList<>();

    static {
        channels.add(new ShareChannel("微信", R.drawable.icon_white_wx_friend,SHARE_MEDIA.WEIXIN));
        channels.add(new ShareChannel("朋友圈", R.drawable.icon_white_wx_circle, SHARE_MEDIA.WEIXIN_CIRCLE));
        channels.add(new ShareChannel("QQ", R.drawable.icon_white_qq, SHARE_MEDIA.QQ));
        channels.add(new ShareChannel("QQ空间", R.drawable.icon_white_qq_qzone, SHARE_MEDIA.QZONE));
    }
}
