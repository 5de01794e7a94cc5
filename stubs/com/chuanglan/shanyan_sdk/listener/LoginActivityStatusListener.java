// Stand-in for the one-key sign-in SDK (com.chuanglan.shanyan_sdk, no served artifact).
package com.chuanglan.shanyan_sdk.listener;

import android.app.Activity;

public interface LoginActivityStatusListener {
    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);
}
