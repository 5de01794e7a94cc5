/*
 * Hosts the bottom-tab home screen: one container swaps between the mission, live, course, library
 * and mine fragments by hiding the current fragment and showing, or first adding, the target, and
 * the chosen tab is saved under PREFERENCE_HOME_CURRENT_TAB. Startup runs onCreate, then init,
 * then loadUserInfo. Once the user is loaded and the exam target is set, the tabs and first
 * fragment are built, and on the A/B-model path a chain starts: the new-user guide, the agreement
 * dialog, cold-data recovery, the partner popup, activation ads, then the floating guide and
 * address orders, each step moving on when it has nothing to show. Deep-link flags from the intent
 * steer refreshCurrentTab on every resume until switchTab or onStop clears them. Push clicks,
 * login-return events and address-order events arrive through MobPush and RxBus, and they open
 * links, change push tags or reload views.
 */
package com.zalravia.homeactivity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.dialog.YQDataRecoveryDialog;
import com.zalravia.base.dialog.YQOutsideBuyCourseTipDialog;
import com.zalravia.base.dialog.YQPersonalDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.play.view.sale.YQLiveSaleVideoView;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.homeactivity.belvabex.YQLibraryHomeFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQSDKManagerCheck;
import com.zalravia.logicprocessor.model.batch.YQProcessPendingDataModel;
import com.zalravia.logicprocessor.model.course.YQRecallMessageModel;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLivingLesson;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQMessageRepository;
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel;
import com.zalravia.logicprocessor.model.message.YQUserMessagesModel;
import com.zalravia.logicprocessor.model.privilege.YQVipListModel;
import com.zalravia.logicprocessor.model.user.YQAddressOrderEvent;
import com.zalravia.logicprocessor.model.user.YQCheckMyPending;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import com.zalravia.logicprocessor.model.user.YQUserLogin;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.logicprocessor.model.utils.YQAdDownloadHelper;
import com.zalravia.login.moduleSplash.YQLoginTipView;
import com.zalravia.map.home.YQContainerFragment;
import com.zalravia.map.home.viewmodel.YQHomeViewModel;

import app.abtest.AbTestManager;
import app.common.click.FastClickChecker;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.cache.MessageStore;
import app.download.PdfDownloadHelper;
import app.chat2.VodSiteManager;
import app.download.playback.PlayerFactory;
import app.event.RxBus;
import app.event.RxSubscriptions;
import pl.droidsonroids.gif.GifDrawable;
import app.home.AddressOrdersListener;
import app.home.VideoAdListener;
import app.belvabex.thumbnail.GlobalState;
import app.homework.cache.DownloadTaskRegistry;
import app.homework.cache.HomeworkUploader;
import app.albedor.ActiveLogHelper;
import app.albedor.PageIdValidator;
import app.albedor.AlbeDorManager;
import app.push.MobPushBean;
import app.push.PushTagManager;
import app.permission2.toast.ToastHelper;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AbTestLoader;
import app.util.AppRuntime;
import app.util.AppStatus;
import app.util.CacheManager;
import app.core.common.util.ConfigManager;
import app.util.DelayedTrigger;
import app.util.ExamUrls;
import app.util.FileCacheManager;
import app.util.HelpCenterNavigator;
import app.util.LocalStore;
import app.util.LoginDataCache;
import app.util.MmkvPrefs;
import app.util.NotchUtil;
import app.util.MissionSession;
import app.util.SdkInitHelper;
import app.util.TimeUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Reachable by its ARouter path. As the CompoundButton listener it tracks the attention check box,
 * and as IListener it takes string events through notifyEvent.
 */
@Route(path = "/homeactivity/home")
public class YQHomeActivity extends ShareBaseActivity implements
        CompoundButton.OnCheckedChangeListener, IListener {
    /**
     * Tab indexes into tabViews and the values written to PREFERENCE_HOME_CURRENT_TAB. They are
     * static and not final: initBottomTabs assigns them 0 to 4 again, and before that TAB_MISSION
     * holds the int default of 0.
     */
    private static int TAB_MISSION;
    private static int TAB_LIVE = 1;
    private static int TAB_COURSE = 2;
    private static int TAB_LIGHT_LEARN = 3;
    private static int TAB_MINE = 4;

    /**
     * Fragment-manager tags for the tab fragments. Each show method looks a fragment up by its tag
     * before creating one, so R.id.container keeps one fragment per tag. TAG_TOGETHER is the mine
     * tab's tag and the only public one.
     */
    public static final String TAG_TOGETHER = "TAG_TOGETHER";
    private static final String TAG_COURSE = "TAG_COURSE";
    private static final String TAG_MISSION = "TAG_MISSION";

    private static final String TAG_LIVE = "TAG_LIVE";
    private static final String TAG_LIGHT_LEARN = "TAG_LIGHT_LEARN";
    /**
     * Views of the first-run guide overlay. init binds them, and showNewUserGuide drives them step
     * by step.
     */
    private ImageView newGuideWrap, guideSkip, newGuideFull, freeCourseImage, newGuideMineCourse, newGuideMineTask;
    private ConstraintLayout guidePlanBLayout;
    private RelativeLayout topBackground, bottomBackground, layerFull;
    private TextView skipText, nextText;

    private ImageView courseLivingIcon;
    private CheckBox attentionBox;
    /**
     * Badge state. refreshRedCount fills redCountText and toggles redCountLayout; mineRedDot is
     * the mine-tab dot that onPendingLoaded and loadRecallMessage turn on.
     */
    public TextView redCountText;
    public boolean tabsReady;
    public View mineRedDot;
    public LinearLayout redCountLayout;
    public boolean noticeShown;
    /**
     * Record of the last tab picked through switchTab. selectTab reads liveTabSelected to choose
     * between the live toast and a fresh live check, and reads mineTabSelected to mark the mine
     * guide as shown.
     */
    private boolean mineTabSelected = false;
    public boolean liveTabSelected = false;
    /**
     * Set only on the permission path of switchTabByText into the library tab. When it is set,
     * onBackPressed first offers the back press to the library fragment.
     */
    public boolean fromBelvaBexLogin = false;

    /**
     * Floating video ad used by showFloatGuide; switchTab hides or resumes it depending on the
     * target tab.
     */
    private YQVideoAdView videoAdView;
    private RelativeLayout fakeTabLivePlanB;

    /**
     * Draggable gift entry. giftAd is the ad it opens and stays null until showGiftAd receives
     * one, which also keeps setGiftVisible from touching the layout.
     */
    private RelativeLayout giftLayout;
    private TextView[] tabViews;
    /**
     * Shared TypedValue used by selectTab and updateLiveTabTextColor to resolve theme colours. It
     * is created in initBottomTabs, so neither method can run before that.
     */
    private TypedValue typedValue;
    private YQAd giftAd;
    private int currentTab;
    /**
     * Raw screen coordinates for the gift drag. lastRaw holds the previous move point and downRaw
     * the press point, which ACTION_UP compares to tell a tap from a drag.
     */
    public int lastRawX;
    public int lastRawY;
    public int downRawX;
    public int downRawY;
    /**
     * -1 means no ad id. readAdIdFromIntent fills it from the intent, or sets 0 for two particular
     * forward tags. Switching to the live, mission or mine tab, or to the library through the
     * permission path, sets it back to -1.
     */
    private int intentAdId = -1;
    /**
     * Stays -1 until the first live or course pick on a first login stores that tab index;
     * cancelArrowAnimation sets -2. While the first-login flag is true and this is still -1,
     * selectTab returns before its red-dot step.
     */
    private int pendingTabIndex = -1;
    /**
     * Read from the intent in onCreate, or set by two result codes in onActivityResult. While it
     * is true, refreshCurrentTab forces the live tab; showLiveTab clears it.
     */
    private boolean errorLibrary;
    private int[] guideDrawables;
    /**
     * Entry flags read from the intent in onCreate. refreshCurrentTab turns them into a forced tab
     * on each resume, and switchTab and onStop clear them, so a forced tab lasts only until the
     * user changes tab or the screen stops.
     */
    public boolean fromLightDetails = false;
    private boolean fromLightVideoDeepLink;
    private boolean fromRalreRexDeepLink;
    private boolean fromCourseMallDeepLink;
    private boolean fromHomeMissionDeepLink;
    private boolean fromMine;
    private boolean recallRedRead;
    /**
     * The recall message found by loadRecallMessage. hasRecallMessage turns true once one is found
     * and never turns back within this activity.
     */
    public YQRecallMessageModel.RecallMessageBean recallMessage;
    public boolean hasRecallMessage = false;
    /**
     * Private preferences file holding the recall red-dot flag. It is opened in loadRecallMessage
     * before the request, so the callback can read it.
     */
    private SharedPreferences recallPrefs;
    public YQAITipView aiTipView;
    /**
     * Counts taken from the pending-check model in onPendingLoaded. unreceivedVipCount decides
     * which quit dialog confirmQuit shows.
     */
    public int messageCount;
    public int unreceivedVipCount;
    public int taskCount;
    public boolean signedIn;
    public YQAddressOrdersReceiveView addressOrdersView;
    public LinearLayout bottomView;
    private ObjectAnimator arrowAnimator;

    /**
     * Sets the mine red dot and the badge from a pending-check result. The unread store is checked
     * before the null test, so the dot can appear even for a null model; everything after that
     * needs a model. Visitors never get the dot.
     */
    public void onPendingLoaded(YQCheckMyPending model) {
        if (new MessageStore().getUnreadUserMessageCount() > 0) {
            if (!isVisitor) {
                mineRedDot.setVisibility(View.VISIBLE);
            }
        }
        if (model == null) {
            return;
        }
        messageCount = model.getMessageCount();
        taskCount = model.getTaskCount();
        signedIn = model.isSignIn();
        //获取完我的界面信息后，显示我的红点
        if (!isVisitor
                && (messageCount > 0 || taskCount > 0 || !signedIn)) {
            mineRedDot.setVisibility(View.VISIBLE);
        }

        refreshRedCount();
        // When the user has not signed in, the task-center push time is saved only if privacy has
        // been agreed and notifications are enabled.
        if (!signedIn) {
            if (AppStatus.getInstance().hasAgreedPrivacy() && AppStatus.getInstance().isNotificationEnabled(this)) {
                saveTaskCenterPushTime();
            }
        }
    }
    /**
     * MobPush receiver added in onCreate and registerMobPush and removed in onDestroy. Only the
     * opened-notification callback does any work; the others are empty.
     */
    public MobPushReceiver pushReceiver = new MobPushReceiver() {
        @Override
        public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {}

        @Override
        public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {}

        @Override
        public void onAliasCallback(Context context, String alias, int operation, int errorCode) {}

        @Override
        public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {}

        /**
         * 用户点击通知栏消息后的回调，处理消息附带的 pushData
         */
        @Override
        public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
            // The extras map can be null. Only its pushData entry is used, and it goes through the
            // same handlePushDeepLink path as payloads carried in the launch intent.
            HashMap<String, String> extrasMap = mobPushNotifyMessage.getExtrasMap();
            if (extrasMap != null) {
                String pushData = extrasMap.get("pushData");
                handlePushDeepLink(pushData);
                Logger.debug("MobPush===>>>onNotifyMessageReceive" + mobPushNotifyMessage);
            }
        }
    };
    private Fragment currentFragment = null;
    private boolean adFlag;
    private YQLoginTipView loginTipView;
    private YQMetaAdsTargetsModel homeAds;

    private Disposable loginBackSubscription;
    private Disposable mobPushSubscription;
    private Disposable addressOrderSubscription;
    private YQLesson currentLesson;
    private long lastLiveRequestTime;
    private TextView debugPageText;

    private static final int TIMEOUT_MS = 5000;
    private static final float DEFAULT_SCALE = 1.0f;
    private YQHomeViewModel homeViewModel;

    /**
     * Passed as the completion callback to SdkInitHelper.startMobPushWithCallback, so the receiver
     * and tag sync start only after the push SDK is running.
     */
    private void registerMobPush(){
        MobPush.addPushReceiver(pushReceiver);
        PushTagManager.getInstance().syncTags();
        Logger.debug("MobPush", "MobPush===>>>注册ID:" + PushTagManager.getRegistrationId());
    }

    /**
     * Starts the one-key login scene with this screen's tracking params and passes 1 for flag true
     * and 0 for false. Nothing starts while pageTracker is null.
     */
    private void startOneKeyLogin(boolean flag){
        if (pageTracker == null) {
            return;
        }
        YQSYLoginUtils.getInstance().startSceneLogin(this, pageTracker.getParams(), "SY_ONE_KEY_TYPE_MINE", 2, 999, flag ? 1 : 0, new YQSYLoginUtils.OneKeyListener() {
            @Override
            public void onLoginResult(int clickType) {

            }

            @Override
            public void onLoginStatus(int lifeCycle) {
                // Lifecycle 0 from the login helper records the current server time.
                // showOneKeyLoginIfNeeded reads this key to allow the prompt once per day.
                if (lifeCycle == 0) {
                    MmkvPrefs.getInstance().putLong("PREFERENCE_TODAY_HOME_SY_SHOW_TIME", TimeUtils.getInstance().getServerTime());
                }
            }
        }, () -> {
        }, response ->{
        });
    }



    /**
     * Handles address-order events posted on RxBus. Both the show state and the hide state reload
     * the orders view, and other states are ignored. A null event returns early.
     */
    private void onAddressOrderEvent(YQAddressOrderEvent event) throws Exception {
        if (event == null) {
            return;
        }
        String stateKey = event.getAddressState();
        switch (stateKey) {
            case "KEY_SHOW_ADDRESS_ORDER_VIEW":
            case "KEY_HIDE_ADDRESS_ORDER_VIEW":
                loadAddressOrders();
                break;
            default:
                break;
        }
    }

    /**
     * Observer for the A/B model list from the view model. It builds the tabs, places the first
     * fragment, applies the deep-link flags and then starts the guide chain. Of the three paths
     * that build the home screen, only this one calls handleGuideState.
     */
    private void onHomeDataReady(Boolean ab) {
        initBottomTabs();
        initDefaultFragment();
        refreshCurrentTab();
        handleGuideState();
    }

    /**
     * Walks the fragment tree depth first and merges the tracking params of every added, visible,
     * menu-visible YQBaseFragment into keyMap. A later or deeper fragment overwrites keys from an
     * earlier one. When the merged page_id parses to a valid id, page_name becomes that fragment's
     * class name. A non-numeric page_id makes Integer.parseInt throw NumberFormatException.
     */
    @SuppressLint("RestrictedApi")
    private void collectFragmentParams(List<Fragment> fragments, Map<String, String> keyMap) {
        int fragmentSize = fragments.size();
        for (int i = 0; i < fragmentSize; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null
                    && fragment.isAdded()
                    && fragment.isVisible()
                    && fragment.isMenuVisible()) {
                if (fragment instanceof YQBaseFragment) {
                    final YQBaseFragment baseFragment = (YQBaseFragment) fragment;
                    Map<String, String> trackParams = baseFragment.getPageTracker().getParams();
                    keyMap.putAll(trackParams);
                    if (PageIdValidator.isValidPageId(Integer.parseInt(getPageIdParam(keyMap)))) {
                        keyMap.put("page_id", getPageIdParam(keyMap));
                        keyMap.put("page_name", fragment.getClass().getSimpleName());
                    }
                }
                // Child fragments are visited even when the parent is not a YQBaseFragment, but
                // only under parents that passed the visibility test.
                collectFragmentParams(fragment.getChildFragmentManager().getFragments(), keyMap);
            }
        }
    }

    /**
     * Error observer on the same view model. On a config error the home screen is still built, but
     * the guide chain is not started.
     */
    private void onConfigLoaded(ApiError apiError) {
        initBottomTabs();
        initDefaultFragment();
        refreshCurrentTab();
    }

    /**
     * Marks the new-find guide as seen, so loadFindGuide hides it from then on, then switches tab.
     * switchTabByText compares the label with string resources to pick the fragment.
     */
    private void onNewFindGuideClick(ImageView ivGuide, View v) {
        ivGuide.setVisibility(View.GONE);
        MmkvPrefs.getInstance().putBoolean("KEY_V741_NEW_FIND_SHOW", true);
        switchTab(TAG_LIGHT_LEARN, "发现");
    }

    public int getIntentAdId() {
        return intentAdId;
    }

    /**
     * Opens an ad passed in through the intent, using the forward tag as its origin. It is skipped
     * while IS_NIGHT_MODE_FREE_VIP is stored; initDefaultFragment clears that flag later. It runs
     * in onCreate before setContentView, so it relies only on the intent.
     */
    private void handleIntentAd(){
        if (LocalStore.getInstance().getBoolean("IS_NIGHT_MODE_FREE_VIP",false)) {
            return;
        }
        YQAd intentAd = getIntent().getParcelableExtra("INTENT_TO_HOME_AND_AD");
        if (intentAd == null) {
            return;
        }
        final String forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        openAdDeepLink(intentAd, forwardTag);
    }

    /**
     * Returns page_id from keyMap, or "-1" when the value is missing or empty, so
     * collectFragmentParams always has a string to parse.
     */
    public String getPageIdParam(Map<String, String> keyMap) {
        String pageId = keyMap.get("page_id");
        if (TextUtils.isEmpty(pageId)) {
            pageId = "-1";
        }

        return pageId;
    }

    /**
     * Runs only in debug mode. It overlays the merged page id and this activity's class name on
     * the decor view. The TextView is created and added once, then only updated; an empty page_id
     * is shown as 0.
     */
    public void showDebugPageId() {
        if (!AppStatus.getInstance().isDebugMode()) {
            return;
        }

        Map<String, String> keyMap = new HashMap<>();
        collectFragmentParams(getSupportFragmentManager().getFragments(), keyMap);

        if (debugPageText == null) {
            debugPageText = new TextView(this);

            ViewGroup content = (ViewGroup) getWindow().getDecorView();
            content.addView(debugPageText);
            content.bringChildToFront(debugPageText);
        }

        String pageId = TextUtils.isEmpty(keyMap.get("page_id"))
                ? "0" : keyMap.get("page_id");
        debugPageText.setText(getString(R.string.debug_page_id,
                Integer.parseInt(pageId), getClass().getSimpleName()));
        debugPageText.setTextColor(getResources().getColor(R.color.color_27c2b2));
        debugPageText.setTextSize(AppRuntime.getInstance().dpToPx(5.0F));
    }

    /**
     * Decides whether the live tab shows its animated plan-B entry. A stored lesson end time later
     * than now shows the entry without any request. Otherwise the repository is asked only when
     * the server-time gap since the previous call is over 300. A lesson shows the entry and stores
     * its end time, no lesson hides the entry, and a failure leaves the tab as it is.
     */
    private void checkLiveCourse() {
        final long currentTime = TimeUtils.getInstance().getServerTime();
        // lastLiveRequestTime starts at 0, so the first call always sees a large gap. It is
        // updated before the stored-end check, so a call that returns early also restarts the gap.
        final long timeDiff = currentTime - lastLiveRequestTime;
        lastLiveRequestTime = TimeUtils.getInstance().getServerTime();
        final long lastRequestTime = LocalStore.getInstance().getLong("INTENT_HOME_LIVE_COURSE_REQUEST", 0L);
        if (lastRequestTime > currentTime) {
            // The last requested live lesson has not ended yet
            showLiveTabPlanB(true);
            return;
        }

        // Avoid repeatedly checking the live data
        if (timeDiff > 300L) {
            YQICourseCallback<YQLivingLesson> callback = new YQICourseCallback<YQLivingLesson>() {
                @Override
                public void onSuccess(YQLivingLesson livingLesson) {
                    currentLesson = livingLesson.getLesson();
                    if (currentLesson != null) {
                        // The stored index comes from the exam and the first test type. Teacher
                        // certification gives 0 for written and 1 otherwise; any other exam gives
                        // 2 for written and 3 otherwise. For example, another exam whose first
                        // test type is written stores 2. With no exam name or no test types,
                        // nothing is stored.
                        int liveCourseIndex = 0;
                        String examName = currentLesson.getExam();
                        if (!TextUtils.isEmpty(examName) && currentLesson.getTestType() != null &&
                                !currentLesson.getTestType().isEmpty()) {
                            String testType = currentLesson.getTestType().get(0);
                            if (examName.equals(getString(R.string.teacher_certification))) {
                                liveCourseIndex = testType.equals(
                                        getString(R.string.written)) ? 0 : 1;
                            } else {
                                liveCourseIndex = testType.equals(
                                        getString(R.string.written)) ? 2 : 3;
                            }
                            LocalStore.getInstance().putInt("INTENT_HOME_LIVE_COURSE_INDEX", liveCourseIndex);
                        }

                        // The stored end time is what the early branch above compares with the
                        // current time, so later calls skip the request until this lesson ends.
                        long endTime = currentLesson.getEndTime();
                        LocalStore.getInstance().putLong("INTENT_HOME_LIVE_COURSE_REQUEST", endTime);
                        showLiveTabPlanB(true);
                    } else {
                        showLiveTabPlanB(false);
                    }
                }

                @Override
                public void onFailure(ApiError apiError) {
                }
            };
            Injection.provideLessonRepository().liveNow(callback);
        }
    }

    /**
     * Fetches the splash and home-float ads. The splash ad is cached for the next launch, and
     * homeAds is kept for the floating-guide checks. The gift icon is shown here only when the
     * floating guide is not due; if the guide is due, showFloatGuide plays the video and no gift
     * icon appears.
     */
    private void loadSplashFloatAds() {
        Injection.provideMessageRepository().getHomeSplashScreenFloatIconAds(new YQICourseCallback<YQMetaAdsTargetsModel>() {
            @Override
            public void onSuccess(YQMetaAdsTargetsModel metaAdsTargetsModel) {
                if (metaAdsTargetsModel == null) {
                    return;
                }
                saveSplashAd(metaAdsTargetsModel.getSplashScreen());
                homeAds = metaAdsTargetsModel;
                if (!shouldShowRalreRexGuide()) {
                    showGiftAd(metaAdsTargetsModel.getHomeFloatIcon());
                }
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    /**
     * Logs an operation with an empty parameter map. It is called when the library tab is entered
     * through the permission path.
     */
    private void reportAppOpen() {
        ActiveLogHelper.logOperation(11501, new HashMap<>());
    }

    /**
     * Runs on each window-focus gain and consumes the back type that the login-back subscription
     * in initExtra stored. Tab switches go through a DelayedTrigger, while the other types open a
     * page at once. A null bean or type 0 returns before the clear at the end, so only a non-zero
     * type is consumed.
     */
    private void handleLoginBack() {
        YQLoginBackBean backBean = LoginDataCache.getInstance().getBackType();
        if (backBean == null) {
            return;
        }
        final int backType = backBean.getBackType();
        if (backType == 0) {
            return;
        }
        switch (backType) {
            case 10:
            case 11:
            case 20:
            case 21: {
                // The trigger is restarted with 1.0 before its listener is attached, and the
                // listener calls switchTab with the live tag and a fixed label when the trigger
                // fires.
                DelayedTrigger trigger = new DelayedTrigger();
                trigger.restartTrigger(1.0F);
                trigger.setListener(new DelayedTrigger.TriggerListener() {
                    @Override
                    public void onTriggered() {
                        switchTab(TAG_LIVE, "免费直播");
                    }
                });
                break;
            }
            case 30:
            case 31: {
                // Types 30 and 31 store the bean as an all-live-lesson record in LoginDataCache
                // before the all-live page opens, so that page can read it.
                YQLoginBackBean.AllLiveLessonBean allLiveLessonBean = new YQLoginBackBean.AllLiveLessonBean();
                allLiveLessonBean.setLoginBackBean(backBean);
                LoginDataCache.getInstance().setAllLiveLesson(allLiveLessonBean);
                openRalreRexAll();
                break;
            }
            case 60: {
                DelayedTrigger trigger = new DelayedTrigger();
                trigger.restartTrigger(1.0F);
                trigger.setListener(new DelayedTrigger.TriggerListener() {
                    @Override
                    public void onTriggered() {
                        switchTab(TAG_LIGHT_LEARN, "资料库");
                    }
                });
                break;
            }
            case 70:
            case 71: {
                // A course id of 0 means no course, so the detail page opens only for a non-zero
                // id.
                int courseId = backBean.getCourseId();
                if (courseId != 0) {
                    openCourseFrom(courseId, backType);
                }
                break;
            }
            case 40:
            case 41:
            case 42:
            case 43: {
                // Types 40 to 43 store the bean as a welfare-lesson record, then open the welfare
                // lesson page with the bean's course id.
                YQLoginBackBean.WelfareLessonBean welfareLessonBean = new YQLoginBackBean.WelfareLessonBean();
                welfareLessonBean.setLoginBackBean(backBean);
                LoginDataCache.getInstance().setWelfareLesson(welfareLessonBean);
                openWelfareLesson(backBean);
                break;
            }
            default:
                break;
        }
        //数据处理后需要置空
        LoginDataCache.getInstance().setBackType(null);
    }

    /**
     * Stores the question-comment ads from the repository in AppRuntime. Failures are ignored.
     */
    private void loadQuestionComment() {
        YQMessageRepository.getInstance().getQuestionComment(new YQICourseCallback<YQMetaAdsTargetsModel>() {
            @Override
            public void onSuccess(YQMetaAdsTargetsModel questionComment) {
                AppRuntime.getInstance().setQuestionCommentAds(questionComment.getQuestionComment());
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }

    /**
     * Sends the device-id request once, then stores that this is no longer the first app open.
     */
    private void uploadIdfaOnce() {
        Injection.provideUserRepository().userMetaIDFA(false);
        LocalStore.getInstance().putBoolean("IS_FIRST_OPEN_APP", false);
    }

    /**
     * Stores every recall message in MissionSession, then keeps the one that findRecallMessage(2)
     * returns. If there is one and the stored read flag is true, which is also its default,
     * non-visitors get the mine red dot. The classic mine fragment, if it already exists, receives
     * the message.
     */
    private void loadRecallMessage() {
        recallPrefs = getSharedPreferences("recall_red_read", Context.MODE_PRIVATE);
        Injection.provideCourseShowRepository().userRecallMessage(new YQICourseCallback<YQRecallMessageModel>() {
            @Override
            public void onSuccess(YQRecallMessageModel model) {
                MissionSession.getInstance().setRecallMessages(model.getRecall_message());
                recallMessage = MissionSession.getInstance().findRecallMessage(2);
                if (recallMessage != null) {
                    hasRecallMessage = true;
                    recallRedRead = recallPrefs.getBoolean("recall_red_read_status", true);
                    if (recallRedRead && !isVisitor) {
                        SharedPreferences.Editor editor = recallPrefs.edit();
                        editor.putBoolean("recall_red_read_status", true);
                        editor.apply();
                        mineRedDot.setVisibility(View.VISIBLE);
                    }

                    if (!AbTestManager.isScene19On()) {
                        // Only YQMineFragment has showRecallMessage. With scene 19 on, the mine
                        // tag holds the plan-B fragment instead, so the cast is done only when
                        // scene 19 is off.
                        YQMineFragment mineFragment = (YQMineFragment) getSupportFragmentManager().findFragmentByTag(TAG_TOGETHER);
                        if (mineFragment != null) {
                            mineFragment.showRecallMessage(recallMessage);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiError apiError) {

            }
        });
    }
    /**
     * Replays push payloads passed in the intent as a JSON array string. Each element is
     * serialised back to a string and handled as one push deep link. This requires a push
     * registration id. Malformed JSON is logged and ends the loop, so elements after the bad one
     * are not handled.
     */
    private void handleMobPushIntent(){
        if (!TextUtils.isEmpty(PushTagManager.getRegistrationId())) {
            String MobString = getIntent().getStringExtra("INTENT_MOB_STRING");
            if (MobString != null && !TextUtils.isEmpty(MobString)) {
                Logger.debug("MobPush===>>>intent" + MobString);
                try {
                    JSONArray jsonArray = new JSONArray(MobString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String jsonString = obj.toString();
                        handlePushDeepLink(jsonString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the user. If the exam target is not finished, the exam-target page opens instead of
     * the home content. With isFirstLogin true, as onCreate passes it, the home screen is built
     * through observeHomeViewModel. Errors go to handleError.
     */
    private void loadUserInfo(boolean isFirstLogin) {
        Injection.provideUserRepository().userGet(new YQICourseCallback<YQUserLogin>() {
            @Override
            public void onSuccess(YQUserLogin user) {
                if (!UserSession.getInstance().isExamFinished()) {
                    openExamTargetLogin();
                } else {
                    if (isFirstLogin) {
                        observeHomeViewModel();
                    }
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                handleError(YQHomeActivity.this, apiError);
            }
        });
    }

    /**
     * Requests VIP status. Both callbacks ignore the result.
     */
    private void loadVipStatus() {
        YQICourseCallback<YQVIPStatusModel> callback = new YQICourseCallback<YQVIPStatusModel>() {
            @Override
            public void onSuccess(YQVIPStatusModel vipStatusModel) {

            }

            @Override
            public void onFailure(ApiError apiError) {
            }
        };

        Injection.provideUserRepository().userGetVip(callback);
    }
    /**
     * Returns early when the screen was opened from the mine entry. Otherwise it fetches the main
     * ads and hands them to showActivateAds, which continues the startup chain; a failure only
     * goes to handleError.
     */
    private void loadMainMetaAds() {
        if (fromMine) {
            return;
        }

        Injection.provideMessageRepository().getHomeMainMetaAds(new YQICourseCallback<YQMetaAdsTargetsModel>() {
            @Override
            public void onSuccess(YQMetaAdsTargetsModel model) {
                showActivateAds(model);
            }

            @Override
            public void onFailure(ApiError apiError) {
                handleError(YQHomeActivity.this, apiError);
            }
        });
    }
    /**
     * Requests the VIP lists. Both callbacks ignore the result.
     */
    private void loadVipLists() {
        YQICourseCallback<YQVipListModel> callback = new YQICourseCallback<YQVipListModel>() {
            @Override
            public void onSuccess(YQVipListModel vipListModel) {

            }

            @Override
            public void onFailure(ApiError apiError) {
            }
        };

        Injection.providePrivilegeRepository().getVipLists(callback);
    }
    /**
     * Shows the partner popup when the server returns a message. No message, or a failure, falls
     * through to loadMainMetaAds. When the dialog shows, the chain does not continue from here.
     */
    private void showPartnerPopup() {
        Injection.provideMessageRepository().userPartnerPopupMessage(new YQICourseCallback<YQUserMessagesModel>() {
            @Override
            public void onSuccess(YQUserMessagesModel model) {
                if (model == null || model.getMessage() == null) {
                    loadMainMetaAds();
                    return;
                }

                YQOutsideBuyCourseTipDialog outsideBuyCourseTipDialog = new YQOutsideBuyCourseTipDialog();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putParcelable("ARG_PARAM1", model.getMessage());
                outsideBuyCourseTipDialog.setArguments(bundle);
                outsideBuyCourseTipDialog.setHostActivity(YQHomeActivity.this);
                // commitAllowingStateLoss lets the dialog be added even when the callback arrives
                // after the state was saved; in that case the transaction is not restored with the
                // saved state.
                fragmentTransaction.add(outsideBuyCourseTipDialog, "outsideBuyCourseTipDialog");
                fragmentTransaction.commitAllowingStateLoss();
            }

            @Override
            public void onFailure(ApiError apiError) {
                loadMainMetaAds();
            }
        });
    }

    /**
     * Loads the address-order view. Showing an order logs operation 24, clicking it logs operation
     * 25, and a loaded status of 0 refreshes the AI tip if that view exists.
     */
    private void loadAddressOrders() {
        addressOrdersView.loadOrders(this, 0, new AddressOrdersListener() {
            @Override
            public void onOrderShown() {
                reportChatEntry24();
            }

            @Override
            public void onOrdersLoaded(final int status) {
                if (status == 0) {
                    if (aiTipView != null) {
                        aiTipView.refreshTip();
                    }
                }
            }

            @Override
            public void onOrderClicked() {
                reportChatEntry25();
            }
        });
    }

    /**
     * Startup-chain step after the agreement check. Visitors go straight to the main ads. When the
     * stored version code matches the current one, the partner popup comes next. Otherwise the
     * cold-data query runs. A successful answer saves the version code, so the query is not
     * repeated for this version, and shows the recovery dialog if cold data exists, which ends the
     * chain there. A failure moves on to the popup and asks again on the next start.
     */
    private void checkColdDataRecovery() {
        if(isVisitor){
            loadMainMetaAds();
            return;
        }

        final int currentVersionCode = ConfigManager.getInstance().getVersionCode();
        int versionCodeOnYQPref = MmkvPrefs.getInstance().getInt("KEY_VERSION_CODE");
        if (currentVersionCode == versionCodeOnYQPref) {
            showPartnerPopup();
            return;
        }

        YQICourseCallback<Boolean> callback = new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean isExistColdData) {
                MmkvPrefs.getInstance().putInt("KEY_VERSION_CODE", currentVersionCode);
                if (isExistColdData) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    YQDataRecoveryDialog coldDataRecoveryDialog = new YQDataRecoveryDialog();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(coldDataRecoveryDialog, "dataRecoveryDialog");
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    showPartnerPopup();
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                showPartnerPopup();
            }
        };
        Injection.provideUserRepository().userRecoveryColdData(callback);
    }

    /**
     * Shows at most two activation ads a day. Trace: on a new day canShowActivateAds resets the
     * count to 0, so the main ad shows and 1 is stored. The next call finds 1, shows the second ad
     * and stores 2. A third call is refused. A refusal or a missing ad goes to loadFindGuide, and
     * so does dismissing either dialog.
     */
    private void showActivateAds(YQMetaAdsTargetsModel model) {
        if (!canShowActivateAds()) {
            loadFindGuide();
            return;
        }

        try {
            final int hasSendCount = LocalStore.getInstance().getInt("PREFERENCE_USER_ACTIVATE_ADS_TODAY_HAS_SEND", 0);
            final YQAd mainAd = hasSendCount == 1
                    ? model.getMainSecondAd()
                    : model.getMainAd();
            if (mainAd == null) {
                loadFindGuide();
                return;
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            final long startTime = TimeUtils.getInstance().getTodayZeroPoint();
            LocalStore.getInstance().putLong("PREFERENCE_USER_ACTIVATE_ADS_TODAY_ZERO_POINT", startTime);
            // The day and the count are stored before the dialog is committed, so an exception
            // caught below still uses up that day's showing.
            LocalStore.getInstance().putInt("PREFERENCE_USER_ACTIVATE_ADS_TODAY_HAS_SEND", hasSendCount == 0 ? 1 : 2);

            // Special-shaped ads get their own dialog type. Both dialog types are non-cancelable
            // and use the same "ads" tag.
            if (mainAd.isSpecialShaped()) {
                YQSpecialShapedAdDialog adsDialog = new YQSpecialShapedAdDialog();
                adsDialog.setCancelable(false);
                adsDialog.setAdInfo(mainAd);
                transaction.add(adsDialog, "ads");
                adsDialog.setDismissListener(() -> onSpecialAdDismissed());
            } else {
                YQAdsDialog adsDialog = new YQAdsDialog();
                adsDialog.setCancelable(false);
                adsDialog.setAd(mainAd);
                transaction.add(adsDialog, "ads");
                adsDialog.setOnDismissCallBack(() -> onAdDismissed());
            }

            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a push click with its source code, adding the link and link type only when they are
     * non-empty. This class passes source 2 for push payloads and 3 for links stored from an HTML
     * launch.
     */
    private void reportPushClick(int source, String link, String linkType) {
        Map<String, String> keyMap = getTrackParams();
        keyMap.put("source", String.valueOf(source));
        if (!TextUtils.isEmpty(link)) {
            keyMap.put("link", link);
        }
        if (!TextUtils.isEmpty(linkType)) {
            keyMap.put("link_type", linkType);
        }
        ActiveLogHelper.logOperation(16, keyMap);
    }

    /**
     * Uploads a one-entry personal-info log of type 13 once. The sent flag is set right after the
     * call without waiting for a result. A JSON error still uploads the array, which is then
     * empty.
     */
    private void uploadPersonalInfoScene() {
        if (MmkvPrefs.getInstance().getBoolean("KEY_HAS_SEND_PERSONAL_INFO_SCENE_13")) return;
        JSONArray array = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 13);
            jsonObject.put("detail", ConfigManager.getPersonalInfoDetail());
            array.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Injection.provideUserRepository().userSetPersonalInfoLog(array);
        MmkvPrefs.getInstance().putBoolean("KEY_HAS_SEND_PERSONAL_INFO_SCENE_13", true);
    }

    /**
     * Ads already counted as exposed in this activity. recordExposedAd checks it with contains, so
     * duplicate detection depends on YQAd equality.
     */
    public List<YQAd> exposedAds = new ArrayList<>();

    /**
     * Tracks each ad once per activity. An ad already in exposedAds is ignored.
     */
    private void recordExposedAd(YQAd ad) {
        if (exposedAds.contains(ad)) return;

        trackAdNotSelected(ad);
        exposedAds.add(ad);
    }
    private void onReleaseHook() {

    }

    /**
     * Shows the draggable gift entry for a non-null ad when the user is not a visitor, loads its
     * image and counts its exposure. On the mine tab it is hidden again at once, and selectTab
     * later shows it only on the mission tab.
     */
    private void showGiftAd(final YQAd giftAd) {
        if (giftAd == null) {
            return;
        }
        if(isVisitor){
            return;
        }

        this.giftAd = giftAd;

        setupGiftDrag();
        giftLayout.setVisibility(View.VISIBLE);

        ImageView giftImageView = findViewById(R.id.new_gift_img);
        GlideImageLoader.loadImageNoPlaceholder(this, giftAd.getBgUrl(), giftImageView);

        recordExposedAd(giftAd);

        if (giftLayout != null) {
            if (currentTab == TAB_MINE) {
                giftLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plays the floating guide only when shouldShowRalreRexGuide allows it. loadFindGuide calls
     * this at the end of the startup chain.
     */
    private void showRalreRexGuideIfNeeded() {
        if (!shouldShowRalreRexGuide()) {
            return;
        }
        showFloatGuide(homeAds);
    }

    /**
     * Switches the container to the course fragment and creates it with argument 1 if its tag is
     * absent. When the old and new fragments differ, the old one's onPause and the new one's
     * onResume are called directly. One commit then hides the old one and shows the new one. A
     * course-mall deep link afterwards selects the page, category and ad id from the intent.
     * Nothing happens while currentFragment is null.
     */
    private void showCourseTab() {
        if (currentFragment == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        selectTab(TAB_COURSE);
        Fragment courseFragment = fragmentManager.findFragmentByTag(TAG_COURSE);
        if (courseFragment == null) {
            courseFragment = YQContainerFragment.newInstance(1);
            transaction.add(R.id.container, courseFragment, TAG_COURSE);
        }
        // The second lookup cannot see a fragment added in this uncommitted transaction, so for a
        // new fragment it returns null and the pause and resume calls still run.
        if (currentFragment != fragmentManager.findFragmentByTag(TAG_COURSE)) {
            currentFragment.onPause();
            courseFragment.onResume();
        }
        LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_COURSE);
        transaction.hide(currentFragment).show(courseFragment).commitAllowingStateLoss();
        currentFragment = courseFragment;
        scheduleDebugPageId();

        if (fromCourseMallDeepLink) {
            int pager = getIntent().getIntExtra("CURRENT_INDEX", 0);
            int tabIndex = getIntent().getIntExtra("CATEGORY_ID", -1);
            int adId = getIntent().getIntExtra("INTENT_AD_ID", -1);
            ((YQContainerFragment) courseFragment).selectCourseTab(pager,tabIndex,adId);
        }
    }

    /**
     * Plays the floating video guide ad when homeAds has one, and otherwise falls back to the gift
     * icon. Closing the ad marks the guide shown and animates the view out before hiding it.
     * Clicking logs the ad, opens its URL and also marks the guide shown.
     */
    private void showFloatGuide(final YQMetaAdsTargetsModel metaAds) {
        if (metaAds == null) {
            return;
        }

        final YQAd ad = metaAds.getMainRalreRexGuide();
        if (ad == null) {
            showGiftAd(metaAds.getHomeFloatIcon());
            return;
        }
        recordExposedAd(ad);
        videoAdView.setupAd(this, ad, 0, new VideoAdListener() {
            @Override
            public void onClosed() {
                if (videoAdView.isShowing()) {
                    // Fraction of the screen width to slide left. Example with a 1080 px width and
                    // 3x density: 1080 / 5 is 216 by integer division, times 1.5 gives 324; 106 dp
                    // is 318 px. So (1080 - 324 - 318) / 1080 is about 0.406, and toX is about
                    // -0.406.
                    final float fromX = (ConfigManager.getInstance().getScreenWidth() - ConfigManager.getInstance().getScreenWidth() / 5 * 1.5f - AppRuntime.getInstance().dpToPx(106.0f)) / (float) ConfigManager.getInstance().getScreenWidth();
                    final float toX = -fromX;
                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                            Animation.RELATIVE_TO_PARENT, toX,
                            Animation.RELATIVE_TO_PARENT, 0,
                            Animation.RELATIVE_TO_PARENT, 0);
                    translateAnimation.setDuration(330);
                    translateAnimation.setFillAfter(false);
                    // Scales from 1 to 0 on both axes around a pivot at toX of the parent's width
                    // and at the parent's bottom edge, so the view shrinks while it slides left.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(DEFAULT_SCALE, DEFAULT_SCALE - 1.0f, DEFAULT_SCALE, DEFAULT_SCALE - 1.0f,
                            Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, DEFAULT_SCALE);
                    scaleAnimation.setDuration(330);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(scaleAnimation);
                    // Only the translation has a listener. Both animations run 330 ms, so the view
                    // is hidden when the pair ends.
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            videoAdView.hide();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    videoAdView.startAnimation(animationSet);
                }
                // Runs whether or not the view was still showing, so every close counts toward the
                // daily flag and the limit of ten.
                markRalreRexGuideShown(ad.getId());
            }

            @Override
            public void onShown() {

            }

            @Override
            public void onAdClicked(@NonNull String url, boolean adClose) {
                trackAdOperated(ad);
                openWebLink(url, "video_ad");
                markRalreRexGuideShown(ad.getId());
            }
        });
        videoAdView.prepareVideo();
    }

    /**
     * Binds the gift layout, picks the close icon by the scene-29 test, and installs a touch
     * listener. The listener drags the entry inside the screen and below the status bar. A press
     * and release that move less than 10 px on both axes become a click. The listener consumes
     * every event.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupGiftDrag() {
        giftLayout = (RelativeLayout) findViewById(R.id.slide_new_gift);

        TypedValue typedValue = new TypedValue();
        boolean isScene29On = AbTestManager.isScene29On();
        getTheme().resolveAttribute(R.attr.ic_adclose, typedValue, true);
        ImageView view = findViewById(R.id.gift_close);
        if (isScene29On) {
            view.setImageResource(typedValue.resourceId);
        } else {
            view.setImageResource(R.drawable.icon_closed_novice_entrance_default);
        }

        final int screenWidth = ConfigManager.getInstance().getScreenWidth();
        final int screenHeight = ConfigManager.getInstance().getScreenHeight();
        final int notificationHeight = ConfigManager.getInstance().getStatusBarHeight();

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //对按钮滑动进行监听
        giftLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The mask strips the pointer index, so multi-touch variants are compared as their
                // base action.
                int action = event.getAction() & MotionEvent.ACTION_MASK;

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {

                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();
                        downRawX = (int) event.getRawX();
                        downRawY = (int) event.getRawY();

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // 根据移动的偏移量调整View控件的位置
                        int movedX = (int) event.getRawX() - lastRawX;
                        int movedY = (int) event.getRawY() - lastRawY;
                        // Clamping example on a 1080 x 1920 screen with a 200 x 200 view and a 60
                        // px status bar: maxX is 880 and maxY is 1920 - 60 - 200 = 1660. A move to
                        // left -30, top 40 is clamped to margins 0 and 60.
                        int left = v.getLeft() + movedX;
                        int top = v.getTop() + movedY;
                        layoutParams.leftMargin = left;
                        layoutParams.topMargin = top;
                        int maxX = screenWidth - v.getWidth();
                        int maxY = screenHeight - notificationHeight - v.getHeight();
                        if (left <= 0) {
                            layoutParams.leftMargin = 0;
                        }
                        if (left >= maxX) {
                            layoutParams.leftMargin = maxX;
                        }
                        if (top <= notificationHeight) {
                            layoutParams.topMargin = notificationHeight;
                        }
                        if (top >= maxY) {
                            layoutParams.topMargin = maxY;
                        }
                        giftLayout.setLayoutParams(layoutParams);
                        lastRawX = (int) event.getRawX();
                        lastRawY = (int) event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // 移动距离很小时当作点击处理
                        if (Math.abs(event.getRawX() - downRawX) < 10 && Math.abs(event.getRawY() - downRawY) < 10) {
                            try {
                                giftLayout.performClick();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A drag ends by applying the last clamped params again. The same
                            // params object is shared by every gesture.
                            giftLayout.setLayoutParams(layoutParams);
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Live-tab version of the show pattern in showCourseTab. It also clears errorLibrary, and
     * after a free-live deep link it selects the page and sub-page read from the intent, with -1
     * as the sub-page default.
     */
    private void showLiveTab() {
        if (currentFragment == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        selectTab(TAB_LIVE);
        Fragment liveFragment = fragmentManager.findFragmentByTag(TAG_LIVE);
        if (liveFragment == null) {
            liveFragment = YQLiveContainerFragment.newInstance();
            transaction.add(R.id.container, liveFragment, TAG_LIVE);
        }
        if (currentFragment != fragmentManager.findFragmentByTag(TAG_LIVE)) {
            currentFragment.onPause();
            liveFragment.onResume();
        }
        LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_LIVE);
        transaction.hide(currentFragment).show(liveFragment).commitAllowingStateLoss();
        currentFragment = liveFragment;
        scheduleDebugPageId();
        // Clearing the flag stops refreshCurrentTab from forcing the live tab again on the next
        // resume.
        errorLibrary = false;
        if (fromRalreRexDeepLink) {
            int pager = getIntent().getIntExtra("CURRENT_INDEX", 0);
            int subPager = getIntent().getIntExtra("CHILD_INDEX", -1);
            ((YQLiveContainerFragment) liveFragment).setSelectedPosition(pager,subPager);
        }
    }

    /**
     * Stored once the user has picked the mine tab; selectTab calls this.
     */
    private void markMineGuideShown() {
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_SHOW_MINE_GUIDE", true);
    }

    /**
     * Library-tab version of the same show pattern. It has no deep-link selection step.
     */
    private void showBelvaBexTab() {

        if (currentFragment == null) {
            return;
        }
        Logger.debug("setLightFragment");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        selectTab(TAB_LIGHT_LEARN);
        Fragment lightFragment = fragmentManager.findFragmentByTag(TAG_LIGHT_LEARN);
        if (lightFragment == null) {
            lightFragment = YQLibraryHomeFragment.newInstance();
            transaction.add(R.id.container, lightFragment, TAG_LIGHT_LEARN);
        }
        if (currentFragment != fragmentManager.findFragmentByTag(TAG_LIGHT_LEARN)) {
            currentFragment.onPause();
            lightFragment.onResume();
        }
        LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_LIGHT_LEARN);
        transaction.hide(currentFragment).show(lightFragment).commitAllowingStateLoss();
        currentFragment = lightFragment;
        scheduleDebugPageId();
    }
    /**
     * Parses a push payload. When it has a deepLink, a deeplink_source query parameter is moved
     * out of the link into the logged link type, the link opens, the click is acknowledged to
     * MobPush with the current intent, and it is logged with source 2. A payload without deepLink
     * does nothing; invalid JSON is logged.
     */
    private void handlePushDeepLink(String pushData) {
        try {
            String deepLink = null;
            JSONObject jsnobject = new JSONObject(pushData);
            if (jsnobject.has("deepLink")) {
                deepLink = jsnobject.optString("deepLink");
                String deepLinkSource = "";
                if (deepLink.contains("deeplink_source=")) {
                    deepLinkSource = ExamUrls.getInstance().getQueryParam(deepLink, "deeplink_source");
                    deepLink = ExamUrls.getInstance().removeQueryParam(deepLink, "deeplink_source");
                }
                handleHtmlLink(deepLink);
                MobPush.notificationClickAck(getIntent());
                reportPushClick(2, deepLink, deepLinkSource);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Mine-tab version of the show pattern. A missing fragment is created as the plan-B variant
     * when scene 19 is on and as the classic variant otherwise.
     */
    private void showMineTab() {
        if (currentFragment == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        selectTab(TAB_MINE);
        Fragment mineFragment = fragmentManager.findFragmentByTag(TAG_TOGETHER);
        if (mineFragment == null) {
            if (AbTestManager.isScene19On()) {
                mineFragment = YQMinePlanBFragment.newInstance();
            } else {
                mineFragment = YQMineFragment.newInstance();
            }
            transaction.add(R.id.container, mineFragment, TAG_TOGETHER);
        }
        if (currentFragment != fragmentManager.findFragmentByTag(TAG_TOGETHER)) {
            currentFragment.onPause();
            mineFragment.onResume();
        }
        LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_MINE);
        transaction.hide(currentFragment).show(mineFragment).commitAllowingStateLoss();
        currentFragment = mineFragment;
        scheduleDebugPageId();
    }

    /**
     * The badge sums the diamond counter and the unread-message count. Each part counts only when
     * it is non-zero and its entry was not clicked today, using per-user click-time keys. Example:
     * 40 diamonds and 70 unread messages, neither clicked today, give 110; that is over 99, so the
     * notice_count string is shown. With neither part the badge is hidden.
     */
    private void refreshRedCount() {
        final String diamondPreferenceKey = "KEY_CLICK_DIAMOND_TIME" + UserSession.getInstance().getUserId();
        long diamondClickedTime = MmkvPrefs.getInstance().getLongOrDefault(diamondPreferenceKey, 0L);
        final String noticePreferenceKey = "KEY_CLICK_NOTICE_TIME" + UserSession.getInstance().getUserId();
        long noticeClickedTime = MmkvPrefs.getInstance().getLongOrDefault(noticePreferenceKey, 0L);
        int diamondCount;
        int unreadMsgCount;
        boolean showDiamondCount;
        boolean showNoticeCount;
        try {
            diamondCount = GlobalState.INSTANCE.getCounter();
            unreadMsgCount = new MessageStore().getUnreadUserMessageCount();
            String formattedDiamond = TimeUtils.getInstance().formatDate(diamondClickedTime);
            showDiamondCount = !TimeUtils.getInstance().isToday(formattedDiamond) && diamondCount != 0;
            String formattedNotice = TimeUtils.getInstance().formatDate(noticeClickedTime);
            showNoticeCount = !TimeUtils.getInstance().isToday(formattedNotice) && unreadMsgCount != 0;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        if (!showDiamondCount && !showNoticeCount) {
            redCountLayout.setVisibility(View.GONE);
            return;
        }

        // While the session is active and the first-login key is set, a badge that has something
        // to show is left as it is.
        if (UserSession.getInstance().isSessionActive() && MmkvPrefs.getInstance().getBooleanOrDefault("KEY_IS_FIRST_LOGIN", false)) {
            return;
        }

        int resultCount = (showDiamondCount ? diamondCount : 0) +
                (showNoticeCount ? unreadMsgCount : 0);
        if (resultCount != 0) {
            redCountLayout.setVisibility(View.VISIBLE);
            if (resultCount > 99) {
                redCountText.setText(getString(R.string.notice_count));
            } else {
                redCountText.setText(String.valueOf(resultCount));
            }
        }
    }

    /**
     * Mission-tab version of the show pattern. A home-mission deep link selects the map page from
     * CURRENT_INDEX, and indexes above 3 are ignored.
     */
    private void showMissionTab() {
        if (currentFragment == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        selectTab(TAB_MISSION);
        Fragment missionFragment = fragmentManager.findFragmentByTag(TAG_MISSION);
        if (missionFragment == null) {
            missionFragment = YQContainerFragment.newInstance(TAB_MISSION);
            transaction.add(R.id.container, missionFragment, TAG_MISSION);
        }
        if (currentFragment != fragmentManager.findFragmentByTag(TAG_MISSION)) {
            currentFragment.onPause();
            missionFragment.onResume();
        }
        LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_MISSION);
        transaction.hide(currentFragment).show(missionFragment).commitAllowingStateLoss();
        currentFragment = missionFragment;
        scheduleDebugPageId();

        if (fromHomeMissionDeepLink) {
            int pager = getIntent().getIntExtra("CURRENT_INDEX", 0);
            if (pager > 3) {
                return;
            }
            ((YQContainerFragment) missionFragment).selectMapTab(pager ,-1);
        }
    }

    /**
     * Caches the splash ad for the next launch. A null ad clears the image folder and the stored
     * URL. Otherwise the ad JSON, title and id are stored.
     */
    private void saveSplashAd(final YQAd splashAd) {
        if (splashAd == null) {
            FileCacheManager manager = new FileCacheManager();
            manager.clearFolder("/image/");
            LocalStore.getInstance().putString("PREFERENCE_SPLASH_SCREEN_AD_URL", "");
            return;
        }
        final String oldAdUrl = LocalStore.getInstance().getString("PREFERENCE_SPLASH_SCREEN_AD_URL", "");

        LocalStore.getInstance().putString("PREFERENCE_SPLASH_SCREEN_AD", new Gson().toJson(splashAd));
        LocalStore.getInstance().putString("PREFERENCE_SPLASH_SCREEN_AD_TITILE", splashAd.getTitle());
        LocalStore.getInstance().putInt("PREFERENCE_SPLASH_SCREEN_AD_ID", splashAd.getId());
        // The old URL is read before anything is written, so the image is downloaded only when the
        // background URL is non-empty and new.
        if (!TextUtils.isEmpty(splashAd.getBgUrl()) && !oldAdUrl.equals(splashAd.getBgUrl())) {
            YQAdDownloadHelper.loadUrl(splashAd);
        }
    }

    /**
     * Adds one to a running total kept across all days, and sets a flag for this user, day and ad.
     * shouldShowRalreRexGuide reads both.
     */
    private void markRalreRexGuideShown(final int adId) {
        final int closedTimes = MmkvPrefs.getInstance().getInt("KEY_NEW_HOME_FREE_LIVE_GUIDE_COUNT", 0);
        MmkvPrefs.getInstance().putInt("KEY_NEW_HOME_FREE_LIVE_GUIDE_COUNT", closedTimes + 1);
        final String key = "KEY_NEW_HOME_FREE_LIVE_GUIDE_" + UserSession.getInstance().getUserId() + "_" + TimeUtils.getInstance().formatDay(TimeUtils.getInstance().getServerTime()) + "_" + adId;
        MmkvPrefs.getInstance().putBoolean(key, true);
    }

    /**
     * Only for visitors. When the prompt has not been shown today: on a first open the first-open
     * flag is cleared, and the prompt starts only for an account created today, on that first
     * open, when isVisitorInTest holds. On later opens it starts without those checks. Date parse
     * errors are logged.
     */
    private void showOneKeyLoginIfNeeded(final boolean isFirstOpened) {

        if (!isVisitor) {
            return;
        }

        try {
            final boolean firstLogin = TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDate(UserSession.getInstance().getCreateTime()));
            // firstOpen is read before the flag is cleared below, so the first open still counts
            // in this call.
            final boolean firstOpen = MmkvPrefs.getInstance().getBooleanOrDefault("PREFERENCE_FIRST_OPNE", true);
            final boolean nextDisplay = TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDate(MmkvPrefs.getInstance().getInt("PREFERENCE_TODAY_HOME_SY_SHOW_TIME", 0)));
            if (!nextDisplay) {
                if (isFirstOpened) {
                    if (MmkvPrefs.getInstance().getBooleanOrDefault("PREFERENCE_FIRST_OPNE", true)) {
                        MmkvPrefs.getInstance().putBoolean("PREFERENCE_FIRST_OPNE", false);
                    }

                    if (firstLogin && firstOpen && isVisitorInTest()) {
                        startOneKeyLogin(true);
                    }
                } else {
                    // 判断今天没有弹出过一键登录，就触发
                    startOneKeyLogin(false);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks one tab as selected in the bottom bar. It needs tabViews and typedValue from
     * initBottomTabs and does nothing without tabViews. It also shows the gift entry only on the
     * mission tab, records the mine guide, runs the live-tab handling and may hide the library red
     * dot.
     */
    private void selectTab(int tab) {
        if (tabViews == null) {
            return;
        }

        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            if (i == tab) {
                getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
                tabViews[i].setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
                tabViews[i].setSelected(true);
            } else {
                getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, typedValue, true);
                tabViews[i].setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
                tabViews[i].setSelected(false);
            }
        }

        final boolean isFirstLogin = LocalStore.getInstance().getBoolean("PREFERENCE_FIRST_LOGIN", true);
        setGiftVisible(tab == TAB_MISSION);

        if (mineTabSelected) {
            markMineGuideShown();
        }
        // After a live-tab pick, a visible live indicator is reset to a still frame, with a toast
        // if the current lesson is subscribed. Any other pick clears the live fragment's jump flag
        // and checks for a live lesson again.
        if (liveTabSelected) {
            if(courseLivingIcon.getVisibility()==View.VISIBLE || fakeTabLivePlanB.getVisibility()==View.VISIBLE){
                if(currentLesson!=null && currentLesson.isSubscribe()){
                    showToastResource(R.string.toast_live);
                }
                ImageView imageView = findViewById(R.id.fake_tab_live_gif);
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_gif_course_default00));
            }
        } else {
            if(currentFragment instanceof YQLiveContainerFragment){
                ((YQLiveContainerFragment) currentFragment).liveCourseJumped = false;
            }
            checkLiveCourse();
        }

        updateLiveTabTextColor();
        // On a first login with nothing pending, a live or course pick is stored and the method
        // goes on. A mission, library or mine pick returns here, so the library red dot stays.
        // Once cancelArrowAnimation sets -2, this no longer returns.
        if (isFirstLogin) {
            if (pendingTabIndex == -1 && (tab == TAB_LIVE || tab == TAB_COURSE)) {
                pendingTabIndex = tab;
            }
            if (pendingTabIndex == -1) {
                return;
            }
        }
        // Leaving the library while its new-tab mark is active hides the library dot and
        // broadcasts lightRedHide to registered listeners.
        if (tab != TAB_LIGHT_LEARN && AppRuntime.getInstance().isNewTabShow()) {
            findViewById(R.id.light_red_dot).setVisibility(View.GONE);
            ListenerManagerEase.getInstance().sendBroadCast("lightRedHide",true);
        }
    }

    /**
     * Binds the views and starts first-screen work. A block guarded by
     * PREFERENCE_HAS_START_APPLICATION runs once per stored flag: it starts downloads for the
     * enabled player SDKs, pauses OSS download tasks while resuming homework uploads, renames PDFs
     * and processes pending data. Then activation is reported, the ads load and any HTML launch
     * link is handled.
     */
    private void init() {
        final String str = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        // A missing forward tag becomes an empty string, so later equals calls on emptyText have a
        // value to work with.
        emptyText = TextUtils.isEmpty(str) ? "" : str;
        if (!LocalStore.getInstance().getBoolean("PREFERENCE_HAS_START_APPLICATION", false)) {
            if (YQSDKManagerCheck.Companion.isGenseeSwitchOpen()) {
                new PlayerFactory()
                        .createPlayer("")
                        .startDownloads();
            }
            if (YQSDKManagerCheck.Companion.isPolyvSwitchOpen()) {
                new PlayerFactory()
                        .createPlaybackPlayer(null)
                        .startDownloads();
            }

            if (YQSDKManagerCheck.Companion.isOssSwitchOpen()) {
                DownloadTaskRegistry.pauseAllDownloads();
                HomeworkUploader.getInstance().resumeUploads();
            }

            PdfDownloadHelper.renameDownloadedPdfs();
            new PlayerFactory()
                    .createVideoDownload("");
            YQProcessPendingDataModel model = new YQProcessPendingDataModel();
            model.processPendingData();

            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_START_APPLICATION", true);
        }

        Injection.provideConfigRepository().userActivate();

        courseLivingIcon = (ImageView) findViewById(R.id.course_living);
        attentionBox = findViewById(com.zalravia.R.id.check_box);
        LinearLayout attention = findViewById(R.id.attention);
        attentionBox.setOnCheckedChangeListener(this);

        mineRedDot = findViewById(R.id.mine_red_dot);
        redCountLayout = findViewById(R.id.red_count);
        redCountText = findViewById(R.id.tv_red_count);

        newGuideFull = findViewById(R.id.new_guide_full);
        newGuideWrap = findViewById(R.id.new_guide_wrap);
        guideSkip = findViewById(R.id.guide_skip);
        topBackground = findViewById(R.id.top_bac);
        layerFull = findViewById(R.id.layer_full);
        bottomBackground = findViewById(R.id.bottom_bac);
        loginTipView = findViewById(R.id.login_tip_view);
        guidePlanBLayout = findViewById(R.id.cl_guide_plan_b);
        skipText = findViewById(R.id.tv_skip);
        nextText = findViewById(R.id.tv_next);
        newGuideMineTask = findViewById(R.id.new_guide_mine_task);
        newGuideMineCourse = findViewById(R.id.new_guide_mine_course);
        videoAdView = findViewById(R.id.video_ad);
        addressOrdersView = findViewById(R.id.address_order_view);
        aiTipView = findViewById(R.id.ai_tip_view);
        bottomView = findViewById(R.id.ll_bottom_view);

        loadSplashFloatAds();
        parseHtmlIntent();
        // A link stored by parseHtmlIntent opens at once when the user is logged in and is logged
        // with source 3; checkHtmlFlag then clears the flag. When logged out, the flag stays true
        // and the tour page opens, so the link opens on a later logged-in start.
        if (UserSession.getInstance().isLoggedIn() && LocalStore.getInstance().getBoolean("IS_HTML_TO_HOME_ACTIVITY", false)) {
            String htmlLink = LocalStore.getInstance().getString("HTML_TO_HOME_ACTIVITY", "");
            handleHtmlLink(htmlLink);
            reportPushClick(3, htmlLink, "");
        }
        checkHtmlFlag();
    }

    private void handleHtmlLink(String htmlLink) {
        if (TextUtils.isEmpty(htmlLink)) {
            return;
        }

        openUrlLink(htmlLink);
    }

    /**
     * Sets pendingTabIndex to -2, which ends the first-login early return in selectTab, and stops
     * the arrow animator if it is running.
     */
    private void cancelArrowAnimation() {
        pendingTabIndex = -2;
        if (arrowAnimator != null && arrowAnimator.isRunning()) {
            arrowAnimator.cancel();
        }
    }

    /**
     * With the A/B loader disabled, the home screen is built directly and the guide chain does not
     * start. Otherwise two observers are registered on this activity's lifecycle, and whichever
     * emits first builds the screen. Only loadUserInfo calls this, for a first login.
     */
    private void observeHomeViewModel() {
        if (!AbTestLoader.isEnabled()) {
            initBottomTabs();
            initDefaultFragment();
            refreshCurrentTab();
            return;
        }
        homeViewModel.fetchCommonAbModelList(false)
                .observe(this, ab -> onHomeDataReady(ab));

        homeViewModel.getErrorLiveData()
                .observe(this, error -> onConfigLoaded(error));
    }

    /**
     * Applies the entry flags. Trace: a free-live deep link or errorLibrary shows live. Otherwise
     * a course-mall link shows course and fromMine shows mine. With neither light flag set, only a
     * mission deep link changes the tab; with a light flag the library shows. With no flags the
     * current tab stays. A first login that is already over also cancels the arrow animation.
     */
    private void refreshCurrentTab() {
        // The flag comes from storage rather than the field, so the value onCreate copied in, or
        // the false written by switchTab, decides.
        fromLightDetails = LocalStore.getInstance().getBoolean("IS_FROM_LIGHT_DETAILS", false);
        if (!LocalStore.getInstance().getBoolean("PREFERENCE_FIRST_LOGIN", true)) {
            cancelArrowAnimation();
        }
        if (!fromRalreRexDeepLink && !errorLibrary) {
            if (fromCourseMallDeepLink) {
                showCourseTab();
            } else if (fromMine) {
                showMineTab();
            } else if (!fromLightDetails && !fromLightVideoDeepLink) {
                if (fromHomeMissionDeepLink) {
                    showMissionTab();
                }
            } else {
                showBelvaBexTab();
            }
        } else {
            showLiveTab();
        }
    }

    private void loadRemoteAddress() {
        Injection.provideConfigRepository().commonGetRemoteAddr(new YQICourseCallback<String>() {
            @Override
            public void onSuccess(String remoteAddr) {

            }

            @Override
            public void onFailure(ApiError apiError) {
            }
        });
    }

    /**
     * Places the first fragment, once, when the exam target is finished and no fragment exists
     * yet. The default is the mission container with the mission tab selected; the branches below
     * can replace it with the free-live, live, course or mine fragment.
     */
    private void initDefaultFragment() {
        if (!UserSession.getInstance().isExamFinished()) {
            return;
        }

        if (currentFragment == null) {
            Fragment fragment = YQContainerFragment.newInstance(TAB_MISSION);
            String mTag = TAG_LIVE;
            selectTab(TAB_MISSION);
            // One-shot flag: the free-live fragment is placed under the live tag with the live tab
            // selected, and the flag is cleared.
            final boolean jumpToFreeGuide = LocalStore.getInstance().getBoolean("PREFERENCE_FREE_FRAGMENT_TO_CHANGE_TARGET", false);
            if (jumpToFreeGuide) {
                fragment = new YQRalreRexFragment();
                selectTab(TAB_LIVE);
                LocalStore.getInstance().putBoolean("PREFERENCE_FREE_FRAGMENT_TO_CHANGE_TARGET", false);
            } else if (LocalStore.getInstance().getBoolean("IS_NIGHT_MODE_FREE_VIP", false)) {
                int homeTab = LocalStore.getInstance().getInt("PREFERENCE_HOME_CURRENT_TAB", -1);
                LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", -1);
                LocalStore.getInstance().putBoolean("IS_NIGHT_MODE_FREE_VIP", false);
                TextView textView = findViewById(R.id.tab_light_learn);
                textView.setText(R.string.data_library);
                AppRuntime.getInstance().setShowBackToTop(false);
                AppRuntime.getInstance().clearBoolMap();
                if (homeTab == TAB_LIVE) {
                    fragment = YQLiveContainerFragment.newInstance();
                    selectTab(TAB_LIVE);
                    LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_LIVE);
                    mTag = TAG_LIVE;
                } else if (homeTab == TAB_COURSE) {
                    fragment = YQContainerFragment.newInstance(1);
                    selectTab(TAB_COURSE);
                    ListenerManagerEase.getInstance().sendBroadCast("showSearch", false);
                    LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_COURSE);
                    mTag = TAG_COURSE;
                } else if (homeTab == TAB_MINE) {
                    if (AbTestManager.isScene19On()) {
                        fragment = YQMinePlanBFragment.newInstance();
                    } else {
                        fragment = YQMineFragment.newInstance();
                    }
                    selectTab(TAB_MINE);
                    LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_MINE);
                    mTag = TAG_TOGETHER;
                } else {
                    mTag = TAG_MISSION;
                }
            } else {
                // Without those flags, a collage entry opens course, an intercept target of 999
                // opens mission, an interview test type opens course and saves it as the current
                // tab, and everything else opens mission.
                boolean isFromCollage = getIntent().getBooleanExtra("INTENT_FROM_COLLAGE", false);
                if (isFromCollage) {
                    fragment = YQContainerFragment.newInstance(1);
                    selectTab(TAB_COURSE);
                    initTargetData();
                    ListenerManagerEase.getInstance().sendBroadCast("showSearch", false);
                    mTag = TAG_COURSE;
                } else if (getIntent().getIntExtra("INTENT_INTERCEPT_TARGET", 0) == 999) {
                    fragment = YQContainerFragment.newInstance(TAB_MISSION);
                    selectTab(TAB_MISSION);
                    mTag = TAG_MISSION;
                } else if (UserSession.getInstance().getTestType().equals(getString(R.string.exam_interview))) {
                    fragment = YQContainerFragment.newInstance(1);
                    initTargetData();
                    selectTab(TAB_COURSE);
                    LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_COURSE);
                    ListenerManagerEase.getInstance().sendBroadCast("showSearch", false);
                    mTag = TAG_COURSE;
                } else {
                    fragment = YQContainerFragment.newInstance(TAB_MISSION);
                    selectTab(TAB_MISSION);
                    mTag = TAG_MISSION;
                }
            }
            // replace clears whatever is in the container, which is why this runs only while
            // currentFragment is null.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, mTag).commitAllowingStateLoss();
            currentFragment = fragment;
            scheduleDebugPageId();
        }
    }

    /**
     * Needs a non-empty activate id. On a new day the send count is reset to 0 and the new day is
     * stored, so the call returns true; on the same day it allows a showing while the count is
     * below 2.
     */
    private boolean canShowActivateAds() {
        if (TextUtils.isEmpty(UserSession.getInstance().getActivateId())) {
            return false;
        }

        final long startTime = TimeUtils.getInstance().getTodayZeroPoint();
        final long lastStartTime = LocalStore.getInstance().getLong("PREFERENCE_USER_ACTIVATE_ADS_TODAY_ZERO_POINT", 0L);
        if (startTime == lastStartTime) {
            return LocalStore.getInstance().getInt("PREFERENCE_USER_ACTIVATE_ADS_TODAY_HAS_SEND", 0) < 2;
        } else {
            LocalStore.getInstance().putInt("PREFERENCE_USER_ACTIVATE_ADS_TODAY_HAS_SEND", 0);
            LocalStore.getInstance().putLong("PREFERENCE_USER_ACTIVATE_ADS_TODAY_ZERO_POINT", startTime);
            return true;
        }
    }

    /**
     * Binds the free-course animation view once, and only after the mine guide has been shown and
     * before the user has entered a free course.
     */
    private void initMineGuide() {
        if (freeCourseImage != null) {
            return;
        }
        final boolean isGuideShowed = LocalStore.getInstance().getBoolean("PREFERENCE_HOME_MINE_GUIDE_HAS_SHOW", false);
        if (!isGuideShowed) {
            return;
        }
        final boolean hasEnterFreeCourse = LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_FREE_COURSE", false);
        if (hasEnterFreeCourse) {
            return;
        }
        freeCourseImage = findViewById(R.id.animation_free_course);
    }

    /**
     * true shows the animated plan-B live entry in place of the live tab; false restores the
     * normal tab. The drawable set here must be an AnimationDrawable for the cast and start to
     * work.
     */
    private void showLiveTabPlanB(boolean showLivingTab) {
        if (showLivingTab) {
            findViewById(R.id.layout_fake_tab_live_plan_b).setVisibility(View.VISIBLE);
            ImageView imageView = findViewById(R.id.fake_tab_live_gif);
            imageView.setImageResource(R.drawable.anim_free_live_plan_b_gif);
            ((AnimationDrawable) imageView.getDrawable()).start();

            tabViews[TAB_LIVE].setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_fake_tab_live_plan_b).setVisibility(View.GONE);
            tabViews[TAB_LIVE].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts MobPush only when a stored privacy-agreement version above 0 exists, the user has not
     * closed push, and the remote switch is on.
     */
    private void initMobPushIfAllowed(){
        final int contentVersion = LocalStore.getInstance().getInt("PREFERENCE_LOCAL_PERSONAL_GOV");
        if (contentVersion <= 0) {
            return;
        }
        if (YQSDKManagerCheck.isMobClosedByUser()) {
            return;
        }
        if (!YQSDKManagerCheck.isMobSwitchOpen()) {
            return;
        }
        SdkInitHelper.startMobPushWithCallback(() -> registerMobPush());
    }

    /**
     * Colours the fake live entry's label: primary while the live tab is the last pick, secondary
     * otherwise.
     */
    private void updateLiveTabTextColor() {
        TextView liveFakeTextView = findViewById(R.id.fake_tab_live_text);

        if (liveTabSelected) {
            getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
        } else {
            getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, typedValue, true);
        }
        liveFakeTextView.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
    }

    /**
     * Builds the five-entry tabs array and its icons and labels, and attaches tabClickListener to
     * every tab and to the fake live entry. Visitors see the not-logged-in label on the mine tab.
     * Scene 31 renames the library tab. All tabs are made visible again, which also undoes a
     * hidden live tab.
     */
    private void initBottomTabs() {
        TAB_MISSION = 0;
        TAB_LIVE = 1;
        TAB_COURSE = 2;
        TAB_LIGHT_LEARN = 3;
        TAB_MINE = 4;
        tabViews = new TextView[5];
        typedValue = new TypedValue();
        tabViews[TAB_MISSION] = findViewById(R.id.tab_mission);
        tabViews[TAB_MINE] = findViewById(R.id.tab_activity);
        tabViews[TAB_MISSION].setOnClickListener(tabClickListener);
        tabViews[TAB_MINE].setOnClickListener(tabClickListener);
        TypedValue pTypedValue = new TypedValue();
        TypedValue mQTypedValue = new TypedValue();
        TypedValue bTypedValue  = new TypedValue();
        TypedValue tTypedValue  = new TypedValue();

        getTheme().resolveAttribute(R.attr.act_home_bottom_bar_course_plan_b_selector, mQTypedValue, true);
        getTheme().resolveAttribute(R.attr.act_home_bottom_bar_together_plan_b_selector, pTypedValue, true);
        getTheme().resolveAttribute(R.attr.bg_tab_light_learn, bTypedValue, true);
        getTheme().resolveAttribute(R.attr.act_home_bottom_bar_exchange_selector, tTypedValue, true);

        tabViews[TAB_LIVE] = findViewById(R.id.tab_live);
        fakeTabLivePlanB = findViewById(R.id.layout_fake_tab_live_plan_b);
        tabViews[TAB_COURSE] = findViewById(R.id.tab_course);
        tabViews[TAB_LIGHT_LEARN] = findViewById(R.id.tab_light_learn);
        tabViews[TAB_LIVE].setText(R.string.live_in_future_text);
        tabViews[TAB_COURSE].setText(R.string.new_course_shopping);
        tabViews[TAB_LIVE].setCompoundDrawablesRelativeWithIntrinsicBounds(0, pTypedValue.resourceId, 0, 0);
        tabViews[TAB_COURSE].setCompoundDrawablesRelativeWithIntrinsicBounds(0, mQTypedValue.resourceId, 0, 0);
        tabViews[TAB_LIVE].setOnClickListener(tabClickListener);
        fakeTabLivePlanB.setOnClickListener(tabClickListener);
        tabViews[TAB_COURSE].setOnClickListener(tabClickListener);
        tabViews[TAB_LIGHT_LEARN].setOnClickListener(tabClickListener);
        tabViews[TAB_MINE].setText(isVisitor ? R.string.not_log_in : R.string.mine);
        for (TextView view : tabViews) {
            view.setVisibility(View.VISIBLE);
        }
        if (AbTestManager.isScene31On()) {
            tabViews[TAB_LIGHT_LEARN].setText(R.string.interchange);
        }
        tabViews[TAB_LIGHT_LEARN].setCompoundDrawablesRelativeWithIntrinsicBounds(0, tTypedValue.resourceId, 0, 0);

    }


    /**
     * Picks the target fragment by comparing the label with string resources: the live label, the
     * course-shopping label, the back-to-top label, and anything else as the library. Each branch
     * sets the selection flags, creates the fragment under its tag if it is missing, and calls
     * onPause and onResume directly when the fragment changes. The one-slot array lets the
     * permission callback assign the result.
     */
    private Fragment switchTabByText(String text,FragmentManager fragmentManager,FragmentTransaction transaction) {
        final Fragment[] targetFragment = new Fragment[1];
        if (text.equals(getString(R.string.live_in_future_text))) {
            intentAdId = -1;
            liveTabSelected = true;
            mineTabSelected = false;
            fromBelvaBexLogin = false;
            selectTab(TAB_LIVE);
            targetFragment[0] = fragmentManager.findFragmentByTag(TAG_LIVE);
            if (targetFragment[0] == null) {
                targetFragment[0] = YQLiveContainerFragment.newInstance();
                transaction.add(R.id.container, targetFragment[0], TAG_LIVE);
            }
            if (currentFragment != fragmentManager.findFragmentByTag(TAG_LIVE)) {
                currentFragment.onPause();
                targetFragment[0].onResume();
            }
            initTargetData();
            LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_LIVE);
            LocalStore.getInstance().putBoolean("PREFERENCE_COURSE_IS_FROM_DEEP_LINK",false);
            ListenerManagerEase.getInstance().sendBroadCast("showSearch", true);
        } else if (text.equals(getString(R.string.course_shopping))) {
            liveTabSelected = false;
            mineTabSelected = false;
            fromBelvaBexLogin = false;
            selectTab(TAB_COURSE);
            targetFragment[0] = fragmentManager.findFragmentByTag(TAG_COURSE);
            if (targetFragment[0] == null) {
                targetFragment[0] = YQContainerFragment.newInstance(1);
                transaction.add(R.id.container, targetFragment[0], TAG_COURSE);
            }
            if (currentFragment != fragmentManager.findFragmentByTag(TAG_COURSE)) {
                currentFragment.onPause();
                AlbeDorManager.getInstance().setUserClickMapTab(false);
                ((YQContainerFragment) targetFragment[0]).onResume();
            }
            LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_COURSE);
        } else if (text.equals(getString(R.string.back_to_the_top))) {
            targetFragment[0] = fragmentManager.findFragmentByTag(TAG_LIGHT_LEARN);
            if (targetFragment[0] == null) {
                targetFragment[0] = YQLibraryHomeFragment.newInstance();
                transaction.add(R.id.container, targetFragment[0], TAG_LIGHT_LEARN);
            }
            if (currentFragment != fragmentManager.findFragmentByTag(TAG_LIGHT_LEARN)) {
                currentFragment.onPause();
                targetFragment[0].onResume();
            }
            if(currentFragment instanceof YQLibraryHomeFragment){
                ((YQLibraryHomeFragment) currentFragment).reset();
            }else{
                ((YQLibraryHomeFragment) targetFragment[0]).reset();
            }
            setBelvaBexLabel(false);
        } else {
            // Visitors outside the test are stopped here and get the current fragment back, so
            // switchTab hides and shows the same fragment.
            if (isVisitorOutsideTest()) {
                interceptFunctionFromActivity(this, 997);
                return currentFragment;
            }
            // The library branch runs inside the permission callback. If the callback has not run
            // when this method returns, the slot is still null, switchTab skips its own
            // transaction, and showBelvaBexTab inside the callback does the switch.
            SdkInitHelper.INSTANCE.requestPermission(1, this, new SdkInitHelper.SdkCompletionListener() {
                @Override
                public void onComplete() {
                    YQHomeActivity.this.intentAdId = -1;
                    YQHomeActivity.this.liveTabSelected = false;
                    mineTabSelected = false;
                    fromBelvaBexLogin = true;
                    selectTab(TAB_LIGHT_LEARN);
                    reportAppOpen();
                    targetFragment[0] = fragmentManager.findFragmentByTag(TAG_LIGHT_LEARN);
                    if (targetFragment[0] == null) {
                        targetFragment[0] = YQLibraryHomeFragment.newInstance();
                        transaction.add(R.id.container, targetFragment[0], TAG_LIGHT_LEARN);
                    }
                    ((YQLibraryHomeFragment) targetFragment[0]).setUserVisibleHint(true);
                    if (currentFragment != fragmentManager.findFragmentByTag(TAG_LIGHT_LEARN)) {
                        currentFragment.onPause();
                        targetFragment[0].onResume();
                    }
                    if (AppRuntime.getInstance().isShowBackToTop()) {
                        setBelvaBexLabel(true);
                    }
                    LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_LIGHT_LEARN);
                    LocalStore.getInstance().putBoolean("PREFERENCE_COURSE_IS_FROM_DEEP_LINK", false);
                    ListenerManagerEase.getInstance().sendBroadCast("showSearch", true);
                    showBelvaBexTab();
                    //发现点击一次后，新手引导终结
                    MmkvPrefs.getInstance().putBoolean("KEY_V741_NEW_FIND_SHOW", true);
                    findViewById(R.id.iv_new_find_guide).setVisibility(View.GONE);
                }
            });
        }
        return targetFragment[0];

    }

    /**
     * tabType sets the top bar, the video ad and the hide hooks for the mine and library
     * fragments. For the course, live and library tags, tabName picks the fragment in
     * switchTabByText. The entry flags and their intent extras are cleared first, even when
     * currentFragment is null and the method then returns, so resume no longer forces a tab.
     */
    private void switchTab(String tabType, String tabName) {
        if (TextUtils.isEmpty(tabName)) {
            return;
        }
        fromCourseMallDeepLink = false;
        fromRalreRexDeepLink = false;
        fromLightDetails = false;
        fromLightVideoDeepLink = false;
        fromHomeMissionDeepLink = false;
        fromMine = false;
        getIntent().removeExtra("IS_FROM_COURSE_MALL_DEEP_LINK");
        getIntent().removeExtra("INTENT_FROM_MINE");
        LocalStore.getInstance().putBoolean("IS_FROM_LIGHT_DETAILS", false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment targetFragment = null;
        if (currentFragment == null) {
            return;
        }
        if (!tabType.equals(TAG_LIGHT_LEARN)) {
            setBelvaBexLabel(false);
        }
        // Leaving the mine fragment tells whichever variant it is that its tab is hidden.
        if (!tabType.equals(TAG_TOGETHER) && currentFragment == fragmentManager.findFragmentByTag(TAG_TOGETHER)) {
            if (currentFragment instanceof YQMinePlanBFragment) {
                ((YQMinePlanBFragment) currentFragment).onTabHidden();
            } else {
                ((YQMineFragment) currentFragment).onTabHidden();
            }
        }
        if (!tabType.equals(TAG_COURSE) && currentFragment == fragmentManager.findFragmentByTag(TAG_LIGHT_LEARN)) {
            if (currentFragment instanceof YQLibraryHomeFragment) {
                ((YQLibraryHomeFragment) currentFragment).setUserVisibleHint(false);
            }
        }
        // The video ad survives only a switch to mission while it is showing, where it resumes;
        // every other case hides it.
        if (!tabType.equals(TAG_MISSION)) {
            videoAdView.hide();
        } else if (videoAdView.isShowing()) {
            videoAdView.resumeIfNeeded();
        } else {
            videoAdView.hide();
        }
        // Mission, live and library get the gradient top bar; the other tags get the plain theme
        // colour.
        if (!TextUtils.equals(tabType, TAG_MISSION) && !TextUtils.equals(tabType, TAG_LIVE)
                && !TextUtils.equals(tabType, TAG_LIGHT_LEARN)) {
            View topBar = findViewById(R.id.top_bar);
            TypedValue value = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, value, true);
            topBar.setBackgroundColor(ContextCompat.getColor(this, value.resourceId));
        } else {
            View topBar = findViewById(R.id.top_bar);
            TypedValue value = new TypedValue();
            getTheme().resolveAttribute(R.attr.gradient_home_top_linear, value, true);
            topBar.setBackgroundResource(value.resourceId);
        }
        switch (tabType) {
            case TAG_COURSE:
            case TAG_LIVE:
            case TAG_LIGHT_LEARN:
                targetFragment = switchTabByText(tabName, fragmentManager, transaction);
                break;
            case TAG_MISSION:
                intentAdId = -1;
                liveTabSelected = false;
                mineTabSelected = false;
                fromBelvaBexLogin = false;
                selectTab(TAB_MISSION);
                targetFragment = fragmentManager.findFragmentByTag(TAG_MISSION);
                if (targetFragment == null) {
                    targetFragment = YQContainerFragment.newInstance(TAB_MISSION);
                    transaction.add(R.id.container, targetFragment, TAG_MISSION);
                }
                if (currentFragment != fragmentManager.findFragmentByTag(TAG_MISSION)) {
                    currentFragment.onPause();
                    AlbeDorManager.getInstance().setUserClickMapTab(true);
                    ((YQContainerFragment) targetFragment).onResume();
                }
                LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_MISSION);
                LocalStore.getInstance().putBoolean("PREFERENCE_COURSE_IS_FROM_DEEP_LINK", false);
                ListenerManagerEase.getInstance().sendBroadCast("showSearch", true);
                break;
            case TAG_TOGETHER:
                intentAdId = -1;
                liveTabSelected = false;
                mineTabSelected = true;
                fromBelvaBexLogin = false;
                selectTab(TAB_MINE);
                targetFragment = fragmentManager.findFragmentByTag(TAG_TOGETHER);
                if (targetFragment == null) {
                    if (AbTestManager.isScene19On()) {
                        targetFragment = YQMinePlanBFragment.newInstance();
                    } else {
                        targetFragment = YQMineFragment.newInstance();
                    }
                    transaction.add(R.id.container, targetFragment, TAG_TOGETHER);
                }
                // The mine tab always calls onTabSelected, even when it is already current, and
                // saves the tab only when coming from another fragment.
                if (targetFragment instanceof YQMinePlanBFragment) {
                    ((YQMinePlanBFragment) targetFragment).onTabSelected();
                } else {
                    ((YQMineFragment) targetFragment).onTabSelected();
                }
                if (currentFragment != fragmentManager.findFragmentByTag(TAG_TOGETHER)) {
                    LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_MINE);
                    currentFragment.onPause();
                }
                LocalStore.getInstance().putBoolean("PREFERENCE_COURSE_IS_FROM_DEEP_LINK", false);
                ListenerManagerEase.getInstance().sendBroadCast("showSearch", true);
                break;
            default:
                break;
        }
        // A null target, such as one from the permission callback that has not run yet, skips the
        // transaction.
        if (currentFragment != null && targetFragment != null) {
            transaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
            currentFragment = targetFragment;
            scheduleDebugPageId();
        }
    }

    /**
     * Changes the gift entry's visibility only when there is a gift ad and the user has not closed
     * it.
     */
    private void setGiftVisible(final boolean isVisible) {
        if (giftAd != null && !AppRuntime.getInstance().getBoolFlag("GIFT_CLOSED")) {
            giftLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Stores the task-center time, then stores the day number from formatDateNumber only when it
     * differs from the saved one. A non-numeric result is caught and logged.
     */
    public void saveTaskCenterPushTime() {
        TimeUtils.getInstance().updateTaskCenterTime(TimeUtils.getInstance().getServerTime());
        try {
            int hashCode = Integer.parseInt(TimeUtils.getInstance().formatDateNumber(TimeUtils.getInstance().getServerTime()));
            if (hashCode == LocalStore.getInstance().getInt("PREFERENCE_TASK_CENTER_PUSH_TIME", 0)) {
                return;
            }
            LocalStore.getInstance().putInt("PREFERENCE_TASK_CENTER_PUSH_TIME", hashCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets YQAdsDeepLinkActivity handle the ad link. If it does not, the link opens in the
     * web-view route with the origin as forward tag. An empty origin gets a fixed default label.
     */
    private void openAdDeepLink(final YQAd ad, final String origin) {
        final String targetOrigin = TextUtils.isEmpty(origin) ? "短信链接" : origin;
        YQAdsDeepLinkActivity deepLinkActivity = new YQAdsDeepLinkActivity(this, targetOrigin, ad);
        if (!deepLinkActivity.handleUrl(ad.getLink())) {
            ARouter.getInstance().build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", targetOrigin)
                    .withString("URL", ad.getLink()).navigation();
        }
    }

    /**
     * On the first home visit the new-user guide runs, and it calls showMissionGuideIfNeeded when
     * finished or skipped; on later visits that method is called directly. INTENT_TO_SETTING is
     * cleared only after this step. A pending VIP-detail request is consumed and opens that page.
     */
    private void handleGuideState() {
        if (LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_MISSION", false)) {
            showMissionGuideIfNeeded();
        } else {
            showNewUserGuide();
        }
        LocalStore.getInstance().putBoolean("INTENT_TO_SETTING", false);
        if (AppRuntime.getInstance().isIntentVipDetail()) {
            AppRuntime.getInstance().setIntentVipDetail(false);
            ARouter.getInstance().build("/privilege/vip_detail").navigation();
        }
    }

    /**
     * Stops the chain while INTENT_TO_SETTING is set; onStop sets it and onCreate and
     * handleGuideState clear it.
     */
    private void showMissionGuideIfNeeded() {
        if (LocalStore.getInstance().getBoolean("INTENT_TO_SETTING", false)) {
            return;
        }
        showPersonalDialogIfNeeded();
    }
    /**
     * Four-step guide over the bottom bar. Step 0 shows on entry. Each next tap shows the
     * following image and moves the bubble. Trace on a 1080 px width: step 1 has a left margin of
     * 135; step 2 aligns right with a right margin of 232; step 3 keeps the right alignment with a
     * margin of 0. The tap after step 3 closes the guide. Skip closes it at once.
     */
    private void showNewUserGuide() {
        final int[] currentStep = {0};
        final boolean isInterview = UserSession.getInstance().getTestType().equals(getString(R.string.exam_interview));
        int type = AbTestManager.getScene30Group();

        final int screenWidth = ConfigManager.getInstance().getScreenWidth();
        // The first image depends on the scene-30 group: group 0 gets plan A, groups 2 and 3 get
        // plan C, any other group gets plan B. The last image depends on scene 31.
        guideDrawables = new int[]{
                type == 0 ? R.drawable.ic_question_bank_guide_written_plan_a :
                        (type == 2 || type == 3) ? R.drawable.ic_question_bank_guide_written_plan_c : R.drawable.ic_question_bank_guide_written_plan_b,
                R.drawable.ic_free_live_broadcast_plan_b,
                R.drawable.ic_course_mall_plan_b,
                (AbTestManager.isScene31On()) ? R.drawable.ic_guide_exchange : R.drawable.ic_database_plan_b
        };
        final View nextView = nextText;
        final ImageView guideImage = newGuideWrap;
        final View skipView = skipText;
        guidePlanBLayout.setVisibility(View.VISIBLE);
        layerFull.setVisibility(View.VISIBLE);
        guideImage.setImageDrawable(ContextCompat.getDrawable(this,guideDrawables[currentStep[0]]));
        //获取引导布局当前参数
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guidePlanBLayout.getLayoutParams();
        // The counter is one ahead of the image on screen, so the next handler first reads index
        // 1.
        currentStep[0]++;
        guideImage.setVisibility(View.VISIBLE);
        skipView.setVisibility(View.VISIBLE);
        topBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideImage.performClick();
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the fourth image, closing stores that the mission was entered and that the
                // find guide was seen, then continues the chain.
                if (currentStep[0] >= 4) {
                    layerFull.setVisibility(View.GONE);
                    guideImage.setVisibility(View.GONE);
                    skipView.setVisibility(View.GONE);
                    guidePlanBLayout.setVisibility(View.GONE);
                    topBackground.setVisibility(View.GONE);
                    LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_MISSION", true);

                    MmkvPrefs.getInstance().putBoolean("KEY_V741_NEW_FIND_SHOW", true);
                    showMissionGuideIfNeeded();
                    return;
                }
                guideImage.setImageDrawable(ContextCompat.getDrawable(YQHomeActivity.this,guideDrawables[currentStep[0]]));
                // 不同步骤对应的边距值
                int[] margins = {5, (int) (screenWidth * 0.125), (int) (screenWidth * 0.215), 0};
                // From step 2 the bubble is pinned to the right edge with right margins. addRule
                // is never undone, so it stays right-aligned.
                if (currentStep[0] >= 2) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(0, 0, margins[currentStep[0]], 10);
                } else {
                    params.setMargins(margins[currentStep[0]], 0, 0, 10);
                }
                guidePlanBLayout.setLayoutParams(params);
                currentStep[0]++;
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layerFull.setVisibility(View.GONE);
                guideImage.setVisibility(View.GONE);
                skipView.setVisibility(View.GONE);
                guidePlanBLayout.setVisibility(View.GONE);
                topBackground.setVisibility(View.GONE);
                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_MISSION", true);
                MmkvPrefs.getInstance().putBoolean("KEY_V741_NEW_FIND_SHOW", true);
                showMissionGuideIfNeeded();
            }
        });
    }

    /**
     * Last step of the startup chain. It shows the floating guide if due and loads address orders.
     * The new-find guide shows only when it has not been seen and the version name is exactly
     * "7.41".
     */
    private void loadFindGuide(){
        showRalreRexGuideIfNeeded();
        loadAddressOrders();
        boolean guideFound = MmkvPrefs.getInstance().getBoolean("KEY_V741_NEW_FIND_SHOW");
        boolean showGuide = TextUtils.equals(ConfigManager.getVersionName(), "7.41");
        ImageView ivNewFindGuide = findViewById(R.id.iv_new_find_guide);
        if (!guideFound && showGuide) {
            ivNewFindGuide.setVisibility(View.VISIBLE);
            int guideWidth = AppRuntime.getInstance().dpToPx(192f);
            int halfWidth = ConfigManager.getInstance().getScreenWidth() / 5 / 2;
            int maxWidth = ConfigManager.getInstance().getScreenWidth() / 5 * 3;
            RelativeLayout.LayoutParams mLayoutParams = ((RelativeLayout.LayoutParams) ivNewFindGuide.getLayoutParams());
            // Centres the guide on the fourth fifth of the width. Example with 1080 px and 3x
            // density: halfWidth 108, maxWidth 648 and guideWidth 576 give 648 + 108 - 288 = 468.
            mLayoutParams.leftMargin = maxWidth + halfWidth - guideWidth / 2;
            ivNewFindGuide.setLayoutParams(mLayoutParams);
            ivNewFindGuide.setOnClickListener(view -> onNewFindGuideClick(ivNewFindGuide,view));
        } else {
            ivNewFindGuide.setVisibility(View.GONE);
        }
    }
    /**
     * Opens the detail page at the route from getCourseDetailPath, passing the course id and this
     * class as forward tag.
     */
    private void openCourseFrom(int courseId, int backType) {
        ARouter.getInstance().build(getCourseDetailPath(courseId))
                .withString("INTENT_FORWARD_TAG", "YQHomeActivity")
                .withInt("INTENT_COURSE_ID", courseId)
                .navigation();
    }

    /**
     * Opens the all-free-live page with the user's exam and test type. Fixed default labels stand
     * in when either is empty.
     */
    private void openRalreRexAll() {
            String examType = UserSession.getInstance().getExam();
            String examName = UserSession.getInstance().getTestType();
            if (TextUtils.isEmpty(examType)){
                examType = "教师资格证";
            }

            if (TextUtils.isEmpty(examName)){
                examName = "笔试";
            }
            ARouter.getInstance().build("/coursehome/free_live_all")
                    .withString("TYPE", examName)
                    .withString("INTENT_EXAM_NAME", examType)
                    .navigation();
    }

    /**
     * Shows and starts the mine guide GIF unless the screen came from the exam-target page, the
     * guide was already shown, or the user is a visitor.
     */
    private void showMineGuideView() {
        GifImageView mineGuideView = findViewById(R.id.mine_guide_view);
        boolean showMineGuideView = emptyText.equals("YQExamTargetActivity") || LocalStore.getInstance().getBoolean("PREFERENCE_HOME_MINE_GUIDE_HAS_SHOW", false) || isVisitor;
        showMineGuideView = !showMineGuideView;
        mineGuideView.setVisibility(showMineGuideView ? View.VISIBLE : View.GONE);
        if (showMineGuideView) {
            ((GifDrawable) mineGuideView.getDrawable()).start();
        }
    }

    /**
     * Opens the welfare lesson page with the bean's course id.
     */
    private void openWelfareLesson(YQLoginBackBean bean) {
        Bundle bundle = new Bundle();
        bundle.putInt("WELFARE_LESSON_COURSE",bean.getCourseId());
        ARouter.getInstance().build("/togethercourse/welfare_lesson").with(bundle).navigation();
    }

    /**
     * Debug only. It waits one second because fragment commits are asynchronous, so the new tab is
     * visible before its params are collected.
     */
    private void scheduleDebugPageId() {
        if (!AppStatus.getInstance().isDebugMode()) {
            return;
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showDebugPageId();
            }
        }, 1000);
    }
    /**
     * The guide is due when homeAds has one, it was not shown today for this user and ad, and the
     * all-time total is below 10. Example: after ten closes or clicks on any days, it is never
     * shown again.
     */
    private boolean shouldShowRalreRexGuide() {
        if (homeAds == null) {
            return false;
        }
        final YQAd ralreRexGuide = homeAds.getMainRalreRexGuide();
        if (ralreRexGuide == null) {
            return false;
        }

        final int closedTimes = MmkvPrefs.getInstance().getInt("KEY_NEW_HOME_FREE_LIVE_GUIDE_COUNT", 0);
        final String key = "KEY_NEW_HOME_FREE_LIVE_GUIDE_" + UserSession.getInstance().getUserId() + "_" + TimeUtils.getInstance().formatDay(TimeUtils.getInstance().getServerTime()) + "_" + ralreRexGuide.getId();
        final boolean hasShown = MmkvPrefs.getInstance().getBooleanOrDefault(key, false);
        return !hasShown && closedTimes < 10;
    }

    /**
     * First tries to start MobPush. When the disagree flag is true, which is its default, or both
     * stored agreement versions are current, the chain goes on to cold-data recovery. Otherwise a
     * non-cancelable dialog shows the privacy agreement (solution 1) or, when only the user policy
     * is newer, the policy (solution 2).
     */
    private void showPersonalDialogIfNeeded() {
        initMobPushIfAllowed();
        if (LocalStore.getInstance().getBoolean("PREFERENCE_HAS_DISAGREE_PRO", true)) {
            checkColdDataRecovery();
            return;
        }

        final int personalVersion = AppConfig.getInstance().getUserPolicyVersion();
        final int personalGovVersion = AppConfig.getInstance().getPrivacyAgreementVersion();
        final int localPersonalGov = LocalStore.getInstance().getInt("PREFERENCE_LOCAL_PERSONAL_GOV");
        final int localPersonal = LocalStore.getInstance().getInt("PREFERENCE_LOCAL_PERSONAL");
        if (personalVersion <= localPersonal && personalGovVersion <= localPersonalGov) {
            checkColdDataRecovery();
            return;
        }
        try {
            AppRuntime.getInstance().setHasShowPersonalDialog(true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            final YQPersonalDialog dialog = new YQPersonalDialog();
            dialog.setCancelable(false);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, "personalDialog");
            int currentSolution;
            boolean showPersonal;
            // Example: server policy 3 against local 2 and server privacy 5 against local 5 takes
            // the middle branch, so the policy text shows with solution 2.
            if (personalGovVersion > localPersonalGov && personalVersion > localPersonal) {
                dialog.setPersonChange(true);
                dialog.setPersonGov(true);
                dialog.setContentText(AppConfig.getInstance().getPrivacyAgreementContent());
                transaction.commitAllowingStateLoss();
                currentSolution = 1;
                showPersonal = true;
            } else if (personalVersion > localPersonal) {
                dialog.setPersonChange(true);
                dialog.setPersonGov(false);
                dialog.setContentText(AppConfig.getInstance().getUserPolicyContent());
                transaction.commitAllowingStateLoss();
                currentSolution = 2;
                showPersonal = false;
            } else {
                dialog.setPersonChange(true);
                dialog.setPersonGov(true);
                dialog.setContentText(AppConfig.getInstance().getPrivacyAgreementContent());
                transaction.commitAllowingStateLoss();
                currentSolution = 1;
                showPersonal = true;
            }
            // PersonalDialogListener receives both server versions and the branch result, and it
            // calls the static helpers at the end of this class.
            dialog.setCallback(new PersonalDialogListener(this, dialog, currentSolution, personalGovVersion, personalVersion, showPersonal));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as openWebLink, with the fixed default origin.
     */
    public void openUrlLink(final String link) {
        final String origin = "短信链接";
        YQAdsDeepLinkActivity deepLinkActivity = new YQAdsDeepLinkActivity(this, origin, null);
        if (!deepLinkActivity.handleUrl(link)) {
            ARouter.getInstance().build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", origin)
                    .withString("URL", link).navigation();
        }
    }

    /**
     * Lets YQAdsDeepLinkActivity handle the link and falls back to the web-view route with the
     * given origin.
     */
    public void openWebLink(final String link, final String origin) {
        YQAdsDeepLinkActivity deepLinkActivity = new YQAdsDeepLinkActivity(this, origin, null);
        if (!deepLinkActivity.handleUrl(link)) {
            ARouter.getInstance().build("/base/web_view")
                    .withString("INTENT_FORWARD_TAG", origin)
                    .withString("URL", link).navigation();
        }
    }

    /**
     * Routes to the exam-target page with this class as forward tag; loadUserInfo uses it when the
     * exam target is unfinished.
     */
    public void openExamTargetLogin() {
        ARouter.getInstance().build("/login/exam_target").withString("INTENT_FORWARD_TAG", "YQHomeActivity").navigation();
    }

    /**
     * Both ad dialogs continue the startup chain at loadFindGuide once dismissed.
     */
    private void onSpecialAdDismissed() {
        loadFindGuide();
    }
    private void onAdDismissed() {
        loadFindGuide();
    }
    /**
     * Asks before quitting. With no unreceived VIP, confirming resets several video and course
     * prompt preferences, releases the VOD site and runs the superclass back press. With
     * unreceived VIP, a different message shows and a smaller set of preferences is reset.
     */
    private void confirmQuit() {
        if (unreceivedVipCount == 0) {
            showAlertDialog(0, getString(R.string.quit_app), R.string.yes, R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LocalStore.getInstance().putBoolean("PREFERENCE_FIRST_CLICK_FOLLOW_VIDEO",true);
                    LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK",true);
                    LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK_PLAY",true);
                    LocalStore.getInstance().putBoolean("PREFERENCE_COURSE_FIRST",true);
                    LocalStore.getInstance().putString("PREFERENCE_COURSE_CHECK_INDEX","");
                    LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY",true);
                    VodSiteManager.release();
                    YQHomeActivity.super.onBackPressed();
                }
            }, null);

        } else {
            showAlertDialog(0, getString(R.string.un_receive_vip_quite_message), R.string.sit_back, R.string.collect_immediately, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK",true);
                    LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK_PLAY",true);
                    LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY",true);
                    VodSiteManager.release();
                    YQHomeActivity.super.onBackPressed();
                }
            }, null);
        }
    }

    private void initTargetData() {}

    @Override
    public void initExtra() {
        super.initExtra();
        loginBackSubscription = RxBus.getInstance().toObservableSticky(YQLoginBackBean.class).subscribe(new Consumer<YQLoginBackBean>() {
            @Override
            public void accept(YQLoginBackBean changeTabBean) throws Exception {
                // Visitors ignore the event and leave the sticky event in place.
                if(isVisitor){
                    return;
                }

                if (changeTabBean != null) {
                    LoginDataCache.getInstance().setBackType(changeTabBean);
                    RxBus.getInstance().removeStickyEvent(YQLoginBackBean.class);
                }
            }
        });

        mobPushSubscription = RxBus.getInstance().toObservable(MobPushBean.class).subscribe(new Consumer<MobPushBean>() {
            @Override
            public void accept(MobPushBean mobPushBean) throws Exception {
                if (mobPushBean == null) return;
                final String[] TagsArrayIn = mobPushBean.getAddTags();
                final String[] TagsArrayOut = mobPushBean.getDeleteTags();
                final int method = mobPushBean.getAction();
                // Push-tag actions: 1 adds tags, 2 deletes tags, 3 clears all tags then adds, 4
                // clears all tags and stops push, 5 deletes and then adds, each only when its
                // array is non-empty. Other values do nothing.
                switch (method) {
                    case 1: {
                        MobPush.addTags(TagsArrayIn);
                        break;
                    }
                    case 2: {
                        MobPush.deleteTags(TagsArrayOut);
                        break;
                    }
                    case 3: {
                        MobPush.cleanTags();
                        MobPush.addTags(TagsArrayIn);
                        break;
                    }
                    case 4: {
                        MobPush.cleanTags();
                        MobPush.stopPush();
                        break;
                    }
                    case 5: {
                        if (TagsArrayOut != null && TagsArrayOut.length > 0) {
                            MobPush.deleteTags(TagsArrayOut);
                        }
                        if (TagsArrayIn != null && TagsArrayIn.length > 0) {
                            MobPush.addTags(TagsArrayIn);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });

        addressOrderSubscription = RxBus.getInstance().toObservable(YQAddressOrderEvent.class).subscribe(event -> onAddressOrderEvent(event));

        RxSubscriptions.addSubscription(loginBackSubscription);
        RxSubscriptions.addSubscription(mobPushSubscription);
        RxSubscriptions.addSubscription(addressOrderSubscription);
    }

    /**
     * When logged out, keeps the HTML flag true so the stored link waits, and leaves for the tour.
     * When logged in, clears the flag.
     */
    public void checkHtmlFlag() {
        if (!UserSession.getInstance().isLoggedIn()) {
            LocalStore.getInstance().putBoolean("IS_HTML_TO_HOME_ACTIVITY", true);
            navigateToTourAndFinish();
        } else {
            LocalStore.getInstance().putBoolean("IS_HTML_TO_HOME_ACTIVITY", false);
        }
    }

    public void reportChatEntry24() {
        Map<String, String> keyMap = getTrackParams();
        ActiveLogHelper.logOperation(24, keyMap);
    }

    public void reportChatEntry25() {
        Map<String, String> keyMap = getTrackParams();
        ActiveLogHelper.logOperation(25, keyMap);
    }

    /**
     * With the mine tab picked, queue info from a service chat is passed on to the plan-B mine
     * fragment only.
     */
    @Override
    public void onServiceChat(String extraQueueInfo) {
        super.onServiceChat(extraQueueInfo);
        if (mineTabSelected) {
            if (currentFragment != null && currentFragment instanceof YQMinePlanBFragment) {
                ((YQMinePlanBFragment) currentFragment).updateQueueInfo(extraQueueInfo);
            }
        }
    }

    /**
     * Adds a fresh library fragment and shows it in place of the current one. Unlike
     * showBelvaBexTab, it does not look for an existing fragment or call selectTab.
     */
    public void showBelvaBexFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        YQLibraryHomeFragment targetFragment = YQLibraryHomeFragment.newInstance();
        transaction.add(R.id.container, targetFragment, TAG_LIGHT_LEARN);
        LocalStore.getInstance().putInt("PREFERENCE_HOME_CURRENT_TAB", TAB_LIGHT_LEARN);
        LocalStore.getInstance().putBoolean("PREFERENCE_COURSE_IS_FROM_DEEP_LINK", false);
        if (currentFragment != null && targetFragment != null) {
            transaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
            currentFragment = targetFragment;
            scheduleDebugPageId();
        }
    }

    /**
     * Adds the given layout to the root and pins it to the bottom with a 53 dp margin; null is
     * ignored.
     */
    public void attachBottomView(LinearLayout linearLayout) {
        if (linearLayout != null) {
            RelativeLayout container = findViewById(R.id.rl_root);
            container.addView(linearLayout);
            RelativeLayout.LayoutParams layoutParms = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParms.bottomMargin = AppRuntime.getInstance().dpToPx(53f);
        }
    }

    /**
     * When notifications are turned on while the live fragment is current, posts an event asking
     * free-live children to subscribe.
     */
    @Override
    public void onNotificationStateChanged(boolean isOpen) {
        if (!isOpen) {
            return;
        }
        if (currentFragment == null) {
            return;
        }

        if(currentFragment instanceof YQLiveContainerFragment){
            RxBus.getInstance().post("SUBSCRIBE_NOTIFY_CHILD_FREE_LIVE");
        }
    }

    /**
     * Removes the bound bottom view from the root.
     */
    public void removeBottomView() {
        if (bottomView != null) {
            RelativeLayout container = findViewById(R.id.rl_root);
            container.removeView(bottomView);
        }
    }

    /**
     * Stores any intent data as a pending HTML link. The link keeps the URI string after its first
     * 35 characters; a shorter URI string throws StringIndexOutOfBoundsException.
     */
    public void parseHtmlIntent() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            LocalStore.getInstance().putBoolean("IS_HTML_TO_HOME_ACTIVITY", true);
            String link = uri.toString().substring(35);
            LocalStore.getInstance().putString("HTML_TO_HOME_ACTIVITY", link);
        }
    }

    /**
     * true shows the back-to-top label and icon on the library tab; false shows the interchange
     * label and icon.
     */
    public void setBelvaBexLabel(boolean flag) {
        TextView textView = findViewById(R.id.tab_light_learn);
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(flag ? R.attr.act_home_bottom_bar_back_to_top_plan_b : R.attr.act_home_bottom_bar_exchange_selector, value, true);
        textView.setText(flag ? R.string.back_to_the_top : R.string.interchange);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, value.resourceId, 0, 0);
    }

    /**
     * Reads the ad id from the intent, defaulting to -1, and overrides it with 0 for two
     * particular forward tags.
     */
    public void readAdIdFromIntent() {
        intentAdId = getIntent().getIntExtra("INTENT_AD_ID", -1);
        if (TextUtils.isEmpty(emptyText)) {
            return;
        }
        if (emptyText.equals("题库首页功能区") || emptyText.equals("题库首页活动区")) {
            intentAdId = 0;
        }
    }

    /**
     * Ends the three RxBus subscriptions started in initExtra.
     */
    @Override
    public void onDestroyExtra() {
        super.onDestroyExtra();
        RxSubscriptions.removeSubscription(loginBackSubscription);
        RxSubscriptions.removeSubscription(mobPushSubscription);
        RxSubscriptions.removeSubscription(addressOrderSubscription);
    }

    /**
     * Handles broadcast events: lightRedHide hides the library dot, and scrollToTop switches the
     * library label and stores the back-to-top state. Both need a Boolean value.
     */
    @Override
    public void notifyEvent(String eventType, Object eventValue) {
        if (!TextUtils.isEmpty(eventType)) {
            if (eventType.equals("lightRedHide") && eventValue instanceof Boolean) {
                findViewById(R.id.light_red_dot).setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(eventType)) {
            if (eventType.equals("scrollToTop") && eventValue instanceof Boolean) {
                setBelvaBexLabel((Boolean) eventValue);
                AppRuntime.getInstance().setShowBackToTop((Boolean) eventValue);
            }
        }
    }

    /**
     * Passes every result to the existing mine fragment of the active variant first, then by
     * request code to the mission, course, live or library fragment if it exists. Two codes with
     * result 1 set errorLibrary, which forces the live tab on resume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (AbTestManager.isScene19On()) {
            YQMinePlanBFragment mineFragment = (YQMinePlanBFragment) getSupportFragmentManager().findFragmentByTag(TAG_TOGETHER);
            if (mineFragment == null) {
                YQMinePlanBFragment minePlanBFragment = YQMinePlanBFragment.newInstance();
                transaction.add(R.id.container, minePlanBFragment, TAG_TOGETHER);
            } else {
                mineFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            YQMineFragment mineFragment = (YQMineFragment) getSupportFragmentManager().findFragmentByTag(TAG_TOGETHER);
            if (mineFragment == null) {
                YQMineFragment minePlanAFragment = YQMineFragment.newInstance();
                transaction.add(R.id.container, minePlanAFragment, TAG_TOGETHER);
            } else {
                mineFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        switch (requestCode) {
            case 7: {
                invalidateOptionsMenu();
                break;
            }
            case 8: {
                YQContainerFragment missionFragment = (YQContainerFragment) getSupportFragmentManager().findFragmentByTag(TAG_MISSION);
                if (missionFragment != null) {
                    missionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            case 19: {
                YQContainerFragment courseFragment = (YQContainerFragment) getSupportFragmentManager().findFragmentByTag(TAG_COURSE);
                if (courseFragment != null) {
                    courseFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            case 22:
            case 1010: {
                YQLiveContainerFragment liveFragment = (YQLiveContainerFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIVE);
                if (liveFragment != null) {
                    liveFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            case 53: {
                initMineGuide();
                if (resultCode == 1) {
                    errorLibrary = true;
                }
                break;
            }
            case 58: {
                if (resultCode == RESULT_OK) {
                    YQLiveContainerFragment liveFragment = (YQLiveContainerFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIVE);
                    if (liveFragment != null) {
                        liveFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            }
            case 69: {
                if (resultCode == 1) {
                    errorLibrary = true;
                }
                break;
            }
            case 90:
            case 101: {
                YQLibraryHomeFragment lightFragment = (YQLibraryHomeFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIGHT_LEARN);
                if (lightFragment != null) {
                    lightFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stores whether the display has a notch, on API 23 and above, once the window is
        // attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            MmkvPrefs.getInstance().putBoolean("IS_NOTCH_SCREEN", NotchUtil.getInstance().hasNotch(this));
    }

    /**
     * Back presses go first to the library fragment when it was entered through the permission
     * path, then leave full-screen vertical live video on the live tab. Only after that does the
     * quit dialog show.
     */
    @Override
    public void onBackPressed() {

        if (fromBelvaBexLogin) {
            if (currentFragment != null) {
                boolean result = ((YQLibraryHomeFragment) currentFragment).handleBackPress();
                if (result)
                    return;
            }
        }
        //从直播列表竖版返回时先返回到横版播放
        if (liveTabSelected) {
            if (currentFragment != null && currentFragment instanceof YQLiveContainerFragment) {
                YQLiveSaleVideoView videoView = ((ViewGroup) findViewById(android.R.id.content))
                        .findViewById(R.id.free_live_vertical_video_view);
                if (videoView != null && videoView.isFullScreenMode()) {
                    videoView.exitFullScreen();
                    return;
                }
            }
        }
        confirmQuit();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked state is stored under ATTENTION_NEXT and the background follows it.
        LocalStore.getInstance().putBoolean("ATTENTION_NEXT", isChecked);
        if (isChecked) {
            attentionBox.setBackground(ContextCompat.getDrawable(this, R.drawable.course_icon_select1_selected));
        } else {
            attentionBox.setBackground(ContextCompat.getDrawable(this, R.drawable.course_icon_select1_default));
        }
    }
    /**
     * The user photo only applies the fast-click guard. The attention row flips the box. The gift
     * entry opens its ad. Its close button hides it for the rest of the run through an AppRuntime
     * flag.
     */
    @SuppressLint("NewApi")
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.user_photo) {
            if (FastClickChecker.isFastClick()) {
                showToastResource(R.string.fast_text);
                return;
            }
        } else if (viewId == R.id.attention) {
            // setChecked fires onCheckedChanged when the state changes, and that stores the new
            // value before the background below is chosen from storage.
            attentionBox.setChecked(!LocalStore.getInstance().getBoolean("ATTENTION_NEXT"));
            if (LocalStore.getInstance().getBoolean("ATTENTION_NEXT")) {
                attentionBox.setBackground(ContextCompat.getDrawable(this, R.drawable.course_icon_select1_default));
            } else {
                attentionBox.setBackground(ContextCompat.getDrawable(this, R.drawable.course_icon_select1_selected));
            }
        } else if(viewId == R.id.slide_new_gift){
            openAdDeepLink(giftAd, "YQHomeActivity");
        }else if(viewId == R.id.gift_close){
            AppRuntime.getInstance().putBoolFlag("GIFT_CLOSED", true);
            giftLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Maps each bottom-bar view to a switchTab call. For the live, course and library views the
     * current label is passed, and the label, not the tag, picks the fragment in switchTabByText;
     * the tag controls the top bar and the video ad. The fake live entry reads the live tab's
     * label.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.tab_mission) {
                switchTab(TAG_MISSION, "题库");
            } else if (id == R.id.tab_live || id == R.id.layout_fake_tab_live_plan_b) {
                switchTab(TAG_LIGHT_LEARN,((TextView)findViewById(R.id.tab_live)).getText().toString());
            } else if (id == R.id.tab_course) {
                switchTab(TAG_LIVE,((TextView)findViewById(R.id.tab_course)).getText().toString());
            } else if (id == R.id.tab_light_learn) {
                switchTab(TAG_COURSE,((TextView)findViewById(R.id.tab_light_learn)).getText().toString());
            } else if (id == R.id.tab_activity) {
                switchTab(TAG_TOGETHER, "我的");
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Reads the entry flags, decides whether this is a first login by the stored phone, runs init,
     * starts the user load that builds the tabs, fires the background requests and sets up push.
     * Must run first: initExtra and the views depend on setContentView here.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRegisterLoginTrack(true);
        setTrackParam("page_id", Integer.MAX_VALUE);
        AlbeDorManager.getInstance().setLibraryHomeFragmentInit(false);

        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handleIntentAd();

        setContentView(R.layout.activity_home);

        hideKeyboardByClickView(findViewById(R.id.top_bar));

        homeViewModel = ViewModelProviders.of(this).get(YQHomeViewModel.class);
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        fromRalreRexDeepLink = getIntent().getBooleanExtra("IS_FROM_FREE_LIVE_DEEP_LINK", false);
        fromCourseMallDeepLink = getIntent().getBooleanExtra("IS_FROM_COURSE_MALL_DEEP_LINK", false);
        fromMine = getIntent().getBooleanExtra("INTENT_FROM_MINE", false);
        errorLibrary = getIntent().getBooleanExtra("INTENT_ERROR_LIBRARY", false);
        fromLightDetails = getIntent().getBooleanExtra("IS_FROM_LIGHT_DETAILS", false);
        fromHomeMissionDeepLink = getIntent().getBooleanExtra("IS_FROM_HOME_MY_MISSION_DEEP_LINK", false);
        fromLightVideoDeepLink = getIntent().getBooleanExtra("IS_FROM_LIGHT_VIDEO_DEEP_LINK", false);
        readAdIdFromIntent();
        LocalStore.getInstance().putBoolean("IS_FROM_LIGHT_DETAILS", fromLightDetails);
        LocalStore.getInstance().putBoolean("INTENT_TO_SETTING", false);

        // Finishes when the activity is not the root of its task and has no forward tag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && isTaskRoot() == false) {
            if (TextUtils.isEmpty(emptyText)) {
                finish();
            }
        }

        // Trace: no stored phone marks a first login and stores the phone; the same phone clears
        // the flag; a different phone stores it and marks a first login again.
        final String phone = LocalStore.getInstance().getString("PREFERENCE_FIRST_LOGIN_PHONE", "");
        if (TextUtils.isEmpty(phone)) {
            LocalStore.getInstance().putBoolean("PREFERENCE_FIRST_LOGIN", true);
            LocalStore.getInstance().putString("PREFERENCE_FIRST_LOGIN_PHONE", UserSession.getInstance().getPhone());
        } else if (phone.equals(UserSession.getInstance().getPhone())) {
            LocalStore.getInstance().putBoolean("PREFERENCE_FIRST_LOGIN", false);
        } else {
            LocalStore.getInstance().putString("PREFERENCE_FIRST_LOGIN_PHONE", UserSession.getInstance().getPhone());
            LocalStore.getInstance().putBoolean("PREFERENCE_FIRST_LOGIN", true);
        }

        TimeUtils.getInstance().syncTime();
        init();
        loadUserInfo(true);
        checkAppUpgrade(this, false);

        CacheManager.relocateMapImages();
        Injection.provideConfigRepository().courseGetRateConfig();

        ListenerManagerEase.getInstance().registerListener(this);

        loadQuestionComment();
        loadVipStatus();
        loadVipLists();
        loadRecallMessage();
        loadRemoteAddress();
        uploadPersonalInfoScene();
        // With a push registration id, the report to the server happens only when the stored flag
        // disagrees with the current permission: notifications enabled with the flag false, or
        // disabled with the flag true. The enabled branch also restarts stopped push, registers
        // the receiver, syncs tags and replays intent payloads.
        if (!TextUtils.isEmpty(PushTagManager.getRegistrationId())){

            boolean pushStopped = HelpCenterNavigator.getInstance().isEnabled();
            boolean pushEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (pushEnabled) {
                if (YQSDKManagerCheck.isMobSwitchOpen() && MobPush.isPushStopped()) {
                    MobPush.restartPush();
                }
                MobPush.addPushReceiver(pushReceiver);
                PushTagManager.getInstance().initTags();
                PushTagManager.getInstance().syncTags();
                Logger.debug("MobPush===>>>注册ID:" + PushTagManager.getRegistrationId());
                handleMobPushIntent();
                if (!pushStopped){
                    HelpCenterNavigator.getInstance().update(this);
                    reportNotificationSetting(true);
                }
            }else{
                if (pushStopped){
                    HelpCenterNavigator.getInstance().update(this);
                    reportNotificationSetting(false);
                    PushTagManager.getInstance().stopPush();
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        // Removes the MobPush receiver added in onCreate or registerMobPush.
        super.onDestroy();
        if(pushReceiver != null){
            MobPush.removePushReceiver(pushReceiver);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Re-reads the forward tag and replays any push payloads found in the intent.
        super.onNewIntent(intent);
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        handleMobPushIntent();
    }

    @Override
    public void onPause() {
        // Stops page tracking for the current tab fragment; onRestart starts it again.
        super.onPause();
        if (currentFragment != null && currentFragment instanceof YQBaseFragment) {
            final YQBaseFragment baseFragment = (YQBaseFragment) currentFragment;
            baseFragment.stopTracking(this);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (currentFragment != null && currentFragment instanceof YQBaseFragment) {
            final YQBaseFragment baseFragment = (YQBaseFragment) currentFragment;
            baseFragment.startTracking(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies deep-link flags on every resume, shows the pending VIP toast once, restores the
        // mine label after login and shows the login tip when its view allows it.
        refreshCurrentTab();
        if (AppRuntime.getInstance().getBoolFlag("VIP_RECEIVED") && AppRuntime.getInstance().getBoolFlag("VIP_TOAST_PENDING")) {
            ToastHelper.showToast(YQHomeActivity.this, "VIP已领取");
            AppRuntime.getInstance().putBoolFlag("VIP_RECEIVED", false);
            AppRuntime.getInstance().putBoolFlag("VIP_TOAST_PENDING", false);
        }

        MmkvPrefs.getInstance().putString("PREFERENCE_ABTEST_OBJECT_ID",null);
        // The length check confirms initBottomTabs has built all five tabs.
        if (tabViews != null && tabViews.length == TAB_MINE + 1 && !isVisitor) {
            tabViews[TAB_MINE].setText(R.string.mine);
        }
        if (loginTipView.showWithFragmentManager(getSupportFragmentManager())) {
            loginTipView.setVisibility(View.VISIBLE);
            loginTipView.loadTodayStudyStats();
        } else {
            loginTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        // Ends the first-login state and sets INTENT_TO_SETTING, then clears the entry flags and
        // their intent extras so the next resume does not force a tab again.
        super.onStop();

        LocalStore.getInstance().putBoolean("PREFERENCE_FIRST_LOGIN", false);
        LocalStore.getInstance().putBoolean("INTENT_TO_SETTING", true);

        fromCourseMallDeepLink = false;
        fromHomeMissionDeepLink = false;
        fromRalreRexDeepLink = false;
        fromLightDetails = false;
        fromLightVideoDeepLink = false;
        fromMine = false;
        if (getIntent() == null) {
            return;
        }
        getIntent().putExtra("IS_FROM_COURSE_MALL_DEEP_LINK", false);
        getIntent().putExtra("IS_FROM_FREE_LIVE_DEEP_LINK",false);
        getIntent().putExtra("IS_FROM_LIGHT_VIDEO_DEEP_LINK",false);
        getIntent().putExtra("INTENT_FROM_MINE",false);
        getIntent().putExtra("INTENT_ERROR_LIBRARY",false);
        getIntent().putExtra("IS_FROM_LIGHT_DETAILS",false);
        getIntent().putExtra("IS_FROM_HOME_MY_MISSION_DEEP_LINK",false);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Each focus gain checks for a pending login-back action.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            handleLoginBack();
        }
    }

    /**
     * Agreement accepted in PersonalDialogListener (its versions are already stored): the dialog is
     * no longer showing.
     */
    static void onAgreementAccepted(YQHomeActivity activity) {
        AppRuntime.getInstance().setHasShowPersonalDialog(false);
    }

    /**
     * After the agreement: home goes on with the cold-start data check.
     */
    static void continueAfterAgreement(YQHomeActivity activity) {
        activity.checkColdDataRecovery();
    }

    /**
     * The user refused the agreement a second time (AgainDialogAgreeListener): the app closes.
     */
    static void quitApplication(YQHomeActivity activity) {
        // finishAffinity closes this task's activities before the process is killed.
        activity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
