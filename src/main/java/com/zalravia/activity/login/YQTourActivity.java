/*
 * Hosts the entry screen where the user picks between registering and logging in. The two
 * fragments sit in a ViewPager, and a MagicIndicator bound to the same pager draws their tabs.
 * onCreate applies night mode before inflating the layout, builds the pager and tabs, then asks
 * the config repository for meta configuration, which arrives later in a callback object. A header
 * image slides open or closed by animating a value between 0 and 201 dp. Tapping the root layout
 * reopens the image when it is gone and dismisses the keyboard. forwardTag comes from the
 * launching intent and is refreshed on each new intent.
 */
package com.zalravia.activity.login;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.base.adapter.YQBasePagerAdapter;
import com.zalravia.fragment.YQLoginFragment;
import com.zalravia.fragment.YQRegisterPhoneNumberFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.util.BindServiceHelper;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import com.zalravia.util.NightModeManager;
import app.util.LocalStore;
import app.course.player.permission.PermissionManager;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class YQTourActivity extends BaseActivity implements BindServiceHelper.OnServiceBoundListener, View.OnClickListener {

    public ViewPager tourPager;
    public ImageView tourImage;

    private BindServiceHelper serviceHelper;
    private MagicIndicator indicator;

    private void checkBuildType() {
        // No build-type specific work for this build.
        switch ("release"){
            case "debug":
                break;
        }
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Tab titles are listed as register then login, the same order as the fragments added in
        // initViews, so tab i selects page i; reordering one list without the other would mismatch
        // tabs and pages.
        commonNavigator.setAdapter(new TourNavigatorAdapter(this, new int[]{R.string.register, R.string.login}));
        indicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with pager scrolls and page selections, and it comes
        // after setNavigator so the navigator exists when the link is made.
        ViewPagerHelper.bind(indicator, tourPager);
    }

    private void loadMetaConfig() {
        // The result arrives asynchronously in MetaConfigCallback, which is handed this activity
        // so it can act on the screen when the response returns.
        Injection.provideConfigRepository().metaConfig(new MetaConfigCallback(this));
    }

    /**
     * Builds an int animator from start to end and passes each frame's value to a
     * SlideUpdateListener made with this activity and the target view. It returns unstarted so
     * callers can attach further listeners before start.
     */
    private ValueAnimator createSlideAnimator(final View target, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new SlideUpdateListener(this, target) );
        return animator;
    }

    public void hideTourImage() {
        // Runs from the full 201 dp height down to 0. HideImageListener is attached before start()
        // so it is in place for the end of the run.
        ValueAnimator mAnimator = createSlideAnimator(tourImage, AppStateUtils.getInstance().dp2px(201.0F), 0);
        mAnimator.addListener(new HideImageListener(this));
        mAnimator.start();
    }

    public void showTourImage() {
        // The view is made visible before animating from 0 up to 201 dp, because onClick only
        // reopens the image while its visibility is GONE.
        tourImage.setVisibility(View.VISIBLE);
        createSlideAnimator(tourImage, 0, AppStateUtils.getInstance().dp2px(201.0F)).start();
    }

    public void initViews() {
        // forwardTag is an inherited field; it is null when the launching intent carries no
        // INTENT_FORWARD_TAG extra.
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        tourPager = (ViewPager) findViewById(R.id.tour_pager);
        RelativeLayout tourFather = (RelativeLayout) findViewById(R.id.tour_father);
        tourImage = (ImageView) findViewById(R.id.tour_image);
        indicator = (MagicIndicator) findViewById(R.id.tabs);
        tourFather.setOnClickListener(this);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new YQRegisterPhoneNumberFragment());
        fragments.add(new YQLoginFragment());
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.register));
        titles.add(getString(R.string.login));
        YQBasePagerAdapter pagerAdapter = new YQBasePagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit of 5 is above the two pages, so both fragments stay alive while the user swipes
        // between them.
        tourPager.setOffscreenPageLimit(5);
        tourPager.setAdapter(pagerAdapter);
        initIndicator();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A click that comes too quickly shows a toast and returns before the shared user info is
        // cleared.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        // The shared user info is cleared on every accepted click, before the view id is checked.
        YQUserInfo.getInstance().clear();
        switch (v.getId()) {
            case R.id.tour_father:
                // Only a fully hidden image is reopened; a tap while it is visible does nothing
                // further.
                if (tourImage.getVisibility() == View.GONE) {
                    showTourImage();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    View focus = getCurrentFocus();
                    // getCurrentFocus returns null when no view holds focus, and in that case the
                    // keyboard is left alone.
                    if (focus != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is applied before setContentView, so it runs before any view in the layout is
        // inflated.
        NightModeManager.getInstance().applyNightMode();
        setContentView(R.layout.activity_tour);
        initViews();
        loadMetaConfig();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is being reused here, and getIntent() still returns the first intent, so
        // the tag is read from the new intent directly.
        forwardTag = intent.getStringExtra("INTENT_FORWARD_TAG");
    }

    @Override
    public void onPause() {
        super.onPause();
        // serviceHelper may never have been set, so the null check keeps pause from throwing.
        if (serviceHelper != null) {
            serviceHelper.unbind();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the PermissionManager singleton, which receives only the permissions and
        // grant arrays, not the request code.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkBuildType();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The stored phone number is overwritten with an empty string each time the screen stops.
        LocalStore.getInstance().putString("PHONE_NUMBER","");
    }

    @Override
    public void onServiceBound(IBinder service) {

    }

}
