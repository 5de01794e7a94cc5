/*
 * Runs the visitor login screen. It offers SMS-code login, phone-and-password login, a one-click
 * login flow through YQSYLoginUtils, and a visitor device login behind the close button. onCreate
 * builds the views, starts a reward countdown and fetches an event token. Unless the screen is in
 * show mode, that token starts one-click login, and a DelayedTrigger reports failure if no success
 * arrives within ten seconds. The SMS and password actions are gated on a persisted
 * privacy-agreement flag. switchLoginMode swaps the two input panels and copies the number between
 * them, and results from the SMS-verify and register pages come back through onActivityResult.
 */
package com.zalravia.login.moduleSplash;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQClauseDialog;
import com.zalravia.base.fragment.YQCommonConfirmDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.YQRoundProgressBar;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.config.YQConfigRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQUserLogin;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.core2.ApiClient;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.abtest.AbTestManager;
import app.core.CountdownController;
import app.main.core.GuideCallback;
import app.util.OssUploader2;
import app.user.AppConfig;
import app.main.common.config.UserConfig;
import app.albedor.ActiveLogHelper;
import app.albedor.AlbeDorManager;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.DeviceInfo;
import app.main.common.util.HostSwitchManager;
import androidx.core.text.HtmlCompat;
import app.util.LocalStore;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.ViewStyler;
import app.util.TimeUtils;
import app.main.common.util.VisitorState;
import app.course.player.permission.PermissionManager;
import net.melsatia.RequestCallback;
import app.util.CacheManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * Visitor login screen with SMS, password and one-click login.
 */
@Route(path = "/login/tour")
public class YQTourActivity extends YQBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, DelayedTrigger.TriggerListener {

    /**
     * Checked means the password is masked. initLoginViews checks it at start, and the box is
     * shown only while the password field is focused and not empty.
     */
    private CheckBox passwordVisibleCheck;
    /**
     * Shown by updateClearIcons only while the username field has focus and holds text; tapping it
     * empties the field.
     */
    private ImageView usernameClearIcon;
    private ImageView passwordClearIcon;
    private View usernameLine;
    private View passwordLine;
    private EditText usernameEdit;
    private EditText passwordEdit;

    /**
     * Visible in SMS mode and hidden in password mode by switchLoginMode.
     */
    private RelativeLayout tourByOneLayout;
    /**
     * Visible only in password mode. onBackPressed and setRewardPromptVisible read its visibility
     * as the current login mode.
     */
    private RelativeLayout loginContainer;

    private ImageView emailPolicySelectedIcon;
    /**
     * Agreement text for the password panel. It gets its accent color only when switchLoginMode
     * enters password mode.
     */
    private SpannableString emailPolicySpannable;

    /**
     * Set by onFocusChange and read by updateClearIcons to decide which clear icons and underline
     * colors to show.
     */
    private boolean usernameFocused;
    private boolean passwordFocused;

    /**
     * Hides the reward prompt when the countdown ends; the null check covers a countdown that
     * finishes before the layout reference is set.
     */
    private final CountdownController.CountdownListener countdownListener = new CountdownController.CountdownListener(){
        @Override
        public void onFinish() {
            if (rewardPromptLayout != null) {
                rewardPromptLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStart() {

        }
    };
    /**
     * Created in initCountdown. setRewardPromptVisible stops and resumes it as the activity pauses
     * and restarts.
     */
    private CountdownController countdownHelper;

    /**
     * Asks the config repository for the meta config again after the debug host switches reset the
     * stores; this screen ignores the result on both success and failure.
     */
    private void refreshMetaConfig() {
        Injection.provideConfigRepository().metaConfig(new YQICourseCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig metaConfig) {
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Link span that keeps URLSpan's normal drawing but removes the underline. The instances here
     * override onClick, so a tap opens the in-app policy page instead of the span's own URL
     * handling.
     */
    public static class URLSpanNoUnderline extends URLSpan {

        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Calls super first so that the underline setting below overrides whatever the parent
            // style applied.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * The order of calls matters. initIntentViews creates the views that initPolicyText and
     * switchLoginMode use, and initLoginViews assigns passwordEdit before it checks the eye box
     * that changes it. fetchEventTokenAndShow(false) runs last so one-click login starts only
     * after every view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRegisterLoginTrack(true);
        // Keeps the caller's forward tag in the inherited field; onNewIntent refreshes it when the
        // activity is reused.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        setTrackParam("page_id", 7400);
        setTrackParam("is_visitor", 1);
        // The value comes from the A/B test manager, with 0 as its default, and is attached to
        // every tracked event from this page.
        setTrackParam("test_mode", AbTestManager.getScene15Value(0));
        AppSettings.getInstance().saveVersionCode();
        setContentView(R.layout.activity_tour);
        initDebugButtons();
        initIntentViews();
        initPhoneInput();
        initLoginViews();
        initCountdown();
        // Passing false lets a successful token fetch start one-click login.
        fetchEventTokenAndShow(false);
        // Shows the iv_teacher_desc image only when the inherited isDebugAccount flag is set.
        if (isDebugAccount) {
            ((ImageView)findViewById(R.id.iv_teacher_desc)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the forward tag is refreshed here; views and modes built in onCreate stay as they
        // are.
        emptyText = intent.getStringExtra("INTENT_FORWARD_TAG");
    }

    /**
     * Passed to setLoginSource to clear the recorded login source before leaving for another page.
     */
    private static final int NO_VALUE = -1;

    private LinearLayout rewardPromptLayout;

    private ImageView policySelectedIcon;

    private TextView welcomeText;
    private TextView policyText;
    private TextView emailLoginPolicyText;
    private TextView autoRegisterText;

    private View phoneLine;
    private EditText phoneEdit;

    /**
     * In show mode, back and close simply finish, the sy_login text is shown, and one-click login
     * is never started.
     */
    private boolean showMode;//Show mode, only supports closing the page no other operation

    private SpannableString policySpannable;
    /**
     * Read by both text watchers so the first-input event is logged only during SMS login.
     */
    private boolean smsLogin = true;//Logged in by SMS

    /**
     * Time at which enterLeftTime was received from the SMS-verify page; routeToSmsVerify
     * subtracts the seconds elapsed since then.
     */
    private long leftTimeRecordedAt;
    /**
     * Seconds left on the SMS-verify countdown, as returned by that page. Integer.MAX_VALUE means
     * there is no countdown to reuse.
     */
    private int enterLeftTime = Integer.MAX_VALUE;

    /**
     * Reads the show-mode and account-cancel extras, finds the shared views, starts in SMS mode by
     * showing the one-click layout, and builds the agreement texts.
     */
    private void initIntentViews() {
        Intent intent = getIntent();
        showMode = intent.getBooleanExtra("INTENT_IS_SHOW", false);
        accountCanceled = getIntent().getBooleanExtra("INTENT_ACCOUNT_CANCEL", false);
        tourByOneLayout = findViewById(R.id.ll_tour_by_one);
        getIntent().getBooleanExtra("INTENT_FROM_TOUR_SY", false);
        ImageView closeIcon = findViewById(R.id.tour_close);
        TextView syLoginText = findViewById(R.id.sy_login);
        welcomeText = findViewById(R.id.tv_tour_welcome);
        rewardPromptLayout = findViewById(R.id.layout_prompt_register_reward);
        ((TextView) findViewById(R.id.tv_tour_prompt))
                .setText(HtmlCompat.fromHtml(getString(R.string.complimentary_courses_and_vouchers), HtmlCompat.FROM_HTML_MODE_LEGACY));
        phoneLine = findViewById(R.id.line_tour_phone);
        usernameLine = findViewById(R.id.line_tour_name);
        passwordLine = findViewById(R.id.line_tour_psd);
        tourByOneLayout.setVisibility(View.VISIBLE);
        // Clears the global visitor flag while this login screen is open.
        VisitorState.getInstance().setEnabled(false);
        // The sy_login text appears only in show mode, where its tap goes through onBackPressed
        // and finishes.
        syLoginText.setVisibility(showMode ? View.VISIBLE : View.GONE);
        closeIcon.setOnClickListener(this);
        syLoginText.setOnClickListener(this);
        policyText = findViewById(R.id.policy_text);
        emailLoginPolicyText = findViewById(R.id.email_login_policy_text);
        autoRegisterText = findViewById(R.id.tv_automatic_registration);
        // Must run after policyText and emailLoginPolicyText have been found above.
        initPolicyText();
    }

    /**
     * Build the clickable agreement texts and restore the agreement selection
     */
    private void initPolicyText() {
        // The span ranges are fixed character offsets. Offsets 6 to 12 link the user agreement and
        // 13 to the end links the login policy, so the agree_policy string must have at least 13
        // characters, or setSpan throws.
        policySpannable = new SpannableString(getString(R.string.agree_policy));
        policySpannable.setSpan(new URLSpanNoUnderline("https://www.policy-site.example/agreement/userAgreement.html") {
            @Override
            public void onClick(View widget) {
                // A rapid repeat tap shows a toast and does not open a second page.
                if (FastClickChecker.isFastClick()) {
                    YQTourActivity.this.showMessageRes(R.string.fast_text);
                    return;
                }
                YQTourActivity.this.openPolicyPage(true);
            }
        }, 6, 12, 18);
        policySpannable.setSpan(new URLSpanNoUnderline("https://www.policy-site.example/agreement/loginPolicy.html") {
            @Override
            public void onClick(View widget) {
                if (FastClickChecker.isFastClick()) {
                    YQTourActivity.this.showMessageRes(R.string.fast_text);
                    return;
                }
                YQTourActivity.this.openPolicyPage(false);
            }
        }, 13, policySpannable.length(), 18);
        // Uses the same offsets as the link spans so that only the two link ranges get the accent
        // color.
        applyPolicyColor(policySpannable, 6, 12, 13);
        policyText.setText(policySpannable);
        // Without LinkMovementMethod the TextView would not send taps to the link spans.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        // The password panel shows the same agreement text at first; switchLoginMode later
        // replaces it with emailPolicySpannable.
        emailLoginPolicyText.setText(policySpannable);
        emailLoginPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Same two link ranges on the login_agree_policy string, which must also be at least 13
        // characters long.
        emailPolicySpannable = new SpannableString(getString(R.string.login_agree_policy));
        emailPolicySpannable.setSpan(new URLSpanNoUnderline("https://www.policy-site.example/agreement/userAgreement.html") {
            @Override
            public void onClick(View widget) {
                if (FastClickChecker.isFastClick()) {
                    YQTourActivity.this.showMessageRes(R.string.fast_text);
                    return;
                }
                YQTourActivity.this.openPolicyPage(true);
            }
        }, 6, 12, 18);
        emailPolicySpannable.setSpan(new URLSpanNoUnderline("https://www.policy-site.example/agreement/loginPolicy.html") {
            @Override
            public void onClick(View widget) {
                if (FastClickChecker.isFastClick()) {
                    YQTourActivity.this.showMessageRes(R.string.fast_text);
                    return;
                }
                YQTourActivity.this.openPolicyPage(false);
            }
        }, 13, emailPolicySpannable.length(), 18);
        policySelectedIcon = findViewById(R.id.iv_policy_selected);
        // Both tick icons start from the persisted agreement flag so that the two panels agree.
        policySelectedIcon.setSelected(AppStateUtils.getInstance().isUserSelectPrivacy());
        emailPolicySelectedIcon = findViewById(R.id.iv_email_login_policy_selected);
        emailPolicySelectedIcon.setSelected(AppStateUtils.getInstance().isUserSelectPrivacy());
    }

    /**
     * Initialize the phone number input
     */
    public void initPhoneInput() {
        // Wires the SMS button, the clear icon and the password-mode switch, and focuses the phone
        // field so typing can start at once.
        phoneEdit = findViewById(R.id.edit_phone_number);
        TextView passwordLoginText = findViewById(R.id.password_login);
        findViewById(R.id.text_sms).setOnClickListener(this);
        passwordLoginText.setOnClickListener(this);
        findViewById(R.id.image_empty).setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        phoneEdit.setOnClickListener(this);
        phoneEdit.requestFocus();
    }

    /**
     * The countdown starts as soon as the screen opens; countdownListener hides the reward prompt
     * when it ends.
     */
    private void initCountdown() {
        YQRoundProgressBar progressBar = findViewById(R.id.progress_bar);
        TextView leftTimeText = findViewById(R.id.left_time);
        countdownHelper = new CountdownController(this, progressBar, leftTimeText);
        countdownHelper.setListener(countdownListener);
        countdownHelper.startCountdown();
    }

    /**
     * The number used for the first SMS request. routeToSmsVerify compares against it to decide
     * whether a remaining countdown can be reused.
     */
    private String lastPhoneNumber;

    private final TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the length is checked here: exactly 11 characters enables the SMS button, so 10
            // or 12 characters leave it disabled.
            boolean enable = s.length() == 11;
            findViewById(R.id.text_sms).setEnabled(enable);
            findViewById(R.id.image_empty).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            // The underline turns to the accent color while the field has text and back to gray
            // when it is empty.
            if (s.length() > 0) {
                phoneLine.setBackground(ContextCompat.getDrawable(YQTourActivity.this, resolvePrimaryColor().resourceId));
            } else {
                phoneLine.setBackground(ContextCompat.getDrawable(YQTourActivity.this, resolveGrayColor().resourceId));
            }
            // firstInputPending is shared with loginTextWatcher, so event 7402 is logged only once
            // per screen, by whichever field first gets text during SMS login.
            if (firstInputPending && s.length() > 0 && smsLogin) {
                firstInputPending = false;
                ActiveLogHelper.logOperation(7402, getTrackParams());
            }
        }
    };

    /**
     * Cleared after the first logged input and never set back to true.
     */
    private boolean firstInputPending = true;

    /**
     * Initialize the password login views
     */
    public void initLoginViews() {
        // Password-mode setup. passwordEdit must be assigned before setChecked(true) below,
        // because the checked-change listener attached just before it changes passwordEdit.
        usernameEdit = findViewById(R.id.username);
        TextView smsLoginText = findViewById(R.id.sms_login);
        loginContainer = findViewById(R.id.login_container);
        usernameEdit.addTextChangedListener(loginTextWatcher);
        passwordEdit = findViewById(R.id.password);
        TextView forgetPassword = findViewById(R.id.forget_password);
        TextView login = findViewById(R.id.text_login);
        usernameClearIcon = findViewById(R.id.login_image_empty);
        passwordVisibleCheck = findViewById(R.id.eye_psd);
        passwordClearIcon = findViewById(R.id.psd_image_empty);
        forgetPassword.setOnClickListener(this);
        smsLoginText.setOnClickListener(this);
        login.setOnClickListener(this);
        usernameClearIcon.setOnClickListener(this);
        passwordClearIcon.setOnClickListener(this);
        passwordVisibleCheck.setOnCheckedChangeListener(this);
        // Fires onCheckedChanged at once, which masks the password and sets the matching eye icon.
        passwordVisibleCheck.setChecked(true);
        usernameEdit.setOnClickListener(this);
        passwordEdit.setOnClickListener(this);
        // One watcher serves both fields, so either edit re-checks the button state and the clear
        // icons.
        passwordEdit.addTextChangedListener(loginTextWatcher);
        usernameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
    }

    private final TextWatcher loginTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The login button needs exactly 11 characters in the username and at least 6 in the
            // password; for example 11 and 6 enables it, and 11 and 5 does not.
            if (usernameEdit.getText().length() == 11 && passwordEdit.getText().toString().length() >= 6) {
                findViewById(R.id.text_login).setEnabled(true);
            } else {
                findViewById(R.id.text_login).setEnabled(false);
            }
            // switchLoginMode clears smsLogin before it copies the phone into the username, so
            // that copy never counts as first input.
            if (firstInputPending && s.length() > 0 && smsLogin) {
                firstInputPending = false;
                ActiveLogHelper.logOperation(7402, getTrackParams());
            }
            updateClearIcons();
        }
    };

    /**
     * Send verification code
     */
    private void sendSmsCode() {
        // The network check comes before the fast-click check, so an offline tap always shows the
        // no-network toast.
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        if (FastClickChecker.isFastClick()) {
            return;
        }
        phoneEdit.setError(null);
        String phoneString = phoneEdit.getText().toString();
        // Only the first number sent is recorded here; later changes are handled in
        // routeToSmsVerify.
        if (TextUtils.isEmpty(lastPhoneNumber)) {
            lastPhoneNumber = phoneString;
        }
        // The only format check is a leading '1'. Event 7401 below is logged with the number even
        // when this check fails.
        if (!phoneString.startsWith("1")) {
            showMessage(getString(R.string.error_phone_text));
        } else {
            verifyPhoneNumber(phoneString);
        }
        Map<String, String> params = getTrackParams();
        params.put("phone", phoneString);
        ActiveLogHelper.logOperation(7401, params);
    }

    /**
     * Success and most failures both continue to the SMS-verify page. Only error codes 686 and 687
     * go to openAccountPunish with that code.
     */
    private void verifyPhoneNumber(final String phone) {
        YQUserRepository.getInstance().userVerifyPhone(phone, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                if (error.getCode() == 686 || error.getCode() == 687) {
                    openAccountPunish(error.getCode());
                } else {
                    routeToSmsVerify(phone, false, false);
                }
            }

            @Override
            public void onSuccess() {
                routeToSmsVerify(phone, false, false);
            }
        });
    }

    /**
     * Both checks always run. When both the password and the number fail, the number check runs
     * last, so the username field gets the focus.
     */
    public void doPasswordLogin() {
        if (FastClickChecker.isFastClick()) {
            return;
        }
        usernameEdit.setError(null);
        passwordEdit.setError(null);
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        boolean cancel = false;
        View focusView = null;
        if (!isValidPassword(password)) {
            passwordEdit.setError(getString(R.string.error_password));
            focusView = passwordEdit;
            cancel = true;
        }
        if (!username.startsWith("1")) {
            showMessage(getString(R.string.error_phone_text));
            focusView = usernameEdit;
            cancel = true;
        }
        if (cancel) {
            // Focus the field with the error
            focusView.requestFocus();
        } else {
            // Perform login operation
            showLoading();
            // The onProgress value is passed to openAccountPunish as its code, after the loading
            // indicator is hidden.
            Injection.provideUserRepository().userLogin(username, password, new RequestCallback<YQUserLogin>() {
                @Override
                public void onProgress(int progress) {
                    hideLoading();
                    openAccountPunish(progress);
                }

                @Override
                public void onSuccess(YQUserLogin result) {
                    // Passing true refreshes the token without restarting one-click login, since
                    // the user is already logged in.
                    fetchEventTokenAndShow(true);
                    hideLoading();
                    triggerFinishToHome();
                    onSyLoginSkipped();
                }

                @Override
                public void onFailure(ApiError error) {
                    hideLoading();
                    // Error codes 607, 603 and 660 each show their own message. 685 falls back to
                    // SMS verification, and any other code goes to the shared handleError.
                    if (error.getCode() == 607) {
                        showMessage(getString(R.string.phone_not_register));
                    } else if (error.getCode() == 603) {
                        showAlertDialogCancelable(R.string.prompt, getString(R.string.pass_or_phone_error), R.string.confirm, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, false);
                    } else if (error.getCode() == 660) {
                        showAlertDialogCancelable(R.string.prompt, getString(R.string.more_login_error), R.string.got_it, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, false);
                    } else if (error.getCode() == 685) {
                        // switchLoginMode(false) first copies the username into phoneEdit, so the
                        // next line sends the number that was just used to log in.
                        switchLoginMode(false);
                        routeToSmsVerify(phoneEdit.getText().toString(), false, false);
                    } else {
                        handleError(YQTourActivity.this, error);
                    }
                }
            });
        }
    }

    /**
     * Clear Icon Update
     */
    private void updateClearIcons() {
        // The eye checkbox follows the password clear icon, so both appear only while the password
        // field is focused and not empty.
        if (usernameFocused && usernameEdit.getText().length() > 0) {
            usernameClearIcon.setVisibility(View.VISIBLE);
        } else {
            usernameClearIcon.setVisibility(View.GONE);
        }

        if (passwordFocused && passwordEdit.getText().length() > 0) {
            passwordClearIcon.setVisibility(View.VISIBLE);
            passwordVisibleCheck.setVisibility(View.VISIBLE);
        } else {
            passwordClearIcon.setVisibility(View.GONE);
            passwordVisibleCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Check whether the password is long enough
     *
     * @param password the entered password
     * @return true if it has at least six characters
     */
    private boolean isValidPassword(String password) {
        // Longer than 5 means at least six characters; "abcde" fails and "abcdef" passes.
        return password.length() > 5;
    }

    /**
     * Only the resourceId of the resolved theme attribute is used, as the drawable for the field
     * underlines.
     */
    private TypedValue resolvePrimaryColor() {
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0);
    }

    private TypedValue resolveGrayColor() {
        return ViewStyler.getInstance().resolveAttribute(this, R.attr.color_9b9b9b_a0a0a0);
    }

    /**
     * Finishes in both cases of the inherited guide check. The onGuideSkipped branch also opens
     * home and clears the login source.
     */
    private void triggerFinishToHome() {
        checkJoinWechatGuide(new GuideCallback() {
            @Override
            public void onGuideShown() {
                YQTourActivity.this.finish();
            }

            @Override
            public void onGuideSkipped() {
                AppStateUtils.getInstance().setLoginSource(NO_VALUE);
                // The home route receives this screen's name as its forward tag, together with a
                // fixed set of intent flags.
                ARouter.getInstance().build("/homeactivity/home").withString("INTENT_FORWARD_TAG", "YQTourActivity")
                        .withFlags(268468224).navigation();
                YQTourActivity.this.finish();
            }
        });
    }

    /**
     * Created only when one-click login starts; while it is null, a received token starts no
     * failure timer.
     */
    private DelayedTrigger tourHelper;

    /**
     * Fetch the event token, then start one-click login unless in show mode or refreshing
     */
    private void fetchEventTokenAndShow(final boolean refreshUserInfo) {
        // refreshUserInfo true marks a call made after a login has already succeeded. A failed
        // token fetch does nothing, and one-click login then does not start.
        YQConfigRepository.getInstance().commonGetEventToken(new YQICourseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (!showMode && !refreshUserInfo) {
                    tourHelper = new DelayedTrigger();
                    tourHelper.setListener(YQTourActivity.this);
                    loginWithSy();
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Set by the one-click success callback and checked by onTriggered when the ten-second window
     * ends.
     */
    private boolean loginSucceeded = false;

    /**
     * Runs after visitor login. On success it refreshes the token and then chooses where to go
     * next; a failure leaves the user on this screen.
     */
    private void fetchUserInfo() {
        Injection.provideUserRepository().userGet(new YQICourseCallback<YQUserLogin>() {
            @Override
            public void onSuccess(YQUserLogin userInfo) {
                fetchEventTokenAndShow(true);
                triggerRouteAfterLogin();
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    // Route after login
    private void triggerRouteAfterLogin() {
        // isDebugAccount selects which of the two UserConfig target checks applies. With a target,
        // the user goes home, otherwise to the exam-target page.
        if (isDebugAccount ? UserConfig.getInstance().hasChosenTarget() : UserConfig.getInstance().hasSelectTarget()) {
            triggerFinishToHome();
        } else {
            routeToExamTarget();
        }
    }

    private void clearOssCache() {
        OssUploader2.getInstance().reset();
    }

    /**
     * Does nothing without a pageTracker. A cancelled account gets the explanation dialog instead
     * of one-click login.
     */
    private void loginWithSy() {
        if (pageTracker == null) {
            return;
        }
        if (accountCanceled) {
            showAccountCancelDialog();
            return;
        }
        YQSYLoginUtils.getInstance().startTourLogin(this, pageTracker.getParams(), 0, 0, new YQSYLoginUtils.SyCallback() {
            @Override
            public void onLoginSuccess() {
                // Only a success is recorded here; navigation after one-click login is left to
                // YQSYLoginUtils.
                loginSucceeded = true;
            }

            // Each received token restarts the timer, so the failure message refers to the latest
            // token.
            @Override
            public void onTokenReceived() {
                if (tourHelper != null) {
                    // When the token arrives, a 10-second window starts. If onLoginSuccess
                    // has not run when it fires, onTriggered shows the failure message.
                    tourHelper.restartTrigger(10.0F);
                }
            }

            @Override
            public void onAuthPageStatus(int pageStatus) {

            }

            @Override
            public void onPhoneInfoResult(int result) {

            }
        }, new YQSYLoginUtils.OneKeyListener() {
            @Override
            public void onLoginStatus(int status) {

            }

            @Override
            public void onLoginResult(int result) {

            }
        });
    }

    /**
     * Request 67 is the SMS-verify page opened by routeToSmsVerify. A cancel drops the saved
     * countdown, and any other result stores the remaining seconds and when they arrived. Request
     * 106 is the register page from routeToPhoneRegister, and its result code 65 returns the
     * screen to SMS mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 67) {
            AppStateUtils.getInstance().setLoginSource(NO_VALUE);
            if (resultCode == RESULT_CANCELED) {
                enterLeftTime = Integer.MAX_VALUE;
            } else {
                leftTimeRecordedAt = System.currentTimeMillis();
                enterLeftTime = data.getIntExtra("ENTER_LEFT_TIME", 0);
            }
        } else if (requestCode == 106) {
            if (resultCode == 65) {
                switchLoginMode(false);
            }
        } else if (requestCode == 108 && resultCode == RESULT_OK) {
            // Opens SMS verification for the number currently in the phone field.
            routeToSmsVerify(phoneEdit.getText().toString(), false, false);
        }
        // super runs after this screen's own handling, so request codes the base class uses still
        // reach it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to PermissionManager as well as the platform handler.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    /**
     * Left empty, so this screen takes no action from this inherited touch hook.
     */
    @Override
    public void hideKeyboardIfNeeded(MotionEvent ev, View view) {
    }

    @Override
    public void onBackPressed() {
        // Password mode and show mode close at once. SMS mode first asks for confirmation, with a
        // message chosen by whether reward time remains.
        if (loginContainer.getVisibility() == View.VISIBLE || showMode) {
            finish();
        } else {
            showAlertDialog(0, getString(TimeUtils.getInstance().getCountDown() > 0 ? R.string.sign_up_back_press_in_one_minute : R.string.sign_up_back_press_time_out),
                    R.string.sign_up_fill_blank, R.string.sign_up_refuse, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The listener given for the second dialog button hides the reward
                            // prompt, which stops the countdown, and then closes the screen.
                            YQTourActivity.this.setRewardPromptVisible(false);
                            YQTourActivity.this.finish();
                        }
                    });
        }
    }

    /**
     * Checked selects the masked transformation and the "not see" icon; unchecked shows the text.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(isChecked ? R.attr.com_password_not_see_icon : R.attr.com_password_see_icon, typedValue, true);
        buttonView.setButtonDrawable(ContextCompat.getDrawable(this, typedValue.resourceId));
        passwordEdit.setTransformationMethod(isChecked ? PasswordTransformationMethod
                .getInstance() : HideReturnsTransformationMethod.getInstance());
        // Moves the cursor back to the end of the password after the transformation changes.
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_sms) {
            // Without agreement, the dialog opens first; if the user agrees there,
            // openPolicyDialog resumes the SMS send.
            if (!AppStateUtils.getInstance().isUserSelectPrivacy()) {
                openPolicyDialog(true);
            } else {
                sendSmsCode();
            }
        } else if (id == R.id.image_empty) {
            phoneEdit.setText("");
        } else if (id == R.id.text_login) {
            if (!AppStateUtils.getInstance().isUserSelectPrivacy()) {
                openPolicyDialog(false);
            } else {
                doPasswordLogin();
            }
        } else if (id == R.id.forget_password) {
            routeToPhoneRegister("FORGET_PASSWORD", true);
        } else if (id == R.id.login_image_empty) {
            usernameEdit.setText("");
        } else if (id == R.id.psd_image_empty) {
            passwordEdit.setText("");
        } else if (id == R.id.sms_login) {
            switchLoginMode(false);
        } else if (id == R.id.password_login) {
            switchLoginMode(true);
        } else if (id == R.id.tour_close) {
            // In show mode the close icon only finishes. Otherwise it clears the stored agreement
            // preference, marks the first visitor trip to home, and logs in as a device visitor.
            if (showMode) {
                finish();
            } else {
                LocalStore.getInstance().putBoolean("PREFERENCE_HAS_AGREE_GOV", false);
                MmkvPrefs.getInstance().putBoolean("KEY_VISITOR_FIRST_INTENT_TO_HOME", true);
                loginAsVisitor();
            }
        } else if (id == R.id.view_policy_selected1 || id == R.id.view_policy_selected2) {
            // Either of the two policy tap areas toggles the shared agreement flag.
            togglePolicySelected();
        } else if (id == R.id.sy_login) {
            // Reached only in show mode, where onBackPressed finishes at once.
            onBackPressed();
        }
    }

    // Toggle the privacy agreement selection
    private void togglePolicySelected() {
        if (AppStateUtils.getInstance().isUserSelectPrivacy()) {
            policySelectedIcon.setSelected(false);
            emailPolicySelectedIcon.setSelected(false);
            AppStateUtils.getInstance().setUserSelectPrivacy(false);
        } else {
            policySelectedIcon.setSelected(true);
            emailPolicySelectedIcon.setSelected(true);
            AppStateUtils.getInstance().setUserSelectPrivacy(true);
        }
    }

    // Open the privacy policy pop-up
    private void openPolicyDialog(final boolean fromSendSms) {
        Map<String, String> params = getTrackParams();
        params.put("scene", fromSendSms ? "0" : "2");
        ActiveLogHelper.logOperation(26, params);
        final YQClauseDialog dialog = new YQClauseDialog();
        Bundle bundle = new Bundle();
        bundle.putString("FROM_TYPE", "TYPE_AGREE_CLAUSE");
        dialog.setArguments(bundle);
        dialog.showDirect(getSupportFragmentManager());
        dialog.setCallBack(new YQClauseDialog.ClauseCallback() {
            @Override
            public void onClickDisagree() {
                Map<String, String> clickParams = getTrackParams();
                clickParams.put("scene", fromSendSms ? "0" : "2");
                clickParams.put("clicked_type", "1");
                ActiveLogHelper.logOperation(27, clickParams);
            }

            @Override
            public void onRefresh() {
                Map<String, String> clickParams = getTrackParams();
                clickParams.put("scene", fromSendSms ? "0" : "2");
                clickParams.put("clicked_type", "0");
                ActiveLogHelper.logOperation(27, clickParams);
                // Agreeing here saves the flag just as the tick areas do, and then repeats the
                // action that was blocked.
                policySelectedIcon.setSelected(true);
                emailPolicySelectedIcon.setSelected(true);
                AppStateUtils.getInstance().setUserSelectPrivacy(true);
                dialog.dismissAllowingStateLoss();
                // Continue the action that opened the dialog
                if (fromSendSms) {
                    sendSmsCode();
                } else {
                    doPasswordLogin();
                }
            }
        });
    }

    /**
     * Open a new page for the agreement
     *
     * @param isPersonUrl true for the user agreement, false for the login policy
     */
    public void openPolicyPage(boolean isPersonUrl) {
        String url = isPersonUrl ? "https://www.policy-site.example/agreement/userAgreement.html"
                : "https://www.policy-site.example/agreement/loginPolicy.html";
        String title = isPersonUrl ? getString(R.string.title_activity_policy_person) : getString(R.string.title_activity_policy_login);
        ARouter.getInstance().build("/login/policy").withString("INTENT_FORWARD_TAG", "用户隐私协议")
                .withString("URL", url)
                .withString("INTENT_WEBVIEW_TITLE", title).navigation();
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even if the activity state has already been
     * saved, for example when one-click login starts late.
     */
    public void showAccountCancelDialog() {
        FragmentManager fm = getSupportFragmentManager();
        YQCommonConfirmDialog dialog = new YQCommonConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_PARAM1", R.string.account_cancel_use_other_account);
        bundle.putInt("ARG_PARAM2", R.string.known);
        bundle.putInt("ARG_PARAM4", R.string.current_account_cancel);
        dialog.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, "account_cancel_dialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Records focus for the username or password field and then refreshes the clear icons and both
     * underline colors from the two flags.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.username) {
            usernameFocused = hasFocus;
        } else if (id == R.id.password) {
            passwordFocused = hasFocus;
        }
        updateClearIcons();
        if (usernameFocused) {
            usernameLine.setBackground(ContextCompat.getDrawable(this, resolvePrimaryColor().resourceId));
        } else {
            usernameLine.setBackground(ContextCompat.getDrawable(this, resolveGrayColor().resourceId));
        }
        if (passwordFocused) {
            passwordLine.setBackground(ContextCompat.getDrawable(this, resolvePrimaryColor().resourceId));
        } else {
            passwordLine.setBackground(ContextCompat.getDrawable(this, resolveGrayColor().resourceId));
        }
    }

    /**
     * Hides the prompt and stops the countdown before the activity pauses.
     */
    @Override
    public void onPause() {
        setRewardPromptVisible(false);
        super.onPause();
    }

    @Override
    public void onRestart() {
        // Shows the prompt again and resumes the countdown on return, unless no time is left or
        // password mode is showing.
        setRewardPromptVisible(true);
        super.onRestart();
    }

    /**
     * With no time left the prompt is always hidden. In password mode a request to show it returns
     * early, so the countdown is not resumed. For example, with 30 seconds left and the password
     * panel visible, setRewardPromptVisible(true) changes nothing.
     */
    private void setRewardPromptVisible(boolean isVisible) {
        int rewardLeftTime = TimeUtils.getInstance().getCountDown();
        if (rewardLeftTime <= 0) {
            rewardPromptLayout.setVisibility(View.GONE);
            return;
        }
        if (loginContainer.getVisibility() == View.VISIBLE && isVisible) {
            return;
        }
        rewardPromptLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            countdownHelper.resume();
        } else {
            countdownHelper.stop();
        }
    }

    /**
     * smsLogin is set before any text is copied, so the watchers see the new mode. The number
     * moves between the fields with the cursor at its end, so it carries over in both directions.
     */
    private void switchLoginMode(boolean isPasswordLogin) {
        smsLogin = !isPasswordLogin;
        if (isPasswordLogin) {
            autoRegisterText.setVisibility(View.GONE);
            tourByOneLayout.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
            welcomeText.setText(R.string.passward_login);
            String phone = phoneEdit.getText().toString();
            usernameEdit.setText(phone);
            usernameEdit.setSelection(phone.length());
            usernameEdit.requestFocus();
            // Colors the panel's agreement text each time it is shown, using the same offsets as
            // its link spans.
            applyPolicyColor(emailPolicySpannable, 6, 12, 13);
            emailLoginPolicyText.setText(emailPolicySpannable);
        } else {
            autoRegisterText.setVisibility(View.VISIBLE);
            tourByOneLayout.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
            welcomeText.setText(R.string.login_register);
            String username = usernameEdit.getText().toString();
            phoneEdit.setText(username);
            phoneEdit.setSelection(username.length());
            phoneEdit.requestFocus();
            applyPolicyColor(policySpannable, 6, 12, 13);
            policyText.setText(policySpannable);
        }
    }

    /**
     * Route to the exam target page
     */
    public void routeToExamTarget() {
        AppStateUtils.getInstance().setLoginSource(NO_VALUE);
        if (isDebugAccount) {
            ARouter.getInstance().build("/login/choose_exam_target").withBoolean("INTENT_IS_FROM_REGISTER", true)
                    .withInt("FROM_TYPE", 2).navigation();
        } else {
            ARouter.getInstance().build("/login/exam_target").withString("INTENT_FORWARD_TAG", "YQTourActivity")
                    .withInt("FROM_TYPE", 2)
                    .withBoolean("INTENT_IS_FROM_REGISTER", true)
                    .withBoolean("INTENT_FROM_HOME", true)
                    .withBoolean("INTENT_FROM_TOUR", true).navigation();
        }
    }

    /**
     * If a countdown was saved and the number is unchanged, the elapsed seconds are subtracted and
     * the rest is passed on. For example, 60 seconds saved and 15 elapsed sends 45, and the
     * reduced value is kept in enterLeftTime. A new number replaces lastPhoneNumber and sends
     * Integer.MAX_VALUE.
     */
    public void routeToSmsVerify(String phone, boolean isForgetPwd, boolean isChangePhoneNumber) {
        AlbeDorManager.getInstance().setVisitorToRegisterSource(1);
        Postcard postcard = ARouter.getInstance().build("/login/register_sms_verify");
        postcard.withString("PHONE_NUMBER", phone).withBoolean("FORGET_PASSWORD", isForgetPwd)
                .withBoolean("INTENT_FROM_TOUR", true).withBoolean("CHANGE_PHONE_NUMBER", isChangePhoneNumber);
        // Reuse the remaining countdown when the same number is verified again
        if (enterLeftTime != Integer.MAX_VALUE) {
            if (lastPhoneNumber.equals(phone)) {
                int time = (int) ((System.currentTimeMillis() - leftTimeRecordedAt) / 1000);
                enterLeftTime -= time;
                postcard.withInt("ENTER_LEFT_TIME", enterLeftTime);
            } else {
                lastPhoneNumber = phone;
                postcard.withInt("ENTER_LEFT_TIME", Integer.MAX_VALUE);
            }
        } else {
            lastPhoneNumber = phone;
            postcard.withInt("ENTER_LEFT_TIME", Integer.MAX_VALUE);
        }
        // Request code 67 brings the result back to onActivityResult, which saves the countdown.
        postcard.navigation(this, 67);
    }

    /**
     * Logs in with the device id and name. On success it logs event 7403 with source "2" and then
     * loads the user to choose the next page; errors go to handleError.
     */
    @SuppressLint("HardwareIds")
    private void loginAsVisitor() {
        if (!NetworkHelper.isNetworkAvailable()) {
            showMessageRes(R.string.network_error);
            return;
        }
        Injection.provideUserRepository()
                .deviceLogin(DeviceInfo.getInstance().getDeviceId(), DeviceInfo.getInstance().getDeviceName(),
                        YQUserRepository.VISITOR_MODE_CLICK_ROUND, true, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError error) {
                handleError(YQTourActivity.this, error);
            }

            @Override
            public void onSuccess() {
                Map<String, String> params = getTrackParams();
                params.put("source", "2");
                ActiveLogHelper.logOperation(7403, params);
                fetchUserInfo();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the stored PHONE_NUMBER each time the screen stops.
        LocalStore.getInstance().putString("PHONE_NUMBER", "");
    }

    // Choose to go to the registration page
    public void routeToPhoneRegister(String param, boolean isForgetPassword) {
        ARouter.getInstance().build("/login/register_phone_number")
                .withString("INTENT_FORWARD_TAG", "YQTourActivity")
                .withBoolean(param, isForgetPassword)
                .navigation(this, 106);
    }

    /**
     * Finishes after navigating, so back from the completion page does not return here.
     */
    public void routeToRegisterComplete(String token, String phoneNumber) {
        ARouter.getInstance().build("/login/register_complete").withString("TOKEN", token)
                .withString("PHONE_NUMBER", phoneNumber)
                .withBoolean("INTENT_FROM_SPLASH", false)
                .navigation();
        finish();
    }

    /**
     * Colors the two policy link ranges with the theme accent
     */
    public void applyPolicyColor(SpannableString message, int position1, int position2, int position3) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, typedValue, true);
        message.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, typedValue.resourceId)), position1, position2,
                0);
        message.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, typedValue.resourceId)), position3,
                message.length(), 0);
    }

    private void resetLoginState() {
    }

    /**
     * Read from the intent in initIntentViews. When it is set, loginWithSy shows the cancellation
     * dialog instead of one-click login.
     */
    private boolean accountCanceled;

    /**
     * Shows a login failure if one-click login has not succeeded by then.
     */
    @Override
    public void onTriggered() {
        if (loginSucceeded) {
            return;
        }
        showMessage(getString(R.string.login_faild));
        resetLoginState();
    }

    private void onSyLoginSkipped() {
    }

    private void onPhoneNumberChanged(final String phoneNumber) {
    }

    // Debug-only switches for the API host
    private void initDebugButtons() {
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getInt("PREFERENCE_TYPE_OF_API_HOST", -1);
            if (hostType == -1) {
                MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", 1);
                CacheManager.getInstance().clearCache();
                LocalStore.getInstance().reset();
                ApiClient.getInstance().reset();
                Injection.rest();
                refreshMetaConfig();
            } else {
                MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", hostType);
                CacheManager.getInstance().clearCache();
                LocalStore.getInstance().reset();
                ApiClient.getInstance().reset();
                Injection.rest();
                refreshMetaConfig();
            }
            findViewById(R.id.fab_menu).setVisibility(View.VISIBLE);
            // Each of the buttons fab_0 to fab_4 stores one host type (4, 1, 2, 0 and 3 in that
            // order) and repeats the same reset sequence.
            findViewById(R.id.fab_0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage("\u8bf7\u7528\u5f00\u53d1\u670d\u8d26\u53f7\u767b\u5f55");
                    MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", 4);
                    // fab_0 and fab_1 store an empty LOCAL_OSS_INFO, while the other host buttons
                    // remove the key.
                    MmkvPrefs.getInstance().putString("LOCAL_OSS_INFO", "");
                    clearOssCache();
                    HostSwitchManager.getInstance().setHostChanged(true);
                    CacheManager.getInstance().clearCache();
                    LocalStore.getInstance().reset();
                    ApiClient.getInstance().reset();
                    Injection.rest();
                    refreshMetaConfig();
                }
            });
            findViewById(R.id.fab_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage("\u8bf7\u7528\u6d4b\u8bd5\u670d\u8d26\u53f7\u767b\u5f55");
                    MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", 1);
                    MmkvPrefs.getInstance().putString("LOCAL_OSS_INFO", "");
                    clearOssCache();
                    HostSwitchManager.getInstance().setHostChanged(true);
                    CacheManager.getInstance().clearCache();
                    LocalStore.getInstance().reset();
                    ApiClient.getInstance().reset();
                    Injection.rest();
                    refreshMetaConfig();
                }
            });
            findViewById(R.id.fab_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage("\u8bf7\u7528\u751f\u4ea7\u670d\u8d26\u53f7\u767b\u5f55");
                    MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", 2);
                    MmkvPrefs.getInstance().remove("LOCAL_OSS_INFO");
                    clearOssCache();
                    HostSwitchManager.getInstance().setHostChanged(true);
                    CacheManager.getInstance().clearCache();
                    LocalStore.getInstance().reset();
                    ApiClient.getInstance().reset();
                    Injection.rest();
                    refreshMetaConfig();
                }
            });
            findViewById(R.id.fab_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage("\u8bf7\u7528\u751f\u4ea7\u670d\u8d26\u53f7\u767b\u5f55");
                    MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", 0);
                    MmkvPrefs.getInstance().remove("LOCAL_OSS_INFO");
                    clearOssCache();
                    HostSwitchManager.getInstance().setHostChanged(true);
                    CacheManager.getInstance().clearCache();
                    LocalStore.getInstance().reset();
                    ApiClient.getInstance().reset();
                    Injection.rest();
                    refreshMetaConfig();
                }
            });
            findViewById(R.id.fab_4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other host buttons, this one does not call clearOssCache.
                    showMessage("\u8bf7\u7528\u81ea\u52a8\u5316\u6d4b\u8bd5\u670d\u8d26\u53f7\u767b\u5f55");
                    MmkvPrefs.getInstance().putInt("PREFERENCE_TYPE_OF_API_HOST", 3);
                    MmkvPrefs.getInstance().remove("LOCAL_OSS_INFO");
                    HostSwitchManager.getInstance().setHostChanged(true);
                    CacheManager.getInstance().clearCache();
                    LocalStore.getInstance().reset();
                    ApiClient.getInstance().reset();
                    Injection.rest();
                    refreshMetaConfig();
                }
            });
            // Adds YQTestTokenDialog without a layout container, with state loss allowed.
            findViewById(R.id.fab_5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = getSupportFragmentManager();
                    YQTestTokenDialog dialog = new YQTestTokenDialog();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(dialog, "YQTestTokenDialog");
                    ft.commitAllowingStateLoss();
                }
            });
        }
    }
}
