/*
 * Shows a bottom-sheet comment box whose text field is capped at 200 characters, with a live
 * "N/200" counter and a submit button restyled as the text turns empty or non-empty. onCreate
 * inflates the layout, and bindViews wires the text watcher, the click handler and the sheet
 * behavior. show expands the sheet and raises the keyboard, and because Dialog.show runs onCreate
 * on first use, that first show is what binds the views. Every dismissal reports the raw text
 * through onSave, and the submit button dismisses first and then reports the trimmed text through
 * onSubmit.
 */
package com.zalravia.belvabex.details.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalravia.R;

import app.core.common.util.ResourceResolver;

/**
 * Description: 评论对话框
 */

public class YQEvaluateSayDialog extends BottomSheetDialog implements View.OnClickListener {
    private EditText inputEditText;
    private TextView submitView;
    private TextView countView;
    private TextView initialSubmitView;
    /**
     * Taken from the sheet container's layout params in bindViews; it stays null until onCreate
     * has run.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Without a callback the submit button does nothing and dismissal saves nothing.
     */
    private EvaluateCallBack callBack;
    private View contentView;

    /**
     * tvSaySubmit comes from the caller, not from this dialog's layout; the text watcher shows it
     * while the field has text and hides it when the field is empty.
     */
    public YQEvaluateSayDialog(@NonNull Context context, TextView tvSaySubmit) {
        super(context, R.style.EvaluateSayEdit);
        this.initialSubmitView = tvSaySubmit;
    }

    /**
     * previousText is the sequence that onTextChanged received, and afterTextChanged reads its
     * length to decide whether the cap was passed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private int maxLength = 200;
        private int remaining;
        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            previousText = s;

        }

        @Override
        public void afterTextChanged(Editable editable) {
            remaining = maxLength - editable.length();
            selectionStart = inputEditText.getSelectionStart();
            selectionEnd = inputEditText.getSelectionEnd();
            // Over the cap, the characters beyond it are removed from just before the cursor, and
            // the cursor goes back to where the removal began.
            if (previousText.length() > maxLength) {
                // Example: a paste that brings the length to 205 with the cursor at 150 gives
                // excess 5 and deleteEnd 150, so 145 to 150 is cut and the cursor lands at 145.
                // With the cursor at 2, Math.max makes deleteEnd 5, so 0 to 5 is cut and the range
                // never starts below zero.
                int excess = editable.length() - maxLength;
                int deleteEnd = Math.max(selectionEnd, excess);
                editable.delete(deleteEnd - excess, deleteEnd);
                int tempSelection = deleteEnd - excess;
                // setText fires this watcher again, but the text is now exactly 200 long, so the
                // cap branch is skipped on that nested pass.
                inputEditText.setText(editable);
                inputEditText.setSelection(tempSelection);
            }
            // The drawable and colors are resolved from theme attributes on each edit, so they
            // follow the dialog's current theme.
            if (editable.length() > 0) {
                countView.setText(editable.length() + "/200");
                initialSubmitView.setVisibility(View.VISIBLE);
                submitView.setBackground(ContextCompat.getDrawable(getContext(), ResourceResolver.getInstance().resolveAttrValue(getContext(), R.attr.bg_blue_round_submit).resourceId));
                submitView.setTextColor(ContextCompat.getColor(getContext(), ResourceResolver.getInstance().resolveAttrValue(getContext(), R.attr.color_ffffff_e0e0e0).resourceId));
            } else {
                countView.setText("0/200");
                initialSubmitView.setVisibility(View.GONE);
                submitView.setBackground(ContextCompat.getDrawable(getContext(), ResourceResolver.getInstance().resolveAttrValue(getContext(), R.attr.bg_gray_round_submit).resourceId));
                submitView.setTextColor(ContextCompat.getColor(getContext(), ResourceResolver.getInstance().resolveAttrValue(getContext(), R.attr.color_ffffff_242424).resourceId));
            }
        }
    };

    private void bindViews() {
        if (contentView != null) {
            inputEditText = contentView.findViewById(R.id.et_evaluate_keyboard_say);
            submitView = contentView.findViewById(R.id.tv_evaluate_keyboard_say_submit);
            countView = contentView.findViewById(R.id.tv_evaluate_count);
            inputEditText.addTextChangedListener(textWatcher);
            submitView.setOnClickListener(this);
            // On dismissal the sheet is set back to the collapsed state.
            this.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (bottomSheetBehavior != null) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });
            // The content view's parent is the sheet container that setContentView placed it in,
            // so this lookup works only after setContentView.
            bottomSheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((ViewGroup) contentView.getParent()).getLayoutParams()).getBehavior();
            if (bottomSheetBehavior == null) {
                return;
            }
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Any drag is turned back into the expanded state, so the sheet cannot be
                    // dragged down.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, and onSave then gets the untrimmed text, including on the
        // dismissal triggered by submit.
        super.dismiss();
        if (callBack != null) {
            if (inputEditText != null) {
                callBack.onSave(inputEditText.getText().toString());
            }
        }
    }

    public void setCallBack(EvaluateCallBack callBack) {
        this.callBack = callBack;
    }

    public void setContent(String text) {
        // Needs inputEditText to have been bound in onCreate, so call it after the dialog is first
        // shown.
        inputEditText.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_evaluate_keyboard_say_submit && callBack != null) {
            // dismiss comes before onSubmit, so onSave receives the raw text before onSubmit
            // receives the trimmed text.
            dismiss();
            callBack.onSubmit(inputEditText.getText().toString().trim());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_evaluate_say, null);
        this.setContentView(contentView);
        bindViews();
    }

    @Override
    public void show() {
        super.show();
        // super.show has already run onCreate at this point, so bottomSheetBehavior has been
        // looked up.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (contentView != null) {
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
            // Collapses any selection to its end.
            inputEditText.setSelection(inputEditText.getSelectionEnd());
        }
    }

    /**
     * onSave runs on every dismissal, including the one caused by submit, while onSubmit runs only
     * from the submit button.
     */
    public interface EvaluateCallBack {
        /**
         * 提交评论
         * @param content 评论内容
         */
        void onSubmit(String content);

        /**
         * 对话框关闭时保存当前输入
         * @param content 评论内容
         */
        void onSave(String content);
    }
}
