// Stand-in for the one-key sign-in SDK (com.chuanglan.shanyan_sdk, no served artifact).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
