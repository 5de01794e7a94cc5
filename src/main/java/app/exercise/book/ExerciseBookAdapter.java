/*
 * Shows one selected level as the single group of an expandable list, with that level's exercise
 * types as children, and starts an exercise when a child's practice row or button is clicked. In
 * practice mode the adapter requests pages of questions through loadQuestionPage; loadCallback
 * gathers questions and exercise data until the remaining count runs out, then launchChallenge
 * stores them in MissionSession and routes to the challenge screen. Otherwise startExercise saves
 * the chapter, level and type positions in ChildPositionHolder, binds this adapter to the activity
 * and requests the exercise, handing the result to the response listener. advanceToNextExercise
 * later reads those saved positions to step to the next type, level or chapter. Visitors may be
 * shown a login dialog first.
 */
package app.exercise.book;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.Postcard;
import com.zalravia.R;
import com.zalravia.base.fragment.YQInterceptLoginDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQExerciseQuestionStats;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapPracticeRepository;
import com.zalravia.logicprocessor.model.mission.YQMapWriteLevelQuestionModel;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQQuestionExerciseModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.exercise.YQExerciseBookActivity;

import app.util.ChildPositionHolder;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.ViewStyler;
import app.core2.error.ApiError;
import app.permission2.util.ClickGuard;
import app.common.click.FastClickChecker;
import app.router.RouteNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseBookAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    // Number of questions delivered per loaded page
    private static final int pageSize = 500;
    /**
     * Holds the same activity object as the activity field; both are set from the single
     * constructor argument.
     */
    private Context context;
    /**
     * The level chosen by the selectNext* helpers; advanceToNextExercise reads it to build the
     * next request, while the list itself is drawn from selectedLevel.
     */
    private YQLevel level;
    private int groupPosition;
    private YQMap map;
    private int childPosition;
    private int missionId;
    private int chapterId;
    private String chapterName;
    /**
     * Index of the exercise type clicked in startExercise; launchChallenge compares it with the
     * type count when it works out the INTENT_IS_LAST extra.
     */
    private int selectedChildIndex;
    /**
     * Type name sent with each page request and passed as TYPE when the challenge opens;
     * startPracticeMode and selectNextExerciseType set it.
     */
    private String type;
    private boolean isLastGroup;
    private boolean isSubjective;
    private boolean isNotFirst;
    private boolean isPracticeMode;
    private int realChapterId;
    /**
     * Subjective flag of the clicked type; a value of 1 makes launchChallenge send FROM_TYPE 15,
     * and any other value sends 19.
     */
    private int subjective;
    private YQChapter chapter;
    private List<YQChapter> chapters;
    private LayoutInflater inflater;
    private YQExerciseBookActivity activity;
    /**
     * Page number for the next request, starting at 0 and raised by one for each page that
     * arrives.
     */
    private int pageIndex = 0;
    private List<YQQuestionExerciseModel.DataBean> exerciseData;
    private YQMapFunctionRepository functionRepository;
    private ArrayList<YQQuestion> questions;
    /**
     * Count of questions still to fetch. The callback resets it to the reported question count
     * when a page carries exercise data, and lowers it by pageSize for each page.
     */
    private int remaining;
    /**
     * When true, launchChallenge opens at question index 0 instead of the first unanswered one.
     * advanceToNextExercise sets it to true, and a practice-mode click clears it.
     */
    private boolean restartFlag = false;
    private ExerciseResponseListener responseListener;
    /**
     * The level this adapter lists; every group and child view reads from it.
     */
    private YQLevel selectedLevel;
    /**
     * Gathers pages of practice questions. Each call adds the page's questions and may load
     * another page, so calls follow one another until the data is complete.
     */
    private YQMapPracticeDataSource.GetMapWriteLevelQuestionCallback loadCallback = new YQMapPracticeDataSource.GetMapWriteLevelQuestionCallback() {
        @Override
        public void onDataNotAvailable(ApiError error) {
            activity.handleError(context, error);
        }

        @Override
        public void onMapWriteLevelQuestionLoaded(YQMapWriteLevelQuestionModel data) {
            // Raised before the next request is made, so loadQuestionPage asks for the following
            // page and sends start flag 0.
            pageIndex += 1;
            // Exercise data and the total count come only from pages that carry exercise data. A
            // page without it leaves remaining as it was, apart from the pageSize step below.
            if (!data.getExerciseData().isEmpty()) {
                exerciseData.addAll(data.getExerciseData());
                remaining = data.getQuestionCount();
            }
            questions.addAll(data.getQuestions());
            // Example: a reported count of 800 gives 300 after the first page, so a second page is
            // requested; if that page has no exercise data, remaining falls to -200 and the
            // challenge opens. If the first page has no exercise data, remaining goes from 0 to
            // -500 and the challenge opens at once.
            remaining -= ExerciseBookAdapter.pageSize;
            if (remaining <= 0) {
                activity.hideLoading();
                // Runs only after the last page, so the challenge always receives the full
                // question list.
                launchChallenge();
            } else {
                loadQuestionPage();
            }
        }
    };

    /**
     * The first argument is used both as the Context and as the hosting activity. Every other
     * argument is stored as it is, except that realChapterId is read from the chapter, which must
     * therefore not be null.
     */
    public ExerciseBookAdapter(YQExerciseBookActivity context,
                               List<YQChapter> chapters,
                               int groupPosition,
                               YQMap map,
                               YQLevel level,
                               YQChapter chapter,
                               int childPosition,
                               int missionId,
                               String missionName,
                               int chapterId,
                               String chapterName,
                               boolean isLastGroup,
                               boolean isSubjective,
                               boolean isNotFirst,
                               boolean isPracticeMode) {
        this.context = context;
        this.activity = context;
        // Views for group and child rows are inflated from this inflater.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedLevel = level;
        this.chapter = chapter;
        this.groupPosition = groupPosition;
        this.map = map;
        this.childPosition = childPosition;
        this.missionId = missionId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.isLastGroup = isLastGroup;
        this.isSubjective = isSubjective;
        this.isNotFirst = isNotFirst;
        this.isPracticeMode = isPracticeMode;
        this.chapters = chapters;
        this.realChapterId = chapter.getRealChapterId();
        functionRepository = Injection.provideMapFunctionRepository();
        questions = new ArrayList<>();
        exerciseData = new ArrayList<>();
    }

    public void setNotFirst(boolean notFirst) {
        this.isNotFirst = notFirst;
    }

    /**
     * Adds the login dialog without blocking and allows state loss. When the dialog reports the
     * next step, it always runs startExercise with the clicked view, even if the click started in
     * practice mode.
     */
    private void showLoginDialog(final View v) {
        FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
        YQInterceptLoginDialog loginDialog = new YQInterceptLoginDialog();
        loginDialog.setRequestCode(999);
        loginDialog.setNextListener(new YQInterceptLoginDialog.OnNextListener() {
            @Override
            public void onNext() {
                startExercise(v);
            }
        });
        ft.add(loginDialog, "InterceptLoginDialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns null instead of throwing when selectedLevel is null or the index falls outside the
     * exercise list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            return selectedLevel.getExercises(isSubjective).get(childPosition);
        } catch (Exception x) {
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are their positions, which suits hasStableIds because the single group's
        // children come from one list.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Views are created and wired only the first time. Recycled views reuse the holder stored
        // in their tag, and the data-bound part below runs for every call.
        if (convertView == null) {
            ExerciseChildHolder holder = new ExerciseChildHolder();
            convertView = inflater.inflate(R.layout.item_exercise_type, parent, false);
            holder.name = convertView.findViewById(R.id.name);
            holder.questionCount = convertView.findViewById(R.id.question_count);
            holder.icon = convertView.findViewById(R.id.icon);
            TypedValue v = resolveCircleDrawable(context);
            holder.icon.setBackgroundResource(v.resourceId);
            holder.underLine = convertView.findViewById(R.id.under_line);
            holder.upperLine = convertView.findViewById(R.id.upper_line);
            holder.practiceButton = convertView.findViewById(R.id.button_practice);
            holder.practiceLayout = convertView.findViewById(R.id.re_prictice);
            // Both the button and the whole row send clicks to onClick, which finds the child
            // index from the tag set on each view below.
            holder.practiceButton.setOnClickListener(this);
            holder.practiceLayout.setOnClickListener(this);
            holder.practiceButton.setImageDrawable(ContextCompat.getDrawable(context, ViewStyler
                    .getInstance().resolveAttrValue(context, R.attr.act_common_practice_icon).resourceId));
            holder.upperLine.setImageResource(resolveLineColor(context).resourceId);
            holder.lowLine = convertView.findViewById(R.id.low_line);
            holder.lowLine.setImageResource(resolveLineColor(context).resourceId);
            convertView.setTag(holder);
        }
        // Any failure while binding is printed and the view is returned partly filled, so one bad
        // row does not stop the list from drawing.
        try {
            ExerciseChildHolder holder = (ExerciseChildHolder) convertView.getTag();
            YQExerciseQuestionStats.Stats.TypeStats item = selectedLevel.getExercises(isSubjective).get(childPosition);
            int correct = item != null ? item.getCorrect() : 0;
            int incorrect = item != null ? item.getWrong() : 0;
            // Example: a count of 10 with 6 correct and 3 wrong gives 1 unanswered. A negative
            // result is shown as 0 in the objective message.
            int unanswered = item.getCount() - correct - incorrect;
            if (item.getSubjective() == 0) {
                String text = context.getString(R.string.exercise_message_objective, correct, incorrect, unanswered > 0 ? unanswered : 0);
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                TypedValue color = resolveCorrectColor(context);
                // Colours the correct count from character 2 up to the start of the
                // incorrect-answer label. The next span covers from 2 characters after that label
                // up to the unanswered label, so both spans depend on those label strings
                // appearing in the formatted message.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color.resourceId)),
                        2, text.indexOf(context.getString(R.string.answer_incorrectly)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TypedValue colorIncorrect = ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_f77d8c_fd6060_f8726c_fd6060);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorIncorrect.resourceId)),
                        text.indexOf(context.getString(R.string.answer_incorrectly)) + 2,
                        text.indexOf(context.getString(R.string.unanswered)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.questionCount.setText(builder);
            } else {
                // Subjective types show only correct and not-seen counts, where not-seen is the
                // count minus correct with a floor of 0; for example, a count of 10 with 12
                // correct shows 0.
                String text = context.getString(R.string.exercise_message_subjective, correct, item.getCount() - correct > 0 ? item.getCount() - correct : 0);
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                TypedValue color = resolveCorrectColor(context);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color.resourceId)),
                        4, text.indexOf(context.getString(R.string.not_seen)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.questionCount.setText(builder);
            }
            holder.name.setText(item.getType());
            // The child position is tagged onto both clickable views on every bind, because
            // recycled rows may now stand for a different type.
            holder.practiceLayout.setTag(R.id.tag_child, childPosition);
            holder.practiceButton.setTag(R.id.tag_child, childPosition);
            TypedValue v = resolveCircleDrawable(context);
            holder.icon.setBackgroundResource(v.resourceId);
            // The connecting line is hidden only under the final child of the final group, so the
            // drawn chain ends at the last row.
            if (isLastChild && this.isLastGroup) {
                holder.underLine.setVisibility(View.GONE);
            } else {
                holder.underLine.setVisibility(View.VISIBLE);
                holder.lowLine.setImageResource(resolveLineColor(context).resourceId);
                holder.upperLine.setImageResource(resolveLineColor(context).resourceId);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            return selectedLevel.getExercises(isSubjective).size();
        } catch (Exception x) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return selectedLevel;
    }

    @Override
    public int getGroupCount() {
        // The adapter always shows exactly one group, the selected level.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        // Reused as the output holder when the plus or minus icon attribute is resolved from the
        // theme below.
        TypedValue typedValue = new TypedValue();
        if (convertView == null) {
            LevelGroupHolder holder = new LevelGroupHolder();
            convertView = inflater.inflate(R.layout.item_exercise_level, parent, false);
            holder.name = convertView.findViewById(R.id.name);
            holder.stats = convertView.findViewById(R.id.stats);
            holder.icon = convertView.findViewById(R.id.icon);
            typedValue = resolveCircleDrawable(context);
            holder.icon.setBackgroundResource(typedValue.resourceId);
            holder.underLine = convertView.findViewById(R.id.under_line);
            holder.upperLine = convertView.findViewById(R.id.upper_line);
            holder.lowLine = convertView.findViewById(R.id.low_line);
            holder.lowLine.setImageResource(resolveLineColor(context).resourceId);
            holder.upperLine.setImageResource(resolveLineColor(context).resourceId);
            convertView.setTag(holder);
        }

        try {
            LevelGroupHolder holder = (LevelGroupHolder) convertView.getTag();
            holder.name.setText(selectedLevel.getName());
            // Shows how many exercises have been done out of the level total, counted for the
            // subjective or objective set this adapter was built for.
            holder.stats.setText(buildCorrectRankText(selectedLevel.getExercisedCount(isSubjective),
                    selectedLevel.getExercisesLevelTotalCount(isSubjective)));
            // A collapsed group shows the plus icon and hides its connecting line only when it is
            // the last group. An expanded group shows the minus icon and always keeps the line,
            // because children follow it.
            if (!isExpanded) {
                context.getTheme().resolveAttribute(R.attr.com_common_click_plus_icon, typedValue, true);
                holder.icon.setImageResource(typedValue.resourceId);
                if (this.isLastGroup) {
                    holder.underLine.setVisibility(View.GONE);
                } else {
                    holder.underLine.setVisibility(View.VISIBLE);
                    holder.lowLine.setImageResource(resolveLineColor(context).resourceId);
                    holder.upperLine.setImageResource(resolveLineColor(context).resourceId);
                }
            } else {
                context.getTheme().resolveAttribute(R.attr.com_common_click_minus_icon, typedValue, true);
                holder.icon.setImageResource(typedValue.resourceId);
                holder.underLine.setVisibility(View.VISIBLE);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Clicks come from a child's practice button or row. A fast repeat click is turned away with a
     * toast before anything else runs.
     */
    @Override
    public void onClick(final View v) {
        if (FastClickChecker.isFastClick()) {
            activity.showToast(R.string.fast_text);
            return;
        }
        // Visitors are asked to log in only when this is not their first exercise and the network
        // is up. Everyone else goes straight to practice mode or to a normal exercise.
        if (activity.isVisitor && isNotFirst && NetworkHelper.isNetworkAvailable()) {
            showLoginDialog(v);
        } else {
            if (isPracticeMode) {
                this.restartFlag = false;
                startPracticeMode(v);
            } else {
                startExercise(v);
            }
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Saves the expansion state on the level itself, so it is kept apart from this adapter's
        // view state.
        selectedLevel.setExpandedIt(false);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        selectedLevel.setExpandedIt(true);
    }

    /**
     * Colours the leading characters of the text, as many as exercisedCount has digits; for
     * example, 12 colours the first 2 characters. The rank_correct string must therefore begin
     * with that count.
     */
    private SpannableString buildCorrectRankText(int exercisedCount, int totalCount) {
        String text = context.getString(R.string.rank_correct, exercisedCount, totalCount);
        SpannableString spannableString = new SpannableString(text);
        TypedValue correct = resolveCorrectColor(context);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, correct.resourceId)),
                0, String.valueOf(exercisedCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Visitors with network access are sent to the login dialog. Otherwise the method needs a
     * network connection and passes a second fast-click check before any loading begins.
     */
    private void startPracticeMode(View v) {
        if (activity.isVisitor && NetworkHelper.isNetworkAvailable()) {
            showLoginDialog(v);
        } else {
            if (!NetworkHelper.isNetworkAvailable()) {
                activity.showNoNetworkToast();
                return;
            }
            if (ClickGuard.isFastClick()) {
                activity.showToast(R.string.fast_text);
                return;
            }
            // The child index comes from the tag that getChildView set on the clicked view.
            int vetorSize = (Integer) v.getTag(R.id.tag_child);
            List<YQExerciseQuestionStats.Stats.TypeStats> ts = selectedLevel.getExercises(isSubjective);
            this.type = ts.get(vetorSize).getType();
            this.subjective = ts.get(vetorSize).getSubjective();
            activity.showLoading();
            // The buffers and counters are cleared before paging starts, so questions from an
            // earlier run do not mix into this one, and the first request is page 0 with start
            // flag 1.
            questions.clear();
            exerciseData.clear();
            remaining = 0;
            pageIndex = 0;
            loadQuestionPage();
        }
    }

    /**
     * Starts a normal exercise for the clicked type: it records the position, tells the activity
     * what is being shown, then requests the exercise from the server.
     */
    private void startExercise(View v) {
        ((YQExerciseBookActivity) context).showLoading();
        selectedChildIndex = (Integer) v.getTag(R.id.tag_child);
        List<YQExerciseQuestionStats.Stats.TypeStats> ts = selectedLevel.getExercises(isSubjective);
        String type = ts.get(selectedChildIndex).getType();
        int realLevelId = selectedLevel.getRealLevelId();
        int currentIndex = ts.get(selectedChildIndex).getCurrentIndex();
        int currentChapterPosition = chapters.indexOf(chapter);
        int currentLevelIndex = chapter.getExerciseLevels(false).indexOf(selectedLevel);
        // These three saved indexes (chapter in the chapter list, level among the chapter's
        // levels, and type within the level) are the starting point that advanceToNextExercise
        // later reads.
        ChildPositionHolder.getInstance().setChildPosition(currentChapterPosition);
        ChildPositionHolder.getInstance().setGroupChildPosition(currentLevelIndex);
        ChildPositionHolder.getInstance().setOldChildPosition(selectedChildIndex);
        // True only when the chapter, level and type are each the last of their lists. For
        // example, with 3 chapters, group position 2, the last level and the last type, the result
        // is true.
        boolean isLast = groupPosition + 1 == map.getExerciseChapters(false).size() && childPosition + 1 == chapter.getExerciseLevels().size() && selectedChildIndex + 1 == selectedLevel.getStats().getTypeStats().size();
        String levelName = TextUtils.isEmpty(selectedLevel.getName()) ? context.getString(R.string.invalid_data) : selectedLevel.getName();
        activity.bindAdapter(this, chapterId, chapterName, realLevelId, selectedLevel.getId(), levelName, type,
                isLast, false, realChapterId);

        functionRepository.userExercise(
                missionId,
                realLevelId,
                type,
                currentIndex,
                new YQMapFunctionDataSource.GetQuestionExerciseCallback() {
                    @Override
                    public void onDataNotAvailable(ApiError error) {
                        // A null error also hides the loading indicator and shows a data-error
                        // toast before the error is passed to the activity's handler.
                        if (error == null) {
                            ((YQExerciseBookActivity) context).hideLoading();
                            ((YQExerciseBookActivity) context).showToast(R.string.exercise_data_error);
                        }
                        ((YQExerciseBookActivity) context).handleError(context, error);
                    }

                    @Override
                    public void onQuestionExerciseLoaded(YQQuestionExerciseModel data) {
                        // The response listener must be set through setResponseListener before any
                        // click, because the result is always handed to it.
                        responseListener.onExerciseLoaded(data);
                    }
                });
    }

    /**
     * Called once all pages have loaded. The question list and exercise data go into
     * MissionSession before navigation, and only ids, names and positions travel as route extras.
     */
    private void launchChallenge() {
        MissionSession.getInstance().setQuestionsAndSync(this.questions);
        Postcard postcard = RouteNavigator.getInstance().build("/exercise/challenge");
        MissionSession.getInstance().setExerciseData(YQGsonUtils.toJson(exerciseData));
        postcard.withInt("MISSION_ID", this.missionId);
        postcard.withInt("REAL_LEVEL_ID", this.selectedLevel.getRealLevelId());
        postcard.withInt("LEVEL_ID", this.selectedLevel.getId());
        postcard.withString("LEVEL_NAME", this.selectedLevel.getName());
        postcard.withInt("CHAPTER_ID", this.chapterId);
        postcard.withString("CHAPTER_NAME", this.chapterName);
        postcard.withString("TYPE", this.type);
        postcard.withInt("FROM_TYPE", this.subjective == 1 ? 15 : 19);
        // A run started from advanceToNextExercise opens at the first question; a normal practice
        // run resumes at the first unanswered one.
        postcard.withInt("CURRENT_INDEX", restartFlag ? 0 : getFirstUnansweredIndex());
        postcard.withInt("EXERCISE_MODEL", 1);
        postcard.withBoolean("INTENT_IS_LAST",
                groupPosition + 1 == map.getExerciseChapters(false).size()
                        && childPosition + 1 == chapter.getExerciseLevels().size()
                        && selectedChildIndex + 1 == selectedLevel.getStats().getTypeStats().size());
        postcard.withInt("REAL_CHAPTER_ID", this.realChapterId);
        JSONObject typeJsonObjectStats = null;
        // The type's stats are turned into JSON and checked by parsing. STATS is added only when
        // parsing succeeds; a failure is printed and the extra is left out.
        try {
            typeJsonObjectStats = new JSONObject(YQGsonUtils
                    .toJson(selectedLevel.getExerciseType(this.type)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (typeJsonObjectStats != null) {
            postcard.withString("STATS", typeJsonObjectStats.toString());
        }
        // Opens the route through the activity, passing 8 as the request code.
        postcard.navigation(activity, 8);
    }

    /**
     * Finds the first question that has no matching exercise entry with a non-empty answer.
     * Example: for questions a, b and c where only a has an answer, it returns 1. With no exercise
     * data it returns 0; when the two lists are the same size it returns the last index; and when
     * every question is answered but the sizes differ, it returns 0.
     */
    private int getFirstUnansweredIndex() {
        if (exerciseData.isEmpty()) return 0;
        if (exerciseData.size() == questions.size()) return exerciseData.size() - 1;
        for (int i = 0; i < questions.size(); i++) {
            YQQuestion question = questions.get(i);
            boolean found = false;
            for (YQQuestionExerciseModel.DataBean ed : exerciseData) {
                if (ed.getId() == question.getId() && !TextUtils.isEmpty(ed.getAnswer())) {
                    found = true;
                    break;
                }
            }
            if (!found) return i;
        }
        return 0;
    }

    /**
     * Moves to the first level of the next chapter and resets the saved level and type indexes to
     * 0. If that chapter has no levels, the level field keeps its earlier value.
     */
    private void selectNextChapter(int childPosition) {
        YQChapter newChapter = this.map.getExerciseChapters(false).get(childPosition + 1);
        if (!newChapter.getExerciseLevels(false).isEmpty()) {
            this.level = newChapter.getExerciseLevels().get(0);
        }
        ChildPositionHolder.getInstance().setChildPosition(childPosition + 1);
        ChildPositionHolder.getInstance().setGroupChildPosition(0);
        ChildPositionHolder.getInstance().setOldChildPosition(0);
    }

    /**
     * Moves to the next level in the same chapter and resets the saved type index to 0, while the
     * chapter index stays as it was.
     */
    private void selectNextLevel(int childPosition, YQChapter newChapter) {
        this.level = newChapter.getExerciseLevels(false).get(childPosition + 1);
        ChildPositionHolder.getInstance().setGroupChildPosition(childPosition + 1);
        ChildPositionHolder.getInstance().setOldChildPosition(0);
    }

    /**
     * Stays in the given level and moves to its next type. Only the saved type index changes.
     */
    private void selectNextExerciseType(int childPosition, YQLevel exerciseLevel) {
        this.level = exerciseLevel;
        this.type = exerciseLevel.getExercises(false).get(childPosition + 1).getType();
        ChildPositionHolder.getInstance().setOldChildPosition(childPosition + 1);
    }

    public void setResponseListener(ExerciseResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Steps forward in this order: next type in the level, then the next level in the chapter,
     * then the first level of the next chapter. When none is left, it marks the last flag and
     * stops. Any exception is swallowed, so a bad saved position ends the call without doing
     * anything.
     */
    public void advanceToNextExercise() {
        try {
            int childPosition = ChildPositionHolder.getInstance().getChildPosition();
            int groupChildPosition = ChildPositionHolder.getInstance().getGroupChildPosition();
            int oldChildPosition = ChildPositionHolder.getInstance().getOldChildPosition();
            YQChapter newChapter = this.chapters.get(childPosition);
            YQLevel newLevel = newChapter.getExerciseLevels(false).get(groupChildPosition);
            // Example: with 3 types, a saved type index of 0 moves to type 1, while index 2 moves
            // on to the next level.
            if (oldChildPosition + 1 != newLevel.getStats().getTypeStats().size()) {
                selectNextExerciseType(oldChildPosition, newLevel);
            } else {
                if (groupChildPosition + 1 < newChapter.getExerciseLevels().size()) {
                    selectNextLevel(groupChildPosition, newChapter);
                } else {
                    if (childPosition + 1 < this.map.getExerciseChapters(false).size()) {
                        selectNextChapter(childPosition);
                    } else {
                        this.activity.setLastFlag(true);
                        return;
                    }
                }
            }

            int newGroupIndex = ChildPositionHolder.getInstance().getChildPosition();
            int newChildIndex = ChildPositionHolder.getInstance().getGroupChildPosition();
            int newOldChildIndex = ChildPositionHolder.getInstance().getOldChildPosition();
            newChapter = this.chapters.get(newGroupIndex);

            // After a move, the last flag is set if the new chapter, level and type are each the
            // last of their lists, so the activity knows that no further step exists.
            if (newGroupIndex + 1 == this.map.getExerciseChapters(false).size()
                    && newChildIndex + 1 == this.map.getExerciseChapters(false).get(newGroupIndex)
                    .getExerciseLevels().size()
                    && newOldChildIndex + 1 == this.level.getStats().getTypeStats().size()) {
                this.activity.setLastFlag(true);
            }
            // The next run opens at its first question instead of the first unanswered one.
            this.restartFlag = true;
            ((YQExerciseBookActivity) context).showLoading();
            // From here on, the request uses the level chosen by the selectNext* helper, not
            // selectedLevel.
            List<YQExerciseQuestionStats.Stats.TypeStats> ts = this.level.getExercises(isSubjective);
            String type = ts.get(newOldChildIndex).getType();
            int realLevelId = this.level.getRealLevelId();
            int currentIndex = ts.get(newOldChildIndex).getCurrentIndex();
            String levelName = TextUtils.isEmpty(this.level.getName()) ? context
                    .getString(R.string.invalid_data) : this.level.getName();
            activity.bindAdapterWithDefaults(this, newChapter.getId(),
                    newChapter.getName(), realLevelId, this.level.getId(), levelName, type,
                    newChapter.getRealChapterId());
            functionRepository.userExercise(missionId, realLevelId, type, currentIndex,
                    new YQMapFunctionDataSource.GetQuestionExerciseCallback() {
                        @Override
                        public void onDataNotAvailable(ApiError error) {
                            if (error == null) {
                                ((YQExerciseBookActivity) context).hideLoading();
                                ((YQExerciseBookActivity) context).showToast(R.string.exercise_data_error);
                            }
                            ((YQExerciseBookActivity) context).handleError(context, error);
                        }

                        @Override
                        public void onQuestionExerciseLoaded(YQQuestionExerciseModel data) {
                            responseListener.onExerciseLoaded(data);
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests the page named by pageIndex for the current level and type, and sends the result to
     * loadCallback.
     */
    private void loadQuestionPage() {
        YQMapPracticeRepository practiceRepository = Injection.provideMapPracticeRepository();
        // The start flag is 1 only when requesting the first page
        practiceRepository.mapWriteLevelQuestion(
                this.missionId,
                this.selectedLevel.getRealLevelId(),
                this.type,
                this.pageIndex,
                this.pageIndex == 0 ? 1 : 0,
                this.loadCallback);
    }

    /**
     * Each of these helpers looks up a theme attribute through ViewStyler, so the drawables and
     * colours follow the active theme.
     */
    private TypedValue resolveCircleDrawable(Context context) {
        return ViewStyler.getInstance().resolveAttrValue(context,
                R.attr.act_common_text_circle_drawable);
    }

    private TypedValue resolveCorrectColor(Context context) {
        return ViewStyler.getInstance().resolveAttrValue(context,
                R.attr.color_27c2b2_a0a0a0_38b0fb_e0e0e0);
    }

    private TypedValue resolveLineColor(Context context) {
        return ViewStyler.getInstance().resolveAttrValue(context,
                R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0);
    }

    /**
     * Caches the child row's views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    public class ExerciseChildHolder {
        public TextView name;
        public TextView questionCount;
        public ImageView icon;
        public View underLine;
        public ImageView upperLine;
        public ImageView lowLine;
        public ImageButton practiceButton;
        public RelativeLayout practiceLayout;
    }

    /**
     * Caches the group row's views in the row's tag in the same way as the child holder.
     */
    public class LevelGroupHolder {
        public TextView name;
        public TextView stats;
        public ImageView icon;
        public View underLine;
        public ImageView upperLine;
        public ImageView lowLine;
    }

    /**
     * Receives the exercise data loaded by startExercise and advanceToNextExercise.
     */
    public interface ExerciseResponseListener {
        void onExerciseLoaded(YQQuestionExerciseModel model);
    }
}
