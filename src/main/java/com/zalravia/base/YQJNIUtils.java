/*
 * Loads the yqencryption native library on class init and exposes native getters for an AES-128
 * key and IV.
 */
package com.zalravia.base;

public class YQJNIUtils {

    static {
        System.loadLibrary("yqencryption");
    }

    public static native String getCryptographyAes128key();
    public static native String getCryptographyAes128iv();
}
