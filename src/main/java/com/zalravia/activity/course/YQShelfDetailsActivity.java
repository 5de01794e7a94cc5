/*
 * Shows the courses of one shelf, received as a parcel in the intent, with the list chosen by
 * course or civil mode. Tapping a course shows loading and queries it by id, and
 * CourseQueryCallback gets the tapped item. openCourseDetail launches the course page with request
 * code 19. A successful return re-queries the shelf through ShelfQueryCallback. The two report
 * helpers both write active-log 85, with different field layouts.
 */
package com.zalravia.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.activity.BaseActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.courselist.YQCourseListAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.course.shelf.YQShelf;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.view.YQBaseRecyclerView;
import com.zalravia.R;

import org.json.JSONArray;

/**
 * 货架的详细信息页
 */
public class YQShelfDetailsActivity extends BaseActivity implements View.OnClickListener,
                                                                    BaseListAdapter.OnItemClickListener<YQCourseList>
    , SwipeRefreshLayout.OnRefreshListener {
  YQCourseListAdapter adapter;
  YQHeaderFooterRecyclerViewWrapper wrapperAdapter;
  YQShelf shelf;

  /**
   * set when this page was opened from the VIP details page
   */
  boolean fromVipDetails;

  private YQCourseShowRepository repository;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shelf_detial);

    setupToolbar();
    setupBackButton();
    setupStatusBar();

    initView();
  }

  private void initView() {
    repository = Injection.provideCourseShowRepository();
    forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
    // False when the extra is absent.
    fromVipDetails = getIntent().getBooleanExtra("INTENT_FROM_VIP_DETAILS", false);

    YQBaseRecyclerView recyclerView = (YQBaseRecyclerView) findViewById(R.id.shelf_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    // The shelf parcel must be present: it supplies the course list, the title and, later, the id
    // for re-querying.
    shelf = getIntent().getParcelableExtra("SHILFLISTMODEL");

    adapter = new YQCourseListAdapter(this);

    wrapperAdapter = new YQHeaderFooterRecyclerViewWrapper<>(adapter);

    // The RecyclerView holds the wrapper, so header or footer views would go on wrapperAdapter
    // rather than adapter.
    recyclerView.setAdapter(wrapperAdapter);
    // software is running in course mode or civil mode?
    adapter.setData(isCourseMode ?
        shelf.getCourses() : shelf.getCivilCourses());
    adapter.setOnItemClickListener(this);

    setTitleText(shelf.getName());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 19 is the request code used by openCourseDetail; only an OK result refreshes the shelf.
    if (requestCode == 19) {
      if (resultCode == RESULT_OK) {
        Injection.provideCourseShowRepository().getShelfQuery(shelf.getId(),
            new ShelfQueryCallback(this));
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public void onItemSelected(YQCourseList shelfItem, int position) {
    // Fast repeat taps only show a toast; accepted taps show loading, are tracked, then query the
    // course.
    if (FastClickChecker.isFastClick()) {
      showToastResource(R.string.fast_text);
    } else {
      showLoading();
      ClickTracker.getInstance().trackClick(position);
      // The query uses the id inside the item's course data, and the item itself is handed to the
      // callback.
      repository.getCourseQuery(shelfItem.getCourseData().getId(),
          new CourseQueryCallback(this, shelfItem));
    }
  }

  protected void openCourseDetail(int courseId, int forwardTagId) {
    // Records a store-entry analytics event before starting the detail page. The forward tag id
    // travels as its own extra.
    MobclickAgent.onEvent(this, "entry_course_course_store");
    Intent intent = new Intent(this, YQCourseDetailsActivity.class);
    intent.putExtra("INTENT_COURSE_ID", courseId);
    intent.putExtra("INTENT_FORWARD_TAG", "YQShelfDetailsActivity");
    intent.putExtra("INTENT_FORWARD_TAG_ID", forwardTagId);
    startActivityForResult(intent, 19);
  }

  /**
   * Log 85 with fields [shelfId, courseId] as strings; shelf 3 and course 12 give ["3","12"].
   */
  private void reportCourseView(int shelfId, int courseId) {
    JSONArray array = new JSONArray();
    array.put(String.valueOf(shelfId));
    array.put(String.valueOf(courseId));
    reportActiveLog(85, array);
  }

  /**
   * Also log 85, but with fields [courseId, from, flag], where the flag is "1" when isChecked is
   * false and "0" when it is true. Course 12 from 2 checked gives ["12","2","0"].
   */
  private void reportCourseToggle(int courseId, int from, boolean isChecked) {
    JSONArray array = new JSONArray();
    array.put(String.valueOf(courseId));
    array.put(String.valueOf(from));
    array.put(String.valueOf(!isChecked ? 1 : 0));
    reportActiveLog(85, array);
  }

  @Override public void onRefresh() {

  }
}
