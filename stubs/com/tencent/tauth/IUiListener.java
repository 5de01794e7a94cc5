// Stand-in for the QQ connect SDK (com.tencent.tauth, no served artifact). No QQ app exists here: joining a QQ
// group answers false, sharing reports an error to the listener, and nobody is ever signed in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
