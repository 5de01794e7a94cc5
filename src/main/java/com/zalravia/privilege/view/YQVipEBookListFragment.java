/*
 * Shows one exam tab's VIP e-books in a three-column grid with a VIP status header above it and an
 * inline province/segment/course filter bar. onCreateView builds the adapter and header wrapper
 * and fills the filter options, restoring the last selection saved for this user and tab. It then
 * calls loadVipBooks, which fetches the book model through the privilege repository. refreshBooks
 * takes this tab's books from that model into allBooks, and filterBooks rebuilds filteredBooks
 * from the three filter fields. The host activity and an RxBus purchase event later update
 * expiration, last-read marks and VIP status on the same lists.
 */
package com.zalravia.privilege.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.adapter.YQFullyGridLayoutManager;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.base.view.YQVipStatusViewNew;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQVipBookListModel;
import com.zalravia.logicprocessor.model.privilege.YQVipEBook;
import com.zalravia.privilege.adapter.YQVipEBookListAdapter;

import app.choose.filter.ChooseFilterPopup;
import app.cache.EBookLastReadDao;
import app.core2.error.ApiError;
import app.event.RxBus;
import app.event.RxSubscriptions;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppStateUtils;
import app.util.LocalStore;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Must be attached to a YQVipEBookListActivity, because onAttach casts the context to that type;
 * it also serves as the adapter's item click listener.
 */
public class YQVipEBookListFragment extends YQBaseFragment
    implements YQRecyclerViewAdapter.OnItemClickListener<YQVipEBook> {
  private TextView emptyView;
  private YQBaseRecyclerView recyclerView;
  private YQVipBookListModel bookListModel;
  /**
   * Holds the books for this tab's position and is null until the first successful load;
   * markLastRead and showVipStatus check for that null.
   */
  private List<YQVipEBook> allBooks;
  /**
   * A single list instance that is cleared and refilled in place by every filter pass and handed
   * to the adapter each time.
   */
  private List<YQVipEBook> filteredBooks = new ArrayList<>();
  /**
   * The three DEFAULT_ values mean "no filter" in filterBooks and are also the first option of
   * each filter list.
   */
  private static final String DEFAULT_PROVINCE = "全国";
  private static final String DEFAULT_SEGMENT = "全部学段";
  private static final String DEFAULT_COURSE = "全部学科";
  /**
   * The current selections: setupFilterView restores them from LocalStore, onFilterChanged
   * overwrites them, and refreshBooks reads them.
   */
  private String provinceFilter = DEFAULT_PROVINCE;
  private String segmentFilter = DEFAULT_SEGMENT;
  private String courseFilter = DEFAULT_COURSE;
  private final List<YQCourseScannerData> provinceOptions = new ArrayList<>();
  private final List<YQCourseScannerData> segmentOptions = new ArrayList<>();
  private final List<YQCourseScannerData> courseOptions = new ArrayList<>();
  private View divider;
  private YQVipEBookListActivity hostActivity;
  private YQHeaderFooterRecyclerViewWrapper headerFooterWrapper;
  private static final String EXAM_KEY = "EXAM";
  private static final String TEST_TYPE_KEY = "TEST_TYPE";
  private static final String POSITION_KEY = "POSITION";

  private String exam;
  private String testType;
  /**
   * Tab index. It selects the book list from the model, the course option source, the extra
   * subjects, and the key part for saved filters and last-read records.
   */
  private int position;

  private View vipStatusHeader;
  private YQVipEBookListAdapter bookAdapter;
  private LinearLayout filterLayout;
  private Disposable busSubscription;

  /**
   * Packs the three values into arguments, which onCreate reads back so they survive fragment
   * recreation.
   */
  public static YQVipEBookListFragment newInstance(String examType, String course, int position) {
    YQVipEBookListFragment fragment = new YQVipEBookListFragment();
    Bundle bundle = new Bundle();
    bundle.putString(EXAM_KEY, examType);
    bundle.putString(TEST_TYPE_KEY, course);
    bundle.putInt(POSITION_KEY, position);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    hostActivity = (YQVipEBookListActivity) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      exam = getArguments().getString(EXAM_KEY);
      testType = getArguments().getString(TEST_TYPE_KEY);
      position = getArguments().getInt(POSITION_KEY);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_e_book_list, container, false);
    filterLayout = view.findViewById(R.id.ll_e_book_filter);
    recyclerView = view.findViewById(R.id.recycler_view);
    emptyView = view.findViewById(R.id.empty_view);
    divider = view.findViewById(R.id.line_e_book);
    // Three books per row.
    recyclerView.setLayoutManager(new YQFullyGridLayoutManager(hostActivity, 3));

    // VIP state is looked up by exam and testType concatenated into one key; a status of 1 counts
    // as active VIP.
    boolean vipStatus =
        YQUserPrivilege.getInstance().getModel().getVipStatus(exam + testType) == 1;
    // Inflated without a parent and added as a wrapper header, so it scrolls with the grid;
    // showVipStatus reveals its status view only after books load.
    vipStatusHeader = getLayoutInflater().inflate(R.layout.header_e_book_vip_status, null);
    bookAdapter = new YQVipEBookListAdapter(hostActivity, vipStatus);
    headerFooterWrapper = new YQHeaderFooterRecyclerViewWrapper<>(bookAdapter);
    headerFooterWrapper.addHeader(vipStatusHeader);
    bookAdapter.setItemClickListener(this);
    // The wrapper, not the adapter, is the RecyclerView's adapter, so refreshes elsewhere call
    // notifyDataSetChanged on the wrapper.
    recyclerView.setAdapter(headerFooterWrapper);
    // isDebug picks the three-level filter (province, segment, course); otherwise the legacy
    // two-level filter (province, course) is built.
    if (isDebug) {
      initFilterOptions();
    } else {
      initLegacyFilterOptions();
    }
    loadVipBooks();
    return view;
  }

  private void initLegacyFilterOptions() {
    List<String> provinces = AppConfig.getInstance().getProvinceNames();
    // Puts the no-filter province first so it is the first choice in the list.
    provinces.add(0, DEFAULT_PROVINCE);
    String[] stringsOne =
        hostActivity.getResources().getStringArray(R.array.vip_course_civil_servant_write);
    String[] stringsTwo =
        hostActivity.getResources().getStringArray(R.array.vip_course_teacher_recruitment_interview);
    for (String string : provinces) {
      YQCourseScannerData scannerData = new YQCourseScannerData();
      scannerData.setTitle(string);
      provinceOptions.add(scannerData);
    }
    // Tabs 0 and 2 take their course options from the first resource array; every other tab takes
    // them from the second.
    if (position == 0 || position == 2) {
      for (String string : stringsOne) {
        YQCourseScannerData scannerData = new YQCourseScannerData();
        scannerData.setTitle(string);
        courseOptions.add(scannerData);
      }
    } else {
      for (String string : stringsTwo) {
        YQCourseScannerData scannerData = new YQCourseScannerData();
        scannerData.setTitle(string);
        courseOptions.add(scannerData);
      }
    }
    setupFilterView();
  }

  private void initFilterOptions() {
    List<String> provinces = AppConfig.getInstance().getProvinceNames();
    provinces.add(0, DEFAULT_PROVINCE);
    String[] segmentValues =
        hostActivity.getResources().getStringArray(R.array.exam_segment_option);
    List<String> subjects = new ArrayList<>();

    for (String string : provinces) {
      YQCourseScannerData scannerData = new YQCourseScannerData();
      scannerData.setTitle(string);
      provinceOptions.add(scannerData);
    }
    // The no-filter segment entry is added ahead of the resource values so it is listed first.
    YQCourseScannerData allSegments = new YQCourseScannerData();
    allSegments.setTitle(DEFAULT_SEGMENT);
    segmentOptions.add(allSegments);
    for (String string : segmentValues) {
      YQCourseScannerData scannerData = new YQCourseScannerData();
      scannerData.setTitle(string);
      segmentOptions.add(scannerData);
    }
    subjects.add(0, DEFAULT_COURSE);
    // Tabs 0 and 2 each get two extra subjects between the default entry and the configured course
    // list; other tabs get only the default and configured courses.
    if (position == 0) {
      subjects.add(getString(R.string.subjects_one));
      subjects.add(getString(R.string.subjects_two));
    }
    if (position == 2) {
      subjects.add(getString(R.string.teach_all));
      subjects.add(getString(R.string.male_base));
    }
    subjects.addAll(AppConfig.getInstance().getCourses());
    for (String string : subjects) {
      YQCourseScannerData scannerData = new YQCourseScannerData();
      scannerData.setTitle(string);
      courseOptions.add(scannerData);
    }
    setupFilterView();
  }

  private void setupFilterView() {
    // The key is per user id and tab, so for user 42 on tab 1 it ends in "42_1". An empty default
    // means nothing was saved and the fields keep their defaults.
    String lastStrings = LocalStore.getInstance().getString2("KEY_VIP_E_BOOK_LIST_FILTER_" + UserSession.getInstance().getId() + "_" + position , "");
    if (!TextUtils.isEmpty(lastStrings)) {

      // Saved as "province,course" or "province,segment,course"
      String[] split = lastStrings.split(",");
      // A saved value with any other number of parts is ignored, leaving the current filter values
      // unchanged.
      if (split.length == 2) {
        provinceFilter = split[0];
        courseFilter = split[1];
      } else if (split.length == 3) {
        provinceFilter = split[0];
        segmentFilter = split[1];
        courseFilter = split[2];
      }
    }

    // In debug the three lists are province, segment and course. Otherwise the second list is
    // course and the third title is null, so segmentFilter only supplies a title that is not used
    // for filtering.
    ChooseFilterPopup.Builder builder =
        new ChooseFilterPopup.Builder(hostActivity)
            .setTitleOne(provinceFilter)
            .setTitleTwo(segmentFilter)
            .setTitleThree(isDebug ? courseFilter : null)
            .setChooseListOne(provinceOptions)
            .setChooseListTwo(isDebug ? segmentOptions : courseOptions)
            .setChooseListThere(courseOptions)
            .setChooseTextColor(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
            .setUnChooseTextColor(R.attr.color_222222_7c7c7c)
            .setCloseIcon(R.attr.target_selection_close_default)
            .setAreaHeight(500)
            .setHaveAd(true)
            .setMaxHigh(true)
            .setOpenIcon(R.attr.target_selection_open_default)
            .setChangeListener(
                (oneText, twoText, threeText, fourText, newText, oldText, currentFilterTag) -> onFilterChanged(oneText, twoText, threeText, fourText, newText, oldText, currentFilterTag))
            .show();
    // The popup's view is embedded in filterLayout as a 40dp bar; removing old children first
    // keeps a repeated call from stacking bars.
    filterLayout.removeAllViews();
    View popupView = builder.getView();
    popupView.setLayoutParams(
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            AppStateUtils.getInstance().dpToPx(hostActivity, 40.0F)));
    filterLayout.addView(popupView);
  }

  /**
   * Maps popup texts to filters: course comes from the third text in debug and from the second
   * otherwise. Empty texts fall back to the defaults. In legacy mode segmentFilter receives the
   * course text, but refreshBooks then passes DEFAULT_SEGMENT instead.
   */
  private void onFilterChanged(
      CharSequence oneText, CharSequence twoText, CharSequence threeText, CharSequence fourText, String newText, String oldText, String currentFilterTag) {
    provinceFilter = String.valueOf(oneText);
    CharSequence course = isDebug ? threeText : twoText;
    segmentFilter = !TextUtils.isEmpty(String.valueOf(twoText)) ? String.valueOf(twoText) : DEFAULT_SEGMENT;
    courseFilter = !TextUtils.isEmpty(String.valueOf(course)) ? String.valueOf(course) : DEFAULT_COURSE;
    // Always saves three comma-separated parts, so a later restore takes the three-part branch in
    // setupFilterView.
    LocalStore.getInstance().putString("KEY_VIP_E_BOOK_LIST_FILTER_" + UserSession.getInstance().getId() + "_" + position,provinceFilter + "," + segmentFilter + "," + courseFilter);
    refreshBooks();
  }

  /**
   * Opens the VIP detail page for this exam key with source value 11, clearing the top of the
   * task, and uses request code 99.
   */
  private void navigateToVipDetail() {
    ARouter.getInstance()
        .build("/privilege/vip_detail")
        .withString("INTENT_EXAM_TEST_TYPE", exam + testType)
        .withInt("INTENT_VIP_FROM_ORDER", 11)
        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .navigation(hostActivity, 99);
  }

  /**
   * Stores the loaded model on the fragment and returns the same model unchanged; refreshBooks
   * reads it from the field.
   */
  public static YQVipBookListModel attachBookListModel(
      YQVipEBookListFragment fragment, YQVipBookListModel bookListModel) {
    fragment.bookListModel = bookListModel;
    return bookListModel;
  }

  public static void showNoEbookFromError(YQVipEBookListFragment fragment) {
    fragment.showNoEbook();
  }

  /**
   * Full empty state: unlike the empty filter result in filterBooks, this hides the filter bar
   * too, since there is nothing to filter.
   */
  private void showNoEbook() {
    filterLayout.setVisibility(View.GONE);
    recyclerView.setVisibility(View.GONE);
    divider.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
    emptyView.setText(R.string.no_e_book);
  }

  /**
   * A book passes a dimension if the filter is the default, if the book lists no values for it, or
   * if the book's list contains the value. For example, with province filter P, a book with
   * provinces [] passes, [P, Q] passes and [Q] is dropped. Parameters shadow the fields of the
   * same names.
   */
  private void filterBooks(String provinceFilter, String segmentFilter, String courseFilter) {
    if (filteredBooks == null) {
      filteredBooks = new ArrayList<>();
    }
    filteredBooks.clear();

    for (YQVipEBook vipEBook : allBooks) {
      boolean provinceMatch =
          provinceFilter.equals(DEFAULT_PROVINCE)
              || vipEBook.getProvince().size() == 0
              || vipEBook.getProvince().contains(provinceFilter);
      boolean segmentMatch =
          segmentFilter.equals(DEFAULT_SEGMENT)
              || vipEBook.getSegment().size() == 0
              || vipEBook.getSegment().contains(segmentFilter);
      boolean courseMatch =
          courseFilter.equals(DEFAULT_COURSE)
              || vipEBook.getCourse().size() == 0
              || vipEBook.getCourse().contains(courseFilter);
      if (provinceMatch && segmentMatch && courseMatch) {
        filteredBooks.add(vipEBook);
      }
    }

    // No match keeps the filter bar visible so the user can change the selection, and shows a
    // separate message.
    if (filteredBooks.isEmpty()) {
      recyclerView.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
      emptyView.setText("暂无符合条件的资料");
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      divider.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      bookAdapter.setDataList(filteredBooks);
      headerFooterWrapper.notifyDataSetChanged();
    }
  }

  /**
   * Without a VIP record for this exam key, the empty state is shown and no request is made.
   */
  public void loadVipBooks() {
    VipDetailBean vipDetailBean =
        YQUserPrivilege.getInstance().getVipListModel().getVip(exam + testType);
    if (vipDetailBean == null) {
      showNoEbook();
      return;
    }
    int vipId = vipDetailBean.getId();

    Injection.providePrivilegeRepository()
        .vipBookList(
            vipId,
            exam,
            testType,
            new YQICourseCallback<YQVipBookListModel>() {
              @Override
              public void onSuccess(YQVipBookListModel bookListModel) {
                // The order matters: refreshBooks fills allBooks, and showVipStatus does nothing
                // while allBooks is null or empty.
                attachBookListModel(YQVipEBookListFragment.this, bookListModel);
                refreshBooks();
                showVipStatus();
              }

              @Override
              public void onFailure(ApiError error) {
                showNoEbookFromError(YQVipEBookListFragment.this);
              }
            });
  }

  /**
   * Passes the fragment's tab index, not the clicked item's position argument, along with the book
   * id; request code 100.
   */
  @Override
  public void onItemClick2(YQVipEBook vipEBook, int position) {
    ARouter.getInstance()
        .build("/privilege/e_book_details")
        .withInt("INTENT_TEXT_BOOK_ID", vipEBook.getId())
        .withInt("INTENT_EXAM_TEST_TYPE_POSITION", this.position)
        .withString("INTENT_EXAM_TEST_TYPE", exam + testType)
        .withInt("INTENT_SOURCE", 2)
        .navigation(hostActivity, 100);
  }

  /**
   * Changes every book with the given id in the adapter's current list, which is the filtered
   * subset, then redraws through the wrapper.
   */
  public void updateExpiration(int bookId, long expiration) {
    if (bookAdapter == null || bookAdapter.getDataList() == null) {
      return;
    }
    for (YQVipEBook vipEBook : bookAdapter.getDataList()) {
      if (bookId == vipEBook.getId()) {
        vipEBook.setExpiration(expiration);
      }
    }
    headerFooterWrapper.notifyDataSetChanged();
  }

  /**
   * Rechecks VIP status with the same rule as onCreateView and pushes it into the adapter flag;
   * bookAdapter must already exist from onCreateView.
   */
  public void refreshVipStatus() {
    boolean vipStatus =
        YQUserPrivilege.getInstance().getModel().getVipStatus(exam + testType) == 1;
    bookAdapter.vipEffect = vipStatus;
    headerFooterWrapper.notifyDataSetChanged();
  }

  /**
   * Does nothing until a model is attached. Outside debug, segment filtering is disabled by
   * passing DEFAULT_SEGMENT.
   */
  public void refreshBooks() {
    if (bookListModel == null) {
      return;
    }
    allBooks = bookListModel.getEBookList(position);
    if (allBooks.isEmpty()) {
      showNoEbook();
    } else {
      filterLayout.setVisibility(View.VISIBLE);
      if (isDebug) {
        filterBooks(provinceFilter, segmentFilter, courseFilter);
      } else {
        filterBooks(provinceFilter, DEFAULT_SEGMENT, courseFilter);
      }
    }
  }

  /**
   * If ebookId is not among allBooks, nothing is flagged, saved or redrawn. On a match, the read
   * is also saved per tab through EBookLastReadDao.
   */
  public void markLastRead(int ebookId) {
    if (allBooks == null || bookAdapter == null || filteredBooks == null) {
      return;
    }
    boolean found = false;
    for (int i = 0; i < allBooks.size(); i++) {
      YQVipEBook vipEBook = allBooks.get(i);
      if (vipEBook.getId() == ebookId) {
        vipEBook.setLastWatch(true);
        found = true;
        EBookLastReadDao.getInstance().saveLastRead(position, ebookId);
        break;
      }
    }
    if (found) {
      for (int i = 0; i < allBooks.size(); i++) {
        YQVipEBook vipEBook = allBooks.get(i);
        // Stops after clearing the first other flagged book, so at most one earlier flag is
        // cleared here.
        if (vipEBook.getId() != ebookId && vipEBook.isLastWatch()) {
          vipEBook.setLastWatch(false);
          break;
        }
      }
      // filteredBooks holds the same objects as allBooks, so this also clears the flag on every
      // other visible book, leaving only ebookId marked.
      for (int i = 0; i < filteredBooks.size(); i++) {
        YQVipEBook vipEBook = filteredBooks.get(i);
        vipEBook.setLastWatch(vipEBook.getId() == ebookId);
      }
      headerFooterWrapper.notifyDataSetChanged();
    }
  }

  /**
   * Reveals the header's status view with source 11, fills it for this exam key, and makes its
   * action open the VIP detail page.
   */
  public void showVipStatus() {
    if (allBooks == null || allBooks.isEmpty()) {
      return;
    }
    YQVipStatusViewNew vipStatusView = vipStatusHeader.findViewById(R.id.rl_vip_status_new);
    vipStatusView.setVisibility(View.VISIBLE);
    vipStatusView.setFromType(11);
    vipStatusView.updateVipStatus(exam + testType);
    vipStatusView.setVipCallBack(() -> navigateToVipDetail());
  }

  @Override
  public void initData() {
    super.initData();
    // Receives every String posted on the bus; only the purchase-success tag triggers a VIP status
    // refresh.
    busSubscription =
        RxBus.getInstance()
            .toObservable(String.class)
            .subscribe(
                new Consumer<String>() {
                  @Override
                  public void accept(String tag) throws Exception {
                    if (tag.equals("BUY_SUCCESS_REFRESH")) {
                      refreshVipStatus();
                    }
                  }
                });
    // Registered globally so releaseResources can remove the same subscription.
    RxSubscriptions.addSubscription(busSubscription);
  }

  @Override
  public void releaseResources() {
    super.releaseResources();
    // Drops the bus subscription so purchase events stop reaching this fragment once its resources
    // are released.
    RxSubscriptions.removeSubscription(busSubscription);
  }
}
