/*
 * Hosts one of two fragments in a single activity, chosen by the INTENT_FRAGMENT_TARGET extra.
 * Target 1 shows the course list with an offline course side title and a looping Lottie hint, and
 * target 2 shows a voucher list in pick mode. onCreate reads the course ids from the intent first,
 * and these fields later steer the back press: a nonzero common course id sends the user to course
 * details instead of finishing. Tapping the side title stores a preference flag, hides the hint
 * and routes to the video management page. Once that flag is stored, showOfflineCourseAnimation
 * returns early on later launches.
 */
package com.zalravia.activity.course;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.TypedValue;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQBaseActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import app.util.LocalStore;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.fragment.YQMyCourseFragment;
import com.zalravia.voucher.view.YQVoucherFragment;
import com.zalravia.R;

import java.util.ArrayList;

public class YQContainerActivity extends YQBaseActivity implements View.OnClickListener{

    /**
     * 显示离线课入口动画
     */
    LottieAnimationView mOfflineCourseAnimation;

    /**
     * Course that the list fragment is told to target; 0 when the intent has no INTENT_COURSE_ID.
     */
    private int mCourseId;
    /**
     * Read from INTENT_COURSE_COMMON_ID with default 0; a nonzero value makes back press reopen
     * course details instead of finishing.
     */
    private int mCommonCourseId;
    /**
     * Guards the one-time findViewById and image folder setup, so repeated calls reuse the same
     * view.
     */
    private boolean mFirstShow=true;;

    private void showOfflineCourseAnimation(){

        // After the user has tapped the side title this flag is true, and the hint is never shown
        // again.
        if( LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_OFFLINE_COURSE",false)){
            return ;
        }

        // Both compositions are loaded synchronously from assets on the calling thread, and on
        // every call, before the first-show check.
        final LottieComposition enterComposition = LottieComposition.Factory.fromFileSync(this, "course_show.json");
        final LottieComposition loopComposition = LottieComposition.Factory.fromFileSync(this, "offline_course_looper.json");
        if(mFirstShow){
            mOfflineCourseAnimation = (LottieAnimationView) findViewById(R.id.animation_offline_course);
            mOfflineCourseAnimation.setImageAssetsFolder("images/");
            mOfflineCourseAnimation.setComposition(enterComposition);
            mFirstShow = false;
        }
        // The loop composition replaces whatever was set above and loops indefinitely; the
        // listener replays it if an end event arrives while the view is still visible.
        mOfflineCourseAnimation.setComposition(loopComposition);
        mOfflineCourseAnimation.loop(true);
        mOfflineCourseAnimation.addAnimatorListener(new OfflineCourseAnimatorListener(this, loopComposition));
        mOfflineCourseAnimation.playAnimation();
        mOfflineCourseAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏动画
     */
    public void hideAnimation(LottieAnimationView lottieView) {

        // The side title can be tapped when the hint was never set up because the flag was already
        // stored, so a null view is expected here.
        if (lottieView != null) {
            lottieView.clearAnimation();
            lottieView.setVisibility(View.GONE);
        }

    }

    protected void openCourseDetails(){
        Intent intent = new Intent();
        intent.setClass(this, YQCourseDetailsActivity.class);
        // NEW_TASK with CLEAR_TOP brings an existing details activity in the task forward and
        // closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The course id extra is omitted when the common id is 0.
        if (0 !=mCommonCourseId) {
            intent.putExtra("INTENT_COURSE_ID", mCommonCourseId);
        }
        // Flags the launch as coming from a back press and names the course list fragment as the
        // forward tag.
        intent.putExtra("IS_FROM_BACK_PRESS", true);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMyCourseFragment");
        startActivity(intent);
    }


    /**
     *  进入视频管理页
     */
    protected void openPelroVia(){

        // Routes by ARouter path and tags the request with this activity's name as the forward
        // tag.
        ARouter.getInstance().build("/setting/video_management")
                .withString("INTENT_FORWARD_TAG","YQContainerActivity").navigation(this);
    }

    @Override
    public void onBackPressed() {

        // Example: opened with INTENT_COURSE_COMMON_ID 12, back opens course details with course
        // id 12 instead of closing this screen.
        if (mCommonCourseId !=0) {
            openCourseDetails();
            return;
        }

        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both analytics trackers record every click before the id is checked, including clicks
        // later rejected as too fast.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()){
            case R.id.side_text_title:
                // A rapid repeat tap shows a toast and stops before the flag is written or any
                // navigation happens.
                if (FastClickChecker.isFastClick()) {
                    showToast(R.string.fast_text);
                    return;
                }

                // Stored before navigating, so later runs of showOfflineCourseAnimation skip the
                // hint.
                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_OFFLINE_COURSE",true);

                hideAnimation(mOfflineCourseAnimation);
                openPelroVia();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        initToolbar();
        initStatusBar();
        initBackButton();

        // All intent extras are read before the fragment switch, which needs mCourseId for target
        // 1.
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        mCourseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
        mCommonCourseId = getIntent().getIntExtra("INTENT_COURSE_COMMON_ID", 0);

        TypedValue backgroundTypedValue = new TypedValue();
        // Resolves a theme attribute, following references, so the root background matches the
        // active theme; its resource id is then applied.
        getTheme().resolveAttribute(com.hyphenate.helpdesk.R.attr.color_ffffff_10223a,backgroundTypedValue,true);
        setRootBackground(backgroundTypedValue.resourceId);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        YQBaseFragment fragment;
        // Defaults to 1, so an intent without this extra shows the course list.
        switch (getIntent().getIntExtra("INTENT_FRAGMENT_TARGET",1)){

            case 1:
                setTitleResId(R.string.my_course);
                fragment = YQMyCourseFragment.newInstance();
                ((YQMyCourseFragment) fragment).setTargetCourseId(mCourseId);

                // The side title and its click listener are set up only for the course list; the
                // voucher case leaves them untouched.
                setSideTextVisibility(0);
                setSideTitleResId(R.string.offline_course);
                findViewById(R.id.side_text_title).setOnClickListener(this);
                // Runs after the listener is attached; returns early if the hint flag is already
                // stored.
                showOfflineCourseAnimation();
                break;
            case 2:
                setTitleResId(R.string.title_activity_chose_voucher);
                // Raw ArrayList of parcelables from VOUCHER_LIST, handed to the fragment before
                // pick mode is turned on.
                ArrayList vouchers =  getIntent().getParcelableArrayListExtra("VOUCHER_LIST");
                fragment = YQVoucherFragment.newInstance();
                ( (YQVoucherFragment)fragment).setVouchers(vouchers);
                ( (YQVoucherFragment)fragment).setPickMode(true);
                break;
            default:
                // Any other target gets a course list fragment with no title, side title or target
                // course id.
                fragment = new YQMyCourseFragment();
                break;
        }
        // Replaces whatever is in R.id.layout_bg; committed once per onCreate.
        fragmentTransaction.replace(R.id.layout_bg, fragment);
        fragmentTransaction.commit();

        // Clears the pushed notification with this fixed id through JPush.
        JPushInterface.clearNotificationById(this, 30006347);
    }

    // The older base activity's calls, on the members of the live base activity.

    String forwardTag;

    public void initStatusBar() {
        setStatusBarTransparent();
    }

    public void initBackButton() {
        showHomeAsUp();
    }

    /** Background of the whole page (the content root). */
    public void setRootBackground(int resId) {
        // Targets android.R.id.content, so the background sits behind the whole layout set by
        // setContentView.
        findViewById(android.R.id.content).setBackgroundResource(resId);
    }

    /** When the animation ends while the entry is still shown, the loop animation plays again. */
    static class OfflineCourseAnimatorListener extends AnimatorListenerAdapter {
        private final YQContainerActivity activity;
        private final LottieComposition loopComposition;

        OfflineCourseAnimatorListener(YQContainerActivity activity, LottieComposition loopComposition) {
            this.activity = activity;
            this.loopComposition = loopComposition;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Reads the field when the animation ends, so a view made GONE by hideAnimation is
            // left stopped instead of restarted.
            LottieAnimationView view = activity.mOfflineCourseAnimation;
            if (view != null && view.getVisibility() == View.VISIBLE) {
                view.setComposition(loopComposition);
                view.playAnimation();
            }
        }
    }
}
