package com.zalravia.collage;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.base.YQWebViewActivity;

/**
 * Group-buy (拼团) details page. Callers pass the page as "URL" with INTENT_IS_COLLAGE_AFTER, the
 * same extras the order screens send to /base/web_view, so the shared web view does the work.
 */
@Route(path = "/collage/details")
public class YQCollageWebViewActivity extends YQWebViewActivity {
}
