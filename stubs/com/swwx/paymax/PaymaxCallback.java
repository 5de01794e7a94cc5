// Stand-in for the Paymax (Lakala) pay SDK (com.swwx.paymax, no served artifact); no payment service here.
package com.swwx.paymax;

public interface PaymaxCallback {
    void onPayFinished(PayResult result);
}
