/*
 * Shows one group of videos: it reads ids and a start position from the Intent, loads the group's
 * list, selects the requested video (the first one when the id is 0), starts the player, and only
 * then loads that video's details and paged comments. Each episode switch, from the list or from
 * the player, repeats the details-and-comments load for the new id. Like and comment actions first
 * pass checkCommentProtocol, whose SingleLiveData result gates them. Watch time is kept as JSON
 * start/end segments driven by a one-second Timer and saved on pause, every three minutes and on
 * stop.
 */
package com.zalravia.belvabex.details.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.SingleLiveData;
import com.zalravia.base.dialog.YQFollowCommentProtocolDialog;
import com.zalravia.base.dialog.YQImgViewPageDialog;
import com.zalravia.base.dialog.YQBelvaBexCommentDialog;
import com.zalravia.base.view.CenterLayoutManager;
import com.zalravia.base.view.YQCanotSlidingViewPager;
import com.zalravia.base.view.YQRatingBar;
import com.zalravia.base.view.discussview.YQCommentsMoreDialog;
import com.zalravia.base.view.lightview.YQLightPlayerController;
import com.zalravia.base.view.lightview.YQLightVideoPlayerView;
import com.zalravia.belvabex.details.adapter.YQCommentReplyListAdapter;
import com.zalravia.belvabex.details.adapter.YQLightPlayListAdapter;
import com.zalravia.belvabex.details.adapter.YQVideoCommentListAdapter;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.belvabex.YQBatchBean;
import com.zalravia.logicprocessor.model.belvabex.YQGroupsBean;
import com.zalravia.logicprocessor.model.belvabex.YQLightDetailsInfoBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.belvabex.YQVideoResultBean;
import com.zalravia.logicprocessor.model.belvabex.adapter.YQBelvaBexDetailsViewPager;
import com.zalravia.logicprocessor.model.belvabex.api.YQHomeVideoListModule;
import com.zalravia.logicprocessor.model.belvabex.repository.YQILightCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQIBelvaBexCallback;
import com.zalravia.logicprocessor.model.belvabex.repository.YQBelvaBexRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestionSceneRepository;
import com.zalravia.logicprocessor.model.mission.api.YQComments;

import app.abtest.AbTestManager;
import app.core.ApiUrls;
import app.albedor.ActiveLogHelper;
import app.albedor.AlbeDorManager;
import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.BatchLogger;
import app.util.DelayedTrigger;
import app.util.DeviceInfo;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.NotchUtil;
import app.util.OrientationController;
import app.util.ShareHelper;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.mission.popup.ExposeTracker;
import app.mission.popup.LoadMoreFooterIds;
import app.mission.popup.RotationLockObserver;
import app.mission.popup.SharePopupWindow;
import app.cache.CommentDao;
import app.cache.WatchLogStore;
import app.image.glide.GlideImageLoader;
import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.device.RomUtils;
import app.foundation.kit.base.ui.toast.ToastUtils3;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轻课详情
 */
@Route(path = "/light/learn/details")
public class YQBelvaBexDetailsActivity extends ShareBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        OrientationController.OrientationCallback, RotationLockObserver.RotationListener,
        View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    //关注状态
    private static final int FOLLOW_STATE_NORMAL = 0;// 未关注
    /**
     * Follow states are rendered by setFollowState. Only NORMAL, FOLLOWED and LOADING have a
     * branch there, so any other value leaves the follow button exactly as it was.
     */
    private static final int FOLLOW_STATE_FOLLOWED = 1;// 已关注
    private static final int FOLLOW_STATE_LOADING = 2;// 请求中
    private static final int FOLLOW_STATE_UNKNOWN = 3;
    /**
     * Tab codes for switchTab. They are not ViewPager positions: the pager position of each tab
     * comes from handoutTabIndex and practiceTabIndex, which initTabIndex computes from the order
     * of tabTitles.
     */
    private static final int TAB_DETAILS = 1;
    private static final int TAB_LECTURE = 2;
    private static final int TAB_PRACTICE = 3;
    // 0：初次加载，1：点赞/回复刷新，2：loadmore
    private static final int COMMENT_LOAD_REFRESH = 0;
    /**
     * When commentLoadType equals this value, loadComments wipes the list, resets the footer and
     * requests only 3 comments. The success path then switches back to COMMENT_LOAD_REFRESH and
     * chains a second request for the rest.
     */
    private static final int COMMENT_LOAD_OTHER = 1;
    private static final int COMMENT_LOAD_MORE = 2;
    /**
     * Threshold checked by WatchTimeHandler. The counter starts at -1, and the first tick arrives
     * at once and makes it 0, so the first checkpoint is saved on the tick where it reaches 181,
     * about 181 seconds after playback starts. It then restarts from 0.
     */
    public static final int WATCH_LOG_INTERVAL_SECONDS = 3 * 60;

    /**
     * Going by the receiver code, true means the receiver paused the player for lack of a network.
     * The resume branches act only while it is true, and they set it back to false once a usable
     * connection is seen.
     */
    private boolean isNetworkConnected;
    private List<YQVideoGroupBean> videoGroupList;
    private YQVideoCommentListAdapter commentAdapter;//评论列表
    /**
     * Inset in pixels, taken from the display cutout on API 28 and above or from NotchUtil on
     * older releases. updateNotchLayout uses it as the top margin in portrait and as left and
     * right margins in landscape. It stays 0 when the notch display setting is on.
     */
    public int notchInsetTop;//刘海屏的距离
    /**
     * Set when a notch exists but no inset is applied. initStatusBar then paints the status bar
     * black, and initVideo turns on the player's notch controller.
     */
    public boolean hasNotch;
    private LinearLayoutManager commentLayoutManager;//评论的布局管理器
    private LoadMoreFooterIds commentRefreshHelper;
    /**
     * Id of the video whose comments are currently in commentList. It is set by each successful
     * comment response and compared with videoId to decide whether an offline or failed load must
     * clear the list.
     */
    private int commentsVideoId;
    private RecyclerView anthologyRecyclerView;//选集的RecyclerView
    private ShareHelper shareHelper;
    private SharePopupWindow sharePopup;
    private LinearLayout videoContainer;
    private LinearLayout notchScreenLayout;//刘海屏标题处
    private YQVideoGroupBean currentVideoGroup;
    private YQCanotSlidingViewPager tabViewPager;
    /**
     * Start position from the Intent. startVideo applies it to the first selected video only;
     * later episode switches do not use it.
     */
    private long videoPosition;
    private CenterLayoutManager anthologyLayoutManager;//选集的布局管理器
    private boolean isVideoFound;
    public YQLightVideoPlayerView videoPlayer;
    private boolean autoPlayVideo;
    private int videoId;
    private LinearLayout tabLayout;//tab切换
    /**
     * Id of the video whose playback started last, set in onStartPlayback. The three-minute
     * checkpoint and stopPlayback log against it, so the old video's session is closed correctly
     * even after currentVideoGroup has moved on.
     */
    private int playingVideoId;
    /**
     * Group id from the Intent. It drives loadVideoList, the follow request and the share URL.
     */
    public int videoGroupId;
    private RelativeLayout detailsTabLayout;
    private View headerView;
    private RelativeLayout lectureTabLayout;
    private View emptyCommentView;
    private RelativeLayout practiceTabLayout;
    /**
     * Created lazily in initVideoWatchLog and then kept. WatchTimerTask posts to it from the Timer
     * thread.
     */
    private WatchTimeHandler watchTimeHandler;
    private YQLightPlayListAdapter playListAdapter;//选集的adapter
    private TextView detailsTabText;
    private WatchTimerTask watchTimerTask;
    private ImageView headImage;
    private TextView lectureTabText;
    private Timer watchTimer;
    /**
     * Seconds counted by WatchTimeHandler since the last checkpoint. initVideoWatchLog sets it to
     * -1, and pause and resume do nothing while it is still negative.
     */
    public long watchElapsedSeconds;
    private TextView practiceTabText;
    /**
     * Segments of the current watch session, each a {start, end} object. It is non-null only
     * between initVideoWatchLog and stopVideoWatchLog, and stopVideoWatchLog saves and sends only
     * when it is non-null.
     */
    public JSONArray watchLogArray;
    private View detailsTabLine;
    /**
     * Start of the whole session, written with every save. segmentStartTime, in contrast, marks
     * the start of the segment currently open and moves forward after each checkpoint or resume.
     */
    public long watchLogStartTime;
    private View lectureTabLine;
    public long segmentStartTime;
    private View practiceTabLine;
    private TextView likeCountText;
    private RelativeLayout detailsLayout;
    private TextView collectText;
    private TextView videoNameText;
    private LinearLayout followLayout;
    private LinearLayout scoreSuccessLayout;
    private TextView followText;
    private LinearLayout scoreNoLayout;
    private LinearLayout followLoadingLayout;
    private LinearLayout noCommentLayout;
    private ImageView followLoadingImage;
    private RelativeLayout bottomCommentEntrance;
    private TextView titleText;
    private TextView scoreTitleText;
    private TextView ratingSubmitText;
    private TextView bottomCommentText;
    private RequestOptions glideOptions;
    private YQRatingBar ratingBar;
    private RecyclerView commentRecyclerView;
    private boolean isFromDeepLink; //是否是深度链接跳转进入的
    /**
     * Allocated in initViews and filled again by switchTab on every call. switchTab must therefore
     * not run before initViews.
     */
    private TypedValue selectedColorValue;//选中的颜色
    private YQPracticeLightFragment practiceFragment;
    private TypedValue normalColorValue;//没选中的颜色
    private ExposeTracker collectVideoTracker;
    private String fromType;
    private int playSource;
    private String videoName;
    private int userScore;//用户评分
    /**
     * ViewPager position of the handout fragment, 0 by default. It is set only when a "讲义" title
     * exists in tabTitles.
     */
    private int handoutTabIndex;
    private int practiceTabIndex;
    /**
     * Shared timeout for comment requests. Each loadComments call restarts it and replaces its
     * listener.
     */
    private DelayedTrigger commentLoading;// 评论加载超时
    private RotationLockObserver orientationManager;
    private DelayedTrigger commentSubmitLoading;// 评论提交超时
    public OrientationController screenController;//视频方向
    private NetworkChangeReceiver networkReceiver;
    /**
     * Last observer registered on loginResult by onSubmit, kept so that onDestroy can remove it.
     */
    private Observer<Integer> loginResultObserver;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private List<YQComments.CommentsBean> commentList = new ArrayList<>();//评论列表数据
    /**
     * Used as an item offset, not a page number: each step adds commentPageSize. Example: the
     * first 3-item load moves it from 0 to 3.
     */
    private int commentPage = 0;//评论页码
    /**
     * Items requested per call. It is 3 for the COMMENT_LOAD_OTHER load, 20 minus the list size
     * when filling up to 20, and 50 for ordinary load-more.
     */
    private int commentPageSize = 20;
    private int commentLoadType = 0;
    /**
     * Set true before a details-driven comment load and false again when a first-load response is
     * handled.
     */
    private boolean commentsRefreshing = false;//评论列表正在刷新
    private int currentVideoIndex = 0;//视频播放索引
    //WatchLog新增
    public boolean canSendWatchLog = true;
    //用户点赞状态
    private boolean isLiked = false;
    //用户收藏状态
    private boolean isCollected = false;
    //是否关注（true:已关注，false:未关注）
    private boolean isFollowed = false;
    /**
     * Index into videoGroupList of the selected episode. onItemClick ignores taps on this index,
     * and like and collect update the entry stored here.
     */
    private int currentListPosition = 0;//选中的position
    private String examTestType = "";//考试类型
    private boolean isFullScreen = false;
    /**
     * True makes the next rating callback only draw full stars and clear the flag. This absorbs
     * the simulated fifth-star click made in initScore.
     */
    private boolean isScoreReady = true;//首次模拟点击时不记录评分
    /**
     * Shared result channel for comment submission. onSubmit clears its observers before each
     * reuse.
     */
    private SingleLiveData<Integer> loginResult = new SingleLiveData<>();
    /**
     * True while a chained request is filling the first page up to 20 items. It makes the next
     * request size 20 minus the list size.
     */
    private boolean isLoadMore = false; // 是否需要补足20条数据
    /**
     * Set just before each request and cleared before a chained call. The success path reads it to
     * decide whether to post a notifyDataSetChanged.
     */
    private boolean isCommentsLoading = false;

    /**
     * Handles taps on child views inside comment rows: like, reply (on the reply, content or time
     * views), the more menu, and the avatar.
     */
    private BaseQuickAdapter.OnItemChildClickListener commentItemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            // Visitors are intercepted before any row action, including the avatar and more-menu
            // taps.
            if (isVisitor) {
                interceptFunctionFromActivity(YQBelvaBexDetailsActivity.this, 998);
                return;
            }
            int id = view.getId();
            final YQComments.CommentsBean comment = commentAdapter.getData().get(position);
            if (comment == null) return;
            if (id == R.id.iv_comment_like) {
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                    return;
                }
                if (FastClickChecker.isFastDoubleClick()) {
                    showToast(R.string.fast_text);
                    return;
                }
                if (isVisitor) {
                    interceptFunctionFromActivity(YQBelvaBexDetailsActivity.this, 998);
                    return;
                }
                // A fresh SingleLiveData is used for each tap. checkCommentProtocol sets its value
                // before observe is attached, and the like goes ahead only on 1 (just agreed) or 2
                // (no agreement needed or already agreed). A result of 0 (declined) or 3 (waiting
                // for the dialog) does nothing.
                SingleLiveData<Integer> callback = new SingleLiveData<>();
                checkCommentProtocol(callback);
                callback.observe(YQBelvaBexDetailsActivity.this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer value) {
                        if (value == 1 || value == 2) {
                            likeComment(comment, position, view);
                        }
                    }
                });
            } else if (id == R.id.tv_comment_reply || id == R.id.tv_comment_content
                    || id == R.id.tv_comment_time) {//评论回复
                // Replies obey the same speak switch as the bottom comment entrance. When it is
                // off, the row is read-only.
                if (!AppConfig.getInstance().isShowUgcCommentSpeak()) {
                    showToast(R.string.only_browse);
                    return;
                }
                // The -1 root id tells showCommentDialog to use this comment itself as the thread
                // root.
                showCommentDialog(1, comment, view, position, -1);
            } else if (id == R.id.iv_comment_more) {
                showCommentMoreDialog(comment);
            } else if (id == R.id.iv_comment_head) {//评论头像
                reportCommentHeadClick();
                // Tapping your own avatar opens the user-info page when isShowUserInfo is off.
                // Request code 102 brings the result back to onActivityResult, which rewrites your
                // name and photo across the comment list.
                if (comment.getUser() != null && comment.getUser().getUserId() ==
                        UserSession.getInstance().getDataCenterId()
                        && !AppConfig.getInstance().isShowUserInfo()) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/user_info_test")
                            .navigation(YQBelvaBexDetailsActivity.this, 102);
                } else {
                    // Any other avatar opens the image viewer with a one-item list. An empty
                    // string is added when the comment has no user, so the list is never empty.
                    ArrayList<String> photos = new ArrayList<>();
                    if (comment.getUser() == null) {
                        photos.add("");
                    } else {
                        photos.add(comment.getUser().getPhoto());
                    }
                    YQImgViewPageDialog
                            .newInstance()
                            .setImgList(photos)
                            .setCurrentPage(1).setDimAmount(0.9f)
                            .showDirect(getSupportFragmentManager());
                }
            }
        }
    };

    /**
     * Toggles the like on one comment and updates its row in place from the response. It works
     * without a full adapter refresh.
     */
    private void likeComment(final YQComments.CommentsBean comment, final int position, final View itemView) {
        showLoading();
        // Target state: 1 means the comment is being liked, 0 means the like is being removed.
        // likeCount is captured before the request so the new count is computed from the value the
        // user saw.
        final int isLike = comment.isLike() ? 0 : 1;
        final int likeCount = comment.getLikeCount();
        YQBelvaBexRepository.getInstance().videoLikeComment(comment.getCommentId(), isLike,
                new YQIBelvaBexCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody data) {
                        // The clicked view's tag is cast to BaseViewHolder, so the row's like icon
                        // and count views can be updated directly.
                        BaseViewHolder holder = (BaseViewHolder) itemView.getTag();
                        ImageView likeView = holder.getView(R.id.iv_comment_like);
                        TextView likeCountTextView = holder.getView(R.id.tv_comment_like_count);
                        TypedValue typedLikeValue = new TypedValue();
                        TypedValue typedLikeCountValue = new TypedValue();
                        hideLoading();
                        commentAdapter.getData().get(position).setIsLike(isLike == 0 ? 0 : 1);
                        // Defaults to the unliked icon and grey color. The branch below overwrites
                        // both only when the new state is liked.
                        getTheme().resolveAttribute(R.attr.ic_video_comment_lick, typedLikeValue, true);
                        getTheme().
                                resolveAttribute(R.attr.color_9b9b9b_7c7c7c, typedLikeCountValue, true);
                        if (isLike != 0) {
                            commentAdapter.getData().get(position).setLikeCount(likeCount + 1);
                            getTheme().resolveAttribute(R.attr.ic_video_playback_thumbs_up_collected, typedLikeValue, true);
                            getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, typedLikeCountValue, true);
                        } else {
                            // The count is floored at 0. Example: unliking a comment that shows 0
                            // keeps 0 rather than going to -1.
                            if (likeCount != 0) {
                                commentAdapter.getData().get(position).setLikeCount(likeCount - 1);
                            } else {
                                commentAdapter.getData().get(position).setLikeCount(0);
                            }
                        }
                        int newLikeCount = comment.getLikeCount();
                        // Example: a new count of 1000 shows "999+", while 999 shows "999".
                        if (newLikeCount > 999) {
                            likeCountTextView.setText("999+");
                        } else {
                            likeCountTextView.setText("" + newLikeCount);
                        }
                        likeView.setImageResource(typedLikeValue.resourceId);
                        likeCountTextView.setTextColor(ContextCompat.getColor(YQBelvaBexDetailsActivity.this, typedLikeCountValue.resourceId));
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        hideLoading();
                        showToastMessage(error.getMessage());
                    }
                });
    }

    //视频播放的点击事件
    private YQLightPlayerController.PlayerControllerCallback playerControllerListener = new YQLightPlayerController.PlayerControllerCallback() {
        // Builds the share URL from the activity's videoGroupId and videoId, not from the passed
        // bean's ids. Scene 0 here is what onShareWechat uses.
        private void shareWechat(YQVideoGroupBean videoGroup) {
            String url = String.format(ApiUrls.getVideoShareUrl(), videoGroupId, videoId);
            String title = videoGroup.getName();
            String content = getResources().getString(R.string.light_learn_share_summary);
            String thumbnailUrl = videoGroup.getCoverUrl();
            shareHelper.shareToWechat(0, title, content, url, thumbnailUrl);
        }

        // Same payload as shareWechat but with scene 1. onShareWechatFriends routes here.
        private void shareWechatZone(YQVideoGroupBean videoGroup) {
            String url = String.format(ApiUrls.getVideoShareUrl(), videoGroupId, videoId);
            String title = videoGroup.getName();
            String content = getResources().getString(R.string.light_learn_share_summary);
            String thumbnailUrl = videoGroup.getCoverUrl();
            shareHelper.shareToWechat(1, title, content, url, thumbnailUrl);
        }

        @Override
        public void onBack() {
            // Closes the watch session before the result is built and the screen finishes.
            // currentVideoGroup must be non-null at this point.
            stopVideoWatchLog(currentVideoGroup.getId());
            setResultData();
            finish();
        }

        @Override
        public void onVideoReport(int videoId, int playType, int videoVersion) {
            sendBatchAction(videoId, playType, videoVersion);
        }

        @Override
        public void onMaterials(YQVideoGroupBean videoGroup) {
            // The player's materials button opens the handout tab, moving the pager without
            // animation.
            switchTab(TAB_LECTURE);
            tabViewPager.setCurrentItem(handoutTabIndex, false);
        }

        @Override
        public void onShareWechatFriends(final YQVideoGroupBean videoGroup) {
            // checkAgreement comes from the base class. The share runs only through the Runnable
            // it receives.
            checkAgreement(() -> shareWechatZone(videoGroup));
        }

        @Override
        public void onShare(YQVideoGroupBean videoGroup) {
            showSharePopup(videoGroup);
            // The popup receives the callback's bean, but the batch report uses
            // currentVideoGroup's id and version.
            sendBatchAction(currentVideoGroup.getId(), 5, currentVideoGroup.getVersion());
        }

        @Override
        public void onExercise(YQVideoGroupBean videoGroup) {
            switchTab(TAB_PRACTICE);
            tabViewPager.setCurrentItem(practiceTabIndex, false);
        }

        @Override
        public void onShareWechat(final YQVideoGroupBean videoGroup) {
            checkAgreement(() -> shareWechat(videoGroup));
        }

        @Override
        public void onWatchCollection(YQVideoGroupBean videoGroup) {
        }

        @Override
        public void onShareQq(YQVideoGroupBean videoGroup) {
        }

        @Override
        public void onShareQzone(YQVideoGroupBean videoGroup) {
        }
    };

    /**
     * Reply likes inside a thread pass the same protocol gate as row likes before the adapter
     * performs them.
     */
    private final YQVideoCommentListAdapter.CommentCallBack commentReplyListener = new YQVideoCommentListAdapter.CommentCallBack() {
        @Override
        public void onReplyLikeClick(final int replayRootId, final YQCommentReplyListAdapter childAdapter,
                                      final View view) {
            SingleLiveData<Integer> callback = new SingleLiveData<>();
            checkCommentProtocol(callback);
            callback.observe(YQBelvaBexDetailsActivity.this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer value) {
                    if (value == 1 || value == 2) {
                        commentAdapter.likeComment(replayRootId, childAdapter, view);
                    }
                }
            });
        }

        @Override
        public void onCommentClick(YQComments.CommentsBean data) {
            showCommentMoreDialog(data);
        }
    };

    @Override
    public void onLoadMoreRequested() {
        loadComments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 12000);
        // Keeps the display on for the whole activity, not only while a video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_light_details);
        // Both layouts are inflated without a parent because the comment adapter adds them as
        // header and empty views. The empty view gets explicit MATCH_PARENT/WRAP_CONTENT params
        // for the same reason.
        headerView = getLayoutInflater().inflate(R.layout.header_video_details_tab, null);
        emptyCommentView = getLayoutInflater().inflate(R.layout.empty_video_comment, null);
        emptyCommentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A videoId of 0 is resolved later in loadVideoList to the first video of the group.
        videoId = getIntent().getIntExtra("KEY_VIDEO_ID", 0);
        videoGroupId = getIntent().getIntExtra("KEY_VIDEO_GROUP_ID", 0);
        videoPosition = getIntent().getLongExtra("KEY_VIDEO_POSITION", 0L);
        fromType = getIntent().getStringExtra("FROM_TYPE");
        autoPlayVideo = getIntent().getBooleanExtra("KEY_VIDEO_PLAYER", false);
        glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter();
        isFromDeepLink = getIntent().getBooleanExtra("IS_FROM_DEEP_LINK", false);
        playSource = getIntent().getIntExtra("KEY_VIDEO_PLAY_SOURCE", 0);
        examTestType = getIntent().getStringExtra("KEY_VIDEO_EXAM_TEST_TYPE");
        setTrackParam("video_group_id", videoGroupId);
        setTrackParam("is_visitor", isVisitor ? 1 : 0);
        setTrackParam("test_mode", AbTestManager.getScene15Value(0));
        // Must follow the other setTrackParam calls so test_type joins the same parameter set.
        trackExamTestType();
        initViews();//初始化视图
        initVideo();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        videoContainer = findViewById(R.id.ll_light_video);
        notchScreenLayout = findViewById(R.id.notch_screen_rl);
        videoPlayer = findViewById(R.id.light_video_view);
        bottomCommentEntrance = findViewById(R.id.rl_light_bottom_comment_entrance);
        bottomCommentText = findViewById(R.id.tv_light_bottom_comment_entrance);
        tabLayout = findViewById(R.id.ll_light_tab);
        detailsLayout = findViewById(R.id.ll_light_details_layout);
        detailsTabLayout = findViewById(R.id.rl_light_tab_details);
        detailsTabText = findViewById(R.id.tv_light_tab_details);
        detailsTabLine = findViewById(R.id.line_tab_details);//底部的线

        lectureTabLayout = findViewById(R.id.rl_light_tab_lecture);
        lectureTabText = findViewById(R.id.tv_light_tab_lecture);
        lectureTabLine = findViewById(R.id.line_tab_lecture);

        practiceTabLayout = findViewById(R.id.rl_light_tab_practice);
        practiceTabText = findViewById(R.id.tv_light_tab_practice);
        practiceTabLine = findViewById(R.id.line_tab_practice);

        tabViewPager = findViewById(R.id.vp_light_view_page);
        commentRecyclerView = findViewById(R.id.comment_recycler_view);
        headImage = headerView.findViewById(R.id.iv_light_head);
        titleText = headerView.findViewById(R.id.tv_light_title);
        anthologyRecyclerView = headerView.findViewById(R.id.anthology_play_recycler_view);
        likeCountText = headerView.findViewById(R.id.tv_light_like);
        collectText = headerView.findViewById(R.id.tv_light_collect);
        followLayout = headerView.findViewById(R.id.ll_light_follow);
        followText = headerView.findViewById(R.id.tv_light_follow);
        followLoadingImage = headerView.findViewById(R.id.iv_follow_loading_view);
        followLoadingLayout = headerView.findViewById(R.id.ll_follow_loading_view);
        videoNameText = headerView.findViewById(R.id.tv_light_video_name);
        TextView shareText = headerView.findViewById(R.id.tv_light_share);
        scoreSuccessLayout = headerView.findViewById(R.id.ll_light_video_score_success);
        scoreNoLayout = headerView.findViewById(R.id.ll_light_video_score_no);
        scoreTitleText = headerView.findViewById(R.id.tv_video_score_title);
        ratingSubmitText = headerView.findViewById(R.id.tv_video_rating_submit);
        ratingBar = headerView.findViewById(R.id.video_score_rating_bar);
        TextView noResponsesText = headerView.findViewById(R.id.tv_responses_text);
        noCommentLayout = emptyCommentView.findViewById(R.id.ll_light_no_comment);
        // With UGC comments off, the score title and empty-comment prompt are hidden and the
        // header label becomes a plain rating caption.
        if (!AppConfig.getInstance().isShowUgcComment()) {
            scoreTitleText.setVisibility(View.GONE);
            noCommentLayout.setVisibility(View.GONE);
            noResponsesText.setText("视频评分");
        }
        playListAdapter = new YQLightPlayListAdapter();
        // Horizontal episode strip. The activity itself is the item click listener, so taps land
        // in onItemClick.
        anthologyLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        anthologyRecyclerView.setLayoutManager(anthologyLayoutManager);
        playListAdapter.setOnItemClickListener(this);
        anthologyRecyclerView.setAdapter(playListAdapter);
        // 评论布局
        commentAdapter = new YQVideoCommentListAdapter(commentList);
        // setHeaderAndEmpty keeps the header (player info, tabs, rating) visible while the comment
        // list is empty, and the empty view shows below it.
        commentAdapter.addHeaderView(headerView);
        commentAdapter.setEmptyView(emptyCommentView);
        commentAdapter.setHeaderAndEmpty(true);
        commentAdapter.setHeaderFooterEmpty(true, true);
        commentAdapter.setOnItemChildClickListener(commentItemClickListener);
        commentAdapter.setCommentCallBack(commentReplyListener);
        // Replies to a reply carry the thread's rootId, so the new reply is filed under the
        // top-level comment.
        commentAdapter.setChildCommentCallBack(new YQVideoCommentListAdapter.ChildCommentCallBack() {
            @Override
            public boolean onReplyClick(int rootId, YQComments.CommentsBean item, int position, View view) {
                showCommentDialog(1, item, view, position, rootId);
                return true;
            }
        });

        commentLayoutManager = new LinearLayoutManager(this);
        commentRecyclerView.setLayoutManager(commentLayoutManager);
        // Binds the load-more trigger to commentRecyclerView. The custom LoadMoreFooterIds view is
        // then read by loadComments through getLoadMoreStatus.
        commentAdapter.setOnLoadMoreListener(this, commentRecyclerView);
        commentRefreshHelper = new LoadMoreFooterIds();
        commentAdapter.setLoadMoreView(commentRefreshHelper);
        commentRecyclerView.setAdapter(commentAdapter);
        shareHelper = new ShareHelper(this);
        // Flushes any batch events queued before this screen opened.
        BatchLogger.getInstance().flush();
        collectVideoTracker = new ExposeTracker<>(R.id.tag_light_collect_videos);
        trackVideoExposure();
        // The bottom entrance text depends on the speak switch. Its click handler checks the same
        // switch again.
        bottomCommentText.setText(AppConfig.getInstance().isShowUgcCommentSpeak() ? R.string.write_your_comment :
                R.string.not_supported_comments);
        //tab
        detailsTabLayout.setOnClickListener(this);
        lectureTabLayout.setOnClickListener(this);
        practiceTabLayout.setOnClickListener(this);
        ratingSubmitText.setOnClickListener(this);
        noCommentLayout.setOnClickListener(this);
        bottomCommentText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        // These TypedValue objects are reused by every switchTab call.
        selectedColorValue = new TypedValue();
        normalColorValue = new TypedValue();
    }

    @Override
    public void onRotationChanged() {
        updateOrientationMode();
    }

    /**
     * initOrientation must run first because initNotch reads screenController.isPortraitMode() on
     * releases before API 28. loadVideoList only starts the request, so the notch settings below
     * are applied before the list arrives.
     */
    private void initVideo() {
        initOrientation();//开启方向监听
        initNotch();//初始化刘海屏
        initStatusBar();//状态栏
        registerNetworkReceiver();//开启网络变化的接收者
        loadVideoList();//请求视频相关的Data
        // On API 28 and above, notchInsetTop is still at its default here because
        // initDisplayCutout assigns it in a posted runnable, and that runnable sets the player's
        // notch info itself.
        int offset = notchInsetTop;
        if (offset > 0) {
            videoPlayer.setNotchInfo(true, offset);
        }
        // The notch controller is turned on either for a notch with a 0 inset or, on isHuaweiRom
        // devices, when NotchUtil reports a notch.
        if (hasNotch) {
            videoPlayer.setOpenNotchController(true);
        } else if (RomUtils.isHuaweiRom()) {
            if (NotchUtil.getInstance().hasNotch(this)) {
                videoPlayer.setOpenNotchController(true);
            }
        }
    }

    /**
     * 初始化方向监听
     */
    public void initOrientation() {
        // The observer gets a Handler on the calling thread. updateOrientationMode then starts or
        // stops sensor rotation according to the current lock.
        orientationManager = new RotationLockObserver(this, new Handler());
        orientationManager.register();
        screenController = new OrientationController(getApplicationContext(), this);
        orientationManager.setListener(this);
        updateOrientationMode();
    }

    /**
     * 设置页面状态栏颜色
     */
    public void initStatusBar() {
        // Returns at once on isHuaweiRom devices above API 27, leaving the window's default status
        // bar.
        if (RomUtils.isHuaweiRom() && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return;
        }
        // With a notch and no inset, the status bar is drawn solid black so the notch area stays
        // black.
        if (hasNotch) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    // Lets content draw under the status bar on API 21 and above. Older KitKat
                    // builds use the translucent-status window flag instead.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//设置为绘制系统栏背景
                    window.setStatusBarColor(getResources().getColor(R.color.bg_video_status_bar));
                } else {
                    Window window = getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                    window.setAttributes(attributes);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android6.0以上适配
                    // This call replaces the whole visibility mask set above, leaving light status
                    // bar icons plus layout-fullscreen. It is skipped when an inset is known, so a
                    // non-zero notch inset keeps the earlier mask.
                    if (notchInsetTop <= 0) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                } else {//Android6.0以下适配
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        }
    }

    /**
     * Rebuilds the optional tabs on every details load. Practice is added before handout, so with
     * both present practice is pager position 0 and handout is 1; with only a handout, handout is
     * 0. The tab bar is hidden when neither exists.
     */
    private void initTabs(YQLightDetailsInfoBean.VideoExtraInfoBean videoExtraInfo) {
        fragments.clear();
        tabTitles.clear();
        detailsTabLayout.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.VISIBLE);
        lectureTabLayout.setVisibility(View.GONE);
        practiceTabLayout.setVisibility(View.GONE);
        tabViewPager.setVisibility(View.GONE);

        if (videoExtraInfo.getQuestions() != null && videoExtraInfo.getQuestions().size() > 0) {
            // The practice fragment receives videoName, so selectVideo or onItemClick must have
            // set it before the details response arrives.
            practiceFragment =
                    (YQPracticeLightFragment) YQPracticeLightFragment.newInstance(videoId, videoName);
            fragments.add(practiceFragment);
            tabTitles.add("小练习");
            practiceTabLayout.setVisibility(View.VISIBLE);
        }

        if (videoExtraInfo.getHandout() != null &&
                !TextUtils.isEmpty(videoExtraInfo.getHandout().getUrl())) {
            fragments.add(YQLectureLightFragment.newInstance(videoId, videoExtraInfo.getHandout().getUrl()));
            tabTitles.add("讲义");
            lectureTabLayout.setVisibility(View.VISIBLE);
        }

        if (!fragments.isEmpty()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // Every details load returns the screen to the details tab before initTabIndex may jump to
        // a requested tab.
        switchTab(TAB_DETAILS);
        // A new pager adapter is built per call over the freshly filled fragments list.
        YQBelvaBexDetailsViewPager adapter = new YQBelvaBexDetailsViewPager(getSupportFragmentManager(), fragments);
        tabViewPager.setAdapter(adapter);

        initTabIndex();
    }

    /**
     * 开启网络监听
     */
    private void registerNetworkReceiver() {
        // The receiver is created once and registered for connectivity broadcasts. onDestroy
        // unregisters it.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    // 观看时长计时，超过间隔后上报一次
    public static class WatchTimeHandler extends Handler {
        public WeakReference<YQBelvaBexDetailsActivity> activityRef;

        public WatchTimeHandler(YQBelvaBexDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            YQBelvaBexDetailsActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Message 0 is the one-second tick sent by WatchTimerTask. Each tick over the
            // threshold saves a checkpoint for playingVideoId and resets the counter.
            if (msg.what == 0) {
                activity.watchElapsedSeconds++;
                if (activity.watchElapsedSeconds > WATCH_LOG_INTERVAL_SECONDS) {
                    activity.autoVideoWatchLog(activity.playingVideoId);
                    activity.watchElapsedSeconds = 0;
                }
            }
        }
    }

    /**
     * 每秒向计时Handler发送一次消息
     */
    public class WatchTimerTask extends TimerTask {
        @Override
        public void run() {
            watchTimeHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Saves a checkpoint without ending the session. It closes the open segment at the current
     * server time, appends it, saves the whole array under watchLogStartTime, and then starts the
     * next segment where this one ended, so segments chain as [T0,T1], [T1,T2].
     */
    public void autoVideoWatchLog(int videoId) {
        try {
            JSONObject segment = new JSONObject();
            long endTime = TimeUtils.getInstance().getCurrentServerTime();
            try {
                segment.put("start", segmentStartTime);
                segment.put("end", endTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (watchLogArray == null) {
                watchLogArray = new JSONArray();
            }
            watchLogArray.put(segment);

            WatchLogStore.getInstance().saveVideoWatchLog(videoId, watchLogStartTime, endTime, 1, watchLogArray);
            Logger.logInfo("WatchLog机制：定时3分钟autoVideoWatchLog()===>开始时间：" + TimeUtils.getInstance().formatTime(segmentStartTime) + "===>结束时间：" + TimeUtils.getInstance().formatTime(endTime) + "===>观看时长：" + (endTime - segmentStartTime));
            segmentStartTime = endTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 评论协议弹窗关闭埋点
    public void reportProtocolClose() {
        Map<String, String> params = getTrackParams();
        JSONObject lastPageJson = AlbeDorManager.getInstance().getPreviousPageJson(1);
        params.put("type", String.valueOf(3));
        AlbeDorManager.getInstance().reportOperationWithTrack(1804,
                params, lastPageJson);
    }

    // 评论协议同意/不同意埋点
    public void reportProtocolAgree(int isAgree) {
        Map<String, String> params = getTrackParams();
        JSONObject lastPageJson = AlbeDorManager.getInstance().getPreviousPageJson(1);
        params.put("type", String.valueOf(3));
        params.put("is_agree", String.valueOf(isAgree));
        AlbeDorManager.getInstance().reportOperationWithTrack(1805,
                params, lastPageJson);
    }

    /**
     * Play types sent in this file are 3 on playback start, 5 on share and 6 on exposure;
     * onVideoReport passes the player's own type. The second argument is true only for type 3.
     */
    private void sendBatchAction(int videoId, final int playType, int version) {
        YQBatchBean batchBean = new YQBatchBean();
        batchBean.setVideo_id(videoId);
        batchBean.setType(playType);
        batchBean.setVersion(String.valueOf(version));
        BatchLogger.getInstance().enqueueBatch(batchBean, playType == 3);
    }

    /**
     * Delete is offered and share-to is hidden. A comment without a user passes user id 0, and
     * CommentActionHandler receives the activity and the bean.
     */
    private void showCommentMoreDialog(final YQComments.CommentsBean commentBean) {
        YQCommentsMoreDialog dialog = new YQCommentsMoreDialog();
        dialog.setShowShareTo(false);
        dialog.setShowDelete(true);
        dialog.setCommentUserId(commentBean.getUser() != null ? commentBean.getUser().getUserId() : 0)
                .setCallBack(new CommentActionHandler(this, commentBean))
                .setDimAmount(0.6f).setShowBottom(true).showDirect(getSupportFragmentManager());
    }

    /**
     * 切换tab
     *
     * @param tabType 1: 详情 2: 讲义 3: 小练习
     */
    private void switchTab(int tabType) {
        detailsTabLine.setVisibility(View.VISIBLE);
        lectureTabLine.setVisibility(View.GONE);
        practiceTabLine.setVisibility(View.GONE);
        tabViewPager.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.VISIBLE);
        getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, selectedColorValue, true);
        getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, normalColorValue, true);

        switch (tabType) {
            case TAB_LECTURE:// 跳转到讲义tab
                detailsTabLine.setVisibility(View.GONE);
                lectureTabLine.setVisibility(View.VISIBLE);
                practiceTabLine.setVisibility(View.GONE);
                tabViewPager.setVisibility(View.VISIBLE);
                detailsLayout.setVisibility(View.GONE);
                bottomCommentEntrance.setVisibility(View.GONE);
                detailsTabText.setTextColor(ContextCompat.getColor(this, normalColorValue.resourceId));//未选中
                lectureTabText.setTextColor(ContextCompat.getColor(this, selectedColorValue.resourceId));//选中
                practiceTabText.setTextColor(ContextCompat.getColor(this, normalColorValue.resourceId));//未选中
                detailsTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                lectureTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 加粗
                practiceTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                break;
            case TAB_PRACTICE:// 跳转到小练习tab
                detailsTabLine.setVisibility(View.GONE);
                lectureTabLine.setVisibility(View.GONE);
                practiceTabLine.setVisibility(View.VISIBLE);
                tabViewPager.setVisibility(View.VISIBLE);
                detailsLayout.setVisibility(View.GONE);
                bottomCommentEntrance.setVisibility(View.GONE);
                detailsTabText.setTextColor(ContextCompat.getColor(this, normalColorValue.resourceId));//未选中
                lectureTabText.setTextColor(ContextCompat.getColor(this, normalColorValue.resourceId));//未选中
                practiceTabText.setTextColor(ContextCompat.getColor(this, selectedColorValue.resourceId));//选中
                detailsTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                lectureTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                practiceTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                break;
            case TAB_DETAILS:// 跳转到详情tab
                detailsTabLine.setVisibility(View.VISIBLE);
                lectureTabLine.setVisibility(View.GONE);
                practiceTabLine.setVisibility(View.GONE);
                tabViewPager.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
                // Only the details tab can show the bottom comment entrance, and only when UGC
                // comments are enabled. The other two tabs always hide it.
                bottomCommentEntrance.setVisibility(AppConfig.getInstance().isShowUgcComment() ?
                        View.VISIBLE : View.GONE);
                detailsTabText.setTextColor(ContextCompat.getColor(this, selectedColorValue.resourceId));//选中
                lectureTabText.setTextColor(ContextCompat.getColor(this, normalColorValue.resourceId));//未选中
                practiceTabText.setTextColor(ContextCompat.getColor(this, normalColorValue.resourceId));//未选中
                detailsTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
                lectureTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                practiceTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常
                break;
        }
    }

    /**
     * 根据TAB获取对应的索引
     */
    private void initTabIndex() {
        for (int i = 0; i < tabTitles.size(); i++) {
            String title = tabTitles.get(i);
            switch (title) {
                case "讲义":
                    handoutTabIndex = i;
                    break;
                case "小练习":
                    practiceTabIndex = i;
                    break;
            }
        }
        if (tabTitles.size() == 0) {
            return;
        }
        // 跳tab
        if (!TextUtils.isEmpty(fromType)) {
            switch (fromType) {
                case "HANDOUT":
                    switchTab(TAB_LECTURE);
                    tabViewPager.setCurrentItem(handoutTabIndex, false);
                    break;
                case "PRACTICE":
                    switchTab(TAB_PRACTICE);
                    tabViewPager.setCurrentItem(practiceTabIndex, false);
                    break;
            }
        }
    }

    /**
     * 考试类型埋点参数
     */
    private void trackExamTestType() {
        // The null check is required because a switch on a null String throws
        // NullPointerException. An unmatched name maps to -1 and adds no test_type parameter.
        if (examTestType == null) {
            return;
        }
        int testType;
        switch (examTestType) {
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
                testType = -1;
                break;
        }
        if (testType != -1) {
            setTrackParam("test_type", testType);
        }
    }

    // 列表中的评论不属于当前视频时清空
    private void clearStaleComments() {
        if (commentsVideoId != videoId && commentAdapter != null) {
            commentList.clear();
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests one slice of comments for videoId at offset commentPage. The size depends on
     * commentLoadType and on how full the list is, and the success handler may chain another call.
     */
    private void loadComments() {
        // With UGC comments off, no request is made and commentList is emptied.
        if (!AppConfig.getInstance().isShowUgcComment()) {
            hideLoading();
            commentList.clear();
            return;
        }
        // Offline: if the list belongs to another video it is wiped; otherwise a pending load-more
        // is marked failed so the footer can offer a retry.
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            if (commentsVideoId != videoId) {
                commentList.clear();
                commentAdapter.notifyDataSetChanged();
            } else {
                if (commentAdapter.isLoading()) {
                    commentAdapter.loadMoreFail();
                }
            }
        } else {
            // refresh
            if (commentLoadType == COMMENT_LOAD_OTHER) {
                commentList.clear();
                commentAdapter.getData().clear();
                commentAdapter.notifyDataSetChanged();
                commentRefreshHelper.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                commentPageSize = 3;
            } else {
                // Example: after the 3-item load, the chained call arrives with commentPageSize 3
                // and asks for 20 - 3 = 17. If 17 come back, the list holds 20 and later
                // scroll-triggered loads ask for 50.
                if (isLoadMore) {
                    commentPageSize = 20 - commentList.size();
                } else if (commentPageSize == 3) {
                    commentPageSize = 20 - commentList.size();
                } else {
                    commentPageSize = 50;
                }
            }
            //请求超时处理
            if (commentLoading == null) {
                commentLoading = new DelayedTrigger();
            }
            commentLoading.restartTrigger(11.0F);
            commentLoading.setListener(new DelayedTrigger.TriggerListener() {
                @Override
                public void onTriggered() {
                    hideLoading();
                    showNoNetworkToast();
                    commentAdapter.loadMoreFail();
                }
            });
            isCommentsLoading = true;
            YQBelvaBexRepository.getInstance().videoComments(videoId, commentPage, commentPageSize, commentLoadType,
                    new YQIBelvaBexCallback<YQComments>() {
                        @Override
                        public void onSuccess(YQComments data) {
                            // Recorded before any other check, so even an empty or null response
                            // marks the list as belonging to the current video.
                            commentsVideoId = videoId;//确定列表中更新的视频是当前播放的视频
                            // After a COMMENT_LOAD_OTHER response the loading indicator stays up;
                            // the chained request hides it when it succeeds.
                            if (commentLoadType != COMMENT_LOAD_OTHER) {
                                hideLoading();
                            }

                            if (commentLoading != null) {
                                commentLoading.cancel();
                            }
                            if (data == null) return;
                            List<YQComments.CommentsBean> tempList = data.getComments();
                            if (tempList != null) {
                                int size = tempList.size();
                                // A full slice means more may exist; a short slice ends loading.
                                // Example: requesting 50 and receiving 12 calls loadMoreEnd.
                                if (size == commentPageSize) {
                                    commentAdapter.loadMoreComplete();
                                }
                                if (size != commentPageSize) {
                                    commentAdapter.loadMoreEnd();
                                }
                                if (commentLoadType == COMMENT_LOAD_REFRESH) {// 初次加载
                                    commentsRefreshing = false;
                                    // Incoming comments whose commentId already appears in
                                    // commentList are skipped. The nested scan is O(incoming ×
                                    // existing).
                                    if (!commentList.isEmpty()) {
                                        for (YQComments.CommentsBean bean : tempList) {
                                            boolean isExist = false;
                                            for (YQComments.CommentsBean commentBean : commentList) {
                                                if (bean.getCommentId() != commentBean.getCommentId()) continue;
                                                isExist = true;
                                            }
                                            if (!isExist) {
                                                commentList.add(bean);
                                            }
                                        }
                                    } else {
                                        commentList.addAll(tempList);
                                    }
                                    // A first page under 20 items triggers one more request for
                                    // the remainder. This happens only when the offset is still 0
                                    // and the footer status is not STATUS_END.
                                    if (commentRefreshHelper.getLoadMoreStatus() != LoadMoreView.STATUS_END &&
                                            commentList.size() < 20 &&
                                            commentPage == 0) {// 一次加载要够20条
                                        // Example: at offset 0, an empty list receiving 7 items
                                        // gives commentPageSize 13, and the offset advances by
                                        // that 13 before the chained call.
                                        isLoadMore = true;
                                        commentPageSize = 20 - commentList.size();
                                        commentPage += commentPageSize;
                                        isCommentsLoading = false;
                                        loadComments();
                                    } else {
                                        isLoadMore = false;
                                        // The offset advances only when something came back, so an
                                        // empty slice is asked for again from the same offset next
                                        // time.
                                        if (tempList.size() != 0) {
                                            commentPage += commentPageSize;
                                        }
                                    }
                                } else {// 点赞&回复&视频切换后的刷新
                                    commentList.addAll(tempList);
                                    commentLoadType = COMMENT_LOAD_REFRESH;

                                    commentPage += commentPageSize;
                                    isCommentsLoading = false;
                                    loadComments();
                                }
                                // The posted notify runs after this callback returns. It is
                                // skipped only when a chained call above returned early (comments
                                // disabled or offline) and left isCommentsLoading false.
                                if (!tempList.isEmpty() && commentAdapter != null &&
                                        isCommentsLoading) {
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            commentAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                // Any later load, including load-more from scrolling, uses the
                                // REFRESH sizing rules.
                                commentLoadType = COMMENT_LOAD_REFRESH;
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            hideLoading();
                            if (commentLoading != null) {
                                commentLoading.cancel();
                            }
                            commentAdapter.loadMoreFail();
                            handleError(YQBelvaBexDetailsActivity.this, error);
                        }
                    });
        }
    }

    public void reportCommentHeadClick() {
        Map<String, String> params = getTrackParams();
        AlbeDorManager.getInstance().reportOperation(1801, params);
    }

    /**
     * Pauses playback when connectivity is lost and resumes it when a usable network returns,
     * unless the user had paused. It also shows a one-time warning when playback runs on mobile
     * data.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Before API 21, separate Wi-Fi and mobile NetworkInfo objects are read. A missing
            // type counts as not connected.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI);
                NetworkInfo dataNetworkInfo = connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE);
                // 网络连接
                boolean isWifiConnect = wifiNetworkInfo == null ?
                        false : wifiNetworkInfo.isConnected();
                boolean isDataConnect = dataNetworkInfo == null ?
                        false : dataNetworkInfo.isConnected();
                // With both connected, resume depends only on the flag, without checking whether
                // the user had paused.
                if (isWifiConnect && isDataConnect) {// 两者都连接
                    if (isNetworkConnected) {
                        videoPlayer.resume();
                    }
                    isNetworkConnected = false;
                } else if (isWifiConnect) {// 连接wifi
                    if (isNetworkConnected && videoPlayer != null &&
                            !videoPlayer.isPaused()) {
                        videoPlayer.resume();
                    }
                    isNetworkConnected = false;
                } else if (isDataConnect) {
                    // The warning shows only while playing and while PREFERENCE_SHOW_VIDEO_NETWORK
                    // is true. The preference is then cleared, so it appears once until set again
                    // elsewhere.
                    if (videoPlayer != null && videoPlayer.isPlaying() &&
                            LocalStore.getInstance().getBoolean
                                    ("PREFERENCE_SHOW_VIDEO_NETWORK", false)) {
                        Toast.makeText(YQBelvaBexDetailsActivity.this, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                        LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK",
                                false);
                    }
                    if (isNetworkConnected && videoPlayer != null &&
                            !videoPlayer.isPaused()) {
                        videoPlayer.resume();
                    }
                    isNetworkConnected = false;
                } else {// 无网络连接
                    isNetworkConnected = true;
                    if (videoPlayer != null) {
                        videoPlayer.pause();
                    }
                }
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            // 移动网络未连接+1，移动网络已连接+2，存在wifi+4
            int netWorkState = 0;
            for (Network network : networks) {
                networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null &&
                        networkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                        !networkInfo.isConnected()) {
                    netWorkState += 1;
                }
                if (networkInfo != null &&
                        networkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                        networkInfo.isConnected()) {
                    netWorkState += 2;
                }
                if (networkInfo != null &&
                        networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWorkState += 4;
                }
            }
            switch (netWorkState) {
                case 0:// 无网络连接
                    isNetworkConnected = true;
                    if (videoPlayer != null) {
                        videoPlayer.pause();
                    }
                    break;
                // Mobile data only. While playing on active mobile data the flag is cleared, so no
                // resume happens here. Otherwise the flag is set, and a player that is not paused
                // by the user is resumed.
                case 2://仅移动网络已连接
                    isNetworkConnected = false;
                    if (videoPlayer != null && videoPlayer.isPlaying() &&
                            DeviceInfo.getInstance().isMobileDataActive(
                            YQBelvaBexDetailsActivity.this)) {
                        if (LocalStore.getInstance().getBoolean
                                ("PREFERENCE_SHOW_VIDEO_NETWORK", false)) {
                            Toast.makeText(YQBelvaBexDetailsActivity.this,
                                    "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                            LocalStore.getInstance().putBoolean
                                    ("PREFERENCE_SHOW_VIDEO_NETWORK", false);
                        }
                    } else {
                        isNetworkConnected = true;
                    }
                    if (isNetworkConnected && videoPlayer != null &&
                            !videoPlayer.isPaused()) {
                        videoPlayer.resume();
                    }
                    break;
                // Any state with a Wi-Fi network resumes a network-paused player that the user had
                // not paused, then clears the flag.
                case 4://有wifi
                case 5:
                case 6:
                    if (isNetworkConnected && videoPlayer != null &&
                            !videoPlayer.isPaused()) {
                        videoPlayer.resume();
                    }
                    isNetworkConnected = false;
                    break;
            }
        }
    }

    /**
     * 轻课详情信息
     *
     * @param videoDetailId
     */
    public void loadVideoDetails(final int videoDetailId) {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            clearStaleComments();
        } else {
            showLoading(false);
            YQBelvaBexRepository.getInstance().getDetailsInfo(videoDetailId,
                    new YQIBelvaBexCallback<YQLightDetailsInfoBean>() {
                        @Override
                        public void onSuccess(YQLightDetailsInfoBean data) {
                            //轻课的扩展信息
                            if (data != null && data.getVideoExtraInfo() != null) {
                                initTabs(data.getVideoExtraInfo());
                                initScore(data.getVideoExtraInfo());
                            }
                            // Resetting the offset to 0 and selecting COMMENT_LOAD_OTHER makes
                            // loadComments clear the old list and fetch the first 3 comments for
                            // videoDetailId's video.
                            commentPage = 0;//评论页码从0开始
                            commentLoadType = COMMENT_LOAD_OTHER;
                            commentsRefreshing = true;
                            loadComments();
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            hideLoading();
                            showToastMessage(error.getMessage());
                            clearStaleComments();
                        }
                    });
        }
    }

    /**
     * 用户评分的处理
     */
    private void initScore(YQLightDetailsInfoBean.VideoExtraInfoBean videoExtraInfo) {
        isScoreReady = true;
        if (videoExtraInfo == null) return;
        // Not yet rated: the empty-star row is shown and the submit button hidden until the user
        // picks a rating.
        if (videoExtraInfo.getHasSubmitScore() == 0) {//未评分
            scoreSuccessLayout.setVisibility(View.GONE);
            scoreNoLayout.setVisibility(View.VISIBLE);
            ratingSubmitText.setVisibility(View.GONE);
            scoreTitleText.setVisibility(AppConfig.getInstance().isShowUgcComment() ? View.VISIBLE : View.GONE);
            ratingBar.setStarFillDrawable(ContextCompat.getDrawable(this,
                    ViewStyler.getInstance().resolveAttrValue(this, R.attr.com_evaluation_star_empty_icon).resourceId));
            ratingBar.setOnRatingChangeListener(new YQRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChanged(float rating) {
                    if (!isScoreReady) {
                        ratingBar.setStarFillDrawable(ContextCompat.getDrawable(YQBelvaBexDetailsActivity.this,
                                ViewStyler.getInstance().resolveAttrValue(YQBelvaBexDetailsActivity.this, R.attr.act_evaluation_star_full_icon).resourceId));
                        // Example: tapping the third star gives rating 3.0, so userScore is 3, the
                        // submit button appears and the title hides. A 0 rating leaves both as
                        // they were.
                        userScore = (int) rating;
                        if (userScore > 0) {
                            ratingSubmitText.setVisibility(View.VISIBLE);
                            scoreTitleText.setVisibility(View.GONE);
                        }
                    } else {
                        // First callback, from the simulated click: it shows full stars with the
                        // title, hides submit, and records no score. userScore therefore stays 0
                        // until a real tap.
                        ratingBar.setStarFillDrawable(ContextCompat.getDrawable(YQBelvaBexDetailsActivity.this, ViewStyler.getInstance().resolveAttrValue(YQBelvaBexDetailsActivity.this,
                                R.attr.act_evaluation_star_full_icon).resourceId));
                        scoreTitleText.setVisibility(View.VISIBLE);
                        ratingSubmitText.setVisibility(View.GONE);
                        isScoreReady = false;
                    }
                }
            });

            //模拟点击第5颗星
            ratingBar.getChildAt(4).performClick();
        } else {//已评分
            // Already rated: both the success and prompt rows are hidden.
            scoreSuccessLayout.setVisibility(View.GONE);
            scoreNoLayout.setVisibility(View.GONE);
        }
    }

    //收藏
    public void onClickCollect(View view) {
        if (isVisitor) {
            interceptFunctionFromActivity(YQBelvaBexDetailsActivity.this, 997);
            return;
        }
        isCollected = !isCollected;
        YQBelvaBexRepository.getInstance().collectVideo(videoId, isCollected);
        setCollectState(isCollected);
        showToast(isCollected ? R.string.collection_success : R.string.remove_collection);//视频收藏/取消收藏成功
        if (videoGroupList == null) return;
        videoGroupList.get(currentListPosition).setCollected(isCollected ? 1 : 0);
        playListAdapter.notifyDataSetChanged();
    }

    //点赞
    public void onClickLike(View view) {
        if (isVisitor) {
            interceptFunctionFromActivity(YQBelvaBexDetailsActivity.this, 997);
            return;
        }
        // The like toggles only on protocol result 1 or 2. The same local-first update as collect
        // follows.
        SingleLiveData<Integer> callback = new SingleLiveData<>();
        checkCommentProtocol(callback);
        callback.observe(YQBelvaBexDetailsActivity.this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                if (value == 1 || value == 2) {
                    isLiked = !isLiked;
                    YQBelvaBexRepository.getInstance().addLikeVideo(videoId, isLiked);
                    setLikeState(isLiked);
                    if (videoGroupList == null) return;
                    videoGroupList.get(currentListPosition).setLiked(isLiked ? 1 : 0);
                    playListAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * 关注
     */
    public void onClickFollow(View view) {
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        if (isVisitor) {
            interceptFunctionFromActivity(YQBelvaBexDetailsActivity.this, 997);
            return;
        }
        setFollowState(FOLLOW_STATE_LOADING);//状态

        YQBelvaBexRepository.getInstance().followVideo(videoGroupId, isFollowed, new
                YQILightCallback() {
                    @Override
                    public void onFailure(ApiError error) {
                        // Both outcomes are handled inside runOnUiThread because they touch views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNoNetworkToast();
                                // On failure the button returns to the state before the tap.
                                setFollowState(isFollowed ?
                                        FOLLOW_STATE_FOLLOWED : FOLLOW_STATE_NORMAL);
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isFollowed = !isFollowed;
                                setFollowState(isFollowed ?
                                        FOLLOW_STATE_FOLLOWED : FOLLOW_STATE_NORMAL);// 显示关注状态
                                if (!isFollowed) {//取消关注
                                    showToast(R.string.un_followed);
                                }
                                if (videoGroupList == null) {
                                    return;
                                }
                                // Follow applies to the group's teacher, so the first group of
                                // every video is updated. Each video must have at least one group.
                                for (YQVideoGroupBean bean : videoGroupList) {
                                    bean.getGroups().get(0).setConcerned(isFollowed ? 1 : 0);
                                }
                                playListAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
    }

    //点击事件
    @Override
    public void onClick(View view) {
        // One fast-click guard covers every view routed here, so a quick second tap on a different
        // view is rejected too.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.rl_light_tab_details) {// 跳转到详情
            switchTab(TAB_DETAILS);
        } else if (viewId == R.id.rl_light_tab_lecture) {// 跳转到讲义
            switchTab(TAB_LECTURE);
            tabViewPager.setCurrentItem(handoutTabIndex, false);
        } else if (viewId == R.id.rl_light_tab_practice) {// 跳转到小练习
            switchTab(TAB_PRACTICE);
            tabViewPager.setCurrentItem(practiceTabIndex, false);
        } else if (viewId == R.id.tv_light_share) {//分享
            shareVideo();
        } else if (viewId == R.id.tv_video_rating_submit) {// 评分提交
            if (isVisitor) {
                interceptFunctionFromActivity(YQBelvaBexDetailsActivity.this, 998);
                return;
            }
            submitUserScore();
        } else if (viewId == R.id.tv_light_bottom_comment_entrance
                || viewId == R.id.ll_light_no_comment) {// 评论
            if (isVisitor) {
                interceptFunctionFromActivity(YQBelvaBexDetailsActivity.this, 998);
                return;
            }
            if (!AppConfig.getInstance().isShowUgcCommentSpeak()) {
                showToast(R.string.only_browse);
                return;
            }
            showCommentDialog(0, null, null, -1, -1);
        }
    }

    /**
     * Does nothing until a video has been selected.
     */
    private void shareVideo() {
        if (currentVideoGroup == null) return;
        showSharePopup(currentVideoGroup);
        sendBatchAction(currentVideoGroup.getId(), 5, currentVideoGroup.getVersion());
    }

    // 视频分享弹窗
    private void showSharePopup(final YQVideoGroupBean videoGroup) {
        if (sharePopup != null) {
            if (sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            sharePopup = null;
        }
        View contentView = View.inflate(this, R.layout.light_learn_video_live_share_vertical, null);
        sharePopup = new SharePopupWindow(this, contentView, videoGroup.getId(),
                videoGroup.getGroups().get(0).getId(), videoGroup.getName(), videoGroup.getCoverUrl(), 1);
        sharePopup.showAtLocation(videoContainer, Gravity.BOTTOM, 0, 0);
        sharePopup.setShareCallback(new SharePopupWindow.ShareCallback() {
            @Override
            public void onShareComplete() {
                sendBatchAction(videoGroup.getId(), 5, videoGroup.getVersion());
            }
        });
    }

    //用户评分的提交
    private void submitUserScore() {
        if (userScore >= 1 && userScore <= 5) {
            if (!NetworkHelper.isNetworkAvailable()) {
                showNoNetworkToast();
                return;
            }
            showLoading();
            YQBelvaBexRepository.getInstance().submitScore(videoId, userScore,
                    new YQIBelvaBexCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody data) {
                            // On success the "rated" row replaces the star row; the rating is not
                            // reloaded from the server.
                            hideLoading();
                            scoreSuccessLayout.setVisibility(View.VISIBLE);
                            scoreNoLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            hideLoading();
                            handleError(YQBelvaBexDetailsActivity.this, error);
                        }
                    });
        }
    }

    /**
     * 下架视频
     */
    private void onVideoOffShelf() {
        if (currentVideoGroup != null) {
            stopVideoWatchLog(currentVideoGroup.getId());
        }
        showToastMessage("视频已下架");
        finish();
    }

    /**
     * 返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoPlayer.isFullScreen()) {
                videoPlayer.exitFullScreen(true);
            } else {
                if (currentVideoGroup != null) {
                    stopVideoWatchLog(currentVideoGroup.getId());
                }
                setResultData();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出时回传视频状态
     */
    private void setResultData() {
        if (currentVideoGroup == null) return;
        Intent intent = new Intent();
        ArrayList<YQVideoResultBean> arrayList = new ArrayList<>();
        for (YQVideoGroupBean videoGroupBean : videoGroupList) {
            YQVideoResultBean bean = new YQVideoResultBean();
            bean.setCollected(videoGroupBean.getCollected() ? 1 : 0);
            bean.setConcerned(videoGroupBean.getGroups().get(0).getConcerned() ? 1 : 0);
            bean.setLiked(videoGroupBean.getLiked() ? 1 : 0);
            bean.setId(videoGroupBean.getId());
            bean.setVideoGroupId(videoGroupBean.getGroups().get(0).getId());
            arrayList.add(bean);
        }
        intent.putParcelableArrayListExtra("INTENT_LIGHT_LEARN_RESULT_LIST", arrayList);//轻课里面所有视频的数据
        intent.putExtra("INTENT_LIGHT_LEARN_RESULT", isFollowed);
        setResult(RESULT_OK, intent);
    }

    // 选中对应的视频
    private void selectVideo(int videoId) {
        isVideoFound = false;
        currentVideoIndex = 0;
        for (int i = 0; i < videoGroupList.size(); i++) {
            if (videoId == videoGroupList.get(i).getId()) {
                currentVideoIndex = i;
                currentListPosition = i;
                isVideoFound = true;
                break;
            }
        }
        if (!isVideoFound) {// 下架
            onVideoOffShelf();
            finish();
            return;
        }
        /*
         * 将选集列表滚动到对应的索引，并设置一个偏移量
         */
        anthologyRecyclerView.scrollToPosition(currentVideoIndex);
        LinearLayoutManager layoutManager = (LinearLayoutManager) anthologyRecyclerView.getLayoutManager();
        if (layoutManager != null) {//偏移
            layoutManager.scrollToPositionWithOffset(currentVideoIndex, 300);
        }
        // videoName must be set before setTeacherInfo and initTabs run, because both read it.
        videoName = videoGroupList.get(currentVideoIndex).getName();
        if (currentVideoIndex <= videoGroupList.size() - 1) {
            currentVideoGroup = videoGroupList.get(currentVideoIndex);
            playListAdapter.setSelectedPosition(currentVideoIndex);
            playListAdapter.notifyDataSetChanged();
        }
    }

    // 请求视频列表
    private void loadVideoList() {
        showLoading();
        YQBelvaBexRepository.getInstance().videoGetVideoByGroupId(videoGroupId,
                new YQIBelvaBexCallback<YQHomeVideoListModule>() {
                    @Override
                    public void onSuccess(YQHomeVideoListModule data) {
                        hideLoading();
                        if (data == null) {
                            return;
                        }
                        videoGroupList = data.getVideos();
                        // Only the first video group's listed flag is checked. A value of 0 closes
                        // the screen.
                        if (!data.getVideoGroups().isEmpty()
                                && data.getVideoGroups().get(0).getListed() == 0) {
                            onVideoOffShelf();
                            return;
                        }
                        if (!videoGroupList.isEmpty() && videoId == 0) {
                            videoId = videoGroupList.get(0).getId();
                        }
                        // selectVideo may already have finished the activity. The null check below
                        // then finishes and stops before any view or player work.
                        selectVideo(videoId);
                        reportPlaySource();
                        if (currentVideoGroup == null) {
                            finish();
                            return;
                        }
                        followLayout.setVisibility(View.VISIBLE);
                        likeCountText.setVisibility(View.VISIBLE);
                        collectText.setVisibility(View.VISIBLE);
                        if (videoGroupList != null && videoGroupList.size() != 0) {
                            playListAdapter.setNewData(videoGroupList);
                            if (videoGroupList != null && videoGroupList.size() != 0) {
                                playListAdapter.setNewData(videoGroupList);
                                YQVideoGroupBean firstVideo = videoGroupList.get(0);
                                if (firstVideo.getGroups() != null && firstVideo.getGroups().size() != 0) {
                                    YQGroupsBean group = firstVideo.getGroups().get(0);
                                    setTeacherInfo(group.getName(), group.getIconUrl());
                                    // Follow state comes from the first video's first group, which
                                    // matches how onClickFollow updates every video.
                                    isFollowed = group.getConcerned();
                                    setFollowState(isFollowed ? FOLLOW_STATE_FOLLOWED : FOLLOW_STATE_NORMAL);
                                }
                                for (YQVideoGroupBean bean : videoGroupList) {
                                    if (bean.getId() == videoId) {
                                        setLikeState(bean.getLiked());
                                        setCollectState(bean.getCollected());
                                    }
                                }
                                // Fixed player height on phones. Example: 211dp at density 3.0 is
                                // 633 px, by the screen width. Tablets keep the layout's own size.
                                int height = AppStateUtils.getInstance().dp2px(YQBelvaBexDetailsActivity.this, 211.0F);
                                int width = DeviceInfo.getInstance().getScreenWidth();
                                if (!AppStateUtils.getInstance().isTablet()) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                                    videoPlayer.setLayoutParams(params);
                                }
                                // Playback starts before details load, so a slow details request
                                // does not delay the video.
                                startVideo();
                                loadVideoDetails(videoId);
                            }
                        } else {
                            onVideoOffShelf();
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        handleError(YQBelvaBexDetailsActivity.this, error);
                    }
                });
    }

    // 开始播放轻课视频
    private void startVideo() {
        YQLightPlayerController playerController = new YQLightPlayerController(this);
        playerController.setActivity(this);
        playerController.setFromType(1);
        initPlayerListeners();
        playerController.setControllerInterface(playerControllerListener);
        // The Intent's start position is applied to the selected video here and nowhere else.
        currentVideoGroup.setCurrentPosition(videoPosition);
        videoPlayer.setVideoInfo(currentVideoGroup);
        videoPlayer.setController(playerController);
        videoPlayer.setFromType(1);
        videoPlayer.setVideoGroups(videoGroupList, currentVideoIndex);// 播放
        videoPlayer.startPlayback(true);

        // The mobile-data warning appears only when PREFERENCE_SHOW_VIDEO_NETWORK_PLAY is true,
        // and the preference is then cleared.
        if (LocalStore.getInstance().getBoolean
                ("PREFERENCE_SHOW_VIDEO_NETWORK_PLAY", false)) {
            if (DeviceInfo.getInstance().isMobileDataActive(YQBelvaBexDetailsActivity.this)) {
                Toast.makeText(this, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_VIDEO_NETWORK_PLAY",
                        false); // 只提示一次
            }
        }
    }

    /**
     * 从列表第一个视频重新开始播放
     */
    public void restartPlaylist() {
        if (videoPlayer != null) {
            videoPlayer.savePositionAndRelease();
            YQLightPlayerController playerController = new YQLightPlayerController(this);
            playerController.setActivity(this);
            playerController.setFromType(1);
            initPlayerListeners();
            playerController.setControllerInterface(playerControllerListener);
            videoPlayer.setVideoInfo(currentVideoGroup);
            videoPlayer.setController(playerController);
            videoPlayer.setFromType(1);
            videoPlayer.setVideoGroups(videoGroupList, 0);
        }
    }

    /**
     * 视频播放器相关的逻辑处理
     */
    private void initPlayerListeners() {
        videoPlayer.setOnLightVideoCompleteListener(new YQLightVideoPlayerView.OnLightVideoCompleteListener() {
            /**
             * 播放完成后
             */
            @Override
            public void onVideoComplete() {
                // Completion stops rotation listening and closes the watch session, which re-arms
                // canSendWatchLog for the next start.
                screenController.stop();
                orientationManager.unregister();
                stopVideoWatchLog(currentVideoGroup.getId());
            }

            @Override
            public void onVideoError() {
                restartPlaylist();
            }

            /**
             * 切换分集后，刷新数据
             */
            @Override
            public void onVideoChanged(YQVideoGroupBean videoGroup) {
                // The player moved to another episode on its own. Selection, teacher info,
                // videoId, like and collect icons are synced before details and comments load for
                // it.
                currentVideoGroup = videoGroup;
                selectVideo(videoGroup.getId());//设置选中的视频
                if (videoGroup.getGroups() != null && videoGroup.getGroups().size() != 0) {
                    setTeacherInfo(videoGroup.getGroups().get(0).getName(), videoGroup.getGroups().get(0).getIconUrl());
                }
                videoId = videoGroup.getId();
                setLikeState(videoGroup.getLiked());
                setCollectState(videoGroup.getCollected());
                loadVideoDetails(videoGroup.getId());
            }

            /**
             * @param currentMode 模式
             * @param isPause 是否是点击暂停事件（true:暂停，false:播放）
             */
            @Override
            public void onPlayingChanged(int currentMode, boolean isPause) {
                // A pause closes the open segment; playing again opens a new one at the current
                // time.
                if (isPause) {
                    pauseVideoWatchLog(currentVideoGroup.getId());
                } else {
                    resumeVideoWatchLog();
                }
            }

            // 全屏时的点击事件
            @Override
            public void onFullScreenChanged(boolean isFull) {
                // For a portrait video, isFullScreen is true and rotation stays off, so fullscreen
                // toggles do not touch the listeners.
                if (isFullScreen) return;
                if (isFull) {
                    screenController.stop();
                    orientationManager.unregister();
                } else {
                    screenController.start2(YQBelvaBexDetailsActivity.this);
                    orientationManager.register();
                }
            }

            @Override
            public void onStartPlayback(boolean noReplay) {
                // playingVideoId is set before initVideoWatchLog so later checkpoints log the
                // right video. initVideoWatchLog returns at once while a session is already open.
                if (!isFullScreen) {
                    screenController.start2(YQBelvaBexDetailsActivity.this);
                    orientationManager.register();
                }
                //正在播放的视频
                playingVideoId = currentVideoGroup.getId();
                sendBatchAction(videoId, 3, currentVideoGroup.getVersion());
                initVideoWatchLog(currentVideoGroup.getId());
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Example: a 720×1280 video sets isFullScreen true and stops rotation listening; a
                // 1280×720 video sets it false and restarts it.
                isFullScreen = height > width;
                if (isFullScreen) {//竖屏视频
                    if (screenController != null) {
                        screenController.stop();
                    }
                    if (orientationManager != null) {
                        orientationManager.unregister();
                    }
                } else {
                    if (screenController != null) {
                        screenController.start2(YQBelvaBexDetailsActivity.this);
                    }
                    if (orientationManager != null) {
                        orientationManager.register();
                    }
                }
            }

            @Override
            public void onProgressUpdate() {}
        });

        videoPlayer.setPlayNextVideoOrRecycleListener(new YQLightVideoPlayerView.PlayNextVideoOrRecycleListener() {
            @Override
            public void onPlayNextOrRecycle(int videoId, boolean isPreviousOrNext, boolean isAutoPlay) {
                // Auto-advance is reported as 2 and a manual switch as 0. In fullscreen every
                // switch is reported with source 8; otherwise only previous/next switches are
                // reported, with source 9.
                int playType = isAutoPlay ? 2 : 0;
                if (videoPlayer.isFullScreen()) {
                    reportFullScreenPlay(videoId, playType);
                } else {
                    if (isPreviousOrNext) {
                        reportSwitchPlay(videoId, playType);
                    }
                }
            }
        });
    }

    @Override
    @RequiresApi(api = 16)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updatePlayerScreenMode(true);
            if (notchInsetTop > 0) {
                updateNotchLayout(notchInsetTop, false);
            }
        } else {
            updatePlayerScreenMode(false);
            if (notchInsetTop > 0) {
                updateNotchLayout(notchInsetTop, true);
            }
        }
    }

    @Override
    public void onOrientationChanged(int state) {}

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //第一步，判断点击的是否是当前播放的那个视频
        if (currentListPosition == position) return;
        // The position is stored before the null check, so a tap before any video is selected
        // still records it.
        currentListPosition = position;
        //第二步，停止当前的播放
        stopPlayback();
        //第三步，开始播放点击的那集视频
        if (currentVideoGroup == null) return;
        // stopPlayback above closed the previous session using playingVideoId before
        // currentVideoGroup is replaced here.
        currentVideoGroup = videoGroupList.get(position);

        videoPlayer.setVideoInfo(currentVideoGroup);
        videoPlayer.setVideoGroups(videoGroupList, position);// 播放
        videoPlayer.hideController();
        videoPlayer.startPlayback(true);

        //第四步：更新选中的状态
        playListAdapter.setSelectedPosition(position);
        playListAdapter.notifyDataSetChanged();
        //第五步：更新视频的名称
        videoName = currentVideoGroup.getName();

        //第六步：更新老师的信息
        if (currentVideoGroup.getGroups() != null && currentVideoGroup.getGroups().size() != 0) {
            setTeacherInfo(currentVideoGroup.getGroups().get(0).getName(), currentVideoGroup.getGroups().get(0).getIconUrl());
        }
        //第七步：更新视频ID
        videoId = currentVideoGroup.getId();
        //第八步，设置当前是否点赞、收藏
        setLikeState(videoGroupList.get(position).getLiked());
        setCollectState(videoGroupList.get(position).getCollected());
        //第九步，选中的列表更新位置
        scrollToVideo(position);
        //视频打点
        BatchLogger.getInstance().flush();
        //第十步，加载详情和评论数据
        loadVideoDetails(videoId);
        //第十一步，选集播放埋点
        reportSelectVideo();
    }

    /**
     * 停止播放视频
     */
    public void stopPlayback() {
        if (videoPlayer != null) {
            stopVideoWatchLog(playingVideoId);
            videoPlayer.savePositionAndRelease();
        }
    }

    /**
     * 横竖屏切换的时候的View的处理
     *
     * @param isFullScreen 是否横屏
     */
    public void updatePlayerScreenMode(boolean isFullScreen) {
        if (isFullScreen) {
            if (videoPlayer != null) {
                videoPlayer.enterFullScreen(false);
            }
            dismissSharePopup();
        } else {
            if (videoPlayer != null) {
                videoPlayer.exitFullScreen(false);
            }
        }
    }

    private void dismissSharePopup() {
        if (sharePopup != null) {
            if (sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            sharePopup = null;
        }
    }

    /**
     * Android 9.0 刘海屏尺寸获取
     */
    @TargetApi(Build.VERSION_CODES.P)
    public void initDisplayCutout() {
        final View decorView = getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // 需要放在decorView.post里面才能获取到值
                DisplayCutout displayCutout = decorView.getRootWindowInsets()
                        .getDisplayCutout();
                if (displayCutout == null ||
                        displayCutout.getSafeInsetTop() <= 0)
                    return;
                notchInsetTop = displayCutout.getSafeInsetTop();
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                        .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
                // This replaces any visibility flags set by initStatusBar with layout-fullscreen
                // alone.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                updateNotchLayout(notchInsetTop, screenController.isPortraitMode());
                if (notchInsetTop > 0) {
                    videoPlayer.setNotchInfo(true, notchInsetTop);
                    videoPlayer.resetController();
                }
            }
        });
    }

    //刘海屏的适配
    public void initNotch() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            initDisplayCutout();
        } else {
            if (NotchUtil.getInstance().hasNotch(this)) {
                if (RomUtils.isOppoRom()) {
                    addExtraWindowFlags();
                }
                if (NotchUtil.getInstance().isNotchDisplayEnabled(this)) {
                    notchInsetTop = 0;
                    hasNotch = true;
                } else {
                    notchInsetTop = NotchUtil.getInstance().getNotchHeight(this);
                    updateNotchLayout(notchInsetTop, screenController.isPortraitMode());
                }
            } else {
                if (RomUtils.isVivoRom()) {
                    // Example: a 1080×2340 screen gives a ratio of about 0.4615, which passes this
                    // check.
                    if (DeviceInfo.getInstance().getScreenWidth() /
                            (DeviceInfo.getInstance().getScreenHeight() * 1.0) <= 0.5294117647058824 &&
                            NotchUtil.getInstance().isColorOsCompat(this)) {
                        notchInsetTop = 0;
                        hasNotch = true;
                    }
                }
            }
        }
    }

    /**
     * 通过反射给窗口添加额外标志
     */
    private void addExtraWindowFlags() {
        try {
            Window.class.getMethod("addExtraFlags", int.class).invoke(getWindow(), 1792);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据刘海屏高度设置边距
     */
    public void updateNotchLayout(int insetTop, boolean isPortrait) {
        LinearLayout.LayoutParams paramsNotchScreenLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (isPortrait) {//竖屏
            paramsNotchScreenLayout.setMargins(0, insetTop, 0, 0);
        } else {//横屏
            paramsNotchScreenLayout.setMargins(insetTop, 0, insetTop, 0);
        }
        notchScreenLayout.setLayoutParams(paramsNotchScreenLayout);
    }

    // 播放来源埋点
    private void reportPlaySource() {
        // Any non-zero source up to 3 is reported, negative values included. Sources 7, 8 and 9
        // are used by the methods below.
        if (playSource != 0 && playSource <= 3) {
            Map<String, String> params = getTrackParams();
            params.put("video_id", String.valueOf(videoId));
            params.put("source", String.valueOf(playSource));
            ActiveLogHelper.logOperation(11504, params);
        }
    }

    private void reportSelectVideo() {
        Map<String, String> params = getTrackParams();
        params.put("video_id", String.valueOf(videoId));// 视频id
        params.put("source", String.valueOf(7));
        ActiveLogHelper.logOperation(11504,
                params);
    }// 埋点

    private void reportFullScreenPlay(int videoId, int playType) {
        Map<String, String> params = getTrackParams();
        params.put("video_id", String.valueOf(videoId));// 视频id
        params.put("play_type", String.valueOf(playType));// 播放类型
        params.put("source", String.valueOf(8));
        ActiveLogHelper.logOperation(11504,
                params);
    }// 埋点

    private void reportSwitchPlay(int videoId, int playType) {
        Map<String, String> params = getTrackParams();
        params.put("video_id", String.valueOf(videoId));// 视频id
        params.put("play_type", String.valueOf(playType));// 播放类型
        params.put("source", String.valueOf(9));
        ActiveLogHelper.logOperation(11504,
                params);
    }// 埋点

    /**
     * Also writes videoName into the header, so callers update videoName first.
     */
    private void setTeacherInfo(String nkName, String imgUrl) {
        titleText.setText(nkName);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, typedValue, true);
        GlideImageLoader.loadCircleImage(this, imgUrl, headImage, typedValue.resourceId);
        videoNameText.setText(videoName);
    }

    private void setFollowState(int status) {
        if (status == FOLLOW_STATE_NORMAL) {
            followLayout.setVisibility(View.VISIBLE);
            followLoadingLayout.setVisibility(View.GONE);
            TypedValue bgValue = ViewStyler.getInstance().resolveAttrValue(this, R.attr.shape_corner_solid_2bc1b3_27c2b2_44b6fe_44b6fe_15dp);
            TypedValue colorValue = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_ffffff_e0e0e0);
            followLayout.setBackgroundResource(bgValue.resourceId);
            followText.setText(R.string.follow);
            followText.setTextColor(ContextCompat.getColor(this, colorValue.resourceId));
        } else if (status == FOLLOW_STATE_FOLLOWED) {
            followLayout.setVisibility(View.VISIBLE);
            followLoadingLayout.setVisibility(View.GONE);
            TypedValue bgValue = ViewStyler.getInstance().resolveAttrValue(this, R.attr.bg_change_assess);
            TypedValue colorValue = ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_9b9b9b_7c7c7c);
            followLayout.setBackgroundResource(bgValue.resourceId);
            followText.setText(R.string.followed);
            followText.setTextColor(ContextCompat.getColor(this, colorValue.resourceId));
        } else if (status == FOLLOW_STATE_LOADING) {
            // The loading state swaps the button for a spinner that follows the night-mode
            // setting.
            GlideImageLoader.loadFitResourceImage(this,
                    AppStateUtils.getInstance().isNightMode() ? R.drawable.ic_loading_gradients_turn_night
                            : R.drawable.ic_loading_gradients_turn, followLoadingImage);
            followLayout.setVisibility(View.GONE);
            followLoadingLayout.setVisibility(View.VISIBLE);
            followLayout.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Updates the flag and the icon only; the like count text is not changed.
     */
    private void setLikeState(boolean like) {
        isLiked = like;
        TypedValue value = ViewStyler.getInstance().resolveAttrValue(this,
                like ? R.attr.ic_video_playback_thumbs_up_collected : R.attr.ic_video_playback_thumbs_up);
        likeCountText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, value.resourceId), null, null, null);
    }

    private void setCollectState(boolean collect) {
        isCollected = collect;
        TypedValue value = ViewStyler.getInstance().resolveAttrValue(this,
                collect ? R.attr.ic_video_playback_collection_collected : R.attr.ic_video_playback_collection);
        collectText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, value.resourceId), null, null, null);
    }

    private void scrollToVideo(int position) {
        // -1 skips scrolling. Smooth scrolling uses the CenterLayoutManager with a fresh State.
        if (position != -1) {
            anthologyLayoutManager.smoothScrollToPosition(anthologyRecyclerView, new RecyclerView.State(), position);
        }
    }

    /**
     * 根据旋转锁定状态开启或关闭方向监听
     */
    public void updateOrientationMode() {
        // Rotation follows the sensor when not locked. Otherwise the orientation is pinned with
        // NOSENSOR and both listeners stop.
        if (!isRotationLocked()) {
            screenController.start2(this);
            orientationManager.register();
            if (orientationManager.isPortraitLock()) {
                orientationManager.setPortraitLock(false);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            screenController.stop();
            orientationManager.unregister();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen pauses playback and stops rotation listening. onResume restarts
        // listening without checking the rotation lock.
        pausePlayback();
        if (screenController != null) {
            screenController.stop();
            orientationManager.unregister();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (screenController != null) {
            screenController.start2(this);
            orientationManager.register();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 是否锁定了屏幕旋转
     */
    public boolean isRotationLocked() {
        // Auto-rotate on means not locked. With it off, the portrait-lock flag decides. A missing
        // setting counts as locked.
        try {
            // 系统自动旋转已打开
            if (Settings.System.getInt(getContentResolver(), Settings.
                    System.ACCELEROMETER_ROTATION) == 1) {
                return false;
            } else {
                return orientationManager.isPortraitLock();
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenController != null) {
            screenController.stop();
            orientationManager.unregister();
        }
        // The receiver was registered in initVideo, so it is unregistered here once per activity.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (videoPlayer != null) {
            videoPlayer.savePositionAndRelease();
        }
        if (loginResultObserver != null && loginResult != null) {
            loginResult.removeObserver(loginResultObserver);
        }
    }

    /**
     * Activity回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 comes from the own-avatar tap and rewrites the current user's name and photo
        // in comments and their replies. Request 101 shows the report thank-you toast.
        if (requestCode == 102 && resultCode == RESULT_OK) {//刷新评论中当前用户的信息
            try {
                List<YQComments.CommentsBean> comments = commentList;
                if (comments != null) {
                    for (YQComments.CommentsBean commentBean : comments) {
                        // Only comments by the current user are refreshed with the new name and
                        // photo. Their replies written by the current user are also refreshed.
                        if (commentBean.getUser() != null && commentBean.getUser().getUserId()
                                == UserSession.getInstance().getDataCenterId()) {
                            commentBean.getUser().setName(UserSession.getInstance().getUsername());
                            commentBean.getUser().setPhoto(UserSession.getInstance().getPhotoUrl());
                            List<YQComments.CommentsBean> children = commentBean.getReplys();
                            if (children != null) {
                                for (YQComments.CommentsBean childBean : children) {
                                    if (childBean.getUser() == null || childBean.getUser().getUserId()
                                            != UserSession.getInstance().getDataCenterId()) {
                                        continue;
                                    }
                                    childBean.getUser().setName(UserSession.getInstance().getUsername());
                                    childBean.getUser().setPhoto(UserSession.getInstance().getPhotoUrl());
                                }
                            }
                        }
                    }
                }
                //Adapter刷新
                commentAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {//举报成功提示
            showToast(R.string.thank_you_for_your_report);
        }
    }

    //评论弹框
    private void showCommentDialog(final int commentType, YQComments.CommentsBean commentBean,
                                   final View view, final int position, final int rootId) {
        // 游客拦截
        if (isVisitor) {
            interceptFunctionFromActivity(YQBelvaBexDetailsActivity.this, 998);
            return;
        }

        final YQBelvaBexCommentDialog commentDialog = new YQBelvaBexCommentDialog(this);
        commentDialog.setCommentType(commentType);
        commentDialog.setVideoId(videoId);
        int parentId = 0;
        int ruId = 0;
        if (commentType == 1 && commentBean != null) {
            parentId = commentBean.getCommentId();
            // Example: replying to reply 57 inside thread 12 gives parent 57 and root 12; replying
            // to top-level comment 12 gives 12 for both.
            ruId = rootId == -1 ? commentBean.getCommentId() : rootId;
            if (commentBean.getUser() != null) {
                commentDialog.setNickname(commentBean.getUser().getName());
            }
        }
        commentDialog.setReplayId(parentId);
        commentDialog.setCommentRootId(ruId);
        commentDialog.setFragmentManager(getSupportFragmentManager());
        commentDialog.show();
        final int finalRuId = ruId;
        final int finalParentId = parentId;
        commentDialog.setSubmitCallback(new YQBelvaBexCommentDialog.CommentSubmitListener() {
            // Sends only on protocol result 1 or 2. The 10.0F timeout, like any failure, calls
            // setSaved(false) on the dialog.
            private void submitComment(final YQBelvaBexCommentDialog dialog, final int type, final int commentRootId,
                                       String content, final int commentParentId, final View replyView, Integer value) {
                if (value == 1 || value == 2) {
                    showLoading();
                    if (commentSubmitLoading == null) {
                        commentSubmitLoading = new DelayedTrigger();
                    }
                    commentSubmitLoading.restartTrigger(10.0F);
                    commentSubmitLoading.setListener(new DelayedTrigger.TriggerListener() {
                        @Override
                        public void onTriggered() {
                            hideLoading();
                            dialog.setSaved(false);
                            showNoNetworkToast();
                        }
                    });
                    YQBelvaBexRepository.getInstance().videoSubmitComment(type,
                            commentRootId, content, videoId, commentParentId,
                            new YQIBelvaBexCallback<YQComments.CommentsBean>() {
                                @Override
                                public void onSuccess(final YQComments.CommentsBean bean) {
                                    dialog.dismiss();
                                    hideLoading();
                                    if (commentSubmitLoading != null) {
                                        commentSubmitLoading.cancel();
                                    }
                                    ToastUtils3.showToast(R.string.comment_published_successfully, Gravity.CENTER);

                                    //评论成功后删除对应的草稿
                                    CommentDao dao = new CommentDao();
                                    // Removes the saved draft keyed by video, parent and root.
                                    dao.deleteReply(videoId, commentParentId, commentRootId, commentParentId);

                                    // Replies are added to the row's child adapter found through
                                    // view tags, and a hidden reply area is made visible. This is
                                    // posted to run after the current callback.
                                    if (type == 1) {//回复
                                        if (replyView != null) {
                                            final YQCommentReplyListAdapter childAdapter =
                                                    (YQCommentReplyListAdapter) replyView.
                                                            getTag(R.id.tag_reply_adapter);
                                            final LinearLayout replyLayout =
                                                    (LinearLayout) replyView.getTag(R.id.tag_reply_view);
                                            if (childAdapter != null && bean != null) {
                                                new Handler().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (replyLayout != null && replyLayout.getVisibility() == View.GONE) {
                                                            replyLayout.setVisibility(View.VISIBLE);
                                                        }
                                                        childAdapter.addData(bean);
                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        if (bean != null) {
                                            //新评论插入顶部并播放动画
                                            commentLayoutManager.scrollToPositionWithOffset(1, 0);
                                            bean.setCommentAnimation(true);
                                            commentAdapter.addData(0, bean);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(ApiError error) {
                                    hideLoading();
                                    if (commentSubmitLoading != null) {
                                        commentSubmitLoading.cancel();
                                    }
                                    if (error != null) {
                                        // Code 663 keeps the dialog open for editing; code 690
                                        // dismisses it and returns before setSaved.
                                        if (error.getCode() == 663) {
                                            showToastMessage("您的评论中含有违规内容，请重新输入");
                                        } else if (error.getCode() == 690) {
                                            dialog.dismiss();
                                            showToastMessage(error.getMessage());
                                            return;
                                        } else {
                                            showToastMessage(error.getMessage());
                                        }
                                    }
                                    dialog.setSaved(false);
                                }
                            });
                }
            }

            @Override
            public void onSubmit(final String content) {
                // The network check comes before the protocol check, so offline taps show no
                // dialog.
                if (!NetworkHelper.isNetworkAvailable()) {
                    showNoNetworkToast();
                    return;
                }
                // Each submit reuses the shared loginResult and re-registers the observer.
                // onDestroy removes the last observer that was registered.
                // SingleLiveData wraps each observer, so the earlier one is removed by owner.
                loginResult.removeObservers(YQBelvaBexDetailsActivity.this);
                checkCommentProtocol(loginResult);
                loginResultObserver = value -> submitComment(commentDialog, commentType, finalRuId, content,
                        finalParentId, view, value);
                loginResult.observe(YQBelvaBexDetailsActivity.this, loginResultObserver);
            }
        });
    }

    /**
     * 检查评论协议，结果：0 不同意，1 同意，2 无需同意或已同意，3 等待用户选择
     */
    private void checkCommentProtocol(final SingleLiveData<Integer> result) {
        // Agreement stored by onClickAgree makes later checks return 2 at once.
        boolean agreed = AppStateUtils.getInstance().isAgreeDisCuss();
        boolean needProtocol = AppConfig.getInstance().isFollowCommentProtocol();
        if (!needProtocol) {
            result.setValue(2);
            return;
        }
        if (agreed) {
            result.setValue(2);
            return;
        }
        result.setValue(3);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        YQFollowCommentProtocolDialog dialog = new YQFollowCommentProtocolDialog();
        // The dialog cannot be cancelled, so only its buttons end it. Showing it reports tracking but
        // sends no result.
        dialog.setCancelable(false);
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(dialog, "followDialog");
        // Committing allows state loss, and the commit is scheduled rather than run at once, so
        // the callback set just after it is in place before the dialog shows.
        transaction.commitAllowingStateLoss();
        dialog.setFollowCallBack(new YQFollowCommentProtocolDialog.FollowProtocolCallback() {
            @Override
            public void onShow() {
                reportProtocolClose();
            }

            @Override
            public void onClickAgree() {
                AppStateUtils.getInstance().setAgreeDisCuss(true);
                reportProtocolAgree(1);
                result.setValue(1);
            }

            @Override
            public void onClickDisagree() {
                reportProtocolAgree(0);
                result.setValue(0);
            }
        });
    }

    /**
     * 删除视频评论功能
     */
    void deleteComment(final YQComments.CommentsBean data) {
        YQQuestionSceneRepository.getInstance().videoDelComment(data.getCommentId(),
                new YQICourseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        showToastMessage("您的评论已删除");
                        commentAdapter.getData().remove(data);
                        commentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        handleError(YQBelvaBexDetailsActivity.this, error);
                    }
                });
    }

    /**
     * 视频曝光打点
     */
    private synchronized void trackVideoExposure() {
        List<Integer> ids = new ArrayList<>();
        if (collectVideoTracker == null || anthologyRecyclerView == null || playListAdapter == null)
            return;
        collectVideoTracker.reset();
        for (YQVideoGroupBean item : playListAdapter.getData()) {
            ids.add(item.getId());
        }
        if (ids.size() == 0) return;
        collectVideoTracker.setIds(ids);
        collectVideoTracker.track(anthologyRecyclerView,
                new ExposeTracker.ExposeCallback<YQVideoGroupBean>() {
                    @Override
                    public void onExpose(YQVideoGroupBean item) {
                        sendBatchAction(item.getId(), 6, item.getVersion());
                    }
                });
    }

    /**
     * 分享用的视频名称
     */
    public String getShareVideoName() {
        return getString(R.string.video_name, videoName);
    }

    /**
     * 分享评论
     */
    public void shareComment(final YQCommentShareBean commentShareBean) {
        // 游客拦截
        if (isVisitor) {
            interceptFunctionFromActivity(YQBelvaBexDetailsActivity.this, 997);
            return;
        }
        showCommentsShareDialog(getShareVideoName(), commentShareBean, (success, platform, shareType, count) -> {
        }, () -> {
        });
    }

    // 播放停止/完成时上报观看记录
    public void stopVideoWatchLog(int videoId) {
        canSendWatchLog = true;
        try {
            JSONObject segment = new JSONObject();
            long endTime = TimeUtils.getInstance().getCurrentServerTime();
            try {
                segment.put("start", segmentStartTime);
                segment.put("end", endTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (watchLogArray != null) {
                watchLogArray.put(segment);
                WatchLogStore.getInstance().saveVideoWatchLog(videoId, watchLogStartTime, endTime, 1, watchLogArray);
                Logger.logInfo("WatchLog机制：播放停止/完成stopVideoWatchLog()===>开始时间：" + TimeUtils.getInstance().formatTime(segmentStartTime) + "===>结束时间：" + TimeUtils.getInstance().formatTime(endTime) + "===>观看时长：" + (endTime - segmentStartTime));
                YQBelvaBexRepository.getInstance().sendVideoWatchLog(1);
                watchLogArray = null;
                watchTimer.cancel();
                watchTimerTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 开始播放时初始化观看记录
    public void initVideoWatchLog(int videoId) {
        if (!canSendWatchLog) {
            return;
        }
        canSendWatchLog = false;
        try {
            if (watchTimeHandler == null) {
                watchTimeHandler = new WatchTimeHandler(this);
            }
            if (watchTimerTask != null) {
                watchTimerTask.cancel();
                watchTimerTask = null;
            }
            if (watchTimer != null) {
                watchTimer.cancel();
                watchTimer = null;
            }
            watchTimer = new Timer();
            watchTimerTask = new WatchTimerTask();
            watchLogArray = new JSONArray();
            watchElapsedSeconds = -1L;
            segmentStartTime = watchLogStartTime = TimeUtils.getInstance().getCurrentServerTime();
            watchTimer.schedule(watchTimerTask, 0L, 1000L);
            WatchLogStore.getInstance().insertVideoWatchLog(videoId, segmentStartTime, 1, -1, -1, -1, -1, 2);
            Logger.logInfo("WatchLog机制：开始播放initVideoWatchLog()===>开始时间：" + TimeUtils.getInstance().formatTime(segmentStartTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 暂停时保存观看记录
    public void pauseVideoWatchLog(int videoId) {
        try {
            if (watchElapsedSeconds < 0L) {
                return;
            }
            watchTimer.cancel();
            watchTimer.purge();
            watchTimerTask.cancel();
            watchTimer = null;
            watchTimerTask = null;
            JSONObject segment = new JSONObject();
            long endTime = TimeUtils.getInstance().getCurrentServerTime();
            try {
                segment.put("start", segmentStartTime);
                segment.put("end", endTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (watchLogArray == null) {
                watchLogArray = new JSONArray();
            }
            watchLogArray.put(segment);
            WatchLogStore.getInstance().saveVideoWatchLog(videoId, watchLogStartTime, endTime, 1, watchLogArray);
            Logger.logInfo("WatchLog机制：暂停pauseVideoWatchLog()===>开始时间：" + TimeUtils.getInstance().formatTime(segmentStartTime) + "===>结束时间：" + TimeUtils.getInstance().formatTime(endTime) + "===>观看时长：" + (endTime - segmentStartTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 暂停后恢复计时
    public void resumeVideoWatchLog() {
        try {
            segmentStartTime = TimeUtils.getInstance().getCurrentServerTime();
            if (watchElapsedSeconds < 0L) {
                return;
            }
            if (watchTimerTask != null) {
                watchTimerTask.cancel();
                watchTimerTask = null;
            }
            if (watchTimer != null) {
                watchTimer.cancel();
                watchTimer = null;
            }
            if (watchLogArray == null) {
                watchLogArray = new JSONArray();
            }
            watchTimer = new Timer();
            watchTimerTask = new WatchTimerTask();
            watchTimer.schedule(watchTimerTask, 0L, 1000L);
            Logger.logInfo("WatchLog机制：暂停恢复resumeVideoWatchLog()===>开始时间：" + TimeUtils.getInstance().formatTime(segmentStartTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
