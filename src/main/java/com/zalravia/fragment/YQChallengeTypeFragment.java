/*
 * Shows one mission's chapter list under a header of practice shortcuts and a progress summary,
 * inside the mission map activity that hosts it. onAttach binds the host activity and the
 * repository, onCreateView loads the mission named by the MISSION_ID extra of the host's intent
 * and builds the views, and onStart refreshes progress and the two one-time Lottie hints. Header
 * clicks and chapter taps pass fast-click and tracking checks, then either start another activity
 * carrying MISSION_ID or ask the repository for exercise or favorite data through callback
 * objects. Two LocalStore flags, set on first chapter entry and first header scroll, decide which
 * hint animation is shown.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.map.YQChallengeActivity;
import com.zalravia.activity.questions.YQErrorLibraryActivity;
import com.zalravia.map.exercise.YQExerciseBookActivity;
import com.zalravia.map.challenge.YQQuestionLevelListActivity;
import com.zalravia.map.log.YQLogListActivity;
import com.zalravia.map.mapshow.YQMissionInfoActivity;
import com.zalravia.map.missionmap.YQQuestionMissionMapActivity;
import com.zalravia.map.error.YQMistakeExplainActivity;
import com.zalravia.map.exam.YQPaperPracticeActivity;
import com.zalravia.map.mapshow.YQMissionMapListAdapter;
import com.zalravia.store.local.ChallengeRecordStore;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.EventTracker;
import app.common.click.FastClickChecker;
import app.util.NetworkHelper;
import app.util.LocalStore;
import com.zalravia.util.QuestionCache;
import app.util.ViewStyler;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.base.view.YQObservableScrollView;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

public class YQChallengeTypeFragment extends YQBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, YQObservableScrollView.OnScrollChangedListener {
    private YQMapFunctionRepository repository;
    /**
     * Set in onAttach by casting the context, so the fragment can only be attached to a
     * YQQuestionMissionMapActivity.
     */
    YQQuestionMissionMapActivity activity;
    /**
     * Looked up in onCreateView and read by almost every method afterwards, so it must be set
     * before initView runs.
     */
    private YQMap mission;
    TextView selectedButton;
    private YQMissionMapListAdapter chapterAdapter;
    /**
     * Chosen by the last click on the subjective or objective button and read later by
     * startExercise and openSelectedExercise.
     */
    private boolean isSubjective;
    private View rootView;
    LottieAnimationView challengeAnimation;
    private TextView finishPercent;
    private TextView challengeProgress;
    private TextView starCount;
    /**
     * Comes from the host intent's MISSION_ID extra, defaulting to 0 when the extra is missing.
     */
    private int missionId;
    /**
     * Saved timestamp for this mission's favorites, 0 when none is stored; findResumeIndex uses it
     * to choose where the collection viewer opens.
     */
    private long favoriteUpdateTime;
    private LottieAnimationView functionAnimation;
    private View headerView;

    /**
     * Starts the challenge screen in random mode, tagging this fragment as the caller so the
     * target can tell where it came from.
     */
    private void startRandomChallenge(int missionID) {
        Intent intent = new Intent(getActivity(), YQChallengeActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQChallengeTypeFragment");
        intent.putExtra("MISSION_ID", missionID);
        intent.putExtra("INTENT_IS_RANDOM_CHALLENGE", true);
        startActivity(intent);
    }

    /**
     * Uses request code 57 so onActivityResult can recognise the error library's result and close
     * the host activity.
     */
    private void openErrorLibrary(int missionId) {
        Intent intent = new Intent();
        intent.putExtra("MISSION_ID", missionId);
        intent.setClass(this.activity, YQErrorLibraryActivity.class);
        this.startActivityForResult(intent, 57);
    }

    private void openLogList(int missionId) {
        Intent intent = new Intent();
        intent.putExtra("MISSION_ID", missionId);
        intent.setClass(this.activity, YQLogListActivity.class);
        this.startActivity(intent);
    }

    private void openMissionInfo(int missionId) {
        Intent intent = new Intent();
        intent.putExtra("MISSION_ID", missionId);
        intent.setClass(this.activity, YQMissionInfoActivity.class);
        this.startActivity(intent);
    }

    /**
     * IS_REAL is always true here, so this entry point opens the past-exam variant of paper
     * practice.
     */
    private void openPaperPractice(int missionId) {
        Intent intent = new Intent();
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("IS_REAL", true);
        intent.setClass(this.activity, YQPaperPracticeActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQChallengeTypeFragment");
        this.startActivity(intent);
    }

    @SuppressLint({"InflateParams"})
    @TargetApi(19)
    @RequiresApi(
            api = 16
    )
    private void initView() {
        this.chapterAdapter = new YQMissionMapListAdapter(this.getActivity());
        this.chapterAdapter.a(this.mission.getChapterData());
        // Inflated with no parent because the ListView adopts it through addHeaderView, which is
        // why the InflateParams lint warning is suppressed.
        this.headerView = this.activity.getLayoutInflater().inflate(R.layout.header_mission_map, null);
        headerView.findViewById(R.id.pass_record).setOnClickListener(this);
        headerView.findViewById(R.id.objective_exercise).setOnClickListener(this);
        headerView.findViewById(R.id.subjective_exercise).setOnClickListener(this);
        headerView.findViewById(R.id.pass_exam).setOnClickListener(this);
        headerView.findViewById(R.id.error_library).setOnClickListener(this);
        headerView.findViewById(R.id.collections).setOnClickListener(this);
        headerView.findViewById(R.id.random_exercise).setOnClickListener(this);
        configureHeader(headerView);
        checkExerciseAvailable();
        TextView exercise = (TextView) headerView.findViewById(R.id.objective_exercise);
        FragmentActivity activity1 = getActivity();
        // Throws a NullPointerException here if the fragment has no activity, before the theme
        // drawable is looked up.
        activity1.getClass();
        // Resolves a theme attribute to a drawable resource id so the objective button's top icon
        // follows the current theme.
        Drawable theDrawable = ContextCompat.getDrawable((Context) activity1,
                ThemeManager.a().a(getActivity(), R.attr.fra_challenge_type_mission_objective_icon).resourceId);
        exercise.setCompoundDrawablesWithIntrinsicBounds(null, theDrawable, null, null);

        YQObservableScrollView scrollView = (YQObservableScrollView) headerView.findViewById(R.id.horizontal_scroll_view);
        scrollView.setScrollViewListener(this);
        ListView missionMapList = (ListView) this.rootView.findViewById(R.id.mission_map_list);
        // Flag 1 means no progress header; the header is added and the progress views are bound
        // only for other flags, so updateProgressText must not run when the flag is 1, and onStart
        // and onItemClick check the same flag.
        if (this.mission.getFlag() != 1) {
            headerView.findViewById(R.id.map_progress).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.map_progress).setOnClickListener(this);
            finishPercent = (TextView) headerView.findViewById(R.id.finish_percent);
            challengeProgress = (TextView) headerView.findViewById(R.id.challenge_progress);
            starCount = (TextView) headerView.findViewById(R.id.star_count);
            this.updateProgressText();
            // Added as a non-selectable header, so it takes list position 0 but never reaches
            // onItemClick.
            missionMapList.addHeaderView(headerView, null, false);
        }
        missionMapList.setAdapter(this.chapterAdapter);
        missionMapList.setOnItemClickListener(this);
        showChallengeAnimation();
    }

    public static YQChallengeTypeFragment newInstance() {
        return new YQChallengeTypeFragment();
    }

    /**
     * Hides the past-exam button when the mission has no real exam, and the three exercise buttons
     * when download is not allowed; repeat calls do no harm. Returns allowDownload for authorized
     * users, otherwise allowDownload and hasRealExam together, e.g. an unauthorized user on a
     * downloadable mission with no real exam gets false.
     */
    private boolean checkExerciseAvailable() {
        if (!mission.hasRealExam()) {
            headerView.findViewById(R.id.pass_exam).setVisibility(View.GONE);
        }
        if (!mission.isAllowDownload()) {
            headerView.findViewById(R.id.subjective_exercise).setVisibility(View.GONE);
            headerView.findViewById(R.id.objective_exercise).setVisibility(View.GONE);
            headerView.findViewById(R.id.random_exercise).setVisibility(View.GONE);
        }
        return isAuthorized ? mission.isAllowDownload() : mission.isAllowDownload() && mission.hasRealExam();
    }

    /**
     * Shows the loading state before the repository request; the callback receives this fragment
     * so it can act on the result.
     */
    private void loadFavorites() {
        this.showLoading();
        this.repository.getFavoriteDetails(this.missionId, new FavoriteCallback(this));
    }

    /**
     * Percent is integer-divided, e.g. level 7 of 20 gives 35 and level 1 of 3 gives 33. With zero
     * levels it reports 0 when nothing is done and 100 otherwise, which avoids dividing by zero.
     */
    private SpannableString buildPercentText() {
        int curLevel = this.mission.getProgress().getCurLevel();
        String result;
        if (this.mission.getLevelCount() != 0) {
            int percent = curLevel * 100 / this.mission.getLevelCount();
            result = String.valueOf(percent);
        } else if (curLevel == 0) {
            result = String.valueOf(0);
        } else {
            result = String.valueOf(100);
        }
        String percentWithUnit = this.getString(R.string.percent, result);
        SpannableString spanString = new SpannableString(percentWithUnit);
        // Shrinks everything after the number to 16dp, assuming the formatted percent string
        // starts with the number; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spanString.setSpan(new AbsoluteSizeSpan(16, true), result.length(), percentWithUnit.length(), 33);
        return spanString;
    }

    /**
     * Requests nothing until the offline map check passes; otherwise the download dialog is shown
     * instead.
     */
    private void startExercise() {
        if (this.checkOfflineMapDownloaded()) {
            this.showLoading();
            this.repository.getExercise(this.mission, this.isSubjective, new ExerciseCallback(this));
        }
    }

    /**
     * The key is per mission, e.g. mission 12 reads PREFERENCE_FAVORITE_UPDATE_TIME_12; the time
     * is read before loading so findResumeIndex has it when the favorites arrive.
     */
    private void refreshFavorites() {
        String preferenceKey = "PREFERENCE_FAVORITE_UPDATE_TIME_" + this.missionId;
        this.favoriteUpdateTime = LocalStore.getInstance().getLong(preferenceKey, 0L);
        this.loadFavorites();
    }

    private void startRandomExercise() {
        if (this.checkOfflineMapDownloaded()) {
            MobclickAgent.onEvent(this.activity, "click_timed_stochastic_exercise_more_model");
            this.startRandomChallenge(this.missionId);
        }
    }

    /**
     * Skipped once the user has entered any chapter. Loads both compositions from assets
     * synchronously; on API 24 and above the loop composition replaces the start one at once,
     * while on older versions the start composition stays set and the listener is handed the loop
     * composition.
     */
    private void showChallengeAnimation() {
        if (LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_CHALLENGE", false)) {
            return;
        }
        this.challengeAnimation = (LottieAnimationView) rootView.findViewById(R.id.animation_challenge);
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this.activity, "challenge_start.json");
        LottieComposition loopComposition = LottieComposition.Factory.fromFileSync(this.activity, "challenge_looper.json");
        this.challengeAnimation.setImageAssetsFolder("images/");
        this.challengeAnimation.setComposition(composition);
        if (Build.VERSION.SDK_INT >= 24) {
            this.challengeAnimation.setComposition(loopComposition);
            this.challengeAnimation.b(true);
        }
        this.challengeAnimation.a(new AnimationLoopListener(this, loopComposition));
        this.challengeAnimation.c();
    }

    /**
     * Shown only until the header is first scrolled, and only when checkExerciseAvailable reports
     * usable exercise buttons; otherwise the hint view is hidden.
     */
    private void showFunctionAnimation() {
        if (LocalStore.getInstance().getBoolean("PREFERENCE_HAS_SCROLL_FUNCTION", false)) {
            return;
        }
        this.functionAnimation = (LottieAnimationView) headerView.findViewById(R.id.animation_function);
        if (checkExerciseAvailable()) {
            this.functionAnimation.setVisibility(View.VISIBLE);
            LottieComposition composition = LottieComposition.Factory.fromFileSync(this.activity, "map_function.json");
            this.functionAnimation.setImageAssetsFolder("images/");
            this.functionAnimation.setComposition(composition);
            this.functionAnimation.b(true);
            this.functionAnimation.c();
        } else {
            this.functionAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Stars are shown against three per level, e.g. 20 levels gives a maximum of 60. Needs the
     * progress views bound in initView, so it is called only when the mission flag is not 1.
     */
    private void updateProgressText() {
        this.finishPercent.setText(this.buildPercentText());
        this.challengeProgress.setText(this.getString(R.string.rank_correct, this.mission.getProgress().getCurLevel(), this.mission.getLevelCount()));
        this.starCount.setText(this.getString(R.string.rank_correct, this.mission.getStars(), this.mission.getLevelCount() * 3));
    }

    /**
     * A negative value from the record store for this mission id is treated as no downloaded
     * offline map, and the user is asked to download it instead.
     */
    private boolean checkOfflineMapDownloaded() {
        if (ChallengeRecordStore.d().a((long)this.missionId) < 0) {
            showDownloadDialog();
            return false;
        }
        return true;
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.need_download_offline_map)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new OfflineMapConfirmListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        ClickTracker.a().c(getString(R.string.need_download_offline_map));
        alertDialog.setOnDismissListener(new DownloadDialogDismissListener(this));
    }

    /**
     * Does nothing once the fragment has left its activity, so a late call cannot start an
     * activity from a detached fragment. Opens the book type chosen by the last exercise button
     * click.
     */
    final void openSelectedExercise() {
        if (activity == null || !this.isAdded()) {
            return;
        }
        MobclickAgent.onEvent(this.activity, this.isSubjective ? "click_subjective_item_more_model" : "click_objective_item_more_model");
        this.openExerciseBook(this.missionId, this.isSubjective);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the error library (request 57) returning result 1 is handled: the same result is
        // passed to the host activity, which then finishes. super is not called.
        if (requestCode == 57 && resultCode == 1) {
            this.activity.setResult(1);
            this.activity.finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (YQQuestionMissionMapActivity) context;
        // The repository is fetched here so it exists before any click can trigger a request.
        this.repository = Injection.provideMapFunctionRepository();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A fast click only shows a toast, so none of the branches below run for it.
        if (FastClickChecker.isFastClick()) {
            this.showToastResource(R.string.fast_text);
        } else {
            ClickTracker.a().a(v);
            int id = v.getId();
            if (id == R.id.map_progress) {
                trackEventB(this.getString(R.string.mission), this.getString(R.string.sensors_click_mission), this.getString(R.string.title_activity_mission_info));
                // Where this check appears (progress, error library, collections, random
                // exercise), it runs first and routes to startIntercept with request code 999
                // instead of the target screen.
                if (this.phoneMissing) {
                    this.startIntercept(this.getActivity(), 999);
                } else if (NetworkHelper.isNetworkAvailable()) {
                    MobclickAgent.onEvent(this.activity, "click_data_break_a_blockade");
                    this.openMissionInfo(this.mission.getId());
                } else {
                    this.showToastResource(R.string.please_check_it_when_networking);
                }
            } else if (id == R.id.pass_record) {
                trackEventB(this.getString(R.string.mission), this.getString(R.string.sensors_click_mission), this.getString(R.string.title_activity_pass_record));
                if (NetworkHelper.isNetworkAvailable()) {
                    MobclickAgent.onEvent(this.activity, "click_record_break_a_blockade");
                    this.openLogList(this.mission.getId());
                } else {
                    this.showToastResource(R.string.please_check_it_when_networking);
                }
            } else if (id == R.id.subjective_exercise) {
                MobclickAgent.onEvent(this.activity, "click_subjective_break_a_blockade");
                trackEventB(this.getString(R.string.mission), this.getString(R.string.sensors_click_mission), this.getString(R.string.subjective_questions));
                // isSubjective and selectedButton are stored before startExercise so the request
                // and later callbacks see this choice.
                this.isSubjective = true;
                this.selectedButton = (TextView) v;
                this.startExercise();
            } else if (id == R.id.objective_exercise) {
                MobclickAgent.onEvent(this.activity, "click_objective_break_a_blockade");
                // The tracked label matches configureHeader, which renames this button to all
                // questions for users who are not authorized.
                trackEventB(this.getString(R.string.mission), this.getString(R.string.sensors_click_mission), this.getString(isAuthorized ? R.string.objective_question : R.string.all_question));
                this.isSubjective = false;
                this.selectedButton = (TextView) v;
                this.startExercise();
            } else if (id == R.id.pass_exam) {
                trackEventB(this.getString(R.string.mission), this.getString(R.string.sensors_click_mission), this.getString(R.string.passed_exam));
                MobclickAgent.onEvent(this.activity, "click_past_exam_break_a_blockade");
                this.openPaperPractice(this.missionId);
            } else if (id == R.id.error_library) {
                MobclickAgent.onEvent(this.activity, "click_error_break_a_blockade");
                if (this.phoneMissing) {
                    this.startIntercept(this.getActivity(), 999);
                } else {
                    this.openErrorLibrary(this.mission.getId());
                }
            } else if (id == R.id.collections) {
                trackEventB(this.getString(R.string.mission), this.getString(R.string.sensors_click_mission), this.getString(R.string.mine_collections));
                MobclickAgent.onEvent(this.activity, "click_collection_break_a_blockade");
                if (this.phoneMissing) {
                    this.startIntercept(this.getActivity(), 999);
                } else {
                    this.refreshFavorites();
                }
            } else if (id == R.id.random_exercise) {
                this.selectedButton = (TextView) v;
                trackEventB(this.getString(R.string.mission), this.getString(R.string.sensors_click_mission), this.getString(R.string.random_practice));
                MobclickAgent.onEvent(this.activity, "click_timed_stochastic_exercise_break_a_blockade");
                if (this.phoneMissing) {
                    this.startIntercept(this.getActivity(), 999);
                } else {
                    this.startRandomExercise();
                }
            }

        }
    }

    @Override
    @RequiresApi(
            api = 16
    )
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be inflated and the mission looked up before initView, which reads both.
        this.rootView = inflater.inflate(R.layout.fragment_challenge_type, container, false);
        this.missionId = this.activity.getIntent().getIntExtra("MISSION_ID", 0);
        this.mission = YQUserMaps.getInstance().getMapById(this.missionId);
        this.initView();
        return this.rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        ClickTracker.a().a(position);
        int positionAdapted = position;
        // The progress header occupies the first list row
        if (this.mission.getFlag() != 1) {
            positionAdapted = position - 1;
        }
        // A chapter other than the first is locked while it has no progress and the chapter before
        // it is not finished, e.g. previous chapter at 4 of 5 levels and this one at 0 shows the
        // prompt and opens nothing.
        if (positionAdapted != 0 && ((YQChapter) this.mission.getChapterData().get(positionAdapted)).getCurLevel() <= 0 && ((YQChapter) this.mission.getChapterData().get(positionAdapted - 1)).getCurLevel() != ((YQChapter) this.mission.getChapterData().get(positionAdapted - 1)).getTotalLevel()) {
            this.activity.a(R.string.prompt, this.getString(R.string.message_complete_previous_chapters), R.string.got_it, 0, null, null);
        } else if (FastClickChecker.isFastClick()) {
            this.showToastResource(R.string.fast_text);
        } else {
            YQChapter chapter = (YQChapter) this.chapterAdapter.a().get(positionAdapted);
            // Falls back to a message string for an empty chapter name so the tracking event
            // always gets a name.
            String chapterName = TextUtils.isEmpty(chapter.getName()) ? this.invalidDataMessage : chapter.getName();
            EventTracker.a().a(String.valueOf(this.mission.getId()), this.mission.getName(), String.valueOf(chapter.getId()), chapterName);
            MobclickAgent.onEvent(this.activity, "click_chapter_break_a_blockade");
            // Marks the first chapter entry; onStart then hides the challenge hint and may show
            // the function hint.
            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_CHALLENGE", true);
            this.openLevelList(this.mission.getId(), chapter.getId());
        }
    }

    @Override
    public void onScrollChanged() {
        // functionAnimation stays null until showFunctionAnimation has run, so scrolling earlier
        // leaves the scroll flag unset.
        if (this.functionAnimation != null) {
            this.functionAnimation.clearAnimation();
            this.functionAnimation.setVisibility(View.GONE);
            LocalStore.getInstance().putBoolean("PREFERENCE_HAS_SCROLL_FUNCTION", true);
        }
    }

    @Override
    public void onStart() {
        // Runs on each return from the screens this fragment opens, so progress text and chapter
        // rows show any changes made there.
        super.onStart();
        if (this.mission.getFlag() != 1) {
            updateProgressText();
        }
        if (this.chapterAdapter != null) {
            this.chapterAdapter.notifyDataSetChanged();
        }
        if (this.challengeAnimation != null && LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_CHALLENGE", false)) {
            this.challengeAnimation.clearAnimation();
            this.challengeAnimation.setVisibility(View.GONE);
        }

        // The function hint follows the challenge hint: it can appear only after a chapter has
        // been entered and before the header has been scrolled.
        if (LocalStore.getInstance().getBoolean("PREFERENCE_HAS_ENTER_CHALLENGE", false) && !LocalStore.getInstance().getBoolean("PREFERENCE_HAS_SCROLL_FUNCTION", false)) {
            this.showFunctionAnimation();
        }

    }

    /**
     * Does nothing if the fragment has no activity. The questions go into QuestionCache before the
     * explain screen starts, and FROM_TYPE 1 is passed along with the resume index.
     */
    private void showCollections(ArrayList<YQQuestion> questions) {
        if (this.activity == null) {
            return;
        }
        if (questions.isEmpty()) {
            this.showToastResource(R.string.no_collection);
        } else {
            int resumeIndex = this.findResumeIndex(questions);
            QuestionCache.b().b(questions);
            this.openMistakeExplain(this.missionId, 1, resumeIndex);

        }
    }

    /**
     * Returns the first question whose update time is at or before the saved time, e.g. saved 500
     * and times 900, 700, 400 give index 2. With no saved time it returns 0, and when all are
     * newer the last index. showCollections calls it only with a non-empty list, so the size minus
     * one result is never -1 there.
     */
    private int findResumeIndex(List<YQQuestion> questions) {
        if (this.favoriteUpdateTime == 0L) {
            return 0;
        } else {
            for(int index = 0; index < questions.size(); ++index) {
                YQQuestion question = questions.get(index);
                if (question.getUpdateTime() <= this.favoriteUpdateTime) {
                    return index;
                }
            }
            return questions.size() - 1;
        }
    }

    /**
     * For users who are not authorized, the subjective button is hidden and the objective button
     * is relabelled to cover all questions.
     */
    private void configureHeader(View headerView) {
        if (!isAuthorized) {
            headerView.findViewById(R.id.subjective_exercise).setVisibility(View.GONE);
            TextView objectiveExercise = (TextView) headerView.findViewById(R.id.objective_exercise);
            objectiveExercise.setText(R.string.all_question);
        }
    }

    /**
     * The target screen gets the mission and whether the subjective or objective book is wanted.
     */
    private void openExerciseBook(int missionId, boolean isSubjectiveExercise) {
        Intent intent = new Intent(this.getActivity(), YQExerciseBookActivity.class);
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("INTENT_IS_SUBJECTIVE_EXERCISE", isSubjectiveExercise);
        this.startActivity(intent);
    }

    private void openMistakeExplain(int missionID, int fromType, int currentIndex) {
        Intent intent = new Intent(this.getActivity(), YQMistakeExplainActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQChallengeTypeFragment");
        intent.putExtra("MISSION_ID", missionID);
        intent.putExtra("FROM_TYPE", fromType);
        intent.putExtra("CURRENT_INDEX", currentIndex);
        this.startActivity(intent);
    }

    /**
     * Opens the level list for one chapter of this mission; it is reached only after the lock and
     * fast-click checks in onItemClick.
     */
    private void openLevelList(int missionId, int chapterId) {
        Intent intent = new Intent(this.getActivity(), YQQuestionLevelListActivity.class);
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("CHAPTER_ID", chapterId);
        this.startActivity(intent);
    }

}
