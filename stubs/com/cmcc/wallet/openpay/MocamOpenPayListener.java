// Stand-in for the China Mobile wallet pay SDK (com.cmcc.wallet.openpay, no served artifact); no wallet here.
package com.cmcc.wallet.openpay;

public interface MocamOpenPayListener {
    void onMocamPayResponse(int statusCode, String message, String data);
}
