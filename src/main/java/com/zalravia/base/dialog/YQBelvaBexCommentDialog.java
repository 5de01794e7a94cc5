/*
 * Bottom-sheet dialog for writing a comment or a reply. onCreate inflates the layout, and
 * initViews wires the clicks, the keyboard watcher, the input box and the sheet behavior. Callers
 * must use the setters for type, nickname, ids and fragment manager before the first show, because
 * initInput reads them once to set the hint and load any saved draft for that key. Typed text
 * passes through a filter that drops single spaces and pattern matches and caps the length at 300,
 * and each change re-styles the counter and the submit button. Submit hands the trimmed text to
 * CommentSubmitListener; any other dismissal with text offers to save or delete the draft.
 */
package com.zalravia.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.discussview.YQCommentRulesDialog;

import app.mission.popup.SoftKeyboardWatcher;
import app.cache.CommentDao;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YQBelvaBexCommentDialog extends BottomSheetDialog implements View.OnClickListener {
    private View rootView;
    private EditText commentEdit;
    private TextView countText;
    private TextView submitButton;
    /**
     * Cast to YQBaseActivity in the constructor as well; used for theme lookups, strings and
     * showing the rules dialog.
     */
    private Context context;
    /**
     * These three holders are reused by updateSubmitState, which fills each from a theme attribute
     * and then reads its resourceId as a color or drawable.
     */
    private TypedValue textColorValue;
    private TypedValue submitTextColorValue;
    private TypedValue submitBackgroundValue;
    // 底部抽屉view
    private BottomSheetBehavior bottomSheetBehavior;
    private CommentSubmitListener submitCallback;
    private String nickname;
    /**
     * 0 picks the comment save prompt in confirmSave; 1 picks the reply prompt and makes initInput
     * show "回复" plus the nickname as the hint.
     */
    private int commentType;
    /**
     * Created in initViews; drafts are keyed by (videoId, replayId, commentRootId, replayId) in
     * that order for load, save and delete, so all three calls address the same entry.
     */
    private CommentDao draftStore;
    private int videoId;
    private int commentRootId;
    private int replayId;
    private FragmentManager fragmentManager;
    private int maxLength = 300;
    private String draftText = "";
    /**
     * Set true by a submit tap or by setSaved; while true, dismiss no longer asks whether to keep
     * the draft.
     */
    private boolean isSaved = false;
    /**
     * Set when the keyboard shows; a hide event only clears it while the rules dialog is not
     * showing, so the keyboard can be brought back when that dialog closes.
     */
    private boolean keyboardVisible = false;
    private boolean rulesShowing = false;
    private YQBaseActivity activity;

    /**
     * The context must be a YQBaseActivity, or the cast below throws ClassCastException.
     */
    public YQBelvaBexCommentDialog(@NonNull Context mContext) {
        super(mContext, R.style.EvaluateEdit);
        context = mContext;
        activity = (YQBaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; setContentView then places it inside the bottom-sheet
        // container, which initViews reads below.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_light_learn_comment, null);
        setContentView(rootView);
        initViews();
    }


    /**
     * Runs once from onCreate, so the views, draft store and behavior exist only after the dialog
     * has first been shown.
     */
    private void initViews() {
        if (rootView == null) {
            return;
        }
        // 点击其他地方不关闭
        setCancelable(false);
        RelativeLayout rlBackground = rootView.findViewById(R.id.rl_comment);
        RelativeLayout llView = rootView.findViewById(R.id.ll_comment_function);
        commentEdit = rootView.findViewById(R.id.et_comment_say);
        countText = rootView.findViewById(R.id.tv_comment_count);
        submitButton = rootView.findViewById(R.id.tv_comment_submit);
        submitButton.setOnClickListener(this);
        rlBackground.setOnClickListener(this);
        // Setting a listener makes this view clickable, so taps on it are consumed here and do
        // nothing, unlike the dismissing tap on rl_comment.
        llView.setOnClickListener(this);
        draftStore = new CommentDao();
        textColorValue = new TypedValue();
        submitTextColorValue = new TypedValue();
        submitBackgroundValue = new TypedValue();
        // Looked up through the dialog rather than rootView; it works here because setContentView
        // has already attached rootView.
        findViewById(R.id.tv_comment_statement_rules).setOnClickListener(this);
        registerKeyboardListener();
        // Must follow the creation of draftStore, because initInput reads the saved draft from it.
        initInput();
        // BottomSheetDialog wraps the content in a container whose CoordinatorLayout params hold
        // the BottomSheetBehavior; if it is not found, the callback is skipped and initViews ends
        // here.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        bottomSheetBehavior = (BottomSheetBehavior) behavior;
        if (bottomSheetBehavior == null) {
            return;
        }
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 当底部Sheet是拖拽的状态时,设置为展开效果
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // The sheet snaps back to expanded as soon as a drag starts, so it does not
                    // follow the finger downward.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

    }

    /**
     * Called from dismiss; it prompts only when nothing was submitted and the box still holds
     * text, so an empty box or a submitted comment closes without a prompt.
     */
    private void confirmSave() {
        String commentContent = commentEdit.getText().toString();
        if (!isSaved && !TextUtils.isEmpty(commentContent)) {
            String content = "";
            if (commentType == 0) {
                content = context.getString(R.string.is_save_comment);
            } else {
                content = context.getString(R.string.is_save_replay);
            }
            YQConfirmNoTitleDialog
                    .newInstance()
                    .setListener(new YQConfirmNoTitleDialog.ConfirmNoTitleListener() {
                        @Override
                        public void onCancel(YQBaseDialogFragment dialog) {
                            dialog.dismiss();
                            if (draftStore != null) {
                                // Declining the prompt removes any draft stored under the same
                                // key, including one loaded when the dialog opened.
                                draftStore.deleteReply(videoId, replayId, commentRootId, replayId);
                            }
                        }

                        @Override
                        public void onConfirm(YQBaseDialogFragment dialog) {
                            dialog.dismiss();
                            if (draftStore != null) {
                                // Saves the text read when the prompt was built, under the key
                                // that initInput uses to restore it.
                                draftStore.saveReply(videoId, replayId, commentRootId, replayId, commentContent);
                            }
                        }
                    }).setContent(content)
                    .setMargin(40)
                    .setOutCancel(false)
                    .showDirect(fragmentManager);
        }
    }

    /**
     * The style depends on the box's current text, not on length: "   " gives count "0" and a
     * disabled button, while "  hi " shows "5" and enables the button, even though submit sends
     * only "hi".
     */
    private void updateSubmitState(int length) {
        if (TextUtils.isEmpty(commentEdit.getText().toString()) || TextUtils.equals(commentEdit.getText().toString().trim(), "")) {
            context.getTheme().resolveAttribute(R.attr.color_666666_e0e0e0, textColorValue, true);
            context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, submitTextColorValue, true);
            context.getTheme().resolveAttribute(R.attr.bg_5dp_eff0f1_a0a0a0_shape, submitBackgroundValue, true);
            countText.setText("0");
            submitButton.setEnabled(false);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, textColorValue, true);
            context.getTheme().resolveAttribute(R.attr.color_ffffff_ffffff, submitTextColorValue, true);
            context.getTheme().resolveAttribute(R.attr.bg_5dp_4bcbbe_7c7c7c_44b6fe_7c7c7c_shape, submitBackgroundValue, true);
            countText.setText("" + length);
            submitButton.setEnabled(true);
        }
        // Applied after either branch, from the resource ids the resolveAttribute calls just
        // stored.
        countText.setTextColor(ContextCompat.getColor(context, textColorValue.resourceId));
        submitButton.setTextColor(ContextCompat.getColor(context, submitTextColorValue.resourceId));
        submitButton.setBackgroundResource(submitBackgroundValue.resourceId);
    }

    /**
     * Reads commentType, nickname and the id fields once, so they must be set before the first
     * show.
     */
    private void initInput() {
        if (commentType == 1) {
            commentEdit.setHint("回复" + nickname);
        }
        draftText = draftStore.getReplayContent(videoId, replayId, commentRootId, replayId);
        commentEdit.setText(draftText);
        // Puts the cursor after the restored draft; a 12-character draft puts it at index 12.
        commentEdit.setSelection(draftText.length());
        // Styles the counter and button for the restored draft before any typing happens, because
        // setText runs before the TextWatcher is added.
        updateSubmitState(draftText.length());
        commentEdit.requestFocus();
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Uses the keyboard helper from app.util, which is a different class from the
                    // app.mission.popup watcher registered in registerKeyboardListener.
                    app.util.SoftKeyboardWatcher.showKeyboard(commentEdit);
                }
            }
        });
        // 设置字数限制
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.LengthFilter(maxLength) {
                    // A match anywhere in the inserted text rejects the whole insertion, not just
                    // the matching characters.
                    public Pattern emoji = Pattern.compile(
                            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        Matcher emojiMatcher = emoji.matcher(source);
                        // Only an insertion that is exactly one space is dropped; text with spaces
                        // among other characters passes this check.
                        if (source.equals(" ") || emojiMatcher.find()) {
                            return "";
                        }
                        if (dest.length() > maxLength) {
                            //已经超过了最大限制，不再输入
                            return "";
                        }
                        //原内容和新增内容相加之和，是否超过最大限制
                        int destLen = (source.toString() + dest.toString()).length();
                        if (destLen > maxLength) {
                            // 截取最大限制允许的部分
                            return source.subSequence(0, maxLength - dest.length());
                        }
                        // Returning null keeps the inserted text unchanged.
                        return null;
                    }
                }
        };
        commentEdit.setFilters(filters);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit that passes the filter, including the setText of the draft
                // if the text is set again.
                updateSubmitState(s.length());
            }
        });


    }

    /**
     * The sheet closes first and the save prompt then appears through fragmentManager, so
     * setFragmentManager must have been called for the prompt to show.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        confirmSave();
    }

    public void registerKeyboardListener() {
        // The listener only tracks keyboard visibility in keyboardVisible, which the rules
        // dialog's close callback reads.
        SoftKeyboardWatcher.attachUserFirst(activity, true,
                new SoftKeyboardWatcher.SoftKeyboardListener() {

                    @Override
                    public void onKeyboardShown(int keyboardSize) {
                        keyboardVisible = true;
                    }

                    @Override
                    public void onKeyboardHidden(int keyboardSize) {
                        // While the rules dialog is up, a hide event leaves keyboardVisible true,
                        // so onClosed can reopen the keyboard.
                        if (!rulesShowing) {
                            keyboardVisible = false;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Submit does not close the sheet itself; isSaved is set even when no callback is
        // registered, so a later dismiss skips the draft prompt.
        if (v.getId() == R.id.tv_comment_submit) {
            isSaved = true;
            if (submitCallback != null) {
                String commentText = commentEdit.getText().toString().trim();
                submitCallback.onSubmit(commentText);
            }
        } else if (v.getId() == R.id.rl_comment) {
            dismiss();
        } else if (v.getId() == R.id.ll_comment_function) {
            // 点击输入区域不做处理
        } else if (v.getId() == R.id.tv_comment_statement_rules) {
            // Set before showing the rules dialog, so the keyboard hide that follows does not
            // clear keyboardVisible.
            rulesShowing = true;
            YQCommentRulesDialog dialog = YQCommentRulesDialog.newInstance();
            dialog.setShowBottom(false)
                    .setDimAmount(0.6f)
                    .setOutCancel(false)
                    .showDirect(((YQBaseActivity) context).getSupportFragmentManager());
            dialog.setActivity(activity);
            dialog.setCallback(new YQCommentRulesDialog.RulesDialogCallback() {

                @Override
                public void onClosed() {
                    rulesShowing = false;
                    if (keyboardVisible) {
                        // Waits 300 ms after the rules dialog closes before reopening the keyboard
                        // for commentEdit.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                app.util.SoftKeyboardWatcher.showKeyboard(commentEdit);
                            }

                        }, 300);
                    }
                }
            });
        }
    }

    /**
     * super.show() runs onCreate on the first call, so bottomSheetBehavior is looked up before it
     * is used here.
     */
    @Override
    public void show() {
        super.show();
        // 展开底部Sheet
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * This setter and the next ones for nickname, replayId, videoId and commentType only take
     * effect if called before the first show(), because initInput reads the values during
     * onCreate.
     */
    public void setCommentRootId(int commentRootId) {
        this.commentRootId = commentRootId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Passing true makes the next dismiss close without the save prompt, the same as after a
     * submit.
     */
    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public void setReplayId(int replayId) {
        this.replayId = replayId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setSubmitCallback(CommentSubmitListener submitSuccessCallBack) {
        this.submitCallback = submitSuccessCallBack;
    }

    //提交回调
    public interface CommentSubmitListener {
        /**
         * Receives the trimmed text; the button is disabled while the box is blank or
         * whitespace-only, so normal taps do not deliver an empty string.
         */
        void onSubmit(String comment);
    }
}
