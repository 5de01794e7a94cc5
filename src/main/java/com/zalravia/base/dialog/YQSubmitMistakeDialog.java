/*
 * Shows a feedback form with a text field capped at 100 characters, a live character count, a
 * cancel button and a submit button that turns active once at least 5 characters are entered.
 * Callers chain the setters before the dialog binds its views, because bindViews reads defaultText
 * then. bindViews resolves two theme colours, seeds the field and installs a TextWatcher. On each
 * edit the watcher redraws the count, switches the submit button between its selected and
 * unselected look, and forwards the text to the optional TextChangedListener. onClick closes on
 * cancel, and on submit hands the text to SubmitListener and closes only while the button is
 * selected.
 */
package com.zalravia.base.dialog;

import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.ExamUrls;
import app.util.SoftKeyboardWatcher;

public class YQSubmitMistakeDialog extends YQBaseDialogFragment implements View.OnClickListener{
  private TextView submitView;
  private TextView cancelView;
  private TextView countView;
  private EditText inputView;
  private SubmitListener submitListener;
  private TextChangedListener textChangedListener;
  private String defaultText;
  /**
   * Filled by bindViews from theme attributes; only resourceId is used, as the colour resource for
   * the submit label.
   */
  private TypedValue activeColor;
  private TypedValue inactiveColor;

  public static YQSubmitMistakeDialog newInstance() {
    return new YQSubmitMistakeDialog();
  }

  /**
   * Returns this so calls can be chained; the listener is read only when submit is clicked.
   */
  public YQSubmitMistakeDialog setSubmitListener(SubmitListener submitListener) {
    this.submitListener = submitListener;
    return this;
  }

  /**
   * Must be set before the views are bound, since bindViews decides the initial button state and
   * the field content from it.
   */
  public YQSubmitMistakeDialog setDefaultText(String text) {
    defaultText = text;
    return this;
  }

  @Override public int getLayoutId() {
    return R.layout.dialog_submit_mistake;
  }

  @Override public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
    inactiveColor = new TypedValue();
    hostContext.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c,
        inactiveColor, true);
    activeColor = new TypedValue();
    hostContext.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0,
        activeColor, true);
    submitView = holder.findView(R.id.tv_feedback_submit);
    cancelView = holder.findView(R.id.tv_feedback_cancel);
    countView = holder.findView(R.id.tv_feedback_num);
    inputView = holder.findView(R.id.et_feedback);
    Spanned spanned = ExamUrls.fromHtml(getResources().getString(R.string.practice_answer_content_num,
        String.valueOf(inputView.getText().toString().length())));
    countView.setText(spanned);
    // The initial state depends only on whether defaultText is empty, not on its length: a default
    // of 2 characters still starts selected until the first edit re-applies the 5-character rule.
    if (TextUtils.isEmpty(defaultText)) {
      //如果为空，字体颜色和背景颜色都不能变化
      submitView.setSelected(false);
      submitView.setTextColor(ContextCompat.getColor(hostContext, inactiveColor.resourceId));
    } else {
      submitView.setSelected(true);
      submitView.setTextColor(ContextCompat.getColor(hostContext, activeColor.resourceId));
    }
    // Input longer than 100 characters is cut by this filter, so the counter never goes past 100.
    InputFilter[] filters = {new InputFilter.LengthFilter(100) };
    inputView.setFilters(filters);
    inputView.setText(defaultText);
    // Places the cursor at the end of whatever text the field now holds.
    inputView.setSelection(inputView.getText().length());
    // The watcher is added after setText, so seeding defaultText does not trigger it; only later
    // edits and the delayed clear do.
    inputView.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        Spanned spanned = ExamUrls.fromHtml(hostContext.getResources().getString(R.string.practice_answer_content_num,
            String.valueOf(inputView.getText().toString().length())));
        countView.setText(spanned);
        // Example: 4 characters leaves the button unselected and grey-toned, and the 5th character
        // selects it and switches to the active colour.
        if (inputView.getText().toString().length() < 5) {
          submitView.setSelected(false);
          //如果输入小于5，字体颜色和背景颜色都不能变化
          submitView.setTextColor(ContextCompat.getColor(hostContext, inactiveColor.resourceId));
        } else {
          submitView.setSelected(true);
          submitView.setTextColor(ContextCompat.getColor(hostContext, activeColor.resourceId));
        }
        // May be null; it is read on every edit, so it can be set after the dialog is shown.
        if (textChangedListener != null){
          textChangedListener.onTextChanged2(inputView.getText().toString());
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
    // After 200 ms the field is cleared when no defaultText was given, which fires onTextChanged
    // and resets the counter and button, then the keyboard is shown; any defaultText is kept.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (TextUtils.isEmpty(defaultText)) {
          inputView.getEditableText().clear();
        }
        SoftKeyboardWatcher.showKeyboard(inputView);
      }
    }, 200);


    cancelView.setOnClickListener(this);
    submitView.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.tv_feedback_cancel) {
      dismiss();
    } else if (id == R.id.tv_feedback_submit) {
      // Both conditions must hold; the second checks the button's own label, not the input, so an
      // empty label blocks submission. A click while unselected does nothing and leaves the dialog
      // open.
      if (submitView.isSelected() && !TextUtils.isEmpty(submitView.getText().toString())) {
        if (submitListener != null) {
          submitListener.onSubmit(inputView.getText().toString());
        }
        dismiss();
      }
    }
  }

  public interface SubmitListener {

    /**
     * 反馈回调
     *
     * @param feedback 反馈的内容
     */
    void onSubmit(String feedback);
  }

  /**
   * Chainable like the other setters; unlike defaultText it can be set at any time.
   */
  public YQSubmitMistakeDialog setTextChangedListener(TextChangedListener textChangedListener) {
    this.textChangedListener = textChangedListener;
    return this;
  }

  public interface TextChangedListener{
    /**
     * 文字变化时回调
     * @param content 文字的内容
     */
    void onTextChanged2(String content);
  }
}
