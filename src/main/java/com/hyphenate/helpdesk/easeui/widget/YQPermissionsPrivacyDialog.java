/*
 * Shows a modal privacy consent dialog whose text ends in a tappable link that opens the policy
 * page in YQPolicyActivity. The host passes optional text in the INTENT_CONTENT argument and sets
 * a PersonalCallBack. onCreate reads the argument, onCreateView builds the text, link and buttons,
 * and button clicks go to the callback. The context saved in onAttach is later used to start the
 * activity and to resolve the link colors, so both need the dialog to be attached.
 */
package com.hyphenate.helpdesk.easeui.widget;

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

import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.easeui.ui.YQPolicyActivity;
import com.hyphenate.helpdesk.easeui.util.EaseUIUtils;

public class YQPermissionsPrivacyDialog extends DialogFragment implements View.OnClickListener,
        DialogInterface.OnKeyListener {
    private Context activity;
    private ImageView closeView;
    private TextView agree, titleName, contentView, messageView;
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

    public YQPermissionsPrivacyDialog() {
        // With no frame over a translucent theme, the inflated layout alone draws the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    private PersonalCallBack personalCallBack;

    public void setPersonalCallBack(PersonalCallBack personalCallBack) {
        this.personalCallBack = personalCallBack;
    }

    @Override
    public void onClick(View v) {
        // Without a callback both buttons do nothing and the dialog stays open.
        if (personalCallBack == null) {
            return;
        }
        if (v.getId() == R.id.agree) {
            personalCallBack.onClickAgree();
            // Only agree closes the dialog here; disagree reports the choice and leaves the dialog
            // showing for the host to handle.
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
        // With no argument the dialog gets the default consent text and cannot be cancelled;
        // supplied text also shows the close icon, which dismisses the dialog and reports
        // disagree.
        if (contentTxt == null) {
            contentTxt = getString(R.string.sdk_text);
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
        // Outside teacher-service mode, one fixed phrase in the text is swapped for another before
        // the link is placed.
        if (!EaseUIUtils.isTeacherService){
            if (contentTxt.contains("示例课堂")) {
                contentTxt = contentTxt.replace("示例课堂", "示例题库");
            }
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(contentTxt);
        // LinkMovementMethod is what delivers taps on the span to its onClick.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The click runs intentToWebViewActivity instead of URLSpan's default, so the address
        // given here is not the page that opens.
        ssb.setSpan(new URLSpanNoUnderline("https://www.policyhost.example/agreement/deviceInformationSharing.html") {
                    @Override
                    public void onClick(@NonNull View widget) {
                        intentToWebViewActivity();
                    }
                },
                contentTxt.length()-12, contentTxt.length() -1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(ssb);
        agree.setOnClickListener(this);
        disagree.setOnClickListener(this);

        // Together with onKey this means outside taps and the back key never close the dialog,
        // even when it is cancelable.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        return v;
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes back and menu presses; all other keys go on to default handling.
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
     * It is an inner class rather than a static one so that it can read the enclosing dialog's
     * context for colors.
     */
    public class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            if (EaseUIUtils.isTeacherService){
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
