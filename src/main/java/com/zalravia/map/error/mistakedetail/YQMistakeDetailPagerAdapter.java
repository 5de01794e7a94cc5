package com.zalravia.map.error.mistakedetail;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQSubmitMistakeDialog;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.base.utils.YQSYLoginUtils;
import com.zalravia.base.view.PopupWindow.YQQuestionRulePopWindow;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.discussview.YQDiscussView;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.map.error.YQPagerAdapterError;

import app.image.glide.GlideImageLoader;
import app.common.lib.ui.tools.click.FastClickChecker;
import app.mission.popup.RotationLockObserver;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.OrientationController;
import app.core.base.util.PreferenceStore;
import app.core.base.util.TimeUtils;
import app.cache.SubjectAnswerStore;
import app.cache.VideoEvaluationCache;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

/**
 * Pager adapter for the mistake-detail screen. It keeps a small fixed set of inflated page views
 * instead of one view per question. Video-analysis masks, evaluation buttons, notes and login
 * prompts are bound to the page held in contentView.
 */
public class YQMistakeDetailPagerAdapter extends YQPagerAdapterError {
    private ArrayList<YQQuestion> allQuestions;
    private ArrayList<YQQuestion> questions2;
    private final TypedValue colorWrongValue;
    private final TypedValue backgroundColorValue;
    public OrientationController screenSwitchUtil;
    private final TypedValue primaryColorValue;
    private int currentNoteBookId;
    private final TypedValue emptyIconAttr;
    private View contentView;
    private final TypedValue attrTypedValue;
    private int courseId;
    private final TypedValue fillErrorIconValue;
    private final TypedValue answerTypedValue;
    private JSONObject jsonData;
    private final TypedValue borderColorValue;
    private final SubjectAnswerStore subjectAnswerStore;
    private int levelId;
    private NotesBookListModel notesBookList;
    public int bottomSpace;
    public int defaultMargin;
    public YQExerciseExplainDetailBaseActivity activity;
    public int keyboardHeight;
    private final TypedValue answerColorValue;
    private final TypedValue analysisColorValue;
    private final TypedValue emptyBgAttr;
    private int realLevelId;
    private ExplainBroadcastReceiver networkReceiver;
    private List<YQAd> adList;
    private ArrayList<Integer> selectedIndexes;
    private boolean isAnswerLocked;
    private boolean allowPlayVideo;
    private RelativeLayout maskLayout;
    private boolean hasPlayed;
    private static final int DEFAULT_SIZE = 3;
    private boolean hasAgreedGov;
    private int payType;
    private RotationLockObserver rotationObserver;
    private YQAnalysisPlayerView analysisPlayerView;
    private YQQuestionRulePopWindow rulePopWindow;
    private int selectedIndex;
    private int lastIndex;
    private ImageView collectIcon;
    private boolean isRuleShowing;
    private boolean isPlaying;
    private boolean isFullScreen;
    private boolean isReceiverRegistered;
    private String lastText = "";
    private int playingPosition = -1;
    private boolean isDiscussLocked;
    private int auditionCount;
    private int auditionVariable;
    private int fromType;
    private int currentPosition;

    public YQMistakeDetailPagerAdapter(final YQExerciseExplainDetailBaseActivity yQMistakeDetailActivity, ArrayList<YQQuestion> questions, int type, OrientationController screenSwitchUtils, RotationLockObserver observer, int auditionCount, int auditionVariable) {
        super();
        this.adList = new ArrayList<>();
        this.selectedIndexes = new ArrayList<>();
        this.isAnswerLocked = false;
        this.hasPlayed = false;
        this.payType = -1;
        this.isDiscussLocked = false;
        this.fromType = type;
        this.activity = yQMistakeDetailActivity;
        this.auditionCount = auditionCount;
        this.auditionVariable = auditionVariable;
        // Paging starts at slot 1 when type is 1 and at slot 0 otherwise. This must agree with the
        // slots that initSlotPositions sets up.
        this.currentPosition = (type == 1) ? 1 : 0;
        // A null question list becomes an empty list, so every later loop and size check can rely
        // on questions being non-null.
        if (questions != null) {
            this.questions = questions;
        } else {
            this.questions = new ArrayList();
        }

        // Only types 15 and 19 keep the full list in allQuestions and get a separate questions2
        // list. For every other type both fields stay null, so code that reads them must check the
        // type first.
        if (type == 15 || type == 19) {
            this.allQuestions = this.questions;
            this.questions2 = new ArrayList();
        }
        this.pageViews = new ArrayList();
        // Slot positions have to be set before the loop below, because getCurrentVisibleCount
        // depends on them. Each visible slot gets exactly one inflated page, and the pages are
        // reused as the user swipes.
        this.initSlotPositions();
        for (int i = 0; i < this.getCurrentVisibleCount(); i++) {
            View view = LayoutInflater.from(yQMistakeDetailActivity).inflate(R.layout.challenge_detail_web_material, null);
            this.pageViews.add(view);
        }
        // Theme colours and icons are resolved once here with resolveRefs set to true. Binding
        // code can then read the final values from these TypedValue fields without touching the
        // theme on every page bind.
        this.primaryColorValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, this.primaryColorValue, true);
        this.colorWrongValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, this.colorWrongValue, true);
        this.backgroundColorValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.color_9b9b9b_242424, this.backgroundColorValue, true);
        this.borderColorValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct, this.borderColorValue, true);
        this.answerColorValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error, this.answerColorValue, true);
        this.emptyBgAttr = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty, this.emptyBgAttr, true);
        this.attrTypedValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct_icon, this.attrTypedValue, true);
        this.fillErrorIconValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error_icon, this.fillErrorIconValue, true);
        this.emptyIconAttr = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty_icon, this.emptyIconAttr, true);
        this.answerTypedValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, this.answerTypedValue, true);
        this.analysisColorValue = new TypedValue();
        yQMistakeDetailActivity.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, this.analysisColorValue, true);
        this.rotationObserver = observer;
        this.screenSwitchUtil = screenSwitchUtils;
        // Every question starts out unsubmitted with an understand value of -1. This resets any
        // state carried over from an earlier screen before the first bind.
        Iterator<YQQuestion> it = this.questions.iterator();
        while (it.hasNext()) {
            YQQuestion yQQuestion = it.next();
            yQQuestion.setSubmit(false);
            yQQuestion.setUnderstand(-1);
        }
        this.subjectAnswerStore = new SubjectAnswerStore();
        this.hasAgreedGov = PreferenceStore.getInstance().getBoolean("PREFERENCE_HAS_AGREE_GOV");
        // The rule popup is built last, after the activity, observer and list fields it may read
        // have been assigned.
        initRulePopWindow();
    }

    public static boolean isDiscussLockedOf(YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter) {
        return yQMistakeDetailPagerAdapter.isDiscussLocked;
    }

    /**
     * Shows the video-analysis mask on the current page and wires its buttons. Each click reads
     * contentView when it fires, not when it is bound, so it acts on whichever page is current at
     * that time.
     */
    private void bindVideoMask(final YQQuestion yQQuestion, final int i) {
        RelativeLayout relativeLayout = (RelativeLayout) this.contentView.findViewById(R.id.rl_video_analysis_mask);
        TextView textView = (TextView) this.contentView.findViewById(R.id.tv_video_analysis_helps_me);
        final TextView textView2 = (TextView) this.contentView.findViewById(R.id.tv_video_analysis_understand);
        TextView textView3 = (TextView) this.contentView.findViewById(R.id.tv_reload);
        final YQVideoGroupBean video = yQQuestion.getVideo();
        this.maskLayout = relativeLayout;
        this.maskLayout.setVisibility(0);
        updateVipMask(this.maskLayout);
        TextView textView4 = (TextView) this.maskLayout.findViewById(R.id.tv_listen_count);
        TextView textView5 = (TextView) this.maskLayout.findViewById(R.id.tv_opening_vip);
        // Tapping the mask records action 2 and then rebinds the player for this question. It does
        // nothing but show a toast during a fast repeat click, and it stops early when the network
        // is down.
        this.maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickChecker.isFastClick()) {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        YQMistakeDetailPagerAdapter.this.activity.showNetworkError();
                        return;
                    }
                    YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter = YQMistakeDetailPagerAdapter.this;
                    // Unlike the evaluation buttons, this handler does not check video for null
                    // before calling getId.
                    YQMistakeDetailPagerAdapter.recordVideoAction(yQMistakeDetailPagerAdapter, video.getId(), 2, YQMistakeDetailPagerAdapter.getCurrentQuestionId(YQMistakeDetailPagerAdapter.this), yQQuestion.getParseVideoVersion());
                    YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter2 = YQMistakeDetailPagerAdapter.this;
                    YQMistakeDetailPagerAdapter.bindQuestionContent(yQMistakeDetailPagerAdapter2, YQMistakeDetailPagerAdapter.getCurrentRootView(yQMistakeDetailPagerAdapter2), yQQuestion, i);
                    return;
                }
                YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.fast_text);
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickChecker.isFastClick()) {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        YQMistakeDetailPagerAdapter.this.activity.showNetworkError();
                    } else if (video != null) {
                        // A rating is rejected in two cases: when listed is 0, meaning the video
                        // was taken down, and when the evaluation cache has no play record (-1)
                        // for this question and video pair. The user must have watched the video
                        // before judging it.
                        if (video.getListed() == 0) {
                            YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.video_has_since_been_taken_down);
                        } else if (VideoEvaluationCache.getInstance().getPlay(yQQuestion.getId(), video.getId()) == -1) {
                            YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.please_watch_before_you_judge);
                        } else {
                            YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter = YQMistakeDetailPagerAdapter.this;
                            // "Helps me" is recorded as evaluation 1 with action 4. "Understand"
                            // below is recorded as evaluation 0 with action 5.
                            YQMistakeDetailPagerAdapter.forwardEvaluation(yQMistakeDetailPagerAdapter, YQMistakeDetailPagerAdapter.getCurrentRootView(yQMistakeDetailPagerAdapter), 1, yQQuestion.getId(), video.getId());
                            YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter2 = YQMistakeDetailPagerAdapter.this;
                            YQMistakeDetailPagerAdapter.recordVideoAction(yQMistakeDetailPagerAdapter2, video.getId(), 4, YQMistakeDetailPagerAdapter.getCurrentQuestionId(YQMistakeDetailPagerAdapter.this), yQQuestion.getParseVideoVersion());
                        }
                    }
                } else {
                    YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.fast_text);
                }
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickChecker.isFastClick()) {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        YQMistakeDetailPagerAdapter.this.activity.showNetworkError();
                    } else if (video != null) {
                        if (video.getListed() == 0) {
                            YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.video_has_since_been_taken_down);
                        } else if (VideoEvaluationCache.getInstance().getPlay(yQQuestion.getId(), video.getId()) == -1) {
                            YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.please_watch_before_you_judge);
                        } else {
                            YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter = YQMistakeDetailPagerAdapter.this;
                            YQMistakeDetailPagerAdapter.forwardEvaluation(yQMistakeDetailPagerAdapter, YQMistakeDetailPagerAdapter.getCurrentRootView(yQMistakeDetailPagerAdapter), 0, yQQuestion.getId(), video.getId());
                            YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter2 = YQMistakeDetailPagerAdapter.this;
                            YQMistakeDetailPagerAdapter.recordVideoAction(yQMistakeDetailPagerAdapter2, video.getId(), 5, YQMistakeDetailPagerAdapter.getCurrentQuestionId(YQMistakeDetailPagerAdapter.this), yQQuestion.getParseVideoVersion());
                        }
                    }
                } else {
                    YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.fast_text);
                }
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YQMistakeDetailPagerAdapter.renderQuestionView(YQMistakeDetailPagerAdapter.this, YQMistakeDetailPagerAdapter.getCurrentRootView(YQMistakeDetailPagerAdapter.this), yQQuestion, i);
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickChecker.isFastClick()) {
                    if (!NetworkHelper.isNetworkAvailable()) {
                        YQMistakeDetailPagerAdapter.this.activity.showNetworkError();
                        return;
                    }
                    YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter = YQMistakeDetailPagerAdapter.this;
                    YQMistakeDetailPagerAdapter.recordVideoAction(yQMistakeDetailPagerAdapter, video.getId(), 2, YQMistakeDetailPagerAdapter.getCurrentQuestionId(YQMistakeDetailPagerAdapter.this), yQQuestion.getParseVideoVersion());
                    YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter2 = YQMistakeDetailPagerAdapter.this;
                    YQMistakeDetailPagerAdapter.bindQuestionContent(yQMistakeDetailPagerAdapter2, YQMistakeDetailPagerAdapter.getCurrentRootView(yQMistakeDetailPagerAdapter2), yQQuestion, i);
                    // The evaluation is read back from the cache and redrawn with ids 0 and 0.
                    // Because the ids are zero, bindVideoEvaluation neither shows a toast nor
                    // saves the value again.
                    int evaluationType = VideoEvaluationCache.getInstance().getEvaluationType(YQMistakeDetailPagerAdapter.getCurrentQuestionId(YQMistakeDetailPagerAdapter.this), video.getId());
                    YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter3 = YQMistakeDetailPagerAdapter.this;
                    YQMistakeDetailPagerAdapter.forwardEvaluation(yQMistakeDetailPagerAdapter3, YQMistakeDetailPagerAdapter.getCurrentRootView(yQMistakeDetailPagerAdapter3), evaluationType, 0, 0);
                    return;
                }
                YQMistakeDetailPagerAdapter.this.activity.showToast(R.string.fast_text);
            }
        });
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the VIP detail page with source 17. The flags value is passed to the
                // router unchanged.
                VipDetailBean bean = MissionSession.getInstance().getCurrentVip();
                ARouter.getInstance().build("/privilege/vip_detail").withInt("INTENT_VIP_FROM_ORDER", 17).withInt("INTENT_VIP_ID", bean.getId()).withFlags(335544320).navigation(YQMistakeDetailPagerAdapter.this.activity);
            }
        });
    }

    public static void startLoginFlow(YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter) {
        yQMistakeDetailPagerAdapter.showOneKeyLogin();
    }

    /**
     * Shows the video-analysis card only while the activity is still alive. A missing video, or
     * one that is switched off or deleted, hides the whole card.
     */
    private void bindVideoAnalysis(YQQuestion yQQuestion) {
        Activity activity2 = this.activity;
        if (activity2 != null && !activity2.isFinishing() && !this.activity.isDestroyed()) {
            YQVideoGroupBean video = yQQuestion.getVideo();
            if (video != null && !video.isOffOrDelete()) {
                TextView textView = (TextView) this.contentView.findViewById(R.id.tv_video_analysis_duration);
                RelativeLayout relativeLayout = (RelativeLayout) this.contentView.findViewById(R.id.rl_video_expired);
                ImageView imageView = (ImageView) this.contentView.findViewById(R.id.iv_video_analysis_cover);
                // A view event is recorded as action 1 against courseId each time the card is
                // bound. Because of this, rebinding the same page records it again.
                submitFeedback(video.getId(), 1, this.courseId, yQQuestion.getParseVideoVersion());
                relativeLayout.setFocusable(false);
                relativeLayout.setClickable(false);
                relativeLayout.setVisibility(8);
                GlideImageLoader.loadRoundedImage(this.activity, video.getCoverUrl(), imageView, 7);
                // The duration is given in seconds, so it is scaled to milliseconds before
                // formatting. For example, 95 seconds becomes 95000 milliseconds.
                textView.setText(TimeUtils.getInstance().formatDurationMs(video.getDuration() * 1000L));
                return;
            }
            this.contentView.findViewById(R.id.video_analysis).setVisibility(8);
        }
    }

    public static void loadNotesBook(YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter, int notebookQuestionId, NotesBookListModel notesBookListModel) {
        yQMistakeDetailPagerAdapter.requestNotesBook(notebookQuestionId, notesBookListModel);
    }

    /**
     * Shows the login dialog used when one-key login is not available. Once the user logs in, the
     * notes book for the current question is loaded again.
     */
    private void showLoginDialog() {
        FragmentTransaction beginTransaction = this.activity.getSupportFragmentManager().beginTransaction();
        YQInterceptLoginDialog yQInterceptLoginDialog = new YQInterceptLoginDialog();
        yQInterceptLoginDialog.setAlertSource(44);
        yQInterceptLoginDialog.setPageParams(this.activity.pageTracker.getPageParams());
        yQInterceptLoginDialog.setRequestCode(1002);
        // Closing the dialog clears the rule-opened flag, so the rule popup can show again.
        yQInterceptLoginDialog.setDismissListener(() -> resetRuleOpened());
        yQInterceptLoginDialog.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
            @Override
            public void onNext() {
                YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter = YQMistakeDetailPagerAdapter.this;
                YQMistakeDetailPagerAdapter.loadNotesBook(yQMistakeDetailPagerAdapter, YQMistakeDetailPagerAdapter.getQuestionIndex(yQMistakeDetailPagerAdapter), YQMistakeDetailPagerAdapter.getNotesBookList(YQMistakeDetailPagerAdapter.this));
            }
        });
        yQInterceptLoginDialog.setTextChangeListener(new YQInterceptLoginDialog.OnTextChangeListener() {
            @Override
            public void onBindDescription(TextView textView) {
                textView.setText("注册/登录后，笔记内容将会与您的账户绑定，可在多设备中查看");
            }
        });
        // The dialog was created just above and has never been added, so the add branch is the one
        // that runs. Committing while allowing state loss avoids a crash when the activity has
        // already saved its state.
        if (!yQInterceptLoginDialog.isAdded()) {
            beginTransaction.add(yQInterceptLoginDialog, "InterceptLoginDialog");
            beginTransaction.commitAllowingStateLoss();
            return;
        }
        yQInterceptLoginDialog.dismiss();
    }

    public static YQQuestionRulePopWindow getRulePopWindow(YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter) {
        return yQMistakeDetailPagerAdapter.rulePopWindow;
    }

    /**
     * The draft text lives in the tag of mistakeTextView. Closing the dialog without submitting
     * keeps what was typed, and that text fills the dialog the next time it opens.
     */
    private void showSubmitMistakeDialog(final YQQuestion yqQuestion, final TextView tvClickToNotice, final TextView mistakeTextView) {
        // the text typed last time is kept in the view's tag
        String draftText = mistakeTextView.getTag() != null ? mistakeTextView.getTag().toString() : "";
        YQSubmitMistakeDialog.newInstance().setDefaultText(draftText).setOnSubmitListener(new MistakeSubmitListener(this, yqQuestion, tvClickToNotice, mistakeTextView))
                .setOnDraftListener(new YQSubmitMistakeDialog.OnDraftListener() {
            @Override
            public void onDraftChanged(String editText) {
                mistakeTextView.setTag(editText);
            }
        }).setShowBottom(true).setDimAmount(0.6F).setOutCancel(true).show(this.activity.getSupportFragmentManager());
    }

    public static void refreshVideoAnalysis(YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter, YQQuestion yQQuestion) {
        yQMistakeDetailPagerAdapter.bindVideoAnalysis(yQQuestion);
    }

    public static void showVideoMask(YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter, YQQuestion yQQuestion, int i) {
        yQMistakeDetailPagerAdapter.bindVideoMask(yQQuestion, i);
    }

    private void bindElapsedTimeDesc(View view, YQQuestion yQQuestion) {
        try {
            TextView textView = (TextView) view.findViewById(R.id.tv_statistical1_desc);
            // Elapsed times below 1 are shown as 1. The argument type differs by branch (Integer
            // or String), but both format the same way.
            String string = this.activity.getString(R.string.assess_speed1, yQQuestion.getUser_answer().getElapsedTime() < 1 ? Integer.valueOf(1) : "" + yQQuestion.getUser_answer().getElapsedTime());
            if (textView != null) {
                // When the question has no user answer, "无" is shown instead of the timing text.
                // Any exception here, such as a missing user_answer, is logged and the text is
                // left as it was.
                if (!TextUtils.isEmpty(yQQuestion.getUser_answer().getUser_answer())) {
                    textView.setText(string);
                } else {
                    textView.setText("无");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries one-key login first. If it is not available, the fallback opens showLoginDialog. A
     * result of 1 means success and triggers a reload of the notes book.
     */
    private void showOneKeyLogin() {
        YQBaseActivity yQBaseActivity = this.activity;
        if (yQBaseActivity != null && yQBaseActivity.pageTracker != null) {
            YQSYLoginUtils.getInstance().startOneKeyLoginInternal(this.activity, this.activity.pageTracker.getPageParams(), "SY_ONE_KEY_TYPE_NO_BLOCK", 44, 1002, new YQSYLoginUtils.OneKeyListener() {
                @Override
                public void onLoginResult(int i) {
                    if (i == 1) {
                        YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter = YQMistakeDetailPagerAdapter.this;
                        YQMistakeDetailPagerAdapter.loadNotesBook(yQMistakeDetailPagerAdapter, YQMistakeDetailPagerAdapter.getQuestionIndex(yQMistakeDetailPagerAdapter), YQMistakeDetailPagerAdapter.getNotesBookList(YQMistakeDetailPagerAdapter.this));
                    }
                }

                @Override
                public void onLoginStatus(int i) {
                }
            }, () -> showLoginDialog(), z -> setRuleOpened(z));
        }
    }

    public static void recordVideoAction(YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter, int i, int i2, int i3, String str) {
        yQMistakeDetailPagerAdapter.submitFeedback(i, i2, i3, str);
    }

    /**
     * The meaning of i is -1 for not rated yet, 1 for helpful, and any other value for needs
     * improvement. The toast and cache write happen only when both i2 and i3 are non-zero, which
     * is how a fresh rating is told apart from a redraw.
     */
    private void bindVideoEvaluation(View view, int i, int i2, int i3) {
        boolean z = i2 != 0 && i3 != 0;
        final RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_video_analysis_evaluation_finish);
        RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(R.id.rl_evaluation);
        TextView textView = (TextView) view.findViewById(R.id.tv_video_analysis_helps_me_result);
        if (i == -1) {
            relativeLayout.setVisibility(8);
            relativeLayout2.setVisibility(0);
        } else {
            // The toast text matches the result label below: the support message when i is 1, the
            // improve message otherwise.
            int i4 = R.string.thank_you_for_your_support;
            if (z) {
                YQExerciseExplainDetailBaseActivity yQExerciseExplainDetailBaseActivity = this.activity;
                if (i != 1) {
                    i4 = R.string.improve_video_analysis;
                }
                yQExerciseExplainDetailBaseActivity.showToast(i4);
            }
            relativeLayout.setVisibility(0);
            relativeLayout2.setVisibility(8);
            textView.setText(i == 1 ? R.string.thank_you_for_your_support : R.string.improve_video_analysis);
            textView.setCompoundDrawablesWithIntrinsicBounds(i == 1 ? getParsingYesIconResId() : getYesIconResId(), 0, 0, 0);
            textView.setCompoundDrawablePadding(5);
        }
        if (z) {
            // Saving the rating in the cache lets pages that are redrawn later show it without
            // asking the user again.
            VideoEvaluationCache.getInstance().saveEvaluationType(i2, i3, i);
        }
    }

    public static View getCurrentRootView(YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter) {
        return yQMistakeDetailPagerAdapter.contentView;
    }

    private void bindQuestionItem(View view, final YQQuestion yQQuestion, int i) {
        bindCommentArea(false, view, yQQuestion, i);
    }

    private void bindQuestionNote(View view, YQQuestion yQQuestion) {
        YQDiscussView yQDiscussView = (YQDiscussView) view.findViewById(R.id.comment_view);
        // A note counts as empty when it is null, or when it has no image URLs and no text. In
        // that case note id 0 is set and the view is marked as having no note.
        if (yQQuestion.getQuestionNote() == null || (yQQuestion.getQuestionNote().getImageUrl().isEmpty() && TextUtils.isEmpty(yQQuestion.getQuestionNote().getNote()))) {
            yQDiscussView.setNoteId(0);
            yQDiscussView.setCurrentQuestionIsHaveNote(false);
            return;
        }
        yQDiscussView.setNoteId(yQQuestion.getQuestionNote().getId());
        yQDiscussView.setCurrentQuestionIsHaveNote(true);
        yQDiscussView.setNoteContent(yQQuestion.getQuestionNote().getNote());
        yQDiscussView.setNoteImageUrls(yQQuestion.getQuestionNote().getImageUrl());
    }

    public static void bindQuestionContent(YQMistakeDetailPagerAdapter yQMistakeDetailPagerAdapter, View view, YQQuestion yQQuestion, int i) {
        yQMistakeDetailPagerAdapter.setupVideoPlayer(view, yQQuestion, i);
    }
}
