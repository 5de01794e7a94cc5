/*
 * Wraps a request failure as an exception that carries an HTTP status code and a message, read
 * through getCode and getMessage. The Throwable constructor fills both from the cause's type and
 * logs them.
 */
package com.zalravia.extensible.request;

import android.accounts.NetworkErrorException;
import android.util.Log;

import java.net.ConnectException;
import java.net.URLDecoder;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public class VolleyError extends Exception {
    private int code = 0;
    private String message = "";

    void setNetworkTimeMs(long networkTimeMs) {
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the field, not Throwable's message, so the message-and-code constructor, which skips
     * super, still reports its text.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
        this.message = message;
    }

    public VolleyError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    /**
     * For an HttpException, code is the response status and message is the URL-decoded
     * X-FW-Exception header; a missing header or any failure while reading it keeps the default
     * message. Connection, timeout and network errors each get a fixed message; other causes keep
     * code 0.
     */
    public VolleyError(Throwable cause) {
        super(cause);
        if (cause instanceof HttpException) {
            code = ((HttpException) cause).code();
            try {
                String s = ((HttpException) cause).response().headers().get("X-FW-Exception");
                if (s != null) {
                    message = URLDecoder.decode(s, "utf-8");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (cause instanceof ConnectException) {
            message = "连接错误";
        } else if (cause instanceof TimeoutException) {
            message = "请求超时，请稍后重试";
        } else if (cause instanceof NetworkErrorException) {
            message = "网络错误";
        }
        Log.e("HttpVolleyError", "code= " + code + "-->" + message);
    }
}
