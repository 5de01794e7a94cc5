/*
 * Shows a course mall page as a data-binding Observable: a hot-word search bar, an ad banner and a
 * first-level category list whose entries each own a YQShelfClassFragment in the child fragment
 * manager. The views are built in onCreateView, but initView only starts the three network loads
 * once onFirstResume has set the page visible and a refresh is pending. The category callback
 * rebuilds the shelf fragments, picks which one is shown and calls notifyCallbacksChanged so bound
 * views re-read the public flags. Clicks, swipes and banner page changes show shelf fragments or
 * open ad targets, and report operations through ActiveLogHelper.
 */
package com.zalravia.shelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.PropertyChangeRegistry;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.fragment.YQLifecycleBaseFragment;
import com.zalravia.databinding.FragmentCourseMallPlanBBinding;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.homeactivity.chooseaddress.YQCourseChooseAddressDialog;
import com.zalravia.homeactivity.chooseaddress.YQCourseChooseAddressFragment;
import com.zalravia.homeactivity.mall.YQCourseOneLevelAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.CourseOneLevelBean;
import com.zalravia.logicprocessor.model.course.api.YQCourseHotSearchWordModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.message.YQMetaAdsTargetsModel;
import com.zalravia.map.home.YQContainerFragment;
import com.zalravia.shelf.adapter.YQShelfClassFragment;

import app.abtest.AbTestManager;
import app.util.NetworkHelper;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.AppSettings;
import app.core.AdPageListener;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class YQCourseMallPlanBFragment extends YQLifecycleBaseFragment implements Observable, BaseQuickAdapter.OnItemClickListener {
  private static final int FLAG_ONE = 1;
  private static final int FLAG_TWO = 2;
  private static final String EXAM_KEY = "EXAM";
  private static final String TEST_TYPE_KEY = "TEST_TYPE";
  private static final String POSITION_KEY = "POSITION";

  /**
   * Cleared in initView only by the instance that first sets the session's course-loaded flag;
   * while it stays true, onFirstResume skips the night-mode comparison.
   */
  private boolean firstVisitPending = true;
  /**
   * Read by the layout through data binding after notifyCallbacksChanged; set on the failure
   * callback and reset on each successful category response.
   */
  public boolean categoryLoadFailed = false;
  public boolean categoryEmpty = false;
  /**
   * True when the single-hint text view supplies the search word, false when the scrolling
   * hot-word view does; onSearchClick reads the word from whichever one this selects.
   */
  public boolean useHotWordSearch = true;
  public ObservableField<String> searchHint = new ObservableField<>();
  private String currentAddress;
  private transient PropertyChangeRegistry propertyChangeRegistry;
  private List<CourseOneLevelBean.CategoryListBean> categoryList = new ArrayList<>();
  /**
   * Holds a category id, not a list index: loadCategories compares it with getId() of each
   * category, and -1 means no preselection.
   */
  private int selectedIndex = -1;
  private int pendingAdId = -1;
  private FragmentCourseMallPlanBBinding binding;
  private FragmentManager childFragmentManager;
  private YQCourseChooseAddressFragment chooseAddressFragment;
  private String exam;
  private String testType;
  private int position;
  private YQMetaAdsTargetsModel courseMallAds;
  private int adCount;
  private YQCourseOneLevelAdapter oneLevelAdapter;
  /**
   * Parallel to categoryList after a successful load, so the adapter position i maps to
   * shelfFragments.get(i).
   */
  private List<YQShelfClassFragment> shelfFragments = new ArrayList<>();
  private FragmentTransaction currentTransaction;
  private YQShelfClassFragment currentShelfFragment;
  private YQHomeActivity homeActivity;
  private boolean isPageVisible;
  private boolean needsRefresh;
  private boolean lastVipState;
  /**
   * Last adapter position shown by a click or by selectNextCategory; a repeated click on this
   * position is not logged again.
   */
  private int lastClickedPosition = 0;
  /**
   * True when the arguments match the exam and test type stored in UserSession.
   */
  private boolean sameExamType;
  /**
   * 课城banner上报过的id
   */
  private final List<Integer> exposedAdIds;

  public YQCourseMallPlanBFragment() {
    // Ad ids already reported as exposed; kept for the fragment instance's lifetime so each banner
    // ad is reported at most once.
    exposedAdIds = new ArrayList<>();
  }

  private void initView() {
    // All three guards must pass, so the call from onCreateView only builds nothing until
    // onFirstResume makes the page visible. Address changes and night-mode changes set
    // needsRefresh to force a rebuild.
    if (!isPageVisible) {
      return;
    }
    if (!needsRefresh) {
      return;
    }
    if (binding == null) {
      return;
    }
    binding.banner.setVisibility(View.GONE);
    // A fresh adapter on each rebuild; loadCategories later fills it with replaceData.
    oneLevelAdapter = new YQCourseOneLevelAdapter();
    binding.oneLevelRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    oneLevelAdapter.setOnItemClickListener(this);
    binding.oneLevelRecyclerView.setAdapter(oneLevelAdapter);

    // Uses the address saved under the course key, falling back to the user's province; this value
    // goes into both the ad and the category requests.
    currentAddress = LocalStore.getInstance().getString2("KEY_COURSE_CURRENT_ADDRESS", UserSession.getInstance().getProvince());
    binding.layoutNoNetwork.setVisibility(View.GONE);
    binding.layoutNoCourse.setVisibility(View.GONE);
    loadHotSearchWords();
    loadCourseMallAds();
    loadCategories();
    if (!UserSession.getInstance().isCourseLoaded()) {
      UserSession.getInstance().setCourseLoaded(true);
      firstVisitPending = false;
    }
    // Cleared last, so a later initView is ignored until something sets needsRefresh again.
    needsRefresh = false;
  }

  /**
   * Stores the category id to select on the next category load; a negative id leaves the earlier
   * selection unchanged.
   */
  public void setSelectedCategory(int exam, int child) {
    if (exam < 0) {
      return;
    }
    this.selectedIndex = exam;
    this.pendingAdId = child;
  }

  private void loadCategories() {
    // The request carries the exam, test type and current address. On success the list is rebuilt
    // from scratch and all shelf fragments are replaced; on failure only categoryLoadFailed
    // changes.
    Injection.provideCourseShowRepository()
        .courseStoreCategoryList("1", this.exam, this.testType, this.currentAddress,
            new YQICourseCallback<CourseOneLevelBean>() {
              @Override
              public void onSuccess(CourseOneLevelBean data) {
                categoryLoadFailed = false;
                if (data.getCategory_list() != null && data.getCategory_list().size() != 0) {
                  categoryList.clear();
                  for (int index = 0; index < data.getCategory_list().size(); ++index) {
                    // Keeps only categories whose visitor flag is 0; if every entry is filtered
                    // out, the page is marked empty and the old fragments stay in place.
                    if (data.getCategory_list().get(index).getIs_ios_visitor() == 0) {
                      categoryList.add(data.getCategory_list().get(index));
                    }
                  }
                  if (categoryList == null || categoryList.size() == 0) {
                    categoryEmpty = true;
                    notifyCallbacksChanged();
                    return;
                  } else {
                    categoryEmpty = false;
                  }
                  // Sorting relies on CategoryListBean being Comparable; the adapter and
                  // shelfFragments are then both built from this sorted order.
                  Collections.sort(categoryList);
                  oneLevelAdapter.replaceData(categoryList);
                  // Removes the shelf fragments from the previous load before new ones are
                  // created; only those still attached to this child manager are removed.
                  if (!shelfFragments.isEmpty() && childFragmentManager != null) {
                    FragmentTransaction removeTransaction = childFragmentManager.beginTransaction();
                    for (YQShelfClassFragment oldFragment : shelfFragments) {
                      if (oldFragment.getFragmentManager() == childFragmentManager) {
                        removeTransaction.remove(oldFragment);
                      }
                    }
                    removeTransaction.commitAllowingStateLoss();
                  }
                  currentShelfFragment = null;
                  shelfFragments.clear();
                  for (int index = 0; index < categoryList.size(); index++) {
                    // A category without target info gets one with all three sort values at 0, so
                    // every shelf fragment receives a non-null target.
                    if (categoryList.get(index).getTarget_info() == null) {
                      CourseOneLevelBean.CategoryListBean.TargetInfoBean bean =
                          new CourseOneLevelBean.CategoryListBean.TargetInfoBean();
                      bean.setCourse_sort(0);
                      bean.setProvince_sort(0);
                      bean.setSegment_sort(0);
                      categoryList.get(index).setTarget_info(bean);
                    }
                    // The fourth flag is true only for the last category; for a list of 3, index 2
                    // passes true. The last flag is true when the category type is 1.
                    shelfFragments.add(
                        YQShelfClassFragment.newInstance(exam, testType, categoryList.get(index).getId(),
                            categoryList.get(index).getTarget_info(),
                            (index == categoryList.size() - 1 ? true : false),
                            categoryList.get(index).getType() == 1));
                  }

                  // The first category is always shown first; a matching preselected id then
                  // replaces it with its own fragment.
                  showShelfFragment(shelfFragments.get(0));
                  if (selectedIndex != -1) {
                    for (int index = 0; index < categoryList.size(); index++) {
                      if (selectedIndex == categoryList.get(index).getId()) {
                        oneLevelAdapter.setSelectedPosition(index);
                        showShelfFragment(shelfFragments.get(index));
                        // Selection method 2 marks a category chosen from outside, such as a deep
                        // link. This page's position is then appended to the stored check-index
                        // string.
                        logCategoryClick(categoryList.get(index).getId(), FLAG_TWO);

                        String result = LocalStore.getInstance().getString2(
                            "PREFERENCE_COURSE_CHECK_INDEX", "");
                        String checkIndex =
                            new StringBuffer(result).append(position).toString();
                        LocalStore.getInstance().putString(
                            "PREFERENCE_COURSE_CHECK_INDEX", checkIndex);

                        LocalStore.getInstance().putBoolean("PREFERENCE_COURSE_FIRST", false);
                      }
                    }
                    // Set whenever a preselected id existed, even if no category carried that id.
                    LocalStore.getInstance().putBoolean("PREFERENCE_COURSE_IS_FROM_DEEP_LINK", true);
                  } else {
                    oneLevelAdapter.setSelectedPosition(0);
                    // With no preselection, the first category is logged with method 4 either on
                    // the very first course visit or when this page's position is not yet
                    // recorded.
                    if (LocalStore.getInstance().getBoolean2(
                        "PREFERENCE_COURSE_FIRST", false)) {
                      logCategoryClick(categoryList.get(0).getId(), 4);
                      LocalStore.getInstance().putBoolean("PREFERENCE_COURSE_FIRST", false);

                      String result = LocalStore.getInstance().getString2(
                          "PREFERENCE_COURSE_CHECK_INDEX", "");
                      String checkIndex =
                          new StringBuffer(result).append(position).toString();
                      LocalStore.getInstance().putString(
                          "PREFERENCE_COURSE_CHECK_INDEX", checkIndex);

                      LocalStore.getInstance().putBoolean("PREFERENCE_COURSE_FIRST", false);
                    } else {

                      // The recorded positions are a concatenated string checked by substring:
                      // after positions 1 and 2 it holds "12", so contains("2") is true and the
                      // log is skipped.
                      if (!LocalStore.getInstance().getString2(
                          "PREFERENCE_COURSE_CHECK_INDEX", "")
                          .contains(String.valueOf(position))) {
                        logCategoryClick(categoryList.get(0).getId(), 4);
                      }

                      String result = LocalStore.getInstance().getString2(
                          "PREFERENCE_COURSE_CHECK_INDEX", "");
                      String checkIndex =
                          new StringBuffer(result).append(position).toString();
                      LocalStore.getInstance().putString(
                          "PREFERENCE_COURSE_CHECK_INDEX", checkIndex);
                    }
                  }
                } else {
                  categoryEmpty = true;
                }
                /**
                 * 通知dataBinding刷新view
                 */
                notifyCallbacksChanged();
              }

              @Override
              public void onFailure(ApiError error) {
                categoryLoadFailed = true;
                notifyCallbacksChanged();
              }
            });
  }

  /**
   * Leaves the activity untouched if it is unavailable. The scroll container and scroll-top
   * listener of detailLayout are rebound even when the fragment is already current.
   */
  private void showShelfFragment(YQShelfClassFragment fragment) {
    if (YQBaseFragment.isActivityUnavailable(getActivity())) {
      return;
    }
    binding.detailLayout.setScrollerContainer(fragment);
    binding.detailLayout.setOnScrollTopListener(fragment);
    currentTransaction = childFragmentManager.beginTransaction();
    if (currentShelfFragment == fragment) {
      return;
    }

    // Only one shelf fragment is visible at a time: the current one is hidden before the new one
    // is added into fl_two or shown again.
    if (currentShelfFragment != null) {
      currentTransaction.hide(currentShelfFragment);
    }

    currentShelfFragment = fragment;

    if (!fragment.isAdded()) {
      currentTransaction.add(R.id.fl_two, fragment).show(fragment).commitAllowingStateLoss();
    } else {
      currentTransaction.show(fragment).commitAllowingStateLoss();
    }
  }

  private void loadCourseMallAds() {
    // The ad request key is exam and test type joined with no separator; for example, "A" and "B"
    // give "AB".
    Injection.provideMessageRepository()
        .getCourseMall(this.exam + this.testType, this.currentAddress,
            new YQICourseCallback<YQMetaAdsTargetsModel>() {
              @Override
              public void onSuccess(YQMetaAdsTargetsModel data) {
                // An empty or null response leaves courseMallAds unchanged, so the banner keeps
                // whatever showBanner set before.
                if (data == null || data.isCourseMallAdEmpty()) {
                  return;
                }
                courseMallAds = data;

                adCount = courseMallAds.getAllCourseMallAd().size();
                if (adCount > 0) {
                  // The first ad counts as exposed as soon as data arrives, because the banner
                  // opens on it; later pages are reported from onPageSelected.
                  YQAd firstBannerAd = courseMallAds.getAllCourseMallAd().get(0);
                  if(firstBannerAd != null) {
                    adExposureForBanner(firstBannerAd);
                  }
                }
                showBanner();
              }

              @Override
              public void onFailure(ApiError error) {
              }
            });
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private void adExposureForBanner(YQAd ad) {
    if (exposedAdIds.contains(ad.getId())) {
      return;
    }

    exposedAdIds.add(ad.getId());

    Map<String, String> map = collectParams();
    map.put("ad_id", String.valueOf(ad.getId()));
    if (ad.getIsNovice() == 1) {
      map.put("ab_test_32", String.valueOf(AbTestManager.getScene32Group()));
      ActiveLogHelper.logOperation(14, map);
    } else {
      reportAdExposure(ad);
      map.put("ad_target", ad.getTarget());
      map.put("map_ab_test", String.valueOf(AbTestManager.getScene30Group()));
      ActiveLogHelper.logOperation(6804, map);
    }
  }

  /**
   * Creating an instance already records that the course page was entered; exam, test type and
   * position travel in the arguments and are read back in onCreate.
   */
  public static Fragment newInstance(String exam, String testType, int position) {
    LocalStore.getInstance().putBoolean("PREFERENCE_HAS_ENTER_COURSE", true);
    Fragment fragment = new YQCourseMallPlanBFragment();
    Bundle args = new Bundle();
    args.putString(EXAM_KEY, exam);
    args.putString(TEST_TYPE_KEY, testType);
    args.putInt(POSITION_KEY, position);
    fragment.setArguments(args);
    return fragment;
  }

  private void showBanner() {
    if (courseMallAds == null || courseMallAds.isCourseMallAdEmpty()) {
      binding.banner.setVisibility(View.GONE);
      return;
    } else {
      binding.banner.setVisibility(View.VISIBLE);
    }
    // The banner height keeps a 750:273 ratio to the screen width; a 1080 px wide screen gives
    // 1080 * 273 / 750 = 393 px after integer division.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.getInstance().getScreenWidth() * 273 / 750);
    binding.banner.setLayoutParams(params);

    binding.banner.setupBanner(baseActivity, "COURSE",
        courseMallAds.getAllCourseMallAd(), new AdPageListener() {
          @Override
          public void onPageSelected(int index) {
            // Maps the banner's page index onto the ad list: with 3 ads, index 7 gives 1, and -1
            // gives -1 + 3 = 2.
            int pos = index % adCount;
            if (pos < 0) {
              pos += adCount;
            }
            YQAd firstBannerAd = courseMallAds.getAllCourseMallAd().get(pos);
            if(firstBannerAd != null) {
              adExposureForBanner(firstBannerAd);
            }
          }

          @Override
          public void onAdReceived(@NonNull YQAd ad) {
            // Ads delivered by the banner go through the same click path as any other banner
            // click.
            onBannerClick(ad);
          }
        });
  }

  public void onAddressClick() {
    showChooseAddressDialog();
  }

  /**
   * The province listener rebuilds this page, and the dismiss listener asks the parent container
   * to reload.
   */
  private void showChooseAddressDialog() {
    com.zalravia.base.dialog.YQBaseDialogFragment dialog =
        YQCourseChooseAddressDialog.newInstance()
            .setProvinceListener(this::handleAddressChosen)
            .setDismissListener(this::handleAddressDismiss)
            .setAllScreen(true)
            .setShowTop(true)
            .setDimAmount(0);
    dialog.showDirect(getFragmentManager());
  }

  private void handleAddressDismiss() {
    notifyParentRefresh();
  }

  private void notifyParentRefresh() {
    // The cast assumes the parent fragment is a YQContainerFragment; any other parent throws
    // ClassCastException.
    YQContainerFragment parentFragment = (YQContainerFragment) getParentFragment();
    parentFragment.reloadData();
  }

  private void handleAddressChosen() {
    reinitializeView();
  }

  private void reinitializeView() {
    // Must be set before initView, whose guard would otherwise return at once; the parent's tab
    // titles are refreshed first.
    needsRefresh = true;
    YQContainerFragment parentFragment = (YQContainerFragment) getParentFragment();
    parentFragment.refreshTabTitles();
    initView();
  }

  @Override
  public void onFirstResume() {
    // Marks the page visible so initView's first guard passes; this is where the first network
    // loads start.
    isPageVisible = true;
    initView();
    if (!firstVisitPending) {
      // The lastVipState field holds the night-mode setting; a change since the view was created
      // forces a full rebuild.
      boolean nightMode = AppSettings.getInstance().isNightMode();
      if (lastVipState != nightMode) {
        needsRefresh = true;
        initView();
        lastVipState = nightMode;
      }
    }

    // This only applies if categories are already loaded; it logs the first category once per
    // recorded position, using the same substring check as loadCategories.
    if (categoryList != null && !categoryList.isEmpty()) {
      if (!LocalStore.getInstance().getString2(
          "PREFERENCE_COURSE_CHECK_INDEX", "")
          .contains(String.valueOf(position))) {
        logCategoryClick(categoryList.get(0).getId(), 4);
      }

      String result = LocalStore.getInstance().getString2(
          "PREFERENCE_COURSE_CHECK_INDEX", "");
      String checkIndex = new StringBuffer(result).append(position).toString();
      LocalStore.getInstance().putString(
          "PREFERENCE_COURSE_CHECK_INDEX", checkIndex);
    }
  }

  private void loadHotSearchWords() {
    // Requests hot words for the argument array [1]. One word shows the static hint, several start
    // the scrolling view, and no words or a failure fall back to the default "搜索" hint.
    Injection.provideCourseShowRepository().userCourseHotSearchWord(new JSONArray().put(1),
        new YQICourseCallback<YQCourseHotSearchWordModel>() {
          @Override
          public void onSuccess(YQCourseHotSearchWordModel data) {
            if (data.getWords() != null && data.getWords().size() == 1) {
              useHotWordSearch = true;
              binding.tvCourseSearch.setVisibility(View.VISIBLE);
              searchHint.set(data.getHotWords().get(0));
            } else if (data.getWords() != null && data.getWords().size() > 1) {
              useHotWordSearch = false;
              binding.tvCourseScrollSearch.setVisibility(View.VISIBLE);
              binding.tvCourseScrollSearch.setData(data.getWords());
              binding.tvCourseScrollSearch.startScroll();
            } else {
              useHotWordSearch = true;
              binding.tvCourseSearch.setVisibility(View.VISIBLE);
              searchHint.set("搜索");
            }
          }

          @Override
          public void onFailure(ApiError error) {
            showError(error);
            useHotWordSearch = true;
            binding.tvCourseSearch.setVisibility(View.VISIBLE);
            searchHint.set("搜索");
          }
        });
  }

  public void onSearchClick() {
    // Without a network only a toast is shown. Otherwise the word from the active hint view is
    // passed to the search page, or an empty string if the scrolling view has no current item.
    if (!NetworkHelper.isNetworkAvailable()) {
      homeActivity.showNoNetworkToast();
      return;
    }
    String hotWord;
    if (useHotWordSearch) {
      hotWord = searchHint.get();
    } else {
      YQCourseHotSearchWordModel.CourseSearchWord currentData = binding.tvCourseScrollSearch.getCurrentData();
      hotWord = currentData != null ? currentData.getName() : "";
    }
    ARouter.getInstance()
        .build("/search/search")
        .withString("TITLE_NAME", hotWord)
        .withString("INTENT_FORWARD_TAG", "SEARCH_FROM_COURSE")
        .navigation();
  }

  public void openBrowseHistory() {
    ARouter.getInstance().build("/courseshop/watch_browse_log").navigation();
  }

  /**
   * Checked in order: fast repeat click, no network, then a WeChat-number jump with a non-empty
   * number, then a QQ group, and finally a link. Only the WeChat and QQ branches log the click
   * here.
   */
  public void onBannerClick(YQAd ad) {
    if (FastClickChecker.isFastClick()) {
      showToastResource(R.string.fast_text);
      return;
    } else if (!NetworkHelper.isNetworkAvailable()) {
      baseActivity.showNoNetworkToast();
      return;
    } else if (ad.getJumpType().equals("wx_number") && !TextUtils.isEmpty(ad.getWxNumber())) {
      logAdClick(ad);
      FragmentManager fm = this.getFragmentManager();
      // The WeChat number reaches the dialog through its arguments; no dialog is added if no
      // fragment manager exists.
      YQFreeWechatDialog dialog = new YQFreeWechatDialog("3");
      if (fm != null) {
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("wxNumber", ad.getWxNumber());
        dialog.setArguments(bundle);
        transaction.add(dialog, "freeWechat");
        transaction.commitAllowingStateLoss();
      }
    } else if (ad.isQQGroup()) {
      logAdClick(ad);
      showQqGroupDialog(ad, "YQRalreRexFragment");
    } else {
      openAdLink(ad.getLink(),
          baseActivity.getString(R.string.app_name), ad);
    }
  }

  private void logAdClick(YQAd ad) {
    // Mirrors adExposureForBanner: novice ads are logged as operation 15, and others go through
    // reportAdClick and are logged as operation 6805 with target and scene 30 group.
    Map<String, String> map = collectParams();
    map.put("ad_id", String.valueOf(ad.getId()));
    if (ad.getIsNovice() == 1) {
      map.put("ab_test_32", String.valueOf(AbTestManager.getScene32Group()));
      ActiveLogHelper.logOperation(15, map);
    } else {
      reportAdClick(ad);
      map.put("ad_target", ad.getTarget());
      map.put("map_ab_test", String.valueOf(AbTestManager.getScene30Group()));
      ActiveLogHelper.logOperation(6805, map);
    }
  }

  /**
   * The selection method is 1 for a list click, 2 for a preselected id, 3 for selectNextCategory
   * and 4 for the default first category; all are logged as operation 6801.
   */
  private void logCategoryClick(int categoryId, int selectWay) {
    Map<String, String> map = collectParams();
    map.put("first_category_id", String.valueOf(categoryId));
    map.put("operation_type", String.valueOf(selectWay));
    map.put("map_ab_test", String.valueOf(AbTestManager.getScene30Group()));
    ActiveLogHelper.logOperation(6801, map);
  }

  public RecyclerView getCategoryRecyclerView() {
    return binding.oneLevelRecyclerView;
  }

  /**
   * Reloads only categories and hot words; ads and the current address are kept as they are.
   */
  public void refreshAll() {
    loadCategories();
    loadHotSearchWords();
  }

  @Override
  public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
    synchronized (this) {
      if (propertyChangeRegistry == null) {
        propertyChangeRegistry = new PropertyChangeRegistry();
      }
    }
    propertyChangeRegistry.add(callback);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results for request code 19 are forwarded to every attached shelf fragment, unless the host
    // is finishing or this fragment is detached. The superclass is called in every case.
    if (requestCode == 19) {
      if (homeActivity == null || homeActivity.isFinishing() || !isAdded()) {
        return;
      }
      List<Fragment> fragments = getChildFragmentManager().getFragments();
      for (int i = 0; i < fragments.size(); i++) {
        Fragment fragment = fragments.get(i);
        if (fragment instanceof YQShelfClassFragment) {
          fragment.onActivityResult(requestCode, resultCode, data);
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast requires a YQHomeActivity host; onSearchClick and onActivityResult use this
    // reference.
    homeActivity = (YQHomeActivity) activity;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      exam = getArguments().getString(EXAM_KEY);
      testType = getArguments().getString(TEST_TYPE_KEY);
      position = getArguments().getInt(POSITION_KEY);
      // The page id and the position as test type are stored as parameters; collectParams
      // presumably includes them in every log map built here.
      putIntParam("page_id", 6800);
      putIntParam("test_type", position);
    }
    // Both the exam and the test type must match the session's values; TextUtils.equals treats two
    // nulls as equal.
    sameExamType = TextUtils.equals(UserSession.getInstance().getExam(), exam) &&
        TextUtils.equals(UserSession.getInstance().getTestType(), testType);
  }

  @Override
  public @Nullable View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Registers this fragment as a layout variable so bound views can read its public fields and
    // call its click methods. The child manager and the night-mode snapshot are captured before
    // the first initView.
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_course_mall_plan_b,
        container, false);
    binding.setVariable(9, this);
    childFragmentManager = getChildFragmentManager();
    lastVipState = AppSettings.getInstance().isNightMode();
    needsRefresh = true;
    initView();
    // The banner and the scrolling search view follow this fragment's lifecycle.
    getLifecycle().addObserver(binding.banner.getBanner());
    getLifecycle().addObserver(binding.tvCourseScrollSearch);
    return binding.getRoot();
  }

  public void setSliderStatus(String status) {
    binding.courseAd.setSliderType(status);
  }

  public void setSliderAd(YQAd sliderAD) {
    binding.courseAd.bindAd(sliderAD);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  private void openAdLink(String link, final String title, YQAd ad) {
    // The deep-link handler gets the first try. Only links it does not handle open the web view,
    // with sharing on, the ad id attached and request code 58.
    YQAdsDeepLinkActivity deepLink = new YQAdsDeepLinkActivity(baseActivity, "题库首页轮播广告", ad);
    if (!deepLink.handleUrl(link)) {
      ARouter.getInstance()
          .build("/base/web_view")
          .withString("URL", link)
          .withString("INTENT_FORWARD_TAG", "题库首页轮播广告")
          .withString("INTENT_WEBVIEW_TITLE", title)
          .withBoolean("INTENT_SHARE", true)
          .withInt("INTENT_AD_ID", ad.getId())
          .navigation(getActivity(), 58);
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
    oneLevelAdapter.setSelectedPosition(position);
    oneLevelAdapter.notifyDataSetChanged();
    CourseOneLevelBean.CategoryListBean data
        = (CourseOneLevelBean.CategoryListBean) oneLevelAdapter.getData().get(position);

    YQShelfClassFragment shelfClassFragment = shelfFragments.get(position);
    showShelfFragment(shelfClassFragment);
    // Switching fragments happens on every click, but only a move to a different position is
    // logged.
    if (lastClickedPosition != position) {
      logCategoryClick(data.getId(), FLAG_ONE);
    }
    lastClickedPosition = position;
  }

  public void selectNextCategory() {
    // Advances by one category. At the last category, lastClickedPosition still moves past the
    // end, while the selection and the shown fragment stay the same.
    int next = lastClickedPosition + 1;
    lastClickedPosition = next;
    if (next <= oneLevelAdapter.getItemCount() - 1) {
      oneLevelAdapter.setSelectedPosition(next);
      oneLevelAdapter.notifyDataSetChanged();
      CourseOneLevelBean.CategoryListBean data
          = (CourseOneLevelBean.CategoryListBean) oneLevelAdapter.getData().get(next);
      showShelfFragment(shelfFragments.get(next));
      lastClickedPosition = next;
      logCategoryClick(data.getId(), 3);
    }
  }

  @Override
  public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
    PropertyChangeRegistry registry;
    synchronized (this) {
      registry = propertyChangeRegistry;
      if (registry == null) {
        return;
      }
    }
    registry.remove(callback);
  }

  /**
   * Notifies with property id 0, which data binding treats as all properties changed, so every
   * bound expression on this fragment is re-evaluated.
   */
  public void notifyCallbacksChanged() {
    PropertyChangeRegistry registry;
    synchronized (this) {
      registry = propertyChangeRegistry;
      if (registry == null) {
        return;
      }
    }
    registry.notifyCallbacks(this, 0, null);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStart() {
    super.onStart();
  }
}
