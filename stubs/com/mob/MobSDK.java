// Stand-in for the MobPush push SDK (com.mob, no served artifact). No push service is reachable here: no
// registration id is ever assigned and no message arrives; tags and receivers are only kept locally.
package com.mob;

public class MobSDK {
    private static Boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static Boolean getPolicyGrantResult() {
        return policyGranted;
    }
}
