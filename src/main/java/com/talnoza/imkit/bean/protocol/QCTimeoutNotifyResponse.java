/*
 * Protocol envelope whose payload reports a QR code timeout: the code string and an integer
 * reason.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * <pre>
 *     desc   :二维码超时通知
 * </pre>
 */
public class QCTimeoutNotifyResponse extends IMBaseProtocol<QCTimeoutNotifyResponse.Response> {

    public static class Response {
        public int reason;
        public String qrcode;
    }
}
