/*
 * Buffers the OkHttp logging interceptor's lines for one exchange, pretty-prints lines that look
 * like JSON, and writes the whole block to logcat when the end-of-response line arrives.
 */
package com.talnoza.comm.http;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private StringBuilder logBuffer = new StringBuilder();

    @Override
    public void log(String message) {
        if(message.startsWith("--> POST") || message.startsWith("--> GET")){
            // Only a GET or POST start line clears the buffer.
            logBuffer.setLength(0);
        }

        if ((message.startsWith("{") && message.endsWith("}")) || (message.startsWith("[") && message.endsWith("]"))) {
            message = JsonFormatter.formatJson(JsonFormatter.unescapeUnicode(message));
        }

        logBuffer.append(message+"\n");

        if(message.startsWith("<-- END HTTP")){
            Log.i("HttpLogger", logBuffer.toString());
        }

    }
}
