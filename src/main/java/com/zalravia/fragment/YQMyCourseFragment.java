/*
 * Shows the user's own courses in a list that can be narrowed by a filter label, opened, or
 * removed. onCreateView builds the views and adapters and calls loadCourses. UserCoursesCallback
 * stores the returned model, then showNoCourses and refreshCourseList put live courses first, fill
 * the adapter, scroll to a target course and rebuild the filter options through refreshFilterData.
 * A tap on a row passes expiry and purchase checks before it opens the lesson list or a
 * renew-or-remove dialog, and long presses and child clicks lead to a delete prompt. The delete
 * dialogs record the course in selectedCourseId and selectedPosition before deleteCourse, and
 * onCourseDeleted reads both once the repository reports success.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.activity.course.YQCourseDetailsActivity;
import com.zalravia.lessonlist.lessonlist.view.YQLessonListActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.base.adapter.YQScreeningListScoreAdapter;
import com.zalravia.adapter.MyCourseAdapter;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import app.util.LocalStore;
import com.zalravia.util.ScreenUtil;
import app.util.TimeUtils;
import app.albedor.ActiveLogHelper;
import app.user.UserSession;
import com.zalravia.util.EventTracker;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQUserCourse;
import com.zalravia.logicprocessor.model.course.api.YQUserCoursesModel;
import com.zalravia.logicprocessor.model.course.repository.YQCourseRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.course.YQCourseReceiveModel;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import app.core2.error.ApiError;
import android.widget.PopupWindow;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的课程
 */
public class YQMyCourseFragment extends YQBaseFragment implements BaseListAdapter.OnItemClickListener<YQUserCourse>, View.OnClickListener, BaseListAdapter.OnCourseLongClickListener, BaseListAdapter.OnItemChildClickListener {

    /**
     * Course model from the last successful load; null until UserCoursesCallback sets it, and the
     * source that the filter, list and delete code read from.
     */
    YQUserCoursesModel userCoursesModel;

    /**
     * Set in onCreateView and used both to load the user's courses and to delete one.
     */
    private YQCourseRepository courseRepository;

    /**
     * Its data is only ever set from userCoursesModel.getCourse, either for the all-courses label
     * or for the filter currently chosen.
     */
    MyCourseAdapter courseAdapter;

    private YQBaseRecyclerView courseRecyclerView;

    /**
     * Shows the current filter and opens the popup; refreshFilterData makes it visible only when
     * the model offers more than two filter strings.
     */
    TextView filterView;

    private View dividerView;

    /**
     * Built on the first showScreeningPopup and reused by every later call.
     */
    PopupWindow screeningPopup;

    /**
     * Adapter row of the course being deleted; onCourseDeleted reads it to log the removed
     * course's id, so it must match selectedCourseId.
     */
    int selectedPosition;

    /**
     * Id of the course last tapped or offered for deletion; deleteCourse sends it, and the renew
     * item of the expiry dialog opens its details.
     */
    private int selectedCourseId;

    /**
     * Course to scroll to after a load; 0 means none, and sortCoursesByLive then skips the search.
     */
    private int targetCourseId;

    /**
     * 定向到具体的课程位置
     */
    private int scrollPosition;

    /**
     * Set true by UserCoursesCallback once a load has succeeded.
     */
    boolean isLoaded;
    boolean isRefreshing;
    /**
     * Chooses the target in handleCourseClick; onItemClick resets it to false before that call.
     */
    boolean isOpenDetails;

    /**
     * 是否展示新人领取考试大礼包
     */
    boolean isNewUserGift;

    /**
     * Created in onCreateView.
     */
    Handler handler;

    /**
     * When run, reloads the courses, but only while the fragment is attached.
     */
    Runnable pendingRunnable = new RefreshRunnable(this);

    View rootView;

    /**
     * Resource id of the filter-label icon shown while the popup is open; filled by
     * loadThemeIcons.
     */
    private TypedValue selectedIconAttr;

    /**
     * Resource id of the filter-label icon while the popup is closed; PopupDismissListener and
     * refreshFilterData put it back.
     */
    TypedValue normalIconAttr;

    /**
     * 筛选文字
     */
    List<String> filterStrings;

    /**
     * 筛选Adapter
     */
    YQScreeningListScoreAdapter screeningAdapter;

    /**
     * Shared by the popup's list view; selecting a row applies that filter.
     */
    private AdapterView.OnItemClickListener onFilterItemClickListener = new FilterItemClickListener(this);


    /**
     * Creates the fragment with no arguments; a course to scroll to can be given through
     * setTargetCourseId.
     */
    public static YQMyCourseFragment newInstance() {
        YQMyCourseFragment mySubjectFragment = new YQMyCourseFragment();
        return mySubjectFragment;
    }


    /**
     * Deletes selectedCourseId through the repository; DeleteCourseCallback calls onCourseDeleted
     * on success and shows the error on failure, both only while attached.
     */
    final void deleteCourse() {
        courseRepository.deleteCourse(selectedCourseId, new DeleteCourseCallback(this));
    }


    /**
     * 更新相应的item UI
     */
    final void onCourseDeleted() {
        // The row is read before the model drops the course, so selectedPosition must still point
        // at the deleted course in the current adapter data for the right id to be logged.
        YQCourse course = (YQUserCourse) courseAdapter.getData().get(selectedPosition);
        ActiveLogHelper.sendCenterConfig(37, new JSONArray().put(String.valueOf(course.getCourseData().getId())));

        userCoursesModel.deleteCourseById(selectedCourseId);
        // The list is rebuilt for the label now shown, so a filtered view stays filtered; passing
        // true keeps that label instead of resetting it to the first filter string.
        courseAdapter.setData(userCoursesModel.getCourse(filterView.getText().toString()));
        courseAdapter.notifyDataSetChanged();
        refreshFilterData(userCoursesModel, true);
        // 如果全部删除了，显示空页面
        if (courseAdapter.getData().isEmpty()) {
            // With nothing left, the empty text uses the all-courses label, the failure view is
            // hidden, and the filters are refreshed again with false so the label returns to the
            // first filter string.
            courseAdapter.setEmptyText(getString(R.string.all_of_exam));
            updateEmptyView();
            rootView.findViewById(R.id.empty_view_fail).setVisibility(View.GONE);
            if (userCoursesModel != null) {
                refreshFilterData(userCoursesModel, false);
            }
        }
    }


    final void loadCourses() {
        showLoading(true);
        courseRepository.userCourses(new UserCoursesCallback(this));
    }


    /**
     * Runs after a successful load: it resets the empty and failure views and hides the filter
     * label, then refreshCourseList rebuilds the list and lets refreshFilterData decide whether
     * the label shows again.
     */
    final void showNoCourses() {
        updateEmptyView();
        rootView.findViewById(R.id.empty_view_fail).setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);
        if (userCoursesModel == null) {
            return;
        }

        refreshCourseList();
    }


    /**
     * Turns two theme attributes into resource ids; it needs an attached activity, so onCreateView
     * calls it before any filter refresh reads them.
     */
    private void loadThemeIcons() {
        selectedIconAttr = new TypedValue();
        normalIconAttr = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.com_my_course_target_selected_icon, selectedIconAttr, true);
        getActivity().getTheme().resolveAttribute(R.attr.com_my_course_target_normal_icon, normalIconAttr, true);
    }


    /**
     * 刷新课程列表的数据
     */
    private void refreshCourseList() {
        // Only the course adapter work depends on isAdded; the screening adapter reset and the
        // filter refresh below run in any case.
        if (isAdded()) {
            // The sort reorders the list returned by getCourse in place, so the reorder only
            // reaches setData if getCourse hands back the same list object each time.
            sortCoursesByLive(userCoursesModel.getCourse(getString(R.string.all_of_exam)));
            courseAdapter.setData(userCoursesModel.getCourse(getString(R.string.all_of_exam)));
            courseAdapter.notifyDataSetChanged();
            // scrollPosition stays 0 unless findTargetCoursePosition found targetCourseId in the
            // sorted list.
            courseRecyclerView.scrollToPosition(scrollPosition);
        }

        // Row 0 is marked selected to match the all-courses list just shown.
        screeningAdapter.setSelectedIndex(0);
        // 判断是否显示筛选
        refreshFilterData(userCoursesModel, false);
        // While the new-user gift banner is shown, the list gets no empty view.
        if (isNewUserGift) {
            return;
        }
        courseRecyclerView.setEmptyView(rootView.findViewById(R.id.empty_view));
    }


    /**
     * Keeps the same gift-banner rule as refreshCourseList, and does nothing while either view is
     * still null.
     */
    final void updateEmptyView() {
        if (isNewUserGift) {
            return;
        }

        if (courseRecyclerView != null && rootView != null) {
            courseRecyclerView.setEmptyView(rootView.findViewById(R.id.empty_view));
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both analytics calls run for every click before dispatch; the filter label toggles the
        // popup, and the gift image asks to receive the new-user gift, answered by
        // UserGetCallback.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()) {
            case R.id.filter:
                showScreeningPopup(v);
                break;
            case R.id.image_gift:
                Injection.provideCourseShowRepository().courseReceiveNovice(new UserGetCallback(this));
                break;
            default:
                break;
        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The repository must exist before loadCourses runs at the end of this method.
        courseRepository = Injection.provideCourseRepository();
        rootView = inflater.inflate(R.layout.fragment_my_course, container, false);
        // The gift banner is offered only when the stored flag is set and the session has a phone
        // number; UserGetCallback clears the flag after a successful claim.
        isNewUserGift = LocalStore.getInstance().getBoolean("PREFERENCE_GET_NEW_USER_GIFT", false) && !UserSession.getInstance().hasNoPhone();
        filterView = (TextView) rootView.findViewById(R.id.filter);
        dividerView = rootView.findViewById(R.id.divider);
        filterView.setOnClickListener(this);
        // Starts empty and is replaced with the model's list in refreshFilterData.
        filterStrings = new ArrayList<>();
        handler = new Handler();
        screeningAdapter = new YQScreeningListScoreAdapter(getActivity());
        loadThemeIcons();
        courseRecyclerView = (YQBaseRecyclerView) rootView.findViewById(R.id.mission_list);
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (isNewUserGift) {
            ImageView imageGift = (ImageView) rootView.findViewById(R.id.image_gift);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageGift.getLayoutParams();
            int padding = AppStateUtils.getInstance().dp2px(10.0F);
            // Banner height is two fifths of the screen width minus both side margins; e.g. a 1080
            // px screen with a 10 dp margin of 30 px gives (1080 - 60) * 2 / 5 = 408 px.
            layoutParams.height = ((ScreenUtil.getInstance().getScreenWidth() - 2 * padding) * 2) / 5;
            layoutParams.setMargins(padding, padding, padding, 0);
            imageGift.setLayoutParams(layoutParams);
            imageGift.setVisibility(View.VISIBLE);
            imageGift.setOnClickListener(this);
        }

        courseAdapter = new MyCourseAdapter(getActivity());
        courseAdapter.setOnItemClickListener(this);
        courseAdapter.setOnCourseLongClickListener(this);
        courseAdapter.setOnItemChildClickListener(this);
        // The request starts before the adapter is attached to the list view; its results reach
        // the adapter through UserCoursesCallback.
        loadCourses();
        courseRecyclerView.setAdapter(courseAdapter);
        // The reload button belongs to the failure view that UserCoursesCallback shows when
        // loading fails.
        rootView.findViewById(R.id.button_reload).setOnClickListener(new ReloadClickListener(this));
        return rootView;
    }


    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current rows on each resume without fetching the courses again.
        if (courseAdapter != null) {
            courseAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Used for a course past expiry and off sale: confirming runs AddressListCallback with this
     * row, while cancel has no listener and only closes the dialog.
     */
    @SuppressLint("NewApi")
    private void showRemoveExpiredDialog(int position) {
        ((YQBaseActivity) getActivity()).showConfirmDialog(null, getString(R.string.course_beyond_expiration_off_sale), R.string.remove_course, R.string.cancel,
                new AddressListCallback(this, position), null);
    }


    @SuppressLint("NewApi")
    private void showExpirationDialog(final int position, final int titleResId) {
        // The title tells why the course cannot be opened; ChooseExpirationListener maps the first
        // array item to details and the second to deletion for this row.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(titleResId);
        builder.setItems(R.array.choose_beyond_expiration, new ChooseExpirationListener(this, position));
        AlertDialog dialog = builder.create();
        dialog.show();
        ClickTracker.getInstance().trackScreen(getString(titleResId));
        // The dismiss listener, set after show, only logs the dismissal under the same title.
        dialog.setOnDismissListener(new ExpirationDismissListener(this, titleResId));
    }


    /**
     * 添加筛选POPUP对话框
     */
    @SuppressLint({"InflateParams", "NewApi"})
    private void showScreeningPopup(View view) {
        // The first call builds the popup and shows it; later calls toggle it, and dismissing
        // returns early, so the selected icon is set only when the popup is being shown.
        if (screeningPopup == null) {
            screeningPopup = new PopupWindow(getActivity());
            screeningPopup.setFocusable(true);
            // A non-null background lets a focusable PopupWindow close on outside touches and the
            // back key on older platform versions.
            screeningPopup.setBackgroundDrawable(new BitmapDrawable());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View contentView = inflater.inflate(R.layout.popupwindow_screening, null);
            contentView.setOnTouchListener(new MetaAdsCallback(this));
            screeningPopup.setOnDismissListener(new PopupDismissListener(this));
            screeningPopup.setContentView(contentView);
            ListView listView = (ListView) contentView.findViewById(R.id.listview);
            listView.setOnItemClickListener(onFilterItemClickListener);
            // Row 0 is marked selected when the popup is first built, matching the all-courses
            // list.
            screeningAdapter.setSelectedIndex(0);
            listView.setAdapter(screeningAdapter);
            screeningPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            screeningPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            screeningPopup.showAsDropDown(view);
            ClickTracker.getInstance().trackScreen("popupwindow_screening");
        } else {
            if (screeningPopup.isShowing()) {
                screeningPopup.dismiss();
                return;
            } else {
                ClickTracker.getInstance().trackScreen("popupwindow_screening");
                screeningPopup.showAsDropDown(view);
            }
        }

        // PopupDismissListener restores the normal icon when the popup closes.
        filterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectedIconAttr.resourceId, 0);
    }


    /**
     * Only the course id is recorded here; DeleteConfirmListener looks up its row when the user
     * confirms, so the index matches the list at that moment.
     */
    public void showDeleteDialog(YQUserCourse course) {
        selectedCourseId = course.getCourseData().getId();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.confirm_delete_course);
        builder.setMessage(R.string.message_delete_course);
        builder.setPositiveButton(R.string.remove_error, new DeleteConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        ClickTracker.getInstance().trackScreen(getString(R.string.confirm_delete_course));
        dialog.setOnDismissListener(new DeleteDismissListener(this));
    }


    @Override
    public void onItemClick(YQUserCourse course, int position) {
        ClickTracker.getInstance().trackPosition(position);
        if (position < 0) {
            return;
        }

        if (course == null) {
            return;
        }

        // Set before any dialog, because the expiry dialogs' listeners read it.
        selectedCourseId = course.getCourseData().getId();
        ArrayList<String> courseTypes;
        // A null or empty test-type list is reported as one invalidDataMessage entry, so the event
        // always carries at least one type.
        if (course.getCourseData().getTestType() != null && !course.getCourseData().getTestType().isEmpty()) {
            courseTypes = new ArrayList<>(course.getCourseData().getTestType());
        } else {
            courseTypes = new ArrayList<>();
            courseTypes.add(invalidDataMessage);
        }

        reportCourseClick(String.valueOf(selectedCourseId), course.getCourseData().getName(), course.getCourseData().getExam(), courseTypes);
        if (course.getCourseData().isExpirationEnd() && !course.getCourseData().isOnSale()) {
            showRemoveExpiredDialog(position);
            return;
        }

        // 未购买且已超过最大有效期
        if (course.getProgress().getIsBought() == 0 && course.getUserMaxEndTimeInCourseVips() < TimeUtils.getInstance().getServerTime()) {
            showExpirationDialog(position, R.string.course_beyond_privilege);
            return;
        }

        // The off-sale case already returned, so here the course is expired but still on sale.
        if (course.getCourseData().isExpirationEnd()) {
            showExpirationDialog(position, R.string.course_beyond_expiration);
            return;
        }

        // 防抖动
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }

        // Reset so handleCourseClick takes the lesson-list path from a row tap.
        isOpenDetails = false;
        handleCourseClick(course);
    }


    /**
     * 点击选中课程
     */
    private void handleCourseClick(YQUserCourse course) {
        // isOpenDetails picks the course details screen; otherwise the lesson list opens when a
        // course is given.
        if (isOpenDetails) {
            //课程详情
            openCourseDetails(selectedCourseId);
        } else {
            //课程列表
            if (course != null) {
                openLessonList(selectedCourseId, course);
            }
        }
    }


    /**
     * Both target screens receive the course id and the same source tag under the same extra keys.
     */
    protected void openCourseDetails(int courseId) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), YQCourseDetailsActivity.class);
        intent.putExtra("INTENT_COURSE_ID", courseId);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMyCourseFragment");
        startActivity(intent);
    }


    protected void openLessonList(int courseId, YQUserCourse course) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), YQLessonListActivity.class);
        intent.putExtra("INTENT_COURSE_ID", courseId);
        intent.putExtra("INTENT_FORWARD_TAG", "YQMyCourseFragment");
        startActivity(intent);
    }

    /**
     * Label and divider are hidden first; exactly two strings set the label to the second one but
     * leave it hidden, unclickable and without icon; more than two show it clickable with the
     * normal icon, and fewer leave it hidden. With isRefreshAdapter false the label is reset to
     * the first string, with true its text is kept.
     */
    private void refreshFilterData(YQUserCoursesModel userCoursesModel, boolean isRefreshAdapter) {
        filterStrings.clear();
        filterView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        if (userCoursesModel == null) {
            return;
        }

        // From here filterStrings is the model's list, and the screening adapter and
        // FilterItemClickListener index it by the same positions.
        filterStrings = userCoursesModel.getFilterStrings();
        if (filterStrings.size() == 2) {
            filterView.setText(filterStrings.get(1));
            filterView.setClickable(false);
            filterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (filterStrings.size() > 2) {
            filterView.setVisibility(View.VISIBLE);
            if (!isRefreshAdapter) {
                filterView.setText(filterStrings.get(0));
            }
            filterView.setClickable(true);
            filterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, normalIconAttr.resourceId, 0);
        }

        if (screeningAdapter != null) {
            screeningAdapter.setItems(filterStrings);
            screeningAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 按照课程的直播状态，把直播的课程放在前面，没有直播的放在后面。
     */
    private void sortCoursesByLive(List<YQUserCourse> courseList) {
        List<YQUserCourse> liveCourseList = new ArrayList<>();
        List<YQUserCourse> noLiveCourseList = new ArrayList<>();
        for (YQUserCourse userCourse : courseList) {
            if (userCourse.isCourseLiveNow()) {
                liveCourseList.add(userCourse);
            } else {
                noLiveCourseList.add(userCourse);
            }
        }

        courseList.clear();
        courseList.addAll(liveCourseList);
        courseList.addAll(noLiveCourseList);

        if (targetCourseId != 0) {
            findTargetCoursePosition(courseList);
        }
    }


    public void setTargetCourseId(int courseId) {
        this.targetCourseId = courseId;

    }


    /**
     * Every row is scanned, so if the id occurs twice the last index wins; if it is absent,
     * scrollPosition keeps its earlier value.
     */
    private void findTargetCoursePosition(List<YQUserCourse> courses) {
        for (int i = 0; i < courses.size(); i++) {
            int courseId = ((YQUserCourse) courses.get(i)).getCourseData().getId();
            if (courseId == targetCourseId) {
                scrollPosition = i;
            }
        }
    }


    @Override
    public boolean onCourseLongClick(View v, int position) {
        ClickTracker.getInstance().trackPosition(position);
        boolean isRemove = false;
        if (v.getId() == R.id.image_delete) {
            showDeleteDialog(courseAdapter.getItem(position));
            isRemove = true;
        }

        return isRemove;
    }


    @Override
    public void onItemChildClick(View view, int position) {
        ClickTracker.getInstance().trackPosition(position);
        // 已购买且未过期的付费课程不弹出删除对话框
        try {
            // Paid, bought courses whose expiration is at or after server time return without a
            // prompt; any other course gets the delete dialog. A failing lookup or cast only
            // prints a stack trace.
            YQUserCourse course = (YQUserCourse) courseAdapter.getData().get(position);
            if (course.getCourseData().getPrice() > 0 && course.getProgress().getIsBought() == 1) {
                if (course.getProgress().getExpiration() >= TimeUtils.getInstance().getServerTime()) {
                    return;
                }
            }

            showDeleteDialog(course);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the course id, name, exam and types with the click event; subclasses can change the
     * reporting.
     */
    protected void reportCourseClick(String courseId, String courseName, String exam, ArrayList<String> courseTypes) {
        EventTracker.trackEvent(courseId, courseName, exam, courseTypes);
    }


    /** Reloads the course list. */
    static class RefreshRunnable implements Runnable {
        private final YQMyCourseFragment fragment;

        RefreshRunnable(YQMyCourseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            if (fragment.isAdded()) {
                fragment.loadCourses();
            }
        }
    }

    /** A filter row selects that filter, shows its courses and closes the popup. */
    static class FilterItemClickListener implements AdapterView.OnItemClickListener {
        private final YQMyCourseFragment fragment;

        FilterItemClickListener(YQMyCourseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ClickTracker.getInstance().trackPosition(position);
            // position indexes filterStrings, the list given to the screening adapter, so row,
            // label and the rebuilt course list all use the same filter.
            String filter = fragment.filterStrings.get(position);
            fragment.screeningAdapter.setSelectedIndex(position);
            fragment.screeningAdapter.notifyDataSetChanged();
            fragment.filterView.setText(filter);
            fragment.courseAdapter.setData(fragment.userCoursesModel.getCourse(filter));
            fragment.courseAdapter.notifyDataSetChanged();
            if (fragment.screeningPopup != null) {
                fragment.screeningPopup.dismiss();
            }
        }
    }

    /**
     * Result of deleteCourse; success and failure are both ignored once the fragment is detached.
     */
    static class DeleteCourseCallback implements YQResponseCallback {
        private final YQMyCourseFragment fragment;

        DeleteCourseCallback(YQMyCourseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess() {
            if (fragment.isAdded()) {
                fragment.onCourseDeleted();
            }
        }

        @Override
        public void onFailure(ApiError apiError) {
            if (fragment.isAdded()) {
                fragment.showError(apiError);
            }
        }
    }

    /** The loaded courses fill the list; a failure shows the reload view. */
    static class UserCoursesCallback implements YQICourseCallback<YQUserCoursesModel> {
        private final YQMyCourseFragment fragment;

        UserCoursesCallback(YQMyCourseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(YQUserCoursesModel model) {
            // The loading indicator is hidden before the isAdded check, so it is cleared even if
            // the fragment has left.
            fragment.hideLoadingDialog();
            if (!fragment.isAdded()) {
                return;
            }
            fragment.isLoaded = true;
            fragment.userCoursesModel = model;
            fragment.showNoCourses();
        }

        @Override
        public void onFailure(ApiError error) {
            fragment.hideLoadingDialog();
            if (!fragment.isAdded()) {
                return;
            }
            fragment.filterView.setVisibility(View.GONE);
            // The failure view holds the reload button handled by ReloadClickListener.
            fragment.rootView.findViewById(R.id.empty_view_fail).setVisibility(View.VISIBLE);
            fragment.showError(error);
        }
    }

    /** After the new-user gift is received the banner goes away and the list reloads. */
    static class UserGetCallback implements YQICourseCallback<YQCourseReceiveModel> {
        private final YQMyCourseFragment fragment;

        UserGetCallback(YQMyCourseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(YQCourseReceiveModel model) {
            // The stored flag is cleared before the isAdded check, so the gift is not offered
            // again even if the fragment has left.
            LocalStore.getInstance().putBoolean("PREFERENCE_GET_NEW_USER_GIFT", false);
            if (!fragment.isAdded()) {
                return;
            }
            fragment.isNewUserGift = false;
            fragment.rootView.findViewById(R.id.image_gift).setVisibility(View.GONE);
            fragment.loadCourses();
        }

        @Override
        public void onFailure(ApiError error) {
            if (fragment.isAdded()) {
                fragment.showError(error);
            }
        }
    }

    /**
     * Hides the failure view and starts a new load, which shows the loading indicator again.
     */
    static class ReloadClickListener implements View.OnClickListener {
        private final YQMyCourseFragment fragment;

        ReloadClickListener(YQMyCourseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            ClickTracker.getInstance().trackClick(v);
            fragment.rootView.findViewById(R.id.empty_view_fail).setVisibility(View.GONE);
            fragment.loadCourses();
        }
    }

    /** Confirming the off-sale dialog removes the course at that row. */
    static class AddressListCallback implements DialogInterface.OnClickListener {
        private final YQMyCourseFragment fragment;
        private final int position;

        AddressListCallback(YQMyCourseFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The row comes from when the dialog was built, and selectedCourseId was already set
            // by onItemClick.
            fragment.selectedPosition = position;
            fragment.deleteCourse();
        }
    }

    /** Item 0 opens the course details (to renew), item 1 removes the course. */
    static class ChooseExpirationListener implements DialogInterface.OnClickListener {
        private final YQMyCourseFragment fragment;
        private final int position;

        ChooseExpirationListener(YQMyCourseFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    // A fast repeat returns before the dismiss below, leaving the dialog open.
                    if (FastClickChecker.isFastClick()) {
                        fragment.showToastResource(R.string.fast_text);
                        return;
                    }
                    fragment.openCourseDetails(fragment.selectedCourseId);
                    break;
                case 1:
                    fragment.selectedPosition = position;
                    fragment.deleteCourse();
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    }

    /**
     * Logs the dismissal of the expiry dialog under its title string while the fragment is
     * attached.
     */
    static class ExpirationDismissListener implements DialogInterface.OnDismissListener {
        private final YQMyCourseFragment fragment;
        private final int titleResId;

        ExpirationDismissListener(YQMyCourseFragment fragment, int titleResId) {
            this.fragment = fragment;
            this.titleResId = titleResId;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (fragment.isAdded()) {
                ClickTracker.getInstance().trackDismiss(fragment.getString(titleResId));
            }
        }
    }

    /** A touch on the popup outside the filter list closes it. */
    static class MetaAdsCallback implements View.OnTouchListener {
        private final YQMyCourseFragment fragment;

        MetaAdsCallback(YQMyCourseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && fragment.screeningPopup != null
                    && fragment.screeningPopup.isShowing()) {
                fragment.screeningPopup.dismiss();
            }
            // Every touch on the content view is consumed, and only ACTION_UP dismisses the popup.
            return true;
        }
    }

    /** The filter label gets its normal icon back when the popup closes. */
    static class PopupDismissListener implements PopupWindow.OnDismissListener {
        private final YQMyCourseFragment fragment;

        PopupDismissListener(YQMyCourseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDismiss() {
            fragment.filterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, fragment.normalIconAttr.resourceId, 0);
            // Logs the popup's dismissal under the same name the show path tracks.
            ClickTracker.getInstance().trackDismiss("popupwindow_screening");
        }
    }

    /** Confirming removes the course chosen in showDeleteDialog. */
    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        private final YQMyCourseFragment fragment;

        DeleteConfirmListener(YQMyCourseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Finds the row by id in the current adapter data; if no row matches, selectedPosition
            // keeps its earlier value.
            List<YQUserCourse> courses = fragment.courseAdapter.getData();
            for (int i = 0; i < courses.size(); i++) {
                if (courses.get(i).getCourseData().getId() == fragment.selectedCourseId) {
                    fragment.selectedPosition = i;
                    break;
                }
            }
            fragment.deleteCourse();
        }
    }

    /**
     * Logs the delete dialog's dismissal under its title string while the fragment is attached.
     */
    static class DeleteDismissListener implements DialogInterface.OnDismissListener {
        private final YQMyCourseFragment fragment;

        DeleteDismissListener(YQMyCourseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (fragment.isAdded()) {
                ClickTracker.getInstance().trackDismiss(fragment.getString(R.string.confirm_delete_course));
            }
        }
    }
}
