/*
 * Screen reached through the router path below, which shows a source detail layout titled
 * according to the TYPE extra.
 */
package com.zalravia.map.error.mistakedetail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

@Route(path = "/error/source_detail")
public class YQSourceDetailActivity extends YQBaseActivity {
    private int sourceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking params are set before the layout; is_certification is 1 only for type 0, which
        // is also the value used when the extra is missing.
        setTrackParam("page_id",17200);
        setContentView(R.layout.activity_source_detail);
        sourceType=getIntent().getIntExtra("TYPE",0);
        setTrackParam("is_certification",sourceType==0?1:0);
        initToolbar();
        showHomeAsUp();
        updateTitle();
    }

    private void updateTitle() {
        // Type 1 gets the first title label; every other value, including 0, gets the second.
        if (sourceType==1){
            setTitleString(getString(R.string.source_detail_title,"考编"));
        }else{
            setTitleString(getString(R.string.source_detail_title,"考证"));
        }
    }
}
