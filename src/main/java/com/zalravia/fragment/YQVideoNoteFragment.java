/*
 * Shows the note list under a course video: a live chat record in live mode, or timed course notes
 * in replay mode. The host must be a CourseActivity, since every action that reaches the host
 * casts to it. In live mode a NoteScrollListener reports scroll start and stop to this fragment,
 * which posts delayed show and hide tasks for the back-to-bottom button on one Handler. In replay
 * mode the list reports its own scroll state, and highlightNoteAt maps a playback second to a note
 * index through noteTimes. That index drives the list selection and the back-to-record button.
 * Notes or records pushed before onCreateView are stored and applied once the views exist.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.course.CourseActivity;
import com.zalravia.activity.course.YQVideoActivity;
import com.zalravia.adapter.NoteListAdapter;
import app.chat.model.ChatMessage;
import com.zalravia.interfaceService.NoteScrollListener;
import com.zalravia.logicprocessor.model.course.YQCourseNote;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import app.user.UserSession;
import app.util.ViewStyler;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

public class YQVideoNoteFragment extends YQBaseFragment
    implements NoteScrollListener.ScrollCallback, View.OnClickListener,
    AbsListView.OnScrollListener {

    /** 父Activity */
    protected Context hostContext;

    /** 是否是视频直播 */
    private boolean isLive;

    /** 直播的聊天记录 */
    private List<ChatMessage> recordItems;
    /**
     * Replay-mode notes, in the same order as the noteTimes entries and the adapter rows.
     */
    private List<YQCourseNote> courseNotes;

    /** 布局加载器 */
    private LayoutInflater layoutInflater;
    /** 布局 */
    private View rootView;
    /** 记录ListView 用来显示记录列表 */
    ListView listView;
    /** 记录显示列表适配器 */
    private NoteListAdapter adapter;
    /** 用来回到底部的按钮 */
    ImageButton backToTopButton;
    /** 用来回到当前笔记的按钮 */
    private ImageButton backToRecordButton;
    /**
     * Created in onCreateView; every scheduling method returns early while it is null, so calls
     * made before the view exists do nothing.
     */
    private Handler handler;
    /** 是否自动滚动到最新的记录 */
    private boolean autoScroll = true;
    /**
     * Timestamp of each note in seconds, where index i matches courseNotes index i; it stays null
     * until loadNotes runs, and highlightNoteAt does nothing until then.
     */
    private List<Long> noteTimes;
    /** 当前处于的笔记 */
    private int currentNoteIndex = -1;
    /** 列表是否正在滚动 */
    private boolean scrolling;
    /** 加载笔记后是否需要高亮指定时间的笔记 */
    private boolean hasPendingSeek;
    /**
     * Second to highlight once notes load; it is read only while hasPendingSeek is true.
     */
    private int pendingSeekTime;
    /** 笔记是否已就绪 */
    private boolean notesReady;
    /** 是否已经加入了header */
    private boolean headerAdded;

    /**
     * 设置直播聊天数据
     *
     * @param recordItems
     */
    public void setRecordItems(List<ChatMessage> recordItems) {
        // The list is stored even when the views do not exist yet, so onCreateView can apply it
        // later.
        this.recordItems = recordItems;
        if (adapter != null) {
            adapter.setData(recordItems);
            adapter.notifyDataSetChanged();
            if (autoScroll) {
                // While autoScroll is true, each update jumps to the newest record; the user
                // scrolling turns autoScroll off.
                listView.setSelection(recordItems.size() - 1);
            }
            if (adapter.isEmpty()) {
                listView.setEmptyView(rootView.findViewById(R.id.empty_view));
            }
        }
    }

    /**
     * 保存宿主Context
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    /**
     * 隐藏 back
     * 隐藏 backToRecord
     */
    private void updateBackToRecordButton() {
        // 获取第一个可见和最后一个可见的位置（去掉header）。
        int firstVisible = listView.getFirstVisiblePosition() - 1;
        // Positions are shifted down by one because replay mode adds a header row at list position
        // 0; for example, a first visible list position of 3 is note index 2.
        int lastVisible = listView.getLastVisiblePosition() - 1;
        // An index of -1 means no note matches the playback time, so the button is only hidden.
        if (currentNoteIndex >= 0) {
            // 如果当前笔记显示在屏幕内，就隐藏回到的按钮。
            if (currentNoteIndex >= firstVisible && currentNoteIndex <= lastVisible) {
                backToRecordButton.setVisibility(View.GONE);
            } else {
                // 如果当前笔记在屏幕之外，需要显示按钮
                // 显示back button
                backToRecordButton.setVisibility(View.VISIBLE);
                // 显示back button的图
                backToRecordButton.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.ic_back_bottom));
                // 如果笔记在屏幕之上，返回按钮就是向上； 否则就是向下
                backToRecordButton.setRotation(currentNoteIndex < firstVisible ? 180.0F : 0.0F);
            }
        } else {
            // 隐藏 back button
            if (backToRecordButton.getVisibility() == View.VISIBLE) {
                backToRecordButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 调整回到底部按钮的边距。
     */
    private void adjustBackButtonMargin() {
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backToTopButton.getLayoutParams();
        // The margins are 85dp at the bottom and a negative 35dp on the right, which moves the
        // button past the parent's right edge.
        int bottom = AppStateUtils.getInstance().dpToPx(85.0F);
        int right = AppStateUtils.getInstance().dpToPx(35.0F);

        backParams.setMargins(0, 0, -right, bottom);//下
        backToTopButton.setLayoutParams(backParams);
    }

    // 延时显示/隐藏回到底部按钮的任务
    Runnable showButtonTask = new Runnable() {
        // Runs after the 1 second delay set by scheduleButtonTask(true) and slides the
        // back-to-bottom button in.
        @Override public void run() {
            ((CourseActivity) hostContext).animateViewSlide(true, backToTopButton);
        }
    };
    Runnable hideButtonTask = new Runnable() {
        // Runs after the 3 second delay set by scheduleButtonTask(false).
        @Override public void run() {
            // 隐藏按钮
            ((CourseActivity) hostContext).animateViewSlide(false, backToTopButton);
        }
    };

    /** 进入scroll状态了 */
    @Override public void onScrollStarted() {
        // Stops new live records from pulling the list to the bottom while the user reads older
        // ones.
        autoScroll = false;
        scheduleButtonTask(true);
    }

    /** 取消动画和自动隐藏任务 */
    private void cancelAutoHide() {
        if (handler != null) {
            // Both pending tasks are removed before the button slides out, so a delayed show
            // cannot bring it back later.
            handler.removeCallbacks(showButtonTask);
            handler.removeCallbacks(hideButtonTask);
            ((CourseActivity) hostContext).animateViewSlide(false, backToTopButton);
        }
    }

    /**
     * Replaces any pending hide with a new delayed one, so the button stays tappable for a while.
     */
    @Override public void onScrollFinished() {
        if (handler != null) {
            handler.removeCallbacks(hideButtonTask);
        }
        scheduleButtonTask(false);
    }

    /** 滚动状态停止了 */
    @Override public void onScrollStopped() {
        // cancelAutoHide then removes both pending tasks, including the hide task just posted, and
        // slides the button out right away.
        scheduleButtonTask(false);
        cancelAutoHide();
    }

    /**
     * 延时执行显示（1秒）或隐藏（3秒）按钮的任务
     */
    private void scheduleButtonTask(boolean immediately) {
        if (handler == null) {
            return;
        }
        // true posts the show task after 1000 ms, and false posts the hide task after 3000 ms.
        handler.postDelayed(immediately ? showButtonTask : hideButtonTask, immediately ? 1000L : 3000L);
    }

    /**
     * 当直播中的记录整个清空时， 做这些操作
     */
    public void clearRecords() {
        // Only live mode keeps records to clear; in replay mode the call does nothing.
        if (!isLive) {
            return;
        }
        // autoScroll is reset even when the adapter is null, so records that arrive after the view
        // is created start at the bottom.
        autoScroll = true;
        if (adapter == null) {
            return;
        }
        if (recordItems != null) {
            // The list is cleared in place, and it is the same list the adapter was given in
            // setRecordItems, so notifyDataSetChanged shows it empty.
            recordItems.clear();
        }
        adapter.notifyDataSetChanged();
        // 显示初始界面
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        cancelAutoHide();
    }

    @SensorsDataInstrumented
    @Override public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // 记录点击
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()) {

            // 返回底部
            case R.id.back_bottom:
                // 滚动到底部
                scrollToBottom();
                break;
            // 回到录播笔记正在显示的地方
            case R.id.back_bottom_record:
                // 隐藏按钮
                backToRecordButton.setVisibility(View.GONE);
                // 给listView焦点
                listView.requestFocusFromTouch();
                // Moves the list back to the note matching the playback time, using the index that
                // highlightNoteAt stored.
                listView.setSelection(currentNoteIndex);
                break;
            case R.id.click_and_to_buy:
                // A repeated tap within the checker's window shows a toast and returns, so
                // buyCourse and login run at most once per window.
                if (FastClickChecker.isFastClick()) {
                    showToastResource(R.string.fast_text);
                    return;
                }
                if (UserSession.getInstance().isLoggedIn()){
                    ((CourseActivity) hostContext).buyCourse();
                } else {
                    // 跳转到登录页面
                    ((CourseActivity) hostContext).login();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 只有在录播的时候才会选中笔记
     */
    public void highlightNoteAt(int seconds) {
        if (noteTimes != null) {
            // For example, with notes at 10, 30 and 60 seconds and seconds = 45, the index is 1;
            // with seconds = 5 it is -1.
            int index = findNoteIndex(seconds);
            currentNoteIndex = index;

            adapter.setSelectedPosition(index);
            if(hostContext instanceof YQVideoActivity){
                // Only a YQVideoActivity host receives the current note, and only when one
                // matches.
                if(currentNoteIndex >= 0){
                    ((YQVideoActivity) hostContext).addCourseNote(courseNotes.get(currentNoteIndex));
                }
            }
            // The list follows playback only while the user is not scrolling and has not left the
            // current note off screen. Otherwise, once scrolling stops, the back-to-record button
            // is updated to point at the note.
            if (backToRecordButton.getVisibility() != View.VISIBLE && !scrolling) {
                if (index >= 0) {
                    // Posting waits until after the pending layout pass, so the selection applies
                    // to the refreshed rows.
                    listView.post(() -> listView.setSelection(index));
                }
                adapter.notifyDataSetChanged();
            } else if (!scrolling) {
                updateBackToRecordButton();
            }
        }
    }

    /**
     * 设置加载笔记后需要定位到的时间
     *
     * @param seconds
     */
    public void setPendingSeek(int seconds) {
        pendingSeekTime = seconds;
        // A value of 0 or less clears the pending seek, so the list starts at the top instead.
        hasPendingSeek = seconds > 0;
    }

    /**
     * 找到当前播放时间所在的笔记位置
     *
     * @param seconds 当前播放的时间
     * @return
     */
    private int findNoteIndex(int seconds) {
        // Returns -1 when noteTimes is empty or every note starts after seconds.
        int position = -1;
        // 保存seconds与可用的 note time之间的最小差值
        long min = -1;
        for (int i = 0; i < noteTimes.size(); i++) {
            // 寻找所有小于seconds中的最大值
            if (noteTimes.get(i) <= seconds) {
                // Because of >=, a later note with the same time replaces an earlier one; with
                // times 10, 30, 30 and seconds = 45, both 30s differ by 15 and index 2 is
                // returned.
                if (min >= seconds - noteTimes.get(i) || min == -1) {
                    // 保存最近的差值
                    min = seconds - noteTimes.get(i);
                    position = i;
                }
            }
        }

        return position;
    }

    @Override public void onPlaybackReset() {
        // A playback reset makes live records follow the newest entry again, and the
        // back-to-bottom button is dismissed at once.
        autoScroll = true;
        scheduleButtonTask(false);
        cancelAutoHide();
    }

    @SuppressLint("InflateParams")
    public void setCourseNotes(List<YQCourseNote> courseNotes) {
        this.courseNotes = courseNotes;
        if (adapter != null) {
            // With replay mode, notes present and isAuthorized set, the note list is replaced by
            // the ad panel, and the method returns before the adapter is filled.
            if (courseNotes.size() > 0 && ((CourseActivity) hostContext).isReplayMode() && isAuthorized) {
                // 隐藏笔记列表
                listView.setEmptyView(null);
                listView.setVisibility(View.GONE);
                // 显示广告位
                rootView.findViewById(R.id.an_excuse_ad).setVisibility(View.VISIBLE);
                // 设置“点击购买”页的点击事件
                rootView.findViewById(R.id.click_and_to_buy).setOnClickListener(this);
                trackAdExposure(); // 埋点
                return;
            } else if (courseNotes.size() == 0) {
                // 隐藏广告位
                rootView.findViewById(R.id.an_excuse_ad).setVisibility(View.GONE);
                listView.setEmptyView(rootView.findViewById(R.id.empty_view_record));
            }
            // The header is inflated only once; it shifts list positions by one, which
            // updateBackToRecordButton accounts for.
            if (!headerAdded) {
                listView.addHeaderView(layoutInflater.inflate(R.layout.header_video_note, null));
                headerAdded = true;
            }
            // The adapter is attached after the header, so the header row is part of the list.
            listView.setAdapter(adapter);
            loadNotes(courseNotes);
            adapter.setData(courseNotes);
            adapter.notifyDataSetChanged();
        }
    }

    /** 加载笔记并记录每条笔记的时间. */
    public void loadNotes(List<YQCourseNote> courseNotes) {
        // The list is rebuilt on every call, so stale times never outlive the notes they came
        // from.
        noteTimes = new ArrayList<>();
        for (int i = 0; i < courseNotes.size(); i++) {
            noteTimes.add(i, Long.valueOf(courseNotes.get(i).getTime()));
        }
        adapter.setData(courseNotes);
        adapter.notifyDataSetChanged();
        // A seek requested before notes arrived is applied once here and then cleared.
        if (hasPendingSeek) {
            highlightNoteAt(pendingSeekTime);
            hasPendingSeek = false;
        }
    }

    public void scrollToCurrentNote() {
        if (backToRecordButton != null && backToRecordButton.getVisibility() == View.VISIBLE) {
            backToRecordButton.setVisibility(View.GONE);
        }
        if (listView != null) {
            // With no matching note, -1 becomes 0 and the list goes to its top.
            listView.setSelection(currentNoteIndex < 0 ? 0 : currentNoteIndex);
            adapter.setSelectedPosition(currentNoteIndex);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 用户将ListView滚动到最底部
     *
     * 置底时autoScroll设为true
     */
    public void scrollToBottom() {
        // Only live mode fills recordItems, so in replay mode this returns without scrolling.
        if (recordItems == null) {
            return;
        }
        autoScroll = true;
        // 使用listView的setSelection滚到最后一项
        if (listView != null) {
            listView.setSelection(recordItems.size() - 1);
        }
        // The scheduled hide is removed by cancelAutoHide right after, and the button is also
        // hidden directly in case it was not animating.
        scheduleButtonTask(false);
        cancelAutoHide();
        if (backToTopButton != null) {
            backToTopButton.setVisibility(View.GONE);
        }
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 非滑动
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The scrolling flag keeps highlightNoteAt from moving the list under the user's
            // finger; the button state is refreshed only once the list settles.
            scrolling = false;
            updateBackToRecordButton();
        } else {
            scrolling = true;
        }
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
    }

    /**
     * 刷新列表
     */
    @Override public void onStart() {
        super.onStart();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /*
    * 直播页可见时滚动到底部
    */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // A live page that becomes visible jumps to the newest record and turns autoScroll
            // back on.
            if (isLive) {
                scrollToBottom();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 创建布局，设置界面
     *
     * @param inflater 布局加载器, 创建View
     * @param container 盛放View
     * @param savedInstanceState 保存的状态
     * @return
     */
    @SuppressLint({ "WrongViewCast", "InflateParams" }) @Override public View onCreateView(
        @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取布局加载器
        layoutInflater = inflater;
        // getArguments must hold an "isLive" flag; the mode chosen here decides which scroll
        // listener and which empty view are used.
        isLive = getArguments().getBoolean("isLive");

        rootView = inflater.inflate(R.layout.fragment_video_note, container, false);

        listView = rootView.findViewById(R.id.list_view);
        listView.setVisibility(View.VISIBLE);

        NoteScrollListener scrollListener = new NoteScrollListener();
        scrollListener.setCallback(this);

        adapter = new NoteListAdapter(getActivity());
        adapter.setLive(isLive);
        handler = new Handler();

        backToTopButton = rootView.findViewById(R.id.back_bottom);
        backToRecordButton = rootView.findViewById(R.id.back_bottom_record);
        backToTopButton.setOnClickListener(this);
        backToRecordButton.setOnClickListener(this);
        if (isLive) {
            adjustBackButtonMargin();
            // Live scrolling goes through NoteScrollListener, which calls onScrollStarted,
            // onScrollFinished and onScrollStopped on this fragment.
            listView.setOnScrollListener(scrollListener);
            listView.setVisibility(View.VISIBLE);
            listView.setEmptyView(rootView.findViewById(R.id.empty_view));
            // 显示已经更新了的记录列表
            if (recordItems != null) {
                // Records pushed before the view existed are applied now, then the list is pulled
                // to the bottom.
                setRecordItems(recordItems);
                scrollToBottom();
            }
            listView.setAdapter(adapter);
        } else {
            // Replay mode listens to raw scroll states so the back-to-record button updates only
            // when the list is idle.
            listView.setOnScrollListener(this);
            // Stored notes are applied only when setNotesReady(true) was called before the view
            // was created.
            if (courseNotes != null && courseNotes.size() > 0 && notesReady) {
                setCourseNotes(courseNotes);
            }
            if (!notesReady) {
                // 隐藏广告位
                rootView.findViewById(R.id.an_excuse_ad).setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // 没有笔记显示“笔记列表为空”
                listView.setEmptyView(rootView.findViewById(R.id.empty_view_record));
                listView.setAdapter(adapter);
            }
        }
        applyTheme(rootView);
        return rootView;
    }

    protected void applyTheme(View view) {
        TextView clickAndToBuyTv = view.findViewById(R.id.click_and_to_buy);
        // Both the text colour and the right-side arrow come from theme attributes, so they follow
        // the active theme.
        clickAndToBuyTv.setTextColor(ContextCompat.getColor(hostContext,
            ViewStyler.getInstance().resolveAttr(hostContext, R.attr.color_27c2b2_6e7e95_38b0fb_6e7e95).resourceId));
        // 设置箭头颜色
        clickAndToBuyTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(hostContext, ViewStyler.getInstance().resolveAttr(hostContext,
                R.attr.fra_video_note_green_forward).resourceId), null);
    }

    /**
     * 广告位曝光埋点
     */
    public void trackAdExposure() {
        // An exposure is reported only while the ad panel is visible. A null ad reports
        // invalidDataMessage as both its title and its id.
        if (rootView.findViewById(R.id.an_excuse_ad).getVisibility() == View.VISIBLE) {
            YQAd ad = ((CourseActivity) hostContext).getMuteAd();
            if (ad == null) {
                trackEvent(invalidDataMessage, invalidDataMessage, "一起蹭直播课程播放页禁言广告位");
            } else {
                trackEvent(ad.getTitle(), String.valueOf(ad.getId()), "一起蹭直播课程播放页禁言广告位");
            }
        }
    }

    public void setNotesReady(boolean notesReady) {
        this.notesReady = notesReady;
    }
}
