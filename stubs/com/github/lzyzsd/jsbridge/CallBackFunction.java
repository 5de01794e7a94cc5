// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge, no served artifact).
package com.github.lzyzsd.jsbridge;

/** Stand-in for the JsBridge library's callback (com.github.lzyzsd.jsbridge, no served artifact): answers a JS call. */
public interface CallBackFunction {
    void onCallBack(String data);
}
