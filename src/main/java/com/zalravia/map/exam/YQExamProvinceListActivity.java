/*
 * Shows, for one exam, the provinces it is offered in, and opens the exam list for the province
 * the user picks. onCreate runs init. init reads the exam id from the intent, wires the list to
 * its adapter and asks the map repository for the segments. The load callback fills the adapter
 * and, when a segment matches the user's own province, adds a header row for that segment. A list
 * tap and a header tap both stamp the segment with the loaded dimension and the exam id before
 * routing to the exam list. A bus subscription, held from initExtra to onDestroyExtra, refreshes
 * the login tip when onResume posts the refresh tag.
 */
package com.zalravia.map.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQExamProvinceSegment;
import com.zalravia.logicprocessor.model.mission.YQExamProvinces;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.login.moduleSplash.YQLoginTipView;

import app.event.EventPoster;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.user.UserSession;
import app.core2.error.ApiError;

import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Registered with ARouter under /exam/province_list, and acts as the item-click listener for its
 * own list.
 */
@Route(path = "/exam/province_list")
public class YQExamProvinceListActivity extends ShareBaseActivity
    implements AdapterView.OnItemClickListener {

  /**
   * Exam id read from the INTENT_EXTRA_STRING extra; it is written onto each segment before
   * navigation.
   */
  private String examId;

  private YQMapFunctionRepository mapRepository;

  ////////////////////////////////////////////////////////////////
  //                        UI ELEMENTS                         //
  ////////////////////////////////////////////////////////////////
  private ListView listView;
  private YQExamProvinceListAdapter adapter;
  public YQLoginTipView loginTipView;
  ////////////////////////////////////////////////////////////////
  //                             DATA                           //
  ////////////////////////////////////////////////////////////////
  private List<YQExamProvinceSegment> provinceSegments;
  /**
   * Whole response from the load callback; its dimension is copied onto whichever segment gets
   * opened.
   */
  private YQExamProvinces provinces;
  ////////////////////////////////////////////////////////////////
  //                RxJava2 Related Definitions                 //
  ////////////////////////////////////////////////////////////////
  private Disposable subscription5;

  /**
   * Inflates a header showing the matched segment's exam count and the session's province. Only
   * the inner province layout gets a click handler; taps elsewhere on the header reach onItemClick
   * and are dropped there.
   */
  private void addProvinceHeader(YQExamProvinceSegment segment) {
    View headerView = LayoutInflater.from(this).inflate(R.layout.header_exam_privence, null);
    listView.addHeaderView(headerView);
    TextView tvTotalExam = headerView.findViewById(R.id.tv_exam_count);
    tvTotalExam.setText(getString(R.string.total_exam_count, segment.getCountValue()));
    TextView tvUserProvince = headerView.findViewById(R.id.tv_province);
    tvUserProvince.setText(UserSession.getInstance().getProvince());
    headerView.setTag(segment);
    headerView.findViewById(R.id.layout_user_province)
        .setOnClickListener(view -> onUserProvinceClick(segment, view));
  }

  /**
   * 省份城市事物
   */
  private void loadProvinceList() {
    mapRepository.examProvinceSegmentList(examId,
        new YQMapFunctionDataSource.GetExamProvinceListCallback() {
          @Override
          public void onExamProvinceListLoaded(YQExamProvinces model) {
            provinces = model;
            provinceSegments = model.getExamProvinceSegments();
            // An empty result only installs the empty view and returns, so no header is added and
            // the adapter keeps its previous items.
            if (provinceSegments.isEmpty()) {
              listView.setEmptyView(findViewById(R.id.empty_view));
              return;
            }

            // When no segment matches the user's province, the list is shown without a header.
            YQExamProvinceSegment segment = model.getMatchUserProvince(provinceSegments);

            if (segment != null) {
              addProvinceHeader(segment);
            }

            adapter.setItems(provinceSegments);
            adapter.notifyDataSetChanged();
          }

          @Override
          public void onDataNotAvailable(ApiError error) {
          }
        });
  }

  private void openExamList(YQExamProvinceSegment segment) {
    ARouter.getInstance().build("/exam/list")
        .withString("INTENT_FORWARD_TAG", "YQExamProvinceListActivity")
        .withParcelable("INTENT_EXAM_PROVINCE_SEGMENT", segment)
        .navigation();
  }

  /**
   * location is the same object as segment, so the dimension and exam id are written onto that
   * segment itself, just as onItemClick does.
   */
  private void onUserProvinceClick(YQExamProvinceSegment segment, View view) {
    YQExamProvinceSegment location = segment;
    location.setDimension(provinces.getDimension());
    location.setExam(examId);
    openExamList(location);
  }

  private void init() {
    this.initToolbar();
    this.showHomeAsUp();
    this.showTitleDivider();
    mapRepository = Injection.provideMapFunctionRepository();
    emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
    examId = getIntent().getStringExtra("INTENT_EXTRA_STRING");

    // login-tip section
    loginTipView = findViewById(R.id.login_tip_view);
    // list view section
    listView = findViewById(R.id.listview);
    listView.setOnItemClickListener(this);
    adapter = new YQExamProvinceListAdapter(this);
    listView.setAdapter(adapter);

    // Loading runs last, after the adapter is attached, because the callback writes into both
    // listView and adapter.
    this.loadProvinceList();
  }

  @Override public void initExtra() {
    super.initExtra();
    this.subscription5 = RxBus.getInstance().toObservable(String.class)
        .subscribe(new Consumer<String>() {
          @Override public void accept(String strTag) throws Exception {
            // Only this tag triggers a refresh; any other String on the bus is ignored.
            switch (strTag) {
              case "MAP_REFRESH_EXERCISE_DATA":
                refreshLoginTip();
                loginTipView.loadTodayStudyStats();
                break;
              default:
                break;
            }
          }
        });
    RxSubscriptions.addSubscription(this.subscription5);
  }

  @Override public void onDestroyExtra() {
    super.onDestroyExtra();
    RxSubscriptions.removeSubscription(this.subscription5);
  }

  /**
   * Returns false when the tip view was not found; otherwise returns what showWithParams reports
   * for the page-tracker params.
   */
  public boolean refreshLoginTip(){
    if (null != loginTipView){
      return loginTipView.showWithParams(pageTracker.getParams());
    }
    return false;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTrackParam("page_id", 15000);
    setContentView(R.layout.activity_exam_province);
    this.init();
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // Header rows shift positions. With one header, tapping position 3 opens provinceSegments
    // index 2, while tapping the header gives -1, which the next check discards.
    if (listView.getHeaderViewsCount() > 0) {
      position -= listView.getHeaderViewsCount();
    }

    if (position < 0){
      return;
    }

    YQExamProvinceSegment segment = provinceSegments.get(position);
    segment.setDimension(provinces.getDimension());
    segment.setExam(examId);
    openExamList(segment);
  }

  /**
   * Each return to the screen re-evaluates the login tip. For a logged-in user it also posts the
   * refresh tag that the bus subscriber reacts to.
   */
  @Override public void onResume() {
    super.onResume();
    refreshLoginTip();
    EventPoster.getInstance().postTypeIfLoggedIn("MAP_REFRESH_EXERCISE_DATA");
  }
}
