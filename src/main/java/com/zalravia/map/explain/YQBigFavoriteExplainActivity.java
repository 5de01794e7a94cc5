/*
 * A question-explanation screen that pages through the base class's question list. The user can
 * show or hide each explanation, toggle a "big favorite" mark, jump pages with a seek bar, and
 * change font size or night mode from a side menu. Two fields, explainMode and isExplainShown,
 * decide how each newly selected page is shown, and they survive layout rebuilds. A font or
 * night-mode change calls setContentView again, then init, then reloads the current page and its
 * two neighbours. Answers go into batchData and ErrorRecordDao, and onDestroy submits the batch
 * unless the screen came from a single-question challenge. Picked photos are uploaded one after
 * another, and the finished list goes to the adapter.
 */
package com.zalravia.map.explain;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.dialog.YQChangeTextSizeDialog;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.map.error.mistakedetail.YQExerciseExplainDetailBaseActivity;
import com.zalravia.map.error.mistakedetail.YQMistakeDetailPagerAdapter;
import com.zalravia.map.missionmap.YQMissionSkinView;

import app.util.MissionSession;
import app.util.DeviceInfo;
import app.util.AppStateUtils;
import app.util.AnswerTracker;
import app.util.OssUploader2;
import app.util.VibrationPlayer;
import app.util.LocalStore;
import app.util.DelayedTrigger;
import app.util.ViewStyler;
import app.util.MmkvPrefs;
import app.util.AppSettings;
import app.mission.popup.FontZoomTouchListener;
import app.event.EventPoster;
import app.push.PushTagManager;
import app.cache.ErrorRecordDao;
import app.cache.QuestionFavoriteDao;
import app.decoration.callback.ActionCallback;
import com.luck.picture.lib.PictureSelector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The router path below reaches this screen. The extras CHAPTER_NAME,
 * INTENT_FROM_SINGLE_QUESTION_CHALLENGE and INTENT_GET_KNOWLEDGE then pick the share text and turn
 * challenge behaviour on or off.
 */
@Route(path = "/explain/big_explain")
public class YQBigFavoriteExplainActivity extends YQExerciseExplainDetailBaseActivity implements FontZoomTouchListener.FontSizeListener, SeekBar.OnSeekBarChangeListener, IListener {
    private static final int MODE_SHOW_EXPLAIN = 1; // 展示全部解析
    private static final int MODE_HIDE_EXPLAIN = 2; // 隐藏全部解析
    public TextView openExplainButton;
    private RelativeLayout tutorialLayout;
    /**
     * A value of 0 means neither mode is forced, so applyExplainForQuestion decides per question
     * from its stored answer. recordAnswer sets it back to 0 after a non-subjective answer.
     */
    private int explainMode = 0;
    private TextView moveText;
    private View groupView;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch. While it is true, the seek
     * bar drives the pager; otherwise the pager drives the seek bar.
     */
    private boolean isTrackingTouch = false;
    /**
     * Progress seen by the previous onProgressChanged call. It is used to tell a forward drag from
     * a backward one.
     */
    private int lastProgress;
    private SeekBar seekBar;
    /**
     * Pixels per seek step. setupSeekBar sets it to the usable width divided by (question count -
     * 1), so the page label tracks the thumb.
     */
    private float stepWidth;
    /**
     * Left margin of the page label at progress 0, in pixels.
     */
    private float thumbStartX;
    private LinearLayout.LayoutParams thumbLayoutParams;
    private QuestionFavoriteDao favoriteRequester;
    private boolean isBigFavorite = false;
    /**
     * Created only by setupSeekBar. The seek bar listener that uses it is registered in the same
     * method.
     */
    private Handler handler;
    /**
     * Mirrors the explain button's shown or hidden state. Rebuilds after a font or night-mode
     * change restore the button from it.
     */
    private boolean isExplainShown = false;
    private boolean fromSingleQuestionChallenge;
    private String chapterName;
    private String pageName;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before init, because init looks up every view in the inflated
        // layout.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_big_favorite_explain);
        pageName = "YQBigFavoriteExplainActivity";
        init();
        setupFontSizeListener();

    }

    /**
     * Runs on create and again after each setContentView from a font or night-mode change. Each
     * run re-finds every view, rebuilds the pager and seek bar, and registers this activity with
     * ListenerManagerEase again.
     */
    private void init() {
        handleToolBarSkin(findViewById(com.zalravia.R.id.tool_bar));
        initToolbar();
        showHomeAsUp();
        // Paired with unRegisterListener in onDestroy. Events arrive in notifyEvent.
        ListenerManagerEase.getInstance().registerListener(this);
        tutorialLayout = findViewById(R.id.tutorial);
        favoriteView = findViewById(R.id.button_favorite);
        openExplainButton = findViewById(R.id.open_explain);
        seekBar = findViewById(com.zalravia.R.id.seek_bar);
        viewPager = findViewById(com.zalravia.R.id.view_pager);
        pageCount = questions.size();
        chapterName = getIntent().getStringExtra("CHAPTER_NAME");
        fromSingleQuestionChallenge = getIntent().getBooleanExtra("INTENT_FROM_SINGLE_QUESTION_CHALLENGE", false);
        updateFixErrorText();
        // The pager must exist before notifyPageSelected and before setupSeekBar, which both read
        // viewPager.
        initViewPager(20, new JSONObject());
        if (pagerAdapter != null && !questions.isEmpty()) {
            pagerAdapter.notifyPageSelected(viewPager.getCurrentItem());
            // The initial favorite flag is taken from the first question only. Later rebuilds
            // restore the favorite view from the visible question.
            isBigFavorite = questions.get(0).isBigFavorite();
        }
        favoriteRequester = new QuestionFavoriteDao();
        setupSeekBar();
        setupMoreMenu();
        // Runs last in init, so the challenge label and title replace what the earlier steps set,
        // on every rebuild as well.
        applyChallengeMode();
    }

    /**
     * Reapplies a saved font size shortly after creation. The stored size defaults to 0.95 when
     * absent. If it still equals 0.95, the callback returns early, so the layout is rebuilt only
     * for a size the user picked.
     */
    private void setupFontSizeListener() {
        DelayedTrigger t = new DelayedTrigger();
        t.restartTrigger(0.25f);
        t.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onTriggered() {
                float change_font_size = LocalStore.getInstance().getFloat2("CURRENT_FONT_SIZE", 0.95f);
                if (change_font_size == 0.95f) {
                    return;
                }
                // Passing true makes applyFontScale also rebuild the layout through init, not just
                // change the configuration.
                applyFontScale(true, String.valueOf(change_font_size));
                t.cancel();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // In challenge mode recordAnswer returns before anything is added to batchData, so there
        // is nothing to submit.
        if (!fromSingleQuestionChallenge) {
            submitBatch();
        }
        // 移除回调监听
        ListenerManagerEase.getInstance().unRegisterListener(this);
    }

    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.open_explain) {
            // Opening or closing the explanation restarts the answer timer. It also zeroes every
            // question's elapsed time, not just the current one's.
            startTime = (int) (System.currentTimeMillis() / 1000);
            for (YQQuestion question : questions) {
                question.getUser_answer().setElapsedTime(0);
            }
            String text = openExplainButton.getText().toString();
            // The button's own label picks the direction. open_explain or see_explain means show;
            // any other label, such as close_explain or retry_question, means hide and clear
            // answers.
            if (TextUtils.equals(text, getString(R.string.open_explain)) || TextUtils.equals(text, getString(R.string.see_explain))) {
                pagerAdapter.showExplain(viewPager.getCurrentItem());
                // Setting the mode makes every page selected later open with its explanation shown
                // as well, until an answer resets the mode.
                explainMode = MODE_SHOW_EXPLAIN;
                openExplainButton.setText(R.string.close_explain);
                updateExplainButton(true);
                isExplainShown = true;
            } else {
                // Clears the answers of every question, not only the current one, so pages reached
                // later have no answer to show.
                clearUserAnswers();
                pagerAdapter.refreshItem(viewPager.getCurrentItem());
                explainMode = MODE_HIDE_EXPLAIN;
                openExplainButton.setText(fromSingleQuestionChallenge ? R.string.retry_question : R.string.open_explain);
                updateExplainButton(false);
                isExplainShown = false;
            }

        } else if (viewId == R.id.button_favorite) {
            // Toggles the current question's flag in four places: addFavorite, the model, the star
            // view and the remote store. The toast text follows the new value.
            YQQuestion question = getQuestionAt(questions);
            boolean isBigFavorite = question.isBigFavorite();
            addFavorite(question.getId(), !isBigFavorite);
            question.setBigFavorite(!isBigFavorite);
            updateFavoriteView(!isBigFavorite);
            toast = Toast.makeText(this, !isBigFavorite ? R.string.collection_success : R.string.removed_favorite, Toast.LENGTH_SHORT);
            toast.show();
            updateFavoriteRemote(question, !isBigFavorite);
        } else if (viewId == R.id.choose_item) {
            // choose_item is only made visible in setupSeekBar, which is also where groupView is
            // looked up.
            if (groupView.getVisibility() == View.VISIBLE) {
                updateChooseItem(View.GONE, R.attr.com_act_mistake_explain_choose_favorite_icon, R.attr.color_666666_a0a0a0);
            } else {
                updateChooseItem(View.VISIBLE, R.attr.act_mistake_explain_choose_favorite_selected_icon, R.attr.color_222222_e0e0e0);
            }
        } else if (viewId == R.id.btn_fix_error) {
            if (checkFastClick()) {
                return;
            }
            YQQuestion question = getQuestionAt(questions);
            // A missionId of 0 or less is sent as 0, with invalidDataText as the mission name. An
            // empty question text is also replaced by invalidDataText.
            int id = missionId > 0 ? missionId : 0;
            String missionName = missionId > 0 ? map.getName() : invalidDataText;
            checkChooseAnswer(id, missionName, question.getId(), TextUtils.isEmpty(question.getQuestion()) ? invalidDataText : question.getQuestion(), "YQExerciseActivity");
        }
    }

    /**
     * Both calls key the record by the question's favorite knowledge id and its question id. The
     * flag passed in is the new state.
     */
    private void updateFavoriteRemote(YQQuestion question, boolean isBigFavorite) {
        if (isBigFavorite) {
            favoriteRequester.saveWriteFavoriteError(question.getFavoriteKnowledgeId(), question.getId());
        } else {
            favoriteRequester.deleteWriteFavoriteError(question.getFavoriteKnowledgeId(), question.getId());
        }
    }

    private void clearUserAnswers() {
        for (YQQuestion info : questions) {
            info.setUserAnswer(null);
        }
    }

    /**
     * With fewer than three questions nothing is set up. handler, groupView and thumbLayoutParams
     * then stay null, and updateSeekBarIndicator returns at once.
     */
    private void setupSeekBar() {
        if (questions == null || questions.size() < 3) return;
        handler = new Handler();
        findViewById(R.id.choose_item).setVisibility(View.VISIBLE);
        groupView = findViewById(R.id.group_view);
        moveText = findViewById(R.id.move_text);
        if (isNightMode) {
            groupView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_b3a0a0a0));
        }
        int questionSize = questions.size();
        float screenWidth = DeviceInfo.getInstance().getScreenWidth() - AppStateUtils.getInstance().dp2px(58);
        int thumbSize = AppStateUtils.getInstance().dp2px(25);
        int seekbarPadding = AppStateUtils.getInstance().dp2px(8);

        int seekMax = questionSize - 1;
        // One step per gap between questions. For example, 10 questions and 1000 px of usable
        // width give seekMax 9 and a stepWidth of about 111.1 px.
        stepWidth = screenWidth / seekMax;
        TypedValue resolve = new TypedValue();
        getTheme().resolveAttribute(R.attr.ic_question_bank_progress_indicator, resolve, true);
        seekBar.setThumb(ContextCompat.getDrawable(this, resolve.resourceId));
        seekBar.setThumbOffset(seekbarPadding);
        seekBar.setMax(seekMax);
        seekBar.setOnSeekBarChangeListener(this);

        seekBar.setProgress(0);

        int bottomMargin = AppStateUtils.getInstance().dp2px(20);
        int seekbarThumbPadding = AppStateUtils.getInstance().dp2px(9);
        thumbLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // thumbSize / 2 is integer division. At a density of 2, this gives 18 + 40 - 25 = 33 px.
        thumbStartX = (float) (seekbarThumbPadding + bottomMargin - thumbSize / 2);
        updateSeekBarIndicator(0);
    }

    /**
     * The first parameter is a View visibility value (VISIBLE or GONE) applied to groupView, not a
     * boolean.
     */
    private void updateChooseItem(int gone, int drawableId, int colorId) {
        TextView chooseItem = findViewById(R.id.choose_item);
        groupView.setVisibility(gone);
        ViewStyler.getInstance().setCompoundDrawableTop(this, chooseItem, drawableId);
        ViewStyler.getInstance().setTextColorOfView(this, chooseItem, colorId);
    }

    /**
     * Wires the side menu panel. Every item closes the panel, and the skin, font and mode items
     * then apply their change.
     */
    private void setupMoreMenu() {
        TextView sideTextTitle = findViewById(R.id.side_text_title);
        final View moreLayout = findViewById(R.id.more_layout);
        LinearLayout moreBack = findViewById(R.id.more_back);
        TextView more_share = findViewById(R.id.more_share);
        TextView more_font = findViewById(R.id.more_font);
        TextView more_mode = findViewById(R.id.more_mode);
        LinearLayout top_more_back = findViewById(R.id.top_more_back);
        sideTextTitle.setVisibility(View.VISIBLE);
        YQMissionSkinView tvMyAttireInletNormal = findViewById(R.id.tv_my_attire_inlet_normal);
        refreshToolbarSkin();
        tvMyAttireInletNormal.setVisibility(View.VISIBLE);
        // After a skin is applied, the toolbar skin is redrawn and the current page reloaded.
        // onComplete only closes the panel.
        tvMyAttireInletNormal.useSkin = new ActionCallback() {
            @Override
            public void onProgress(int goodsId) {
                refreshToolbarSkin();
                getPagerAdapterForRefresh(YQBigFavoriteExplainActivity.this).notifyPageLoaded(viewPager.getCurrentItem());
            }

            @Override
            public void onComplete() {
                moreLayout.setVisibility(View.GONE);
            }
        };
        TypedValue resolve = new TypedValue();
        getTheme().resolveAttribute(R.attr.font_more_top_icon, resolve, true);
        sideTextTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(this, resolve.resourceId), null, null);
        sideTextTitle.setPadding(0, AppStateUtils.getInstance().dp2px(18), 0, 0);
        sideTextTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreLayout.setVisibility(moreLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        moreBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreLayout.setVisibility(View.GONE);
            }
        });
        top_more_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreLayout.setVisibility(View.GONE);
            }
        });

        more_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreLayout.setVisibility(View.GONE);
            }
        });

        more_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreLayout.setVisibility(View.GONE);
                YQChangeTextSizeDialog dialog = new YQChangeTextSizeDialog();
                FragmentTransaction ft = YQBigFavoriteExplainActivity.this.getFragmentManager().beginTransaction();
                ft.add(dialog, "changeTextSizeDialog");
                ft.commitAllowingStateLoss();
                // The dialog has already been committed, so the listener is attached after the
                // add.
                dialog.setWayListener(new YQChangeTextSizeDialog.WayListener() {
                    @Override
                    public void onConfirmed() {
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onTextSizeSelected(final float way) {
                        // Stores the chosen size under the same key that setupFontSizeListener
                        // reads on the next launch, then rebuilds the layout at that scale.
                        AppStateUtils.getInstance().setUseDefaultFontSize(false);
                        LocalStore.getInstance().putFloat("CURRENT_FONT_SIZE", way);
                        applyFontScale(true, String.valueOf(way));
                    }
                });
            }
        });

        more_mode.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // The current item is read before the rebuild, because setContentView and init
                // replace the pager and reset it.
                int i = viewPager.getCurrentItem();
                // Flips night mode and writes several mode flags before the layout is inflated
                // again. Both IS_NIGHT_MODE keys are stored as true whichever way the toggle went.
                setNightMode(!isNightMode);
                AppStateUtils.getInstance().setNightModeChanged(true);
                AppSettings.getInstance().setNightMode(isNightMode);
                MissionSession.getInstance().setPayMissionNight(true);
                LocalStore.getInstance().putBoolean("IS_NIGHT_MODE", true);
                LocalStore.getInstance().putBoolean("IS_NIGHT_MODE_FREE_VIP", true);
                setContentView(R.layout.activity_big_favorite_explain);
                reinitViews(YQBigFavoriteExplainActivity.this);
                // Reloads the captured page and its neighbours, scrolls back to it, and restores
                // the rank text. The favorite star and explain button are then set again from the
                // current question and isExplainShown.
                getPagerAdapterForReload(YQBigFavoriteExplainActivity.this).notifyPageLoaded(i);
                getPagerAdapterForPrevious(YQBigFavoriteExplainActivity.this).notifyPageLoaded(i - 1);
                getPagerAdapterForNext(YQBigFavoriteExplainActivity.this).notifyPageLoaded(i + 1);
                refreshPager();
                scrollToPageFromActivity(YQBigFavoriteExplainActivity.this, i, true);
                updatePageProgress(i + 1);
                EventPoster.getInstance().postQuestionBankPlanNightMode();
                setFavoriteState(YQBigFavoriteExplainActivity.this, isCurrentBigFavorite(YQBigFavoriteExplainActivity.this));
                setExplainShown(YQBigFavoriteExplainActivity.this, isExplainShown(YQBigFavoriteExplainActivity.this));
            }
        });
    }

    /**
     * These static accessors all return the same pagerAdapter field.
     */
    static YQMistakeDetailPagerAdapter getPagerAdapterForRefresh(YQBigFavoriteExplainActivity activity) {
        return activity.pagerAdapter;
    }

    static YQMistakeDetailPagerAdapter getPagerAdapterForNext(YQBigFavoriteExplainActivity activity) {
        return activity.pagerAdapter;
    }

    static YQMistakeDetailPagerAdapter getPagerAdapterForPrevious(YQBigFavoriteExplainActivity activity) {
        return activity.pagerAdapter;
    }

    static YQMistakeDetailPagerAdapter getPagerAdapterForReload(YQBigFavoriteExplainActivity activity) {
        return activity.pagerAdapter;
    }

    static void reinitViews(YQBigFavoriteExplainActivity activity) {
        activity.init();
    }

    static void setNightModeState(YQBigFavoriteExplainActivity activity, boolean isBoolean) {
        activity.setNightMode(isBoolean);
    }

    private void updateFixErrorText() {
        TextView text = findViewById(R.id.btn_fix_error);
        // Accounts flagged as debug see the correct-mistake label; others see the choose-answer
        // label.
        text.setText(isDebugAccount ? getString(R.string.correct_mistake) : getString(R.string.question_choose_answer_title));
    }

    /**
     * Sets the label and replaces the top drawable with the one the theme attribute resolves to.
     */
    private void setOpenExplainButton(int resId, int attr) {
        openExplainButton.setText(resId);
        TypedValue resolve = ViewStyler.getInstance().resolveAttrValue(this, attr);
        openExplainButton.setCompoundDrawablesWithIntrinsicBounds(0, resolve.resourceId, 0, 0);
    }

    /**
     * Only in challenge mode. It hides the side menu entry and shows the first question's favorite
     * state.
     */
    private void applyChallengeMode() {
        if (!fromSingleQuestionChallenge) return;
        openExplainButton.setText(R.string.see_explain);
        setTitleResId(R.string.question_details);
        findViewById(R.id.side_text_title).setVisibility(View.GONE);
        if (questions != null && questions.size() > 0) updateFavoriteView(questions.get(0).isBigFavorite());
    }

    /**
     * The left margin is thumbStartX plus progress × stepWidth. With thumbStartX 33 and stepWidth
     * 111.1, progress 3 gives round(366.3) = 366 px and the label "4".
     */
    private void updateSeekBarIndicator(int progress) {
        if (thumbLayoutParams == null) return;
        int leftMargin = Math.round(thumbStartX + stepWidth * progress);
        thumbLayoutParams.leftMargin = leftMargin;
        moveText.setLayoutParams(thumbLayoutParams);
        moveText.setText(String.valueOf(progress + 1));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateSeekBarIndicator(progress);
        if (!isTrackingTouch) {
            lastProgress = seekBar.getProgress();
            isTrackingTouch = false;
            return;
        }
        // During a drag the pager follows the bar. The adapter is notified only when progress
        // moved forward or stayed, as judged against lastProgress.
        viewPager.setCurrentItem(seekBar.getProgress());
        if (lastProgress <= seekBar.getProgress()) {
            pagerAdapter.notifyDataSetChanged();
        }
        lastProgress = seekBar.getProgress();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyQuestionExplain(YQBigFavoriteExplainActivity.this, (YQQuestion) getQuestionList(YQBigFavoriteExplainActivity.this).get(seekBar.getProgress()));
            }
        }, 300);
        isTrackingTouch = false;
    }

    private boolean isCurrentSubjective() {
        YQQuestion subjectiveQuestion = questions.get(viewPager.getCurrentItem());
        return subjectiveQuestion.isSubjective();
    }

    static ArrayList getQuestionList(YQBigFavoriteExplainActivity activity) {
        return activity.questions;
    }

    static void applyQuestionExplain(YQBigFavoriteExplainActivity activity, YQQuestion question) {
        activity.applyExplainForQuestion(question);
    }

    /**
     * Mode 1 always shows the explanation of the pager's current page. Mode 2 always hides it.
     * Mode 0 shows it only if the question already has a non-empty user answer.
     */
    private void applyExplainForQuestion(YQQuestion question) {
        switch (explainMode) {
            case MODE_SHOW_EXPLAIN:
                pagerAdapter.showExplain(viewPager.getCurrentItem());
                isExplainShown = true;
                updateExplainButton(true);
                break;
            case MODE_HIDE_EXPLAIN:
                pagerAdapter.refreshItem(viewPager.getCurrentItem());
                isExplainShown = false;
                updateExplainButton(false);
                break;
            default:
                if (TextUtils.isEmpty(question.getUserAnswer())) {
                    pagerAdapter.refreshItem(viewPager.getCurrentItem());
                    isExplainShown = false;
                    updateExplainButton(false);
                } else {
                    pagerAdapter.showExplain(viewPager.getCurrentItem());
                    isExplainShown = true;
                    updateExplainButton(true);
                }
                break;
        }
    }

    static void setFavoriteState(YQBigFavoriteExplainActivity activity, boolean isBigFavorite) {
        activity.updateFavoriteView(isBigFavorite);
    }

    static boolean isCurrentBigFavorite(YQBigFavoriteExplainActivity activity) {
        return activity.questions.get(activity.viewPager.getCurrentItem()).isBigFavorite();
    }

    static boolean isExplainShown(YQBigFavoriteExplainActivity activity) {
        return activity.isExplainShown;
    }

    static void setExplainShown(YQBigFavoriteExplainActivity activity, boolean isExplainShown) {
        activity.updateExplainButton(isExplainShown);
    }

    /**
     * In challenge mode, a shown explanation gives the retry label with the redo icon, and a
     * hidden one gives see_explain. Otherwise the labels are close_explain and open_explain.
     */
    private void updateExplainButton(boolean isExplainShown) {
        if (isExplainShown) {
            setOpenExplainButton(fromSingleQuestionChallenge ? R.string.retry_question : R.string.close_explain, fromSingleQuestionChallenge ? R.attr.com_act_exercise_over_do_icon : R.attr.topic_icon_open_analysis);
        } else {
            setOpenExplainButton(fromSingleQuestionChallenge ? R.string.see_explain : R.string.open_explain, R.attr.topic_icon_close_analysis);
        }
    }

    /**
     * Works through the list recursively by index. Each upload result continues the chain through
     * PhotoUploadCallback. Items that are skipped move straight on, and the last item hands the
     * whole list to the adapter.
     */
    public void uploadMedia(int i, LocalMedia localMedia, final List<LocalMedia> selectList) {
        // 已带上传目录的图片跳过，直接处理下一张
        if (!(!TextUtils.isEmpty(localMedia.getCompressPath()) &&
                (TextUtils.isEmpty(localMedia.getCompressPath()) ||
                        localMedia.getCompressPath().contains("map/subjective/")))) {
            // Uploads the compress path when present, otherwise the Android Q path, filed under
            // the current question's id.
            OssUploader2.getInstance().uploadImage(i, localMedia,
                    questions.get(viewPager.getCurrentItem()).getId(),
                    TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getAndroidQToPath() : localMedia.getCompressPath(),
                    "map/subjective/",
                    new PhotoUploadCallback(YQBigFavoriteExplainActivity.this,
                            selectList));
        } else {
            // For example, with three items where the last one is already uploaded, index 2
            // reaches this branch, finds 3 >= 3, and finishes without another upload.
            int i1 = i + 1;
            if (i1 >= selectList.size()) {
                pagerAdapter.setSelectedPhotos(viewPager.getCurrentItem(), selectList);
                hideLoading();
                return;
            }
            uploadMedia(i1, selectList.get(i1), selectList);
        }

    }

    static YQMistakeDetailPagerAdapter getPagerAdapterForUpload(YQBigFavoriteExplainActivity activity) {
        return activity.pagerAdapter;
    }

    @Override
    public void onPageChanged(int pagePosition) {
        YQQuestion question = questions.get(pagePosition);
        updateFavoriteView(question.isBigFavorite());
        applyExplainForQuestion(question);
        if (!isTrackingTouch) {
            seekBar.setProgress(pagePosition);
        }
    }

    @Override
    public void recordAnswer(String answer, int resultCode, int questionId) {
        try {
            if (!isCurrentSubjective()) {
                if (null != answer) {
                    isExplainShown = true;
                    updateExplainButton(true);
                }
                if (resultCode == 1) {
                    pagerAdapter.showExplain(viewPager.getCurrentItem());
                }
                explainMode = 0;
            }
            // Challenge answers at most play a vibration sound, when the preference is on and the
            // answer to an objective question has result 1. They are not stored.
            if (fromSingleQuestionChallenge) {
                if (MmkvPrefs.getInstance().getBooleanOrDefault("PREFERENCE_CHALLENGE_SOUND_SWITCH", false)) {
                    if (resultCode == 1 && !isCurrentSubjective()) {
                        VibrationPlayer.Companion.getInstance().playVibrateSound();
                    }
                }
                return;
            }
            PushTagManager.getInstance().onQuestionAnswered();

            YQQuestion info = getQuestionAt(questions);
            info.setUserAnswer(answer);
            // Elapsed seconds since the last answer or explain toggle. For example, startTime 1000
            // and a current time of 1045 s give 45.
            int finishedTime = (int) (System.currentTimeMillis() / 1000 - startTime);
            batchData.put(AnswerTracker.getInstance().createAnswerJson(questionId,
                    answer,
                    finishedTime,
                    resultCode));
            info.getUser_answer().setElapsedTime(finishedTime);
            ErrorRecordDao.getInstance().insertRecord(missionId, 3, AnswerTracker.getInstance().createAnswerJson(questionId,
                    answer,
                    finishedTime,
                    resultCode).toString(),-1);
            // Resets the timer so that the next answer is measured from this one. An exception at
            // any step is printed and swallowed, and the steps before it stay applied.
            startTime = (int) (System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updatePageProgress(int page) {
        if (fromSingleQuestionChallenge) {
            setTitleResId(R.string.question_details);
            setTitleTextSizeValue(14f);
            setTitleColorByAttr(R.attr.color_222222_e0e0e0);
        } else {
            super.updatePageProgress(page);
            setRankText(page, pageCount);
        }
    }

    @Override
    public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
        super.grantUriPermission(toPackage, uri, modeFlags);
    }


    @Override
    public String getShareScene() {
        boolean from_review_all = getIntent().getBooleanExtra("INTENT_GET_KNOWLEDGE", false);
        if (from_review_all) {
            return getString(R.string.knowledge_name, getQuestionAt(questions).getKnowledge());
        }
        return getString(R.string.knowledge_name, chapterName);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void applyFontScale(boolean isBoolean, String mMmkvScaleKey) {
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = !TextUtils.isEmpty(mMmkvScaleKey) ? Float.valueOf(mMmkvScaleKey) : 1.0f;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        if (isBoolean && viewPager != null && pagerAdapter != null){
            int item = viewPager.getCurrentItem();
            setContentView(R.layout.activity_big_favorite_explain);
            init();
            pagerAdapter.notifyPageLoaded(item);
            pagerAdapter.notifyPageLoaded(item - 1);
            pagerAdapter.notifyPageLoaded(item + 1);
            refreshPager();
            scrollToPage(item, true);
            updatePageProgress(item + 1);
            updateFavoriteView(questions.get(item).isBigFavorite());
            updateExplainButton(isExplainShown);
        }
    }

    @Override
    public void notifyEvent(String string, Object object) {
        if (TextUtils.isEmpty(string)) {
            return;
        }

        if (string.equals("ruleOpen")) {
            if (object instanceof Boolean) {
                boolean isRuleOpen = (boolean) object;
                if (tutorialLayout != null) {
                    tutorialLayout.setVisibility(isRuleOpen ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 80 && resultCode == RESULT_OK) {
            if (data != null) {
                NotesBookListModel bean = data.getParcelableExtra("notesBean");
                questions.get(viewPager.getCurrentItem()).setQuestionNote(bean);
                pagerAdapter.bindNote(viewPager.getCurrentItem(), bean);
            }
        } else if (requestCode == 97 && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    Bundle bundle = data.getExtras();
                    int commentHelp = data.getIntExtra("KEY_COMMENT_HELP", -1);
                    ArrayList commentsList = bundle.getParcelableArrayList("KEY_COMMENT_LIST");
                    // Comments are applied before the optional note, and a note is bound only when
                    // the result carries one.
                    pagerAdapter.applyComments(viewPager.getCurrentItem(), commentsList, commentHelp);
                    NotesBookListModel bean = data.getParcelableExtra("notesBean");
                    if (bean != null) {
                        questions.get(viewPager.getCurrentItem()).setQuestionNote(bean);
                        pagerAdapter.bindNote(viewPager.getCurrentItem(), bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // 答案反馈
            showToast(R.string.thank_you_for_your_report);
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                pagerAdapter.refreshAvatar(viewPager.getCurrentItem());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 188 && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    uploadSelectedMedia(localMediaList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loading is shown first, then the upload chain starts at index 0. It is hidden when the chain
     * reaches the last item or an upload fails.
     */
    private void uploadSelectedMedia(final List<LocalMedia> selectList) {
        showLoading();
        if (!selectList.isEmpty()) {
            uploadMedia(0, selectList.get(0), selectList);
        }
    }

    /**
     * Receives uploader results and runs its handling on the UI thread. It holds the activity and
     * the same list that uploadMedia walks.
     */
    private static class PhotoUploadCallback implements OssUploader2.UploadCallback {
        private final YQBigFavoriteExplainActivity activity;
        private final List<LocalMedia> selectList;

        PhotoUploadCallback(final YQBigFavoriteExplainActivity activity, final List<LocalMedia> selectList) {
            this.activity = activity;
            this.selectList = selectList;
        }

        @Override
        public void onSuccess2(final JSONArray photoName, final LocalMedia localMedia, final int index) {
            activity.runOnUiThread(new PhotoNameRunnable(this, index, photoName));
        }

        @Override
        public void onFailure2() {
            // A failure only hides loading. No later upload is scheduled, so the chain stops at
            // this item.
            activity.runOnUiThread(new FinishUploadRunnable(this));
        }

        private static class FinishUploadRunnable implements Runnable {
            private final PhotoUploadCallback callback;

            FinishUploadRunnable(final PhotoUploadCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                callback.activity.hideLoading();
            }
        }

        private static class PhotoNameRunnable implements Runnable {
            private final PhotoUploadCallback callback;
            private final int index;
            private final JSONArray photoName;

            PhotoNameRunnable(final PhotoUploadCallback callback, final int index, final JSONArray photoName) {
                this.callback = callback;
                this.index = index;
                this.photoName = photoName;
            }

            @Override
            public void run() {
                try {
                    // All three paths of the item are replaced with the first uploaded name, so
                    // the adapter receives the uploaded names rather than local files.
                    callback.selectList.get(index).setAndroidQToPath(photoName.get(0).toString());
                    callback.selectList.get(index).setCompressPath(photoName.get(0).toString());
                    callback.selectList.get(index).setPath(photoName.get(0).toString());
                    if (index + 1 >= callback.selectList.size()) {
                        getPagerAdapterForUpload(callback.activity).setSelectedPhotos(callback.activity.viewPager.getCurrentItem(), callback.selectList);
                        callback.activity.hideLoading();
                    } else {
                        // Runs on the UI thread through runOnUiThread, so a plain Handler can post
                        // the next upload one second later.
                        new Handler().postDelayed(new NextPhotoRunnable(this), 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private static class NextPhotoRunnable implements Runnable {
                private final PhotoNameRunnable photoNameRunnable;

                NextPhotoRunnable(final PhotoNameRunnable photoNameRunnable) {
                    this.photoNameRunnable = photoNameRunnable;
                }

                @Override
                public void run() {
                    // The else branch above has already checked that index + 1 is within the list.
                    int index = photoNameRunnable.index + 1;
                    photoNameRunnable.callback.activity.uploadMedia(index, photoNameRunnable.callback.selectList.get(index), photoNameRunnable.callback.selectList);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If onBackIntercept consumes the press, nothing is returned or closed.
        if (onBackIntercept()) return;
        // Returns the ids of questions that are no longer big favorites. With none, the result is
        // left as it was.
        ArrayList<Integer> ids = new ArrayList<>();
        for (YQQuestion routeMissionBean : questions) {
            if (!routeMissionBean.isBigFavorite()) {
                ids.add(routeMissionBean.getId());
            }
        }
        if (!ids.isEmpty()) {
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra("INTENT_QUESTION_IDS", ids);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (fromSingleQuestionChallenge) {
            setTitleResId(R.string.question_details);
            setTitleTextSizeValue(14f);
            setTitleColorByAttr(R.attr.color_222222_e0e0e0);
        } else {
            // Focus changes refresh the rank text to the visible page of the item count, outside
            // of challenges.
            int page = viewPager.getCurrentItem() + 1;
            setRankText(page, getItemCount());
        }
    }


    /**
     * Pages beyond the list, or calls before the pager or list exist, are ignored. When isBoolean
     * is true, the one-argument setCurrentItem is used; otherwise it jumps without animation.
     */
    private void scrollToPage(int page, boolean isBoolean) {
        if ((viewPager == null) || (questions == null) || (page >= questions.size())) {
            return;
        }

        if (isBoolean) {
            viewPager.setCurrentItem(page);
        } else {
            viewPager.setCurrentItem(page, false);
        }
    }

    static void scrollToPageFromActivity(YQBigFavoriteExplainActivity activity, int i, boolean b) {
        activity.scrollToPage(i, b);
    }

}
