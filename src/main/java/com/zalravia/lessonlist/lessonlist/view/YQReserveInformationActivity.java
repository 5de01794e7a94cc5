/*
 * Collects a user's course reservation details (name, sex, phone, contact account or QR code
 * image, exam time, exam address, notes and, when shown, a teacher intention) and submits them
 * through the lesson repository. onCreate runs init, which reads intent extras, resolves theme
 * colours, wires the views and, when earlier reservation data arrives in the intent, pre-fills the
 * form. Text watchers, the date and address pickers, the QR image picker and the notice checkbox
 * all call updateSubmitEnabled so the submit button tracks the required fields. On submit, a local
 * QR image is first uploaded, and notifyEvent resumes the flow when the upload event arrives. A
 * form with earlier data goes through a repeat-confirmation dialog before submitReservation runs.
 */
package com.zalravia.lessonlist.lessonlist.view;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQCommonDialog;
import com.zalravia.base.dialog.YQDatePickerDialog;
import com.zalravia.base.dialog.YQresorverRepeatDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseUserData;
import com.zalravia.logicprocessor.model.course.coursedata.YQUserData;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.permission.StoragePermissions;
import app.user.UserSession;
import app.util.AppRuntime;
import app.util.NetworkHelper;
import app.util.OssUploader2;
import app.util.SdkInitHelper;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Routed page opened by path; it is also registered with ListenerManagerEase in initViews and
 * removed in onDestroy, so it receives the picture upload events.
 */
@Route(path = "/lesson/lesson_reserveinfo")
public class YQReserveInformationActivity extends YQBaseActivity implements View.OnClickListener,
    View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, IListener {

  /**
   * Checkbox meaning "no exam time, notify me"; while checked the exam time text is disabled and
   * shows a fixed message instead of a date.
   */
  private CheckBox timeCheckBox;
  private EditText remarkEdit;
  private EditText lessonVersionEdit;
  private EditText qqInfoEdit;
  private EditText qqEdit;
  private EditText phoneEdit;
  private EditText nameEdit;
  private TextView examTimeText;
  private TextView examAddressText;
  private Calendar examCalendar;
  /**
   * Mirrors timeCheckBox and is sent as the notice flag in submitReservation.
   */
  private boolean noticeChecked;

  /**
   * Class being reserved, read from the intent in initViews and sent as the first argument of the
   * reservation call.
   */
  private int classId;
  /**
   * Character cap for the contact-info, textbook-version and remark fields, also used when placing
   * the caret in fillUserData.
   */
  private static final int MAX_TEXT_LENGTH = 50;
  private boolean fromVip;
  private boolean fromTeaVip;
  private boolean fromHomeResult;
  private int courseId;
  private TextView submitButton;
  /**
   * Last province chosen in the address dialog, passed back to the dialog so it can reopen on the
   * current choice.
   */
  private String province;
  private RadioButton boyButton;
  private RadioButton girlButton;
  /**
   * 1 when the boy button is checked and 2 otherwise, so a form left untouched submits 2.
   */
  private int sexType = 2;
  private ImageView qrCodeImage;
  private LinearLayout qrCloseLayout;
  /**
   * Holds at most one selected or pre-filled QR image; empty means no QR code, and the submit
   * checks accept it in place of the account number.
   */
  private List<LocalMedia> qrMediaList;
  /**
   * Storage key of the QR image sent with the reservation, taken from the upload result or rebuilt
   * from an already uploaded path.
   */
  private String qrCodeUrl;
  /**
   * Earlier reservation data from the course list; when non-null the form is pre-filled, the first
   * intention is locked and submission goes through the repeat dialog.
   */
  private YQUserData userData;
  private RadioButton intention1Button;
  private RadioButton intention2Button;
  /**
   * Number of designatable teachers shown in the second intention label; 0 disables that option.
   */
  private int designateTeacherNum;
  private boolean hasSourceClassId;
  /**
   * 0 for the service intention, 1 for a designated teacher; sent with the reservation.
   */
  private int intentionType = 0;
  /**
   * Reused holder for the selected and unselected radio icons, resolved again before each drawable
   * is set.
   */
  private TypedValue drawableAttrValue;
  private TypedValue textColorValue;
  /**
   * Colour of the required-field markers; initThemeColor must fill it before initViews builds the
   * label spans.
   */
  private TypedValue themeColorValue;

  /**
   * 地址代理类
   */
  private YQReserveAddressDialogFragment.AddressSelectListener addressListener =
      new YQReserveAddressDialogFragment.AddressSelectListener() {
        // Called by the address dialog with the chosen text, which becomes both the stored
        // province and the shown address, so the submit button is rechecked.
        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(String result) {
          province = result;
          examAddressText.setText(result);
          examAddressText.setTextColor(ContextCompat.getColor(YQReserveInformationActivity.this,
                  textColorValue.resourceId));
          updateSubmitEnabled();
        }
      };

  /**
   * Resolves the theme attribute into themeColorValue; init calls it before initViews, whose label
   * spans read its resourceId.
   */
  public void initThemeColor(){
    themeColorValue = new TypedValue();
    getTheme().resolveAttribute(R.attr.color_fd6060_fd6060,
        themeColorValue, true);;
  }

  /**
   * 输入监听
   */
  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // Each edit of the name, phone or account field re-evaluates whether submit is allowed.
    @Override
    public void afterTextChanged(Editable s) {
      updateSubmitEnabled();
    }
  };

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTrackParam("page_id", 16800);
    init();
  }

  /**
   * Order matters: extras are read before initViews, which depends on hasSourceClassId,
   * designateTeacherNum and userData, and fillUserData runs last because it writes into views
   * found by initViews.
   */
  private void init() {
    setContentView(R.layout.activity_reserve_info);
    initToolbar();
    showHomeAsUp();
    showTitleDivider();
    readIntentExtras();
    initThemeColor();
    initViews();
    //从课程列表跳转过来时候需要获取到用户的选课后的资料信息
    if (userData != null) {
      fillUserData();
      // Pre-filled data is treated as complete, so submit is enabled directly instead of through
      // updateSubmitEnabled.
      submitButton.setEnabled(true);
    }
  }

  /**
   * Only reads extras into fields; missing booleans default to false and missing ints to 0.
   */
  private void readIntentExtras() {
    // 首页综合排名跳转联系老师界面
    fromHomeResult = getIntent().getBooleanExtra("INTENT_ISFROM_HOMERESULT", false);
    // 从vip课程跳转来的
    fromVip = getIntent().getBooleanExtra("INTENT_LESSON_LIST_FROM_VIP", false);
    //从教研切换来的
    hasSourceClassId = getIntent().getBooleanExtra("INTENT_HAS_SOURCE_CLASS_ID", false);
    // 从教研vip课程跳转来的
    fromTeaVip = getIntent().getBooleanExtra("INTENT_LESSON_LIST_FROM_TEA_VIP", false);
    // 课程id
    courseId =  getIntent().getIntExtra("INTENT_COURSE_ID", 0);
    // 从课程列表页面中获取的上次选课好的数据资料
    userData = getIntent().getParcelableExtra("INTENT_COURSE_USER_DATA");
    designateTeacherNum =
        getIntent().getIntExtra("INTENT_DESIGNATE_TEACHER_NUM", 0);

  }

  /**
   * 初始化view
   */
  private void initViews() {
    // 处理软键盘的输入限数限制
    // 姓名10位
    InputFilter[] nameLimit = {new InputFilter.LengthFilter(10)};
    // QQ15位
    InputFilter qqFilter = new InputFilter.LengthFilter(15);
    // 其他设置50字限制
    InputFilter textFilter = new InputFilter.LengthFilter(MAX_TEXT_LENGTH);

    // A missing class id falls back to 0.
    classId = getIntent().getIntExtra("INTENT_CLASS_ID", 0);

    submitButton = findViewById(R.id.side_text);
    submitButton.setOnClickListener(this);

    // 显示带颜色的“*”字体
    TextView nameHintText = findViewById(R.id.name);
    TextView phoneHintText = findViewById(R.id.phone);
    TextView qqHintText = findViewById(R.id.qq);
    TextView timeHintText = findViewById(R.id.exam_time);
    TextView addressHintText = findViewById(R.id.address_hint);
    examAddressText = findViewById(R.id.exam_address_select);
    examAddressText.setOnClickListener(this);
    examTimeText = findViewById(R.id.exam_time_select);
    examTimeText.setOnClickListener(this);
    nameEdit = findViewById(R.id.edit_person_name);
    // setFilters replaces the whole filter array, so the length filter set on the next line is the
    // one that stays on the field.
    blockSpaces(nameEdit);
    nameEdit.setFilters(nameLimit);

    phoneEdit = findViewById(R.id.edit_person_phone);
    qqEdit = findViewById(R.id.edit_person_qq);
    qqInfoEdit = findViewById(R.id.edit_person_qq_info);
    blockSpaces(qqInfoEdit);
    qqInfoEdit.setFilters(new InputFilter[] {textFilter});
    lessonVersionEdit = findViewById(R.id.edit_lesson_version);
    blockSpaces(lessonVersionEdit);
    lessonVersionEdit.setFilters(new InputFilter[] {textFilter});
    remarkEdit = findViewById(R.id.edit_remark);
    blockSpaces(remarkEdit);
    remarkEdit.setFilters(new InputFilter[] {textFilter});
    timeCheckBox = findViewById(com.zalravia.R.id.check_box);
    LinearLayout timeCheckLayout = findViewById(R.id.time_check);

    timeCheckBox.setOnCheckedChangeListener(this);
    timeCheckLayout.setOnClickListener(this);

    drawableAttrValue = new TypedValue();
    //---------------意向操作----------------------

    LinearLayout intentionLayout = findViewById(R.id.ll_intention);
    intention1Button = findViewById(R.id.rb_intention1);
    intention2Button = findViewById(R.id.rb_intention2);

    // The intention row is shown only when the caller passed INTENT_HAS_SOURCE_CLASS_ID; otherwise
    // intentionType stays 0.
    if(hasSourceClassId){
      intentionLayout.setVisibility(View.VISIBLE);
      intention2Button.setText(getString(R.string.intention_desc2,String.valueOf(designateTeacherNum)));
      // With no teachers to designate, the second option is greyed and made unclickable, and
      // onClick also ignores it.
      if (designateTeacherNum==0){
        intention2Button.setChecked(false);
        intention2Button.setClickable(false);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_9b9b9b_e0e0e0,typedValue,true);
        intention2Button.setTextColor(ContextCompat.getColor(this,typedValue.resourceId));
      }
    }else{
      intentionLayout.setVisibility(View.GONE);
    }

    // With earlier data the first option is greyed, and onClick ignores taps on it, while the
    // icons show the earlier choice: getIsDesignateTeacher 0 selects the service intention and any
    // other value selects the designated teacher.
    if (userData!=null){
      TypedValue typedValue = new TypedValue();
      getTheme().resolveAttribute(R.attr.color_9b9b9b_e0e0e0,typedValue,true);
      intention1Button.setTextColor(ContextCompat.getColor(this,typedValue.resourceId));
      if (userData.getIsDesignateTeacher()==0){
        //填写后,如果是之前预约的意向
        intentionType = 0;
        //左边radiobutton选中图片
        getTheme().resolveAttribute(R.attr.ic_reserve_time_selected,
            drawableAttrValue, true);;
        // Selection is shown only through the start compound drawables, not the radio checked
        // state, so each change must update both buttons.
        intention1Button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableAttrValue.resourceId,0,0,0);
        //右边radiobutton未选中图片
        getTheme().resolveAttribute(R.attr.ic_reserve_time_choose,
            drawableAttrValue, true);;
        intention2Button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableAttrValue.resourceId,0,0,0);
      }else {
        //填写后,如果是之前预约的意向
        intentionType = 1;
        //左边radiobutton未选中图片
        getTheme().resolveAttribute(R.attr.ic_reserve_time_choose,
            drawableAttrValue, true);;
        intention1Button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableAttrValue.resourceId,0,0,0);
        //右边radiobutton选中图片
        getTheme().resolveAttribute(R.attr.ic_reserve_time_selected,
            drawableAttrValue, true);;
        intention2Button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableAttrValue.resourceId,0,0,0);
      }
    }else {
      intentionType = 0;
      //没填写之前,默认选中服务意向
      getTheme().resolveAttribute(R.attr.ic_reserve_time_selected,
          drawableAttrValue, true);
      intention1Button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableAttrValue.resourceId,0,0,0);
      getTheme().resolveAttribute(R.attr.ic_reserve_time_choose,
          drawableAttrValue, true);
      intention2Button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableAttrValue.resourceId,0,0,0);

    }

    intention1Button.setOnClickListener(this);
    intention2Button.setOnClickListener(this);
    //---------------------------------------
    nameEdit.requestFocus();
    // Phone and account fields accept digits only; the phone length and leading digit are checked
    // on submit.
    phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    qqEdit.setInputType(InputType.TYPE_CLASS_NUMBER);


    // These three fields clear their hint while focused, and onFocusChange restores it afterwards.
    qqInfoEdit.setOnFocusChangeListener(this);
    lessonVersionEdit.setOnFocusChangeListener(this);
    remarkEdit.setOnFocusChangeListener(this);
    nameEdit.addTextChangedListener(textWatcher);
    phoneEdit.addTextChangedListener(textWatcher);
    qqEdit.addTextChangedListener(textWatcher);

    textColorValue=new TypedValue();
    getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, textColorValue, true);
    // Each label's text is rebuilt as a span in the resolved theme colour so its required-field
    // "*" stands out.
    nameHintText.setText(AppRuntime.getInstance().createColorSpan(this, nameHintText.getText().toString(), 2,themeColorValue.resourceId));
    phoneHintText.setText(AppRuntime.getInstance().createColorSpan(this, phoneHintText.getText().toString(), 3,themeColorValue.resourceId));
    qqHintText.setText(AppRuntime.getInstance().createColorSpan(this, qqHintText.getText().toString(), 3,themeColorValue.resourceId));
    timeHintText.setText(AppRuntime.getInstance().createColorSpan(this, timeHintText.getText().toString(), 4,themeColorValue.resourceId));
    addressHintText.setText(AppRuntime.getInstance().createColorSpan(this, addressHintText.getText().toString(), 4,themeColorValue.resourceId));

    // Starts at the current time; it is replaced by a picked date or by a saved exam time, and
    // sent in seconds on submit.
    examCalendar = Calendar.getInstance();

    initSexRadioGroup();
    initQrCodeViews();

    // Registration lets notifyEvent receive upload results; onDestroy removes it.
    ListenerManagerEase.getInstance().registerListener(this);
  }

  /**
   * 初始化选择性别功能
   */
  private void initSexRadioGroup() {
    RadioGroup group = findViewById(R.id.sex_type);
    boyButton = findViewById(R.id.sex_boy);
    girlButton = findViewById(R.id.sex_girl);

    // 设置选中监听
    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      // Keeps the buttons and sexType in step: any checked id other than the boy button counts as
      // girl, giving 2.
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.sex_boy) {
          boyButton.setChecked(true);
          girlButton.setChecked(false);
          sexType = 1;
        } else {
          boyButton.setChecked(false);
          girlButton.setChecked(true);
          sexType = 2;
        }
      }
    });
  }

  private void initQrCodeViews() {
    qrCodeImage = findViewById(R.id.image_qr_code);
    qrCloseLayout = findViewById(R.id.layout_qr_code_close);
    qrMediaList = new ArrayList<>();
  }

  /**
   * The filter returns "" to drop input that is exactly one space and null to keep everything
   * else; typing "a b" one key at a time loses the space, but pasting "a b" passes because the
   * source is not a lone space.
   */
  public static void blockSpaces(EditText editText) {
    editText.setFilters(new InputFilter[] { new InputFilter() {

      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                 /*
                  *block space by empty.
                  * for other characters,return null.
                  */
        if (source.equals(" "))
          return "";

        return null;
      }

    } });
  }

  /**
   * Resumes a submit that started a QR upload: on success the first array element becomes
   * qrCodeUrl and the reservation continues just as the submit branch would; on failure only the
   * loading view is hidden.
   */
  @Override
  public void notifyEvent(String event, Object out) {
    if (!TextUtils.isEmpty(event)) {
      if (event.equals("picture_upload_success")) {
        if (out instanceof org.json.JSONArray) {
          org.json.JSONArray results = (JSONArray) out;

          try {
            // A JSONException here leaves qrCodeUrl unchanged, and the submit still goes ahead.
            qrCodeUrl = (String) results.get(0);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        if(userData!=null){
          showRepeatDialog();
        }else {
          submitReservation();
        }
      } else if (event.equals("picture_upload_failure")) {
        hideLoading();
      }
    }
  }

  /**
   * 填写用户数据
   */
  private void fillUserData() {
    // 姓名
    if (!TextUtils.isEmpty(userData.getName())) {
      nameEdit.setText(userData.getName());
      nameEdit.setSelection(userData.getName().length());
    }
    // 手机
    if (!TextUtils.isEmpty(userData.getPhone())) {
      phoneEdit.setText(userData.getPhone());
      phoneEdit.setSelection(userData.getPhone().length());
    }
    // 微信
    if (!TextUtils.isEmpty(userData.getQqNumber())) {
      qqEdit.setText(userData.getQqNumber());
      qqEdit.setSelection(userData.getQqNumber().length());
    }
    // 专属微信名验证码
    String qqKeyValidate = userData.getQqKeyValidate();
    if (!TextUtils.isEmpty(qqKeyValidate)) {
      qqInfoEdit .setText(qqKeyValidate);
      // The caret is moved only when the text is shorter than the 50-character cap.
      if (qqKeyValidate.length() < MAX_TEXT_LENGTH) {
        qqInfoEdit.setSelection(qqKeyValidate.length());
      }
    }
    // 所报课程版本
    String lessonVersion = userData.getTextbookVersion();
    if (!TextUtils.isEmpty(lessonVersion)) {
      lessonVersionEdit.setText(lessonVersion);
      if (lessonVersion.length() < MAX_TEXT_LENGTH) {
        lessonVersionEdit.setSelection(lessonVersion.length());
      }
    }
    // 备注
    String remark = userData.getMemo();
    if (!TextUtils.isEmpty(remark)) {
      remarkEdit.setText(remark);
      if (remark.length() < MAX_TEXT_LENGTH) {
        remarkEdit.setSelection(remark.length());
      }
    }
    // Checking the box also runs onCheckedChanged, which records noticeChecked and disables the
    // time text.
    if (userData.isNotice()) {
      timeCheckBox.setChecked(userData.isNotice());
      examTimeText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getString(R.string.reservel_none_time_attention), 0, R.attr.color_222222_e0e0e0));
    } else {
      if (!TextUtils.isEmpty(userData.getExamTime())) {
        // The saved exam time is in seconds; multiplying by 1000 gives the calendar's
        // milliseconds, so a saved "100" becomes 100000 ms.
        examCalendar.setTimeInMillis(Long.parseLong(userData.getExamTime()) * 1_000);
        examTimeText.setText(AppRuntime.getInstance().createThemeColorSpan(this, TimeUtils.getInstance().formatIsoDate(
                Long.parseLong(userData.getExamTime())),
            0, R.attr.color_222222_e0e0e0));
      }
    }
    if (!TextUtils.isEmpty(userData.getProvince())) {
      examAddressText.setText(AppRuntime.getInstance().createThemeColorSpan(this, userData.getProvince(), 0, R.attr.color_222222_e0e0e0));
    }
    // Only sex 1 changes the radios; any other value keeps the default, and checking the boy
    // button goes through the group listener, which sets sexType.
    if (userData.getSex() == 1) {
      boyButton.setChecked(true);
      girlButton.setChecked(false);
    }

    // 专属微信二维码显示
    loadWxQrCode();
  }

  /**
   * A saved QR code is added to qrMediaList with only its path set, so showQrCode shows that path
   * and submit takes the already-uploaded branch when the path contains "http".
   */
  private void loadWxQrCode() {
    // 专属微信二维码显示
    if (TextUtils.isEmpty(userData.getWxQrCode())) {
      qrCloseLayout.setVisibility(View.GONE);
    } else {
      LocalMedia localMedia = new LocalMedia();
      localMedia.setPath(userData.getWxQrCode());
      qrMediaList.add(localMedia);
      showQrCode();
    }
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Focus clears the hint, and losing focus restores it; the textbook-version and remark fields
    // share one hint string.
    if (hasFocus) {
      ((EditText) v).setHint("");
    } else {
        int id = v.getId();
        if (id == R.id.edit_person_qq_info) {
          ((EditText) v).setHint(getString(R.string.subscribe_qq_info_hint));
        } else if (id == R.id.edit_lesson_version || id == R.id.edit_remark) {
          ((EditText) v).setHint(getString(R.string.subscribe_lesson_version_hint));
        }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 188 is the request code openImagePicker passes to forResult, and only the first selected
    // item is used.
    if (resultCode == RESULT_OK && requestCode == 188) {
      LocalMedia mMediaSelected = PictureSelector.obtainMultipleResult(data).get(0);
      qrMediaList.clear();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if(!TextUtils.isEmpty(mMediaSelected.getAndroidQToPath())){
          mMediaSelected.setAndroidQToPath(mMediaSelected.getAndroidQToPath());
        }
      }

      // The image is kept only if the picker produced a compressed file, since uploadQrCode sends
      // the compressed path.
      if (!TextUtils.isEmpty(mMediaSelected.getCompressPath())) {
        qrMediaList.add(mMediaSelected);
        updateSubmitEnabled();
      }
      showQrCode();
    }
  }

  /**
   * Shows the first QR entry, dimmed to half opacity in night mode, and picks its path: a cropped,
   * uncompressed image uses the crop path, a compressed one the compressed path, an entry with no
   * plain path the compressed path, and otherwise the plain path.
   */
  private void showQrCode() {
    if (qrMediaList.isEmpty()) {
      return;
    }

    qrCloseLayout.setVisibility(View.VISIBLE);
    if(isNightMode){
      qrCodeImage.setAlpha(0.5f);
    }else {
      qrCodeImage.setAlpha(1.0f);
    }

    LocalMedia media = qrMediaList.get(0);
    String imageUrl;

    if (media.isCut() && !media.isCompressed()) {
      imageUrl = media.getCutPath();
    }else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
      imageUrl = media.getCompressPath();
    }else if(TextUtils.isEmpty(media.getPath())) {
      imageUrl = media.getCompressPath();
    } else {
      imageUrl = media.getPath();
    }
    GlideImageLoader.loadImageWithDefault(this,
        imageUrl, qrCodeImage,R.color.color_121212);
  }

  @Override
  @SuppressLint("NewApi")
  public void onClick(View v) {
    // Fast repeat taps and taps without network are dropped before any view is handled.
    if (checkFastClick()) {
      return;
    }
    if (!NetworkHelper.isNetworkAvailable()) {
      showNoNetworkToast();
      return;
    }

    int id = v.getId();
    if (id == R.id.exam_time_select) {
      showDatePicker();
    } else if (id == R.id.side_text) {
      // The phone must start with "1" and have exactly 11 characters: "12345678901" passes, while
      // "2345678901" fails on both counts.
      if(!phoneEdit.getText().toString().startsWith("1") || phoneEdit.getText().length()!=11){
        showToast(getString(R.string.error_phone_text));
        return;
      }else if (TextUtils.isEmpty(qqEdit.getText().toString()) && qrMediaList.isEmpty()) {
        showToast(getString(R.string.qq_or_qr_code_fill_in_at_least));
        return;
      }else if(qrMediaList.isEmpty()){
        //无二维码信息
        if (userData != null) {
          showRepeatDialog();
        } else {
          submitReservation();
        }
      }else {
        // An "http" path means the image is already stored remotely, so the key is rebuilt from
        // its last segment: a path ending in "/a.jpg" gives "AccountWxQRCode/a.jpg", the same
        // folder uploadQrCode writes to.
        if(qrMediaList.get(0).getPath().contains("http")){
          //有二维码信息,且已经上传过服务器
          String uploadedPath = qrMediaList.get(0).getPath();
          if(!TextUtils.isEmpty(uploadedPath)){
            qrCodeUrl = "AccountWxQRCode" + uploadedPath.substring(uploadedPath.lastIndexOf("/"));
          }
          if (userData != null) {
            showRepeatDialog();
          } else {
            submitReservation();
          }
        }else {
          //还未上传服务器
          requestQrUpload();
        }
      }
    } else if (id == R.id.time_check) {
      timeCheckBox.performClick();
    } else if (id == R.id.exam_address_select) {
      showAddressDialog();
    } else if (id == R.id.image_qr_code) {
      // Once a QR image is present, the picker opens only after it is removed with the close
      // control.
      if (!qrMediaList.isEmpty()) {
        return;
      }
      PermissionManager.getInstance().requestPermissionsOrdered(this, new String[] { StoragePermissions.getImagePermission(this) },
              new String[] {"PREFERENCE_EXTERNAL_APPOINTMENT"},

          new PermissionRequester() {
            @Override
            public void onAllGranted() {
              openImagePicker();
            }

            @Override
            public void onPermissionDenied(String permission) {
            }
          },
          getString(R.string.allow_start_write_permission),
          getString(R.string.permission_start_write_homework));
    } else if (id == R.id.layout_qr_code_close) {
      // Removing the QR image clears the list and stored key and restores the upload placeholder.
      qrMediaList.clear();
      qrCodeUrl = "";
      qrCloseLayout.setVisibility(View.GONE);
      TypedValue typedValue = new TypedValue();
      getTheme().resolveAttribute(R.attr.act_photo_upload,
              typedValue, true);
      qrCodeImage.setImageDrawable(ContextCompat.getDrawable(this,typedValue.resourceId));
    } else if (id == R.id.rb_intention1) {
      // (设置)老师预约类型，0:服务意向；1:指定老师
      if(userData!=null){
        return;
      }
      intentionType = 0;
      getTheme().resolveAttribute(R.attr.ic_reserve_time_selected,
          drawableAttrValue, true);;
      intention1Button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableAttrValue.resourceId,0,0,0);

      getTheme().resolveAttribute(R.attr.ic_reserve_time_choose,
          drawableAttrValue, true);;
      intention2Button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableAttrValue.resourceId,0,0,0);
    } else if (id == R.id.rb_intention2) {
      // (设置)老师预约类型，0:服务意向；1:指定老师
      if (designateTeacherNum==0){
        return;
      }
      intentionType = 1;
      getTheme().resolveAttribute(R.attr.ic_reserve_time_choose,
          drawableAttrValue, true);;
      intention1Button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableAttrValue.resourceId,0,0,0);

      getTheme().resolveAttribute(R.attr.ic_reserve_time_selected,
          drawableAttrValue, true);;
      intention2Button.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableAttrValue.resourceId,0,0,0);
    }
  }

  /**
   * Opens a single-image gallery picker with compression enabled and the current list as
   * preselection; the result comes back to onActivityResult under request code 188.
   */
  public void openImagePicker() {
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())
        .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
        .maxSelectNum(1)
        .imageSpanCount(3)
        .isCamera(false)
        .minSelectNum(1)
        .selectionMode(2)
        .enableCrop(false)
        .compress(true)
        .previewImage(true)
        .isZoomAnim(true)
        .freeStyleCropEnabled(true)
        .selectionData(qrMediaList)
        .forResult(188);

  }

  /**
   * 获取权限后上传二维码图片
   */
  private void requestQrUpload() {
    // uploadQrCode runs only from the callback passed to requestPermission.
    SdkInitHelper.INSTANCE.requestPermission(3, this, () -> {
          uploadQrCode();
    });
  }
  
  
  /**
   * Uploads the compressed image to the "AccountWxQRCode/" folder under a name built from user id,
   * course id and server time, such as "42_7_1000.jpg"; loading stays shown until notifyEvent gets
   * an upload event.
   */
  private void uploadQrCode() {

    showLoading();

    LocalMedia media = qrMediaList.get(0);

    String fileName = UserSession.getInstance().getId() + "_" + courseId + "_"
        + TimeUtils.getInstance().getCurrentServerTime() + ".jpg";

    if (!TextUtils.isEmpty(media.getCompressPath())) {
      OssUploader2.getInstance().listener = null;
      OssUploader2.getInstance().uploadFile(media.getCompressPath(),"AccountWxQRCode/", fileName);
    }
  }

  /**
   * Sends every field in one call: an address still showing the "please choose" text is sent as
   * "", and the exam time goes in whole seconds, so 1500 ms becomes 1.
   */
  private void submitReservation() {
    showLoading();
    Injection.provideLessonRepository().userAppointUserClass(classId, nameEdit.getText().toString(),
        sexType, phoneEdit.getText().toString(), qqEdit.getText().toString(),
        qqInfoEdit.getText().toString(),
        examAddressText.getText().toString().equals(getString(R.string.please_chose))?"":examAddressText.getText().toString(),
        examCalendar.getTimeInMillis() / 1_000, lessonVersionEdit.getText().toString(),
        remarkEdit.getText().toString(), qrCodeUrl, noticeChecked,intentionType, new YQICourseCallback<YQCourseUserData>() {
          @Override public void onSuccess(YQCourseUserData courseUserData) {
            hideLoading();
            // A repeat reservation returns straight to the course list, clearing the activities
            // above it, while a new one first shows the confirmation dialog, whose OK button does
            // the same navigation.
            if (userData != null) {
              //重复预约时重新进入我的课程界面
              ARouter.getInstance().build("/lesson/lesson_list")
                  .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                  .withString("INTENT_FORWARD_TAG", "YQReserveInformationActivity")
                  .withInt("INTENT_COURSE_ID", courseId)
                  .withBoolean("INTENT_LESSON_LIST_FROM_VIP", fromVip)
                  .withBoolean("INTENT_LESSON_LIST_FROM_TEA_VIP", fromTeaVip)
                  .withBoolean("INTENT_ISFROM_HOMERESULT", fromHomeResult)
                  .navigation();
              showToastResource(R.string.feedback_receive);
            } else {
              //新的预约显示此弹窗
              showCommitWaitDialog();
            }
          }

          @Override public void onFailure(ApiError error) {
            // Error code 607 gets its own non-cancelable alert; every other error goes to the
            // shared handler.
            if (error.getCode() == 607) {
              showAlertDialogWithCancelable(YQReserveInformationActivity.this, R.string.prompt,
                  getString(R.string.information_submit_error), R.string.ok, 0, null, null, false);
            } else {
              handleApiError(YQReserveInformationActivity.this, error);
            }
          }
        });
  }


  /**
   * 显示日历选择弹窗
   */
  private void showDatePicker() {
    // The dialog is added through a transaction that tolerates saved state, then given the current
    // date if the time text holds one.
    YQDatePickerDialog datePickerDialog = new YQDatePickerDialog(true);
    datePickerDialog.setDateSetListener(new YQDatePickerDialog.DateSetListener() {
      @Override
      public void onDateSet(int year, int month, int day) {
        // The picked values are stored as given into examCalendar and shown formatted from its
        // seconds value.
        examCalendar.set(year, month, day);
        examTimeText.setText(AppRuntime.getInstance().createThemeColorSpan(YQReserveInformationActivity.this, TimeUtils.getInstance().formatIsoDate(
            examCalendar.getTimeInMillis() / 1_000),
            0, R.attr.color_222222_e0e0e0));

        updateSubmitEnabled();
      }
    });
    androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(datePickerDialog, "date dialog");
    transaction.commitAllowingStateLoss();

    String timeString = examTimeText.getText().toString();
    // The text is parsed as year-month-day split on "-" only when it is no longer the hint; the
    // time text is disabled while the notice box is checked, so its message is not parsed here.
    if (!timeString.equals(getString(R.string.subscribe_exam_time_hint))) {
      String[] timeArray = timeString.split("-");
      datePickerDialog.setSelectedDate(Integer.parseInt(timeArray[0]), Integer.parseInt(timeArray[1]), Integer.parseInt(timeArray[2]));
    }
  }


  /**
   * 显示地址选择弹窗
   */
  private void showAddressDialog() {
    // The current province is passed in so the dialog can start from it, and addressListener
    // receives the result.
    YQReserveAddressDialogFragment addressDialogFragment = new YQReserveAddressDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("province",province);
    addressDialogFragment.setArguments(bundle);
    addressDialogFragment.setAddressListener(addressListener );
    addressDialogFragment.show(getSupportFragmentManager(), "address");
  }


  /**
   * 显示提交中提示弹窗
   */
  private void showCommitWaitDialog() {
    // Confirmation after a new reservation: back cannot dismiss it and it has only an OK button,
    // which navigates to the course list and shows the received toast.
    YQCommonDialog dialog = new YQCommonDialog(this, R.style.MyDialog).setBackCancelable(false)
        .setTitleVisible(true)          //显示标题
        .setCenterVisible(false)        //居中选项不显示
        .setCancelVisible(false).setBackCancelable(false).setGravity(Gravity.CENTER_HORIZONTAL)//居中
        .setTitle(getString(R.string.you_has_commit_wait_reserve_info))                            //标题
        .setTitleColor(R.attr.color_222222_e0e0e0)
        .setContent(getString(R.string.ing_give_you_teacher))                  //内容
        .setContentColor(R.attr.color_666666_7c7c7c)
        .setTitleSize(16)                                                                //标题大小
        .setContentSize(14)                                                              //内容大小
        .setTitleBold(true)                                                               //标题是否加粗
        .setContentBold(false)                                                            //内容是否加粗
        .setOkText(getString(R.string.confirm))                                  //确定
        .setOkButtonColor(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0)                                                            //确定按钮文字颜色值
        .setOkListener(new View.OnClickListener() {                         //确定按钮监听
          @Override
          public void onClick(View v) {
            ARouter.getInstance().build("/lesson/lesson_list")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .withString("INTENT_FORWARD_TAG", "YQReserveInformationActivity")
                .withInt("INTENT_COURSE_ID", courseId)
                .withBoolean("INTENT_LESSON_LIST_FROM_VIP", fromVip)
                .withBoolean("INTENT_LESSON_LIST_FROM_TEA_VIP", fromTeaVip)
                .withBoolean("INTENT_ISFROM_HOMERESULT", fromHomeResult)
                .navigation();
            showToastResource(R.string.feedback_receive);
          }
        });

    dialog.show();
  }


  /**
   * 更新提交button是否可以点击
   */
  private void updateSubmitEnabled() {
     // Submit is enabled only with a name, a phone, an account number or QR image, a time text
     // other than the hint and an address other than "please choose"; the checked notice message
     // counts as a time.
     if (nameEdit.getText().toString().length() > 0 &&
        phoneEdit.getText().toString().length() > 0 &&
        ((qqEdit.getText().toString().length() > 0 || !qrMediaList.isEmpty())) &&
        !examTimeText.getText().toString().equals(getString(R.string.subscribe_exam_time_hint)) &&
         !examAddressText.getText().toString().equals(getString(R.string.please_chose))) {
      submitButton.setEnabled(true);
     } else {
       submitButton.setEnabled(false);
     }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Checking swaps the time text between the notice message and the hint, disables date picking,
    // changes the checkbox icon and rechecks submit.
    noticeChecked = isChecked;
    TypedValue typedValue = new TypedValue();
    if (isChecked) {
      examTimeText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getString(R.string.reservel_none_time_attention), 0, R.attr.color_222222_e0e0e0));
      getTheme().resolveAttribute(R.attr.ic_reserve_time_selected,
              typedValue, true);;
    } else {
      examTimeText.setText(AppRuntime.getInstance().createThemeColorSpan(this, getString(R.string.subscribe_exam_time_hint), 0,  R.attr.color_9b9b9b_7c7c7c));
      getTheme().resolveAttribute(R.attr.ic_reserve_time_choose,
              typedValue, true);;
    }
    examTimeText.setEnabled(!isChecked);
    timeCheckBox.setBackground(ContextCompat.getDrawable(this, typedValue.resourceId));
    updateSubmitEnabled();
  }

  /**
   * Confirms a repeat reservation; the reservation is sent only when the dialog reports a
   * selection.
   */
  private void showRepeatDialog(){
    androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    YQresorverRepeatDialog dialog = new YQresorverRepeatDialog();
    dialog.setOnSelectedListener(new YQresorverRepeatDialog.RepeatSelectListener() {
      @Override public void onSelected(View v) {
        submitReservation();
      }
    });
    transaction.add(dialog, "repeatDialog");
    transaction.commitAllowingStateLoss();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering pairs with the registration in initViews, so no upload events reach this
    // activity after it is destroyed.
    ListenerManagerEase.getInstance().unRegisterListener(this);
  }
}
