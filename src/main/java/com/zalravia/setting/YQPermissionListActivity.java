/*
 * Shows the permission list screen and routes taps from it. The rl_backstage row opens the
 * whitelist permission route, and any other clicked view opens the help center. Taps that arrive
 * too quickly after a previous one are ignored.
 */
package com.zalravia.setting;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.util.HelpCenterNavigator;

@Route(path = "/setting/permission")
public class YQPermissionListActivity extends YQBaseActivity {

    private void init() {
        setContentView(R.layout.activity_permission_list);
        initToolbar();
        showHomeAsUp();
    }

    public void onClick(View view) {
        if (!checkFastClick()) {
            if (view.getId() == R.id.rl_backstage) {
                ARouter.getInstance().build("/whitelist/permission").navigation();
            } else {
                HelpCenterNavigator.getInstance().open(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        init();
    }
}
