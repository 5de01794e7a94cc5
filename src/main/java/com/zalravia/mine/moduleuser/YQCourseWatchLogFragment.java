/*
 * Shows the locally stored log of recently watched lessons, grouped under pinned date headers
 * (today, yesterday, earlier) and loaded ten at a time as the user scrolls. It also opens the
 * chosen lesson in a player, or sends the user to a purchase or VIP flow. onCreateView builds the
 * views and starts LoadLessonsTask, which reads the log off the main thread and splits it into
 * pages. groupLessonsByParent then fills the parallel header and child lists that the adapter
 * displays, and the load-more listener appends later pages. A tap runs onChildClick, the SDK
 * permission request and then onLessonSelected, which routes to the classroom, playback, VIP or
 * buy paths through the shared lesson, room, courseId, courseQuery and togetherQuery fields.
 */
package com.zalravia.mine.moduleuser;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pingplusplus.android.Pingpp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.dialog.YQCCLessonBuyDialog;
import com.zalravia.base.dialog.YQVipOutDialog;
import com.zalravia.base.fragment.YQBasePlayerFragment;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.view.PinnedHeaderExpandableListView;
import com.zalravia.base.view.YQRefreshFoot;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.ProgressFlags;
import app.util.SdkInitHelper;
import app.util.TimeUtils;
import app.course.player.permission.PermissionManager;
import app.course.lesson.LessonPermissionChecker;
import app.course.lesson.LessonStatusResolver;
import app.course.lesson.VideoIntentBuilder;
import app.albedor.ActiveLogHelper;
import app.download.playback.DownloadDatabase;
import app.download.playback.LocalPlaybackStore;
import app.chat.role.ChatStatus;
import app.cache.CourseDatabase;
import app.cache.RoomCache;
import app.selection.callback.CourseWatchLogAdapter;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * @ClassName: YQCourseWatchLogFragment
 * @Description: 课程观看记录显示
 */
public class YQCourseWatchLogFragment extends YQBasePlayerFragment implements YQRecyclerViewAdapter.OnItemClickListener<YQLesson>,
        PinnedHeaderExpandableListView.HeaderUpdateListener,
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {

    /**
     * Number of lessons per page; splitIntoPages cuts the log into pages of this size, and a page
     * shorter than this tells onLoadMore that nothing follows.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Header ids are these indexes plus one: today is 1, yesterday 2, earlier 3. The second and
     * third values are also used as group positions when expanding after load-more.
     */
    private static final int FIRST_INDEX = 0;

    private static final int SECOND_INDEX = 1;

    private static final int THIRD_INDEX = 2;

    //常用控件
    private PinnedHeaderExpandableListView listView;

    /**
     * Created in initViews; LoadLessonsTask later hands it the header and child lists through its
     * setters.
     */
    private CourseWatchLogAdapter adapter;

    /**
     * Built in onLessonSelected for the purchased-course path and used by launchPlayer to build
     * the video intent, so launchPlayer depends on that path having run first.
     */
    private VideoIntentBuilder messageFactory;

    /**
     * Set in onAttach by casting the host context, so this fragment can only be attached to that
     * activity type.
     */
    private YQUserCourseWithLightVideoWatchLogActivity watchLogActivity;

    private SmartRefreshLayout refreshLayout;

    private RelativeLayout emptyLogsView;

    private View rootView;

    //其他变量
    private ArrayList<String> addedTypeNames;

    /**
     * Group and child index of the last tapped child, stored by onChildClick; reportWatchLog and
     * onActivityResult read the lesson back from the adapter with them.
     */
    private int groupPosition;

    private int childPosition;

    /**
     * Lesson price captured in submitOrder and reused by reportWatchLog when the purchase used
     * diamonds.
     */
    private int cost;

    /**
     * Index of the next page to show; it is 1 after the first page is drawn and grows with each
     * load-more.
     */
    private int pageIndex = 0;

    private int lastLoadedCount;

    /**
     * Set when the sync receiver is registered, so onDestroy only unregisters a receiver that was
     * actually registered.
     */
    private boolean receiverRegistered;

    /**
     * Set by the diamond option in the buy dialog; when true, submitOrder pays with a crystal
     * entry instead of a plain price.
     */
    private boolean useCrystal;

    private ArrayList<YQLesson> groupHeaders;//设置不同headerView的几种课程，1今天，2昨天，3时间段

    /**
     * Kept parallel to groupHeaders: the list at index i holds the children of the header at index
     * i.
     */
    private ArrayList<ArrayList<YQLesson>> groupedLessons;

    //课程信息
    private YQMyCourseQuery courseQuery;

    /**
     * Full watch log read from CourseDatabase; the entries in pages are subList views over it.
     */
    private List<YQLesson> allLessons;

    /**
     * Maps page number to its lessons. Full pages come first, followed by one final page that may
     * be short or empty.
     */
    private SparseArray<List<YQLesson>> pages;

    /**
     * Payment callback kept from onPingPayListener until Ping++ returns its result to
     * onActivityResult.
     */
    private YQPingPlusResponseListener pingPlusListener;

    public static YQCourseWatchLogFragment newInstance() {
        return new YQCourseWatchLogFragment();
    }

    //接收同步课程状态的广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // Fires on the "syncLessonStatus" broadcast registered in loadLessons. When a network
        // connection exists, it resets the stored offline watch counter to 0.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkHelper.isNetworkAvailable()) {
                LocalStore.getInstance().putInt("PREFERENCE_OFFLINE_WATCH_COUNT", 0);
            }
        }
    };

    /**
     * Item-click path: shows a "not begun" alert when the lesson starts later than the current
     * server time, and otherwise stores togetherQuery as the current course and loads the room. It
     * reads togetherQuery, which onLessonSelected assigns, and it needs a network connection.
     */
    @SuppressLint("NewApi")
    private final void playLessonIfStarted() { //播放指定lesson
        long e = TimeUtils.getInstance().getCurrentServerTime();
        this.courseId = this.togetherQuery.getCourseData().getId();
        if (NetworkHelper.isNetworkAvailable()) {
            if (lesson.getStartTime() > e) {
                watchLogActivity.showAlertDialog(R.string.prompt, getString(R.string.course_not_begin), R.string.got_it, 0, null, null);
            } else {
                AppSettings.getInstance().setCurrentCourse(togetherQuery);
                loadCourseRoom();
            }
        } else {
            showToastResource(R.string.no_network_message);
        }
    }

    /**
     * Builds the headers needed for this batch, then collects, for each header, the lessons whose
     * parent id equals that header's id (1, 2 or 3). The date test in addDateHeaders only decides
     * which headers exist. A lesson whose parent id matches no header is not placed in any group.
     */
    private void groupLessonsByParent(List<YQLesson> lessons) { //按照parentId把课程归类好
        this.addDateHeaders(lessons);

        for (YQLesson parent : groupHeaders) {
            ArrayList<YQLesson> childLessons = new ArrayList<>(); //childLessons里面存放同parentId的课程

            for (YQLesson lesson : lessons) {
                if (lesson.getParentId() == parent.getId()) { //parent.getId  为1，2，3   getParentId 为groupheader里面设置的id
                    childLessons.add(lesson);
                }
            }

            // Each header's slot is its position in groupHeaders, so the child lists stay aligned
            // with the headers whatever order they were added in.
            int slot = groupHeaders.indexOf(parent);
            // All three branches do the same thing: extend the existing child list at the header's
            // slot, or append a new one. Example: page 0 creates [today, earlier] and two child
            // lists. Page 1 then adds yesterday at index 2, and because groupedLessons has size 2
            // a new list is appended at index 2.
            if (parent.getId() == FIRST_INDEX + 1) {
                if (groupedLessons.size() > slot) { //today已经存在, 直接加入today
                    groupedLessons.get(slot).addAll(childLessons);
                } else {
                    groupedLessons.add(childLessons); //today不存在就add这个array
                }
            } else if (parent.getId() == SECOND_INDEX + 1) {
                // The slot is tested against the list size, not against the header id.
                if (groupedLessons.size() > slot) { //yesterday已经存在,直接加入
                    groupedLessons.get(slot).addAll(childLessons);
                } else {
                    groupedLessons.add(childLessons); //yesterday不存在就add这个array
                }
            } else {
                if (groupedLessons.size() > slot) { //更早的课程
                    groupedLessons.get(slot).addAll(childLessons);
                } else {
                    groupedLessons.add(childLessons);
                }
            }
        }
    }

    private void initViews() { //尽量把所有control放在这里
        // The lists passed here can still be null on the first call, because they are only created
        // in LoadLessonsTask.onPostExecute, which then passes them to the adapter through its
        // setters.
        adapter = new CourseWatchLogAdapter(groupHeaders, groupedLessons, watchLogActivity);
        listView.setAdapter(adapter);

        // Looked up before loadLessons because onPostExecute shows this view when the log is
        // empty.
        emptyLogsView = rootView.findViewById(R.id.empty_logs);

        loadLessons();
    }

    /**
     * A lesson whose download is finished plays from the cached room whether or not a network is
     * present. An unfinished one needs a network connection to fetch its classroom; without one,
     * the user gets a toast and loading stops.
     */
    @SuppressLint("NewApi")
    private void playOrDownload() {
        if (!NetworkHelper.isNetworkAvailable()) {
            // Offline playback passes fromLive=false and fromOffline=true, which makes openRoom
            // look up local notes.
            if (ChatStatus.isFinished(lesson.getDownloadStatus())) {
                room = new RoomCache().getRoom(courseQuery.getCourseId(), lesson.getId());
                openRoom(false, true);
            } else {
                watchLogActivity.showNoNetworkToast();
                hideLoadingDialog();
            }
        } else {
            if (ChatStatus.isFinished(lesson.getDownloadStatus())) {
                room = new RoomCache().getRoom(courseQuery.getCourseId(), lesson.getId());
                openRoom(false, true);
            } else {
                openClassroom(lesson);
            }
        }
    }

    /**
     * Adds the lesson to the user's entitlements through the VIP id from togetherQuery. On success
     * it marks the lesson privilege-added, so a later VIP tap skips this request and goes straight
     * to reloadCourseRoom.
     */
    private void addLessonByVip() {
        this.dismissLoading();
        final int vip = this.togetherQuery.getUseVipId();
        Injection.provideBuyGoodsRespoitory().userAddLessonByVip(courseId, lesson.getId(), vip, new YQResponseCallback() {

            @Override
            public void onFailure(ApiError error) {
                YQCourseWatchLogFragment.this.showError(error);
            }

            @Override
            public void onSuccess() {
                hideLoadingDialog();
                lesson.setPrivilegeAdded(true);
                AppSettings.getInstance().setCurrentCourse(null);
                reloadCourseRoom(vip);
            }
        });
    }


    /**
     * Pull-to-refresh is disabled and only load-more is used. Load-more is switched on only when
     * splitIntoPages produced more than one page. For example, 7 lessons give a single page, so no
     * footer loading happens.
     */
    private void setupRefreshLayout() {
        this.refreshLayout = rootView.findViewById(R.id.refresh_view);
        refreshLayout.setRefreshFooter(new YQRefreshFoot(this.watchLogActivity, "INTENT_WATCH_LOG_TO_REFRESH_FOOT"));
        refreshLayout.setEnableRefresh(false);
        if (this.pages.size() > 1) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {

            //下拉刷新时不做处理
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
            }

            //上拉时加载下一页
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                // Skips the work when the activity is finishing or the fragment is detached,
                // because groupLessonsByParent calls getString.
                if (watchLogActivity != null && !watchLogActivity.isFinishing() && isAdded()) {
                    if (adapter != null && pages.get(pageIndex) != null) {
                        // Example with 25 lessons: page 1 has 10, so loading finishes normally.
                        // Page 2 has 5, so the footer switches to no-more-data. With exactly 20
                        // lessons, the final page is empty and gives the same signal one scroll
                        // later.
                        if (pages.get(pageIndex).size() < PAGE_SIZE) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                        List<YQLesson> nextPage = pages.get(pageIndex);
                        groupLessonsByParent(nextPage);

                        adapter.notifyDataSetChanged();
                        // Group 0 was expanded in onPostExecute. A new yesterday or earlier header
                        // lands at position 1 or 2, so those two positions are expanded whenever
                        // they exist.
                        int groupCount = groupHeaders.size();
                        if (groupCount >= 2) {
                            listView.expandGroup(SECOND_INDEX);
                        }

                        if (groupCount >= 3) {
                            listView.expandGroup(THIRD_INDEX);
                        }

                        pageIndex++;
                    } else {
                        // pages.get returns null past the last page, so scrolling after the final
                        // page only ends loading.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

    /**
     * Routes to the diamond screen, tagging this screen as the source.
     */
    private void navigateToDiamond() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/diamond/make_diamond")
                .withString("INTENT_FORWARD_TAG", "YQCourseWatchLogActivity")
                .navigation();
    }

    //按以下顺序确定课程属于哪个header之下：今天，昨天，某时间段
    private void addDateHeaders(List<YQLesson> lessons) {
        // Each lesson matches at most one header; the continue statements give today priority over
        // yesterday, and anything else falls under the earlier header. addedTypeNames holds the
        // localized header titles, so each header is created once per load; LoadLessonsTask resets
        // that list.
        for (YQLesson lesson : lessons) {
            try {
                //如果匹配为today
                if (TimeUtils.getInstance().isToday(TimeUtils.getInstance().formatDateTime(lesson.getUpdateTime()))) {
                    if (!addedTypeNames.contains(getString(R.string.today_time))) {
                        YQLesson group = new YQLesson();
                        group.setId(FIRST_INDEX + 1);
                        group.setTypeName(getString(R.string.today_time));
                        this.addedTypeNames.add(getString(R.string.today_time));
                        groupHeaders.add(group);
                    }
                    continue;
                }
                //如果匹配为昨天
                if (TimeUtils.getInstance().isYesterday(TimeUtils.getInstance().formatDateTime(lesson.getUpdateTime()))) {
                    if (!addedTypeNames.contains(getString(R.string.yesterday))) {
                        YQLesson group = new YQLesson();
                        group.setId(SECOND_INDEX + 1);
                        group.setTypeName(getString(R.string.yesterday));
                        this.addedTypeNames.add(getString(R.string.yesterday));
                        groupHeaders.add(group);
                    }
                    continue;
                }
                //否则创建更早的header
                if (!addedTypeNames.contains(getString(R.string.month))) {
                    YQLesson group = new YQLesson();
                    group.setId(THIRD_INDEX + 1);
                    group.setTypeName(getString(R.string.month));
                    this.addedTypeNames.add(getString(R.string.month));
                    groupHeaders.add(group);
                }
            } catch (Exception e) {
                // A lesson whose update time cannot be formatted or tested is skipped, and the
                // remaining lessons are still processed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Lessons that carry a purchased-course query go through LessonPermissionChecker. Other
     * lessons go through LessonStatusResolver using their together-course query, and a lesson with
     * neither returns without any action.
     */
    private void onLessonSelected() { //当判断当前网络状态进入到classroom前，先确定选中lesson 的权限和状态
        this.dismissLoading();
        if (this.lesson.getCourseQuery() != null) { //如果lesson是mycourse, check是否成功购买了该课程

            courseQuery = lesson.getCourseQuery();
            courseId = courseQuery.getCourseData().getId();


            // The expired-VIP case is recognised by comparing the checker's message with the
            // localized vip_expired string, so the two texts must stay identical.
            LessonPermissionChecker.AccessResult result = new LessonPermissionChecker(courseQuery, watchLogActivity).checkPermission(lesson);

            messageFactory = new VideoIntentBuilder(courseQuery, watchLogActivity);
            if (result.isAllowed()) {
                playOrDownload(); //用户权限检查通过, 可以播放
            } else if (result.getMessage().equals(getString(R.string.vip_expired))) { //vip过期，展示过期信息
                // The dialog is added with commitAllowingStateLoss, so it is still committed if
                // the activity state has already been saved.
                final FragmentManager fragmentManager = ((YQUserCourseWithLightVideoWatchLogActivity) this.context).getSupportFragmentManager();
                final YQVipOutDialog dialog = new YQVipOutDialog();
                FragmentTransaction transaction = null;
                transaction = fragmentManager.beginTransaction();
                dialog.setTitle(getString(R.string.save_vip_you_can_see_course));
                transaction.add(dialog, "vipOutDialog");
                transaction.commitAllowingStateLoss();
                this.hideLoadingDialog();
            } else {
                this.hideLoadingDialog();
                showToastMessage(result.getMessage());
            }
        } else { //lesson不属于已购课程，需检查状态
            this.hideLoadingDialog();
            this.togetherQuery = lesson.getCourseTogether();
            if (this.togetherQuery == null) {
                return;
            }
            courseId = togetherQuery.getCourseData().getId();
            final LessonStatusResolver statusResolver = new LessonStatusResolver(true);
            String vipExamTestType = (this.togetherQuery == null ? "" : this.togetherQuery.getUseVipExamTestType()); //获取用户当前vip的考试类型
            // Status 1 is reported for live lessons and 0 for all other states.
            switch (statusResolver.getLessonState(lesson, vipExamTestType)) { // 分析lesson是什么状态
                // These states and LIVE clear the stored current course before loading the room.
                // The group starting at TODAY keeps whatever course is stored.
                case BOUGHT:
                case TODAY_RECORD:
                case RECOMMEND_FREE: {
                    this.reportLessonStatus(lesson.getId(), 0);
                    this.reportWatchLog(false, true);
                    AppSettings.getInstance().setCurrentCourse(null);
                    this.loadCourseRoom();
                    break;
                }
                // Returns instead of breaking; no code follows the switch, so the effect is the
                // same.
                case VIP: {
                    this.reportLessonStatus(lesson.getId(), 0);
                    if (lesson.isPrivilegeAdded()) {
                        AppSettings.getInstance().setCurrentCourse(null);
                        this.reloadCourseRoom(togetherQuery.getUseVipId());
                    } else {
                        addLessonByVip();
                    }
                    return;
                }
                // Paid lessons open the buy dialog with the lesson price; the purchase itself
                // starts from that dialog's callback.
                case LESSON_PRICE: {
                    showBuyDialog(lesson.getPrice(), this.togetherQuery);
                    break;
                }
                case LIVE: {
                    this.reportLessonStatus(lesson.getId(), 1);
                    this.reportWatchLog(false, true);
                    AppSettings.getInstance().setCurrentCourse(null);
                    this.loadCourseRoom();
                    break;
                }
                case TODAY:
                case FUTURE:
                case LESSON_TRIED:
                case LESSON_FREE_TRY:
                case PRICE_FREE: {
                    this.reportLessonStatus(lesson.getId(), 0);
                    this.loadCourseRoom();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Builds a JSON array of the course id and the id of the child at groupPosition and
     * childPosition. For a non-video entry it appends the price: for example, cost 30 paid with
     * diamonds gives [courseId, lessonId, "30"], and a non-diamond payment gives "0".
     */
    private void reportWatchLog(boolean userDiamond, boolean isVideo) {
        final JSONArray logArray = new JSONArray();
        logArray.put(String.valueOf(this.courseId));
        YQLesson owner = (YQLesson) this.adapter.getChild(groupPosition, childPosition); //获取选中lesson的相关课程信息
        logArray.put(String.valueOf(owner.getId()));
        if (!isVideo) {
            logArray.put(String.valueOf(userDiamond ? cost : 0));
        }
    }

    /**
     * Requests the classroom for the lesson under courseQuery's course. The VIP id is 0 unless the
     * course is a VIP course and the user holds a valid VIP entry for it.
     */
    private void fetchClassroom(final YQLesson lesson) { //获取课程的classroom
        if (NetworkHelper.isNetworkAvailable()) {
            this.dismissLoading();
            int vipId = 0;
            if (courseQuery.getCourseData().isVip()) {
                final YQVIPStatusModel.VIPBean vip = courseQuery.getUserValidMaxEndTimeVipBeanInCourseVips();
                if (vip != null) { //获取用户登陆的vip信息
                    vipId = vip.getVid();
                }
            }
            Injection.provideLessonRepository().getCourseClassroom(this.courseQuery.getCourseId(), lesson, vipId, new YQICourseCallback<YQRoom>() {

                @Override
                public void onSuccess(YQRoom room) {
                    YQCourseWatchLogFragment.this.room = room;
                    // A null room only stops the loading indicator; no player is opened.
                    if (room != null) {
                        YQCourseWatchLogFragment.this.openRoom(room.isLive(), false);
                    } else {
                        YQCourseWatchLogFragment.this.hideLoadingDialog();
                    }
                }

                @Override
                public void onFailure(ApiError error) {
                    YQCourseWatchLogFragment.this.showError(error);
                }
            });
        } else {
            watchLogActivity.showNoNetworkToast();
            this.hideLoadingDialog();
        }
    }

    /**
     * Example: 25 lessons give pageTotal 2, so pages 0 and 1 hold 10 lessons each, and page 2
     * holds indexes 20 to 24. With 20 lessons, page 2 is empty. With 7 lessons, pageTotal is 0 and
     * page 0 holds all 7.
     */
    private void splitIntoPages() {
        int total = allLessons.size();
        int pageTotal = total / PAGE_SIZE; //每页有10个课程，共有pageTotal个整页
        for (int i = 0; i < pageTotal; i++) {
            List<YQLesson> page = allLessons.subList(i * PAGE_SIZE, (i + 1) * PAGE_SIZE);
            pages.put(i, page);
        }


        // Both arms give 0 when pageTotal is 0, so the start index is always pageTotal *
        // PAGE_SIZE.
        int startIndex = pageTotal > 0 ? pageTotal * PAGE_SIZE : pageTotal;
        List<YQLesson> lastPage = allLessons.subList(startIndex, total);
        pages.put(pageTotal, lastPage);
    }

    /**
     * Passes the price, the course end time and the VIP exam type to the dialog as arguments. The
     * host context must be the watch-log activity for the cast to hold.
     */
    private void showBuyDialog(final int cost, final YQTogetherCourseQuery togetherCourse) {
        final FragmentManager fragmentManager = ((YQUserCourseWithLightVideoWatchLogActivity) this.context).getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final YQCCLessonBuyDialog dialog = new YQCCLessonBuyDialog();
        final Bundle argument = new Bundle();
        argument.putInt("ARG_COST_COUNT", cost);
        argument.putLong("ARG_TIME", togetherCourse.getCourseData().getEndTime());
        argument.putString("ARG_EXAM_TEST_TYPE", togetherCourse.getUseVipExamTestType());
        dialog.setArguments(argument);
        dialog.setSelectedClickListener(new YQCCLessonBuyDialog.SelectedClickListener() {

            @Override
            public void onSelected(View v) {
                final int id;
                id = v.getId();
                // The diamond choice pays in-app, while the VIP choice leaves to the VIP detail
                // screen with the exam type and an origin code.
                if (id == R.id.diamond_buy) {
                    YQCourseWatchLogFragment.this.useCrystal = true;
                    YQCourseWatchLogFragment.this.submitOrder();
                } else if (id == R.id.open_vip) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/privilege/vip_detail")
                            .withString("INTENT_EXAM_TEST_TYPE", togetherCourse.getUseVipExamTestType())
                            .withInt("INTENT_VIP_FROM_ORDER", 18)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation();
                }
            }
        });

        transaction.add(dialog, "buyDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Marks the lesson bought, saves it back to the course log, refreshes the list and then loads
     * the room, so playback follows a successful payment directly.
     */
    private void markLessonBought() {
        this.lesson.setBought(true);
        CourseDatabase.getInstance().saveCourseLog(this.lesson, "other");
        this.adapter.notifyDataSetChanged();
        this.loadCourseRoom();
    }

    /**
     * Shows a non-cancelable loading dialog, then submits an order of type 10 for the current
     * lesson. The callback decides the outcome: network error, payment failure, direct success, or
     * a Ping++ charge that finishes in onActivityResult.
     */
    @SuppressLint("NewApi")
    private void submitOrder() {
        this.watchLogActivity.showLoadingDialogCancelable(false);
        this.cost = this.lesson.getPrice();
        final YQSubmitOrder order = new YQSubmitOrder();

        order.setId(this.courseId);
        order.setLessonId(this.lesson.getId());
        // Diamond orders carry a one-entry crystal list holding the price and lesson id; other
        // orders set the plain current price.
        if (this.useCrystal) {
            final ArrayList<YQSubmitOrder.Crystal> crystalList = new ArrayList<>();
            crystalList.add(new YQSubmitOrder.Crystal(this.cost, 2, this.lesson.getId()));
            order.setCrystalList(crystalList);
        } else {
            order.setCurrentPrice(this.cost);
        }
        order.setOrderType(10);
        Injection.provideBuyGoodsRespoitory().getOrderPay(order, new YQOrderPayListener() {

            @Override
            public void onNetworkError(ApiError error) {
                YQCourseWatchLogFragment.this.showError(error);
            }

            @Override
            public void onPayFailListener(String message) {
                YQCourseWatchLogFragment.this.hideLoadingDialog();
                YQCourseWatchLogFragment.this.showToastMessage(message);
            }

            // On success, the lesson is marked bought and the room loads before the log array is
            // built with the chosen payment mode.
            @Override
            public void onPaySuccessListener() {
                YQCourseWatchLogFragment.this.hideLoadingDialog();
                YQCourseWatchLogFragment.this.markLessonBought();
                YQCourseWatchLogFragment.this.reportWatchLog(YQCourseWatchLogFragment.this.useCrystal, false);
                YQCourseWatchLogFragment.this.showToastResource(R.string.pay_success);
            }

            @Override
            public void onPingPayListener(String charge, YQPingPlusResponseListener callback) {
                // The callback is stored before createPayment so that onActivityResult can forward
                // the payment result to it.
                YQCourseWatchLogFragment.this.pingPlusListener = callback;
                try {
                    Pingpp.createPayment(YQCourseWatchLogFragment.this, charge);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds the lesson id and status to the common collected parameters and records them under
     * operation code 7101. Callers pass 1 for live lessons and 0 otherwise.
     */
    public void reportLessonStatus(int lessonId, int status) {
        final Map<String, String> collectParam = collectParams();
        collectParam.put("lesson_id", String.valueOf(lessonId));
        collectParam.put("lesson_status", String.valueOf(status));
        ActiveLogHelper.logOperation(7101, collectParam);
    }

    public void openClassroom(YQLesson lesson) { //lesson为当前选择的课程,点击后进入到具体某节课程，调用该函数
        fetchClassroom(lesson);
    }

    /**
     * Registers the sync receiver on the host activity and records that in receiverRegistered,
     * then reads the log on an AsyncTask so the database query stays off the main thread.
     */
    @SuppressLint("NewApi")
    public void loadLessons() { //加载lessons到页面中，调用 LoadLessonsTask函数
        if (watchLogActivity != null) {
            this.receiverRegistered = true;
            final IntentFilter filter = new IntentFilter();
            filter.addAction("syncLessonStatus");
            this.watchLogActivity.registerReceiver(this.receiver, filter);
        }
        this.dismissLoading();
        new YQCourseWatchLogFragment.LoadLessonsTask().execute(new Void[0]); //调用asynctask
    }

    /**
     * Sets the room's watch progress from the saved progress for this lesson, builds the intent
     * message with messageFactory and opens the room. It therefore needs courseQuery and
     * messageFactory set by onLessonSelected.
     */
    public void launchPlayer(YQLesson currentLesson, YQRoom room, boolean fromOffline, boolean fromLive) {
        this.reportLessonStatus(currentLesson.getId(), fromLive ? 1 : 0);
        room.setWatchProgress(ProgressFlags.getInstance().getCurTimeForLesson(currentLesson.getId(), this.courseQuery.getProgress()));
        final YQVideoIntentMessage message = this.messageFactory.buildVideoIntent(currentLesson, room, fromOffline, fromLive, true, this.courseQuery);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message);
        openLiveRoom(bundle, room.isPureVideo());
    }

    //试听课，点击classroom后跳转页面
    @Override
    public void startPlayer(final int courseId, final YQLesson lesson, final YQRoom room, String type) {
        // Audition playback does not use saved progress. Lessons without a purchased-course query
        // are flagged as together-course, and live rooms carry the lesson's ads, with the
        // from-together flag set only when there is at least one ad.
        final YQVideoIntentMessage message = new YQVideoIntentMessage();
        message.setLesson(lesson);
        message.setRoom(room);
        message.setOffline(false);
        message.setUseProgress(false);
        message.setFromAudition(true);
        message.setTeacherId(getTeacherIds());
        message.setTeacherName(getTeacherNames());
        message.setTeacherPhoto(getTeacherPhotos());

        if (lesson.getCourseQuery() == null) {
            message.setFromTogetherCourse(true);
        }
        if (room.isLive()) {
            message.setVideoIsLive(true);
            message.setFromTogether(!lesson.getTogetherAds().isEmpty());
            message.setAdList(lesson.getTogetherAds());
        } else {
            message.setVideoIsLive(false);
        }
        final Bundle bundle = new Bundle();
        message.setForwardTag("YQLessonListFragment");
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message);
        openLiveRoom(bundle, room.isPureVideo());
        this.hideLoadingDialog();
    }

    @Override
    @SuppressLint("NewApi")
    public void onPlayerStart(int courseId, YQLesson lesson, YQRoom room, String type, YQTogetherCourseQuery query) {
        // Stores the query as the current course and opens the room with request code 22. All
        // course-specific fields, including saved progress, are filled only when the query is
        // non-null.
        super.onPlayerStart(courseId, lesson, room, type, query);

        AppSettings.getInstance().setCurrentCourse(query);
        final YQVideoIntentMessage message = new YQVideoIntentMessage();
        message.setForwardTag("YQWelfareLessonActivity_Civil");
        message.setLesson(lesson);
        message.setRoom(room);
        message.setOffline(false);
        message.setUseProgress(false);
        message.setSendProgressRequest(true);
        message.setFromTogetherCourse(true);
        if (query != null) {
            room.setWatchProgress(ProgressFlags.getInstance().getCurTimeForLesson(lesson.getId(), query.getProgress()));
            // The course contacts are sent as a JSON string made with YQGsonUtils.
            message.setCourseContracts(YQGsonUtils.toJson(query.getCourseData().getContacts()));
            if (!TextUtils.isEmpty(query.getCourseData().getAppraisalAdImg())) {
                message.setImageUrl(query.getCourseData().getAppraisalAdImg());
            }
            if (!TextUtils.isEmpty(query.getCourseData().getAppraisalAdLink())) {
                message.setAdLink(query.getCourseData().getAppraisalAdLink());
            }
            message.setCourseTogether(query);
            message.setExam(query.getCourseData().getExam());
            message.setTestType(query.getCourseData().getTestType());
            if (query.getCourseData().getMetadata() != null) {
                message.setConsultTabName(query.getCourseData().getMetadata().getConsultTabName());
                message.setConsultTabNeedBg(query.getCourseData().getMetadata().getConsultTabNeedBg());
            }
        }
        message.setTeacherId(getTeacherIds());
        message.setTeacherPhoto(getTeacherPhotos());
        message.setTeacherName(getTeacherNames());
        if (room.isLive()) {
            message.setLiveTogetherCourse(true);
            message.setFromTogether(!lesson.getTogetherAds().isEmpty());
            message.setAdList(lesson.getTogetherAds());
            message.setEndTime(lesson.getEndTime());
        }
        final Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message);
        this.navigateToLiveRoomForResult(bundle, 22, room.isPureVideo());
    }

    @Override
    //子接口实现
    public void onItemClick2(YQLesson data, int position) {
        handleItemClick(data, position);
    }

    //当点击子列表里的子项,回调的接口
    public void handleItemClick(YQLesson data, int position) {
        // A negative position is ignored. The lesson is stored before the can-try check, so it
        // replaces the current lesson even when that check then stops the click.
        if (position < 0) {
            return;
        }
        lesson = data;
        if (!data.isCanTry()) {
            return;
        }
        // Repeated taps within the fast-click window only show a toast.
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }

        // playLessonIfStarted runs only through the SDK permission callback for the lesson's SDK
        // scene.
        SdkInitHelper.requestPermission(lesson.getSDKScene(), watchLogActivity, () -> playLessonIfStarted());
    }

    @SuppressLint("NewApi")
    public void openRoom(final boolean fromLive, final boolean fromOffline) {
        // For offline playback, the note flag comes from the store that matches the lesson's
        // player: the download database for one player type, the local playback store for the
        // other.
        if (fromOffline) {
            final YQLesson currentLesson = this.lesson;
            boolean hasNote;
            if (currentLesson.isUseGenseePlayer()) {
                hasNote = !DownloadDatabase.getCourseNotes(this.room.getLiveId()).isEmpty();
            } else {
                hasNote = !LocalPlaybackStore.getLocalNotes(this.room.getLiveId()).isEmpty();
            }
            currentLesson.setHasNote(hasNote);
        }
        // The current course is set before launchPlayer because the player screen reads it from
        // AppSettings.
        AppSettings.getInstance().setCurrentCourse(this.courseQuery);
        this.launchPlayer(this.lesson, this.room, fromOffline, fromLive);
        this.hideLoadingDialog();
    }

    @Override
    //父接口实现
    public View createHeaderView() {
        final View view = getLayoutInflater().inflate(R.layout.item_watch_log_group_list, null);
        // The header height is 48dp converted to pixels.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dpToPxFromApp(48.0f)));
        return view;
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1 for request 19 marks the selected child's course as bought, with an expiry
        // equal to the current server time plus a fixed offset.
        if (requestCode == 19 && resultCode == 1) {
            final YQLesson l = (YQLesson) this.adapter.getChild(this.groupPosition, this.childPosition);
            if (l != null) {
                l.getCourseQuery().getProgress().setIsBought(1);
                l.getCourseQuery().getProgress().setExpiration(TimeUtils.getInstance().getCurrentServerTime() + 31104000L);
            }
        }

        // The list is redrawn after every result, so state changes made in other screens appear in
        // the list.
        if (this.adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Ping++ results are forwarded only when the activity returned RESULT_OK (-1) and a
        // payment callback is waiting.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == -1 && this.pingPlusListener != null) {
            this.pingPlusListener.onPingPlusCallback(data);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.watchLogActivity = (YQUserCourseWithLightVideoWatchLogActivity) context;
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
        // Positions are stored before validation; reportWatchLog and onActivityResult use them
        // later.
        this.groupPosition = groupPosition; //当前选中lesson的group index
        this.childPosition = childPosition; //当前选中lesson的child index
        if (groupPosition >= 0 && childPosition >= 0) { //check当前选择的lesson合法
            // Reads from groupedLessons directly, which relies on it staying aligned with the
            // adapter's child data.
            this.lesson = this.groupedLessons.get(groupPosition).get(childPosition);

            SdkInitHelper.requestPermission(lesson.getSDKScene(), watchLogActivity, () -> onLessonSelected());
        }
        // Returning true consumes the click, so the list's default child handling does not run.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listView and rootView must be set before initViews, which uses both.
        rootView = inflater.inflate(R.layout.activity_watch_log_list, null);
        listView = rootView.findViewById(R.id.lesson_list_folder);
        listView.setVisibility(View.VISIBLE);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag guards against unregistering when loadLessons never registered the receiver.
        if (this.watchLogActivity != null && this.receiver != null && this.receiverRegistered) {
            this.watchLogActivity.unregisterReceiver(this.receiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // A grant result of 0 (PERMISSION_GRANTED) for the first permission retries
        // playOrDownload. The result is also passed on to PermissionManager.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            this.playOrDownload();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    //父接口实现
    public void configureHeader(final View header, int firstVisibleGroupPos) {
        // Sets the pinned header title to the first visible group's type name; an empty adapter or
        // a negative position leaves the header unchanged.
        if (this.adapter != null && !this.adapter.isEmpty() && firstVisibleGroupPos >= 0) {
            final YQLesson ownerFolder = (YQLesson) this.adapter.getGroup(firstVisibleGroupPos);
            final TextView titleView = header.findViewById(R.id.group_title);
            titleView.setText(ownerFolder.getTypeName());
        }
    }

    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
        // Returning true consumes group clicks, so groups cannot be collapsed by tapping their
        // headers.
        return true;
    }

    /**
     * Reads the log and pages it in the background. On the main thread it then builds the first
     * page's groups, binds the adapter and sets up the listeners and load-more.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadLessonsTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public final Boolean doInBackground(Void... params) {
            try {
                // Pages and header titles are recreated on every load, so a reload does not keep
                // headers or pages from an earlier one.
                pages = new SparseArray<>();
                addedTypeNames = new ArrayList<>();
                allLessons = CourseDatabase.getInstance().getRecentLessonLogs();
                // An empty log returns success without paging; onPostExecute then shows the empty
                // view.
                if (allLessons.isEmpty()) { //判断没有数据留在界面上
                    hideLoadingDialog();
                    return true;
                }
                splitIntoPages();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Skips the UI work when the activity is finishing or the fragment has been detached
            // while the task ran.
            if (watchLogActivity != null && !watchLogActivity.isFinishing() && isAdded()) {
                if (groupHeaders == null) {
                    groupHeaders = new ArrayList<>();
                }
                if (groupedLessons == null) {
                    groupedLessons = new ArrayList<>();
                }
                // The lists are cleared in place because the adapter holds references to them.
                groupHeaders.clear();
                groupedLessons.clear();
                if (allLessons.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyLogsView.setVisibility(View.VISIBLE);
                } else {
                    // The first page is drawn here, and pageIndex becomes 1 so that the first
                    // load-more shows page 1.
                    pageIndex = 0;
                    List<YQLesson> firstPage = pages.get(pageIndex);
                    groupLessonsByParent(firstPage);
                    pageIndex++;

                    if (adapter != null) { //将groupHeaders和groupedLessons设进adapter里面
                        adapter.setGroupData(groupHeaders);
                        adapter.setChildData(groupedLessons);
                        adapter.notifyDataSetChanged();
                    }
                    // Every group present after the first page is expanded; later pages expand
                    // their new groups in onLoadMore.
                    int groupTotal = listView.getCount();
                    for (int i = 0; i < groupTotal; i++) { //展开所有group
                        listView.expandGroup(i);
                    }
                    listView.setOnHeaderUpdateListener(YQCourseWatchLogFragment.this); //设置HeaderUpdateListener及其实现的接口
                    listView.setOnChildClickListener(YQCourseWatchLogFragment.this);  //设置setOnChildClickListener及其实现的接口
                    // Setting the listeners and load-more here means they are only in place when
                    // the log has lessons.
                    listView.setOnGroupClickListener(YQCourseWatchLogFragment.this, false);
                    setupRefreshLayout();
                    hideLoadingDialog();
                }
            }
        }
    }
}
