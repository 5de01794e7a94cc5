package com.zalravia.map.error.mistakedetail;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.cache.SubjectAnswerStore;
import app.net.url.ApiUrls;
import app.user.UserSession;
import app.util.ImageUtils;
import app.util.NetworkHelper;
import app.util.ScreenUtils;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.adapter.YQPhotoSelectAdapter;
import com.zalravia.base.view.PopupWindow.YQQuestionRulePopWindow;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.discussview.YQDiscussView;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.error.YQPagerAdapterError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQMistakeDetailPagerAdapter extends YQPagerAdapterError {

    public YQExerciseExplainDetailBaseActivity activity;
    private ArrayList<YQQuestion> allQuestions;
    private ArrayList<YQQuestion> questions2;
    private ExplainBroadcastReceiver networkReceiver;
    private int fromType;

    private YQAnalysisPlayerView analysisPlayerView;
    private JSONObject jsonData;

    private List<YQAd> adList = new ArrayList<>();

    private YQQuestionRulePopWindow rulePopWindow;
    //是否已经提交过了
    private boolean answerSubmitted = false;
    private boolean allowPlayVideo = false;
    private boolean isRefreshing = false;
    private boolean isAnswerLocked;
    private boolean isLoading;

    private int mapId;
    private int chapterId;
    private int levelId;
    private int realLevelId;

    private final TypedValue primaryColorValue;
    private final TypedValue colorWrongValue;
    private final TypedValue backgroundColorValue;
    private final TypedValue borderColorValue;
    private final TypedValue answerColorValue;
    private final TypedValue emptyBgAttr;
    private final TypedValue attrTypedValue;
    private final TypedValue fillErrorIconValue;
    private final TypedValue emptyIconAttr;
    private final TypedValue answerTypedValue;
    private final SubjectAnswerStore adapterConfig;

    /**
     * 设置讨论
     *
     * @param position    问题位置
     * @param commentList 讨论内容
     * @param isHelp      是否有帮助
     */
    public void applyComments(int position, ArrayList<YQComments.CommentsBean> commentList, int isHelp) {
        if (NetworkHelper.isNetworkAvailable()) {
            YQQuestion question = questions.get(position);
            // Page views are recycled, so the view for a question is found by taking its position
            // modulo the number of visible pages. The same lookup appears in every method below
            // that touches a page.
            View viewRoot = pageViews.get(position % getCurrentVisibleCount());
            ArrayList<YQComments.CommentsBean> commentsList = new ArrayList<>();
            // If the question already holds comments, only incoming comments whose id matches an
            // existing one are kept, so the set is refreshed rather than grown. A first load keeps
            // at most the first two comments.
            if (question.getCommentsBeans() != null) {
                for (YQComments.CommentsBean comments : commentList) {
                    for (YQComments.CommentsBean comments1 : question.getCommentsBeans()) {
                        if (comments.getCommentId() == comments1.getCommentId()) {
                            commentsList.add(comments);
                        }
                    }
                }
            } else {
                if (commentList.size() > 2) {
                    commentsList.addAll(commentList.subList(0, 2));
                } else {
                    commentsList.addAll(commentList);
                }
            }

            question.setCommentsBeans(commentsList);
            question.setUnderstand(isHelp);

            setupFeedbackViews(viewRoot, questions.get(position));
            bindQuestionItem(viewRoot, questions.get(position), position);
            if (!commentsList.isEmpty()) {
                bindCommentArea(true, viewRoot, question, position);
            }
            // An isHelp of -1 leaves the feedback state alone. A value of 3 marks the question as
            // submitted and stores understand as 2. Any other value is stored unchanged.
            if (isHelp != -1) {
                if (isHelp == 3) {
                    question.setSubmit(true);
                    question.setUnderstand(2);
                } else {
                    question.setUnderstand(isHelp);
                }
                setupFeedbackViews(viewRoot, questions.get(position));
            }
        }
    }

    /**
     * 构建可以测量的MeasureSpec，保证精度完全
     *
     * @param dimension 是否匹配父view，WRAP_CONTENT或者MATCH_PARENT
     * @return MeasureSpec的规格
     */
    public int buildMeasureSpec(int dimension) {
        // WRAP_CONTENT becomes UNSPECIFIED so the popup is measured at its natural size; any other
        // value is measured EXACTLY. getSize strips the mode bits, so WRAP_CONTENT (-2) yields
        // size 0, which UNSPECIFIED ignores.
        int mode = dimension == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(dimension), mode);
    }

    @Override
    public void onPageLoaded(View viewRoot, int position) {
        // For source types 15 and 19, the user's saved answer is restored from jsonData, keyed by
        // question id. A question with no entry gets its answer cleared, so nothing left over from
        // a recycled question is shown.
        if (fromType == 15 || fromType == 19) {
            String id = String.valueOf(questions.get(position).getId());
            if (jsonData.has(id)) {
                questions.get(position).setUserAnswer(jsonData.optJSONObject(id).optString("answer"));
                try {
                    questions.get(position).getUser_answer().setElapsedTime(jsonData.optJSONObject(id).getInt("elapsed_time"));
                    questions.get(position).getUser_answer().setLongAnswer(jsonData.optJSONObject(id).optString("long_answer"));
                    JSONObject metaJson = jsonData.optJSONObject(id).optJSONObject("metadata");
                    if (metaJson != null) {
                        // Each image path is written into three LocalMedia fields so the photo
                        // list can show it like a locally picked image.
                        JSONArray imgs = metaJson.getJSONArray("imgs");
                        List<LocalMedia> path = new ArrayList<>();
                        for (int i = 0; i < imgs.length(); i++) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.w((String) imgs.get(i));
                            localMedia.z((String) imgs.get(i));
                            localMedia.I((String) imgs.get(i));
                            path.add(localMedia);
                        }
                        questions.get(position).getUser_answer().setSelectPhoto(path);
                    }
                    questions.get(position).getUser_answer().setCorrect(jsonData.optJSONObject(id).getInt("correct"));
                    questions.get(position).setCorrect(jsonData.optJSONObject(id).getInt("correct"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                questions.get(position).setUserAnswer(null);
            }
        }
        // isLoading decides whether the page opens with the answer and explanation showing. For
        // these types that happens once an answer exists (saved or restored) or, for 15, 19 and
        // 20, after a submit. The types listed in the else branch always open with it showing, and
        // every other type opens without it.
        if (fromType == 19
                || fromType == 15
                || fromType == 18
                || fromType == 20
                || fromType == 2) {
            if (jsonData != null && jsonData.has(String.valueOf(questions.get(position).getId()))) {
                isLoading = true;
            } else if (!TextUtils.isEmpty(questions.get(position).getUser_answer().getUser_answer())) {
                isLoading = true;
            } else {
                if ((fromType == 20 && answerSubmitted) ||
                        (fromType == 19 && answerSubmitted) ||
                        (fromType == 15 && answerSubmitted)) {
                    isLoading = true;
                } else {
                    isLoading = false;
                }
            }
        } else {
            isLoading =
                    fromType == 8
                            || fromType == 3
                            || fromType == 26
                            || fromType == 1
                            || fromType == 7
                            || fromType == 11
                            || fromType == 12
                            || fromType == 14
                            || fromType == 21
                            || fromType == 10
                            || fromType == 13
                            || fromType == 29
                            || fromType == 28;
        }
        bindQuestionView(viewRoot, position, isLoading);
    }

    /**
     * Returns materials/total as a whole percent, rounded half-up at two decimals first; for
     * example 1 of 3 gives 0.33, which becomes 33. Zero materials returns 0 without dividing. A
     * total of 0 with nonzero materials throws inside the try, so the result stays 0.
     */
    public int calcPercent(int materials, int total) {
        double mLevel = 0;
        if (materials == 0) {
            return 0;
        }
        try {
            BigDecimal b = new BigDecimal(Integer.toString(materials)).divide(new BigDecimal(Integer.toString(total)), 2, BigDecimal.ROUND_HALF_UP);
            mLevel = b.doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) (mLevel * 100);
    }

    /*
     * 绘制笔记
     */
    public void bindNote(int position, NotesBookListModel notesBean) {
        // Notes and comments are updated and redrawn only when the network is available; otherwise
        // the call does nothing.
        if (NetworkHelper.isNetworkAvailable()) {
            questions.get(position).setQuestionNote(notesBean);
            if (notesBean != null && notesBean.getImageUrl() != null) {
                List<String> imageList = new ArrayList<>();
                for (String s : notesBean.getImageUrl()) {
                    // Image paths that are neither full http URLs nor local note_book_img_ files
                    // are given the CDN prefix for the current environment. If at least one path
                    // is rewritten, the list is replaced by the rewritten entries only.
                    if (!s.contains("http") && !s.contains("note_book_img_")) {
                        imageList.add(ApiUrls.getCdnUrlForEnv() + s);
                    }
                }
                if (imageList.size() > 0) {
                    notesBean.getImageUrl().clear();
                    notesBean.getImageUrl().addAll(imageList);
                }
            }
            View viewRoot = pageViews.get(position % getCurrentVisibleCount());

            bindNoteView(viewRoot, questions.get(position));
            bindQuestionNote(viewRoot, questions.get(position));
        }
    }


    /**
     * 滑到视图顶部
     *
     * @param position 位置
     */
    public void scrollToTop(int position) {
        View viewRoot = pageViews.get(position % getCurrentVisibleCount());
        NestedScrollView scrollView = viewRoot.findViewById(R.id.scroll_question);
        scrollView.scrollTo(0, 1);
    }

    /**
     * 刷新头像
     */
    public void refreshAvatar(int position) {
        if (NetworkHelper.isNetworkAvailable()) {
            View viewRoot = pageViews.get(position % getCurrentVisibleCount());
            YQDiscussView discussView = viewRoot.findViewById(R.id.comment_view);
            discussView.refresh();
            ImageView image = viewRoot.findViewById(com.luck.picture.lib.R.id.iv_photo);
            TypedValue heads = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, heads, true);
            ImageUtils.loadUrl(image, heads.resourceId, UserSession.getInstance().getPhotoUrl());
        }
    }

    public void addGapExplain(YQQuestion question, LinearLayout llGap, LinearLayout gapExplainYourAnswer) {
        // The correct answer is a JSON array of arrays: one inner array per gap, listing every
        // accepted alternative for that gap.
        String[][] answer = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);

        View fillingItemView = LayoutInflater.from(activity).inflate(R.layout.gap_explain_your_answer_item, null);

        LinearLayout llDetail = fillingItemView.findViewById(R.id.rl_answer_detail);
        LinearLayout ruleParent = fillingItemView.findViewById(R.id.rule_parent);

        rulePopWindow = new YQQuestionRulePopWindow(activity);
        View contentView = rulePopWindow.getContentView();

        // The content is measured up front because its measured height is needed to pick a
        // direction on click, before the popup has been laid out.
        contentView.measure(buildMeasureSpec(rulePopWindow.getWidth()), buildMeasureSpec(rulePopWindow.getHeight()));
        ruleParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "ruleOpen" broadcast is sent true on show and false on dismiss, so listeners
                // can track whether the rule popup is visible.
                ListenerManagerEase.getInstance().sendBroadCast("ruleOpen", true);

                int[] allLoc = new int[2];
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int height = v.getHeight();
                int screenHeight = ScreenUtils.getScreenHeight(activity);
                int statusBar = ScreenUtils.getStatusBarHeight(activity);
                int popHeight = contentView.getMeasuredHeight();
                int popWidth = contentView.getMeasuredWidth();
                // The popup opens upward when the space below the clicked view is smaller than the
                // popup's measured height. The vertical offset flips sign to match.
                boolean showUp = screenHeight - location[1] - height < popHeight;
                int offsetY = 42;
                int offsetX = 170;
                allLoc[0] = offsetX;
                if (showUp) {
                    allLoc[1] = offsetY;
                } else {
                    allLoc[1] = -offsetY;
                }

                rulePopWindow.setShowUp(showUp);
                rulePopWindow.setClippingEnabled(true);

                PopupWindowCompat.showAsDropDown(rulePopWindow, v, allLoc[0], allLoc[1], Gravity.BOTTOM | Gravity.LEFT);

                rulePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ListenerManagerEase.getInstance().sendBroadCast("ruleOpen", false);
                    }
                });
            }
        });
        bindStatistics(fillingItemView, question);

        TextView answer_update = fillingItemView.findViewById(R.id.tv_answer_update);
        answer_update.setVisibility(View.GONE);

        // An update status of 2 shows the corrected-answer notice and 1 shows the wrong-answer
        // notice. Any other status keeps the notice hidden.
        if (question.getAnswerUpdateStatus() == 2) {
            answer_update.setText(activity.getString(R.string.question_correct_update));
            answer_update.setVisibility(View.VISIBLE);
        } else if (question.getAnswerUpdateStatus() == 1) {
            answer_update.setText(activity.getString(R.string.question_wrong_update));
            answer_update.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_error = fillingItemView.findViewById(R.id.ll_error);
        View view2 = fillingItemView.findViewById(R.id.view_statistical2);
        // Render mode 5 hides the most-wrong row and its divider. Otherwise the row shows only
        // when a most-wrong answer exists.
        if (question.getRenderMode() == 5) {
            ll_error.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        } else {
            ll_error.setVisibility(TextUtils.isEmpty(question.getMostWrong()) ? View.GONE : View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < answer.length; i++) {
            String[] allAnswer = answer[i];
            List<String> answerList = Arrays.asList(allAnswer);

            StringBuilder answerStr = new StringBuilder();
            // Accepted alternatives are joined with " 或 ", for example ["a","b"] becomes "a 或 b".
            // A single alternative is shown alone.
            for (int j = 0; j < allAnswer.length; j++) {
                if (allAnswer.length == 1 || j == 0) {
                    answerStr.append(allAnswer[j]);
                } else {
                    answerStr.append(" 或 ").append(allAnswer[j]);
                }

            }
            View fillingItemView1 = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item, null);
            View fillingItemView2 = LayoutInflater.from(activity).inflate(R.layout.gap_explain_filling_item1, null);
            TextView yourAnswer = fillingItemView1.findViewById(R.id.your_answer);
            RelativeLayout your_answer_parent = fillingItemView1.findViewById(R.id.your_answer_parent);
            ImageView answerImg = fillingItemView1.findViewById(R.id.answer_img);

            LinearLayout llDetail1 = fillingItemView2.findViewById(R.id.ll_answer_detail);
            llDetail1.setVisibility(View.GONE);
            TextView yourAnswerExplain = fillingItemView2.findViewById(R.id.your_answer_explain);
            TextView isCorrect = fillingItemView2.findViewById(R.id.tv_isCorrect);
            // The user's answer is a JSON array with one entry per gap. An empty entry for a gap
            // is shown as "空" in the empty style, and its result text is set to the error label.
            String[] answerGap = YQGsonUtils.fromJson(question.getUser_answer().getUser_answer(), String[].class);
            String answerDesc;
            int color;
            if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())
                    && answerGap.length > 0) {
                if (!TextUtils.isEmpty(answerGap[i])) {
                    int result = isAnswerCorrect(answerList, answerGap[i]);
                    answerDesc = activity.getString(R.string.gap_answer_item, i + 1, answerStr, answerGap[i]);
                    color = result == 1 ? primaryColorValue.resourceId : colorWrongValue.resourceId;
                    isCorrect.setText(result == 1 ? R.string.homework_correct : R.string.error);
                    isCorrect.setTextColor(ContextCompat.getColor(activity, color));
                    yourAnswer.setText(answerGap[i]);
                    if (isAnswerCorrect(answerList, answerGap[i]) == 1) {
                        your_answer_parent.setBackground(ContextCompat.getDrawable(activity, borderColorValue.resourceId));
                        answerImg.setImageDrawable(ContextCompat.getDrawable(activity, attrTypedValue.resourceId));
                    } else {
                        your_answer_parent.setBackground(ContextCompat.getDrawable(activity, answerColorValue.resourceId));
                        answerImg.setImageDrawable(ContextCompat.getDrawable(activity, fillErrorIconValue.resourceId));
                    }
                } else {
                    your_answer_parent.setBackground(ContextCompat.getDrawable(activity, emptyBgAttr.resourceId));
                    answerImg.setImageDrawable(ContextCompat.getDrawable(activity, emptyIconAttr.resourceId));
                    answerDesc = activity.getString(R.string.gap_answer_item, i + 1, answerStr, "空");
                    color = backgroundColorValue.resourceId;
                    isCorrect.setText(R.string.error);
                    isCorrect.setTextColor(ContextCompat.getColor(activity, color));
                }
            } else {
                your_answer_parent.setBackground(ContextCompat.getDrawable(activity, emptyBgAttr.resourceId));
                answerImg.setImageDrawable(ContextCompat.getDrawable(activity, emptyIconAttr.resourceId));
                answerDesc = activity.getString(R.string.gap_answer_item, i + 1, answerStr, "空");
                color = backgroundColorValue.resourceId;
                isCorrect.setText(R.string.error);
                isCorrect.setTextColor(ContextCompat.getColor(activity, color));
            }
            String n = String.valueOf(i + 1);
            String answerDesc2 = answerDesc + "\n每空只允许填写一个词，多填默认为填写错误";
            SpannableString ss = new SpannableString(answerDesc2);
            //正确答案颜色
            ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(activity, primaryColorValue.resourceId));
            // These span offsets are tied to the layout of the R.string.gap_answer_item template.
            // The correct-answer span starts n.length() + 5 characters in, so a two-digit gap
            // number moves it one place right. Editing the template text or its argument order
            // will colour the wrong characters.
            ss.setSpan(span1, n.length() + 5, n.length() + 5 + answerStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //作答结果颜色
            ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(activity, color));
            // The result span starts after the correct answer and ends one character before the
            // end of answerDesc. The appended one-word-per-gap notice is never coloured.
            ss.setSpan(span2, n.length() + 11 + answerStr.length(), answerDesc.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            yourAnswerExplain.setText(ss);
            llDetail.addView(fillingItemView2);
            llGap.addView(fillingItemView1);
        }
        gapExplainYourAnswer.addView(fillingItemView);

    }

    /**
     * 暂停播放
     */
    public void pausePlayer() {
        if (analysisPlayerView != null) {
            analysisPlayerView.pause4();
        }
    }

    /**
     * 检查指定位置的解析是否显示
     *
     * @return 解析显示时返回true
     */
    public boolean isExplainShown(int position) {
        // Returns false when page views are not ready or the recycled slot is empty, rather than
        // failing.
        if (pageViews == null) {
            return false;
        }
        View parent = pageViews.get(position % getCurrentVisibleCount());
        if (parent == null) {
            return false;
        }
        LinearLayout explainParent = parent.findViewById(R.id.explain_parent);
        return explainParent.getVisibility() == View.VISIBLE;
    }

    public void setSelectedPhotos(int currentQuestionIndex, List<LocalMedia> selectedPhotos) {
        if (NetworkHelper.isNetworkAvailable()) {
            YQQuestion question = questions.get(currentQuestionIndex);
            View viewRoot = pageViews.get(currentQuestionIndex % getCurrentVisibleCount());
            RecyclerView rvPhoto = viewRoot.findViewById(R.id.photo_recycler_view);
            TextView tvSubmit = viewRoot.findViewById(R.id.tv_material_submit);
            final EditText et = viewRoot.findViewById(R.id.edit_text);
            // The selected photos are replaced in place inside the question's own list, which is
            // the same list handed to the photo adapter. The answer is then saved locally, with a
            // submit flag of 1 only when the question was already submitted.
            question.getUser_answer().getSelectPhoto().clear();
            question.getUser_answer().getSelectPhoto().addAll(selectedPhotos);
            ((YQPhotoSelectAdapter) rvPhoto.getAdapter()).setPhotoList(question.getUser_answer().getSelectPhoto());
            rvPhoto.getAdapter().notifyDataSetChanged();
            tvSubmit.setEnabled(true);
            tvSubmit.setSelected(true);

            adapterConfig.saveAnswerWithoutUpload(
                    question.getId(),
                    1,
                    et.getText().toString(),
                    !question.isAnswerSubmit() ? 0 : 1,
                    question.getUser_answer().getSelectPhoto());
        }

    }

    public List<YQQuestion> getWrongQuestions() {
        return questions2;
    }

    /**
     * Despite the name, this releases the player when one exists.
     */
    public void resumePlayer() {
        if (analysisPlayerView != null) {
            analysisPlayerView.release();
        }
    }

    /**
     * Returns questions2 when only wrong questions are wanted, otherwise allQuestions.
     */
    public ArrayList<YQQuestion> getQuestions(boolean isOnlyWrong) {
        return isOnlyWrong ? questions2 : allQuestions;
    }

    /**
     * 标记答案已提交
     */
    public void markAnswerSubmitted() {
        answerSubmitted = true;
    }

    public void showExplain(int currentItem) {
        // The question index and the recycled page slot are both bounds-checked before binding. A
        // page that has not been created yet is skipped without marking the answer submitted.
        if (currentItem >= 0 && currentItem < questions.size()) {
            if (pageViews.size() > currentItem % getCurrentVisibleCount()) {
                bindQuestionView(pageViews.get(currentItem % getCurrentVisibleCount()), currentItem, true);
                answerSubmitted = true;
            }
        }
    }

    public void setAdData(List<YQAd> adData) {
        adList = adData;
    }

    public void setQuestions3(ArrayList<YQQuestion> questions) {
        // A null argument becomes an empty list, so later size and get calls never meet null. Only
        // types 15 and 19 also reuse this list as allQuestions.
        if (questions != null) {
            this.questions = questions;
        } else {
            this.questions = new ArrayList<>();
        }
        if (fromType == 15 || fromType == 19) {
            allQuestions = this.questions;
        }
    }


    public void bindStatistics(View viewRoot, YQQuestion question) {
        TextView tvStatistical1 = viewRoot.findViewById(R.id.tv_statistical1_desc);
        TextView tvStatistical2 = viewRoot.findViewById(R.id.tv_statistical2_desc);
        TextView tvStatistical3 = viewRoot.findViewById(R.id.tv_statistical3_desc);
        // An elapsed time below 1 is shown as 1. Time is shown only when the user actually
        // answered; otherwise the cell reads "无".
        String time = activity.getString(R.string.assess_speed1, question.getUser_answer().getElapsedTime() < 1 ? 1 : question.getUser_answer().getElapsedTime() + "");
        if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
            tvStatistical1.setText(time);
        } else {
            tvStatistical1.setText("无");
        }
        int percent = calcPercent(question.getCorrectNumber(), question.getAnswerNumber());
        tvStatistical2.setText(activity.getString(R.string.percent, percent + ""));
        tvStatistical3.setText(question.getMostWrong());
    }

    public void pauseIfPlaying() {
        if (analysisPlayerView != null && analysisPlayerView.isPlaying()) {
            analysisPlayerView.pause4();
        }
    }

    public void setLevelInfo(int mapId, int chapterId, int levelId, int realLevelId) {
        this.mapId = mapId;
        this.chapterId = chapterId;
        this.levelId = levelId;
        this.realLevelId = realLevelId;
    }

    /**
     * 设置全屏模式
     *
     * @param isFullScreen true 全屏，false 退出
     * @param isClick      是否由点击触发
     */
    public void setFullScreen(boolean isFullScreen, boolean isClick) {
        // Both branches do nothing when no player view exists.
        if (isFullScreen) {
            if (analysisPlayerView != null) {
                analysisPlayerView.enterFullScreen(isClick);
            }
        } else {
            if (analysisPlayerView != null) {
                analysisPlayerView.exitFullScreen(isClick);
            }
        }
    }
}
