package com.zalravia.homeactivity.belvabex;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.base.SingleLiveData;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.base.view.lightview.YQLightVideoPlayerView;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.belvabex.YQTabsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.api.YQHomeVideoListModule;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;

import app.user.AppConfig;
import app.albedor.ActiveLogHelper;
import app.util.AppStateUtils;
import app.util.DelayedTrigger;
import app.util.DeviceInfo;
import app.util.NetworkHelper;
import app.util.OrientationController;
import app.util.ViewStyler;
import app.mission.popup.ExposeTracker;
import app.mission.popup.LightFunctionalAreasPopup;
import app.mission.popup.RotationLockObserver;
import app.network.client.core.response.error.ApiError;
import f.y.a.a.a.c.g_2;
import org.json.JSONArray;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YQBelvaBexVideoListFragment extends YQBaseFragment
        implements g_2,
        BaseQuickAdapter.l_2,
        BaseQuickAdapter.h_2, View.OnClickListener, TextWatcher, RotationLockObserver.RotationListener,
        OrientationController.OrientationCallback,
        YQBelvaBexVideoAdapter.VideoActionListener,
        YQBelvaBexVideoAdapter.VideoStateListener,
        YQBelvaBexCollectionAdapter.AutoPlayFirstVideoListener,
        YQBelvaBexCollectionAdapter.CollectionItemClickListener,
IListener
{

    private static final int CONTINUE_MODE = 1;
    private static final int MODE_ALL = 3;
    private YQHomeActivity homeActivity;
    private NetworkChangeReceiver networkReceiver;
    private int listType;
    private int tabId;
    private RelativeLayout contentContainer;
    private ArrayList<YQTabsBean> tabs;
    private RotationLockObserver groupPresenter;
    private SmartRefreshLayout refreshLayout;
    private boolean hasMore;
    private ExposeTracker<YQVideoGroupBean> exposureTracker;
    private boolean isFromPlayer;
    private View concernedPrefixTag;
    private View headerView;
    private int currentVideoId;
    private View firstDivider;
    private LinearLayoutManager listLayoutManager;
    private View collectionMarginTop;
    private Handler handler;
    private RecyclerView videoRecyclerView;
    private LightFunctionalAreasPopup dataHelper;
    private YQBelvaBexVideoAdapter videoAdapter;
    public int currentPosition;
    private JSONArray collectionIdsJson;
    private LinearLayoutManager collectionLayoutManager2;
    private LinearLayoutManager collectionFixedLayoutManager;
    private RecyclerView collectionRecyclerView;
    private boolean collectionPaused;
    private YQBelvaBexCollectionAdapter collectionAdapter;
    private YQVideoGroupBean pendingGroup;
    private DelayedTrigger collectionListAdapter;
    private TextView emptyHintText;
    public YQLightVideoPlayerView firstPlayerView;
    public YQLightVideoPlayerView bottomPlayerView;
    private int currentTab = 0;
    private boolean initialLoad = true;
    private List<YQVideoGroupBean> collectionGroups = new ArrayList<>();
    private int currentPage2 = 0;
    private int pageSize2 = 10;
    private boolean autoPlayLight = true;
    private boolean isEditing = false;
    private boolean autoPlayPending = false;
    private boolean autoPlayPending2 = false;
    public boolean autoPlay = false;
    private boolean firstPage = true;
    private boolean firstLoad = true;
    private boolean emptyShown = false;
    private boolean allowAccess = false;
    private boolean hasLoadedOnce = false;
    public boolean clickPending = false;
    private boolean autoLoadEnabled = true;
    public boolean isBigVideoClicked = false;
    /**
     * These are one-element arrays so the scroll listeners can build up offsets through the static
     * accessors.
     */
    private final int[] firstScrollOffset = {0};
    private final int[] collectionScrollDelta= {0};
    private String examTestType="";
    private int collectionMonitorType = 0;
    /**
     * When run, this task updates the collection RecyclerView. It is kept as a field so the same
     * instance can be posted or removed.
     */
    public Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
            updateRecyclerView(fragment, getCollectionRecycler(fragment));
        }
    };
    private boolean isLearnRecordDirty = false;

    @SuppressLint("NewApi")
    private void bindScrollListeners() {
        int maxOffset = DeviceInfo.getInstance().getScreenHeight();
        // These are one-element arrays so the anonymous listeners below can change them. Each list
        // keeps its own flag, so crossings in the video list and in the collection list are
        // tracked separately.
        final boolean[] isAboveThreshold = {false};
        final boolean[] isAboveThreshold2 = {false};
        //滑动布局监听滚动
        videoRecyclerView.setOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The running total of dy approximates how far the list sits from its top.
                        // It starts at 0 and assumes the list starts at the top.
                        getFirstScrollOffset(YQBelvaBexVideoListFragment.this)[0] += dy;
                        // The threshold is one screen height. The flag in isAboveThreshold makes
                        // sure the state write and the broadcast fire only when the threshold is
                        // crossed, not on every scroll event.
                        if (getFirstScrollOffset(YQBelvaBexVideoListFragment.this)[0] > maxOffset){
                            if(!isAboveThreshold[0]) {//之前没有超过，刚才超过
                                // The key is getPendingPageCount + "_" + tabId, so each page and
                                // tab pair keeps its own above-threshold state.
                                AppStateUtils.getInstance().setBoolean(getPendingPageCount(YQBelvaBexVideoListFragment.this)+"_"
                                        +getTabId(YQBelvaBexVideoListFragment.this), true);
                                ListenerManagerEase.getInstance().sendBroadCast("scrollToTop",true);
                            }
                            isAboveThreshold[0] = true;
                        }else{
                            if(isAboveThreshold[0]) {//之前超过，刚才小于
                                AppStateUtils.getInstance().setBoolean(getPendingPageCount(YQBelvaBexVideoListFragment.this)+"_"
                                        +getTabId(YQBelvaBexVideoListFragment.this), false);
                                ListenerManagerEase.getInstance().sendBroadCast("scrollToTop",false);
                            }
                            isAboveThreshold[0] = false;
                        }
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getVideoRecyclerView(YQBelvaBexVideoListFragment.this)
                                .getLayoutManager();
                        //获取第1个item的位置
                        int jz1 = linearLayoutManager.findFirstVisibleItemPosition()
                                - getVideoAdapter(YQBelvaBexVideoListFragment.this).m0();
                        //获取最后一个item的位置
                        int jz2 = linearLayoutManager.findLastVisibleItemPosition()
                                - getVideoAdapter(YQBelvaBexVideoListFragment.this).m0();
                        // A value of -1 means no row in the video list is selected for playback.
                        // Scrolls with dy == 0, such as a relayout, never stop playback.
                        if (getSelectedIndex2(YQBelvaBexVideoListFragment.this) != -1 && dy != 0) {
                            if (getSelectedIndex2(YQBelvaBexVideoListFragment.this) == jz1) {//当前播放item在第1个
                                Rect rect = new Rect();
                                View childAt = linearLayoutManager.findViewByPosition(getSelectedIndex2(YQBelvaBexVideoListFragment.this)
                                        + getVideoAdapter(YQBelvaBexVideoListFragment.this).m0());
                                // If the selected row has no visible part, leave the state
                                // unchanged and return. A null childAt would throw here, so the
                                // selected index must point at a laid-out row when it equals jz1.
                                if(!childAt.getGlobalVisibleRect(rect)){
                                    //超过屏幕
                                    return;
                                }
                                // Stop tracking this row only once its visible part shrinks to
                                // about a third of its height or less. While more of it is on
                                // screen, the current row keeps playing.
                                if(rect.height()>childAt.getMeasuredHeight()-childAt.getMeasuredHeight() / 3 * 2){
                                    return;
                                }
                                setSelectedIndex2(YQBelvaBexVideoListFragment.this, -1);//无选中项
                                YQBelvaBexVideoListFragment.this.restoreLayoutAfterPlayback(false);
                                YQLightVideoPlayerView firstPlayerView = YQBelvaBexVideoListFragment.this.firstPlayerView;
                                if (firstPlayerView != null)
                                {
                                    firstPlayerView.onHostPause();
                                }
                            } else if (getSelectedIndex2(YQBelvaBexVideoListFragment.this) < jz1
                                    || getSelectedIndex2(YQBelvaBexVideoListFragment.this) > jz2) {//不展示
                                setAutoScroll(YQBelvaBexVideoListFragment.this, true);
                                setSelectedIndex2(YQBelvaBexVideoListFragment.this, -1);
                                YQBelvaBexVideoListFragment.this.restoreLayoutAfterPlayback(false);
                                YQLightVideoPlayerView firstPlayerView = YQBelvaBexVideoListFragment.this.firstPlayerView;
                                if (firstPlayerView != null)
                                {
                                    firstPlayerView.onHostPause();
                                }
                            }
                        }
                    }
                });
        //收藏布局监听滚动
        collectionRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This mirrors the video-list listener, but uses the collection list's offset,
                // flag and playing index, and the bottom player.
                getCollectionScrollDelta(YQBelvaBexVideoListFragment.this)[0] += dy;
                if (getCollectionScrollDelta(YQBelvaBexVideoListFragment.this)[0] > maxOffset){
                    if(!isAboveThreshold2[0]) {//之前没有超过，刚才超过
                        AppStateUtils.getInstance().setBoolean(getPendingPageCount(YQBelvaBexVideoListFragment.this)+"_"
                                +getTabId(YQBelvaBexVideoListFragment.this), true);
                        ListenerManagerEase.getInstance().sendBroadCast("scrollToTop",true);
                    }
                    isAboveThreshold2[0] = true;
                }else{
                    if(isAboveThreshold2[0]) {//之前超过，刚才小于
                        AppStateUtils.getInstance().setBoolean(getPendingPageCount(YQBelvaBexVideoListFragment.this)+"_"
                                +getTabId(YQBelvaBexVideoListFragment.this), false);
                        ListenerManagerEase.getInstance().sendBroadCast("scrollToTop",false);
                    }
                    isAboveThreshold2[0] = false;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getCollectionRecycler(YQBelvaBexVideoListFragment.this)
                        .getLayoutManager();
                //获取第1个item的位置
                int jz1 = linearLayoutManager.findFirstVisibleItemPosition()
                        - getCollectionAdapter(YQBelvaBexVideoListFragment.this).m0();
                //获取最后一个item的位置
                int jz2 = linearLayoutManager.findLastVisibleItemPosition()
                        - getCollectionAdapter(YQBelvaBexVideoListFragment.this).m0();
                // A value of -1 means nothing in the collection list is playing.
                if (getPlayingIndex(YQBelvaBexVideoListFragment.this) != -1 && dy != 0) {//滚动
                    if (getPlayingIndex(YQBelvaBexVideoListFragment.this) == jz1) {
                        Rect rect = new Rect();
                        View childAt = linearLayoutManager.findViewByPosition(getPlayingIndex(YQBelvaBexVideoListFragment.this)
                                + getCollectionAdapter(YQBelvaBexVideoListFragment.this).m0());
                        if(!childAt.getGlobalVisibleRect(rect)){
                             //超过屏幕
                             return;
                        }
                        // This uses the same one-third visibility rule as the video list before
                        // playback is stopped.
                        if(rect.height()>childAt.getMeasuredHeight()-childAt.getMeasuredHeight() / 3 * 2){
                            return;
                        }
                        setPlayingIndex(YQBelvaBexVideoListFragment.this, -1);
                        YQBelvaBexVideoListFragment.this.onPlaybackStopped(false);
                        YQLightVideoPlayerView bottomPlayerView = YQBelvaBexVideoListFragment.this.bottomPlayerView;
                        if (bottomPlayerView != null)
                        {
                            bottomPlayerView.onHostPause();
                        }
                    }else if(getPlayingIndex(YQBelvaBexVideoListFragment.this) < jz1
                            || getPlayingIndex(YQBelvaBexVideoListFragment.this) > jz2){
                        setAutoLoadEnabled(YQBelvaBexVideoListFragment.this, true);
                        setPlayingIndex(YQBelvaBexVideoListFragment.this, -1);
                        YQBelvaBexVideoListFragment.this.onPlaybackStopped(false);
                        YQLightVideoPlayerView bottomPlayerView = YQBelvaBexVideoListFragment.this.bottomPlayerView;
                        if (bottomPlayerView != null)
                        {
                            bottomPlayerView.onHostPause();
                        }
                    }
                }
            }
        });
    }

    public static SmartRefreshLayout getRefreshLayout(YQBelvaBexVideoListFragment fragment){
        return fragment.refreshLayout;
    }

    /**
     * This returns the value passed in, so callers can set it and test it in one expression.
     */
    public static boolean setAutoPlayPending(YQBelvaBexVideoListFragment fragment, boolean autoPlayPending) {
        fragment.autoPlayPending = autoPlayPending;
        return autoPlayPending;
    }

    /**
     * This is not reported on tab 0. Reports go to operation 11504 with source 6.
     */
    private void reportVideoPlay(int videoId, int playType) {
        if (currentTab == 0){
            return;
        }
        Map<String, String> params = collectParams();
        params.put("video_id", String.valueOf(videoId));
        params.put("play_type",String.valueOf(playType));
        params.put("source", String.valueOf(6));
        ActiveLogHelper.logOperation(11504,params);
    }

    public static List getVideoGroups(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectionGroups;
    }

    public static boolean isAutoPlayPending2(YQBelvaBexVideoListFragment fragment) {
        return fragment.autoPlayPending2;
    }

    //未开启校验或已同意时为2，否则为3并继续处理
    private void checkAgreeProtocol(SingleLiveData<Integer> showAgreeProtocol) {
        boolean hasAgreed = AppStateUtils.getInstance().hasAgreedProtocol();
        boolean checkEnabled = AppConfig.getInstance().isProtocolCheckEnabled();
        Integer integer = 2;
        if (!checkEnabled) {
            showAgreeProtocol.setValue(integer);
            return;
        }
        if (hasAgreed) {
            showAgreeProtocol.setValue(integer);
            return;
        }
        showAgreeProtocol.setValue(3);
        requestAgreeProtocol(showAgreeProtocol);
    }

    /**
     * This is reported on every tab, with source 5.
     */
    private void reportVideoAction(int videoId, int actionType) {
        Map<String, String> params = collectParams();
        params.put("video_id", String.valueOf(videoId));
        params.put("action_type",String.valueOf(actionType));
        params.put("source", String.valueOf(5));
        ActiveLogHelper.logOperation(11504,params);
    }

    public static LinearLayoutManager getGridLayoutManager(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectionLayoutManager2;
    }

    public static boolean setAutoPlayPending2(YQBelvaBexVideoListFragment fragment, boolean autoPlayPending2) {
        fragment.autoPlayPending2 = autoPlayPending2;
        return autoPlayPending2;
    }

    /**
     * This reports the tab id and its index under operation 11503.
     */
    private void reportTabExposure() {
        Map<String, String> params = collectParams();
        params.put("tab_id", String.valueOf(tabId));
        params.put("tab_index", String.valueOf(currentTab));
        ActiveLogHelper.logOperation(11503,params);
    }

    public static RecyclerView getCollectionRecycler(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectionRecyclerView;
    }

    public static RotationLockObserver getPageHelper(YQBelvaBexVideoListFragment fragment){
        return fragment.groupPresenter;
    }

    /**
     * This loads one page of video groups for the current tab, using currentPage2 and pageSize2.
     * On the first page (selected index 0) the list is cleared before the results are added.
     */
    private void loadVideoGroups() {
        if(collectionListAdapter == null){
            collectionListAdapter = new DelayedTrigger();
        }
        // The trigger restarts for each request. When it fires, it calls T0() on the collection
        // adapter, which runs if the request has not finished first.
        collectionListAdapter.restartTrigger(10.0F);
        collectionListAdapter.setListener(new DelayedTrigger.TriggerListener() {
            @Override
            public void onTriggered() {
                getCollectionAdapter(YQBelvaBexVideoListFragment.this).T0();
            }
        });
        collectionAdapter.setFirstLoadVideo(autoPlayLight);
        YQBelvaBexRepository.getInstance().videoGroupList(
                listType,
                collectionIdsJson,
                tabId,
                currentPage2,
                pageSize2,
                currentTab,
                new YQIBelvaBexCallback<YQHomeVideoListModule>() {
            @Override
            public void onSuccess(YQHomeVideoListModule yqHomeVideoListModule) {
                getTrafficDialog(YQBelvaBexVideoListFragment.this).cancel();
                setHasMore(YQBelvaBexVideoListFragment.this, false);
                // A selected index of 0 means the first page. This replaces the data and chooses a
                // layout manager: the grid for results, the fixed linear one for an empty list.
                if (getSelectedIndex(YQBelvaBexVideoListFragment.this) == 0) {
                    getRefreshLayout(YQBelvaBexVideoListFragment.this).r();
                    getVideoGroups(YQBelvaBexVideoListFragment.this).clear();
                    if (yqHomeVideoListModule.getVideoGroups().size()!=0){
                        getCollectionRecycler(YQBelvaBexVideoListFragment.this)
                                .setLayoutManager(getGridLayoutManager(YQBelvaBexVideoListFragment.this));
                    }else{
                        getCollectionRecycler(YQBelvaBexVideoListFragment.this)
                                .setLayoutManager(getLinearLayoutManager(YQBelvaBexVideoListFragment.this));
                    }
                }
                YQBelvaBexCollectionAdapter adapter = getCollectionAdapter(YQBelvaBexVideoListFragment.this);
                // When there is no network, the adapter is marked as having no more data, whatever
                // the response says.
                if (NetworkHelper.isNetworkAvailable()){
                    adapter.Q0();
                    if(yqHomeVideoListModule.getVideoGroups().size() == 0 ){
                        adapter.s1(false);
                    }else{
                        YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                        // The offset moves forward by the page size only when the page had
                        // results. An empty page leaves it where it is and turns off load-more.
                        setSelectedIndex(fragment, getSelectedIndex(fragment) + getPageSize(YQBelvaBexVideoListFragment.this));
                        // More data is assumed only when the page is exactly full. For example, 10
                        // results keeps load-more on, while 7 turns it off. This literal 10
                        // matches the default pageSize2.
                        adapter.s1(yqHomeVideoListModule.getVideoGroups().size() == 10);
                    }
                    // The footer is hidden when the adapter reports L0() and shown otherwise.
                    if(adapter.L0()){
                        getFootLayout(YQBelvaBexVideoListFragment.this).setVisibility(View.GONE);
                    }else {
                        getFootLayout(YQBelvaBexVideoListFragment.this).setVisibility(View.VISIBLE);
                    }
                }else {
                    adapter.s1(false);
                }
                adapter.setCollectionModel(getNetworkState(YQBelvaBexVideoListFragment.this));

                getVideoGroups(YQBelvaBexVideoListFragment.this).addAll(yqHomeVideoListModule.getVideoGroups());
                adapter.notifyDataSetChanged();
                // The selected-id set is rebuilt from every group loaded so far, not just the
                // current page.
                getSelectedIds(YQBelvaBexVideoListFragment.this).clear();
                if(getVideoGroups(YQBelvaBexVideoListFragment.this)!=null
                        && getVideoGroups(YQBelvaBexVideoListFragment.this).size()>0){
                    for (YQVideoGroupBean groupBean : (List<YQVideoGroupBean>) getVideoGroups(YQBelvaBexVideoListFragment.this)){
                        getSelectedIds(YQBelvaBexVideoListFragment.this).add(groupBean.getId());
                    }
                }
                // Exposure tracking is only set up for network states 2 and 5, and only when both
                // the list and the tracker exist.
                if ((getNetworkState(YQBelvaBexVideoListFragment.this) == 2
                        || getNetworkState(YQBelvaBexVideoListFragment.this) == 5)
                        && getCollectionRecycler(YQBelvaBexVideoListFragment.this) != null
                        && getCollectCache(YQBelvaBexVideoListFragment.this) != null){
                    getCollectCache(YQBelvaBexVideoListFragment.this).setData(getSelectedIds(YQBelvaBexVideoListFragment.this));
                    getCollectCache(YQBelvaBexVideoListFragment.this).track(getCollectionRecycler(YQBelvaBexVideoListFragment.this),
                            new ExposeTracker.ExposeCallback<YQVideoGroupBean>() {
                        @Override
                        public void onExpose(YQVideoGroupBean itemData) {
                            // A group is reported as exposed when the id set is non-empty and does
                            // not contain it, or when the set is empty and loading is already set.
                            // Because && binds tighter than ||, these are two separate cases.
                            if(!getSelectedIds(YQBelvaBexVideoListFragment.this).isEmpty()
                                    && !getSelectedIds(YQBelvaBexVideoListFragment.this).contains(itemData.getId())||
                                    getSelectedIds(YQBelvaBexVideoListFragment.this).isEmpty()
                                    && isLoading(YQBelvaBexVideoListFragment.this)){
                                updateVideoStatus(YQBelvaBexVideoListFragment.this, itemData.getId(), 6, itemData.getVersion());
                            }
                        }
                    });
                }

                // This final UI reset runs only when the fragment is visible to the user and
                // loading has not already been marked.
                if (YQBelvaBexVideoListFragment.this.getUserVisibleHint() && !isLoading(YQBelvaBexVideoListFragment.this)){
                    getSelectedIds(YQBelvaBexVideoListFragment.this).clear();
                    setLoading(YQBelvaBexVideoListFragment.this, true);
                    getCollectionAdapter(YQBelvaBexVideoListFragment.this).notifyDataSetChanged();
                    YQBelvaBexVideoListFragment.this.hideLoadingDialog();
                    refreshEmptyState(YQBelvaBexVideoListFragment.this);
                    setPlaying(YQBelvaBexVideoListFragment.this, false);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                setPlaying(YQBelvaBexVideoListFragment.this, false);
                getTrafficDialog(YQBelvaBexVideoListFragment.this).cancel();
                YQBelvaBexVideoListFragment.this.showError(error);
                refreshEmptyState(YQBelvaBexVideoListFragment.this);
                getRefreshLayout(YQBelvaBexVideoListFragment.this).r();
                YQBelvaBexVideoListFragment fragment = YQBelvaBexVideoListFragment.this;
                // On failure, the scroll state is enabled only if groups from earlier pages are
                // still shown.
                applyScrollState(fragment, !getVideoGroups(fragment).isEmpty());
                YQBelvaBexVideoListFragment.this.hideLoadingDialog();
            }
        });
    }

    /**
     * This is not reported on tab 1, so it pairs with reportVideoPlay, which skips tab 0. Source
     * 4.
     */
    private void reportVideoPlayStart(int videoId, int playType) {
        if (currentTab == 1){
            return;
        }
        Map<String, String> params = collectParams();
        params.put("video_id", String.valueOf(videoId));
        params.put("play_type",String.valueOf(playType));
        params.put("source", String.valueOf(4));
        ActiveLogHelper.logOperation(11504,params);
    }

    public static LinearLayoutManager getLinearLayoutManager(YQBelvaBexVideoListFragment fragment) {
        return fragment.collectionFixedLayoutManager;
    }

    public static int getCurrentVideoId(YQBelvaBexVideoListFragment fragment) {
        return fragment.currentVideoId;
    }

    private TypedValue resolveConcernedBackground() {
        return ViewStyler.getInstance().resolveAttribute(homeActivity, com.zalravia.R.attr.bg_light_collection_concerned);
    }

    /**
     * This is reported on every tab, with source 8.
     */
    private void reportVideoClick(int videoId, int playType) {
        Map<String, String> params = collectParams();
        params.put("video_id", String.valueOf(videoId));
        params.put("play_type",String.valueOf(playType));
        params.put("source", String.valueOf(8));
        ActiveLogHelper.logOperation(11504,params);
    }
}
