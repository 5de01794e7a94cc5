/*
 * Shows keyword search results in a list that grows page by page, for courses or for videos and
 * video groups, chosen by the from-type argument. onCreateView reads the arguments, wires the list
 * to a shared courseList, and starts search. For courses, the server returns every matching id
 * first. paginateCourseIds slices those ids into pageMap, and loadCourses fetches one page of
 * course data per call, indexed by pageIndex. For videos and groups, searchVideos sends pageIndex
 * to the server directly. Both paths end by posting to messageHandler, which settles the list
 * footer, and onActivityResult patches the clicked row when a detail screen returns.
 */
package com.zalravia.coursesearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.YQCourseSearchListView;
import com.zalravia.base.view.YQSearchListViewFooter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.YQProgressInCourse;
import com.zalravia.logicprocessor.model.course.api.YQCourseListModel;
import com.zalravia.logicprocessor.model.course.api.YQCourseSearchIdsModel;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;

import app.course.search.CourseSearchAdapter;
import app.util.AppStateUtils;
import app.util.NetworkHelper;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own load-more, row-click and button-click listener, so the paging state below is
 * shared between the search callbacks and user actions.
 */
public class YQSearchDetailFragment extends YQBaseFragment implements YQCourseSearchListView.LoadMoreListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private YQCourseSearchActivity activity;
    private static final String KEY_HOT_WORD = "HOT_WORD";
    private static final String KEY_FROM_TYPE = "FROM_TYPE";
    private static final String KEY_DIFFERENCE_ORIGINATE = "DIFFERENCE_ORIGINATE";
    /**
     * Number of course ids fetched per page. Also the size below which a returned page counts as
     * the final one.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * View states passed to showState, whose switch tests the same literal values 1, 2 and 3.
     */
    private static final int STATE_CONTENT = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_FAIL = 3;

    /**
     * Values of fromType, where 0 means course search. onItemClick compares each row's search type
     * against the same constants.
     */
    private static final int FROM_TYPE_VIDEO = 1;
    private static final int FROM_TYPE_GROUP = 2;

    private String hotWord;
    private int fromType = 0;
    private int differenceOriginate;
    /**
     * Summed row height, recomputed from scratch by every updateCanLoadMore call.
     */
    public int contentHeight;
    /**
     * Set only for course and group clicks, and read back in onActivityResult to find the row to
     * patch.
     */
    private int clickedPosition;

    private YQSearchListViewFooter footer;
    private YQCourseSearchListView listView;
    private View failView, emptyView;
    private TextView searchMoreView;

    /**
     * In course mode, the pageMap key of the next page to load. In video mode, the page number
     * sent to the server. It advances after successful loads.
     */
    private int pageIndex = 0;
    /**
     * True while the loaded rows fit on screen with room to spare. When no more pages remain, it
     * makes messageHandler show searchMoreView instead of the footer hint.
     */
    private boolean canLoadMore = false;
    /**
     * Maps a page number to a subList view of the model's course ids. Keys run contiguously from
     * 0.
     */
    private SparseArray<List<Integer>> pageMap;
    /**
     * The same list instance is handed to the adapter, so appending to it and notifying is enough
     * to show new rows.
     */
    private List<YQCourseList> courseList;
    private CourseSearchAdapter courseAdapter;
    private YQCourseShowRepository courseRepository;
    private YQCourseSearchIdsModel courseSearchIds;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    listView.stopLoadMore(false);
                    if (canLoadMore) {
                        searchMoreView.setVisibility(View.VISIBLE);
                    } else {
                        footer.showHintOnly();
                    }
                    break;
                case 2:
                    listView.stopLoadMore(true);
                    break;
            }
        }
    };

    /**
     * Chooses the no-more-results text by search kind. Any unrecognised fromType falls back to the
     * course text.
     */
    private int getEmptyHintResId() {
        switch (fromType) {
            case 0:
            default:
                return R.string.no_courses_serch;
            case FROM_TYPE_VIDEO:
                return R.string.no_video_serch;
            case FROM_TYPE_GROUP:
                return R.string.no_video_group_serch;
        }
    }

    private void setupScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
    }


    /**
     * Opens the video detail route. A group click passes videoId 0, which selects request code 90,
     * so onActivityResult can update that group's concern state. Any other id uses request code 0.
     */
    private void openVideoDetail(int videoId, int groupId, String groupName) {
        ARouter.getInstance().build("/light/learn/details")
            .withInt("KEY_VIDEO_ID", videoId)
            .withInt("KEY_VIDEO_GROUP_ID", groupId)
            .withBoolean("KEY_VIDEO_PLAYER", false)
            .withLong("KEY_VIDEO_POSITION", 0L)
            .withString("FROM_TYPE", "LISTED")
            .navigation(this.activity, videoId == 0 ? 90 : 0);
    }

    /**
     * The arguments stored here are read back in onCreateView.
     */
    public static YQSearchDetailFragment newInstance(int defaultFromType, String keyWord, int differenceOriginate) {
        YQSearchDetailFragment fragment = new YQSearchDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FROM_TYPE, defaultFromType);
        bundle.putString(KEY_HOT_WORD, keyWord);
        bundle.putInt(KEY_DIFFERENCE_ORIGINATE, differenceOriginate);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches course data for the ids in page pageIndex and appends it. The two flags are not
     * read. Without a network it only shows a toast.
     */
    private void loadCourses(final boolean isSearch, final boolean isClickMore) {
        if (NetworkHelper.isNetworkAvailable()) {
            // SparseArray size counts keys. Because keys run 0 to n with no gaps, size at or below
            // pageIndex means every page was loaded. With 45 ids there are three pages, so loading
            // stops once pageIndex reaches 3.
            if (pageMap.size() <= pageIndex) {
                messageHandler.sendEmptyMessage(1);
                return;
            }

            // Catches the empty trailing page. With 40 ids, pages 0 and 1 are full and page 2 is
            // subList(40, 40), so reaching it ends loading.
            if (pageMap.get(pageIndex) == null || pageMap.get(pageIndex).isEmpty()) {
                messageHandler.sendEmptyMessage(1);
                return;
            }

            courseRepository.courseLists(pageMap.get(pageIndex), new YQICourseCallback<YQCourseListModel>() {
                @Override
                public void onSuccess(YQCourseListModel model) {
                    hideLoadingDialog();
                    // An empty result leaves pageIndex unchanged, so a later load-more or reload
                    // asks for the same page again.
                    if (model.getCourses().size() != 0) {
                        courseList.addAll(model.getCourses());
                        courseAdapter.notifyDataSetChanged();

                        // Recomputed before the message is posted, because the handler's message-1
                        // branch reads canLoadMore when it runs.
                        updateCanLoadMore();

                        // Only the remainder page can hold fewer than PAGE_SIZE ids. With 45 ids,
                        // page 2 holds 5 and sends 1. A full page sends 2 and leaves the
                        // empty-page check to end loading.
                        if (pageMap.get(pageIndex) != null && pageMap.get(pageIndex).size() < PAGE_SIZE) {
                            messageHandler.sendEmptyMessage(1);
                        } else {
                            messageHandler.sendEmptyMessage(2);
                        }

                        pageIndex++;
                    }
                }

                @Override
                public void onFailure(ApiError error) {
                    showError(error);
                }
            });
        } else {
            this.activity.showNoNetworkToast();
        }
    }


    // Splits the ids into pages of PAGE_SIZE; the last page holds the remainder.
    private void paginateCourseIds(List<Integer> courseIds) {
        int listSize = courseIds.size();
        // Count of full pages. For 45 ids this is 2.
        int needPaging = listSize / PAGE_SIZE;

        for (int i = 0; i < needPaging; i++) {
            List<Integer> subList = courseIds.subList(i * PAGE_SIZE, (i + 1) * PAGE_SIZE);
            pageMap.put(i, subList);
        }

        // The start index equals needPaging * PAGE_SIZE in both branches, since the product is 0
        // when needPaging is 0. The last key is always written, even when the slice is empty.
        List<Integer> subList = courseIds.subList(needPaging > 0 ? needPaging * PAGE_SIZE : needPaging, listSize);
        pageMap.put(needPaging, subList);
        // Loads the first page at once. pageIndex must already be 0 here, as it is after
        // resetSearch or on first creation.
        this.loadCourses(true, false);
    }

    /**
     * Clears pages, rows and the page counter so the next search starts from page 0, and brings
     * the list back from an empty or failed state. canLoadMore is left as it was.
     */
    public void resetSearch() {
        pageIndex = 0;
        courseList.clear();
        pageMap.clear();
        courseAdapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        footer.hideAll();
        emptyView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
    }

    /**
     * Builds every row through the adapter and measures it unconstrained, adding the divider
     * height to each. It then compares the total against screen height minus 100dp. On a 1920px
     * screen at 3x density the limit is 1620px, so ten rows of 150px (1500px) give true. The cost
     * grows with the number of loaded rows.
     */
    public void updateCanLoadMore() {

        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        final int screenHeight = dm.heightPixels;

        contentHeight = 0;
        int count = courseAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = courseAdapter.getView(i, null, listView);
            view.measure(0, 0);
            int measuredHeight = view.getMeasuredHeight() + listView.getDividerHeight();

            contentHeight = contentHeight + measuredHeight;
        }

        if (contentHeight < screenHeight - AppStateUtils.getInstance().dpToPx(this.context, 100.0F)) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
    }

    /**
     * Course mode: asks the server for all matching ids for keyWord. The isSearch and clickType
     * parameters are not read.
     */
    public void searchCourses(final boolean isSearch, final int clickType, final String keyWord) {
        baseActivity.showLoading();
        courseRepository.courseSearchCourseList(keyWord, new YQICourseCallback<YQCourseSearchIdsModel>() {
            @Override
            public void onSuccess(YQCourseSearchIdsModel model) {
                hideLoadingDialog();
                courseSearchIds = model;
                // The keyword goes into history only when it matched something. Otherwise the
                // empty view replaces the list.
                if (model.getCourseIds().isEmpty()) {
                    showState(STATE_EMPTY);
                } else {
                    showState(STATE_CONTENT);
                    paginateCourseIds(model.getCourseIds());
                    activity.addHistoryItem(keyWord);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoadingDialog();
                showState(STATE_FAIL);
            }
        });
    }

    /**
     * Stores the keyword so reload and load-more can repeat it later. An unrecognised fromType
     * starts no request, and no network shows the fail view.
     */
    public void search(final boolean isSearch, final int clickType, String keyWord) {
        this.hotWord = keyWord;
        if (NetworkHelper.isNetworkAvailable()) {
            switch (fromType) {
                case 0:
                    searchCourses(isSearch, clickType, keyWord);
                    break;
                case FROM_TYPE_VIDEO:
                case FROM_TYPE_GROUP:
                    searchVideos(isSearch, clickType, keyWord);
                    break;
            }
        } else {
            showState(STATE_FAIL);
        }
    }

    /**
     * Video and group mode: the server does the paging, taking fromType, keyWord and the current
     * pageIndex.
     */
    public void searchVideos(final boolean isSearch, final int clickType, final String keyWord) {
        baseActivity.showLoading();

        courseRepository.videoSearch(fromType, keyWord, pageIndex, new YQICourseCallback<YQCourseSearchIdsModel>() {
            @Override
            public void onSuccess(YQCourseSearchIdsModel model) {
                hideLoadingDialog();
                courseSearchIds = model;

                List<YQCourseList> allVideo = courseSearchIds.getAllVideo();
                if (allVideo != null && !allVideo.isEmpty()) {
                    // Fewer than PAGE_SIZE items means this was the last server page.
                    if (allVideo.size() < PAGE_SIZE) {
                        messageHandler.sendEmptyMessage(1);
                    } else {
                        messageHandler.sendEmptyMessage(2);
                    }
                    // These messages are queued, so handleMessage reads canLoadMore when it runs
                    // rather than at the moment of sending.
                    showState(STATE_CONTENT);

                    courseList.addAll(allVideo);
                    courseAdapter.notifyDataSetChanged();
                    activity.addHistoryItem(keyWord);
                    updateCanLoadMore();
                } else if (pageIndex == 0) {
                    showState(STATE_EMPTY);
                } else {
                    messageHandler.sendEmptyMessage(1);
                }

                // Advances on every success, including an empty page, so the next load-more asks
                // the server for the following page.
                pageIndex++;

            }

            @Override
            public void onFailure(ApiError error) {
                hideLoadingDialog();
                // Failure hides the whole list behind the fail view, even if earlier pages were
                // loaded.
                listView.stopLoadMore(true);
                showState(STATE_FAIL);
            }
        });
    }

    public List<YQCourseList> getCourseList() {
        return courseList;
    }

    /**
     * Shows exactly one of the fail view, empty view or list. Any other value leaves visibility
     * unchanged.
     */
    public void showState(int state) {
        switch (state) {
            case 1:
                failView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case 2:
                failView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            case 3:
                failView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every returning result, before the request code is checked.
        footer.refreshHintText();

        // Code 19 comes from a course row click. The id check confirms that clickedPosition still
        // points at the course that was opened.
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {

            YQCourse item = courseAdapter.getItem(clickedPosition);
            int extraIntValue = data.getIntExtra("INTENT_COURSE_ID", 0);
            try {
                // Progress and protocol data are copied only when present. Any exception is
                // swallowed, leaving the row as it was.
                if (item != null && item.getCourseData().getId() == extraIntValue) {

                    YQProgressInCourse extra = data.getParcelableExtra("INTENT_COURSE_RESULT_PROGRESS");
                    if (extra != null) {
                        item.setProgress(extra);
                    }

                    ArrayList extraProtocolData = data.getParcelableArrayListExtra("INTENT_COURSE_COURSE_PROTOCOL_DATA");
                    if (extraProtocolData != null) {
                        item.getCourseData().setCourseProtocolDatas(extraProtocolData);
                    }

                    int protocolBuyFlag = data.getIntExtra("INTENT_COURSE_PROTOCOL_BUY_FLAG", 0);
                    if (extraProtocolData != null) {
                        item.getCourseData().setProtocolBuyFlag(protocolBuyFlag);
                    }

                    courseAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        } else if (requestCode == 90 && resultCode == Activity.RESULT_OK) {
            // Code 90 comes from a group row click. The returned boolean is stored as concerned 1
            // or 0.
            YQCourseList item = courseAdapter.getItem(clickedPosition);

            YQGroupsBean videoGroups = item.videoGroups;
            videoGroups.setConcerned(data.getBooleanExtra("INTENT_LIGHT_LEARN_RESULT", false) ? 1 : 0);
            item.setVideoGroups(videoGroups);
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must be a YQCourseSearchActivity, or this cast throws. It is stored
        // before the base class runs its own attach.
        this.activity = (YQCourseSearchActivity) context;
        super.onAttach(context);
    }

    /**
     * The reload button, the footer hint and search_more all use this listener, but the switch has
     * only the reload case. With no pages, the whole search runs again, which always happens in
     * video mode. Otherwise the current course page is retried.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_reload:
                if (pageMap.size() == 0) {
                    this.search(true, 2, hotWord);
                } else {
                    this.loadCourses(false, false);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root is created without layout parameters from the
        // container.
        View view = inflater.inflate(R.layout.fragment_search_detail, null);
        Bundle arguments = this.getArguments();
        if (getArguments() != null) {
            this.hotWord = arguments.getString(KEY_HOT_WORD);
            this.fromType = arguments.getInt(KEY_FROM_TYPE);
            this.differenceOriginate = arguments.getInt(KEY_DIFFERENCE_ORIGINATE);
        }

        this.listView = view.findViewById(R.id.list_view);
        this.failView = view.findViewById(R.id.empty_view_fail);
        this.emptyView = view.findViewById(R.id.empty_view);
        this.searchMoreView = view.findViewById(R.id.search_more);

        view.findViewById(R.id.button_reload).setOnClickListener(this);
        view.findViewById(R.id.search_more).setOnClickListener(this);

        this.activity.getString(R.string.search_to_all_course);
        TypedValue typedValue = new TypedValue();

        this.activity.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, typedValue, true);


        // The repository and collections must exist before search runs at the end of this method,
        // since its callbacks use them.
        courseRepository = Injection.provideCourseShowRepository();
        this.courseList = new ArrayList<>();
        this.pageMap = new SparseArray<>();
        this.courseAdapter = new CourseSearchAdapter(this.activity);
        this.courseAdapter.setItems(this.courseList);
        this.listView.setPullLoadEnable(true);
        this.listView.setXListViewListener(this);
        this.listView.setOnItemClickListener(this);
        this.listView.setAdapter(this.courseAdapter);

        // The footer's hint text is clickable and reports to onClick.
        this.footer = this.listView.getmFooterView();
        this.footer.findViewById(R.id.xlistview_footer_hint_textview).setOnClickListener(this);
        footer.setFooterText(getEmptyHintResId());
        this.searchMoreView.setText(getEmptyHintResId());

        setupScrollListener();
        // Runs the first search with the keyword from the arguments.
        this.search(false, 0, hotWord);
        return view;
    }

    /**
     * Routes by the row's own search type, so a row opens the screen for its kind whatever
     * fromType is. Negative positions are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0) {
            return;
        }

        YQCourseList item = courseList.get(position);
        switch (item.getSearchType()) {
            case 0:
                clickedPosition = position;
                // The route comes from getCourseTitle for the course id. Request code 19 ties the
                // result back to this row.
                ARouter.getInstance().build(getCourseTitle(courseList.get(position).getCourseData().getId())).withInt("INTENT_COURSE_ID", courseList.get(position).getCourseData().getId()).withString("INTENT_FORWARD_TAG", "YQCourseSearchFragment").navigation(this.activity, 19);
                break;
            case FROM_TYPE_VIDEO:
                if (!NetworkHelper.isNetworkAvailable()) {
                    this.activity.showNoNetworkToast();
                    return;
                } else if (this.isVipUser) {
                    this.navigateWithAgreement(this.activity, 997);
                    return;
                }
                YQVideoGroupBean video = courseList.get(position).getVideos();
                // A video row opens with its first group, so getGroups must not be empty.
                openVideoDetail(video.getId(), ((YQGroupsBean) video.getGroups().get(0)).getId(), ((YQGroupsBean) video.getGroups().get(0)).getName());
                break;
            case FROM_TYPE_GROUP:
                if (!NetworkHelper.isNetworkAvailable()) {
                    this.activity.showNoNetworkToast();
                    return;
                } else if (this.isVipUser) {
                    this.navigateWithAgreement(this.activity, 997);
                    return;
                }
                clickedPosition = position;
                YQGroupsBean group = courseList.get(position).getVideoGroups();
                openVideoDetail(0, group.getId(), group.getName());
                break;
        }
    }

    /**
     * Same choice as the reload button. With no pages, the search repeats. Otherwise the next
     * course page is fetched.
     */
    @Override
    public void onLoadMore() {
        if (pageMap.size() == 0) {
            this.search(true, 2, hotWord);
        } else {
            this.loadCourses(false, true);
        }
    }
}
