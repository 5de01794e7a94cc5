/*
 * Collects a comment or reply for a question, lesson or material scene and hands it to a
 * CommentSendListener. Callers configure it through chained setters before showing; bindViews then
 * wires the views, restores a local draft from CommentDao and adds scene controls: timestamp
 * insertion and up to three photos in the lesson scene, comment-to-square and set-as-question in
 * the question scene. While set as question is on, a Timer sends a message every 2000 ms to
 * DialogMessageHandler, which queries related Q&A for the current text. Results are cached per
 * keyword and passed to updateAssociateList, which trims them and posts one of two layout passes
 * that resize the input box and the associate list. Sending uploads photos first in the lesson
 * scene, and dismissing with non-blank unsent text offers to save it as a draft.
 */
package com.zalravia.base.view.discussview;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQCommentPhotoSelectAdapter;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQBottomChooseHeaderDialog;
import com.zalravia.base.dialog.YQCommentToSquareDescDialog;
import com.zalravia.base.play.YQBaseVideoActivity;
import com.zalravia.base.view.YQFullRecyclerView;
import com.zalravia.lessonlist.lessonlist.view.YQImageDialogFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.RelatedQA;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQRelatedQACommentsModel;

import app.permission.StoragePermissions;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.OssUploader2;
import app.util.SoftKeyboardListener;
import app.util.SoftKeyboardWatcher;
import app.util.ViewStyler;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.mission.popup.sort.TabListener;
import app.cache.CommentDao;
import app.context.AppContext;
import app.core2.error.ApiError;
import app.lib.base.core.ui.toast.ToastUtils2;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own TextWatcher and click listener. Edits in inputEdit drive the counter and send
 * state through onTextChanged, and timestamp coloring through afterTextChanged. Taps on send, the
 * rules link and the pack-up bar all arrive in onClick, which tells them apart by view id.
 */
public class YQCommentDialog extends YQBaseDialogFragment implements TextWatcher,
        View.OnClickListener {
    /**
     * Sent by the timer task on every tick; DialogMessageHandler reacts only to this what value.
     */
    private static final int MSG_CHECK_INPUT = 3456;
    /**
     * Enforced twice: by the LengthFilter on inputEdit, and by insertTimestamp, which refuses to
     * append when the result would pass this length.
     */
    private static final int MAX_COMMENT_LENGTH = 300;
    private EditText inputEdit;
    private LinearLayout setAsQuestionLayout;
    private ConstraintLayout inputView;
    private View bottomGradientView;
    private LinearLayout packUpLayout;
    private YQFullRecyclerView associateRecyclerView;
    private RelativeLayout associateContainer;
    private YQCommentAssociateAdapter associateAdapter;
    /**
     * These three layout-param objects are read once in initViews, then mutated and re-applied by
     * both layout passes, so every pass changes the same instances.
     */
    private ViewGroup.LayoutParams inputLayoutParams;
    private RelativeLayout.LayoutParams associateLayoutParams;
    private ViewGroup.LayoutParams associateContainerParams;
    private LinearLayout replayLayout;
    /**
     * Host supplied through setActivity. The keyboard watcher, toasts, permission pickers and
     * fragment transactions use it, and onDismiss skips all of its work when it is null.
     */
    private YQBaseActivity activity;
    /**
     * Timer, task and handler together poll the input while set as question is on; startTimers
     * builds them and cancelTimers tears them down.
     */
    private DialogMessageHandler timerHandler;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Whether this is empty picks the fourth draft-key value (0 or commentId) and the wording of
     * the save-draft prompt; once setReplayName has been called it is never empty.
     */
    private String replayName;
    private boolean isReplay;
    private int questionId = 0;
    private int commentId = 0;
    private int commentRootId = 0;
    private int commentType;
    private TextView sendView;
    private CommentSendListener sendListener;
    /**
     * Set by sendComment and cleared only through resetSending. While true, further send taps are
     * ignored and dismissing does not offer a draft.
     */
    private boolean isSending = false;
    private boolean isKeyboardShowing = false;
    /**
     * True while the rules dialog is up, so the keyboard-hidden callback neither dismisses nor
     * forgets that the keyboard was showing.
     */
    private boolean isRulesShowing = false;
    private List<LocalMedia> selectedMedia;
    private RecyclerView imageRecyclerView;
    private LinearLayout imageLayout;
    /**
     * 1 for camera and 2 for album, as chosen in showImageChooser.
     */
    private int pickerSource;
    /**
     * Carries the upload timeout runnable posted by uploadPhotosThenSend; onDismiss removes it.
     */
    private Handler uploadTimeoutHandler;
    private JSONArray imageNameList;
    /**
     * isUploading turns true once every photo has reported success. isUploaded is set by the
     * timeout when it fires before that, and it makes the final success callback drop the send
     * instead of making it.
     */
    private boolean isUploading;
    private boolean isUploaded;
    private YQCommentPhotoSelectAdapter photoAdapter;
    private boolean isTeacher;
    private CommentDao cmtManager;
    private String fromScene;
    private boolean isNight;
    private TextView commentCountView;
    private boolean isCommentToSquare = false;
    private boolean isSetAsQuestion = false;
    private boolean isQuestion = false;
    private String currentKeyword;
    private CommentExposeListener exposeCommentListener;
    /**
     * Last associate results, kept so fold and pack-up can re-render without a new query.
     */
    private List<RelatedQA> list;
    /**
     * Input height in units of its first measured height, rounded up; passed to the adapter as its
     * mode.
     */
    private int lineCount = 1;
    /**
     * When true, the whole associate list shows with the pack-up bar and the keyboard hidden. The
     * adapter's refresh callback sets it; pack-up, or the keyboard showing in the question scene,
     * clears it.
     */
    private boolean isFold = false;
    /**
     * Stays true until inputEdit grows taller than inputViewHeight; it decides whether up to three
     * associate rows show or fewer.
     */
    private boolean isFull = true;
    /**
     * Height in px of inputEdit at first layout, recorded by a posted task in initViews. It is 0
     * until then, and while it is 0 the unfolded branches of both layout passes keep their sizes
     * at 0.
     */
    private int inputViewHeight = 0;
    private int currentInputHeight = 0;
    /**
     * Height budget in dp for the input box. bindViews seeds it from the screen height, and the
     * unfolded small-screen pass recomputes it after taking the getSoftKeyBoardHeight value off
     * the screen height.
     */
    private int contentHeight = 0;
    /**
     * Cache from query text to its results, filled by handleQueryResult so that a repeated keyword
     * skips the repository call.
     */
    private Map<String, List<RelatedQA>> map = new HashMap<>();
    /**
     * Despite its name, this holds the value of getSoftKeyBoardHeight. It is fetched once, on the
     * first unfolded small-screen layout, and reused after that.
     */
    private int statusBarHeight = 0;
    /**
     * Makes onCommentIdsExposed fire only for the first non-empty result this dialog receives.
     */
    private boolean isFinish = false;
    private SoftKeyboardWatcher keyboardWatcher;
    /**
     * Upload timeout, posted for 30000 ms by uploadPhotosThenSend. If not every photo has
     * succeeded by then, it flags isUploaded and shows a toast, so a late success will not send.
     */
    private final Runnable runnable = () -> {
        if (!isUploading) {
            isUploaded = true;
            activity.showToast("网络有点儿慢，等会儿再发吧");
        }
    };
    /**
     * Showing the keyboard unfolds the associate list. Hiding it closes the dialog, except in the
     * lesson scene, while set as question is on, or while the rules dialog is showing. The flag is
     * kept while the rules dialog hid the keyboard, so that the keyboard can be reopened afterwards.
     */
    private final SoftKeyboardWatcher.KeyboardVisibilityListener keyboardVisibilityListener =
            new SoftKeyboardWatcher.KeyboardVisibilityListener() {
                @Override
                public void onKeyboardShown(int keyboardHeight) {
                    isKeyboardShowing = true;
                    if (isQuestion) {
                        isFold = false;
                        updateAssociateList(list);
                    }
                }

                @Override
                public void onKeyboardHidden() {
                    // 键盘收起时重置标志
                    if (!isRulesShowing) {
                        isKeyboardShowing = false;
                    }
                    if (TextUtils.equals(fromScene, "lesson")) return;
                    if (!isSetAsQuestion && !isRulesShowing) {
                        dismissAllowingStateLoss();
                    }
                }
            };

    public static YQCommentDialog newInstance() {
        return new YQCommentDialog();
    }

    /**
     * Stops the timer task and the timer and clears queued messages, so a MSG_CHECK_INPUT already
     * in flight cannot trigger a query afterwards. Nulling the fields lets startTimers build fresh
     * ones.
     */
    private void cancelTimers() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Wires the dialog once its views exist, and the order matters. fromScene has to be known
     * before isQuestion is derived, because initViews uses it. cmtManager has to exist before
     * initLessonInput, because initPhotoGrid reads draft images from it. The draft text is set
     * after the listeners are attached, so it is counted and colored like typed text.
     */
    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
        // Built from the host passed to setActivity; its listener decides between unfolding and
        // dismissing.
        keyboardWatcher = new SoftKeyboardWatcher(activity);
        keyboardWatcher.setListener(keyboardVisibilityListener);
        isQuestion = TextUtils.equals("question", fromScene);
        isTeacher = AppContext.getInstance().isTeacherService();
        isNight = AppSettings.getInstance().isNightMode();
        replayLayout = (LinearLayout) holder.findView(R.id.ll_replay);
        sendView = (TextView) holder.findView(R.id.tv_send);
        inputEdit = (EditText) holder.findView(R.id.ed_comment_content);
        commentCountView = (TextView) holder.findView(R.id.tv_comment_num);
        initViews(holder);
        if (isTeacher) {
            sendView.setBackgroundResource(ViewStyler.getInstance()
                    .resolveAttribute(hostContext, R.attr.note_book_edit_side).resourceId);
        } else {
            sendView.setBackgroundResource(ViewStyler.getInstance()
                    .resolveAttribute(hostContext, R.attr.note_book_edit_side_gk).resourceId);
        }
        sendView.setSelected(false);
        sendView.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        // Input filters also apply to setText, so a restored draft or an inserted timestamp cannot
        // pass this length either.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COMMENT_LENGTH)});
        inputEdit.requestFocus();
        // Shows the counter and disabled state for the empty box; setting the draft below runs
        // this again through onTextChanged.
        updateSendButton();
        replayLayout.setOnClickListener(this);
        updateHint(commentId, TextUtils.isEmpty(replayName) ? "" : replayName);
        // Drafts are keyed by questionId, commentId, commentRootId and a fourth value, which is
        // commentId when replying to a named user and 0 otherwise. initPhotoGrid, sendComment,
        // saveDraftOnConfirm and the dismiss prompt use the same key, so changing it in one place
        // alone would orphan saved drafts.
        cmtManager = new CommentDao();
        // 读取本地草稿
        String draft = cmtManager.getReplayContent(questionId, commentId,
                commentRootId, !TextUtils.isEmpty(replayName) ? commentId : 0);
        inputEdit.setText(draft);
        // Puts the caret after the restored draft so that typing continues at its end.
        inputEdit.setSelection(draft.length());
        holder.setOnClick(R.id.tv_comment_statement_rules, this);
        initLessonInput(holder);
        initQuestionInput(holder);
        // Starting dp budget: screen height in dp less three fixed offsets. For an 800 dp screen
        // that is 800 - 97 - 48 - 50 = 605 dp.
        contentHeight = DeviceInfo.getInstance().getScreenHeightDp() - 97 - 48 - 50;
        setupTouchOutside();
    }

    /**
     * Lesson scene only. It first paints the whole text with the base theme color, then paints
     * each timestamp match with the highlight color, so highlighting follows every edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.equals(fromScene, "lesson")) {
            // 更改输入框时间戳颜色
            String inputText = s.toString();
            // A timestamp is one to three digits, a colon, and one or two digits inside square
            // brackets. "[12:05]" and "[125:5]" match; "[1234:05]" and "12:05" do not.
            Pattern pattern = Pattern.compile("\\[[0-9]{1,3}:[0-9]{1,2}\\]");
            Matcher matcher = pattern.matcher(inputText);
            TypedValue textColorRes = new TypedValue();
            hostContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0
                    , textColorRes, true);
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(hostContext
                    , textColorRes.resourceId)), 0, inputText.length(), 0);
            while (matcher.find()) {
                int startIndex = matcher.start(); // 时间戳的起始位置
                int endIndex = matcher.end();   // 时间戳的结束位置
                // 设置颜色
                hostContext.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0
                        , textColorRes, true);
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(hostContext
                        , textColorRes.resourceId)), startIndex, endIndex, 0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Also reached from the keyboard-hidden callback and from onConfigurationChanged, so the
     * watcher is released on each of those paths.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_question_comment_layout;
    }

    /**
     * Called with every query outcome, whether cached or fresh. It compares the input's current
     * height with its first measured height: with inputViewHeight at 48 px and a current height of
     * 130 px, isFull is false and lineCount is ceil(130 / 48) = 3.
     */
    private void handleQueryResult(String inputText, List<RelatedQA> models) {
        // 计算输入框的行数，用于确定联想词的个数，截取列表显示数据
        if (inputViewHeight != 0 && inputEdit.getHeight() > inputViewHeight) {
            isFull = false;
        } else {
            isFull = true;
        }
        currentInputHeight = inputEdit.getHeight();
        lineCount = (int) Math.ceil((double) currentInputHeight / inputViewHeight);
        // A null from an empty query or from the repository becomes an empty list, so from here on
        // the cache and list always hold a list.
        if (models == null) models = new ArrayList<>();
        list = models;
        map.put(inputText, models);
        updateAssociateList(list);
        // Set last. DialogMessageHandler compares the live text against this value to decide
        // whether a new query is needed.
        currentKeyword = inputText;
    }

    /**
     * Hides the soft input for whichever view in the dialog has focus. It does nothing before the
     * activity's decor view exists or when nothing is focused.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getWindow().peekDecorView() != null) {
            if (null != imm && null != getDialog() && null != getDialog().getCurrentFocus()) {
                imm.hideSoftInputFromWindow(getDialog().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Lesson scene only. Adds whole-timestamp deletion and shows the timestamp button; unless this
     * is a reply, it also shows the photo grid and the image button.
     */
    private void initLessonInput(DialogViewHolder viewHolder) {
        if (TextUtils.equals("lesson", fromScene)) {
            inputEdit.setOnKeyListener((v, keyCode, event) -> {
                // A delete press right after a "]" that closes a valid timestamp removes the whole
                // timestamp and consumes the key. Every other case returns false, so the normal
                // one-character delete runs.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int deletePosition = inputEdit.getSelectionStart();
                    if (deletePosition <= 0) return false;
                    // 判断是否是有效时间戳
                    String text = inputEdit.getText().toString();
                    if (!TextUtils.equals(String.valueOf(text.charAt(deletePosition - 1)), "]"))
                        return false;
                    String preText = text.substring(0, deletePosition);
                    Pattern pattern = Pattern.compile("\\[[0-9]{1,3}:[0-9]{1,2}\\]");
                    Matcher matcher = pattern.matcher(preText);
                    while (matcher.find()) {
                        int startIndex = matcher.start();
                        int endIndex = matcher.end();
                        // Only the match that ends exactly at the caret counts. In "ab[3:07]" with
                        // the caret at 8, the match covers 2..8 and deleting leaves "ab". In
                        // "[3:07]x]" with the caret at 8, the only match ends at 6, so just the
                        // last "]" is removed.
                        if (endIndex != deletePosition) continue;
                        // 合法时间戳
                        Editable editable = inputEdit.getEditableText();
                        editable.delete(startIndex, endIndex);
                        return true;
                    }
                }
                return false;
            });
            // 显示时间戳
            ImageView childView = (ImageView) viewHolder.findView(R.id.iv_lesson_timestamp);
            childView.setVisibility(View.VISIBLE);
            childView.setOnClickListener(v -> insertTimestamp(v));
            // Replies get the timestamp button but no photo grid, so selectedMedia stays null for
            // them.
            if (isReplay) return;
            imageRecyclerView = (RecyclerView) viewHolder.findView(R.id.image_recycler_view);
            imageLayout = (LinearLayout) viewHolder.findView(R.id.ll_image);
            initPhotoGrid();
            ImageView commentImage = (ImageView) viewHolder.findView(R.id.iv_comment_image);
            commentImage.setVisibility(View.VISIBLE);
            commentImage.setOnClickListener(v -> showImageChooser(v));
        }
    }

    /**
     * Restores draft images under the same four-value key as the text draft, and shows the image
     * row only when some were saved. The grid has three columns and the adapter is capped at
     * three, matching the limit in showImageChooser and in the picker.
     */
    private void initPhotoGrid() {
        selectedMedia = cmtManager.getReplayImages(questionId, commentId,
                commentRootId, TextUtils.isEmpty(replayName) ? 0 : commentId);
        if (!selectedMedia.isEmpty()) {
            imageLayout.setVisibility(View.VISIBLE);
        } else {
            imageLayout.setVisibility(View.GONE);
        }
        // Uploaded file names are collected here; uploadPhotosThenSend resets this again before
        // each upload.
        imageNameList = new JSONArray();
        YQFullyGridLayoutManager gridLayoutManager = new YQFullyGridLayoutManager(activity
                , 3, RecyclerView.VERTICAL, false);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        photoAdapter = new YQCommentPhotoSelectAdapter(activity);
        photoAdapter.setMediaList(selectedMedia);
        photoAdapter.setMaxSelect(3);
        imageRecyclerView.setAdapter(photoAdapter);
        // 初始化事件
        photoAdapter.setItemClickListener((index, view) -> {
            openImagePreview(index, view);
        });
    }

    /**
     * Question scene only: reveals the comment-to-square toggle and its help icon.
     */
    private void initQuestionInput(DialogViewHolder viewHolder) {
        if (TextUtils.equals("question", fromScene)) {
            LinearLayout commentSquareLayout = (LinearLayout) viewHolder.findView(
                    R.id.ll_comment_to_square);
            commentSquareLayout.setVisibility(View.VISIBLE);
            TextView commentSquareBtn = (TextView) viewHolder.findView(R.id.tv_comment_to_square);
            commentSquareBtn.setOnClickListener(v -> toggleCommentToSquare(commentSquareBtn, v));
            ImageView commentSquareDescBtn = (ImageView) viewHolder.findView(R.id.iv_square_desc);
            commentSquareDescBtn.setOnClickListener(v -> showSquareDescDialog(viewHolder, v));
        }
    }

    /**
     * 初始化与设为问题相关的视图
     */
    private void initSetAsQuestion(DialogViewHolder viewHolder) {
        // Replies never get the set-as-question toggle wired, which matches initViews hiding that
        // row for them.
        if (isReplay) return;
        TextView mSetAsQuestionTxt = (TextView) viewHolder.findView(R.id.tv_set_as_question);
        mSetAsQuestionTxt.setOnClickListener(v -> toggleSetAsQuestion(mSetAsQuestionTxt, v));
    }

    /**
     * Finds the associate views and caches the layout params that both layout passes mutate. It
     * ends by applying the starting size for the scene through onAssociateModels.
     */
    private void initViews(DialogViewHolder viewHolder) {
        // The edit box has no height until it is laid out, so its first height is recorded in a
        // posted task; later growth is measured against it.
        if (inputViewHeight == 0) {
            inputEdit.post(() -> recordInputHeight());
        }
        // On a new dialog isSetAsQuestion is still false, so this call only clears any timers.
        startTimers();
        new SoftKeyboardListener(activity, null);
        setAsQuestionLayout = (LinearLayout) viewHolder.findView(R.id.ll_set_as_question);
        inputView = (ConstraintLayout) viewHolder.findView(R.id.cl_comment_input_view);
        bottomGradientView = viewHolder.findView(R.id.view_more_similar_issues_gradient_bottom);
        packUpLayout = (LinearLayout) viewHolder.findView(R.id.ll_bottom_pack_up);
        associateContainer = (RelativeLayout) viewHolder.findView(R.id.rl_associate);
        associateRecyclerView = (YQFullRecyclerView) viewHolder.findView(R.id.rv_associate);
        packUpLayout.setOnClickListener(this);
        associateAdapter = new YQCommentAssociateAdapter();
        associateRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        associateRecyclerView.setAdapter(associateAdapter);
        // Row taps are forwarded to the send listener by index, and the adapter's refresh callback
        // expands the list to its full form.
        associateAdapter.setAssociateCallBack(new TabListener() {
            @Override
            public void onPageChanged(int index) {
                sendListener.onAssociateClick(index);
            }

            @Override
            public void onRefresh() {
                isFold = true;
                updateAssociateList(list);
            }
        });
        setAsQuestionLayout.setVisibility(isQuestion && !isReplay ? View.VISIBLE : View.GONE);
        inputLayoutParams = inputView.getLayoutParams();
        associateLayoutParams = (RelativeLayout.LayoutParams) associateRecyclerView.getLayoutParams();
        associateContainerParams = associateContainer.getLayoutParams();
        initSetAsQuestion(viewHolder);
        // With null data, the input params get a 140 dp height outside the question scene; in the
        // question scene, updateAssociateList hides the associate list.
        onAssociateModels(null);
    }

    /**
     * Works only when the host is YQBaseVideoActivity, and appends the time text at the end of the
     * input rather than at the caret. The whole text is rebuilt as a SpannableString with every
     * timestamp highlighted. For example, with 296 characters typed, appending a 6-character
     * "[1:05]" gives 302, which is over MAX_COMMENT_LENGTH, so nothing is inserted and no toast
     * shows.
     */
    private void insertTimestamp(View v) {
        if (hostContext instanceof YQBaseVideoActivity) {
            String timeText = ((YQBaseVideoActivity) hostContext).getDefaultTimeText();
            String text = inputEdit.getText().toString() + timeText;
            // 避免输入内容超出最大字符
            if (text.length() > MAX_COMMENT_LENGTH) return;
            Pattern pattern = Pattern.compile("\\[[0-9]{1,3}:[0-9]{1,2}\\]");
            Matcher matcher = pattern.matcher(text);
            SpannableString spannableString = new SpannableString(text);
            while (matcher.find()) {
                int startIndex = matcher.start(); // 时间戳的起始位置
                int endIndex = matcher.end();   // 时间戳的结束位置
                // 设置颜色
                TypedValue textColorRes = new TypedValue();
                hostContext.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0
                        , textColorRes, true);
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(hostContext
                        , textColorRes.resourceId)), startIndex, endIndex, 0);
            }
            // Setting the text also runs the TextWatcher callbacks, so the counter and send state
            // update.
            inputEdit.setText(spannableString);
            inputEdit.setSelection(text.length());
            ToastUtils2.show("已插入当前课程时间点");
        }
    }

    /**
     * Layout pass for small screens, posted after new data is set. Expanded, the box takes the
     * full dp budget, and the list gets that budget less the input height and fixed gaps.
     * Collapsed, the list is as tall as its laid-out rows, and the box is the recomputed
     * contentHeight less statusBarHeight in dp. Heights go into the arrays; then the box height is
     * converted from dp and both list params are applied in px.
     */
    private void layoutAssociateAlt(int[] associateHeight, int[] boxViewHeight) {
        if (isFold) {
            int screenHeight = DeviceInfo.getInstance().getScreenHeightPx();
            screenHeight = AppStateUtils.getInstance().pxToDp(screenHeight);
            screenHeight = screenHeight - 97 - 48 - 50;
            int contentHeight = associateRecyclerView.computeVerticalScrollRange();
            // For example, a 505 dp budget and a 40 dp input leave 505 - 40 - 11 - 15 - 50 = 389
            // dp for the list, and list content over 353 dp shows the bottom gradient.
            associateHeight[0] = screenHeight - AppStateUtils.getInstance().pxToDp(currentInputHeight) - 11 - 15 - 50;
            boxViewHeight[0] = screenHeight;
            if (AppStateUtils.getInstance().pxToDp(contentHeight) > associateHeight[0] - 36) {
                bottomGradientView.setVisibility(View.VISIBLE);
            } else {
                bottomGradientView.setVisibility(View.GONE);
            }
            associateHeight[0] = AppStateUtils.getInstance().dpToPxFromApp(associateHeight[0]);
            associateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            // 键盘距离的预留值
            if (statusBarHeight == 0) {
                statusBarHeight = AppStateUtils.getInstance().getSoftKeyBoardHeight();
            }
            int screenHeight = DeviceInfo.getInstance().getScreenHeightPx();
            screenHeight = screenHeight - statusBarHeight;
            contentHeight = AppStateUtils.getInstance().pxToDp(screenHeight) - 97 - 48 - 50;
            int count = associateAdapter.getData().size();
            int total = 0;
            // Sums the heights of the row views, counting up to the adapter size. The total is in
            // px and is used as-is for the list height.
            for (int i = 0; i < count; i++) {
                ViewGroup child = (ViewGroup) associateRecyclerView.getChildAt(i);
                total += child.getHeight();
            }
            // Until inputViewHeight has been recorded, both arrays keep 0.
            if (inputViewHeight != 0) {
                associateHeight[0] = total;
                boxViewHeight[0] = contentHeight - AppStateUtils.getInstance().pxToDp(statusBarHeight);
            }
            associateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        inputLayoutParams.height = AppStateUtils.getInstance().dpToPxFromApp(boxViewHeight[0]);
        inputView.setLayoutParams(inputLayoutParams);
        associateLayoutParams.height = associateHeight[0];
        associateContainerParams.height = associateHeight[0];
        associateRecyclerView.setLayoutParams(associateLayoutParams);
        associateContainer.setLayoutParams(associateContainerParams);
    }

    /**
     * Layout pass for regular screens. Here the local contentHeight is the list's scroll range in
     * px, while this.contentHeight is the dp budget from bindViews or the small-screen pass. The
     * expanded branch mirrors layoutAssociateAlt; the collapsed branch sizes the box to wrap the
     * input plus the listed rows.
     */
    private void layoutAssociateFirst(int[] associateHeight, int[] boxViewHeight) {
        if (isFold) {
            int contentHeight = associateRecyclerView.computeVerticalScrollRange();
            associateHeight[0] = this.contentHeight - AppStateUtils.getInstance().pxToDp(currentInputHeight) - 11 - 15 - 50;
            boxViewHeight[0] = this.contentHeight;
            if (AppStateUtils.getInstance().pxToDp(contentHeight) > associateHeight[0] - 36) {
                bottomGradientView.setVisibility(View.VISIBLE);
            } else {
                bottomGradientView.setVisibility(View.GONE);
            }
            associateHeight[0] = AppStateUtils.getInstance().dpToPxFromApp(associateHeight[0]);
            associateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            int count = associateAdapter.getData().size();
            int total = 0;
            for (int i = 0; i < count; i++) {
                ViewGroup child = (ViewGroup) associateRecyclerView.getChildAt(i);
                total += child.getHeight();
            }
            if (inputViewHeight != 0) {
                associateHeight[0] = total;
                // 文本框高度px值转换dp值 + 文本框顶部偏移量 + 文本框底部的偏移量 + 底部收起
                boxViewHeight[0] = AppStateUtils.getInstance().pxToDp(associateHeight[0] + currentInputHeight) + 11 + 15 + 50;
                associateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
        }
        inputLayoutParams.height = AppStateUtils.getInstance().dpToPxFromApp(boxViewHeight[0]);
        inputView.setLayoutParams(inputLayoutParams);
        associateLayoutParams.height = associateHeight[0];
        associateContainerParams.height = associateHeight[0];
        associateRecyclerView.setLayoutParams(associateLayoutParams);
        associateContainer.setLayoutParams(associateContainerParams);
    }

    /**
     * Picks the starting size by scene: a fixed box outside the question scene, and the associate
     * flow inside it.
     */
    private void onAssociateModels(List<RelatedQA> data) {
        if (!isQuestion) {
            // 高度140dp
            inputLayoutParams.height = AppStateUtils.getInstance().dpToPxFromApp(140.0F);
        } else {
            updateAssociateList(data);
        }
    }

    /**
     * Shows the compressed copy of the tapped image in a child dialog fragment; an item without a
     * compressed path gets a toast instead.
     */
    private void openImagePreview(int index, View view) {
        String preview = selectedMedia.get(index).getCompressPath();
        if (TextUtils.isEmpty(preview)) {
            activity.showToast("数据异常，请返回重试");
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        YQImageDialogFragment dialog = new YQImageDialogFragment();
        Bundle args = new Bundle();
        args.putString("ARG_PARAM1", preview);
        dialog.setArguments(args);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, "YQImageDialogFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Empty text clears the list without a request, and a cached keyword reuses its stored result.
     * Anything else goes to the repository, scoped by questionId.
     */
    private void queryAssociates(String inputText) {
        if (TextUtils.isEmpty(inputText)) {
            handleQueryResult(inputText, null);
            return;
        }
        if (map.containsKey(inputText)) {
            handleQueryResult(inputText, map.get(inputText));
            return;
        }
        Injection.provideMapLevelRepository().questionRelatedQaComments(inputText, questionId, new YQMapLevelDataSource.RelatedQACommentsCallback() {
            @Override
            public void onQuestionQueryLoaded(YQRelatedQACommentsModel queryModel) {
                if (!isFinish && queryModel.getComments() != null
                        && queryModel.getComments().size() > 0) {
                    exposeCommentListener.onCommentIdsExposed(inputText, queryModel.getCommentsIds());
                    isFinish = true;
                }
                handleQueryResult(inputText, queryModel.getComments());
            }

            // A failed request leaves currentKeyword unchanged, so the next timer tick queries the
            // same text again.
            @Override
            public void onDataNotAvailable(ApiError error) {

            }
        });
    }

    private void recordInputHeight() {
        inputViewHeight = inputEdit.getHeight();
    }

    /**
     * Each setter returns this so that configuration can be chained before showing; the values are
     * read when the dialog binds its views, and later.
     */
    public YQCommentDialog setActivity(YQBaseActivity activity) {
        this.activity = activity;
        return this;
    }

    public YQCommentDialog setCommentId(int commentId) {
        this.commentId = commentId;
        return this;
    }

    public YQCommentDialog setCommentRootId(int commentRootId) {
        this.commentRootId = commentRootId;
        return this;
    }

    /**
     * Only the value 10 matters: on a reply, it makes a plain send use type 10.
     */
    public YQCommentDialog setCommentType(int comment_type) {
        this.commentType = comment_type;
        return this;
    }

    public YQCommentDialog setExposeListener(CommentExposeListener exposeCommentListener) {
        this.exposeCommentListener = exposeCommentListener;
        return this;
    }


    /**
     * The code checks for "lesson", "question" and "material"; updateHint turns an empty value
     * into "question".
     */
    public YQCommentDialog setFromScene(String from_scene) {
        this.fromScene = from_scene;
        return this;
    }

    public YQCommentDialog setQuestionId(int questionId) {
        this.questionId = questionId;
        return this;
    }

    /**
     * Replies hide set-as-question and the photo grid, and get a hint naming the user being
     * replied to.
     */
    public YQCommentDialog setReplay(boolean replay) {
        this.isReplay = replay;
        return this;
    }

    /**
     * An empty or null name is replaced by a fixed placeholder, so calling this always leaves
     * replayName non-empty. That switches the draft key to its reply form and the dismiss prompt
     * to its reply wording.
     */
    public YQCommentDialog setReplayName(String replayName) {
        if (TextUtils.isEmpty(replayName)) {
            this.replayName = "该用户已注销";
        } else {
            this.replayName = replayName;
        }

        return this;
    }

    /**
     * onClick sends only when this is set, and the associate row callback also calls it.
     */
    public YQCommentDialog setSendListener(CommentSendListener sendListener) {
        this.sendListener = sendListener;
        return this;
    }

    /**
     * Blocks a fourth image with a toast; otherwise it offers album or camera. Album requests the
     * image permission with code 30, camera requests the camera permission with code 28, and
     * pickerSource records the choice.
     */
    private void showImageChooser(View v) {
        if (selectedMedia.size() == 3) {
            ToastUtils2.show("最多添加3张图片");
            return;
        }
        YQBottomChooseHeaderDialog.newInstance()
                .setFromType(1)
                .setListener(new YQBottomChooseHeaderDialog.ChooseHeaderListener() {
                    @Override
                    public void onAlbumSelected() {
                        pickerSource = 2;
                        requestImagePermissions(new String[]{StoragePermissions.getImagePermission(activity)}, 30, pickerSource);
                    }

                    @Override
                    public void onCameraSelected() {
                        pickerSource = 1;
                        requestImagePermissions(new String[]{Manifest.permission.CAMERA}, 28, pickerSource);
                    }
                })
                .setShowBottom(true)
                .setDimAmount(0.6f)
                .showDirect(getChildFragmentManager());
    }

    /**
     * Hides the reply tip row while the description dialog is up, and shows it again from that
     * dialog's callback. The dialog goes on the activity's fragment manager and is not cancelable
     * by back or outside taps.
     */
    private void showSquareDescDialog(DialogViewHolder viewHolder, View v) {
        View replayTipLayout = viewHolder.findView(R.id.ll_replay);
        replayTipLayout.setVisibility(View.GONE);
        FragmentManager manager = activity.getSupportFragmentManager();
        YQCommentToSquareDescDialog commentToSquareDescDialog = new YQCommentToSquareDescDialog();
        commentToSquareDescDialog.setCancelable(false);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(commentToSquareDescDialog, "YQCommentToSquareDescDialog");
        transaction.commitAllowingStateLoss();
        commentToSquareDescDialog.setCallBack(() -> {
            replayTipLayout.setVisibility(View.VISIBLE);
        });
    }

    /**
     * When set as question is off, this cancels everything. When it is on, a new Timer and handler
     * are made, and a task is scheduled only if none exists; the first tick runs at once and then
     * one every 2000 ms. Toggling off nulls the task, so the next toggle on schedules a fresh one.
     */
    private void startTimers() {
        if (!isSetAsQuestion) {
            cancelTimers();
            return;
        }
        timer = new Timer();
        timerHandler = new DialogMessageHandler(this);
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread. Sending through the handler moves the check onto
                    // the thread that created the handler, where the views are touched.
                    timerHandler.obtainMessage(MSG_CHECK_INPUT).sendToTarget();
                }
            };
            timer.schedule(timerTask, 0, 2000);
        }
    }

    /**
     * Posting waits until the RecyclerView has laid out the new data, so row heights can be read.
     * The one-element arrays act as out-parameters for the layout method.
     */
    private void scheduleAssociateLayout() {
        final int[] associateHeight = {0};
        final int[] boxViewHeight = {0};
        associateRecyclerView.post(() -> {
            layoutAssociateFirst(associateHeight, boxViewHeight);
        });
    }

    /**
     * Same as scheduleAssociateLayout, but for the small-screen pass.
     */
    private void scheduleAssociateLayoutAlt() {
        final int[] associateHeight = {0};
        final int[] boxViewHeight = {0};
        associateRecyclerView.post(() -> {
            layoutAssociateAlt(associateHeight, boxViewHeight);
        });
    }

    /**
     * Deletes the draft and sets isSending before handing off, so the draft is gone once sending
     * starts. With photos, the type is 10 when set as question and 1 otherwise, and the square
     * flag is not passed.
     */
    private void sendComment() {
        // 清除本地草稿
        cmtManager.deleteReply(questionId, commentId,
                commentRootId, TextUtils.isEmpty(replayName) ? 0 : commentId);
        isSending = true;
        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            sendListener.sendCommentWithPhotos(commentId, commentRootId, inputEdit.getText().toString()
                    , questionId, imageNameList, isSetAsQuestion ? 10 : 1);
            return;
        }
        int type;
        // A plain send uses type 10 when set as question is on, or when replying to a type-10
        // comment. For example, a reply with commentType 10 and set as question off still sends
        // 10.
        if (isSetAsQuestion || (isReplay && commentType == 10)) {
            type = 10;
        } else {
            type = 1;
        }
        // 同步到问答广场
        sendListener.sendCommentPlain(commentId, commentRootId, inputEdit.getText().toString(), questionId
                , isCommentToSquare, type);
    }

    /**
     * A press anywhere on the dialog's decor view hides the keyboard and returns false, so the
     * touch still reaches its target; the keyboard-hidden callback may then dismiss the dialog. It
     * does nothing if the dialog or its window is absent.
     */
    private void setupTouchOutside() {
        Dialog dialog = getDialog();
        if (dialog == null) return;
        if (dialog.getWindow() == null) return;
        dialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (activity == null) return false;
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (dialog.getCurrentFocus() != null) {
                        if (dialog.getCurrentFocus().getWindowToken() != null) {
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Runs when the user answers yes to the save prompt, and stores the text together with the
     * current images under the shared draft key.
     */
    private void saveDraftOnConfirm(String curInputText, DialogInterface dialog, int which) {
        // 将输入框内容保存为草稿
        cmtManager.saveReplyWithImages(questionId, commentId,
                commentRootId, TextUtils.isEmpty(replayName) ? 0 : commentId, curInputText, selectedMedia);
    }

    /**
     * Picker results land here, and empty picks are ignored. Gallery results (910) replace the
     * list, because the gallery opens with the current selection preselected; camera results (909)
     * are appended. So with 2 images, a camera shot makes 3, while a gallery pick returning 3
     * images leaves exactly those 3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> pickedMedia = PictureSelector.obtainMultipleResult(data);
        if (pickedMedia.isEmpty()) return;
        // 存在选择的媒体文件
        imageLayout.setVisibility(View.VISIBLE);
        if (requestCode == 910) {
            selectedMedia.clear();
        }
        selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));
        photoAdapter.setMediaList(selectedMedia);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Send requires that no send is running and that the send button is selected, which
     * updateSendButton does only for non-blank text. In the lesson scene with images, it uploads
     * first.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_send) {
            if (isSending) {
                return;
            }
            if (!sendView.isSelected()) {
                return;
            }
            if (sendListener != null) {
                // 上传图片
                if (TextUtils.equals(fromScene, "lesson")
                        && selectedMedia != null && !selectedMedia.isEmpty()) {
                    uploadPhotosThenSend();
                    return;
                }
                sendComment();
            }
        } else if (id == R.id.tv_comment_statement_rules) {
            // Set before hiding the keyboard, so the keyboard-hidden callback neither dismisses
            // nor clears isKeyboardShowing.
            isRulesShowing = true;
            SoftKeyboardWatcher.hideKeyboard(((Activity) hostContext), inputEdit);
            // The rules dialog opens 300 ms later. When it closes, the keyboard is reopened after
            // 100 ms if it was showing before.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 显示发表评论注意事项
                    YQCommentRulesDialog commentRulesDialog = YQCommentRulesDialog.newInstance();
                    commentRulesDialog.setShowBottom(true)
                            .setDimAmount(0.6f)
                            .setOutCancel(false)
                            .showDirect(((YQBaseActivity) hostContext).getSupportFragmentManager());
                    commentRulesDialog.setActivity(activity);
                    commentRulesDialog.setCallback(new YQCommentRulesDialog.RulesDialogCallback() {
                        @Override
                        public void onClosed() {
                            // 弹窗关闭后重置标志
                            isRulesShowing = false;
                            if (isKeyboardShowing) {
                                // 如果键盘显示，重新显示键盘
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SoftKeyboardWatcher.showKeyboard(inputEdit);
                                    }
                                }, 100);
                            }
                        }
                    });
                }
            }, 300);
        } else if (id == R.id.ll_bottom_pack_up) {
            // Pack-up collapses the expanded list back to its trimmed form.
            isFold = false;
            updateAssociateList(list);
        }
    }

    /**
     * Any configuration change, such as rotation, closes the dialog, and onDismiss then offers the
     * draft prompt.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissAllowingStateLoss();
    }

    /**
     * setStyle has to be called before the dialog is created, so the soft-keyboard style is
     * applied here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.YQBaseDialogFragmentSoftKeyBoard);
    }

    /**
     * Stops the timers and, unless a send has started, offers to save non-blank text. Yes saves
     * the text and images; no deletes any stored draft under the same key. Last, it removes a
     * pending upload timeout so that its toast cannot appear after closing.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        if (activity == null) return;
        cancelTimers();
        // Read before the prompt, so the saved draft is exactly what the box held when it was
        // dismissed.
        final String curInputText = inputEdit.getText().toString();
        if (!isSending && !TextUtils.isEmpty(curInputText)
                && !TextUtils.equals(curInputText.trim(), "")) {
            String message;
            if (TextUtils.isEmpty(replayName)) {
                message = getString(R.string.is_save_comment);
            } else {
                message = getString(R.string.is_save_replay);
            }

            activity.showAlertDialog(0, message,
                    R.string.yes, R.string.no,
                    (alertDialog, which) -> {
                        saveDraftOnConfirm(curInputText, alertDialog, which);
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface alertDialog, int which) {
                            cmtManager.deleteReply(questionId, commentId,
                                    commentRootId, TextUtils.isEmpty(replayName) ? 0 : commentId);
                        }
                    }
            );
        }

        dialog.cancel();

        if (uploadTimeoutHandler != null) {
            uploadTimeoutHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Releases the keyboard watcher when the fragment pauses, in addition to doing so on
     * dismissal.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
        }
    }

    /**
     * Fires on every edit, setText included, keeping the counter and send state current.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSendButton();
    }

    /**
     * The pickerSource parameter shadows the field. Once every permission is granted, 1 opens the
     * camera with result code 909, and any other value opens the gallery with result code 910,
     * allowing up to three compressed images with the current selection preselected. The dialog
     * texts use the camera strings only for code 28.
     */
    public void requestImagePermissions(String[] permissions, final int code, final int pickerSource) {
        String[] requestPermissions = new String[]{"PREFERENCE_EXTERNAL_PICTURE_SELECTION"};
        PermissionManager.getInstance().requestPermissions(this, permissions, requestPermissions, new PermissionRequester() {
            @Override
            public void onPermissionDenied(String permission) {

            }

            @Override
            public void onAllGranted() {
                if (pickerSource == 1) {
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
                            .forResult(909);
                } else {
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
                            .maxSelectNum(3)
                            .imageSpanCount(3)
                            .isCamera(false)
                            .minSelectNum(1)
                            .selectionMode(2)
                            .enableCrop(false)
                            .compress(true)
                            .previewImage(true)
                            .isGif(true)
                            .freeStyleCropEnabled(true)
                            .selectionMedia(selectedMedia)
                            .forResult(910);
                }
            }
        }, code == 28 ? getString(R.string.permission_camera_title) : getString(R.string.allow_start_read_permission)
                , code == 28 ? getString(R.string.permission_start_camera) : getString(R.string.allow_start_read_permission_photo_god));
    }

    /**
     * The only way to clear isSending; until it is called, send taps are ignored and dismissal
     * skips the draft prompt.
     */
    public void resetSending() {
        isSending = false;
    }

    /**
     * The flag is sent only with plain comments; the photo send does not pass it.
     */
    private void toggleCommentToSquare(TextView v, View view) {
        isCommentToSquare = !isCommentToSquare;
        v.setSelected(isCommentToSquare);
    }

    /**
     * Turning this on needs at least 20 crystals: 19 shows a toast and changes nothing, while 20
     * passes. Turning it off hides the associate container. Either way, the expose listener is
     * told and startTimers starts or stops polling.
     */
    private void toggleSetAsQuestion(TextView v, View view) {
        if (!isSetAsQuestion) {
            // 检查钻石数量
            if (UserSession.getInstance().getCrystals() < 20) {
                activity.showToastRes(R.string.your_diamond_quantity_is_insufficient);
                return;
            }
        } else {
            associateContainer.setVisibility(View.GONE);
        }
        isSetAsQuestion = !isSetAsQuestion;
        v.setSelected(isSetAsQuestion);
        exposeCommentListener.onExposeChanged(isSetAsQuestion);
        startTimers();
    }

    /**
     * Shows results only when set as question is on and the list is non-empty; the parameter
     * shadows the field. Collapsed, the list is trimmed to one row on screens under 736 dp, three
     * while the input has not grown, two once it has grown, and one when the text is exactly 100
     * characters. For example, 5 results with a grown input and 40 characters give 2 rows.
     */
    private void updateAssociateList(List<RelatedQA> list) {
        boolean isSmallScreen = DeviceInfo.getInstance().getScreenHeightDp() < 736;
        if (list != null && list.size() > 0 && isSetAsQuestion) {
            associateRecyclerView.setVisibility(View.VISIBLE);
            // Trimming works on a copy, so subList never views the caller's list or the stored
            // field.
            List<RelatedQA> newItems = new ArrayList<>(list);
            boolean isLastItem = inputEdit.getText().length() == 100;
            associateAdapter.setTopItem(isFold);
            // count行
            associateAdapter.setMode(lineCount);
            associateAdapter.setLastItem(isLastItem);
            associateAdapter.setExpanded(isSmallScreen);
            if (isFold) {
                // 展开了展示更多
                packUpLayout.setVisibility(View.VISIBLE);
                // Expanded shows every result with the pack-up bar and hides the keyboard, so the
                // rows have room.
                hideKeyboard();
            } else {
                packUpLayout.setVisibility(View.GONE);
                if (isSmallScreen) {
                    // On small screens the adapter is told the full result count while only one
                    // row is shown.
                    associateAdapter.setChildCount(list.size());
                    list = newItems.subList(0, Math.min(newItems.size(), 1));
                } else if (isFull) {
                    list = newItems.subList(0, Math.min(newItems.size(), 3));
                } else if (!isLastItem) {
                    list = newItems.subList(0, Math.min(newItems.size(), 2));
                } else {
                    list = newItems.subList(0, Math.min(newItems.size(), 1));
                }
            }
            // A layout pass is posted after the new data, so heights reflect the trimmed rows.
            associateAdapter.setNewData(list);
            if (isSmallScreen) {
                scheduleAssociateLayoutAlt();
            } else {
                scheduleAssociateLayout();
            }
        } else {
            associateRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Also stores cmtId into commentId. Replies show the reply prefix and the name; otherwise the
     * hint follows fromScene, and an empty scene is saved as "question" so that later checks see
     * it too.
     */
    private void updateHint(int cmtId, String replayName) {
        commentId = cmtId;
        if (this.isReplay) {
            inputEdit.setHint(getResources().getString(R.string.note_reply) + replayName);
        } else {
            if (TextUtils.isEmpty(fromScene)) {
                fromScene = "question";
            }
            switch (fromScene) {
                case "lesson": {
                    inputEdit.setHint(getString(R.string.await_discuss_note_get));
                }
                break;
                case "material": {
                    inputEdit.setHint(getString(R.string.share_your_remember_technique));
                }
                break;
                case "question":
                default: {
                    inputEdit.setHint(getResources().getString(R.string.write_your_comment));
                }
            }
        }
    }

    private void updateSendButton() {
        // Blank means empty or whitespace only, and such text cannot be sent. Counter strings are
        // formatted with the current length and rendered as HTML; the teacher variant applies only
        // to sendable text outside night mode.
        if (TextUtils.isEmpty(inputEdit.getText().toString()) || TextUtils.equals(inputEdit.getText().toString().trim(), "")) {
            String unUseableString;
            if (isNight) {
                unUseableString = hostContext.getString(R.string.empty_send_question_comment_night_300, inputEdit.length());
            } else {
                unUseableString = hostContext.getString(R.string.empty_send_question_comment_300, inputEdit.length());
            }
            commentCountView.setText(Html.fromHtml(unUseableString));
            sendView.setSelected(false);
        } else {
            String useableString;
            if (isNight) {
                useableString = hostContext.getString(R.string.send_question_comment_night_300, inputEdit.length());
            } else if (isTeacher) {
                useableString = hostContext.getString(R.string.send_question_comment_teacher_300, inputEdit.length());
            } else {
                useableString = hostContext.getString(R.string.send_question_comment_300, inputEdit.length());
            }
            commentCountView.setText(Html.fromHtml(useableString));
            sendView.setSelected(true);
        }
    }

    /**
     * Shows loading, resets the names and flags, and posts the timeout. Each image uploads its
     * compressed path, or else its original path, into "lessonComment/"; images with neither path
     * are skipped. The listener is set on the uploader's shared instance.
     */
    private void uploadPhotosThenSend() {
        imageNameList = new JSONArray();
        if (activity != null) activity.showLoading();
        isUploading = false;
        isUploaded = false;
        uploadTimeoutHandler = new Handler(Looper.getMainLooper());
        uploadTimeoutHandler.postDelayed(runnable, 30000);
        for (LocalMedia localMedia : selectedMedia) {
            String preview = localMedia.getCompressPath();
            String path = localMedia.getPath();
            String uploadFile = !TextUtils.isEmpty(preview) ? preview : path;
            if (TextUtils.isEmpty(uploadFile)) continue;
            OssUploader2.getInstance().uploadFileTo(uploadFile
                    , "lessonComment/");
            OssUploader2.getInstance().listener = new OssUploader2.UploadListener() {
                @Override
                public void onFailure4() {
                    // A failed upload only shows a toast.
                    if (activity == null) return;
                    activity.showToast("上传失败");
                }

                @Override
                public void onSuccess5(JSONArray imageNames) {
                    try {
                        // Each success adds the first returned name, so names collect in
                        // completion order.
                        imageNameList.put(imageNames.get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 全部上传成功
                    if (imageNameList.length() == selectedMedia.size()) {
                        // Once every selected image has a name, the comment is sent, unless the
                        // timeout already set isUploaded; in that case both flags reset and
                        // nothing is sent. With three images, this happens on the third success.
                        isUploading = true;
                        if (isUploaded) {
                            isUploaded = false;
                            isUploading = false;
                            return;
                        }
                        sendComment();
                    }
                }
            };
        }
    }

    /**
     * Implemented by the host. commentType is 1 or 10, as chosen in sendComment, and the photo
     * variant carries uploaded file names instead of the square flag.
     */
    public interface CommentSendListener {
        void onAssociateClick(int position);

        void sendCommentPlain(int commentId, int commentRootId, String content, int questionId, boolean toSquare, int commentType);

        void sendCommentWithPhotos(int commentId, int commentRootId, String content, int questionId, JSONArray imageNames, int commentType);
    }

    /**
     * Receives the query text and comment ids of the first non-empty associate result, and each
     * change of the set-as-question toggle.
     */
    public interface CommentExposeListener {
        void onCommentIdsExposed(String text, JSONArray ids);

        void onExposeChanged(boolean expose);
    }

    // 使用弱引用持有对话框实例
    public class DialogMessageHandler extends Handler {
        /**
         * The dialog this handler serves. handleMessage reads currentKeyword through this
         * reference and reads inputEdit directly from the enclosing instance.
         */
        public WeakReference<YQCommentDialog> mDialog;

        public DialogMessageHandler(YQCommentDialog dialog) {
            mDialog = new WeakReference<>(dialog);
        }

        /**
         * Runs on the thread that created the handler. It queries when no keyword has been handled
         * yet or when the live text differs from it; unchanged text causes no request, so new
         * typing is picked up within one 2000 ms tick.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_INPUT) {
                if (mDialog.get().currentKeyword == null
                        || !TextUtils.equals(mDialog.get().currentKeyword, inputEdit.getText().toString())) {
                    queryAssociates(inputEdit.getText().toString());
                }
            }

        }
    }
}
