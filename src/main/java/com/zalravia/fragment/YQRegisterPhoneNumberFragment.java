/*
 * Collects a phone number on the tour screen and routes the user from it to the next step. Tapping
 * "next" checks only that the input starts with "1" and then asks the user repository to check the
 * number, and tapping "round" registers the device id with the repository; what follows is decided
 * by the callback objects built here. The navigation helpers further down open the home,
 * exam-target, SMS-verify and privacy screens. onCreateView must run before any click, since
 * initViews reads rootView and creates the SMS helper that onDestroy releases. The host activity
 * is cast to YQTourActivity wherever the footer is shown or hidden.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.login.YQExamTargetActivity;
import com.zalravia.login.moduleSms.YQRegisterSmsVerifyActivity;
import com.zalravia.login.moduleSplash.YQTourActivity;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.DialogHelper;
import app.common.click.FastClickChecker;
import app.util.NetworkHelper;
import com.zalravia.util.ScreenUtil;
import com.zalravia.util.VerificationHelper;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.R;

import org.json.JSONArray;

public class YQRegisterPhoneNumberFragment extends YQBaseFragment implements View.OnClickListener {

  EditText phoneNumberEdit;
  View rootView;
  TextView policyText;
  TextView roundButton;
  String phoneNumber;
  private VerificationHelper smsHelper;
  /**
   * Built at field initialisation, so it already exists when setupSmsHelper attaches it to a new
   * helper.
   */
  private VerificationHelper.VerificationListener smsHelperListener = new RegisterSmsListener(this);

  private TextWatcher phoneTextWatcher = new RegisterPhoneWatcher(this);

  /**
   * Requests the current user; the response is handled by RegisterUserGetCallback, which holds
   * this fragment.
   */
  final void fetchUser() {
    Injection.provideUserRepository().userGet(new RegisterUserGetCallback(this));
  }

  /**
   * Needs getActivity(), which is non-null here because it is only reached from onCreateView,
   * after attach.
   */
  private void setupSmsHelper() {
    smsHelper = new VerificationHelper(getActivity());
    smsHelper.setListener(smsHelperListener);
  }

  /**
   * Sends the device id both to the base-class event tracker under code 157 and to DialogHelper's
   * tracker.
   */
  private void trackNextClick() {
    String device = ScreenUtil.getInstance().getDeviceId();
    JSONArray array = new JSONArray();
    array.put(device);
    trackEvent(157, array);
    DialogHelper.EventTracker.trackNext(device);
  }

  /**
   * Same pattern as trackNextClick, with code 158 and the tour-entry tracker.
   */
  private void trackRoundClick() {
    String device = ScreenUtil.getInstance().getDeviceId();
    JSONArray array = new JSONArray();
    array.put(device);
    trackEvent(158, array);
    DialogHelper.EventTracker.trackTourEntry(device);
  }

  private void initViews() {
    phoneNumberEdit = rootView.findViewById(R.id.edit_phone_number);
    RelativeLayout registerLayout = rootView.findViewById(R.id.register_container);
    roundButton = rootView.findViewById(R.id.round);
    policyText = rootView.findViewById(R.id.policy_text);
    rootView.findViewById(R.id.text_next).setOnClickListener(this);
    roundButton.setOnClickListener(this);
    registerLayout.setOnClickListener(this);
    rootView.findViewById(R.id.image_empty).setOnClickListener(this);

    // The watcher holds this fragment, so edits to the number reach fragment code on every
    // keystroke.
    phoneNumberEdit.addTextChangedListener(phoneTextWatcher);
    phoneNumberEdit.setOnClickListener(this);
    phoneNumberEdit.requestFocus();

    String agree = getString(R.string.agree_policy);
    SpannableString link = new SpannableString(agree);
    // onClick is overridden without calling super, so a tap opens the in-app web view through
    // gotoPrivacyPolicy rather than letting URLSpan launch the URL. The span covers character 14
    // to the end of the agree_policy string.
    link.setSpan(new URLSpanNoUnderline("http://exam.example/privacy/") {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Rapid taps are rejected with a toast before the click is tracked or the page is opened.
        if (FastClickChecker.isFastClick()) {
          showToast(R.string.fast_text);
          return;
        }
        ClickTracker.getInstance().trackClick(view);
        gotoPrivacyPolicy();
      }
    }, 14, link.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    // The colour span uses the same start offset, 14, so the coloured range matches the clickable
    // range.
    applyPolicyLinkColor(link);
    policyText.setText(link);
    // Without LinkMovementMethod the TextView does not dispatch taps to the span, and the link
    // would not respond.
    policyText.setMovementMethod(LinkMovementMethod.getInstance());

    setupSmsHelper();
  }

  /**
   * NEW_TASK together with CLEAR_TASK removes every activity in the current task, so Back from
   * home cannot return to registration.
   */
  final void gotoHome() {
    Intent intent = new Intent(getActivity(), YQHomeActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("INTENT_FORWARD_TAG", "YQTourActivity");
    startActivity(intent);
  }

  private void checkPhoneNumber() {
    Injection.provideUserRepository().userCheck(phoneNumber, new RegisterUserCheckCallback(this));
  }

  /**
   * The repository call's result goes to RegisterDeviceCreateCallback.
   */
  @SuppressLint("HardwareIds") private void createDevice() {
    String device = ScreenUtil.getInstance().getDeviceId();
    Injection.provideUserRepository().deviceCreate(device, new RegisterDeviceCreateCallback(this));
  }

  protected void gotoExamTarget() {
    Intent intent = new Intent(getActivity(), YQExamTargetActivity.class);
    intent.putExtra("INTENT_FORWARD_TAG", "YQTourActivity");
    intent.putExtra("INTENT_IS_FROM_REGISTER", true);
    intent.putExtra("INTENT_FROM_HOME", true);
    intent.putExtra("INTENT_FROM_TOUR", true);
    startActivity(intent);
  }

  protected void gotoPrivacyPolicy() {
    Intent intent = new Intent(getActivity(), YQWebViewActivity.class);
    intent.putExtra("INTENT_FORWARD_TAG", "用户隐私协议");
    intent.putExtra("URL", "http://exam.example/privacy/");
    intent.putExtra("INTENT_WEBVIEW_TITLE", getString(R.string.title_activity_policy));
    startActivity(intent);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    // Unlike the reservation screen, throttled taps are neither tracked nor acted on.
    if (FastClickChecker.isFastClick()) {
      showToast(R.string.fast_text);
      return;
    }
    ClickTracker.getInstance().trackClick(view);
    switch (view.getId()) {
      // Tapping the field hides the tour footer; this cast throws ClassCastException if the host
      // is not a YQTourActivity.
      case R.id.edit_phone_number:
        ((YQTourActivity) getActivity()).hideFooter();
        break;
      case R.id.image_empty:
        phoneNumberEdit.setText("");
        break;
      case R.id.register_container:
        // The keyboard is hidden only when the footer was gone. The clicked view's window token
        // is used, since getCurrentFocus() can be null here.
        if (((YQTourActivity) getActivity()).footerView.getVisibility() == View.GONE) {
          ((YQTourActivity) getActivity()).showFooter();
          ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),
                  InputMethodManager.HIDE_NOT_ALWAYS);
        }
        break;
      // Offline taps return before tracking, so only attempts made with a network are counted.
      case R.id.round:
        if (!NetworkHelper.isNetworkAvailable()) {
          showToast(R.string.network_error);
          return;
        }
        trackRoundClick();
        createDevice();
        break;
      case R.id.text_next:
        // Every tap is tracked, including ones whose number then fails the prefix test.
        trackNextClick();
        phoneNumberEdit.setError(null);
        phoneNumber = phoneNumberEdit.getText().toString();
        // The only check is the first character. An empty field or "2345" shows the error message;
        // "12345" goes on to the repository check.
        if (!phoneNumber.startsWith("1")) {
          showMessage(getString(R.string.error_phone_text));
        } else {
          checkPhoneNumber();
        }
        break;
      default:
        break;
    }
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view itself, and
    // rootView must be set before initViews reads it.
    rootView = inflater.inflate(R.layout.fragment_register_phone_number, container, false);
    initViews();
    return rootView;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // smsHelper stays null if the view was never created, so release is guarded.
    if (smsHelper != null) {
      smsHelper.release();
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  /**
   * Resolves the theme attribute to a colour resource id and then loads that colour. This assumes
   * the attribute points at a colour resource; if resourceId stays 0, getColor throws.
   */
  public void applyPolicyLinkColor(SpannableString link) {
    TypedValue themeColorTypedValue = new TypedValue();
    getActivity().getTheme().resolveAttribute(R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95, themeColorTypedValue, true);
    int themeColor = ContextCompat.getColor(getActivity(), themeColorTypedValue.resourceId);
    link.setSpan(new ForegroundColorSpan(themeColor), 14, link.length(), 0);
  }

  /**
   * Padding is 10 pixels, not density-scaled dp, so it looks smaller on dense screens.
   */
  @SuppressLint("NewApi") protected void setNextButtonStyle(int textColorId, int drawableTop) {
    ((TextView) rootView.findViewById(R.id.text_next)).setTextColor(ContextCompat.getColor(getActivity(), textColorId));
    ((TextView) rootView.findViewById(R.id.text_next)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawableTop, 0, 0);
    ((TextView) rootView.findViewById(R.id.text_next)).setCompoundDrawablePadding(10);
  }

  /**
   * Passes the number and two flags to the SMS verification screen as intent extras.
   */
  public void gotoSmsVerify(String phone, boolean resetPassword, boolean changePhoneNumber) {
    Intent intent = new Intent(getActivity(), YQRegisterSmsVerifyActivity.class);
    intent.putExtra("PHONE_NUMBER", phone);
    intent.putExtra("FORGET_PASSWORD", resetPassword);
    intent.putExtra("CHANGE_PHONE_NUMBER", changePhoneNumber);
    startActivity(intent);
  }

  /**
   * Keeps the link colour that URLSpan applies while turning off the underline.
   */
  class URLSpanNoUnderline extends URLSpan {

    URLSpanNoUnderline(String url) {
      super(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      super.updateDrawState(ds);
      // Must come after super, which turns underlining on.
      ds.setUnderlineText(false);
    }
  }
}
