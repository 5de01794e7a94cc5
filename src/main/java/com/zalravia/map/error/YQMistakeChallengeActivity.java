/*
 * Runs one round of mistake-review practice. On creation it draws up to pageSize questions at
 * random from the session's renderable questions, hands that pick to MissionSession and shows a
 * cover screen with the total and picked counts. Pressing the challenge button applies the saved
 * font scale, which rebuilds the layout and calls loadQuestionList to start answering. Every
 * answer path (gap fill, option list, link view, skip) goes through recordAnswer and then
 * sendTimedMessages, whose handler messages advance currentIndex and either draw the next question
 * or submit the batch and finish. Finishing opens the result page, in remove mode only after the
 * correctly answered questions have been deleted, and a RESULT_OK coming back from it starts a new
 * round.
 */
package com.zalravia.map.error;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.internal.LinkedHashTreeMap;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQChangeTextSizeDialog;
import com.zalravia.base.dialog.YQDraftDialog;
import com.zalravia.base.view.answer.YQAnswerSelectionAdapter;
import com.zalravia.base.view.answer.YQSelectedAnswerView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.base.view.htmltotextview.YQCustomLinkView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.user.YQUserDecoration;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.missionmap.YQMissionSkinView;

import app.util.AnswerTracker;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.ExamUrls;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.MmkvPrefs;
import app.util.QuestionSelector;
import app.util.AppConstants;
import app.util.SlideLayoutController;
import app.util.ViewStyler;
import app.event.EventPoster;
import app.push.PushTagManager;
import app.user.UserSession;
import app.text.images.HtmlImageHelper;
import app.text.images.SpanTouchMovement;
import app.cache.DraftRecordStore;
import app.cache.ErrorRecordDao;
import app.cache.NoteCache;
import app.decoration.callback.ActionCallback;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.net.url.ApiUrls;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.permission2.toast.ToastHelper;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错题挑战
 */
@Route(path = "/error/challenge")
public class YQMistakeChallengeActivity extends YQBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Checkbox on the cover screen; its checked state drives isRemoveMode through
     * onCheckedChanged.
     */
    private CheckBox removeCheckBox;
    /**
     * Prompt shown in place of the usual flow while the current question counts as a plain
     * question for QuestionSelector.
     */
    private RelativeLayout newTopicLayout;
    private Button newTopicButton;
    /**
     * Theme colour resolved in initPage and passed to setRichText for every rendered question
     * text.
     */
    private TypedValue typedValue;

    private ImageView coverImage;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;

    /**
     * Raw knowledge id list from the intent, forwarded unchanged to the result page.
     */
    private String knowledgeIds;
    private String chapterName;

    private YQMapFunctionRepository mapFunctionRepository;
    /**
     * JSON entries that recordAnswer collects for non-empty answers; submitSceneData sends them as
     * the "data" of one batch element.
     */
    private JSONArray submitData;

    private int missionId; // 任务Id
    /**
     * Value for the left_number label. showCurrentQuestion displays it and then decrements it, so
     * while a question is on screen it is one less than the number shown.
     */
    private int remainingCount;
    /**
     * When true, finishing first deletes the correctly answered questions from the mistake list
     * and only then opens the result page.
     */
    private boolean isRemoveMode;
    /**
     * currentIndex points into questions and changes only through handler message 100 or the reset
     * in onActivityResult. lastAnswerTime is a Unix time in seconds, used to measure how long each
     * answer took.
     */
    private int currentIndex, lastAnswerTime;
    /**
     * Holds one JSON object per recorded answer, with id, an optional answer and a boolean correct
     * flag; the finishing code counts the true flags.
     */
    private JSONArray answerRecords;
    /**
     * Questions of the current round, re-read from MissionSession by shuffleQuestions and
     * loadQuestionList.
     */
    private List<YQQuestion> questions;
    // 答对的题
    private List<YQQuestion> correctQuestions;
    // 答错的题
    private List<YQQuestion> wrongQuestions;
    /**
     * questionTotal is the size of the picked list and bounds currentIndex. lastMaterialId is the
     * material of the previous question, so the slider layout resets only when the material
     * changes. totalCount is the size of the session list before the pick.
     */
    private int questionTotal = 0, lastMaterialId = 0, totalCount;
    private int levelId;
    /**
     * Source code from the intent. FROM_TYPE 18 selects a page size of 15 and the knowledge-point
     * submit type; FROM_TYPE 2 shows the skin entry in the menu.
     */
    private int fromType;
    private JSONArray answerHistory;
    /**
     * Recreated on every initPage call, so the messages from sendTimedMessages go to the handler
     * of the latest layout.
     */
    private ChallengeHandler handler;

    /**
     * Layout params stored when a new material is first laid out, and reapplied to the slider, its
     * parent and the material pane while later questions share that material.
     */
    private RelativeLayout.LayoutParams sliderLayoutParams;
    private RelativeLayout.LayoutParams sliderParentLayoutParams;
    private RelativeLayout.LayoutParams materialTrunkLayoutParams;
    /**
     * Target for the skin background, switched per question between the material layout's image
     * view and the plain layout's before loadSkinBackground runs.
     */
    private ImageView backgroundImage;

    /**
     * Turns the two messages from sendTimedMessages into state changes. Message 100 is sent at
     * once and 101 after 500 ms, so the index moves immediately while the answered question stays
     * visible for half a second before the next one is drawn.
     */
    public class ChallengeHandler extends Handler {
        public WeakReference<YQMistakeChallengeActivity> activityRef;

        public ChallengeHandler(YQMistakeChallengeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        // 100：前进到下一题；101：显示下一题或结束练习
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A cleared reference, or a missing or empty question list, leaves nothing to advance,
            // so the message is dropped.
            YQMistakeChallengeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.questions == null) {
                return;
            }
            if (activity.questions.isEmpty()) {
                return;
            }
            switch (msg.what) {
                case 100:
                    activity.currentIndex++;
                    break;
                case 101:
                    // Removes all drafts stored under the challenge draft type each time the flow
                    // moves past a question.
                    DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_FROM_MISTAKE_CHALLENGE");
                    // Example: with 20 picked questions, answering the last one raises
                    // currentIndex from 19 to 20, so the batch is submitted and finishing starts.
                    // finishPractice runs without waiting for the submit callback.
                    if (activity.currentIndex >= activity.questionTotal) {
                        submitSceneData();
                        finishPractice();
                    } else {
                        // The plain-question prompt is set per question, so it is hidden again
                        // when a normal question follows a plain one.
                        if (QuestionSelector.getInstance().isPlainQuestion(activity.questions.get(activity.currentIndex))) {
                            showNewTopic();
                        } else {
                            hideNewTopic();
                        }

                        showCurrentQuestion();
                    }
                    break;
            }
        }
    }

    /**
     * Binds the overflow menu of the current layout. It must run again after every setContentView,
     * because the views it wires are replaced.
     */
    private void setupMoreMenuView() {
        TextView moreSetting = findViewById(R.id.more_setting);
        View moreLayout = findViewById(R.id.more_layout);
        LinearLayout moreBack = findViewById(R.id.more_back);
        TextView moreDraft = findViewById(R.id.more_draft);
        View moreDraftLine = findViewById(R.id.more_draft_line);
        TextView moreShare = findViewById(R.id.more_share);
        TextView moreFont = findViewById(R.id.more_font);
        TextView moreMode = findViewById(R.id.more_mode);
        LinearLayout topMoreBack = findViewById(R.id.top_more_back);

        moreDraft.setVisibility(View.VISIBLE);
        moreDraftLine.setVisibility(View.VISIBLE);

        YQMissionSkinView skinView = findViewById(R.id.tv_my_attire_inlet_normal);
        // The skin entry is shown only when the page was opened with FROM_TYPE 2.
        skinView.setVisibility(fromType == 2 ? View.VISIBLE : View.GONE);
        // After a skin is applied, the toolbar is re-skinned and the current question is redrawn
        // so its background picks up the new decoration.
        skinView.useSkin = new ActionCallback() {
            @Override
            public void onComplete() {
                moreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int code) {
                refreshToolbarSkin();
                showQuestion(currentIndex);
            }
        };

        moreSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the menu panel; the two back areas below only close it.
                moreLayout.setVisibility(moreLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        moreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreLayout.setVisibility(View.GONE);
            }
        });

        topMoreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreLayout.setVisibility(View.GONE);
            }
        });

        moreDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draft is keyed by the current question id, so the button does nothing before
                // the list is loaded or once the last question has been passed.
                if (questions == null || questions.isEmpty()) {
                    return;
                }

                if (currentIndex >= questions.size()) {
                    return;
                }

                // A second tap while the dialog is open does not stack another dialog on top of
                // it.
                if (draftDialog == null || !draftDialog.isShowing()) {
                    draftDialog = new YQDraftDialog(YQMistakeChallengeActivity.this);
                    draftDialog.setDraft(String.valueOf(questions.get(currentIndex).getId()), "DRAFT_TYPE_FROM_MISTAKE_CHALLENGE");
                    draftDialog.showWithAnimation();
                }

                moreLayout.setVisibility(View.GONE);
            }
        });

        moreShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreLayout.setVisibility(View.GONE);
            }
        });

        moreFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreLayout.setVisibility(View.GONE);

                // The font dialog is added through a fragment transaction committed with state
                // loss allowed, so it can still be shown after the activity state has been saved.
                YQChangeTextSizeDialog changeTextSizeDialog = new YQChangeTextSizeDialog();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(changeTextSizeDialog, "changeTextSizeDialog");
                transaction.commitAllowingStateLoss();
                changeTextSizeDialog.setWayListener(new YQChangeTextSizeDialog.WayListener() {
                    @Override
                    public void onConfirmed() {

                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onTextSizeSelected(final float way) {
                        // The chosen scale is stored under CURRENT_FONT_SIZE, the key
                        // startFontAdjust reads, and is then applied at once; applyFontScale
                        // rebuilds the whole page.
                        AppStateUtils.getInstance().setHasSetSize(false);
                        LocalStore.getInstance().putFloat("CURRENT_FONT_SIZE", way);

                        YQMistakeChallengeActivity.this.applyFontScale(true, String.valueOf(way));
                    }
                });
            }
        });

        moreMode.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Switching theme needs a new content view, so the mode is persisted first and the
                // page is then rebuilt.
                setNightMode(!isNightMode);
                AppStateUtils.getInstance().setCheckThemeMode(true);
                AppSettings.getInstance().setNightMode(isNightMode);
                LocalStore.getInstance().putBoolean("IS_NIGHT_MODE", true);
                LocalStore.getInstance().putBoolean("IS_NIGHT_MODE_FREE_VIP", true);

                setContentView(R.layout.activity_mistake_challenge);

                // initPage(false, ...) keeps the current pick instead of drawing a new one. The +1
                // offsets the decrement showCurrentQuestion is about to make. Example: the label
                // shows 12 and remainingCount is 11, the rebuild passes 12, and the redrawn label
                // shows 12 again.
                initPage(false, remainingCount + 1);
                loadQuestionList();
                // Rebinding here attaches these listeners to the newly inflated views.
                setupMoreMenuView();
            }
        });
    }

    private final int retryLimit = 3;


    /**
     * Returns 1 when the typed text equals any accepted answer once both have punctuation stripped
     * and outer spaces trimmed, else 0. For example "yes!" matches "yes", and an empty list always
     * yields 0.
     */
    private int isAnswerMatch(List<String> answers, final String text) {
        for (String textAnswer : answers) {
            if (stripPunctuation(textAnswer).trim().equals(stripPunctuation(text).trim())) {
                return 1;
            }
        }

        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSlider(final ImageView slider, final RelativeLayout gapSliderParent,
                            final RelativeLayout materialTrunk, final UnderlineTextView questionMaterialTrunk,
                            ScrollView slMaterialTrunk) {
        // Dragging the split between material and question is handled entirely by
        // SlideLayoutController.
        SlideLayoutController.getInstance().setupSlideTouch(this, slider, gapSliderParent, materialTrunk, questionMaterialTrunk, slMaterialTrunk);
    }

    private void showNewTopic() {
        newTopicLayout.setVisibility(View.VISIBLE);
    }

    private void hideNewTopic() {
        newTopicLayout.setVisibility(View.GONE);
    }

    /**
     * Draws the question at currentIndex and updates the remaining-count label; past the end of
     * the round it does nothing.
     */
    private void showCurrentQuestion() {
        try {
            if (currentIndex >= questionTotal) {
                return;
            }

            ((TextView) findViewById(R.id.left_number)).setText(String.valueOf(remainingCount--));
            // With the show-correct-answer setting on, answerSuffix is appended to the value of
            // the first selection whose mark equals the question's answer. This changes the
            // question object itself before it is drawn.
            if (AppSettings.getInstance().shouldShowCorrectAnswer()) {
                try {
                    YQQuestion question = questions.get(currentIndex);
                    List<YQQuestion.Selections> selections = question.getSelections();

                    for (int i = 0; i < selections.size(); i++) {
                        String flag = selections.get(i).getMark();
                        String content = selections.get(i).getValue();

                        if (question.getAnswer().getAnswer().equals(flag)) {
                            content = content + answerSuffix;
                            selections.get(i).setValue(content);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            showQuestion(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the intent extras, sets pageSize, resolves the text colour, creates a fresh handler,
     * then picks questions and resets the cover view. pageSize must be set before
     * shuffleQuestions, and shuffleQuestions must run before resetState, which needs totalCount.
     */
    private void initPage(boolean isInitRandom, int position) {
        handleToolBarSkin(findViewById(com.zalravia.R.id.tool_bar));
        mapFunctionRepository = Injection.provideMapFunctionRepository();
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        knowledgeIds = getIntent().getStringExtra("KNOWLEDGE_ID_ARRAY");
        knowledgeId = getIntent().getIntExtra("INTENT_KNOWLEDGE_ID", 0);
        levelId = getIntent().getIntExtra("LEVEL_ID", 0);
        fromType = getIntent().getIntExtra("FROM_TYPE", 0);
        if (fromType == 18) {
            pageSize = 15;
        } else {
            pageSize = 20;
        }
        typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, typedValue, true);
        handler = new ChallengeHandler(this);

        Toolbar toolbar = findViewById(com.zalravia.R.id.tool_bar);
        toolbar.setTitle("");

        shuffleQuestions(isInitRandom);
        resetState(position);
        // Answer durations for the first question are measured from this moment.
        lastAnswerTime = (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Switches from the cover screen to answering: it re-reads the picked questions, fills
     * answerSuffix and questionTotal, and draws the question at currentIndex.
     */
    private void loadQuestionList() {
        findViewById(R.id.left_question).setVisibility(View.VISIBLE);
        findViewById(R.id.text_title).setVisibility(View.GONE);
        questions = MissionSession.getInstance().getRenderableQuestions();
        ((TextView) findViewById(R.id.left_number)).setText(String.valueOf(remainingCount));

        try {
            // answerSuffix is built from the encodedHint bytes as UTF-8 text; it is what
            // showCurrentQuestion appends to the correct option.
            answerSuffix = new String(encodedHint, StandardCharsets.UTF_8);

            questionTotal = questions == null ? 0 : questions.size();

            // With nothing to answer, the page closes with an error toast.
            if (questions == null || questions.size() == 0) {
                finish();
                showToastResId(R.string.unknown_error);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.layout_cover).setVisibility(View.GONE);
        findViewById(R.id.more_setting).setVisibility(View.VISIBLE);
        // From here on, the back key asks for confirmation instead of leaving at once.
        isDataReady = true;
        // The answer arrays are created only when missing, so answers recorded before a font or
        // theme rebuild are kept.
        if (answerRecords == null) {
            answerRecords = new JSONArray();
        }

        if (submitData == null) {
            submitData = new JSONArray();
        }

        showCurrentQuestion();

        if (currentIndex >= questions.size()) {
            return;
        }

        // Covers the first question drawn; for later questions handler message 101 toggles the
        // prompt.
        if (QuestionSelector.getInstance().isPlainQuestion(questions.get(currentIndex))) {
            showNewTopic();
        }
    }

    /**
     * Puts the page into its cover state: toolbar, chapter name and counts, remove checkbox and
     * title, with the answering views hidden.
     */
    private void resetState(int position) {
        initToolbar();
        showHomeAsUp();

        chapterName = getIntent().getStringExtra("CHAPTER_NAME");
        chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);

        findViewById(R.id.layout_cover).setVisibility(View.VISIBLE);
        findViewById(R.id.more_setting).setVisibility(View.GONE);
        isDataReady = false;

        // Position 0 means a fresh round, so the count is min(pageSize, totalCount). Example: 7
        // mistakes with pageSize 20 give 7, and 35 mistakes give 20. Any other position is used as
        // the count directly.
        if (position == 0) {
            remainingCount = totalCount >= pageSize ? pageSize : totalCount;
        } else {
            remainingCount = position;
        }

        ((TextView) findViewById(com.zalravia.R.id.chapter_name)).setText(chapterName);
        setCountText(true, (TextView) findViewById(R.id.chapter_errors), isNightMode, totalCount);
        setCountText(false, (TextView) findViewById(R.id.chapter_random), isNightMode, remainingCount);
        removeCheckBox = (CheckBox) findViewById(com.zalravia.R.id.check_box);
        // The checkbox drawable comes from a theme attribute, so it follows the day or night
        // style.
        removeCheckBox.setButtonDrawable(ContextCompat.getDrawable(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.act_common_button_check_box_drawable).resourceId));
        removeCheckBox.setOnCheckedChangeListener(this);
        findViewById(R.id.left_question).setVisibility(View.GONE);
        findViewById(R.id.text_title).setVisibility(View.VISIBLE);
        setTitleResId(R.string.error_practice);

        // Kept in fields for onRestart and the handler, which show or hide the plain-question
        // prompt.
        newTopicLayout = findViewById(R.id.rl_challenge_new_topic);
        newTopicButton = (Button) findViewById(R.id.btn_challenge_new_topic);
    }

    /**
     * 随机抽取问题列表
     *
     * @param isInitRandom 是否Init
     */
    private void shuffleQuestions(boolean isInitRandom) {
        // The result lists are created once and cleared only for a new round, so a rebuild with
        // isInitRandom false keeps them.
        if (wrongQuestions == null) {
            wrongQuestions = new ArrayList<>();
        }
        if (isInitRandom) {
            wrongQuestions.clear();
        }
        if (correctQuestions == null) {
            correctQuestions = new ArrayList<>();
        }
        if (isInitRandom) {
            correctQuestions.clear();
        }
        // totalCount is taken from this list before any pick is made.
        questions = MissionSession.getInstance().getRenderableQuestions();

        // An empty list closes the page with a data error toast.
        if (questions == null || questions.isEmpty()) {
            showToastResId(R.string.exception_data);
            finish();
        } else {
            totalCount = questions.size();
            if (!isInitRandom) {
                return;
            }

            // Draws without replacement: each step takes a random index below the number of
            // questions still left, moves that question into the pick and removes it from the
            // source list. Example: 35 questions with pageSize 20 give 20 draws with bounds 35,
            // 34, down to 16, and 7 questions give all 7 in random order.
            List<YQQuestion> challengeQuestionList = new ArrayList<>();
            Random random = new Random();
            int pickCount = totalCount > pageSize ? pageSize : totalCount;
            int randomCount = totalCount;
            int randomIndex;
            while (pickCount > 0) {
                randomIndex = random.nextInt(randomCount);
                challengeQuestionList.add(questions.get(randomIndex));
                pickCount--;
                // Removing the taken question keeps later draws from repeating it; the removal
                // acts on the list object returned by getRenderableQuestions.
                questions.remove(randomIndex);
                randomCount--;
            }

            // The pick is handed to MissionSession as a new list.
            MissionSession.getInstance().setQuestions(new ArrayList<>(challengeQuestionList));
        }
    }

    /**
     * Opens the result page with request code 0, so its answer comes back through
     * onActivityResult. totalCount is sent as UNANSWERED_COUNT, and fromType is read from the
     * field rather than from a parameter.
     */
    private void openResultPage(int missionId, int correctCount, int questionCount, boolean isNeedRemove, int totalCount, int chapterId, String chapterName, String knowledgeIds, ArrayList<YQQuestion> errorList) {
        ARouter.getInstance().build("/error/result")
                .withInt("MISSION_ID", missionId)
                .withInt("CORRECT_COUNT", correctCount)
                .withInt("QUESTION_COUNT", questionCount)
                .withInt("UNANSWERED_COUNT", totalCount)
                .withBoolean("IS_REMOVE", isNeedRemove)
                .withString("CHAPTER_NAME", chapterName)
                .withInt("CHAPTER_ID", chapterId)
                .withInt("FROM_TYPE", fromType)
                .withString("KNOWLEDGE_ID_ARRAY", knowledgeIds)
                .withParcelableArrayList("MISTAKE_RESULT_ERROR_LIST", errorList)
                .navigation(this, 0);
    }

    /**
     * Message 100 is handled first because it is sent without delay; ChallengeHandler describes
     * both messages.
     */
    private void sendTimedMessages() {
        handler.sendEmptyMessage(100);
        handler.sendEmptyMessageDelayed(101, 500);
    }

    /**
     * Stores one answer for the question at currentIndex: on the question object, in answerRecords
     * and in the right or wrong list. correct is 1 for a right answer, and any other value counts
     * as wrong.
     */
    private void recordAnswer(String answer, int correct) {
        // With no questions the page closes; an index past the end goes straight to finishing.
        if (questions == null || questionTotal == 0) {
            finish();
            return;
        }
        if (currentIndex >= questionTotal) {
            finishPractice();
            return;
        }

        try {
            PushTagManager.getInstance().reset();
            YQQuestion question = questions.get(currentIndex);

            JSONObject jsonObject = new JSONObject();
            question.setUserAnswer(answer);
            question.setCorrect(correct);
            jsonObject.put("id", question.getId());

            if (!TextUtils.isEmpty(answer)) {
                // Seconds since the previous recorded answer; example: lastAnswerTime 1000 and now
                // 1012 give 12. Only non-empty answers are timed, submitted and written to
                // ErrorRecordDao, so a skipped plain question appears only in answerRecords.
                int timer = (int) (System.currentTimeMillis() / 1000 - lastAnswerTime);
                jsonObject.put("answer", answer);
                submitData.put(AnswerTracker.getInstance().createAnswerJson(question.getId(), answer, timer, correct));
                lastAnswerTime = (int) (System.currentTimeMillis() / 1000);

                ErrorRecordDao.getInstance().insertRecord(missionId, 1,
                        AnswerTracker.getInstance().createAnswerJson(question.getId(), answer, timer, correct).toString(), chapterId);
            }
            jsonObject.put("correct", correct == 1);
            answerRecords.put(jsonObject);

            // wrongQuestions becomes the error list of the result page, and correctQuestions the
            // delete list in remove mode.
            if (correct != 1) {
                wrongQuestions.add(question);
            } else {
                correctQuestions.add(question);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove mode follows the checkbox, and the label colour switches between the active theme
     * colour and the grey one.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean on) {
        TypedValue themeColor = new TypedValue();
        if (on) {
            themeColor = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_27c2b2_7c7c7c_38b0fb_7c7c7c);
            isRemoveMode = true;
        } else {
            getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, themeColor, true);
            isRemoveMode = false;
        }
        removeCheckBox.setTextColor(ContextCompat.getColor(this, themeColor.resourceId));
    }

    /**
     * Integer percentage of source in total. The quotient is rounded to two decimals with
     * BigDecimal rounding mode 4 (half up) and then scaled, so 1 of 4 gives 0.25 and returns 25. A
     * zero source returns 0 without dividing; a zero total throws inside the try and also returns
     * 0.
     */
    public int percentOf(int source, int total) {
        if (source == 0) {
            return 0;
        }
        double percent;
        try {
            percent = new BigDecimal(Integer.toString(source))
                    .divide(new BigDecimal(Integer.toString(total)), 2, 4)
                    .doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return (int) (percent * 100);
    }

    /**
     * Sends all collected answers as a single batch element; map_id is left out when missionId is
     * 0.
     */
    private void submitSceneData() {
        JSONObject params = new JSONObject();
        JSONObject parentParams = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            if (missionId != 0) {
                params.put("map_id", missionId);
            }
            params.put("type", 1);
            params.put("real_level_id", levelId);
            params.put("data", submitData);

            // FROM_TYPE 18 submits by knowledge point with type 4; every other source submits type
            // 1.
            if (fromType == 18) {
                params.put("knowledge_id", knowledgeId);
                params.put("type", 4);
            } else {
                params.put("type", 1);
            }

            array.put(params);
            parentParams.put("batch", array);
            YQQuestionSceneRepository.getInstance().userSceneSubmit(parentParams, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    // On success the finish event is posted, pending push tags are flushed and the
                    // locally stored records are cleared; onFailure leaves them as they are.
                    EventPoster.getInstance().postTypeIfLoggedIn("MAP_FINISH_ONE_ERROR_EXERCISE");
                    PushTagManager.getInstance().flush();
                    ErrorRecordDao.getInstance().clearRecords();
                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * In remove mode the result page opens only from the delete request's success callback;
     * otherwise it opens at once.
     */
    private void finishPractice() {
        if (isRemoveMode) {
            deleteWrongAnswers();
        } else {
            int correctCount = 0;
            // Counts the true correct flags; example: 20 records with 14 true give 14.
            for (int i = 0; i < answerRecords.length(); i++) {
                correctCount += answerRecords.optJSONObject(i).optBoolean("correct") ? 1 : 0;
            }
            int chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);
            openResultPage(missionId, correctCount, questionTotal, isRemoveMode, totalCount, chapterId, chapterName, knowledgeIds, (ArrayList<YQQuestion>) wrongQuestions);
        }
    }

    // 删除答对的题目
    private void deleteWrongAnswers() {
        // The result page opens only after userDeleteError succeeds, with the same counting as
        // finishPractice; onFailure does nothing, so the page stays where it is.
        mapFunctionRepository.userDeleteError(missionId, buildDeleteParams(correctQuestions), new YQResponseCallback() {
            @Override
            public void onSuccess() {
                int correctCount = 0;
                for (int i = 0; i < answerRecords.length(); i++) {
                    correctCount += answerRecords.optJSONObject(i).optBoolean("correct") ? 1 : 0;
                }
                int chapterId = getIntent().getIntExtra("CHAPTER_ID", 0);
                openResultPage(missionId, correctCount, questionTotal, isRemoveMode, totalCount, chapterId, chapterName, knowledgeIds, (ArrayList<YQQuestion>) wrongQuestions);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    // 构建答对的题目的Json
    private JSONArray buildDeleteParams(List<YQQuestion> correctQuestions) {
        // Builds one element per question, each with its own real level id and a question_ids
        // array holding that single id; an empty list yields an empty array.
        JSONArray array = new JSONArray();
        try {
            for (YQQuestion question : correctQuestions) {
                JSONObject object = new JSONObject();
                object.put("map_id", missionId);
                object.put("real_level_id", question.getRealLevelId());
                object.put("question_ids", new JSONArray().put(question.getId()));
                array.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * 20 by default and 15 when FROM_TYPE is 18; it caps both the number of questions drawn and
     * the starting count.
     */
    private int pageSize = 20;
    public int reviewCount, unusedCount, unusedTotal;

    public int chapterId;
    private int knowledgeId;

    /**
     * Appended to the correct option's text while the show-correct-answer setting is on.
     */
    public String answerSuffix;
    /**
     * True while questions are on screen; only then does onBackPressed ask for confirmation.
     */
    private boolean isDataReady;

    /**
     * Picks the chapter-count or random-pick string, the night variant when needed, formats count
     * into it and renders the result as HTML.
     */
    private void setCountText(boolean isChapter, TextView textView, boolean isNightMode, int count) {
        if (isChapter) {
            textView.setText(ExamUrls.fromHtml(getString(isNightMode ? R.string.chapter_errors_count_night : R.string.chapter_errors_count, count)));
        } else {
            textView.setText(ExamUrls.fromHtml(getString(isNightMode ? R.string.practice_random_pick_up_night : R.string.practice_random_pick_up, count)));
        }
    }


    private String buildImageUrl(String imgName) {
        // The folder number is the sum of the first two character codes modulo 8, so imgName needs
        // at least two characters. Example: "ab.png" gives (97 + 98) % 8 = 3.
        String skinNum = String.valueOf((imgName.charAt(0) + imgName.charAt(1)) % 8);
        if (AppSettings.getInstance().isTestEnvironment()) {
            int currentType = MmkvPrefs.getInstance().getIntOrDefault("PREFERENCE_TYPE_OF_API_HOST", 0);
            if (currentType == 0 || currentType == 2) {
                return "http://cdn.question-bank.example/questions/" + skinNum + "/" + imgName;
            }
        }

        return "http://cdn.question-bank.example/questions/" + skinNum + "/" + imgName;
    }

    /**
     * Shows the user's skin background only in day mode, and only when the decoration has a
     * non-empty background image URL; otherwise the view is hidden.
     */
    private void loadSkinBackground() {
        if (backgroundImage == null) {
            return;
        }

        if (AppSettings.getInstance().isNightMode()) {
            return;
        }

        YQUserDecoration decoration = UserSession.getInstance().getSkinDecoration();
        backgroundImage.setVisibility(View.VISIBLE);

        if (decoration == null || decoration.getProfileUrls() == null || decoration.getProfileUrls().getBgImg() == null || decoration.getProfileUrls().getBgImg().equals("")) {
            backgroundImage.setVisibility(View.GONE);
        } else {
            GlideImageLoader.loadImageNoPlaceholder(this, decoration.getProfileUrls().getBgImg(), backgroundImage);
        }
    }

    /**
     * Dispatches taps by view id; the continue button acts only while currentIndex is still inside
     * the round.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_challenge) {
            // The challenge button starts answering through the font path, which rebuilds the
            // layout and loads the list.
            startFontAdjust();
        } else if (id == R.id.btn_challenge_new_topic) {
            checkAppUpgrade(this, true);
        } else if (id == R.id.btn_challenge_new_topic_continue && currentIndex < questionTotal) {
            // Skipping a plain question records an empty answer as wrong and then advances like
            // any other answer.
            recordAnswer("", 0);
            sendTimedMessages();
        }
    }

    /**
     * Removes ASCII and full-width punctuation before comparing answers.
     */
    public String stripPunctuation(String text) {
        // Each character in the class is removed, including '.', '-' and '$', while letters,
        // digits and spaces stay; for example "3.14" becomes "314".
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        return m.replaceAll("");
    }


    /**
     * Turns the question's custom markup into HTML, renders it and attaches a click span to each
     * distinct image. Two strings are built side by side: htmlData is what gets displayed, and
     * originText carries a marker after each image so the image's position in the rendered text
     * can be found.
     */
    private void renderQuestionText(String text, final UnderlineTextView textView, int flag, String tag) {

        String originText = text;

        // Formula tags, with or without attributes, become "$$" in originText. htmlData is copied
        // from originText afterwards, so it inherits the change.
        Pattern formulaPattern = Pattern.compile("<formula.*?>");
        Matcher matcher = formulaPattern.matcher(text);
        while (matcher.find()) {
            originText = originText.replace(matcher.group(), "$$");
        }

        originText = originText.replace("<formula>", "$$").replace("</formula>", "$$");

        // Windows line breaks must be replaced before bare newlines; otherwise each one would
        // become a single break with a stray carriage return left in the text.
        if (originText.contains("\r\n")) {
            originText = originText.replace("\r\n", "<br><br>");
        }

        if (originText.contains("\n")) {
            originText = originText.replace("\n", "<br>");
        }

        // A non-empty tag is put in parentheses and placed in front of the text; example: tag "A"
        // and text "x" give "(A)x".
        if (!TextUtils.isEmpty(tag)) {
            tag = "(" + tag + ")";
        }
        originText = tag + originText;

        String htmlData = originText;
        // Dot markup is renamed to line markup in htmlData only, so the underline loop below
        // renders it.
        htmlData = htmlData.replace("<dot>", "<line>").replace("</dot>", "</line>");

        Pattern p = Pattern.compile("<span.*?span>");
        Matcher redMatcher = p.matcher(htmlData);

        while (redMatcher.find()) {
            // 带颜色样式的span统一改为红色
            if (redMatcher.group().contains("style=\"color")) {
                // Everything after the opening tag is kept, so the inner text and the closing tag
                // survive; a span with any colour style becomes a span styled red around the same
                // text.
                String tempHtml = "<span style=\"color:red\">" + redMatcher.group().substring(redMatcher.group().indexOf(">") + 1);
                htmlData = htmlData.replace(redMatcher.group(), tempHtml);
                originText = originText.replace(redMatcher.group(), tempHtml);
            }
        }

        Pattern p2 = Pattern.compile("<red.*?red>");
        Matcher redMatcher2 = p2.matcher(htmlData);
        // A red element becomes a red-styled span, and its closing red tag is replaced by a span
        // close.
        while (redMatcher2.find()) {
            String tempHtml = "<span style=\"color:red\">" + redMatcher2.group().substring(redMatcher2.group().indexOf(">") + 1);
            if (tempHtml.contains("</red>")) {
                tempHtml = tempHtml.replace("</red>", "</span>");
            }
            htmlData = htmlData.replace(redMatcher2.group(), tempHtml);
            originText = originText.replace(redMatcher2.group(), tempHtml);
        }

        Pattern p3 = Pattern.compile("<tcenter.*?tcenter>");
        Matcher centerMatcher = p3.matcher(htmlData);
        String tempStr;
        // Centred-text elements become a div around a span with a centred block style.
        while (centerMatcher.find()) {
            tempStr = centerMatcher.group().substring(centerMatcher.group().indexOf(">") + 1).replace("</tcenter>", "");
            tempStr = "<div><span style = \\\"display: block;text-align: center;line-height: 1.5em;\\\">" + tempStr + "</span></div>";
            htmlData = htmlData.replace(centerMatcher.group(), tempStr);
            originText = originText.replace(centerMatcher.group(), tempStr);
        }

        Pattern underlineRegex = Pattern.compile("<line.*?line>");
        Matcher underlineMatcher = underlineRegex.matcher(htmlData);
        // Line elements become underline elements around the same text.
        while (underlineMatcher.find()) {
            String tempUnderlineText = underlineMatcher.group().substring(underlineMatcher.group().indexOf(">") + 1).replace("</line>", "");
            String mTempText = "<u>" + tempUnderlineText + "</u>";
            htmlData = htmlData.replace(underlineMatcher.group(), mTempText);
            originText = originText.replace(underlineMatcher.group(), mTempText);
        }

        // Image references are HTML comments; the name is the text after the first ']' with the
        // closing image marker removed. A name with a size in brackets, such as a.png(w:100,h:50),
        // is cut to a.png, and width 100 and height 50 are read; when no comma follows h: the
        // height ends at ')'.
        Pattern imgRegex = Pattern.compile("<!--.*?-->");
        Matcher imgMatcher = imgRegex.matcher(htmlData);
        Map<String, String> imgUrlMap = new LinkedHashTreeMap<>();
        while (imgMatcher.find()) {
            String srcImgName, width = null, height = null;
            srcImgName = imgMatcher.group().substring(imgMatcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            width = imgMatcher.group().substring(imgMatcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            height = imgMatcher.group().substring(imgMatcher.group().indexOf("]") + 1).replace("[/img]-->", "");
            if (srcImgName.contains("(")) {
                String[] subString = srcImgName.split("\\(");
                srcImgName = subString[0];
                width = subString[1].substring(subString[1].indexOf("w:"), subString[1].indexOf(",")).substring(2);
                int hEnd = subString[1].indexOf(",", subString[1].indexOf("h:"));
                height = subString[1].substring(subString[1].indexOf("h:"), hEnd >= 0 ? hEnd : subString[1].indexOf(")")).substring(2);
            }

            String realImgUrl = buildImageUrl(srcImgName);
            String htmlImg = "<img src=\"" + realImgUrl + "\" />";
            // The marker and URL placed after the image tag in originText let the span loop below
            // find where the image character lands in the rendered text.
            String tempHtmlImg = "<img src=\"" + realImgUrl + "\" />" + "*@@*" + realImgUrl;
            Logger.logInfo("lll" + realImgUrl);
            htmlData = htmlData.replace(imgMatcher.group(), htmlImg);
            originText = originText.replace(imgMatcher.group(), tempHtmlImg);
            // The map keys are URLs, so an image used twice is stored once, and only its first
            // occurrence gets a click span.
            imgUrlMap.put(realImgUrl, tempHtmlImg);
        }

        Pattern dotRegex = Pattern.compile("<dot.*?dot>");
        Matcher dotMatcher = dotRegex.matcher(htmlData);
        Map<Integer, Integer> indexMap = new LinkedHashTreeMap<>();
        while (dotMatcher.find()) {
            String underLineText = dotMatcher.group().substring(dotMatcher.group().indexOf(">") + 1).replace("</dot>", "");

            indexMap.put(htmlData.indexOf(dotMatcher.group()), htmlData.indexOf(dotMatcher.group()) + underLineText.length());
            htmlData = htmlData.replace(dotMatcher.group(), underLineText);
        }
        // Link and highlight colours are transparent, so clickable images show no link styling.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setLinkTextColor(getResources().getColor(android.R.color.transparent));

        textView.setMovementMethod(SpanTouchMovement.getInstance());

        SpannableString spannableString;
        // Without images the plain fromHtml result is used and no spans are added.
        if (imgUrlMap.isEmpty()) {
            spannableString = new SpannableString(ExamUrls.fromHtml(htmlData));
        } else {
            Spanned spanned, tempSpanned;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                //FROM_HTML_MODE_COMPACT：html块元素之间使用一个换行符分隔
                //FROM_HTML_MODE_LEGACY：html块元素之间使用两个换行符分隔
                spanned = Html.fromHtml(htmlData, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(this, textView), null);
                tempSpanned = Html.fromHtml(originText, Html.FROM_HTML_MODE_LEGACY, new HtmlImageHelper.HtmlImageGetter(this, textView), null);
            } else {
                spanned = Html.fromHtml(htmlData, new HtmlImageHelper.HtmlImageGetter(this, textView), null);
                tempSpanned = Html.fromHtml(originText, new HtmlImageHelper.HtmlImageGetter(this, textView), null);
            }

            spannableString = new SpannableString(spanned);
            // Plain text of originText; it matches the displayed text except for the marker and
            // URL that follow each image.
            String tempOriginStr = new SpannableString(tempSpanned).toString();

            textView.setMovementMethod(SpanTouchMovement.getInstance());
            for (final Map.Entry<String, String> entry : imgUrlMap.entrySet()) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        String intentName = "YQMistakeExplainActivity";
                        openQuestionImage(intentName, entry.getKey());
                    }
                };

                String newRealImgUrl = "*@@*" + entry.getKey();
                // Html.fromHtml turns each image into one object replacement character, so the
                // marker directly follows it and index - 1 is the image's position. Removing the
                // marker before the next lookup keeps later indexes aligned. Example: "A", image
                // 1, "B", image 2 give a first marker at 2 (span 1..2) and then a second at 4
                // (span 3..4), matching the displayed text.
                if (tempOriginStr.contains(newRealImgUrl)) {
                    int index = tempOriginStr.indexOf(newRealImgUrl);

                    tempOriginStr = tempOriginStr.replace(newRealImgUrl, "");
                    Logger.logInfo("33333" + newRealImgUrl);
                    Logger.logInfo(index + "][]]" + tempOriginStr);
                    if (index <= spannableString.length()) {
                        spannableString.setSpan(clickableSpan, index - 1, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        // flag is the render mode, or 999 for material text, and is passed on to setRichText
        // together with the tag.
        textView.setRichText(spannableString, false, ContextCompat.getColor(this, typedValue.resourceId), flag, tag);

    }

    /**
     * True until the first font application, so that call passes position 0 and resetState derives
     * the count from pageSize and totalCount.
     */
    public boolean isFirstLoad = true;

    /**
     * Shows the option list for a choice question and routes its right and wrong callbacks into
     * recordAnswer and sendTimedMessages.
     */
    private void bindChoiceQuestion(final YQSelectedAnswerView selectedAnswerView, RelativeLayout gapQuestion, final YQQuestion currentQuestion, TextView btnAnswerSubmitOutside, final LinearLayout llContainExplain, final int correct) {
        // Items start clickable for each new question and are locked after the first answer, so
        // one question cannot be recorded twice from the list.
        selectedAnswerView.setItemNotClickable(false);
        gapQuestion.setVisibility(View.GONE);
        selectedAnswerView.setVisibility(View.VISIBLE);
        selectedAnswerView.setQuestionData(currentQuestion);
        selectedAnswerView.clearSelections();
        selectedAnswerView.setSelectedAnswerListener(new YQSelectedAnswerView.SelectedAnswerListener() {
            @Override
            public void onAnswerCorrect(YQQuestion question) {
                recordAnswer(question.getUserAnswer(), 1);
                sendTimedMessages();

                // Elapsed seconds are stored on the question's user answer object.
                int timer = (int) (System.currentTimeMillis() / 1000 - lastAnswerTime);
                currentQuestion.getUser_answer().setElapsedTime(timer);
                lastAnswerTime = (int) (System.currentTimeMillis() / 1000);
                selectedAnswerView.setItemNotClickable(true);
            }

            @Override
            public void onAnswerWrong(YQQuestion question) {
                recordAnswer(question.getUserAnswer(), 0);
                sendTimedMessages();

                int timer = (int) (System.currentTimeMillis() / 1000 - lastAnswerTime);
                currentQuestion.getUser_answer().setElapsedTime(timer);
                selectedAnswerView.setItemNotClickable(true);
                lastAnswerTime = (int) (System.currentTimeMillis() / 1000);
            }
        });
        // When visible, the outside submit button asks the option view to submit.
        btnAnswerSubmitOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAnswerView.submitAnswer();
            }
        });
    }


    /**
     * Shows the outside submit button for a link-view question and grades the answer taken from
     * the view when it is pressed.
     */
    private void bindOutsideSubmit(final YQQuestion question, final YQCustomLinkView selections, TextView btnAnswerSubmitOutside) {
        btnAnswerSubmitOutside.setVisibility(View.VISIBLE);
        btnAnswerSubmitOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps show a toast instead of recording again.
                if (FastClickChecker.isFastClick()) {
                    ToastHelper.show(YQMistakeChallengeActivity.this, getString(R.string.fast_text));
                    return;
                }

                String userAnswer = selections.getAnswerData();

                // Answers are comma-separated marks compared without regard to order: the counts
                // must match and each user mark must be in the correct list. Example: "C,A"
                // against "A,C" is right, "A" against "A,C" is wrong, and an empty answer is
                // wrong.
                boolean correct = false;
                if (!TextUtils.isEmpty(userAnswer)) {
                    correct = true;
                    List<String> answerMark = Arrays.asList(userAnswer.split(","));
                    List<String> correctAnswer = Arrays.asList(question.getAnswer().getAnswer().split(","));
                    if (answerMark.size() == correctAnswer.size()) {
                        for (String item : answerMark) {
                            if (!correctAnswer.contains(item)) {
                                correct = false;
                                break;
                            }
                        }
                    } else {
                        correct = false;
                    }
                }

                recordAnswer(userAnswer, correct ? 1 : 0);
                sendTimedMessages();

                // The view is updated with the user's answer after recording, while message 101 is
                // still pending.
                selections.applyUserAnswer(question);
            }
        });
    }

    /**
     * Opens the image page for a tapped question image, tagged with the name the caller passes in.
     */
    @Override
    public void openQuestionImage(String intentName, String imgUrl) {
        ARouter.getInstance()
                .build("/question/image")
                .withString("INTENT_FORWARD_TAG", intentName)
                .withString("INTENT_IMAGE_URL", imgUrl)
                .navigation();
    }

    /**
     * Sets the font scale from the string, falling back to 1 when it is empty, and updates the
     * resources so newly inflated views use it. With isFromCache true, the page is then rebuilt
     * and the answering view loaded.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void applyFontScale(boolean isFromCache, String localContent) {
        Configuration newConfig = getResources().getConfiguration();
        newConfig.fontScale = !TextUtils.isEmpty(localContent) ? Float.valueOf(localContent) : 1;
        getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());

        if (isFromCache) {
            setContentView(R.layout.activity_mistake_challenge);
            // The first call starts the round with position 0; later calls add 1 to keep the label
            // value, as the night-mode rebuild does.
            initPage(false, isFirstLoad ? 0 : remainingCount + 1);
            isFirstLoad = false;
            loadQuestionList();
            setupMoreMenuView();
        }
    }

    /**
     * Rebuilds the answer area for the question at position. Every answer widget is reset and
     * hidden, then the one for the question's render mode is shown and wired; after that the trunk
     * and any material are rendered and the slider and backgrounds are set. An out-of-range
     * position does nothing, and an exception during drawing is printed and leaves the view as far
     * as it got.
     */
    public void showQuestion(final int position) {
        if (questions == null || position < 0 || position >= questions.size()) {
            return;
        }

        UnderlineTextView questionTrunk = findViewById(R.id.question_trunk);
        final TextView btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setEnabled(false);
        LinearLayout gapFill = findViewById(R.id.gap_fill);
        gapFill.removeAllViews();
        LinearLayout gapExplainYourAnswer = findViewById(R.id.gap_explain_your_answer);
        YQSelectedAnswerView selectedAnswerView = findViewById(R.id.gap_answer_selected);
        selectedAnswerView.setShowCorrectAnswer(false);
        selectedAnswerView.getmAnswerAdapter().setImageClickListener(new YQAnswerSelectionAdapter.ImageClickListener() {
            @Override
            public void onImageClick() {

            }
        });
        ImageView slider = findViewById(R.id.slider);
        findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
        ScrollView slMaterialTrunk = findViewById(R.id.sl_material_trunk);
        UnderlineTextView questionMaterialTrunk = findViewById(R.id.question_material_trunk);
        RelativeLayout materialTrunk = findViewById(R.id.material_trunk);
        RelativeLayout gapSliderParent = findViewById(R.id.gap_slider_parent);
        RelativeLayout gapQuestion = findViewById(R.id.gap_question);
        YQCustomLinkView linkView = findViewById(R.id.lv_link);
        linkView.setVisibility(View.GONE);
        TextView btnAnswerSubmitOutside = findViewById(R.id.btn_answer_submit_outside);
        btnAnswerSubmitOutside.setVisibility(View.GONE);
        gapQuestion.setVisibility(View.GONE);
        selectedAnswerView.setVisibility(View.GONE);
        LinearLayout explainParent = findViewById(R.id.explain_parent);
        explainParent.setVisibility(View.GONE);
        btnAnswerSubmitOutside.setSelected(true);

        try {
            final YQQuestion question = questions.get(position);
            // A cached note from NoteCache is attached when the question has none and the cached
            // note has a non-zero id.
            if (question.getQuestionNote() == null) {
                NotesBookListModel note = NoteCache.getInstance().getNoteByQuestionId(question.getId());
                if (note != null && note.getId() != 0) {
                    question.setQuestionNote(note);
                }
            }

            // 笔记中的相对图片地址补全为完整地址
            if (question.getQuestionNote() != null && question.getQuestionNote().getImageUrl() != null) {
                // Entries containing neither "http" nor the note image prefix count as relative.
                // When at least one is relative, the list is replaced by the relative entries with
                // the CDN base in front.
                List<String> imageUrls = new ArrayList<>();
                for (String imageUrl : question.getQuestionNote().getImageUrl()) {
                    if (!TextUtils.isEmpty(imageUrl) && (!imageUrl.contains("http") && !imageUrl.contains("note_book_img_"))) {
                        imageUrls.add(ApiUrls.getCdnUrlForEnv() + imageUrl);
                    }
                }
                if (imageUrls.size() != 0) {
                    question.getQuestionNote().getImageUrl().clear();
                    question.getQuestionNote().getImageUrl().addAll(imageUrls);
                }
            }

            // A one-element array, so the commit listener can change the grade. It starts at 1,
            // and only the gap-fill path lowers it.
            final int[] isCorrect = {1};
            final Map<Integer, String> answerMap = new HashMap<>();
            final List<String> userAnswers = new ArrayList<>();
            // Render mode 5 is gap filling; 1 and 2 are option lists, with 2 also showing the
            // outside submit button; 4 uses the link view; any other mode shows no answer widget.
            if (question.getRenderMode() == 5) {
                btnCommit.setVisibility(View.VISIBLE);
                btnAnswerSubmitOutside.setVisibility(View.GONE);
                selectedAnswerView.setVisibility(View.GONE);
                gapFill.setVisibility(View.VISIBLE);
                gapQuestion.setVisibility(View.VISIBLE);
                btnCommit.setVisibility(View.VISIBLE);
                gapExplainYourAnswer.removeAllViews();

                final Map<Integer, Integer> resultMap = new HashMap<>();
                // The answer is a JSON array of arrays, one inner array of accepted answers per
                // blank. Example: one inner array holding "3" and "three" and another holding "5"
                // give two numbered input boxes.
                final String[][] answers = YQGsonUtils.fromJson(question.getAnswer().getAnswer(), String[][].class);
                for (int i = 0; i < answers.length; i++) {
                    // Blanks are keyed from 1 in both answerMap and resultMap.
                    final int index = i + 1;
                    final List<String> gapAnswers = Arrays.asList(answers[i]);
                    View itemView = LayoutInflater.from(this).inflate(R.layout.gap_filling_edit_item, null);
                    final EditText editAnswer = (EditText) itemView.findViewById(R.id.edit_your_answer);
                    if (answers.length <= 1) {
                        editAnswer.setHint(getString(R.string.gap_write_answer));
                    } else {
                        editAnswer.setHint(getString(R.string.gap_write_answer_index, index));
                    }
                    editAnswer.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each change stores the text and its match result for this blank.
                            answerMap.put(index, editAnswer.getText().toString());
                            int match = isAnswerMatch(gapAnswers, editAnswer.getText().toString());
                            resultMap.put(index, match);

                            // 所有空都已填写才可提交
                            boolean enabled = true;
                            // Submitting is enabled only when every blank has been typed into and
                            // none is empty. Example: with two blanks and only the first filled,
                            // answerMap has one entry and the button stays off.
                            for (Map.Entry<Integer, String> entry : answerMap.entrySet()) {
                                if (TextUtils.isEmpty(entry.getValue()) || answerMap.size() != answers.length) {
                                    enabled = false;
                                }
                            }
                            btnCommit.setEnabled(enabled);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }
                    });
                    gapFill.addView(itemView);
                }

                userAnswers.clear();
                explainParent.setVisibility(View.GONE);
                gapExplainYourAnswer.removeAllViews();
                btnCommit.setEnabled(false);
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The grade drops to 0 if no blank was checked or any blank mismatched.
                        if (resultMap.size() == 0) {
                            isCorrect[0] = 0;
                        }
                        for (Map.Entry<Integer, Integer> entry : resultMap.entrySet()) {
                            if (entry.getValue() == 0) {
                                isCorrect[0] = 0;
                                break;
                            }
                        }
                        // The typed texts are collected and recorded together as one JSON array.
                        for (Map.Entry<Integer, String> entry : answerMap.entrySet()) {
                            userAnswers.add(entry.getValue());
                        }

                        int timer = (int) (System.currentTimeMillis() / 1000 - lastAnswerTime);
                        question.getUser_answer().setElapsedTime(timer);
                        lastAnswerTime = (int) (System.currentTimeMillis() / 1000);
                        recordAnswer(YQGsonUtils.toJson(userAnswers), isCorrect[0]);
                        sendTimedMessages();
                        // Hiding the button stops a second commit for the same question.
                        btnCommit.setVisibility(View.GONE);
                    }
                });
            } else if (question.getRenderMode() == 1) {
                btnAnswerSubmitOutside.setVisibility(View.GONE);
                bindChoiceQuestion(selectedAnswerView, gapQuestion, question, btnAnswerSubmitOutside, explainParent, isCorrect[0]);
            } else if (question.getRenderMode() == 2) {
                btnAnswerSubmitOutside.setVisibility(View.VISIBLE);
                bindChoiceQuestion(selectedAnswerView, gapQuestion, question, btnAnswerSubmitOutside, explainParent, isCorrect[0]);
            } else if (question.getRenderMode() == 4) {
                gapQuestion.setVisibility(View.GONE);
                linkView.setVisibility(View.VISIBLE);
                linkView.setQuestion(question, false);
                bindOutsideSubmit(question, linkView, btnAnswerSubmitOutside);
            } else {
                selectedAnswerView.setVisibility(View.GONE);
                gapQuestion.setVisibility(View.GONE);
            }

            // The question type is passed as the tag, so it appears in parentheses before the
            // trunk.
            renderQuestionText(question.getQuestionTrunk(), questionTrunk, question.getRenderMode(), question.getType());

            RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams sliderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams materialParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // A question counts as having material when its material id is non-zero and its
            // material text is not empty; the background view is chosen by the same test.
            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {
                backgroundImage = findViewById(R.id.iv_skin_bg_trunk);
            } else {
                backgroundImage = findViewById(R.id.iv_skin_bg);
            }
            loadSkinBackground();

            if (question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial())) {
                // Only gap-filling questions keep their input area visible beside the material.
                if (question.getRenderMode() == 5) {
                    gapQuestion.setVisibility(View.VISIBLE);
                } else {
                    gapQuestion.setVisibility(View.GONE);
                }
                slider.setVisibility(View.VISIBLE);
                questionMaterialTrunk.setVisibility(View.VISIBLE);
                renderQuestionText(question.getShowMaterial(), questionMaterialTrunk, 999, "");

                // 切换到新材料时重置滑块位置，否则沿用上次的布局
                if (lastMaterialId != question.getMaterialId()) {
                    lastMaterialId = question.getMaterialId();
                    // Default split: the material pane gets the first AppConstants offset as its
                    // height and the slider parent starts directly below it. The same parameter
                    // objects are kept in fields for later questions with this material.
                    materialParams.height = AppConstants.DISPLAY_OFFSET_QUARTER_LEFT;
                    sliderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    sliderParams.topMargin = AppConstants.DISPLAY_OFFSET_QUARTER_RIGHT;
                    parentParams.topMargin = materialParams.height;
                    sliderLayoutParams = sliderParams;
                    sliderParentLayoutParams = parentParams;
                    materialTrunkLayoutParams = materialParams;
                    gapSliderParent.setLayoutParams(parentParams);
                    slider.setLayoutParams(sliderParams);
                    materialTrunk.setLayoutParams(materialParams);
                } else if (sliderLayoutParams != null) {
                    slider.setLayoutParams(sliderLayoutParams);
                    gapSliderParent.setLayoutParams(sliderParentLayoutParams);
                    materialTrunk.setLayoutParams(materialTrunkLayoutParams);
                }
            } else {
                // Without material the question trunk is shown alone, and the slider parent gets
                // default parameters.
                questionMaterialTrunk.setVisibility(View.GONE);
                questionTrunk.setVisibility(View.VISIBLE);
                slider.setVisibility(View.GONE);
                gapSliderParent.setLayoutParams(parentParams);
            }

            TypedValue backgroundValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.color_f6f7f8_121212, backgroundValue, true);
            // Questions with a material id use the second colour attribute for the answer area and
            // the bottom bar.
            if (question.getMaterialId() != 0) {
                getTheme().resolveAttribute(R.attr.color_ffffff_121212, backgroundValue, true);
            }
            gapSliderParent.setBackgroundResource(backgroundValue.resourceId);
            findViewById(R.id.bottom).setBackgroundResource(backgroundValue.resourceId);
            // Slider touch handling is set up again for every question drawn.
            initSlider(slider, gapSliderParent, materialTrunk, questionMaterialTrunk, slMaterialTrunk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses an open draft dialog and clears the locally stored error records before the
        // activity goes away.
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.dismiss();
            draftDialog = null;
        }
        ErrorRecordDao.getInstance().clearRecords();
        super.onDestroy();
    }

    /**
     * Waits on a DelayedTrigger, then applies the saved font size (default 0.95); that rebuilds
     * the page and starts answering. The trigger is cancelled once it has fired.
     */
    private void startFontAdjust() {
        DelayedTrigger delayedTrigger = new DelayedTrigger();
        delayedTrigger.restartTrigger(0.25f);
        delayedTrigger.setListener(new DelayedTrigger.TriggerListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onTriggered() {
                float textSize = LocalStore.getInstance().getFloat2("CURRENT_FONT_SIZE", 0.95f);
                applyFontScale(true, String.valueOf(textSize));
                delayedTrigger.cancel();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the draft text by saving it as the dialog is dismissed.
        if (draftDialog != null && draftDialog.isShowing()) {
            draftDialog.saveAndDismiss();
        }
    }

    private YQDraftDialog draftDialog;

    @Override
    public void onRestart() {
        super.onRestart();
        // The new-topic prompt is visible while the current question is a plain question. When the
        // user comes back, the loading left by the upgrade check is cleared and the button text changes to the update wording.
        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            newTopicButton.setText(R.string.new_topic_update);
        }
    }

    /**
     * Keeps the screen on, inflates the layout, draws a new random pick for the cover screen and
     * binds the menu; answering starts later from the challenge button.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 3500);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mistake_challenge);
        initPage(true, 0);
        setupMoreMenuView();
    }

    @Override
    public void onBackPressed() {
        // Drafts of the challenge type are deleted on every back press, even when the user then
        // chooses to stay.
        DraftRecordStore.getInstance().deleteDraftsByType("DRAFT_TYPE_FROM_MISTAKE_CHALLENGE");

        // While answering, the user must confirm leaving; on the cover screen, back leaves at
        // once. Both paths set result code 1.
        if (isDataReady) {
            showAlertDialog(R.string.quit_prompt,
                    getString(R.string.make_sure_quit_mistake),
                    R.string.continue_exercise,
                    R.string.sure_quit,
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(1);
                            YQMistakeChallengeActivity.super.onBackPressed();
                        }
                    });
        } else {
            setResult(1);
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the result page starts a new round on the cover screen with empty answer
        // arrays; RESULT_CANCELED closes this page as well, with result 1.
        switch (resultCode) {
            case RESULT_OK:
                // 重新抽题并重置数据
                isRemoveMode = false;
                // isFirstLoad is reset, so the next start derives its count from pageSize again.
                isFirstLoad = true;
                currentIndex = 0;
                if (answerRecords != null) {
                    answerRecords = null;
                    answerRecords = new JSONArray();
                }
                if (submitData != null) {
                    submitData = null;
                    submitData = new JSONArray();
                }
                // A new pick is drawn, with the right and wrong lists cleared, and resetState(0)
                // recomputes the count for the cover screen.
                shuffleQuestions(true);
                resetState(0);
                break;
            case RESULT_CANCELED:
                setResult(1);
                finish();
                break;
        }
    }
}
