// Stand-in for the China Merchants Bank pay SDK (cmbapi, no served artifact). No bank app or service is
// reachable here: requests are not sent and no response ever arrives (the payment stays unpaid).
package cmbapi;

import android.app.Activity;
import android.content.Intent;

public class CMBApiFactory {
    private static CMBApi api;

    public static CMBApi createCMBAPI(Activity activity, String appId) {
        api = new CMBApi() {
            @Override
            public boolean sendReq(CMBRequest request) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, CMBEventHandler handler) {
                return false;
            }
        };
        return api;
    }

    public static CMBApi getCMBApi() {
        return api;
    }

    public static void destroyCMBAPI() {
        api = null;
    }
}
