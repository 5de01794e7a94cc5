// Stand-in for the AndroidUtilCode helpers bundled in the live-video SDK (com.pelrinex.thirdpart.blankj, no
// served artifact).
package com.pelrinex.thirdpart.blankj.utilcode.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** MD5 of the UTF-8 bytes, as upper-case hex; "" for null. */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
