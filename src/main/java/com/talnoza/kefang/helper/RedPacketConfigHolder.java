/*
 * Keeps the latest red-packet configuration for packet types 1 and 2 in static fields shared
 * across the process. fetchRedPacketConfig requests the list asynchronously, and on success it
 * copies the matching items into those fields. The getters return null until a response or a
 * setter has filled them. A read right after fetchRedPacketConfig can still see the previous or
 * null value, because the fields change only when the response arrives.
 */
package com.talnoza.kefang.helper;

import android.content.Context;

import com.talnoza.comm.bean.ApiResult;
import com.talnoza.comm.http.BaseApiSubscriber;
import com.talnoza.comm.http.RequestParams;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.kefang.api.DynamicRequestFactory;
import com.talnoza.kefang.bean.http.redpacket.GetRedPacketConfigResponse;
import com.talnoza.kefang.ui.redpacket.RedPacketRepository;

/**
 * 红包配置
 *
 */

public class RedPacketConfigHolder {
    /**
     * Set when a fetched item has redpacketType 1 (typeTwoConfig likewise for 2). A response
     * without such an item leaves the old value in place.
     */
    private static GetRedPacketConfigResponse.ConfigItem typeOneConfig;
    private static GetRedPacketConfigResponse.ConfigItem typeTwoConfig;

    public static GetRedPacketConfigResponse.ConfigItem getTypeOneConfig() {
        return typeOneConfig;
    }

    public static void setTypeOneConfig(GetRedPacketConfigResponse.ConfigItem typeOneConfig) {
        RedPacketConfigHolder.typeOneConfig = typeOneConfig;
    }

    public static GetRedPacketConfigResponse.ConfigItem getTypeTwoConfig() {
        return typeTwoConfig;
    }

    public static void setTypeTwoConfig(GetRedPacketConfigResponse.ConfigItem typeTwoConfig) {
        RedPacketConfigHolder.typeTwoConfig = typeTwoConfig;
    }

    public static void fetchRedPacketConfig(Context context) {
        RedPacketRepository repository = new RedPacketRepository();
        repository.getRedPacketConfig(context,DynamicRequestFactory.createRedPacketConfigRequest(), RequestParams.buildParams(ImClient.getInstance().getUserName()))
                .subscribe(new BaseApiSubscriber() {
                    @Override
                    protected void onHandlerSuccess(ApiResult result) {
                        handleResponse((GetRedPacketConfigResponse) result);
                    }
                    protected void handleResponse(GetRedPacketConfigResponse response) {
                        // A null item list leaves both fields untouched, and items of other types
                        // are ignored. When several items share a type, the last one in the list
                        // wins.
                        if (response.getItems() != null) {
                            for (GetRedPacketConfigResponse.ConfigItem item : response.getItems()) {
                                if (item.getRedpacketType() == 1) {
                                    typeOneConfig = item;
                                } else if (item.getRedpacketType() == 2) {
                                    typeTwoConfig = item;
                                }
                            }
                        }

                    }
                });


    }
}
