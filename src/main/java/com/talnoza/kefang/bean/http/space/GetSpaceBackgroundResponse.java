/*
 * API result holding the picture names or values for a space's background in SpaceInfo. Only
 * card_thumbnail has a getter; the other four values are reachable only through toString.
 */
package com.talnoza.kefang.bean.http.space;

import com.talnoza.comm.bean.ApiResult;

public class GetSpaceBackgroundResponse extends ApiResult {

    private SpaceInfo spaceInfo;

    public SpaceInfo getSpaceInfo() {
        return spaceInfo;
    }

    @Override
    public String toString() {
        return "GetSpaceBackgroundResponse{" +
                "spaceInfo=" + spaceInfo +
                ", appName='" + appName + '\'' +
                ", code=" + code +
                ", error='" + error + '\'' +
                ", success=" + success +
                "} " + super.toString();
    }

    /**
     * Not static, so creating a SpaceInfo needs an enclosing GetSpaceBackgroundResponse instance;
     * its snake_case field names are kept as they stand.
     */
    public class SpaceInfo {
        private String thumbnail;
        private String picture;
        private String outline_picture;
        private String card_thumbnail;
        private String share_thumbnail;

        public String getCard_thumbnail() {
            return card_thumbnail;
        }

        @Override
        public String toString() {
            return "SpaceInfo{" +
                    "thumbnail='" + thumbnail + '\'' +
                    ", picture='" + picture + '\'' +
                    ", outline_picture='" + outline_picture + '\'' +
                    ", card_thumbnail='" + card_thumbnail + '\'' +
                    ", share_thumbnail='" + share_thumbnail + '\'' +
                    '}';
        }
    }
}
