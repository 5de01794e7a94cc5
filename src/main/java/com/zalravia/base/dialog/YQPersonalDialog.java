/*
 * Shows a non-cancelable translucent dialog asking the user to accept the user agreement and
 * privacy policy. It uses either an explanation text with three links or, when personChange is
 * set, a change notice with one link. Link taps go through the numbered span classes back to
 * openPolicyPage, which picks the title and URL by type code. Agree reports onClickAgree and
 * dismisses unless splash is set. Disagree either reports directly in change mode, or hides the
 * panel and opens a YQFunctionExperienceDialog whose answer dismisses this dialog and is
 * forwarded. The setters must run before onCreateView, which reads personChange and personGov.
 */
package com.zalravia.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQNoRecreateActivity;

import app.util.AppStateUtils;
import app.context.AppContext;

public class YQPersonalDialog extends DialogFragment implements View.OnClickListener,
    DialogInterface.OnKeyListener {

  /**
   * Type codes for openPolicyPage; any code other than 0 or 1 falls back to the user agreement.
   */
  private static final int TYPE_PRIVACY_POLICY = 0;
  private static final int TYPE_USER_AGREEMENT = 2;
  private static final int TYPE_PRIVACY_SUMMARY = 1;

  private PersonalCallback callback;
  /**
   * Set in onAttach and used for theme colours, toasts and the fragment manager.
   */
  private AppCompatActivity activity;
  private TextView messageText;
  private TextView contentView;
  private TextView titleText;
  private TextView agreeButton;
  private LinearLayout personalLayout;
  private ImageView alphaImage;
  private String contentText;
  public String agreeText;
  public boolean useShortText;
  /**
   * When true, agree leaves the dialog on screen so the caller can dismiss it.
   */
  private boolean splash;
  /**
   * Picks the government or people variant of the change-notice text, its title and its link
   * target.
   */
  private boolean personGov;
  /**
   * Chooses the change-notice text and direct disagree reporting over the explanation text and the
   * experience dialog.
   */
  private boolean personChange;

  public YQPersonalDialog() {
    setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
  }

  /**
   * Static accessors used by the numbered span classes and the anonymous experience callback to
   * reach private state.
   */
  public static AppCompatActivity getActivity(YQPersonalDialog dialog) {
    return dialog.activity;
  }

  public static boolean isPersonGov(YQPersonalDialog dialog) {
    return dialog.personGov;
  }

  public static void openPolicyPageOf(YQPersonalDialog dialog, int type) {
    dialog.openPolicyPage(type);
  }

  public static PersonalCallback getCallback(YQPersonalDialog dialog) {
    return dialog.callback;
  }

  public void setCallback(PersonalCallback personalCallBack) {
    this.callback = personalCallBack;
  }

  public void setSplash(boolean splash) {
    this.splash = splash;
  }

  /**
   * The host must be a YQBaseActivity or a YQNoRecreateActivity, because any other context is cast
   * to the latter.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof YQBaseActivity) {
      activity = (YQBaseActivity) context;
    } else {
      activity = (YQNoRecreateActivity) context;
    }
  }

  /**
   * Only removes the underline. The colour comes from separate ForegroundColorSpans laid over the
   * same ranges.
   */
  public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
      super(url);
    }

    @Override public void updateDrawState(@NonNull TextPaint ds) {
      super.updateDrawState(ds);
      ds.setUnderlineText(false);
    }
  }

  /**
   * Nothing happens without a callback, including the disagree flow.
   */
  @Override public void onClick(View v) {
    if (callback == null) return;
    int id = v.getId();
    if (id == com.zalravia.R.id.agree) {
      callback.onClickAgree();
      if (!splash) {
        dismissAllowingStateLoss();
      }
    } else if (id == com.zalravia.R.id.disagree) {
      if (personChange) {
        callback.onClickDisagree();
      } else {
        // Hides the panel instead of dismissing, so this dialog stays behind as a backdrop while
        // the experience dialog asks again.
        personalLayout.setVisibility(View.GONE);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        YQFunctionExperienceDialog experienceDialog = new YQFunctionExperienceDialog();
        experienceDialog.setCancelable(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(experienceDialog, "experienceDialog");
        transaction.commitAllowingStateLoss();
        // Commits run asynchronously, so these assignments still happen before the experience
        // dialog goes through its lifecycle.
        experienceDialog.hostActivity = activity;
        experienceDialog.setCallBack(new YQFunctionExperienceDialog.AgreementCallback() {
          // Both answers first dismiss this dialog and then forward the same answer to this
          // dialog's callback.
          @Override public void onClickAgree() {
            dismissAllowingStateLoss();
            getCallback(YQPersonalDialog.this).onClickAgree();
          }

          @Override public void onClickDisagree() {
            dismissAllowingStateLoss();
            getCallback(YQPersonalDialog.this).onClickDisagree();
          }
        });
      }
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The service flag read here shifts the link offsets in both text setups.
    useShortText = AppContext.getInstance()
        .isTeacherService();
    View view = inflater.inflate(R.layout.dialog_personal, container);
    messageText = (TextView) view.findViewById(R.id.message);
    titleText = (TextView)view.findViewById(R.id.title_name);
    contentView = (TextView)view.findViewById(R.id.content);
    personalLayout = (LinearLayout)view.findViewById(R.id.layout_personal);
    alphaImage = (ImageView)view.findViewById(R.id.iv_alpha);
    agreeButton = (TextView) view.findViewById(com.zalravia.R.id.agree);
    TextView disagreeButton = (TextView) view.findViewById(com.zalravia.R.id.disagree);
    // The mode must be set before the view is created; it cannot be switched on a shown dialog.
    if (personChange) {
      setupChangeText();
    } else {
      setupExplainText();
    }
    agreeButton.setOnClickListener(this);
    disagreeButton.setOnClickListener(this);
    getDialog().setCanceledOnTouchOutside(false);
    // Both modes are non-cancelable, and onKey also swallows back, so only the buttons close the
    // dialog.
    getDialog().setCancelable(false);
    getDialog().setOnKeyListener(this);
    return view;
  }

  public void setAgreeText(String agreeText) {
    this.agreeText = agreeText;
  }

  public void setContentText(String contentText) {
    this.contentText = contentText;
  }

  public void setPersonChange(boolean personChange) {
    this.personChange = personChange;
  }

  public void setPersonGov(boolean personGov) {
    this.personGov = personGov;
  }

  private void setupChangeText() {
    // Without an attached activity the message stays as the layout's text, since the colour lookup
    // needs the activity theme.
    if (activity == null) return;

    SpannableString ss = new SpannableString(getString(personGov ? R.string.personal_gov_change : R.string.personal_people_change));
    if (personGov) {
      titleText.setText(getString(R.string.personal_gov_change_title));
    } else {
      titleText.setText(getString(R.string.personal_people_change_title));
    }
    // Link range inside the text; it shifts by two with the service flag
    int start = useShortText ? (personGov ? 43 : 43) : (personGov ? 41 : 41);
    int end = useShortText ? (personGov ? 54 : 54) : (personGov ? 52 : 52);
    // The URL is stored in the span, but its onClick opens the page by type code instead.
    ss.setSpan(new YQPersonalDialog$1(this,
        personGov ? "https://www.policy-host.example/agreement/privacyPolicy.html"
            : "https://www.policy-host.example/agreement/userAgreement.html"),
        start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    // Resolves the theme attribute to a colour resource; the ForegroundColorSpan then colours the
    // same range as the link.
    TypedValue typedValue = new TypedValue();
    activity.getTheme()
        .resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, typedValue, true);
    ss.setSpan(new ForegroundColorSpan(
        ContextCompat.getColor(activity, typedValue.resourceId)), start, end, 0);
    messageText.setText(ss);
    messageText.setMovementMethod(LinkMovementMethod.getInstance());
    // When contentText is empty or null, contentView keeps the text from the layout.
    if (!TextUtils.isEmpty(contentText)) {
      contentView.setText(contentText);
    }
  }

  /**
   * Unlike setupChangeText, this does not check activity, so an attached host is required. All
   * three links share one resolved colour.
   */
  private void setupExplainText() {
    SpannableString ss = new SpannableString(
        getString(R.string.personal_explain));
    // Link ranges inside the text; each shifts by one with the service flag
    int aStart = useShortText ? 33 : 32;
    int aEnd = useShortText ? 39 : 38;
    ss.setSpan(new YQPersonalDialog$2(this,
        "https://www.policy-host.example/agreement/userAgreement.html"),
        aStart, aEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    TypedValue typedValue = new TypedValue();
    activity.getTheme()
        .resolveAttribute(R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe, typedValue, true);
    ss.setSpan(new ForegroundColorSpan(
        ContextCompat.getColor(activity, typedValue.resourceId)), aStart, aEnd, 0);

    int bStart = useShortText ? 40 : 39;
    int bEnd = useShortText ? 46 : 45;
    ss.setSpan(new YQPersonalDialog$3(this,
        "https://www.policy-host.example/agreement/privacyPolicy.html"),
        bStart, bEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    ss.setSpan(new ForegroundColorSpan(
        ContextCompat.getColor(activity, typedValue.resourceId)), bStart, bEnd, 0);

    int cStart = useShortText ? 114 : 113;
    int cEnd = useShortText ? 122 : 121;
    ss.setSpan(new YQPersonalDialog$4(this,
        "https://www.policy-host.example/agreement/privacyPolicySummary.html"),
        cStart, cEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    ss.setSpan(new ForegroundColorSpan(
            ContextCompat.getColor(activity, typedValue.resourceId)), cStart, cEnd, 0);
    messageText.setText(ss);
    messageText.setMovementMethod(LinkMovementMethod.getInstance());
    // With a multiplier of 0, each line is laid out at 26dp converted to pixels, whatever the font
    // height.
    messageText.setLineSpacing(AppStateUtils.getInstance().dpToPxFromApp(26.0F), 0.f);
    // Explanation mode hides the extra content view and shows the alpha image instead.
    contentView.setVisibility(View.GONE);
    alphaImage.setVisibility(View.VISIBLE);
  }

  /**
   * The default label shares the user agreement branch, so an unknown type opens that page.
   * getString needs the fragment to be attached.
   */
  private void openPolicyPage(int type) {
    String url;
    int title;
    switch (type) {
      case TYPE_PRIVACY_POLICY:
        title = R.string.title_activity_policy;
        url = "https://www.policy-host.example/agreement/privacyPolicy.html";
        break;
      case TYPE_USER_AGREEMENT:
      default:
        title = R.string.title_activity_policy_person;
        url = "https://www.policy-host.example/agreement/userAgreement.html";
        break;
      case TYPE_PRIVACY_SUMMARY:
        title = R.string.title_activity_policy_summary;
        url = "https://www.policy-host.example/agreement/privacyPolicySummary.html";
        break;
    }
    // The router extras carry a fixed forward tag, the chosen URL and the localized title.
    ARouter.getInstance()
        .build("/login/policy")
        .withString("INTENT_FORWARD_TAG", "YQSettingActivity")
        .withString("URL", url)
        .withString("INTENT_WEBVIEW_TITLE", getString(title))
        .navigation();
  }

  /**
   * Consumes back and menu presses so only the buttons can close the dialog; other keys pass
   * through.
   */
  @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_MENU:
      case KeyEvent.KEYCODE_BACK:
        return true;
      default:
        return false;
    }
  }

  /**
   * onClickAgree comes from the agree button or the experience dialog. onClickDisagree comes from
   * disagree in change mode or from the experience dialog.
   */
  public interface PersonalCallback {
    void onClickAgree();

    void onClickDisagree();
  }
}
