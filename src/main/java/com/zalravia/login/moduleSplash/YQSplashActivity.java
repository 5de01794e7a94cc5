/*
 * Runs the app's startup screen: it resets launch flags, opens local databases, sends startup
 * reports, and then chooses one path. If isVisitor is false or a session is active, it waits out
 * the rest of the splash delay and picks either a cached ad image or the home screen. Otherwise it
 * shows the privacy dialog, or reuses an earlier privacy answer to start a device login or a
 * one-key login. Every path goes through playLogoVideoOrContinue, which may first play a prepared
 * logo video, and then through proceedWithScene, which makes sure the event-token request has
 * settled before dispatchSplashScene routes by scene constant.
 */
package com.zalravia.login.moduleSplash;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mob.pushsdk.MobPushUtils;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQPersonalDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.config.YQConfigRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQUserLogin;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zalravia.logicprocessor.model.utils.YQAdDownloadHelper;
import com.zalravia.map.home.viewmodel.YQHomeViewModel;

import app.abtest.AbTestManager;
import app.cache.ProgressCache;
import app.main.core.GuideCallback;
import app.push.PushTagManager;
import app.albedor.ActiveLogHelper;
import app.albedor.AlbeDorManager;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.core.common.util.ConfigManager;
import app.util.DelayedTrigger;
import app.util.LocalStore;
import app.util.LoginActionPrefs;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.OaidHelper;
import app.util.SdkInitHelper;
import net.melsatia.Callback2;
import app.download.playback.DownloadDatabase;
import app.homework.cache.VideoHomeworkDatabase;
import app.core2.error.ApiError;
import app.logging.interceptor.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered under a router path, so other screens open it with ARouter by that string.
 */
@Route(path = "/login/splash")
public class YQSplashActivity extends YQBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this activity is not the root of its task, it finishes at once, so the startup flow
        // does not run again on top of an existing task.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        homeViewModel = ViewModelProviders.of(this).get(YQHomeViewModel.class);
        AlbeDorManager.getInstance().clearPageStack();
        setRegisterLoginTrack(true);
        setChildControlTrack(true);
        setTrackParam("page_id", 12300);
        LoginActionPrefs.getInstance().setActionLogin(false);
        AppStateUtils.getInstance().setShown(false);
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_START_APPLICATION", false);
        setContentView(R.layout.activity_splash);
        // scheduleSplashDecision subtracts this start time from the current time, so the splash
        // stays up for at least SPLASH_DELAY_MS in total.
        startTimeMillis = System.currentTimeMillis();
        VideoHomeworkDatabase.initDatabase();
        DownloadDatabase.openDatabase();
        ProgressCache.getInstance().clearProgress();
        LocalStore.getInstance().putInt("INTENT_HOME_LIVE_COURSE_REQUEST", 0);

        // checkStartupFlow must run after setContentView, because prepareLogoVideo inside it looks
        // up the surface view in this layout.
        checkStartupFlow();
        Injection.provideCommdityRepository().commonGetOperationReport();
        handlePushIntent();
        sendDeviceIdOnce();
        initAfterEventToken();
        // A null callback here only warms the A/B scene list; the privacy dialog's handlers call
        // it again with a callback and wait for it.
        runAfterLoginCheck(null);
        fetchMetaConfig();
        applyLogoImages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the splash flow is running; every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The logo video is prepared only when isDebugAccount is set and the video has not been shown
     * yet. A non-visitor or an active session takes the timed path. A visitor who already answered
     * the privacy dialog goes to device login or one-key login. Anyone else sees the dialog.
     */
    private void checkStartupFlow() {
        boolean showExpVideo = MmkvPrefs.getInstance().getBooleanOrDefault("KEY_LOGO_UPGRADE_VIDEO_EXPOSE", false);

        if (isDebugAccount && !showExpVideo) {
            prepareLogoVideo();
        }
        if (!isVisitor) {
            scheduleSplashDecision();
            return;
        }

        if (UserSession.getInstance().isActive()) {
            scheduleSplashDecision();
            return;
        }

        if (LocalStore.getInstance().getBoolean2("SPLASH_IS_SHOW_PRIVACY_PROTOCOL_DIALOG", false)) {
            // PREFERENCE_HAS_DISAGREE_PRO is read with a default of true, so an answered dialog
            // with no stored value counts as a disagreement. The flag is cleared before the login,
            // so the next launch takes the one-key branch.
            if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true)) {
                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_DISAGREE_PRO", false);
                performDeviceLogin(false);
            } else {
                playLogoVideoOrContinue(SCENE_ONE_KEY);
            }
            return;
        }
        showPrivacyDialog();
    }

    /**
     * Example: if 400 ms have passed since onCreate, remainingDelay is 1500 - 400 = 1100 ms; if
     * 1700 ms have passed, it is -200 and is clamped to 0, so the decision runs right away.
     * videoWatched and nowSec are captured here, not when the runnable fires.
     */
    private void scheduleSplashDecision() {
        boolean videoWatched = MmkvPrefs.getInstance().getBooleanOrDefault("KEY_LOGO_UPGRADE_VIDEO_EXPOSE", false);
        long nowMs = System.currentTimeMillis();
        long nowSec = nowMs / 1000L;
        long elapsed = nowMs - startTimeMillis;
        long remainingDelay = SPLASH_DELAY_MS - elapsed;
        long actualDelay = remainingDelay <= 0 ? 0 : remainingDelay;
        Handler delayHandler = new Handler(Looper.getMainLooper());
        delayHandler.postDelayed(() -> decideSplashScene(videoWatched, nowSec), actualDelay);
    }

    /**
     * An adEnd of 0 means no end time is stored. In that case the ad is shown when the URL is
     * non-empty and nowSec is after adStart, unless a debug account still has the video unwatched.
     * With an end time, the video must also have been watched and adStart < nowSec < adEnd.
     * Example: start 1000, end 2000, nowSec 1500 gives SCENE_AD, while nowSec 2000 gives
     * SCENE_NORMAL because both bounds are strict. All times compare in seconds.
     */
    private void decideSplashScene(boolean videoWatched, long nowSec) {
        String adUrl = LocalStore.getInstance().getString2("PREFERENCE_SPLASH_SCREEN_AD_URL", "");
        long adStart = LocalStore.getInstance().getLong2("PREFERENCE_SPLASH_SCREEN_START_TIME", 0L);
        long adEnd = LocalStore.getInstance().getLong2("PREFERENCE_SPLASH_SCREEN_END_TIME", 0L);

        if (adEnd == 0) {
            if (isDebugAccount && !videoWatched) {
                playLogoVideoOrContinue(SCENE_NORMAL);
            } else if (adUrl.length() <= 0 || nowSec <= adStart) {
                playLogoVideoOrContinue(SCENE_NORMAL);
            } else {
                playLogoVideoOrContinue(SCENE_AD);
            }
        } else {
            if (videoWatched && adUrl.length() > 0 && nowSec < adEnd && nowSec > adStart) {
                playLogoVideoOrContinue(SCENE_AD);
            } else {
                playLogoVideoOrContinue(SCENE_NORMAL);
            }
        }
    }

    /**
     * This races the phone-number request against a DelayedTrigger timeout through loginState: 0
     * means pending, 1 failed, 2 succeeded, 3 timed out. When the trigger fires while the state is
     * 0 or 1, it sets the state to 3, goes to the tour and closes the auth activity. After a
     * success (state 2) it only cancels itself.
     */
    private void startOneKeyLogin() {
        DelayedTrigger trigger = new DelayedTrigger();
        trigger.restartTrigger(1.5f);
        trigger.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                Logger.logInfo(">>>>>闪验取号>>>>> 超时timeStatus" + loginState);
                if (loginState == 0 || loginState == 1) {
                    loginState = 3;
                    navigateToTour(false);
                    YQSYLoginUtils.getInstance().finishAuthActivity();
                }
                trigger.cancel();
            }
        });
        // The callback's second boolean reaches handleOneKeyLoginResult as its success flag.
        YQSYLoginUtils.getInstance().requestPhoneInfo((code, isOverTime) -> handleOneKeyLoginResult(trigger, code, isOverTime), pageTracker.getParams());
    }

    /**
     * Once the timeout has set state 3, a late result is dropped, so navigation never happens
     * twice. On success the trigger is not cancelled here; it later sees state 2 and only cancels
     * itself. On failure with code 1022, the one-key login page opens instead of the tour: login
     * code 0 opens the tour with isShow true, and status 0 finishes the splash. Any other failure
     * code goes straight to the tour.
     */
    private void handleOneKeyLoginResult(DelayedTrigger trigger, int code, final boolean success) {
        if (loginState == 3) return;
        loginState = success ? 2 : 1;
        if (success) {
            navigateToTour(false);
        } else {
            trigger.cancel();
            if (code == 1022) {
                AppStateUtils.getInstance().setFinishRegisterFromScene("1_1");
                YQSYLoginUtils.getInstance().startOneKeyLoginPage(YQSplashActivity.this, "SY_ONE_KEY_TYPE_AGREE_PERSONAL", 0, 0, new YQSYLoginUtils.OneKeyListener() {
                    @Override
                    public void onLoginResult(int loginCode) {
                        if (loginCode == 0) {
                            navigateToTour(true);
                            YQSYLoginUtils.getInstance().reportClickEvent(2);
                        }
                    }

                    @Override
                    public void onLoginStatus(int status) {
                        if (status == 0) finish();
                    }
                });
                return;
            }
            navigateToTour(false);
        }
    }

    /**
     * Finishing after navigation keeps the splash out of the back stack.
     */
    private void navigateToTour(boolean isShow) {
        AppStateUtils.getInstance().setFinishRegisterFromScene("1_1");
        ARouter.getInstance()
                .build("/login/tour").withString("INTENT_FORWARD_TAG", "YQSplashActivity")
                .withBoolean("INTENT_IS_SHOW", isShow).withInt("FROM_TYPE", 3)
                .navigation();
        finish();
    }

    /**
     * If the guide is shown, the splash only finishes itself. If the guide is skipped, home opens
     * with NEW_TASK and CLEAR_TASK, replacing the whole task, and receives pushPayload, which
     * stays empty when no push was parsed.
     */
    private void navigateToHome() {
        checkJoinWechatGuide(new GuideCallback() {
            @Override
            public void onGuideShown() {
                finish();
            }

            @Override
            public void onGuideSkipped() {
                ARouter.getInstance().build("/homeactivity/home")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .withString("INTENT_FORWARD_TAG", "YQSplashActivity")
                        .withString("INTENT_MOB_STRING", pushPayload)
                        .navigation();
                finish();
            }
        });
    }

    /**
     * The page_id map is logged only for the tour and visitor scenes. SCENE_ONE_KEY waits 2000 ms
     * before starting the one-key request. Any value other than the six constants falls to the
     * tour.
     */
    private void dispatchSplashScene(int scene) {
        Map<String, String> data = new HashMap<>();
        data.put("page_id", String.valueOf(12300));
        switch (scene) {
            case SCENE_RETURNING:
                setChildControlTrack(false);
                initPageCacheAndDebug();
                navigateToHome();
                break;
            case SCENE_TOUR:
                setChildControlTrack(false);
                initPageCacheAndDebug();
                data.put("ab_test", String.valueOf(AbTestManager.getScene15Value(-1)));
                ActiveLogHelper.logOperation(12301, data);
                startOneKeyLogin();
                break;
            case SCENE_AD:
                showSplashAd(LocalStore.getInstance().getString2("PREFERENCE_SPLASH_SCREEN_AD_URL", ""));
                break;
            case SCENE_NORMAL:
                navigateToHome();
                break;
            case SCENE_VISITOR:
                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_AGREE_GOV", false);
                MmkvPrefs.getInstance().putBoolean("KEY_VISITOR_FIRST_INTENT_TO_HOME", true);
                performDeviceLogin(true);
                data.put("ab_test", String.valueOf(AbTestManager.getScene15Value(-1)));
                ActiveLogHelper.logOperation(12301, data);
                break;
            case SCENE_ONE_KEY:
                long delayTime = 2000L;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startOneKeyLogin();
                    }
                }, delayTime);
                break;
            default:
                navigateToTour(false);
                break;
        }
    }

    /**
     * The local file name is the part of the URL after its last slash. For a URL ending in
     * /img/pic.png, the path is the image directory plus /pic.png. A URL with no slash gives
     * lastIndexOf -1, so the whole URL is used.
     */
    private void showSplashAd(String url) {
        String imagePath = YQAdDownloadHelper.getImagePathLocation() + "/" + url.substring(url.lastIndexOf("/") + 1);
        if (new File(imagePath).exists()) {
            ARouter.getInstance().build("/login/splash_screen").withString("IMAGE_PATH", imagePath).navigation();
            finish();
        } else {
            // Clearing the stored URL stops later launches from choosing the ad scene for a file
            // that was never downloaded; this launch falls back to the normal scene.
            LocalStore.getInstance().putString("PREFERENCE_SPLASH_SCREEN_AD_URL", "");
            playLogoVideoOrContinue(SCENE_NORMAL);
        }
    }

    /**
     * The video is skipped, and the scene proceeds at once, unless isDebugAccount is set,
     * onVideoPrepared has run and the player exists.
     */
    private void playLogoVideoOrContinue(int scene) {
        if (!isDebugAccount || !videoPrepared || videoPlayer == null) {
            proceedWithScene(scene);
            return;
        }
        // 设置监听器
        videoPlayer.setOnErrorListener((mediaPlayer, what, extra) -> onVideoError(scene, mediaPlayer, what, extra));

        // The completion and error handlers both release the player and continue with the same
        // captured scene, so the flow moves on whether or not playback succeeds.
        videoPlayer.setOnCompletionListener(mediaPlayer -> onVideoCompleted(scene, mediaPlayer));
        videoPlayer.start();
        // start the video...
        Handler hideHandler = new Handler(Looper.getMainLooper());
        // The rl_logo view is hidden half a second after playback starts.
        hideHandler.postDelayed(() -> hideLogo(), 500);
        // Setting this flag makes later launches skip prepareLogoVideo, and makes
        // decideSplashScene treat the video as watched.
        MmkvPrefs.getInstance().putBoolean("KEY_LOGO_UPGRADE_VIDEO_EXPOSE", true);
    }

    private void onVideoCompleted(int scene, MediaPlayer mediaPlayer) {
        videoPlayer.release();
        proceedWithScene(scene);
    }

    private boolean onVideoError(int scene, MediaPlayer mediaPlayer, int what, int extra) {
        videoPlayer.release();
        proceedWithScene(scene);
        // Returning true keeps MediaPlayer from also calling the completion listener, which would
        // run proceedWithScene a second time.
        return true;
    }

    /**
     * With no dot token, the event-token request runs first, and the scene is dispatched on
     * success and on failure alike. Routing therefore always continues; it only waits for that
     * request to settle.
     */
    private void proceedWithScene(final int scene) {
        if (!TextUtils.isEmpty(UserSession.getInstance().getDotToken())) {
            dispatchSplashScene(scene);
            return;
        }
        YQConfigRepository.getInstance().commonGetEventToken(new YQICourseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resp) {
                dispatchSplashScene(scene);
            }

            @Override
            public void onFailure(ApiError err) {
                dispatchSplashScene(scene);
            }
        });
    }

    /**
     * isInitialized selects both the visitor mode and the flag sent to deviceLogin. Success leads
     * to fetchUserInfo when true and to switchExamTarget when false. Failure hides the loading
     * view and shows a toast; the splash then stays where it is.
     */
    private void performDeviceLogin(final boolean isInitialized) {
        showLoading();
        Injection.provideUserRepository().deviceLogin(
                ConfigManager.getInstance().getDeviceId(), ConfigManager.getInstance().getDeviceName(),
                isInitialized ? YQUserRepository.VISITOR_MODE_AUTO_ENTER : YQUserRepository.VISITOR_MODE_DISAGREE_PRIVACY, isInitialized,
                new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                        if (isInitialized) {
                            fetchUserInfo();
                        } else {
                            switchExamTarget();
                        }

                    }

                    @Override
                    public void onFailure(ApiError err) {
                        hideLoading();
                        showToast(err.getMessage());
                    }
                });
    }

    /**
     * Only a successful user fetch moves on to the exam-target screen.
     */
    private void fetchUserInfo() {
        Injection.provideUserRepository().userGet(new YQICourseCallback<YQUserLogin>() {
            @Override
            public void onSuccess(YQUserLogin response) {
                navigateToExamTarget();
            }

            @Override
            public void onFailure(ApiError err) {
            }
        });
    }

    /**
     * Debug accounts get the choose-exam-target route; every other account gets the exam-target
     * route marked as coming from the tour. In both cases the splash finishes.
     */
    private void navigateToExamTarget() {
        if (isDebugAccount) {
            ARouter.getInstance().build("/login/choose_exam_target")
                    .withBoolean("INTENT_IS_FROM_REGISTER", true)
                    .navigation();
        } else {
            ARouter.getInstance().build("/login/exam_target")
                    .withString("INTENT_FORWARD_TAG", "YQSplashActivity")
                    .withBoolean("INTENT_IS_FROM_REGISTER", true)
                    .withBoolean("INTENT_FROM_TOUR", true)
                    .navigation();
        }
        finish();
    }

    /**
     * Builds a default target: the subject is empty unless isDebugAccount is set, the exam date is
     * the first configured date or empty when the list is empty, and area1 is fixed. Success and
     * failure both end in SCENE_RETURNING; only success stores the exam and test type in the
     * session.
     */
    private void switchExamTarget() {
        final String chinese = isDebugAccount ? getString(R.string.chinese) : "";
        final String teacherCert = getString(R.string.teacher_certification);
        final String writtenExam = getString(R.string.exam_written);
        final String target = isDebugAccount ? getString(R.string.target_primary) : getString(R.string.national_exam);
        List<String> examDateList = AppConfig.getInstance().getExamDateList();
        String examDate = examDateList.isEmpty() ? "" : examDateList.get(0);
        String area1 = "北京";
        String area2 = "";
        String examYear = "";
        Injection.provideUserRepository().userSwitchTarget1(chinese, teacherCert, target, writtenExam, area1, area2, examDate, examYear, new YQResponseCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                UserSession.getInstance().setExam(teacherCert);
                UserSession.getInstance().setTestType(writtenExam);
                UserSession.getInstance().save();
                LocalStore.getInstance().putString("KEY_LIVE_CHOOSE", "");
                playLogoVideoOrContinue(SCENE_RETURNING);
            }

            @Override
            public void onFailure(ApiError err) {
                handleError(YQSplashActivity.this, err);
                playLogoVideoOrContinue(SCENE_RETURNING);
            }
        });
    }

    private void hideLogo() {
        View logoView = findViewById(R.id.rl_logo);
        logoView.setVisibility(View.GONE);
    }

    /**
     * The dialog cannot be cancelled and is committed with commitAllowingStateLoss, so the commit
     * does not throw after state is saved. The callback is attached after the commit; it runs on
     * the user's tap. Any exception here is printed and swallowed.
     */
    private void showPrivacyDialog() {
        try {
            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_AGREE_GOV", false);
            AppStateUtils.getInstance().setHasShowPersonalDialog(true);
            FragmentManager fm = getSupportFragmentManager();
            personalDialog = new YQPersonalDialog();
            personalDialog.setCancelable(false);
            personalDialog.setSplash(true);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(personalDialog, "personalDialog");
            transaction.commitAllowingStateLoss();
            personalDialog.setCallback(new YQPersonalDialog.PersonalCallback() {
                @Override
                public void onClickAgree() {
                    // On agree, the order is: device setup, an optional notification report, SDK
                    // switches, and then, once the SDK reports ready, the A/B check. Only after
                    // that are the answers stored and the next scene chosen.
                    initDeviceAndSettings();
                    NotificationManagerCompat notification = NotificationManagerCompat.from(YQSplashActivity.this);
                    if (notification.areNotificationsEnabled()) {
                        reportNotificationSetting(true);
                    }
                    SdkInitHelper.enableAllSwitches(new SdkInitHelper.OneKeyLoginCallback() {
                        @Override
                        public void onShanYanReady() {
                            runAfterLoginCheck(new Callback2() {
                                @Override
                                public void onDone() {
                                    // Storing the policy versions and
                                    // SPLASH_IS_SHOW_PRIVACY_PROTOCOL_DIALOG true means the next
                                    // launch skips the dialog. PREFERENCE_HAS_DISAGREE_PRO false
                                    // sends that launch to the one-key branch in checkStartupFlow.
                                    LocalStore.getInstance().putInt("PREFERENCE_LOCAL_PERSONAL_GOV", AppConfig.getInstance().getPrivacyAgreementVersion());
                                    LocalStore.getInstance().putInt("PREFERENCE_LOCAL_PERSONAL", AppConfig.getInstance().getUserPolicyVersion());
                                    LocalStore.getInstance().putBoolean("PREFERENCE_HAS_DISAGREE_PRO", false);
                                    LocalStore.getInstance().putBoolean("SPLASH_IS_SHOW_PRIVACY_PROTOCOL_DIALOG", true);
                                    LocalStore.getInstance().putBoolean("PREFERENCE_HAS_AGREE_GOV", true);
                                    personalDialog.dismissAllowingStateLoss();
                                    // Scene-15 variant 2 goes to the visitor device login; every
                                    // other variant goes to the tour with one-key login.
                                    if (AbTestManager.isScene15Variant2()) {
                                        saveApiHostPreference();
                                        playLogoVideoOrContinue(SCENE_VISITOR);
                                    } else {
                                        playLogoVideoOrContinue(SCENE_TOUR);
                                    }
                                }
                            });
                        }
                    });
                }

                @Override
                public void onClickDisagree() {
                    runAfterLoginCheck(new Callback2() {
                        @Override
                        public void onDone() {
                            // PREFERENCE_HAS_DISAGREE_PRO is not written here. checkStartupFlow
                            // reads it with a default of true on the next launch.
                            LocalStore.getInstance().putBoolean("SPLASH_IS_SHOW_PRIVACY_PROTOCOL_DIALOG", true);
                            performDeviceLogin(false);
                            saveApiHostPreference();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only in the test environment. A stored -1 means unset and becomes 1; any other stored
     * value is written back unchanged.
     */
    private void saveApiHostPreference() {
        if (!AppSettings.getInstance().isTestEnvironment()) {
            return;
        }
        int type = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", -1);
        if (type == -1) {
            MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", 1);
        } else {
            MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", type);
        }
    }

    /**
     * In the test environment, a random UUID device id is created once and kept, and an unset API
     * host type defaults to 1. The OAID helper runs in every environment.
     */
    public void initDeviceAndSettings() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            String deviceId = LocalStore.getInstance().getString2("PREFERENCE_DEVICE_ID", "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                LocalStore.getInstance().putString("PREFERENCE_DEVICE_ID", deviceId);
            }
            int apiHostType = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", -1);
            if (apiHostType == -1) {
                MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", 1);
            }
        }
        new OaidHelper().downloadCertAndInit();
    }

    /**
     * The callback runs at once when there is no network or when the scene-15 value is already
     * known (not -1). Otherwise it runs when the view model's LiveData emits; that observer is
     * tied to this activity's lifecycle and calls the callback on each emission. A null callback
     * is allowed.
     */
    private void runAfterLoginCheck(final Callback2 callback) {
        if (!NetworkHelper.isNetworkAvailable()) {
            if (callback != null) callback.onDone();
            return;
        }
        int abValue = AbTestManager.getScene15Value(-1);
        if (abValue != -1) {
            if (callback != null) callback.onDone();
            return;
        }
        homeViewModel.fetchSceneAbModelList(AbTestManager.getPreferredSceneIds()).observe(this, result -> {
            if (callback != null) {
                callback.onDone();
            }
        });
    }

    /**
     * The flag is written in both callbacks, so once any response arrives, later launches skip the
     * upload. If the app stops before a response, the next launch sends it again.
     */
    private void sendDeviceIdOnce() {
        if (LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_START_APP", false)) return;
        // 上传设备id
        Injection.provideUserRepository().userCommonSendDeviceId(new YQICourseCallback<YQUserLogin>() {
            @Override
            public void onSuccess(YQUserLogin response) {
                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_START_APP", true);
            }

            @Override
            public void onFailure(ApiError err) {
                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_START_APP", true);
            }
        });
    }

    /**
     * Both callbacks are empty, so the splash flow never waits on this request.
     */
    private void fetchMetaConfig() {
        Injection.provideConfigRepository().metaConfig(new YQICourseCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig response) {
            }

            @Override
            public void onFailure(ApiError err) {
            }
        });
    }

    /**
     * Uses the same token gating as proceedWithScene, except that when the token request fails,
     * the three reports are skipped instead of sent.
     */
    private void initAfterEventToken() {
        if (!TextUtils.isEmpty(UserSession.getInstance().getDotToken())) {
            reportStartupEvent();
            reportNetworkStatus();
            reportSplashExposure();
            return;
        }
        YQConfigRepository.getInstance().commonGetEventToken(new YQICourseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                reportStartupEvent();
                reportNetworkStatus();
                reportSplashExposure();
            }

            @Override
            public void onFailure(ApiError err) {
            }
        });
    }

    /**
     * Tablets get the pad drawables and an 80 dp bottom margin; phones get 40 dp. The params must
     * be set back on the view for the new margin to apply.
     */
    private void applyLogoImages() {
        ImageView logo1 = findViewById(R.id.logo);
        ImageView logo2 = findViewById(R.id.logo_bottom);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logo2.getLayoutParams();
        if (ConfigManager.getInstance().isPadDevice()) {
            logo1.setImageResource(R.drawable.bg_pad_launch1);
            logo2.setImageResource(R.drawable.bg_pad_launch2);
            lp.bottomMargin = AppStateUtils.getInstance().dpToPxFromApp(80f);
        } else {
            logo1.setImageResource(R.drawable.bg_launch1);
            logo2.setImageResource(R.drawable.bg_launch2);
            lp.bottomMargin = AppStateUtils.getInstance().dpToPxFromApp(40f);
        }
        logo2.setLayoutParams(lp);
    }

    private void prepareLogoVideo() {
        int videoResId = ConfigManager.getInstance().isPadScreen(this)
                ? R.raw.logo_transfer_pad : R.raw.logo_transfer_phone;
        Uri videoUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + videoResId);
        videoPlayer = new MediaPlayer();
        videoPlayer.setVolume(0f, 0f);
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        try {
            videoPlayer.setDataSource(getApplicationContext(), videoUri);
            videoPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoPlayer.setOnPreparedListener(mediaPlayer -> onVideoPrepared(mediaPlayer));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                videoPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
            }
        });
    }

    private void onVideoPrepared(MediaPlayer mediaPlayer) {
        videoPrepared = true;
    }

    /**
     * The push intent is parsed only when a registration id exists, and pushPayload keeps the JSON
     * for navigateToHome. The source report is sent when there is no registration id, no payload,
     * or a parsed array with exactly one entry.
     */
    private void handlePushIntent() {
        JSONArray pushLog = null;
        if (!TextUtils.isEmpty(PushTagManager.getRegistrationId())) {
            pushLog = MobPushUtils.parseMainPluginPushIntent(getIntent());
            if (pushLog != null) {
                Logger.logInfo("MobPush===>>>splash" + pushLog);
                pushPayload = pushLog.toString();
            }
        }
        if (TextUtils.isEmpty(PushTagManager.getRegistrationId()) || TextUtils.isEmpty(pushPayload) || (pushLog != null && pushLog.length() == 1)) {
            reportPushSource();
        }
    }

    private void reportPushSource() {
        Map<String, String> data = getTrackParams();
        data.put("source", String.valueOf(1));
        ActiveLogHelper.logOperation(16, data);
    }

    public void reportNetworkStatus() {
        Map<String, String> data = new HashMap<>();
        // The network status is sent as 0 on Wi-Fi and 1 otherwise.
        data.put("network_status", NetworkHelper.getInstance().isWifiConnected() ? "0" : "1");
        ActiveLogHelper.logOperation(5, data);
    }

    /**
     * Logged only for a visitor with no active session.
     */
    private void reportStartupEvent() {
        if (!isVisitor) {
            return;
        }
        if (UserSession.getInstance().isActive()) {
            return;
        }
        ActiveLogHelper.logOperation(20200, new HashMap<>());
    }

    /**
     * Logged only for a visitor with no active session who has never answered the privacy dialog.
     */
    public void reportSplashExposure() {
        if (!isVisitor) {
            return;
        }
        if (UserSession.getInstance().isActive()) {
            return;
        }
        if (LocalStore.getInstance().getBoolean2("SPLASH_IS_SHOW_PRIVACY_PROTOCOL_DIALOG", false)) {
            return;
        }
        ActiveLogHelper.logOperation(12306, new HashMap<>());
    }

    /**
     * Scene codes passed through playLogoVideoOrContinue and proceedWithScene to
     * dispatchSplashScene.
     */
    private static final int SCENE_NORMAL = 0;
    private static final int SCENE_RETURNING = 1;
    private static final int SCENE_TOUR = 2;
    private static final int SCENE_AD = 3;
    private static final int SCENE_ONE_KEY = 4;
    private static final int SCENE_VISITOR = 5;
    private long startTimeMillis;
    /**
     * Shared by the one-key timeout and the result handler: 0 pending, 1 failed, 2 succeeded, 3
     * timed out.
     */
    private int loginState = 0;
    private MediaPlayer videoPlayer;
    private YQHomeViewModel homeViewModel;
    /**
     * Starts empty and holds the parsed push JSON, if any, for the home route.
     */
    private String pushPayload = "";
    private boolean videoPrepared = false;
    private YQPersonalDialog personalDialog;
    /**
     * Minimum splash time in milliseconds, measured from startTimeMillis.
     */
    private static final int SPLASH_DELAY_MS = 1500;
}
