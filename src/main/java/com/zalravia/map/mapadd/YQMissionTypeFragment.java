/*
 * Shows one tab of mission maps for a given exam type and test type, inside a
 * YQMissionTypeActivity host that it casts its context to. The host supplies data through
 * refreshList and later applyFilter. Both narrow the model's maps by province, segment and course,
 * optionally split interview maps into not-bought and bought tabs, toggle the empty view and hand
 * the list to the adapter. Clicks open a details, interview or recruitment-interview screen, or a
 * removal dialog that deletes the map through the maps repository. After each load, exposure
 * tracking is bound on the next frame and each exposed map is logged, while add and pay events
 * update the shown items in place.
 */
package com.zalravia.map.mapadd;

import android.annotation.SuppressLint;
import app.core2.error.ApiError;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.dialog.YQCoverDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQMapListsModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.home.YQMissionListPlanBAdapter;

import app.abtest.AbTestManager;
import app.mission.popup.ExposeTracker;
import app.albedor.ActiveLogHelper;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YQMissionTypeFragment extends YQBaseFragment
    implements View.OnClickListener,
        YQRecyclerViewAdapter.OnItemClickListener<YQMap>,
        IListener,
        BaseQuickAdapter.OnItemClickListener {

  /**
   * Tab values: positions 0 and 1 split interview maps into not-bought and bought lists, and
   * getTabType also returns 2 or 3 for recruitment exams.
   */
  private static final int TAB_NORMAL = 0;
  private static final int TAB_INTERVIEW = 1;
  private static final int TAB_RECRUITMENT = 2;
  private static final int TAB_RECRUITMENT_INTERVIEW = 3;
  private static final String EXAM_KEY = "EXAM";
  private static final String TEST_TYPE_KEY = "TEST_TYPE";
  private static final String POSITION_KEY = "POSITION";
  private static final int FLAG_TWO = 2;
  private static final int FLAG_THREE = 3;
  private static final int FLAG_FOUR = 4;
  private static final int FLAG_FIVE = 5;
  private String examType = "";
  private String testType = "";
  /**
   * Set from the arguments in onCreate; with an interview test type, 0 shows only not-bought maps,
   * 1 only bought maps, and any other value leaves the list unsplit.
   */
  private int tabPosition = TAB_NORMAL;
  private List<String> segmentList;
  private List<String> courseList;
  private List<String> provinceList;
  /**
   * The current filter values: applyFilter stores them even before data arrives so that a later
   * pay event can ask the activity to reapply them.
   */
  private String initProvince;
  private String initSegment;
  private String initCourse;
  private YQMissionListPlanBAdapter adapter;
  private YQBaseRecyclerView recyclerView;
  private YQMissionTypeActivity activity;
  private YQMapListsModel mapListsModel;
  private View contentView;
  /**
   * Position of the last clicked item, used by the removal dialog's success callback to find the
   * map to drop from the adapter.
   */
  private int selectedPosition = 0;
  private ExposeTracker<YQMap> exposeTracker;

  /**
   * Attaches the tracker to the list so that each map it reports as exposed is logged through
   * trackMapExpose; it runs from a posted Runnable after every refresh.
   */
  private synchronized void exposeList(RecyclerView recyclerView, ExposeTracker<YQMap> tracker) {
    if (recyclerView == null || tracker == null) return;
    tracker.bind(
        recyclerView,
        new ExposeTracker.OnExposeListener<YQMap>() {
          @Override
          public void onExpose(YQMap map) {
            // 被真正曝光的map，上报埋点
            trackMapExpose(map);
          }
        });
  }

  /**
   * Returns an empty string when the activity is finishing or the fragment is detached, so a
   * comparison against it simply fails instead of reading resources from a dead host.
   */
  private String getStringSafe(int resId) {
    if (activity == null || activity.isFinishing() || !isAdded()) {
      return "";
    }

    return activity.getString(resId);
  }

  /**
   * Resets all three lists to empty, then, only for the teacher service, copies the model's
   * initial filter values and its province and segment lists; courseList is left empty here.
   */
  private void initFilters(YQMapListsModel initResponseModel) {

    provinceList = new ArrayList<>();
    segmentList = new ArrayList<>();
    courseList = new ArrayList<>();

    if (AppContext.getInstance().isTeacherService()) {
      initProvince = initResponseModel.getInitProvince();
      initSegment = initResponseModel.getInitSegment();
      initCourse = initResponseModel.getInitCourse();

      provinceList = initResponseModel.getProvinceList();
      segmentList = initResponseModel.getSegmentList();
    }
  }

  private void openInterviewMap(YQMap map) {
    com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .build("/mission/map_interview")
        .withString("INTENT_FORWARD_TAG", YQMissionTypeFragment.class.getSimpleName())
        .withInt("MISSION_ID", map.getId())
        .navigation();
  }

  /**
   * The position passed in as flag becomes the request code, so the result comes back through
   * onActivityResult.
   */
  private void openDetails(YQMap map, int flag) {
    String mission = YQGsonUtils.toJson(map);
    com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .build("/mission/details")
        .withString("INTENT_FORWARD_TAG", YQMissionTypeFragment.class.getSimpleName())
        .withString("MISSION_DETAILS", mission)
        .withString("INTENT_EXAM_ARR", examType)
        .withString("INTENT_EXAM_TYPE_ARR", testType)
        .navigation(getActivity(), flag);
  }

  private void openRecruitInterview(YQMap map) {
    com.alibaba.android.arouter.launcher.ARouter.getInstance()
        .build("/mission/rectuitment_interview")
        .withString("INTENT_FORWARD_TAG", YQMissionTypeFragment.class.getSimpleName())
        .withInt("MISSION_ID", map.getId())
        .withBoolean(
            "INTENT_FROM_INTERVIEW_TEST_MAP", examType.equalsIgnoreCase(getString(R.string.teacher_certification)))
        .navigation();
  }

  /**
   * The bundle keys match the ones onCreate reads, so a fragment built elsewhere without arguments
   * keeps empty types and tab 0.
   */
  public static YQMissionTypeFragment newInstance(String examType, String testType, int position) {
    YQMissionTypeFragment contentFragment = new YQMissionTypeFragment();
    Bundle bundle = new Bundle();
    bundle.putString(EXAM_KEY, examType);
    bundle.putString(TEST_TYPE_KEY, testType);
    bundle.putInt(POSITION_KEY, position);
    contentFragment.setArguments(bundle);
    return contentFragment;
  }

  /**
   * Relies on selectedPosition having been set by onItemClick2 before this dialog opens; on a
   * successful delete the item at that position is removed from both the adapter and the shared
   * YQUserMaps.
   */
  private void showRemoveDialog(final int mapId) {
    YQCoverDialog dialog = new YQCoverDialog();
    Bundle bundle = new Bundle();
    bundle.putString("FROM_TYPE", "INTENT_FROM_MISSION_REMOVE");
    dialog.setArguments(bundle);
    dialog.showDirect(activity.getSupportFragmentManager());
    dialog.setCallBack(
        new YQCoverDialog.CoverCallback() {
          @Override
          public void onClickDisagree() {
            // Confirming calls the repository delete; the loading dialog is hidden on both success
            // and failure.
            showLoading(false);
            Injection.provideMapsRepository()
                .deleteMap(
                    mapId,
                    new YQMapsDataSource.DeleteUserMapCallback() {
                      @Override
                      public void onSuccess() {
                        hideLoadingDialog();
                        if (adapter == null) {
                          return;
                        }
                        // Guards against the list having shrunk while the delete request was
                        // running, in which case nothing is removed.
                        if (selectedPosition >= adapter.getData().size()) {
                          return;
                        }

                        YQMap map = adapter.getData().get(selectedPosition);
                        adapter.remove(selectedPosition);
                        YQUserMaps.getInstance().removeMap(map);
                      }

                      @Override
                      public void onFailure(ApiError t) {
                        hideLoadingDialog();
                      }
                    });
          }

          @Override
          public void onRefresh() {}
        });
  }

  /**
   * Stores the filter first, then returns early if refreshList has not yet supplied a model or the
   * view does not exist.
   */
  public void applyFilter(String province, String segmentName, String courseName) {
    initProvince = province;
    initSegment = segmentName;
    initCourse = courseName;
    if (mapListsModel == null || contentView == null) {
      return;
    }
    ArrayList<YQMap> initMaps = mapListsModel
        .getFilterMaps(province, segmentName, courseName, "TYPE_MISSION", -1, -1);
    // Same interview split as in refreshList: tab 0 keeps not-bought maps, tab 1 keeps bought
    // maps.
    if (TextUtils.equals(testType, getString(R.string.interview)) && tabPosition == TAB_NORMAL) {
      initMaps = mapListsModel.getNotBoughtMaps(initMaps);
    } else if (TextUtils.equals(testType, getString(R.string.interview)) && tabPosition == TAB_INTERVIEW) {
      initMaps = mapListsModel.getBoughtMaps(initMaps);
    }

    if (initMaps == null || initMaps.size() == 0) {
      contentView.findViewById(R.id.rl_no_scanner).setVisibility(View.VISIBLE);
    } else {
      contentView.findViewById(R.id.rl_no_scanner).setVisibility(View.GONE);
    }
    adapter.setNewData(initMaps);
    adapter.notifyDataSetChanged();
    exposeVisible();
  }

  /**
   * Maps the exam and test type to a tab code; for example a non-recruitment exam with the
   * interview test type gives 1, and a recruitment exam with the interview test type gives 3.
   */
  public int getTabType() {
    if (!examType.equals(getString(R.string.teacher_recruitment))) {
      if (testType.equals(getString(R.string.interview))) {
        return TAB_INTERVIEW;
      }
      return TAB_NORMAL;
    }
    if (testType.equals(getString(R.string.interview))) {
      return TAB_RECRUITMENT_INTERVIEW;
    }
    return TAB_RECRUITMENT;
  }

  /**
   * Main data entry point; it does nothing while the host is finishing or the fragment is
   * detached, and otherwise stores the model for later applyFilter calls.
   */
  @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
  public void refreshList(
      YQMapListsModel initResponseModel, String province, String segmentName, String courseName) {
    if (activity == null || activity.isFinishing() || !isAdded()) return;
    mapListsModel = initResponseModel;
    ArrayList<YQMap> initMaps = initResponseModel.getInitMaps("TYPE_MISSION", -1, -1);
    if (exposeTracker != null) {
      // Tracking ids come from the unfiltered initial maps, before the province or bought filters
      // below are applied.
      bindExposeIds(initMaps, exposeTracker);
    }
    // Registers for add and pay events; onDestroy removes this registration.
    ListenerManagerEase.getInstance().registerListener(this);
    if (AppContext.getInstance().isTeacherService()) {
      initFilters(initResponseModel);
      // Filtering is applied only when the user's own exam matches this fragment's exam; other
      // tabs show the initial maps.
      if (TextUtils.equals(UserSession.getInstance().getExam(), examType)) {
        if (TextUtils.equals(examType, getStringSafe(R.string.teacher_certification))) {
          initMaps =
              mapListsModel.getFilterMaps(province, segmentName, courseName, "TYPE_MISSION", -1, -1);
        } else {
          // For non-certification exams, the user's province replaces the given one only when the
          // model offers it; with an empty province list the initial maps stay unfiltered.
          if (provinceList != null && provinceList.size() != 0) {
            if (provinceList.contains(UserSession.getInstance().getProvince())) {
              province = UserSession.getInstance().getProvince();
            }
            initMaps =
                mapListsModel.getFilterMaps(province, segmentName, courseName, "TYPE_MISSION", -1, -1);
          }
        }
      }
    }

    if (TextUtils.equals(testType, getString(R.string.interview)) && tabPosition == TAB_NORMAL) {
      initMaps = mapListsModel.getNotBoughtMaps(initMaps);
    } else if (TextUtils.equals(testType, getString(R.string.interview)) && tabPosition == TAB_INTERVIEW) {
      initMaps = mapListsModel.getBoughtMaps(initMaps);
    }

    if (initMaps == null || initMaps.size() == 0) {
      contentView.findViewById(R.id.rl_no_scanner).setVisibility(View.VISIBLE);
    } else {
      contentView.findViewById(R.id.rl_no_scanner).setVisibility(View.GONE);
    }
    // The adapter is attached to the RecyclerView here rather than in onCreateView, so the list
    // stays empty until the first refresh.
    recyclerView.setAdapter(adapter);
    adapter.setNewData(initMaps);
    adapter.notifyDataSetChanged();
    exposeVisible();
  }

  /**
   * Builds the base parameters, adds the map id, its type and its practice flag under the key
   * tab_index, and logs them as operation 2305.
   */
  public void trackMapExpose(YQMap item) {
    Map<String, String> param = collectParams();
    param.put("map_id", String.valueOf(item.getId()));
    param.put("map_type", String.valueOf(item.getType()));
    param.put("tab_index", String.valueOf(item.getIsPractice()));
    ActiveLogHelper.logOperation(2305, param);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a YQMissionTypeActivity, otherwise this cast throws a ClassCastException.
    activity = ((YQMissionTypeActivity) context);
  }

  @Override
  public void onClick(View view) {
    try {
      switch (view.getId()) {
        default:
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      examType = getArguments().getString(EXAM_KEY);
      testType = getArguments().getString(TEST_TYPE_KEY);
      tabPosition = getArguments().getInt(POSITION_KEY);
      // Reports the computed tab type and the scene-30 A/B group as integer parameters, which
      // collectParams can later include in exposure logs.
      putIntParam("test_type", getTabType());
      putIntParam(
          "map_ab_test",
          AbTestManager.getScene30Group());
    }
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The reload button is wired to onClick, the item click to onItemClick, and the tracker is
    // created with the view id it uses for its exposure data.
    contentView = inflater.inflate(R.layout.fragment_mission_type_layout, container, false);
    TextView missionText = contentView.findViewById(R.id.tv_empty_desc);
    missionText.setText(R.string.no_mission);
    recyclerView = contentView.findViewById(R.id.course_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    View layout = contentView.findViewById(R.id.container_layout);
    layout.setBackgroundResource(
        ViewStyler.getInstance()
            .resolveAttrValue(activity, R.attr.color_f6f7f8_121212)
            .resourceId);
    adapter = new YQMissionListPlanBAdapter();
    adapter.setOnItemClickListener(this);
    adapter.setPurchaseMode(true);
    adapter.setHeaderText(examType);
    adapter.setMissionType(testType);
    contentView.findViewById(R.id.button_reload).setOnClickListener(this);
    exposeTracker = new ExposeTracker<>(R.id.all_mission_expose);
    return contentView;
  }

  @Override
  public void onItemClick2(YQMap map, int position) {
    // Any map type above 3 only shows a toast and changes nothing.
    if (map.getType() > TAB_RECRUITMENT_INTERVIEW) {
      showToastResource(R.string.unknown_mission_message);
      return;
    }
    selectedPosition = position;
    long serverTime = TimeUtils.getInstance().getCurrentServerTime();
    if (TextUtils.equals(testType, getString(R.string.interview))) {
      // For interview tabs, a bought map that is not flagged as expired but whose end time has
      // passed the server time opens the removal dialog instead of a screen.
      if (map.isBought() && !map.isExpiration() && map.getEndTime() <= serverTime) {
        // 调用移除地图的接口，移除成功后，移除列表中的地图
        showRemoveDialog(map.getId());
      } else {
        // Type 2 goes to the interview map screen and type 3 to the recruitment interview screen;
        // other types fall back to the details screen.
        if (map.getType() == 2) {
          openInterviewMap(map);
        } else if (map.getType() == TAB_RECRUITMENT_INTERVIEW) {
          openRecruitInterview(map);
        } else {
          openDetails(map, position);
        }
      }
    } else {
      openDetails(map, position);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  /**
   * Copies each map id into a new list and passes it to the tracker, skipping the call when the
   * list is null or empty so that earlier ids stay in place.
   */
  public void bindExposeIds(List<YQMap> items, ExposeTracker<YQMap> tracker) {
    List<Integer> exposeIds = new ArrayList<>();
    if (items == null || tracker == null) return;
    for (YQMap map : items) {
      exposeIds.add(map.getId());
    }
    if (exposeIds.size() == 0) return;
    tracker.setExposeIds(exposeIds);
  }

  /**
   * Needs the tracker, the RecyclerView and adapter data to exist; otherwise nothing is tracked.
   */
  public void exposeVisible() {
    if (exposeTracker == null || recyclerView == null) return;
    boolean hasData = adapter != null && adapter.getData() != null;
    if (!hasData) return;

    // 需要在recyclerView内容设置完成并显示后才对其进行曝光检测
    recyclerView.post(
        new Runnable() {
          @Override
          public void run() {
            exposeList(recyclerView, exposeTracker);
          }
        });
  }

  /**
   * Only acts when the adapter has data; any exception while handling an event is caught and
   * printed, so the list is left as it was.
   */
  @Override
  public void notifyEvent(String event, Object data) {
    List<YQMap> maps = new ArrayList<>();
    boolean hasData = adapter != null && adapter.getData() != null;
    if (hasData) {
      maps = adapter.getData();
    } else {
      return;
    }
    if (TextUtils.equals(event, "addMapSuccess")) {
      if (data instanceof Integer) {
        try {
          Integer mapId = (Integer) data;
          for (YQMap item : maps) {
            if (item.getId() == mapId) {
              item.setAdd(true);
            }
          }
          adapter.notifyDataSetChanged();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // Marks the first matching map as bought, then asks the activity to reapply the stored filters
    // to all fragments so that maps can move between the bought and not-bought tabs.
    if (TextUtils.equals(event, "payMapSuccess")) {
      if (data instanceof Integer) {
        try {
          Integer mapId = (Integer) data;
          for (YQMap item : adapter.getData()) {
            if (item.getId() == mapId) {
              item.setBought(1);
              // Expiration is server time plus validity days plus one extra day at 86400 per day;
              // for example 30 validity days adds 31 × 86400 = 2,678,400.
              item.setExpiration(
                  TimeUtils.getInstance().getCurrentServerTime()
                      + (AppStateUtils.getInstance().getMapById(mapId).getValidateDays() * 86400L
                          + 86400L));
              activity.setFilterToFragments(initProvince, initSegment, initCourse);
              break;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  @SuppressLint("NotifyDataSetChanged")
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Each returned screen refreshes the list; a result code of 1 also passes 1 back to the host
    // activity and finishes it.
    if (adapter == null) return;
    adapter.notifyDataSetChanged();
    if (resultCode == 1 && getActivity() != null) {
      getActivity().setResult(1);
      getActivity().finish();
    }
  }

  @Override
  public void onDestroy() {
    ListenerManagerEase.getInstance().unRegisterListener(this);
    super.onDestroy();
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Adapts the quick-adapter click to onItemClick2 by reading the map at the clicked position.
    onItemClick2(((YQMap) adapter.getData().get(position)), position);
  }
}
