/*
 * Collects the nickname, password and optional gender that finish a phone registration, shows a
 * default or stored avatar, and submits the data through the user repository. onCreate inflates
 * the layout and reads intent extras, then init binds the views and registers this activity as the
 * click, focus and checked listener. A shared TextWatcher and the gender RadioGroup listener both
 * decide whether the complete button is enabled, and focus flags combined with text length control
 * the clear icons. A click on the complete button validates the nickname and password before
 * submitRegistration runs; on success it writes the results into UserSession and finishes with
 * RESULT_OK.
 */
package com.zalravia.login.moduleRegisterComplete;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.base.library.common.util.check.PasswordValidator;
import app.permission.StoragePermissions;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.LoginStateManager;

@Route(path = "/login/register_complete")
public class YQRegisterCompleteActivity extends YQBaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, View.OnClickListener {
    private static final String PAGE_TITLE = "填写注册用户信息页面";
    private EditText nickNameInput, passwordInput;
    private ImageView nickClearView, passwordClearView;
    private RadioButton maleButton, femaleButton;
    private String phoneNumber2;
    private String token;
    private ImageView photoView;
    private boolean pendingFlag;
    /**
     * Set by onFocusChange and read by updateClearIconVisibility, so a clear icon shows only while
     * its field has focus and also holds text.
     */
    private boolean nickNameFocused;
    private boolean passwordFocused;
    /**
     * Both the nickname and password fields use this one watcher, so an edit to either field
     * rechecks both. The button is enabled when the nickname is not empty and the password has at
     * least 8 characters: a nickname "a" with password "1234567" stays disabled, and "12345678"
     * enables it. Gender is not part of this check.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (nickNameInput.getText().length() > 0 && passwordInput.getText().length() >= 8) {
                findViewById(R.id.button_complete).setEnabled(true);
            } else {
                findViewById(R.id.button_complete).setEnabled(false);
            }
            // Text edits can also change whether a clear icon should show, so the icons are
            // refreshed together with the button.
            updateClearIconVisibility();
        }
    };
    private boolean fromSplash;

    /**
     * Shows a list dialog built from the choose_photo_option array. The tapped index picks either
     * the camera path or the storage path, and each path passes its own permission, preference key
     * and numeric arguments to requestPhotoPermission.
     */
    private void showPhotoOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.choose_photo_option, new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rapid repeat taps show a toast and start no permission request.
                if (FastClickChecker.isFastClick()) {
                    showToastMessage(R.string.fast_text);
                    return;
                }
                // 0: take a photo with the camera, 1: pick an image from storage
                switch (which) {
                    case 0:
                        requestPhotoPermission(Manifest.permission.CAMERA, new String[]{"PREFERENCE_CAMERA_REGISTRATION"}, 28, 1, 10002);
                        break;
                    case 1:
                        // The image permission name is resolved by StoragePermissions for this
                        // activity instead of being fixed here.
                        requestPhotoPermission(StoragePermissions.getImagePermission(YQRegisterCompleteActivity.this), new String[]{"PREFERENCE_EXTERNAL_REGISTRATION"}, 30, 2, 10001);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private void submitRegistration(final boolean revise) {
        // Gender is sent as the male or female letter string resource, or as an empty string when
        // neither button is checked.
        String genderCode;
        if (maleButton.isChecked()) {
            genderCode = getString(R.string.letter_m);
        } else if (femaleButton.isChecked()) {
            genderCode = getString(R.string.letter_f);
        } else {
            genderCode = "";
        }
        YQUserRepository userRepository = Injection.provideUserRepository();
        // hideLoading is called only in onSuccess; the failure branch hands the error to
        // handleApiError.
        showLoading();
        // The phone number and token are read from UserSession, not from the intent extras read in
        // onCreate, and Build.MODEL supplies the device model string.
        userRepository.userSaveInfo(UserSession.getInstance().getPhone(),
                nickNameInput.getText().toString(),
                passwordInput.getText().toString(),
                genderCode,
                UserSession.getInstance().getToken(),
                Build.MODEL,
                new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                        hideLoading();
                        // The session stores the completion flag, the nickname read again from the
                        // field, and gender as 1 for male and 0 otherwise, so a missing gender is
                        // stored as 0, the same as female.
                        UserSession.getInstance().setPasswordFinished(1);
                        UserSession.getInstance().setUsername(nickNameInput.getText().toString());
                        UserSession.getInstance().setGenderCode(maleButton.isChecked() ? 1 : 0);
                        // RESULT_OK tells the launching activity that the information was saved
                        // before this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(ApiError cause) {
                        handleApiError(YQRegisterCompleteActivity.this, cause);
                    }
                });
    }

    /**
     * Every findViewById here depends on the layout, so this must run after setContentView in
     * onCreate.
     */
    private void init() {
        initToolbar();
        showHomeAsUp();
        TextView phoneNumber = findViewById(com.zalravia.R.id.phone_number);
        nickClearView = findViewById(R.id.image_empty);
        passwordClearView = findViewById(R.id.psd_image_empty);
        nickClearView.setOnClickListener(this);
        passwordClearView.setOnClickListener(this);
        CheckBox checkBox = (CheckBox) findViewById(R.id.eye_psd);
        nickNameInput = findViewById(R.id.nick_name);
        maleButton = findViewById(R.id.male);
        femaleButton = findViewById(R.id.female);
        photoView = findViewById(R.id.photo);

        // Both text fields share inputWatcher and use this activity as their focus listener, so
        // the button state and the clear icons follow edits and focus in either field.
        nickNameInput.addTextChangedListener(inputWatcher);

        passwordInput = findViewById(R.id.password);
        passwordInput.addTextChangedListener(inputWatcher);
        nickNameInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        checkBox.setOnCheckedChangeListener(this);
        // The listener is attached before this call, so if the checked state changes here,
        // onCheckedChanged runs and the password starts masked with the matching icon.
        checkBox.setChecked(true);
        phoneNumber.setText(UserSession.getInstance().getMask());
        loadAvatar();

        RadioGroup genderGroup = findViewById(R.id.gender);
        genderGroup.setOnCheckedChangeListener(this);

        final View decorView = getWindow().getDecorView();
        // Runs after each layout pass of the window, including the one caused by the soft keyboard
        // opening. When the nickname field has focus, the scroll view jumps to its bottom and
        // focus is requested again for the field.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // keep the nickname field visible above the keyboard
                View view = getCurrentFocus();
                if (view != null) {
                    if (view.getId() == R.id.nick_name) {
                        ScrollView scroll = findViewById(R.id.layout_scroll);
                        scroll.fullScroll(ScrollView.FOCUS_DOWN);
                        view.requestFocus();
                    }
                }

            }
        });
    }

    private void updateClearIconVisibility() {
        nickClearView.setVisibility(nickNameInput.getText().length() > 0 && nickNameFocused ? View.VISIBLE : View.GONE);
        passwordClearView.setVisibility(passwordInput.getText().length() > 0 && passwordFocused ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses a default avatar only once. A stored 0 means none has been picked yet, so a
     * randomInt(2) result of 0 or 1 selects the first or second drawable, and any other value
     * selects the third. The chosen resource id is saved under PREFERENCE_DEFAULT_PHOTO so later
     * visits reuse it.
     */
    private void loadAvatar() {
        int defaultAvatar = LocalStore.getInstance().getInt2("PREFERENCE_DEFAULT_PHOTO", 0);
        if (defaultAvatar == 0) {
            int avatarIndex = AppStateUtils.getInstance().randomInt(2);
            switch (avatarIndex) {
                case 0:
                    defaultAvatar = R.drawable.bg_default_avatar1;
                    break;
                case 1:
                    defaultAvatar = R.drawable.bg_default_avatar2;
                    break;
                default:
                    defaultAvatar = R.drawable.bg_default_avatar3;
                    break;
            }

            LocalStore.getInstance().putInt("PREFERENCE_DEFAULT_PHOTO", defaultAvatar);
        }

        // With no photo URL the stored default avatar is drawn. With a URL the remote image is
        // loaded, and the day or night head drawable is passed with it. The border is 3dp
        // converted to pixels, white by day and grey in night mode.
        int defaultPhotoShape = isNightMode ? R.drawable.head_big_night : R.drawable.head_big;
        if (TextUtils.isEmpty(UserSession.getInstance().getPhotoUrl())) {
            GlideImageLoader.loadBorderedResourceImage(this, photoView, defaultAvatar, AppStateUtils.getInstance().dpToPxFromApp(3.0F), getResources().getColor(!isNightMode ? R.color.color_ffffff : R.color.color_a0a0a0));
        } else {
            GlideImageLoader.loadBorderedImage(this, UserSession.getInstance().getPhotoUrl(), photoView, defaultPhotoShape, AppStateUtils.getInstance().dpToPxFromApp(3.0F), getResources().getColor(!isNightMode ? R.color.color_ffffff : R.color.color_a0a0a0));
        }
    }

    /**
     * The first button gets the chosen-state background when female is true, resolved from the
     * theme, and the second gets the white male drawable. When female is false the roles swap. The
     * callers pass femaleButton first and maleButton second.
     */
    public void setGenderBackground(boolean female, RadioButton radioButton1, RadioButton radioButton2) {
        TypedValue output = new TypedValue();
        if (female) {
            getTheme().resolveAttribute(R.attr.act_phone_complete_gender_choose_female, output, true);
            radioButton1.setBackgroundResource(output.resourceId);
            radioButton2.setBackgroundResource(R.drawable.male_choose_white);
        } else {
            getTheme().resolveAttribute(R.attr.act_phone_complete_gender_choose_male, output, true);
            radioButton1.setBackgroundResource(R.drawable.female_choose_white);
            radioButton2.setBackgroundResource(output.resourceId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4 with RESULT_OK reloads the avatar. Here the empty-URL branch draws
        // the head drawable, not the default avatar that loadAvatar stores.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            int defaultPhotoShape = isNightMode ? R.drawable.head_big_night : R.drawable.head_big;
            if (TextUtils.isEmpty(UserSession.getInstance().getPhotoUrl())) {
                GlideImageLoader.loadBorderedResourceImage(this, photoView, defaultPhotoShape, AppStateUtils.getInstance().dpToPxFromApp(3.0F), getResources().getColor(!isNightMode ? R.color.color_ffffff : R.color.color_a0a0a0));
            } else {
                GlideImageLoader.loadBorderedImage(this, UserSession.getInstance().getPhotoUrl(), photoView, defaultPhotoShape, AppStateUtils.getInstance().dpToPxFromApp(3.0F), getResources().getColor(!isNightMode ? R.color.color_ffffff : R.color.color_a0a0a0));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup viewGroup, int id) {
        // Any id other than female, including the -1 that RadioGroup reports when cleared, styles
        // male as the chosen one.
        if (id == R.id.female) {
            setGenderBackground(true, femaleButton, maleButton);
        } else {
            setGenderBackground(false, femaleButton, maleButton);
        }

        // This check also requires a gender. With a valid nickname and an 8-character password but
        // no selection, the button stays disabled. A later text edit runs inputWatcher again, and
        // that check leaves gender out.
        if (nickNameInput.getText().length() > 0 && passwordInput.getText().length() >= 8 && (maleButton.isChecked() || femaleButton.isChecked())) {
            findViewById(R.id.button_complete).setEnabled(true);
        } else {
            findViewById(R.id.button_complete).setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // One debounce covers every click handled here, including the clear icons and the avatar.
        if (FastClickChecker.isFastClick()) {
            showToastMessage(R.string.fast_text);
            return;
        }
        int id = v.getId();
        if (id == R.id.button_complete) {
            // The nickname is trimmed, so a nickname made only of spaces passes the watcher's
            // length check but is rejected here. The dialog callback empties the field and gives
            // it focus again.
            if (nickNameInput.getText().toString().trim().length() < 1) {
                showAlertDialogCancelable(R.string.prompt,
                        getString(R.string.error_nickname),
                        R.string.got_it_again, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                nickNameInput.setText("");
                                nickNameInput.requestFocus();
                            }
                        }, null, false);
                return;
            }
            // The full password rules come from PasswordValidator; the 8-character minimum in the
            // watcher only decides whether the button is enabled. On failure the dialog callback
            // empties the password field.
            if (!PasswordValidator.isValidPassword(passwordInput.getText().toString())){
                showAlertDialogCancelable(R.string.prompt,
                        getString(R.string.pwd_must_rational),
                        R.string.got_it_again, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                passwordInput.setText("");
                            }
                        }, null, false);
                return;
            }
            submitRegistration(false);
        } else if (id == R.id.photo) {
            showPhotoOptions();
        } else if (id == R.id.image_empty) {
            nickNameInput.setText("");
        } else if (id == R.id.psd_image_empty) {
            passwordInput.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 7900);
        setContentView(R.layout.activity_register_complete);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard state as the screen opens, using the HIDE_NOT_ALWAYS flag.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        phoneNumber2 = getIntent().getStringExtra("PHONE_NUMBER");
        token = getIntent().getStringExtra("TOKEN");
        fromSplash = getIntent().getBooleanExtra("INTENT_FROM_SPLASH", false);
        // init runs last because it needs the layout inflated above.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the two text fields change a focus flag. A focus change on any other view leaves
        // both flags as they are but still refreshes the icons.
        int id = v.getId();
        if (id == R.id.nick_name) {
            nickNameFocused = hasFocus;
        } else if (id == R.id.password) {
            passwordFocused = hasFocus;
        }
        updateClearIconVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void navigateAfterRegister() {
        // Records in LoginStateManager that finishing registration leads to home. It then routes
        // to one of two target screens depending on isDebugAccount, and both routes carry
        // INTENT_IS_FROM_REGISTER as true.
        LoginStateManager.getInstance().setRegisterCompleteToHome(true);
        if (isDebugAccount) {
            ARouter.getInstance().build("/login/choose_exam_target")
                    .withBoolean("INTENT_IS_FROM_REGISTER", true)
                    .navigation();
        } else {
            ARouter.getInstance().build("/login/exam_target")
                    .withBoolean("INTENT_IS_FROM_REGISTER", true)
                    .withString("INTENT_FORWARD_TAG", "YQRegisterCompleteActivity")
                    .navigation();
        }
    }

    /**
     * Opens the tour route with INTENT_IS_SHOW false and a forward tag naming this activity, then
     * finishes so that going back does not return here.
     */
    public void navigateToTour2() {
        ARouter.getInstance().build("/login/tour")
                .withString("INTENT_FORWARD_TAG", "YQRegisterCompleteActivity")
                .withBoolean("INTENT_IS_SHOW", false)
                .navigation();
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TypedValue output = new TypedValue();
        // A checked eye box means the password is masked. The icon attribute is resolved from the
        // current theme, so each theme supplies its own drawable. The transformation switches
        // between masked text and plain text.
        getTheme().resolveAttribute(isChecked ? R.attr.com_password_not_see_icon : R.attr.com_password_see_icon, output, true);

        buttonView.setButtonDrawable(ContextCompat.getDrawable(this, output.resourceId));
        passwordInput.setTransformationMethod(
                isChecked ? PasswordTransformationMethod.getInstance() :
                        HideReturnsTransformationMethod.getInstance());
    }
}
