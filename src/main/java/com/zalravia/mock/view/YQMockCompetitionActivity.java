/*
 * Shows a list of mock competitions in one of two modes, chosen by the "INTENT_FORWARD_TAG" extra
 * kept in the inherited emptyText field. For the two forward-assess tags, the list comes from the
 * "mock_list" extra and the adapter runs in mode 1 with no filter. Otherwise the list comes from
 * AppStateUtils, the adapter runs in mode 0, and a CompetitionFilter built from the exam and
 * test-type extras reports back through onEmptyStateChanged. Tapping an item loads its mock
 * details and opens "/mock/details" only when it has groups.
 */
package com.zalravia.mock.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQActivity;
import com.zalravia.logicprocessor.model.activitys.api.YQMockDetailsModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.mock.adapter.YQCompetitionListAdapter;

import app.util.AppStateUtils;
import mock.competition.filter.CompetitionFilter;
import app.core2.error.ApiError;

import java.util.ArrayList;

@Route(path = "/mock/competition")
public class YQMockCompetitionActivity extends YQBaseActivity implements YQRecyclerViewAdapter.OnChildClickListener, CompetitionFilter.FilterChangeListener {
  private YQCompetitionListAdapter competitionAdapter;
  /**
   * Assigned only in the filtered branch of onCreate.
   */
  private CompetitionFilter mockFilter;
  private YQBaseRecyclerView recyclerView;
  private LinearLayout emptyLayout;
  /**
   * INTENT_POSITION from the intent, -1 when absent, passed unchanged to the details screen.
   */
  private int intentPosition;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTrackParam("page_id", 3800);
    setContentView(R.layout.activity_mock_competition);
    // Must run before the mode check below, which reads emptyText.
    readIntentExtras();
    recyclerView = (YQBaseRecyclerView) findViewById(R.id.recycler_view);
    emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

    // A null tag or any other value selects the filtered mode.
    if (this.emptyText != null && (this.emptyText.equals("INTENT_FORWARD_ASSESS_SPECIAL_ASSESS") || this.emptyText.equals("INTENT_FORWARD_ASSESS_COMPETITION"))) {
      competitionAdapter = new YQCompetitionListAdapter(this, 1);
      ArrayList<YQActivity> mockList = getIntent().getParcelableArrayListExtra("mock_list");
      competitionAdapter.setDataList(mockList);
      initToolbar();
      setTitleResId(R.string.mock_list);
      showHomeAsUp();
    } else {
      ArrayList<YQActivity> competitionInfoLists = AppStateUtils.getInstance().getActivityList();
      String assessExam = getIntent().getStringExtra("INTENT_ASSESS_EXAM");
      String testType = getIntent().getStringExtra("INTENT_ASSESS_TEST_TYPE");
      LinearLayout llMockFilter = (LinearLayout) findViewById(R.id.ll_mock_filter);
      View divideLine = findViewById(R.id.divide_line);
      initToolbar();
      showHomeAsUp();
      setTitleResId(R.string.mock_competition);
      competitionAdapter = new YQCompetitionListAdapter(this, 0);
      competitionAdapter.setDataList(competitionInfoLists);
      // The filter receives the adapter and the full list, the filter container and divider views,
      // and this activity as the listener for empty-state changes.
      mockFilter = new CompetitionFilter(this, competitionAdapter, competitionInfoLists, assessExam, testType, llMockFilter, divideLine, this);
    }
    recyclerView.setAdapter(competitionAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    competitionAdapter.setChildClickListener(this);
  }

  public void readIntentExtras() {
    this.emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
    intentPosition = getIntent().getIntExtra("INTENT_POSITION", -1);
  }

  @Override
  public boolean onChildClick(View view, int position) {
    // position indexes the adapter's current data list; activity is final so the callback can read
    // its id and name.
    final YQActivity activity = competitionAdapter.getDataList().get(position);
    showLoading();
    Injection.provideActivityRepository().mockDetails(activity.getId(), 0, new YQICourseCallback<YQMockDetailsModel>() {
      @Override
      public void onSuccess(YQMockDetailsModel model) {
        hideLoading();
        // The details screen receives activity_id, title_name and the position taken from the
        // intent; with no groups only a message is shown.
        if (model.getGroups().size() != 0) {
          ARouter.getInstance().build("/mock/details").withString("INTENT_FORWARD_TAG", "YQTogetherFragment")
              .withInt("activity_id", activity.getId()).withString("title_name", activity.getName())
              .withInt("INTENT_POSITION", intentPosition).navigation();
        } else {
          showMessage("当前暂无模考活动");
        }
      }

      @Override
      public void onFailure(ApiError error) {
        handleError(YQMockCompetitionActivity.this, error);
      }
    });
    return false;
  }

  @Override
  public void onEmptyStateChanged(boolean isEmpty) {
    // Switches between the empty layout and the list so that exactly one of them is visible.
    if (isEmpty) {
      emptyLayout.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    } else {
      emptyLayout.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }
  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.reload_all_mock:
        // Clears the filter through reset; reload_all_mock is the only view handled here.
        mockFilter.reset();
        break;
      default:
        break;
    }
  }
}
