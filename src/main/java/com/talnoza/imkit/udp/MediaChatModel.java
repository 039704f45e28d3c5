/*
 * Builds the signed UDP payload for a media chat and sends it once through the UdpNatManager
 * singleton. sendUdpData takes the stored token, gets a header from buildHeader, serializes a
 * fresh chat message request with Gson and sends header bytes followed by JSON bytes from a random
 * local port. The operation lists come back as new empty lists on each call.
 */
package com.talnoza.imkit.udp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnoza.comm.log.Logger;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.imkit.ImConstants;
import com.talnoza.imkit.bean.MediaOperation;
import com.talnoza.imkit.chat.KeywordFilter;
import com.talnoza.imkit.chat.RequestFactory;
import com.talnoza.imkit.presenter.Callback;
import com.talnoza.imkit.util.ByteUtils;
import com.talnoza.imkit.util.IMTools;
import com.talnoza.imkit.util.ImPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MediaChatModel {
    private static final String TAG = "IM_MediaChatModel";
    private byte[] emptyBytes = new byte[0];

    public MediaChatModel() {
    }

    public List<MediaOperation> getOperations() {
        return new ArrayList<>();
    }

    public List<MediaOperation> getPendingOperations() {
        return new ArrayList<>();
    }

    // Sends the signed header plus the chat request over UDP; returns the chosen local port, or 0 on failure.
    public int sendUdpData(String host, int udpPort, Callback callback) {
        UdpNatManager client = UdpNatManager.getInstance();
        // Attached before connecting, so the same callback also receives the onError call below if
        // any later step throws.
        client.setCallback(callback);
        int port;

        try {
            String tag = IMTools.getServerTag();
            // Token is stored under the server tag; a missing or empty one becomes an empty
            // string, which still feeds the signature.
            String token = ImPreferences.getInstance().getString(tag, null);
            boolean ciphered = false;
            String header = this.buildHeader(TextUtils.isEmpty(token) ? "" : token, ciphered);
            String plain = (new Gson()).toJson(RequestFactory.createChatMessageRequest());
            Logger.debug(TAG, "----- send udp data head:" + header);
            Logger.debug(TAG, "----- send udp data content:" + plain);
            byte[] bPlain = (new Gson()).toJson(RequestFactory.createChatMessageRequest()).getBytes();
            // Local port falls in 12345 to 32344 inclusive: nextInt(20000) gives 0 to 19999 before
            // the offset.
            port = (new Random()).nextInt(20000) + 12345;
            client.connect(host, udpPort, port);
            Logger.debug(TAG, "" + port);
            byte[] data = ByteUtils.append(header.getBytes(), bPlain);
            Logger.debug(TAG, "----- send udp data bytes head :" + Arrays.toString(header.getBytes()));
            Logger.debug(TAG, "----- send udp data bytes content :" + Arrays.toString(bPlain));
            client.sendBytes(data);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("");
            }
            // Zero marks failure, since every chosen port is at least 12345.
            port = 0;
        }

        return port;
    }

    // Header layout: seconds timestamp, "5555", optionally the text, then the signature.
    public String buildHeader(String text, boolean ciphered) {
        // Worked example: millis 5000123 with a sync value of 2 gives 5002123; cutting the last
        // three digits leaves "5002", the seconds value that is both sent and signed.
        String timestamp = String.valueOf(System.currentTimeMillis() + KeywordFilter.getLastSyncTime() * 1000L);
        timestamp = timestamp.substring(0, timestamp.length() - 3);
        StringBuffer head = new StringBuffer();
        head.append(timestamp).append(",").append("5555").append(",");
        // sendUdpData passes false, so the text stays out of the header but is still part of the
        // md5Concat signature.
        if (ciphered) {
            head.append(text).append(",");
        }

        String sign = Md5Util.md5Concat(timestamp, ImConstants.getServerKey(), text);
        head.append(sign);
        return head.toString();
    }
}
