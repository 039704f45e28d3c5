/*
 * Sends a second user's requests straight to the StandIn server's API over OkHttp, carries the
 * user's token in a "token" header, and parses every answer as a JSON object. post and postJson
 * build and run the calls, and they turn an I/O failure into an AssertionError that carries the
 * path, so the test stops at the failing request. setPayPassword and sendRedPacket are built on
 * post: they hash the password with MD5 before sending it, and they fail the same way when the
 * answer's code is not 0.
 */
package com.talnoza.kefang.ui.my;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnoza.comm.util.Md5Util;
import com.talnoza.testing.StandIn;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.State;

/**
 * Test support: a second user's own HTTP calls to the stand-in server (what that user's phone would
 * send), e.g. setting a pay password or sending a red packet to the user under test.
 */
public final class AppHttp {
    /**
     * One client serves every call of the class, so its connections and threads are shared rather
     * than built for each request.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private AppHttp() {
    }

    /** POSTs form fields (name, value, ...) as the user and returns the JSON answer. */
    public static JsonObject post(State.User user, String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come in name, value pairs; with an odd count the last name has no value and is
        // skipped, so for example three fields give one form entry.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(StandIn.server().apiUrl() + path)
                .header("token", user.token).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            // The path is the error's message, so a failed run names the endpoint that could not
            // be reached or read.
            throw new AssertionError(path, e);
        }
    }

    /** POSTs a JSON body as the user and returns the JSON answer. */
    public static JsonObject postJson(State.User user, String path, JsonObject body) {
        Request request = new Request.Builder().url(StandIn.server().apiUrl() + path).header("token", user.token)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json; charset=utf-8"), body.toString())).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }

    /** The user's pay password set through the server, as the set-pay-password screen does. */
    public static void setPayPassword(State.User user, String password) {
        // The password is sent only as its MD5 hash, and a nonzero code fails the test with the
        // whole answer in the message.
        JsonObject answer = post(user, "/User/SetPayPwd", "pwd", Md5Util.md5(password));
        if (answer.get("code").getAsInt() != 0) {
            throw new AssertionError("pay password: " + answer);
        }
    }

    /** A red packet the user sends (unpaid until StandIn.markPaid); returns its id. */
    public static long sendRedPacket(State.User from, String receiverId, String payPassword, String amount,
                                     boolean group, int count, String remark) {
        // group picks the group endpoint and false picks the personal one; the count is sent as
        // text because form fields take strings.
        JsonObject answer = post(from, group ? "/Group/SendOut" : "/personal/sendOut", "receiverId", receiverId,
                "amount", amount, "totalCount", String.valueOf(count), "disType", "2", "remark", remark,
                "password", Md5Util.md5(payPassword), "payType", "1");
        if (answer.get("code").getAsInt() != 0) {
            throw new AssertionError("red packet: " + answer);
        }
        return answer.get("id").getAsLong();
    }
}
