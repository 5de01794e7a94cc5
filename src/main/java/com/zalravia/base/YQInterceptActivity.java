/*
 * Runs the login and registration gate. It shows SMS-code entry and password login on one screen
 * and switches between them by toggling loginContainer and registerContainer; when INTENT_IS_SHOW
 * is false it also launches one-key login through YQSYLoginUtils. Either action first needs the
 * policy image selected, otherwise showClauseDialog asks for agreement and then re-runs
 * sendSmsCode or login. The SMS path verifies the phone and opens the SMS verify page with request
 * code 67, and onActivityResult turns its result code into a finish, a result or a stored resend
 * countdown. Password login calls the user repository and routes on interceptTarget through
 * handleLoginSuccess, checkMapAndFinish or navigateHome.
 */
package com.zalravia.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.dialog.YQClauseDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.YQRoundProgressBar;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.config.YQConfigRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import com.zalravia.logicprocessor.model.user.YQUserLogin;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.context.AppContext;
import app.abtest.AbTestManager;
import app.core.CountdownController;
import app.event.EventPoster;
import app.event.RxBus;
import app.albedor.ActiveLogHelper;
import app.albedor.AlbeDorManager;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.ExamUrls;
import app.util.LocalStore;
import app.util.LoginDataCache;
import app.util.LoginStateManager;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.SoftKeyboardWatcher;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import net.melsatia.RequestCallback;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录注册拦截页
 */
@Route(path = "/base/intercept")
public class YQInterceptActivity extends YQBaseActivity implements View.OnClickListener, CompoundButton
        .OnCheckedChangeListener,
        View.OnFocusChangeListener, DelayedTrigger.TriggerListener {

    /**
     * Phone field of the password-login form. Its text is copied into phoneNumberEdit when
     * switching to SMS mode and back again the other way. passwordTextWatcher watches it so the
     * login button follows both fields.
     */
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText phoneNumberEdit;
    /**
     * Created only in startCountdown, so it stays null when this instance never started a
     * countdown; updateLoginMode checks for that before resume or stop.
     */
    private CountdownController progressController;
    private ImageView loginClearImage;
    private ImageView passwordClearImage;
    private RelativeLayout inputLayout;
    /**
     * Set by onFocusChange and read by refreshClearButtons and the keyboard listener to decide
     * which input gets the light background and which shows its clear icon.
     */
    private boolean usernameFocused;
    private boolean passwordFocused;
    private SoftKeyboardWatcher.KeyboardVisibilityListener keyboardListener;
    private RelativeLayout registerContainer;
    private ImageView policySelectedImage;
    private ImageView emailPolicySelectedImage;
    private TextView titleText;
    private TextView policyText;
    private TextView emailLoginPolicyText;
    private TextView syLoginView;
    private LinearLayout registerRewardLayout;
    /**
     * Resolved from theme attributes in initIntentAndViews. The light value marks the focused
     * input or the input area while the keyboard is up; this plain value is used otherwise.
     */
    private TypedValue backgroundValue;
    private TypedValue lightBackgroundValue;
    private LinearLayout nameInputLayout;
    private LinearLayout passwordInputLayout;
    /**
     * Read from INTENT_IS_SHOW. When false, the one-key entry view is hidden, one-key login is
     * launched, and the close icon uses the card-close attribute instead of the back icon.
     */
    private boolean showFromIntent;
    private SpannableString policySpannable;
    private SpannableString loginPolicySpannable;
    private RelativeLayout parentLayout;
    private int cachedSetting;
    /*判断是手机登录  还是密码登录*/
    private boolean isPasswordLogin;
    private ImageView closeImage;
    private TypedValue closeIconValue;
    private RelativeLayout loginContainer;
    /**
     * Loaded once in onCreate from PREFERENCE_HAS_AGREE_GOV. It decides whether the loading
     * indicator is shown and whether the "please register or log in" toast appears.
     */
    private boolean hasAgreedGov;
    /**
     * Time when the SMS page last returned a remaining countdown. navigateToRegisterSms subtracts
     * the seconds passed since then from leftTime.
     */
    private long registerStartTime;
    /**
     * Phone number the stored leftTime belongs to. A countdown is only carried over when the next
     * SMS navigation uses this same number.
     */
    private String lastPhoneNumber;
    /*验证码 剩余时间*/
    private int leftTime = Integer.MAX_VALUE;
    /*协议是否选中*/
    private boolean policyChecked = false;
    /**
     * Read from INTENT_INTERCEPT_TARGET, defaulting to 0. Values such as 22, 998 and 1000 to 1006
     * pick the route after login. It is also passed to the SMS page and stored in LocalStore under
     * INTERCEPT_TARGET.
     */
    private int interceptTarget;
    private String forwardTag;

    /**
     * Hides the register-reward prompt when the countdown finishes. onStart does nothing.
     */
    private final CountdownController.CountdownListener timerListener = new CountdownController.CountdownListener() {
        @Override
        public void onFinish() {
            if (registerRewardLayout != null) {
                registerRewardLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStart() {
        }
    };

    /**
     * Drives the SMS button and the clear icon of the phone field from the current text length.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The SMS button is enabled only at exactly 11 characters, so 10 or 12 digits leave it
            // disabled. The clear icon shows for any non-empty text.
            if (s.length() == 11) {
                findViewById(R.id.text_sms).setEnabled(true);
            } else {
                findViewById(R.id.text_sms).setEnabled(false);
            }
            findViewById(R.id.image_empty).setVisibility(s.length() <= 0 ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * 监听账号和密码输入框的输入
     */
    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule for both fields: the username must be exactly 11 characters and the
            // password at least 6. "13800000000" with "abc12" (5 characters) keeps the button
            // disabled, and adding one more character enables it. This matches isPasswordValid.
            if (usernameEdit.getText().length() == 11 && passwordEdit.getText().toString().length() >= 6) {
                findViewById(R.id.text_login).setEnabled(true);
            } else {
                findViewById(R.id.text_login).setEnabled(false);
            }
            // Runs after every edit so a clear icon appears or disappears as its field becomes
            // non-empty or empty.
            refreshClearButtons();
        }
    };

    /**
     * Set when one-key login reports success. onTriggered checks it so no failure toast appears
     * after a successful one-key login.
     */
    private boolean loginCallbackFired = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the shared PermissionManager after the base class has handled
        // them.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 记录进入拦截页的事件
        setTrackParam("page_id", 7500);
        // Tags the page with the AB test scene value read with default 0.
        setTrackString("test_mode", String.valueOf(AbTestManager.getScene15Value(0)));
        // Must come before the init methods, because each of them looks up views by id in this
        // layout.
        setContentView(R.layout.activity_intercept);
        // Read before initIntentAndViews because that method uses it to decide whether to show the
        // loading indicator.
        hasAgreedGov = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false);
        // True when the caller came from a login button. It suppresses the toast below even if the
        // user has not agreed yet.
        boolean isClickLoginBtn = getIntent().getBooleanExtra("INTENT_CLICK_LOGIN", false);
        // 初始化各种变量
        initIntentAndViews();
        // 短信验证码登录界面初始化
        initSmsLoginViews();
        // 密码登录界面初始化
        initPasswordLoginViews();
        // 测试环境下需要设置切换域名
        initApiHost();
        // 加载平台配置
        loadMetaConfig();
        // The toast appears only when the user has neither agreed nor arrived through a login
        // button.
        if (!hasAgreedGov && !isClickLoginBtn) {
            showToast("请在注册/登录后使用该功能");
        }
        reportInterceptSource();
        // Teacher-service builds show an extra description image; other builds leave it as the
        // layout defines.
        if (AppContext.getInstance().isTeacherService()) {
            ((ImageView) findViewById(R.id.iv_teacher_desc)).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 记录拦截页来源
     */
    private void reportInterceptSource() {
        // The bottom-register-tip flag is checked first, so source 3 wins when both flags are set.
        // Only the login dialog flag gives 2, and neither flag gives 4.
        boolean isFromLoginDialog = getIntent().getBooleanExtra("INTENT_INTERCEPT_FROM_LOGIN_DIALOG", false);
        boolean isFromHeroIdentity = getIntent().getBooleanExtra("INTENT_INTERCEPT_FROM_BOTTOM_RIGISTER_TIP", false);
        if (isFromHeroIdentity) {
            AlbeDorManager.getInstance().setVisitorToRegisterSource(3);
        } else if (isFromLoginDialog) {
            AlbeDorManager.getInstance().setVisitorToRegisterSource(2);
        } else {
            AlbeDorManager.getInstance().setVisitorToRegisterSource(4);
        }
    }

    private void initIntentAndViews() {
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        interceptTarget = getIntent().getIntExtra("INTENT_INTERCEPT_TARGET", 0);
        // Stores the login source from AppStateUtils in cachedSetting when the page opens.
        cachedSetting = AppStateUtils.getInstance().getLoginSource();

        closeImage = findViewById(R.id.intercept_close);
        parentLayout = findViewById(R.id.parent);
        // The close view finishes the activity through onClick.
        closeImage.setOnClickListener(this);

        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        showFromIntent = getIntent().getBooleanExtra("INTENT_IS_SHOW", false);

        syLoginView = findViewById(R.id.sy_login);
        registerRewardLayout = findViewById(R.id.layout_prompt_register_reward);
        ((TextView) findViewById(R.id.tv_tour_prompt)).setText(
                ExamUrls.fromHtml(getString(R.string.complimentary_courses_and_vouchers)));

        // Tapping the one-key entry view only finishes this activity; see the sy_login branch in
        // onClick.
        syLoginView.setOnClickListener(this);
        if (!showFromIntent) {
            syLoginView.setVisibility(View.GONE);
        }

        // Without INTENT_IS_SHOW the one-key flow is started first. Loading is shown only for
        // users who already agreed, and hideLoading runs right after the countdown state is
        // restored. Both branches end with the parent layout visible.
        if (!showFromIntent) {
            showOneKeyLogin();
            if (hasAgreedGov) {
                showLoading();
            }
            restoreCountdownState();
            hideLoading();
            parentLayout.setVisibility(View.VISIBLE);
        } else {
            parentLayout.setVisibility(View.VISIBLE);
            restoreCountdownState();
        }

        titleText = findViewById(R.id.title);
        policyText = findViewById(R.id.policy_text);
        // Span offsets are fixed: 6 to 12 is the first link and 13 to the end is the second, so
        // they rely on the agree_policy string keeping that shape. Each onClick override replaces
        // the span's own URL handling with openPolicyPage, and a fast repeat tap shows fast_text
        // instead.
        policySpannable = new SpannableString(getString(R.string.agree_policy));
        policySpannable.setSpan(new URLSpanNoUnderline("https://www.learning.example/agreement/userAgreement.html") {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastClick()) {
                    showToastRes(R.string.fast_text);
                } else {
                    openPolicyPage(true);
                }
            }
        }, 6, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        policySpannable.setSpan(new URLSpanNoUnderline("https://www.learning.example/agreement/privacyPolicy.html") {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastClick()) {
                    showToastRes(R.string.fast_text);
                } else {
                    openPolicyPage(false);
                }
            }
        }, 13, policySpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Colors the same two ranges as the links, because URLSpanNoUnderline only removes the
        // underline.
        applyPolicyColor(policySpannable);
        policyText.setText(policySpannable);
        // LinkMovementMethod is what lets taps reach the clickable spans; without it the links
        // render but do nothing.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        emailLoginPolicyText = findViewById(R.id.email_login_policy_text);
        // Second copy of the policy text, for the password-login form, built with the same offsets
        // as policySpannable.
        loginPolicySpannable = new SpannableString(getString(R.string.login_agree_policy));
        loginPolicySpannable.setSpan(new URLSpanNoUnderline("https://www.learning.example/agreement/userAgreement.html") {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastClick()) {
                    showToastRes(R.string.fast_text);
                } else {
                    openPolicyPage(true);
                }
            }
        }, 6, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        loginPolicySpannable.setSpan(new URLSpanNoUnderline("https://www.learning.example/agreement/loginPolicy.html") {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastClick()) {
                    showToastRes(R.string.fast_text);
                } else {
                    openPolicyPage(false);
                }
            }
        }, 13, loginPolicySpannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        applyPolicyColor(loginPolicySpannable);
        emailLoginPolicyText.setText(loginPolicySpannable);
        // As with policyText, the movement method makes these spans clickable.
        emailLoginPolicyText.setMovementMethod(LinkMovementMethod.getInstance());

        // Hooks keyboard show and hide events to the input background changes.
        registerKeyboardListener();

        // Each theme attribute is resolved once into a resource id that the listeners reuse
        // whenever a background changes.
        backgroundValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bg_intercept_register, backgroundValue, true);

        lightBackgroundValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bg_intercept_register_light, lightBackgroundValue, true);

        closeIconValue = new TypedValue();
        // The close icon depends on how the page was opened: a back icon with INTENT_IS_SHOW, a
        // card-close icon without it.
        getTheme().resolveAttribute(showFromIntent ? R.attr.act_sy_can_back_icon : R.attr.com_common_button_card_close, closeIconValue, true);
        closeImage.setImageDrawable(ContextCompat.getDrawable(this, closeIconValue.resourceId));

    }

    /**
     * Only in the test environment. A missing stored host type (-1) is replaced by 1, and an
     * existing value is written back unchanged.
     */
    private void initApiHost() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostValue = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", -1);
            if (hostValue == -1) {
                MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", 1);
            } else {
                MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", hostValue);
            }
        }
    }

    /**
     * Wires the SMS form. The phone field starts focused with numeric input, and the password-form
     * policy image starts unselected.
     */
    private void initSmsLoginViews() {
        phoneNumberEdit = findViewById(R.id.edit_phone_number);
        TextView passwordLogin = findViewById(R.id.password_login);
        registerContainer = findViewById(R.id.register_container);
        inputLayout = findViewById(R.id.layout_input);

        findViewById(R.id.text_sms).setOnClickListener(this);
        passwordLogin.setOnClickListener(this);
        registerContainer.setOnClickListener(this);
        findViewById(R.id.image_empty).setOnClickListener(this);
        phoneNumberEdit.addTextChangedListener(phoneTextWatcher);
        phoneNumberEdit.setOnClickListener(this);
        // Initial focus on the phone field so the user can type right away.
        phoneNumberEdit.requestFocus();
        phoneNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        emailPolicySelectedImage = findViewById(R.id.iv_email_login_policy_selected);
        // Starting unselected means the first tap on text_login opens the clause dialog.
        emailPolicySelectedImage.setSelected(false);
    }

    /**
     * Resets the shared TimeUtils countdown to 60 before building a controller bound to the
     * progress bar and the remaining-time text. The listener is set before startCountdown so
     * onFinish reaches timerListener.
     */
    private void startCountdown() {
        TimeUtils.getInstance().resetCountDown(60);
        YQRoundProgressBar progressBar = findViewById(R.id.progress_bar);
        TextView leftTimeText = findViewById(R.id.left_time);
        progressController = new CountdownController(this, progressBar, leftTimeText);
        progressController.setListener(timerListener);
        progressController.resume();
        progressController.startCountdown();
    }

    /**
     * 首次进入时开始倒计时
     */
    private void restoreCountdownState() {
        // Only the first entry, per the AppStateUtils flag, starts the countdown. The flag is
        // cleared at once, so later entries skip it. The reward layout is hidden in both branches.
        if (AppStateUtils.getInstance().isFirstInto()) {
            registerRewardLayout.setVisibility(View.GONE);
            AppStateUtils.getInstance().setFirstInto(false);
            startCountdown();
        } else {
            registerRewardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 注册 键盘显示隐藏 回调
     */
    private void registerKeyboardListener() {
        // On show, the whole input area and the focused field switch to the light background and
        // the other field to the plain one. On hide, everything returns to plain.
        keyboardListener = new SoftKeyboardWatcher.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // The null checks cover a callback that arrives before the views are found.
                // nameInputLayout and passwordInputLayout are assigned together in
                // initPasswordLoginViews, so checking one stands for both.
                if (inputLayout != null) {
                    inputLayout.setBackground(ContextCompat.getDrawable(YQInterceptActivity.this, lightBackgroundValue.resourceId));
                }

                if (nameInputLayout != null && usernameFocused) {
                    nameInputLayout.setBackground(ContextCompat.getDrawable(YQInterceptActivity.this, lightBackgroundValue.resourceId));
                    passwordInputLayout.setBackground(ContextCompat.getDrawable(YQInterceptActivity.this, backgroundValue.resourceId));
                }

                if (passwordInputLayout != null && passwordFocused) {
                    passwordInputLayout.setBackground(ContextCompat.getDrawable(YQInterceptActivity.this, lightBackgroundValue.resourceId));
                    nameInputLayout.setBackground(ContextCompat.getDrawable(YQInterceptActivity.this, backgroundValue.resourceId));
                }
            }

            @Override
            public void onKeyboardHidden() {
                if (inputLayout != null) {
                    inputLayout.setBackground(ContextCompat.getDrawable(YQInterceptActivity.this, backgroundValue.resourceId));
                }

                if (nameInputLayout != null && passwordInputLayout != null) {
                    nameInputLayout.setBackground(ContextCompat.getDrawable(YQInterceptActivity.this, backgroundValue.resourceId));
                    passwordInputLayout.setBackground(ContextCompat.getDrawable(YQInterceptActivity.this, backgroundValue.resourceId));
                }
            }
        };
        // The watcher is not kept in a field; only the listener is attached.
        new SoftKeyboardWatcher(YQInterceptActivity.this).setListener(keyboardListener);
    }

    /**
     * 显示一键登录页面
     */
    private void showOneKeyLogin() {
        // With no pageTracker the one-key flow is not started and the form stays as the caller set
        // it.
        if (pageTracker == null) {
            return;
        }
        // Passes the page tracking params, 0 and interceptTarget. The first callback reports
        // phone-info, auth-page and login status, and the second reports taps and status from the
        // one-key page.
        YQSYLoginUtils.getInstance().startInterceptLogin(this, pageTracker.getParams(), 0, interceptTarget, new YQSYLoginUtils.SyCallback() {
            @Override
            public void onPhoneInfoResult(int status) {
                // Status 1 from the phone-info step reveals this page's form behind the one-key
                // flow.
                if (status == 1) {
                    hideLoading();
                    parentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAuthPageStatus(int status) {
                // Any auth-page status other than 1000 falls back to this page's form. Status 1000
                // only hides the loading indicator and leaves visibility unchanged.
                if (status != 1000) {
                    hideLoading();
                    parentLayout.setVisibility(View.VISIBLE);
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onLoginSuccess() {
                // Set before reporting the event so onTriggered cannot show a failure toast for
                // this attempt.
                loginCallbackFired = true;
                reportRegisterEvent();
            }

            @Override
            public void onTokenReceived() {

            }
        }, new YQSYLoginUtils.OneKeyListener() {
            @Override
            public void onLoginResult(int click) {
                // 点击其他登录方式
                if (click == 0) {
                    // Click 0 means "other login method": it navigates to the intercept page with
                    // the flag true and the same target, and logs event type 2.
                    YQSYLoginUtils.getInstance().navigateToIntercept(true, interceptTarget);
                    // 记录其他方式登录
                    YQSYLoginUtils.getInstance().reportClickEvent(2);
                }
            }

            @Override
            public void onLoginStatus(int status) {
                // Status 0 from the one-key page closes this activity as well.
                if (status == 0) {
                    finish();
                }
            }
        });
    }

    /**
     * Shows the device-safe toast, then sends eligible users home and all others to exam-target
     * selection. Teacher-service builds and other builds use different eligibility checks.
     */
    private void checkSafeAndNavigate() {
        showToastRes(R.string.device_is_safe);
        boolean eligible = false;
        if (AppContext.getInstance().isTeacherService()) {
            eligible = UserSession.getInstance().isTeacherRecruitEligible();
        } else {
            eligible = UserSession.getInstance().isCivilServantWithProvince();
        }
        if (eligible) {
            navigateHome();
        } else {
            goToExamTarget();
        }
    }

    private void navigateHome() {
        // Posts any cached login-back bean before leaving, so the receiver learns where to return.
        // The NEW_TASK and CLEAR_TASK flags replace the current task, this activity included.
        if (LoginDataCache.getInstance().getLoginBackBean() != null) {
            EventPoster.getInstance().postLoginBack(LoginDataCache.getInstance().getLoginBackBean());
        }
        ARouter.getInstance().build("/homeactivity/home")
                .withString("INTENT_FORWARD_TAG", "YQTourActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    private void checkMapAndFinish(int mapId) {
        // Queries the map by id and turns its purchase state plus interceptTarget into a result. A
        // null map or a failed query leaves the activity open.
        Injection.provideMapsRepository().mapQuery(mapId, new YQMapsDataSource.GetMapQueryCallback() {
            @Override
            public void onMapQueryLoaded(YQMap map) {
                if (map == null) {
                    return;
                }
                int mapType = map.getType();
                map.getExam();

                boolean isPurchased = false;

                // Map types 4, 5 and 6 use bought or trial progress; other types use isAdd. For
                // types 4 to 6 with null progress, isPurchased stays false.
                if (mapType != 4 && mapType != 5 && mapType != 6) {
                    isPurchased = map.isAdd();
                } else if (map.getProgress() != null) {
                    boolean isBought = map.getProgress().getIsBought() == 1;
                    boolean isTryout = map.getProgress().getIsTrial() == 1;
                    isPurchased = isBought || isTryout;
                    // Type 5, not bought, no trial, target 1002: returns RESULT_OK and finishes
                    // without refreshing the question bank.
                    if (!isPurchased && interceptTarget == 1002) {
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    // Bought with target 1003: caches a back bean of type 71 holding the map id,
                    // then navigates home so the home page can use it.
                    if (isBought && interceptTarget == 1003) {
                        YQLoginBackBean loginBackBean = new YQLoginBackBean();
                        loginBackBean.setBackType(71);
                        loginBackBean.setCourseId(map.getId());
                        LoginDataCache.getInstance().setLoginBackBean(loginBackBean);
                        navigateHome();
                        return;
                    }
                }

                // Bought or trial with target 1002: flags the question bank for refresh before
                // returning RESULT_OK.
                if (isPurchased && interceptTarget == 1002) {
                    AppStateUtils.getInstance().setRefreshQuestionBank(true);
                    setResult(RESULT_OK);
                    finish();
                    return;
                }

                // Target 1003 that was not routed home above clears the login state and closes.
                if (interceptTarget == 1003) {
                    clearLoginState();
                    finish();
                    return;
                }
                // Purchased with any other target returns RESULT_OK, and 1005 also flags a
                // refresh. Not purchased goes home.
                if (isPurchased) {
                    if (interceptTarget == 1005) {
                        AppStateUtils.getInstance().setRefreshQuestionBank(true);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    navigateHome();
                }
            }

            @Override
            public void onDataNotAvailable(ApiError e) {

            }
        });
    }

    /**
     * Length above 5, so "12345" fails and "123456" passes. This is the same 6-character minimum
     * the text watcher uses.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 5;
    }

    /***
     * 获取元配置数据
     */
    private void loadMetaConfig() {
        // Requests the meta config. Both callbacks are empty, so this page uses neither the result
        // nor the error.
        Injection.provideConfigRepository().metaConfig(new YQICourseCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig data) {
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Order matters. A missing network gives a toast and a fast click returns silently, and in
     * both cases no click is reported. Past those checks the click is reported even when the
     * number prefix is rejected.
     */
    private void sendSmsCode() {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }

        if (FastClickChecker.isFastClick()) {
            return;
        }

        // Reset errors.
        phoneNumberEdit.setError(null);

        // Store values at the time of the login attempt.
        String phone = phoneNumberEdit.getText().toString();
        // Records the number only when none is stored yet. navigateToRegisterSms updates it when a
        // different number is used.
        if (TextUtils.isEmpty(lastPhoneNumber)) {
            lastPhoneNumber = phone;
        }
        // Only the leading "1" is checked here; the 11-character length is already required by
        // phoneTextWatcher before text_sms is enabled.
        if (!phone.startsWith("1")) {
            showToast(getString(R.string.error_phone_text));
        } else {
            verifyPhoneAndProceed(phone);
        }
        reportLoginClick();
    }

    /**
     * Both success and most failures go on to SMS verification. Only error codes 686 and 687 open
     * the account-punish flow with that code. interceptTarget is stored before navigating.
     */
    private void verifyPhoneAndProceed(String phone) {
        YQUserRepository.getInstance().userVerifyPhone(phone, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                if (error.getCode() != 686 && error.getCode() != 687) {
                    LocalStore.getInstance().putInt("INTERCEPT_TARGET", interceptTarget);
                    navigateToRegisterSms(phone, false, false);
                } else {
                    openAccountPunish(error.getCode());
                }
            }

            @Override
            public void onSuccess() {
                LocalStore.getInstance().putInt("INTERCEPT_TARGET", interceptTarget);
                navigateToRegisterSms(phone, false, false);
            }
        });

    }

    /**
     * Wires the password form: click and focus listeners, the watcher on both fields, a numeric
     * username field, and the eye checkbox.
     */
    public void initPasswordLoginViews() {
        passwordInputLayout = findViewById(R.id.password_input);
        nameInputLayout = findViewById(R.id.name_input);
        usernameEdit = findViewById(R.id.username);
        TextView smsLogin = findViewById(R.id.sms_login);
        loginContainer = findViewById(R.id.login_container);
        usernameEdit.addTextChangedListener(passwordTextWatcher);
        passwordEdit = findViewById(R.id.password);
        TextView forgetPassword = findViewById(R.id.forget_password);
        TextView textLogin = findViewById(R.id.text_login);
        loginClearImage = findViewById(R.id.login_image_empty);
        CheckBox passwordVisibleBox = findViewById(R.id.eye_psd);
        passwordClearImage = findViewById(R.id.psd_image_empty);
        policySelectedImage = findViewById(R.id.iv_policy_selected);

        forgetPassword.setOnClickListener(this);
        smsLogin.setOnClickListener(this);
        textLogin.setOnClickListener(this);
        loginClearImage.setOnClickListener(this);
        passwordClearImage.setOnClickListener(this);
        loginContainer.setOnClickListener(this);
        policySelectedImage.setSelected(false);
        passwordVisibleBox.setOnClickListener(this);
        // The listener is registered before setChecked(true), so a state change at this point
        // applies the masked mode and its icon.
        passwordVisibleBox.setOnCheckedChangeListener(this);
        passwordVisibleBox.setChecked(true);
        usernameEdit.setOnClickListener(this);
        passwordEdit.setOnClickListener(this);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        usernameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        usernameEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * A clear icon shows only when its field is both non-empty and focused. Focus changes and text
     * changes both call this.
     */
    private void refreshClearButtons() {
        loginClearImage.setVisibility(usernameEdit.getText().length() > 0 && usernameFocused ? View.VISIBLE
                : View.GONE);
        passwordClearImage.setVisibility(passwordEdit.getText().length() > 0 && passwordFocused ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked means hidden: the not-see icon plus password masking. Unchecked shows the text
        // and the see icon.
        TypedValue drableValue = new TypedValue();
        if (b) {
            getTheme().resolveAttribute(R.attr.com_password_not_see_icon, drableValue, true);
            compoundButton.setButtonDrawable(ContextCompat.getDrawable(this, drableValue.resourceId));

            // 隐藏密码
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        } else {
            getTheme().resolveAttribute(R.attr.com_password_see_icon, drableValue, true);
            compoundButton.setButtonDrawable(ContextCompat.getDrawable(this, drableValue.resourceId));

            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Places the cursor after the last character once the transformation has been swapped.
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
    }

    /**
     * Validates both fields before calling the repository. The password is checked first and the
     * phone prefix second, so when both fail, focus ends on the username field because focusView
     * is overwritten.
     */
    public void login() {
        if (FastClickChecker.isFastClick()) {
            return;
        }
        // Reset errors.
        usernameEdit.setError(null);
        passwordEdit.setError(null);

        // Store values at the time of the login attempt.
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (!isPasswordValid(password)) {
            passwordEdit.setError(getString(R.string.error_password));
            focusView = passwordEdit;
            cancel = true;
        }

        // Check for a valid mobile.
        if (!username.startsWith("1")) {
            showToast(getString(R.string.error_phone_text));
            focusView = usernameEdit;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // The keyboard is hidden using the password field's window token while the request
            // runs.
            showLoading();
            // 隐藏键盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    passwordEdit.getWindowToken(), 0);
            // onProgress carries a code that is treated as an account-punish code, closing loading
            // and opening that flow.
            Injection.provideUserRepository().userLogin(username, password, new RequestCallback<YQUserLogin>() {
                @Override
                public void onProgress(int code) {
                    hideLoading();
                    openAccountPunish(code);
                }

                @Override
                public void onSuccess(YQUserLogin data) {
                    // On success this requests an event token, closes any one-key auth page, and
                    // then routes by target.
                    hideLoading();
                    // 获取埋点 token
                    requestEventToken();
                    // 关闭一键登录界面
                    YQSYLoginUtils.getInstance().finishAuthActivity();

                    // 登录后跳转逻辑
                    if (interceptTarget == 22) {
                        // Target 22 only returns RESULT_OK to the caller. The hook still runs
                        // after finish().
                        setResult(RESULT_OK);
                        finish();
                        onLoginFinishedHook();
                        return;
                    }

                    // 1001 goes straight home. Every other target except 22 is routed by
                    // handleLoginSuccess.
                    if (interceptTarget == 1001) {
                        // Target 1001 skips handleLoginSuccess, so its AB object-id and
                        // result-code handling does not apply.
                        navigateHome();
                    } else {
                        handleLoginSuccess();
                    }
                    onLoginFinishedHook();
                }

                @Override
                public void onFailure(ApiError error) {
                    hideLoading();
                    // 607 shows a toast, 603 and 666 each show a cancelable one-button dialog, 685
                    // is handled below, and anything else goes to handleApiError.
                    if (error.getCode() == 607) {
                        showToast(getString(R.string.phone_not_register));
                    } else if (error.getCode() == 603) {
                        showAlertDialogCancelable(R.string.prompt, getString(R.string.pass_or_phone_error),
                                R.string.confirm, 0, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, null, false);
                    } else if (error.getCode() == 666) {
                        showAlertDialogCancelable(R.string.prompt, getString(R.string.more_login_error),
                                R.string.got_it, 0, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, null, false);
                    } else if (error.getCode() == 685) {
                        switchLoginMode(false);
                        // Code 685 switches to the SMS layout and sends the username that was
                        // just typed.
                        navigateToRegisterSms(username, false, false);
                    } else {
                        handleApiError(YQInterceptActivity.this, error);
                    }
                }
            });
        }
    }

    /**
     * 登录成功后根据拦截目标跳转
     */
    public void handleLoginSuccess() {
        // Clears PREFERENCE_HAS_DISAGREE_PRO first. A stored AB object id such as "map_id42"
        // becomes 42 for checkMapAndFinish. An id without "map_id" leads to no further action, and
        // a non-numeric remainder makes Integer.parseInt throw NumberFormatException.
        LocalStore.getInstance().putBoolean("PREFERENCE_HAS_DISAGREE_PRO", false);
        String objectId = MmkvPrefs.getInstance().getString("PREFERENCE_ABTEST_OBJECT_ID", null);
        if (objectId != null) {
            if (objectId.contains("map_id")) {
                checkMapAndFinish(Integer.parseInt(objectId.replace("map_id", "")));
            }
        } else {
            // Without an object id, target 1002 flags the question bank for refresh before the
            // result is returned.
            if (interceptTarget == 1002) {
                AppStateUtils.getInstance().setRefreshQuestionBank(true);
            }
            int target = interceptTarget;
            // 1002 and 998 return RESULT_OK. 1004 posts the refresh event, 1000 and 1006 just
            // close, and any other target, including the default 0, goes home.
            if (target == 1002 || target == 998) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            if (target == 1004) {
                RxBus.getInstance().post("USER_ERROR_KNOWLEDGE_REFRESH_DATA");
                finish();
                return;
            }
            if (target == 1000) {
                finish();
                return;
            }
            if (target == 1006) {
                finish();
                return;
            }
            navigateHome();
        }
    }

    /**
     * Password mode (true) passes false so the countdown controller stops. SMS mode hides the
     * password container first and then passes true to resume it.
     */
    private void switchLoginMode(boolean isPasswordMode) {
        if (isPasswordMode) {
            registerRewardLayout.setVisibility(View.INVISIBLE);
            updateLoginMode(false);
        } else {
            loginContainer.setVisibility(View.GONE);
            updateLoginMode(true);
        }
    }

    private void updateLoginMode(boolean hidePsdMode) {
        // Once the shared countdown reaches 0, the reward prompt is hidden and the controller is
        // left alone.
        if (TimeUtils.getInstance().getCountDown() <= 0) {
            registerRewardLayout.setVisibility(View.GONE);
            return;
        }
        // Skips everything when resuming is requested while the password container is still
        // visible. switchLoginMode hides that container first so the resume goes through.
        if (loginContainer.getVisibility() == View.VISIBLE && hidePsdMode) {
            return;
        }
        registerRewardLayout.setVisibility(View.GONE);
        // Null when startCountdown never ran in this instance.
        if (progressController != null) {
            if (hidePsdMode) {
                progressController.resume();
            } else {
                progressController.stop();
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The focus flags are updated before refreshClearButtons so the icons reflect the new
        // focus.
        int id = view.getId();
        if (id == R.id.username) {
            usernameFocused = hasFocus;
        } else if (id == R.id.password) {
            passwordFocused = hasFocus;
        }
        refreshClearButtons();

        // isPasswordLogin is set only by the password_login click and is reset just below. So
        // right after switching to password mode, the username highlight is skipped once, and
        // later focus changes highlight normally.
        if (nameInputLayout != null && usernameFocused && !isPasswordLogin) {
            nameInputLayout.setBackground(ContextCompat.getDrawable(YQInterceptActivity.this, lightBackgroundValue.resourceId));
            passwordInputLayout.setBackground(ContextCompat.getDrawable(YQInterceptActivity.this, backgroundValue.resourceId));
        }
        // Password focus always switches the highlight, whether or not a mode switch just
        // happened.
        if (passwordInputLayout != null && passwordFocused) {
            passwordInputLayout.setBackground(ContextCompat.getDrawable(YQInterceptActivity.this, lightBackgroundValue.resourceId));
            nameInputLayout.setBackground(ContextCompat.getDrawable(YQInterceptActivity.this, backgroundValue.resourceId));
        }
        isPasswordLogin = false;
    }

    /**
     * Empty hook called after the login-success routing.
     */
    private void onLoginFinishedHook() {

    }

    /**
     * Marks the register flow to return home later, opens the teacher or general exam-target page,
     * then closes this one.
     */
    public void goToExamTarget() {
        LoginStateManager.getInstance().setRegisterCompleteToHome(true);
        if (AppContext.getInstance().isTeacherService()) {
            ARouter.getInstance().build("/login/choose_exam_target")
                    .withBoolean("INTENT_IS_FROM_REGISTER", true)
                    .navigation();
        } else {
            ARouter.getInstance().build("/login/exam_target")
                    .withBoolean("INTENT_IS_FROM_REGISTER", true)
                    .withString("INTENT_FORWARD_TAG", "登录注册拦截页")
                    .navigation();
        }
        finish();
    }

    /**
     * Opens SMS verification with request code 67 so onActivityResult receives the outcome. The
     * phone number, forget-password and changed-number flags travel as extras.
     */
    public void navigateToRegisterSms(String phoneNumber, boolean isForgetPassword, boolean changedPhoneNumber) {
        Postcard postcard = ARouter.getInstance()
                .build("/login/register_sms_verify");
        postcard.withString("PHONE_NUMBER", phoneNumber)
                .withBoolean("FORGET_PASSWORD", isForgetPassword)
                .withBoolean("INTENT_FROM_TOUR", true)
                .withBoolean("CHANGE_PHONE_NUMBER", changedPhoneNumber);
        // A countdown is carried over only when a remaining time is stored for the same number.
        // For example, a stored 45 with 10 seconds elapsed passes 35 and keeps 35 in leftTime.
        // Otherwise the new number is recorded and Integer.MAX_VALUE is sent.
        if (leftTime != Integer.MAX_VALUE
                && lastPhoneNumber.equals(phoneNumber)) {
            int passedTime = (int) ((System.currentTimeMillis() - registerStartTime) / 1000);
            leftTime -= passedTime;
            postcard.withInt("ENTER_LEFT_TIME", leftTime);
        } else {
            lastPhoneNumber = phoneNumber;
            postcard.withInt("ENTER_LEFT_TIME", Integer.MAX_VALUE);
        }
        postcard.withInt("INTENT_INTERCEPT_TARGET", interceptTarget);
        postcard.navigation(this, 67);
    }

    /**
     * The flag extra's key is supplied by the caller; the forget-password click passes
     * "FORGET_PASSWORD" with true.
     */
    public void navigateToPhoneRegister(String isRegisterFlag, boolean isRegister) {
        ARouter.getInstance()
                .build("/login/register_phone_number")
                .withString("INTENT_FORWARD_TAG", "YQTourActivity")
                .withBoolean(isRegisterFlag, isRegister)
                .navigation();
    }

    /**
     * Opens register completion with the token and phone number, then closes this page.
     */
    public void navigateToRegisterComplete(String token, String phoneNumber) {
        ARouter.getInstance().build("/login/register_complete")
                .withString("TOKEN", token)
                .withString("PHONE_NUMBER", phoneNumber)
                .navigation();
        finish();
    }

    /**
     * true opens the user agreement and false opens the login policy, each with its own page
     * title.
     */
    public void openPolicyPage(boolean isPerson) {
        ARouter.getInstance().build("/login/policy")
                .withString("INTENT_FORWARD_TAG", "用户隐私协议")
                .withString("URL", isPerson ? "https://www.learning.example/agreement/userAgreement.html"
                        : "https://www.learning.example/agreement/loginPolicy.html")
                .withString("INTENT_WEBVIEW_TITLE", isPerson ? getString(R.string.title_activity_policy_person) : getString(R.string.title_activity_policy_login))
                .navigation();
    }

    /**
     * Fetches an event token after password login. Both callbacks are empty.
     */
    private void requestEventToken() {
        YQConfigRepository.getInstance().commonGetEventToken(new YQICourseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * 弹出协议确认框，同意后继续登录
     */
    private void showClauseDialog(boolean isSmsLogin) {
        // Logs event 26 with scene "0" for SMS or "2" for password. setCallBack runs in the same
        // main-thread call right after showDirect, before any tap on the dialog can be handled.
        Map<String, String> params = getTrackParams();
        params.put("scene", isSmsLogin ? "0" : "2");
        ActiveLogHelper.logOperation(26, params);
        YQClauseDialog clauseDialog = new YQClauseDialog();
        Bundle bundle = new Bundle();
        bundle.putString("FROM_TYPE", "TYPE_AGREE_CLAUSE");
        clauseDialog.setArguments(bundle);
        clauseDialog.showDirect(getSupportFragmentManager());
        clauseDialog.setCallBack(new YQClauseDialog.ClauseCallback() {
            @Override
            public void onClickDisagree() {
                Map<String, String> clickParams = getTrackParams();
                clickParams.put("scene", isSmsLogin ? "0" : "2");
                clickParams.put("clicked_type", "1");
                ActiveLogHelper.logOperation(27, clickParams);
            }

            @Override
            public void onRefresh() {
                Map<String, String> clickParams = getTrackParams();
                clickParams.put("scene", isSmsLogin ? "0" : "2");
                clickParams.put("clicked_type", "0");
                ActiveLogHelper.logOperation(27, clickParams);
                policySelectedImage.setSelected(true);
                emailPolicySelectedImage.setSelected(true);
                AppStateUtils.getInstance().setPolicyAgreed(true);
                clauseDialog.dismissAllowingStateLoss();
                if (isSmsLogin) {
                    sendSmsCode();
                } else {
                    login();
                }
            }
        });
    }

    /**
     * 埋点，上报登录点击
     */
    public void reportLoginClick() {
        // Sent from sendSmsCode after its network and fast-click checks pass.
        ActiveLogHelper.logOperation(7502, getTrackParams());
    }

    public void reportSecondaryEvent() {
        ActiveLogHelper.logOperation(7302, new HashMap<String, String>());
    }

    public void reportRegisterEvent() {
        ActiveLogHelper.logOperation(7301, new HashMap<String, String>());
    }

    /**
     * The empty body means the base class's version does not run for this screen.
     */
    @Override
    public void hideKeyboardIfNeeded(MotionEvent ev, View v) {
    }

    @Override
    public void onClick(View view) {
        // Rapid clicks are rejected here, and sendSmsCode and login each check again. Each check
        // keeps its own time, so a single tap passes both.
        if (FastClickChecker.isFastClick()) {
            showToastRes(R.string.fast_text);
            return;
        }

        int id = view.getId();
        // The SMS action is gated on policySelectedImage and the password action on
        // emailPolicySelectedImage. Either unselected opens the clause dialog instead.
        if (id == R.id.text_sms) {
            if (!policySelectedImage.isSelected()) {
                showClauseDialog(true);
            } else {
                sendSmsCode();
            }
        } else if (id == R.id.image_empty) {
            // Clearing the text fires the watcher, which disables the SMS button and hides the
            // clear icon.
            phoneNumberEdit.setText("");
        } else if (id == R.id.text_login) {
            if (!emailPolicySelectedImage.isSelected()) {
                showClauseDialog(false);
            } else {
                login();
            }
        } else if (id == R.id.forget_password) {
            navigateToPhoneRegister("FORGET_PASSWORD", true);
        } else if (id == R.id.login_image_empty) {
            usernameEdit.setText("");
        } else if (id == R.id.psd_image_empty) {
            passwordEdit.setText("");
        } else if (id == R.id.sms_login) {
            // Mode switches copy policyChecked into the target image, and only the
            // view_policy_selected toggles change policyChecked. The username text moves into the
            // phone field with the cursor at the end, and policyText is recolored and set back to
            // policySpannable.
            policySelectedImage.setSelected(policyChecked);
            isPasswordLogin = false;
            titleText.setText(getString(R.string.phone_fast_login));
            loginContainer.setVisibility(View.GONE);
            registerContainer.setVisibility(View.VISIBLE);
            String userName = usernameEdit.getText().toString();
            phoneNumberEdit.setText(userName);
            phoneNumberEdit.setSelection(userName.length());
            applyPolicyColorRanges(policySpannable, 6, 12, 13);
            policyText.setText(policySpannable);
        } else if (id == R.id.password_login) {
            // Sets isPasswordLogin so the next focus change skips the username highlight. The
            // phone text moves into the username field, and policyText shows loginPolicySpannable.
            emailPolicySelectedImage.setSelected(policyChecked);
            String phoneNumber = phoneNumberEdit.getText().toString();
            isPasswordLogin = true;
            titleText.setText(getString(R.string.password_fast_login));
            usernameEdit.setText(phoneNumber);
            usernameEdit.setSelection(phoneNumber.length());
            loginContainer.setVisibility(View.VISIBLE);
            registerContainer.setVisibility(View.GONE);
            applyPolicyColorRanges(loginPolicySpannable, 6, 12, 13);
            policyText.setText(loginPolicySpannable);
        } else if (id == R.id.intercept_close) {
            finish();
        } else if (id == R.id.sy_login) {
            finish();
        } else if (id == R.id.view_policy_selected1 || id == R.id.view_policy_selected2) {
            // One toggle updates both policy images, so the two modes stay in step.
            policyChecked = !policyChecked;
            policySelectedImage.setSelected(policyChecked);
            emailPolicySelectedImage.setSelected(policyChecked);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results of the SMS verify page. 0 drops the stored countdown so the next entry starts
        // fresh. 998 and 1007 also post the claim event when the target is 1004. 998 returns
        // RESULT_OK and 1002 passes 1002 through. 1004 posts the refresh event, 1007 returns 64,
        // and 1000 and 1006 just close.
        if (requestCode == 67) {
            if (resultCode == 0) {

                leftTime = Integer.MAX_VALUE;
            } else if (resultCode == 998) {
                if (interceptTarget == 1004) {
                    RxBus.getInstance().post("USER_ERROR_KNOWLEDGE_CLAIM");
                }
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 1002) {

                setResult(1002);
                finish();
            } else if (resultCode == 1004) {
                RxBus.getInstance().post("USER_ERROR_KNOWLEDGE_REFRESH_DATA");
                finish();
            } else if (resultCode == 1000) {

                finish();
            } else if (resultCode == 1006) {

                finish();
            } else if (resultCode == 1007) {
                if (interceptTarget == 1004) {
                    RxBus.getInstance().post("USER_ERROR_KNOWLEDGE_CLAIM");
                }
                setResult(64);
                finish();
            } else {

                // Any other result, RESULT_OK included, stores the page's remaining time (0 if
                // absent) and its start time so a later SMS navigation can continue it.
                registerStartTime = System.currentTimeMillis();
                leftTime = data.getIntExtra("ENTER_LEFT_TIME", 0);
            }
        } else if (requestCode == 108 && resultCode == RESULT_OK) {
            LocalStore.getInstance().putInt("INTERCEPT_TARGET", interceptTarget);
            navigateToRegisterSms(phoneNumberEdit.getText().toString(), false, false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In password mode the countdown controller is stopped first. The activity is then
        // finished directly, without calling super.onBackPressed().
        if (loginContainer.getVisibility() == View.VISIBLE) {
            updateLoginMode(false);
        }
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the forward tag is refreshed; this page's other state stays as it was.
        forwardTag = intent.getStringExtra("INTENT_FORWARD_TAG");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the stored PHONE_NUMBER each time the page stops.
        LocalStore.getInstance().putString("PHONE_NUMBER", "");
    }

    @Override
    public void onTriggered() {
        // Callback from DelayedTrigger: the failure toast is suppressed once one-key login has
        // reported success.
        if (loginCallbackFired) {
            return;
        }

        showToast(getString(R.string.login_faild));
    }

    /**
     * Keeps URLSpan's drawing and click behavior; updateDrawState turns the underline off after
     * super has applied the link style.
     */
    public class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Colors the fixed ranges 6 to 12 and 13 to the end with the color behind the theme attribute,
     * matching the link offsets used above.
     */
    public void applyPolicyColor(SpannableString spannableString) {
        TypedValue typedValue = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, typedValue, true);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, typedValue.resourceId)), 6, 12, 0);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, typedValue.resourceId)), 13, spannableString.length(), 0);
    }

    /**
     * Callers pass 6, 12 and 13, the same ranges as applyPolicyColor. Each call adds two new color
     * spans and does not remove earlier ones.
     */
    public void applyPolicyColorRanges(SpannableString spannableString, int start1, int end1, int start2) {
        TypedValue typedValue = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, typedValue, true);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, typedValue.resourceId)), start1, end1, 0);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, typedValue.resourceId)), start2, spannableString.length(), 0);
    }
}
