/*
 * Collects free-text VIP feedback of at most 300 characters in a dialog. bindViews wires a text
 * watcher that keeps the submit button's enabled state and a character counter in step with the
 * input. It then opens the soft keyboard after a short delay. onClick sends the text through the
 * config repository with a fixed category string. The dialog closes only on success; on failure it
 * stays open with a toast, so the user can retry.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.util.SoftKeyboardWatcher;
import app.core2.error.ApiError;
import app.lib.base.core.ui.toast.ToastUtils2;

public class YQVipFeedBackDialog extends YQBaseDialogFragment implements View.OnClickListener {

    private EditText etContent;

    private TextView tvCount;

    private TextView tvSubmit;

    public static YQVipFeedBackDialog newInstance() {

        return new YQVipFeedBackDialog();
    }

    @Override
    public int getLayoutId() {

        return R.layout.dialog_vip_feedback;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialogFragment) {

        etContent = (EditText) holder.findView(R.id.et_content);
        tvCount = (TextView) holder.findView(R.id.tv_count);
        tvSubmit = (TextView) holder.findView(R.id.tv_submit);
        // Submit starts disabled because the field starts empty.
        tvSubmit.setEnabled(false);
        // The length filter stops input at 300 characters, so the count shown can never exceed
        // 300.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        // The counter starts at "0" against the 300 limit, before any text change fires.
        tvCount.setText(getString(R.string.mission_info_level, "0", 300));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled for any non-empty text, including whitespace only.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    tvSubmit.setEnabled(false);
                } else {
                    tvSubmit.setEnabled(true);
                }
                // The toast fires on every change while the length sits at 300, for example each
                // time a paste is cut short by the filter.
                if (etContent.getText().toString().length() >= 300) {
                    ToastUtils2.showToast(R.string.vip_feed_back_max_edit_length);
                }
                tvCount.setText(getString(R.string.mission_info_level, String.valueOf(etContent.getText().toString().length()), 300));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        holder.findView(R.id.tv_cancel).setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // The 200 ms delay gives the dialog time to show before the keyboard is requested for the
        // field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardWatcher.showKeyboard(etContent);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_submit) {
            // This check is what makes a click with empty text send nothing.
            if (tvSubmit.isEnabled()) {
                showLoading();
                // The feedback text is sent with a fixed category string as the second argument.
                Injection.provideConfigRepository().userSendFeedback(etContent.getText().toString(), "\u4f1a\u5458\u53cd\u9988", new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                        // The dialog is dismissed before the progress indicator is cleared, and
                        // the success toast follows.
                        dismiss();
                        dismissProgress();
                        ToastUtils2.showToast(R.string.vip_feed_back_success);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // Only the progress is cleared, so the typed text stays in place for
                        // another attempt.
                        dismissProgress();
                        ToastUtils2.showToast(error.getMessage());
                    }
                });
            }
        }
    }
}
