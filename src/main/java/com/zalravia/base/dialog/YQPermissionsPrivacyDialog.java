/*
 * Shows a frameless translucent dialog that asks the user to accept a privacy text, and reports
 * agree, disagree and close through a PrivacyCallback. An INTENT_CONTENT argument read in onCreate
 * supplies the text. Without it, a bundled string is shown and the dialog can neither be cancelled
 * nor closed; with it, a close button appears that dismisses the dialog and reports
 * onResult(true). Unless scene is set, the tail of the text becomes a link whose tap opens the
 * privacy policy through the router. scene must be set before the view is created, because only
 * onCreateView reads it.
 */
package com.zalravia.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQNoRecreateActivity;
import com.zalravia.R;

import app.util.ViewStyler;
import app.context.AppContext;

public class YQPermissionsPrivacyDialog extends DialogFragment implements View.OnClickListener,
    DialogInterface.OnKeyListener {

  private TextView messageText;
  private TextView contentView;
  private PrivacyCallback callback;
  private TextView titleText;
  private TextView agreeButton;
  public String agreeText;
  public boolean useShortText;
  private String intentContent;
  private ImageView closeButton;
  /**
   * When true, the content is shown as plain text with no link span.
   */
  private boolean scene = false;
  private String contentText;
  private boolean personGov;
  private boolean personChange;
  /**
   * Host context, used to resolve the link colour; it stays null unless the host is one of the two
   * known activity types.
   */
  private Context activity;

  /**
   * With no frame and a translucent theme, the inflated layout draws the whole dialog.
   */
  public YQPermissionsPrivacyDialog() {
    setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
  }

  /**
   * Static accessors let the anonymous close listener and the link span reach private state.
   */
  public static PrivacyCallback getCallback(YQPermissionsPrivacyDialog dialog) {
    return dialog.callback;
  }

  public static Context getHostContext(YQPermissionsPrivacyDialog dialog) {
    return dialog.activity;
  }

  public void setCallback(PrivacyCallback personalCallBack) {
    this.callback = personalCallBack;
  }

  public void setScene(boolean scene) {
    this.scene = scene;
  }

  /**
   * Always opens the same privacy policy page with fixed tag, URL and title extras, whichever link
   * was tapped.
   */
  public void intentToWebViewActivity() {
    ARouter.getInstance()
        .build("/login/policy")
        .withString("INTENT_FORWARD_TAG", "用户隐私协议")
        .withString("URL", "https://www.policy-host.example/agreement/privacyPolicy.html")
        .withString("INTENT_WEBVIEW_TITLE", "隐私政策")
        .navigation();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Any other kind of context leaves activity null, and the link span's colour lookup then has
    // no context.
    if (context instanceof YQBaseActivity) {
      activity = (YQBaseActivity) context;
    } else if (context instanceof YQNoRecreateActivity) {
      activity = (YQNoRecreateActivity) context;
    }
  }

  /**
   * Draws the link without an underline and in a colour resolved from a theme attribute against
   * the host context. Being an inner class, each span needs an enclosing dialog instance.
   */
  public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
      super(url);
    }

    @Override public void updateDrawState(@NonNull TextPaint ds) {
      super.updateDrawState(ds);
      ds.setUnderlineText(false);
      ds.setColor(
          ContextCompat.getColor(activity, ViewStyler.getInstance().resolveAttrValue(activity,
              com.zalravia.R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe).resourceId));
    }
  }

  /**
   * Does nothing when no callback is set. Agree reports first and then dismisses. Disagree reports
   * onResult(false) but leaves the dialog open, so the caller decides what follows.
   */
  @Override public void onClick(View v) {
    if (callback == null) return;
    int id = v.getId();
    if (id == R.id.agree) {
      callback.onClickAgree();
      dismissAllowingStateLoss();
    } else if (id == R.id.disagree) {
      callback.onResult(false);
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // When present, the argument replaces the bundled text and also makes the dialog closable in
    // onCreateView.
    if (bundle != null) {
      intentContent = bundle.getString("INTENT_CONTENT");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    useShortText = AppContext.getInstance()
        .isTeacherService();
    View view = inflater.inflate(com.zalravia.R.layout.dialog_sdk_privacy, container);
    messageText = (TextView) view.findViewById(com.zalravia.R.id.message);
    titleText = (TextView)view.findViewById(com.zalravia.R.id.title_name);
    contentView = (TextView)view.findViewById(com.zalravia.R.id.content);
    agreeButton = (TextView) view.findViewById(R.id.agree);
    TextView disagreeButton = (TextView) view.findViewById(R.id.disagree);
    closeButton = (ImageView)view.findViewById(com.zalravia.R.id.iv_format_close);
    // Without custom content, the back-cancel flag is off and the close button is hidden but still
    // takes its layout space.
    if (intentContent == null) {
      intentContent = getString(com.zalravia.R.string.sdk_text);
      getDialog().setCancelable(false);
      closeButton.setVisibility(View.INVISIBLE);
    } else {
      closeButton.setVisibility(View.VISIBLE);
      getDialog().setCancelable(true);
      // Dismisses first, then reports onResult(true) only if a callback is set.
      closeButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dismissAllowingStateLoss();
          if (getCallback(YQPermissionsPrivacyDialog.this) != null) {
            getCallback(YQPermissionsPrivacyDialog.this).onResult(true);
          }
        }
      });
    }
    if (scene) {
      contentView.setText(intentContent);
    } else {
      // The span ends one character before the end of the text, so the last character is never
      // linked. For example, with a 30-character text the range is 18..29 or 19..29 depending on
      // the flag. The text must be at least 12 characters long for the start to be valid.
      SpannableStringBuilder stringBuilder = new SpannableStringBuilder(intentContent);
      // Without this movement method, taps on the span never reach its onClick.
      contentView.setMovementMethod(LinkMovementMethod.getInstance());
      // The link covers the text's closing words; their start shifts by one with the service flag
      stringBuilder.setSpan(new YQPermissionsPrivacyDialog$2(this,
              "https://www.share-host.example/agreement/deviceInformationSharing.html"),
          AppContext.getInstance()
              .isTeacherService() ? intentContent.length() - 12 : intentContent.length() - 11,
          intentContent.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      contentView.setText(stringBuilder);
    }
    agreeButton.setOnClickListener(this);
    disagreeButton.setOnClickListener(this);
    // Outside taps never dismiss; whether the dialog can be cancelled was already set per content
    // mode above.
    getDialog().setCanceledOnTouchOutside(false);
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

  /**
   * Consumes back and menu presses so they cannot close the dialog, even when it is marked
   * cancelable; every other key is passed on.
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
   * onResult(false) comes from the disagree button and onResult(true) from the close button;
   * onClickAgree is called before the dialog dismisses.
   */
  public interface PrivacyCallback {
    void onResult(boolean isOpen);

    void onClickAgree();
  }
}
