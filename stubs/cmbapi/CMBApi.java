// Stand-in for the China Merchants Bank pay SDK (cmbapi, no served artifact). No bank app or service is
// reachable here: requests are not sent and no response ever arrives (the payment stays unpaid).
package cmbapi;

import android.content.Intent;

public interface CMBApi {
    boolean sendReq(CMBRequest request);

    boolean handleIntent(Intent intent, CMBEventHandler handler);
}
