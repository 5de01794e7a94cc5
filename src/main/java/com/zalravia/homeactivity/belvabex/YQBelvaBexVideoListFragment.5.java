package com.zalravia.homeactivity.belvabex;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.lightview.YQLightPlayerController;
import com.zalravia.base.view.lightview.YQLightVideoPlayerView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.belvabex.YQTabsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.api.YQHomeVideoListModule;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;

import app.abtest.AbTestManager;
import app.user.AppConfig;
import app.core.common.util.AppRuntime;
import app.util.ExamUrls;
import app.util.NetworkHelper;
import app.util.OrientationController;
import app.util.ShareHelper;
import app.util.ViewStyler;
import app.mission.popup.ExposeTracker;
import app.mission.popup.LoadMoreLightFooter;
import app.mission.popup.RotationLockObserver;
import app.mission.popup.SoftKeyboardWatcher;
import app.network.api.http.client.error.ApiError;
import app.refresh.layout.kernel.api.listener.DbHelper;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

public class YQBelvaBexVideoListFragment extends YQBaseFragment implements
        DbHelper
        , BaseQuickAdapter.l_2
        , BaseQuickAdapter.h_2
        , View.OnClickListener
        , TextWatcher
        , RotationLockObserver.RotationListener
        , OrientationController.OrientationCallback
        , YQBelvaBexVideoAdapter.VideoActionListener
        , YQBelvaBexVideoAdapter.VideoStateListener
        , YQBelvaBexCollectionAdapter.AutoPlayFirstVideoListener
        , YQBelvaBexCollectionAdapter.CollectionItemClickListener
        , IListener {

    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private YQHomeActivity homeActivity;
    private NetworkChangeReceiver networkReceiver;
    private int listType;
    private int tabId;
    private String tabName;
    private YQVideoGroupBean selectedGroup;
    private View rootView;
    private View headerView;
    private View footerView;
    private View errorView;
    private boolean isFromPlayer;
    private View bottomView;
    private View collectFooterView;
    public int scrollDistance;
    private SmartRefreshLayout refreshLayout;
    private YQLightPlayerController playerController;
    private boolean keyboardVisible;
    private Handler handler;
    private ExposeTracker<YQVideoGroupBean> videoExposeCache;
    private boolean hasLoadedVideo;
    private View loadingView;
    private int currentVideoId;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager noScrollLayoutManager;
    private Handler uiHandler;
    private RecyclerView videoList;
    private YQBelvaBexVideoAdapter videoAdapter;
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    private JSONArray recommendIdsJson;
    private LinearLayoutManager collectionLayoutManager;
    private LinearLayoutManager collectionNoScrollLayoutManager;
    private RecyclerView collectionRecyclerView;
    private boolean collectionLoaded;
    private YQBelvaBexCollectionAdapter collectionAdapter;
    private YQVideoGroupBean selectedGroup2;
    private TextView contentTextView;
    private TextView clearButton;
    private ExposeTracker<YQVideoGroupBean> collectExposeCache;
    private LinearLayout footLayout;
    private EditText searchEdit;
    private RelativeLayout searchLayout;
    private TextView bottomText;
    private TextView contentNumView;
    private int scrollOffset;
    private RelativeLayout listLayout;
    private ShareHelper shareHelper;
    public YQLightVideoPlayerView videoPlayerView;
    public YQLightVideoPlayerView collectionPlayerView;
    // 0: video list, 1: collection list
    private int currentTab = 0;
    private int networkState = 0;
    private int collectionType = 0;
    private List<YQVideoGroupBean> videoGroups = new ArrayList<>();
    private int videoPage = 0;
    /**
     * -1 means no item is selected.
     */
    private int selectedPosition = -1;
    /**
     * -1 means no video list position is playing; refreshPlayState skips negative values.
     */
    private int videoPlayPosition = -1;
    private List<YQVideoGroupBean> collectionGroups = new ArrayList<>();
    private int currentPage2 = 0;
    private int pageSize2 = 10;
    private boolean autoPlayAllowed = true;
    private boolean ISFREE = false;
    private boolean pendingScrollTop = false;
    private boolean isFirstLoad = false;
    private boolean initialLoadDone = false;
    public boolean isScreenOff = false;
    private boolean newNetEnabled = true;
    public boolean isPortraitLocked = false;
    /**
     * -1 means no position is waiting to be scrolled to.
     */
    private int pendingPosition = -1;
    /**
     * -1 means no collection position is playing; refreshPlayState skips negative values.
     */
    private int collectionPlayPosition = -1;
    private boolean emptyShown = false;
    private List<Integer> exposedPositions = new ArrayList<>();
    public boolean isTop = false;
    /**
     * Kept as a one-element array so the value can be changed from inside anonymous classes.
     */
    private final int[] dy = {0};
    private String examTestType = "";
    public boolean curSearchMode = true;
    public boolean isCollectionMode = false;
    /**
     * -1 means the search box margin has not been measured yet.
     */
    private int searchBoxTopMargin = -1;
    private boolean isPlayerAvailable = true;
    private boolean canAutoPlay = true;
    /**
     * Posted to handler; cancelRefreshTask removes it once.
     */
    public Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
            YQBelvaBexVideoListFragment.updateVideoScroll(fragment, YQBelvaBexVideoListFragment.getVideoRecycler(fragment));
        }
    };
    /**
     * Posted to uiHandler; cancelScrollRunnable removes it once.
     */
    public Runnable delayedLoadTask = new Runnable() {
        @Override
        public void run() {
            YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
            YQBelvaBexVideoListFragment.updateRecyclerView(fragment, YQBelvaBexVideoListFragment.getCollectionRecycler(fragment));
        }
    };
    private boolean playStateChanged = false;

    public static int getPageSize(YQBelvaBexVideoListFragment fragment) {
        return fragment.pageSize2;
    }

    public static int setCurrentVideoId(YQBelvaBexVideoListFragment fragment, int videoId) {
        fragment.currentVideoId = videoId;
        return videoId;
    }

    private TypedValue resolveFollowPlanBgAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.bg_collection_follow_plan);
    }

    public static YQBelvaBexVideoListFragment
    newInstance(int typeNumber, int tabId, String tabName, ArrayList<YQTabsBean> tabIds, int intentTabId, String examTestType) {

        YQBelvaBexVideoListFragment tabFragment = new YQBelvaBexVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TAB_TYPE", typeNumber);
        bundle.putInt("TAB_ID", tabId);
        bundle.putString("TAB_NAME", tabName);
        bundle.putParcelableArrayList("TAB_IDS", tabIds);
        bundle.putInt("INTENT_TAB_ID", intentTabId);
        bundle.putString("EXAM_TEST_TYPE", examTestType);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    public static TextView getContentNumView(YQBelvaBexVideoListFragment fragment) {
        return fragment.contentNumView;
    }

    public static boolean setKeyboardVisible(YQBelvaBexVideoListFragment fragment, boolean keyboardVisible) {
        fragment.keyboardVisible = keyboardVisible;
        return keyboardVisible;
    }

    private TypedValue resolveGrayTextColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.color_9b9b9b_a0a0a0);
    }

    /**
     * The tab data loads only once: after the first load flag is set, with the view created, and
     * before the initial load has finished.
     */
    private void loadDataIfNeeded() {
        if (isFirstLoad && rootView != null && !initialLoadDone) {
            initTabIds();
        }
    }

    public static LinearLayout getFootLayout(YQBelvaBexVideoListFragment fragment) {
        return fragment.footLayout;
    }

    public static int getCurrentTab(YQBelvaBexVideoListFragment fragment) {
        return fragment.currentTab;
    }

    public static int getCollectionType(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectionType;
    }

    public static int getSelectedPosition(YQBelvaBexVideoListFragment fragment) {
        return fragment.selectedPosition;
    }

    private TypedValue resolveLightTabAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.bg_light_tab_look);
    }

    public static List getExposedPositions(YQBelvaBexVideoListFragment fragment) {
        return fragment.exposedPositions;
    }

    public static int setSelectedPosition(YQBelvaBexVideoListFragment fragment, int selectedPosition) {
        fragment.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    // Returns the index of the video with the given id, or 0 when absent
    private int findVideoPosition(List<YQVideoGroupBean> videoGroupBeans, int videoId) {
        int position = 0;
        for (int i = 0; i < videoGroupBeans.size(); i++) {
            if (videoId == videoGroupBeans.get(i).getId()) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Pushes the stored play position into whichever adapter belongs to the current tab, but only
     * after the first load, once the list exists and autoplay is enabled.
     */
    private void refreshPlayState() {
        if (currentTab == 0) {
            if (videoPlayPosition >= 0 && isFirstLoad && videoList != null) {
                // With autoplay off this returns before clearing playStateChanged, so the flag
                // stays set for the next call.
                if (!AppConfig.getInstance().isAutoPlayEnabled()) {
                    return;
                }
                videoAdapter.updatePlayState(playStateChanged, videoPlayPosition);
                videoAdapter.notifyDataSetChanged();
            }
        } else if (collectionPlayPosition >= 0 && isFirstLoad && collectionRecyclerView != null) {
            if (!AppConfig.getInstance().isAutoPlayEnabled()) {
                return;
            }
            collectionAdapter.updatePlayState(playStateChanged, collectionPlayPosition);
            collectionAdapter.notifyDataSetChanged();
        }
        // The flag is cleared only when no early return was taken, including when no position is
        // stored.
        playStateChanged = false;
    }

    public static ExposeTracker getCollectExposeCache(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectExposeCache;
    }

    public static int setCurrentTab(YQBelvaBexVideoListFragment fragment, int currentTab) {
        fragment.currentTab = currentTab;
        return currentTab;
    }

    private TypedValue resolveTitleColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.color_222222_e0e0e0);
    }

    /**
     * The receiver object is reused across calls, but each call registers it again with a fresh
     * CONNECTIVITY_CHANGE filter.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        homeActivity.registerReceiver(networkReceiver, filter);
    }

    public static boolean isFree(YQBelvaBexVideoListFragment fragment) {
        return fragment.ISFREE;
    }

    public static boolean setVideoLoaded(YQBelvaBexVideoListFragment fragment, boolean isVideoLoaded) {
        fragment.hasLoadedVideo = isVideoLoaded;
        return isVideoLoaded;
    }

    /**
     * Without a network the A/B scene values are not fetched, so networkState and collectionType
     * keep their earlier values and the text model is not updated.
     */
    private void loadInitialData() {
        if (!NetworkHelper.isNetworkAvailable()) {
            int type = listType;
            // List types 3 and 4 open on the video list (tab 0, page 0); every other type opens on
            // the collection list (tab 1, page 0).
            if (type != 4 && type != 3) {
                currentPage2 = 0;
                currentTab = 1;
                loadVideoGroups();
            } else {
                currentTab = 0;
                videoPage = 0;
                loadVideoList();
            }
            refreshTabStyle();
            return;
        }

        // Scene values are read before the first load so the text model is set before any list is
        // fetched.
        networkState = AbTestManager.getScene7Value();
        collectionType = AbTestManager.getScene9Value();
        AppConfig.getInstance().setTextModel(networkState);
        int type = listType;
        // Same tab choice as the offline branch: types 3 and 4 start on the video list, all others
        // on the collection list.
        if (type != 4 && type != 3) {
            currentPage2 = 0;
            currentTab = 1;
            loadVideoGroups();
        } else {
            currentTab = 0;
            videoPage = 0;
            loadVideoList();
        }

        int collection = collectionType;
        // Layout state is reapplied after every networked load, since no collection type is ever
        // equal to both 2 and 5 at once.
        if (collection != 2 || collection != 5) {
            applyLayoutState();
        }
        refreshTabStyle();
    }

    /**
     * Guarded by isPlayerAvailable so the pending autoPlayTask is removed at most once; later
     * calls return at once.
     */
    private void cancelRefreshTask() {
        // 仅第一次允许取消
        if (!isPlayerAvailable) {
            return;
        }
        isPlayerAvailable = false;
        if (handler != null) {
            handler.removeCallbacks(autoPlayTask);
        }
    }

    public static boolean setFree(YQBelvaBexVideoListFragment fragment, boolean isFree) {
        // 这里直接覆盖 ISFREE
        fragment.ISFREE = isFree;
        return isFree;
    }

    public static YQVideoGroupBean getSelectedGroup(YQBelvaBexVideoListFragment fragment) {
        return fragment.selectedGroup;
    }

    private TypedValue resolveAnthologyBgAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.bg_light_anthology_no_line_drawable);
    }

    /**
     * Guarded by canAutoPlay so delayedLoadTask is removed from uiHandler at most once; later
     * calls do nothing.
     */
    private void cancelScrollRunnable() {
        // 仅第一次允许取消
        if (!canAutoPlay) {
            return;
        }
        canAutoPlay = false;
        if (uiHandler != null) {
            uiHandler.removeCallbacks(delayedLoadTask);
        }
    }

    public static void dispatchVideoAction(YQBelvaBexVideoListFragment fragment, int id, int type, int version) {
        fragment.reportVideoAction(id, type, version);
    }

    public static YQVideoGroupBean setSelectedGroup(YQBelvaBexVideoListFragment fragment, YQVideoGroupBean bean) {
        fragment.selectedGroup = bean;
        return bean;
    }

    private TypedValue resolveThemeColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0);
    }

    public static void dispatchRefreshCollectionState(YQBelvaBexVideoListFragment fragment) {
        fragment.refreshCollectionState();
    }

    public static boolean setNewNetEnabled(YQBelvaBexVideoListFragment fragment, boolean newNetEnabled) {
        fragment.newNetEnabled = newNetEnabled;
        return newNetEnabled;
    }

    private TypedValue resolveDividerColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.color_e3e5e9_242424);
    }

    public static boolean isPendingScrollTop(YQBelvaBexVideoListFragment fragment) {
        return fragment.pendingScrollTop;
    }

    public static int getPendingPosition(YQBelvaBexVideoListFragment fragment) {
        return fragment.pendingPosition;
    }

    private TypedValue resolveSubTextColorAttr() {
        return ViewStyler.getInstance()
                .resolveAttrValue(homeActivity, R.attr.color_666666_a0a0a0);
    }

    /**
     * Only the player that belongs to the visible tab is paused: the list player on tab 0, the
     * collection player on tab 1.
     */
    private void pausePlayers() {
        YQLightVideoPlayerView listPlayer = this.videoPlayerView;
        if (listPlayer != null && currentTab == 0) {
            listPlayer.pausePlay();
        }
        YQLightVideoPlayerView collectionPlayer = this.collectionPlayerView;
        if (collectionPlayer != null && currentTab == 1) {
            collectionPlayer.pausePlay();
        }
    }

    public static boolean setPendingScrollTop(YQBelvaBexVideoListFragment fragment, boolean pendingScrollTop) {
        fragment.pendingScrollTop = pendingScrollTop;
        return pendingScrollTop;
    }

    public static int setPendingPosition(YQBelvaBexVideoListFragment fragment, int pendingPosition) {
        fragment.pendingPosition = pendingPosition;
        return pendingPosition;
    }

    /**
     * Results are sent to the player of whichever tab is current when the response arrives, not
     * when the request was made.
     */
    private void loadAnthologyVideos(int anthologyID) {
        YQBelvaBexRepository.getInstance()
                .videoGetVideoByGroupId(anthologyID, new YQIBelvaBexCallback<YQHomeVideoListModule>() {
            @Override
            public void onSuccess(YQHomeVideoListModule bean) {
                // A null result or a failure leaves the current play list unchanged.
                if (bean != null) {
                    if (YQBelvaBexVideoListFragment.getCurrentTab(YQBelvaBexVideoListFragment.this) == 0) {
                        YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                        // Both the player and the selected group must exist, because the start
                        // index is looked up by the selected group's id.
                        if (fragment.videoPlayerView != null && YQBelvaBexVideoListFragment.getSelectedGroup(fragment) != null) {
                            YQBelvaBexVideoListFragment.this.videoPlayerView.setPlayList(bean.getVideos(),
                                    YQBelvaBexVideoListFragment.findGroupPosition(YQBelvaBexVideoListFragment.this,
                                    bean.getVideos(),
                                    YQBelvaBexVideoListFragment.getSelectedGroup(YQBelvaBexVideoListFragment.this).getId()));
                        }
                    } else {
                        YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                        if (fragment.collectionPlayerView != null && YQBelvaBexVideoListFragment.getSelectedGroup2(fragment) != null) {
                            YQBelvaBexVideoListFragment.this.collectionPlayerView.setPlayList(bean.getVideos(),
                                    YQBelvaBexVideoListFragment.findGroupPosition(YQBelvaBexVideoListFragment.this,
                                    bean.getVideos(),
                                    YQBelvaBexVideoListFragment.getSelectedGroup2(YQBelvaBexVideoListFragment.this).getId()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {}
        });
    }

    @SuppressLint("NewApi")
    private void initView() {//初始化view
        bindTabViews();
        listLayout = rootView.findViewById(R.id.rl_light_learn_list);
        refreshLayout = rootView.findViewById(R.id.swipe_layout);
        videoList = rootView.findViewById(R.id.rv_video_list);
        collectionRecyclerView = rootView.findViewById(R.id.collection_recycler_view);
        searchLayout = rootView.findViewById(R.id.rl_content_submit);
        bottomText = rootView.findViewById(R.id.tv_content_submit);
        searchEdit = rootView.findViewById(R.id.ed_content);
        contentNumView = rootView.findViewById(R.id.tv_content_num);
        contentTextView = footerView.findViewById(R.id.tv_content);
        clearButton = footerView.findViewById(R.id.tv_foot_content_submit);
        footLayout = footerView.findViewById(R.id.ll_foot_view);
        // 初始化EditText的过滤器
        InputFilter[] filters = {new InputFilter.LengthFilter(200)};
        searchEdit.setFilters(filters);

        bottomText.setSelected(false);

        errorView.findViewById(R.id.rl_no_net).setVisibility(View.GONE);
        errorView.findViewById(R.id.rl_no_video).setVisibility(View.VISIBLE);

        // The counter text is built from a resource string with the text length filled in, then
        // rendered as HTML.
        Spanned sp = ExamUrls.fromHtml(getResources().getString(R.string.light_learn_content_num, String.valueOf(searchEdit.getText().toString().length())));

        contentNumView.setText(sp);
        layoutManager = new LinearLayoutManager(homeActivity);
        noScrollLayoutManager = new LinearLayoutManager(homeActivity);
        // The first instance is replaced at once; only this subclass, which refuses vertical
        // scrolling, is kept.
        noScrollLayoutManager = new LinearLayoutManager(homeActivity) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        videoList.setLayoutManager(layoutManager);
        videoAdapter = new YQBelvaBexVideoAdapter(videoGroups, homeActivity, listType, homeActivity);
        searchEdit.addTextChangedListener(this);
        errorView.findViewById(R.id.button_reload).setOnClickListener(this);
        footerView.findViewById(R.id.ll_submit_content).setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        bottomText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        contentTextView.setOnClickListener(this);
        refreshLayout.y(this);
        //视频列表的适配器
        videoAdapter.I1(this);
        videoAdapter.setVideoActionListener(this);
        videoAdapter.setVideoStateListener(this);
        videoAdapter.P1(this, videoList);
        videoAdapter.z1(false, false);
        // The header is added before the adapter is attached to the list.
        videoAdapter.A(headerView);
        videoAdapter.y1(true);
        // For tabs named "推荐" or "最新" the bottom view is not added as a header.
        if (!tabName.equals("推荐") && !tabName.equals("最新")) {
            videoAdapter.A(bottomView);
        }
        videoAdapter.x(footerView);

        videoAdapter.E1(new LoadMoreLightFooter());
        videoList.setAdapter(videoAdapter);

        // 初始化网络状态变化的广播接收器
        registerNetworkReceiver();

        shareHelper = new ShareHelper(homeActivity);

        collectionLayoutManager = new LinearLayoutManager(homeActivity);

        collectionNoScrollLayoutManager = new LinearLayoutManager(homeActivity);
        // As with the video list, this replaces the plain manager with one that cannot scroll
        // vertically.
        collectionNoScrollLayoutManager = new LinearLayoutManager(homeActivity) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        collectionRecyclerView.setLayoutManager(collectionLayoutManager);

        collectionAdapter = new YQBelvaBexCollectionAdapter(collectionGroups);
        collectionAdapter.setTabType(tabName);
        collectionAdapter.setTabId(tabId);
        collectionAdapter.I1(this);
        collectionAdapter.setAutoPlayFirstVideoListener(this);
        collectionAdapter.setCollectionItemClickListener(this);
        collectionAdapter.P1(this, collectionRecyclerView);
        collectionAdapter.z1(false, false);
        collectionAdapter.E1(new LoadMoreLightFooter());
        collectionAdapter.y1(true);
        // As with the video list, the collection footer is left out on the "推荐" and "最新" tabs.
        if (!tabName.equals("推荐") && !tabName.equals("最新")) {
            collectionAdapter.A(collectFooterView);
        }

        collectionRecyclerView.setAdapter(collectionAdapter);

        addScrollListeners();
        // Exposure trackers are created here only when the fragment is visible to the user;
        // otherwise they stay null until created elsewhere.
        if (getUserVisibleHint()) {
            if (collectExposeCache == null) {
                collectExposeCache = new ExposeTracker<>(R.id.tag_light_collect_videos);
            }
            if (videoExposeCache == null) {
                videoExposeCache = new ExposeTracker<>(R.id.tag_light_list_videos);
            }
        }

        SoftKeyboardWatcher.attach(homeActivity, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                getSearchInput(YQBelvaBexVideoListFragment.this).setFocusable(false);
                getSearchInput(YQBelvaBexVideoListFragment.this).clearFocus();
                getTopBar(YQBelvaBexVideoListFragment.this).setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // The keyboard-shown handling runs only while isLoadPending is true.
                if (!isLoadPending(YQBelvaBexVideoListFragment.this)) {
                    return;
                }
                getTopBar(YQBelvaBexVideoListFragment.this).setVisibility(View.VISIBLE);
                getContentNumView(YQBelvaBexVideoListFragment.this).setFocusable(true);
                getContentNumView(YQBelvaBexVideoListFragment.this).requestFocus();
                getTopBar(YQBelvaBexVideoListFragment.this).setFocusable(true);
                EditText input = getSearchInput(YQBelvaBexVideoListFragment.this);
                // Puts the cursor at the end of the existing text, or at 0 when the text is empty.
                input.setSelection(input.getText().toString().length() != 0
                        ? getSearchInput(YQBelvaBexVideoListFragment.this).getText().toString().length() : 0);

                // The bottom margin is computed only on the first keyboard show (-1 means unset)
                // and kept after that. For example, a 900 px keyboard at 3x density gives 900 -
                // 270 + 105 = 735 px.
                if (getSearchBoxTopMargin(YQBelvaBexVideoListFragment.this) == -1) {
                    setSearchBoxTopMargin(YQBelvaBexVideoListFragment.this, keyboardHeight - 270
                            + AppRuntime.getInstance().dpToPx(getHomeActivity(YQBelvaBexVideoListFragment.this), 35.0f));
                    ViewGroup.MarginLayoutParams lpSearch = (ViewGroup.MarginLayoutParams) getTopBar(YQBelvaBexVideoListFragment.this).getLayoutParams();
                    lpSearch.bottomMargin = getSearchBoxTopMargin(YQBelvaBexVideoListFragment.this);
                    getTopBar(YQBelvaBexVideoListFragment.this).setLayoutParams(lpSearch);
                }
            }

        });

        bindScrollListeners();

        applyIntentTab();

    }

    public static void applyScrollState(YQBelvaBexVideoListFragment fragment, boolean scrollTop) {
        fragment.notifyParentScroll(scrollTop);
    }

    public static boolean setCollectionLoaded(YQBelvaBexVideoListFragment fragment, boolean collectionLoaded) {
        fragment.collectionLoaded = collectionLoaded;
        return collectionLoaded;
    }

}
