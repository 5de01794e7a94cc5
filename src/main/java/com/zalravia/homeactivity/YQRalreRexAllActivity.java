/*
 * Shows the free lesson schedule in up to three tabs, built from the back, live and preview
 * groups, under a filter bar for region, stage, subject and category. onCreate reads the intent
 * extras and starts the schedule request. The first successful response stores the lessons,
 * creates tabs only for non-empty groups, builds the filter options from the lessons' target info,
 * restores the last saved filter and pushes it to every tab fragment. Later resumes request the
 * schedule again and only hand fresh lesson lists to the existing fragments. The current filter
 * lives in shared fields that the popup listener writes and the page listener reads.
 */
package com.zalravia.homeactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.api.YQCourseTodayTimeModel;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;
import com.zalravia.logicprocessor.model.course.YQProvinceCity;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.choose.filter.ChooseFilterPopup;
import app.core2.error.ApiError;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.TextSpanUtils;
import app.util.LocalStore;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@Route(path = "/coursehome/free_live_all")
public class YQRalreRexAllActivity extends YQBaseActivity implements View.OnClickListener {
  /**
   * These tab kinds are passed to YQLiveAllFragment.newInstance and also compared with the
   * ENTRY_ALL_LIVE_INDEX extra. ENTRY_PREVIEW_FREE is only an entry value: it opens the preview
   * tab with the preview fragment's free flag set.
   */
  private static final int TAB_BACK = 0;
  private static final int TAB_LIVE = 1;
  private static final int TAB_PREVIEW = 2;
  private static final int ENTRY_PREVIEW_FREE = 3;

  private String examName;
  private String type;
  /**
   * Current filter selection. It stays empty until setupFilterView restores or defaults it, and
   * each popup change overwrites it.
   */
  private String stage = "";
  private String subject = "";
  private String region = "";
  private String category = "";
  /**
   * Source tag that the filter popup reports with its last change; it is passed unchanged to the
   * fragments' updateFilter.
   */
  private String fromType = "";

  /**
   * Option lists for the filter columns, rebuilt on load, each starting with an "all" entry.
   */
  private List<YQCourseScannerData> stageItems = new ArrayList<>();
  private List<YQCourseScannerData> subjectItems = new ArrayList<>();
  private List<YQCourseScannerData> regionItems = new ArrayList<>();
  private List<YQCourseScannerData> categoryItems = new ArrayList<>();

  private MagicIndicator tabIndicator;
  private ViewPager viewPager;
  /**
   * Requested starting tab from the intent: one of the TAB_ values or ENTRY_PREVIEW_FREE,
   * defaulting to TAB_BACK.
   */
  private int entryIndex;
  /**
   * These are parallel lists. fragments.get(i) is the page at pager position i and titles.get(i)
   * is its label, so the two are always appended together.
   */
  private List<Fragment> fragments = new ArrayList<>();
  private List<String> titles = new ArrayList<>();
  private YQCourseTodayTimeModel.LessonsBean lessonsBean;
  private YQLiveAllFragment backLiveFragment;
  private YQLiveAllFragment liveFragment;
  private YQLiveAllFragment previewFragment;
  private FrameLayout headScreenContainer;
  private int currentIndex, examTestType;
  private String lastExamName, lastType;
  private boolean filterEmpty;
  private ArrayList<YQLesson> lessons = new ArrayList<>();
  private boolean examChanged = false;
  /**
   * True until the first schedule response or failure arrives. It decides whether a response
   * builds the screen or only refreshes the existing fragments.
   */
  private boolean firstLoad = true;
  private boolean previewFree = false;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTrackParam("page_id", 5700);
    setContentView(R.layout.activity_free_live_all);
    readIntentExtras();
    initToolbar();
    showHomeAsUp();
    setSideTextVisibility(View.VISIBLE);
    setSideTitleText("全部系列");
  }

  @Override public void onResume() {
    super.onResume();

    // The first request already starts from onCreate, so the initial onResume skips it; later
    // resumes refresh the lesson lists.
    if (!firstLoad) {
      requestSchedule();
    }
  }

  /**
   * 读取intent extras
   */
  private void readIntentExtras() {
    examName = getIntent().getStringExtra("INTENT_EXAM_NAME");
    type = getIntent().getStringExtra("TYPE");
    entryIndex = getIntent().getIntExtra("ENTRY_ALL_LIVE_INDEX", 0);
    filterEmpty = getIntent().getBooleanExtra("INTENT_FILTER_EMPTY", false);
    examTestType = getIntent().getIntExtra("INTENT_EXAM_TEST_TYPE_POSITION", 0);

    // The request uses examName and type, so they have to be read before this call. It runs before
    // onCreate sets up the toolbar.
    requestSchedule();
  }

  private void setupFragments() {
    previewFree = (ENTRY_PREVIEW_FREE == entryIndex);

    // A tab is created only for a non-empty lesson group, always in the order back, live, preview.
    // For example, with only live and preview lessons, live sits at position 0 and preview at
    // position 1.
    if (!lessonsBean.getBack().isEmpty()) {
      backLiveFragment = YQLiveAllFragment.newInstance(TAB_BACK, examName, type, false);
      fragments.add(backLiveFragment);
      titles.add(getString(R.string.back_live));
    }
    if (!lessonsBean.getLive().isEmpty()) {
      liveFragment = YQLiveAllFragment.newInstance(TAB_LIVE, examName, type, false);
      fragments.add(liveFragment);
      titles.add(getString(R.string.class_is_begin));
    }
    if (!lessonsBean.getPreview().isEmpty()) {
      previewFragment = YQLiveAllFragment.newInstance(TAB_PREVIEW, examName, type, previewFree);
      fragments.add(previewFragment);
      titles.add(getString(R.string.preview_live));
    }

    YQFragmentPagerAdapter adapter =
        new YQFragmentPagerAdapter(this, getSupportFragmentManager(), fragments, titles);
    viewPager.setAdapter(adapter);
    // There are at most three pages, so a limit of 3 keeps every created fragment retained by the
    // pager.
    viewPager.setOffscreenPageLimit(3);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i1) {

      }

      // Page positions map one-to-one onto the fragments list. The newly shown tab receives the
      // current filter fields, including a change whose refresh was skipped by the FILTER3 return
      // in the popup listener.
      @Override public void onPageSelected(int i) {
        ((YQLiveAllFragment) fragments.get(i))
            .updateFilter(region, stage, subject, category, fromType);
      }

      @Override public void onPageScrollStateChanged(int i) {

      }
    });

    LinePagerIndicator indicator = new LinePagerIndicator(this);
    CommonNavigator navigator = new CommonNavigator(this);
    // The indicator created here is shared by the navigator adapter, its getIndicator and every
    // title's color listener.
    navigator.setAdapter(new TabNavigatorAdapter(this, indicator));
    tabIndicator.setNavigator(navigator);
    ViewPagerHelper.bind(tabIndicator, viewPager);

    try {
      // Positions are looked up by title because a missing tab shifts the positions of the others;
      // indexOf gives -1 when the wanted tab was not created. ENTRY_PREVIEW_FREE and any other
      // value fall through to the preview tab.
      if (entryIndex == TAB_BACK) {
        currentIndex = titles.indexOf(getString(R.string.back_live));
      } else if (entryIndex == TAB_LIVE) {
        currentIndex = titles.indexOf(getString(R.string.class_is_begin));
      } else if (entryIndex == TAB_PREVIEW) {
        currentIndex = titles.indexOf(getString(R.string.preview_live));
      } else {
        currentIndex = titles.indexOf(getString(R.string.preview_live));
      }
    } catch (Exception e) {
      currentIndex = 0;
    }

    // Only an index at or past the end is clamped here, and it is clamped to the last page.
    viewPager.setCurrentItem(currentIndex >= fragments.size() ? fragments.size() - 1 : currentIndex);
  }

  private void setupFilterView() {
    try {
      // Saved selection, written by onChooseChanged as "region,stage,subject,category" and kept
      // separately for each exam test type.
      String lastSelect = LocalStore.getInstance().getString2("KEY_LIVE_CHOOSE" + examTestType, "");

      // The category options are fixed and do not depend on the lessons.
      categoryItems.clear();
      YQCourseScannerData allCategory = new YQCourseScannerData();
      allCategory.setTitle("全部类型");
      YQCourseScannerData categoryOne = new YQCourseScannerData();
      categoryOne.setTitle("免费（指所有可直接观看的直播，包括VIP特权、试看等）");
      YQCourseScannerData categoryTwo = new YQCourseScannerData();
      categoryTwo.setTitle("付费（指需要花费钻石观看的直播）");

      categoryItems.add(allCategory);
      categoryItems.add(categoryOne);
      categoryItems.add(categoryTwo);

      // Only the first three saved parts are read, and category always restarts at "全部类型". A saved
      // value with fewer than three parts throws here, and the catch at the end then skips the
      // rest, including the initial refresh.
      if (!TextUtils.isEmpty(lastSelect)) {
        String[] split = lastSelect.split(",");
        // The saved region keeps only the province, so the city is reset to "全部"; for example
        // "广东-深圳,小学,数学,..." gives region "广东-全部".
        region = split[0].split("-")[0] + "-全部";
        // Saved "全学段" and "全学科" are mapped to the "全部学段" and "全部学科" titles used by the option
        // lists.
        if (split[1].equals("全学段")) {
          stage = "全部学段";
        } else {
          stage = split[1];
        }
        if (split[2].equals("全学科")) {
          subject = "全部学科";
        } else {
          subject = split[2];
        }
      } else {
        region = "全国-全部";
        stage = "全部学段";
        subject = "全部学科";
      }
      category = "全部类型";

      // 筛选项过少时隐藏筛选栏
      if (stageItems.size() <= 2 && subjectItems.size() <= 2 && !regionItems.isEmpty()
          && regionItems.size() <= 2 && regionItems.get(regionItems.size() - 1)
          .getSubItems()
          .size() <= 2) {
        // The bar is hidden when stages and subjects each hold the "all" entry plus at most one
        // value, and regions hold "全国" plus at most one province with at most one city after its
        // leading "全部". For example, stages [全部学段, 小学] with regions [全国, 广东] and cities [全部, 深圳]
        // hide the bar.
        headScreenContainer.setVisibility(View.GONE);
      } else {
        headScreenContainer.setVisibility(View.VISIBLE);

        // Builds the four-column popup preset to the restored titles. The region column gets no
        // list when examTestType is 0 or 1.
        View viewOne = new ChooseFilterPopup.Builder(this, true, true, examChanged).setTitleOne(
            region)
            .setTitleTwo(stage)
            .setTitleThree(subject)
            .setTitleFour(category)
            .setChooseListOne((examTestType == 0 || examTestType == 1) ? null : regionItems)
            .setChooseListTwo(stageItems)
            .setChooseListThere(subjectItems)
            .setChooseListFour(categoryItems)
            .setChooseTextColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
            .setUnChooseTextColor(R.attr.color_222222_7c7c7c)
            .setCloseIcon(R.attr.target_selection_close_default)
            .setOpenIcon(R.attr.target_selection_open_default)
            .setAreaHeight(500)
            .setHaveAd(true)
            .setMaxHigh(true)
            .setShowSize(true)
            .setChangeListener(new ChooseFilterPopup.OnChooseChangeListener() {
              @Override public void onChooseChanged(CharSequence titleOne, CharSequence titleTwo,
                  CharSequence titleThere, CharSequence titleFour, String nowText, String lastText,
                  String fromType) {
                // The fields are updated before the check below, so even a skipped change is what
                // onPageSelected later sends to a newly selected tab.
                region = titleOne.toString();
                stage = titleTwo.toString();
                subject = titleThere.toString();
                category = titleFour.toString();

                YQRalreRexAllActivity.this.fromType = fromType;

                // A FILTER3 change made while the live or preview tab is showing stays in memory
                // only: it is neither saved nor pushed to any fragment.
                if ((getTitles(YQRalreRexAllActivity.this).get(
                    getViewPager(YQRalreRexAllActivity.this).getCurrentItem())
                    .equals(getString(R.string.class_is_begin)) || getTitles(
                    YQRalreRexAllActivity.this).get(getViewPager(YQRalreRexAllActivity.this)
                    .getCurrentItem())
                    .equals(getString(R.string.preview_live)))
                    && fromType.equals("FILTER3")) return;
                // Saved in the same comma-joined format that the restore above splits, keyed by
                // exam test type.
                LocalStore.getInstance()
                    .putString("KEY_LIVE_CHOOSE" + getExamTestType(YQRalreRexAllActivity.this),
                        titleOne + "," + titleTwo + "," + titleThere + "," + titleFour);
                UserSession.getInstance().setRalreRexFilterSelect(false);
                refreshFragments(String.valueOf(titleOne), String.valueOf(titleTwo),
                    String.valueOf(titleThere), String.valueOf(titleFour), fromType);
              }
            })
            .setTargetListener(new ChooseFilterPopup.OnChooseTargetListener() {
              // Records the server time of this target request, then asks for confirmation through
              // changeExamTarget.
              @Override public void onChooseTarget() {
                LocalStore.getInstance()
                    .putLong("KEY_TARGET_CHOOSE",
                        TimeUtils.getInstance().getCurrentServerTime());
                YQRalreRexAllActivity.this.changeExamTarget();
              }
            })
            .show()
            .getView();
        // The popup's view is placed in the header container at full width and 40dp high.
        viewOne.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            AppStateUtils.getInstance().dpToPx(YQRalreRexAllActivity.this, 40.0f)));

        headScreenContainer.addView(viewOne);
      }

      // A hidden bar cannot show the restored choice, so all four values fall back to the "all"
      // defaults before the first refresh.
      if (headScreenContainer.getVisibility() == View.GONE) {
        region = "全国-全部";
        stage = "全部学段";
        subject = "全部学科";
        category = "全部类型";
      }
      // The initial push uses an empty fromType because it comes from no popup change.
      refreshFragments(region, stage, subject, category, "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 刷新各个Fragment
   */
  private void refreshFragments(String region, String stage, String subject, String category,
      String fromType) {
    // Only tabs that were created are non-null, and each one receives the same filter.
    if (backLiveFragment != null) {
      backLiveFragment.updateFilter(region, stage, subject, category, fromType);
    }
    if (liveFragment != null) {
      liveFragment.updateFilter(region, stage, subject, category, fromType);
    }
    if (previewFragment != null) {
      previewFragment.updateFilter(region, stage, subject, category, fromType);
    }
  }

  private void initViews() {
    headScreenContainer = (FrameLayout) findViewById(R.id.rv_head_screen);
    tabIndicator = (MagicIndicator) findViewById(com.zalravia.R.id.tabs);
    viewPager = (ViewPager) findViewById(com.zalravia.R.id.view_pager);

    // The intent's exam and type are compared with the session's, and any difference reaches the
    // popup builder as examChanged. Both extras must be non-null here, since equals is called on
    // them.
    lastExamName = UserSession.getInstance().getExam();
    lastType = UserSession.getInstance().getTestType();

    if (!examName.equals(lastExamName) || !type.equals(lastType)) {
      examChanged = true;
    }

    // Tabs must exist before the filter data loads, because the filter setup ends by pushing the
    // filter to the fragments.
    setupFragments();
    loadFilterData();
  }

  private void loadFilterData() {
    stageItems.clear();
    subjectItems.clear();
    regionItems.clear();

    List<String> stageList = new ArrayList<>();
    List<String> subjectList = new ArrayList<>();
    List<String> regionList = new ArrayList<>();

    List<String> mStageList = new ArrayList<>();
    List<String> mSubjectList = new ArrayList<>();
    List<String> mRegionList = new ArrayList<>();

    // First pass: gathers every stage, subject and province from the lessons' target info, then
    // removes duplicates from each list.
    if (lessons != null) {
      for (int i = 0; i < lessons.size(); i++) {
        YQLesson lesson = lessons.get(i);
        if (lesson.getTargetInfo() != null) {
          YQTargetInfo info = lesson.getTargetInfo();

          if (!info.getSegments().isEmpty()) {
            stageList.addAll(info.getSegments());
          }
          if (!info.getCourses().isEmpty()) {
            subjectList.addAll(info.getCourses());
          }
          if (!info.getProvinceCity().isEmpty()) {
            for (int l = 0; l < info.getProvinceCity().size(); l++) {
              YQProvinceCity cities = info.getProvinceCity().get(l);
              if (cities != null) {
                regionList.add(cities.getProvince());
              }
            }
          }
        }
      }

      mStageList = TextSpanUtils.removeDuplicates(stageList);
      mSubjectList = TextSpanUtils.removeDuplicates(subjectList);
      mRegionList = TextSpanUtils.removeDuplicates(regionList);
    }

    YQCourseScannerData allStage = new YQCourseScannerData();
    allStage.setTitle("全部学段");
    YQCourseScannerData allSubject = new YQCourseScannerData();
    allSubject.setTitle("全部学科");

    stageItems.add(allStage);
    subjectItems.add(allSubject);

    // "全国" is always the first region option, even when there are no lessons.
    mRegionList.add(0, "全国");

    if (!mStageList.isEmpty()) {
      for (String stage : mStageList) {
        YQCourseScannerData ds = new YQCourseScannerData();
        ds.setTitle(stage);
        stageItems.add(ds);
      }
    }

    if (!mSubjectList.isEmpty()) {
      for (String subject : mSubjectList) {
        YQCourseScannerData ds = new YQCourseScannerData();
        ds.setTitle(subject);
        subjectItems.add(ds);
      }
    }

    if (!mRegionList.isEmpty()) {
      for (String region : mRegionList) {
        YQCourseScannerData ds = new YQCourseScannerData();
        ds.setTitle(region);
        if (region.equals("全国")) {
          List<String> subItems = new ArrayList<>();
          subItems.add("全部");
          ds.setSubItems(subItems);
        }
        regionItems.add(ds);
      }

      // Second pass: for each region, the cities of every matching province entry across all
      // lessons are merged and deduplicated. "全国" gets an empty list unless some entry carries
      // that province.
      List<YQProvinceCity> totalCity = new ArrayList<>();
      for (String region : mRegionList) {
        YQProvinceCity items = new YQProvinceCity();
        items.setProvince(region);
        List<String> mCity = new ArrayList<>();
        for (int i = 0; i < lessons.size(); i++) {
          YQLesson lesson = lessons.get(i);
          if (lesson.getTargetInfo() != null) {
            YQTargetInfo info = lesson.getTargetInfo();
            if (!info.getProvinceCity().isEmpty()) {
              for (int l = 0; l < info.getProvinceCity().size(); l++) {
                if (info.getProvinceCity().get(l) != null
                    && region.equals(info.getProvinceCity().get(l).getProvince())) {
                  // Null province entries are skipped here, as in the first pass.
                  mCity.addAll(info.getProvinceCity().get(l).getCity());
                }
              }
            }
          }
        }
        items.setCity(TextSpanUtils.removeDuplicates(mCity));
        totalCity.add(items);
      }

      // Each region item gets its city list with "全部" put first, which replaces the one-item list
      // set above for "全国". For example, 广东 entries [深圳, 广州] and [深圳] give 全部, 深圳 and 广州.
      for (YQCourseScannerData region : regionItems) {
        for (YQProvinceCity items : totalCity) {
          if (region.getTitle().equals(items.getProvince())) {
            List<String> city = items.getCity();
            city.add(0, "全部");
            region.setSubItems(city);
          }
        }
      }
    } else {
      for (String region : mRegionList) {
        YQCourseScannerData input = new YQCourseScannerData();
        input.setTitle(region);
        if (region.equals("全国")) {
          List<String> subItems = new ArrayList<>();
          subItems.add("全部");
          input.setSubItems(subItems);
        }
        regionItems.add(input);
      }
    }

    // The option lists are complete at this point, so the saved selection can now be restored and
    // applied.
    setupFilterView();
  }

  /**
   * 更改考试目标
   */
  private void changeExamTarget() {
    // This value goes through secondsToMillis, while KEY_TARGET_CHOOSE in the popup listener
    // stores the server time as returned.
    LocalStore.getInstance()
        .putLong("LAST_CHANGE_TARGET_REMIND", TimeUtils.getInstance().secondsToMillis(
            TimeUtils.getInstance().getCurrentServerTime()));
    showAlertDialogCancelable(R.string.change_exam_target,
        getString(R.string.change_target_for_scene), R.string.confirm, R.string.cancel,
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Confirming while offline only shows a toast and keeps this screen open. Otherwise
            // the target route opens and this activity finishes.
            if (!NetworkHelper.isNetworkAvailable()) {
              showToast(R.string.network_error);
              return;
            }
            if (isDebugAccount) {
              ARouter.getInstance().build("/login/choose_exam_target").navigation();
            } else {
              ARouter.getInstance()
                  .build("/login/exam_target")
                  .withString("INTENT_FORWARD_TAG", emptyText)
                  .withBoolean("INTENT_FROM_HOME", true)
                  .navigation();
            }
            finish();
          }
        }, null, false);
  }

  /**
   * These static accessors let callbacks, listeners and the other classes in this package read and
   * write the private state. Each setter returns the value it stored.
   */
  public static boolean isFirstLoad(YQRalreRexAllActivity activity) {
    return activity.firstLoad;
  }

  public static boolean setFirstLoad(YQRalreRexAllActivity activity, boolean firstLoad) {
    activity.firstLoad = firstLoad;
    return firstLoad;
  }

  public static ArrayList getLessons(YQRalreRexAllActivity activity) {
    return activity.lessons;
  }

  public static String getSubject(YQRalreRexAllActivity activity) {
    return activity.subject;
  }

  public static String getRegion(YQRalreRexAllActivity activity) {
    return activity.region;
  }

  public static String setRegion(YQRalreRexAllActivity activity, String region) {
    activity.region = region;
    return region;
  }

  public static String getStage(YQRalreRexAllActivity activity) {
    return activity.stage;
  }


  public static String getCategory(YQRalreRexAllActivity activity) {
    return activity.category;
  }

  public static String getFromType(YQRalreRexAllActivity activity) {
    return activity.fromType;
  }

  @Override public void onBackPressed() {
    // RESULT_OK is set before super handles the back press, so the caller receives it whenever the
    // user backs out.
    setResult(RESULT_OK);
    super.onBackPressed();
  }

  @Override public void onClick(View view) {
    int i = view.getId();
    // Tapping side_text_title opens the course-list route with this screen's exam name and type,
    // but only while the network is up.
    if (i == R.id.side_text_title) {
      if (NetworkHelper.isNetworkAvailable()) {
        ARouter.getInstance()
            .build("/coursehome/free_live_all_course")
            .withString("TYPE", type)
            .withString("INTENT_EXAM_NAME", examName)
            .navigation();
      } else {
        showNoNetworkToast();
      }
    }
  }

  /**
   * Fetches the schedule for examName and type, with a loading state shown until the callback
   * answers.
   */
  public void requestSchedule() {
    showLoading();
    Injection.provideActivityRepository()
        .courseFreeLessonScheduleTime(examName, type,
            new YQICourseCallback<YQCourseTodayTimeModel>() {
              @Override public void onSuccess(YQCourseTodayTimeModel response) {
                hideLoading();
                // Nothing is built or updated once the activity is finishing.
                if (isFinishing()) return;
                // On the first response, the code copies all lessons and stores the grouped
                // lessons, which are also handed to MissionSession. It then builds the views, tabs
                // and filters.
                if (isFirstLoad(YQRalreRexAllActivity.this)) {
                  getLessons(YQRalreRexAllActivity.this).clear();
                  getLessons(YQRalreRexAllActivity.this).addAll(response.getAllLessonsList());
                  setLessonsBean(YQRalreRexAllActivity.this, response.getLessons());
                  MissionSession.getInstance().setLesson(getLessonsBean(YQRalreRexAllActivity.this));
                  initViewsAndData(YQRalreRexAllActivity.this);
                } else {
                  // Later responses only replace the lesson lists of fragments that already exist.
                  // Tabs are not added or removed, even when a group becomes empty or non-empty.
                  if (getBackLiveFragment(YQRalreRexAllActivity.this) != null) {
                    getBackLiveFragment(YQRalreRexAllActivity.this).setLessons(
                        response.getLessons().getBack());
                  }
                  if (getLiveFragment(YQRalreRexAllActivity.this) != null) {
                    getLiveFragment(YQRalreRexAllActivity.this).setLessons(
                        response.getLessons().getLive());
                  }
                  if (getPreviewFragment(YQRalreRexAllActivity.this) != null) {
                    getPreviewFragment(YQRalreRexAllActivity.this).setLessons(
                        response.getLessons().getPreview());
                  }
                }

                setFirstLoad(YQRalreRexAllActivity.this, false);
              }

              @Override public void onFailure(ApiError apiError) {
                hideLoading();
                handleApiError(YQRalreRexAllActivity.this, apiError);
                // A failure closes the screen, and firstLoad is still cleared.
                finish();
                setFirstLoad(YQRalreRexAllActivity.this, false);
              }
            });
  }

  public static void initViewsAndData(YQRalreRexAllActivity activity) {
    activity.initViews();
  }

  public static YQLiveAllFragment getBackLiveFragment(YQRalreRexAllActivity activity) {
    return activity.backLiveFragment;
  }

  public static YQLiveAllFragment getLiveFragment(YQRalreRexAllActivity activity) {
    return activity.liveFragment;
  }

  public static YQLiveAllFragment getPreviewFragment(YQRalreRexAllActivity activity) {
    return activity.previewFragment;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results with request code 99 are passed on to every tab fragment; any other request code
    // goes only to super.
    if (requestCode == 99 && fragments != null) {
      for (int i = 0; i < fragments.size(); i++) {
        fragments.get(i).onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  public static YQCourseTodayTimeModel.LessonsBean setLessonsBean(YQRalreRexAllActivity activity,
      YQCourseTodayTimeModel.LessonsBean lessonsBean) {
    activity.lessonsBean = lessonsBean;
    return lessonsBean;
  }

  public static YQCourseTodayTimeModel.LessonsBean getLessonsBean(YQRalreRexAllActivity activity) {
    return activity.lessonsBean;
  }

  public static List getFragments(YQRalreRexAllActivity activity) {
    return activity.fragments;
  }

  public static void refreshFragments(YQRalreRexAllActivity activity, String region, String stage,
      String subject, String category, String fromType) {
    activity.refreshFragments(region, stage, subject, category, fromType);
  }

  public static int getExamTestType(YQRalreRexAllActivity activity) {
    return activity.examTestType;
  }

  /**
   * Returns the activity's own list, which TabNavigatorAdapter reads for its tab count and labels.
   */
  public static List getTitles(YQRalreRexAllActivity activity) {
    return activity.titles;
  }

  public static ViewPager getViewPager(YQRalreRexAllActivity activity) {
    return activity.viewPager;
  }

  public static String setFromType(YQRalreRexAllActivity activity, String fromType) {
    activity.fromType = fromType;
    return fromType;
  }

  public static void startChangeTarget(YQRalreRexAllActivity activity) {
    activity.changeExamTarget();
  }

  public static String setStage(YQRalreRexAllActivity activity, String stage) {
    activity.stage = stage;
    return stage;
  }

  public static String setSubject(YQRalreRexAllActivity activity, String subject) {
    activity.subject = subject;
    return subject;
  }

  public static String setCategory(YQRalreRexAllActivity activity, String category) {
    activity.category = category;
    return category;
  }
}
