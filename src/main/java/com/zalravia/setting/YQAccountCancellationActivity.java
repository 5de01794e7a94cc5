/*
 * Lets the user start deleting their account. The screen shows the bound phone number masked,
 * requires the policy box to be ticked, confirms in a dialog, and then routes to SMS verification
 * with request code 67. The remaining countdown from that screen comes back through
 * onActivityResult and is stored with its arrival time, so a later attempt passes on only the
 * seconds still left. A tappable span in the policy sentence opens the cancellation agreement.
 */
package com.zalravia.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQConfirmDialog;

import app.user.UserSession;
import app.util.TimeUtils;
import app.common.click.FastClickChecker;

@Route(path = "/account/cancellation")
public class YQAccountCancellationActivity extends YQBaseActivity implements View.OnClickListener {

    private static final int NOT_SET = -1;
    /**
     * Integer.MAX_VALUE means no countdown is carried over; any other value is the seconds left as
     * reported when enterTime was taken.
     */
    private int enterLeftTime = Integer.MAX_VALUE;
    private long enterTime;
    private boolean policyChecked = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results for the request code used by navigateToSmsVerify are handled, and the
        // countdown helper is reset either way.
        if (requestCode == 67) {
            TimeUtils.getInstance().resetCountDown(-1);
            // Result code 0 clears the carried countdown. Any other code reads the remaining
            // seconds from the result and stamps the current time, so navigateToSmsVerify can
            // subtract what has elapsed since.
            if (resultCode == 0) {
                enterLeftTime = Integer.MAX_VALUE;
            } else {
                enterTime = System.currentTimeMillis();
                enterLeftTime = data.getIntExtra("ENTER_LEFT_TIME", 0);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_confirm_cancellation) {
            // The confirmation dialog is only offered once the policy box has been ticked;
            // otherwise a toast asks the user to read and tick the agreement.
            if (!policyChecked) {
                showToast("请阅读并勾选同意《用户注销协议》");
                return;
            }
            YQConfirmDialog.newInstance()
                .setListener(new YQConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel(YQBaseDialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(final YQBaseDialogFragment dialog) {
                        dialog.dismiss();
                        navigateToSmsVerify(UserSession.getInstance().getPhone(), false, false);
                    }
                })
                .setTitle(getString(R.string.confirm_cancel_account))
                .setContent(getString(R.string.cancel_user_content))
                .setCancelRes(R.string.cancel)
                .setConfirmRes(R.string.ok)
                .setMargin(30)
                .setOutCancel(false)
                .showDirect(getSupportFragmentManager());
        } else if (view.getId() == R.id.iv_policy_selected) {
            // Flips the flag and mirrors it in the image's selected state, which drives its
            // checked look.
            policyChecked = !policyChecked;
            ImageView policySelectImageView = findViewById(R.id.iv_policy_selected);
            policySelectImageView.setSelected(policyChecked);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_account_cancellation);
        initToolbar();
        showHomeAsUp();

        TextView cancelAccountTextView = findViewById(R.id.tv_cancel_bound_account);
        final String phoneNumber = String.valueOf(UserSession.getInstance().getPhone());
        // Masking needs exactly 11 characters: the first three and last four are kept and the
        // middle four replaced. Any other length leaves the text from the layout untouched.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            String phoneHint = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
            cancelAccountTextView.setText(getString(R.string.cancel_bound_account, phoneHint));
        }

        findViewById(R.id.button_confirm_cancellation).setOnClickListener(this);

        setupPolicyText();
    }

    private void setupPolicyText() {
        // Both spans start at character 7 and run to the end of the string, so the first seven
        // characters stay plain and only the rest is clickable and tinted.
        SpannableString policy = new SpannableString(getString(R.string.agree_account_cancel));
        // The span's own onClick replaces URLSpan's default handling, so a tap calls
        // openCancellationPolicy instead of opening the URL given here, and rapid repeat taps are
        // ignored.
        policy.setSpan(new URLSpanNoUnderline("https://www.edu-app.example/agreement/userAgreement.html") {
            @Override
            public void onClick(View widget) {
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                openCancellationPolicy();
            }
        }, 7, policy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        TypedValue typedValue = new TypedValue();
        // The theme attribute resolves to a colour resource id, which is then turned into the
        // colour for the link text.
        getTheme().resolveAttribute(R.attr.color_17dcb6_17dcb6_44b6fe_44b6fe, typedValue, true);

        policy.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, typedValue.resourceId)),
            7, policy.length(), 0);
        TextView policyTextView = findViewById(R.id.policy_text);
        policyTextView.setText(policy);
        policyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void navigateToSmsVerify(String phoneNumber, boolean isForgetPassword, boolean isChangePhoneNumber) {
        Postcard postcard = ARouter.getInstance().build("/login/register_sms_verify");
        postcard.withString("PHONE_NUMBER", phoneNumber)
            .withBoolean("FORGET_PASSWORD", isForgetPassword)
            .withBoolean("INTENT_FROM_TOUR", false)
            .withBoolean("INTENT_ACCOUNT_CANCEL", true)
            .withBoolean("CHANGE_PHONE_NUMBER", isChangePhoneNumber);
        // With no carried countdown the sentinel is passed on unchanged. Otherwise the elapsed
        // whole seconds are subtracted and stored back, so 60 seconds left recorded 25 seconds ago
        // passes 35.
        if (enterLeftTime == Integer.MAX_VALUE) {
            postcard.withInt("ENTER_LEFT_TIME", Integer.MAX_VALUE);
        } else {
            int i = (int)((System.currentTimeMillis() - enterTime) / 1000);
            enterLeftTime = enterLeftTime - i;
            postcard.withInt("ENTER_LEFT_TIME", enterLeftTime);
        }
        // Request code 67 is what onActivityResult matches to pick up the countdown the
        // verification screen returns.
        postcard.navigation(this, 67);
    }

    public void openCancellationPolicy() {
        ARouter.getInstance().build("/login/policy")
            .withString("INTENT_FORWARD_TAG", "用户隐私协议")
            .withString("URL", "https://www.edu-app.example/agreement/unregisterAgreement.html")
            .withString("INTENT_WEBVIEW_TITLE", getString(R.string.title_activity_policy_cancel))
            .navigation();
    }

    /**
     * Keeps URLSpan's click behaviour but draws the text without an underline.
     */
    public static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String str) {
            super(str);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
        }
    }
}
