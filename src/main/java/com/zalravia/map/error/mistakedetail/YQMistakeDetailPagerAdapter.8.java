package com.zalravia.map.error.mistakedetail;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQPhotoSelectAdapter;
import com.zalravia.base.view.answer.YQAnswerSelectionAdapter;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.base.view.htmltotextview.YQCustomLinkView;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.error.YQPagerAdapterError;
import com.zalravia.map.exercise.YQExerciseActivity;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.AppConstants;
import app.cache.NoteCache;
import app.cache.SubjectAnswerStore;
import app.net.url.ApiUrls;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class YQMistakeDetailPagerAdapter extends YQPagerAdapterError {
    private static final int DEFAULT_SIZE = 3;

    private List<YQAd> adList = new ArrayList<>();

    private final SubjectAnswerStore adapterConfig;
    private View contentView;
    private int currentQuestionIndex;
    private ImageView bgImageView;

    public int keyboardHeight;

    private ArrayList<Integer> selectedIndexes = new ArrayList<>();
    private boolean isDataReady = false;

    private int currentPosition;

    private RelativeLayout maskLayout;
    private JSONObject jsonData;

    private int retryCount;
    private int auditionCount = 0;
    private int fromType;

    private ArrayList<YQQuestion> allQuestions;
    private ArrayList<YQQuestion> questions2;
    private boolean isAnswerLocked;
    public YQExerciseExplainDetailBaseActivity activity;
    private final TypedValue primaryColorValue;
    private int auditionVariable = 0;
    private final TypedValue colorWrongValue;
    private final TypedValue backgroundColorValue;
    private final TypedValue attrTypedValue;
    private final TypedValue fillErrorIconValue;
    private final TypedValue analysisColorValue;
    private boolean isFirstLoad = false;
    private boolean hasAgreedGov = true;
    private boolean answerSubmitted = false;

    @SuppressLint("SetTextI18n")
    public void bindQuestionView(final View view, final int position, boolean isShowExplain) {
        if (questions == null) {
            return;
        }
        if (position < 0 || position >= questions.size()) {
            return;
        }

        LinearLayout ll_question_trunk = view.findViewById(R.id.ll_question_trunk);
        UnderlineTextView questionTrunk = view.findViewById(R.id.question_trunk);
        TextView btn_commit = view.findViewById(R.id.btn_commit);
        LinearLayout gapFillLinerLayout = view.findViewById(R.id.gap_fill);
        gapFillLinerLayout.removeAllViews();
        LinearLayout gapExplain = view.findViewById(R.id.gap_explain_your_answer);
        gapExplain.removeAllViews();
        YQSelectedAnswerView selectView = view.findViewById(R.id.gap_answer_selected);
        selectView.setShowCorrectAnswer(true);
        selectView.setChangeTextSize(false);
        selectView.getmAnswerAdapter().setOnAnswerSelectListener(new YQAnswerSelectionAdapter.OnAnswerSelectListener() {
            @Override
            public void onAnswerSelected() {
            }

        });

        View materialIndexLayout = view.findViewById(R.id.layout_material_index);
        ImageView imageMaterialSlider = view.findViewById(R.id.slider);
        view.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
        ScrollView materialScrollView = view.findViewById(R.id.sl_material_trunk);
        UnderlineTextView materialTrunk = view.findViewById(R.id.question_material_trunk);
        RelativeLayout materialWebView = view.findViewById(R.id.material_trunk);
        RelativeLayout webView = view.findViewById(R.id.gap_slider_parent);
        RelativeLayout gapQuestion = view.findViewById(R.id.gap_question);
        TextView btnSubmit = view.findViewById(R.id.btn_answer_submit_outside);
        btnSubmit.setSelected(true);
        YQCustomLinkView tv_link = view.findViewById(R.id.lv_link);
        final LinearLayout gapExplainWrite = view.findViewById(R.id.line_explain_your_answer);
        gapExplainWrite.removeAllViews();
        gapExplainWrite.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        gapQuestion.setVisibility(View.GONE);
        selectView.setVisibility(View.GONE);
        tv_link.setVisibility(View.GONE);
        gapFillLinerLayout.setVisibility(View.GONE);
        final LinearLayout explain_parent = view.findViewById(R.id.explain_parent);
        LinearLayout ll_answer_status = view.findViewById(R.id.ll_answer_status);
        // 该来源类型不显示对错状态标签
        if (fromType == 14) {
            ll_answer_status.setVisibility(View.GONE);
        } else {
            ll_answer_status.setVisibility(View.VISIBLE);
        }
        // Any exception thrown while binding is caught and printed below, so a bad question leaves
        // the page half bound rather than crashing the pager.
        try {
            YQQuestion question = questions.get(position);
            TextView tv_sub_your_answer = view.findViewById(R.id.sub_your_answer);

            RelativeLayout ll_exam_subjective = view.findViewById(R.id.ll_exam_subjective);
            TextView tv_exam_look_analyze = view.findViewById(R.id.tv_exam_look_analyze);
            TextView tv_exam_save_score = view.findViewById(R.id.tv_exam_save_score);
            LinearLayout ll_exam_details = view.findViewById(R.id.ll_exam_details);
            RelativeLayout rl_material_submit = view.findViewById(R.id.rl_material_submit);
            CardView card_view = view.findViewById(R.id.answer_content);
            RecyclerView recyclerView = view.findViewById(R.id.photo_recycler_view);
            TextView tv_material_submit = view.findViewById(R.id.tv_material_submit);
            EditText editText = view.findViewById(R.id.edit_text);
            TextView tv_input_count = view.findViewById(R.id.tv_input_count);
            InputFilter[] editFilters = new InputFilter[1];
            editFilters[0] = new InputFilter.LengthFilter(2000);
            editText.setFilters(editFilters);
            CardView self_score = view.findViewById(R.id.self_score);
            CardView standard_score = view.findViewById(R.id.standard_score);
            CardView grading_parent = view.findViewById(R.id.grading_parent);
            UnderlineTextView tv_exam_reference_answer = view.findViewById(R.id.tv_exam_reference_answer);
            UnderlineTextView tv_exam_grading = view.findViewById(R.id.tv_exam_grading);
            TextView tv_your_answer = view.findViewById(R.id.tv_your_answer);
            TextView tv_answer_correct1 = view.findViewById(R.id.tv_answer_correct1);
            TextView tv_answer_correct2 = view.findViewById(R.id.tv_answer_correct2);
            RecyclerView recycler_view_your_answer = view.findViewById(R.id.your_answer_recycler_view);

            ll_exam_subjective.setVisibility(View.GONE);
            tv_exam_save_score.setVisibility(View.GONE);
            tv_exam_look_analyze.setVisibility(View.GONE);
            ll_exam_details.setVisibility(View.GONE);
            self_score.setVisibility(View.GONE);
            grading_parent.setVisibility(View.GONE);
            View line = view.findViewById(R.id.line);
            tv_sub_your_answer.setVisibility(View.GONE);
            int dimen = 0;
            ll_question_trunk.setBackgroundResource(dimen);
            ll_question_trunk.setPadding(0, 0, 0, 0);
            if (question.getQuestionNote() == null) {
                // A note found in the cache is attached only when it has a non-zero id. This
                // avoids linking placeholder notes.
                NotesBookListModel noteListModel = NoteCache.getInstance().getNoteByQuestionId(question.getId());
                if (noteListModel != null && noteListModel.getId() != 0) {
                    question.setQuestionNote(noteListModel);
                }

            }
            if (question.getQuestionNote() != null && question.getQuestionNote().getImageUrl() != null) {
                List list = new ArrayList<>();
                for (String url : question.getQuestionNote().getImageUrl()) {
                    if (!TextUtils.isEmpty(url)) {
                        // Only relative note image paths are given the CDN prefix. Entries that
                        // already contain "http" or "note_book_img_" are skipped, and the list is
                        // replaced only when at least one path was rewritten. As a result, a mix
                        // of relative and absolute entries keeps only the rewritten relative ones.
                        if (!url.contains("http") && !url.contains("note_book_img_")) {
                            list.add(ApiUrls.getCdnUrlForEnv() + url);
                        }
                    }
                }
                if (list.size() != 0) {
                    question.getQuestionNote().getImageUrl().clear();
                    question.getQuestionNote().getImageUrl().addAll(list);
                }
            }
            int[] answerStatus = {1};
            TextView btn_answer_submit_outside = btnSubmit;
            YQPhotoSelectAdapter adapter = null;
            final Map<Integer, String> userAnswers = new HashMap<>();
            List<String> answerList = new ArrayList<>();
            if (question.getRenderMode() == 5) {
                line.setVisibility(View.GONE);
                gapFillLinerLayout.setVisibility(View.VISIBLE);
                gapQuestion.setVisibility(View.VISIBLE);
                if (isShowExplain) {
                    btn_commit.setVisibility(View.GONE);
                    gapFillLinerLayout.removeAllViews();
                    addGapExplain(question, gapFillLinerLayout, gapExplain);
                    explain_parent.setVisibility(View.VISIBLE);
                    bindQuestionItem(view, question, position);
                } else {
                    // A fresh attempt starts from a cleared answer, so stale input from an earlier
                    // attempt is never shown.
                    question.setUserAnswer("");
                    question.setUser_answer(null);
                    btn_commit.setVisibility(View.VISIBLE);
                    btn_answer_submit_outside.setVisibility(View.GONE);
                    selectView.setVisibility(View.GONE);
                    btn_commit.setVisibility(View.VISIBLE);
                    explain_parent.setVisibility(View.GONE);
                    gapExplain.removeAllViews();
                    final Map<Integer, Integer> map = new HashMap<>();
                    String gapsKey = question.getAnswer().getAnswer();
                    // The answer is stored as JSON holding one array of accepted strings per gap.
                    // Each gap's array is the list a typed answer is matched against.
                    String[][] gapArray = YQGsonUtils.fromJson(gapsKey, String[][].class);
                    for (int i2 = 0; i2 < gapArray.length; i2++) {
                        final int answerPosition = i2 + 1;
                        final List<String> corrects = Arrays.asList(gapArray[i2]);
                        View view2 = LayoutInflater.from(activity).inflate(R.layout.gap_filling_edit_item, null);
                        final EditText editText2 = view2.findViewById(R.id.edit_your_answer);
                        // A single gap gets a plain hint; with several gaps the hint carries the
                        // 1-based gap number.
                        if (gapArray.length <= 1) {
                            editText2.setHint(activity.getString(R.string.gap_write_answer));
                        } else {
                            editText2.setHint(activity.getString(R.string.gap_write_answer_index, answerPosition));
                        }
                        final String[][] finalGaps = gapArray;
                        editText2.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                userAnswers.put(answerPosition, editText2.getText().toString());
                                int index = indexOfUserAnswer(YQMistakeDetailPagerAdapter.this, corrects, editText2.getText().toString());
                                map.put(answerPosition, index);
                                boolean isAllAnswer = true;
                                for (Map.Entry<Integer, String> entry : userAnswers.entrySet()) {
                                    // The button is enabled only when every gap has an entry and
                                    // none is empty. The size check also covers gaps that have
                                    // never been typed in, since those have no map entry yet. For
                                    // example, with 3 gaps and only 2 filled, the sizes are 2 and
                                    // 3, so the button stays disabled.
                                    if (TextUtils.isEmpty(entry.getValue()) || userAnswers.size() != finalGaps.length) {
                                        isAllAnswer = false;
                                    }
                                }
                                btn_commit.setEnabled(isAllAnswer);
                            }
                        });
                        gapFillLinerLayout.addView(view2);
                    }

                    answerList.clear();
                    explain_parent.setVisibility(View.GONE);
                    gapExplain.removeAllViews();
                    btn_commit.setEnabled(false);
                    btn_commit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The status array is created once per bind and is never reset to 1.
                            // After one wrong commit, any later commit on the same bound view also
                            // records 0.
                            question.setAnswerUpdateStatus(0);
                            // If no gap was typed in at all, the answer counts as wrong.
                            if (map.size() == 0) {
                                answerStatus[0] = 0;
                            }
                            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                                // An index of 0 from indexOfUserAnswer marks that gap as not
                                // matching any accepted answer, so the whole question is recorded
                                // as wrong.
                                if (entry.getValue() == 0) {
                                    answerStatus[0] = 0;
                                    break;
                                }
                            }
                            // Both branches record the answer, show the explanation and hide the
                            // commit button in the same order. They differ only in the status
                            // stored by setCorrect and sent to recordAnswer.
                            if (answerStatus[0] == 1) {
                                for (Map.Entry<Integer, String> entry : userAnswers.entrySet()) {
                                    answerList.add(entry.getValue());
                                }
                                explain_parent.setVisibility(View.VISIBLE);
                                refreshQuestionView(YQMistakeDetailPagerAdapter.this, view, question, position);
                                question.setUserAnswer(YQGsonUtils.toJson(answerList));
                                question.setCorrect(answerStatus[0]);
                                activity.recordAnswer(YQGsonUtils.toJson(answerList), answerStatus[0], question.getId());
                                showQuestion(YQMistakeDetailPagerAdapter.this, view, question);
                                activity.startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
                                btn_commit.setVisibility(View.GONE);
                                gapFillLinerLayout.removeAllViews();
                                addGapExplain(question, gapFillLinerLayout, gapExplain);
                                btn_commit.setEnabled(false);
                            } else {
                                for (Map.Entry<Integer, String> entry : userAnswers.entrySet()) {
                                    answerList.add(entry.getValue());
                                }
                                explain_parent.setVisibility(View.VISIBLE);
                                refreshQuestionView(YQMistakeDetailPagerAdapter.this, view, question, position);
                                question.setUserAnswer(YQGsonUtils.toJson(answerList));
                                question.setCorrect(answerStatus[0]);
                                activity.recordAnswer(YQGsonUtils.toJson(answerList), answerStatus[0], question.getId());
                                showQuestion(YQMistakeDetailPagerAdapter.this, view, question);
                                activity.startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
                                btn_commit.setVisibility(View.GONE);
                                gapFillLinerLayout.removeAllViews();
                                addGapExplain(question, gapFillLinerLayout, gapExplain);
                                btn_commit.setEnabled(false);
                            }
                        }
                    });
                }
            } else if (question.getRenderMode() == 1) {
                gapFillLinerLayout.removeAllViews();
                gapFillLinerLayout.setVisibility(View.GONE);
                bindAnswerView(view, selectView, gapQuestion, question, btn_answer_submit_outside,
                        explain_parent, answerStatus[0], isShowExplain, position);
            } else if (question.getRenderMode() == 2) {
                gapFillLinerLayout.removeAllViews();
                gapFillLinerLayout.setVisibility(View.GONE);
                bindAnswerView(view, selectView, gapQuestion, question, btn_answer_submit_outside,
                        explain_parent, answerStatus[0], isShowExplain, position);
            } else if (question.getRenderMode() == 4) {
                tv_link.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
                if (isShowExplain) {
                    gapQuestion.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(question.getUserAnswer())) {
                        question.setUserAnswer(question.getAnswer().getAnswer());
                    }
                    gapExplainWrite.setVisibility(View.VISIBLE);
                    tv_link.setAnswer(true);
                    tv_link.setQuestion(question, true);
                    explain_parent.setVisibility(View.VISIBLE);
                    bindQuestionItem(view, question, position);
                    btn_answer_submit_outside.setVisibility(View.GONE);
                    addAnswerExplain(question, gapExplainWrite);
                } else {
                    question.setUser_answer(null);
                    question.setUserAnswer("");
                    explain_parent.setVisibility(View.GONE);
                    gapQuestion.setVisibility(View.GONE);
                    gapExplainWrite.setVisibility(View.VISIBLE);
                    tv_link.setAnswer(false);
                    tv_link.setQuestion(question, false);
                    bindSubmitButton(view, question, tv_link, btn_answer_submit_outside, explain_parent,
                            gapExplainWrite, position);
                }
            } else if (question.getRenderMode() == 3) {// 简答题
                ll_exam_details.setVisibility(View.VISIBLE);
                ll_answer_status.setVisibility(View.GONE);
                gapFillLinerLayout.removeAllViews();
                btn_answer_submit_outside.setVisibility(View.GONE);
                selectView.setVisibility(View.GONE);
                gapFillLinerLayout.setVisibility(View.GONE);
                gapQuestion.setVisibility(View.GONE);
                btn_commit.setVisibility(View.GONE);
                ll_exam_subjective.setVisibility(View.VISIBLE);
                if (question.getAnswer() != null) {
                    YQQuestion.Answer answer = question.getAnswer();
                    if (!TextUtils.isEmpty(answer.getBaselines())) {
                        renderQuestionContent(answer.getBaselines(), tv_exam_grading, question.getRenderMode(), "");
                    } else {
                        tv_exam_grading.setContentText(activity.getString(R.string.no_grad_standard));
                    }
                    if (!TextUtils.isEmpty(answer.getAnswer())) {
                        renderQuestionContent(answer.getAnswer(), tv_exam_reference_answer, question.getRenderMode(), "");
                    } else {
                        tv_exam_reference_answer.setContentText(activity.getString(R.string.no_grad_answer));
                    }
                }
                if (!isShowExplain) {
                    standard_score.setVisibility(View.GONE);
                    grading_parent.setVisibility(View.GONE);
                    explain_parent.setVisibility(View.GONE);
                    tv_material_submit.setVisibility(View.VISIBLE);
                    ll_exam_details.setVisibility(View.GONE);
                    rl_material_submit.setVisibility(View.VISIBLE);
                } else {
                    explain_parent.setVisibility(View.VISIBLE);
                    bindQuestionItem(view, question, position);
                    // In explain mode for short answers, the answer is always marked correct. For
                    // fromType 19 it is also recorded as "-1" through the exercise activity; for
                    // other types an empty answer is recorded.
                    question.getUser_answer().setCorrect(1);
                    standard_score.setVisibility(View.VISIBLE);
                    tv_material_submit.setVisibility(View.GONE);
                    // The grading standard card is hidden for from types 19, 1 and 20.
                    if (fromType != 19 && fromType != 1 && fromType != 20) {
                        grading_parent.setVisibility(View.VISIBLE);
                    }
                    if (fromType == 19) {
                        question.getUser_answer().setCorrect(1);
                        question.setUserAnswer("-1");
                        question.getUser_answer().setUser_answer("-1");
                        ((YQExerciseActivity) activity).recordAnswer("-1", 1, question.getId());
                    } else {
                        activity.recordAnswer("", 1, question.getId());
                    }
                    activity.startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
                    bindElapsedTimeDesc(view, question);
                    adapter = new YQPhotoSelectAdapter(activity, null);
                    adapter.setAddEnabled(false);
                    adapter.setMediaList(question.getUser_answer().getSelectPhoto());
                    recycler_view_your_answer.setLayoutManager(new GridLayoutManager(activity, 3));
                    recycler_view_your_answer.setAdapter(adapter);
                    if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                        recycler_view_your_answer.setVisibility(View.GONE);
                    } else {
                        recycler_view_your_answer.setVisibility(View.VISIBLE);
                    }
                    final YQQuestion finalQuestion2 = question;

                    adapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                        @Override
                        public void onPhotoClick(int i, View itemView) {
                            if (finalQuestion2.getUser_answer().getSelectPhoto().size() > i) {
                                LocalMedia localMedia = finalQuestion2.getUser_answer().getSelectPhoto().get(i);
                                String path = ApiUrls.getCdnUrlForEnv() + localMedia.c();
                                ARouter.getInstance().build("/question/image").
                                        withString("INTENT_FORWARD_TAG", "YQCardDetailActivity").
                                        withString("INTENT_IMAGE_URL", path).navigation();
                            }
                        }
                    });

                    if (!TextUtils.isEmpty(question.getUser_answer().getLongAnswer())) {
                        tv_your_answer.setText(question.getUser_answer().getLongAnswer());
                        tv_your_answer.setVisibility(View.VISIBLE);
                    } else {
                        tv_your_answer.setVisibility(View.GONE);
                    }
                    // If there is neither text nor a photo, the page shows an unanswered message
                    // and the submitted flag is cleared.
                    if (TextUtils.isEmpty(question.getUser_answer().getLongAnswer()) && question.getUser_answer().getSelectPhoto().isEmpty()) {
                        tv_your_answer.setText("您未作答");
                        tv_your_answer.setVisibility(View.VISIBLE);
                        question.setAnswerSubmit(false);
                    }
                    ll_exam_details.setVisibility(View.VISIBLE);
                    rl_material_submit.setVisibility(View.GONE);
                }
                line.setVisibility(View.GONE);
                tv_sub_your_answer.setVisibility(View.GONE);
                tv_answer_correct1.setVisibility(View.GONE);
                tv_answer_correct2.setVisibility(View.GONE);
                // Short-answer user_answer holds the result text. For fromType 14, a right or
                // wrong label is chosen by whether it contains the homework_correct string. For
                // types 3–6, 12 and 13, a value of "0" means wrong, and any value other than "-1"
                // is also shown with the score.
                if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer())) {
                    if (fromType == 14) {
                        tv_answer_correct2.setVisibility(View.VISIBLE);
                        if (question.getUser_answer().getUser_answer().contains(activity.getString(R.string.homework_correct))) {
                            // Characters 4 to 6 of the label are tinted with the correct or wrong
                            // color.
                            tv_answer_correct2.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_collect1), primaryColorValue.resourceId, 4, 6));
                        } else {
                            tv_answer_correct2.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_error1), colorWrongValue.resourceId, 4, 6));
                        }
                    } else if (fromType == 3 ||
                            fromType == 4 ||
                            fromType == 5 ||
                            fromType == 6 ||
                            fromType == 12 ||
                            fromType == 13) {
                        tv_answer_correct2.setVisibility(View.VISIBLE);
                        if (question.getUser_answer().getUser_answer().equals("0")) {
                            tv_answer_correct2.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_error1), colorWrongValue.resourceId, 4, 6));
                        } else {
                            tv_answer_correct2.setText(TextSpanUtils.getInstance().applyColorRange(activity, activity.getString(R.string.your_answer_collect1), primaryColorValue.resourceId, 4, 6));
                        }
                        if (!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) && !question.getUser_answer().getUser_answer().equals("-1")) {
                            tv_answer_correct1.setVisibility(View.VISIBLE);
                            tv_answer_correct1.setText(activity.getString(R.string.sub_people_answer, question.getScore(), question.getUser_answer().getUser_answer()));
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(question.getScore())) {
                        // 该来源类型只显示未作答，不显示得分
                        if (fromType == 14) {
                            tv_sub_your_answer.setText("您未作答");
                        } else {
                            tv_sub_your_answer.setText(activity.getString(R.string.sub_all_answer, question.getScore()) + ",您未作答");
                        }
                    } else {
                        tv_sub_your_answer.setVisibility(View.GONE);
                    }
                }

                tv_material_submit.setEnabled(false);
                tv_material_submit.setSelected(false);
                final YQQuestion finalQuestion5 = question;
                final TextView finalTv_material_submit = tv_material_submit;
                final EditText finalEditText = editText;
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (finalQuestion5.getUser_answer().getSelectPhoto().isEmpty() && TextUtils.isEmpty(editText.getText().toString())) {
                            finalTv_material_submit.setEnabled(false);
                            finalTv_material_submit.setSelected(false);
                        } else {
                            finalTv_material_submit.setEnabled(true);
                            finalTv_material_submit.setSelected(true);
                        }
                        // This return is reached when the box was empty and stays empty, for
                        // example on the first bind. The counter keeps its initial "0" and no
                        // empty draft is saved.
                        if (before == 0 && TextUtils.isEmpty(finalEditText.getText().toString())) {
                            return;
                        }
                        tv_input_count.setText(activity.getString(R.string.mission_info_level, String.valueOf(finalEditText.getText().toString().length()), 2000));
                        // Drafts are saved only while the question has no recorded answer. Once it
                        // is submitted with "-1", later edits no longer overwrite the draft.
                        if (TextUtils.isEmpty(finalQuestion5.getUser_answer().getUser_answer())) {
                            getAdapterHelper(YQMistakeDetailPagerAdapter.this).saveAnswerDraft(finalQuestion5.getId(), 1, finalEditText.getText().toString(), finalQuestion5.isAnswerSubmit() ? 1 : 0, finalQuestion5.getUser_answer().getSelectPhoto());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };

                final EditText finalEditText1 = editText;
                editText.addTextChangedListener(textWatcher);
                recyclerView.setLayoutManager(new YQFullyGridLayoutManager(activity, 3, RecyclerView.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                adapter = new YQPhotoSelectAdapter(activity, new YQPhotoSelectAdapter.OnAddPhotoListener() {
                    @Override
                    public void onAddPhoto() {
                        f.r.a.a.c0.a(activity)
                                .l(f.r.a.a.o0.b_2.v())
                                .J(9)
                                .r(3)
                                .t(false)
                                .L(1)
                                .b0(2)
                                .j(false)
                                .c(true)
                                .o(160, 160)
                                .Q(true)
                                .A(true)
                                .n(true)
                                .a0(finalQuestion5.getUser_answer().getSelectPhoto())
                                .l(188);
                    }
                });

                final YQQuestion finalQuestion1 = question;

                final EditText finalEditText2 = editText;
                tv_material_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalQuestion1.getUser_answer().setLongAnswer(finalEditText1.getText().toString());
                        finalQuestion1.getUser_answer().setCorrect(1);
                        // 简答题答案传"-1"
                        finalQuestion1.getUser_answer().setUser_answer("-1");
                        // Clearing the box fires the text watcher with before > 0, so the input
                        // counter is reset. The draft is not saved here because user_answer is
                        // already "-1", which is non-empty.
                        finalEditText2.setText("");
                        activity.startTime = (int) TimeUtils.getInstance().getCurrentServerTime();
                        // The answer is marked as submitted before the page is rebound, because
                        // the rebind with isShowExplain=true reads this question state to build
                        // the answered layout.
                        finalQuestion1.setAnswerSubmit(true);
                        showQuestion(YQMistakeDetailPagerAdapter.this, view, finalQuestion1);
                        // Rebinding the same view in explain mode replaces the editable
                        // short-answer layout with the read-only one. The writes to the question
                        // above must happen first or the rebind shows the old answer.
                        bindQuestionView(view, position, true);

                    }
                });

                editText.setEnabled(true);
                recyclerView.setVisibility(View.VISIBLE);
                tv_input_count.setText(activity.getString(R.string.mission_info_level, "0", 2000));
                if (isShowExplain) {
                    adapter.setAddEnabled(false);
                    if (question.getUser_answer().getSelectPhoto().isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(question.getUser_answer().getLongAnswer())) {
                        // The counter here is passed the answer text itself rather than its
                        // length.
                        tv_input_count.setText(activity.getString(R.string.mission_info_level, String.valueOf(question.getUser_answer().getLongAnswer()), 2000));
                        editText.setText(question.getUser_answer().getLongAnswer());
                        editText.setEnabled(false);
                    } else {
                        editText.setEnabled(false);
                        tv_input_count.setText(activity.getString(R.string.mission_info_level, "0", 2000));
                    }
                } else {
                    if (!TextUtils.isEmpty(question.getUser_answer().getLongAnswer())) {
                        tv_input_count.setText(activity.getString(R.string.mission_info_level, String.valueOf(question.getUser_answer().getLongAnswer()), 2000));

                    }
                    editText.setText(question.getUser_answer().getLongAnswer());
                    editText.setEnabled(true);
                    adapter.setAddEnabled(true);
                }

                final EditText finalEditText3 = editText;
                final TextView finalTv_material_submit1 = tv_material_submit;
                adapter.setRemoveListener(new YQPhotoSelectAdapter.OnPhotoRemoveListener() {
                    @Override
                    public void onPhotoRemove(int i, LocalMedia localMedia) {
                        // The 100 ms delay lets the photo adapter finish removing the item first,
                        // so the empty-list check and the saved draft both see the shortened photo
                        // list.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (finalQuestion5.getUser_answer().getSelectPhoto().isEmpty() && TextUtils.isEmpty(finalEditText3.getText().toString())) {
                                    finalTv_material_submit1.setEnabled(false);
                                    finalTv_material_submit1.setSelected(false);
                                } else {
                                    finalTv_material_submit1.setEnabled(true);
                                    finalTv_material_submit1.setSelected(true);
                                }
                                getAdapterHelper(YQMistakeDetailPagerAdapter.this).saveAnswerDraft(finalQuestion5.getId(), 1, finalEditText3.getText().toString(), finalQuestion5.isAnswerSubmit() ? 1 : 0, finalQuestion5.getUser_answer().getSelectPhoto());
                            }

                        }, 100);
                    }
                });
                final YQQuestion finalQuestion6 = question;
                adapter.setPhotoClickListener(new YQPhotoSelectAdapter.OnPhotoClickListener() {
                    @Override
                    public void onPhotoClick(int i, View itemView) {
                        if (finalQuestion6.getUser_answer().getSelectPhoto().size() > i) {
                            LocalMedia localMedia = finalQuestion6.getUser_answer().getSelectPhoto().get(i);
                            String path = ApiUrls.getCdnUrlForEnv() + localMedia.c();
                            ARouter.getInstance().build("/question/image").
                                    withString("INTENT_FORWARD_TAG", "YQCardDetailActivity").
                                    withString("INTENT_IMAGE_URL", path).navigation();

                        }

                    }
                });
                adapter.setMediaList(question.getUser_answer().getSelectPhoto());
                recyclerView.setAdapter(adapter);
                bindQuestionHeader(view, question, position);
                // When there is material different from the question stem, the stem is shown in
                // its own padded, tinted box. Otherwise the stem is turned into the material with
                // material id 1, so the material branch below renders it.
                if (!TextUtils.isEmpty(question.getMaterial()) && !question.getQuestionTrunk().equals(question.getMaterial())) {
                    questionTrunk.setVisibility(View.VISIBLE);
                    renderQuestionContent(question.getQuestionTrunk(), questionTrunk, question.getRenderMode(), question.getType());
                    ll_question_trunk.setPadding(AppStateUtils.getInstance().dpToPx(activity, 15.0F), AppStateUtils.getInstance().dpToPx(activity, 10.0F),
                            AppStateUtils.getInstance().dpToPx(activity, 15.0F), AppStateUtils.getInstance().dpToPx(activity, 10.0F));
                    TypedValue backgroundColorValue = new TypedValue();
                    activity.getTheme().resolveAttribute(R.attr.color_e8faf8_1b1b1b_ebf9ff_1b1b1b, backgroundColorValue, true);
                    ll_question_trunk.setBackgroundResource(backgroundColorValue.resourceId);
                } else {
                    question.setMaterialId(1);
                    question.setMaterial(question.getQuestionTrunk());
                    questionTrunk.setVisibility(View.GONE);
                }
            }

            // The short-answer branch already bound the header and stem above, so other modes do
            // it here.
            if (question.getRenderMode() != 3) {
                bindQuestionHeader(view, question, position);
                renderQuestionContent(question.getQuestionTrunk(), questionTrunk, question.getRenderMode(), question.getType());

            }

            // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
            android.widget.RelativeLayout.LayoutParams topBarLayout = new android.widget.RelativeLayout.LayoutParams(-2, -2);
            android.widget.RelativeLayout.LayoutParams bottomBarLayout = new android.widget.RelativeLayout.LayoutParams(-1, -2);

            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {
                bgImageView = view.findViewById(R.id.iv_skin_bg_trunk);
                view.findViewById(R.id.iv_skin_bg).setVisibility(View.GONE);
            } else {
                bgImageView = view.findViewById(R.id.iv_skin_bg);
                view.findViewById(R.id.iv_skin_bg_trunk).setVisibility(View.GONE);
            }
            updateBackgroundImage();

            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(getQuestionMaterial(question))) {
                if (question.getRenderMode() == 5) {
                    gapQuestion.setVisibility(View.VISIBLE);
                } else {
                    gapQuestion.setVisibility(View.GONE);
                }
                int currentIndex = question.getMaterialCurrentIndex();
                int totalNum = question.getMaterialTotalCount();
                // The material index is shown only when both the current index and the total count
                // are positive.
                if (currentIndex > 0 && totalNum > 0) {
                    materialIndexLayout.setVisibility(View.VISIBLE);
                    TextView tv_current = view.findViewById(R.id.tv_material_current_num);
                    tv_current.setText(String.valueOf(currentIndex));
                    TextView tv_total = view.findViewById(R.id.tv_material_total_num);
                    tv_total.setText(activity.getString(R.string.material_total_count, totalNum));
                } else {
                    materialIndexLayout.setVisibility(View.GONE);
                }
                imageMaterialSlider.setVisibility(View.VISIBLE);
                materialTrunk.setVisibility(View.VISIBLE);
                renderQuestionContent(getQuestionMaterial(question), materialTrunk, question.getRenderMode(), "");
                // pendingCount remembers which material the slider layout was last set up for.
                // When a new material appears, fresh default params are built and stored on the
                // question. When the same material is met again while paging back and forth, the
                // stored params are reused, so the slider position the user dragged is kept.
                if (activity.pendingCount != question.getMaterialId()) {
                    activity.pendingCount = question.getMaterialId();
                    // The bottom bar height doubles as the content top margin, so the content
                    // starts just below the material panel.
                    int height = bottomBarLayout.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    // Rule 14 is RelativeLayout.CENTER_HORIZONTAL.
                    topBarLayout.addRule(14);
                    topBarLayout.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
                    layoutParams.topMargin = height;
                    question.setSliderViewLayoutParams(topBarLayout);
                    question.setWebViewParams(layoutParams);
                    question.setMaterialWebViewLayoutParams(bottomBarLayout);
                    webView.setLayoutParams(layoutParams);
                    imageMaterialSlider.setLayoutParams(topBarLayout);
                    materialWebView.setLayoutParams(bottomBarLayout);
                } else {// 前后滑，重新赋值
                    imageMaterialSlider.setLayoutParams(question.getSliderViewLayoutParams());
                    webView.setLayoutParams(question.getWebViewParams());
                    materialWebView.setLayoutParams(question.getMaterialWebViewLayoutParams());
                }
            } else {
                materialTrunk.setVisibility(View.GONE);
                materialIndexLayout.setVisibility(View.GONE);
                questionTrunk.setVisibility(View.VISIBLE);
                imageMaterialSlider.setVisibility(View.GONE);
                webView.setLayoutParams(layoutParams);
            }
            // A timed-out answer is always shown with its explanation. For choice modes, the
            // correct options are marked and an empty user answer is bound.
            if (question.getUser_answer().isTimeout()) {
                explain_parent.setVisibility(View.VISIBLE);
                // 重新绑定数据,并显示
                bindQuestionItem(view, question, position);
                if (question.getRenderMode() == 1 || question.getRenderMode() == 2) {
                    btn_answer_submit_outside.setVisibility(View.GONE);
                    selectView.markCorrectAnswers();
                    selectView.bindUserAnswer("", false);
                } else if (question.getRenderMode() == 4) {
                    gapFillLinerLayout.removeAllViews();
                    gapFillLinerLayout.setVisibility(View.VISIBLE);
                    btn_answer_submit_outside.setVisibility(View.GONE);
                    addAnswerExplain(question, gapExplainWrite);
                } else {
                    gapFillLinerLayout.removeAllViews();
                    btn_commit.setVisibility(View.GONE);
                    addGapExplain(question, gapFillLinerLayout, gapExplain);
                }
            }
            // The page background defaults to one theme color; a question with material uses the
            // other color instead.
            int dimen2 = R.attr.color_f6f7f8_121212;
            TypedValue backgroundColorValue = new TypedValue();
            activity.getTheme().resolveAttribute(dimen2, backgroundColorValue, true);

            if (question.getMaterialId() != 0) {
                int materialDimen = R.attr.color_ffffff_121212;
                activity.getTheme().resolveAttribute(materialDimen, backgroundColorValue, true);
            }
            webView.setBackgroundResource(backgroundColorValue.resourceId);
            view.findViewById(R.id.bottom).setBackgroundResource(backgroundColorValue.resourceId);
            bindSliderLayout(imageMaterialSlider, webView, materialWebView, materialTrunk, materialScrollView);
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

}
