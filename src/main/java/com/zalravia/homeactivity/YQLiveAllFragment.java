/*
 * Shows one of three lesson lists (playback, live or preview) for a given exam name and type,
 * filters it by region, segment, subject and price, and turns row taps into subscribe, pay,
 * VIP-add or play actions. Arguments from newInstance pick a list out of the lessons bean held by
 * MissionSession, loadArguments sorts it into lessons, and updateFilter (reached through
 * setLessons) derives visibleLessons, which the adapter shows and the click handlers index by
 * position. A tap resolves the lesson's status with LessonStatusResolver, and handleBuyResult
 * stores courseId, lesson and togetherQuery before a room is loaded; startPlayer and onPlayerStart
 * then build the video intent message. pendingPosition ties an asynchronous purchase or VIP add
 * back to the row that started it, and LoginDataCache holds lessons across a login round trip.
 */
package com.zalravia.homeactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pingplusplus.android.Pingpp;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.fragment.YQBasePlayerFragment;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.view.YQVipStatusViewNew;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityRepository;
import com.zalravia.logicprocessor.model.activitys.api.YQCourseTodayTimeModel;
import com.zalravia.logicprocessor.model.config.YQMobPushConst;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQProvinceCity;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.pay.YQBuyGoodsRepository;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.LocalStore;
import app.util.ProgressFlags;
import app.util.SdkInitHelper;
import app.util.AppSettings;
import app.util.LoginDataCache;
import app.core.ApiUrls;
import app.user.UserSession;
import app.albedor.ActiveLogHelper;
import app.mission.adapter.LessonStatusResolver;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Description：免费公开课列表
 */
public class YQLiveAllFragment extends YQBasePlayerFragment implements View.OnClickListener{
    /**
     * These values arrive as the TYPE argument and choose the source list, sort order, empty-list
     * text, banner and click behaviour.
     */
    private static final int TYPE_PLAYBACK = 0;//回看列表
    private static final int TYPE_LIVE = 1;// 直播列表
    private static final int TYPE_PREVIEW = 2;// 预告列表

    /**
     * Host activity, set in onAttach; used for dialogs, navigation, permission requests and
     * finishing when no lesson data exists.
     */
    private YQBaseActivity baseActivity2;
    // Course of the lesson being opened, filled by fillCourseQuery.
    private YQTogetherCourseQuery togetherQuery;
    private int fragmentType; // 当前窗口的类型
    /**
     * examName and examType are concatenated into one key for VIP lookups, status resolution and
     * the buy dialog, and compared with string resources in getExamTypeCode.
     */
    private String examName;
    private String examType;
    /**
     * Current filter values; they start empty, each updateFilter call replaces them, and
     * setLessons reapplies them to new data.
     */
    private String segment = "";
    private String course = "";
    private String province = "";
    private String priceType = "";
    private String sourceType = "";
    /**
     * Full sorted list for this tab, filled by loadArguments or setLessons; rows are shown only
     * after filtering into visibleLessons.
     */
    private List<YQLesson> lessons = new ArrayList<>();
    /**
     * Filtered subset handed to the adapter; row positions from click callbacks and
     * pendingPosition index into this list.
     */
    private ArrayList<YQLesson> visibleLessons = new ArrayList<>();

    /**
     * Rebuilds visibleLessons from lessons, then refreshes the adapter, replays a cached login
     * action, performs the one-time preview scroll and shows or hides the VIP banner. A lesson
     * passes when each of its target lists is null or empty, is matched by the "all" label, or
     * contains the chosen value; lessons without target info always pass, and subscribed lessons
     * stay visible even when the filter rejects them.
     */
    public void updateFilter(String nameOne, String nameTwo, String nameThere, String nameFour, String fromType) {
        visibleLessons.clear();
        this.province = nameOne;
        this.segment = nameTwo;
        this.course = nameThere;
        this.priceType = nameFour;
        this.sourceType = fromType;

        Log.e("Scanner", "省城：" + province + "，学段：" + segment + "，学科：" + course);
        for (int i = 0; i < lessons.size(); i++) {
            boolean visibleSegment = false;
            boolean visibleCourse = false;
            boolean visibleProvince = false;
            boolean visibleCity = false;
            YQLesson lesson = lessons.get(i);
            if(lesson.getTargetInfo()!=null) {
                YQTargetInfo targetInfo = lesson.getTargetInfo();
                // A null or empty segment list means the lesson targets every segment; the same
                // rule applies to the subject list below.
                List<String> segments = targetInfo.getSegments();
                // 判断学段
                // 判断学段包不包含这个学段
                if (segments == null || segments.size() == 0 || segment.equals("全部学段") || segments.contains(segment)) {
                    visibleSegment = true;
                }
                List<String> courses = targetInfo.getCourses();
                // 判断学科
                if (courses == null || courses.size() == 0 || course.equals("全部学科") || courses.contains(course)) {
                    visibleCourse = true;
                }
                // 判断省份
                if (province.equals("全国-全部") || province.equals("全国")) {
                    // A nationwide choice makes every province and city match, whatever the lesson
                    // lists.
                    visibleProvince = true;
                    visibleCity = true;
                } else {
                    // 判断省城
                    List<YQProvinceCity> provinceCities = targetInfo.getProvinceCity();
                    // Province-city form: the label is split at the first dash, so "A-B" gives
                    // province "A" and city "B". An entry must have the same province, and the
                    // city must be "全部" or be contained in that entry's city value; any one
                    // matching entry is enough, and a lesson listing no provinces matches
                    // anything.
                    if (province.contains("-")) {
                        int position = province.indexOf("-");
                        String provinceInB = province.substring(0, position);
                        String cityInB = province.substring(position + 1);
                        if (provinceCities == null || provinceCities.size() == 0) {
                            visibleProvince = true;
                            visibleCity = true;
                        } else {
                            for (int j = 0; j < provinceCities.size(); j++) {
                                YQProvinceCity provinceCity = provinceCities.get(j);
                                // 先判断省同不同
                                if (provinceInB.equals(provinceCity.getProvince())) {
                                    visibleProvince = true;
                                    // 再判断城市有没有
                                    if (cityInB.equals("全部") || (!provinceCity.getCity().isEmpty() && provinceCity.getCity().contains(cityInB))) {
                                        visibleCity = true;
                                    }
                                }
                            }
                        }
                    } else {
                        // Province-only form: visible when any listed entry has exactly this
                        // province, or when the lesson lists no provinces at all.
                        if (provinceCities == null || provinceCities.size() == 0) {
                            visibleProvince = true;
                            visibleCity = true;
                        } else {
                            for (int j = 0; j < provinceCities.size(); j++) {
                                // 省份相同时可见
                                if (provinceCities.get(j).getProvince().equals(province)) {
                                    visibleProvince = true;
                                    visibleCity = true;
                                }
                            }
                        }
                    }
                }
                // All four checks must pass; otherwise a lesson subscribed on its own or through
                // its course is still kept in the list.
                if (visibleSegment && visibleCourse && visibleProvince && visibleCity) {
                    visibleLessons.add(lesson);
                }else{
                    if(lesson.isSubscribe()||lesson.isSubscribeCourse()) {
                        visibleLessons.add(lesson);
                    }
                }
            }else{
                // Lessons with no target info are never filtered out.
                visibleLessons.add(lesson);
            }
        }
        // The price filter runs after the region filter: a label containing "免费" passes true and
        // one containing "付费" passes false to ralreRexLive, whose returned list replaces
        // visibleLessons; any other label or a missing bean leaves the list unchanged.
        if (lessonsBean != null && !TextUtils.isEmpty(priceType)) {
            if (priceType.contains("免费")) {
                visibleLessons = lessonsBean.ralreRexLive(true, visibleLessons);
            } else if (priceType.contains("付费")) {
                visibleLessons = lessonsBean.ralreRexLive(false, visibleLessons);
            }
        }
        // The adapter exists only after initView, so a call made before onCreateView only fills
        // visibleLessons and skips the login replay.
        if (liveAdapter != null) {
            liveAdapter.setNewData(visibleLessons);
            // 进行回调的逻辑处理
            checkLoginBack();
        }
        // Runs once, only for the preview tab opened with isTomorrow: firstScroll is cleared
        // first, then the preview list is searched for the first lesson whose start is not today.
        // Example: previews at today 10:00, today 20:00 and tomorrow 9:00 give scrollPosition 2,
        // and the list scrolls to adapter position 3 because the header view takes position 0. If
        // every preview is today, scrollPosition keeps its earlier value.
        try{
            // 预告列表首次进入时滚动到第一个不在今天的课次
            if(fragmentType==TYPE_PREVIEW&&lessonsBean!=null&&lessonsBean.getPreview()!=null&&scrollToPreview&&firstScroll&&recyclerView!=null) {
                firstScroll = false;
                for (int i = 0; i < lessonsBean.getPreview().size(); i++) {
                    String todayTime = TimeUtils.getInstance().formatDate(lessonsBean.getPreview().get(i).getStartTime());
                    if (!TimeUtils.getInstance().isToday(todayTime)) {
                        scrollPosition = i;
                        break;
                    }
                }
                recyclerView.scrollToPosition(scrollPosition+1);
            }
        }catch (ParseException e){
            // A ParseException from the date helpers only skips the scroll; the list has already
            // been updated above.
            e.printStackTrace();
        }
        // The VIP banner belongs only to a non-empty playback list; every other case hides it.
        if(fragmentType==TYPE_PLAYBACK&&!visibleLessons.isEmpty())
            updateVipView();
        else{
            if(vipStatusView!=null)
                vipStatusView.setVisibility(View.GONE);
        }

    }

    /**
     * Views inflated in onCreateView; the header, footer and empty views are handed to the adapter
     * in initView.
     */
    private View rootView;
    private View emptyView;
    private View headerView;
    private View footerView;


    private ImageView topButton;
    private YQLiveAllListAdapter liveAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Pending task that hides the back-to-top button; both fields are null when nothing is
     * scheduled, which scheduleHideTimer checks.
     */
    private Timer hideTimer;
    private TimerTask hideTimerTask;
    /**
     * Preview auto-scroll state: scrollToPreview comes from the INTENT_TOMORROW argument, and
     * firstScroll limits the scroll to the first updateFilter call that meets the conditions.
     */
    private int scrollPosition = 0;
    private boolean scrollToPreview = false;
    private boolean firstScroll = true;
    /**
     * Resolver reused by the row tap handlers in initView; it is created only when the lessons
     * bean exists.
     */
    private LessonStatusResolver lessonBuyHelper;
    // 用于购买课时
    private YQBuyGoodsRepository buyGoodsRepository;
    /**
     * Row index of the lesson being opened, set on every onLessonClick; the VIP-add and payment
     * success callbacks update that row later.
     */
    private int pendingPosition;
    private YQActivityRepository activityRepository;
    /**
     * Lesson data shared through MissionSession; it supplies the three source lists, the price
     * filter and the preview start times.
     */
    private YQCourseTodayTimeModel.LessonsBean lessonsBean;
    private YQVipStatusViewNew vipStatusView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param type         窗口的类型
     * @param examName     考试名称
     * @param examType     考试类别
     * @param isTomorrow   是否滚动到明天的预告
     * @return A new instance of fragment YQLiveAllFragment.
     */
    public static YQLiveAllFragment newInstance(int type, String examName, String examType, boolean isTomorrow) {
        // The argument keys written here must match the ones loadArguments reads back.
        Bundle bundle = new Bundle();
        YQLiveAllFragment fragment = new YQLiveAllFragment();
        bundle.putInt("TYPE", type);
        bundle.putString("INTENT_EXAM_NAME", examName);
        bundle.putString("INTENT_EXAM_TYPE_ARR", examType);
        bundle.putBoolean("INTENT_TOMORROW", isTomorrow);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Maps exam name and type to a numeric code for the video message: teacher certification gives
     * 1 for the written type and 2 otherwise, any other exam gives 4 for written and 8 otherwise.
     * Both fields must be non-null, since equals is called on them.
     */
    private int getExamTypeCode() {
        if (examName.equals(getString(R.string.teacher_certification))) {
            if (examType.equals(getString(R.string.exam_written))) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (examType.equals(getString(R.string.exam_written))) {
                return 4;
            } else {
                return 8;
            }
        }
    }

    /**
     * Returns the entry of visibleLessons with the same id as backLesson, so state changes reach
     * the instance the adapter shows; with no match or an empty list it falls back to backLesson
     * itself.
     */
    private YQLesson findVisibleLesson(YQLesson backLesson) {
        YQLesson targetLesson = null;
        if (visibleLessons != null && !visibleLessons.isEmpty()){
            for (YQLesson lesson : visibleLessons) {
                if ((backLesson.getId() == (lesson.getId()))){
                    targetLesson = lesson;
                    break;
                }
            }
        }
        return targetLesson == null ? backLesson : targetLesson;
    }

    /**
     * On the playback tab, users without a valid VIP see the status banner keyed by the exam
     * string, and tapping it opens openVipDetail; users with a valid VIP have it hidden.
     */
    private void updateVipView(){
        if(fragmentType!=TYPE_PLAYBACK) {
            return;
        }
        if(!YQUserPrivilege.getInstance().getModel().isHasValidVip()){
            if(liveAdapter!=null&&vipStatusView!=null){
                vipStatusView.setVisibility(View.VISIBLE);
                vipStatusView.setFromType(7);

                vipStatusView.updateVipStatus(examName+examType);
                vipStatusView.setVipCallBack(this::openVipDetail);
            }
        }else{
            if(vipStatusView!=null)
                vipStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a lesson from a row. pendingPosition is stored before the fast-click guard, so even a
     * rejected tap moves it. A status that isLessonStatePlayable rejects sends the user to login
     * with back type 30; otherwise the SDK permission for the lesson's scene is requested and
     * handleBuyResult runs in its callback.
     */
    private void onLessonClick(final YQLesson lesson, int lessonPosition) {
        pendingPosition = lessonPosition;

        if (FastClickChecker.isFastClick()) {
            // 防止频繁点击
            showToastResource(R.string.fast_text);
            return;
        }
        LessonStatusResolver buyHelper = new LessonStatusResolver();
        LessonStatusResolver.LessonStatus lessonStatus = buyHelper.resolveStatus
                (lesson, examName+examType);
        if (!isLessonStatePlayable(lessonStatus)) {
            requestLogin(30,lesson);
            return;
        }
        SdkInitHelper.INSTANCE.requestPermission(lesson.getSDKScene(), baseActivity2,
                () -> handleBuyResult(lesson, lessonStatus));


    }

    /**
     * Adds the current lesson through the user's VIP id for this exam key; courseId and lesson
     * must already be set by handleBuyResult. On success the row at pendingPosition is marked
     * privilege-added, so a later tap goes straight to reloadCourseRoom, and the room is loaded
     * with the same VIP id.
     */
    private void addLessonByVip(){
        final int vid = YQUserPrivilege.getInstance().getModel().getVip(examName+examType).getVid();
        buyGoodsRepository.userAddLessonByVip(courseId, lesson.getId(), vid, new YQResponseCallback() {
            @Override
            public void onFailure(ApiError apiError) {
                showError(apiError);
            }

            @Override
            public void onSuccess() {
                hideLoadingDialog();
                visibleLessons.get(pendingPosition).setPrivilegeAdded(true);
                YQUserPrivilege.getInstance().getModel();
                reloadCourseRoom(vid);
            }
        });
    }


    /**
     * Reads the newInstance arguments and copies the matching list out of the shared lessons bean.
     * With no bean the host activity is finished and the method returns before lessons and
     * lessonBuyHelper are set.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            fragmentType = getArguments().getInt("TYPE");
            examName = getArguments().getString("INTENT_EXAM_NAME");
            examType = getArguments().getString("INTENT_EXAM_TYPE_ARR");
            scrollToPreview = getArguments().getBoolean("INTENT_TOMORROW");
            lessonsBean = MissionSession.getInstance().getLesson();
            if (lessonsBean == null) {
                baseActivity2.finish();
                return;
            }
            ArrayList<YQLesson> lessonList = null;
            // Playback takes the back list, live the live list, and any other type the preview
            // list.
            if(fragmentType==TYPE_PLAYBACK){
                lessonList = lessonsBean.getBack();
            }else if(fragmentType==TYPE_LIVE){
                lessonList = lessonsBean.getLive();
            }else{
                lessonList = lessonsBean.getPreview();
            }
            if(lessonList != null){
                lessons.clear();
                lessons.addAll(lessonList);
                // Preview lessons sort by start time ascending; playback and live swap the
                // operands so they sort descending. Example: starts 100, 300, 200 become 100, 200,
                // 300 on the preview tab and 300, 200, 100 on the others.
                Collections.sort(lessons, new Comparator<YQLesson>() {
                    @Override
                    public int compare(YQLesson lesson1, YQLesson lesson2) {
                        long startTime1;
                        long startTime2;
                        if (fragmentType==TYPE_PREVIEW) {
                            startTime1 = lesson1.getStartTime();
                            startTime2 = lesson2.getStartTime();
                        } else {
                            startTime1 = lesson2.getStartTime();
                            startTime2 = lesson1.getStartTime();
                        }
                        return (int) (startTime1 - startTime2);
                    }
                });
            }
            lessonBuyHelper = new LessonStatusResolver();

        }

    }

    /**
     * Wires the views; it must run after the four layouts are inflated and after loadArguments
     * sets fragmentType and the exam fields. The adapter starts on visibleLessons, which stays
     * empty until setLessons or updateFilter is called.
     */
    private void initView() {
        TextView emptyTextView = emptyView.findViewById(R.id.tv_live_empty);
        TextView goDiamondView = headerView.findViewById(R.id.go_make_diamond);
        vipStatusView = headerView.findViewById(R.id.view_vip_status);
        recyclerView = rootView.findViewById(R.id.rv_live);
        topButton = rootView.findViewById(R.id.iv_top);
        layoutManager = new LinearLayoutManager(baseActivity2);
        recyclerView.setLayoutManager(layoutManager);
        liveAdapter = new YQLiveAllListAdapter(fragmentType, visibleLessons, examName+examType);
        recyclerView.setAdapter(liveAdapter);
        liveAdapter.setEmptyView(emptyView);
        liveAdapter.addHeaderView(headerView);
        liveAdapter.addFooterView(footerView);
        if (fragmentType==TYPE_PLAYBACK)
            emptyTextView.setText(R.string.empty_live_back_all);
        else if (fragmentType==TYPE_LIVE)
            emptyTextView.setText(R.string.empty_live_all);
        else
            emptyTextView.setText(R.string.empty_live_perview_all);
        // 设置按钮
        footerView.findViewById(R.id.tv_all).setOnClickListener(this);
        topButton.setOnClickListener(this);
        goDiamondView.setOnClickListener(this);

        // Back-to-top logic: any scroll state change cancels a pending hide. When scrolling stops
        // with a first fully visible position above 4 the button shows, and if it was hidden
        // before, a three-second hide is scheduled. Example: stopping at position 7 with the
        // button gone shows it and schedules the hide; stopping at position 3 hides it at once.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (hideTimer != null) {
                    hideTimer.cancel();
                    hideTimer = null;
                    hideTimerTask = null;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 页面停下时候，开始执行计时
                    if (topButton.getVisibility() == View.GONE && layoutManager.findFirstCompletelyVisibleItemPosition() > 4) {
                        scheduleHideTimer();
                    }
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() > 4) {
                        topButton.setVisibility(View.VISIBLE);
                    } else {
                        topButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Row child taps; position is used as an index into visibleLessons, the list last passed
        // to the adapter.
        liveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Status button: live rows always try to open; on the other tabs a lesson whose
                // status is SUBSCRIBE or NO_SUBSCRIBE toggles its reminder instead.
                if (view.getId() == R.id.ll_status) {
                    if (fragmentType==TYPE_LIVE)
                        onLessonClick(visibleLessons.get(position), position);
                    else {
                        if (lessonBuyHelper.resolveStatus(
                            visibleLessons.get(position),examName+examType) == LessonStatusResolver.LessonStatus.NO_SUBSCRIBE
                                || lessonBuyHelper.resolveStatus(
                            visibleLessons.get(position),examName+examType) == LessonStatusResolver.LessonStatus.SUBSCRIBE) {
                            toggleSubscribe(visibleLessons.get(position));
                        } else {
                            onLessonClick(visibleLessons.get(position), position);
                        }
                    }
                } else if(view.getId() == R.id.card_view) {
                    // Card tap on the preview tab: when isVipUser is true the tap is saved for
                    // after login; otherwise the lesson becomes current, is reported with status 2
                    // and opened through startNoPlayLesson. On other tabs a card tap behaves like
                    // the status button.
                    if (fragmentType==TYPE_PREVIEW&&isVipUser) {
                        // 进行回调的保存
                        requestLogin(30, (YQLesson) adapter.getData().get(position));
                    } else if (fragmentType==TYPE_PREVIEW) {
                        YQLesson lesson = (YQLesson) adapter.getData().get(position);
                        courseId = lesson.getCourseId();
                        YQLiveAllFragment.this.lesson = lesson;
                        reportLessonStatus(YQLiveAllFragment.this.lesson.getId(), 2);
                        startNoPlayLesson();
                    } else {
                        if (fragmentType==TYPE_LIVE) {
                            onLessonClick(visibleLessons.get(position), position);
                        } else {
                            if (lessonBuyHelper.resolveStatus(
                                    visibleLessons.get(position),examName+examType) == LessonStatusResolver.LessonStatus.NO_SUBSCRIBE
                                    || lessonBuyHelper.resolveStatus(
                                    visibleLessons.get(position),examName+examType) == LessonStatusResolver.LessonStatus.SUBSCRIBE) {
                                toggleSubscribe(visibleLessons.get(position));
                            } else {
                                onLessonClick(visibleLessons.get(position), position);
                            }
                        }
                    }
                } else if(view.getId() == R.id.tv_desc){
                    YQLesson lesson = (YQLesson) adapter.getData().get(position);
                    // courseId is set first because openWelfareLesson passes it on.
                    courseId = lesson.getCourseId();
                    openWelfareLesson(position);
                }
            }
        });

    }

    /**
     * Replaces the source list and reapplies the current filter values; this is the path that
     * fills visibleLessons.
     */
    public void setLessons(List<YQLesson> lessons) {
        this.lessons.clear();
        this.lessons.addAll(lessons);
        updateFilter(province, segment, course, priceType, sourceType);
    }

    /**
     * Replays a subscribe saved in LoginDataCache, on the preview tab only. The cached entry is
     * cleared before its contents are checked, so it is used at most once. An already-subscribed
     * lesson only gets the reminder toast; otherwise the instance found by findVisibleLesson is
     * toggled.
     */
    private void checkLoginBack() {
        if(fragmentType!=TYPE_PREVIEW)
            return;
        YQLoginBackBean.AllLiveLessonBean todayBack = LoginDataCache.getInstance().getAllLiveLesson();
        if (baseActivity2 == null || todayBack == null) {
            return;
        }
        LoginDataCache.getInstance().setAllLiveLesson(null);
        YQLoginBackBean loginBackBean = todayBack.getLoginBackBean();
        if (loginBackBean == null) {
            return;
        }

        YQLesson visibleLesson;
        YQLesson lesson = loginBackBean.getLesson();
        if ((visibleLesson = findVisibleLesson(lesson)) == null) {
            return;
        }
        if(visibleLesson.isSubscribeCourse()||visibleLesson.isSubscribe()) {
            showToastResource(R.string.single_lesson_remind);
        }else{
            toggleSubscribe(visibleLesson);
        }
    }


    /**
     * 课程预约
     * @param subscribeLesson 要预约或取消预约的课次
     */
    private void toggleSubscribe(final YQLesson subscribeLesson) {
        // When isVipUser is true the action is deferred through login with back type 31.
        if (isVipUser) {
            requestLogin(31, subscribeLesson);
            return;
        }

        // Lessons subscribed through their course cannot be toggled one by one.
        if (subscribeLesson.isSubscribeCourse()) {
            showToastResource(R.string.subscribe_course_can_not_cancel_remind);
            return;
        }
        // Notification permission is read before the server call because a new subscribe depends
        // on it.
        boolean pushEnable = NotificationManagerCompat.from(baseActivity2).areNotificationsEnabled();
        YQMobPushConst.getLessonReminder(subscribeLesson.getId());
        JSONArray jsonArray = new JSONArray();
        String subscribeData = String.valueOf(subscribeLesson.getCourseId());
        jsonArray.put(subscribeData);
        String subscribeDataTwo = String.valueOf(subscribeLesson.getId());
        jsonArray.put(subscribeDataTwo);
        // 取消预约不用管推送
        final int isSubscribe;
        // isSubscribe is the requested new state: 0 cancels an existing reminder with no push
        // check, 1 subscribes and needs notifications enabled; otherwise the notification dialog
        // is shown and no request is sent.
        if (subscribeLesson.isSubscribe()) {
            isSubscribe = 0;
        } else {
            if (pushEnable) {
                isSubscribe = 1;
            } else {
                showNotificationDialog();
                return;
            }
        }
        activityRepository.courseSubscribe(subscribeLesson.getCourseId(), subscribeLesson.getId(), isSubscribe, new YQICourseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // isSubscribe() still holds the old value here because the flag changes only after
                // the server succeeds, so false means this call subscribed.
                if (subscribeLesson.isSubscribe() == false) {
                    showToastResource(R.string.single_lesson_remind);
                    subscribeLesson.setSubscribe(true);
                    liveAdapter.notifyDataSetChanged();
                    // After a subscribe, the change-target prompt appears only when
                    // isWithinSixDays returns false for the stored prompt time and the server time
                    // in milliseconds, and the user's saved exam and test type do not both contain
                    // this page's values. Example: the exam matches but the test type does not,
                    // and the last prompt is old, so the dialog shows.
                    long last = LocalStore.getInstance().getLong2("LAST_CHANGE_TARGET_REMIND", 0L);
                    boolean isDate = TimeUtils.getInstance().isWithinSixDays(last, TimeUtils.getInstance().secondsToMillis(TimeUtils.getInstance().getCurrentServerTime()));
                    String needExam = UserSession.getInstance().getExam();
                    String needTestType = UserSession.getInstance().getTestType();
                    boolean isExam = needExam != null && needExam.contains(examName);
                    boolean isTestType = needTestType != null && needTestType.contains(examType);
                    if (!isDate && !(isExam && isTestType)) {
                        showChangeTargetDialog();
                    }
                } else {
                    showToastResource(R.string.cancle_single_lesson_remind);
                    subscribeLesson.setSubscribe(false);
                    liveAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(ApiError apiError) {
                showToastMessage(apiError.getMessage());
            }
        });
    }

    /**
     * Copies the lesson's course name, id, end time, price, contacts and teachers into a new
     * course query kept in togetherQuery for startPlayer; teacher entries are rebuilt field by
     * field from the lesson's teacher list.
     */
    private void fillCourseQuery(YQLesson lesson) {
        YQTogetherCourseQuery query = new YQTogetherCourseQuery();

        query.getCourseData().setName(lesson.getCourseName());
        query.getCourseData().setId(lesson.getCourseId());

        List<YQTeacherInfo> teacherInfoList = new ArrayList<>();
        for (YQTeacherInfoInLesson infoInLesson : lesson.getTeacherInfo()) {
            YQTeacherInfo teacherInfo = new YQTeacherInfo();
            teacherInfo.setName(infoInLesson.getName());
            teacherInfo.setId(infoInLesson.getId());
            teacherInfo.setPhotoUrl(infoInLesson.getProfilePhoto());
            teacherInfoList.add(teacherInfo);
        }
        query.getCourseData().setTeacherInfo(teacherInfoList);

        // The course end time is narrowed to int for this setter.
        query.getCourseData().setEndTime((int) lesson.getCourseEndTime());
        query.getCourseData().setCurrentPrice(lesson.getCoursePrice());
        query.getCourseData().setContacts(lesson.getContacts());

        togetherQuery = query;
    }

    /**
     * The prompt time is recorded before the dialog shows, so the throttle checked in
     * toggleSubscribe counts from display whatever the user picks.
     */
    private void showChangeTargetDialog() {
        LocalStore.getInstance().putLong("LAST_CHANGE_TARGET_REMIND", TimeUtils.getInstance().secondsToMillis(TimeUtils.getInstance().getCurrentServerTime()));
        // 提示改变目标
        baseActivity2.showAlertDialogCancelable(R.string.change_exam_target, getString(R.string.change_target_for_scene), R.string.confirm, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming needs a network connection; isDebug picks which exam-target route
                // opens.
                if (!NetworkHelper.isNetworkAvailable()) {
                    showToastResource(R.string.network_error);
                    return;
                }
                if (isDebug) {
                    ARouter.getInstance().build("/login/choose_exam_target").navigation();
                } else {
                    ARouter.getInstance().build("/login/exam_target")
                            .withString("INTENT_FORWARD_TAG", baseActivity2.emptyText)
                            .withBoolean("INTENT_FROM_HOME", true)
                            .navigation();
                }
            }
        }, null, false);
    }

    /**
     * Logs event 5701 with lesson id and status; this class sends 0 when opening a playable
     * lesson, 1 for a live one and 2 for one that opens the not-yet-playable view.
     */
    public void reportLessonStatus(int lessonId, int lessonStatus) {
        Map<String, String> eventParams = collectParams();
        eventParams.put("lesson_id", "" + lessonId);
        eventParams.put("lesson_status", "" + lessonStatus);
        ActiveLogHelper.logOperation(5701, eventParams);
    }

    /**
     * Builds the video message for a room loaded after handleBuyResult, using togetherQuery from
     * fillCourseQuery, and opens the live room. Lesson metadata is applied after course metadata,
     * so its consult tab values win when both exist.
     */
    @Override
    public void startPlayer(int courseId, YQLesson lesson,YQRoom room, String forwardTag) {
        hideLoadingDialog();
        // Watch progress is derived from the lesson's progress through ProgressFlags before the
        // room is passed on.
        int time = ProgressFlags.getInstance().getCurTime2(lesson.getProgress());
        room.setWatchProgress(time);
        YQTogetherCourseQuery courseQuery = this.togetherQuery;
        AppSettings.getInstance().setCurrentCourse(courseQuery);
        Bundle bundle = new Bundle();
        YQVideoIntentMessage videoIntentMessage = new YQVideoIntentMessage();
        videoIntentMessage.setLesson(lesson);
        videoIntentMessage.setRoom(room);
        videoIntentMessage.setOffline(false);
        videoIntentMessage.setUseProgress(false);
        videoIntentMessage.setSendProgressRequest(true);
        videoIntentMessage.setExamTypeId(getExamTypeCode());
        videoIntentMessage.setFromTogetherCourse(true);
        if (courseQuery != null) {
            videoIntentMessage.setCourseContracts(YQGsonUtils.toJson(courseQuery.getCourseData().getContacts()));
            if(!TextUtils.isEmpty(courseQuery.getCourseData().getAppraisalAdImg()))
                videoIntentMessage.setImageUrl(courseQuery.getCourseData().getAppraisalAdImg());
            if(!TextUtils.isEmpty(courseQuery.getCourseData().getAppraisalAdLink()))
                videoIntentMessage.setAdLink(courseQuery.getCourseData().getAppraisalAdLink());
            videoIntentMessage.setCourseTogether(courseQuery);
            videoIntentMessage.setExam(courseQuery.getCourseData().getExam());
            videoIntentMessage.setTestType(courseQuery.getCourseData().getTestType());
            //新AE需要的字段
            if(courseQuery.getCourseData()!=null&&courseQuery.getCourseData().getMetadata()!=null) {
                videoIntentMessage.setConsultTabName(courseQuery.getCourseData().getMetadata().getConsultTabName());
                videoIntentMessage.setConsultTabNeedBg(courseQuery.getCourseData().getMetadata().getConsultTabNeedBg());
            }
        }
        // Teacher fields are added only for lessons not yet commented.
        if (!lesson.isCommented()) {
            videoIntentMessage.setTeacherId(getTeacherIds());
            videoIntentMessage.setTeacherName(getTeacherNames());
            videoIntentMessage.setTeacherPhoto(getTeacherPhotos());
        }
        // Live rooms carry the lesson's ads, and the from-together flag is true only when that
        // list is non-empty.
        if (room.isLive()) {
            videoIntentMessage.setLiveTogetherCourse(true);
            videoIntentMessage.setVideoIsLive(true);
            boolean usePrivilege = !lesson.getTogetherAds().isEmpty();
            videoIntentMessage.setFromTogether(usePrivilege);
            videoIntentMessage.setAdList(lesson.getTogetherAds());
        } else {
            videoIntentMessage.setVideoIsLive(false);
        }
        if(lesson.getMetadata()!=null){
            //是否显示自定义tab
            videoIntentMessage.setConsultTabName(lesson.getMetadata().getConsultTabName());
            videoIntentMessage.setConsultTabNeedBg(lesson.getMetadata().getConsultTabNeedBg());
        }
        videoIntentMessage.setForwardTag("一起学昨天回放");
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", videoIntentMessage);
        openLiveRoom(bundle, room.isPureVideo());
        hideLoadingDialog();
    }




    /**
     * Schedules one three-second task that hides the back-to-top button; the check on both fields
     * keeps tasks from stacking. Timer runs tasks on its own thread, so the view change is posted
     * with runOnUiThread.
     */
    private void scheduleHideTimer() {
        if (hideTimer == null && hideTimerTask == null) {
            hideTimer = new Timer();
            hideTimerTask = new TimerTask() {
                @Override
                public void run() {
                    baseActivity2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            topButton.setVisibility(View.GONE);
                        }
                    });
                }
            };
            hideTimer.schedule(hideTimerTask, 3000);
        }
    }

    /**
     * 打开会员权益详情
     */
    private void openVipDetail(){
        // Request code 99 returns through onActivityResult, which re-evaluates the banner.
        ARouter.getInstance().build("/privilege/vip_detail")
                .withInt("INTENT_VIP_FROM_ORDER",7)
                .withString("INTENT_EXAM_TEST_TYPE",examName+examType)
                .navigation(baseActivity2,99);

    }

    /**
     * Makes the lesson current (togetherQuery, courseId, lesson) and acts on its status. Playable
     * cases clear the current course in AppSettings and call loadCourseRoom; LESSON_PRICE opens
     * the buy dialog, SUBSCRIBE and NO_SUBSCRIBE open the not-yet-playable view, and VIP either
     * reloads the room with the VIP id or first adds the lesson by VIP.
     */
    private void handleBuyResult(YQLesson lesson, LessonStatusResolver.LessonStatus buyStatus) {
        fillCourseQuery(lesson);
        courseId = lesson.getCourseId();
        this.lesson = lesson;
        switch (buyStatus) {
            case BOUGHT:
                // 购买
                reportLessonStatus(lesson.getId(), 0);
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            // LESSON_TRY falls through to LESSON_FREE_TRY, so both mark the lesson as a try watch.
            case LESSON_TRY:
                // 试学数据
            case LESSON_FREE_TRY: {
                // 课时试学
                this.lesson.setIsTryWatch(1);
                int lessonId = lesson.getId();
                reportLessonStatus(lessonId, 0);
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            }
            case PRICE_FREE:
            case RECOMMEND_FREE: {
                reportLessonStatus(lesson.getId(), 0);
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            }
            case LIVE: {
                dismissLoading();
                reportLessonStatus(lesson.getId(), 1);
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            }
            case TODAY_RECORD: {
                dismissLoading();
                reportLessonStatus(lesson.getId(), 0);
                AppSettings.getInstance().setCurrentCourse(null);
                loadCourseRoom();
                break;
            }
            case LESSON_PRICE: {
                // 价格
                showLessonBuyDialog(lesson.getPrice(), lesson.getCourseEndTime());
                break;
            }
            case SUBSCRIBE:
            case NO_SUBSCRIBE: {
                int lessonId = lesson.getId();
                reportLessonStatus(lessonId, 2);
                startNoPlayLesson();
                break;
            }
            case VIP: {
                dismissLoading();
                int lessonId = lesson.getId();
                reportLessonStatus(lessonId, 0);
                // vip直接进我的课次
                if(lesson.isPrivilegeAdded()){
                    // The privilege flag is set by addLessonByVip, whose success reloads the room
                    // the same way.
                    AppSettings.getInstance().setCurrentCourse(null);
                    String name2 = examName+examType;
                    int vid = YQUserPrivilege.getInstance().getModel().getVip(name2).getVid();
                    reloadCourseRoom(vid);
                }else{
                    addLessonByVip();
                }
                break;
            }
        }
    }

    /**
     * The host must be a YQBaseActivity or the cast throws; the repositories are fetched here so
     * they exist before any click or purchase.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity2 = (YQBaseActivity) context;
        activityRepository = Injection.provideActivityRepository();

        buyGoodsRepository = Injection.provideBuyGoodsRespoitory();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_live_all, container, false);
        // Header, footer and empty views are inflated without attaching so the adapter can add
        // them.
        headerView = inflater.inflate(R.layout.header_live_all, container, false);
        footerView = inflater.inflate(R.layout.footer_live_all, container, false);
        emptyView = inflater.inflate(R.layout.empty_live_all, container, false);

        // loadArguments must precede initView, which reads fragmentType and the exam fields.
        loadArguments();
        initView();

        return rootView;
    }


    /**
     * tv_all opens the full course list with request code 58, iv_top jumps to the first row and
     * hides itself, and go_make_diamond sends visitors to the activity's interception with code
     * 997 instead of the diamond page.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_all) {
            ARouter.getInstance().build("/coursehome/free_live_all_course")
                    .withString("TYPE", examType)
                    .withString("INTENT_EXAM_NAME", examName)
                    .withInt("FROM_TYPE", fragmentType)
                    .navigation(baseActivity2, 58);
        } else if (id == R.id.iv_top) {
            recyclerView.scrollToPosition(0);
            topButton.setVisibility(View.GONE);
        } else if(id==R.id.go_make_diamond){
            if (baseActivity2.isVisitor) {
                baseActivity2.interceptFunctionFromActivity(baseActivity2, 997);
                return;
            }
            ARouter.getInstance()
                    .build("/diamond/make_diamond")
                    .withString("INTENT_FORWARD_TAG", "免费看课回访课")
                    .navigation(baseActivity2);
        }
    }

    /**
     * Opened from the buy dialog's VIP button with from-order 18, starting a new task and clearing
     * activities above an existing instance of the page.
     */
    public void openVipPrivilegePage(){
        // 跳转到会员详情页
        ARouter.getInstance().build("/privilege/vip_detail")
                .withInt("INTENT_VIP_FROM_ORDER", 18)
                .withString("INTENT_EXAM_TEST_TYPE",examName+examType)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
    }

    /**
     * Same message build as startPlayer, but the course comes from the caller; live rooms also
     * carry the lesson end time, and the room opens for a result with request code 22.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPlayerStart(int courseId, YQLesson lesson, YQRoom videoRoom, String forwardTag, YQTogetherCourseQuery course) {
        super.onPlayerStart(courseId, lesson, videoRoom, forwardTag, course);
        hideLoadingDialog();
        int time = ProgressFlags.getInstance().getCurTime2(lesson.getProgress());
        videoRoom.setWatchProgress(time);
        AppSettings.getInstance().setCurrentCourse(course);
        YQVideoIntentMessage videoIntentMessage = new YQVideoIntentMessage();
        videoIntentMessage.setForwardTag("一起学昨天回放");
        videoIntentMessage.setLesson(lesson);
        videoIntentMessage.setRoom(videoRoom);
        videoIntentMessage.setOffline(false);
        videoIntentMessage.setUseProgress(false);
        videoIntentMessage.setSendProgressRequest(true);
        videoIntentMessage.setExamTypeId(getExamTypeCode());
        videoIntentMessage.setFromTogetherCourse(true);
        if (course != null) {
            videoIntentMessage.setCourseContracts(YQGsonUtils.toJson(course.getCourseData().getContacts()));
            if(!TextUtils.isEmpty(course.getCourseData().getAppraisalAdImg()))
                videoIntentMessage.setImageUrl(course.getCourseData().getAppraisalAdImg());
            if(!TextUtils.isEmpty(course.getCourseData().getAppraisalAdLink()))
                videoIntentMessage.setAdLink(course.getCourseData().getAppraisalAdLink());
            videoIntentMessage.setCourseTogether(course);
            videoIntentMessage.setExam(course.getCourseData().getExam());
            videoIntentMessage.setTestType(course.getCourseData().getTestType());
            //新AE需要的字段
            if(course.getCourseData()!=null&&course.getCourseData().getMetadata()!=null) {
                videoIntentMessage.setConsultTabName(course.getCourseData().getMetadata().getConsultTabName());
                videoIntentMessage.setConsultTabNeedBg(course.getCourseData().getMetadata().getConsultTabNeedBg());
            }
        }
        if (!lesson.isCommented()) {
            videoIntentMessage.setTeacherId(getTeacherIds());
            videoIntentMessage.setTeacherName(getTeacherNames());
            videoIntentMessage.setTeacherPhoto(getTeacherPhotos());
        }
        if (videoRoom.isLive()) {
            videoIntentMessage.setLiveTogetherCourse(true);
            boolean usePrivilege = !lesson.getTogetherAds().isEmpty();
            videoIntentMessage.setFromTogether(usePrivilege);
            videoIntentMessage.setAdList(lesson.getTogetherAds());
            videoIntentMessage.setEndTime(lesson.getEndTime());
        }
        if(lesson.getMetadata()!=null){
            //是否显示自定义tab
            videoIntentMessage.setConsultTabName(lesson.getMetadata().getConsultTabName());
            videoIntentMessage.setConsultTabNeedBg(lesson.getMetadata().getConsultTabNeedBg());
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", videoIntentMessage);
        navigateToLiveRoomForResult(bundle, 22, videoRoom.isPureVideo());
    }

    /**
     * Appends course and lesson ids to the fission URL with source 1; for course 12 and lesson 34
     * the suffix is "&course_id=12&lesson_id=34&source=1".
     */
    public void shareLesson(int courseId, int lessonId) {
        String fissionUrl = ApiUrls.getFissionUrl() + "&course_id=" + courseId + "&lesson_id=" + lessonId;
        openShareWebView(fissionUrl, 1);
    }

    /**
     * Opens the built URL in the shared web view page with its title and forward tag.
     */
    public void openShareWebView(String fissionUrl, int source) {
        String url = fissionUrl + "&source=" + source;
        ARouter.getInstance().build("/base/web_view")
                .withString("INTENT_FORWARD_TAG", "给好友送特权")
                .withString("URL", url)
                .withString("INTENT_WEBVIEW_TITLE", getString(R.string.privilege_to_friends))
                .navigation();
    }

    /**
     * Clears a non-zero column guide flag and rebinds rows so the guide is not shown again, then
     * opens the welfare page for courseId with the lesson's course-subscribe flag. courseId must
     * be set by the caller, as the tv_desc handler does.
     */
    public void openWelfareLesson(int position) {
        YQLesson yqLesson = (YQLesson)liveAdapter.getData().get(position);
        if(yqLesson.getColumnGuide()!= 0) {
            yqLesson.setColumnGuide(0);
            liveAdapter.notifyDataSetChanged();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("WELFARE_LESSON_COURSE", courseId);
        bundle.putBoolean("INTENT_IN_SUBSCRIBE_TO_WELFARE_LESSON", visibleLessons.get(position).isSubscribeCourse());
        ARouter.getInstance().build("/togethercourse/welfare_lesson")
                .with(bundle)
                .withString("INTENT_FORWARD_TAG","YQRalreRexFragment")
                .navigation(baseActivity2,58);
    }

    /**
     * Returns at once when AppSettings reports notifications enabled; otherwise offers to open
     * this app's system settings page with request code 101.
     */
    public void showNotificationDialog() {
        if (AppSettings.getInstance().notificationsEnabled()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity2);
        builder.setTitle(R.string.prompt_notice);
        builder.setMessage(R.string.notification_message_hint);
        builder.setPositiveButton(R.string.remind_set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (FastClickChecker.isFastClick()) {
                    // 防止频繁点击
                    showToastResource(R.string.fast_text);
                    return;
                }
                Uri packageURI = Uri.parse("package:" +
                        baseActivity2.getApplication().getPackageName());
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivityForResult(intent, 101);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Cancelling the timer stops a pending hide from touching views after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }
    /**
     * Request code 99 is the VIP detail page opened by openVipDetail; the banner is re-evaluated
     * with the same rule updateFilter uses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99){
            if(fragmentType==TYPE_PLAYBACK&&!visibleLessons.isEmpty())
                updateVipView();
            else{
                if(vipStatusView!=null)
                    vipStatusView.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Rebinds every row on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(liveAdapter!=null)
            liveAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the login flow with code 999 and stores the lesson, the current courseId and the back
     * type (30 or 31 in this class) in LoginDataCache for use after login.
     */
    private void requestLogin(int type,YQLesson lesson){
        navigateWithAgreement(baseActivity2,999);
        YQLoginBackBean backBean = new YQLoginBackBean();
        backBean.setBackType(type);
        backBean.setCourseId(courseId);
        backBean.setLesson(lesson);
        LoginDataCache.getInstance().setLoginBackBean(backBean);
    }


    /**
     * Shows the buy dialog with price, expiry and exam key as arguments; commitAllowingStateLoss
     * lets the transaction go through even after state has been saved.
     */
    private void showLessonBuyDialog(int price, long expiryMillis) {
        FragmentManager fragmentManager = baseActivity2.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        YQLessonBuyDialog newFragment = new YQLessonBuyDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("ARG_COST_COUNT", price);
        arguments.putLong("ARG_TIME", expiryMillis);
        arguments.putString("ARG_EXAM_TEST_TYPE", examName + examType);
        newFragment.setArguments(arguments);
        newFragment.setSelectedListener(buyDialogListener);
        ft.add(newFragment, "buyDialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * The diamond button pays only when its text differs from the make-diamonds label; the VIP
     * button opens the VIP privilege page.
     */
    public YQLessonBuyDialog.SelectedListener buyDialogListener = new YQLessonBuyDialog.SelectedListener() {
        @Override
        public void onSelected(View view) {
            int id = view.getId();
            if (id == R.id.diamond_buy) {
                TextView textView = view.findViewById(R.id.diamond_buy);
                if (!textView.getText().toString().equals(getString(R.string.make_diamonds))) {
                    // 钻石足够时执行支付
                    payForLesson();

                }
            } else if (id == R.id.open_vip) {
                openVipPrivilegePage();
            }
        }
    };



    /**
     * Submits a type-10 order for the current lesson with one crystal entry of its price; courseId
     * and lesson must be set by handleBuyResult. A Ping++ charge is handed to
     * Pingpp.createPayment.
     */
    private void payForLesson() {
        baseActivity2.showLoadingDialogCancelable(false);
        int lessonPrice = lesson.getPrice();
        YQSubmitOrder submitOrder = new YQSubmitOrder();
        submitOrder.setId(courseId);
        submitOrder.setLessonId(lesson.getId());
        ArrayList<YQSubmitOrder.Crystal> crystalList = new ArrayList<>();
        crystalList.add(new YQSubmitOrder.Crystal(lessonPrice, 2,lesson.getId()));
        submitOrder.setCrystalList(crystalList);
        submitOrder.setOrderType(10);
        buyGoodsRepository.getOrderPay(submitOrder, new YQOrderPayListener() {
            @Override
            public void onNetworkError(ApiError apiError) {
                showError(apiError);
            }

            @Override
            public void onPayFailListener(String reason) {
                baseActivity2.hideLoading();
                showToastMessage(reason);
            }

            @Override
            public void onPaySuccessListener() {
                baseActivity2.hideLoading();
                // The row at pendingPosition and its progress are both marked bought, so the list
                // updates without reloading.
                liveAdapter.getData().get(pendingPosition).setBought(true);
                liveAdapter.getData().get(pendingPosition).getProgress().setBought(true);
                liveAdapter.notifyDataSetChanged();
                showToastResource(R.string.pay_success);
            }

            @Override
            public void onPingPayListener(String charge, YQPingPlusResponseListener responseListener) {
                // Exceptions from the payment SDK are printed and otherwise ignored.
                try {
                    Pingpp.createPayment(baseActivity2, charge);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
