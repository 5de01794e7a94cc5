/*
 * Receives the result Intent when the external payment step returns.
 */
package com.zalravia.logicprocessor.model.pay;

import android.content.Intent;

public interface YQPingPlusResponseListener {

    void onPingPlusCallback(Intent data);

}
