package com.zalravia.homeactivity.belvabex;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQTabsBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;

import app.route.RouteNavigator;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.SdkInitHelper;
import app.util.OrientationController;
import app.mission.popup.LightFunctionalAreasPopup;
import app.mission.popup.RotationLockObserver;
import app.user.AppConfig;
import app.cache.WatchLogStore;
import app.permission2.toast.ToastHelper;
import app.refresh.listener.DbHelper;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQBelvaBexVideoListFragment extends YQBaseFragment implements
        DbHelper,
        BaseQuickAdapter.l_2,
        BaseQuickAdapter.h_2,
        View.OnClickListener,
        TextWatcher,
        RotationLockObserver.RotationListener,
        OrientationController.OrientationCallback,
        YQBelvaBexVideoAdapter.VideoActionListener,
        YQBelvaBexVideoAdapter.VideoStateListener,
        YQBelvaBexCollectionAdapter.AutoPlayFirstVideoListener,
        YQBelvaBexCollectionAdapter.CollectionItemClickListener, IListener {

  private YQHomeActivity homeActivity;
  private WatchTimeHandler watchHandler;
  private int listType;
  private WatchTimerTask watchTask;
  private int tabId;
  private Timer watchTimer;
  private String tab_name;
  private ArrayList<YQTabsBean> tabs;
  private YQVideoGroupBean selectedGroup;
  // 埋点日志
  public JSONArray logData;
  private View rootView;
  public long watchStartTime;
  // 埋点需要的开始时间
  public long startTime;
  private View emptyView;
  private View layoutParams;
  public int currentPage;
  private View firstViews;
  public int currentTabIndex;
  private SmartRefreshLayout refreshLayout;
  public int selectedIndex;
  private RelativeLayout ll_light_look_video;
  private RelativeLayout ll_light_look_collection;
  private boolean hasMore;
  private Handler uiHandler;
  private TextView tv_light_look_video;
  private TextView tv_light_look_collection;
  private boolean isFromPlayer;
  private View view_line_look_video;
  private View view_line_look_collection;
  private RelativeLayout ll_light_look_video2;
  private RelativeLayout ll_light_look_collection2;
  private LinearLayoutManager videoLayoutManager;
  private Handler handler;
  private TextView tv_light_look_video2;
  private RecyclerView rv_belvaBex;
  private LightFunctionalAreasPopup dataHelper;
  private TextView tv_light_look_collection2;
  private YQBelvaBexVideoAdapter videoAdapter;
  public int currentPosition;
  private View view_line_look_video2;
  public int collectionCount;
  private View view_line_look_collection2;
  public int itemHeight;
  private JSONArray collectionIdsJson;
  private LinearLayoutManager collectionLayoutManager;
  private RecyclerView rv_vocabulary;
  private YQBelvaBexCollectionAdapter collectionAdapter;
  private View view_look_tab;
  private int intentTabId;
  private List<YQBatchBean> videoBeans = new ArrayList<>();
  private int currentTab = 0;
  private List<YQVideoGroupBean> videoGroupBeans = new ArrayList<>();
  private int pageSize2 = 20;
  private int playingPosition = -1;
  private int collectionPosition = -1;
  private boolean initialLoad = true;
  private List<YQVideoGroupBean> videoGroup = new ArrayList<>();
  private int currentPage2 = 0;
  private boolean collectionInitialLoad = true;
  private boolean autoPlayPending = false;
  public boolean autoPlay = false;
  private boolean firstPage = true;
  private boolean allowAccess = false;
  private boolean hasLoadedOnce = false;
  private int collectionMarginPosition = -1;
  private boolean hasSelectedVideo = false;
  /**
   * Single-element arrays let the listeners and static accessors change the offset in place.
   */
  private final int[] firstScrollOffset = { 0 };
  private final int[] collectionScrollDelta = { 0 };
  private String examTestType = "";
  public boolean isCollectionMode = true;
  public boolean isAttentionMode = false;
  private int pendingVideoId = -1;
  public boolean canStartTimer = true;
  private boolean isLearnRecordDirty = false;

  // 观看计时：每次计数加一，超过180后上报一次观看进度
  public static class WatchTimeHandler extends Handler {
    public WeakReference<YQBelvaBexVideoListFragment> fragmentRef;

    public WatchTimeHandler(YQBelvaBexVideoListFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message message) {
      // The handler holds the fragment only weakly, so queued messages do not keep a closed
      // fragment alive; a cleared reference or finishing activity drops the tick.
      YQBelvaBexVideoListFragment fragment = fragmentRef.get();
      if (fragment != null &&
          !YQBelvaBexVideoListFragment.getHomeActivity(fragment).isFinishing() &&
          message.what == 0 &&
          (fragment.watchedSeconds += 1L) > 180L) {
        fragment.reportWatchProgress(YQBelvaBexVideoListFragment.getPageIndex(fragment));
        fragment.watchedSeconds = 0L;
      }
    }
  }

  // 切换"视频/收藏"标签时刷新两组标签的样式和列表
  private void refreshTabStyle() {

    if (dataHelper != null) {
      dataHelper.dismiss();
      dataHelper = null;
    }

    // Both copies of the tab strip, one in the header and one in the first view, get the same
    // styling so they stay in step.
    if (currentTab == 0) {
      ll_light_look_video.setBackground(ContextCompat.getDrawable(homeActivity, resolveLightTabAttr().resourceId));
      ll_light_look_collection.setBackground(ContextCompat.getDrawable(homeActivity, resolveDividerColorAttr().resourceId));
      tv_light_look_video.setTextColor(ContextCompat.getColor(homeActivity, resolveTitleColorAttr().resourceId));
      tv_light_look_collection.setTextColor(ContextCompat.getColor(homeActivity, resolveSubtitleColorAttr().resourceId));

      view_line_look_video.setBackground(ContextCompat.getDrawable(homeActivity, R.drawable.shape_radius_2dp_color_theme_width_7dp_height_3dp));
      view_line_look_video.setVisibility(View.VISIBLE);
      view_line_look_collection.setVisibility(View.GONE);

      ll_light_look_video2.setBackground(ContextCompat.getDrawable(homeActivity, resolveLightTabAttr().resourceId));
      ll_light_look_collection2.setBackground(ContextCompat.getDrawable(homeActivity, resolveDividerColorAttr().resourceId));

      tv_light_look_video2.setTextColor(ContextCompat.getColor(homeActivity, resolveTitleColorAttr().resourceId));
      tv_light_look_collection2.setTextColor(ContextCompat.getColor(homeActivity, resolveSubtitleColorAttr().resourceId));

      view_line_look_video2.setBackground(ContextCompat.getDrawable(homeActivity, R.drawable.shape_radius_2dp_color_theme_width_7dp_height_3dp));
      view_line_look_video2.setVisibility(View.VISIBLE);
      view_line_look_collection2.setVisibility(View.GONE);

      rv_belvaBex.setVisibility(View.VISIBLE);
      rv_vocabulary.setVisibility(View.GONE);

      // The first time a tab is shown, a full refresh runs. Later, the list is reloaded only if it
      // is empty.
      if (initialLoad) {
        refreshLayout.h0();
      } else if (videoGroupBeans.isEmpty()) {
        reloadEmptyVideoGroups();
      }
    } else {
      ll_light_look_collection.setBackground(ContextCompat.getDrawable(homeActivity, resolveLightTabAttr().resourceId));
      ll_light_look_video.setBackground(ContextCompat.getDrawable(homeActivity, resolveDividerColorAttr().resourceId));
      tv_light_look_collection.setTextColor(ContextCompat.getColor(homeActivity, resolveTitleColorAttr().resourceId));
      tv_light_look_video.setTextColor(ContextCompat.getColor(homeActivity, resolveSubtitleColorAttr().resourceId));

      view_line_look_collection.setBackground(ContextCompat.getDrawable(homeActivity, R.drawable.shape_radius_2dp_color_theme_width_7dp_height_3dp));
      view_line_look_video.setVisibility(View.GONE);
      view_line_look_collection.setVisibility(View.VISIBLE);

      ll_light_look_collection2.setBackground(ContextCompat.getDrawable(homeActivity, resolveLightTabAttr().resourceId));
      ll_light_look_video2.setBackground(ContextCompat.getDrawable(homeActivity, resolveDividerColorAttr().resourceId));

      tv_light_look_collection2.setTextColor(ContextCompat.getColor(homeActivity, resolveTitleColorAttr().resourceId));
      tv_light_look_video2.setTextColor(ContextCompat.getColor(homeActivity, resolveSubtitleColorAttr().resourceId));

      view_line_look_collection2.setBackground(ContextCompat.getDrawable(homeActivity, R.drawable.shape_radius_2dp_color_theme_width_7dp_height_3dp));
      view_line_look_video2.setVisibility(View.GONE);
      view_line_look_collection2.setVisibility(View.VISIBLE);

      rv_belvaBex.setVisibility(View.GONE);
      rv_vocabulary.setVisibility(View.VISIBLE);

      // The collection tab keeps its own first-load flag and list, separate from the video tab.
      if (collectionInitialLoad) {
        refreshLayout.h0();
      } else if (videoGroup.isEmpty()) {
        reloadEmptyVideoGroups();
      }
    }
  }

  public static RecyclerView getVideoRecycler(YQBelvaBexVideoListFragment fragment) {
    return fragment.rv_belvaBex;
  }

  public static int[] getVideoScrollDelta(YQBelvaBexVideoListFragment fragment) {
    return fragment.firstScrollOffset;
  }

  // 收集需要请求的标签id（类型2、3的标签除外）
  private void initTabIds() {
    // The handlers are created here, before loadInitialData uses them.
    hasLoadedOnce = true;
    uiHandler = new Handler();
    handler = new Handler();

    collectionIdsJson = new JSONArray();
    // A list of type 1 asks only for its own tab. Otherwise every tab except those of type 2 and 3
    // is requested.
    if (listType == 1) collectionIdsJson.put(tabId);
    else for (YQTabsBean tab : tabs) {
      if (tab.getType() != 2 && tab.getType() != 3) {
        collectionIdsJson.put(tab.getId());
      }
    }
    loadInitialData();
  }

  public static LinearLayoutManager getVideoLayoutManager(YQBelvaBexVideoListFragment fragment) {
    return fragment.videoLayoutManager;
  }


  public static int getPendingPageCount(YQBelvaBexVideoListFragment fragment) {
    return fragment.intentTabId;
  }

  /**
   * The intent's tab is applied only if it matches this fragment's tabId and carries FROM_TYPE. -1
   * means the extra is absent.
   */
  private void applyIntentTab() {
    if (homeActivity == null) {
      return;
    }
    if (homeActivity.getIntent().getIntExtra("INTENT_TAB_ID", 0) != tabId) {
      return;
    }
    int fromType = homeActivity.getIntent().getIntExtra("FROM_TYPE", -1);
    if (fromType == -1) {
      return;
    }

    currentTab = fromType;
    refreshTabStyle();

    // The collection tab starts again from page 0 whenever it is opened this way.
    if (currentTab == 1) {
      currentPage2 = 0;
      loadVideoGroups();
    }

    // The deep-link flag is cleared so the same intent is not handled twice.
    homeActivity.getIntent().putExtra("IS_FROM_LIGHT_VIDEO_DEEP_LINK", false);
  }

  /**
   * The indicator on the parent is shown only when the upload date is today. If parsing fails, the
   * indicator is left as it was.
   */
  private void updateLightBadge(long uploadTime) {
    String formattedDate = TimeUtils.getInstance().formatIsoDate(uploadTime);
    try {
      if (TimeUtils.getInstance().isToday(formattedDate)) {
        ((YQBelvaBexHomeFragment) getParentFragment()).setIndicatorHidden(false);
      } else {
        ((YQBelvaBexHomeFragment) getParentFragment()).setIndicatorHidden(true);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  public static int getPageSize2(YQBelvaBexVideoListFragment fragment) {
    return fragment.pageSize2;
  }

  public static int getTabId(YQBelvaBexVideoListFragment fragment) {
    return fragment.tabId;
  }

  /**
   * For the video tab the empty text is always set. For the collection tab it changes only when
   * isNetWork is true, otherwise the previous text stays.
   */
  private void refreshEmptyView(boolean isNetWork) {
    if (currentTab == 0) {
      videoAdapter.r1(emptyView);
      TextView tvEmpty = emptyView.findViewById(R.id.tv_video_empty);
      // tab_name must not be null here, or equals throws.
      tvEmpty.setText(!tab_name.equals("关注") ? R.string.empty_video : R.string.no_attention);
    } else {
      collectionAdapter.r1(emptyView);
      if (isNetWork) {
        TextView tvEmpty = emptyView.findViewById(R.id.tv_video_empty);
        tvEmpty.setText(!tab_name.equals("关注") ? R.string.empty_collection : R.string.no_attention);
      }
    }
  }

  public static int getPendingVideoId(YQBelvaBexVideoListFragment fragment) {
    return fragment.pendingVideoId;
  }

  public static int[] getCollectionScrollDelta(YQBelvaBexVideoListFragment fragment) {
    return fragment.collectionScrollDelta;
  }

  private void addScrollListeners() {
    rv_belvaBex.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
          // Idle state triggers the visibility check; dragging or settling resets state so nothing
          // auto-plays mid-scroll.
          case RecyclerView.SCROLL_STATE_IDLE:
            setCollectionLoaded(YQBelvaBexVideoListFragment.this, true);
            resetLightState(YQBelvaBexVideoListFragment.this);
            break;
          case RecyclerView.SCROLL_STATE_DRAGGING:
          case RecyclerView.SCROLL_STATE_SETTLING:
            resetCollectionState(YQBelvaBexVideoListFragment.this);
            break;
        }
      }

      @Override
      public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Direction is recorded as 1 when scrolling up (dy < 0) and 2 when scrolling down. When dy
        // == 0 the last direction is kept.
        if (dy < 0) {
          setMaxIndex(YQBelvaBexVideoListFragment.this, 1);
        } else if (dy > 0) {
          setMaxIndex(YQBelvaBexVideoListFragment.this, 2);
        }
      }
    });

    rv_vocabulary.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
          case RecyclerView.SCROLL_STATE_IDLE:
            setScrollable(YQBelvaBexVideoListFragment.this, true);
            requestVisibleCheck(YQBelvaBexVideoListFragment.this);
            break;
          case RecyclerView.SCROLL_STATE_DRAGGING:
          case RecyclerView.SCROLL_STATE_SETTLING:
            requestRefresh(YQBelvaBexVideoListFragment.this);
            break;
        }
      }

      @Override
      public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The collection list records scroll direction with the same 1/2 code.
        if (dy < 0) {
          setCollectionMonitorType(YQBelvaBexVideoListFragment.this, 1);
        } else if (dy > 0) {
          setCollectionMonitorType(YQBelvaBexVideoListFragment.this, 2);
        }
      }
    });
  }

  public static boolean isLoaded(YQBelvaBexVideoListFragment fragment) {
    return fragment.hasMore;
  }

  public static int findGroupPosition(YQBelvaBexVideoListFragment fragment, List list, int videoGroupId) {
    return fragment.findVideoIndex(list, videoGroupId);
  }

  // 绑定两组"视频/收藏"切换标签
  private void bindTabViews() {
    ll_light_look_video = layoutParams.findViewById(R.id.ll_light_look_video);
    tv_light_look_video = layoutParams.findViewById(R.id.tv_light_look_video);
    view_line_look_video = layoutParams.findViewById(R.id.line_look_video);
    ll_light_look_video.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setCurrentTab(YQBelvaBexVideoListFragment.this, 0);
        resetPageState(YQBelvaBexVideoListFragment.this);
        resetPlayerState();
        setScrolling(YQBelvaBexVideoListFragment.this, true);
        refreshCurrentList();
        refreshVideoList(YQBelvaBexVideoListFragment.this);
      }
    });

    ll_light_look_collection = layoutParams.findViewById(R.id.ll_light_look_collection);
    tv_light_look_collection = layoutParams.findViewById(R.id.tv_light_look_collection);
    view_line_look_collection = layoutParams.findViewById(R.id.line_look_collection);
    ll_light_look_collection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setCurrentTab(YQBelvaBexVideoListFragment.this, 1);
        resetPageState(YQBelvaBexVideoListFragment.this);
        resetPlayerState();
        setScrolling(YQBelvaBexVideoListFragment.this, true);
        refreshCurrentList();
        refreshVideoList(YQBelvaBexVideoListFragment.this);
      }
    });

    ll_light_look_video2 = firstViews.findViewById(R.id.ll_light_look_video);
    tv_light_look_video2 = firstViews.findViewById(R.id.tv_light_look_video);
    view_line_look_video2 = firstViews.findViewById(R.id.line_look_video);
    ll_light_look_video2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setCurrentTab(YQBelvaBexVideoListFragment.this, 0);
        resetPageState(YQBelvaBexVideoListFragment.this);
        resetPlayerState();
        setScrolling(YQBelvaBexVideoListFragment.this, true);
        refreshCurrentList();
        refreshVideoList(YQBelvaBexVideoListFragment.this);
      }
    });

    ll_light_look_collection2 = firstViews.findViewById(R.id.ll_light_look_collection);
    tv_light_look_collection2 = firstViews.findViewById(R.id.tv_light_look_collection);
    view_line_look_collection2 = firstViews.findViewById(R.id.line_look_collection);
    view_look_tab = firstViews.findViewById(R.id.view_look_tab);
    ll_light_look_collection2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setCurrentTab(YQBelvaBexVideoListFragment.this, 1);
        resetPageState(YQBelvaBexVideoListFragment.this);
        resetPlayerState();
        setScrolling(YQBelvaBexVideoListFragment.this, true);
        refreshCurrentList();
        refreshVideoList(YQBelvaBexVideoListFragment.this);
      }
    });
  }

  // 更新点赞(1)或收藏(2)的状态和图标
  private void updateVideoIconState(View view, int position, boolean isLightUp, int clickType) {
    // A clickType other than 1 or 2 changes nothing. The view's tag must be a BaseViewHolder.
    ImageView imageView = null;
    BaseViewHolder viewHolder = (BaseViewHolder) view.getTag();
    TypedValue value = new TypedValue();
    // Like (1) and collect (2) update both the bean and the icon, so the row stays correct after
    // rebinding.
    if (clickType == 1) {
      ((YQVideoGroupBean) videoAdapter.b0().get(position)).setLiked(isLightUp ? 1 : 0);
      imageView = (ImageView) viewHolder.k(R.id.iv_small_like_b);
      if (isLightUp) {
        homeActivity.getTheme().resolveAttribute(R.attr.ic_light_learn_small_like_yes, value, true);
      } else {
        homeActivity.getTheme().resolveAttribute(R.attr.ic_light_learn_small_like_no, value, true);
      }
    } else if (clickType == 2) {
      ((YQVideoGroupBean) videoAdapter.b0().get(position)).setCollected(isLightUp ? 1 : 0);
      imageView = (ImageView) viewHolder.k(R.id.iv_small_collect_b);
      if (isLightUp) {
        homeActivity.getTheme().resolveAttribute(R.attr.ic_light_learn_small_collect_yes, value, true);
      } else {
        homeActivity.getTheme().resolveAttribute(R.attr.ic_light_learn_small_collect_no, value, true);
      }
    }

    if (imageView != null) {
      imageView.setImageResource(value.resourceId);
    }
  }

  public static int setPendingVideoId(YQBelvaBexVideoListFragment fragment, int videoGroupId) {
    fragment.pendingVideoId = videoGroupId;
    return videoGroupId;
  }

  public static WatchTimeHandler getHandler(YQBelvaBexVideoListFragment fragment) {
    return fragment.watchHandler;
  }

  // 记录当前标签下列表的可见条目范围
  private void saveVisibleRange(RecyclerView recyclerView) {
    if (recyclerView != null) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      // Other layout managers leave the stored range unchanged.
      if (layoutManager instanceof LinearLayoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (currentTab == 0) {
          currentPage = linearLayoutManager.findFirstVisibleItemPosition();
          currentTabIndex = linearLayoutManager.findLastVisibleItemPosition();
          selectedIndex = currentTabIndex - currentPage;
        } else {
          currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
          collectionCount = linearLayoutManager.findLastVisibleItemPosition();
          itemHeight = collectionCount - currentPosition;
        }
      }
    }
  }

  public static boolean isVideoRefreshable(YQBelvaBexVideoListFragment fragment) {
    return fragment.firstPage;
  }

  public static void updateVideoScroll(YQBelvaBexVideoListFragment fragment, RecyclerView recyclerView) {
    fragment.checkVideoVisibility(recyclerView);
  }

  private void openVideoDetail(YQVideoGroupBean groupBean, int position) {
    // These flags are set before navigating and tell the list that a video was opened by the user.
    autoPlay = true;
    hasSelectedVideo = true;
    // When returning from the player, the selected group's id and position are used instead of the
    // clicked item's. The first entry of getGroups() must exist, or get(0) throws.
    RouteNavigator.getInstance().build("/light/learn/details")
        .withInt("KEY_VIDEO_ID", isFromPlayer && selectedGroup != null ? selectedGroup.getId() : groupBean.getId())
        .withInt("KEY_VIDEO_GROUP_ID", ((YQGroupsBean) groupBean.getGroups().get(0)).getId())
        .withBoolean("KEY_VIDEO_PLAYER", autoPlayPending && (playingPosition == position))
        .withLong("KEY_VIDEO_POSITION", selectedGroup == null ? groupBean.getCurrentPosition() : selectedGroup.getCurrentPosition())
        .withString("FROM_TYPE", "HANDOUT")
        .withString("KEY_VIDEO_EXAM_TEST_TYPE", examTestType)
        .navigation(homeActivity, 90);

    videoAdapter.notifyDataSetChanged();
    restoreLayoutAfterPlayback(false);
  }

  // 保存观看记录
  public void saveWatchLog(int videoId) {
    canStartTimer = true;
    try {
      JSONObject logEntry = new JSONObject();
      long endTime = TimeUtils.getInstance().getCurrentServerTime();
      try {
        logEntry.put("start", startTime);
        logEntry.put("end", endTime);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // A null logData means the log was already saved or never started, so nothing is written and
      // the timers keep running.
      if (logData != null) {
        logData.put(logEntry);
        WatchLogStore.getInstance().saveVideoWatchLog(videoId, watchStartTime, endTime, 1, logData);
        // In attention mode the log is only stored locally and not sent.
        if (!isAttentionMode) {
          YQBelvaBexRepository.getInstance().sendVideoWatchLog(1);
        }
        // The log is cleared and the timers stop only after saving, so one playback is written
        // once.
        logData = null;
        Timer timer = watchTimer;
        if (timer != null) {
          timer.cancel();
        }
        TimerTask task = watchTask;
        if (task != null) {
          task.cancel();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void F(BaseQuickAdapter adapter, View view, int position) {
    // The network is checked before asking for the permission, so an offline tap shows a toast and
    // goes no further.
    if (!NetworkHelper.isNetworkAvailable()) {
      ToastHelper.show(homeActivity, getString(R.string.no_network_message));
      return;
    }

    SdkInitHelper.impl.runWithPermission(1, homeActivity, () -> onListedItemClick(adapter, position));
  }

  // 根据当前标签检查可见条目并处理自动播放
  public void refreshCurrentList() {
    isLearnRecordDirty = true;
    if (allowAccess) {
      if (currentTab == 0) {
        if (rv_belvaBex != null) {
          // With auto-play turned off in settings, no visible-range check and no auto-play happen
          // for the video list.
          if (!AppConfig.getInstance().isAutoPlayVideo()) return;
          saveVisibleRange(rv_belvaBex);

          // A remembered position of -1 means nothing was selected, so the visible items are
          // checked afresh.
          if (isItemSelected(rv_belvaBex) && collectionPosition >= 0) {
            videoAdapter.setVideoScrollState(isLearnRecordDirty, collectionPosition);
            videoAdapter.notifyDataSetChanged();
          } else {
            checkVideoVisibility(rv_belvaBex);
          }
        }
      } else if (currentTab == 1 && rv_vocabulary != null) {
        // The collection list follows the same auto-play rule as the video list.
        if (!AppConfig.getInstance().isAutoPlayVideo()) return;
        saveVisibleRange(rv_vocabulary);
        // This uses its own remembered position, which is -1 when nothing is selected, separate
        // from the video list's.
        if (isItemSelected(rv_vocabulary) && collectionMarginPosition >= 0) {
          collectionAdapter.setClickTopTabState(isLearnRecordDirty, collectionMarginPosition);
          collectionAdapter.notifyDataSetChanged();
        } else {
          checkCollectionVisibility(rv_vocabulary);
        }
      }
    }
    isLearnRecordDirty = false;
  }
}
