/*
 * Builds page parameters for an Activity whose pages are fragments, walking the visible fragment
 * tree and merging each tracked fragment's parameters into its own map. onResume collects and
 * pushes this tracker onto the AlbeDorManager stack. onPause and onStop collect again and log the
 * map under its page id through ActiveLogHelper.logOperation. Ad fields from the intent's
 * "INTENT_AD" parcel are added only for fragments whose simple class name is flagged true in
 * fragmentVisibility, which initFromIntent fills from deep-link extras.
 */
package app.albedor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.message.YQAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 收集可见Fragment的页面参数与广告参数
 */
public class FragmentAdTracker extends PageParams {

    private final AppCompatActivity activity;
    /**
     * Keyed by fragment simple class name; a missing key counts the same as false.
     */
    private final Map<String, Boolean> fragmentVisibility = new HashMap<>();
    private final YQAd ad;

    public FragmentAdTracker(AppCompatActivity activity1) {
        this.activity = activity1;
        ad = activity.getIntent().getParcelableExtra("INTENT_AD");
        if (Integer.parseInt("" + getPageId()) != Integer.MAX_VALUE) {
            return;
        }
        initFromIntent();
    }

    /**
     * A missing or false entry leaves the ad fields out for that fragment.
     */
    private void putAdParams(String fragmentTag) {
        Boolean visibility = fragmentVisibility.get(fragmentTag);
        if (visibility == null || !visibility) {
            return;
        }
        if (ad.isAd()) {
            params.put("ad_id", String.valueOf(ad.getId()));
            params.put("ad_target", String.valueOf(ad.getTarget()));
        }
    }

    @SuppressLint("RestrictedApi")
    private void collectFragments(List<Fragment> fragmentList) {
        // Depth-first: a fragment's params are merged before its children are visited. A tracked
        // child's values therefore replace its parent's for shared keys such as page_id.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            // Fragments that are not added, hidden, or have menu visibility off are skipped
            // together with their children, because the recursion below is only reached for kept
            // fragments.
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            if (!fragment.isVisible()) {
                continue;
            }
            if (!fragment.isMenuVisible()) {
                continue;
            }
            if (fragment instanceof YQBaseFragment) {
                YQBaseFragment baseFragment = (YQBaseFragment) fragment;
                PageParams pageParams = baseFragment.getPageTracker();
                // putAll overwrites matching keys, and this map is never cleared here. Keys from
                // earlier calls or previously visible fragments therefore remain.
                params.putAll(pageParams.getParams());

                int pageId = Integer.parseInt("" + getPageIdFrom(params));
                // Ad fields are considered only when the merged page id passes PageIdValidator.
                if (PageIdValidator.isValidPageId(pageId)) {
                    putString(PAGE_ID_KEY, getPageIdFrom(params));
                    putAdParams(fragment.getClass().getSimpleName());
                }
            }
            // Children are walked for every kept fragment, including ones that are not
            // YQBaseFragment.
            collectFragments(fragment.getChildFragmentManager().getFragments());
        }
    }

    /**
     * Each flag defaults to false when its extra is absent.
     */
    private void initFromIntent() {
        Intent intent = activity.getIntent();

        boolean isFromCourseMall = intent.getBooleanExtra("IS_FROM_COURSE_MALL_DEEP_LINK", false);
        fragmentVisibility.put("YQCourseMallFragment", isFromCourseMall);

        boolean isFromRalreRex = intent.getBooleanExtra("IS_FROM_FREE_LIVE_DEEP_LINK", false);
        fragmentVisibility.put("YQRalreRexChildFragment", isFromRalreRex);
        fragmentVisibility.put("YQRalreRexChildPlanBFragment", isFromRalreRex);

        boolean isFromLightVideo = intent.getBooleanExtra("IS_FROM_LIGHT_VIDEO_DEEP_LINK", false);
        fragmentVisibility.put("YQBelvaBexHomeFragment", isFromLightVideo);

        boolean isFromHomeMyMission = intent.getBooleanExtra("IS_FROM_HOME_MY_MISSION_DEEP_LINK", false);
        fragmentVisibility.put("YQMyMissionFragment", isFromHomeMyMission);
        fragmentVisibility.put("YQMyMissionPlanBFragment", isFromHomeMyMission);

        boolean isFromPlanBMine = intent.getBooleanExtra("INTENT_FROM_MINE", false);
        fragmentVisibility.put("YQMinePlanBFragment", isFromPlanBMine);

        //特殊处理
        boolean isFromResentlyWatchedLightTabDeepLink = intent.getBooleanExtra("IS_FROM_LIGHT_DETAILS", false);
        // Overwrites the entry put earlier, so YQBelvaBexHomeFragment is flagged if either of the
        // two extras is true.
        fragmentVisibility.put("YQBelvaBexHomeFragment", isFromLightVideo || isFromResentlyWatchedLightTabDeepLink);
    }

    /**
     * Returns "-1" when page_id is absent or empty, never null.
     */
    public String getPageId() {
        String pageId = params.get(PAGE_ID_KEY);
        if (TextUtils.isEmpty(pageId)) {
            pageId = "-1";
        }
        return pageId;
    }

    /**
     * Same defaulting as getPageId, applied to whatever map is passed in.
     */
    public String getPageIdFrom(Map<String, String> params) {
        String pageId = params.get(PAGE_ID_KEY);
        if (TextUtils.isEmpty(pageId)) {
            pageId = "-1";
        }
        return pageId;
    }

    /**
     * Removes the stack top whichever tracker it is; the map is left as is.
     */
    public void onBackPressed() {
        AlbeDorManager.getInstance().popPage();
    }

    public void onResume(AppCompatActivity compatActivity) {
        List<Fragment> fragmentList = compatActivity.getSupportFragmentManager().getFragments();
        collectFragments(fragmentList);
        // Pushing after collection moves this tracker to the top carrying its refreshed
        // parameters.
        AlbeDorManager.getInstance().pushFragmentPage(this);
    }

    /**
     * Collects again so the logged map reflects fragments visible at pause. The log code is the
     * page id parsed as an int, -1 when none was collected. requireNonNull never fires because
     * getPageId never returns null.
     */
    public void onPause(AppCompatActivity compatActivity) {
        List<Fragment> fragmentList = compatActivity.getSupportFragmentManager().getFragments();
        collectFragments(fragmentList);
        //pause的时候，上报数据
        ActiveLogHelper
                .logOperation(Integer.parseInt(Objects.requireNonNull(getPageId())), getParams());
    }

    /**
     * Repeats the collect-and-log of onPause, so a pause followed by a stop calls logOperation
     * twice.
     */
    public void onStop(AppCompatActivity activity) {
        List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
        collectFragments(fragmentList);
        ActiveLogHelper
                .logOperation(Integer.parseInt(Objects.requireNonNull(getPageId())), getParams());
    }
}
