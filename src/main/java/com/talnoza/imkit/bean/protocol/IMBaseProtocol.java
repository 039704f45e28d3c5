/*
 * Defines the envelope every packet shares: routing fields, a result code with error text, a sync
 * flag and a typed data payload. Request types call the two-argument constructor, so their api and
 * apiId are fixed when the object is created. Reply types rely on the no-argument constructor and
 * get their fields from the incoming packet. error, api, apiId and response have getters only, so
 * outside the constructor they cannot be changed through this class's methods.
 */
package com.talnoza.imkit.bean.protocol;

/**
 * 协议包的公共信封: 每个请求、应答和推送都是一个 JSON 对象, 按 apiId 分发, 按 id 对应请求与应答
 */
public class IMBaseProtocol<T> {
    protected String id;
    protected int code;
    protected String error;
    protected String api;
    protected int apiId;
    protected String appName;
    protected String time;
    protected String from;
    protected String to;
    // 1: 本账号在其他设备上操作后同步过来的消息
    protected int syncMsg;
    // 对请求的应答
    protected boolean response;
    protected T data;

    public IMBaseProtocol() {
    }

    public IMBaseProtocol(String api, int apiId) {
        this.api = api;
        this.apiId = apiId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public String getApi() {
        return api;
    }

    public int getApiId() {
        return apiId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getSyncMsg() {
        return syncMsg;
    }

    public void setSyncMsg(int syncMsg) {
        this.syncMsg = syncMsg;
    }

    /**
     * True only when syncMsg is exactly 1; the default 0 and any other value give false.
     */
    public boolean isNeedSynacMsg() {
        return syncMsg == 1;
    }

    public boolean isResponse() {
        return response;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Leaves out data, error, time and appName, so log lines show routing and the result code
        // but no payload.
        return "{api=" + api + ", apiId=" + apiId + ", id=" + id + ", from=" + from + ", to=" + to + ", code=" + code + "}";
    }
}
