package com.zalravia.map.error.mistakedetail;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.zalravia.R;
import com.zalravia.base.view.PopupWindow.YQQuestionRulePopWindow;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.base.view.htmltotextview.YQCustomLinkView;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.user.YQUserDecoration;
import com.zalravia.map.error.YQPagerAdapterError;
import app.cache.VideoAuditionDao;
import app.cache.VideoEvaluationCache;
import app.image.glide.GlideImageLoader;
import app.ui.base.widget.toast.ToastHelper;
import app.text.images.HtmlImageHelper;
import app.user.UserSession;
import app.main.common.util.AppSettings;
import app.util.LocalStore;
import app.util.OrientationController;
import app.util.SlideLayoutController;
import app.main.common.util.TimeUtils;
import app.lib.core.utils.click.check.FastClickChecker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YQMistakeDetailPagerAdapter extends YQPagerAdapterError {
    private static final int PRELOAD_COUNT = 3;
    private int savedPosition;
    private NotesBookListModel notesBookListModel;
    private YQQuestionRulePopWindow rulePopWindow;
    private int answeredCount;
    private int correctCount;
    private boolean analysisShown;
    private boolean videoShown;
    private int clickedPosition = -1;
    private String currentUrl = "";
    private boolean editing = false;
    private int playingPosition = -1;
    private boolean reported = false;
    private ArrayList<YQQuestion> questions;
    public YQExerciseExplainDetailBaseActivity activity;
    public OrientationController screenSwitchUtil;
    private final TypedValue primaryColorValue;
    private final TypedValue colorWrongValue;
    private final TypedValue backgroundColorValue;
    private final TypedValue borderColorValue;
    private final TypedValue answerColorValue;
    private final TypedValue emptyBgAttr;
    private final TypedValue attrTypedValue;
    private ArrayList<Integer> selectedIndexes = new ArrayList<>();
    private final TypedValue analysisColorValue;
    private ImageView bgImageView;

    /**
     * Static accessors let outer code read and write private fields of a given adapter instance.
     * Each setter returns the value it stored.
     */
    public static int getClickedPosition(YQMistakeDetailPagerAdapter adapter) {
        return adapter.clickedPosition;
    }

    public static int setClickedPosition(YQMistakeDetailPagerAdapter adapter, int position) {
        adapter.clickedPosition = position;
        return position;
    }

    public static void callOpenUrl(YQMistakeDetailPagerAdapter adapter, String url) {
        adapter.openUrl(url);
    }

    public static int getSavedPosition(YQMistakeDetailPagerAdapter adapter) {
        return adapter.savedPosition;
    }

    public static int setSavedPosition(YQMistakeDetailPagerAdapter adapter, int position) {
        adapter.savedPosition = position;
        return position;
    }

    public static NotesBookListModel getNotesBookListModel(YQMistakeDetailPagerAdapter adapter) {
        return adapter.notesBookListModel;
    }

    public static NotesBookListModel setNotesBookListModel(YQMistakeDetailPagerAdapter adapter,
                                                           NotesBookListModel model) {
        adapter.notesBookListModel = model;
        return model;
    }

    /**
     * Shows the user's decoration background when one is set. The view is hidden when the URL is
     * null or empty. When decorations are turned off in settings, it returns before touching
     * visibility at all.
     */
    private void updateBackgroundImage() {

        if (bgImageView == null) return;

        if (AppSettings.getInstance().isDecorationHidden()) {
            return;
        }
        YQUserDecoration bgDecoration = UserSession.getInstance().getUserDecoration();
        bgImageView.setVisibility(View.VISIBLE);
        if (bgDecoration != null && bgDecoration.getProfileUrls() != null
                && bgDecoration.getProfileUrls().getBgImg() != null
                && !bgDecoration.getProfileUrls().getBgImg().equals("")) {
            GlideImageLoader.loadImage(activity, bgDecoration.getProfileUrls().getBgImg(), bgImageView);
        } else {
            bgImageView.setVisibility(View.GONE);
        }

    }

    private void bindSubmitButton(View currentView, YQQuestion question, YQCustomLinkView customLinkView,
                                  TextView completeAnswerTV, LinearLayout questionAnalyzeLayout,
                                  LinearLayout answerLayout, int position) {
        completeAnswerTV.setVisibility(View.VISIBLE);
        completeAnswerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickChecker.isFastClick()) {
                    ToastHelper.showToast(activity, activity.getString(R.string.fast_text));
                    return;
                }

                // The answer is a comma-separated list. An empty answer stops here with a prompt,
                // and nothing is recorded.
                String userAnswer = customLinkView.getAnswerData();
                if (TextUtils.isEmpty(userAnswer)) {
                    ToastHelper.showToast(activity, "请做答");
                    return;
                }

                // Correct means the same number of parts and every user part found in the key.
                // Order does not matter: "B,A" matches "A,B". Duplicates are not counted, so "A,A"
                // also matches "A,B".
                int isCorrect = 0;
                if (!TextUtils.isEmpty(userAnswer)) {
                    List<String> userAnswerArray = Arrays.asList(userAnswer.split(","));
                    List<String> questionAnswerArray = Arrays.asList(
                            question.getAnswer().getAnswer().split(","));
                    if (userAnswerArray.size() == questionAnswerArray.size()) {
                        isCorrect = 1;
                        for (String item : userAnswerArray) {
                            if (!questionAnswerArray.contains(item)) isCorrect = 0;
                        }
                    }
                }

                if (isCorrect == 1) {
                    activity.recordAnswer(userAnswer, 1, question.getId());

                    // startTime is set to the current server time, and elapsed time is stored as 2
                    // whenever that value is above 100.
                    activity.startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
                    // showQuestion runs before the user answer is written into the question.
                    // refreshQuestionView runs after it, so the refreshed view sees the new answer
                    // and correctness.
                    showQuestion(YQMistakeDetailPagerAdapter.this, view, question);
                    question.setUserAnswer(userAnswer);
                    question.getUser_answer().setCorrect(1);
                    question.getUser_answer().setUser_answer(userAnswer);
                    question.getUser_answer().setElapsedTime(
                            activity.startTime > 100 ? 2 : activity.startTime);

                    questionAnalyzeLayout.setVisibility(View.VISIBLE);

                    refreshQuestionView(YQMistakeDetailPagerAdapter.this, view, question, position);
                    // The answer area is cleared before showAnswerItem rebuilds it, so repeated
                    // submits do not stack answer rows.
                    answerLayout.removeAllViews();
                    answerLayout.setVisibility(View.VISIBLE);
                    customLinkView.setQuestion(question, true);
                    completeAnswerTV.setVisibility(View.GONE);
                    showAnswerItem(YQMistakeDetailPagerAdapter.this, question, answerLayout);
                    handleItemClick(YQMistakeDetailPagerAdapter.this, currentView, question, position);
                } else {
                    activity.recordAnswer(userAnswer, isCorrect, question.getId());

                    activity.startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
                    showQuestion(YQMistakeDetailPagerAdapter.this, view, question);
                    question.setUserAnswer(userAnswer);
                    question.getUser_answer().setCorrect(isCorrect);
                    question.getUser_answer().setUser_answer(userAnswer);
                    question.getUser_answer().setElapsedTime(
                            activity.startTime > 100 ? 2 : activity.startTime);

                    questionAnalyzeLayout.setVisibility(View.VISIBLE);
                    refreshQuestionView(YQMistakeDetailPagerAdapter.this, view, question, position);
                    answerLayout.removeAllViews();
                    answerLayout.setVisibility(View.VISIBLE);
                    customLinkView.setQuestion(question, true);
                    completeAnswerTV.setVisibility(View.GONE);
                    showAnswerItem(YQMistakeDetailPagerAdapter.this, question, answerLayout);
                    handleItemClick(YQMistakeDetailPagerAdapter.this, currentView, question, position);
                }
            }
        });
    }

    /**
     * Wires playback events for the analysis video on one page. The mask starts hidden and only
     * becomes visible on a playback error.
     */
    private void bindVideoListener(final YQAnalysisPlayerView lightVideoView,
                                   final YQVideoGroupBean belvaBexBean, final View questionView,
                                   final YQQuestion question, final int questionPosition) {
        final RelativeLayout maskLayout = (RelativeLayout) questionView.findViewById(
                R.id.rl_video_analysis_mask);
        final LinearLayout maskContentLayout = (LinearLayout) maskLayout.findViewById(
                R.id.ll_audition);
        maskLayout.setVisibility(View.GONE);
        maskContentLayout.setVisibility(View.GONE);

        lightVideoView.setOnLightVideoCompleteListener(new YQAnalysisPlayerView.VideoPlayListener() {

            @Override
            public void onVideoStart() {
                // Rotation handling and the data manager are enabled while the video plays and
                // disabled on completion or full screen. These calls must stay paired.
                screenSwitchUtil.start2(activity);
                getDataManager(YQMistakeDetailPagerAdapter.this).enable();
                maskLayout.setVisibility(View.GONE);
                maskContentLayout.setVisibility(View.GONE);
                VideoEvaluationCache.getInstance().savePlay(question.getId(), belvaBexBean.getId());
                // An audition record is inserted only once per play index, video and question, and
                // only while the data has not finished loading.
                if (!VideoAuditionDao.getInstance().hasVideo(
                        getPlayIndex(YQMistakeDetailPagerAdapter.this), question.getParseVideoId(), question.getId())
                        && !isDataLoaded(YQMistakeDetailPagerAdapter.this)) {
                    VideoAuditionDao.getInstance().insertAudition(
                            getPlayIndex(YQMistakeDetailPagerAdapter.this), question.getParseVideoId(), question.getId());
                }
                // Clearing the exposure flag lets onScreenModeChanged forward pause and resume to
                // the stats reporter again.
                if (activity!=null && activity.statsReporter != null) {
                    setExposureDone(YQMistakeDetailPagerAdapter.this, false);
                    activity.statsReporter.startTracking(belvaBexBean.getId(), question.getId(), -1, -1, -1, String.valueOf(2));
                }

            }

            @Override
            public void onVideoComplete() {
                screenSwitchUtil.stop();
                getDataManager(YQMistakeDetailPagerAdapter.this).disable();
                requestVideoPlay();
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoGroupBind(YQVideoGroupBean group) {

            }

            @Override
            public void onVideoError() {
                maskLayout.setVisibility(View.VISIBLE);
                updateVipMask(maskLayout);
                // After an error the video is bound again through bindAnalysisVideo, with the mask
                // shown so the user sees the VIP or audition prompt.
                bindAnalysisVideo(lightVideoView, belvaBexBean, questionView, question, questionPosition);
            }

            @Override
            public void onFullScreenToggle(boolean isFull) {
                if (isFull) {
                    screenSwitchUtil.stop();
                    getDataManager(YQMistakeDetailPagerAdapter.this).disable();
                } else {
                    screenSwitchUtil.start2(activity);
                    getDataManager(YQMistakeDetailPagerAdapter.this).enable();
                }
            }


            @Override
            public void onScreenModeChanged(int currentMode, boolean isPause) {
                // Once exposure is marked done, pause and resume are no longer reported.
                if (isExposureDone(YQMistakeDetailPagerAdapter.this))
                    return;
                if (activity!=null && activity.statsReporter != null && belvaBexBean != null) {
                    if (isPause) {
                        activity.statsReporter.pauseTracking(belvaBexBean.getId());
                    } else {
                        activity.statsReporter.resumeTracking();
                    }

                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindSliderLayout(final ImageView slider, final RelativeLayout gapSliderParent, final RelativeLayout materialTrunk,
                                  final UnderlineTextView questionMaterialTrunk, ScrollView slMaterialTrunk) {
        SlideLayoutController.getInstance().bindSlider(activity, slider, gapSliderParent,
                materialTrunk, questionMaterialTrunk, slMaterialTrunk);
    }

    /**
     * Turns question HTML into a Spanned for questionTrunk. Formula tags become "$$" markers, and
     * comment-wrapped image references become <img> tags loaded through HtmlImageHelper.
     */
    private void setQuestionHtml(String questionContent, UnderlineTextView questionTrunk) {
        String content = questionContent;
        // Each opening "<formula...>" tag, with or without attributes, is replaced everywhere by
        // "$$". Plain "<formula>" and "</formula>" are then handled separately below.
        final Matcher m = Pattern.compile("<formula.*?>").matcher(content); // 匹配特定字符
        while (m.find()) {
            content = content.replace(m.group(), "$$"); // 将特定字符替换成$$
        }
        String result = content.replace("<formula>", "$$");
        String now = result.replace("</formula>", "$$");
        String now1 = now;
        // Matching runs on the text as it was before these replacements. Each group is replaced
        // with String.replace, which changes every identical occurrence at once.
        final Matcher m1 = Pattern.compile("<!--.*?-->")
                .matcher(now1); // 匹配注释格式字符
        while (m1.find()) {
            // Everything after the first "]" is kept and the trailing "[/img]-->" is removed,
            // which leaves the image path to pass to buildImageUrl.
            String pathAll = m1.group().substring(m1.group().indexOf("]") + 1)
                    .replace("[/img]-->", "");
            String path = buildImageUrl(pathAll);
            String htmlImg = "<img src=\"" + path + "\" />";
            now1 = now1.replace(m1.group(), htmlImg);
        }
        Spanned spanned;
        // The flagged fromHtml overload only exists from API 24. Older devices use the
        // two-argument form, which behaves the same as FROM_HTML_MODE_LEGACY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(now1, Html.FROM_HTML_MODE_LEGACY,
                    new HtmlImageHelper.HtmlImageGetter(activity, questionTrunk), null);
        } else {
            spanned = Html.fromHtml(now1,
                    new HtmlImageHelper.HtmlImageGetter(activity, questionTrunk), null);
        }
        SpannableString string = new SpannableString(spanned);
        questionTrunk.setUnderlineText(string, false,
                ContextCompat.getColor(activity, primaryColorValue.resourceId),
                999, "questionType");
    }


    private void applyTextSize(View view, int SIZE) {
        UnderlineTextView tvQuestionName = (UnderlineTextView) view.findViewById(R.id.question_trunk);
        YQSelectedAnswerView recyclerView = (YQSelectedAnswerView) view.findViewById(R.id.gap_answer_selected);
        UnderlineTextView tvQuestionMaterialTrunk = (UnderlineTextView)
                view.findViewById(R.id.question_material_trunk);

        UnderlineTextView tvQuestionReferenceAnswer = (UnderlineTextView)
                view.findViewById(R.id.tv_exam_reference_answer);
        UnderlineTextView tvQuestionGrading = (UnderlineTextView)
                view.findViewById(R.id.tv_exam_grading);
        TextView tvQuestionLookAnalyze = (TextView)
                view.findViewById(R.id.tv_exam_look_analyze);
        TextView tvQuestionReferenceAnswer_t = (TextView)
                view.findViewById(R.id.exam_reference_answer);
        TextView tvQuestionGrading_t = (TextView)
                view.findViewById(R.id.exam_grading);


        TextView tvAnswerContent = (TextView) view.findViewById(R.id.tv_answer_title);
        TextView tvAnswerOption = (TextView) view.findViewById(R.id.your_answer);
        TextView tvAnswer = (TextView) view.findViewById(R.id.tv_answer_correct2);
        TextView tvTrueAnswer = (TextView) view.findViewById(R.id.tv_answer_correct1);
        TextView tvYouAnswer = (TextView) view.findViewById(R.id.tv_your_answer);
        EditText et_exam_answer = (EditText) view.findViewById(R.id.edit_text);
        // Text sizes are stored in sp, so the current pixel size is divided by density to get the
        // sp starting point. Example: 48 px at density 3.0 gives 16 sp.
        TextView tv_your_self_score = (TextView) view.findViewById(R.id.self_score_text);
        TextView tv_exam_self_score = (TextView) view.findViewById(R.id.tv_exam_self_score);
        TextView tv_exam_save_score = (TextView) view.findViewById(R.id.tv_exam_save_score);

        //文字尺寸调整
        float scale = activity.getResources().getDisplayMetrics().density;
        float beforeSize = tvQuestionName.getTextSize() / scale;
        int defaultChooseSize = LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 0);
        switch (SIZE) {
            case -1: {
                if (defaultChooseSize == -1) {
                    beforeSize -= 2;
                }
                if (defaultChooseSize == 0) {
                    beforeSize -= 2;
                }
                if (defaultChooseSize == 1) {
                    beforeSize -= 4;
                }
                // SIZE 1 with saved level 2 is the one case in this branch that shrinks the text.
                if (defaultChooseSize == 2) {
                    beforeSize -= 6;
                }
                break;
            }
            case 0: {
                if (defaultChooseSize == -1) {
                    beforeSize += 2;
                }
                if (defaultChooseSize == 1) {
                    beforeSize -= 2;
                }
                break;
            }
            case 1: {
                if (defaultChooseSize == -1) {
                    beforeSize += 4;
                }
                if (defaultChooseSize == 0) {
                    beforeSize += 2;
                }
                if (defaultChooseSize == 1) {
                    beforeSize += 2;
                }
                if (defaultChooseSize == 2) {
                    beforeSize -= 2;
                }
                // Case 2 repeats case 1 except that saved level 2 adds 6 sp instead of taking 2
                // off.
                break;
            }

            case 2: {
                if (defaultChooseSize == -1) {
                    beforeSize += 4;
                }
                if (defaultChooseSize == 0) {
                    beforeSize += 2;
                }
                if (defaultChooseSize == 1) {
                    beforeSize += 2;
                }

                // Unknown SIZE values get the same offsets as SIZE 0.
                if (defaultChooseSize == 2) {
                    beforeSize += 6;
                }
                break;
            }
            default: {
                if (defaultChooseSize == -1) {
                    beforeSize += 2;
                }
                if (defaultChooseSize == 1) {
                    beforeSize -= 2;
                }
                break;
            }

        }
        tvQuestionName.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvQuestionMaterialTrunk.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);


        if (recyclerView.getmAnswerAdapter() != null) {
            recyclerView.getmAnswerAdapter().setTextSizeLevel(SIZE);
            recyclerView.getmAnswerAdapter().notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getmAnswerAdapter().refreshItems();
                }
            }, 200);
        }
        tvAnswerContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvAnswerOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvTrueAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvYouAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        et_exam_answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tv_your_self_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tv_exam_self_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tv_exam_save_score.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvQuestionReferenceAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvQuestionGrading.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvQuestionLookAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);


        tvQuestionReferenceAnswer_t.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        tvQuestionGrading_t.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_question_analyze_title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_answer_thanks = (TextView) view.findViewById(R.id.tv_thanks);
        tv_answer_thanks.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_click_to_video_parsing = (TextView) view.findViewById(R.id.tv_click_to_video_parsing);
        tv_click_to_video_parsing.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_understand = (TextView) view.findViewById(R.id.tv_derstand);
        tv_understand.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_understand1 = (TextView) view.findViewById(R.id.tv_understand);
        tv_understand1.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_statistical1 = (TextView) view.findViewById(R.id.tv_statistical1);
        tv_statistical1.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        TextView tv_statistical1_desc = (TextView) view.findViewById(R.id.tv_statistical1_desc);
        tv_statistical1_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_statistical2 = (TextView) view.findViewById(R.id.tv_statistical2);
        tv_statistical2.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        TextView tv_statistical2_desc = (TextView) view.findViewById(R.id.tv_statistical2_desc);
        tv_statistical2_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tv_statistical3 = (TextView) view.findViewById(R.id.tv_statistical3);
        tv_statistical3.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        TextView tv_statistical3_desc = (TextView) view.findViewById(R.id.tv_statistical3_desc);
        tv_statistical3_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tvExaminationPoint = (TextView) view.findViewById(R.id.tv_examination_title);
        tvExaminationPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        TextView tvExaminationPointDesc = (TextView) view.findViewById(R.id.tv_examination_desc);
        tvExaminationPointDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);

        TextView tvSource = (TextView) view.findViewById(R.id.tv_source);
        tvSource.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
        UnderlineTextView tvSourceDesc = (UnderlineTextView) view.findViewById(R.id.tv_question_analyze);
        tvSourceDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, beforeSize);
    }

}
