/*
 * Shows a mission's wrong-answer library as an expandable list and launches either a mistake
 * challenge or a mistake explanation from it. onCreate sets the layout, and setupContent reads
 * MISSION_ID, resolves the map, wires the list with a header and a group-expand listener, and
 * requests the error list from the repository. showErrorList fills the adapter and the header
 * count. Chapter, level, knowledge ids and breakingBlockade are pushed in through public setters
 * and read later by the tracking and launch methods. Launched screens use request code 0, and a
 * returned result code of 1 makes this screen reload its list.
 */
package com.zalravia.activity.questions;

import com.zalravia.map.error.YQMistakeChallengeActivity;
import com.zalravia.map.error.YQMistakeExplainActivity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.base.YQBaseActivity;
import app.errorlist.ErrorListAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQError;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQUserErrorListModel;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.EventTracker;
import com.zalravia.util.QuestionCache;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class YQBaseErrorLibraryActivity extends YQBaseActivity
{
    /**
     * Read from the MISSION_ID extra, defaulting to 0; it keys the repository requests, launch
     * extras, logged events and tracking calls.
     */
    int missionId;
    /**
     * Passed unchanged to getErrorDetails; this class only reads it.
     */
    boolean isFiltered;
    /**
     * Looked up by missionId; setupContent finishes the screen when it or its chapter data is
     * missing, so the rest of the class reads it without a null check.
     */
    YQMap map;
    protected View tipView;
    ExpandableListView listView;
    /**
     * Chooses the branch in startChallenge: true launches the mistake challenge, false the
     * explanation screen.
     */
    private boolean breakingBlockade;
    private int levelId;
    private String levelName;
    private int chapterId;
    private String chapterName;
    /**
     * Serialized with toString into the KNOWLEDGE_ID_ARRAY extra, so it must be set through
     * setKnowledgeIds before a challenge starts with breakingBlockade true.
     */
    private JSONArray knowledgeIds;
    /**
     * Header row that holds the question_count text updated by showErrorList.
     */
    private View headView;
    boolean loadOnStart = true;

    private ErrorListAdapter adapter;
    /**
     * Top-level groups from the last list response; null until showErrorList assigns it.
     */
    private List<YQError> errorGroups;
    private YQMapFunctionRepository functionRepository;

    /**
     * 获取错题总数
     */
    final int getErrorCount()
    {
        // Adds each group's getCount, so groups with 3 and 5 errors give 8 and an empty list gives
        // 0; errorGroups must already have been assigned by showErrorList.
        int count = 0;
        for (int i = 0; i < errorGroups.size(); i++)
        {
            count += errorGroups.get(i).getCount();
        }
        return count;
    }

    /**
     * 加载错题库数据
     */
    private void loadErrorList()
    {
        // Asynchronous; the ErrorListCallback is handed this activity. The same request is
        // repeated by the reload button and by a returned result code of 1.
        functionRepository.getErrorList(missionId, new ErrorListCallback(this));
    }

    /**
     * 初始化界面
     */
    @SuppressLint("InflateParams")
    private void setupContent()
    {
        initTitleBar();
        initStatusViews();

        // The repository must be assigned before loadErrorList further down, which uses it.
        functionRepository = Injection.provideMapFunctionRepository();
        missionId = this.getIntent().getIntExtra("MISSION_ID", 0);

        map = YQUserMaps.getInstance().getMapById(missionId);
        // Either a missing map or missing chapter data ends the screen with an error toast, and no
        // adapter or list is set up.
        if (map == null || map.getChapterData() == null)
        {
            showToast(R.string.unknown_error);
            finish();
        }
        else
        {
            adapter = new ErrorListAdapter(this);

            listView = findViewById(R.id.expandable_listview);
            headView = getLayoutInflater().inflate(R.layout.error_list_headview, null);
            // The header is added before setAdapter, the order ListView requires for header views
            // on older platform versions.
            listView.addHeaderView(headView);
            listView.setAdapter(adapter);
            listView.setOnGroupExpandListener(new ErrorGroupExpandListener(this));
            // The adapter and headView are already assigned here because showErrorList writes into
            // both when the response is shown.
            loadErrorList();

            tipView = findViewById(R.id.tip_view);
            TextView tipWord = findViewById(R.id.tip_word);
            ImageView tipClose = findViewById(R.id.tip_close);
            // Empty in this class; a subclass can override it to fill in the tip views.
            setupTip(tipClose, tipWord);
        }
    }

    /**
     * Runs when tip_close is clicked; empty in this class.
     */
    protected void onTipClose()
    {

    }

    protected void setupTip(ImageView tipClose, TextView tipWord)
    {

    }

    /**
     * 上报章节统计
     */
    public void trackStart()
    {
        // Sends the chapter fields set through setChapterId and setChapterName, so unset fields go
        // out as 0 and null; map is non-null only when setupContent did not finish the screen.
        EventTracker.getInstance().trackChapter(
                String.valueOf(missionId),
                map.getName(),
                String.valueOf(chapterId),
                chapterName);
    }

    /**
     * 上报关卡统计
     */
    public void trackFinish()
    {
        // Same payload as trackStart plus the level id and name set through setLevelId and
        // setLevelName.
        EventTracker.getInstance().trackLevel(
                String.valueOf(missionId),
                map.getName(),
                String.valueOf(chapterId),
                chapterName,
                String.valueOf(levelId),
                levelName);
    }

    public void setBreakingBlockade(boolean breakingBlockade)
    {
        this.breakingBlockade = breakingBlockade;
    }

    public void setChapterId(int chapterId)
    {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName)
    {
        this.chapterName = chapterName;
    }

    public void setLevelId(int levelId)
    {
        this.levelId = levelId;
    }

    public void setLevelName(String levelName)
    {
        this.levelName = levelName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 1 reloads; any other result, including a cancelled return, leaves the
        // list as it is, and the request code is not checked.
        if (resultCode == 1)
        {
            loadErrorList();
        }
    }

    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // Both trackers record the click before it is dispatched by view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);

        switch (v.getId())
        {
            case R.id.button_reload:
                loadErrorList();
                break;

            case R.id.tip_close:
                onTipClose();
                break;

            case R.id.tip_view:
                // The tip view reports an analytics click, then returns result code 1 to the
                // caller and closes this screen.
                trackSensorsClick(getString(R.string.mission),
                        getString(R.string.sensors_click_mission),
                        getString(R.string.sensors_error_library_together_ad));
                setResult(1);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_library);
        setupContent();
    }

    private void startChallenge(ArrayList<YQQuestion> yqQuestions)
    {
        // In the challenge branch the questions are not put in the intent; only the mission,
        // chapter and knowledge ids travel.
        if (breakingBlockade)
        {
            MobclickAgent.onEvent(
                    YQBaseErrorLibraryActivity.this,
                    "click_error_break_a_blockade");
            // Event type 28 with the mission id as its only payload item.
            logEvent(28, new JSONArray().put(String.valueOf(missionId)));

            startMistakeChallenge(
                    missionId,
                    chapterId,
                    chapterName,
                    knowledgeIds.toString());
        }
        else
        {
            startMistakeExplain(
                    missionId,
                    yqQuestions,
                    chapterId,
                    chapterName,
                    levelId,
                    levelName);
        }
    }

    public void loadErrorDetails(ArrayList<Integer> groups, int levelId)
    {
        // Shows the loading state before the asynchronous details request; the
        // ErrorDetailsCallback is handed this activity.
        showLoading();

        functionRepository.getErrorDetails(
                missionId, groups, isFiltered, levelId, new ErrorDetailsCallback(this));
    }

    /**
     * 显示错题列表
     */
    private void showErrorList(YQUserErrorListModel yqUserErrorList)
    {
        errorGroups = new ArrayList<>();
        errorGroups = yqUserErrorList.getDataGroup();
        // Groups and their child rows come from the same response and are handed to the adapter
        // together.
        List<List<YQError>> errorLevels = yqUserErrorList.getDataChild();

        TextView questionCount = headView.findViewById(R.id.question_count);
        // The header shows the sum from getErrorCount, which reads the errorGroups just assigned.
        questionCount.setText(getString(R.string.error_count, getErrorCount()));

        adapter.setGroupData(errorGroups);
        adapter.setChildData(errorLevels);
        adapter.notifyDataSetChanged();
    }

    public void onQuestionsChosen(ArrayList<YQQuestion> yqQuestions)
    {
        // Questions are put in the QuestionCache singleton before launching, so the cache holds
        // them on both paths, including the challenge path that leaves them out of the intent.
        QuestionCache.getInstance().setQuestions(yqQuestions);
        startChallenge(yqQuestions);
    }

    public void setKnowledgeIds(JSONArray knowledgeIds)
    {
        this.knowledgeIds = knowledgeIds;
    }

    private void startMistakeChallenge(
            int missionId,
            int chapterId,
            String chapterName,
            String knowledgeIdArray)
    {
        Intent intent = new Intent(
                YQBaseErrorLibraryActivity.this, YQMistakeChallengeActivity.class);
        intent.putExtra("MISSION_ID", missionId);
        // FROM_TYPE 2 and request code 0 are the same values startMistakeExplain uses.
        intent.putExtra("FROM_TYPE", 2);
        intent.putExtra("CHAPTER_NAME", chapterName);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("KNOWLEDGE_ID_ARRAY", knowledgeIdArray);
        startActivityForResult(intent, 0);
    }

    private void startMistakeExplain(
            int missionId,
            ArrayList<YQQuestion> yqQuestions,
            int chapterId,
            String chapterName,
            int levelId,
            String levelName)
    {
        Intent intent = new Intent(
                YQBaseErrorLibraryActivity.this, YQMistakeExplainActivity.class);
        // Tells the explanation screen that it was opened from this class.
        intent.putExtra("INTENT_FORWARD_TAG", "YQBaseErrorLibraryActivity");
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("FROM_TYPE", 2);
        intent.putExtra("CHAPTER_ID", chapterId);
        intent.putExtra("CHAPTER_NAME", chapterName);
        intent.putExtra("LEVEL_ID", levelId);
        intent.putExtra("LEVEL_NAME", levelName);

        // The questions travel as a parcelable list under ERROR_QUESTION_TO_MISTAKE_EXPLAIN, which
        // requires YQQuestion to be Parcelable.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ERROR_QUESTION_TO_MISTAKE_EXPLAIN",
                yqQuestions);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }
}
