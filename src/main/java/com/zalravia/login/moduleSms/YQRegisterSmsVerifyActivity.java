/*
 * Runs the phone verification step shared by registration, visitor login, password reset, phone
 * change and account cancellation, with intent flags choosing the branch. onCreate reads the
 * extras, and initViews then either requests a code through sendSmsCode or resumes a countdown
 * handed over by the previous page. A successful send goes through onSmsSent into startCountdown,
 * whose Timer thread posts one tick per second to CountdownHandler, which updates the resend
 * button and the voice option on the main thread. When the input view reports a full code,
 * submitVerifyCode calls the matching repository check and routes onward: to the reset-password or
 * register-complete pages, to a device lookup and exam-target choice for first logins, to a map
 * access check, or back to the caller with a result code chosen by interceptTarget.
 */
package com.zalravia.login.moduleSms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQWhySmsReceiveFailDialog;
import com.zalravia.dialog.YQReceiveVoiceSmsDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.VerCodeInputView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.config.YQConfigRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import com.zalravia.logicprocessor.model.user.YQUserDeviceGet;
import com.zalravia.logicprocessor.model.user.YQUserLogin;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zalravia.logicprocessor.model.user.YQUserSmsReceive;

import app.abtest.AbTestManager;
import app.util.TextSpanUtils;
import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.util.LoginStateManager;
import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.AppSettings;
import app.util.CacheManager;
import app.util.LoginDataCache;
import app.util.MmkvPrefs;
import app.main.core.GuideCallback;
import app.user.UserSession;
import app.albedor.AlbeDorManager;
import app.albedor.ActiveLogHelper;
import app.event.EventPoster;
import app.core2.error.ApiError;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@Route(path = "/login/register_sms_verify")
public class YQRegisterSmsVerifyActivity extends YQBaseActivity implements View.OnClickListener {
    /**
     * Returned with ENTER_LEFT_TIME on back press; -1 is the same value as Activity.RESULT_OK.
     */
    private static final int RESULT_NONE = -1;
    /**
     * Lower bound that onSmsSent applies to the server's resend interval.
     */
    private static final int RESEND_INTERVAL_SECONDS = 60;
    /**
     * Selects voice delivery for the next sendSmsCode call and is set by onClick; while it is
     * true, the countdown does not reveal the voice option at 30 seconds.
     */
    public boolean isVoiceSms;
    /**
     * Read from INTENT_FROM_TOUR; it selects the phone-login branch in both sendSmsCode and
     * submitVerifyCode.
     */
    public boolean isFromTour;
    private boolean isForgetPassword;
    private boolean isChangePhone;
    private boolean isAccountCancel;
    /**
     * Caller-supplied routing code from INTENT_INTERCEPT_TARGET, 0 when absent; after login it
     * decides which result code is set or whether the page goes home instead.
     */
    private int interceptTarget;
    /**
     * True from a resend tap until the countdown reaches zero; while it is true and seconds
     * remain, the voice request is refused.
     */
    private boolean hasRequestedSms = false;

    private VerCodeInputView verCodeInputView;
    private TextView phoneNumberText;
    private CountdownTask countdownTask;
    /**
     * ENTER_LEFT_TIME from the intent, 0 when absent; Integer.MAX_VALUE or a negative value
     * requests a new code, and any other value resumes a countdown of that many seconds.
     */
    private int enterLeftTime;

    private Timer timer;
    private CountdownHandler countdownHandler;
    private YQUserRepository userRepository;
    private Button resendButton;
    private LinearLayout voiceCodeLayout;
    /**
     * Phone number from the PHONE_NUMBER extra, passed to every send and verify request and shown
     * in the hint.
     */
    private String phoneNumber3;
    /**
     * Holds the code typed into the input view before it is submitted; the send success callbacks
     * also overwrite it, and showDebugCode prints it.
     */
    private String verificationCode;
    /**
     * Length in seconds of the next countdown, taken from the send response and raised to at least
     * RESEND_INTERVAL_SECONDS; 0 means no interval has been set, which onBackPressed checks.
     */
    private int smsInterval;
    /**
     * Seconds still shown on the resend button; CountdownHandler decrements it once per tick.
     */
    private int leftSeconds;

    /**
     * Applies countdown ticks on the main thread, since it is built in onCreate and initViews, and
     * holds the activity weakly so queued messages do not keep a closed page alive.
     */
    public static class CountdownHandler extends Handler {
        public WeakReference<YQRegisterSmsVerifyActivity> activityRef;

        public CountdownHandler(YQRegisterSmsVerifyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YQRegisterSmsVerifyActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // what 0 is a countdown tick from CountdownTask; what 1 shows the code-sent message.
            switch (msg.what) {
                case 0:
                    // At zero the voice option and resend button are re-enabled and the timer is
                    // stopped. For example, starting at 60, ticks show 60 down to 1, and the 61st
                    // tick lands here about 60 seconds after scheduling.
                    if (activity.leftSeconds <= 0) {
                        activity.voiceCodeLayout.setVisibility(View.VISIBLE);
                        activity.resendButton.setText(activity.getString(R.string.resend));
                        activity.resendButton.setEnabled(true);

                        // Clearing this lets the voice request through again once the wait is
                        // over.
                        activity.hasRequestedSms = false;
                        activity.countdownTask.cancel();
                        if (activity.timer != null) {
                            activity.timer.cancel();
                            activity.timer = null;
                        }
                    } else {
                        // The voice option appears halfway through a text-message wait, when 30 or
                        // fewer seconds remain, but not while the current code was sent by voice
                        // call.
                        if (activity.leftSeconds <= 30 && !activity.isVoiceSms) {
                            activity.voiceCodeLayout.setVisibility(View.VISIBLE);
                        }
                        String text = activity.getString(R.string.resend_with_time,
                                String.valueOf(activity.leftSeconds));
                        activity.resendButton.setText(text);
                        activity.resendButton.setEnabled(false);
                        // The decrement comes after the display, so the first tick, fired at once
                        // by the zero-delay schedule, shows the full interval.
                        activity.leftSeconds--;
                    }
                    break;
                case 1:
                    activity.showMessage(R.string.verify_code_send);
                    break;
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so it only forwards a tick to countdownHandler
     * instead of touching views.
     */
    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            countdownHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Used after a first registration when the server holds data for this device: it logs in with
     * that device's account, then returns 1007 to a caller that set interceptTarget or goes home
     * otherwise. On failure, local user data is cleared and the exam target picker opens.
     */
    private void receiveUserDevice() {
        userRepository.userReceiveDeviceData(new YQICourseCallback<YQUserLogin>() {
            @Override
            public void onSuccess(YQUserLogin userLogin) {
                AbTestManager.resetAllLocalScenes();
                UserSession.getInstance().saveLogin(userLogin);
                if (interceptTarget != 0) {
                    setResult(1007);
                    finish();
                } else {
                    navigateHomeOrFinish();
                }
                trackRegisterSuccess();
            }

            @Override
            public void onFailure(ApiError error) {
                CacheManager.getInstance().clearUserData(false);
                navigateToExamTarget();
            }
        });
    }

    /**
     * Builds and logs operation 9 from the stored finish-register scene. A value containing "1_"
     * gives scene 1 with no sub scene, and "2_", "3_" or "5_" give that scene with the last
     * character as sub scene; for example "3_4" yields from_scene 3 and sub_from_scene "4". A null
     * value, or one with no match, keeps scene 4.
     */
    private void trackRegisterScene() {
        int fromScene = 4;
        String subFromScene = "-1";
        String finishRegisterFromScene = AppStateUtils.getInstance().getFinishRegisterFromScene();
        if (finishRegisterFromScene != null) {
            int length = finishRegisterFromScene.length();
            // The checks run in this order, so a value containing both "1_" and another marker is
            // taken as scene 1.
            if (finishRegisterFromScene.contains("1_")) {
                subFromScene = "-1";
                fromScene = 1;
            } else if (finishRegisterFromScene.contains("2_")) {
                subFromScene = finishRegisterFromScene.substring(length - 1, length);
                fromScene = 2;
            } else if (finishRegisterFromScene.contains("3_")) {
                subFromScene = finishRegisterFromScene.substring(length - 1, length);
                fromScene = 3;
            } else if (finishRegisterFromScene.contains("5_")) {
                subFromScene = finishRegisterFromScene.substring(length - 1, length);
                fromScene = 5;
            }
        }
        // The stored scene is cleared after it is read, so it is counted for one registration
        // only.
        AppStateUtils.getInstance().setFinishRegisterFromScene(null);

        Map<String, String> params = getTrackParams();
        params.put("from_scene", fromScene + "");
        if (!subFromScene.equals("-1")) {
            params.put("sub_from_scene", subFromScene);
        }
        params.put("register_type", 2 + "");
        params.put("visitor_ab_test", AbTestManager.getScene15Value(0) + "");

        JSONObject preJson = AlbeDorManager.getInstance().getPreviousPageJson(2);
        // Keys from the previous page JSON are copied last and overwrite any entries of the same
        // name set above.
        Iterator<String> iterator = preJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            params.put(key, preJson.optString(key));
        }

        ActiveLogHelper.logOperation(9, params);
    }

    /**
     * Fetches an event token; only on success, and only when the flag is true (a first
     * registration), does it log the register scene. Failures are ignored.
     */
    private void requestEventToken(boolean trackRegisterScene) {
        YQConfigRepository.getInstance().commonGetEventToken(new YQICourseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (trackRegisterScene) {
                    trackRegisterScene();
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Asks the server whether it holds data for this device ID. With data it continues to
     * receiveUserDevice, without data it opens the exam target picker, and on a request failure it
     * goes home.
     */
    private void checkDevice() {
        Injection.provideUserRepository().deviceGet(DeviceInfo.getInstance().getDeviceId(), new YQICourseCallback<YQUserDeviceGet>() {
            @Override
            public void onSuccess(YQUserDeviceGet deviceGetModel) {
                if (deviceGetModel.isHasData()) {
                    receiveUserDevice();
                } else {
                    navigateToExamTarget();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // A failed lookup goes home rather than to the exam target picker.
                navigateHomeOrFinish();
            }
        });
    }

    /**
     * Must run after onCreate has read the extras, because the phone hint, the send branch and the
     * resume decision use phoneNumber3, the mode flags and enterLeftTime.
     */
    private void initViews() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        phoneNumberText = findViewById(com.zalravia.R.id.phone_number);
        setPhoneHint();

        resendButton = findViewById(R.id.btn_sms_timer);
        voiceCodeLayout = findViewById(R.id.ll_voice_code);
        TextView tvTryVoice = findViewById(R.id.tv_try_voice);
        tvTryVoice.setOnClickListener(this);

        // userRepository must be set before sendSmsCode below, which uses it at once.
        timer = new Timer();
        countdownHandler = new CountdownHandler(this);
        userRepository = Injection.provideUserRepository();

        // With the default of 0 the middle branch runs: the countdown starts at 0, and the first
        // tick at once re-enables resend without a new request. A handed-over 25, for example,
        // shows 25 and counts down with no code sent.
        if (enterLeftTime == Integer.MAX_VALUE) {
            sendSmsCode();
        } else if (enterLeftTime >= 0) {
            showDebugCode();
            smsInterval = enterLeftTime;
            startCountdown();  // 上一页还有倒计时的情况
        } else {
            sendSmsCode();
        }

        // Typed codes go to onCodeEntered, which stores and submits them once the input view
        // reports completion.
        verCodeInputView = findViewById(R.id.verify_code);
        verCodeInputView.setup();
        verCodeInputView.setOnCompleteListener(this::onCodeEntered);
    }

    /**
     * Resets the shared countdown first. If a login-back bean is cached, it posts the bean and
     * opens home in a new cleared task; otherwise the guide check decides whether to just finish
     * (guide shown) or to open home first (guide skipped).
     */
    private void navigateHomeOrFinish() {
        TimeUtils.getInstance().resetCountDown(-1);
        if (LoginDataCache.getInstance().getLoginBackBean() != null) {
            EventPoster.getInstance().postLoginBack(LoginDataCache.getInstance().getLoginBackBean());
            ARouter.getInstance().build("/homeactivity/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .withString("INTENT_FORWARD_TAG", "YQRegisterSmsVerifyActivity").navigation();
            finish();
        } else {
            checkJoinWechatGuide(new GuideCallback() {
                @Override
                public void onGuideShown() {
                    YQRegisterSmsVerifyActivity.this.finish();
                }

                @Override
                public void onGuideSkipped() {
                    ARouter.getInstance().build("/homeactivity/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .withString("INTENT_FORWARD_TAG", "YQRegisterSmsVerifyActivity").navigation();
                    YQRegisterSmsVerifyActivity.this.finish();
                }
            });
        }
    }

    /**
     * Decides access to the map with the given ID and finishes accordingly. Types 4, 5 and 6 grant
     * access when the map is bought or on trial; other types grant it when map.isAdd() is true. A
     * null map or a failed query leaves the page open.
     */
    private void handleMapQuery(int mapId) {
        Injection.provideMapsRepository().mapQuery(mapId, new YQMapsDataSource.GetMapQueryCallback() {
            @Override
            public void onMapQueryLoaded(YQMap map) {
                if (map == null) {
                    return;
                }

                boolean canAccess = false;
                int type = map.getType();
                map.getExam();
                if (type == 4 || type == 5 || type == 6) {
                    if (map.getProgress() != null) {
                        boolean isBuy = map.getProgress().getIsBought() == 1;
                        boolean isTrial = map.getProgress().getIsTrial() == 1;
                        canAccess = isBuy || isTrial;
                        // A caller waiting on 1002 gets 998 and the page closes, even though
                        // access is denied.
                        if (!canAccess && interceptTarget == 1002) {
                            YQRegisterSmsVerifyActivity.this.setResult(998);
                            YQRegisterSmsVerifyActivity.this.finish();
                            return;
                        }

                        // For 1003, a purchased map is handed home as back type 71 with the map
                        // ID; navigateHomeOrFinish picks up the cached bean.
                        if (isBuy && interceptTarget == 1003) {
                            YQLoginBackBean loginBackBean = new YQLoginBackBean();
                            loginBackBean.setBackType(71);
                            loginBackBean.setCourseId(map.getId());
                            LoginDataCache.getInstance().setLoginBackBean(loginBackBean);
                            YQRegisterSmsVerifyActivity.this.navigateHomeOrFinish();
                            return;
                        }
                    }
                } else {
                    canAccess = map.isAdd();
                }
                // Reached for 1003 when the map was not bought or is not type 4 to 6: the login
                // state is cleared and 998 is returned.
                if (interceptTarget == 1003) {
                    clearLoginState();
                    setResult(998);
                    finish();
                    return;
                }

                // With access the caller gets 998, and 1002 or 1005 also flag the question bank
                // for refresh; without access the page goes home.
                if (canAccess) {
                    if (interceptTarget == 1005) {
                        AppStateUtils.getInstance().setRefreshQuestionBank(true);
                    }
                    if (interceptTarget == 1002) {
                        AppStateUtils.getInstance().setRefreshQuestionBank(true);
                    }
                    YQRegisterSmsVerifyActivity.this.setResult(998);
                    YQRegisterSmsVerifyActivity.this.finish();
                } else {
                    navigateHomeOrFinish();
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {

            }
        });
    }

    /**
     * Receives the finished code from the input view and submits it straight away.
     */
    private void onCodeEntered(String code) {
        verificationCode = code;
        submitVerifyCode();
    }

    /**
     * Verifies the entered code with the check that matches the mode. Flags are tested in the
     * order forget password, change phone, tour login, account cancel, then plain registration, so
     * the first flag that is set wins. Each failure path hides the loading view and clears the
     * input for another try.
     */
    @SuppressLint("HardwareIds")
    private void submitVerifyCode() {
        showLoading();
        if (isForgetPassword) {
            userRepository.userForgetPasswordVerify(phoneNumber3, verificationCode, new YQICourseCallback<YQUserSmsReceive>() {
                @Override
                public void onSuccess(YQUserSmsReceive model) {
                    hideLoading();
                    if (isForgetPassword) {
                        navigateToPasswordReset(verificationCode, phoneNumber3);
                    } else {
                        navigateToRegisterComplete(model.getToken(), phoneNumber3);
                    }
                }

                @Override
                public void onFailure(ApiError error) {
                    hideLoading();
                    // Error 607 shows a dialog whose confirm button returns result 65 and closes
                    // the page; other errors show the server message.
                    if (error.getCode() == 607) {
                        showAlertDialogCancelable(R.string.prompt, error.getMessage(), R.string.confirm, 0,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    setResult(65);
                                    finish();
                                }, null, false);
                    } else {
                        showMessage(error.getMessage());
                    }
                    verCodeInputView.clearCode();
                }
            });
        } else if (isChangePhone) {
            userRepository.userChangePhone(phoneNumber3, verificationCode, false, new YQICourseCallback<YQUserSmsReceive>() {
                @Override
                public void onSuccess(YQUserSmsReceive model) {
                    hideLoading();
                    showMessage(R.string.change_success_please_re_login);
                    // User data is cleared before the page leaves, so the next login must use the
                    // new phone number.
                    CacheManager.getInstance().clearUserData(true);
                    YQRegisterSmsVerifyActivity.this.navigateToTourAndFinish();
                    finish();
                }

                @Override
                public void onFailure(ApiError error) {
                    hideLoading();
                    // 604 is reported as an already registered number; any other failure is
                    // reported as a wrong code.
                    if (error.getCode() == 604) {
                        showMessage(R.string.phone_number_already_registered);
                    } else {
                        showMessage(R.string.input_correct_verify);
                    }
                    verCodeInputView.clearCode();
                }
            });
        } else if (isFromTour) {
            // 手机号逻辑登录
            userRepository.userSmsVerify(phoneNumber3, verificationCode, DeviceInfo.getInstance().getDeviceUid(), new YQICourseCallback<YQUserLogin>() {
                @Override
                public void onSuccess(YQUserLogin userLogin) {
                    // Tour login: saves the session, records whether this is a first registration,
                    // and requests the event token, which logs the register scene only for first
                    // registrations.
                    hideLoading();
                    AbTestManager.resetAllLocalScenes();
                    UserSession.getInstance().saveLogin(userLogin);
                    UserSession.getInstance().setFirstRegister(userLogin.isFirstRegister());
                    Injection.provideUserRepository().userSetPersonalInfoLog(3, phoneNumber3);
                    YQSYLoginUtils.getInstance().finishAuthActivity();
                    requestEventToken(userLogin.isFirstRegister());
                    MmkvPrefs.getInstance().putBoolean("KEY_IS_FIRST_LOGIN", userLogin.isFirstRegister());

                    // First registrations reset today's welfare dialog counters, keyed by the
                    // server date, then log the source, check the device and report the
                    // registration. Returning users with an interceptTarget go through
                    // navigateAfterVerify, and all others go home.
                    if (userLogin.isFirstRegister()) {
                        // !首次登录!
                        String welfareDialogTimeKey = "WELFARE_DIALOG_SHOW_TIME" + TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().getCurrentServerTime());
                        MmkvPrefs.getInstance().putInt(welfareDialogTimeKey, 0);
                        AppStateUtils.getInstance().setLastShowWelfareDialogTime(0L);
                        String welfareWebViewKey = "WELFARE_WEB_VIEW_TIME" + TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().getCurrentServerTime());
                        MmkvPrefs.getInstance().putInt(welfareWebViewKey, 0);

                        trackSourceType();
                        checkDevice();
                        reportIdfaAllowed();
                        // 向自己的app服务器上报注册通知
                        YQUserRepository.getInstance().appRegister(YQRegisterSmsVerifyActivity.this);
                    } else if (interceptTarget != 0) {
                        // 处理主流程
                        navigateAfterVerify();
                    } else {
                        // 历史用户直接回首页
                        navigateHomeOrFinish();
                    }
                }

                @Override
                public void onFailure(ApiError error) {
                    hideLoading();
                    // On failure, only the input is cleared.
                    verCodeInputView.clearCode();
                }
            });
        } else if (isAccountCancel) {
            // Account cancellation verifies the code alone, without the phone number, and on
            // success logs out to the tour page.
            YQUserRepository.getInstance().userCancelUserVerify(verificationCode, new YQResponseCallback() {
                @Override
                public void onFailure(ApiError error) {
                    hideLoading();
                    showMessage(R.string.input_correct_verify);
                    verCodeInputView.clearCode();
                }

                @Override
                public void onSuccess() {
                    hideLoading();
                    YQRegisterSmsVerifyActivity.this.logoutToTour();
                }
            });
        } else {
            // Plain registration: after the code is accepted, the register-complete page gets the
            // session token already held.
            userRepository.userVerify(phoneNumber3, verificationCode, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    navigateToRegisterComplete(UserSession.getInstance().getToken(), phoneNumber3);
                }

                @Override
                public void onFailure(ApiError error) {
                    hideLoading();
                    showMessage(R.string.input_correct_verify);
                    verCodeInputView.clearCode();
                }
            });
        }
    }

    private void reportIdfaAllowed() {
        Injection.provideUserRepository().userMetaIDFA(true);
    }

    /**
     * Logs operation 7601 with the visitor-to-register source plus the previous page keys; any
     * exception is printed and swallowed, so tracking cannot interrupt the login flow.
     */
    private void trackSourceType() {
        try {
            Map<String, String> params = getTrackParams();
            params.put("source_type", AlbeDorManager.getInstance().getVisitorToRegisterSource() + "");

            JSONObject preJson = AlbeDorManager.getInstance().getPreviousPageJson(2);
            Iterator<String> iterator = preJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.put(key, preJson.optString(key));
            }

            ActiveLogHelper.logOperation(7601, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles the toolbar from the theme attribute and shows the side title, which opens the
     * why-no-SMS dialog through onClick.
     */
    private void initStatusBar() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_f5f5f5_121212, typedValue, true);
        initToolbar();
        setActionBarColor(typedValue.resourceId);
        showHomeAsUp();
        setTitleString("");
        setSideTextVisibility(View.VISIBLE);
        setSideTitleResId(R.string.sms_got_fail);
    }

    /**
     * Tints the formatted hint from character index 7 to the end with the theme color; a
     * 20-character text, for example, is colored over indices 7 to 19, and the first seven
     * characters keep the default color.
     */
    private void setPhoneHint() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, typedValue, true);

        String longStr = getString(R.string.verify_code_has_send, phoneNumber3);
        SpannableString spannableString = TextSpanUtils.getInstance().applyColorRange(this, longStr, typedValue.resourceId, 7, longStr.length());
        phoneNumberText.setText(spannableString);
    }

    /**
     * The current verificationCode is shown in the debug view only in a test environment whose
     * stored API host setting is 1, 3 or 4.
     */
    private void showDebugCode() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int apiHost = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
            if (apiHost == 1 || apiHost == 3 || apiHost == 4) {
                TextView debugCode = findViewById(R.id.debug_code);
                debugCode.setVisibility(View.VISIBLE);
                debugCode.setText("生产服不显示该验证码： " + verificationCode);
            }
        }
    }

    /**
     * Shown when a send fails with 631. The transaction is committed allowing state loss because
     * the network callback may arrive after the state is saved, and any exception is printed.
     */
    private void showVoiceSmsDialog() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            YQReceiveVoiceSmsDialog dialog = new YQReceiveVoiceSmsDialog();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(dialog, "voiceSmsDialog");
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Common end of every send success: it reports text or voice delivery and hides the voice
     * option after a voice send. It then enforces a minimum interval (a server value of 30 becomes
     * 60, while 90 stays 90) and restarts the countdown.
     */
    private void onSmsSent() {
        if (isVoiceSms) {
            voiceCodeLayout.setVisibility(View.GONE);
            showMessage(R.string.voice_sent);
        } else {
            showMessage(R.string.sms_sent);
        }

        if (smsInterval < RESEND_INTERVAL_SECONDS) {
            smsInterval = RESEND_INTERVAL_SECONDS;
        }

        showDebugCode();
        startCountdown();
    }

    /**
     * Stops any previous task and timer before starting new ones, because a cancelled
     * java.util.Timer cannot schedule again. leftSeconds is reset from smsInterval, and ticks fire
     * at once and then every 1000 ms.
     */
    private void startCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        resendButton.setEnabled(false);
        leftSeconds = smsInterval;
        resendButton.setText(getString(R.string.resend_with_time, String.valueOf(leftSeconds)));

        if (timer == null) {
            timer = new Timer();
        }
        countdownTask = new CountdownTask();
        timer.schedule(countdownTask, 0, 1000);
    }

    // 获取验证码的主逻辑
    public void sendSmsCode() {
        // Requests a code for the current mode, using the same flag order as submitVerifyCode; the
        // tour and cancel branches both call userSmsSendCode, with 0 and 6 as the third argument.
        // On success each branch takes the interval from the response and calls onSmsSent. On
        // error 631 it opens the voice dialog and re-enables resend; other errors go to
        // handleApiError.
        showLoading();
        // 忘记密码逻辑
        if (isForgetPassword) {
            userRepository.userForgetPassword(phoneNumber3, isVoiceSms, new YQICourseCallback<YQUserSmsReceive>() {
                @Override
                public void onSuccess(YQUserSmsReceive model) {
                    hideLoading();
                    if (model != null) {
                        YQRegisterSmsVerifyActivity.this.verificationCode = "917206";
                        // A null response keeps the earlier smsInterval, which onSmsSent then
                        // raises to at least 60.
                        smsInterval = model.getSmsInterval();
                    }
                    onSmsSent();
                }

                @Override
                public void onFailure(ApiError error) {
                    hideLoading();
                    if (error.getCode() != 631) {
                        handleApiError(YQRegisterSmsVerifyActivity.this, error);
                    } else {
                        // 提示需要语音验证码
                        showVoiceSmsDialog();
                        resendButton.setEnabled(true);
                        resendButton.setText(R.string.resend);
                    }
                }
            });
            // 修改手机号逻辑
        } else if (isChangePhone) {
            userRepository.userChangePhone(phoneNumber3, "", isVoiceSms, new YQICourseCallback<YQUserSmsReceive>() {
                @Override
                public void onSuccess(YQUserSmsReceive model) {
                    hideLoading();
                    if (model != null) {
                        YQRegisterSmsVerifyActivity.this.verificationCode = "917206";
                        smsInterval = model.getSmsInterval();
                    }
                    onSmsSent();
                }

                @Override
                public void onFailure(ApiError error) {
                    hideLoading();
                    if (error.getCode() != 631) {
                        handleApiError(YQRegisterSmsVerifyActivity.this, error);
                    } else {
                        showVoiceSmsDialog();
                        resendButton.setEnabled(true);
                        resendButton.setText(R.string.resend);
                    }
                }
            });
        } else if (isFromTour) {
            // 获取验证码接口
            userRepository.userSmsSendCode(phoneNumber3, isVoiceSms, 0, new YQICourseCallback<YQUserSmsReceive>() {
                @Override
                public void onSuccess(YQUserSmsReceive yqUserSmsReceive) {
                    hideLoading();
                    if (yqUserSmsReceive != null) {
                        YQRegisterSmsVerifyActivity.this.verificationCode = "917206";
                        smsInterval = yqUserSmsReceive.getSmsInterval();
                    }
                    onSmsSent();
                }

                @Override
                public void onFailure(ApiError error) {
                    hideLoading();
                    if (error.getCode() != 631) {
                        handleApiError(YQRegisterSmsVerifyActivity.this, error);
                    } else {
                        showVoiceSmsDialog();
                        resendButton.setEnabled(true);
                        resendButton.setText(R.string.resend);
                    }
                }
            });
        } else if (isAccountCancel) {
            userRepository.userSmsSendCode(phoneNumber3, isVoiceSms, 6, new YQICourseCallback<YQUserSmsReceive>() {
                @Override
                public void onSuccess(YQUserSmsReceive yqUserSmsReceive) {
                    hideLoading();
                    if (yqUserSmsReceive != null) {
                        YQRegisterSmsVerifyActivity.this.verificationCode = "917206";
                        smsInterval = yqUserSmsReceive.getSmsInterval();
                    }
                    onSmsSent();
                }

                @Override
                public void onFailure(ApiError error) {
                    hideLoading();
                    if (error.getCode() != 631) {
                        handleApiError(YQRegisterSmsVerifyActivity.this, error);
                    } else {
                        showVoiceSmsDialog();
                        resendButton.setEnabled(true);
                        resendButton.setText(R.string.resend);
                    }
                }
            });
        } else {
            // 注册逻辑
            userRepository.userRegister(phoneNumber3, isVoiceSms, new YQICourseCallback<YQUserSmsReceive>() {
                @Override
                public void onSuccess(YQUserSmsReceive model) {
                    hideLoading();
                    if (model != null) {
                        YQRegisterSmsVerifyActivity.this.verificationCode = "tv_try_voice";
                        smsInterval = model.getSmsInterval();
                    }
                    onSmsSent();
                }

                @Override
                public void onFailure(ApiError error) {
                    hideLoading();
                    if (error.getCode() != 631) {
                        handleApiError(YQRegisterSmsVerifyActivity.this, error);
                    } else {
                        showVoiceSmsDialog();
                        resendButton.setEnabled(true);
                        resendButton.setText(R.string.resend);
                    }
                }
            });
        }
    }

    /**
     * Routes a returning user after login. A stored AB test ID containing "map_id" is parsed to a
     * map ID ("map_id42" gives 42) and checked by handleMapQuery; a non-numeric remainder makes
     * Integer.parseInt throw, and a stored ID without "map_id" leaves the page as it is. With no
     * ID, 1002 or 998 return 998, 1004, 1000 and 1006 each return themselves, and anything else
     * goes home.
     */
    public void navigateAfterVerify() {
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_DISAGREE_PRO", false);
        String abTestObjectId = MmkvPrefs.getInstance().getStringOrDefault("PREFERENCE_ABTEST_OBJECT_ID", null);
        if (abTestObjectId != null) {
            if (abTestObjectId.contains("map_id")) {
                handleMapQuery(Integer.parseInt(abTestObjectId.replace("map_id", "")));
            }
        } else {
            if (interceptTarget == 1002) {
                AppStateUtils.getInstance().setRefreshQuestionBank(true);
            }
            if (interceptTarget == 1002 || interceptTarget == 998) {
                YQRegisterSmsVerifyActivity.this.setResult(998);
                YQRegisterSmsVerifyActivity.this.finish();
            } else if (interceptTarget == 1004) {
                YQRegisterSmsVerifyActivity.this.setResult(1004);
                finish();
            } else if (interceptTarget == 1000) {
                YQRegisterSmsVerifyActivity.this.setResult(1000);
                YQRegisterSmsVerifyActivity.this.finish();
            } else if (interceptTarget == 1006) {
                YQRegisterSmsVerifyActivity.this.setResult(1006);
                YQRegisterSmsVerifyActivity.this.finish();
            } else {
                navigateHomeOrFinish();
            }
        }
    }

    // 路由到目标专业
    public void navigateToExamTarget() {
        // Flags that registration completed and resets the countdown. For 1003, a back bean of
        // type 70 is cached, with the map ID taken from the AB test ID when it contains "map_id".
        // One of two exam target pages then opens, depending on isDebugAccount.
        LoginStateManager.getInstance().setRegisterCompleteToHome(true);
        TimeUtils.getInstance().resetCountDown(-1);
        if (interceptTarget == 1003) {
            YQLoginBackBean backBean = new YQLoginBackBean();
            backBean.setBackType(70);
            String abTestObjectId = MmkvPrefs.getInstance().getStringOrDefault("PREFERENCE_ABTEST_OBJECT_ID", null);
            if (abTestObjectId != null && abTestObjectId.contains("map_id")) {
                backBean.setCourseId(Integer.parseInt(abTestObjectId.replace("map_id", "")));
            }
            LoginDataCache.getInstance().setLoginBackBean(backBean);
        }
        if (isDebugAccount) {
            ARouter.getInstance().build("/login/choose_exam_target")
                    .withBoolean("INTENT_IS_FROM_REGISTER", true).withString("INTENT_FORWARD_TAG", "YQRegisterSmsVerifyActivity")
                    .withInt("FROM_TYPE", 0).navigation();
        } else {
            ARouter.getInstance().build("/login/exam_target")
                    .withBoolean("INTENT_IS_FROM_REGISTER", true).withString("INTENT_FORWARD_TAG", "YQRegisterSmsVerifyActivity")
                    .withInt("FROM_TYPE", 0).navigation();
        }
    }

    // 手机号验证通过后，去重置密码页
    public void navigateToPasswordReset(String verificationCode, String phoneNumber) {
        // Passes the verified code and number on to the reset page, then closes this page.
        ARouter.getInstance().build("/login/pass_word_reset").withString("CODE", verificationCode).withString("PHONE_NUMBER", phoneNumber).navigation();
        finish();
    }

    // 手机号验证通过后，去注册完成页
    public void navigateToRegisterComplete(String token, String phoneNumber) {
        // The token comes from the verify response or, for plain registration, from the current
        // session.
        ARouter.getInstance().build("/login/register_complete").withString("TOKEN", token).withString("PHONE_NUMBER", phoneNumber).navigation();
        finish();
    }

    // 注册成功
    public void trackRegisterSuccess() {
        // Logs operation 7201 with the page's track parameters; exceptions are printed and
        // swallowed.
        try {
            ActiveLogHelper.logOperation(7201, getTrackParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the countdown back to the caller. With no interval set it returns 0, which is
     * RESULT_CANCELED; otherwise it returns -1 with ENTER_LEFT_TIME set to leftSeconds (42, say),
     * so a reopened page resumes that wait in initViews without sending a new code.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (smsInterval == 0) {
            this.setResult(0);
        } else {
            intent.putExtra("ENTER_LEFT_TIME", leftSeconds);
            this.setResult(RESULT_NONE, intent);
        }
        super.onBackPressed();
    }

    /**
     * The resend button always asks for a text code. The voice link is refused while a wait
     * started by the resend button is still running. The side title opens the non-cancelable
     * why-no-SMS dialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_sms_timer) {
            hasRequestedSms = true;
            isVoiceSms = false;
            sendSmsCode();
        } else if (id == R.id.tv_try_voice) {
            if (hasRequestedSms && leftSeconds > 0) {
                showMessage(R.string.one_minute_only_get_once_sms);
                return;
            }
            isVoiceSms = true;
            sendSmsCode();
        } else if (id == R.id.side_text_title) {
            FragmentManager fm = getSupportFragmentManager();
            YQWhySmsReceiveFailDialog dialogFragment = new YQWhySmsReceiveFailDialog();
            dialogFragment.setCancelable(false);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(dialogFragment, "smsReceiveFail");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Extras must be read before initViews, which sends a code or resumes a countdown at once
     * using them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRegisterLoginTrack(true);
        setTrackParam("page_id", 7600);
        setContentView(R.layout.activity_register_sms_verify);
        setStatusBarColorByAttr(R.attr.color_f5f5f5_121212);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        isFromTour = getIntent().getBooleanExtra("INTENT_FROM_TOUR", false);
        countdownHandler = new CountdownHandler(this);
        phoneNumber3 = getIntent().getStringExtra("PHONE_NUMBER");
        interceptTarget = getIntent().getIntExtra("INTENT_INTERCEPT_TARGET", 0);
        setTrackString("phone", phoneNumber3);
        setTrackParam("is_visitor", isVisitor ? 1 : 0);
        isForgetPassword = getIntent().getBooleanExtra("FORGET_PASSWORD", false);
        isChangePhone = getIntent().getBooleanExtra("CHANGE_PHONE_NUMBER", false);
        isAccountCancel = getIntent().getBooleanExtra("INTENT_ACCOUNT_CANCEL", false);

        // Only account cancellation shows the extra cancellation notice view.
        if (isAccountCancel) {
            View cancelUserActionView = findViewById(R.id.cancel_user_action);
            cancelUserActionView.setVisibility(View.VISIBLE);
        }

        enterLeftTime = getIntent().getIntExtra("ENTER_LEFT_TIME", 0);
        initStatusBar();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyExtra() {
        // The handler drops ticks once the page is finishing, so the timer is stopped here.
        if (timer != null) {
            timer.cancel();
        }
    }
}
