// Stand-in for the Paymax (Lakala) pay SDK (com.swwx.paymax, no served artifact); no payment service here.
package com.swwx.paymax;

public class PayResult {
    private final int code;
    private final String msg;

    public PayResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "PayResult{code=" + code + ", msg='" + msg + "'}";
    }
}
