/*
 * A chat input dialog that sits at the bottom of the screen, with a text field and a send button.
 * bindViews sets up the field: an optional sensitive-word filter, the initial text from the
 * arguments, a 100-character cap, and a send button that is enabled only for non-blank text.
 * onResume opens the keyboard after a short delay. When the SoftKeyboardWatcher reports the
 * keyboard hidden, the dialog closes and hands the current text to the SendListener as a draft.
 * Call setSensitiveWordFilter, setSendListener and setArguments before the views are bound,
 * because bindViews reads the filter and initial text only once.
 */
package com.zalravia.base.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.gensee.view.ChatEditText;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;

import app.util.SoftKeyboardWatcher;
import app.video.player.GenseeVideoPlayer;

/**
 * 直播聊天评论消息输入框的对话框
 */

public class YQChatEditDialog extends YQBaseDialogFragment implements TextWatcher, View.OnClickListener,
        SoftKeyboardWatcher.KeyboardVisibilityListener {

    /**
     * Set in onAttach by casting the host context, so a host that is not a ShareBaseActivity fails
     * there with a ClassCastException.
     */
    private ShareBaseActivity activity;

    private ChatEditText editText;

    private Button sendButton;
    private SendListener sendListener;
    /**
     * Comes from the "CHAT_DATA" argument. It stays null if setArguments never received a bundle.
     */
    private String initialText;
    private SoftKeyboardWatcher keyboardHelper;

    /**
     * Used only as a text filter. It is installed on the field only if set before bindViews runs.
     */
    private GenseeVideoPlayer sensitiveWordFilter;

    // 点击空白处，关闭聊天输入框
    private void hideKeyboardOnTouch() {
        // Listens on the whole decor view. On ACTION_DOWN it hides the keyboard of whichever view
        // has focus. The dialog then closes only if the keyboard watcher reports onKeyboardHidden.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getDialog().getCurrentFocus() != null
                            && getDialog().getCurrentFocus().getWindowToken() != null) {

                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the touch unconsumed, so taps on the field and the button
                // still reach them.
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_chat_edit_plan_b;
    }

    @Override
    public void onKeyboardHidden() {
        // Closing the dialog also reports the current text as a draft through
        // dismissAllowingStateLoss.
        dismissAllowingStateLoss();
        if (sendListener != null && editText != null) {
            sendListener.saveDraft(editText.getText().toString());
        }
    }

    @Override
    public void onKeyboardShown(int keyboard) {

    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment fragment) {
        // No dim behind the dialog, and a touch outside cancels it.
        setShowBottom(true);
        setOutCancel(true);
        setDimAmount(0);

        // A new watcher is made on each bind. onPause and dismissAllowingStateLoss release it.
        keyboardHelper = new SoftKeyboardWatcher(activity);
        keyboardHelper.setListener(this);

        editText = (ChatEditText) holder.findView(R.id.dialog_edit_text);

        if (sensitiveWordFilter != null) {
            editText.setOnSensitiveWordFilter(new ChatEditText.OnSensitiveWordFilter() {
                @Override
                public String onFilter(String s) {
                    // Reads the filter through the static accessor each time a filter call is
                    // made.
                    return getSensitiveWordFilter(YQChatEditDialog.this).textFilter(s);
                }
            });
        }
        editText.setText(initialText);
        // The cursor goes to the end of the field's text, which is empty for a null initialText.
        // When setArguments ran, initialText is at least "".
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(this);
        // setFilters replaces any filters already on the field. It runs after setText, so an
        // initial text longer than 100 characters is kept, and only later edits are capped at 100.
        InputFilter[] filters = {new InputFilter.LengthFilter(100)};
        editText.setFilters(filters);

        editText.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(true);
        }

        sendButton = (Button) holder.findView(R.id.dialog_btn_send);
        sendButton.setOnClickListener(this);
        // Blank text disables the button. For example, "   " trims to "" and leaves Send disabled.
        sendButton.setEnabled(!TextUtils.equals(editText.getText().toString().trim(), ""));

        hideKeyboardOnTouch();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The same blank check reruns after every edit, including the clear after a send.
        sendButton.setEnabled(!TextUtils.equals(editText.getText().toString().trim(), ""));
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The parent dismisses first, then the watcher is released and the text is reported as a
        // draft while editText still holds it.
        super.dismissAllowingStateLoss();
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }

        if (sendListener != null && editText != null) {
            sendListener.saveDraft(editText.getText().toString());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ShareBaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_btn_send) {
            if (editText != null) {
                if (activity != null) {
                    // The keyboard is hidden before the text is sent.
                    SoftKeyboardWatcher.hideKeyboard(activity, editText);
                }

                if (sendListener != null) {
                    sendListener.send(editText.getText().toString());
                    // Clearing the field fires afterTextChanged, which disables the send button
                    // again. The field is cleared only when a listener exists.
                    editText.setText("");
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog is not kept across a configuration change; it closes and saves a draft
        // instead.
        dismissAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
          延迟显示键盘
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getEditText(YQChatEditDialog.this) != null) {
                    SoftKeyboardWatcher.showKeyboard(getEditText(YQChatEditDialog.this));
                }
            }
        }, 100);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        if (args == null) {
            return;
        }

        // getString returns "" when the key is missing or maps to null, so initialText is never
        // null once a bundle arrives.
        initialText = args.getString("CHAT_DATA", "");
    }

    /**
     * 隐藏软件盘
     */
    public void hideKeyboard(EditText pEditText) {
        // hostContext comes from YQBaseDialogFragment.
        InputMethodManager manager = (InputMethodManager) hostContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(pEditText.getWindowToken(), 0);
    }

    public static GenseeVideoPlayer getSensitiveWordFilter(YQChatEditDialog fragment) {
        return fragment.sensitiveWordFilter;
    }

    public void setSensitiveWordFilter(GenseeVideoPlayer sensitiveWordFilter) {
        this.sensitiveWordFilter = sensitiveWordFilter;
    }

    public static ChatEditText getEditText(YQChatEditDialog dialog) {
        return dialog.editText;
    }

    public void setSendListener(SendListener listener) {
        sendListener = listener;
    }

    /**
     * send is called on a Send click. saveDraft is called whenever the dialog is dismissed through
     * dismissAllowingStateLoss.
     */
    public interface SendListener {

        void send(String text);

        void saveDraft(String draft);
    }
}
