package com.zalravia.common.util;

import android.text.TextUtils;

/**
 * Checks on strings taken from the server's JSON.
 */
public class JsonUtils {

    /**
     * A value is valid when it holds text other than JSON's "null" (how optString hands back a
     * null field).
     */
    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value) && !"null".equals(value);
    }
}
