/*
 * Shows a mission's wrong-answer counts in an expandable list: each chapter with errors is a
 * group, and each level with errors is a child. initMission looks up the mission, then
 * loadErrorLogs fetches counts with request 29, or from CacheManager when offline;
 * applyErrorCounts maps knowledge ids to counts and buildErrorGroups turns that map into the
 * adapter's groups. A code 15 response stores the error questions and opens either the challenge
 * or the explain screen, depending on challengeMode. setChallengeMode, setChapterName and
 * setKnowledgeIds must be called before that, because startChallenge reads those fields. Returning
 * from either screen with result code 1 reloads the counts.
 */
package com.calvivo.civilserviceexam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.calvivo.civilserviceexam.adapter.ErrorExpandableAdapter;
import app.util.CacheManager;
import com.calvivo.civilserviceexam.model.Chapter;
import com.calvivo.civilserviceexam.model.Errors;
import com.calvivo.civilserviceexam.model.Level;
import com.calvivo.civilserviceexam.model.Mission;
import com.calvivo.civilserviceexam.model.Question;
import com.calvivo.civilserviceexam.model.UserInfo;
import app.util.AppSettings;
import com.calvivo.civilserviceexam.util.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorLibraryActivity extends BaseActivity4 {

  private ExpandableListView errorListView;
  private ErrorExpandableAdapter adapter;
  private int missionId;
  private Mission mission;
  private List<Chapter> chapters;
  private List<Errors> errorGroups;
  /**
   * This list runs parallel to errorGroups: entry i holds the children of group i.
   */
  private List<List<Errors>> errorChildren;

  /**
   * Maps each knowledge_id to its error count; it is filled by applyErrorCounts and read by
   * buildErrorGroups.
   */
  private SparseIntArray knowledgeErrorCounts;
  /**
   * Defaults to false, which opens the explain screen.
   */
  private boolean challengeMode;
  private JSONArray knowledgeIds;
  private String chapterName;

  /**
   * For example, [{knowledge_id 7, count 2}, {knowledge_id 9, count 3}] gives the map {7→2, 9→3}
   * and a total of 5. If a knowledge_id appears twice, the map keeps the last count but the total
   * adds both.
   */
  private void applyErrorCounts(JSONArray errorArray) {
    errorGroups = new ArrayList<>();
    errorChildren = new ArrayList<>();
    knowledgeErrorCounts = new SparseIntArray();

    int errors = 0;
    for (int i = 0; i < errorArray.length(); i++) {
      JSONObject object = errorArray.optJSONObject(i);
      knowledgeErrorCounts.put(object.optInt("knowledge_id"), object.optInt("count"));
      errors += object.optInt("count");
    }

    // This must come after the lists are replaced, because buildErrorGroups only appends to them.
    buildErrorGroups(); // renew the errorGroups

    ((TextView) findViewById(R.id.text1)).setText(getString(R.string.total_cards, errors));

    // The adapter receives the newly built lists, so each reload replaces its groups rather than
    // merging with them.
    adapter.setMissionId(missionId);
    adapter.setGroups(errorGroups);
    adapter.setChildren(errorChildren);

    adapter.notifyDataSetChanged();
  }

  @SuppressLint("InflateParams")
  private void initMission() {
    initBaseViews();
    initTitleBar();

    missionId = getIntent().getIntExtra("MISSION_ID", 0);
    mission = UserInfo.getInstance().getMissionById(missionId);

    // Without a mission or its chapters there is nothing to group, so the screen shows a toast and
    // closes.
    if (mission == null || mission.getChapters() == null) {
      showToast(R.string.all_category_exception);
      finish();
    } else {
      chapters = mission.getChapters();

      adapter = new ErrorExpandableAdapter(ErrorLibraryActivity.this);

      errorListView = (ExpandableListView) findViewById(R.id.lv);
      View headerView = getLayoutInflater().inflate(R.layout.error_expandablelist_header, null);
      errorListView.addHeaderView(headerView);
      errorListView.setAdapter(adapter);

      loadErrorLogs();
    }
  }

  private void loadErrorLogs() {
    try {
      // Any exception, including one thrown inside applyErrorCounts, is caught and printed here,
      // which leaves the list as it was before the call.
      if (RequestManager.isNetworkAvailable()) {
        JSONObject query = new JSONObject();
        query.put("token", UserInfo.getInstance().getToken());
        query.put("map_id", missionId);
        query.put("include_logs", true);
        sendRequest(query, 29); // in order to get online errors
      } else {
        JSONArray errors = CacheManager.getInstance().getErrorCounts(missionId);
        applyErrorCounts(errors);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A level becomes a child only when its count is above 0; the default of -1 excludes knowledge
   * ids that are absent from the map. A chapter becomes a group only if it has at least one child.
   * For example, levels k7 (2), k8 (absent) and k9 (3) give children [k7, k9] and a group with
   * count 5 and knowledgeIdList [7, 9]. If an exception occurs, the groups built so far are kept
   * and a toast is shown.
   */
  private void buildErrorGroups() {
    try {
      if (chapters == null) {
        chapters = mission.getChapters();
      }
      for (Chapter chapter : chapters) {
        List<Level> levels = chapter.getLevels();
        List<Errors> children = new ArrayList<>();
        List<Integer> knowledgeIdList = new ArrayList<>();
        int errorCount = 0;
        for (Level level : levels) {
          int count = knowledgeErrorCounts.get(level.getKnowledgeId(), -1);
          if (count > 0) {
            errorCount += count;
            Errors errors = new Errors();
            errors.setCount(count);
            errors.setName(level.getName());
            errors.setKnowledgeId(level.getKnowledgeId());
            knowledgeIdList.add(level.getKnowledgeId());

            children.add(errors);
          }
        }
        if (!children.isEmpty()) {
          Errors errors = new Errors();
          errors.setCount(errorCount);
          errors.setName(chapter.getName());
          errors.setKnowledgeIdList(knowledgeIdList);
          errorGroups.add(errors);
          errorChildren.add(children);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      showToast(R.string.all_category_exception);
    }
  }

  private void startSelectedMode() {
    if (challengeMode) {
      startChallenge();
    } else {
      startExplain();
    }
  }

  private void startChallenge() {
    MobclickAgent.onEvent(ErrorLibraryActivity.this, "click_error_break_a_blockade");
    // Request 28 is sent with the mission id as a string, and the challenge screen opens at once
    // without waiting for the reply.
    JSONArray array = new JSONArray().put(String.valueOf(missionId));
    sendArrayRequest(28, array);
    Intent intent = new Intent(ErrorLibraryActivity.this, MistakeChallengeActivity.class);
    intent.putExtra("MISSION_ID", missionId);
    intent.putExtra("FROM_TYPE", 2);
    intent.putExtra("CHAPTER_NAME", chapterName);
    // knowledgeIds must have been set through setKnowledgeIds before this runs.
    intent.putExtra("KNOWLEDGE_ID_ARRAY", knowledgeIds.toString());
    // Request code 0 is used for both screens; onActivityResult looks only at the result code.
    startActivityForResult(intent, 0);
  }

  private void startExplain() {
    Intent intent = new Intent(ErrorLibraryActivity.this, MistakeExplainActivity.class);
    intent.putExtra("MISSION_ID", missionId);
    intent.putExtra("FROM_TYPE", 2);
    startActivityForResult(intent, 0);
  }

  @Override
  public void handleResponse(Request request, JSONObject result) {
    // super handles the response first, then the codes this screen cares about.
    super.handleResponse(request, result);
    switch (request.getCode()) {
      case 15:
        saveErrorLogs(result);
        break;
      case 29:
        // The counts are shown before the raw logs are written to the cache, the same cache the
        // offline path of loadErrorLogs reads counts from.
        applyErrorCounts(result.optJSONArray("error_list"));
        CacheManager.getInstance().storeErrorLogs(result.optJSONArray("error_logs"), missionId);
        break;
    }
  }

  public void setChapterName(String chapterName) {
    this.chapterName = chapterName;
  }

  public void setKnowledgeIds(JSONArray knowledgeIds) {
    this.knowledgeIds = knowledgeIds;
  }

  /**
   * Each item's "question" object becomes a Question, the list replaces the error question list in
   * AppSettings, and then the chosen screen opens.
   */
  public void saveErrorLogs(JSONObject result) {
    JSONArray errorLogs = result.optJSONArray("error_logs");
    List<Question> questions = new ArrayList<>();
    for (int i = 0; i < errorLogs.length(); i++) {
      JSONObject object = errorLogs.optJSONObject(i);
      questions.add(new Question(object.optJSONObject("question")));
    }
    AppSettings.getInstance().setErrorQuestionList(questions);
    startSelectedMode();
  }

  /**
   * Unlike saveErrorLogs, this stores into the general question list and calls loadDataSetup
   * before opening a screen.
   */
  public void saveQuestions(List<Question> catches) {
    AppSettings.getInstance().setQuestionList(catches);
    loadDataSetup();
    startSelectedMode();
  }

  public void setChallengeMode(boolean challengeMode) {
    this.challengeMode = challengeMode;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only result code 1 causes a reload; any other result leaves the list unchanged.
    if (resultCode == 1) {
      loadErrorLogs();
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
      // A manual refresh runs through the same online-or-cache path as the first load.
      case R.id.self_update:
        loadErrorLogs();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_error_library);
    initMission();
  }

  @Override
  public void onErrorResponse(Request request, VolleyError error) {
    super.onErrorResponse(request, error);
    switch (request.getCode()) {
      case 29:
        errorListView.setEmptyView(findViewById(R.id.error_view));
        break;
    }
  }

  @Override
  public void onResponse(Request request, Object response) {
    handleResponse(request, (JSONObject) response);
  }
}
