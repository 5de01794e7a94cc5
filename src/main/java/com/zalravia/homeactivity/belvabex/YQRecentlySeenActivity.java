/*
 * Shows a paged list of the user's recently seen library records and lets the user reopen each
 * one. Each page of 20 records is fetched from YQUserRepository into the shared records list that
 * backs the adapter. Subject headers and dividers are marked on the records before they are
 * appended. A skeleton placeholder covers the list until the first response arrives, and
 * pull-to-refresh and load-more drive further fetches through the offset field. Taps route to
 * video, article or e-book screens, and exposed records are counted by type and logged when the
 * screen pauses.
 */
package com.zalravia.homeactivity.belvabex;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQRefreshFoot;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQLibraryRecordsBean;
import com.zalravia.logicprocessor.model.user.YQLibraryRecordsList;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.util.NetworkHelper;
import app.util.SdkInitHelper;
import app.util.LoginDataCache;
import app.util.TimeUtils;
import app.mission.popup.ExposeTracker;
import app.albedor.ActiveLogHelper;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Opened by ARouter at this path; initViews reads the exam type, library id and exam position
 * extras, and the two int extras default to -1.
 */
@Route(path = "/library/recently_seen")
public class YQRecentlySeenActivity extends YQBaseActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private YQLibraryMaterialAdapter materialAdapter;
    /**
     * The adapter is built on this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private ArrayList<YQLibraryRecordsBean> records;
    private String examType;
    private int libraryId;
    private int examPosition;
    private int userId;
    private View emptyView;
    /**
     * Skeleton placeholder bound to the RecyclerView; it is hidden on the first successful page or
     * on any failure.
     */
    private SkeletonScreen loadService;
    private ExposeTracker<YQLibraryRecordsBean> exposureHelper;
    private final int pageSize = 20;
    /**
     * Start index of the next page request; refresh and the reload button reset it to 0.
     */
    private int offset = 0;
    /**
     * Records reported as exposed since the last resume; they are tallied by type in onPause.
     */
    private List<YQLibraryRecordsBean> pendingRecords = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, whose findViewById calls need the layout, and
        // initViews must come before reloadData, because loadData uses the views, the skeleton and
        // the intent extras.
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 19400);
        setContentView(com.zalravia.R.layout.activity_recently_seen);
        initViews();
        reloadData();
    }

    /**
     * Issues one asynchronous page request using the current offset and userId; both callbacks
     * clear the loading indicator and the refresh and load-more states.
     */
    private void loadData() {
        showLoading();
        YQUserRepository.getInstance()
                .libraryRecords(examType, libraryId, pageSize, offset, userId, new YQICourseCallback<YQLibraryRecordsList>() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onSuccess(YQLibraryRecordsList service) {
                        // Only the first page sits under the skeleton; later pages load beneath
                        // the already visible list.
                        if (offset == 0) {
                            loadService.hide();
                        }
                        // Gestures stay disabled from initViews until a response succeeds, so they
                        // can't start a second request while the skeleton is showing.
                        refreshLayout.setEnableRefresh(true);
                        refreshLayout.setEnableLoadMore(true);
                        hideLoading();
                        // A null response is treated as an empty page.
                        List<YQLibraryRecordsBean> list = service != null ? service.getList() : new ArrayList<>();
                        emptyView.setVisibility(View.GONE);
                        emptyView.findViewById(com.zalravia.R.id.rl_no_net).setVisibility(View.GONE);
                        // Receives the shared list itself, and the posted task iterates it only
                        // when it runs, not at this call.
                        exposeRecords(records);
                        if (materialAdapter != null) {
                            // An empty page marks the end of the data, so the footer switches to
                            // its no-more-data state.
                            if (list.isEmpty()) {
                                refreshLayout.finishLoadMore();
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            // The empty state appears only when nothing has been loaded at all;
                            // the return skips the offset advance, so a retry starts again from 0.
                            if (list.isEmpty() && records.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.findViewById(com.zalravia.R.id.rl_no_video)
                                        .setVisibility(View.VISIBLE);
                                ((TextView) emptyView.findViewById(com.zalravia.R.id.tv_video_empty))
                                        .setText(com.zalravia.R.string.library_no_content);
                                return;
                            }
                            // Carries the subject of the last loaded record across pages; -1 means
                            // none is loaded yet, so the first new record gets a header unless its
                            // subject id is also -1.
                            int subjectId = -1;
                            if (!records.isEmpty()) {
                                subjectId = records.get(records.size() - 1).getSubjectId();
                            }
                            // If the new page continues the subject of the last loaded record,
                            // that record gets its divider back, because it no longer ends a
                            // group.
                            if (!list.isEmpty() && list.get(0).getSubjectId() == subjectId) {
                                if (!records.isEmpty()) {
                                    records.get(records.size() - 1).setShowBottomLine(true);
                                }
                            }
                            // Show the subject name on the first item of each subject and hide the line before it
                            for (int i = 0; i < list.size(); i++) {
                                YQLibraryRecordsBean bean = list.get(i);
                                if (bean.getSubjectId() != subjectId) {
                                    // A subject change ends the previous group, so the record
                                    // before it on this page loses its divider. For example, after
                                    // a loaded subject A, a page with subjects A, A, B gives the
                                    // third record a header and removes the second one's divider.
                                    if (i - 1 >= 0) {
                                        list.get(i - 1).setShowBottomLine(false);
                                    }
                                    bean.setShowName(true);
                                    subjectId = bean.getSubjectId();
                                }
                                if (i == list.size() - 1) {
                                    list.get(i).setShowBottomLine(false);
                                }
                            }

                            records.addAll(list);
                            materialAdapter.notifyDataSetChanged();
                            // Advances by the fixed pageSize, not list.size(), so a short page of
                            // 7 still moves the offset from 20 to 40, and an empty page with
                            // records already loaded moves it as well.
                            offset += pageSize;
                            // Empty pages were already finished above with the no-more-data state.
                            if (!list.isEmpty()) {
                                refreshLayout.finishLoadMore();
                                refreshLayout.finishRefresh();
                            }
                        } else {
                            // With no adapter there is nowhere to show records, so the empty state
                            // is shown and load-more stops.
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.findViewById(com.zalravia.R.id.rl_no_video)
                                    .setVisibility(View.VISIBLE);
                            ((TextView) emptyView.findViewById(com.zalravia.R.id.tv_video_empty))
                                    .setText(com.zalravia.R.string.library_no_content);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onFailure(ApiError error) {
                        // On failure the offset is left unchanged, so the next load-more asks for
                        // the same page again; the no-network panel is shown regardless of what
                        // the error was.
                        loadService.hide();
                        hideLoading();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        showToast(error.getMessage());
                        emptyView.findViewById(com.zalravia.R.id.rl_no_net)
                                .setVisibility(View.VISIBLE);
                    }
                });
    }

    private void reloadData() {
        // Sets userId from the current server time cast to int before each fresh load; this method
        // does not reset the offset itself.
        userId = (int) TimeUtils.getInstance().getCurrentServerTime();
        loadData();
    }

    private void initViews() {
        initToolbar();
        showHomeAsUp();
        examType = getIntent().getStringExtra("INTENT_EXAM_TYPE");
        libraryId = getIntent().getIntExtra("INTENT_LIBRARY_ID", -1);
        examPosition = getIntent().getIntExtra("INTENT_EXAM_POSITION", -1);
        emptyView = findViewById(com.zalravia.R.id.rl_empty);
        emptyView.setVisibility(View.GONE);
        records = new ArrayList<>();
        recyclerView = findViewById(com.zalravia.R.id.rv_material_list);
        refreshLayout = findViewById(com.zalravia.R.id.swipe_layout);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The adapter is created only once. emptyView is detached from its layout parent because a
        // View that already has a parent can't be added to another ViewGroup, and setEmptyView is
        // handed this view.
        if (materialAdapter == null) {
            materialAdapter = new YQLibraryMaterialAdapter(records, this, true);
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            materialAdapter.setEmptyView(emptyView);
            materialAdapter.setOnItemChildClickListener(this);
        }
        recyclerView.setAdapter(materialAdapter);
        recyclerView.setLayoutManager(manager);
        refreshLayout.setRefreshFooter(new YQRefreshFoot(this, "INTENT_LIBRARY_MATERIAL_REFRESH_FOOT"));
        // Disabled until the first page succeeds (see loadData).
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // The skeleton shows rows of the placeholder layout in place of materialAdapter until hide
        // is called.
        loadService = Skeleton.bind(recyclerView)
                .adapter(materialAdapter)
                .load(com.zalravia.R.layout.layout_sample_view)
                .show();

        //添加刷新控件监听事件
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Fetches the next page at the current offset and appends it.
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // When offline, the spinner is closed and the current list is kept.
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                    if (YQRecentlySeenActivity.this.refreshLayout != null) {
                        YQRecentlySeenActivity.this.refreshLayout.finishRefresh();
                        YQRecentlySeenActivity.this.refreshLayout.finishLoadMore();
                    }
                    return;
                }
                // Clears the list, takes a fresh userId and resets the offset before loadData
                // reads them, so the list is rebuilt from the first page.
                records.clear();
                materialAdapter.notifyDataSetChanged();
                userId = (int) TimeUtils.getInstance().getCurrentServerTime();
                offset = 0;
                loadData();
            }
        });

        // Starting offline shows the no-network panel, but reloadData still sends the request.
        if (!NetworkHelper.isNetworkAvailable()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(com.zalravia.R.id.rl_no_net).setVisibility(View.VISIBLE);
            emptyView.findViewById(com.zalravia.R.id.rl_no_video).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked record is looked up from the adapter data at the tapped position, and the
        // branch is chosen by the id of the tapped child view.
        YQLibraryRecordsBean bean = (YQLibraryRecordsBean) adapter.getData().get(position);
        if (view.getId() == com.zalravia.R.id.material_video_parent) {
            // Visitors store back type 60 and are intercepted with code 1000 instead of opening
            // the video.
            if (isVisitor) {
                YQLoginBackBean loginBackBean = new YQLoginBackBean();
                loginBackBean.setBackType(60);
                LoginDataCache.getInstance().setLoginBackBean(loginBackBean);
                interceptFunctionFromActivity(this, 1000);
                return;
            }
            // The video opens only from the callback of the permission request.
            SdkInitHelper.impl.requestPermission(1, this, () -> openVideoDetails(bean, view));
        } else if (view.getId() == com.zalravia.R.id.material_parent) {
            // Article taps navigate without calling recordClick.
            ARouter.getInstance().build("/library/article")
                    .withInt("INTENT_ARTICLE_ID", bean.getInfo().getId())
                    .withInt("INTENT_RESOURCE_ID", bean.getId())
                    .navigation();
        } else if (view.getId() == com.zalravia.R.id.material_book_parent) {
            // E-book taps pass the exam position and type from the intent, with source 4.
            ARouter.getInstance().build("/privilege/e_book_details")
                    .withInt("INTENT_TEXT_BOOK_ID", bean.getInfo().getId())
                    .withInt("INTENT_EXAM_TEST_TYPE_POSITION", examPosition)
                    .withInt("INTENT_SOURCE", 4)
                    .withString("INTENT_EXAM_TEST_TYPE", examType)
                    .navigation();
        }
    }

    private void openVideoDetails(YQLibraryRecordsBean bean, View view) {
        int videoId;
        // Stays 0 when the video has no groups; otherwise the first group's id is used.
        int videoGroupId = 0;
        // Records the view on the server before navigating; the request is not awaited.
        recordClick(bean, view.getId());
        videoId = bean.getInfo().getId();
        if (bean.getInfo().getGroups() != null && !bean.getInfo().getGroups().isEmpty()) {
            videoGroupId = bean.getInfo().getGroups().get(0).getId();
        }
        ARouter.getInstance().build("/light/learn/details")
                .withInt("KEY_VIDEO_ID", videoId)
                .withInt("KEY_VIDEO_GROUP_ID", videoGroupId)
                .navigation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.zalravia.R.id.button_reload) {
            // The reload button resets the offset and then takes a fresh userId through
            // reloadData.
            offset = 0;
            reloadData();
        }
    }

    /**
     * Tallies the pending records by object type; 1 and 2 are counted separately and any other
     * value is counted as 3. For example, types 1, 1, 2, 5 log (1, 2), (2, 1) and (3, 1), and zero
     * counts are skipped.
     */
    public void reportCounts() {
        if (pendingRecords == null || pendingRecords.size() == 0) return;

        List<Integer> types = new ArrayList<>();
        for (YQLibraryRecordsBean bean : pendingRecords) {
            types.add(bean.getObjectType());
        }
        int count1 = 0;
        int count2 = 0;
        int count3 = 0;
        for (Integer i : types) {
            if (i == 1) {
                count1 ++;
            } else if (i == 2) {
                count2 ++;
            } else {
                count3 ++;
            }
        }
        if (count1 > 0) {
            reportTypeCount(1, count1);
        }
        if (count2 > 0) {
            reportTypeCount(2, count2);
        }
        if (count3 > 0) {
            reportTypeCount(3, count3);
        }
    }

    /**
     * Adds the type and count to the map returned by getTrackParams and logs it as operation
     * 11506.
     */
    public void reportTypeCount(int type, int count) {
        Map<String, String> counterTrackParams = getTrackParams();
        counterTrackParams.put("library_type", String.valueOf(type));
        counterTrackParams.put("library_count", String.valueOf(count));
        ActiveLogHelper.logOperation(11506, counterTrackParams);
    }

    public void recordClick(YQLibraryRecordsBean record, int resId) {
        // Article taps and null records are not sent; both callbacks of the request are empty.
        if (resId == com.zalravia.R.id.material_parent || record == null) return;

        YQUserRepository.getInstance()
                .libraryRecords(record.getId(), new YQICourseCallback<String>() {
                    @Override
                    public void onSuccess(String service) {

                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports exposure counts whenever the screen leaves the foreground.
        reportCounts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the pending records so each foreground period is counted from zero.
        pendingRecords.clear();
    }

    public void exposeRecords(final List<YQLibraryRecordsBean> items) {
        // Pending records are cleared even when the method then returns early because the tracker,
        // the RecyclerView or the items are null.
        pendingRecords.clear();
        if (exposureHelper == null || recyclerView == null || items == null) return;
        // Posting delays the start of tracking until the queued view work, such as the layout for
        // newly added items, has run.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                List<Integer> collectableIds = new ArrayList<>();
                for (YQLibraryRecordsBean item : items) {
                    collectableIds.add(item.getId());
                }
                // With no ids to track, tracking is not started.
                if (collectableIds.size() == 0) return;
                exposureHelper.setTrackIds(collectableIds);
                exposureHelper.startTracking(recyclerView, new ExposeTracker.OnExposeListener<YQLibraryRecordsBean>() {
                    @Override
                    public void onExpose(YQLibraryRecordsBean data) {
                        // Each exposure callback appends the record; no duplicates are filtered
                        // here, so a repeated callback for a record counts it again.
                        pendingRecords.add(data);
                    }
                });
            }
        });
    }
}
