package com.zalravia.map.error.mistakedetail;
import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import com.zalravia.R;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.base.view.discussview.YQDiscussView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionVideoModel;
import com.zalravia.map.error.YQPagerAdapterError;
import com.zalravia.map.exercise.YQExerciseActivity;
import app.core.common.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.ExamUrls;
import app.util.HelpCenterNavigator;
import app.util.MmkvPrefs;
import app.core.common.util.TimeUtils;
import app.mission.popup.RotationLockObserver;
import app.mission.popup.SoftKeyboardWatcher;
import app.cache.SubjectAnswerStore;
import app.network.api.client.request.error.ApiError;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class YQMistakeDetailPagerAdapter extends YQPagerAdapterError {
    private List<YQAd> adList = new ArrayList<>();

    private ArrayList<YQQuestion> allQuestions;

    private ArrayList<YQQuestion> questions2;
    private int fromType;
    private int selectedPosition = -1;
    private boolean isAnswerLocked;
    private boolean isDiscussLocked = false;
    private final TypedValue primaryColorValue;
    private final TypedValue attrTypedValue;
    public YQExerciseExplainDetailBaseActivity activity;
    private ArrayList<Integer> selectedIndexes = new ArrayList<>();
    private JSONObject jsonData;
    public int keyboardHeight;
    public int bottomSpace;
    public int defaultMargin;
    private int realLevelId;
    private final SubjectAnswerStore adapterConfig;
    private RotationLockObserver rotationObserver;
    private final TypedValue analysisColorValue;
    private int listOffset;

    private NetworkChangeReceiver networkReceiver;

    private int currentPosition;

    private View contentView;
    private YQAnalysisPlayerView analysisPlayerView;
    private int courseId;

    private void setupFeedbackViews(View itemView, final YQQuestion question) {
        LinearLayout llFeedbackDetail = itemView.findViewById(R.id.ll_feedback_detail);
        TextView tvDerstand = itemView.findViewById(R.id.tv_derstand);
        TextView tvUnderstand = itemView.findViewById(R.id.tv_understand);
        TextView thanksFeedBack = itemView.findViewById(R.id.tv_thanks);
        TextView cancel = itemView.findViewById(R.id.tv_feedback_cancel);
        EditText etFeedback = itemView.findViewById(R.id.et_feedback);
        TextView feedbackNum = itemView.findViewById(R.id.tv_feedback_num);
        TextView feedbackSubmit = itemView.findViewById(R.id.tv_feedback_submit);
        LinearLayout rlFeedback = itemView.findViewById(R.id.ll_outside_feedback);
        LinearLayout ll_feedback_top = itemView.findViewById(R.id.ll_feedback_top);
        LinearLayout ll_feedback = itemView.findViewById(R.id.ll_feedback);
        TextView tvClickToNotice = itemView.findViewById(R.id.tv_click_to_notice);
        TextView tvClickToVideoParsing = itemView.findViewById(R.id.tv_click_to_video_parsing);
        YQDiscussView discuss = itemView.findViewById(R.id.comment_view);
        LinearLayout rlUnderstandPlan = itemView.findViewById(R.id.rl_understand_plan_c);
        TextView tvWorkYesKnow = itemView.findViewById(R.id.tv_work_yes_know);
        TextView tvWorkNoKnow = itemView.findViewById(R.id.tv_work_no_know);
        // isUnderstand uses -1 for "not yet answered", 1 for "understood", and any other value,
        // which the clicks set to 2, for "not understood". Any recorded answer marks the
        // discussion view as submitted.
        if(question.isUnderstand()!=-1){
            discuss.setUnderstandSubmit(true);
        }
        tvClickToNotice.setVisibility(View.GONE);
        if (question.isUnderstand() == -1) {
            //待反馈
            tvDerstand.setVisibility(View.VISIBLE);
            tvUnderstand.setVisibility(View.VISIBLE);
            thanksFeedBack.setVisibility(View.GONE);
            llFeedbackDetail.setVisibility(View.GONE);
            boolean areNotificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            if (areNotificationsEnabled) {
                tvClickToNotice.setVisibility(View.GONE);
            } else {
                tvClickToNotice.setVisibility(View.VISIBLE);
            }
            rlUnderstandPlan.setVisibility(View.VISIBLE);
        } else if (question.isUnderstand() == 1) {
            //已经反馈了，但是讲的很清晰
            tvDerstand.setVisibility(View.GONE);
            tvUnderstand.setVisibility(View.GONE);
            thanksFeedBack.setVisibility(View.VISIBLE);
            llFeedbackDetail.setVisibility(View.VISIBLE);
            // A parse video id of 0 or -1 means the question has no video parsing, so its entry
            // stays hidden.
            if (question.getParseVideoId() == 0 || question.getParseVideoId() == -1) {
                tvClickToVideoParsing.setVisibility(View.GONE);
            } else {
                tvClickToVideoParsing.setVisibility(View.VISIBLE);
            }
            tvClickToNotice.setVisibility(View.GONE);
            TypedValue resolvedAttribute = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.icon_strategy_answer, resolvedAttribute, true);
            thanksFeedBack.setCompoundDrawablesWithIntrinsicBounds(resolvedAttribute.resourceId, 0, 0, 0);
            thanksFeedBack.setText(activity.getResources().getString(R.string.thanks_feedback));
            rlUnderstandPlan.setVisibility(View.GONE);
        } else {
            thanksFeedBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            //已经反馈了
            tvDerstand.setVisibility(View.GONE);
            tvUnderstand.setVisibility(View.GONE);
            thanksFeedBack.setVisibility(View.VISIBLE);
            llFeedbackDetail.setVisibility(View.VISIBLE);
            // Clears any text left from a previous binding of this recycled page.
            etFeedback.setText("");
            if (question.getParseVideoId() == 0 || question.getParseVideoId() == -1) {
                tvClickToVideoParsing.setVisibility(View.GONE);
            } else {
                tvClickToVideoParsing.setVisibility(View.VISIBLE);
            }
            // A submitted report shows the submitted text and, when notifications are off, a
            // prompt to enable them. An unsubmitted one keeps the label clickable through the
            // edit_your_question text.
            if (question.isSubmit()) {
                boolean areNotificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
                if (areNotificationsEnabled) {
                    tvClickToNotice.setVisibility(View.GONE);
                } else {
                    tvClickToNotice.setVisibility(View.VISIBLE);
                }
                thanksFeedBack.setText(activity.getResources().getString(R.string.already_submit_feedback));
            } else {
                //还没提交反馈
                thanksFeedBack.setText(activity.getResources().getString(R.string.edit_your_question));
            }
            rlUnderstandPlan.setVisibility(View.GONE);
        }

        rlFeedback.setVisibility(View.GONE);
        // Caps typed feedback at 100 characters. The counter text below reports the current length
        // against that cap.
        etFeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        tvDerstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.reportParseFeedback(question.getId(), 1, question.getCorrect(), question.getVersion());
                activity.reportParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getDeviceId());
                llFeedbackDetail.setVisibility(View.VISIBLE);
                discuss.setUnderstandSubmit(true);
                tvDerstand.setVisibility(View.GONE);
                tvUnderstand.setVisibility(View.GONE);
                thanksFeedBack.setText(activity.getResources().getString(R.string.thanks_feedback));
                thanksFeedBack.setVisibility(View.VISIBLE);
                tvClickToNotice.setVisibility(View.GONE);
                TypedValue resolvedAttribute = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.icon_strategy_answer, resolvedAttribute, true);

                thanksFeedBack.setCompoundDrawablesWithIntrinsicBounds(resolvedAttribute.resourceId, 0, 0, 0);
                activity.showToast(R.string.thanks_identity);
                if (question.getParseVideoId() == 0 || question.getParseVideoId() == -1) {
                    tvClickToVideoParsing.setVisibility(View.GONE);
                } else {
                    tvClickToVideoParsing.setVisibility(View.VISIBLE);
                }
                // Updates the model so that rebinding this page shows the thanked state instead of
                // the two choice buttons.
                question.setUnderstand(1);
            }
        });
        tvUnderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.reportParseFeedback(question.getId(), 0, question.getCorrect(), question.getVersion());
                activity.reportParseExposure(question.getId(), question.getCorrect(), DeviceInfo.getInstance().getDeviceId());
                llFeedbackDetail.setVisibility(View.VISIBLE);
                discuss.setUnderstandSubmit(true);
                tvDerstand.setVisibility(View.GONE);
                tvUnderstand.setVisibility(View.GONE);
                tvClickToNotice.setVisibility(View.GONE);
                // Stored as 2. setupFeedbackViews treats any value other than -1 and 1 as "not
                // understood".
                question.setUnderstand(2);
                thanksFeedBack.setText(activity.getResources().getString(R.string.edit_your_question));
                thanksFeedBack.setVisibility(View.VISIBLE);
                if (question.getParseVideoId() == 0 || question.getParseVideoId() == -1) {
                    tvClickToVideoParsing.setVisibility(View.GONE);
                } else {
                    tvClickToVideoParsing.setVisibility(View.VISIBLE);
                }
                thanksFeedBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                showSubmitMistakeDialog(question, tvClickToNotice, thanksFeedBack);
                //先将输入框的光标置于头部
                etFeedback.setSelection(0);
            }
        });
        thanksFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = thanksFeedBack.getText().toString().trim();
                String editQuestion = activity.getResources().getString(R.string.edit_your_question);

                // Compares against the displayed text to decide the state. The dialog only opens
                // while the label reads edit_your_question, which is the "not understood and not
                // yet submitted" state. Changing that string or the label text changes this
                // behaviour.
                if (trim.equals(editQuestion)) {
                    showSubmitMistakeDialog(question, tvClickToNotice, thanksFeedBack);
                }
            }
        });

        final TextView submitView = feedbackSubmit;
        submitView.setSelected(false);
        submitView.setTextColor(ContextCompat.getColor(activity, primaryColorValue.resourceId));
        // Submit is shown as selected, with the filled colour, only while the box holds text.
        // Empty input reverts it to the empty colour.
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(etFeedback.getText().toString())) {
                    submitView.setSelected(false);
                    submitView.setTextColor(ContextCompat.getColor(activity, primaryColorValue.resourceId));
                } else {
                    submitView.setSelected(true);
                    submitView.setTextColor(ContextCompat.getColor(activity, attrTypedValue.resourceId));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        submitView.setOnClickListener(new FeedbackClickListener(this, submitView, etFeedback, tvClickToNotice, question, thanksFeedBack));
        tvClickToNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpCenterNavigator.getInstance().open(activity);
            }
        });

        // A new keyboard listener is attached each time a page is bound. A hidden keyboard always
        // collapses the feedback panel.
        SoftKeyboardWatcher.attach(activity, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardHidden(int format) {
                rlFeedback.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardShown(int formate) {
                // Only resizes the feedback panel while it is showing. A keyboard shown for
                // another field leaves the layout alone.
                if (rlFeedback.getVisibility() == View.VISIBLE) {
                    //键盘的高度：formate
                    setSelectedPosition(YQMistakeDetailPagerAdapter.this,
                            formate - 270 + AppStateUtils.getInstance().dpToPx(activity, 35.0F));

                    // Bottom margin is the keyboard height minus 270 px plus 35 dp, so the panel
                    // sits just above the keyboard. Example: an 800 px keyboard at density 3 gives
                    // 800 - 270 + 105 = 635 px.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlFeedback.getLayoutParams();
                    layoutParams.bottomMargin = getSelectedPosition(YQMistakeDetailPagerAdapter.this);
                    rlFeedback.setLayoutParams(layoutParams);

                    //不管在有无输入值都显示
                    Spanned weightText = ExamUrls.fromHtml(activity.getResources().getString(R.string.practice_answer_content_num, String.valueOf(etFeedback.getText().toString().length())));
                    feedbackNum.setText(weightText);
                }
            }
        });
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Spanned weightText = ExamUrls.fromHtml(activity.getResources().getString(R.string.practice_answer_content_num, String.valueOf(etFeedback.getText().toString().length())));
                feedbackNum.setText(weightText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 当我有所收获的时候
        LinearLayout finalRlUnderstandPlan = rlUnderstandPlan;
        tvWorkYesKnow.setOnClickListener(v -> markUnderstood(question, finalRlUnderstandPlan, v));

        // 当我还不会
        tvWorkNoKnow.setOnClickListener(v -> markNotUnderstood(question, finalRlUnderstandPlan, v));
    }

    public static String stripPunctuation(String string) {
        // Character class of ASCII and full-width punctuation plus the space. The trailing "-" is
        // last in the class, so it is matched literally rather than as a range.
        String str = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";
        return string.replaceAll(str, "");
    }

    /**
     * Delegates to isAnswerCorrect, which returns an int.
     */
    public static int indexOfUserAnswer(YQMistakeDetailPagerAdapter adapter, List<String> options, String userAnswer) {
        return adapter.isAnswerCorrect(options, userAnswer);
    }

    public static boolean isViewVisibleInWindow(Activity activity, View view, int offsetY) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;

        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        // The offset is written into location[1] before getLocationInWindow fills the array.
        location[1] += AppStateUtils.getInstance().dpToPxFromApp(offsetY);
        view.getLocationInWindow(location);
        // Stores the view's window y position as its tag.
        view.setTag(location[1]);
        // Returns true when any part of the view is visible. The rect passed in is overwritten
        // with the visible local area.
        if (view.getLocalVisibleRect(rect)) {
            return true;
        }
        return false;
    }

    private void registerNetworkReceiver() {
        // 初始化网络变化监听器
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, filter);
    }

    public static void refreshQuestionView(YQMistakeDetailPagerAdapter adapter, View view, YQQuestion question, int position) {
        adapter.bindQuestionItem(view, question, position);
    }

    /**
     * Static accessors let helper classes outside this adapter read private state.
     */
    public static int getListOffset(YQMistakeDetailPagerAdapter adapter) {
        return adapter.listOffset;
    }

    private int getYesIconResId() {
        TypedValue resolvedAttribute = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.icon_yes, resolvedAttribute, true);
        return resolvedAttribute.resourceId;
    }

    private void loadVideo(View view, final YQQuestion yqQuestion, final int position) {
        // Remembers the last page and question that started a video load. Other accessors such as
        // getCurrentQuestionId read these values.
        contentView = view;
        courseId = yqQuestion.getId();
        RelativeLayout rlVideoReload = view.findViewById(R.id.rl_video_again_reload);
        // A video already fetched is cached on the question, so rebinding skips the network query.
        if (yqQuestion.getVideo() != null) {
            bindVideoAnalysis(yqQuestion);
            bindVideoMask(yqQuestion, position);
        } else {
            Injection.provideMapFunctionRepository().videoQuery(yqQuestion.getParseVideoId(), new YQMapFunctionDataSource.GetVideoQueryCallback() {
                @Override
                public void onVideoQueryLoaded(YQQuestionVideoModel yqQuestionVideoBeans) {
                    // Caches the result on the question before binding, so later binds take the
                    // direct branch.
                    yqQuestion.setVideo(yqQuestionVideoBeans.getVideo());
                    bindVideoAnalysisFor(YQMistakeDetailPagerAdapter.this, yqQuestion);
                    bindVideoMaskFor(YQMistakeDetailPagerAdapter.this, yqQuestion, position);
                }

                @Override
                public void onDataNotAvailable(ApiError error) {
                    // On failure only the reload layout is shown. No video is bound.
                    rlVideoReload.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public static void updateQuestionView(YQMistakeDetailPagerAdapter adapter, boolean hasObject, View view, YQQuestion question, int position) {
        adapter.bindCommentArea(hasObject, view, question, position);
    }

    public static void refreshFeedbackState(YQMistakeDetailPagerAdapter adapter, YQQuestion yqQuestion, TextView tvClickToNotice, TextView tvClickToVideoParsing) {
        adapter.showSubmitMistakeDialog(yqQuestion, tvClickToNotice, tvClickToVideoParsing);
    }

    private String getQuestionMaterial(YQQuestion question) {
        int fromType=this.fromType;
        // These source types show the raw material. Every other type uses the display material.
        if (fromType == 3 || fromType == 4 || fromType == 12 || fromType == 26 || fromType == 13) {
            return question.getMaterial();
        }
        return question.getShowMaterial();
    }

    public static TypedValue getEmptyColorValue(YQMistakeDetailPagerAdapter adapter) {
        return adapter.primaryColorValue;
    }

    private int getParsingYesIconResId() {
        TypedValue resolvedAttribute = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.topic_icon_parsing_yes, resolvedAttribute, true);
        return resolvedAttribute.resourceId;
    }

    public static TypedValue getFilledColorValue(YQMistakeDetailPagerAdapter adapter) {
        return adapter.attrTypedValue;
    }

    private String buildImageUrl(String token) {
        // Picks one of eight CDN buckets from the first two characters of the token, so the same
        // token always maps to the same path. Example: "ab" gives (97 + 98) % 8 = 195 % 8 = 3, so
        // the URL ends in "/3/ab". The token must have at least two characters, or charAt throws.
        int hashPrefix = (token.charAt(0) + token.charAt(1)) % 8;
        // Every branch builds the same URL shape, so the environment and host-type checks do not
        // change the result as written.
        if (AppSettings.getInstance().isTestEnvironment()) {
            int skinType = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
            if (skinType == 0 || skinType == 2) {
                return "http://cdn.question-host.example/questions/" + hashPrefix + "/" + token;
            } else {
                return "http://cdn.question-host.example/questions/" + hashPrefix + "/" + token;
            }
        } else {
            return "http://cdn.question-host.example/questions/" + hashPrefix + "/" + token;
        }
    }

    public static int getCurrentQuestionId(YQMistakeDetailPagerAdapter adapter) {
        return adapter.courseId;
    }

    // 绑定用户答案视图
    private void bindAnswerView(final View viewRoot, final YQSelectedAnswerView answerContainer, RelativeLayout layoutWrittenArea, final YQQuestion question, final TextView tvExplainEntry, final LinearLayout explainLayout, final int collect, boolean isShowExplain, int position) {
        // With the explanation shown, the options are read-only and the stored user answer is
        // replayed.
        if (isShowExplain) {
            answerContainer.setItemNotClickable(true);
            explainLayout.setVisibility(View.VISIBLE);
            answerContainer.setVisibility(View.VISIBLE);
            layoutWrittenArea.setVisibility(View.VISIBLE);
            bindQuestionItem(viewRoot, question, position);
            // Source type 1 does not mark the user's choice on the options.
            if (fromType != 1) {
                answerContainer.setShowUserAnswer(true);
            }
            answerContainer.setShowUserAnswerText(fromType == 3
                    || fromType == 20
                    || fromType == 3
                    || (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())));
            answerContainer.setQuestionData(question);
            // The second argument is true only when a stored answer exists.
            answerContainer.bindUserAnswer(question.getUserAnswer(), !TextUtils.isEmpty(question.getUser_answer().getUser_answer()));
            tvExplainEntry.setVisibility(View.GONE);
        } else {
            // In answer mode any previous answer is wiped, so the page starts blank each time it
            // is bound.
            question.getUser_answer().setUser_answer("");
            answerContainer.clearSelections();
            answerContainer.setItemNotClickable(false);
            answerContainer.setShowUserAnswer(false);
            answerContainer.setQuestionData(question);
            layoutWrittenArea.setVisibility(View.GONE);
            explainLayout.setVisibility(View.GONE);
            answerContainer.setVisibility(View.VISIBLE);
            // Render mode 1 hides the explain/submit entry. Other modes show it so the answer can
            // be submitted explicitly.
            if (question.getRenderMode() == 1) {
                tvExplainEntry.setVisibility(View.GONE);
            } else {
                tvExplainEntry.setVisibility(View.VISIBLE);
            }
            answerContainer.setSelectedAnswerListener(new YQSelectedAnswerView.SelectedAnswerListener() {
                @Override
                public void onAnswerCorrect(YQQuestion yqQuestion) {
                    // In the exercise activity a correct answer re-enables touch and does not
                    // expand the explanation. Other activities show the explanation right away.
                    if (activity instanceof YQExerciseActivity) {
                        ((YQExerciseActivity) activity).setTouchVisible(true);
                    }
                    activity.recordAnswer(yqQuestion.getUserAnswer(), 1, question.getId());
                    showQuestion(YQMistakeDetailPagerAdapter.this, viewRoot, question);
                    question.getUser_answer().setUser_answer(yqQuestion.getUserAnswer());
                    question.getUser_answer().setCorrect(1);

                    // Both outcomes store the answer on the model, lock the options, and reset the
                    // answer update status to 0 before the page is refreshed.
                    question.setAnswerUpdateStatus(0);
                    answerContainer.setItemNotClickable(true);
                    answerContainer.setShowUserAnswerText(true);
                    if (!(activity instanceof YQExerciseActivity)) {
                        answerContainer.bindUserAnswer(yqQuestion.getUserAnswer(), true);
                        explainLayout.setVisibility(View.VISIBLE);
                        answerContainer.setShowUserAnswer(true);
                    }
                    tvExplainEntry.setVisibility(View.GONE);
                    // Restarts the answer timer from server time after each answer, so the next
                    // question is timed from here.
                    activity.startTime = ((int) TimeUtils.getInstance().getCurrentServerTime());
                    refreshQuestionView(YQMistakeDetailPagerAdapter.this, viewRoot, question, position);
                }

                @Override
                public void onAnswerWrong(YQQuestion yqQuestion) {
                    activity.recordAnswer(yqQuestion.getUserAnswer(), 0, question.getId());
                    showQuestion(YQMistakeDetailPagerAdapter.this, viewRoot, question);
                    question.getUser_answer().setUser_answer(yqQuestion.getUserAnswer());
                    question.getUser_answer().setCorrect(0);
                    question.setAnswerUpdateStatus(0);
                    answerContainer.setItemNotClickable(true);
                    answerContainer.setShowUserAnswerText(true);
                    answerContainer.bindUserAnswer(yqQuestion.getUserAnswer(), true);
                    explainLayout.setVisibility(View.VISIBLE);
                    tvExplainEntry.setVisibility(View.GONE);
                    answerContainer.setShowUserAnswer(true);
                    refreshQuestionView(YQMistakeDetailPagerAdapter.this, viewRoot, question, position);
                    activity.startTime = ((int) TimeUtils.getInstance().getCurrentServerTime());
                }
            });
            tvExplainEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submitting from the entry routes through the same listener as choosing an
                    // answer, which ends in onAnswerCorrect or onAnswerWrong.
                    answerContainer.submitAnswer();
                }
            });
        }
    }

}
