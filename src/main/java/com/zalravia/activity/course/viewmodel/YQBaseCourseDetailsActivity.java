/*
 * Shows one course's details page and drives its buy, add, protocol, group-buy (collage) and
 * pre-sale reminder flows. onCreate reads the course id from the launch intent and calls
 * loadCourseDetail; each course query the view model delivers reaches CourseQueryObserver, which
 * does one-time setup on the first delivery and then redraws the header, price, collage, reward,
 * target info and bottom bar. Most bottom-bar taps pass through onClick, and many first call
 * checkTargetInfo, which may open the target-info dialog and record the pending action in
 * targetForward so that TargetConfirmListener can resume it. Purchases come back through request
 * 17 in onActivityResult, the free-course callback or the privilege observer, and each of these
 * sets purchased and reloads the course. The static nested classes hold the activity and forward
 * each callback to its fields and methods, while the empty protected hooks are the points where
 * subclasses add contact and order behavior.
 */
package com.zalravia.activity.course.viewmodel;

import com.zalravia.coursedetails.viewmodel.YQBaseCourseDetailsViewModel;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.coursedetails.view.YQCanTryAuditionListActivity;
import com.zalravia.base.YQConfirmActivity;
import com.zalravia.base.YQInterceptActivity;
import com.zalravia.coursedetails.adapter.YQCourseDetailPagerAdapter;
import com.zalravia.base.fragment.YQQqDialog;
import com.zalravia.base.dialog.YQWechatDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.coursedetails.view.YQCourseDetailFragment;
import com.zalravia.coursedetails.view.YQLessonListFragmentKt;
import com.zalravia.coursedetails.view.YQRewardsDialogFragment;
import com.zalravia.coursedetails.dialog.YQTargetInfoDialogFragment;
import com.zalravia.coursedetails.view.YQTeacherInfoFragment;
import com.zalravia.coursedetails.view.YQVoucherDialogFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.logicprocessor.model.voucher.YQVoucherMyModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.base.fragment.YQShareDialog;
import com.zalravia.recieve.YQJPushMessageModel;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.CollageUrls;
import app.course.detail.ScrollTracker;
import app.util.AppStateUtils;
import app.device.RomUtils;
import com.zalravia.util.EventTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.ImageLoader2;
import com.zalravia.util.JPushHelper;
import app.user.UserSession;
import com.zalravia.util.NightModeManager;
import app.util.LocalStore;
import com.zalravia.util.ScreenUtil;
import app.util.ViewStyler;
import app.util.TextSpanUtils;
import app.albedor.ActiveLogHelper;
import app.core2.error.ApiError;
import com.zalravia.logicprocessor.model.YQResponseSuccessModel;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.util.sensors.SensorsTracker;
import com.zalravia.view.YQDetailLayout;
import app.mission.popup.ScrollEdgeHelper;
import app.timer.view.CountTimer;
import app.timer.view.CourseTimerBinder;
import app.timer.view.CollageTimerBinder;
import com.zalravia.base.view.timer_view.YQCollageTimerView;
import com.zalravia.base.view.timer_view.YQCourseTimerView;
import com.zalravia.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONArray;

/**
 * Builds on ShareBaseActivity and calls the helpers it inherits, such as showToast, showLoading
 * and hideLoading, initToolbar, showConfirmDialog, applyDialogWindowSize and createShareDialog.
 * None of these is defined in this class.
 */
public class YQBaseCourseDetailsActivity extends ShareBaseActivity {

    private ImageView titleImage;
    private TextView titleName;
    private TextView titleCourseInfo;
    private RadioGroup classTypeGroup;
    RadioButton normalClassButton;
    RadioButton protocolClassButton;
    private TextView titleLessonCount;
    private TextView peopleView;
    private TextView timeView;
    private TextView priceView;
    private RelativeLayout collageGroupBuyLayout;
    RelativeLayout seeProtocolLayout;
    private LinearLayout layoutCourseType;
    RelativeLayout layoutCourseVoucher;
    LinearLayout voucherChildLayout;
    TextView voucherUseCountView;
    private RelativeLayout layoutReward;
    private TextView commodityView;
    private TextView courseRewardView;
    private TextView voucherRewardView;
    private TextView otherRewardView;
    private TextView rewardCountView;
    private RelativeLayout layoutTargetInfo; //目标信息
    /**
     * Null until CourseQueryObserver receives the first non-null query, and replaced on every
     * reload. Nearly every refresh and click method reads it without a null check, so those
     * methods must only run after the first load.
     */
    protected YQCourseQuery courseQuery;
    private LinearLayout boughtBottomLayout;
    private LinearLayout privilegeFreeLayout;
    private LinearLayout bottomSoonSaleLayout;
    private TextView noVipButton;
    private TextView protocolButton;
    /**
     * Cleared at the start of each refreshBottomLayout and set only for bottom status 3. Together
     * with remindSet, it decides whether the local sale notification is removed at the end of that
     * refresh.
     */
    protected boolean isSoonSale;
    private MagicIndicator tabIndicator;
    YQDetailLayout detailLayout;
    ViewPager detailViewPager;
    YQBaseCourseDetailsViewModel viewModel;
    protected TextView customerServiceView;
    protected TextView customerServicePrivilegeView;
    protected TextView customerServiceSoonSaleView;
    /**
     * Three pages in a fixed order: index 0 is the details page, which acts as the scroll
     * container; index 1 is the lesson list, which setLessonTargetInfo casts; index 2 is the
     * teacher page. The tab titles in initTabs and tabTitles follow the same order.
     */
    List<YQBaseFragment> fragments;
    private boolean fromVideo;
    boolean fromBackPress;
    /**
     * Makes CourseQueryObserver run the title, view-hook and fragment setup only once. Later
     * reloads skip that setup and only refresh the views.
     */
    boolean firstLoad = true;
    protected boolean loadingFlag = false;
    /**
     * Null until the voucher request succeeds, and set back to null when it fails.
     * showNormalCourse and showVoucherDialog both check it for null, so with no voucher data the
     * row keeps its current visibility and a tap does nothing.
     */
    YQVoucherMyModel voucherModel;
    /**
     * Set to true by every purchase path (request 17 OK, free-course success, privilege add,
     * onCourseBuySuccess). No code on this screen clears it.
     */
    boolean purchased;
    /**
     * Whether a pre-sale reminder is on. updateRemindButton sets and clears it,
     * observeRemindCourse sends its current value to the server, and refreshBottomLayout reads it
     * to redraw the remind button and to decide whether to remove the notification.
     */
    boolean remindSet = false;
    /**
     * Set only by CollageCountTimeListener when the group-buy countdown ends. After that,
     * onCollageClick shows a toast and reloads the course instead of opening the collage page.
     */
    boolean activeFinished;
    /**
     * Read from the launch intent and 0 when the extra is absent. It is used to load the course,
     * to build the intercept intent and for some tracking arrays.
     */
    int courseId;
    /** Page tracking of the details screen: the tab clicked and the target the bottom bar leads to. */
    public ScrollTracker bottomBarView;

    /**
     * Fills in the lesson list's target info whenever its tab is selected.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new CoursePageChangeListener(this);

    /**
     * 拼团倒计时回调
     */
    private CountTimer.CountTimeListener collageCountTimeListener = new CollageCountTimeListener(this);

    /**
     * 停售倒计时回调
     */
    private CountTimer.CountTimeListener saleCountTimeListener = new SaleCountTimeListener(this);
    /**
     * The action to resume after the target-info dialog is confirmed with goPay. The click paths
     * set 0 (add or buy), 1 (protocol buy as group buy), 3 (target info only), 4 (VIP-free add)
     * and 5 (protocol without group buy). TargetConfirmListener acts only on 0, 1, 4 and 5, so
     * with 3 or the initial -1 the confirmation just saves the target info.
     */
    int targetForward = -1;
    /**
     * One-shot flags that showTargetInfoDialog copies into the dialog only when isUpGrade is true.
     * Both are cleared right after every dialog is shown, so they never carry over to a later,
     * unrelated opening.
     */
    boolean seeAgreementClicked;
    private boolean protocolBuyClicked;
    /**
     * Switches the header and bottom bar between the normal class and the protocol class when the
     * class-type radio changes.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new ClassTypeCheckedListener(this);

    /**
     * Empty here. It is called when the bottom bar switches to the bought state and also on the
     * protocol upgrade path in showProtocolButton.
     */
    protected void onHideBoughtViews() {
    }

    /**
     * Empty here. It is called only for bottom status 1, before the privilege layout is shown.
     */
    protected void onShowPrivilegeViews() {
    }

    /**
     * Empty here. It is called for bottom statuses 2 and 3, before those layouts are configured.
     */
    protected void onHidePrivilegeViews() {
    }

    /**
     * Empty here. It runs once, on the first course delivery, after initTitle and before
     * initFragments builds the pages.
     */
    protected void onInitViews() {
    }

    /**
     * Empty here. It is called after a target-info confirmation whose shouldRefresh is true, just
     * after the target row is redrawn.
     */
    protected void onTargetInfoChanged(boolean hasLessonList) {
    }

    /**
     * 刷新底部栏前调用
     */
    protected void onRefreshStart() {
    }

    /**
     * Empty here. The open flag is false when the study button is tapped (bought status 6), true
     * after a VIP-free add succeeds, and the negation of restricted when the VIP entry does not
     * need an add first.
     */
    protected void onOrderUpdated(int courseId, boolean open) {
    }

    /** Hooks for the contact buttons, run on every load after the status is known. */
    protected void updateStatusFlags() {
    }

    protected void refreshContactButton() {
    }

    protected void refreshConsultButton() {
    }

    protected void bindContactButtons() {
    }

    protected void refreshContactViews() {
    }

    public void openLessonList(int courseId, boolean lessonListFromVip) {
    }

    /**
     * Empty here. startOnlineService passes its queue string through to it.
     */
    protected void openChat(String target) {
    }

    protected void showContacts(boolean needReload) {
    }

    /** Name and link of the course sent with a customer service chat. */
    protected String courseCodeName;

    /** Online customer service: the chat with the given queue. */
    protected void startOnlineService(Context context, String queue) {
        openChat(queue);
    }

    /**
     * Both getters return the same field, and both return null before the first course arrives.
     */
    public YQCourseQuery getCourseQuery() {
        return courseQuery;
    }

    public YQCourseQuery getmCourseQuery() {
        return courseQuery;
    }

    /**
     * 目标信息确认回调
     */
    YQTargetInfoDialogFragment.TargetInfoListener targetConfirmListener = new TargetConfirmListener(this);

    private void addFreeCourse() {
        // Adds the course without payment. The course's target info is sent only when the course
        // data's target-info list is non-empty, otherwise null; the two zeros and the trailing
        // null are passed as they are. The result arrives in FreeCourseCallback.
        Injection.provideBuyGoodsRespoitory().getUserAddCourseByFree(this.courseQuery.getCourseId(), 0, 0, this.courseQuery.getCourseData().getTargetInfo().getSize() > 0 ? this.courseQuery.getTargetInfo() : null, null, new FreeCourseCallback(this));
    }

    //判断目标信息是否全了
    final boolean checkTargetInfo(boolean showDialog, boolean showLessonList, boolean clickVipEntry, boolean clickHasVipTarget) {
        // Returns whether the query's target info is complete. When it is not complete and
        // showDialog is true, one dialog variant is chosen: the VIP entry gets the options dialog
        // marked as a VIP-entry click, a user who has a VIP target gets the options dialog marked
        // that way, and every other case gets the plain dialog. For example, vip_free_entry calls
        // (true, false, true, false); the check fails, showTargetInfoWithOptions(true, false)
        // runs, and the false result stops the caller until the dialog resumes through
        // targetForward 4.
        boolean hasTargetInfo = this.courseQuery.checkTargetInfo();
        if (!hasTargetInfo && showDialog) {
            if (clickVipEntry) {
                showTargetInfoWithOptions(true, false);
            } else if (clickHasVipTarget) {
                showTargetInfoWithOptions(false, true);
            } else {
                this.openTargetInfo(showLessonList);
            }
        }
        return hasTargetInfo;
    }

    /**
     * 目标信息选项 和 目标信息
     *
     * @param clickVipEntry
     * @param clickHasVipTarget
     */
    private void showTargetInfoWithOptions(boolean clickVipEntry, boolean clickHasVipTarget) {
        // The options variant always turns off the initial lesson-list view and marks which of the
        // two VIP clicks opened it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("TARGET_SHOW_LESSON_LIST", false);
        bundle.putBoolean("ARG_CLICK_VIP_ENTRY", clickVipEntry);
        bundle.putBoolean("ARG_CLICK_HAS_VIP_TARGET_INFO", clickHasVipTarget);
        showTargetInfoDialog(bundle);
    }

    /**
     * 点击目标信息 直接打开 目标信息界面
     *
     * @param showLessonList
     */
    private void openTargetInfo(boolean showLessonList) {
        // The plain variant passes only the lesson-list flag. It is used by the target row and by
        // checkTargetInfo's default branch.
        Bundle bundle = new Bundle();
        bundle.putBoolean("TARGET_SHOW_LESSON_LIST", showLessonList);
        showTargetInfoDialog(bundle);
    }

    /**
     * 目标信息对话框
     *
     * @param shareData
     */
    private void showTargetInfoDialog(Bundle shareData) {
        // Every variant ends here. The dialog gets the query's current target info, the course
        // status used for its buy-button text, the resume code and, for the protocol class, the
        // two click flags. Its confirmation comes back to targetConfirmListener.
        YQTargetInfoDialogFragment dialogFragment = new YQTargetInfoDialogFragment();
        shareData.putParcelable("TARGET_INFO", this.courseQuery.getTargetInfo());
        // A user who has the privilege but has not bought the course sees the VIP free-entrance
        // status. Everyone else sees the plain course status.
        if (this.courseQuery.isUserHasPrivilageNoBought()) {
            shareData.putSerializable("TARGET_SET_LESSON_BUY_TEXT", this.courseQuery.getVipFreeEntranceStatus());
        } else {
            shareData.putSerializable("TARGET_SET_LESSON_BUY_TEXT", this.courseQuery.getStatus());
        }

        if (this.isUpGrade) {
            shareData.putBoolean("ARG_CLICK_SEE_AGREEMENT", this.seeAgreementClicked);
            shareData.putBoolean("ARG_CLICK_PROTOCOL_BUY", this.protocolBuyClicked);
        }

        shareData.putInt("TARGET_FORWARD_INT", this.targetForward);
        dialogFragment.setArguments(shareData);
        dialogFragment.setTargetInfoListener(this.targetConfirmListener);
        dialogFragment.show(this.getSupportFragmentManager(), "target");
        // Cleared only after the arguments are built, so this opening carries the flags and the
        // next opening starts with false.
        this.seeAgreementClicked = false;
        this.protocolBuyClicked = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 61: {
                this.loadCourseDetail();
                break;
            }
            case 17:
                if (resultCode == RESULT_OK) {
                    this.reportCourseEvent(35);
                    this.showSuccessTip(this, R.string.course_buy_success);
                    this.purchased = true;
                    this.loadCourseDetail();
                    // Result code 1 is set for whatever started this page, in the same way as
                    // onCourseBuySuccess.
                    setResult(1);
                    // Only a course whose price status is 0, the same status refreshPrice draws as
                    // free, is reported as bought through EventTracker here.
                    if (courseQuery.getCoursePriceStatus() == 0) {
                        EventTracker.getInstance().trackCourseBought(this.courseQuery);
                    }
                } else {
                    this.setBuyingState(false);
                    this.reportCourseEvent(1005);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新目标信息
     *
     * @param hasLessonList 为true时显示初始目标信息
     */
    private void updateTargetInfo(boolean hasLessonList) {
        // Does nothing when the query says the target row is not visible, and it never hides the
        // row. The arrow and the row's enabled state both follow isLayoutTargetInfoEnable. A true
        // hasLessonList shows text rebuilt by initialTargetText, which also calls initTargetInfo
        // on the query.
        if (this.courseQuery.isLayoutTargetInfoVisibility()) {
            boolean clickable = this.courseQuery.isLayoutTargetInfoEnable();
            this.findViewById(R.id.arrow).setVisibility(clickable ? View.VISIBLE : View.GONE);
            this.layoutTargetInfo.setVisibility(View.VISIBLE);
            this.layoutTargetInfo.setEnabled(clickable);
            TextView targetFirst = this.findViewById(R.id.target_first);
            targetFirst.setText(hasLessonList ? this.initialTargetText() : this.courseQuery.getTargetText());
        }
    }

    /**
     * 拼团点击
     */
    public void onCollageClick() {
        // A guest is sent to the intercept page through goLogin and nothing else happens.
        if (!UserSession.getInstance().isLoggedIn()) {
            goLogin();
            return;
        }
        reportGroupCourse();

        // After the group-buy countdown has ended, a tap shows the finished toast and reloads the
        // course so the bottom bar reflects the new state.
        if (activeFinished) {
            showToast(R.string.active_finish);
            loadCourseDetail();
        } else {
            // A user who has already joined a group gets the progress tag and the after-joining
            // URL form. Everyone else gets the group-buy tag.
            openCollagePage(this.courseQuery.isUserCollageGroupBuy() ? "课程详情页拼团进度" : "课程详情页团购", this.courseQuery.isUserCollageGroupBuy());
        }
    }

    private void openCollagePage(String collageText, boolean isCollageAfter) {
        Intent intent = new Intent(this, YQWebViewActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", collageText);
        // The page address depends on the tag and on night mode, through getCollageUrl.
        String url = getCollageUrl(collageText, NightModeManager.getInstance().isNightMode());
        int collageId = this.courseQuery.getCourseGroupId();
        int activeId = this.courseQuery.getGroupActivityId();
        // The two forms join the parameters differently. After joining, the token starts the query
        // with "?", then collageId carries the group activity id and courseActivityId carries the
        // course group id. Before joining, the parameters are appended with "&" because that
        // page's day-mode address already has a query string.
        if (isCollageAfter) {
            intent.putExtra("URL", url + "?token=" + YQUserInfo.getInstance().getToken() + "&isInApp=1&collageId=" + activeId + "&courseActivityId=" + collageId);
        } else {
            intent.putExtra("URL", url + "&token=" + YQUserInfo.getInstance().getToken() + "&courseActivityId=" + collageId);
        }
        intent.putExtra("INTENT_IS_COLLAGE_AFTER", isCollageAfter);
        intent.putExtra("INTENT_COURSE_ID", this.courseQuery.getCourseId());
        intent.putExtra("INTENT_COLLAGE_ACTIVE_ID", activeId);
        // Request 61 makes onActivityResult reload the course on return, so a join made on the web
        // page shows up here.
        startActivityForResult(intent, 61);
    }

    private String getCollageUrl(String url, boolean isNightModeEnable) {
        // Maps the two collage tags to their page addresses. Night mode takes the address from
        // CollageUrls, and any other tag yields an empty string.
        switch (url) {
            case "课程详情页团购":
                return isNightModeEnable ? CollageUrls.getExplainUrl() : "https://www.edu-platform.example/OnlineClassroom/home/Collage/explain?version=1";
            case "课程详情页拼团进度":
                return isNightModeEnable ? CollageUrls.getProfileUrl() : "https://www.edu-platform.example/OnlineClassroom/home/Collage/profile";
            default:
                return "";
        }
    }

    /**
     * Picks one of four bottom bars from the query's bottom status. Status 0 is the bought bar, 1
     * the privilege bar with the VIP-free entry, 2 the plain buy bar without VIP, and 3 the
     * pre-sale bar with the remind button. onRefreshStart runs first, and any other status leaves
     * every layout as it was.
     */
    final void refreshBottomLayout() {
        this.onRefreshStart();
        isSoonSale = false;
        int bottomShowStatus = this.courseQuery.getBottomLayoutShowStatus();
        switch (bottomShowStatus) {
            case 0:
                onHideBoughtViews();
                this.boughtBottomLayout.setVisibility(View.VISIBLE);
                this.privilegeFreeLayout.setVisibility(View.GONE);
                this.bottomSoonSaleLayout.setVisibility(View.GONE);
                this.noVipButton.setVisibility(View.GONE);
                this.protocolButton.setVisibility(View.GONE);
                TextView expiration = this.findViewById(R.id.expiration);
                // The expiration line is visible only when the expiration time is positive, but
                // its text is set either way.
                expiration.setVisibility(this.courseQuery.getExpirationTime() > 0 ? View.VISIBLE : View.GONE);
                expiration.setText(this.getString(R.string.expiration_rest_spilt, this.courseQuery.getExpirationStr()));
                this.refreshAfterBoughtButton();
                break;
            case 1:
                this.onShowPrivilegeViews();
                this.privilegeFreeLayout.setVisibility(View.VISIBLE);
                this.boughtBottomLayout.setVisibility(View.GONE);
                this.bottomSoonSaleLayout.setVisibility(View.GONE);
                this.noVipButton.setVisibility(View.GONE);
                this.protocolButton.setVisibility(View.GONE);
                this.findViewById(R.id.listen_test).setVisibility(this.courseQuery.isTestListenShow() ? View.VISIBLE : View.GONE);
                // When the VIP free entrance is enabled, both lines of the entry use the light
                // theme color and show the free time. Otherwise the entry is disabled and greyed,
                // and the text says it opens after the sale. The enabled branch does not call
                // setEnabled, so the entry keeps whatever enabled state it already had.
                boolean vipFreeEnable = this.courseQuery.isVipFreeEntranceEnable();
                TextView rightBottom = this.findViewById(R.id.vip_free_time);
                TypedValue value = new TypedValue();
                if (vipFreeEnable) {
                    // resolveAttribute fills value.resourceId with the color resource for the
                    // current theme, which lets day and night themes supply different colors.
                    this.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, value, true);
                    rightBottom.setText(getString(R.string.vip_free_time, this.courseQuery.getVipFreeTime()));
                    rightBottom.setTextColor(ContextCompat.getColor(this, value.resourceId));
                    ((TextView) findViewById(R.id.vip_free_top)).setTextColor(ContextCompat.getColor(this, value.resourceId));
                } else {
                    this.findViewById(R.id.vip_free_entry).setEnabled(false);
                    this.getTheme().resolveAttribute(R.attr.color_9b9b9b_384865, value, true);
                    rightBottom.setText(R.string.open_after_sale);
                    rightBottom.setTextColor(ContextCompat.getColor(this, value.resourceId));
                    ((TextView) findViewById(R.id.vip_free_top)).setTextColor(ContextCompat.getColor(this, value.resourceId));
                }

                this.refreshPrivilegeButton();
                // Collapses the listen-and-service area when both of its buttons are gone.
                this.hidePreSaleLayout();
                break;
            case 2:
                this.onHidePrivilegeViews();
                this.boughtBottomLayout.setVisibility(View.GONE);
                this.bottomSoonSaleLayout.setVisibility(View.GONE);
                this.privilegeFreeLayout.setVisibility(View.VISIBLE);
                // The VIP entry and the privilege button are hidden so that only the plain buy
                // button shows.
                this.findViewById(R.id.vip_free_entry).setVisibility(View.GONE);
                this.findViewById(R.id.button_add_privilege).setVisibility(View.GONE);
                this.noVipButton.setVisibility(View.VISIBLE);
                this.protocolButton.setVisibility(View.GONE);
                this.findViewById(R.id.listen_test).setVisibility(this.courseQuery.isTestListenShow() ? View.VISIBLE : View.GONE);
                this.findViewById(R.id.vip_free_entry).setVisibility(View.GONE);
                this.findViewById(R.id.button_add_privilege).setVisibility(View.GONE);
                this.refreshBeforeBoughtButton();
                this.hidePreSaleLayout();
                break;
            case 3:
                this.isSoonSale = true;
                this.boughtBottomLayout.setVisibility(View.GONE);
                this.privilegeFreeLayout.setVisibility(View.GONE);
                this.bottomSoonSaleLayout.setVisibility(View.VISIBLE);
                this.findViewById(R.id.listen_test_soon_sale).setVisibility(this.courseQuery.isTestListenShow() ? View.VISIBLE : View.GONE);
                this.onHidePrivilegeViews();
                // Passes the negation of remindSet with isClick true, which only redraws the
                // current state. If remindSet is true, updateRemindButton takes its set branch,
                // keeps the flag, shows the set style and sends the reminder to the server again.
                // If remindSet is false, it takes the cancel branch without a toast. Both branches
                // post their tracking event on every refresh.
                this.updateRemindButton(!this.remindSet, true);
                break;
            default:
                break;
        }

        // Once the course is no longer in pre-sale, a reminder that was set has its local
        // notification removed. remindSet itself is not changed here.
        if (!this.isSoonSale && this.remindSet) {
            JPushHelper.removeLocalNotification(this.buildPushMessage());
        }
    }

    /**
     * 刷新已购按钮
     */
    private void refreshAfterBoughtButton() {
        TextView bottom = this.findViewById(R.id.button_add);
        // Status 6 shows the study text and status 7 the add text. onClick treats 6 as "open the
        // order" and any other status as an add. Any other status leaves the current text.
        int buttonStatus = this.courseQuery.getAfterBoughtCourseStatus();
        switch (buttonStatus) {
            case 6:
                bottom.setText(R.string.immediately_study);
                break;
            case 7:
                bottom.setText(R.string.add_course);
                break;
            default:
                break;
        }
    }

    /**
     * 购买前按钮刷新
     */
    private void refreshBeforeBoughtButton() {
        TypedValue color = new TypedValue();
        TypedValue background = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.com_bg_course_details_bottom_red_selector, background, true);
        this.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, color, true);
        int text;
        // Statuses 1 and 2 grey out and disable the button. Statuses 0, 4 and 5 enable it with the
        // light color. Every status resolves the same red background.
        switch (this.courseQuery.getBeforeBoughtCourseStatus()) {
            case 0:
                this.noVipButton.setEnabled(true);
                text = R.string.to_buy;
                break;
            case 1:
                this.getTheme().resolveAttribute(R.attr.color_9b9b9b_384865, color, true);
                this.noVipButton.setEnabled(false);
                text = R.string.sale_end;
                break;
            case 2:
                this.getTheme().resolveAttribute(R.attr.color_9b9b9b_384865, color, true);
                this.noVipButton.setEnabled(false);
                text = R.string.sale_out;
                break;
            default:
                // An unlisted status leaves the button's enabled state unchanged and passes 0 as
                // the text id.
                text = 0;
                break;
            case 4:
                this.noVipButton.setEnabled(true);
                text = R.string.free;
                break;
            case 5:
                this.noVipButton.setEnabled(true);
                text = R.string.see_group_progress;
                break;
        }

        this.noVipButton.setText(text);
        this.noVipButton.setBackgroundResource(background.resourceId);
        this.noVipButton.setTextColor(ContextCompat.getColor(this, color.resourceId));
    }

    /**
     * 刷新特权按钮
     */
    private void refreshPrivilegeButton() {
        // Shows both the VIP entry and the two-line privilege button, then fills the lines from
        // the before-bought status. Statuses 0 and 4 show the current price under buy or free, 1
        // and 2 disable the button and show the end reason, and 5 hides the lower line and shows
        // group progress.
        TextView top = this.findViewById(R.id.button_add_privilege_top);
        TextView bottom = this.findViewById(R.id.button_add_privilege_time);
        LinearLayout linearLayout = this.findViewById(R.id.button_add_privilege);
        View layoutVip = this.findViewById(R.id.vip_free_entry);
        layoutVip.setVisibility(View.VISIBLE);
        this.findViewById(R.id.button_add_privilege).setVisibility(View.VISIBLE);
        TypedValue background = new TypedValue();
        TypedValue color = new TypedValue();
        String bottomText = "";
        int topText;
        switch (this.courseQuery.getBeforeBoughtCourseStatus()) {
            default:
                topText = 0;
                break;
            case 0:
                this.getTheme().resolveAttribute(R.attr.com_bg_course_details_bottom_right_red_selector, background, true);
                this.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, color, true);
                linearLayout.setEnabled(true);
                bottomText = this.getString(R.string.rmb_price, this.courseQuery.getCourseCurrentPrice());
                topText = R.string.to_buy;
                break;
            case 1:
                this.getTheme().resolveAttribute(R.attr.com_bg_course_details_bottom_right_red_selector, background, true);
                this.getTheme().resolveAttribute(R.attr.color_9b9b9b_384865, color, true);
                linearLayout.setEnabled(false);
                // For a course that has ended or sold out, the top line still says free when the
                // price status is 0, and buy otherwise.
                topText = this.courseQuery.getCoursePriceStatus() == 0 ? R.string.free : R.string.to_buy;
                bottomText = this.getString(R.string.sale_end);
                break;
            case 2:
                this.getTheme().resolveAttribute(R.attr.com_bg_course_details_bottom_right_red_selector, background, true);
                this.getTheme().resolveAttribute(R.attr.color_9b9b9b_384865, color, true);
                linearLayout.setEnabled(false);
                topText = this.courseQuery.getCoursePriceStatus() == 0 ? R.string.free : R.string.to_buy;
                bottomText = this.getString(R.string.sale_out);
                break;
            case 4:
                this.getTheme().resolveAttribute(R.attr.com_bg_course_details_bottom_right_red_selector, background, true);
                this.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, color, true);
                linearLayout.setEnabled(true);
                bottomText = this.getString(R.string.rmb_price, this.courseQuery.getCourseCurrentPrice());
                topText = R.string.free;
                break;
            case 5:
                this.getTheme().resolveAttribute(R.attr.com_bg_course_details_bottom_right_red_selector, background, true);
                this.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, color, true);
                linearLayout.setEnabled(true);
                bottom.setVisibility(View.GONE);
                topText = R.string.see_group_progress;
                break;
        }

        top.setText(topText);
        bottom.setText(bottomText);
        top.setTextColor(ContextCompat.getColor(this, color.resourceId));
        bottom.setTextColor(ContextCompat.getColor(this, color.resourceId));
        linearLayout.setBackgroundResource(background.resourceId);
    }

    /**
     * 客服按钮和试听按钮都隐藏时，隐藏预售试听及客服区域
     */
    protected void hidePreSaleLayout() {
        // The pre-sale area is hidden only when both its service button and its listen-test button
        // are gone. This method never makes it visible again.
        if (customerServicePrivilegeView.getVisibility() == View.GONE) {
            if (findViewById(R.id.listen_test).getVisibility() == View.GONE) {
                findViewById(R.id.pre_sale_listen_and_customer).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新拼团信息
     */
    final void refreshCollage() {
        // Returns without touching the layouts when there is no collage, so they keep their
        // previous visibility. When there is one, the two visibility checks below are always true.
        if (!this.courseQuery.isShowCollage()) {
            return;
        }

        this.collageGroupBuyLayout.setVisibility(this.courseQuery.isShowCollage() ? View.VISIBLE : View.GONE);
        this.layoutCourseType.setVisibility(this.courseQuery.isShowCollage() ? View.VISIBLE : View.GONE);
        TextView price = this.findViewById(R.id.collage_price);
        String priceText = this.getString(R.string.collage_price_show, this.courseQuery.getCollagePrice());
        TypedValue color = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.color_fd6060_cc7250, color, true);
        // Colors the formatted collage price from index 5 to the end, leaving the first five
        // characters in the default color.
        price.setText(TextSpanUtils.getInstance().applyColorRange(this, priceText, color.resourceId, 5, priceText.length()));
        YQCollageTimerView collageTimerView = this.findViewById(R.id.collage_time);
        collageTimerView.setSubTimeLayout(R.layout.item_course_clock, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppStateUtils.getInstance().dpToPx(16f)))
                .setSuffixLayout(R.layout.item_course_suffix_colon, null)
                .setViewUpdater(new CollageTimerBinder(R.id.tv_time, R.id.tv_suffix));
        // The query's countdown is in seconds and the timer expects milliseconds, so 90 becomes
        // 90000. When the timer finishes, collageCountTimeListener sets activeFinished.
        collageTimerView.start(this.courseQuery.getCollageCountDownTime() * 1000L);
        collageTimerView.setOnCountTimeListener(this.collageCountTimeListener);
        TextView go = this.findViewById(R.id.go_collage);
        // A user who has already joined the group gets the outlined red "collage" button, which
        // opens their progress. Everyone else gets the filled "go collage" button.
        if (this.courseQuery.isUserCollageGroupBuy()) {
            go.setText(R.string.collage);
            this.getTheme().resolveAttribute(R.attr.color_fd6060_cc7250, color, true);
            go.setTextColor(ContextCompat.getColor(this, color.resourceId));
            this.getTheme().resolveAttribute(R.attr.com_icon_next_default_red, color, true);
            go.setCompoundDrawablesWithIntrinsicBounds(0, 0, color.resourceId, 0);
            this.getTheme().resolveAttribute(R.attr.com_bg_round_stroke_21dp_fd6060_cc7250, color, true);
            go.setBackgroundResource(color.resourceId);
        } else {
            go.setText(R.string.go_collage);
            this.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, color, true);
            go.setTextColor(ContextCompat.getColor(this, color.resourceId));
            this.getTheme().resolveAttribute(R.attr.com_icon_next_default_white, color, true);
            go.setCompoundDrawablesWithIntrinsicBounds(0, 0, color.resourceId, 0);
            this.getTheme().resolveAttribute(R.attr.com_bg_course_details_bottom_red_selector, color, true);
            go.setBackgroundResource(color.resourceId);
        }
    }

    /**
     * 普通班
     */
    final void showNormalCourse() {
        TypedValue color = new TypedValue();
        this.isUpGrade = false;
        if (this.voucherModel != null) {
            // The voucher row is shown only when vouchers have loaded, at least one exists and the
            // course is not bought. When vouchers have not loaded yet, the row keeps its current
            // state until VoucherObserver sets it.
            this.layoutCourseVoucher.setVisibility(this.voucherModel.getSortVouchers().size() == 0 || this.courseQuery.isUserBoughtCourse() ? View.GONE : View.VISIBLE);
        }
        this.seeProtocolLayout.setVisibility(View.GONE);
        this.collageGroupBuyLayout.setVisibility(this.courseQuery.isShowCollage() ? View.VISIBLE : View.GONE);
        this.layoutCourseType.setVisibility(this.courseQuery.isShowCollage() ? View.VISIBLE : View.GONE);
        this.getTheme().resolveAttribute(R.attr.color_ffffff_10223a, color, true);
        this.updateCourseHeader(false);
        // The normal class redraws the header and the whole bottom bar, while showProtocolCourse
        // replaces the bottom bar with the protocol button.
        this.refreshBottomLayout();
    }

    /**
     * 协议班
     */
    final void showProtocolCourse() {
        TypedValue color = new TypedValue();
        // isUpGrade set to true makes showTargetInfoDialog pass the agreement and protocol-buy
        // click flags.
        this.isUpGrade = true;
        this.seeProtocolLayout.setVisibility(View.VISIBLE);
        this.layoutCourseType.setVisibility(View.VISIBLE);
        this.collageGroupBuyLayout.setVisibility(View.GONE);
        this.layoutCourseVoucher.setVisibility(View.GONE);
        this.getTheme().resolveAttribute(R.attr.color_27c2b2_219686_38b0fb_6e7e95, color, true);
        this.showProtocolButton();
        this.updateCourseHeader(true);
    }

    /**
     * 更新课程信息
     */
    private void updateCourseHeader(boolean showProtocolCourse) {
        // The protocol header shows the protocol name and protocol price, colored from index 1 to
        // the end. In the upgrade status it also hides the reward and target rows. The normal
        // header shows the course name and price and redraws the target and reward rows.
        String price;
        if (showProtocolCourse) {
            TypedValue color = new TypedValue();
            this.getTheme().resolveAttribute(R.attr.color_fd6060_cc7250, color, true);
            price = this.getString(R.string.rmb_price, this.courseQuery.getProtocolPrice());
            Spanned priceSpan = TextSpanUtils.getInstance().applyColorRange(this, price, color.resourceId, 1, price.length());
            this.priceView.setText(priceSpan);
            this.titleName.setText(this.courseQuery.getCourseProtocolName());
            if (this.courseQuery.getProtocolStatus() == YQCourse.ProtocolStatus.PROTOCOL_UPGRADE) {
                this.layoutReward.setVisibility(View.GONE);
                this.layoutTargetInfo.setVisibility(View.GONE);
            }
        } else {
            this.titleName.setText(this.courseQuery.getCourseName());
            this.refreshPrice();
            this.updateTargetInfo(false);
            this.refreshReward();
        }
    }

    /**
     * 展示协议按钮
     */
    private void showProtocolButton() {
        // Reuses the privilege layout but hides its VIP entry, privilege button and plain buy
        // button, so that only the protocol button remains.
        this.boughtBottomLayout.setVisibility(View.GONE);
        this.privilegeFreeLayout.setVisibility(View.VISIBLE);
        this.findViewById(R.id.vip_free_entry).setVisibility(View.GONE);
        this.findViewById(R.id.button_add_privilege).setVisibility(View.GONE);
        this.noVipButton.setVisibility(View.GONE);
        this.protocolButton.setVisibility(View.VISIBLE);
        TypedValue drawable = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.com_bg_course_details_bottom_red_selector, drawable, true);
        this.protocolButton.setBackgroundResource(drawable.resourceId);
        this.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, drawable, true);
        this.protocolButton.setTextColor(ContextCompat.getColor(this, drawable.resourceId));
        int text = 0;
        switch (this.courseQuery.getProtocolStatus()) {
            case PROTOCOL_GROUP_BUYING:
                text = R.string.see_group_progress;
                break;
            case PROTOCOL_BUY:
                text = R.string.protocol_buy;
                break;
            // The upgrade status hides the listen test, runs the bought-views hook, gives the
            // pre-sale area the same visibility as customerServiceView, and changes the service
            // button's text.
            case PROTOCOL_UPGRADE:
                text = R.string.protocol_upgrade;
                this.findViewById(R.id.listen_test).setVisibility(View.GONE);
                this.onHideBoughtViews();
                this.findViewById(R.id.pre_sale_listen_and_customer).setVisibility(this.customerServiceView.getVisibility());
                TextView customerServiceWhenNonPrivilege = this.findViewById(R.id.customer_service_privilege);
                customerServiceWhenNonPrivilege.setText(R.string.customer_service_new);
                break;
            default:
                break;
        }

        // A status not listed in the switch passes 0 as the text id.
        this.protocolButton.setText(text);

    }

    /**
     * Starts from the launch intent's up-grade extra, and is then set by showNormalCourse (false)
     * and showProtocolCourse (true). It decides whether the see-protocol tap sets the resume code
     * and agreement flag.
     */
    boolean isUpGrade;

    /**
     * Draws the course header: name, cover image, validity dates, lesson hours, the bought or seat
     * count, the price and a sale-time line chosen by the sale status. The class-type radio group
     * appears only when the query offers a protocol class, and its listener is attached again on
     * every refresh.
     */
    final void refreshCourseInfo() {
        this.titleName.setText(this.courseQuery.getCourseName());
        ImageLoader2.getInstance().loadImage(this, this.courseQuery.getCourseData().getBgUrl(), this.titleImage);
        String titleCourseStr = this.getString(R.string.course_expiration_time, this.courseQuery.getCourseSatrtTime(), this.courseQuery.getCourseEndTime());
        this.titleCourseInfo.setText(titleCourseStr);
        this.classTypeGroup.setVisibility(this.courseQuery.isShowProtocolClass() ? View.VISIBLE : View.GONE);
        this.classTypeGroup.setOnCheckedChangeListener(this.checkedChangeListener);
        this.titleLessonCount.setText(this.getString(R.string.title_course_details_hours, Long.valueOf(this.courseQuery.getCourseHours())));
        if (this.courseQuery.isSeatLimited()) {
            // With limited seats, the number shown is capped at the seat count. For example, 120
            // bought with 100 seats shows 100, and the color span runs from index 2 over the
            // number's digits, here 2 to 5.
            int showPeopleNumber = this.courseQuery.getPeopleNumber() > this.courseQuery.getSeatNumber() ? this.courseQuery.getSeatNumber() : this.courseQuery.getPeopleNumber();
            String text = this.getString(R.string.course_bought_limit, showPeopleNumber, this.courseQuery.getSeatNumber());
            TypedValue color = new TypedValue();
            this.getTheme().resolveAttribute(R.attr.color_fd6060_cc7250, color, true);
            SpannableString peopleSpan = TextSpanUtils.getInstance().applyColorRange(this, text, color.resourceId, 2, String.valueOf(showPeopleNumber).length() + 2);
            this.peopleView.setText(peopleSpan);
        } else {
            this.peopleView.setText(this.getString(R.string.bought_people_count, this.courseQuery.getPeopleNumber()));
        }

        this.refreshPrice();
        int time = 0;
        SpannableString timeSpan = null;
        switch (this.courseQuery.getCourseDetailSaleStatus()) {
            case BEFORE_SALE_TIME:
                TypedValue color;
                time = R.string.how_far_sale_time;
                color = ViewStyler.getInstance().resolveAttribute(this, R.attr.color_fd6060_cc7250);
                String timeText = this.getString(time, this.courseQuery.getCourseSaleStatusDislplayTime());
                // Before the sale opens, the time text is colored from index 5 to its end.
                timeSpan = TextSpanUtils.getInstance().applyColorRange(this, timeText, color.resourceId, 5, timeText.length());
                this.timeView.setText(timeSpan);
                break;
            case BEFORE_START_TIME:
                time = R.string.lesson_begin_start_time;
                String startTime = this.getString(time, this.courseQuery.getCourseSaleStatusDislplayTime());
                this.timeView.setText(startTime);
                break;
            case ON_SELLING:
                // Only while the course is on sale does the stop-sale timer appear. Its listener
                // is set before it starts, and the countdown seconds are multiplied by 1000 for
                // milliseconds. When it ends, saleCountTimeListener reloads the course.
                YQCourseTimerView expirationLayout = this.findViewById(R.id.top_sale_timer);
                expirationLayout.setVisibility(View.VISIBLE);
                expirationLayout.setSubTimeLayout(R.layout.item_course_clock, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppStateUtils.getInstance().dpToPx(16f)))
                        .setSuffixLayout(R.layout.item_course_suffix_colon, null)
                        .setViewUpdater(new CourseTimerBinder(R.id.tv_time, R.id.tv_suffix));
                expirationLayout.setOnCountTimeListener(this.saleCountTimeListener);
                expirationLayout.start(this.courseQuery.getStopSaleCountDownTime() * 1000L);
                time = R.string.how_far_stop_time;
                this.timeView.setText(time);
                break;
            case ON_STARTING:
                time = R.string.already_start_lesson;
                this.timeView.setText(time);
                break;
            case BEYOND_SALE_TIME:
                time = R.string.sale_end;
                this.timeView.setText(time);
                break;
            case BEYOND_SALE_SEAT:
                time = R.string.sale_end;
                this.timeView.setText(time);
                break;
            default:
                break;
        }
    }

    private void observeError() {
        // Registered once from onCreate for the activity's lifetime. Every error hides the loading
        // state and, when not null, shows its message.
        this.viewModel.getErrorLiveData().observe(this, new ErrorObserver(this));
    }

    /**
     * 初始化标签栏
     */
    private void initTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The three title ids match the pager pages in the order initFragments adds them.
        // ViewPagerHelper then moves the indicator with the pager's scrolling.
        int[] titles = new int[]{R.string.course_detail, R.string.lessons_table, R.string.course_teacher};
        commonNavigator.setAdapter(new TabTitleAdapter(this, titles));
        tabIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabIndicator, detailViewPager);
    }

    private void refreshPrice() {
        // Price status 0 shows the free text fully colored, status 1 the current price colored
        // from index 1, and status 2 the current and original prices together. Any other status
        // leaves the price view unchanged.
        int priceStatus = this.courseQuery.getCoursePriceStatus();
        switch (priceStatus) {
            case 0: {
                TypedValue color = new TypedValue();
                this.getTheme().resolveAttribute(R.attr.color_fd6060_cc7250, color, true);
                String freeText = this.getString(R.string.free_free);
                Spanned freeSpan = TextSpanUtils.getInstance().applyColorRange(this, freeText, color.resourceId, 0, freeText.length());
                this.priceView.setText(freeSpan);
                break;
            }
            case 1: {
                TypedValue color = new TypedValue();
                this.getTheme().resolveAttribute(R.attr.color_fd6060_cc7250, color, true);
                String price = this.getString(R.string.rmb_price, this.courseQuery.getCourseCurrentPrice());
                Spanned priceSpan = TextSpanUtils.getInstance().applyColorRange(this, price, color.resourceId, 1, price.length());
                this.priceView.setText(priceSpan);
                break;
            }
            case 2: {
                TypedValue discountColor = ViewStyler.getInstance().resolveAttribute(this, R.attr.color_ff8f64_cc7250_ff7f79_e56c66);
                TypedValue originalPriceColor = ViewStyler.getInstance().resolveAttribute(this, R.attr.color_666666_425371);
                String currentPrice = this.getString(R.string.rmb_price, this.courseQuery.getCourseCurrentPrice());
                String originalPrice = this.getString(R.string.rmb_price, this.courseQuery.getCourseOriginalPrice());
                this.priceView.setText(TextSpanUtils.getInstance().formatPriceSmall(this, originalPriceColor, currentPrice, originalPrice, discountColor));
                break;
            }
            default:
                break;
        }
    }

    private void reportGroupCourse() {
        JSONArray jsonArray = new JSONArray();
        // The course id and the group id are sent as strings.
        jsonArray.put(String.valueOf(this.courseQuery.getCourseId()));
        jsonArray.put(String.valueOf(this.courseQuery.getCourseGroupId()));
        trackEvent(114, jsonArray);
    }

    /**
     * 观测提醒我结果
     */
    private void observeRemindCourse() {
        // Sends the course id together with remindSet's value at the moment of the call, so
        // callers must update remindSet first. The trailing 1 is passed as it is, and each call
        // adds another RemindObserver.
        this.viewModel.setCourseRemind(this.courseQuery.getCourseData().getId(), this.remindSet, 1).observe(this, new RemindObserver(YQBaseCourseDetailsActivity.this));
    }

    /**
     * 展示奖励信息
     */
    final void refreshReward() {
        // Returns without touching the reward row when rewards are hidden, so the row keeps its
        // previous visibility. When rewards are shown, each reward kind gets its own visibility
        // and the count is filled in.
        if (!this.courseQuery.isShowReward()) {
            return;
        }

        this.layoutReward.setVisibility(this.courseQuery.isShowReward() ? View.VISIBLE : View.GONE);
        this.commodityView.setVisibility(this.courseQuery.isShowAttachmentReward() ? View.VISIBLE : View.GONE);
        this.courseRewardView.setVisibility(this.courseQuery.isShowCourseReward() ? View.VISIBLE : View.GONE);
        this.otherRewardView.setVisibility(this.courseQuery.isShowOtherReward() ? View.VISIBLE : View.GONE);
        this.voucherRewardView.setVisibility(this.courseQuery.isShowVoucherReward() ? View.VISIBLE : View.GONE);
        this.rewardCountView.setText(this.getString(R.string.reward_count, this.courseQuery.getRewardCount()));
    }

    /**
     * 创建fragments
     */
    final void initFragments() {
        // Builds the three pages once. Index 0 must implement ScrollEdgeHelper.ScrollableContainer
        // because it is cast for detailLayout's scroll handling.
        this.fragments = new ArrayList<>();
        this.fragments.add(YQCourseDetailFragment.newInstance());
        this.fragments.add(new YQLessonListFragmentKt());
        this.fragments.add(YQTeacherInfoFragment.newInstance());
        this.detailLayout.setScrollerContainer((ScrollEdgeHelper.ScrollableContainer) this.fragments.get(0));
        YQCourseDetailPagerAdapter detailPagerAdapter = new YQCourseDetailPagerAdapter(this, this.getSupportFragmentManager(), this.fragments, this.tabTitles(R.string.course_detail, R.string.lessons_table, R.string.course_teacher));
        this.detailViewPager.setAdapter(detailPagerAdapter);
        // A limit of 3 keeps every page alive once it has been created, so the lesson-list
        // fragment that setLessonTargetInfo casts stays attached.
        this.detailViewPager.setOffscreenPageLimit(3);
        this.detailViewPager.addOnPageChangeListener(this.pageChangeListener);
        this.initTabs();
    }

    /**
     * 初始化标题栏
     */
    final void initTitle() {
        // Toolbar first, then the course name as the title, then the home-as-up arrow and the
        // transparent status bar. The order follows the wrapper methods near the end of the class.
        this.initActionBar();
        this.showTitle(this.courseQuery.getCourseName());
        this.initNavigation();
        this.initStatusBar();
    }

    /**
     * 课程头图
     */
    protected void initTitleImage() {
        this.titleImage = this.findViewById(R.id.title_image);
        // Gives the cover image a 300:173 shape across the screen width. The scale is rounded half
        // up to one decimal before it is multiplied, and intValue truncates the result. For
        // example, width 1080 gives 3.6 × 173 = 622.8, so 622 px; width 720 gives 2.4 × 173 =
        // 415.2, so 415 px.
        BigDecimal baseWidth = new BigDecimal(ScreenUtil.getInstance().getScreenWidth());
        BigDecimal imageWidth = new BigDecimal(300);
        BigDecimal imageHeight = new BigDecimal(173);
        int imageHeightPx = baseWidth.divide(imageWidth, 1, BigDecimal.ROUND_HALF_UP)
                .multiply(imageHeight)
                .intValue();
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeightPx);
        this.titleImage.setLayoutParams(imageLayoutParams);
    }

    /**
     * 初始化所有view
     */
    @SuppressLint("WrongViewCast")
    private void bindViews() {
        // Binds every view field once, from onCreate after setContentView and before the first
        // load, because the observer refreshes write to these fields.
        this.initTitleImage();
        this.titleName = this.findViewById(R.id.title_name);
        this.titleCourseInfo = this.findViewById(R.id.title_course_info);
        this.classTypeGroup = this.findViewById(R.id.class_type);
        this.titleLessonCount = this.findViewById(R.id.title_lesson_count);
        this.peopleView = this.findViewById(R.id.people);
        this.timeView = this.findViewById(R.id.time);
        this.priceView = this.findViewById(R.id.price);
        this.collageGroupBuyLayout = this.findViewById(R.id.collage_group_buy_ll);
        this.seeProtocolLayout = this.findViewById(R.id.see_protocol_re);
        this.layoutReward = this.findViewById(R.id.layout_reward);
        this.commodityView = this.findViewById(R.id.commodity);
        this.courseRewardView = this.findViewById(R.id.course);
        this.voucherRewardView = this.findViewById(R.id.voucher);
        this.otherRewardView = this.findViewById(R.id.other);
        this.layoutTargetInfo = this.findViewById(R.id.layout_target_info);
        this.boughtBottomLayout = this.findViewById(R.id.bought_bottom_ll);
        this.privilegeFreeLayout = this.findViewById(R.id.privilege_enjoy_free_ll);
        this.bottomSoonSaleLayout = this.findViewById(R.id.bottom_soon_sale_ll);
        this.detailLayout = this.findViewById(R.id.detail_layout);
        this.tabIndicator = this.findViewById(R.id.tabs);
        this.detailViewPager = this.findViewById(R.id.detail_viewpager);
        this.noVipButton = this.findViewById(R.id.no_vip_button);
        this.protocolButton = this.findViewById(R.id.protocol_button);
        this.customerServicePrivilegeView = this.findViewById(R.id.customer_service_privilege);
        this.customerServiceSoonSaleView = this.findViewById(R.id.customer_service_soon_sale);
        this.customerServiceView = this.findViewById(R.id.customer_service);
        this.normalClassButton = this.findViewById(R.id.normal_class);
        this.protocolClassButton = this.findViewById(R.id.protocol_class);
        this.rewardCountView = this.findViewById(R.id.reward_count);
        this.layoutCourseType = this.findViewById(R.id.layout_course_type);
        this.layoutCourseVoucher = this.findViewById(R.id.layout_course_voucher);
        this.voucherChildLayout = this.findViewById(R.id.voucher_child_layout);
        this.voucherUseCountView = this.findViewById(R.id.voucher_use_count);
    }

    final void observeVouchers() {
        // Runs at the end of every course refresh, so vouchers are fetched again on each reload.
        // The 1 is passed as it is, and VoucherObserver stores the result and updates the voucher
        // row.
        Injection.provideVoucherRepository().voucherMy(this.courseQuery.getCourseId(), 1, new VoucherObserver(this));
    }

    /**
     * 显示代金券对话框
     */
    private void showVoucherDialog() {
        // Does nothing until vouchers have loaded. The dialog gets the sorted voucher list and
        // this activity.
        if (this.voucherModel != null) {
            YQVoucherDialogFragment dialogFragment = new YQVoucherDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("INTENT_OBJECT_VOUCHER_LIST", this.voucherModel.getSortVouchers());
            dialogFragment.setArguments(bundle);
            dialogFragment.setActivity(this);
            dialogFragment.show(getSupportFragmentManager(), "vouchers");
        }
    }

    //构建开售提醒推送消息，开售前5分钟提醒
    private YQJPushMessageModel buildPushMessage() {
        YQJPushMessageModel messageModel = new YQJPushMessageModel();
        messageModel.setTitle(this.getString(R.string.app_name));
        messageModel.setContent(this.courseQuery.getCourseData().getName() + this.getString(R.string.course_remind_jpush));
        // The course's sale start is in seconds, so it is multiplied by 1000 and five minutes
        // (300000 ms) are subtracted. For example, a start of 1000000 s gives a trigger at
        // 999700000 ms. The message is built the same way, with the course id, for both adding and
        // removing the notification.
        long remindTimer = this.courseQuery.getCourseData().getStartSaleTime() * 1000L - 5 * 60 * 1000L;
        messageModel.setTriggerTime(remindTimer);
        messageModel.setId(this.courseQuery.getCourseData().getId());
        messageModel.setType(2);
        messageModel.setEnabled(true);
        return messageModel;
    }

    private void showCollageDialog() {
        // The dialog's confirm button, labelled original price, buys without the group through
        // onAddCourseClick. The cancel button has no callback.
        showConfirmDialog(null, this.getString(R.string.show_collage_dialog_content), R.string.original_price, R.string.cancel, new CollageDialogCallback(this), null);
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Repeated taps inside the guard window are rejected with a toast before any branch runs;
        // the collage button is checked once, in its own branch.
        if (view.getId() != R.id.go_collage && FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        switch (view.getId()) {
            case R.id.see_protocol_re:

                // Users without a phone number are sent to the intercept page with target 998, and
                // the course id is saved in LocalStore first. The same guard appears in several
                // cases below and in onBuyClick.
                if (this.noPhoneNumber) {
                    LocalStore.getInstance().putInt("INTERCEPT_COURSE_ID", this.courseQuery.getCourseData().getId());
                    this.startIntercept(this, 998);
                } else {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(courseId);
                    trackEvent(130, jsonArray);
                    // For the protocol class, the resume code ends up as 5, so a confirmed dialog
                    // calls onProtocolClick(false), and the agreement-click flag goes to the
                    // dialog.
                    if (this.isUpGrade) {
                        this.targetForward = 3;
                        this.targetForward = 5;
                        this.seeAgreementClicked = true;
                    }
                    SensorsTracker.trackSeeProtocol(this.courseQuery.getCourseName(), String.valueOf(this.courseQuery.getCourseId()));
                    // When the target info is already complete, the agreement opens at once as a
                    // non-group purchase.
                    if (this.checkTargetInfo(true, false, false, false)) {
                        onProtocolClick(false);
                    }
                }
                break;
            case R.id.layout_target_info:
                //目标信息
                if (!this.courseQuery.isLayoutTargetInfoEnable()) {
                    return;
                }
                this.targetForward = 3;
                if (this.seeProtocolLayout.getVisibility() == View.VISIBLE) {
                    this.seeAgreementClicked = true;
                }
                if (this.courseQuery.isUserHasPrivilageNoBought()) {
                    this.showTargetInfoWithOptions(false, true);
                } else {
                    this.openTargetInfo(true);
                }
                break;
            case R.id.button_add:
                // Bought status 6 opens the order through onOrderUpdated without checking the
                // target info. Any other bought status adds the course through the VIP privilege
                // once the target info is complete.
                if (this.courseQuery.getAfterBoughtCourseStatus() == 6) {
                    onOrderUpdated(this.courseQuery.getCourseId(), false);
                    return;
                }
                this.targetForward = 0;
                if (this.checkTargetInfo(true, false, false, false)) {
                    this.observeAddCourse(false);
                }
                break;
            case R.id.button_add_privilege:
                this.onBuyClick();
                break;
            case R.id.no_vip_button:
                this.onBuyClick();
                break;
            case R.id.button_remind_me:
                if (!UserSession.getInstance().isLoggedIn()) {
                    goLogin();
                }

                if (this.noPhoneNumber) {
                    LocalStore.getInstance().putInt("INTERCEPT_COURSE_ID", this.courseQuery.getCourseData().getId());
                    this.startIntercept(this, 998);
                    return;
                }
                // With notifications turned off and no reminder set, the user is asked to enable
                // them, with a separate hint for Android O or later when RomUtils.isVivo or
                // isVivoFamily reports true. Otherwise the reminder is toggled.
                if (!ScreenUtil.getInstance().isNotificationEnabled() && !this.remindSet) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isVivo() || RomUtils.isVivoFamily())) {
                        showRemindDialog(getString(R.string.notification_message_vivo_hint));
                    } else {
                        showRemindDialog(getString(R.string.notification_message_hint));
                    }
                } else {
                    // Seconds until the sale starts. Under 300 the five-minute notification time
                    // has already passed, so only a message is shown; for example, 200 s left
                    // shows the message. With 600 s left, the button toggles.
                    long remindTime = (this.courseQuery.getCourseData().getStartSaleTime() - System.currentTimeMillis() / 1000);
                    if (remindTime < 300) {
                        showMessage(getString(R.string.course_has_push_notice));
                    } else {
                        // Passing remindSet with isClick false toggles: false sets the reminder
                        // with a toast and a local notification, and true cancels both.
                        this.updateRemindButton(this.remindSet, false);
                    }
                }
                break;
            case R.id.go_collage:
                if (FastClickChecker.isFastClick()) {
                    showToast(R.string.fast_text);
                    return;
                }
                if (this.noPhoneNumber) {
                    LocalStore.getInstance().putInt("INTERCEPT_COURSE_ID", this.courseQuery.getCourseData().getId());
                    this.startIntercept(this, 998);
                    return;
                }
                this.onCollageClick();
                break;
            case R.id.layout_course_voucher:
                // The only case that checks courseQuery for null before use. It tracks the tap and
                // opens the voucher dialog.
                if (this.courseQuery != null) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(String.valueOf(this.courseQuery.getCourseData().getId()));
                    trackEvent(156, jsonArray);
                    SensorsTracker.trackVoucherClick(String.valueOf(this.courseQuery.getCourseData().getId()), this.courseQuery.getCourseData().getName());
                    this.showVoucherDialog();
                }
                break;
            case R.id.layout_reward:
                EventTracker.getInstance().trackClick(this.getString(R.string.reward), this.courseQuery);
                this.showRewardsDialog();
                break;
            case R.id.protocol_button:
                if (this.noPhoneNumber) {
                    LocalStore.getInstance().putInt("INTERCEPT_COURSE_ID", this.courseQuery.getCourseData().getId());
                    this.startIntercept(this, 998);
                    return;
                }
                this.protocolBuyClicked = true;
                this.targetForward = 1;
                // A protocol course that is group buying skips the target check and goes straight
                // to its collage page. The other statuses check the target info, and a confirmed
                // dialog resumes through code 1.
                if (this.courseQuery.getProtocolStatus() == YQCourse.ProtocolStatus.PROTOCOL_GROUP_BUYING) {
                    onProtocolClick(true);
                    return;
                }

                if (this.checkTargetInfo(true, false, false, false)) {
                    this.trackProtocolClick();
                    onProtocolClick(true);
                }
                break;
            case R.id.vip_free_entry:
                // An expired VIP shows a toast and reloads the course so that the bar stops
                // offering the free entry.
                if (this.courseQuery.isUserVipTimeOut()) {
                    showToast(R.string.vip_expired);
                    loadCourseDetail();
                    return;
                }
                this.reportCourseView();
                // When the course must be added first, code 4 and the VIP-entry dialog variant
                // lead to observeAddCourse(true). Otherwise the order is opened directly, and
                // restricted decides the open flag.
                if (this.courseQuery.isCourseNeedAddFirst()) {
                    this.targetForward = 4;
                    if (this.checkTargetInfo(true, false, true, false)) {
                        this.observeAddCourse(true);
                    }
                } else {
                    onOrderUpdated(this.courseQuery.getCourseId(), restricted ? false : true);
                }

                break;
            case R.id.listen_test:
            case R.id.listen_test_soon_sale:
                if (this.noPhoneNumber) {
                    LocalStore.getInstance().putInt("INTERCEPT_COURSE_ID", this.courseQuery.getCourseData().getId());
                    this.startIntercept(this, 998);
                } else {
                    // Both listen-test buttons, in the privilege bar and in the pre-sale bar, open
                    // the same audition list.
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(this.courseQuery.getCourseId());
                    trackEvent(99, jsonArray);
                    this.openCanTryAudition();
                }
                break;
            default:
                break;
        }
    }

    private void reportCourseView() {
        JSONArray array = new JSONArray();
        array.put(String.valueOf(this.courseQuery.getCourseId()));
        trackEvent(86, array);
    }

    /**
     * 购买按钮点击
     */
    private void onBuyClick() {
        if (this.noPhoneNumber) {
            LocalStore.getInstance().putInt("INTERCEPT_COURSE_ID", this.courseQuery.getCourseData().getId());
            this.startIntercept(this, 998);
            return;
        }

        // Status 0 with a collage first offers the original-price dialog, and without one adds
        // directly. Status 4 adds directly. Status 5 opens the group progress. Every other status
        // does nothing.
        switch (this.courseQuery.getBeforeBoughtCourseStatus()) {
            case 0:
                this.targetForward = 0;
                if (this.courseQuery.isShowCollage()) {
                    this.showCollageDialog();
                } else {
                    this.onAddCourseClick();
                }
                break;
            case 4:
                this.targetForward = 0;
                this.onAddCourseClick();
                break;
            case 5:
                this.onCollageClick();
                break;
            default:
                break;
        }
    }

    /**
     * 打开试听列表
     */
    private void openCanTryAudition() {
        // Hands the current query to NightModeManager, then opens the audition list each time the
        // LiveData returned by getCanTryLessons delivers lessons. Each tap registers another
        // observer.
        NightModeManager.getInstance().setCourseQuery(courseQuery);
        this.viewModel.getCanTryLessons().observe(this, lessons -> {
            Intent intent = new Intent(this, YQCanTryAuditionListActivity.class);
            intent.putParcelableArrayListExtra("INTENT_TO_AUDITION", lessons);
            this.startActivity(intent);
        });
    }

    public void onAddCourseClick() {
        // Stops here while the target info is incomplete. The dialog then resumes this method
        // through code 0.
        if (!this.checkTargetInfo(true, false, false, false)) {
            return;
        }

        // Only an ordinary paid status (0) switches the buttons to the buying state.
        // onActivityResult restores them when the confirm page does not return OK.
        if (this.courseQuery.getBeforeBoughtCourseStatus() == 0) {
            this.setBuyingState(true);
        }

        EventTracker.getInstance().trackAddCourse(this.courseQuery);
        // Pay status 0 fetches the delivery address and then opens the confirm page. Statuses 1
        // and 3 open the confirm page without an address. Status 2 adds the course for free.
        switch (this.courseQuery.getCoursePayStatus()) {
            case 0:
                viewModel.getUserAddressExpress().observe(YQBaseCourseDetailsActivity.this, new AddressObserver(YQBaseCourseDetailsActivity.this));
                break;
            case 1:
                this.openConfirmPage((YQExpress) null);
                break;
            case 2:
                this.addFreeCourse();
                break;
            case 3:
                this.openConfirmPage((YQExpress) null);
                break;
            default:
                break;
        }

        // Both tracking calls run whichever pay branch was taken, even an unlisted one.
        MobclickAgent.onEvent(YQBaseCourseDetailsActivity.this, "click_add_course_course_detail_page");
        YQBaseCourseDetailsActivity.this.reportCourseEvent(34);

    }

    /**
     * 跳转到确认订单页面
     *
     * @param express
     */
    private void openConfirmPage(YQExpress express) {
        // Started for request 17, so onActivityResult handles the purchase outcome. The address is
        // added only when one was found.
        Intent intent = new Intent(this, YQConfirmActivity.class);
        intent.putExtra("INTENT_CONFIRM", new YQCourseConfirmable(this.courseQuery, null));
        intent.putExtra("INTENT_COURSE_TARGET_INFO", this.courseQuery.getTargetInfo());
        intent.putExtra("INTENT_VALIDATE_DAYS", this.courseQuery.getCourseData().getValidateDays());

        if (express != null) {
            Bundle expressBundle = new Bundle();
            expressBundle.putParcelable("INTENT_USER_EXPRESS", express);
            intent.putExtras(expressBundle);
        }

        intent.putExtra("INTENT_FORWARD_TAG", "YQCourseDetailsActivity");
        intent.putExtra("INTENT_EXAM_STRINGS", this.courseQuery.getExam());
        intent.putStringArrayListExtra("INTENT_EXAM_TYPE_ARR", EventTracker.getInstance().getExamTypes(this.courseQuery));
        this.startActivityForResult(intent, 17);
    }

    /**
     * The protocol class's agreement page: isAgree 0 buys the course with the agreement, 1 upgrades
     * the bought course; a group-buying course shows it without agreeing.
     */
    private void openProtocolPage(YQExpress express, int isAgree, boolean isGroupBuy) {
        // Started without a result request, so returning from the agreement does not reload the
        // course here. The isAgree value is the protocol status ordinal that observeAddresses
        // forwarded.
        YQCourseConfirmable confirmable = new YQCourseConfirmable(this.courseQuery, isAgree, null);
        confirmable.setDisplayName(this.courseQuery.getCourseProtocolName());
        Intent intent = new Intent(this, com.zalravia.coursedetails.protocol.YQCourseAgreementActivity.class);
        // An upgrade sells no attachment, so no address is sent. The other statuses include the
        // address when there is one.
        if (this.courseQuery.getProtocolStatus() == YQCourse.ProtocolStatus.PROTOCOL_UPGRADE) {
            confirmable.setHasAttachment(false);
        } else if (express != null) {
            intent.putExtra("INTENT_USER_EXPRESS", express);
        }
        intent.putExtra("INTENT_CONFIRM", confirmable);
        intent.putExtra("INTENT_COURSE_TARGET_INFO", this.courseQuery.getTargetInfo());
        intent.putExtra("INTENT_EXAM_STRINGS", this.courseQuery.getExam());
        intent.putStringArrayListExtra("INTENT_EXAM_TYPE_ARR", EventTracker.getInstance().getExamTypes(this.courseQuery));
        intent.putExtra("INTENT_IS_GROUP_BUY", isGroupBuy);
        intent.putExtra("INTENT_VALIDATE_DAYS", this.courseQuery.getCourseData().getValidateDays());
        this.startActivity(intent);
    }

    //跳转到拦截页面
    public void startIntercept(Activity context, int target) {
        // Always uses the course id from the launch intent, and the target code tells the
        // intercept page where to go next.
        Intent intent = new Intent(context, YQInterceptActivity.class);
        intent.putExtra("INTENT_COURSE_ID", this.courseId);
        intent.putExtra("INTENT_INTERCEPT_TARGET", target);
        startActivity(intent);
    }

    private void setBuyingState(boolean isBuying) {
        // Either disables both buy buttons and shows the buying text, or re-enables them with the
        // buy text. Restoring always writes the buy text, whatever the button said before.
        if (isBuying) {
            this.findViewById(R.id.button_add_privilege).setEnabled(false);
            this.noVipButton.setEnabled(false);
            this.noVipButton.setText(R.string.being_bought);
            ((TextView) findViewById(R.id.button_add_privilege_top)).setText(R.string.being_bought);
        } else {
            this.findViewById(R.id.button_add_privilege).setEnabled(true);
            this.noVipButton.setEnabled(true);
            this.noVipButton.setText(R.string.to_buy);
            ((TextView) findViewById(R.id.button_add_privilege_top)).setText(R.string.to_buy);
        }
    }

    public void onProtocolClick(boolean isGroupBuy) {

        boolean needPrice;
        // Group buying opens the collage page as a group purchase, and otherwise fetches the
        // address as a group buy. Buy and upgrade report the click only when isGroupBuy is true,
        // then fetch the address and open the agreement with isGroupBuy false. For example, an
        // upgrade with isGroupBuy true reports [courseId, "0"] as event 131. Other statuses do
        // nothing.
        switch (this.courseQuery.getProtocolStatus()) {
            case PROTOCOL_GROUP_BUYING:
                if (isGroupBuy) {
                    this.onCollageClick();
                } else {
                    this.observeAddresses(this.courseQuery.getProtocolStatus().ordinal(), true);
                }
                return;
            case PROTOCOL_BUY:
                needPrice = true;
                if (isGroupBuy) {
                    this.reportProtocolBuy(true);
                }
                break;
            case PROTOCOL_UPGRADE:
                needPrice = false;
                break;
            default:
                return;
        }

        if (!needPrice && isGroupBuy) {
            this.reportProtocolBuy(false);
        }
        this.observeAddresses(this.courseQuery.getProtocolStatus().ordinal(), false);
    }

    private void observeAddresses(int expressType, boolean isGroupBuy) {
        // Each call adds another observer to the address LiveData, and every delivery opens the
        // agreement page.
        this.viewModel.getUserAddressExpress().observe(this, new AddressWithCallbackObserver(this, expressType, isGroupBuy));
    }


    public void observeAddCourse(boolean isVipFree) {
        // Each call adds another PrivilegeObserver, and every success reloads the course.
        this.viewModel.buyCourseByVip().observe(this, new PrivilegeObserver(this, isVipFree));
    }

    private void showRewardsDialog() {
        YQRewardsDialogFragment dialogFragment = new YQRewardsDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "rewards");
    }

    /**
     * 埋点，汇报课程详情点击数据
     *
     * @param eventId
     */
    private void reportCourseEvent(int eventId) {
        // Returns early when the course has not loaded yet, since onRestart and request 17 can
        // reach this before a query exists. Otherwise it sends the id and the current price as
        // strings.
        if (this.courseQuery == null) {
            return;
        }
        JSONArray array = new JSONArray();
        array.put(String.valueOf(this.courseQuery.getCourseId()));
        array.put(String.valueOf(this.courseQuery.getCourseCurrentPrice()));
        trackEvent(eventId, array);
    }

    private void trackProtocolClick() {
        // Only the buy and upgrade statuses are tracked. An upgrade also records which page the
        // user came from.
        switch (this.courseQuery.getProtocolStatus()) {
            case PROTOCOL_BUY:
                SensorsTracker.trackProtocolBuy(this.courseQuery.getCourseName(), String.valueOf(this.courseQuery.getCourseId()));
                break;
            case PROTOCOL_UPGRADE:
                SensorsTracker.trackProtocolUpgrade(this.courseQuery.getCourseName(),
                        String.valueOf(this.courseQuery.getCourseId()), getAgreementSensorTag());
                break;
            default:
                break;
        }
    }

    private String getAgreementSensorTag() {
        // Three known forwardTag values get their own entry label. Any other tag gets the
        // course-details label.
        switch (forwardTag) {
            case "YQLessonListActivity":
                return this.getString(R.string.sensors_lesson_list_up_agreement_enter);
            case "YQCourseAddFragment":
                return this.getString(R.string.sensors_course_details_up_agreement_enter);
            case "YQMyExpressActivity":
                return this.getString(R.string.sensors_order_list_up_agreement_enter);
            default:
                break;
        }
        return this.getString(R.string.sensors_course_details_up_agreement_enter);
    }

    private void reportProtocolBuy(boolean free) {
        // A free report sends only the course id as event 129. Otherwise the course id and the
        // string "0" are sent as event 131.
        JSONArray array = new JSONArray();
        array.put(courseId);
        if (!free) {
            array.put(String.valueOf(0));
        }

        trackEvent(free ? 129 : 131, array);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before bindViews and loadCourseDetail, because the load uses
        // courseId.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_course_details);
        forwardTag = this.getIntent().getStringExtra("INTENT_FORWARD_TAG");
        courseId = this.getIntent().getIntExtra("INTENT_COURSE_ID", 0);
        bottomBarView = new ScrollTracker(this, courseId);
        this.fromVideo = this.getIntent().getBooleanExtra("INTENT_FROM_VIDEO", false);
        this.isUpGrade = this.getIntent().getBooleanExtra("INTENT_IS_UP_GRADE", false);
        this.fromBackPress = this.getIntent().getBooleanExtra("IS_FROM_BACK_PRESS", false);
        // Computed only here, so it keeps its value for the life of this activity even if the user
        // later adds a phone number.
        this.noPhoneNumber = TextUtils.isEmpty(YQUserInfo.getInstance().getPhoneNumber());
        this.bindViews();
        this.loadCourseDetail();
        this.observeError();
    }

    final void loadCourseDetail() {
        // Shows the loading state until CourseQueryObserver or ErrorObserver hides it.
        // ViewModelProvider returns the same view model each time for this activity, but every
        // call adds another observer to the LiveData it is given.
        this.showLoading();
        this.viewModel = new ViewModelProvider(this).get(YQBaseCourseDetailsViewModel.class);
        this.viewModel.loadCourseQueryWithVouchers(this.courseId).observe(this, new CourseQueryObserver(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share icon comes from a theme attribute, so it follows the day or night theme.
        YQBaseCourseDetailsActivity.this.getMenuInflater().inflate(R.menu.menu_mission_info, menu);
        MenuItem share = menu.findItem(R.id.share);
        TypedValue shareIcon = ViewStyler.getInstance().resolveAttribute(this, R.attr.com_share_notice_icon);
        share.setIcon(shareIcon.resourceId);
        return true;
    }


    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        // Share builds the course's title, content and page address into the dialog's arguments.
        // It is committed with state loss allowed, so a tap after the state is saved does not
        // throw.
        if (item.getItemId() == R.id.share) {
            androidx.fragment.app.DialogFragment shareDialogFragment = YQBaseCourseDetailsActivity.this.createShareDialog();
            Bundle shareData = new Bundle();
            shareData.putString("ARG_SHARE_COURSE_DETAIL_TITLE", YQBaseCourseDetailsActivity.this.courseQuery.getCourseName());
            shareData.putString("ARG_SHARE_COURSE_DETAIL_CONTENT", YQBaseCourseDetailsActivity.this.getString(R.string.course_detail_share_content, YQBaseCourseDetailsActivity.this.courseQuery.getUserName(), YQBaseCourseDetailsActivity.this.getString(R.string.share_course_detail_app_name)));
            shareData.putString("ARG_SHARE_COURSE_DETAIL_URL", "http://www.edu-platform.example/OnlineClassroom/home/Course/profile?course_id=" + YQBaseCourseDetailsActivity.this.courseQuery.getCourseId());
            shareData.putInt("course_id", YQBaseCourseDetailsActivity.this.courseQuery.getCourseId());
            shareDialogFragment.setArguments(shareData);
            androidx.fragment.app.FragmentTransaction ft = YQBaseCourseDetailsActivity.this.getSupportFragmentManager().beginTransaction();
            ft.add(shareDialogFragment, "CourseDetailShareDialog");
            ft.commitAllowingStateLoss();
        } else {
            if (item.getItemId() == android.R.id.home) {
                YQBaseCourseDetailsActivity.this.onBackPressed();
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }

        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Each return to this page from the background reports the course view event.
        reportCourseEvent(1006);
    }

    /**
     * Static entry points that the nested observers use to reach updateTargetInfo and
     * openConfirmPage.
     */
    static void callUpdateTargetInfo(YQBaseCourseDetailsActivity activity, boolean hasLessonList) {
        activity.updateTargetInfo(hasLessonList);
    }

    static void callOpenConfirmPage(YQBaseCourseDetailsActivity activity, YQExpress express) {
        activity.openConfirmPage(express);
    }

    /**
     * Requires initFragments to have run, since it casts page index 1 to the lesson list and hands
     * it the query's lessons.
     */
    protected void setLessonTargetInfo() {
        ((YQLessonListFragmentKt) this.fragments.get(1)).loadLessons(this.courseQuery.getCourseQueryLessons());
    }

    protected void showWechatDialog() {
        // Uses the platform FragmentManager, not the support one, and allows state loss on commit.
        FragmentManager fragmentManager = getFragmentManager();
        YQWechatDialog dialog = new YQWechatDialog(this, this.courseQuery.getWxKey(), this.courseQuery.getWxGroupPath());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(dialog, "wechat");
        transaction.commitAllowingStateLoss();
    }

    protected void showQqDialog(List<YQContact> list) {
        FragmentManager fragmentManager = getFragmentManager();
        // The QQ dialog gets the contact list and the course id before it is added.
        YQQqDialog dialog = new YQQqDialog();
        dialog.setContacts(list, this.courseQuery.getCourseId());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(dialog, "qq");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The first branch turns the reminder on: remindSet becomes true, the server call is sent, the
     * set style is applied and event 172 is tracked, and only with isClick false are the toast and
     * local notification added. The second branch turns it off with event 173, and only with
     * isClick false does it show a toast, remove the notification and call the server.
     */
    private void updateRemindButton(boolean isRemindMe, boolean isClick) {
        TextView remindMe = this.findViewById(R.id.button_remind_me);
        int courseId = this.courseQuery.getCourseData().getId();
        if (!isRemindMe) {
            if (!isClick) {
                this.showMessage(this.getString(R.string.course_notice_brfore));
                JPushHelper.addLocalNotification(this.buildPushMessage());
            }

            this.remindSet = true;
            //提醒我回调
            this.observeRemindCourse();

            ViewStyler.getInstance().setBackgroundInView((Context) this, (View) remindMe, R.attr.act_course_details_bottom_soon_sale_remind_after_button);
            remindMe.setText(R.string.after_remind_me);
            ViewStyler.getInstance().setTextColorOfView(this, remindMe, R.attr.color_27c2b2_324866_38b0fb_324866);
            //提醒我埋点
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(String.valueOf(courseId));
            trackEvent(172, jsonArray);
            SensorsTracker.trackRemind(String.valueOf(courseId), getString(R.string.sensor_notice));

        } else {
            this.remindSet = false;
            if (!isClick) {
                this.showMessage(this.getString(R.string.course_notice_cancle));
                JPushHelper.removeLocalNotification(this.buildPushMessage());
                this.observeRemindCourse();
            }

            ViewStyler.getInstance().setBackgroundInView((Context) this, (View) remindMe, R.attr.act_course_details_bottom_soon_sale_button);
            remindMe.setText(R.string.notice_me);
            ViewStyler.getInstance().setTextColorOfView(this, remindMe, R.attr.color_ffffff_b2c0d4);
            //取消提醒埋点
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(String.valueOf(courseId));
            trackEvent(173, jsonArray);
            SensorsTracker.trackRemind(String.valueOf(courseId), getString(R.string.sensor_notice_cancle));
        }
    }

    /**
     * Explains that notifications are disabled and offers the settings screen. The window size is
     * applied after show() because the dialog's window is set up at that point, and both showing
     * and dismissing are tracked with the message.
     */
    private void showRemindDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt_notice);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.remind_set, new RemindPositiveListener(this));
        builder.setNegativeButton(R.string.cancel, new RemindNegativeListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        applyDialogWindowSize(dialog);
        ClickTracker.getInstance().trackDialogShow(msg);

        dialog.setOnDismissListener(new RemindDismissListener(this, msg));
    }

    // The older base activity's calls, on the members of the live base activity.

    String forwardTag;
    /**
     * Set once in onCreate from the stored phone number. While it is true, every purchase-like tap
     * goes to the intercept page instead.
     */
    protected boolean noPhoneNumber;
    /** Read when the VIP entry opens an order; nothing on this screen sets it. */
    boolean restricted;

    public void initActionBar() {
        // Thin wrappers that give the names used in this class to the inherited toolbar, title,
        // home and status-bar helpers.
        initToolbar();
    }

    public void showTitle(String title) {
        setTitleString(title);
    }

    public void initNavigation() {
        showHomeAsUp();
    }

    public void initStatusBar() {
        setStatusBarTransparent();
    }

    /** Sign-in goes through the intercept page with the course purchase target (1002). */
    public void goLogin() {
        startIntercept(this, 1002);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showSuccessTip(Context context, int resId) {
        // The context argument is not used, and the tip is a plain toast.
        showToast(resId);
    }

    /** Active log: the event code with its values. */
    public void trackEvent(int code, JSONArray values) {
        ActiveLogHelper.sendCenterConfig(code, values);
    }

    public YQShareDialog createShareDialog() {
        return super.createShareDialog();
    }

    private List<String> tabTitles(int... titleIds) {
        // Resolves the string ids in the order given, so the titles line up with the pager pages.
        List<String> titles = new ArrayList<>();
        for (int titleId : titleIds) {
            titles.add(getString(titleId));
        }
        return titles;
    }

    /** The target info built afresh from the user's own exam data, as text. */
    private String initialTargetText() {
        this.courseQuery.initTargetInfo();
        return this.courseQuery.getTargetText();
    }

    /** Shows the target info on the lesson list when its tab is selected. */
    static class CoursePageChangeListener implements ViewPager.OnPageChangeListener {
        private final YQBaseCourseDetailsActivity activity;

        CoursePageChangeListener(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page 1 is the lesson list. The null check skips a selection that happens before the
            // first course has loaded.
            if (position == 1 && activity.courseQuery != null) {
                activity.setLessonTargetInfo();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** The collage (group buy) countdown: at its end the activity is over. */
    static class CollageCountTimeListener implements CountTimer.CountTimeListener {
        private final YQBaseCourseDetailsActivity activity;

        CollageCountTimeListener(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCountTime(long curTime) {
        }

        @Override
        public void onEnd() {
            // Only records that the activity is over. onCollageClick reads the flag on the next
            // tap.
            activity.activeFinished = true;
        }
    }

    /** The stop-sale countdown: at its end the course is loaded again to show the new state. */
    static class SaleCountTimeListener implements CountTimer.CountTimeListener {
        private final YQBaseCourseDetailsActivity activity;

        SaleCountTimeListener(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCountTime(long curTime) {
        }

        @Override
        public void onEnd() {
            // A reload redraws the page from the new sale status.
            activity.loadCourseDetail();
        }
    }

    /** Normal class or protocol class. */
    static class ClassTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
        private final YQBaseCourseDetailsActivity activity;

        ClassTypeCheckedListener(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other checked id is ignored.
            if (checkedId == R.id.normal_class) {
                activity.showNormalCourse();
            } else if (checkedId == R.id.protocol_class) {
                activity.showProtocolCourse();
            }
        }
    }

    /**
     * The chosen target info replaces the course's; with goPay the action that opened the dialog
     * (targetForward) goes on.
     */
    static class TargetConfirmListener implements YQTargetInfoDialogFragment.TargetInfoListener {
        private final YQBaseCourseDetailsActivity activity;

        TargetConfirmListener(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTargetInfoConfirmed(YQTargetInfoInProgress targetInfo, boolean goPay, boolean shouldRefresh) {
            // Copies segment, course, province and city into the query's existing target info
            // object, so anything that holds that object sees the new values.
            YQTargetInfoInProgress current = activity.courseQuery.getTargetInfo();
            current.setSegment(targetInfo.getSegment());
            current.setCourse(targetInfo.getCourse());
            current.setProvince(targetInfo.getProvince());
            current.setCity(targetInfo.getCity());
            if (shouldRefresh) {
                callUpdateTargetInfo(activity, false);
                activity.onTargetInfoChanged(false);
            }
            if (!goPay) {
                return;
            }
            // Resumes the recorded action: 0 add or buy, 1 protocol as group buy, 4 VIP-free add,
            // 5 protocol without group buy. Code 3, -1 and any other value stop after saving.
            switch (activity.targetForward) {
                case 0:
                    activity.onAddCourseClick();
                    break;
                case 1:
                    activity.onProtocolClick(true);
                    break;
                case 4:
                    activity.observeAddCourse(true);
                    break;
                case 5:
                    activity.onProtocolClick(false);
                    break;
                default:
                    break;
            }
        }
    }

    /** Adding a free course: success reloads the course as bought. */
    static class FreeCourseCallback implements YQOrderPayListener {
        private final YQBaseCourseDetailsActivity activity;

        FreeCourseCallback(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onNetworkError(ApiError error) {
            // Hides the loading state and shows the error's message, which is null when the error
            // itself is null.
            activity.hideLoading();
            activity.showMessage(error == null ? null : error.getMessage());
        }

        @Override
        public void onPingPayListener(String payUrl, YQPingPlusResponseListener responseListener) {
        }

        @Override
        public void onPaySuccessListener() {
            // Marks the purchase and reloads, so the bottom bar switches to the bought state.
            activity.purchased = true;
            activity.showSuccessTip(activity, R.string.course_buy_success);
            activity.loadCourseDetail();
        }

        @Override
        public void onPayFailListener(String error) {
            // Only shows the message. The buttons and the loading state are not changed.
            activity.showMessage(error);
        }
    }

    static class ErrorObserver implements Observer<ApiError> {
        private final YQBaseCourseDetailsActivity activity;

        ErrorObserver(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(ApiError error) {
            activity.hideLoading();
            // A null error still hides the loading state.
            if (error != null) {
                activity.showMessage(error.getMessage());
            }
        }
    }

    /** The reminder was saved on the server. */
    static class RemindObserver implements Observer<YQResponseSuccessModel> {
        private final YQBaseCourseDetailsActivity activity;

        RemindObserver(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(YQResponseSuccessModel model) {
            // Only hides the loading state. The button was already restyled before the request.
            activity.hideLoading();
        }
    }

    /** The user's vouchers for this course: the voucher row shows how many apply. */
    static class VoucherObserver implements YQICourseCallback<YQVoucherMyModel> {
        private final YQBaseCourseDetailsActivity activity;

        VoucherObserver(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(YQVoucherMyModel model) {
            activity.voucherModel = model;
            // Stores the model and shows the row only when at least one voucher exists and the
            // course is not bought. For example, 3 vouchers on an unbought course show the row
            // with "3".
            int count = model.getSortVouchers().size();
            activity.layoutCourseVoucher.setVisibility(count == 0 || activity.courseQuery.isUserBoughtCourse() ? View.GONE : View.VISIBLE);
            activity.voucherUseCountView.setText(String.valueOf(count));
        }

        @Override
        public void onFailure(ApiError error) {
            // A failed fetch leaves the row as it was, and voucher taps then do nothing.
            activity.voucherModel = null;
        }
    }

    /** "Buy at the original price" in the collage dialog. */
    static class CollageDialogCallback implements DialogInterface.OnClickListener {
        private final YQBaseCourseDetailsActivity activity;

        CollageDialogCallback(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.onAddCourseClick();
        }
    }

    /** The delivery address for a paid course: then the confirm page. */
    static class AddressObserver implements Observer<YQExpress> {
        private final YQBaseCourseDetailsActivity activity;

        AddressObserver(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(YQExpress express) {
            // The address may be null, and the confirm page then opens without one.
            callOpenConfirmPage(activity, express);
        }
    }

    /** The delivery address for a protocol class: then its agreement (expressType: the protocol status's ordinal). */
    static class AddressWithCallbackObserver implements Observer<YQExpress> {
        private final YQBaseCourseDetailsActivity activity;
        private final int expressType;
        private final boolean isGroupBuy;

        AddressWithCallbackObserver(YQBaseCourseDetailsActivity activity, int expressType, boolean isGroupBuy) {
            this.activity = activity;
            this.expressType = expressType;
            this.isGroupBuy = isGroupBuy;
        }

        @Override
        public void onChanged(YQExpress express) {
            // The protocol status ordinal and the group-buy flag recorded when observeAddresses
            // was called.
            activity.openProtocolPage(express, expressType, isGroupBuy);
        }
    }

    /** The course was added through the VIP privilege: reload it as added. */
    static class PrivilegeObserver implements Observer<YQResponseSuccessModel> {
        private final YQBaseCourseDetailsActivity activity;
        private final boolean isVipFree;

        PrivilegeObserver(YQBaseCourseDetailsActivity activity, boolean isVipFree) {
            this.activity = activity;
            this.isVipFree = isVipFree;
        }

        @Override
        public void onChanged(YQResponseSuccessModel model) {
            // Marks the purchase and reloads before telling the hook to open the order, and the
            // hook is told only for a VIP-free add.
            activity.purchased = true;
            activity.showSuccessTip(activity, R.string.course_buy_success);
            activity.loadCourseDetail();
            if (isVipFree) {
                activity.onOrderUpdated(activity.courseQuery.getCourseId(), true);
            }
        }
    }

    /** The loaded course: the whole page is drawn from it. */
    static class CourseQueryObserver implements Observer<YQCourseQuery> {
        private final YQBaseCourseDetailsActivity activity;

        CourseQueryObserver(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(YQCourseQuery courseQuery) {
            activity.hideLoading();
            // A null delivery only hides the loading state and keeps the previous query.
            if (courseQuery == null) {
                return;
            }
            // The order matters: fields and pages exist before any refresh, header and price come
            // before the bottom bar, the contact hooks run after the status is drawn, and vouchers
            // are fetched last.
            activity.courseQuery = courseQuery;
            if (activity.firstLoad) {
                activity.firstLoad = false;
                activity.initTitle();
                activity.onInitViews();
                activity.initFragments();
            }
            activity.refreshCourseInfo();
            activity.refreshCollage();
            activity.refreshReward();
            callUpdateTargetInfo(activity, false);
            activity.refreshBottomLayout();
            activity.updateStatusFlags();
            activity.refreshContactButton();
            activity.refreshConsultButton();
            activity.bindContactButtons();
            activity.observeVouchers();
        }
    }

    /** The notification settings dialog: "set" opens the app's notification settings. */
    static class RemindPositiveListener implements DialogInterface.OnClickListener {
        private final YQBaseCourseDetailsActivity activity;

        RemindPositiveListener(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens the system's details screen for this app's package so that the user can turn
            // notifications on.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
            dialog.dismiss();
        }
    }

    static class RemindNegativeListener implements DialogInterface.OnClickListener {
        private final YQBaseCourseDetailsActivity activity;

        RemindNegativeListener(YQBaseCourseDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only closes the dialog, and the dismiss listener still tracks it.
            dialog.dismiss();
        }
    }

    static class RemindDismissListener implements DialogInterface.OnDismissListener {
        private final YQBaseCourseDetailsActivity activity;
        private final String message;

        RemindDismissListener(YQBaseCourseDetailsActivity activity, String message) {
            this.activity = activity;
            this.message = message;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Tracks the dismissal with the dialog's message, whichever button closed it.
            ClickTracker.getInstance().trackDismiss(message);
        }
    }

    /** The three tab titles over the pager; a tap selects the page. */
    static class TabTitleAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {
        private final YQBaseCourseDetailsActivity activity;
        private final int[] titles;

        TabTitleAdapter(YQBaseCourseDetailsActivity activity, int[] titles) {
            this.activity = activity;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // One tab for each title id, three as built in initTabs.
            return titles.length;
        }

        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
            net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView titleView =
                    new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
            titleView.setText(titles[index]);
            titleView.setTextSize(16f);
            TypedValue normal = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, normal, true);
            titleView.setNormalColor(ContextCompat.getColor(activity, normal.resourceId));
            TypedValue selected = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, selected, true);
            titleView.setSelectedColor(ContextCompat.getColor(activity, selected.resourceId));
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a title selects the pager page with the same index.
                    activity.detailViewPager.setCurrentItem(index);
                }
            });
            return titleView;
        }

        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
            net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator =
                    new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
            TypedValue color = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.color_4bcbbe_27c2b2_44b6fe_44b6fe, color, true);
            indicator.setColors(ContextCompat.getColor(activity, color.resourceId));
            // MODE_EXACTLY draws the line at the set width: 11 dp wide, 3 dp high, with 1.5 dp
            // rounded corners.
            indicator.setMode(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3d));
            indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 11d));
            indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 1.5d));
            return indicator;
        }
    }

    /**
     * Set by the order confirmation dialog before a Ping++ payment starts.
     */
    public YQPingPlusResponseListener pingPlusListener;

    /**
     * Where the user came to this course from; read by the order confirmation dialog.
     */
    public com.zalravia.logicprocessor.model.common.YQSourceInfo sourceInfo;

    /**
     * Called by the order confirmation dialog once the order is paid: handled as a purchase
     * confirmed on the confirm page (request 17); an empty address asks for the address tip.
     */
    public void onCourseBuySuccess(boolean addressEmpty) {
        // The same steps as the confirm page's OK result, without its event reports.
        this.showSuccessTip(this, R.string.course_buy_success);
        this.purchased = true;
        this.loadCourseDetail();
        setResult(1);
        // Only when the order has no address is the event posted that asks for one.
        if (addressEmpty) {
            app.event.EventPoster.getInstance().postShowAddressOrder();
        }
    }
}
