// Stand-in for the MobPush push SDK (com.mob, no served artifact). No push service is reachable here: no
// registration id is ever assigned and no message arrives; tags and receivers are only kept locally.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
