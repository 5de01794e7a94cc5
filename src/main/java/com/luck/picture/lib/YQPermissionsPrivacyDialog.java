/*
 * Shows a modal privacy consent dialog like the help desk one, with two added paths: the text can
 * be shown as plain text, and a missing INTENT_CONTENT is not replaced by a default. onCreate
 * reads the argument, onCreateView fills in the views, clicks go to the PersonalCallBack, and the
 * linked text opens this package's YQPolicyActivity. The context saved in onAttach is needed both
 * to start that activity and to resolve the link colors.
 */
package com.luck.picture.lib;

import com.zalravia.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import app.context.AppContext;

/**
 * 隐私协议
 */
public class YQPermissionsPrivacyDialog extends DialogFragment implements View.OnClickListener,
        DialogInterface.OnKeyListener {
    private Context activity;
    private ImageView closeView;
    private TextView agree, titleName, contentView, messageView;
    /**
     * When true, onCreateView shows contentText as plain text even if INTENT_CONTENT was given.
     */
    private boolean isPlainText = false;

    public YQPermissionsPrivacyDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    private PersonalCallBack personalCallBack;



    public void setPersonalCallBack(PersonalCallBack personalCallBack) {
        this.personalCallBack = personalCallBack;
    }

    public void setPlainText(boolean isPlainText) {
        this.isPlainText = isPlainText;
    }

    /**
     * This must run only while the dialog is attached, because it starts the activity from the
     * context stored in onAttach.
     */
    public void intentToWebViewActivity(){
        Intent intent = new Intent(activity, YQPolicyActivity.class);
        intent.putExtra("INTENT_URL", "https://www.policyhost.example/agreement/privacyPolicy-211123.html");
        activity.startActivity(intent);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = context;
    }
    @Override
    public void onClick(View v) {
        // Clicks are ignored when no callback is set, so the dialog stays up.
        if (personalCallBack == null) {
            return;
        }
        if (v.getId() == R.id.agree) {
            personalCallBack.onClickAgree();
            // Only agree dismisses here; on disagree, closing is left to the host.
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.disagree) {
            personalCallBack.onClickDisagree();
        }
    }

    private boolean isPersonGov;

    /**
     * 是否是变更
     */
    private boolean isPersonChange;

    /**
     * 显示中间的自定义文字
     */
    private String contentText;

    public String agreeText;

    private String contentTxt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            contentTxt = bundle.getString("INTENT_CONTENT");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_sdk_privacy, container);
        messageView = v.findViewById(R.id.message);
        titleName = v.findViewById(R.id.title_name);
        contentView = v.findViewById(R.id.content);
        agree = v.findViewById(R.id.agree);
        TextView disagree = v.findViewById(R.id.disagree);
        closeView = v.findViewById(R.id.iv_format_close);
        // Unlike the helpdesk dialog, no default text is filled in here, so a missing
        // "INTENT_CONTENT" argument leaves contentTxt null. The replace and span steps below then
        // skip it, and the view falls back to contentText.
        if (contentTxt == null) {
            // Without text the dialog is not cancelable; with text the close icon appears, and
            // tapping it counts as disagree.
            getDialog().setCancelable(false);
        } else {
            closeView.setVisibility(View.VISIBLE);
            getDialog().setCancelable(true);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAllowingStateLoss();
                    if (personalCallBack != null) {
                        personalCallBack.onClickDisagree();
                    }

                }
            });
        }
        // The phrase swap and the other agree background go together. Both happen only outside
        // teacher-service mode and only when the phrase is present, and the null check covers text
        // that never arrived.
        if (!AppContext.getInstance().isTeacherService()){
            if (contentTxt != null && contentTxt.contains("示例课堂")) {
                contentTxt = contentTxt.replace("示例课堂", "示例题库");
                agree.setBackgroundResource(R.drawable.bg_round_4dp_agree_civ);
            }
        }
        // On this path the 11 characters before the final one become a link; for example, a
        // 30-character text gives indices 18 to 28. Text under 12 characters makes the start
        // negative, and setSpan throws.
        if (!isPlainText && contentTxt != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(contentTxt);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // The overridden onClick opens the policy activity, so the address passed to the span
            // is not the one that gets opened.
            ssb.setSpan(new URLSpanNoUnderline("https://www.policyhost.example/agreement/deviceInformationSharing.html") {
                        @Override
                        public void onClick(@NonNull View widget) {
                            intentToWebViewActivity();
                        }
                    },
                    contentTxt.length()-12, contentTxt.length() -1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(ssb);
        } else {
            // contentText comes only from setContentText; if it was never set, the TextView shows
            // nothing.
            contentView.setText(contentText);
        }
        agree.setOnClickListener(this);
        disagree.setOnClickListener(this);
        // Outside taps are turned off and onKey swallows back, so the buttons and the close icon
        // are the only ways out.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        return v;
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back and menu are consumed; all other keys fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    public void setPersonGov(boolean isPersonGov) {
        this.isPersonGov = isPersonGov;
    }


    public void setPersonChange(boolean isPersonChange) {
        this.isPersonChange = isPersonChange;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setAgreeText(String agreeText) {
        this.agreeText = agreeText;
    }

    /**
     * An inner class, so it can use the enclosing dialog's attached context when coloring the
     * link.
     */
    public class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The base styling stays and the underline is removed. The color follows AppContext's
            // teacher-service flag each time the span is drawn.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            if (AppContext.getInstance().isTeacherService()){
                ds.setColor(ContextCompat.getColor(activity, R.color.color_27c2b2));
            }else {
                ds.setColor(ContextCompat.getColor(activity, R.color.color_44b6fe));
            }
        }
    }

    /**
     * 个人隐私逻辑回调
     */
    public interface PersonalCallBack {
        void onClickAgree();

        void onClickDisagree();
    }
}
