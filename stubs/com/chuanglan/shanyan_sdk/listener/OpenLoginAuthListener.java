// Stand-in for the one-key sign-in SDK (com.chuanglan.shanyan_sdk, no served artifact).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
