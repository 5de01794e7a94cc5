/*
 * Shows one library tab's material list: a short "recent see" section at the top, followed by
 * library records fetched in pages and grouped by subject. onCreateView builds the views, then
 * loadRecords(true) fetches the recent records and, on success, goes on to loadLibraryList, which
 * appends a page of pageSize records and advances offset. Pull-to-refresh clears the list and runs
 * the same chain from offset 0, while each onResume after the first renews only the recent
 * section. Both requests write into the shared records list behind the adapter and into the
 * refreshing and noMoreData flags. Item clicks open details, articles, e-books or the recently
 * seen page and log an event; rows reported as exposed are counted by type on pause.
 */
package com.zalravia.homeactivity.belvabex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.RecyclerViewNoBugLinearLayoutManager;
import com.zalravia.base.view.YQRefreshFoot;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQLibraryArticleBean;
import com.zalravia.logicprocessor.model.user.YQLibraryRecordsBean;
import com.zalravia.logicprocessor.model.user.YQLibraryRecordsList;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.util.NetworkHelper;
import app.core.common.util.ConfigManager;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.SdkInitHelper;
import app.util.LoginDataCache;
import app.mission.popup.ExposeTracker;
import app.albedor.ActiveLogHelper;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives row child clicks from the adapter, key/value events from ListenerManagerEase through
 * notifyEvent, and the reload button click from the empty view.
 */
public class YQLibraryMaterialsFragment extends YQBaseFragment implements BaseQuickAdapter.OnItemChildClickListener, IListener, View.OnClickListener {

    /**
     * Inflated separately from contentView and set as the adapter's empty view; its no-net and
     * no-content panels are switched on and off by both request callbacks.
     */
    private View emptyView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View contentView;
    private YQHomeActivity homeActivity;
    private String examType;
    private int libraryId;
    private int libraryType;
    /**
     * Backing list of the adapter: the recent records come first, then every library page appended
     * so far, so both callbacks must change it in place and then notify the adapter.
     */
    private ArrayList<YQLibraryRecordsBean> records;
    private YQLibraryMaterialAdapter adapter;
    /**
     * The last recent-records response, kept so that its items can be removed from records before
     * a new set is inserted, and so that loadLibraryList can tell recent rows from library rows.
     */
    private YQLibraryRecordsList recordsList;

    private SkeletonScreen loadService;
    private final int pageSize = 20;
    /**
     * Start index of the next library page: 0 for the first page and after a refresh, raised by
     * pageSize after each successful page.
     */
    private int offset;

    /**
     * Set from the current server time, cast to int, whenever the records are renewed or a refresh
     * starts, and sent with both list requests.
     */
    private int userId;
    private ExposeTracker<YQLibraryRecordsBean> exposeTracker;
    /**
     * A one-element array so that the anonymous scroll listener can add to it and scrollToTop can
     * reset it.
     */
    private final int[] scrollY = new int[]{0};
    /**
     * 首次 onResume 不重复加载，首次加载由 onCreateView 负责
     */
    private boolean firstLoad = true;
    private int examPosition;
    /**
     * Set once an empty page or a null response arrives; cleared only by a refresh. scrollToTop
     * reads it to restore the footer state.
     */
    private boolean noMoreData = false;
    /**
     * Rows the expose tracker reported as seen; cleared on resume and on each trackExposure call,
     * and counted by type on pause.
     */
    private List<YQLibraryRecordsBean> visibleRecords = new ArrayList<>();
    /**
     * True from the start of a refresh until a library page arrives or a request fails; while it
     * is set, touches on the list are swallowed.
     */
    private boolean refreshing = false;

    /**
     * Requests one page from offset. On success it marks where each subject group begins and ends,
     * appends the page and advances offset; an empty page or a null response ends paging instead.
     */
    private void loadLibraryList() {
        YQUserRepository.getInstance().libraryLists(examType, libraryId, pageSize, offset, userId, new YQICourseCallback<YQLibraryRecordsList>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(YQLibraryRecordsList libraryRecordsList) {
                Logger.logInfo("getLibraryList");
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
                emptyView.setVisibility(View.GONE);
                // Only the first page hides the skeleton that initView showed; later pages arrive
                // while the real list is already visible.
                if (offset == 0) {
                    loadService.hide();
                }
                emptyView.findViewById(R.id.rl_no_net).setVisibility(View.GONE);
                // A null adapter or a null response falls through to the else branch, which shows
                // the "no content in tab" message and stops paging.
                if (null != adapter && null != libraryRecordsList) {
                    List<YQLibraryRecordsBean> list = libraryRecordsList.getList();
                    // An empty page means the end of the data: both spinners are stopped and the
                    // footer switches to no-more-data.
                    if (list.isEmpty()) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        noMoreData = true;
                    }
                    // Nothing at all to show, not even recent records: the empty view replaces the
                    // list, pulling is disabled, and the method returns before offset is advanced.
                    if (libraryRecordsList.getList().isEmpty() && records.isEmpty()) {
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.findViewById(R.id.rl_no_video).setVisibility(View.VISIBLE);
                        ((TextView) emptyView.findViewById(R.id.tv_video_empty)).setText(R.string.library_no_content);
                        refreshing = false;
                        return;
                    }
                    // -1 marks "no previous subject", so the first library record always starts a
                    // new group, also under the recently seen records that head the list.
                    int lastSubjectId = -1;
                    // The tail subject counts only when the tail is a library row. If the tail is
                    // one of the recent records, lastSubjectId stays -1, so the new page opens
                    // with its own heading.
                    if (!records.isEmpty() && !recordsList.getList().contains(records.get(records.size() - 1))) {
                        lastSubjectId = records.get(records.size() - 1).getSubjectId();
                    }

                    // When the new page continues the subject of the previous page's last row,
                    // that row had its bottom line cleared as the end of its page; it is turned
                    // back on because the group now goes on.
                    if (!list.isEmpty() && list.get(0).getSubjectId() == lastSubjectId && !records.isEmpty()) {
                        records.get(records.size() - 1).setShowBottomLine(true);
                    }
                    // Example with lastSubjectId A and subjects [A, A, B]: k=0 and k=1 match, so
                    // nothing changes; at k=2, B differs, so row 1 loses its bottom line and row 2
                    // shows the name B. Row 2 then loses its bottom line as the last row of the
                    // page.
                    for (int k = 0; k < list.size(); k++) {
                        YQLibraryRecordsBean object = list.get(k);
                        if (object.getSubjectId() != lastSubjectId) {
                            int i = k - 1;
                            if (i >= 0) {
                                list.get(i).setShowBottomLine(false);
                            }
                            object.setShowName(true);
                            lastSubjectId = object.getSubjectId();
                        }
                        if (k == list.size() - 1) {
                            list.get(k).setShowBottomLine(false);
                        }
                    }
                    emptyView.setVisibility(View.GONE);
                    emptyView.findViewById(R.id.rl_no_video).setVisibility(View.GONE);
                    // The rows are marked before they are added, so the single
                    // notifyDataSetChanged draws them with their final flags.
                    records.addAll(list);
                    adapter.notifyDataSetChanged();
                    refreshing = false;
                    // offset rises by the full pageSize even when the page is shorter; the next
                    // request then returns an empty page, which sets noMoreData.
                    offset += pageSize;
                    // The empty-page case already stopped both spinners above, so only a non-empty
                    // page stops them here, and it keeps the no-more-data footer if that flag is
                    // still set.
                    if (!list.isEmpty()) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        if (noMoreData) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.findViewById(R.id.rl_no_video).setVisibility(View.VISIBLE);
                    ((TextView) emptyView.findViewById(R.id.tv_video_empty)).setText(R.string.library_no_content_tab);
                    refreshing = false;
                    noMoreData = true;
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Passes the whole records list, not only the new page, so every row is observed
                // again after each load.
                trackExposure(records);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onFailure(ApiError error) {
                loadService.hide();
                refreshing = false;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (!NetworkHelper.isNetworkAvailable()) {
                    showError(error);
                }
                emptyView.findViewById(R.id.rl_no_net).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the recent records and puts them at the head of records, replacing the previous set.
     * With loadMore true it then goes on to loadLibraryList, so the recent section is always in
     * place before library rows are added below it.
     */
    private void loadRecords(boolean loadMore) {
        userId = (int) TimeUtils.getInstance().getCurrentServerTime();
        YQUserRepository.getInstance().libraryRecords(examType, libraryId, 2, 0, userId, new YQICourseCallback<YQLibraryRecordsList>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(YQLibraryRecordsList libraryRecordsList) {
                if (null != recordsList && !recordsList.getList().isEmpty()) {
                    // Removes the previous recent rows by equality so that a new set does not
                    // stack on top of the old one each time the page resumes.
                    records.removeAll(recordsList.getList());
                }
                recordsList = libraryRecordsList;
                // The records head the list as the "recent see" section, whose first row links to
                // the recently seen page. With loadMore false, as from onResume, only that section
                // is renewed and the library list is not requested again.
                List<YQLibraryRecordsBean> recent = recordsList.getList();
                if (!recent.isEmpty()) {
                    for (YQLibraryRecordsBean record : recent) {
                        // Every recent row carries the recent_see text as its name; only the first
                        // shows it, together with the see-all link, so the section has one
                        // heading.
                        record.setName(homeActivity.getString(R.string.recent_see));
                    }
                    recent.get(0).setShowName(true);
                    recent.get(0).setShowSeeAll(true);
                    recent.get(recent.size() - 1).setShowBottomLine(false);
                    // Inserted at index 0, ahead of any library rows that are already loaded.
                    records.addAll(0, recent);
                    adapter.notifyDataSetChanged();
                }
                if (loadMore) {
                    loadLibraryList();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onFailure(ApiError error) {
                hideLoadingDialog();
                loadService.hide();
                refreshing = false;
                emptyView.setVisibility(View.VISIBLE);
                showError(error);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                emptyView.findViewById(R.id.rl_no_net).setVisibility(View.VISIBLE);
                emptyView.findViewById(R.id.rl_no_video).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets up the list, the refresh layout, the skeleton and the scroll and touch listeners. It
     * must run before any request, because the callbacks use adapter, refreshLayout, loadService
     * and emptyView; it returns early when the fragment is not added.
     */
    private void initView() {
        if (!isAdded()) {
            return;
        }
        applyExamType();
        exposeTracker = new ExposeTracker<>(R.id.tag_library_material_expose);
        emptyView.setVisibility(View.GONE);
        records = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(homeActivity, RecyclerView.VERTICAL, false);
        recyclerView = contentView.findViewById(R.id.rv_material_list);
        refreshLayout = contentView.findViewById(R.id.swipe_layout);
        emptyView.findViewById(R.id.button_reload).setOnClickListener(this);
        // The adapter is created only once and is bound to the records list that exists at that
        // moment.
        if (adapter == null) {
            adapter = new YQLibraryMaterialAdapter(records, homeActivity, false);
            adapter.setEmptyView(emptyView);
            adapter.setOnItemChildClickListener(this);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setRefreshFooter(new YQRefreshFoot(homeActivity, "INTENT_LIBRARY_MATERIAL_REFRESH_FOOT"));
        // The skeleton covers the list until the first page arrives or a request fails.
        loadService = Skeleton.bind(recyclerView).adapter(adapter).load(R.layout.layout_sample_view).show();
        // Pulling stays off until loadLibraryList succeeds and turns it on, so no pull can start
        // before the first data has arrived.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadLibraryList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // When offline, the pull is ended at once and the list stays as it is. Otherwise,
                // all paging state is reset and the records-then-library chain runs from the
                // start.
                if (!NetworkHelper.isNetworkAvailable()) {
                    homeActivity.showNoNetworkToast();
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    return;
                } else {
                    noMoreData = false;
                    refreshing = true;
                    records.clear();
                    userId = (int) TimeUtils.getInstance().getCurrentServerTime();
                    offset = 0;
                    loadRecords(true);
                }
            }
        });
        // Shows the no-net panel straight away when offline; the first requests still start from
        // onCreateView.
        if (!NetworkHelper.isNetworkAvailable()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.rl_no_net).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.rl_no_video).setVisibility(View.GONE);
        }
        // The collapse threshold is the screen height taken from ConfigManager.
        int COLLAPSE_TOTAL_VIEW_SCROLL_Y = ConfigManager.getInstance().getScreenHeight();//获取配置值
        final boolean[] isAlreadyCollapse = {false};
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with a threshold of 1920 and libraryId 12: when the summed dy first
                // reaches 2000, true is stored under the key "12_" and scrollToTop true is
                // broadcast once. Further scrolling beyond the threshold sends nothing, and coming
                // back to 1920 or less stores and broadcasts false once.
                scrollY[0] += dy;
                if (scrollY[0] > COLLAPSE_TOTAL_VIEW_SCROLL_Y) {
                    if(!isAlreadyCollapse[0]){
                        AppStateUtils.getInstance().putBoolean(libraryId + "_", true);
                        ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", true);
                    }
                    isAlreadyCollapse[0] = true;
                } else {
                    if (isAlreadyCollapse[0]) {
                        AppStateUtils.getInstance().putBoolean(libraryId + "_", false);
                        ListenerManagerEase.getInstance().sendBroadCast("scrollToTop", false);
                    }
                    isAlreadyCollapse[0] = false;
                }
            }
        });
        recyclerView.setOnTouchListener((v, ev) -> onListTouch(v, ev));
    }

    // 刷新过程中拦截列表的触摸事件
    private boolean onListTouch(View v, MotionEvent ev) {
        // Returning true consumes the event, so the list can be neither scrolled nor tapped while
        // records are being reloaded.
        if (refreshing) {
            return true;
        }
        return false;
    }

    /**
     * The first load from onCreateView always goes on to the library list.
     */
    private void loadInitialRecords() {
        loadRecords(true);
    }

    /**
     * 跳转到文档类型文章中的链接
     */
    private void openArticle(int articleId) {
        // Any loading shown earlier is dismissed first, and both callbacks hide the loading dialog
        // again.
        dismissLoading();
        YQUserRepository.getInstance().libraryArticleQuery(articleId, new YQICourseCallback<YQLibraryArticleBean>() {
            @Override
            public void onSuccess(YQLibraryArticleBean libraryArticleBeans) {
                hideLoadingDialog();
                if (null == libraryArticleBeans || null == libraryArticleBeans.getArticle()) {
                    return;
                }
                int articleTypeEnum = libraryArticleBeans.getArticle().getArticleTypeEnum();
                // Only articles whose type enum is 3 are followed; for any other type the call
                // does nothing more.
                if (articleTypeEnum != 3) {
                    return;
                }
                String forwardLink = "";
                List<YQLibraryArticleBean.MaterialsBean.DocumentContentListBean> documentContentList = libraryArticleBeans.getMaterials().getDocumentContentList();
                // Walks document blocks of type 2, their elements of type 1 and those elements'
                // units of type 1. A later matching unit overwrites an earlier one, so the link
                // used is the last match found.
                for (YQLibraryArticleBean.MaterialsBean.DocumentContentListBean documentContentListBean : documentContentList) {
                    if (documentContentListBean.getType() == 2) {
                        List<YQLibraryArticleBean.MaterialsBean.DocumentContentListBean.ContentElementListBean> contentElementList = documentContentListBean.getContentElementList();
                        for (YQLibraryArticleBean.MaterialsBean.DocumentContentListBean.ContentElementListBean contentElementListBean : contentElementList) {
                            if (contentElementListBean.getElementType() == 1) {
                                List<YQLibraryArticleBean.MaterialsBean.DocumentContentListBean.ContentElementListBean.ContentBean> contentBeans = contentElementListBean.getContent();
                                for (YQLibraryArticleBean.MaterialsBean.DocumentContentListBean.ContentElementListBean.ContentBean contentBean : contentBeans) {
                                    if (contentBean.getUnitType() != 1) {
                                        continue;
                                    }
                                    forwardLink = contentBean.getText();
                                }
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(forwardLink)) {
                    return;
                }
                // The deep-link handler gets the link first; only when handleUrl returns false is
                // it opened through the web view route, with the same source tag and sharing
                // enabled.
                if (!new YQAdsDeepLinkActivity(homeActivity, "资料库跳转链接类型文章", null).handleUrl(forwardLink)) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/base/web_view")
                            .withString("URL", forwardLink)
                            .withString("INTENT_FORWARD_TAG", "资料库跳转链接类型文章")
                            .withBoolean("INTENT_SHARE", true).navigation();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Navigates to the details page with the record's info id and the id of its first group, using
     * 0 when the record has no groups.
     */
    private void openDetails(YQLibraryRecordsBean object) {
        int groupId = 0;
        if (null != object.getInfo().getGroups() && !object.getInfo().getGroups().isEmpty()) {
            groupId = object.getInfo().getGroups().get(0).getId();
        }
        int id = object.getInfo().getId();
        YQLibraryRecordsBean libraryRecordsBean = object;
        // libraryRecordsBean is the same object as object, so the record in the list has its sum
        // raised by one before navigation.
        libraryRecordsBean.setSum(object.getSum() + 1);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/light/learn/details")
                .withInt("KEY_VIDEO_ID", id)
                .withInt("KEY_VIDEO_GROUP_ID", groupId)
                .navigation(homeActivity);
    }

    /**
     * Called 500 ms after an article click so that the row is drawn again with its increased sum.
     */
    private void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Packs the four values under the keys that onCreate reads back.
     */
    public static YQLibraryMaterialsFragment newInstance(String examType, int libraryId, int libraryType, int examPosition) {
        YQLibraryMaterialsFragment fragment = new YQLibraryMaterialsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("examType", examType);
        bundle.putInt("libraryId", libraryId);
        bundle.putInt("libraryType", libraryType);
        bundle.putInt("examPosition", examPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Maps the four known exam type strings, in case order, to test_type 0 to 3; any other value,
     * or null, leaves the parameter unset.
     */
    private void applyExamType() {
        if (examType == null) {
            return;
        }
        int testType = -1;
        switch (examType) {
            case "教师资格证笔试":
                testType = 0;
                break;
            case "教师资格证面试":
                testType = 1;
                break;
            case "教师招聘笔试":
                testType = 2;
                break;
            case "教师招聘面试":
                testType = 3;
                break;
            default:
                break;
        }
        if (testType != -1) {
            this.putIntParam("test_type", testType);
        }
    }

    /**
     * 列表条目点击事件，按不同类型分别处理
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Offline clicks only show a toast; nothing is opened or logged.
        if (!NetworkHelper.isNetworkAvailable()) {
            homeActivity.showNoNetworkToast();
            return;
        }
        if (baseQuickAdapter.getData().isEmpty()) {
            return;
        }
        // i is the position in the adapter data, which counts the recent rows at the head too.
        YQLibraryRecordsBean libraryRecordsBean = (YQLibraryRecordsBean) baseQuickAdapter.getData().get(i);
        reportItemClick(libraryRecordsBean, view.getId());
        if (view.getId() == R.id.material_video_parent) {
            // When isVipUser is set, a login back bean with back type 60 is cached and
            // navigateWithAgreement is called with 1000, instead of requesting the permission and
            // opening details.
            if (isVipUser) {
                YQLoginBackBean backBean = new YQLoginBackBean();
                backBean.setBackType(60);
                LoginDataCache.getInstance().setLoginBackBean(backBean);
                navigateWithAgreement(homeActivity, 1000);
                return;
            }
            SdkInitHelper.impl.requestPermission(1, homeActivity, () -> {
                        openDetails(libraryRecordsBean);
                    }
            );
        } else if (view.getId() == R.id.material_parent) {
            // The sum is raised before navigation. Object type 5 is resolved through openArticle,
            // which may open a link; all other types go to the article route with the article id
            // and the record id.
            libraryRecordsBean.setSum(libraryRecordsBean.getSum() + 1);
            if (libraryRecordsBean.getObjectType() == 5) {
                openArticle(libraryRecordsBean.getInfo().getId());
            } else {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/library/article")
                        .withInt("INTENT_ARTICLE_ID", libraryRecordsBean.getInfo().getId())
                        .withInt("INTENT_RESOURCE_ID", libraryRecordsBean.getId())
                        .navigation();
            }
            // Posted with a delay on the main looper, so the row is rebound after navigation has
            // started.
            new Handler(Looper.getMainLooper()).postDelayed(() -> refreshItem(i), 500);
        } else if (view.getId() == R.id.material_book_parent) {
            // Passes the row position and examPosition along to the e-book page.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/privilege/e_book_details")
                    .withInt("INTENT_TEXT_BOOK_ID", libraryRecordsBean.getInfo().getId())
                    .withInt("INTENT_MATERIAL_BOOK_ID", libraryRecordsBean.getId())
                    .withInt("INTENT_MATERIAL_BOOK_POSITON", i)
                    .withInt("INTENT_EXAM_TEST_TYPE_POSITION", examPosition)
                    .withInt("INTENT_SOURCE", 4)
                    .withString("INTENT_EXAM_TEST_TYPE", examType)
                    .navigation(homeActivity);
        } else if (view.getId() == R.id.see_all || view.getId() == R.id.book_see_all || view.getId() == R.id.video_see_all) {
            // All three see-all views lead to the same recently seen page, or to
            // navigateWithAgreement with 998 when isNotSubscribed() is true.
            if (isNotSubscribed()) {
                navigateWithAgreement(homeActivity, 998);
                return;
            }
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/library/recently_seen")
                    .withString("INTENT_EXAM_TYPE", examType)
                    .withInt("INTENT_LIBRARY_ID", libraryId)
                    .withInt("INTENT_EXAM_POSITION", examPosition)
                    .navigation(homeActivity);
        }
        // Runs after every branch except the early returns (offline, empty data, isVipUser set,
        // not subscribed), logging event 11509 with the tab id and the row's object id and object
        // type.
        Map<String, String> param = collectParams();
        param.put("tab_id", String.valueOf(libraryId));
        param.put("library_id", String.valueOf(libraryRecordsBean.getObjectId()));
        param.put("library_type", String.valueOf(libraryRecordsBean.getObjectType()));
        ActiveLogHelper.logOperation(11509, param);
    }

    @Override
    public void notifyEvent(String key, Object value) {
        // Raises the sum of every record whose id equals the integer value; the adapter is not
        // notified here, so the new sum shows when the rows are next bound.
        if (!TextUtils.isEmpty(key) && key.equals("marialId") && value instanceof Integer) {
            for (YQLibraryRecordsBean record : records) {
                if (record.getId() == (int) value) {
                    record.setSum(record.getSum() + 1);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the fragment is attached to any other activity,
        // and every later use of homeActivity depends on it.
        homeActivity = (YQHomeActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_reload: {
                // Runs the records-then-library chain again without clearing records or resetting
                // offset.
                loadRecords(true);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page_id is set before the arguments are read, so it is present whether or not arguments
        // exist.
        putIntParam("page_id", 11500);
        if (getArguments() != null) {
            examType = getArguments().getString("examType");
            libraryId = getArguments().getInt("libraryId");
            libraryType = getArguments().getInt("libraryType");
            examPosition = getArguments().getInt("examPosition");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both views are inflated before initView, which looks up children of each; initView must
        // run before loadInitialRecords, whose callbacks use the views it sets up.
        contentView = inflater.inflate(R.layout.fragment_library_material_home, container, false);
        emptyView = inflater.inflate(R.layout.empty_video_view_fail, container, false);
        initView();
        loadInitialRecords();
        // Registration is what lets notifyEvent receive the "marialId" events.
        ListenerManagerEase.getInstance().registerListener(this);
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports what the expose tracker recorded during this visit, before onResume clears it.
        reportLibraryTypeCounts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is cleared on every resume; from the second resume on, only the recent section
        // is renewed, and the loaded library pages stay.
        visibleRecords.clear();
        if (!firstLoad) {
            loadRecords(false);
        }
        firstLoad = false;
    }

    /**
     * Counts the exposed rows by object type: 1 goes to the video count, 2 to the article count,
     * and anything else to the other count. For types [1, 1, 2, 5] it logs (1, 2), (2, 1) and (3,
     * 1), one event per non-zero count.
     */
    public void reportLibraryTypeCounts() {
        if (visibleRecords == null || visibleRecords.size() == 0) {
            return;
        }
        List<Integer> libraryTypes = new ArrayList<>();
        for (YQLibraryRecordsBean record : visibleRecords) {
            libraryTypes.add(record.getObjectType());
        }
        int videoCount = 0;
        int articleCount = 0;
        int otherCount = 0;
        for (Integer type : libraryTypes) {
            if (type == 1) {
                ++videoCount;
            } else if (type == 2) {
                ++articleCount;
            } else {
                ++otherCount;
            }
        }
        if (videoCount > 0) {
            reportLibraryCount(1, videoCount);
        }
        if (articleCount > 0) {
            reportLibraryCount(2, articleCount);
        }
        if (otherCount > 0) {
            reportLibraryCount(3, otherCount);
        }
    }

    /**
     * Logs event 11506 with the bucket number and its count, added to the page parameters from
     * collectParams.
     */
    public void reportLibraryCount(int libraryType, int count) {
        Map<String, String> param = collectParams();
        param.put("library_type", String.valueOf(libraryType));
        param.put("library_count", String.valueOf(count));
        ActiveLogHelper.logOperation(11506, param);
    }


    public void reportItemClick(YQLibraryRecordsBean data, int view) {
        // Sends the record request for clicks on any child view except the material, book and
        // see-all views; among the views that onItemChildClick handles, that leaves only the video
        // row. The result is ignored.
        if (view != R.id.material_parent && data != null && view != R.id.material_book_parent
                && view != R.id.see_all && view != R.id.book_see_all && view != R.id.video_see_all) {
            YQUserRepository.getInstance().libraryRecords(data.getId(), new YQICourseCallback<String>() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onFailure(ApiError error) {

                }
            });
        }

    }

    /**
     * Jumps to the first row and restarts the scroll sum from 0; if paging has ended, it restores
     * the no-more-data footer and broadcasts noData.
     */
    @SuppressLint("RestrictedApi")
    public void scrollToTop() {
        if (recyclerView == null) {
            return;
        }
        if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            ListenerManagerEase.getInstance().sendBroadCast("noData", true);
        }
        recyclerView.scrollToPosition(0);
        scrollY[0] = 0;
    }

    /**
     * Clears the exposed rows and, when the tracker, the list view and the input are all present,
     * posts the setup to run after the pending layout.
     */
    public void trackExposure(final List<YQLibraryRecordsBean> list) {
        visibleRecords.clear();
        if (exposeTracker == null || recyclerView == null || list == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The ids are read when the post runs, so for the live records list they reflect
                // its contents at that moment; an empty list sets up no observation.
                List<Integer> ids = new ArrayList<>();
                for (YQLibraryRecordsBean record : list) {
                    ids.add(record.getId());
                }
                if (ids.size() == 0) {
                    return;
                }
                exposeTracker.setExposeIds(ids);
                exposeTracker.observe(recyclerView, new ExposeTracker.ExposeCallback<YQLibraryRecordsBean>() {
                    @Override
                    public void onExpose(YQLibraryRecordsBean model) {
                        // Each row the tracker reports as exposed is added here and counted by
                        // type in reportLibraryTypeCounts.
                        visibleRecords.add(model);
                    }
                });
            }
        });
    }
}
