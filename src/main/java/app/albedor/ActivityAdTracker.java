/*
 * Holds page-tracking parameters for an Activity and pushes itself onto the AlbeDorManager page
 * stack. It adds ad fields from the launching intent's "INTENT_AD" parcel. trackPage is the entry
 * point. markReported sets a flag that blocks further pushes; clearReported or onBackPressed
 * resets it.
 */
package app.albedor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zalravia.logicprocessor.model.message.YQAd;

/**
 * Activity页面设置广告必传参数
 */

public class ActivityAdTracker extends PageParams {

    /**
     * Null when the intent carries no "INTENT_AD" extra; putAdParams then adds nothing.
     */
    private final YQAd ad;
    private boolean reported = false;

    public ActivityAdTracker(Activity activity) {
        Intent intent = activity.getIntent();
        ad = intent.getParcelableExtra("INTENT_AD");
    }

    private void putAdParams() {
        if (ad == null) {
            return;
        }

        // ad_id and ad_target are added only when isAd() is true, stored as decimal strings.
        if (ad.isAd()) {
            params.put("ad_id", String.valueOf(ad.getId()));
            params.put("ad_target", String.valueOf(ad.getTarget()));
        }
    }

    public void clearReported() {
        this.reported = false;
    }

    public String getPageId() {
        String pageId = params.get(PAGE_ID_KEY);
        if (TextUtils.isEmpty(pageId)) {
            pageId = "-1";
        }
        return pageId;
    }

    /**
     * reported设为false，并移除栈顶页面
     */
    public void onBackPressed() {
        clearReported();
        AlbeDorManager.getInstance().popPage();
    }


    /**
     * 标记当前页面已被上报
     */
    public void markReported() {
        // A page without a page id is never marked, though trackPage skips such pages anyway.
        if (TextUtils.equals("-1", getPageId())) {
            return;
        }
        reported = true;
    }

    /**
     * 压入页面栈并上报最近的页面；page_id为-1或Integer.MAX_VALUE、或已上报时跳过
     */
    public void trackPage() {

        if (TextUtils.equals("-1", getPageId())) {
            return;
        }

        if (TextUtils.equals(String.valueOf(Integer.MAX_VALUE), getPageId())) {
            return;
        }

        if (reported) {
            return;
        }

        // Ad fields go in before the push, so the report built from the stack includes them.
        putAdParams();

        AlbeDorManager.getInstance().pushAdPage(this);
        // reportPreviousPages reads the stack top, which is this tracker right after the push.
        AlbeDorManager.getInstance().reportPreviousPages();
    }
}
