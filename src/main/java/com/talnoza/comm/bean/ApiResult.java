/*
 * Holds the common response fields as protected fields, so subclasses can read them directly;
 * appName and error have no setters.
 */
package com.talnoza.comm.bean;

/**
 * Web API 返回的公共部分：应用名、是否成功、返回码、错误信息。各接口的返回 bean 继承它。
 */
public class ApiResult {
    protected String appName;
    protected boolean success;
    protected int code;
    protected String error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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

    @Override
    public String toString() {
        // Prints success, code and error; appName is left out.
        return "ApiResult{success=" + success + ", code=" + code + ", error='" + error + "'}";
    }
}
