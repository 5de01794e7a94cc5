package com.zalravia.map.paymapdetail;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.map.paymission.paymissiondetail.YQPayMissionDetailActivity;

/**
 * The details of a paid map ("/detail/mode"): the pay-mission details screen, whose pay dialog
 * (YQMapPayDialogFragment) may hand the chosen channel back through setPayChannel.
 */
@Route(path = "/detail/mode")
public class YQPayMapDetailsActivity extends YQPayMissionDetailActivity {

    public void setPayChannel(String channel) {
        payChannel = channel;
    }
}
