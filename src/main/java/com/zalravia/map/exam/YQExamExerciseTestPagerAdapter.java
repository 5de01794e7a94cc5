/*
 * Builds and fills the pages of an exam exercise pager from a list of questions, picking the
 * widgets for each page by the question's render mode: 1 and 2 use the selectable answer view, 3
 * is a subjective answer with text, photos and a self score, 5 is fill-in-the-blank, and 4 uses
 * the link view. onPageLoaded resets a recycled page view and wires listeners. Those listeners
 * report answers to the activity through recordAnswer and keep subjective drafts in a
 * SubjectAnswerStore. renderQuestionHtml turns the question's custom tags into styled, clickable
 * text. The activity's selectedIndex and one-element layout-parameter arrays are shared between
 * pages, so pages with the same material keep one slider layout. Gallery picks come back through
 * updateSelectedPhotos, which finds the page view by position modulo the visible count.
 */
package com.zalravia.map.exam;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.internal.LinkedHashTreeMap;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQPhotoSelectAdapter;
import com.zalravia.base.dialog.YQExamSelfScoreDialog;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.base.view.htmltotextview.YQCustomLinkView;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.YQUserDecoration;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.error.YQPagerAdapterError;

import app.common.click.FastClickChecker;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.net.url.ApiUrls;
import app.text.images.HtmlImageHelper;
import app.text.images.SpanTouchMovement;
import app.user.UserSession;
import app.util.AppConstants;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.ExamUrls;
import app.util.LocalStore;
import app.util.MmkvPrefs;
import app.util.NetworkHelper;
import app.util.SlideLayoutController;
import app.cache.SubjectAnswerStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pager adapter over a fixed question list; questions, pageViews, initSlotPositions and
 * getCurrentVisibleCount come from YQPagerAdapterError, and theme colours are resolved once in the
 * constructor.
 */
public class YQExamExerciseTestPagerAdapter extends YQPagerAdapterError {

    public int pageCount;
    public int lastPageIndex;
    public int pageIndex;
    /**
     * Points at whichever skin background ImageView the most recent page chose, the material
     * variant or the plain one; onPageLoaded reassigns it just before calling loadSkinBackground,
     * which reads it.
     */
    private ImageView skinBackground;
    /**
     * The TypedValue fields are filled once from the activity theme in the constructor, so a theme
     * applied after construction is not reflected in them.
     */
    private final TypedValue colorAccentValue;//主色值
    private final TypedValue colorWrongValue;//错误色
    private final TypedValue colorNeutralValue;//灰色四级色值
    private final TypedValue gapAnswerCorrectValue;//填空-正确背景
    private final TypedValue gapAnswerErrorValue;//填空-错误背景
    private final TypedValue gapAnswerEmptyValue;//填空-空白背景
    private final TypedValue gapAnswerCorrectIconValue;//填空-正确Icon
    private final TypedValue gapAnswerErrorIconValue;//填空-错误Icon
    private final TypedValue gapAnswerEmptyIconValue;//填空-空白Icon
    private final TypedValue colorTextValue;//颜色值
    /**
     * Holds the self score parsed for the most recently loaded subjective page; each page copies
     * it into its own pageSelfScore array, so loading another page does not change the score that
     * an earlier page's dialog and save button use.
     */
    private int selfScore;

    /**
     * Receives subjective drafts: saveAnswer on each text change, on submit and on new gallery
     * picks, and saveAnswerWithoutUpload after a photo is removed.
     */
    private final SubjectAnswerStore answerManager;

    /**
     * Owning test screen; besides callbacks such as recordAnswer and dialogs, its selectedIndex,
     * centeredParams, topParams, fullParams and questionIndexMap fields are read and written here
     * as state shared across pages.
     */
    public YQExamExerciseTestActivity activity;

    /**
     * 构建本地习题数组适配器 adapter
     *
     * @param activity  测试界面
     * @param jsonArray 习题json数组
     */
    public YQExamExerciseTestPagerAdapter(YQExamExerciseTestActivity activity, ArrayList<YQQuestion> jsonArray) {
        // Resolves each theme attribute once, then pre-inflates one item_exam_exercise view per
        // visible slot; pages later reuse these views, which is why onPageLoaded resets every
        // widget it touches.
        selfScore = 0;
        // The list is kept by reference, so setUserAnswer, setMaterial and setAnswerSubmit calls
        // made from page code change the caller's question objects.
        this.questions = jsonArray;
        this.activity = activity;
        colorAccentValue = new TypedValue();//初始化主色值
        // Passing true follows theme references, so resourceId names the resolved colour resource;
        // renderQuestionHtml later turns colorAccentValue.resourceId into a colour with
        // ContextCompat.getColor.
        activity.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, colorAccentValue, true);//获取主色值
        colorWrongValue = new TypedValue();//初始化错误色
        activity.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, colorWrongValue, true);//获取错误色
        colorNeutralValue = new TypedValue();//初始化灰色四级色值
        activity.getTheme().resolveAttribute(R.attr.color_9b9b9b_242424, colorNeutralValue, true);//获取灰色四级色值
        gapAnswerCorrectValue = new TypedValue();//初始化填空-正确背景
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct, gapAnswerCorrectValue, true);//获取填空-正确背景
        gapAnswerErrorValue = new TypedValue();//初始化填空-错误背景
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error, gapAnswerErrorValue, true);//获取填空-错误背景
        gapAnswerEmptyValue = new TypedValue();//初始化填空-空白背景
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty, gapAnswerEmptyValue, true);//获取填空-空白背景
        gapAnswerCorrectIconValue = new TypedValue();//初始化填空-正确Icon
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct_icon, gapAnswerCorrectIconValue, true);//获取填空-正确Icon
        gapAnswerErrorIconValue = new TypedValue();//初始化填空-错误Icon
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_error_icon, gapAnswerErrorIconValue, true);//获取填空-错误Icon
        gapAnswerEmptyIconValue = new TypedValue();//初始化填空-空白Icon
        activity.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty_icon, gapAnswerEmptyIconValue, true);//获取填空-空白Icon
        colorTextValue = new TypedValue();//初始化颜色值
        activity.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, colorTextValue, true);//获取颜色值
        // Runs before the inflation loop, whose length comes from getCurrentVisibleCount.
        initSlotPositions();
        pageViews = new ArrayList<>();// 页面视图队列
        for (int i = 0; i < this.getCurrentVisibleCount(); i++) {
            // Inflated with a null parent, so the XML root's layout parameters are not applied
            // until the pager attaches the view.
            View contentView = LayoutInflater.from(activity).inflate(R.layout.item_exam_exercise, null);
            pageViews.add(contentView);
        }
        answerManager = new SubjectAnswerStore();
    }

    /**
     * Fills a recycled page view for the question at position: it guards the index, hides every
     * optional section, opens one branch by render mode, then renders the stem and material,
     * restores chosen options and binds the slider. Any exception inside the try is printed and
     * leaves the page as far as setup got.
     */
    @Override
    public void onPageLoaded(final View contentView, int position) {
        // A null list or an out-of-range position returns before the view is touched, so it keeps
        // whatever it showed last.
        if (questions == null || position < 0 || position >= questions.size()) {
            // 数据错误
            return;
        }
        contentView.findViewById(R.id.parent).setVisibility(View.VISIBLE);
        final UnderlineTextView tvQuestionTrunk = contentView.findViewById(R.id.question_trunk);//主题
        LinearLayout llGapFill = contentView.findViewById(R.id.gap_fill);//填空题
        RelativeLayout rlGapQuestion = contentView.findViewById(R.id.gap_question);//题目主题
        // Clears blank rows added for an earlier question bound to this same recycled view.
        llGapFill.removeAllViews();
        final YQSelectedAnswerView selectedAnswerView = contentView.findViewById(R.id.gap_answer_selected);
        // Replaces the option adapter's image click listener with an empty lambda, so taps on
        // option images do nothing on this screen.
        if (selectedAnswerView.getmAnswerAdapter() != null) {
            selectedAnswerView.getmAnswerAdapter().setImageClickListener(() -> {
            });
        }
        TextView btnAnswerSubmit = contentView.findViewById(R.id.btn_answer_submit_exam);
        YQCustomLinkView lvLink = contentView.findViewById(R.id.lv_link);
        RelativeLayout llSubjective = contentView.findViewById(R.id.ll_exam_subjective);
        LinearLayout llExamDetails = contentView.findViewById(R.id.ll_exam_details);
        TextView tvLookAnalyze = contentView.findViewById(R.id.tv_exam_look_analyze);
        final UnderlineTextView tvMyReferenceAnswer = contentView.findViewById(R.id.tv_exam_reference_answer);
        final UnderlineTextView tvGrading = contentView.findViewById(R.id.tv_exam_grading);
        CardView perfectElegant = contentView.findViewById(R.id.grading_parent);
        llExamDetails.setVisibility(View.GONE);
        RelativeLayout rlMaterialSubmit = contentView.findViewById(R.id.rl_material_submit);
        RecyclerView photoRecyclerView = contentView.findViewById(R.id.photo_recycler_view);
        TextView tvMaterialSubmit = contentView.findViewById(R.id.tv_material_submit);
        EditText editText = contentView.findViewById(R.id.edit_text);
        TextView tvInputCount = contentView.findViewById(R.id.tv_input_count);
        // Caps the subjective text at 2000 characters, the same limit the counter text below
        // shows.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        TextView tvSelfScore = contentView.findViewById(R.id.tv_exam_self_score);
        RelativeLayout rl_question_content = contentView.findViewById(R.id.rl_question_content);
        TextView tvYourAnswer = contentView.findViewById(R.id.tv_your_answer);
        RecyclerView yourAnswerRecyclerView = contentView.findViewById(R.id.your_answer_recycler_view);
        TextView tvSelfScoreSave = contentView.findViewById(R.id.tv_exam_save_score);
        // Every optional section is hidden and the bottom padding reset to 60dp before branching,
        // since the recycled view may have shown another question type; the subjective branch then
        // sets the padding to zero.
        selectedAnswerView.setVisibility(View.GONE);
        llSubjective.setVisibility(View.GONE);
        btnAnswerSubmit.setVisibility(View.GONE);
        llGapFill.setVisibility(View.GONE);
        lvLink.setVisibility(View.GONE);
        rl_question_content.setPadding(0,0,0, AppStateUtils.getInstance().dpToPx(activity,60.0F));
        final ScrollView slMaterialTrunk = contentView.findViewById(R.id.sl_material_trunk);
        final UnderlineTextView tvQuestionMaterialTrunk = contentView.findViewById(R.id.question_material_trunk);
        final RelativeLayout rlMaterialTrunk = contentView.findViewById(R.id.material_trunk);
        final RelativeLayout rlSlider = contentView.findViewById(R.id.gap_slider_parent);
        final ImageView ivSlider = contentView.findViewById(R.id.slider);
        final TextView btnCommit = contentView.findViewById(R.id.btn_commit);
        // isCorrect is a one-element array so inner listeners can change it, with 1 meaning
        // correct; gapAnswers maps a blank's 1-based number to its typed text and is filled only
        // by the blank watchers; gapAnswerList is rebuilt from it on commit.
        try {
            // 获取习题对象
            final YQQuestion question = questions.get(position);
            // 习题作答正确标记
            final int[] isCorrect = {1};
            // 填空题每个答案
            Map<Integer, String> gapAnswers = new HashMap<>();
            // 填空题答案
            List<String> gapAnswerList = new ArrayList<>();
            // Modes 1 and 2 share the option view; only mode 2 shows the separate submit button,
            // which calls submitAnswer on that view. The correct and wrong callbacks both pass the
            // question's user answer to recordAnswer, with 1 or 0.
            if (question.getRenderMode() == 1 || question.getRenderMode() == 2) {
                if (question.getRenderMode() == 2) {
                    btnAnswerSubmit.setVisibility(View.VISIBLE);
                }
                rlGapQuestion.setVisibility(View.GONE);
                selectedAnswerView.setVisibility(View.VISIBLE);
                selectedAnswerView.setQuestionData(question);
                selectedAnswerView.setSelectedAnswerListener(new YQSelectedAnswerView.SelectedAnswerListener() {
                    @Override
                    public void onAnswerCorrect(YQQuestion question) {
                        activity.recordAnswer(question.getUserAnswer(), 1);
                    }

                    @Override
                    public void onAnswerWrong(YQQuestion question) {
                        activity.recordAnswer(question.getUserAnswer(), 0);
                    }
                });
                final YQSelectedAnswerView finalSelectedAnswerView = selectedAnswerView;
                btnAnswerSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalSelectedAnswerView.submitAnswer();
                    }
                });
                //主观题
            } else if (question.getRenderMode() == 3) {
                //填空题始所隐藏
                rlGapQuestion.setVisibility(View.GONE);
                //隐藏答案提交按钮
                btnAnswerSubmit.setVisibility(View.GONE);
                //主题留白
                rl_question_content.setPadding(0,0,0,0);
                // In this mode getUserAnswer holds the self score as text; an empty value gives 0
                // and unparsable text falls back to 0. Example: "7" gives 7, while "7.5" makes
                // parseInt throw and gives 0.
                if (!question.getUserAnswer().isEmpty()) {
                    try {
                        this.selfScore = Integer.parseInt(question.getUserAnswer());//自评分数设置
                    } catch (Exception e) {
                        this.selfScore = 0;
                    }
                } else {
                    selfScore = 0;
                }
                // Copies the score into a page-local holder so this page's dialog and save
                // listeners keep their own value after selfScore is overwritten by another page's
                // load.
                final int[] pageSelfScore = {selfScore};
                //对答案显示
                llSubjective.setVisibility(View.VISIBLE);
                //初始不显示解析
                tvLookAnalyze.setVisibility(View.GONE);
                // 图片九宫格
                YQPhotoSelectAdapter yqPhotoSelectAdapter = new YQPhotoSelectAdapter(this.activity, null);
                yqPhotoSelectAdapter.setAddEnabled(false);//隐藏添加按钮
                yqPhotoSelectAdapter.setMediaList(question.getUser_answer().getSelectPhoto());
                yourAnswerRecyclerView.setLayoutManager(new GridLayoutManager(this.activity, 3));
                yourAnswerRecyclerView.setAdapter(yqPhotoSelectAdapter);
                if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                    yourAnswerRecyclerView.setVisibility(View.GONE);//隐藏图片
                } else {
                    yourAnswerRecyclerView.setVisibility(View.VISIBLE);//显示图片
                }
                yqPhotoSelectAdapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        // Checks the tap position against the current list before indexing; the
                        // preview URL is the environment CDN base followed by the photo's
                        // compressed path.
                        if (question.getUser_answer().getSelectPhoto().size() > position) {
                            LocalMedia media = question.getUser_answer().getSelectPhoto().get(position);
                            String selectPhoto = ApiUrls.getCdnUrlForEnv() + media.getCompressPath();
                            ARouter.getInstance().build("/question/image")
                                    .withString("INTENT_FORWARD_TAG", "YQCardDetailActivity")
                                    .withString("INTENT_IMAGE_URL", selectPhoto)
                                    .navigation();
                        }
                    }

                });
                //设置我的文字答案
                int score = (int) Math.floor(Double.parseDouble(question.getScore()));
                // The total above is the parsed score floored, so "10.5" shows as 10, and a
                // non-numeric score throws out to the catch. The prefix appears only when
                // getUserAnswer is non-empty: score "10" and answer "6" give "满分10分，您得了6分", a
                // blank line, then the text answer.
                String forwardString = TextUtils.isEmpty(question.getUserAnswer()) ? "" : ("满分" + score + "分，您得了" + question.getUserAnswer() + "分" + "\n\n");
                tvYourAnswer.setText(forwardString + question.getUser_answer().getLongAnswer());
                //答案解析按钮设置是否显示
                if (!question.isAnswerSubmit()) {
                    // Not yet submitted: show the submit label and hide the analysis link.
                    // Submitted without a stored score: the button becomes modify and the analysis
                    // link shows. Submitted with a stored score: both are hidden, because the
                    // details section is opened below instead.
                    tvLookAnalyze.setVisibility(View.GONE);
                    tvMaterialSubmit.setVisibility(View.VISIBLE);
                    tvMaterialSubmit.setText(this.activity.getString(R.string.submit));
                } else {
                    if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                        tvMaterialSubmit.setVisibility(View.VISIBLE);
                        tvMaterialSubmit.setText(this.activity.getString(R.string.modify));
                        tvLookAnalyze.setVisibility(View.VISIBLE);
                    } else {
                        tvMaterialSubmit.setText(this.activity.getString(R.string.submit));
                        tvMaterialSubmit.setVisibility(View.GONE);
                        tvLookAnalyze.setVisibility(View.GONE);
                    }
                }

                //自评分数确定
                if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    // With no stored score the page score is shown and the editing area kept; with
                    // one, that score is shown, the details opened and editing hidden.
                    tvSelfScore.setText(selfScore + "分");
                    rlMaterialSubmit.setVisibility(View.VISIBLE);
                } else {
                    tvSelfScore.setText(question.getUser_answer().getUser_answer() + "分");
                    llExamDetails.setVisibility(View.VISIBLE);
                    rlMaterialSubmit.setVisibility(View.GONE);
                }
                //评分标准答案

                if (question.getAnswer() != null) {
                    // Grading standard and reference answer are rendered as question HTML when
                    // present, else placeholder strings; when getAnswer is null both views keep
                    // whatever the recycled view showed before.
                    final YQQuestion.Answer answer = question.getAnswer();
                    if (!TextUtils.isEmpty(answer.getBaselines())) {
                        renderQuestionHtml(answer.getBaselines(), tvGrading, question.getRenderMode(), "");
                    } else {
                        tvGrading.setPlainText(this.activity.getString(R.string.no_grad_standard));
                    }
                    //参考答案标准
                    if (!TextUtils.isEmpty(answer.getAnswer())) {
                        renderQuestionHtml(answer.getAnswer(), tvMyReferenceAnswer, question.getRenderMode(), "");
                    } else {
                        tvMyReferenceAnswer.setPlainText(this.activity.getString(R.string.no_grad_answer));
                    }
                }
                final LinearLayout finalLlExamDetails = llExamDetails;
                final RelativeLayout finalRlMaterialSubmit = rlMaterialSubmit;
                /**
                 * 查看答案解析
                 */
                tvLookAnalyze.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive button of this dialog acts: it hides the analysis
                        // link, opens the details and hides the editing area, which takes the
                        // submit and modify controls out of view.
                        activity.showAlertDialogCancelable(
                                0,
                                "查看解析及评分后，无法修改这道题的答案，确认查看解析么？",
                                R.string.ok,
                                R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        tvLookAnalyze.setVisibility(View.GONE);//隐藏解析按钮
                                        finalLlExamDetails.setVisibility(View.VISIBLE);//显示解答
                                        finalRlMaterialSubmit.setVisibility(View.GONE);//隐藏编辑
                                    }
                                },
                                null, true);
                    }
                });
                /**
                 * 自评分数
                 */
                tvSelfScore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's maximum is the floored question score and it starts at this
                        // page's score; a pick only updates pageSelfScore and the labels, and
                        // nothing is recorded until the save button is pressed. The rebuilt answer
                        // text still reads getUserAnswer, which changes only on save.
                        int scaleSelfScore = (int) Math.floor(Double.parseDouble(question.getScore()));//最大自评分数
                        YQExamSelfScoreDialog.newInstance().setTotalScore(scaleSelfScore).setSelectedScore(pageSelfScore[0]).setListener(
                                new YQExamSelfScoreDialog.SelfScoreListener() {
                                    @Override
                                    public void onScoreSelected(int i) {
                                        pageSelfScore[0] = i;
                                        tvSelfScore.setText(pageSelfScore[0] + "分");
                                        int score = (int) Math.floor(Double.parseDouble(question.getScore()));
                                        String fg = TextUtils.isEmpty(question.getUserAnswer()) ? "" : ("满分" + score + "分，您得了" + question.getUserAnswer() + "分" + "\n\n");
                                        tvYourAnswer.setText(fg + question.getUser_answer().getLongAnswer());
                                    }
                                }).showTagged(activity.getSupportFragmentManager());
                    }
                });
                /**
                 * 保存分数
                 */
                tvSelfScoreSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A score of zero or below is recorded as "0" with correctness 0, any
                        // positive score with 1; the same text is stored on the question so a
                        // later load parses it back. Example: pick 8 gives recordAnswer("8", 1).
                        if (pageSelfScore[0] <= 0) {
                            activity.recordAnswer("0", 0);//记录用户答案
                            question.setUserAnswer("0");
                        } else {
                            activity.recordAnswer(String.valueOf(pageSelfScore[0]), 1);//记录用户答案
                            question.setUserAnswer(String.valueOf(pageSelfScore[0]));
                        }
                    }
                });
                //文字答案
                final String userAnswer = question.getUser_answer().getLongAnswer();
                // The watcher from this recycled EditText's last binding is kept in its tag under
                // R.id.edit_text; removing it first stops the setText below, and later typing,
                // from saving into the previous question.
                Object previousWatcher = editText.getTag(R.id.edit_text);
                if (previousWatcher instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) previousWatcher);
                }
                // Restoring the text happens while no watcher is attached, so loading the page
                // does not trigger a save.
                editText.setText(userAnswer);
                // The counter shows the current length against 2000; an empty answer shows "0".
                if (TextUtils.isEmpty(question.getUser_answer().getLongAnswer())) {
                    String tv = activity.getString(R.string.mission_info_level, "0", 2000);
                    tvInputCount.setText(tv);
                } else {
                    String tv = activity.getString(R.string.mission_info_level, String.valueOf(question.getUser_answer().getLongAnswer().length()), 2000);
                    tvInputCount.setText(tv);
                }
                final TextView finalTvInputCount = tvInputCount;
                TextWatcher answerWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        //判断记录键盘确认按钮
                        if (question.getUser_answer().getSelectPhoto().isEmpty() && TextUtils.isEmpty(editText.getText().toString())) {
                            // Submit is enabled only while there is text or at least one photo,
                            // and its selected state follows enabled.
                            tvMaterialSubmit.setEnabled(false);
                            tvMaterialSubmit.setSelected(false);
                        } else {
                            tvMaterialSubmit.setEnabled(true);
                            tvMaterialSubmit.setSelected(true);
                        }
                        // When nothing was removed and the field is empty, for example setting
                        // empty text on an empty field, the counter and the save are skipped.
                        if (before == 0 && TextUtils.isEmpty(editText.getText().toString())) {
                            return;
                        }
                        String tv = activity.getString(R.string.mission_info_level, String.valueOf(editText.getText().toString().length()), 2000);
                        finalTvInputCount.setText(tv);
                        // Each counted change saves the whole text, the submitted flag as 1 or 0
                        // and the current photo list under the question id.
                        answerManager.saveAnswer(question.getId(), 2, editText.getText().toString(), question.isAnswerSubmit() ? 1 : 0, 0, question.getUser_answer().getSelectPhoto());

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                editText.addTextChangedListener(answerWatcher);
                // Saved so the next binding of this view can find and detach this watcher.
                editText.setTag(R.id.edit_text, answerWatcher);
                // 图片九宫格
                YQFullyGridLayoutManager manager = new YQFullyGridLayoutManager(this.activity, 3, GridLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                photoRecyclerView.setLayoutManager(manager);
                YQPhotoSelectAdapter yqPhotoSelectAdapter2 = new YQPhotoSelectAdapter(this.activity, new YQPhotoSelectAdapter.OnAddPicClickListener() {

                    @Override
                    public void onAddClick() {
                        // Opens the gallery for one to nine images with the current photos
                        // preselected and compression on; the result goes to the activity under
                        // request code 188.
                        com.luck.picture.lib.PictureSelector.create(activity)
                                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                                .imageEngine(app.image.glide.PictureGlideEngine.INSTANCE)
                                .maxSelectNum(9)
                                .imageSpanCount(3)
                                .isCamera(false)
                                .minSelectNum(1)
                                .selectionMode(2)
                                .enableCrop(false)
                                .compress(true)
                                .cropWH(160, 160)
                                .previewImage(true)
                                .isZoomAnim(true)
                                .freeStyleCropEnabled(true)
                                .selectionData(question.getUser_answer().getSelectPhoto())
                                .forResult(188);
                    }
                });
                tvMaterialSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label decides the action: modify reopens the editor, shows the grid
                        // and enables the add tile; any other label submits. Comparing against the
                        // localized string means the label must only ever be set from
                        // R.string.modify or R.string.submit.
                        if (tvMaterialSubmit.getText().toString().equals(activity.getString(R.string.modify))) {
                            editText.setEnabled(true);
                            editText.setVisibility(View.VISIBLE);
                            tvLookAnalyze.setVisibility(View.GONE);
                            tvMaterialSubmit.setText(activity.getString(R.string.submit));
                            photoRecyclerView.setVisibility(View.VISIBLE);
                            yqPhotoSelectAdapter2.setAddEnabled(true);
                            yqPhotoSelectAdapter2.notifyDataSetChanged();
                        } else {
                            // The text is copied into the question before the answer text and
                            // read-only grid are rebuilt from it, so they show what was just
                            // submitted.
                            question.getUser_answer().setLongAnswer(editText.getText().toString());
                            if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                                photoRecyclerView.setVisibility(View.GONE);
                            } else {
                                photoRecyclerView.setVisibility(View.VISIBLE);
                                yqPhotoSelectAdapter2.setAddEnabled(false);
                                yqPhotoSelectAdapter2.notifyDataSetChanged();
                            }
                            //设置我的文字答案
                            int score = (int) Math.floor(Double.parseDouble(question.getScore()));
                            String fg = TextUtils.isEmpty(question.getUserAnswer()) ? "" : ("满分" + score + "分，您得了" + question.getUserAnswer() + "分" + "\n\n");
                            tvYourAnswer.setText(fg + question.getUser_answer().getLongAnswer());
                            yqPhotoSelectAdapter.setMediaList(question.getUser_answer().getSelectPhoto());
                            yqPhotoSelectAdapter.notifyDataSetChanged();
                            if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                                yourAnswerRecyclerView.setVisibility(View.GONE);//隐藏图片
                            } else {
                                yourAnswerRecyclerView.setVisibility(View.VISIBLE);//显示图片
                            }
                            tvMaterialSubmit.setText(activity.getString(R.string.modify));
                            editText.setEnabled(false);
                            if (!TextUtils.isEmpty(editText.getText().toString())) {
                                editText.setVisibility(View.VISIBLE);
                            } else {
                                editText.setVisibility(View.GONE);
                            }
                            tvLookAnalyze.setVisibility(View.VISIBLE);
                            // Marked submitted before saving, so the stored flag is 1.
                            question.setAnswerSubmit(true);
                            answerManager.saveAnswer(question.getId(), 2, editText.getText().toString(), question.isAnswerSubmit() ? 1 : 0, 0, question.getUser_answer().getSelectPhoto());
                        }
                    }
                });
                final YQQuestion questionItem = question;
                YQPhotoSelectAdapter.OnPhotoRemoveListener onPhotoRemoveListener = new YQPhotoSelectAdapter.OnPhotoRemoveListener() {
                    @Override
                    public void onRemove(final int position, LocalMedia media) {
                        // The check runs 100 ms after the removal callback and reads the photo
                        // list and text at that time, then stores them with
                        // saveAnswerWithoutUpload.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //判断记录键盘确认按钮
                                if (questionItem.getUser_answer().getSelectPhoto().isEmpty() && TextUtils.isEmpty(editText.getText().toString())) {
                                    tvMaterialSubmit.setEnabled(false);
                                    tvMaterialSubmit.setSelected(false);
                                } else {
                                    tvMaterialSubmit.setEnabled(true);
                                    tvMaterialSubmit.setSelected(true);
                                }
                                answerManager.saveAnswerWithoutUpload(questionItem.getId(), 3, editText.getText().toString(), questionItem.isAnswerSubmit() ? 1 : 0, questionItem.getUser_answer().getSelectPhoto());
                            }
                        }, 100);
                    }
                };
                yqPhotoSelectAdapter2.setRemoveListener(onPhotoRemoveListener);
                yqPhotoSelectAdapter2.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        if (questionItem.getUser_answer().getSelectPhoto().size() > position) {
                            LocalMedia media = questionItem.getUser_answer().getSelectPhoto().get(position);
                            String selectPhoto = ApiUrls.getCdnUrlForEnv() + media.getCompressPath();
                            ARouter.getInstance().build("/question/image")
                                    .withString("INTENT_FORWARD_TAG", "YQCardDetailActivity")
                                    .withString("INTENT_IMAGE_URL", selectPhoto)
                                    .navigation();
                        }
                    }

                });

                // Submitted questions lock the editor and hide an empty editor or empty photo
                // grid; unsubmitted ones show both with the add tile.
                yqPhotoSelectAdapter2.setMediaList(question.getUser_answer().getSelectPhoto());
                photoRecyclerView.setAdapter(yqPhotoSelectAdapter2);
                if (question.isAnswerSubmit()) {
                    if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                        photoRecyclerView.setVisibility(View.GONE);
                    } else {
                        yqPhotoSelectAdapter2.setAddEnabled(false);
                        photoRecyclerView.setVisibility(View.VISIBLE);
                    }
                    editText.setEnabled(false);
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        editText.setVisibility(View.GONE);
                    } else {
                        editText.setVisibility(View.VISIBLE);
                    }
                } else {
                    editText.setEnabled(true);
                    editText.setVisibility(View.VISIBLE);
                    photoRecyclerView.setVisibility(View.VISIBLE);
                    yqPhotoSelectAdapter2.setAddEnabled(true);
                }
                // Sets the initial submit state by the same rule the watcher and removal callback
                // use.
                if (TextUtils.isEmpty(editText.getText().toString()) && question.getUser_answer().getSelectPhoto().isEmpty()) {
                    tvMaterialSubmit.setEnabled(false);
                    tvMaterialSubmit.setSelected(false);
                } else {
                    tvMaterialSubmit.setEnabled(true);
                    tvMaterialSubmit.setSelected(true);
                }
                //主题
                if ((TextUtils.isEmpty(question.getMaterial()) || question.getQuestionTrunk().equals(question.getMaterial()))) {
                    // When material is empty or equal to the stem, the stem becomes the material
                    // with id 1 and the stem view is hidden, so the material block below shows it;
                    // since this changes the question, later loads of it take this branch again.
                    question.setMaterialId(1);
                    question.setMaterial(question.getQuestionTrunk());
                    tvQuestionTrunk.setVisibility(View.GONE);
                } else {
                    tvQuestionTrunk.setVisibility(View.VISIBLE);
                    renderQuestionHtml(question.getQuestionTrunk(), tvQuestionTrunk, question.getRenderMode(), question.getType());
                }

            } else if (question.getRenderMode() == 5) {
                // The answer key is JSON for an array of arrays, one list of accepted strings per
                // blank; the stored user answer is a flat array in blank order. Example: key
                // [["a","A"],["5"]] with stored ["a"] builds two rows, the first prefilled.
                selectedAnswerView.setVisibility(View.GONE);//选择题始所隐藏
                llGapFill.setVisibility(View.VISIBLE);
                btnCommit.setVisibility(View.VISIBLE);
                rlGapQuestion.setVisibility(View.VISIBLE);
                String[][] answers = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);
                String[] userAnswers = YQGsonUtils.fromJson(question.getUser_answer().getUser_answer(), String[].class);
                for (int i = 0; i < answers.length; i++) {
                    final int number = i + 1;
                    final List<String> dimensionalResults = Arrays.asList(answers[i]);
                    View gapFill = LayoutInflater.from(activity).inflate(R.layout.gap_filling_edit_item, null);
                    EditText editYourAnswer = gapFill.findViewById(R.id.edit_your_answer);
                    // One blank gets a plain hint; several get a hint carrying the 1-based blank
                    // number.
                    if (answers.length <= 1) {
                        editYourAnswer.setHint(activity.getString(R.string.gap_write_answer));
                    } else {
                        editYourAnswer.setHint(activity.getString(R.string.gap_write_answer_index, number));
                    }
                    // Prefilled text is set before this row's watcher is added, so restored values
                    // do not enter gapAnswers; only edits do.
                    if (userAnswers != null && i < userAnswers.length && !TextUtils.isEmpty(userAnswers[i])) {
                        editYourAnswer.setText(userAnswers[i]);
                    }
                    final String[][] dimensionalResultsAll = answers;
                    final EditText currentEdith = editYourAnswer;
                    final TextView finalBtnComit = btnCommit;
                    editYourAnswer.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Records this blank, then rechecks every entered blank: isCorrect
                            // drops to 0 if any fails findMatchingAnswer, and commit is enabled
                            // only when every blank has a non-empty entry. Example: with two
                            // blanks and only the first typed, the map size is 1, not 2, so commit
                            // stays disabled.
                            gapAnswers.put(number, currentEdith.getText().toString());
                            isCorrect[0] = 1;
                            boolean isChange = true;
                            for (Map.Entry<Integer, String> entry : gapAnswers.entrySet()) {
                                if (findMatchingAnswer(Arrays.asList(dimensionalResultsAll[entry.getKey() - 1]), entry.getValue()) == 0) {
                                    isCorrect[0] = 0;
                                }
                                Logger.logInfo(gapAnswers.size() + "dimensionalResults" + dimensionalResultsAll.length + "]]]" + entry.getValue());
                                if (TextUtils.isEmpty(entry.getValue()) || gapAnswers.size() != dimensionalResultsAll.length) {
                                    isChange = false;
                                }
                            }
                            finalBtnComit.setEnabled(isChange);
                        }
                    });
                    llGapFill.addView(gapFill);
                }
                // gapAnswerList is filled only in the commit listener, so at bind time this sets
                // isCorrect to 0 until a blank watcher reassigns it.
                if (gapAnswerList.isEmpty()) {
                    isCorrect[0] = 0;//记录用户答案
                }

                //提交数据时
                final YQQuestion finalQuestion = question;
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is rebuilt from the answers on each click.
                        // The answers follow HashMap order, which is not guaranteed to match blank
                        // order.
                        gapAnswerList.clear();
                        for (Map.Entry<Integer, String> entry : gapAnswers.entrySet()) {
                            gapAnswerList.add(entry.getValue());
                        }
                        // With entries, both the question and recordAnswer get a JSON array of the
                        // typed texts; with none, both fall back to the stored user answer.
                        if (!gapAnswerList.isEmpty()) {
                            finalQuestion.setUserAnswer(YQGsonUtils.toJson(gapAnswerList));
                        } else {
                            finalQuestion.setUserAnswer(finalQuestion.getUser_answer().getUser_answer());
                        }
                        activity.recordAnswer(gapAnswerList.isEmpty() ? finalQuestion.getUser_answer().getUser_answer() : YQGsonUtils.toJson(gapAnswerList), isCorrect[0]);//记录用户答案
                    }
                });
            } else if (question.getRenderMode() == 4) {
                // Mode 4 hands rendering to the link view, telling it whether a stored answer
                // exists, and bindSubmitClick handles grading.
                selectedAnswerView.setVisibility(View.GONE);//选择题始所隐藏
                llSubjective.setVisibility(View.GONE);//主观题始所隐藏
                llGapFill.setVisibility(View.GONE);
                rlGapQuestion.setVisibility(View.GONE);
                btnAnswerSubmit.setVisibility(View.VISIBLE);
                lvLink.setVisibility(View.VISIBLE);
                lvLink.bindQuestionOnGlobalLayout(question, false, !TextUtils.isEmpty(question.getUser_answer().getUser_answer()));
                bindSubmitClick(question, lvLink, btnAnswerSubmit);
            }

            // The subjective branch already rendered the stem or moved it into the material, so
            // only the other modes render it here with the type prefix.
            if (question.getRenderMode() != 3) {
                renderQuestionHtml(question.getQuestionTrunk(), tvQuestionTrunk, question.getRenderMode(), question.getType());
            }
            // Fresh parameters; they are stored in the activity only when this page starts a new
            // material group.
            RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams centeredLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Material pages use the material skin view and others the plain one; the unused view
            // is hidden, and the chosen one goes to loadSkinBackground through skinBackground.
            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {
                skinBackground = contentView.findViewById(R.id.iv_skin_bg_trunk);
                contentView.findViewById(R.id.iv_skin_bg).setVisibility(View.GONE);
            } else {
                skinBackground = contentView.findViewById(R.id.iv_skin_bg);
                contentView.findViewById(R.id.iv_skin_bg_trunk).setVisibility(View.GONE);
            }
            loadSkinBackground();
            // Material pages hide the stem row and show the slider and the material text, rendered
            // with mode 999.
            if (question.getMaterialId() != 0) {
                rlGapQuestion.setVisibility(View.GONE);
                ivSlider.setVisibility(View.VISIBLE);
                tvQuestionMaterialTrunk.setVisibility(View.VISIBLE);
                renderQuestionHtml(question.getMaterial(), tvQuestionMaterialTrunk, 999, question.getType());
                // selectedIndex holds the material id of the last page that built slider
                // parameters. A new id builds them from the AppConstants offsets and stores them
                // in the activity arrays; a repeated id reuses the stored ones, applying nothing
                // if none were stored.
                if (activity.selectedIndex != question.getMaterialId()) {
                    activity.selectedIndex = question.getMaterialId();
                    bottomLayoutParams.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    centeredLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    centeredLayoutParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
                    topLayoutParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    activity.centeredParams[0] = centeredLayoutParams;
                    activity.topParams[0] = topLayoutParams;
                    activity.fullParams[0] = bottomLayoutParams;
                    rlSlider.setLayoutParams(activity.topParams[0]);
                    ivSlider.setLayoutParams(activity.centeredParams[0]);
                    rlMaterialTrunk.setLayoutParams(activity.fullParams[0]);
                } else {
                    if (activity.centeredParams[0] != null) {
                        ivSlider.setLayoutParams(activity.centeredParams[0]);
                        rlSlider.setLayoutParams(activity.topParams[0]);
                        rlMaterialTrunk.setLayoutParams(activity.fullParams[0]);
                    }
                }
            } else {
                // Pages without material hide the slider and material text and reset the slider
                // row to full width.
                tvQuestionMaterialTrunk.setVisibility(View.GONE);
                tvQuestionTrunk.setVisibility(View.VISIBLE);
                ivSlider.setVisibility(View.GONE);
                rlSlider.setLayoutParams(topLayoutParams);
            }

            // For option modes, a timeout or a stored answer marks the user's choices, and an
            // empty stored answer clears selections; a timed-out question with no answer runs both
            // steps.
            if (question.getUser_answer().isTimeout() || !TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                if ((question.getRenderMode() == 1 || question.getRenderMode() == 2)) {//选择题
                    selectedAnswerView.markUserAnswers(question.getUser_answer().getUser_answer());//显示用户答案
                }
            }

            if (TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                if ((question.getRenderMode() == 1 || question.getRenderMode() == 2)) {//选择题
                    selectedAnswerView.clearSelections();//恢复选项背景色
                }
            }

            // The default background attribute is replaced for material pages, and the result is
            // applied to the slider row and page root.
            final TypedValue resolveBg = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.color_f6f7f8_121212, resolveBg, true);
            if (question.getMaterialId() != 0) {
                activity.getTheme().resolveAttribute(R.attr.color_ffffff_121212, resolveBg, true);
            }
            rlSlider.setBackgroundResource(resolveBg.resourceId);
            contentView.findViewById(R.id.parent).setBackgroundResource(resolveBg.resourceId);
            // Slider touch handling is set up again on every load with this page's views.
            this.bindGapSlider(ivSlider, rlSlider, rlMaterialTrunk, tvQuestionMaterialTrunk, slMaterialTrunk);
        } catch (Exception ex) {
            // Printing is the only handling; an example trigger is a non-numeric score reaching
            // Double.parseDouble.
            ex.printStackTrace();
        }
    }

    /**
     * 去除所有中文和英文标点符号
     */
    public String removePunctuation(String str) {
        // Strips every character in the class, both ASCII and full-width marks, and keeps letters,
        // digits and spaces. Example: "Hello, world!" becomes "Hello world".
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]";
        return str.replaceAll(regEx, "");
    }

    /**
     * 匹配填空问答案
     *
     * @param dimensional 可接受的答案
     * @param userAnswer  用户的输入答案
     * @return 返回答案状态
     */
    private int findMatchingAnswer(List<String> dimensional, String userAnswer) {
        // Compares after stripping punctuation and trimming both sides; case and inner spaces
        // still count. Example: accepted "A, B." and typed " A B " both become "A B", giving 1. An
        // empty list gives 0.
        for (String correctAnswer : dimensional) {
            if (removePunctuation(correctAnswer).trim().equals(removePunctuation(userAnswer).trim())) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * @param questionContent 问题内容
     * @param tvQuestionTrunk 内容标签显示TextView
     */
    private void renderQuestionHtml(String questionContent, final UnderlineTextView
            tvQuestionTrunk, int renderMode, String questionType) {

        // Rewrites custom tags into HTML in a fixed order: formulas, line breaks, type prefix,
        // coloured spans, red, tcenter, line and images. Two strings are kept in step: htmlLable
        // for display and imgKey, where each image also carries a "*@@*url" marker used later to
        // place its click span.
        String patternStr = "<formula.*?>";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(questionContent);
        // Each matched opening formula tag, with or without attributes, becomes "$$", and the
        // closing tags follow below. Example: "<formula id=1>x^2</formula>" becomes "$$x^2$$".
        while (matcher.find()) {
            questionContent = questionContent.replace(matcher.group(), "$$");
        }

        questionContent = questionContent.replace("<formula>", "$$");
        questionContent = questionContent.replace("</formula>", "$$");
        // Clears the previous page's positions before this render refills the map.
        if (activity.questionIndexMap != null) {
            activity.questionIndexMap.clear();
        }
        //处理换行
        if (questionContent.contains("\r\n")) {
            // "\r\n" is handled first so it becomes two breaks and is not hit again by the "\n"
            // rule. Example: "a\r\nb\nc" becomes "a<br><br>b<br>c".
            questionContent = questionContent.replace("\r\n", "<br><br>");
        }
        if (questionContent.contains("\n")) {
            questionContent = questionContent.replace("\n", "<br>");
        }

        if (!TextUtils.isEmpty(questionType)) {
            // A non-empty type such as "T" becomes the prefix "(T)".
            questionType = "(" + questionType + ")";
        }
        String imgKey = questionType + questionContent;
        String htmlLable = (questionType + questionContent).replace("<dot>", "<line>").replace("</dot>", "</line>");
        patternStr = "<span.*?span>";
        pattern = Pattern.compile(patternStr);
        matcher = pattern.matcher(htmlLable);
        // The matcher scans the string as it was when created, since replace returns new strings.
        // Any span containing style="color has its opening tag swapped for red. Example: <span
        // style="color:#00f">x</span> becomes <span style="color:red">x</span>.
        while (matcher.find()) {
            if (matcher.group().contains("style=\"color")) {
                String tempStr = "<span style=\"color:red\">" + matcher.group().substring(matcher.group().indexOf(">") + 1);
                htmlLable = htmlLable.replace(matcher.group(), tempStr);
                imgKey = imgKey.replace(matcher.group(), tempStr);
            }
        }
        patternStr = "<red.*?red>";
        pattern = Pattern.compile(patternStr);
        matcher = pattern.matcher(htmlLable);
        while (matcher.find()) {
            // Example: <red>x</red> becomes <span style="color:red">x</span> in both strings.
            String tempStr = "<span style=\"color:red\">" + matcher.group().substring(matcher.group().indexOf(">") + 1);
            if (tempStr.contains("</red>")) {
                tempStr = tempStr.replace("</red>", "</span>");
            }
            htmlLable = htmlLable.replace(matcher.group(), tempStr);
            imgKey = imgKey.replace(matcher.group(), tempStr);
        }
        patternStr = "<tcenter.*?tcenter>";
        pattern = Pattern.compile(patternStr);
        matcher = pattern.matcher(htmlLable);
        while (matcher.find()) {
            // Example: <tcenter>x</tcenter> becomes x inside a div wrapping a centred span.
            String tempStr = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">" + matcher.group().substring(matcher.group().indexOf(">") + 1).replace("</tcenter>", "") + "</span></div>";
            htmlLable = htmlLable.replace(matcher.group(), tempStr);
            imgKey = imgKey.replace(matcher.group(), tempStr);
        }
        patternStr = "<line.*?line>";
        pattern = Pattern.compile(patternStr);
        matcher = pattern.matcher(htmlLable);
        while (matcher.find()) {
            // Example: <line>x</line> becomes <u>x</u>; dot tags were renamed to line in htmlLable
            // above, so they are underlined too.
            String tempStr = "<u>" + matcher.group().substring(matcher.group().indexOf(">") + 1).replace("</line>", "") + "</u>";
            htmlLable = htmlLable.replace(matcher.group(), tempStr);
            imgKey = imgKey.replace(matcher.group(), tempStr);
        }
        patternStr = "<!--.*?-->";
        pattern = Pattern.compile(patternStr);
        matcher = pattern.matcher(htmlLable);
        Map<String, String> images = new LinkedHashTreeMap<>();
        while (matcher.find()) {
            // The file name is the text after the first "]" with the "[/img]-->" tail removed, and
            // an optional "(w:..,h:..)" suffix is split off. Example:
            // "<!--[img]ab.png(w:100,h:50)[/img]-->" gives name "ab.png", width "100" and height
            // "50".
            String imgUrl = matcher.group().substring(matcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            String w = matcher.group().substring(matcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            String h = matcher.group().substring(matcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            if (imgUrl.contains("(")) {
                String[] imgUrlArray = imgUrl.split("\\(");
                imgUrl = imgUrlArray[0];
                String tempStr = imgUrlArray[1];
                // The width runs from "w:" to the first comma, and the height from "h:" to the
                // next comma, or to ")" when there is none. If either key or the first comma is
                // missing, substring throws.
                w = tempStr.substring(tempStr.indexOf("w:"), tempStr.indexOf(",")).substring(2);
                int hEnd = tempStr.indexOf(",", tempStr.indexOf("h:"));
                h = tempStr.substring(tempStr.indexOf("h:"), hEnd >= 0 ? hEnd : tempStr.indexOf(")")).substring(2);
            }
            // The display string gets a plain img tag, while imgKey gets the tag plus "*@@*" and
            // the URL; the map keeps insertion order, so repeated URLs collapse into one entry.
            imgUrl = buildImageUrl(imgUrl);
            String tempStr = "<img src=\"" + imgUrl + "\" />";
            String tempKey = tempStr + "*@@*" + imgUrl;
            Logger.logInfo("lll" + imgUrl);
            htmlLable = htmlLable.replace(matcher.group(), tempStr);
            imgKey = imgKey.replace(matcher.group(), tempKey);
            images.put(imgUrl, tempKey);
        }
        //匹配位置信息
        patternStr = "<dot.*?dot>";
        // Each dot match is stored with its start index in htmlLable as key and start plus
        // inner-text length as value, then the tags are removed. Example: "ab<dot>cd</dot>" stores
        // 2 to 4.
        pattern = Pattern.compile(patternStr);
        matcher = pattern.matcher(htmlLable);
        if (activity.questionIndexMap == null) {
            activity.questionIndexMap = new LinkedHashTreeMap<>();
        }
        activity.questionIndexMap.clear();
        while (matcher.find()) {
            String tempStr = matcher.group().substring(matcher.group().indexOf(">") + 1).replace("</dot>", "");
            activity.questionIndexMap.put(htmlLable.indexOf(matcher.group()), htmlLable.indexOf(matcher.group()) + tempStr.length());
            htmlLable = htmlLable.replace(matcher.group(), tempStr);
        }
        // Transparent highlight and link colours stop tapped image spans from showing any colour.
        tvQuestionTrunk.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        tvQuestionTrunk.setLinkTextColor(activity.getResources().getColor(android.R.color.transparent));
        tvQuestionTrunk.setMovementMethod(SpanTouchMovement.getInstance());
        SpannableString spannableString;
        // Without images ExamUrls.fromHtml is used; with images both strings go through
        // Html.fromHtml with an image getter, using FROM_HTML_MODE_LEGACY from API 24.
        if (images.isEmpty()) {
            spannableString = new SpannableString(ExamUrls.fromHtml(htmlLable));
        } else {
            Spanned htmlMain;
            Spanned spanned;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlMain = Html.fromHtml(htmlLable, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, tvQuestionTrunk), null);
                spanned = Html.fromHtml(imgKey, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(activity, tvQuestionTrunk), null);
            } else {
                htmlMain = Html.fromHtml(htmlLable, new HtmlImageHelper.HtmlImageGetter(activity, tvQuestionTrunk), null);
                spanned = Html.fromHtml(imgKey, new HtmlImageHelper.HtmlImageGetter(activity, tvQuestionTrunk), null);
            }
            spannableString = new SpannableString(htmlMain);
            // spannedText is the plain text of imgKey, where each image character is followed by
            // its marker. The marker's index minus one is the image's offset; removing the marker
            // afterwards keeps later offsets in line with htmlMain. Example: "Q￼*@@*u1" gives
            // index 2, so the span covers 1 to 2.
            String spannedText = new SpannableString(spanned).toString();
            tvQuestionTrunk.setMovementMethod(SpanTouchMovement.getInstance());
            for (Map.Entry<String, String> entry : images.entrySet()) {
                final ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openImagePreview("YQMistakeExplainActivity", entry.getKey());
                    }
                };
                String values = "*@@*" + entry.getKey();
                if (spannedText.contains(values)) {
                    int index = spannedText.indexOf(values);
                    spannedText = spannedText.replace(values, "");
                    Logger.logInfo("33333" + values);
                    Logger.logInfo(index + "][]]" + spannedText);
                    if (index <= spannableString.length()) {
                        spannableString.setSpan(clickSpan, index - 1, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        // Hands the finished text to the view together with the accent colour, render mode and
        // type.
        tvQuestionTrunk.setRichText(spannableString, false, ContextCompat.getColor(activity, colorAccentValue.resourceId), renderMode, questionType);
    }

    /**
     * 滑动帮助类
     *
     * @param ivSlider            拖拉条
     * @param rlSlider            拖拉条父控件
     * @param rlMaterialTrunk     材料主控件
     * @param tvQuestionTrunk     材料内容
     * @param slMaterialTrunkview 材料主滑动控件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindGapSlider(final ImageView ivSlider, final RelativeLayout rlSlider, final RelativeLayout
            rlMaterialTrunk, UnderlineTextView tvQuestionTrunk, ScrollView slMaterialTrunkview) {
        // All drag handling lives in SlideLayoutController; this only forwards the page's views.
        SlideLayoutController.getInstance().setupSlideTouch(activity, ivSlider, rlSlider, rlMaterialTrunk, tvQuestionTrunk, slMaterialTrunkview);
    }

    /**
     * 字体大小设置
     *
     * @param contentView 填充详情
     * @param textSize    字体大小级别  [超大字号=1;大字号=0; 标准=-1;]
     */
    private void applyTextSize(View contentView, int textSize) {
        // Starts from the stem's current size, so repeated calls compound. Example: a 16sp stem,
        // stored mode -1 and level 1 give 20sp, which is applied to the stem, material, reference,
        // grading and analysis texts.
        TextView textQuestion = contentView.findViewById(R.id.question_trunk);
        YQSelectedAnswerView yqSelectedAnswerView = contentView.findViewById(R.id.gap_answer_selected);
        TextView trueTruth = contentView.findViewById(R.id.question_material_trunk);//材料内容标签
        TextView trueReferenceAnswer = contentView.findViewById(R.id.tv_exam_reference_answer);//参考答案标签
        TextView trueGrading = contentView.findViewById(R.id.tv_exam_grading);//评分标准
        TextView textLookAnalyze = contentView.findViewById(R.id.tv_exam_look_analyze);//查看解析
        TextView textReferenceAnswer = contentView.findViewById(R.id.exam_reference_answer);
        TextView textGrading = contentView.findViewById(R.id.exam_grading);
        // getTextSize returns pixels; dividing by density gives sp only when the system font scale
        // is 1.
        float scale = activity.getResources().getDisplayMetrics().density;//屏幕密度
        float questionTextSize = textQuestion.getTextSize() / scale;//获取转化为sp的字体大小
        int fontSize = LocalStore.getInstance().getInt2("CURRENT_FONT_SIZE", 0);
        // The default arm covers level 0 and any other value; stored mode 0 with level 0 leaves
        // the size unchanged.
        switch (textSize) {
            case 1://超大
                if (fontSize == -1) {//标准模式
                    questionTextSize += 4;
                }
                if (fontSize == 0) {//基础模式
                    questionTextSize += 2;
                }
                if (fontSize == 1) {//超大模式
                    questionTextSize += 2;
                }
                break;
            default://大
                if (fontSize == -1) {//标准模式
                    questionTextSize += 2;
                }
                if (fontSize == 1) {//超大模式
                    questionTextSize -= 2;
                }
                break;
            case -1://标准
                if (fontSize == -1) {//标准模式
                    questionTextSize -= 2;
                }
                if (fontSize == 0) {//基础模式
                    questionTextSize -= 2;
                }
                if (fontSize == 1) {//超大模式
                    questionTextSize -= 4;
                }
                break;
        }
        textQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, questionTextSize);

        trueTruth.setTextSize(TypedValue.COMPLEX_UNIT_SP, questionTextSize);
        // The option list gets the level as a limit and is redrawn, and the limit is cleared again
        // 350 ms later.
        if (yqSelectedAnswerView.getmAnswerAdapter() != null) {
            yqSelectedAnswerView.getmAnswerAdapter().setLimit(textSize);
            yqSelectedAnswerView.getmAnswerAdapter().notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    yqSelectedAnswerView.getmAnswerAdapter().clearLimit();
                }
            }, 350);
        }
        trueReferenceAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, questionTextSize);
        trueGrading.setTextSize(TypedValue.COMPLEX_UNIT_SP, questionTextSize);

        textLookAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_SP, questionTextSize);
        textReferenceAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, questionTextSize);
        textGrading.setTextSize(TypedValue.COMPLEX_UNIT_SP, questionTextSize);

    }

    /**
     * 加载皮肤背景图片
     */
    private void loadSkinBackground() {
        // Nothing happens without a chosen view, and night mode returns before visibility changes,
        // so the view keeps its earlier state.
        if (skinBackground == null) {
            return;
        }
        if (AppSettings.getInstance().isNightMode()) {
            return;
        }
        YQUserDecoration skinDecoration = UserSession.getInstance().getSkinDecoration();
        skinBackground.setVisibility(View.VISIBLE);
        // Hidden when the decoration, its URLs or the background URL is null or empty; otherwise
        // loaded without a placeholder.
        if (skinDecoration == null || skinDecoration.getProfileUrls() == null || skinDecoration.getProfileUrls().getBgImg() == null || skinDecoration.getProfileUrls().getBgImg().equals("")) {
            skinBackground.setVisibility(View.GONE);
        } else {
            GlideImageLoader.loadImageNoPlaceholder(activity, skinDecoration.getProfileUrls().getBgImg(), skinBackground);
        }
    }

    /**
     * 预览大图
     *
     * @param from     从那个activity来
     * @param imageUrl 图片地址
     */
    public void openImagePreview(String from, String imageUrl) {
        // Opens the "/question/image" route with the caller tag and URL, the same route the photo
        // grids use.
        ARouter.getInstance().build("/question/image")
                .withString("INTENT_FORWARD_TAG", from)
                .withString("INTENT_IMAGE_URL", imageUrl)
                .navigation();
    }

    /**
     * Selecting a page needs no extra work here.
     */
    @Override
    public void onPageSelected(View view, int position) {

    }

    /**
     * Resizing a page needs no extra work here.
     */
    @Override
    public void onPageResized(View view, int position, int count) {

    }


    /**
     * Does nothing when offline. Otherwise it finds the recycled view by position modulo the
     * visible count (count 3, position 7 gives view 1), refills the question's photos, refreshes
     * the grid, enables submit and saves the draft. onPageLoaded must already have set a
     * YQPhotoSelectAdapter on that view.
     */
    public void updateSelectedPhotos(int position, List<LocalMedia> list) {
        if (NetworkHelper.isNetworkAvailable()) {
            //刷新
            YQQuestion question = questions.get(position);
            View contentView = pageViews.get((position % getCurrentVisibleCount()));
            RecyclerView photoRecyclerView = contentView.findViewById(R.id.photo_recycler_view);
            TextView tvMaterialSubmit = contentView.findViewById(R.id.tv_material_submit);
            EditText editText = contentView.findViewById(R.id.edit_text);
            // Clearing and refilling keeps the question's list object rather than replacing it.
            question.getUser_answer().getSelectPhoto().clear();
            question.getUser_answer().getSelectPhoto().addAll(list);
            ((YQPhotoSelectAdapter) photoRecyclerView.getAdapter()).setMediaList(question.getUser_answer().getSelectPhoto());
            photoRecyclerView.getAdapter().notifyDataSetChanged();
            tvMaterialSubmit.setEnabled(true);
            tvMaterialSubmit.setSelected(true);
            answerManager.saveAnswer(question.getId(), 2, editText.getText().toString(), question.isAnswerSubmit() ? 1 : 0, 0, question.getUser_answer().getSelectPhoto());
        }
    }

    private String buildImageUrl(String fileName) {
        // The folder number is the sum of the first two characters' codes modulo 8, so names
        // shorter than two characters throw. Example: "ab.png" gives 97 + 98 = 195, 195 % 8 = 3,
        // so the path segment is 3 followed by the name.
        char character = fileName.charAt(0);
        char character2 = fileName.charAt(1);
        int grouped = (character + character2) % 8;
        if (AppSettings.getInstance().isTestEnvironment()) {
            int hostType = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
            if (hostType == 0 || hostType == 2) {
                return "http://cdn.example/questions/" + grouped + "/" + fileName;
            }
        }
        return "http://cdn.example/questions/" + grouped + "/" + fileName;
    }

    /**
     * 绑定提交按钮点击事件
     *
     * @param question               问题数据
     * @param lvLink                 自定义链接视图
     * @param btnAnswerSubmitOutside 回答提交
     */
    private void bindSubmitClick(final YQQuestion question, final YQCustomLinkView lvLink, TextView btnAnswerSubmitOutside) {
        btnAnswerSubmitOutside.setVisibility(View.VISIBLE);
        btnAnswerSubmitOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeated tap only shows a toast and records nothing.
                if (FastClickChecker.isFastClick()) {
                    com.luck.picture.lib.tools.ToastUtils.s(activity, activity.getString(R.string.fast_text));
                    return;
                }
                // The link view's answer and the key are split on commas; the answer is correct
                // when both have the same count and every part appears in the key, in any order.
                // Example: key "A,B,C" and answer "C,A,B" give 1, while "A,B" gives 0. An empty
                // answer is recorded with 0.
                String userAnswer = lvLink.getAnswerData();
                boolean isCorrect = false;
                if (!TextUtils.isEmpty(userAnswer)) {
                    List<String> resultsAnswer = Arrays.asList(userAnswer.split(","));
                    List<String> userAnswers = Arrays.asList(question.getAnswer().getAnswer().split(","));
                    if (resultsAnswer.size() == userAnswers.size()) {
                        isCorrect = true;
                        for (String userAnswer1 : resultsAnswer) {
                            if (!userAnswers.contains(userAnswer1)) {
                                isCorrect = false;
                            }
                        }
                    }
                }
                activity.recordAnswer(userAnswer, isCorrect ? 1 : 0);
            }
        });

    }
}
