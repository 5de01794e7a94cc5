// Stand-in for the QQ connect SDK (com.tencent.tauth, no served artifact). No QQ app exists here: joining a QQ
// group answers false, sharing reports an error to the listener, and nobody is ever signed in.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
