// Stand-in for the one-key sign-in SDK's network helper (com.chuanglan.shanyan_sdk.utils.s, an obfuscated
// name the app calls; no served artifact). It would route traffic over the cellular network; there is none
// here, so it does nothing.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;

public class s {
    public static void n(Context context) {
    }
}
