// Stand-in for the China Merchants Bank pay SDK (cmbapi, no served artifact). No bank app or service is
// reachable here: requests are not sent and no response ever arrives (the payment stays unpaid).
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse response);
}
