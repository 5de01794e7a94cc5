/*
 * Drives the "mine" tab of the home activity. It inflates the profile screen and wires its click
 * handlers, most of which route through ARouter. It refreshes the profile, diamond count, unread
 * messages, recall entry, assessment card and ad banner from UserSession, LocalStore and the
 * repositories returned by Injection. Network callbacks store taskCount, signedIn,
 * notificationCount and assessModel, and refreshMineRedDot combines them into the red dot that
 * homeActivity shows on the tab. onAttach stores the host, onCreateView and initView bind and fill
 * the views, and onStart and onResume reload data. Assessment polling runs startAssess, then
 * scheduleRetry, then loadAssessDetail on one Handler, which onDestroy clears.
 */
package com.zalravia.homeactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQChangeTargetDialog;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.dialog.YQImgViewPageDialog;
import com.zalravia.base.dialog.YQVipDueRemindDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.fragment.YQShareDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.YQLifecycleBanner;
import com.zalravia.homeactivity.mine.YQNoticeDiamondView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.YQCourseCheckMyCourseModel;
import com.zalravia.logicprocessor.model.course.YQRecallMessageModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQMetaAdsModel;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.AssessHistoryModel;
import com.zalravia.logicprocessor.model.user.YQAddressOrderEvent;
import com.zalravia.logicprocessor.model.user.YQAssessDetailModel;
import com.zalravia.logicprocessor.model.user.YQCheckMyPending;
import com.zalravia.logicprocessor.model.user.YQStartAssessModel;
import com.zalravia.logicprocessor.model.user.YQUserAssessModel;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;

import app.abtest.AbTestManager;
import app.core.ExamTargetPopup;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.albedor.ActiveLogHelper;
import app.albedor.AlbeDorManager;
import app.mission.popup.PrivacyAgreementHelper;
import app.mission.popup.ad.AdBannerListener;
import app.mission.popup.ad.AdBannerLoader;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.ImageUtils;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.cache.AssessDao;
import app.cache.MessageStore;
import app.mission.adapter.VipCardView;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 我的
 */
public class YQMineFragment extends YQBaseFragment implements View.OnClickListener, IListener {

    /**
     * Host set by the cast in onAttach. Many methods write its public fields (mineRedDot,
     * redCountLayout, redCountText, noticeShown) or read recallMessage and hasRecallMessage, so
     * the fragment only works inside a YQHomeActivity.
     */
    private YQHomeActivity homeActivity;
    /**
     * Inflated fragment_mine layout. Several refresh methods return early while it is null, so
     * they can be called before onCreateView without failing.
     */
    private View rootView;
    private ImageView avatarView;
    private ImageView skinPhotoView; // 皮肤图片
    private TextView recallTitleView;
    private TextView diamondCountView;
    private View diamondCountLayout; // 我的水晶
    private View recallRedDot; // 红点
    private LinearLayout recallLayout; // 有回流的购课，这块才显示
    /**
     * Created in onCreateView; supplies the unread user message count that drives the message
     * badge and the tab red dot.
     */
    private MessageStore noticeHelper;
    private TextView messageCountView;
    private ScrollView scrollView;
    private YQLifecycleBanner bannerView;
    private LinearLayout bannerParent;
    private ImageView medalIcon;
    private YQNoticeDiamondView noticeDiamondView;
    /**
     * Link of the recall activity, taken from the host's recall message or from showRecallMessage;
     * a click on layout_recall does nothing while it is empty.
     */
    private String recallUrl;
    private View examTargetRedDot; //考试目标的红点
    private View makeDiamondRedDot; //我要赚钻石的红点

    // 我的评估相关
    private RelativeLayout assessLayout; //我的评估总布局
    private TextView assessCreateTimeView; // 评估基准日期
    private View assessRedDot; // 红点
    private LinearLayout assessResultLayout;
    private LinearLayout assessEmptyLayout;
    private TextView assessCorrectRateView; // 评估正确率布局
    private TextView assessSpeedView; // 评估用时布局
    private View correctRateStatusView; // 评估正确率趋势
    private View speedStatusView; // 评估用时状态
    /**
     * Latest summary from userMyAssess, assigned only in that success callback. refreshAssessCard,
     * startAssess, openAssessPage and loadAssessDetail dereference it directly, so they depend on
     * that request having succeeded first.
     */
    private YQUserAssessModel assessModel;

    // 数据相关
    private int taskCount;
    /**
     * False until the pending check reports a sign-in; while false it lights the tab red dot, and
     * refreshSignInIcon only swaps the icon once it is true.
     */
    public boolean signedIn;
    private ExamTargetPopup examTargetPopup; // 选考试目标的弹框
    /**
     * Reset to true in onStart and set to false when the user changes the target inside the popup,
     * so a popup still waiting on its 1500 ms delay is not shown afterwards.
     */
    private boolean popupAllowed = true;
    /**
     * Ad ids already reported as exposed in the current visible period; onVisibilityChanged(false)
     * clears it, so each ad is reported at most once per period.
     */
    private final List<Integer> shownAdIds = new ArrayList<>();
    private String recallTitle; //回流活动名称
    private int notificationCount; //消息条数
    private ImageView identityIcon; //身份图标
    /**
     * Loaded from recallPrefs under "recall_red_read_status"; while true the recall red dot is
     * shown, and a click on the recall entry stores false.
     */
    private boolean recallRedRead; //福利活动的红点有没有读

    /**
     * True between onResume and onStop; ad exposure and ad click reports are only sent while it is
     * true.
     */
    private boolean resumed; //页面当前有没有显示
    private YQMetaAdsModel metaAds; //广告的实体bean
    /**
     * Size of the current ad list, used to fold banner page positions back into list indexes.
     */
    private int adCount; //广告数量
    private YQAddressOrderMineView addressOrderView;
    private boolean nightMode; //是否是夜间模式
    private View vipRedDotView;// vip会员红点
    private Disposable adsSubscription;
    private Disposable addressOrderSubscription;
    private SharedPreferences recallPrefs;

    /**
     * Created in startAssess for assessment polling; onDestroy removes every callback still queued
     * on it.
     */
    private Handler handler; //定时器开始评估结果
    /**
     * One-element array so the polling Runnable can change it; holds the attempt number starting
     * at 1, and loadAssessDetail sets it to 10 to stop further polls.
     */
    public final int[] retryStep = {1}; // 第几次请求评估结果
    /**
     * Delay in milliseconds before each attempt, keyed by attempt number; resetRetryDelays refills
     * it on every onResume.
     */
    public SparseArray<Long> retryDelays = new SparseArray<>(); //每次开始请求评估结果相隔的间隔时间

    /**
     * Logs page 8200 with the previous-pages JSON, then operation 8205 with the A/B scene value.
     * Any exception, such as a JSONException from put, is printed and swallowed, so onCreate
     * continues.
     */
    private void reportPageEnter() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("page_id", String.valueOf(8200));
            JSONObject pageIdObj = AlbeDorManager.getInstance().getPreviousPagesJson();
            pageIdObj.put("page_id", 8200);
            ActiveLogHelper.logActiveOperation(8200, pageIdObj);

            params.put("ab_mode", String.valueOf(AbTestManager.getScene19Value()));
            ActiveLogHelper.logOperation(8205, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the "product_group_operate" ads. It shows the no-network toast and stops when
     * offline, and skips the request entirely when the isVipUser flag is set.
     */
    private void loadMetaAds() {
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }
        if (isVipUser) {
            return;
        }
        Injection.provideMessageRepository().metaAds("product_group_operate", new YQICourseCallback<YQMetaAdsModel>() {

            @Override
            public void onSuccess(YQMetaAdsModel metaAdsModel) {
                // Only a non-empty list makes the banner parent visible and replaces metaAds; a
                // failure or an empty list leaves the banner area as it was. adCount is cached
                // here for the page-position fold in showAdBanner.
                if (metaAdsModel != null && !metaAdsModel.getAds().isEmpty()) {
                    bannerParent.setVisibility(View.VISIBLE);
                    metaAds = metaAdsModel;
                    adCount = metaAds.getAds().size();
                    showAdBanner();
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
            }
        });

    }

    /**
     * Maps the trend status at index (0 for correct rate and 1 for speed, as refreshAssessCard
     * passes) to a theme attribute: 1 is rise, 2 is decline and 3 is unchanged. Any other status
     * leaves the TypedValue unresolved, so the result is 0, and setBackgroundResource(0) then
     * clears the background.
     */
    private int getAssessTrendColor(int index) {
        TypedValue typedValue = new TypedValue();
        switch (assessModel.getAssessStatus(index)) {
            case 1:
                homeActivity.getTheme().resolveAttribute(R.attr.fra_mine_assess_rise, typedValue, true);
                break;
            case 2:
                homeActivity.getTheme().resolveAttribute(R.attr.fra_mine_assess_decline, typedValue, true);
                break;
            case 3:
                homeActivity.getTheme().resolveAttribute(R.attr.fra_mine_assess_unchanged, typedValue, true);
        }
        return typedValue.resourceId;
    }

    /**
     * Returns true when the exam is teacher certification and has no province, or teacher
     * recruitment and lacks province or city. It returns false when the fragment is detached,
     * because getString needs an attached context.
     */
    private boolean isTeacherInfoIncomplete() {//判断教师信息是否完整
        if (homeActivity == null || homeActivity.isFinishing() || !isAdded()) {
            return false;
        }
        // A null exam is treated as an empty string, so the equals checks below never throw and
        // simply fail to match.
        String examName = UserSession.getInstance().getExam() == null ? "" : UserSession.getInstance().getExam();
        String examProvince = UserSession.getInstance().getProvince();
        String examCity = UserSession.getInstance().getCity();
        if (examName.equals(getString(R.string.teacher_certification)) && TextUtils.isEmpty(examProvince)) {
            return true;
        }
        if (examName.equals(getString(R.string.teacher_recruitment)) && (TextUtils.isEmpty(examProvince) || TextUtils.isEmpty(examCity))) {
            return true;
        }
        return false;
    }

    /**
     * Builds the exam target label: the short form of a known exam name followed by the test type.
     * For example, recruitment with test type "X" shows the recruitment short label plus "X", and
     * an unknown exam shows the test type alone. Unlike refreshExamTarget, it leaves the exam
     * target red dot alone; onStart uses it when isDebug is false.
     */
    private void refreshTargetText() {//刷新考试目标的文本
        String examName = UserSession.getInstance().getExam() == null ? "" : UserSession.getInstance().getExam();
        String examTestType = UserSession.getInstance().getTestType() == null ? "" : UserSession.getInstance().getTestType();
        String targetStr = "";
        if (examName.equals(getString(R.string.teacher_certification))) {
            targetStr = getString(R.string.teacher_certification_reduce);
        } else if (examName.equals(getString(R.string.teacher_recruitment))) {
            targetStr = getString(R.string.teacher_recruitment_reduce);
        }
        targetStr += examTestType;
        TextView targetView = (TextView) rootView.findViewById(R.id.target_text);
        if (targetStr.length() == 0) {
            targetStr = "";
        }
        targetView.setText(targetStr);
    }

    /**
     * Tags the view with its y position in the window as an Integer, then returns
     * getLocalVisibleRect, which is true when any part of the view is on screen and overwrites the
     * screen-sized rect with the visible area.
     */
    public static boolean isViewVisibleInWindow(Activity activity, View view, int padding) {//视图在当前窗口是否可见
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        Rect dialogBounds = new Rect(0, 0, width, height);
        int[] pos = new int[2];
        pos[1] += AppStateUtils.shared().dpToPxFromApp(padding);
        view.getLocationInWindow(pos);
        view.setTag(pos[1]);
        if (view.getLocalVisibleRect(dialogBounds)) {//检查视图是否在窗口，并获取与窗口的交集区域
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the crystal count held in UserSession; it returns quietly before initView has bound
     * the label.
     */
    private void refreshDiamondCount() {
        if (diamondCountView == null) {
            return;
        }
        diamondCountView.setText(String.valueOf(UserSession.getInstance().getCrystals()));
    }

    /**
     * Fetches the crystal task data, writes the crystal count into UserSession and redraws the
     * label. A null model or a failure keeps the old count.
     */
    private void loadTaskData() {
        Injection.provideCrystalRepository().taskMy(new YQICourseCallback<YQTaskMyModel>() {
            @Override
            public void onSuccess(YQTaskMyModel yqTaskMyModel) {
                if (yqTaskMyModel == null) {
                    return;
                }

                UserSession.getInstance().setCrystals(yqTaskMyModel.getCrystals());
                refreshDiamondCount();
            }

            @Override
            public void onFailure(ApiError apiError) {
            }
        });
    }

    /**
     * Switches between two header layouts. Without a profile background image, the skin view is
     * hidden, the avatar is 54dp at margins 15/9 and the header is 192dp. With an image, the image
     * is loaded into the skin view, the avatar shrinks to 35dp at 25/19 and the header grows to
     * 200dp. The casts require the avatar's parent to be a RelativeLayout and rl_mine_user's
     * parent to be a LinearLayout.
     */
    private void refreshAvatarLayout() {
        //判断设置图片大小
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mine_user);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        String imgUrl = UserSession.getInstance().getProfileBgImg();
        if (imgUrl == null || imgUrl.equals("")) {
            skinPhotoView.setVisibility(View.GONE);
            params.width = AppStateUtils.shared().dpToPxFromApp(54);
            params.height = AppStateUtils.shared().dpToPxFromApp(54);
            params.leftMargin = AppStateUtils.shared().dpToPxFromApp(15);
            params.topMargin = AppStateUtils.shared().dpToPxFromApp(9);
            avatarView.setLayoutParams(params);
            layoutParams.height = AppStateUtils.shared().dpToPxFromApp(192);
            relativeLayout.setLayoutParams(layoutParams);

        } else {
            GlideImageLoader.loadImageNoPlaceholder(homeActivity, imgUrl, skinPhotoView);
            skinPhotoView.setVisibility(View.VISIBLE);
            params.width = AppStateUtils.shared().dpToPxFromApp(35);
            params.height = AppStateUtils.shared().dpToPxFromApp(35);
            params.leftMargin = AppStateUtils.shared().dpToPxFromApp(25);
            params.topMargin = AppStateUtils.shared().dpToPxFromApp(19);
            avatarView.setLayoutParams(params);
            layoutParams.height = AppStateUtils.shared().dpToPxFromApp(200);
            relativeLayout.setLayoutParams(layoutParams);

        }
    }

    /**
     * The medal icon is visible only while the session reports identity three.
     */
    private void refreshMedalIcon() {
        if (rootView == null) {
            return;
        }
        if (!UserSession.getInstance().hasIdentityThree()) {
            medalIcon.setVisibility(View.GONE);
        } else {
            medalIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the current exam target popup, or null before the first popup and after a back-key
     * dismissal.
     */
    public PopupWindow getExamTargetPopupView() {
        return examTargetPopup;
    }

    /**
     * Screen size in pixels from the display metrics of the given context's resources.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }

    /**
     * Reads the unread count, shows the notice_count string above 99 and the number otherwise, and
     * hides the badge at zero. It always recomputes the tab red dot afterwards, because
     * notificationCount is one of its inputs.
     */
    private void refreshNoticeCount() {
        if (noticeHelper == null || messageCountView == null) {
            return;
        }
        notificationCount = noticeHelper.getUnreadUserMessageCount();
        if (notificationCount > 0) {
            messageCountView.setVisibility(View.VISIBLE);
            if (notificationCount > 99) {
                messageCountView.setText(getString(R.string.notice_count));
            } else {
                messageCountView.setText(String.valueOf(notificationCount));
            }
        } else {
            messageCountView.setVisibility(View.GONE);
        }
        refreshMineRedDot();
    }

    //刷新首页「我的」的红点状态
    private void refreshMineRedDot() {
        // The tab dot shows only when the isVipUser flag is false and at least one of these holds:
        // unread messages, a visible recall dot, a visible assessment card whose per-user
        // ASSESS_RED_DOT seen flag is not set, incomplete teacher info, pending tasks, or not
        // signed in. recallRedDot and assessLayout must already be bound, so this can only run
        // after initView.
        if (!isVipUser && (notificationCount > 0 || recallRedDot.getVisibility() == View.VISIBLE
                || (assessLayout.getVisibility() == View.VISIBLE &&
                !LocalStore.getInstance().getBoolean2("ASSESS_RED_DOT" + UserSession.getInstance().getId(), false))
                || isTeacherInfoIncomplete() || taskCount > 0 || !signedIn)) {
            homeActivity.mineRedDot.setVisibility(View.VISIBLE);
        } else {
            homeActivity.mineRedDot.setVisibility(View.GONE);
        }
    }

    private void loadUserAssess() {//加载用户评估
        // Before the request, the id of the newest cached history entry is saved as
        // ASSESS_CHANGE_ID. refreshAssessCard compares the fetched userAssessId with it and clears
        // the seen flag when they differ, so a new assessment brings the red dot back.
        YQUserAssessModel yqUserAssessModel = AssessDao.getInstance().loadHistory();
        if (yqUserAssessModel != null && yqUserAssessModel.getAssessHistory() != null && yqUserAssessModel.getAssessHistory().size() > 0) {
            AssessHistoryModel assessHistoryModel = yqUserAssessModel.getAssessHistory().get(0);
            LocalStore.getInstance().putString("ASSESS_CHANGE_ID", assessHistoryModel.getId());
        }

        // The response replaces assessModel and redraws the card; a failure keeps the previous
        // model and card.
        Injection.provideUserRepository().userMyAssess(new YQICourseCallback<YQUserAssessModel>() {
            @Override
            public void onSuccess(YQUserAssessModel yqUserAssessModel) {
                assessModel = yqUserAssessModel;
                refreshAssessCard();
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    /**
     * Starts an assessment for the model's detail id and saves the returned id under
     * USER_ASSESS_ID, which loadAssessDetail reads. It then creates a fresh Handler and queues a
     * poll after the delay for the current retryStep.
     */
    private void startAssess() {
        Injection.provideUserRepository().userStartAssess("", "", "" + assessModel.getToDetailAssessId(),
                new YQICourseCallback<YQStartAssessModel>() {
                    @Override
                    public void onSuccess(YQStartAssessModel yqStartAssessModel) {
                        LocalStore.getInstance().putString("USER_ASSESS_ID", yqStartAssessModel.getUserAssessId());
                        handler = new Handler();
                        scheduleRetry();
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                    }
                });
    }

    /**
     * The fill-reward badge stays visible until the session reports the user info as finished.
     */
    private void refreshRewardView() {
        rootView.findViewById(R.id.fill_reward).setVisibility(UserSession.getInstance().isUserInfoFinished() ? View.GONE : View.VISIBLE);
    }

    /**
     * Sizes the banner to a 45:10 ratio of the screen width; for example, 1080 px wide gives 1080
     * * 10 / 45 = 240 px tall. It then loads the ads under the "MINE_PLAN_A" scene with page and
     * click callbacks.
     */
    private void showAdBanner() {
        List<String> imgUrls = metaAds.getAdsUrl();
        if (imgUrls == null || imgUrls.size() == 0 || bannerView == null) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DeviceInfo.getInstance().getScreenWidth() * 10 / 45);//比45规范来设定
        bannerView.setLayoutParams(linearParams);
        AdBannerLoader adBannerLoader = new AdBannerLoader();
        adBannerLoader.load(homeActivity, "MINE_PLAN_A", bannerView, metaAds.getAds(),
                new AdBannerListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // The banner can report positions outside the list, and Java's % keeps the
                        // sign. With adCount 3, position 7 becomes 1, and -1 stays -1 and is
                        // lifted to 2 by adding adCount.
                        position = position % adCount;
                        if (position < 0) {
                            position += adCount;
                        }
                        YQAd ad = metaAds.getAds().get(position);
                        if (ad != null) {
                            showAdOnce(ad);
                        }
                    }

                    @Override
                    public void onAdClick(@NonNull YQAd app) {
                        handleAdClick(app);
                    }
                });
    }

    //刷新登录状态
    private void refreshLoginState() {
        // An account without a phone sees the login/register entry, with this fragment as its
        // click listener, and no nickname; otherwise the nickname shows and the entry is hidden.
        if (rootView == null) {
            return;
        }
        if (UserSession.getInstance().hasNoPhone()) {
            rootView.findViewById(R.id.mine_login_or_reg).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.mine_login_or_reg).setOnClickListener(this);
            rootView.findViewById(R.id.mine_nick_name).setVisibility(View.GONE);

        } else {
            rootView.findViewById(R.id.mine_login_or_reg).setVisibility(View.GONE);
            rootView.findViewById(R.id.mine_nick_name).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops clicks that come too fast or arrive while offline, then picks a route. A wx_number ad
     * with a non-empty number is counted and opens the free-WeChat dialog with that number. A QQ
     * group ad is counted and opens the group dialog. Any other ad opens its link through
     * openAdLink without calling recordAdClick.
     */
    private void handleAdClick(YQAd ad) {//处理广告点击
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }

        if (ad == null) {
            return;
        }

        if (TextUtils.equals(ad.getJumpType(), "wx_number") && !TextUtils.isEmpty(ad.getWxNumber())) {
            recordAdClick(ad);
            FragmentManager fm = getFragmentManager();
            Fragment frg = new YQFreeWechatDialog("3");
            FragmentTransaction ft = fm.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("wxNumber", ad.getWxNumber());
            frg.setArguments(bundle);
            ft.add(frg, "freeWechat");
            // commitAllowingStateLoss lets the dialog be added even after the activity saved its
            // state; the dialog is then not restored if the activity is recreated.
            ft.commitAllowingStateLoss();
        } else if (ad.isQQGroup()) {//判断是qq的号码群
            recordAdClick(ad);
            showQqGroupDialog(ad, "YQMyMissionFragment");
        } else {
            openAdLink(ad.getLink(), homeActivity.getString(R.string.app_name), "题库首页轮播广告", ad);
        }
    }

    /**
     * Passes the pending-check status bean, together with the page's analytics params, to the
     * course status view.
     */
    private void refreshCourseStatus(YQCourseCheckMyCourseModel.ShowStatusBean statusBean) {
        if (rootView == null) {
            return;
        }
        YQMyCourseStatusView myCourseStatusView = (YQMyCourseStatusView) rootView.findViewById(R.id.my_course_view);
        myCourseStatusView.updateStatus(homeActivity, statusBean, collectParams());
    }

    /**
     * Picks a default avatar once and stores it under PREFERENCE_DEFAULT_PHOTO, so the same one is
     * used on later launches. It then loads the photo URL with a 2dp border in white, or grey in
     * night mode, and dims the image to alpha 165 of 255 in night mode.
     */
    private void refreshAvatar() {
        String imgUrl = UserSession.getInstance().getPhotoUrl();
        int defaultResId;
        TypedValue typedValue = new TypedValue();
        homeActivity.getTheme().resolveAttribute(R.attr.color_ffffff_a0a0a0, typedValue, true);

        // Zero means nothing has been stored yet; any other value is a stored drawable resource
        // id.
        int defaultAvatar = LocalStore.getInstance().getInt2("PREFERENCE_DEFAULT_PHOTO", 0);//保存默认头像的值
        if (defaultAvatar != 0) {
            defaultResId = defaultAvatar;
        } else {
            int randomInt = AppStateUtils.shared().randomInt(2);
            // Results 0 and 1 map to avatars 1 and 2; any other result falls to avatar 3.
            switch (randomInt) {
                case 0:
                    defaultResId = R.drawable.bg_default_avatar1;
                    break;
                case 1:
                    defaultResId = R.drawable.bg_default_avatar2;
                    break;
                default:
                    defaultResId = R.drawable.bg_default_avatar3;
                    break;
            }
            LocalStore.getInstance().putInt("PREFERENCE_DEFAULT_PHOTO", defaultResId);
        }

        ImageUtils.loadUrlWithBorder(avatarView, defaultResId, imgUrl, AppStateUtils.shared().dpToPxFromApp(2),
                getResources().getColor(nightMode ? R.color.color_a0a0a0 : R.color.color_ffffff));
        if (nightMode) {
            avatarView.setImageAlpha(165);
        } else {
            avatarView.setImageAlpha(255);
        }

    }

    private void refreshAddressOrder() {
        if (rootView == null) {
            return;
        }
        // Asks the address order view to load orders, passing hideAddressOrder as its callback.
        addressOrderView.loadAddressOrders(this::hideAddressOrder);
    }

    private void refreshRecallEntry() {
        // Shows the recall entry when the host holds a recall message, taking the title and link
        // from it. This method only ever turns the red dot on; it hides only the whole layout when
        // there is no message.
        recallRedRead = recallPrefs.getBoolean("recall_red_read_status", false);
        if (homeActivity.hasRecallMessage) {
            if (recallRedRead) {
                recallRedDot.setVisibility(View.VISIBLE);
            }
            recallLayout.setVisibility(View.VISIBLE);
            if (homeActivity.recallMessage != null) {
                recallTitle = homeActivity.recallMessage.getTitle();
                if (homeActivity.recallMessage.getOther_info() != null) {
                    recallUrl = homeActivity.recallMessage.getOther_info().getUrl();
                }
                recallTitleView.setText(homeActivity.recallMessage.getTitle());
            }
        } else {
            recallLayout.setVisibility(View.GONE);
        }
    }

    // 通知、我的钻石View绑定
    private void bindNoticeDiamond(YQCheckMyPending pending) {
        // Installs the callback first and then refreshes with the pending data and the current
        // notificationCount. onCountChanged mirrors the count onto the host's badge, capped with
        // notice_count above 99, and records in noticeShown whether the badge is showing.
        noticeDiamondView.callBack = new YQNoticeDiamondView.NoticeCallback() {
            @Override
            public void onCountChanged(boolean show, int count) {
                if (show) {
                    homeActivity.redCountLayout.setVisibility(View.VISIBLE);
                    if (count > 99) {
                        homeActivity.redCountText.setText(getString(R.string.notice_count));
                    } else {
                        homeActivity.redCountText.setText(String.valueOf(count));
                    }
                } else {
                    homeActivity.redCountLayout.setVisibility(View.GONE);
                }
                homeActivity.noticeShown = show;
            }

            @Override
            public void onDiamondClick() {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                // A diamond click opens the make-diamond page in its normal mode, not the sign-in
                // mode.
                openMakeDiamondPage(false);
            }

            @Override
            public void onNoticeClick() {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                // A null pending marks a user-started load, so loadMessages opens the notice list
                // on success.
                loadMessages(null);
            }
        };
        noticeDiamondView.refreshNotice(pending, notificationCount);
    }

    /**
     * Like refreshTargetText, but for the two teacher exams it also checks completeness. A missing
     * province (certification), or a missing province or city (recruitment), appends "-" and the
     * to-be-perfected text to the test type and shows examTargetRedDot; otherwise the dot is
     * hidden. Other exams leave the dot unchanged. openChangeTarget reads this dot to choose its
     * route.
     */
    private void refreshExamTarget() {
        String examName = UserSession.getInstance().getExam() == null ? "" : UserSession.getInstance().getExam();
        String examTestType = UserSession.getInstance().getTestType() == null ? "" : UserSession.getInstance().getTestType();
        String province = UserSession.getInstance().getProvince();
        String city = UserSession.getInstance().getCity();
        String targetStr = "";
        if (examName.equals(homeActivity.getResources().getString(R.string.teacher_certification))) {
            targetStr = getString(R.string.teacher_certification_reduce);
            if (TextUtils.isEmpty(province)) {
                examTestType += "-" + homeActivity.getResources().getString(R.string.sensors_to_be_perfected);
                examTargetRedDot.setVisibility(View.VISIBLE);
            } else {
                examTargetRedDot.setVisibility(View.GONE);
            }

        } else if (examName.equals(homeActivity.getResources().getString(R.string.teacher_recruitment))) {
            targetStr = getString(R.string.teacher_recruitment_reduce);
            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                examTestType += "-" + homeActivity.getResources().getString(R.string.sensors_to_be_perfected);
                examTargetRedDot.setVisibility(View.VISIBLE);
            } else {
                examTargetRedDot.setVisibility(View.GONE);
            }
        }
        targetStr += examTestType;
        TextView targetView = (TextView) rootView.findViewById(R.id.target_text);
        if (targetStr.length() == 0) {
            targetStr = "";
        }
        targetView.setText(targetStr);
        refreshMineRedDot();
    }

    /**
     * Sets the nickname and shows the identity icon, with a link to the identity page, only for
     * identity one. It loads the avatar through Glide bound to this fragment, using head_big or
     * its night version as placeholder, then redraws the header layout. In initView it runs after
     * refreshAvatar and loads into the same ImageView.
     */
    private void refreshUserInfo() {
        if (rootView == null) {
            return;
        }
        String userName = UserSession.getInstance().getUsername();
        TextView nickNameView = (TextView) rootView.findViewById(R.id.mine_nick_name);
        nickNameView.setText(userName);
        if (UserSession.getInstance().hasIdentityOne()) {
            identityIcon.setVisibility(View.VISIBLE);
            identityIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance()
                            .build("/base/web_view")
                            .withString("INTENT_FORWARD_TAG", "短信链接")
                            .withString("URL", AppConfig.getInstance().getUserIdentityUrl1())
                            .navigation();
                }
            });
        } else {
            identityIcon.setVisibility(View.GONE);
        }

        int resId = R.drawable.head_big;
        if (nightMode) {
            resId = R.drawable.head_big_night;
        }
        if (TextUtils.isEmpty(UserSession.getInstance().getPhotoUrl())) {
            GlideImageLoader.loadFragmentCroppedResourceImage(this, avatarView, resId);
        } else {
            GlideImageLoader.loadFragmentCircleImage(this, UserSession.getInstance().getPhotoUrl(), avatarView, resId);
        }
        refreshAvatarLayout();//刷新头像布局
    }

    /**
     * Skipped while the host is finishing. The VipCardView instance is not stored, so the refresh
     * relies entirely on what its constructor does with the logo and go-vip views.
     */
    private void refreshVipLogo() {
        if (homeActivity == null || homeActivity.isFinishing()) {
            return;
        }
        new VipCardView(homeActivity, (ImageView) rootView.findViewById(R.id.iv_vip_logo), (RelativeLayout) rootView.findViewById(R.id.rl_go_vip));
    }


    private void refreshAssessCard() {
        // Stops when detached, because getString and the theme lookups below need the host.
        if (!isAdded()) {
            return;
        }
        String assessCreateTime = "";
        String correctRate = "";
        String speed = "";
        String userAssessId = assessModel.getUserAssessId();
        // A userAssessId different from the cached ASSESS_CHANGE_ID marks a new assessment, so the
        // per-user seen flag is reset and the red dot returns. userAssessId must be non-null here.
        if (!userAssessId.equals(LocalStore.getInstance().getString2("ASSESS_CHANGE_ID", ""))) {
            LocalStore.getInstance().putBoolean("ASSESS_RED_DOT" + UserSession.getInstance().getId(), false);
        }
        // Card states by status: 1 hides the card, 2 has no history, 3 is being evaluated, 4 shows
        // the empty-records layout with the creation time, 5 shows the results, and 6 shows the
        // results plus trend colors. In states 2, 4, 5 and 6 the red dot is visible until the
        // ASSESS_RED_DOT flag is true.
        switch (assessModel.getAssessStatus()) {
            case 1:
                assessLayout.setVisibility(View.GONE);
                break;
            case 2:
                assessLayout.setVisibility(View.VISIBLE);
                assessResultLayout.setVisibility(View.VISIBLE);
                assessEmptyLayout.setVisibility(View.GONE);
                assessCreateTime = getString(R.string.not_assess_history);
                assessRedDot.setVisibility(LocalStore.getInstance().getBoolean2("ASSESS_RED_DOT" +
                        UserSession.getInstance().getId(), false) ? View.GONE : View.VISIBLE); //红点
                correctRate = getString(R.string.assess_history_correct_rate_empty);
                speed = getString(R.string.assess_history_speed_empty);
                break;
            case 3:
                assessResultLayout.setVisibility(View.VISIBLE);
                assessEmptyLayout.setVisibility(View.GONE);
                assessLayout.setVisibility(View.VISIBLE);
                assessCreateTime = getString(R.string.assess_under_evaluation);
                correctRate = getString(R.string.assess_history_correct_rate_empty);
                speed = getString(R.string.assess_history_speed_empty);
                break;
            case 4:
                assessLayout.setVisibility(View.VISIBLE);
                assessRedDot.setVisibility(LocalStore.getInstance().getBoolean2("ASSESS_RED_DOT" +
                        UserSession.getInstance().getId(), false) ? View.GONE : View.VISIBLE);
                assessEmptyLayout.setVisibility(View.VISIBLE);
                assessResultLayout.setVisibility(View.GONE);
                assessCreateTime = getString(R.string.assess_create_time, assessModel.getAssessCreateTime());
                break;
            case 5:
                assessLayout.setVisibility(View.VISIBLE);
                assessResultLayout.setVisibility(View.VISIBLE);
                assessEmptyLayout.setVisibility(View.GONE);
                assessCreateTime = getString(R.string.assess_create_time, assessModel.getAssessCreateTime());
                correctRate = getString(R.string.assess_correct_rate, assessModel.getAssessCorrectRate() + "");
                speed = getString(R.string.assess_speed, assessModel.getAssessSpeed() + "");
                assessRedDot.setVisibility(LocalStore.getInstance().getBoolean2("ASSESS_RED_DOT" +
                        UserSession.getInstance().getId(), false) ? View.GONE : View.VISIBLE);
                break;
            case 6:
                assessLayout.setVisibility(View.VISIBLE);
                assessResultLayout.setVisibility(View.VISIBLE);
                assessEmptyLayout.setVisibility(View.GONE);
                assessCreateTime = getString(R.string.assess_create_time, assessModel.getAssessCreateTime());
                correctRate = getString(R.string.assess_correct_rate, assessModel.getAssessCorrectRate() + "");
                speed = getString(R.string.assess_speed, assessModel.getAssessSpeed() + "");
                assessRedDot.setVisibility(LocalStore.getInstance().getBoolean2("ASSESS_RED_DOT" +
                        UserSession.getInstance().getId(), false) ? View.GONE : View.VISIBLE);
                correctRateStatusView.setBackgroundResource(getAssessTrendColor(0));
                correctRateStatusView.setVisibility(View.VISIBLE);
                speedStatusView.setBackgroundResource(getAssessTrendColor(1));
                speedStatusView.setVisibility(View.VISIBLE);
                break;
        }

        // The assessment red dot is always hidden when the isVipUser flag is set, whatever the
        // status chose.
        if (isVipUser) {
            assessRedDot.setVisibility(View.GONE);
        }

        assessCreateTimeView.setText(assessCreateTime);
        TypedValue typedValue = new TypedValue();
        homeActivity.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, typedValue, true);
        Spanned correctRateSpanned;
        // The rate and speed views are only re-set for non-empty text, so states 1 and 4 leave
        // their previous content in place.
        if (correctRate.length() > 0) {
            correctRateSpanned = TextSpanUtils.getInstance().applyColorAndLargeSize(homeActivity, correctRate, 0,
                    correctRate.length() - 1, typedValue);
            assessCorrectRateView.setText(correctRateSpanned);
        }

        Spanned speedSpanned;
        if (speed.length() > 0) {
            speedSpanned = TextSpanUtils.getInstance().applyColorAndLargeSize(homeActivity, speed, 0,
                    speed.length() - 1, typedValue);
            assessSpeedView.setText(speedSpanned);
        }

        // Auto-starts a new assessment only when all four conditions hold: the last auto-start
        // stored under id + "week" is not within six days of the server time, history exists, the
        // network is up, and LAST_START_ASSESS_TIME is more than an hour before now.
        if (!TimeUtils.getInstance().isWithinSixDays(LocalStore.getInstance().
                        getLong2(UserSession.getInstance().getId() + "week", 0), TimeUtils.getInstance().
                        secondsToMillis(TimeUtils.getInstance().getCurrentServerTime())) && assessModel.assessHistoryNotEmpty()
                && NetworkHelper.isNetworkAvailable() && TimeUtils.getInstance().
                isOverOneHourApart(LocalStore.getInstance().
                        getLong2("LAST_START_ASSESS_TIME" + UserSession.getInstance().
                                getId(), 0), TimeUtils.getInstance().getCurrentServerTime())) {
            // The week timestamp is stored before the request, so another pass within six days
            // does not start a second assessment even if this one fails.
            LocalStore.getInstance().putLong(UserSession.getInstance().getId() + "week", TimeUtils.getInstance().
                    secondsToMillis(TimeUtils.getInstance().getCurrentServerTime()));
            startAssess();
        }

    }

    //显示或者隐藏电子书入口
    private void initEbookEntry() {
        // When e-books are enabled, the entry is shown and the blank view removed; otherwise the
        // entry is removed and the blank view is made INVISIBLE, which keeps its layout space.
        View ebookView = rootView.findViewById(R.id.layout_my_ebook);
        View blankView = rootView.findViewById(R.id.iv_blank);

        if (AppConfig.getInstance().isBookShow()) {
            ebookView.setVisibility(View.VISIBLE);
            ebookView.setOnClickListener(this);
            blankView.setVisibility(View.GONE);
        } else {
            ebookView.setVisibility(View.GONE);
            blankView.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint("NewApi")
    private void showExamTargetPopup(boolean title) {
        if (isVipUser) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!popupAllowed) {
                    return;
                }

                if (homeActivity == null || homeActivity.isFinishing() || !isAdded()) {
                    return;
                }

                if (examTargetPopup != null) {
                    if (examTargetPopup.isShowing()) {
                        examTargetPopup.dismiss();
                    }
                    examTargetPopup = null;
                }

                View view = View.inflate(homeActivity, R.layout.pop_change_exam_target, null);
                examTargetPopup = new ExamTargetPopup(homeActivity, view, title);
                examTargetPopup.showAtLocation(scrollView, Gravity.TOP, 0, 0);
                examTargetPopup.setOnChangeListener(new ExamTargetPopup.OnChangeListener() {
                    @Override
                    public void onChange() {
                        popupAllowed = false;
                    }
                });

                examTargetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Closing the popup chains straight into the VIP due dialog, so the two
                        // never show at the same time from this flow.
                        showVipDueDialog();
                    }
                });
                examTargetPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        //如果是返回键,点击返回的时候，实现隐藏
                        if (keyCode == 4) {
                            if (examTargetPopup != null) {
                                if (examTargetPopup.isShowing()) {
                                    examTargetPopup.dismiss();
                                }
                                examTargetPopup = null;
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
        }, 1500);
    }

    /**
     * Needs both the host and pageTracker. When the login flow reports lifecycle 0, the shown flag
     * is set, and checkGuide reads it so the one-key login is not offered again; the other
     * callbacks do nothing.
     */
    private void startOneKeyLogin() {
        if (homeActivity != null && pageTracker != null) {
            YQSYLoginUtils.getInstance().startSceneLogin(homeActivity, pageTracker.getParams(), "SY_ONE_KEY_TYPE_MINE", 1, 999, 0,
                    new YQSYLoginUtils.OneKeyListener() {
                        @Override
                        public void onLoginStatus(int lifeCycle) {
                            if (lifeCycle == 0) {
                                AppStateUtils.shared().setShowMineSyDialog(true);
                            }
                        }

                        @Override
                        public void onLoginResult(int clickType) {
                        }
                    }, () -> {
                    }, result -> {
                    });
        }
    }

    /**
     * Offers one-key login only to accounts without a phone that have not yet seen it; any
     * exception is printed and swallowed.
     */
    public void checkGuide() {
        try {
            if (UserSession.getInstance().hasNoPhone() && !AppStateUtils.shared().isShowMineSyDialog()) {
                startOneKeyLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only switches to the checked-in icon; this method never switches it back.
     */
    public void refreshSignInIcon() {//刷新立即签到图标
        if (!signedIn) {
            return;
        }

        ImageView signInView = (ImageView) rootView.findViewById(R.id.rl_sign_in);
        signInView.setImageResource(R.drawable.ic_my_data_checked_in);
    }

    /**
     * Unlike refreshRecallEntry, this sets the dot both ways from recallRedRead. When the message
     * has no other info, the previous recallUrl is kept.
     */
    public void showRecallMessage(YQRecallMessageModel.RecallMessageBean recallState) {
        recallLayout.setVisibility(View.VISIBLE);
        if (recallRedRead) {
            recallRedDot.setVisibility(View.VISIBLE);
        } else {
            recallRedDot.setVisibility(View.GONE);
        }
        recallTitle = recallState.getTitle();
        if (recallState.getOther_info() != null) {
            recallUrl = recallState.getOther_info().getUrl();
        }
        recallTitleView.setText(recallTitle);
    }

    /**
     * After more than 3 exam-target clicks, counted per user, it goes straight to the VIP due
     * dialog. Otherwise the stored next-pop date decides: with none stored, or with a stored date
     * equal to today, it stores dateDaysFromNow(3) and may pop. It pops with a title when the
     * province is missing, and without one when a non-certification exam lacks a city. If nothing
     * popped, the VIP due dialog is shown now; a popup shows it on dismiss. A ParseException from
     * isToday is caught.
     */
    public void showGuideIfNeeded() {
        try {
            if (LocalStore.getInstance().getInt2("KEY_CLICK_EXAM_TARGET" + UserSession.getInstance()
                    .getId(), 0) > 3) {
                showVipDueDialog();
                return;
            }

            boolean popped = false;
            String popTime = TimeUtils.getInstance().dateDaysFromNow(3);
            String prevPopTime = LocalStore.getInstance().getString2("KEY_EXAM_TARGET_POP" + UserSession.getInstance().getId(), "");
            if (TextUtils.isEmpty(prevPopTime)) {
                LocalStore.getInstance().putString("KEY_EXAM_TARGET_POP" + UserSession.getInstance().getId(), popTime);

                String examName = UserSession.getInstance().getExam() == null ? "" : UserSession.getInstance().getExam();

                if (TextUtils.isEmpty(UserSession.getInstance().getProvince())) {
                    showExamTargetPopup(true);
                    popped = true;
                } else if (!examName.equals(homeActivity.getResources().getString(R.string.teacher_certification))) {
                    if (TextUtils.isEmpty(UserSession.getInstance().getCity())) {
                        showExamTargetPopup(false);
                        popped = true;
                    }
                }
            } else if (TimeUtils.getInstance().isToday(prevPopTime)) {
                LocalStore.getInstance().putString("KEY_EXAM_TARGET_POP" + UserSession.getInstance().getId(), popTime);

                String examName = UserSession.getInstance().getExam() == null ? "" : UserSession.getInstance().getExam();

                if (TextUtils.isEmpty(UserSession.getInstance().getProvince())) {
                    showExamTargetPopup(true);
                    popped = true;
                } else if (!examName.equals(homeActivity.getResources().getString(R.string.teacher_certification))) {
                    if (TextUtils.isEmpty(UserSession.getInstance().getCity())) {
                        showExamTargetPopup(false);
                        popped = true;
                    }
                }
            }
            if (!popped) {
                showVipDueDialog();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void showVipDueDialog() {

        // Nothing shows when the host is gone or the isVipUser flag is set, when no model is
        // loaded, when vipStatus is 0, or when isShowDueDialog returns -1. Otherwise the returned
        // type is passed as FROM_TYPE, and confirming opens the VIP detail with source 19.
        if (homeActivity == null || isVipUser) {
            return;
        }

        YQVIPStatusModel yqvipStatusModel = YQUserPrivilege.getInstance().getModel();
        if (yqvipStatusModel != null && yqvipStatusModel.getVipStatus() != 0) {
            int showType = yqvipStatusModel.isShowDueDialog();
            if (showType == -1) {
                return; // 不显示
            }

            YQVipDueRemindDialog dialog = new YQVipDueRemindDialog();
            Bundle b = new Bundle();
            b.putParcelable("KEY_VIP_BEAN", yqvipStatusModel.getCurrentExamTestTypeVipBean());
            b.putInt("FROM_TYPE", showType);
            dialog.setArguments(b);
            FragmentTransaction ft = homeActivity.getSupportFragmentManager().beginTransaction();
            ft.add(dialog, "YQVipDueRemindDialog");
            ft.commitAllowingStateLoss();
            // The callback is set after the commit; this works because commitAllowingStateLoss
            // runs the transaction later on the main thread, so the dialog has not been shown yet.
            dialog.setCallBack(new YQVipDueRemindDialog.ConfirmCallBack() {
                @Override
                public void onConfirm() {
                    openVipDetail(19);
                }
            });
        }
    }

    public void clearShownAds() {
        shownAdIds.clear();
    }

    public void reportMineShow() {
        ActiveLogHelper.logOperation(7201, collectParams());
    }

    /**
     * Operation 8202 is the click event, carrying the page params plus the device and channel ids.
     */
    public void reportMineClick() {
        Map<String, String> sensorParams = collectParams();
        sensorParams.put("device_id", DeviceInfo.getInstance().getDeviceId());
        sensorParams.put("channel_id", DeviceInfo.getInstance().getChannelId());
        ActiveLogHelper.logOperation(8202, sensorParams);

    }

    public YQMineFragment() {
        // Required empty public constructor
    }

    @Override
    public void notifyEvent(String event, final Object data) {//实时监听红点
        if (TextUtils.isEmpty(event))
            return;
        if ("im_notice_text".equals(event)) {
            try {
                homeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshNoticeCount();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static YQMineFragment newInstance() {
        YQMineFragment fragment = new YQMineFragment();
        return fragment;
    }

    /**
     * Request codes match the launches below: 0 is the notice list, and 15 is the user info page,
     * which also refreshes the nickname and reward badge. 4 redraws the avatar with a 3dp border
     * when the result is OK. 94 covers the diamond pages, where result 60 opens user info and 61
     * opens change target. 99 is VIP detail and 113 is decoration.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
            case 15:
                refreshNoticeCount();
                loadTaskData();
                if (requestCode == 15) {
                    refreshNickName();
                    refreshRewardView();
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    int resDefault = R.drawable.head_big;
                    if (nightMode) {
                        resDefault = R.drawable.head_big_night;
                    }
                    if (TextUtils.isEmpty(UserSession.getInstance().getPhotoUrl())) {
                        GlideImageLoader.loadFragmentBorderedResourceImage(this, avatarView, resDefault,
                                AppStateUtils.shared().dpToPxFromApp(3), getResources().getColor(nightMode ? R.color.color_a0a0a0 : R.color.color_ffffff));
                    } else {
                        GlideImageLoader.loadFragmentBorderedImage(this, UserSession.getInstance().getPhotoUrl(),
                                avatarView, resDefault, AppStateUtils.shared().dpToPxFromApp(3), getResources().getColor(nightMode ? R.color.color_a0a0a0 : R.color.color_ffffff));
                    }
                }
                break;
            case 94:
                if (resultCode == 60) {
                    openUserInfo(0);
                } else if (resultCode == 61) {
                    openChangeTarget();
                }
                break;
            case 99:
                refreshVipLogo();
                break;
            case 113:
                refreshAvatarLayout();
                break;

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a YQHomeActivity.
        homeActivity = (YQHomeActivity) context;
    }

    @Override
    public void onClick(View v) {
        // The first branch runs for every listed id, and for any id at all while the isVipUser
        // flag is false. Only with that flag set and an unlisted id does the else branch send the
        // user to login instead.
        if (v.getId() == R.id.change_target || v.getId() == R.id.app_recommend
                || v.getId() == R.id.setting || v.getId() == R.id.layout_help_center
                || v.getId() == R.id.layout_my_plan || v.getId() == R.id.make_diamond
                || v.getId() == R.id.rl_go_vip || v.getId() == R.id.rl_sign_in
                || v.getId() == R.id.layout_error_set || v.getId() == R.id.layout_my_ebook
                || v.getId() == R.id.my_course || v.getId() == R.id.layout_my_record|| !isVipUser) {
            if (v.getId() == R.id.setting) {
                openSettings();
            } else if (v.getId() == R.id.rl_go_vip || v.getId() == R.id.iv_vip_logo) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                // The go-vip card opens VIP detail with source 1 and the logo with source 0. The
                // tab dot is re-shown when there are unread messages.
                openVipDetail((v.getId() == R.id.rl_go_vip) ? 1 : 0);
                if (notificationCount > 0) {
                    homeActivity.mineRedDot.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.layout_my_record) {//观看记录
                openVideoWatchLog();
            } else if (v.getId() == R.id.layout_my_express) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                openMyExpress();
            } else if (v.getId() == R.id.my_information) {
                // The personal information page opens only after the user agrees to the privacy
                // text; disagreeing does nothing.
                PrivacyAgreementHelper privacy = new PrivacyAgreementHelper(homeActivity,
                        "YQMineFragment", getString(R.string.people_perm_text), new PrivacyAgreementHelper.AgreementCallBack() {
                    @Override
                    public void onClickAgree() {
                        openUserInfoPage();
                    }

                    @Override
                    public void onClickDisagree() {

                    }
                });
                privacy.show();
            } else if (v.getId() == R.id.change_target) {
                openChangeTarget();
                Map<String, String> param = collectParams();
                param.put("source", String.valueOf(0));
                ActiveLogHelper.logOperation(8221, param);
            } else if (v.getId() == R.id.layout_my_plan) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                openMyPlan();
            } else if (v.getId() == R.id.make_diamond) {
                AppStateUtils.shared().setLoginSource(22);
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                reportMakeDiamondEntry();
                openMakeDiamondPage(false);
            } else if (v.getId() == R.id.layout_help_center) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                openHelpCenter();
                ActiveLogHelper.logOperation(8215, collectParams());
            } else if (v.getId() == R.id.app_recommend) {
                shareApp();
                ActiveLogHelper.logOperation(8223, collectParams());
            } else if (v.getId() == R.id.my_address) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                openMyAddress();
            } else if (v.getId() == R.id.my_voucher) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                openMyVoucher();
            } else if (v.getId() == R.id.redeem_code) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                openRedeemCode();
            } else if (v.getId() == R.id.message) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                loadMessages(null);
            } else if (v.getId() == com.zalravia.R.id.my_photo || v.getId() == R.id.ll_mine_nick_name) {
                openUserInfo(v.getId());
            } else if (v.getId() == R.id.mine_login_or_reg) {
                openUserInfo(0);
            } else if (v.getId() == R.id.layout_diamond_count) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                openConsumptionDiamond();
            } else if (v.getId() == R.id.layout_offline_download) {
                openOfflineDownload();
            } else if (v.getId() == R.id.layout_error_set) {
                openErrorSet();
            } else if (v.getId() == R.id.layout_notebook) {
                openNoteBook();
            } else if (v.getId() == R.id.layout_recall) {
                // Without a recall link the click is ignored. Otherwise the dot is cleared, the
                // read status is saved as false, and the recall page opens in a web view with its
                // title.
                if (!TextUtils.isEmpty(recallUrl)) {
                    recallRedDot.setVisibility(View.GONE);
                    recallRedRead = false;
                    SharedPreferences.Editor editor = recallPrefs.edit();
                    editor.putBoolean("recall_red_read_status", recallRedRead);
                    editor.apply();
                    ARouter.getInstance()
                            .build("/base/web_view")
                            .withInt("FROM_TYPE", 1)
                            .withString("INTENT_WEBVIEW_TITLE", recallTitle)
                            .withString("URL", recallUrl)
                            .withString("INTENT_FORWARD_TAG", "福利活动WebView")
                            .navigation();
                }

            } else if (v.getId() == R.id.rl_mine_assess) {
                openAssessPage();
            } else if (v.getId() == R.id.layout_favorite) {
                openFavorite();
            } else if (v.getId() == R.id.rl_sign_in) {
                AppStateUtils.shared().setLoginSource(22);
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                reportSignInEntry();
                openMakeDiamondPage(true);
            } else if (v.getId() == R.id.layout_my_ebook) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    return;
                }
                ARouter.getInstance().build("/privilege/e_book_list")
                        .withInt("INTENT_SOURCE", 3)
                        .navigation();
            } else if (v.getId() == R.id.layout_decoration) {
                reportDecorationEntry();
                // Opened with request 113, so returning from decoration redraws the header layout
                // through onActivityResult.
                ARouter.getInstance().build("/flutter/decoration")
                        .withBoolean("INTENT_DECORATION_IS_MORE", false)
                        .withInt("INTENT_DECORATION_TYPE", 1)
                        .navigation(homeActivity,113);
            }
        } else {
            // Records login source 22, the same source the sign-in and make-diamond tiles set.
            // Name, login and photo clicks pass INTENT_CLICK_LOGIN; any other click goes through
            // the agreement-gated navigation, both with request 997.
            AppStateUtils.shared().setLoginSource(22);
            if (v.getId() == R.id.mine_nick_name || v.getId() == R.id.mine_login_or_reg
                    || v.getId() == com.zalravia.R.id.my_photo || v.getId() == R.id.ll_mine_nick_name) {
                navigateWithBoolExtra(997, "INTENT_CLICK_LOGIN", true);
            } else {
                navigateWithAgreement(getActivity(), 997);
            }
        }
    }

    public void reportDecorationEntry(){
        ActiveLogHelper.logOperation(8230,collectParams());
    }

    /**
     * Operation 8204 with the page params plus the device and channel ids; 1261 and 1269 log 8201
     * and 7302 with the same shape.
     */
    public void reportDeviceChannel() {
        Map<String, String> params = collectParams();
        params.put("device_id", DeviceInfo.getInstance().getDeviceId());
        params.put("channel_id", DeviceInfo.getInstance().getChannelId());
        ActiveLogHelper.logOperation(8204, params);
    }

    public void reportAdEntry() {

        Map<String, String> params = collectParams();
        params.put("device_id", DeviceInfo.getInstance().getDeviceId());
        params.put("channel_id", DeviceInfo.getInstance().getChannelId());
        ActiveLogHelper.logOperation(8201, params);
    }

    public void reportHomeEntry() {
        Map<String, String> params = collectParams();
        params.put("device_id", DeviceInfo.getInstance().getDeviceId());
        params.put("channel_id", DeviceInfo.getInstance().getChannelId());
        ActiveLogHelper.logOperation(7302, params);
    }

    /**
     * Operation 7301 with the same device and channel params.
     */
    public void reportSettingEntry() {
        Map<String, String> params = collectParams();
        params.put("device_id", DeviceInfo.getInstance().getDeviceId());
        params.put("channel_id", DeviceInfo.getInstance().getChannelId());
        ActiveLogHelper.logOperation(7301, params);
    }

    private void hideAddressOrder() {
        // Callback given to the address order view; it hides the notice/diamond view.
        if (noticeDiamondView != null) {
            noticeDiamondView.setVisibility(View.GONE);
        }
    }

    private void onAddressOrderEvent(YQAddressOrderEvent event) throws Exception {
        if (event == null) {
            return;
        }
        // Both the show and hide events reload the address orders, and the view then decides what
        // to display; other states are ignored.
        switch (event.getAddressState()) {
            case "KEY_SHOW_ADDRESS_ORDER_VIEW":
            case "KEY_HIDE_ADDRESS_ORDER_VIEW":
                refreshAddressOrder();
                break;
        }
    }

    private void reportSignInEntry() {
        ActiveLogHelper.logOperation(8206, collectParams());

    }

    private void showAdOnce(YQAd ad) {
        // Reports an exposure only while resumed and only the first time an ad id appears in the
        // current visible period.
        if (!resumed) {
            return;
        }

        if (shownAdIds != null && shownAdIds.contains(ad.getId())) {
            return;
        }

        if (shownAdIds == null) {
            return;
        }
        shownAdIds.add(ad.getId());
        reportAdExposure(ad);
    }

    private void reportMakeDiamondEntry() {
        ActiveLogHelper.logOperation(8207, collectParams());
    }

    private void recordAdClick(YQAd ad) {
        // Clicks are counted only while the fragment is resumed.
        if (!resumed) {
            return;
        }
        reportAdClick(ad);
    }

    /**
     * Same visibility test as isViewVisibleInWindow, but it does not tag the view and does not use
     * a padding.
     */
    public static Boolean isViewVisible(Context context, View view) {//是否显示视图，
        int w_screen = getScreenSize(context).x;//屏幕的宽度，高度
        int h_screen = getScreenSize(context).y;
        Rect dialogBounds = new Rect(0, 0, w_screen, h_screen);
        int[] pos = new int[2];
        view.getLocationInWindow(pos);
        if (view.getLocalVisibleRect(dialogBounds)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page params are stored before reportPageEnter, so later collectParams calls carry
        // the same page id and A/B value.
        putIntParam("page_id", 8200);
        putIntParam("ab_mode", AbTestManager.getScene19Value());
        reportPageEnter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // The message store and the night flag must exist before initView, because its refresh
        // calls read both. Registering with ListenerManagerEase is what delivers the notifyEvent
        // calls.
        noticeHelper = new MessageStore();
        nightMode = AppSettings.getInstance().isNightMode();
        initView();
        ListenerManagerEase.getInstance().registerListener(this);
        checkGuide();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Drops queued assessment polls so no callback runs after the fragment is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void onVisibilityChanged(boolean visible) {
        // Only the hidden case does anything: clearing the exposed ids lets each ad be reported
        // again in the next visible period.
        if (!visible) {
            clearShownAds();
        }
    }

    /**
     * Called by home when the mine tab becomes the shown tab.
     */
    public void onTabSelected() {
        onVisibilityChanged(true);
        reportMineShow();
    }

    /**
     * Called by home when another tab replaces the mine tab.
     */
    public void onTabHidden() {
        onVisibilityChanged(false);
    }

    private void loadPendingStatus() {
        // Stores the task and sign-in state first, so the red dot recomputed by refreshNoticeCount
        // sees them. When there are messages, they are fetched before the notice view is bound;
        // otherwise the view is bound right away. The course status, make-diamond dot and sign-in
        // icon are then updated. Failures change nothing.
        Injection.provideUserRepository().userCheckMyPending(new YQICourseCallback<YQCheckMyPending>() {
            @Override
            public void onSuccess(YQCheckMyPending yqCheckMyPending) {
                if (yqCheckMyPending == null) {
                    return;
                }

                taskCount = yqCheckMyPending.getTaskCount();
                signedIn = yqCheckMyPending.isSignIn();

                if (yqCheckMyPending.getMessageCount() > 0) {
                    loadMessages(yqCheckMyPending);
                } else {
                    refreshNoticeCount();
                    bindNoticeDiamond(yqCheckMyPending);
                }

                if (yqCheckMyPending.getShowStatus() != null) {
                    refreshCourseStatus(yqCheckMyPending.getShowStatus());
                }

                makeDiamondRedDot.setVisibility(taskCount > 0 && !isVipUser ? View.VISIBLE : View.GONE);

                refreshSignInIcon();
            }

            @Override
            public void onFailure(ApiError apiError) {
            }
        });
    }

    private void loadMessages(YQCheckMyPending pending) {
        // A null pending marks a user-started load: the loading UI is dismissed, success opens the
        // notice list and failure shows the error. A non-null pending is a background refresh that
        // rebinds the notice view and reports nothing on failure.
        boolean localLoadFlow = false;
        if (pending == null) {
            localLoadFlow = true;
            dismissLoading();
        }

        final boolean localFlow = localLoadFlow;

        Injection.provideMessageRepository().userMessages(new YQResponseCallback() {
            @Override
            public void onSuccess() {
                if (localFlow) {
                    hideLoadingDialog();
                    openNoticeList();
                } else {
                    refreshNoticeCount();
                    bindNoticeDiamond(pending);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                if (localFlow) {
                    showError(apiError);
                }
            }
        });
    }

    /**
     * Binds the views and click listeners, then refreshes the view state. recallRedDot and
     * assessLayout must be bound before refreshNoticeCount, because refreshMineRedDot reads them.
     * It runs again on the "MINE_REFRESH_DATA" event, so every step here must tolerate being
     * repeated; getActivity() must be non-null for recallPrefs.
     */
    private void initView() {
        rootView.findViewById(R.id.setting).setOnClickListener(this);
        messageCountView = (TextView) rootView.findViewById(R.id.message_count);
        avatarView = (ImageView) rootView.findViewById(com.zalravia.R.id.my_photo);
        skinPhotoView = (ImageView) rootView.findViewById(R.id.my_skin_photo);
        diamondCountView = (TextView) rootView.findViewById(R.id.diamond_count);
        diamondCountLayout = rootView.findViewById(R.id.layout_diamond_count);
        recallLayout = (LinearLayout) rootView.findViewById(R.id.ll_recall);
        recallTitleView = (TextView) rootView.findViewById(R.id.mine_recall);

        scrollView = (ScrollView) rootView.findViewById(com.zalravia.R.id.scroll_view);
        bannerView = (YQLifecycleBanner) rootView.findViewById(R.id.banner);
        bannerParent = (LinearLayout) rootView.findViewById(R.id.banner_parent);
        medalIcon = (ImageView) rootView.findViewById(R.id.iv_medal);
        noticeDiamondView = (YQNoticeDiamondView) rootView.findViewById(R.id.tv_notice_diamand);
        addressOrderView = (YQAddressOrderMineView) rootView.findViewById(R.id.layout_address_order_mine);

        examTargetRedDot = rootView.findViewById(R.id.view_exam_target_red_dot);
        makeDiamondRedDot = rootView.findViewById(R.id.mine_make_diamonds_red_dot);


        rootView.findViewById(R.id.my_course).setOnClickListener(this);
        rootView.findViewById(R.id.setting).setOnClickListener(this);
        rootView.findViewById(R.id.layout_my_record).setOnClickListener(this);
        rootView.findViewById(R.id.layout_my_express).setOnClickListener(this);
        rootView.findViewById(R.id.my_information).setOnClickListener(this);
        rootView.findViewById(R.id.change_target).setOnClickListener(this);
        rootView.findViewById(R.id.make_diamond).setOnClickListener(this);
        rootView.findViewById(R.id.layout_help_center).setOnClickListener(this);
        rootView.findViewById(R.id.layout_my_plan).setOnClickListener(this);
        rootView.findViewById(R.id.app_recommend).setOnClickListener(this);
        rootView.findViewById(R.id.my_address).setOnClickListener(this);
        rootView.findViewById(R.id.my_voucher).setOnClickListener(this);
        rootView.findViewById(R.id.redeem_code).setOnClickListener(this);
        rootView.findViewById(R.id.message).setOnClickListener(this);
        rootView.findViewById(com.zalravia.R.id.my_photo).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mine_nick_name).setOnClickListener(this);
        rootView.findViewById(R.id.layout_error_set).setOnClickListener(this);
        rootView.findViewById(R.id.layout_notebook).setOnClickListener(this);
        rootView.findViewById(R.id.layout_offline_download).setOnClickListener(this);
        rootView.findViewById(R.id.layout_diamond_count).setOnClickListener(this);
        rootView.findViewById(R.id.layout_recall).setOnClickListener(this);
        rootView.findViewById(R.id.layout_favorite).setOnClickListener(this);
        rootView.findViewById(R.id.rl_go_vip).setOnClickListener(this);
        rootView.findViewById(R.id.rl_sign_in).setOnClickListener(this);
        rootView.findViewById(R.id.iv_vip_logo).setOnClickListener(this);
        rootView.findViewById(R.id.layout_decoration).setOnClickListener(this);
        initEbookEntry();

        recallRedDot = rootView.findViewById(R.id.recall_red_dot);
        assessLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mine_assess);
        assessLayout.setOnClickListener(this);
        assessCreateTimeView = (TextView) rootView.findViewById(R.id.tv_assess_create_time);
        assessRedDot = rootView.findViewById(R.id.v_assess_red_dot);
        assessCorrectRateView = (TextView) rootView.findViewById(R.id.tv_assess_correct_rate);
        assessSpeedView = (TextView) rootView.findViewById(R.id.tv_assess_speed);
        assessEmptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_assess_answer_records_not_found);
        assessResultLayout = (LinearLayout) rootView.findViewById(R.id.ll_assess_label_result);
        correctRateStatusView = rootView.findViewById(R.id.v_assess_correct_rate_status);
        speedStatusView = rootView.findViewById(R.id.v_assess_speed_status);
        rootView.findViewById(R.id.vip_red_dot);
        identityIcon = (ImageView) rootView.findViewById(R.id.iv_user_identity);
        addressOrderView = (YQAddressOrderMineView) rootView.findViewById(R.id.layout_address_order_mine);
        recallPrefs = getActivity().getSharedPreferences("recall_red_read", Context.MODE_PRIVATE);
        if (AppConfig.getInstance().isShowUserInfo()) {//是否显示个人信息
            rootView.findViewById(R.id.ll_my_information).setVisibility(View.VISIBLE);
        }
        // Set before the refreshes below, which branch on the isVipUser flag.
        isVipUser = UserSession.getInstance().hasNoPhone();
        refreshNoticeCount();
        refreshAvatar();
        refreshMedalIcon();
        refreshUserInfo();
        refreshDiamondCount();
        refreshRewardView();
        refreshLoginState();
        refreshRecallEntry();
        refreshVipLogo();
        refreshAddressOrder();
        // When the host was started with INTENT_FROM_MINE, its CODE extra is replayed through
        // handleActivityResultCode as if it were an activity result.
        if (homeActivity != null) {
            boolean isFromMine = homeActivity.getIntent().getBooleanExtra("INTENT_FROM_MINE", false);
            int code = homeActivity.getIntent().getIntExtra("CODE", 0);
            if (isFromMine) {
                handleActivityResultCode(code);
            }
        }
        loadMetaAds();
    }

    private void openUserInfoPage() {
        ARouter.getInstance()
                .build("/mine/user_info")
                .navigation(homeActivity, 15);
    }

    /**
     * Same result mapping as request 94: 60 opens user info and 61 opens change target.
     */
    public void handleActivityResultCode(int code) {
        if (code == 60) {
            openUserInfo(0);
        } else if (code == 61) {
            openChangeTarget();
        }
    }

    @Override
    public void onStart() {
        // When isDebug is set, the target label is built with the completeness check and its red
        // dot; otherwise the plain label is used. The pending state is reloaded on every start.
        super.onStart();
        if (isDebug) {
            refreshExamTarget();
        } else {
            refreshTargetText();
        }

        loadPendingStatus();
        if (isDebug && LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_MINE_GUIDE", false)) {
            showGuideIfNeeded();
        }

        popupAllowed = true;
        // On screens shorter than 1980 px, before the guide has been shown, the page scrolls down
        // 45dp. post delays the scroll until after layout so it is not lost.
        if (DeviceInfo.getInstance().getScreenHeight() < 1980 && !LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_SHOW_MINE_GUIDE", false)) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, AppStateUtils.shared().dpToPxFromApp(45));
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start time in epoch seconds; onPause subtracts it, so a resume at 1000 s and a pause at
        // 1075 s reports 75 s.
        pageLevel = (int) (System.currentTimeMillis() / 1000);
        refreshDiamondCount();
        refreshNoticeCount();
        if (!isDebug || AppSettings.getInstance().isTestEnvironment()) {
            loadUserAssess();//评估
        }
        // Restores the polling delays (0, 1, 3, 5 and 10 minutes, then one hour) on every resume.
        resetRetryDelays();//刷新开始评估的时间和间隔时间
        refreshUserInfo();// 刷新用户信息
        refreshMedalIcon();
        if (bannerView != null) {//广告条
            bannerView.start();
        }
        // resumed is set before onVisibilityChanged, so ad exposures reported from now on are
        // allowed.
        resumed = true;
        onVisibilityChanged(true);
        refreshLoginState();
        if(!isDebug){
            showVipDueDialog();
        }

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            Map<String, String> params = new HashMap<>();
            params.put("page_id", String.valueOf(8200));
            params.put("ab_mode", String.valueOf(AbTestManager.getScene19Value()));
            ActiveLogHelper.logOperation(8205, params);
        }
    }

    /**
     * Id 0, or user info turned off, opens the test user info route. Otherwise a nickname click
     * does nothing and a photo click shows the current photo in a full-screen viewer.
     */
    private void openUserInfo(int id) {
        if (id == 0) {
            ARouter.getInstance().build("/mine/user_info_test").navigation();
            return;
        }
        if (!AppConfig.getInstance().isShowUserInfo()) {
            ARouter.getInstance().build("/mine/user_info_test").navigation();
        } else {
            if (id == R.id.ll_mine_nick_name) {
                return;
            }
            ArrayList<String> lists = new ArrayList<>();
            lists.add(UserSession.getInstance().getPhotoUrl());
            YQImgViewPageDialog.newInstance().setImgList(lists).setCurrentPage(1)
                    .setDimAmount(0.9F)
                    .showDirect(homeActivity.getSupportFragmentManager());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing resumed stops ad reports, and the visibility change clears the exposed ids.
        resumed = false;
        onVisibilityChanged(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stay time is reported only while attached and visible, measured from pageLevel set in
        // onResume.
        if (isAdded()&&isVisible()) {
            int pageStay = (int) ((System.currentTimeMillis() / 1000) - pageLevel);
            ActiveLogHelper.reportPageUseTime(8200, pageStay);
        }
    }

    @Override
    public void initData() {
        super.initData();
        adsSubscription = RxBus.getInstance().toObservable(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String strTag) throws Exception {
                if (strTag.equals("BUY_SUCCESS_REFRESH")) {
                    refreshVipLogo();
                } else if (strTag.equals("MINE_REFRESH_DATA")) {
                    isVipUser = UserSession.getInstance().hasNoPhone();
                    initView();
                }
            }
        });
        addressOrderSubscription = RxBus.getInstance().toObservable(YQAddressOrderEvent.class)
                .subscribe(event -> onAddressOrderEvent(event));
        RxSubscriptions.addSubscription(adsSubscription);
        RxSubscriptions.addSubscription(addressOrderSubscription);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        RxSubscriptions.removeSubscription(adsSubscription);
        RxSubscriptions.removeSubscription(addressOrderSubscription);
    }

    /**
     * Launched with request 94, so its result codes 60 and 61 are handled in onActivityResult.
     */
    private void openConsumptionDiamond() {
        ARouter.getInstance()
                .build("/diamond/consumption_diamond")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .navigation(homeActivity, 94);
    }

    public void openOfflineDownload() {
        ARouter.getInstance()
                .build("/setting/video_management")
                .withString("INTENT_FORWARD_TAG", "YQSettingActivity")
                .navigation(homeActivity, 23);
    }

    private void openRedeemCode() {
        ARouter.getInstance()
                .build("/mine/redeem_code")
                .navigation();
    }

    private void openSettings() {
        ARouter.getInstance().build("/setting/setting")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .navigation();
    }

    /**
     * A visible exam-target red dot, meaning incomplete teacher info, sends the user to the full
     * target chooser. Otherwise a non-cancelable change-target dialog is added through the
     * platform fragment manager.
     */
    private void openChangeTarget() {
        if (examTargetRedDot.getVisibility() == View.VISIBLE) {
            ARouter.getInstance().build("/login/choose_exam_target")
                    .withBoolean("KEY_CHOOSE_EXAM_TARGET", true)
                    .navigation();
        } else {
            android.app.FragmentTransaction ft = homeActivity.getFragmentManager().beginTransaction();
            YQChangeTargetDialog dialog = new YQChangeTargetDialog();
            dialog.setForwardTag("YQChangeTargetDialog_Mine");
            dialog.setCancelable(false);
            ft.add(dialog, "changeTargetDialog");
            ft.commitAllowingStateLoss();
        }
    }

    private void refreshNickName() {
        String userName = UserSession.getInstance().getUsername();
        // Keeps at most the first 5 characters, so "abcdefg" becomes "abcde", while "abc" is
        // unchanged.
        userName = userName.substring(0, userName.length() > 5 ? 5 : userName.length());
        TextView nickNameView = (TextView) rootView.findViewById(R.id.mine_nick_name);
        nickNameView.setText(userName);
    }

    private void openMyAddress() {
        ARouter.getInstance()
                .build("/myaddress/my_address")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .navigation();
    }

    private void openMyExpress() {
        ARouter.getInstance().build("/order/my_express")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .navigation();
    }

    private void openErrorSet() {
        // A/B scene 26 picks the plan-b error set page; otherwise the standard page opens.
        if (AbTestManager.isScene26On()) {
            ARouter.getInstance().build("/mine/error_knowledge_set_plan_b")
                    .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                    .navigation();
        } else {
            ARouter.getInstance().build("/mine/error_knowledge_set")
                    .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                    .navigation();
        }
    }

    private void openNoteBook() {
        ARouter.getInstance()
                .build("/mine/note_book")
                .navigation();
    }

    private void openVipDetail(int fromType) {
        String examTestType = "";
        String exam = UserSession.getInstance().getExam() == null ? "" : UserSession.getInstance().getExam();
        String testType = UserSession.getInstance().getTestType() == null ? "" : UserSession.getInstance().getTestType();
        // The exam and test type are joined with no separator, so "A" and "B" give "AB"; the page
        // is opened with request 99 so onActivityResult redraws the VIP logo.
        examTestType = exam + testType;

        ARouter.getInstance().build("/privilege/vip_detail")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .withInt("INTENT_VIP_FROM_ORDER", fromType)
                .withString("INTENT_EXAM_TEST_TYPE", examTestType)
                .navigation(getActivity(), 99);
    }

    private void openMyVoucher() {
        ARouter.getInstance().build("/voucher/my_voucher")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .navigation();
    }

    private void openMyPlan() {
        ARouter.getInstance()
                .build("/mine/my_plan")
                .withBoolean("INTENT_FROM_PLAN", false)
                .navigation();
    }

    /**
     * Request 0 makes onActivityResult refresh the message badge and crystal count on return.
     */
    private void openNoticeList() {
        ARouter.getInstance()
                .build("/homeactivity/notice")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .navigation(getActivity(), 0);
    }

    /**
     * The sign-in tile passes true and the other entries pass false; request 94 ties the result to
     * onActivityResult.
     */
    private void openMakeDiamondPage(boolean isSignInEnter) {
        ARouter.getInstance().build("/diamond/make_diamond")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .withBoolean("INTENT_SIGN_IN_ENTER", isSignInEnter)
                .navigation(homeActivity, 94);
    }

    private void openHelpCenter() {
        ARouter.getInstance().build("/mine/help_center")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .navigation();
    }

    /**
     * The forward tag is added only when the isVipUser flag is false; any exception while building
     * or adding the dialog is printed and swallowed.
     */
    private void shareApp() {
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }
        try {
            Bundle params = new Bundle();
            if (!isVipUser) {
                params.putString("INTENT_FORWARD_TAG", "YQMineActivity");
            }
            Fragment shareDialog = YQShareDialog.newInstance().attachActivity(homeActivity).initWeiboApi();
            shareDialog.setArguments(params);
            FragmentTransaction ft = homeActivity.getSupportFragmentManager().beginTransaction();
            ft.add(shareDialog, "shareDialog");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openAdLink(String url, String title, String forwardTag, YQAd ad) {
        YQAdsDeepLinkActivity helper = new YQAdsDeepLinkActivity(homeActivity, forwardTag, ad);
        // The deep-link helper gets the first chance at the URL; only when it returns false does
        // the web view open, with sharing on and the ad id attached.
        if (!helper.handleUrl(url)) {
            ARouter.getInstance()
                    .build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", forwardTag)
                    .withString("URL", url)
                    .withString("INTENT_WEBVIEW_TITLE", title)
                    .withBoolean("INTENT_SHARE", true)
                    .withInt("INTENT_AD_ID", ad.getId())
                    .navigation();
        }
    }

    private void openFavorite() {
        ARouter.getInstance()
                .build("/mine/favorite")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .navigation();
    }

    private void openAssessPage() {
        // Without history, the first assessment opens (online only) with request 84; otherwise the
        // detail page opens for the current userAssessId.
        if (assessModel.isNotHistory()) {
            if (!NetworkHelper.isNetworkAvailable()) {
                homeActivity.showNoNetworkToast();
                return;
            }
            ARouter.getInstance()
                    .build("/assess/first")
                    .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_FIRST_ASSESS_FROM_MINE")
                    .navigation(homeActivity, 84);
        } else {
            ARouter.getInstance().build("/assess/detail")
                    .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_ASSESS_DETAIL_ASSESS")
                    .withString("USER_ASSESS_ID", assessModel.getUserAssessId())
                    .navigation();
        }
    }

    private void scheduleRetry() {
        // Queues a poll at the delay for the current attempt. The Runnable polls and then
        // increments the step, and the callback calls back here. Trace: step 1 polls at 0 ms, then
        // steps 2 to 5 poll after 1, 3, 5 and 10 minutes. After the fifth poll the step is 6, so
        // nothing more is queued, giving at most five polls.
        if (retryStep[0] < 6) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Step 10 is the stop value written by loadAssessDetail once the
                        // assessment is done.
                        if (retryStep[0] > 10) {
                            return;
                        }
                        loadAssessDetail();
                        retryStep[0]++;
                    }
                }, retryDelays.get(retryStep[0]));
            }
        }
    }

    private void resetRetryDelays() {//刷新间隔时间
        retryDelays.clear();
        retryDelays.put(1, 0L);
        retryDelays.put(2, 60 * 1000L);
        retryDelays.put(3, 180 * 1000L);
        retryDelays.put(4, 300 * 1000L);
        retryDelays.put(5, 10 * 60 * 1000L);
        retryDelays.put(6, 60 * 60 * 1000L);
    }

    private void openVideoWatchLog() {
        AppStateUtils.shared().setMineWatchLogPos(3001);
        ARouter.getInstance()
                .build("/mine/video_watch_log")
                .withString("INTENT_FORWARD_TAG", "YQMineActivity")
                .withInt("FROM_TYPE", 3001)
                .navigation();
    }

    private void loadAssessDetail() {
        // A result whose id differs from the card's current assessment, with evaluation status 2
        // or 4, counts as finished. The seen flag is reset, its creation time is stored as
        // LAST_START_ASSESS_TIME, the card is reloaded and polling stops. Any other result,
        // including the same id, and any failure queue the next poll.
        Injection.provideUserRepository().userGetAssessDetail(LocalStore.getInstance().getString2("USER_ASSESS_ID", ""), 0,
                new YQICourseCallback<YQAssessDetailModel>() {

                    @Override
                    public void onSuccess(YQAssessDetailModel yqAssessDetailModel) {
                        if (!TextUtils.equals(yqAssessDetailModel.getUserAssessDetail().getId(), assessModel.getUserAssessId())) {
                            if (yqAssessDetailModel.getEvaluationStatus() == 2 ||
                                    yqAssessDetailModel.getEvaluationStatus() == 4) {
                                LocalStore.getInstance().putBoolean("ASSESS_RED_DOT" +
                                        UserSession.getInstance().getId(), false);
                                LocalStore.getInstance().putLong("LAST_START_ASSESS_TIME" + UserSession.getInstance().
                                        getId(), yqAssessDetailModel.getUserAssessDetail().getCreateTime());
                                loadUserAssess();
                                retryStep[0] = 10; // 不再重试
                                return;
                            }
                        }
                        scheduleRetry();
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        scheduleRetry();
                    }
                });
    }
}
