/*
 * An Android screen that pages through already-answered questions (explanations or error-book
 * entries) in a pager inherited from the base explain activity. Its behaviour depends on the
 * FROM_TYPE extra, which decides which buttons appear, how questions are removed, where
 * answer-sheet data goes and what result is returned on back. Two lists feed the pager: the full
 * list and a mistakes list. currentQuestions always points at the one on screen, and
 * mistakeOnlyMode records which. Removal, favourites and doubt signs go through repositories, DAOs
 * and MissionSession, then refresh the pager, page counter, favourite icon and new-topic banner
 * for the current question.
 */
package com.zalravia.map.error;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.map.error.mistakedetail.YQExerciseExplainDetailBaseActivity;
import com.zalravia.map.explain.YQAnswerSheetVarietyActivity;

import app.util.AppStateUtils;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.QuestionSelector;
import app.util.ViewStyler;
import app.cache.ErrorBookDao;
import app.cache.QuestionDao;
import app.cache.QuestionFavoriteDao;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/error/explain")
public class YQMistakeExplainActivity extends YQExerciseExplainDetailBaseActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Read from the LEVEL_ID extra and only forwarded to the answer-sheet route.
     */
    private int levelId2;
    /**
     * True while the pager shows mistakeQuestions instead of questions; flipped only by
     * toggleMistakeOnlyView.
     */
    private boolean mistakeOnlyMode = false;
    /** The favourite toast on screen, cancelled when the next one shows. */
    private Toast favoriteToast;
    /**
     * For FROM_TYPE 18 and 2 this is the same list object as questions, so removing from one
     * removes from both; for other types it comes from MissionSession.
     */
    private ArrayList<YQQuestion> mistakeQuestions;
    /**
     * Whichever of questions or mistakeQuestions the pager adapter holds; page indexes and
     * getQuestionAt lookups refer to this list.
     */
    private ArrayList<YQQuestion> currentQuestions;
    private TextView seeMistakeButton;
    public TextView correctMistakesButton;
    /**
     * These two lists and removedQuestionIds are only created in initViews for FROM_TYPE 18 and 2,
     * and only those paths read them.
     */
    private ArrayList<Integer> collectedQuestionIds;
    private ArrayList<Integer> cancelledCollectionIds;
    private YQMapFunctionRepository mapFunctionRepository2;
    private SeekBar seekBar;
    /**
     * Last seek bar progress, compared in onProgressChanged to skip adapter refreshes when moving
     * backwards.
     */
    private int lastProgress;
    private View groupView;
    private TextView moveText;
    private int currentIndex;//最近做到第几题
    private ArrayList<Integer> removedQuestionIds;
    private int errorKnowledgeSetType;
    private int rootKnowledgeId;
    private int knowledgeId;
    /**
     * Reset both on delete failure and at the end of onQuestionRemoved, so a lost callback would
     * block further removals of type 18/2.
     */
    private boolean deleting = false;//避免删除过程的重复触发,
    /**
     * Handed from the delete callbacks to onQuestionRemoved, which removes it from both lists.
     */
    private YQQuestion removedQuestion;
    private String chapterName;
    private boolean fromHomeWorkSheet = false;
    /**
     * Created lazily on back press and filled by FavoriteCountTask before it is set as the result.
     */
    private Intent resultIntent;

    private ImageButton doubtSignButton;

    private Button newTopicButton;

    private RelativeLayout newTopicLayout;
    /**
     * Stays null until setupSeekBar runs, so updateSeekPosition does nothing for types without the
     * seek bar.
     */
    private LinearLayout.LayoutParams seekLayoutParams;
    private float seekStartMargin;
    private float seekStepWidth;

    @Override
    public void setActivityTitle() {
        // Starts the page counter at 1 of pageCount; later moves go through updatePageProgress.
        setRankText(1, pageCount);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also fires for programmatic setProgress calls, such as the sync in onPageChanged, so the
        // pager and the label follow either source.
        updateSeekPosition(progress);
        viewPager.setCurrentItem(seekBar.getProgress());
        // The adapter is refreshed only when the progress did not go down, e.g. dragging from 3 to
        // 5 refreshes, but 5 to 3 does not.
        if (lastProgress <= seekBar.getProgress()) {
            pagerAdapter.notifyDataSetChanged();
        }

        lastProgress = seekBar.getProgress();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Two delete paths: types 18 and 2 delete by question id and record the id for the result
     * intent; other types post a map-scoped JSON payload. Both finish in onQuestionRemoved with
     * removedQuestion set first.
     */
    private void removeCurrentError() {
        showLoading();
        if (fromType == 18 || fromType == 2) {
            // Guards against a second tap while a delete is in flight; only this branch is
            // guarded.
            if (deleting) {
                return;
            }

            deleting = true;
            // Captured before the request so the callback removes the question that was shown when
            // the user confirmed, even if the page moved meanwhile.
            final YQQuestion question = getQuestionAt(currentQuestions);
            final int questionId = question.getId();
            mapFunctionRepository2.deleteErrorQuestion(questionId, new YQResponseCallback() {
                @Override
                public void onFailure(ApiError error) {
                    deleting = false;
                    handleError(YQMistakeExplainActivity.this, error);
                }

                @Override
                public void onSuccess() {
                    hideLoading();
                    showMessage(R.string.remove_success);
                    removedQuestionIds.add(questionId);
                    removedQuestion = question;
                    onQuestionRemoved();
                }

            });
        } else {
            // A one-element list, because buildDeleteJson takes a list and emits one entry per
            // question.
            final ArrayList<YQQuestion> deleteQuestions = new ArrayList<>();
            deleteQuestions.add(getQuestionAt(currentQuestions));
            mapFunctionRepository2.userDeleteError(missionId, buildDeleteJson(deleteQuestions), new YQResponseCallback() {
                @Override
                public void onFailure(ApiError error) {
                    handleError(YQMistakeExplainActivity.this, error);
                }

                @Override
                public void onSuccess() {
                    hideLoading();
                    removedQuestion = deleteQuestions.get(0);
                    onQuestionRemoved();
                }
            });
        }
    }

    /**
     * Only non-empty lists are attached, so the receiver must treat a missing extra as an empty
     * list. Overrides any earlier setResult with RESULT_OK.
     */
    private void returnResultIntent() {
        Intent intent = new Intent();
        if (!removedQuestionIds.isEmpty()) {
            intent.putIntegerArrayListExtra("INTENT_QUESTION_IDS", removedQuestionIds);
        }

        if (!collectedQuestionIds.isEmpty()) {
            intent.putIntegerArrayListExtra("INTENT_COLLECTION_LIST", collectedQuestionIds);
        }

        if (!cancelledCollectionIds.isEmpty()) {
            intent.putIntegerArrayListExtra("INTENT_CANCEL_COLLECTION_LIST", cancelledCollectionIds);
        }

        setResult(RESULT_OK, intent);
    }

    /**
     * Shows the new-topic banner with its text but without the continue button.
     */
    private void showNewTopicEntry() {
        newTopicLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_challenge_new_topic_continue).setVisibility(View.GONE);
        findViewById(R.id.tv_challenge_new_topic).setVisibility(View.VISIBLE);
    }

    /**
     * Switches the pager between all questions and mistakes only, restyles the button, then resets
     * to page 1. Entering mistake mode with no mistakes only shows a toast and leaves the mode
     * unchanged.
     */
    private void toggleMistakeOnlyView() {
        if (!mistakeOnlyMode) {
            if (mistakeQuestions.size() == 0) {
                showToastWithContext(YQMistakeExplainActivity.this, R.string.no_error_questions);
                return;
            } else {
                setQuestionData(mistakeQuestions);
                setSeeWrongButton(R.string.look_all, R.attr.act_mistake_explain_see_wrong_click_icon, R.attr.color_222222_e0e0e0);
            }
        } else {
            setQuestionData(questions);
            setSeeWrongButton(R.string.just_see_error, R.attr.com_act_mistake_explain_see_wrong_icon, R.attr.color_666666_a0a0a0);
        }
        // Flipped after the data swap, so the branches above test the old mode.
        mistakeOnlyMode = !mistakeOnlyMode;
        updateFavoriteState(getQuestionAt(currentQuestions));
        if (fromType == 13) {
            // Type 13 stores the new list without the sync variant used by all other types.
            MissionSession.getInstance().setQuestions(currentQuestions);
        } else {
            MissionSession.getInstance().setQuestionsAndSync(currentQuestions);
        }

        pagerAdapter.notifyDataSetChanged();
        // The pager always restarts at the first page, because the index of the old list may not
        // exist in the new one.
        viewPager.setCurrentItem(0);
        updatePageProgress(1);
        if (QuestionSelector.getInstance().isPlainQuestion(getQuestionAt(currentQuestions))) {
            showNewTopicEntry();
        } else {
            hideNewTopicEntry();
        }
    }

    /**
     * Builds one JSON object per question. For example, a question with id 42 and real level 7
     * gives [{"map_id": missionId, "real_level_id": 7, "question_ids": [42]}]. An exception is
     * only printed, so the array returned may hold fewer entries than the input.
     */
    private JSONArray buildDeleteJson(List<YQQuestion> questions) {
        JSONArray infoArray = new JSONArray();

        try {
            for (YQQuestion question : questions) {
                JSONObject object = new JSONObject();
                object.put("map_id", missionId);
                object.put("real_level_id", question.getRealLevelId());
                JSONArray ids = new JSONArray();
                ids.put(question.getId());
                object.put("question_ids", ids);
                infoArray.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return infoArray;
    }

    /**
     * A themed rounded bar 20dp tall. The 10dp radius is half the height, so both ends are fully
     * rounded, and the caller supplies the width in pixels.
     */
    private GradientDrawable createProgressDrawable(int width) {
        int height =AppStateUtils.getInstance().dpToPxFromApp(20.0F);
        GradientDrawable drawable;
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(ContextCompat.getColor(this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_4bcbbe_a0a0a0_44b6fe_a0a0a0).resourceId));
        drawable.setCornerRadius(AppStateUtils.getInstance().dpToPxFromApp(10.0F));
        drawable.setSize(width, height);

        return drawable;
    }

    /**
     * Sets button visibility by FROM_TYPE. Several types only ever make buttons visible, so
     * visibility that the layout starts with stays for other types. Must run after init has found
     * seekBar, because type 1 calls setupSeekBar here.
     */
    private void initViews() {
        TextView answerSheetButton = findViewById(R.id.btn_answer_sheet);
        seeMistakeButton = findViewById(R.id.btn_see_mistake);
        correctMistakesButton = findViewById(R.id.correct_mistakes);
        correctMistakesButton.setText(isDebugAccount ? getString(R.string.correct_mistake) : getString(R.string.question_choose_answer_title));

        TextView favoriteButton = findViewById(R.id.btn_favorite);
        if (fromType == 13 ||
                fromType == 12 ||
                (fromType == 14 && getIntent().getBooleanExtra("INTENT_IS_SHOW", false)) ||
                fromType == 3) {
            answerSheetButton.setVisibility(View.VISIBLE);
            seeMistakeButton.setVisibility(View.VISIBLE);
            correctMistakesButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
        }

        if (fromType == 1) {
            // The seek bar row needs at least 3 questions; this also keeps count - 1 at 2 or more
            // for the step division in setupSeekBar.
            if (questions != null && questions.size() >= 3) {
                findViewById(R.id.choose_item).setVisibility(View.VISIBLE);
                setupSeekBar();
            }

            correctMistakesButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
        }

        if (fromType == 8
                || fromType == 10
                || fromType == 7
                || fromType == 11) {
            answerSheetButton.setVisibility(View.VISIBLE);
            seeMistakeButton.setVisibility(View.VISIBLE);
            correctMistakesButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);

        }

        if (fromType != 14) {
            loadAds();
        }

        if (fromType == 18
                || fromType == 2) {
            // Created only here, so toggleFavorite's type-18 branch and returnResultIntent depend
            // on initViews having run for these types.
            removedQuestionIds = new ArrayList<>();
            collectedQuestionIds = new ArrayList<>();
            cancelledCollectionIds = new ArrayList<>();
            favoriteButton.setVisibility(View.VISIBLE);
            TextView removeErrorButton = findViewById(R.id.remove_error);
            removeErrorButton.setVisibility(View.VISIBLE);
            removeErrorButton.setCompoundDrawablesWithIntrinsicBounds(0, ViewStyler.getInstance().resolveAttrValue(this, R.attr.topic_icon_remove).resourceId, 0, 0);
            findViewById(R.id.correct_mistakes_top).setVisibility(View.VISIBLE);
        }

        if (fromType == 21) {
            favoriteView.setVisibility(View.VISIBLE);
            correctMistakesButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the seek bar group and restyles the choose_item toggle to match.
     */
    private void setChooseItemState(int shouldDisplay, int resourceId, int textColor) {
        TextView topLayout = findViewById(R.id.choose_item);

        groupView.setVisibility(shouldDisplay);
        ViewStyler.getInstance().setCompoundDrawableTop(this, topLayout, resourceId);
        ViewStyler.getInstance().setTextColorOfView(this, topLayout, textColor);
    }

    private void openAnswerSheet() {

        // The sheet lists the same questions the user is browsing, either mistakes only or all.
        ArrayList<YQQuestion> sheetQuestions = mistakeOnlyMode ? mistakeQuestions : questions;
        switch (fromType) {
            case 3:
            case 14:
                // Types 3 and 14 pass the list through MissionSession; types 12 and 13 put it in
                // the intent bundle as parcelables.
                startAnswerSheet(sheetQuestions, false);
                break;
            case 12:
            case 13:
                startAnswerSheet(sheetQuestions, true);
                break;
            default:
                // Every other type opens the routed sheet, which gets ids and the mode instead of
                // a list. Both paths use request code 9, handled in onActivityResult.
                openAnswerSheetPage();
        }
    }

    private void updateDoubtSign() {
        YQQuestion question = getQuestionAt(currentQuestions);
        // Doubt signs are keyed by homeworkId for type 14 and by examId otherwise, the same rule
        // used when removing a sign.
        boolean hasDoubt = QuestionDao.getInstance().hasDoubtSign(fromType == 14 ? homeworkId : examId, question.getId());
        if (hasDoubt) {
            doubtSignButton.setVisibility(View.VISIBLE);
            ViewStyler.getInstance().setImageViewResAttr(this, doubtSignButton, R.attr.act_doubt_signed_exam);
        } else {
            doubtSignButton.setVisibility(View.GONE);
        }

        // Cached on the question so other code can read it without another DAO lookup.
        question.setHasDoubt(hasDoubt);
    }

    private void refreshDoubtStatus() {
        // Refreshes the flag on every question of the full list, not only the list on screen.
        for (YQQuestion question : questions) {
            question.setHasDoubt(QuestionDao.getInstance().hasDoubtSign(fromType == 14 ? homeworkId : examId, question.getId()));
        }

        YQQuestion question = getQuestionAt(currentQuestions);
        if (QuestionSelector.getInstance().isPlainQuestion(question)) {
            showNewTopicEntry();
        } else {
            hideNewTopicEntry();
        }
    }

    /**
     * Keeps the adapter data, currentQuestions and pageCount in step; callers must still notify
     * the adapter.
     */
    private void setQuestionData(ArrayList<YQQuestion> questions) {
        pagerAdapter.setQuestions(questions);
        this.currentQuestions = questions;
        pageCount = currentQuestions.size();
    }

    private void setSeeWrongButton(int textId, int resourceId, int textColor) {
        seeMistakeButton.setText(textId);
        ViewStyler.getInstance().setCompoundDrawableTop(this, seeMistakeButton, resourceId);
        ViewStyler.getInstance().setTextColorOfView(this, seeMistakeButton, textColor);
    }

    private void hideNewTopicEntry() {
        newTopicLayout.setVisibility(View.GONE);
    }

    /**
     * Moves the floating number label. For example, with a start margin of 4px and a step of 30px,
     * position 2 gives a left margin of 4 + 2 × 30 = 64 and the text "3".
     */
    private void updateSeekPosition(int position) {
        if (seekLayoutParams == null) {
            return;
        }

        seekLayoutParams.leftMargin = Math.round(seekStartMargin + position * seekStepWidth);
        moveText.setLayoutParams(seekLayoutParams);
        moveText.setText(String.valueOf(position + 1));
    }

    private void setupSeekBar() {
        groupView = findViewById(R.id.group_view);
        moveText = findViewById(R.id.move_text);

        if (isNightMode) {
            groupView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_b3a0a0a0));
        }

        int count = questions.size();
        // The usable track width; dividing it by count - 1 gives the pixel distance between
        // adjacent progress values. For example, 600px over 5 questions is 150px per step.
        float width = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dpToPxFromApp(58.0F);
        seekStepWidth = width / (count - 1);
        TypedValue seekThumb = new TypedValue();
        getTheme().resolveAttribute(R.attr.ic_question_bank_progress_indicator, seekThumb, true);
        seekBar.setThumb(ContextCompat.getDrawable(this, seekThumb.resourceId));
        seekBar.setThumbOffset(AppStateUtils.getInstance().dpToPxFromApp(8.0F));
        // Max is count - 1, so progress values match pager indexes one to one.
        seekBar.setMax(count - 1);
        seekBar.setOnSeekBarChangeListener(this);
        // The listener is already attached, but updateSeekPosition returns early here because
        // seekLayoutParams is still null. That is why the label is placed explicitly below.
        seekBar.setProgress(currentIndex);
        seekLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // left offset of the floating index label relative to the seek bar thumb
        seekStartMargin = AppStateUtils.getInstance().dpToPxFromApp(20.0F) + AppStateUtils.getInstance().dpToPxFromApp(9.0F) - AppStateUtils.getInstance().dpToPxFromApp(25.0F) / 2;
        // The dp values are converted to pixels before combining, and the halving is integer
        // division. For example, 40 + 18 - 50 / 2 = 33px.
        updateSeekPosition(currentIndex);
    }

    private void openAnswerSheetPage() {
        ARouter.getInstance().build("/explain/answer_sheet")
                .withInt("MISSION_ID", missionId)
                .withInt("LEVEL_ID", levelId2)
                .withInt("FROM_TYPE", fromType)
                .withBoolean("FROM_MISTAKE_ONLY", mistakeOnlyMode)
                .navigation(this, 9);
    }

    /**
     * isFromMock picks the transport for the list: an intent bundle when true, MissionSession when
     * false. The sheet always opens in finished-answer mode.
     */
    private void startAnswerSheet(ArrayList<YQQuestion> questions, boolean isFromMock) {
        Intent intent = new Intent(this, YQAnswerSheetVarietyActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMistakeExplainActivity");
        intent.putExtra("IS_ANSWER_FINISHED", true);
        intent.putExtra("INTENT_ISFROM_HOMERESULT", false);
        intent.putExtra("FROM_TYPE", fromType);
        intent.putExtra("INTENT_FROM_HOME_WORK_SHEET_TYPE", fromHomeWorkSheet);
        if (isFromMock) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("INTENT_EXAM_QUESTIONS", questions);
            intent.putExtras(bundle);
        } else {

            MissionSession.getInstance().setQuestionList(questions);
        }

        startActivityForResult(intent, 9);
    }

    /**
     * Drops the removed question from both lists and marks the result as changed. If nothing is
     * left, types 18 and 2 store the error-book position and return the id lists before the screen
     * finishes.
     */
    private void onQuestionRemoved() {
        removeQuestionFromLists(removedQuestion);
        // RESULT_FIRST_USER flags a change; returnResultIntent below replaces it with RESULT_OK
        // when the last question of type 18/2 is gone.
        setResult(RESULT_FIRST_USER);
        if (questions.size() == 0) {
            if (fromType == 18) {
                showMessage(R.string.no_error_set);
                returnResultIntent();
                // The knowledge index is saved as 0 because no questions remain.
                new ErrorBookDao().saveKnowledgeIndex(errorKnowledgeSetType, rootKnowledgeId, knowledgeId, 0);
            } else if (fromType == 2) {
                showMessage(R.string.no_error_set);
                returnResultIntent();
                new ErrorBookDao().saveMapIndex(rootKnowledgeId, knowledgeId, missionId, viewPager.getCurrentItem());
            }
            pagerAdapter.notifyDataSetChanged();
            finish();
        } else {
            // In mistake mode with no mistakes left, the view falls back to all questions, which
            // also resets to page 1.
            if (mistakeQuestions.size() == 0 && mistakeOnlyMode) {
                toggleMistakeOnlyView();
            } else {
                pageCount = currentQuestions.size();
                pagerAdapter.notifyDataSetChanged();
                // The pager keeps its index; after a removal it shows whatever question now
                // occupies that slot.
                updatePageProgress(viewPager.getCurrentItem() + 1);
                if (QuestionSelector.getInstance().isPlainQuestion(getQuestionAt(currentQuestions))) {
                    showNewTopicEntry();
                } else {
                    hideNewTopicEntry();
                }

                updateFavoriteState(getQuestionAt(currentQuestions));
            }
        }

        deleting = false;
    }

    private void removeQuestionFromLists(YQQuestion question) {
        questions.remove(question);
        mistakeQuestions.remove(question);
    }

    /**
     * For a plain question only the new-topic banner is shown. The favourite icon, seek bar and
     * doubt sign are updated only for other questions.
     */
    @Override
    public void onPageChanged(int position) {
        YQQuestion question = getQuestionAt(currentQuestions);
        if (QuestionSelector.getInstance().isPlainQuestion(question)) {
            showNewTopicEntry();
        } else {
            hideNewTopicEntry();
            updateFavoriteState(getQuestionAt(currentQuestions));
            pagerAdapter.notifyPageLoaded(position);
            if (fromType == 1) {
                // Calls onProgressChanged, which sets the pager to the same position and moves the
                // label.
                seekBar.setProgress(position);
            }

            updateDoubtSign();
        }
    }

    /**
     * Reads the launch extras and sets up the pager at the requested index, then initialises
     * views. The screen finishes at once when there are no questions. seekBar and other fields
     * must be found before initViews uses them.
     */
    @RequiresApi(api = 21)
    public void init() {
        super.initToolbar();
        super.showHomeAsUp();

        mapFunctionRepository2 = Injection.provideMapFunctionRepository();

        // The forward tag is reused in onBackPressed and as a parameter of checkChooseAnswer.
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        if (questions == null || questions.size() == 0) {
            finish();
            return;
        }
        currentQuestions = questions;
        pageCount = currentQuestions.size();
        currentIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        levelId2 = getIntent().getIntExtra("LEVEL_ID", 0);
        // FROM_TYPE defaults to 7, which initViews treats like types 8, 10 and 11.
        fromType = getIntent().getIntExtra("FROM_TYPE", 7);
        rootKnowledgeId = getIntent().getIntExtra("INTENT_ROOT_KNOWLEDGE_ID", 0);
        knowledgeId = getIntent().getIntExtra("INTENT_KNOWLEDGE_ID", 0);
        errorKnowledgeSetType = getIntent().getIntExtra("INTENT_ERROR_KNOWLEDGE_SET_TYPE", -1);

        fromHomeWorkSheet = getIntent().getBooleanExtra("INTENT_FROM_HOME_WORK_SHEET_TYPE", false);
        chapterName = getIntent().getStringExtra("CHAPTER_NAME");

        if (fromType == 18 || fromType == 2) {
            mistakeQuestions = questions;
        } else {
            mistakeQuestions = MissionSession.getInstance().getQuestionList();
        }

        if (fromType == 18 || fromType == 2) {
            // Clamps an out-of-range start index for error-book types. For example, with 5
            // questions and CURRENT_INDEX 7, the pager opens at index 4.
            currentIndex = currentIndex >= pageCount ? pageCount - 1 : currentIndex;
        }

        favoriteView = findViewById(R.id.btn_favorite);
        seekBar = findViewById(com.zalravia.R.id.seek_bar);
        doubtSignButton = findViewById(R.id.doubt_sign);
        newTopicLayout = findViewById(R.id.rl_challenge_new_topic);
        newTopicButton = findViewById(R.id.btn_challenge_new_topic);

        initViewPager(fromType, new JSONObject());
        viewPager.setCurrentItem(currentIndex);
        if (pagerAdapter != null) {
            pagerAdapter.notifyPageSelected(currentIndex);
        }

        updateFavoriteState(getQuestionAt(currentQuestions));
        initViews();
        refreshDoubtStatus();
        updateDoubtSign();
    }

    @Override
    public String getShareScene(){
        // Uses the chapter name, then the map name, then an empty string as the knowledge_name
        // argument.
        return getString(R.string.knowledge_name, chapterName != null ? chapterName : map != null ? map.getName() : "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answer-sheet result: the pager jumps only when resultCode is 3 and QUESTION_INDEX is
        // within 0 to count - 1. The jump is made without animation.
        if (requestCode == 9) {
            int position = -1;
            if (resultCode == 3 && data != null) {
                position = data.getIntExtra("QUESTION_INDEX", -1);
            }
            if (position >= 0 && position < pagerAdapter.getCount()) {
                viewPager.setCurrentItem(position, false);
                pagerAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 80) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    NotesBookListModel noteBean = data.getParcelableExtra("notesBean");
                    // Notes are written by pager index to the list the pager currently shows.
                    currentQuestions.get(viewPager.getCurrentItem()).setQuestionNote(noteBean);
                    pagerAdapter.bindNote(viewPager.getCurrentItem(), noteBean);
                }
            }
        } else if (requestCode == 97) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        Bundle bundle = data.getExtras();
                        // A count of -1 means the extra was missing; it goes to the adapter
                        // together with the comment list. Any exception here is only printed.
                        int discussCountSize = data.getIntExtra("KEY_COMMENT_HELP", -1);
                        ArrayList questionDiscusses = bundle.getParcelableArrayList("KEY_COMMENT_LIST");
                        pagerAdapter.applyComments(viewPager.getCurrentItem(), questionDiscusses, discussCountSize);
                        NotesBookListModel noteBean = data.getParcelableExtra("notesBean");
                        if (noteBean != null) {
                            // Here the note is written by pager index into the full questions
                            // list.
                            questions.get(viewPager.getCurrentItem()).setQuestionNote(noteBean);
                            pagerAdapter.bindNote(viewPager.getCurrentItem(), noteBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                showMessage(R.string.thank_you_for_your_report);
            }
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                try {
                    pagerAdapter.refreshItem(viewPager.getCurrentItem());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1002) {
            // Request 1002 is the visitor login interception from the favourite button; success
            // closes this screen.
            if (resultCode == RESULT_OK) {
                finish();
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (resultIntent == null) {
            resultIntent = new Intent();
        }

        // Type 1 saves the current question's update time under a mission-specific key, then
        // delays the real back press until FavoriteCountTask has counted favourites.
        if (questions != null && fromType == 1) {
            long time = currentQuestions.get(viewPager.getCurrentItem()).getUpdateTime();
            LocalStore.getInstance().putLong("PREFERENCE_FAVORITE_UPDATE_TIME_" + missionId, time);
            showLoading();
            new FavoriteCountTask().execute();
        } else if (fromType == 18) {
            new ErrorBookDao().saveKnowledgeIndex(errorKnowledgeSetType, rootKnowledgeId, knowledgeId, viewPager.getCurrentItem());
            returnResultIntent();
            super.onBackPressed();
        } else {
            // Comparing on emptyText requires the forward tag extra to be present when execution
            // reaches this branch.
            if (emptyText.equals("YQChallengeResultActivity_Challenge")) {
                setResult(666);
                finish();
            } else if (fromType == 2) {
                new ErrorBookDao().saveMapIndex(rootKnowledgeId, knowledgeId, missionId, viewPager.getCurrentItem());
                // With nothing queued in batchData the screen just finishes; otherwise submitBatch
                // handles the pending data.
                if (batchData.length() == 0) {
                    finish();
                } else {
                    submitBatch();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    // counts the favorited questions of the map before returning the result
    @SuppressLint("StaticFieldLeak")
    public class FavoriteCountTask extends AsyncTask<Void, Void, Void> {
        /**
         * Starts at 0 and is incremented once for each question of the full list that is a
         * favourite in this mission.
         */
        public int favoriteCount;

        @Override
        public Void doInBackground(Void... params) {
            for (int i = 0; i < questions.size(); ++i) {
                // Each lookup goes through a new DAO instance on the background thread, once per
                // question index.
                if (new QuestionFavoriteDao().isQuestionFavoriteInMap(missionId, getQuestionIdByIndex(i))) {
                    favoriteCount++;
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            hideLoading();
            resultIntent.putExtra("FAVORITE_NUMBER", favoriteCount);
            setResult(RESULT_OK, resultIntent);
            // Calls the superclass back handler directly, so this override and its task are not
            // run a second time.
            YQMistakeExplainActivity.super.onBackPressed();
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_see_mistake) {
            toggleMistakeOnlyView();
        } else if (id == R.id.btn_answer_sheet) {
            // Repeated taps in quick succession are ignored so only one answer sheet opens.
            if (checkFastClick()) return;

            openAnswerSheet();
        } else if (id == R.id.remove_error) {
            if (fromType == 18 || fromType == 2) {
                // Error-book types ask for confirmation, with separate text for the library type
                // 2; other types remove at once.
                showAlertWithCancel(this, R.string.remove_error_title, fromType == 2 ? getString(R.string.remove_error_content_for_library) : getString(R.string.remove_error_content), R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeCurrentError();
                    }
                });
            } else {
                removeCurrentError();
            }
        } else if (id == R.id.btn_favorite) {
            if (isVisitor) {
                // Visitors are sent to login with request 1002 instead of toggling the favourite.
                interceptFunctionWithNavigate(this, 1002);
                return;
            }
            // Marks the favourite guide as seen and hides it on the first real use.
            LocalStore.getInstance().putBoolean("PREFERENCE_USER_GUIDE_SHOW_FAVORITE", true);
            findViewById(R.id.favorite_guide).setVisibility(View.GONE);
            toggleFavorite(getQuestionAt(currentQuestions));
        } else if (id == R.id.correct_mistakes || id == R.id.correct_mistakes_top) {
            if (checkFastClick()) return;

            YQQuestion question = getQuestionAt(currentQuestions);

            // Negative mission ids are sent as 0. The chapter name falls back to invalidDataText
            // when there is no positive mission id or no map, and so does an empty question text.
            int cMissionId = missionId > 0 ? missionId : 0;
            String cChapterName = missionId > 0 && map != null ? map.getName() : invalidDataText;
            checkChooseAnswer(cMissionId, cChapterName, question.getId(), TextUtils.isEmpty(question.getQuestion()) ? invalidDataText : question.getQuestion(), emptyText);
        } else if (id == R.id.choose_item) {
            if (groupView.getVisibility() == View.VISIBLE) {
                setChooseItemState(View.GONE, R.attr.com_act_mistake_explain_choose_favorite_icon, R.attr.color_666666_a0a0a0);
            } else {
                setChooseItemState(View.VISIBLE, R.attr.act_mistake_explain_choose_favorite_selected_icon, R.attr.color_222222_e0e0e0);
            }
        } else if (id == R.id.doubt_sign) {
            // Confirming removes the sign with the same homework/exam key rule as updateDoubtSign
            // and hides the button.
            showAlertDialog(0, getString(R.string.confirm_cancle_sign), R.string.confirm, R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    YQQuestion question = getQuestionAt(currentQuestions);
                    QuestionDao.getInstance().removeDoubtSign(fromType == 14 ? homeworkId : examId, question.getId());
                    doubtSignButton.setVisibility(View.GONE);
                    question.setHasDoubt(false);
                }
            }, null);
        } else if (id == R.id.btn_challenge_new_topic) {
            checkAppUpgrade(this, true);
        }
    }

    @Override
    public void toggleFavorite(YQQuestion question) {
        int questionId = question.getId();
        int newFavoriteState;

        if (NetworkHelper.isNetworkAvailable() && fromType != 1) {
            newFavoriteState = question.getFavorite() == 1 ? 1 : 0;
        } else {
            newFavoriteState = isFavorite(questionId) ? 1 : 0;
        }

        updateFavoriteView((newFavoriteState ^ 1) != 0);

        if (favoriteToast != null) {
            favoriteToast.cancel();
        }

        // A state of 0 before the click means the question is being added, so the success toast is
        // shown. The previous toast is cancelled first so they do not queue.
        favoriteToast = Toast.makeText(this, newFavoriteState == 0 ? R.string.collection_success : R.string.removed_favorite, Toast.LENGTH_SHORT);
        if (NetworkHelper.isNetworkAvailable()) {
            question.setFavoriteSync(newFavoriteState ^ 1);
        }

        favoriteToast.show();
        // Type 18 keeps each id in at most one of the two lists. For example, favourite then
        // unfavourite: collected [5] then cancelled [5] with collected empty.
        if (fromType == 18) {
            int currentQuestionId = getQuestionAt(currentQuestions).getId();
            if (newFavoriteState == 0) {
                collectedQuestionIds.add(currentQuestionId);
                Iterator<Integer> cancelIterator = cancelledCollectionIds.iterator();
                while (cancelIterator.hasNext()) {
                    int id = cancelIterator.next();
                    if (id == currentQuestionId) {
                        cancelIterator.remove();
                    }
                }
            } else {
                cancelledCollectionIds.add(currentQuestionId);
                Iterator<Integer> iterator = collectedQuestionIds.iterator();
                while (iterator.hasNext()) {
                    int id = iterator.next();
                    if (id == currentQuestionId) {
                        iterator.remove();
                    }
                }
            }
        } else if (fromType == 2) {
            // Type 2 only marks the result as changed instead of returning id lists.
            setResult(RESULT_FIRST_USER);
        }

        // The second argument is true when the question is becoming a favourite.
        addFavorite(questionId, ((newFavoriteState ^ 1) > 0));
    }

    @Override
    @RequiresApi(api = 21)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up views, so the layout must be set before calling it.
        setContentView(R.layout.activity_mistake_explain);
        showTitleDivider();
        init();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // When the new-topic banner is visible on return, loading is hidden and the button text is
        // switched to the update label.
        if (newTopicLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            newTopicButton.setText(R.string.new_topic_update);
        }
    }
}
