/*
 * Collects the nickname, password, gender and optional photo that finish a phone-number
 * registration, then creates the account and moves on to the next screen. onCreate reads the phone
 * number and token extras before initViews, which shows the number and wires the text, focus,
 * checkbox and radio listeners back to this activity. Pressing complete validates both fields and
 * calls checkDeviceData, which either goes straight to createUser or first asks through
 * showClaimDialog whether to claim visitor data. A successful UserCreateCallback then runs
 * openNextPage, while the focus flags and the shared text watcher together drive
 * updateClearButtons.
 */
package com.zalravia.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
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
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.activity.course.YQCourseDetailsActivity;
import app.util.CacheManager;
import app.util.ImageUtils;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import app.util.LocalStore;
import com.zalravia.util.ScreenUtil;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.logicprocessor.model.user.YQUserRepository;
import com.zalravia.R;

public class YQRegisterCompleteActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
    CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, View.OnClickListener
{
    EditText nickNameEdit;
    EditText passwordEdit;
    /**
     * Read from the "PHONE_NUMBER" extra in onCreate before initViews, which displays it, and sent
     * again in createUser.
     */
    String phoneNumber;
    RadioButton maleButton;

    private ImageView nickClearButton;
    private ImageView passwordClearButton;
    /**
     * Holds the "TOKEN" extra, which the SMS verification screen fills with the code the user
     * entered; it is passed to userCreate.
     */
    private String token;
    private ImageView photoView;
    /**
     * Set by onFocusChange; a clear button is shown only while its field has both focus and text.
     */
    private boolean nickNameFocused;
    private boolean passwordFocused;
    private RadioButton femaleButton;

    /**
     * One watcher serves both edits, so any change re-evaluates both clear buttons, not only the
     * one for the edited field.
     */
    private TextWatcher textWatcher= new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable et) {
            updateClearButtons();
        }
    };

    /**
     * Looks up the device by its Android ID. True leads to the claim dialog, whose two buttons
     * both end in createUser; false calls createUser(false) at once, and errors go to _error with
     * false.
     */
    private void checkDeviceData() {
        Injection.provideUserRepository().getDeviceData(ScreenUtil.getInstance().getAndroidId(),
            new YQUserRepository.IDeviceDataCallback() {
                @Override
                public void onDeviceData(boolean hasVisitorData) {
                    // Offer to claim the visitor's data if this device has any
                    if (hasVisitorData) {
                        showClaimDialog();
                    } else {
                        createUser(false);
                    }
                }

                @Override
                public void onException(Exception e) {
                    _error(e, false);
                }
            });
    }

    /**
     * Must run after setContentView and after phoneNumber is read in onCreate, since it binds
     * views and displays that number.
     */
    private void initViews() {
        setWindowStatusBarColor();
        setDecorMarginTop();

        TextView phoneNumberText = (TextView) findViewById(R.id.phone_number);

        nickClearButton = (ImageView)findViewById(R.id.image_empty);
        passwordClearButton = (ImageView)findViewById(R.id.psd_image_empty);
        nickClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);

        CheckBox eyeImage = (CheckBox) findViewById(R.id.eye_psd);

        nickNameEdit = (EditText) findViewById(R.id.nick_name);
        maleButton = (RadioButton) findViewById(R.id.male);
        femaleButton = (RadioButton) findViewById(R.id.female);

        photoView = (ImageView) findViewById(R.id.photo);

        nickNameEdit.addTextChangedListener(textWatcher);

        passwordEdit = (EditText) findViewById(R.id.password);
        passwordEdit.addTextChangedListener(textWatcher);

        nickNameEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);

        eyeImage.setOnCheckedChangeListener(this);
        // The listener is attached first, so a change to checked runs onCheckedChanged, which
        // masks the password and sets the matching eye icon.
        eyeImage.setChecked(true);

        phoneNumberText.setText(phoneNumber);

        if (isNightMode) {
            ImageUtils.setCircleImage(photoView, R.drawable.head_big_night, AppStateUtils.getInstance().dip2px(1.0F), Color.WHITE);
        } else {
            ImageUtils.setCircleImage(photoView, R.drawable.head_big, AppStateUtils.getInstance().dip2px(1.0F), Color.WHITE);
        }

        RadioGroup genderGroup = (RadioGroup) findViewById(R.id.gender);
        genderGroup.setOnCheckedChangeListener(this);

        // Add adjustable layout listener to re-align
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int visibleHeight = r.bottom - r.top;
                int screenHeight = ScreenUtil.getInstance().getScreenHeight((Activity) YQRegisterCompleteActivity.this);

                // Any difference counts as the keyboard being up. For example, with a 1920px
                // screen and a 1100px visible frame, input_layout gets 70dp of bottom padding so
                // the fields can move up; equal heights reset the padding to 0.
                if (screenHeight != visibleHeight) { // Soft input is visible
                    int totalPadding = AppStateUtils.getInstance().dip2px(70.0F);
                    findViewById(R.id.input_layout).setPadding(0, 0, 0, totalPadding);
                } else {
                    findViewById(R.id.input_layout).setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * Index 0 of the options array starts the camera capture, and any other index opens the
     * picture picker. Both wait for the write-storage permission and act only in onGranted; the
     * chosen photo comes back through onActivityResult.
     */
    private void showPhotoOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setItems(R.array.choose_photo_option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selected) {

                // 'selected' is the index position of the chosen item
                if (selected == 0) { // Take photo

                    checkWriteExternalStoragePermission(new ActivityPermissionListener() {
                        @Override
                        public void onGranted() {
                            goCapture(YQRegisterCompleteActivity.this);
                        }
                    });

                } else { // Select from library

                    checkWriteExternalStoragePermission(new ActivityPermissionListener() {
                        @Override
                        public void onGranted() {
                            goPickPicture(YQRegisterCompleteActivity.this);
                        }
                    });

                }
            }
        });

        builder.create().show();
    }

    /**
     * A button stays visible only while its field is non-empty and focused. For example, a focused
     * nickname "ab" shows the nickname button, and losing focus hides it even though the text
     * remains.
     */
    final void updateClearButtons() {
        nickClearButton.setVisibility(nickNameEdit.getText().length() > 0 && nickNameFocused ? View.VISIBLE : View.GONE);
        passwordClearButton.setVisibility(passwordEdit.getText().length() > 0 && passwordFocused ? View.VISIBLE : View.GONE);
    }

    /**
     * Both buttons end in createUser, so registration goes ahead either way; only the claim button
     * passes true to request the claim.
     */
    final void showClaimDialog() {
        showAlertDialog(R.string.visitor_data_claim, getString(R.string.visitor_data_claim_content),
            R.string.claim, R.string.cancel,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    createUser(true);
                }
            },
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    createUser(false);
                }
            }
        );
    }

    /**
     * Gathers the form fields with the Android ID, the Wi-Fi MAC address, the channel value from
     * the manifest metadata, the system version and the device model. Gender is the male letter
     * only when maleButton is checked and the female letter otherwise, so it is also the female
     * letter when neither button is checked.
     */
    @SuppressLint("HardwareIds")
    private void createUser(boolean forceCreate) {
        WifiManager wManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        YQUserRepository repository = Injection.provideUserRepository();
        String android_id= ScreenUtil.getInstance().getAndroidId();
        String mac = wManager.getConnectionInfo().getMacAddress();
        String channel= ScreenUtil.getInstance().getMetaData(this, "UMENG_CHANNEL");
        repository.userCreate(phoneNumber, nickNameEdit.getText().toString(), passwordEdit.getText().toString(),
            getString(maleButton.isChecked() ? R.string.letter_m : R.string.letter_f),
            android_id, mac, channel, token, ScreenUtil.getInstance().getSystemVersion(), Build.MODEL, forceCreate,
            new UserCreateCallback(forceCreate));
    }

    /**
     * Opens the exam-target screen and marks it as reached from registration through the forward
     * tag and the register flag.
     */
    protected void openExamTarget() {
        Intent intent = new Intent(this, YQExamTargetActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQRegisterCompleteActivity");
        intent.putExtra("INTENT_IS_FROM_REGISTER", true);
        startActivity(intent);
    }

    /**
     * Chooses the screen after registration from the "INTERCEPT_TARGET" value saved in LocalStore.
     */
    final void openNextPage() {
        int interceptId = LocalStore.getInstance().getInt("INTERCEPT_TARGET");

        // The value 998 routes to course details with the stored course id. Any other value,
        // including 0, opens the home screen and passes the value along as
        // "INTENT_INTERCEPT_TARGET".
        if (interceptId == 998) {
            Intent intent = new Intent(this, YQCourseDetailsActivity.class);
            // The target is reset to 0 before leaving, so a later registration or login does not
            // route to the course again.
            LocalStore.getInstance().putInt("INTERCEPT_TARGET", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("INTENT_FORWARD_TAG", "YQRegisterCompleteActivity");
            intent.putExtra("INTENT_COURSE_ID", LocalStore.getInstance().getInt("INTERCEPT_COURSE_ID"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, YQHomeActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the back stack, so back from home does not
            // return to the registration screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("INTENT_FORWARD_TAG", "YQRegisterCompleteActivity");
            intent.putExtra("INTENT_INTERCEPT_TARGET", interceptId);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo bytes are read from CacheManager, not from the result Intent. A null value
        // means the pick failed and shows a toast.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            byte[] photo = CacheManager.getInstance().getPhotoData();

            // Pick photo failed
            if (photo == null) {
                showToast(R.string.set_photo_failed);
            }

            // Pick photo succeeded
            else {
                // The decoded bitmap is drawn as a circle over the theme's placeholder and also
                // stored on the YQUserInfo singleton.
                Bitmap bitmap = ImageUtils.decodeBitmap(photo, 0, photo.length);

                if (isNightMode) {
                    ImageUtils.setCircleBitmap(photoView, bitmap, R.drawable.head_big_night);
                } else {
                    ImageUtils.setCircleBitmap(photoView, bitmap, R.drawable.head_big);
                }

                YQUserInfo.getInstance().setUserPhoto(bitmap);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
        // Only the female id selects the female style; any other id, including a cleared group,
        // applies the male style.
        if (checkedId == R.id.female) {
            setGenderSelected(true, femaleButton, maleButton);
        } else {
            setGenderSelected(false, femaleButton, maleButton);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The fast-click check runs before tracking and before any action, so a rejected click
        // only shows a toast.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        ClickTracker.getInstance().track(v);

        int id = v.getId();

        if (id == R.id.button_complete) {
            boolean nickValid = true;
            boolean pswValid = true;

            // Both checks always run, so both errors can appear together. For example, an empty
            // nickname with the password "12345" marks both fields and sends no request; the
            // nickname needs at least 1 character and the password at least 6.
            if (nickNameEdit.getText().length() < 1) {
                nickNameEdit.setError(getString(R.string.error_nickname));
                nickValid = false;
            }

            if (passwordEdit.getText().length() < 6) {
                passwordEdit.setError(getString(R.string.error_password));
                pswValid = false;
            }

            if (nickValid && pswValid) { // Register new user
                checkDeviceData();
            }
        }

        else if (id == R.id.photo) {
            showPhotoOptions();
        }

        else if(id==R.id.image_empty){
            nickNameEdit.setText("");
        }

        else if(id==R.id.psd_image_empty){
            passwordEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_complete);

        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard when the screen opens; HIDE_NOT_ALWAYS leaves it alone if it was
        // shown explicitly.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        token = getIntent().getStringExtra("TOKEN");

        initViews();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Views other than the two edits change no flag but still trigger the refresh below.
        switch (view.getId()) {
            case R.id.nick_name:
                nickNameFocused = hasFocus;
                break;

            case R.id.password:
                passwordFocused = hasFocus;
                break;
        }

        updateClearButtons();
    }

    /**
     * The chosen button gets the themed background resolved from its attribute, and the other gets
     * the fixed white drawable. The parameters shadow the fields of the same names.
     */
    protected void setGenderSelected(boolean selectFemale, RadioButton femaleButton, RadioButton maleButton) {
        TypedValue typedValue = new TypedValue();
        if (selectFemale) {
            getTheme().resolveAttribute(R.attr.act_phone_complete_gender_choose_female, typedValue, true);
            femaleButton.setBackgroundResource(typedValue.resourceId);
            maleButton.setBackgroundResource(R.drawable.male_choose_white);
        } else {
            getTheme().resolveAttribute(R.attr.act_phone_complete_gender_choose_male, typedValue, true);
            femaleButton.setBackgroundResource(R.drawable.female_choose_white);
            maleButton.setBackgroundResource(typedValue.resourceId);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        TypedValue value = new TypedValue();

        // Checked means hidden: the password is masked and the "not see" icon is shown. Unchecked
        // shows plain text through HideReturnsTransformationMethod and the "see" icon.
        if(b){
            getTheme().resolveAttribute(R.attr.com_password_not_see_icon, value, true);
        }else{
            getTheme().resolveAttribute(R.attr.com_password_see_icon, value, true);
        }

        compoundButton.setButtonDrawable(ContextCompat.getDrawable(this, value.resourceId));
        passwordEdit.setTransformationMethod(b ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
    }

    /**
     * Keeps the forceCreate value of its request so that onException passes the same flag to
     * _error.
     */
    private class UserCreateCallback implements YQUserRepository.IUserCreateCallback {
        private boolean forceCreate;

        UserCreateCallback(boolean forceCreate) {
            this.forceCreate = forceCreate;
        }

        @Override
        public void onUserCreated() {
            openNextPage();
        }

        @Override
        public void onSystemBusy() {
            showToast(R.string.try_later);
        }

        @Override
        public void onException(Exception e) {
            _error(e, forceCreate);
        }
    }
}
