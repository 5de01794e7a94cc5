/*
 * Plain holder for a title view, auto-finish and privacy-checked flags, and a ShanYan custom
 * listener.
 */
package login.config;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanViewConfig {
    public View  titleView;
    public boolean autoFinish;

    public boolean privacyChecked;

    public ShanYanCustomInterface customInterface;
}
