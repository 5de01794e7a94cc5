// Stand-in for the one-key sign-in SDK (com.chuanglan.shanyan_sdk, no served artifact).
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
