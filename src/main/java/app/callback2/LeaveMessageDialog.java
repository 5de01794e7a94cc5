/*
 * Builds a bottom-anchored, non-cancelable dialog where the user enters a wechat id and a feedback
 * text, then sends both with the course id. Two TextWatchers keep wechatValid and feedbackValid
 * current, and each enables the submit view only when both are true. So submitFeedback is reached
 * only with a trimmed id of at least six characters and non-empty feedback. Clicks on the close
 * and submit views both go through onClick. The context is cast to YQBaseActivity for toasts,
 * loading and error handling, so it must be such an activity.
 */
package app.callback2;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;

import app.util.NetworkHelper;
import app.core2.error.ApiError;

public class LeaveMessageDialog implements View.OnClickListener {

    /**
     * The length is checked on trimmed text, so leading or trailing spaces do not count toward it.
     */
    private static final int MIN_WECHAT_LENGTH = 6;  // 微信最小的长度是6位

    private Dialog dialog;
    private EditText wechatEdit;
    private EditText feedbackEdit;
    private TextView wechatAsterisk;
    private TextView feedbackAsterisk;
    private TextView submitButton;
    private TextView countLimitView;

    /**
     * These flags are shared by the two watchers, and each watcher reads the other's flag before
     * enabling submit. Both start false, matching submit being disabled at creation.
     */
    private boolean wechatValid = false;
    private boolean feedbackValid = false;

    private Context context;
    private int courseId;
    private String courseName;

    /**
     * The dialog is built here but not shown, so call show() afterwards.
     */
    public LeaveMessageDialog(Context context, int courseId, String courseName) {
        this.context = context;
        this.courseId = courseId;
        this.courseName = courseName;
        initDialog(context);
    }

    @UiThread
    private void initDialog(Context context) {
        dialog = new Dialog(context, R.style.BottomTranslucentDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_leave_message, null);

        // A courseId of 0 means no course, so both the course row and its divider are hidden. Any
        // other value displays courseName.
        if (0 == this.courseId) {
            layout.findViewById(R.id.layout_course_intent).setVisibility(View.GONE);
            layout.findViewById(R.id.divide_course_layout).setVisibility(View.GONE);
        } else {
            TextView intentCource = layout.findViewById(R.id.intent_course);
            intentCource.setText(this.courseName);
        }

        layout.findViewById(R.id.close).setOnClickListener(this);

        // The id is capped at 20 characters and the feedback at 50. The feedback cap matches the
        // counter text feed_limit_50 used below.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        InputFilter[] feedbackFilters = {new InputFilter.LengthFilter(50)};
        wechatEdit = layout.findViewById(R.id.edit_wechat_number);
        wechatEdit.setFilters(filters);
        wechatEdit.addTextChangedListener(wechatWatcher);
        feedbackEdit = layout.findViewById(R.id.feedback);
        feedbackEdit.setFilters(feedbackFilters);
        feedbackEdit.addTextChangedListener(feedbackWatcher);
        wechatAsterisk = layout.findViewById(R.id.asterisk_1);
        feedbackAsterisk = layout.findViewById(R.id.asterisk_2);
        submitButton = layout.findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        // Submit stays disabled until both watchers report valid input.
        submitButton.setEnabled(false);

        countLimitView = layout.findViewById(R.id.count_limit);
        // The counter starts at 0 because the feedback field is empty at creation.
        countLimitView.setText(context.getString(R.string.feed_limit_50, 0));

        dialog.setContentView(layout);
        // Back presses and outside touches do not close the dialog. From inside it, closing
        // happens only through the close view or a successful submit.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Field initializers run before the constructor body, so both watchers already exist when
     * initDialog attaches them.
     */
    private TextWatcher wechatWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: "  abc12 " trims to 5, which is below 6, so the asterisk shows and submit
            // is disabled. "abc123" gives 6, and submit then follows feedbackValid.
            if (wechatEdit.getText().toString().trim().length() >= MIN_WECHAT_LENGTH) {
                wechatAsterisk.setVisibility(View.INVISIBLE);
                wechatValid = true;
                submitButton.setEnabled(feedbackValid);
            } else {
                wechatAsterisk.setVisibility(View.VISIBLE);
                wechatValid = false;
                submitButton.setEnabled(false);
            }
        }
    };

    private TextWatcher feedbackWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only feedback trims to 0 and stays invalid. The same trimmed count feeds
            // the counter below.
            int count = feedbackEdit.getText().toString().trim().length();
            if (count > 0) {
                feedbackAsterisk.setVisibility(View.INVISIBLE);
                feedbackValid = true;
                submitButton.setEnabled(wechatValid);
            } else {
                feedbackAsterisk.setVisibility(View.VISIBLE);
                feedbackValid = false;
                submitButton.setEnabled(false);
            }

            // The counter updates on every change, valid or not; for example, " hi " shows 2.
            countLimitView.setText(context.getString(R.string.feed_limit_50, count));
        }
    };

    /**
     * The method checks the network, then rejects an id starting with '-' or '_', then shows
     * loading and sends the feedback, id and courseId. The dialog closes only on success.
     */
    private void submitFeedback() {
        if (!NetworkHelper.isNetworkAvailable()) {
            ((YQBaseActivity) context).showNoNetworkToast();
            return;
        }
        String wechat = wechatEdit.getText().toString();
        // The raw text is non-empty here, since submit is enabled only while the trimmed id has at
        // least six characters.
        String minusString = wechat.substring(0,1);
        if (minusString.equals("-") || minusString.equals("_")) {
            ((YQBaseActivity) context).showToast(R.string.wechat_number_limit);
            return;
        }

        ((YQBaseActivity) context).showLoading();

        // The untrimmed texts are sent; trimming only gates whether submit is enabled.
        Injection.provideConfigRepository().userSendFeedback(feedbackEdit.getText().toString(),
                wechatEdit.getText().toString(), courseId,
                new YQResponseCallback() {
                    @Override
                    public void onSuccess() {
                        ((YQBaseActivity) context).hideLoading();
                        ((YQBaseActivity) context).showToast(R.string.we_will_call_you_back);
                        // Closing happens after the toast so the confirmation comes from the
                        // activity, not the dialog.
                        dismiss();
                    }

                    // On failure the dialog stays open with the user's input, so they can submit
                    // again.
                    @Override
                    public void onFailure(ApiError error) {
                        ((YQBaseActivity) context).handleError(context, error);
                    }
                });
    }

    /**
     * show and dismiss both check isShowing, so repeated calls do nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close and submit views get this listener, so anything other than close counts
        // as submit.
        if (v.getId() == R.id.close) {
            dismiss();
        } else {
            submitFeedback();
        }
    }

}
