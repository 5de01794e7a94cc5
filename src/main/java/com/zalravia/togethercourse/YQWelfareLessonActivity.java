/*
 * Drives the detail screen of a free live course. Each onResume fetches the course query, stores
 * it in CourseState and the inherited togetherCourseQuery field, then rebuilds the header, the
 * privilege cards, two lesson tabs, and an inline list of live or upcoming lessons plus a
 * missed-lesson row. Every click path first sets the inherited lesson field. It then resolves the
 * lesson's LessonState, asks for SDK permission, and plays the lesson, shows the buy dialog, adds
 * it through VIP, or sends the user to login. Subscribing goes through a push-permission request
 * whose completion re-enters onNotificationStateChanged with pendingAction set. Orders go through
 * a repository, and Ping++ payments finish in onActivityResult through a stored listener.
 */
package com.zalravia.togethercourse;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.pingplusplus.android.Pingpp;
import com.zalravia.R;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.base.YQBasePlayerActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.base.adapter.YQFragmentViewPagerAdapter;
import com.zalravia.base.dialog.YQCCLessonBuyDialog;
import com.zalravia.base.dialog.YQFreeWechatDialog;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.base.model.YQVideoIntentMessage;
import com.zalravia.base.view.YQFreeLessonTryView;
import com.zalravia.base.view.YQVipFreeLessonTryView;
import com.zalravia.base.view.YQVipStatusViewNew;
import com.zalravia.base.view.pager.YQProhibitScrollViePager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityRepository;
import com.zalravia.logicprocessor.model.config.YQMobPushConst;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseMetadata;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfo;
import com.zalravia.logicprocessor.model.course.coursedata.YQTeacherInfoInLesson;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.pay.YQOrderPayListener;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.abtest.AbTestManager;
import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.AppRuntime;
import app.util.PreferenceStore;
import app.util.ProgressFlags;
import app.core.common.util.ResourceResolver;
import app.util.SdkInitHelper;
import app.util.AppSettings;
import app.util.LoginDataCache;
import app.util.CourseState;
import app.course.player.permission.PermissionManager;
import app.mission.popup.DrawableSpan;
import app.course.lesson.LessonStatusResolver;
import app.course.lesson.LessonStatusResolver.LessonState;
import app.push.PushTagManager;
import app.albedor.ActiveLogHelper;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.event.RxBus;
import app.user.UserSession;
import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

//公益直播课详情页
@Route(path = "/togethercourse/welfare_lesson")
public class YQWelfareLessonActivity extends YQBasePlayerActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Upper bound on teacher names joined by formatLessonTeachers; a lesson with three teachers
     * shows only the first two.
     */
    private static final int MAX_TEACHERS_SHOWN = 2;
    private TextView courseDescView;

    /**
     * Tracks the description toggle in onClick: false is the two-line collapsed form, true the
     * four-line form ending in an ellipsis.
     */
    private boolean isDescExpanded = false;
    private ImageView subscribeView;
    private ImageView descExpandView;

    /**
     * Set in init and used by subscribeCourse; loadCourseData fetches through its own Injection
     * call instead of this field.
     */
    private YQActivityRepository activityRepository;
    /**
     * Position of the chosen lesson in lessonList, written by onItemClick and selectLesson and
     * read back when addLessonByVip succeeds.
     */
    private int lessonIndex;
    /**
     * Starts as the LESSON_LIST intent extra and is replaced by the course's civil lessons after
     * each successful load that has them; subscribeCourse rewrites the subscribe flag of every
     * entry.
     */
    private ArrayList<YQLesson> lessonList;
    private String examTestType; //从列表中带过来的考试类型
    private int lessonCourseId;
    private boolean fromSubscribeWelfare;

    private String courseName;
    public boolean remindPending;


    public AlertDialog alertDialog2;

    //控件
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    public YQLiveTabView liveTabView;
    private YQProhibitScrollViePager viewPager;
    private YQFreeLessonTryView freeTryView;
    private YQVipStatusViewNew vipStatusView;
    private YQVipFreeLessonTryView vipFreeTryView;
    private TextView courseNameView;
    private TextView priceView;

    //关于支付
    private boolean isCrystalPay;
    /**
     * Channel id sent with non-crystal orders; setPayChannel overwrites it when the user picks
     * another channel.
     */
    private String payChannel = "wx";//默认是微信支付
    /**
     * Assigned only on the Ping++ path in onPingPayListener and read in onActivityResult, which
     * forwards the payment result to it.
     */
    private YQPingPlusResponseListener pingPlusListener; //支付成功回调

    /**
     * Both flags start true so the first live row and the first not-started row in bindTodayLesson
     * keep their lesson_height marker; each is cleared after its first row and reset to true once
     * refreshLiveLists finishes its loop.
     */
    private boolean firstLiveItemPending = true; //当前正在直播的课程背景
    private boolean firstNotStartedPending = true; //未开播课程的背景
    private TextView timeLeaveView;

    //标签页
    public boolean isFirstLoad = true;
    /**
     * Holds two YQLiveCourseTabFragment pages once initTabs has run, index 0 created with type 0
     * and index 1 with type 1; several methods cast entries to that type.
     */
    public List<Fragment> tabFragments = new ArrayList<>();
    /**
     * Lessons drawn in the inline list by the last refreshLiveLists: today's live lessons if any,
     * else the prepare lessons, else null.
     */
    public List<YQLesson> liveLessons = null;
    // 日志来源
    private int logSource;

    /**
     * Names the action to run once notification permission is confirmed; toggleSubscribe sets
     * COURSE_REMINDER and onNotificationStateChanged clears it after acting.
     */
    private String pendingAction = "";
    /**
     * Attached only to the recommend_ad view by refreshLiveLists. A wx_number ad with a non-empty
     * number opens the follow dialog; any other ad goes through openAdLink with the image-ad
     * source label.
     */
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Rapid repeat taps are rejected with a toast before any ad data is read.
            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text);
                return;
            }
            int id = v.getId();
            YQCourse courseCoursePackageQuery = togetherCourseQuery;
            // With no course loaded there is no ad to open, so the tap is ignored.
            if (courseCoursePackageQuery == null) {
                return;
            }

            String objectId = "";
            if (id == R.id.recommend_ad) {
                objectId = courseCoursePackageQuery.getCourseData().getAd().getObject().getObjectId();
            }
            YQAd item = togetherCourseQuery.getCourseData().getAd();
            if (item.getJumpType().equals("wx_number") && !TextUtils.isEmpty(item.getWxNumber())) {
                showFreeWechatDialog(item);
            } else {
                openAdLink(objectId, "一起蹭直播课程详情页图片广告", item);
            }
        }
    };


    //课程标题
    private void updateTitle() {
        // The title is set only once both the action bar and the course query exist. It goes into
        // courseNameView with a VIP tag icon through setCourseTitle.
        if (getSupportActionBar() != null && togetherCourseQuery != null) {
            setCourseTitle(togetherCourseQuery.getCourseData().getOriginName());
        }
    }

    //课程购买弹窗的点击事件
    public YQCCLessonBuyDialog.SelectedClickListener buyDialogListener = new YQCCLessonBuyDialog.SelectedClickListener() {
        @Override
        public void onSelected(View view) {
            int id = view.getId();
            // The diamond button starts a crystal-paid order only when its label differs from the
            // make_diamonds string. The VIP button clears isCrystalPay and opens the VIP detail
            // page instead.
            if (id == R.id.diamond_buy) {
                TextView textView = view.findViewById(R.id.diamond_buy);
                String string = getString(R.string.make_diamonds);
                if (!textView.getText().toString().equals(string)) {
                    isCrystalPay = true;
                    submitLessonOrder();
                }
            } else if (id == R.id.open_vip) {
                isCrystalPay = false;
                openVipDetail();
            }
        }
    };
    public boolean userFreeTryNumber = false;

    /**
     * Runs on every onResume, so returning to the screen refetches the course. On success the
     * order matters: lessonList and examTestType are updated first, because the privilege cards,
     * tabs, header and lesson rows read them. On failure the error message is toasted and the
     * screen closes.
     */
    private void loadCourseData() {

        showLoading();
        Injection.provideActivityRepository().getTogetherCourseQuery(courseId,
                new YQICourseCallback<YQTogetherCourseQuery>() {
                    @Override
                    public void onSuccess(YQTogetherCourseQuery togetherCourseQuery) {
                        hideLoading();
                        // Stores the query in the CourseState singleton as well as in this
                        // activity's field.
                        CourseState.getInstance().setTogetherCourseQuery(togetherCourseQuery);
                        YQWelfareLessonActivity.this.togetherCourseQuery = togetherCourseQuery;
                        courseName = togetherCourseQuery.getCourseData().getName();

                        //用于下单处理
                        examTestType = YQWelfareLessonActivity.this.togetherCourseQuery.getUseVipExamTestType(examTestType);

                        //刷新课时列表
                        refreshCivilLessonList();
                        //刷新会员状态卡片 + 免费体验卡片显示
                        refreshPrivilegeView();
                        //课程标题
                        updateTitle();

                        //刷新课程介绍，描述
                        bindHeader();
                        //课时列表的渲染
                        refreshLiveLists();

                    }

                    @Override
                    public void onFailure(ApiError error) {
                        hideLoading();
                        Toast.makeText(YQWelfareLessonActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        YQWelfareLessonActivity.this.finish();
                    }
                });
    }

    //订阅 or 取消订阅
    private void subscribeCourse(int subType, final boolean isSubscribe) {
        // subType 1 subscribes and 0 unsubscribes, as called from onNotificationStateChanged and
        // the cancel dialog. The tracking event is logged before the request, whatever its
        // outcome.
        trackSubscribe(subType);
        activityRepository.courseSubscribe(togetherCourseQuery, null,
                subType, new YQICourseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {

                        // On success CURRICULUM_UPDATE is posted on RxBus. The icon is then picked
                        // from the course's subscribe flag as it reads at this point.
                        RxBus.getInstance().post("CURRICULUM_UPDATE");
                        TypedValue typedValue = new TypedValue();
                        getTheme().resolveAttribute(togetherCourseQuery.getCourseData().isSubscribe()
                                ? R.attr.act_icon_free_live_cancel_subscription
                                : R.attr.act_subscription, typedValue, true);
                        subscribeView.setImageResource(typedValue.resourceId);
                        // 订阅的toast
                        if (isSubscribe) {
                            showBottomToast(R.string.subscribe);
                            // 考试目标
                            checkExamTarget();
                        } else {
                            showBottomToast(R.string.cancle_lesson_remind_message);
                        }
                        //同步课时的订阅状态
                        for (YQLesson lesson : lessonList) {
                            // Every lesson in lessonList takes the same flag, and each tab page is
                            // told too, before refreshLiveLists redraws the inline rows.
                            if (isSubscribe) {
                                lesson.setSubscribe(true);
                            } else {
                                lesson.setSubscribe(false);
                            }
                        }
                        if (!tabFragments.isEmpty()) {
                            for (int i = 0; i < tabFragments.size(); i++) {
                                ((YQLiveCourseTabFragment) tabFragments.get(i)).setCourseSubscribe(isSubscribe);
                            }
                        }
                        //刷新课时状态
                        refreshLiveLists();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // Failures go to the shared API error handler and no subscribe state
                        // changes.
                        handleApiError(YQWelfareLessonActivity.this, error);
                    }
                });
    }

    /**
     * Styles one upcoming row. The priceView field, which bindTodayLesson has just pointed at this
     * row's price text, gets the not-started label with a themed background and no side icons.
     * Name, teacher and time take neutral themed colours.
     */
    private void setNotStartedLessonStyle(
            TextView name, TextView teacher, TextView time, TextView lessonStatus, final YQLesson lesson) {
        TypedValue typedValue = new TypedValue();
        priceView.setText("未开播");
        priceView.setTextColor(ContextCompat.getColor(YQWelfareLessonActivity.this,
                ResourceResolver.getInstance().resolveAttrValue(
                        YQWelfareLessonActivity.this,
                        R.attr.color_27c2b2_a0a0a0_44b6fe_a0a0a0).resourceId));

        priceView.setBackground(ContextCompat.getDrawable(YQWelfareLessonActivity.this, ResourceResolver.getInstance().resolveAttrValue(
                YQWelfareLessonActivity.this, R.attr.act_notice_me_back).resourceId));
        priceView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, 0, 0);

        //设置课程名、老师和上课时间颜色
        name.setTextColor(ContextCompat.getColor(YQWelfareLessonActivity.this,
                ResourceResolver.getInstance().resolveAttrValue(YQWelfareLessonActivity.this,
                        R.attr.color_222222_e0e0e0).resourceId));
        // One resolved colour serves both the teacher and the time text.
        getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, typedValue, true);
        teacher.setTextColor(ContextCompat.getColor(YQWelfareLessonActivity.this,
                typedValue.resourceId));
        time.setTextColor(ContextCompat.getColor(YQWelfareLessonActivity.this,
                typedValue.resourceId));


        lessonStatus.setText(R.string.soon_free_live);
    }

    /**
     * Registers a global-layout listener so the line count is read after the description is laid
     * out. More than two lines, or an ellipsis on the last line, shows the expand arrow; otherwise
     * it is hidden. Example: three lines shows the arrow; two lines with 5 ellipsised characters
     * on line index 1 also shows it.
     */
    private void watchDescLines() {
        courseDescView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // 计算文本显示的行数
                                Layout layout = courseDescView.getLayout();
                                // The layout is null until the text view has been measured, so
                                // early callbacks change nothing.
                                if (layout != null) {
                                    int lines = layout.getLineCount();
                                    if (lines > 2) {
                                        descExpandView.setVisibility(View.VISIBLE);
                                    } else {
                                        int lastLineNum = lines - 1;
                                        int ellipsisCount = layout.getEllipsisCount(lastLineNum);
                                        if (ellipsisCount > 0) {
                                            descExpandView.setVisibility(View.VISIBLE);
                                        } else {
                                            descExpandView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * Styles a row whose lesson is live now. The price text becomes the in-class label with no
     * background or icons, and price, name, teacher and time share one themed accent colour.
     */
    private void setLiveLessonStyle(
            TextView price, TextView name, TextView teacher, TextView time, ImageView live, TextView lessonStatus) {
        TypedValue typedValue = new TypedValue();
        //正在上课
        price.setText(getString(R.string.class_is_begin));
        price.setBackground(null);
        price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        //设置上课时间颜色
        getTheme().resolveAttribute(R.attr.color_4bcbbe_27c2b2_38b0fb_44b6fe, typedValue, true);
        price.setTextColor(ContextCompat.getColor(YQWelfareLessonActivity.this,
                typedValue.resourceId));
        name.setTextColor(ContextCompat.getColor(YQWelfareLessonActivity.this,
                typedValue.resourceId));
        teacher.setTextColor(ContextCompat.getColor(YQWelfareLessonActivity.this,
                typedValue.resourceId));
        time.setTextColor(ContextCompat.getColor(YQWelfareLessonActivity.this,
                typedValue.resourceId));
        //显示直播动画
        live.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter();

        // Glide is asked to load the live animation only while the activity is alive, since Glide
        // rejects loads into a destroyed activity.
        if (!AppSettings.getInstance().isActivityDead(this)) {
            GlideImageLoader.loadFitResourceImage(this, R.drawable.icon_lesson_current, live);

        }
        //设置课时状态
        lessonStatus.setText(R.string.lesson_live);
    }

    /**
     * Reads the launch extras (forward tag, lesson list, course id, subscribe-origin flag, exam
     * test type) and binds the fixed views. courseId defaults to 0 when its extra is missing. Must
     * run after setContentView, which onCreate ensures.
     */
    private void init() {
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        activityRepository = Injection.provideActivityRepository();
        showHomeAsUp();

        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");

        lessonList = getIntent().getParcelableArrayListExtra("LESSON_LIST");
        courseId = getIntent().getIntExtra("WELFARE_LESSON_COURSE", 0);
        //订阅直播的课
        fromSubscribeWelfare = getIntent().getBooleanExtra("INTENT_IN_SUBSCRIBE_TO_WELFARE_LESSON", false);
        examTestType = getIntent().getStringExtra("INTENT_EXAM_TEST_TYPE");

        appBarLayout = findViewById(R.id.app_bar_layout);

        liveTabView = findViewById(R.id.live_tab);
        viewPager = findViewById(R.id.live_view_pager);
        freeTryView = findViewById(R.id.free_try_view);
        vipFreeTryView = findViewById(R.id.vip_free_try_view);
        vipStatusView = findViewById(R.id.vip_status);
        courseNameView = findViewById(R.id.tv_course_name);

        // Adds the course id to the tracking parameters that later events, such as trackSubscribe
        // and reportLessonStatus, start from.
        setTrackParam("course_id", courseId);
    }

    // 按考试类型（教师资格 / 笔试）得到播放页的考试类型编号
    private int getVideoCertType() {
        // Maps examTestType to the player's exam type number by substring checks. Teacher
        // certification plus written gives 1, teacher certification alone 2, written alone 4,
        // anything else 8. examTestType must be non-null here.
        if (examTestType.contains(getString(R.string.teacher_certification))) {
            if (examTestType.contains(getString(R.string.exam_written))) {
                return 1;
            }
            return 2;
        }

        if (examTestType.contains(getString(R.string.exam_written))) {
            return 4;
        }

        return 8;
    }

    //刷新vip等权益信息
    private void refreshPrivilegeView() {

        // Reads the cached privilege model rather than fetching it, then builds or refreshes the
        // tabs.
        YQVIPStatusModel cacheUserModel = YQUserPrivilege.getInstance().getModel();
        updateVipStatus(cacheUserModel);
        //底部标签页
        initTabs();
    }

    //绑定课程头部信息
    @SuppressLint("WrongViewCast")
    private void bindHeader() {
        // Fills the header from togetherCourseQuery, so it must run after the query is set.
        // Progress shows finished over total lessons, for example 3 of 10.
        TextView finishLessonView = findViewById(R.id.finish_lesson);
        subscribeView = findViewById(R.id.subscribe);

        //已完成课时
        finishLessonView.setText(getString(R.string.course_progress_number,
                togetherCourseQuery.getCourseData().getStats().getFinishedLessons(),
                togetherCourseQuery.getCourseData().getStats().getAllLessons()));

        // In night mode the recommend ad is dimmed to 70% opacity.
        if (AppSettings.getInstance().isNightMode()) {
            findViewById(R.id.recommend_ad).setAlpha(0.7f);
        }

        TextView learnNum = findViewById(R.id.has_learn);
        timeLeaveView = findViewById(R.id.time_leave);
        RelativeLayout layoutBack = findViewById(R.id.course_layout_back);
        courseDescView = findViewById(R.id.course_desc);
        // The whole description block is hidden when the course has no description.
        if (togetherCourseQuery != null && !TextUtils.isEmpty(togetherCourseQuery.getCourseData().getDesc())) {
            layoutBack.setVisibility(View.VISIBLE);
            courseDescView.setText(togetherCourseQuery.getCourseData().getDesc());
        } else {
            layoutBack.setVisibility(View.GONE);
        }
        descExpandView = findViewById(R.id.row);

        // Arrow visibility is decided after layout, since the line count depends on the measured
        // width. The learner count and the days left, computed as the gap between the course end
        // time and server time, follow.
        watchDescLines();
        courseDescView.setOnClickListener(this);
        descExpandView.setOnClickListener(this);

        //已经学习多少人
        learnNum.setText(getString(R.string.learn_num, String.valueOf(togetherCourseQuery.getLearntCount())));
        //剩余时间
        timeLeaveView.setText(getString(R.string.leave_time,
                String.valueOf(TimeUtils.getInstance().computeDayGap(togetherCourseQuery.getCourseData()
                        .getEndTime(), TimeUtils.getInstance().getCurrentServerTime()))));
    }

    /**
     * Carries out the action for a resolved lesson state after logging a status code. Free,
     * bought, recommended and today-record lessons play, and priced lessons open the buy dialog.
     * VIP lessons play if already added, or are added first. Future and today lessons get a
     * not-started dialog, try-watch states are marked as try watches before playing, live lessons
     * log status 1 and play, and subscribe states only toast.
     */
    private void handleLessonAction(LessonState lessonState, YQLesson lesson) {
        switch (lessonState) {
            case TODAY_RECORD:
            case BOUGHT:
            case RECOMMEND_FREE:
            case PRICE_FREE:
                reportLessonStatus(lesson.getId(), STATUS_FREE_LIVE);
                requestPlayback();
                break;
            case LESSON_PRICE:
                reportLessonStatus(lesson.getId(), STATUS_FREE_LIVE);
                showBuyDialog(lesson.getPrice(), togetherCourseQuery.getCourseData().getEndTime());
                break;
            case VIP:
                reportLessonStatus(lesson.getId(), STATUS_FREE_LIVE);
                // A lesson already added through the privilege plays with the user's VIP id for
                // this exam type. Otherwise addLessonByVip adds it and plays it on success.
                if (lesson.isPrivilegeAdded()) {
                    requestPlaybackForVip(YQUserPrivilege.getInstance().getModel().getVip(examTestType).getVid());
                } else {
                    addLessonByVip();
                }
                break;
            case FUTURE:
            case TODAY:
                reportLessonStatus(lesson.getId(), STATUS_FUTURE);
                showAlertDialog(R.string.prompt, getString(R.string.course_not_begin),
                        R.string.got_it, 0, null, null);
                break;
            case LESSON_TRIED:
            case LESSON_FREE_TRY:
                reportLessonStatus(lesson.getId(), STATUS_FREE_LIVE);
                // The try-watch flag is set on the shared lesson object before playback is
                // requested.
                lesson.setIsTryWatch(1);
                requestPlayback();
                break;
            case LIVE:
                reportLessonStatus(lesson.getId(), 1);
                requestPlayback();
                break;
            case SUBSCRIBE:
                reportLessonStatus(lesson.getId(), STATUS_FUTURE);
                showToast(R.string.course_not_start);
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the lesson state with the course's VIP exam type and sends states that fail the
     * access check to login with reason 40. Otherwise it asks SdkInitHelper for the lesson's SDK
     * scene permission, and handleLessonAction runs only from that callback.
     */
    private void openLesson(YQLesson lesson, boolean isDeadLive) {
        LessonStatusResolver resolver = new LessonStatusResolver(false);
        LessonState lessonState = resolver.getLessonState(lesson, togetherCourseQuery.getUseVipExamTestType(examTestType));
        boolean lessonAccessible = isLessonAccessible(lessonState);
        if (!lessonAccessible){
            openLoginForLesson(40, lesson);
            return;
        }
        SdkInitHelper.INSTANCE.requestPermission(lesson.getSDKScene(), this, () ->
                handleLessonAction(lessonState, lesson));
    }

    /**
     * Plain lesson readiness is routed through the together-course path with no course query, so
     * the progress, ad and course-copy fields are skipped.
     */
    @Override
    @SuppressLint("NewApi")
    public void onLessonReady(int courseId, YQLesson lesson, YQRoom room, String teacherName) {
        onTogetherCourseReady(courseId, lesson, room, teacherName, null);
    }

    @Override
    @SuppressLint("NewApi")
    public void onTogetherCourseReady(int courseId, YQLesson lesson,
                                      YQRoom room, String teacherName, YQTogetherCourseQuery togetherCourseQuery) {
        // Builds the player intent message. Course-level consult tab settings are written first,
        // and the lesson's own metadata, when present, overwrites them. Live rooms also get the
        // together ads and end time, with the from-together flag true only when ads exist. The
        // player opens with request code 22, which onActivityResult checks.
        super.onTogetherCourseReady(courseId, lesson, room, teacherName, togetherCourseQuery);
        AppSettings.getInstance().setCurrentCourse(togetherCourseQuery);

        YQVideoIntentMessage videoIntentMessage = new YQVideoIntentMessage();
        videoIntentMessage.setForwardTag("YQWelfareLessonActivity_Civil");
        lesson.setCourseName(courseName);
        videoIntentMessage.setLesson(lesson);
        videoIntentMessage.setRoom(room);
        videoIntentMessage.setOffline(false);
        videoIntentMessage.setUseProgress(false);
        videoIntentMessage.setSendProgressRequest(true);
        videoIntentMessage.setExamTypeId(getVideoCertType());
        videoIntentMessage.setFromTogetherCourse(true);
        if (togetherCourseQuery != null) {
            //更新观看进度
            int curTime = ProgressFlags.getInstance().getCurTimeForLesson(lesson.getId(), togetherCourseQuery.getProgress());
            // Resumes from the saved progress for this lesson id within the course progress.
            room.setWatchProgress(curTime);
            videoIntentMessage.setCourseContracts(YQGsonUtils.toJson(togetherCourseQuery.getCourseData().getContacts()));
            if (!TextUtils.isEmpty(togetherCourseQuery.getCourseData().getAppraisalAdImg())) {
                videoIntentMessage.setImageUrl(togetherCourseQuery.getCourseData().getAppraisalAdImg());
            }
            if (!TextUtils.isEmpty(togetherCourseQuery.getCourseData().getAppraisalAdLink())) {
                videoIntentMessage.setAdLink(togetherCourseQuery.getCourseData().getAppraisalAdLink());
            }

            // The player gets a trimmed copy of the course from buildCivilCourseQuery, carrying
            // only this lesson's teachers.
            videoIntentMessage.setCourseTogether(buildCivilCourseQuery(togetherCourseQuery, lesson));
            videoIntentMessage.setExam(togetherCourseQuery.getCourseData().getExam());
            videoIntentMessage.setTestType(togetherCourseQuery.getCourseData().getTestType());

            if (togetherCourseQuery.getCourseData() != null
                    && togetherCourseQuery.getCourseData().getMetadata() != null) {
                //设置咨询tab
                videoIntentMessage.setConsultTabName(togetherCourseQuery.getCourseData().getMetadata().getConsultTabName());
                videoIntentMessage.setConsultTabNeedBg(togetherCourseQuery.getCourseData().getMetadata().getConsultTabNeedBg());
            }
        }
        videoIntentMessage.setTeacherId(joinTeacherIds());
        videoIntentMessage.setTeacherName(joinTeacherNames());
        videoIntentMessage.setTeacherPhoto(joinTeacherPhotos());
        if (room.isLive()) {
            videoIntentMessage.setLiveTogetherCourse(true);
            videoIntentMessage.setFromTogether(!lesson.getTogetherAds().isEmpty());
            videoIntentMessage.setAdList(lesson.getTogetherAds());
            videoIntentMessage.setEndTime(lesson.getEndTime());
        }

        if (lesson.getMetadata() != null) {
            videoIntentMessage.setConsultTabName(lesson.getMetadata().getConsultTabName());
            videoIntentMessage.setConsultTabNeedBg(lesson.getMetadata().getConsultTabNeedBg());
        }

        Bundle extra = new Bundle();
        extra.putParcelable("INTENT_VIDEO_MESSAGE", videoIntentMessage);
        // CURRICULUM_FINISH is posted on RxBus before the player opens.
        RxBus.getInstance().post("CURRICULUM_FINISH");
        openLiveSale(extra, 22, room.isPureVideo());
    }

    @Override
    public YQPayChannelDialog createPayChannelDialog() {
        return new YQPayChannelDialog();
    }

    /**
     * Stores the chosen channel id; getPayChannel reads it when a non-crystal order is built.
     */
    public void setPayChannel(String s) {
        payChannel = s;
    }

    @SuppressLint("NewApi")
    private void showPayChannelChooser() {
        hideLoading();
        showPayChannelDialog(new YQPayChannelDialog.PayChannelListener() {
            @Override
            public void onPayChannelSelected(String channelId) {
                setPayChannel(channelId);
                submitLessonOrder();
            }
        });
    }

    /**
     * Adds the buy dialog with the price, course end time, exam type and buy-replay ad as
     * arguments. commitAllowingStateLoss lets the add go through even after state has been saved,
     * at the cost of the dialog not being restored.
     */
    private void showBuyDialog(int price, long groupPriceEndTime) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        YQCCLessonBuyDialog buyCCLessonDialog = new YQCCLessonBuyDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_COST_COUNT", price);
        bundle.putLong("ARG_TIME", groupPriceEndTime);
        bundle.putString("ARG_EXAM_TEST_TYPE", examTestType);
        //设置弹窗相关 广告
        bundle.putParcelable("ARG_ADS", togetherCourseQuery.getCourseData().getBuyReplayAd());
        buyCCLessonDialog.setArguments(bundle);
        buyCCLessonDialog.setSelectedClickListener(buyDialogListener);
        transaction.add(buyCCLessonDialog, "buyDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds and submits an order for the current lesson field. The amount is the lesson price
     * when non-zero, otherwise the course price: a lesson priced 0 in a course priced 30 sends 30.
     * Crystal orders send one Crystal entry with that amount, type 2 and the lesson id; other
     * orders send the amount as current price with the stored channel. Order type is always 10.
     */
    private void submitLessonOrder() {
        showLoadingDialogCancelable(false);
        int payPrice = 0;
        if (lesson.getPrice() != 0) {
            payPrice = lesson.getPrice();
        } else {
            payPrice = togetherCourseQuery.getCourseData().getPrice();
        }

        YQSubmitOrder submitOrder = new YQSubmitOrder();
        submitOrder.setId(courseId);
        submitOrder.setLessonId(lesson.getId());
        if (isCrystalPay) {
            ArrayList<YQSubmitOrder.Crystal> crystalList = new ArrayList<>();
            crystalList.add(new YQSubmitOrder.Crystal(payPrice, 2, lesson.getId()));
            submitOrder.setCrystalList(crystalList);
        } else {
            submitOrder.setCurrentPrice(payPrice);
            submitOrder.setPayChannel(getPayChannel());
        }
        submitOrder.setOrderType(10);
        Injection.provideBuyGoodsRespoitory().getOrderPay(submitOrder, new YQOrderPayListener() {
            @Override
            public void onNetworkError(ApiError error) {
                // Network errors go to the shared handler; pay-failure messages are shown after
                // the loading dialog closes.
                handleApiError(YQWelfareLessonActivity.this, error);
            }

            @Override
            public void onPayFailListener(String message) {
                hideLoading();
                showMessage(message);
            }

            @Override
            public void onPaySuccessListener() {

                // Success marks the lesson bought, redraws the inline rows and tells the second
                // tab page which lesson was bought.
                hideLoading();
                lesson.setBought(true);
                //重新渲染课程信息
                refreshLiveLists();
                if (tabFragments.size() > 0) {
                    ((YQLiveCourseTabFragment) tabFragments.get(1)).markLessonBought(lesson);
                }
                showToast(R.string.pay_success);
            }

            @Override
            public void onPingPayListener(String pingppOrder, YQPingPlusResponseListener payListener) {
                // The listener is kept so onActivityResult can hand it the Ping++ result. If the
                // SDK throws while starting payment, the screen closes.
                pingPlusListener = payListener;
                try {
                    Pingpp.createPayment(YQWelfareLessonActivity.this, pingppOrder);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }

            }
        });
    }

    //订阅埋点
    private void trackSubscribe(int isSubscribe) {
        // Logs event 6002 with the subscribe type, a visitor flag of 1 or 0, and the A/B value for
        // scene 0, on top of the screen's tracking parameters.
        Map<String, String> logMap = getTrackParams();
        logMap.put("is_subscribe", String.valueOf(isSubscribe));
        logMap.put("is_visitor", String.valueOf(isVisitor ? 1 : 0));
        logMap.put("test_mode", String.valueOf(AbTestManager.getSceneValue(0)));
        ActiveLogHelper.logOperation(6002, logMap);
    }

    private void refreshCivilLessonList() {
        // Keeps the intent-provided list when the query has no civil lessons, so a missing server
        // list never clears it.
        if (togetherCourseQuery != null && togetherCourseQuery.getCivilTogetherLessons() != null) {
            lessonList = togetherCourseQuery.getCivilTogetherLessons();
        }
    }

    /**
     * On first load, creates both tab pages and picks the start page. If today has live lessons,
     * index is 1 and index ^ 1 selects page 0; if not, index is 0 and page 1 is selected. Later
     * calls only hand the new query to both existing pages.
     */
    private void initTabs() {
        //第一次进来走这里初始化
        if (isFirstLoad) {
            isFirstLoad = false;
            AppSettings.getInstance().setTogetherCourse(togetherCourseQuery);
            tabFragments.add(YQLiveCourseTabFragment.newInstance(0, examTestType));
            tabFragments.add(YQLiveCourseTabFragment.newInstance(1, examTestType));
            YQFragmentViewPagerAdapter adapter = new YQFragmentViewPagerAdapter(getSupportFragmentManager(), tabFragments);
            viewPager.setAdapter(adapter);
            int index = 0;
            if (togetherCourseQuery != null) {
                List<YQLesson> todayLessons = togetherCourseQuery.getLiveLessons();
                if (todayLessons != null && todayLessons.size() > 0) {
                    index = 1;
                }
            }
            // XOR with 1 flips between 0 and 1, and the same value drives both the pager and the
            // tab style so they start in step.
            viewPager.setCurrentItem(index ^ 1);
            liveTabView.setTabStyle(index ^ 1);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the tab header style in step with swipes.
                    liveTabView.setTabStyle(position);
                }
            });
            liveTabView.setTabViewPager(viewPager);
        } else {
            if (tabFragments.size() == 2) {
                ((YQLiveCourseTabFragment) tabFragments.get(0)).setCourseQuery(togetherCourseQuery);
                ((YQLiveCourseTabFragment) tabFragments.get(1)).setCourseQuery(togetherCourseQuery);
            }
        }
    }

    /**
     * Mirrors a subscribe change from one tab onto the other: index 0 updates page 1, and any
     * other index updates page 0. Does nothing before the tabs exist.
     */
    public void refreshTabLesson(int index, int lessonID, boolean subscribe) {
        if (tabFragments.isEmpty()) {
            return;
        }
        if (index == 0) {
            ((YQLiveCourseTabFragment) tabFragments.get(1)).updateLessonSubscribe(index, lessonID, subscribe);
        } else {
            ((YQLiveCourseTabFragment) tabFragments.get(0)).updateLessonSubscribe(index, lessonID, subscribe);
        }
    }

    /**
     * Chooses which privilege card to show from the cached VIP status for examTestType. For status
     * 0 or 2 with free try, a VIP course with no try-watch head recommendation shows the VIP
     * free-try card; any other course shows the plain free-try card. Status 0 or 2 without free
     * try, and status 1, show the VIP status card with from-type 3. Other statuses show none.
     */
    private void updateVipStatus(YQVIPStatusModel cacheUserModel) {

        YQCourseMetadata courseMetadata = togetherCourseQuery.getCourseData().getMetadata();
        // Missing metadata is treated as an empty recommendation list so the isEmpty check below
        // still works.
        List<YQCourseMetadata.LessonTryWatchRecommendObjectBean> lessonTryWatchHead = courseMetadata != null
                ? courseMetadata.getLessonTryWatchRecommendObject()
                : new ArrayList<YQCourseMetadata.LessonTryWatchRecommendObjectBean>();
        boolean vip = togetherCourseQuery.getCourseData().isVip();
        boolean freeTry = togetherCourseQuery.isFreeTry();

        int vipStatus = cacheUserModel.getVipStatus(examTestType);
        switch (vipStatus) {
            case 0:
            case 2:
                if (freeTry) {
                    //要求没有头部推荐位
                    if (vip && lessonTryWatchHead.isEmpty()) {
                        vipFreeTryView.setVisibility(View.VISIBLE);
                        vipFreeTryView.setFreeTryData(togetherCourseQuery);
                        // userFreeTryNumber is copied from the query only on the free-try paths;
                        // otherwise it keeps its earlier value.
                        userFreeTryNumber = togetherCourseQuery.isUserFreeTryNumber();
                    } else {
                        freeTryView.setVisibility(View.VISIBLE);
                        freeTryView.setFreeTryData(togetherCourseQuery);
                        userFreeTryNumber = togetherCourseQuery.isUserFreeTryNumber();
                    }
                } else {
                    vipStatusView.setVisibility(View.VISIBLE);
                    vipStatusView.setFromType(3);
                    vipStatusView.updateVipStatus(examTestType);
                }
                break;
            case 1:
                vipStatusView.setVisibility(View.VISIBLE);
                vipStatusView.setFromType(3);
                vipStatusView.updateVipStatus(examTestType);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the current lesson to the user's VIP privilege using the VIP id for examTestType, then
     * plays it with that id.
     */
    private void addLessonByVip() {
        showLoading();
        int vipID = YQUserPrivilege.getInstance().getModel().getVip(examTestType).getVid();
        Injection.provideBuyGoodsRespoitory().userAddLessonByVip(togetherCourseQuery.getCourseData().getId(),
                lesson.getId(),
                vipID,
                new YQResponseCallback() {
                    @Override
                    public void onFailure(ApiError error) {
                        handleApiError(YQWelfareLessonActivity.this, error);
                    }

                    @Override
                    public void onSuccess() {
                        hideLoading();
                        // The lesson to mark is the current lesson field, which every lesson
                        // click sets before the lesson is opened.
                        int position = lessonIndex;
                        YQLesson item = lesson;
                        // Marking the shared lesson object means a later tap reaches
                        // handleLessonAction's VIP branch as already added and plays directly.
                        item.setPrivilegeAdded(true);
                        YQUserPrivilege.getInstance().getModel();
                        requestPlaybackForVip(vipID);
                    }
                });
    }

    /**
     * Single handler for the description arrow, lesson rows, subscribe button, deadline ad,
     * missed-lesson ad and missed-lesson row. Lesson views carry their YQLesson as the view tag,
     * set when the row was bound.
     */
    @Override
    public void onClick(View v) {
        TypedValue typedValue = new TypedValue();
        if (v.getId() == R.id.row) {
            if (isDescExpanded) {
                //收起
                isDescExpanded = false;
                getTheme().resolveAttribute(R.attr.com_lesson_details_row_normal, typedValue, true);
                descExpandView.setImageDrawable(ContextCompat.getDrawable(YQWelfareLessonActivity.this,
                        typedValue.resourceId));
                // Collapsed text shows at most two lines with no ellipsis; expanded text shows up
                // to four lines ending in an ellipsis.
                courseDescView.setMaxLines(2);
                courseDescView.setEllipsize(null);
            } else {
                isDescExpanded = true;
                getTheme().resolveAttribute(R.attr.com_lesson_details_row_coll, typedValue, true);
                descExpandView.setImageDrawable(ContextCompat.getDrawable(YQWelfareLessonActivity.this,
                        typedValue.resourceId));
                courseDescView.setMaxLines(4);
                courseDescView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else if (v.getId() == R.id.lesson_content) {
            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text);
                return;
            }
            YQLesson lessonItem = (YQLesson) v.getTag();
            // The tapped lesson becomes the shared lesson field first, since the login, purchase
            // and VIP paths all read that field.
            lesson = lessonItem;

            // Visitors are sent to login with reason 40 and the lesson recorded.
            if (isVisitor) {
                openLoginForLesson(40, lessonItem);
                return;
            }
            logSource = 2;
            openLesson(lessonItem, false);

        } else if (v.getId() == R.id.subscribe) {
            toggleSubscribe();
        } else if (v.getId() == R.id.dead_ad) {

            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text);
                return;
            }

            YQCourse p = togetherCourseQuery;
            if (p == null) {
                return;
            }
            // Group-type ads open their group dialog and wx_number ads with a number open the
            // follow dialog. The rest go through openAdLink with the text-ad source label.
            YQAd item = p.getCourseData().getDeadlineAd();
            if (item.isQQGroup()) {
                showQqGroupDialog(item, "一起蹭直播课程详情页文字广告");
            } else {
                if (item.getJumpType().equals("wx_number") && !TextUtils.isEmpty(item.getWxNumber())) {
                    showFreeWechatDialog(item);
                } else {
                    String objectId = togetherCourseQuery.getCourseData().getDeadlineAd().getObject().getObjectId();
                    openAdLink(objectId, "一起蹭直播课程详情页文字广告", item);
                }
            }

        } else if (v.getId() == R.id.layout_miss_ads) {
            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text);
                return;
            }

            YQCourse p = togetherCourseQuery;
            if (p == null) {
                return;
            }
            // Acts only when the missed-lesson ad exists with a non-empty object id, the same
            // condition bindMissLesson uses to show its layout.
            if (p.getCourseData().getMissLiveAd() != null && !TextUtils.isEmpty(togetherCourseQuery.getCourseData().getMissLiveAd().getObject().getObjectId())) {
                YQAd item = togetherCourseQuery.getCourseData().getMissLiveAd();

                if (item.isQQGroup()) {
                    showQqGroupDialog(item, "一起蹭直播课程详情页文字广告");
                } else {
                    String objectId = togetherCourseQuery.getCourseData().getMissLiveAd().getObject().getObjectId();
                    openAdLink(objectId, "一起蹭直播课程详情页文字广告", item);
                }
            }
        } else if (v.getId() == R.id.ll_content) {
            if (FastClickChecker.isFastClick()) {
                showToast(R.string.fast_text);
                return;
            }

            if (togetherCourseQuery == null) {
                return;
            }
            YQLesson missLesson = (YQLesson) v.getTag();
            lesson = missLesson;
            // The course id is taken from the loaded query before the missed lesson is opened with
            // the dead-live flag set.
            courseId = togetherCourseQuery.getCourseData().getId();
            logSource = 2;
            openLesson(missLesson, true);

        }

    }

    /**
     * Asks the user to subscribe. Accepting expands the app bar when it has been scrolled, by
     * resetting the behavior's offset to 0 and then expanding it; declining just closes the
     * dialog.
     */
    public void showSubscribeGuide(final int lessonId) {
        showAlertDialog(0, getString(R.string.live_subscribe_guide),
                R.string.live_go_subscribe,
                R.string.live_next_say_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //展开头部
                        CoordinatorLayout.LayoutParams params =
                                (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                        CoordinatorLayout.Behavior behavior = params.getBehavior();
                        if (behavior instanceof AppBarLayout.Behavior) {
                            AppBarLayout.Behavior appBarLayoutBehavior =
                                    (AppBarLayout.Behavior) behavior;
                            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                            if (topAndBottomOffset != 0) {
                                appBarLayoutBehavior.setTopAndBottomOffset(0);
                                appBarLayout.setExpanded(true);
                            }
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Appends three spaces and a placeholder, then covers the placeholder with the themed VIP tag
     * drawable. For the title "Math" (length 4) the text is 14 characters, and the span runs from
     * 6 to 14, covering the third space, the braces and the trailing space. Any failure, such as a
     * missing drawable, is printed and the title is left unchanged.
     */
    public void setCourseTitle(String title) {
        try {
            final String originTitle = title + "   {{{}}} ";
            SpannableStringBuilder spb = new SpannableStringBuilder(originTitle);
            TypedValue iconValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.ic_tag_vip_in_video_curriculum, iconValue, true);
            Drawable drawable = getResources().getDrawable(iconValue.resourceId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            DrawableSpan drawableSpan = new DrawableSpan(drawable);
            int startPos = title.length() + 2;
            int endPos = originTitle.length();
            spb.setSpan(drawableSpan, startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            courseNameView.setText(spb);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For visitors, starts the login intercept with code 999 and returns true so callers stop;
     * members get false.
     */
    public boolean requireLogin() {
        if (isVisitor) {
            interceptFunctionFromActivity(YQWelfareLessonActivity.this, 999);
            return true;
        }

        return false;
    }

    /**
     * Acts only when notifications are on and a course is loaded. A pending COURSE_REMINDER
     * subscribes with type 1 and registers the course's reminder ids with push tags. pendingAction
     * is then cleared whatever it held, and the visible tab page is told through onReminderLogin.
     */
    @Override
    public void onNotificationStateChanged(boolean isOpen) {
        super.onNotificationStateChanged(isOpen);
        if (!isOpen) {
            return;
        }
        YQCourse currentCourse = togetherCourseQuery;
        if (currentCourse == null) {
            return;
        }
        //获取订阅数组
        JSONArray remindIDs = YQMobPushConst.getCourseReminder(
                currentCourse.getCourseData().getId());
        switch (pendingAction) {
            case "COURSE_REMINDER":
                subscribeCourse(1, true);
                PushTagManager.getInstance().addCourseReminder(remindIDs);
                break;
        }
        pendingAction = "";
        if (tabFragments == null) {
            return;
        }
        if (viewPager == null) {
            return;
        }
        if (tabFragments.get(viewPager.getCurrentItem()) instanceof YQLiveCourseTabFragment) {
            ((YQLiveCourseTabFragment) tabFragments.get(viewPager
                    .getCurrentItem()))
                    .onReminderLogin();
        }
    }

    //订阅 提醒我
    public void remindLesson(YQLesson lessoin) {
        // Returns early when no inline row has been bound yet. Visitors go to login with reason
        // 43, and an already subscribed course shows the subscribe_course_can_not_cancel_remind
        // toast.
        if (priceView == null) {
            return;
        }

        if (isVisitor) {
            openLoginForLesson(43, lessoin);
            return;
        }

        final YQCourse currentPackage = togetherCourseQuery;
        if (currentPackage == null) {
            return;
        }

        if (currentPackage.getCourseData().isSubscribe()) {
            showToastCompat(getResources().getString(R.string.subscribe_course_can_not_cancel_remind));
            return;
        }

        NotificationManagerCompat.from(YQWelfareLessonActivity.this).areNotificationsEnabled();
        final JSONArray reminderJSONArray = new JSONArray();
        reminderJSONArray.put(String.valueOf(togetherCourseQuery.getCourseData().getId()));
        reminderJSONArray.put(String.valueOf(lessoin.getId()));
        lessoin.isSubscribe();
    }

    /**
     * Rebuilds the inline lesson area from togetherCourseQuery: subscribe icon, live or upcoming
     * rows, one of the two ads, and the missed-lesson row. Both row containers are cleared first,
     * so repeated calls after each load or purchase don't duplicate rows.
     */
    public void refreshLiveLists() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.act_televise_live_time, typedValue, true);
        timeLeaveView.setCompoundDrawablesWithIntrinsicBounds(typedValue.resourceId, 0, 0, 0);
        LinearLayout liveCourses = findViewById(R.id.live_courses);
        LinearLayout missLiveCourses = findViewById(R.id.miss_live_courses);
        RelativeLayout deadAd = findViewById(R.id.dead_ad);
        TextView adsContent = findViewById(R.id.ads_content);
        RelativeLayout learnMajor = findViewById(R.id.learn_major);
        View viewLessons = findViewById(R.id.view_lessons);
        deadAd.setOnClickListener(this);
        liveLessons = null;
        liveCourses.removeAllViews();
        missLiveCourses.removeAllViews();
        // Subscribed courses use ic_live_course_subscribed here, and unsubscribed ones
        // act_subscription.
        getTheme().resolveAttribute(togetherCourseQuery.getCourseData().isSubscribe()
                ? R.attr.ic_live_course_subscribed
                : R.attr.act_subscription, typedValue, true);
        subscribeView.setImageResource(typedValue.resourceId);
        //优先显示今日直播，没有则显示即将开播
        if (togetherCourseQuery != null && togetherCourseQuery.getLiveLessons() != null
                && togetherCourseQuery.getLiveLessons().size() != 0) {
            // Today's live lessons win over upcoming ones; with neither, liveLessons stays null
            // and no rows are added.
            liveLessons = togetherCourseQuery.getLiveLessons();
        } else if (togetherCourseQuery != null && togetherCourseQuery.getPrepareLessons() != null
                && togetherCourseQuery.getPrepareLessons().size() != 0) {
            liveLessons = togetherCourseQuery.getPrepareLessons();
        }
        if (liveLessons != null) {
            for (int i = 0; i < liveLessons.size(); i++) {
                View itemView = LayoutInflater.from(this)
                        .inflate(R.layout.item_today_live_lesson_list, null, false);
                bindTodayLesson(itemView, liveLessons.get(i), i, liveLessons);
                liveCourses.addView(itemView);
            }
            // Resetting after the loop lets the next refresh mark its first live and first
            // upcoming rows again.
            firstLiveItemPending = true;
            firstNotStartedPending = true;
        }
        View recommendAd = findViewById(R.id.recommend_ad);
        // The recommend ad needs an ad with a non-empty object id and the PREFERENCE_HAS_AGREE_GOV
        // preference set. Only when it is not shown is the deadline ad tried, under the same
        // rules; showing it also hides the view_lessons block and removes the learn_major padding.
        // Each shown ad reports an exposure.
        if (togetherCourseQuery.getCourseData().getAd() != null
                && !TextUtils.isEmpty(togetherCourseQuery.getCourseData().getAd().getObject().getObjectId())
                && PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false)) {
            reportAdExposure(togetherCourseQuery.getCourseData().getAd());
            recommendAd.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.content)).setText(togetherCourseQuery.getCourseData().getAd().getContent());
            recommendAd.setOnClickListener(adClickListener);
            recommendAd.setAlpha(0.7f);
        } else if (togetherCourseQuery.getCourseData().getDeadlineAd() != null
                && !TextUtils.isEmpty(togetherCourseQuery.getCourseData().getDeadlineAd().getObject().getObjectId())
                && PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false)) {
            viewLessons.setVisibility(View.GONE);
            recommendAd.setVisibility(View.GONE);
            deadAd.setVisibility(View.VISIBLE);
            learnMajor.setPadding(0, 0, 0, 0);
            adsContent.setText(togetherCourseQuery.getCourseData().getDeadlineAd().getContent());
            reportAdExposure(togetherCourseQuery.getCourseData().getDeadlineAd());
        }
        //错过的直播
        if (togetherCourseQuery != null && togetherCourseQuery.getMissLesson() != null) {
            // A missed lesson adds a single row and reports the missed-lesson ad exposure.
            View missView = LayoutInflater.from(this)
                    .inflate(R.layout.item_miss_live_lesson_list, null, false);
            bindMissLesson(missView, togetherCourseQuery.getMissLesson());
            missLiveCourses.addView(missView);
            reportAdExposure(togetherCourseQuery.getCourseData().getMissLiveAd());
        }
    }

    /**
     * Binds one inline row: the row is clickable with its lesson as tag, and teacher and time are
     * laid out. The live check compares server time with the lesson window, start inclusive and
     * end exclusive. For start 100 and end 200, now 150 is styled live and now 200 takes the
     * upcoming style.
     */
    private void bindTodayLesson(View view, final YQLesson lesson
            , int i, List<YQLesson> todayLessons) {
        TextView name = view.findViewById(R.id.lesson_name);
        TextView teacher = view.findViewById(R.id.lesson_teacher);
        TextView time = view.findViewById(R.id.lesson_time);
        // The priceView field is pointed at this row's price text, so the style helpers below
        // write into the current row, and the field ends up on the last row bound.
        priceView = view.findViewById(R.id.price);
        ImageView live = view.findViewById(R.id.live_gif);

        RelativeLayout lessonContent = view.findViewById(R.id.lesson_content);
        RelativeLayout red = view.findViewById(R.id.lesson_height);
        TextView lessonStatus = view.findViewById(R.id.lesson_status);
        View divider = view.findViewById(R.id.divider);
        // On the last row, when there is no missed-lesson row below it, the divider is hidden.
        if (togetherCourseQuery.getMissLesson() == null && i == todayLessons.size() - 1) {
            if (togetherCourseQuery.getMissLesson() != null) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
        lessonContent.setTag(lesson);
        lessonContent.setOnClickListener(this);

        //设置上课老师并计算拼接
        bindTeacherAndTime(lesson, teacher, time);

        name.setText(lesson.getName());

        // The start shows month, day and time, the end only the time, and both are joined by the
        // lesson_time string.
        String startTime = TimeUtils.getInstance().formatWithPattern(lesson.getStartTime(), "MM月dd日 HH:mm");
        String endTime = TimeUtils.getInstance().formatWithPattern(lesson.getEndTime(), "HH:mm");
        String timeStr = getString(R.string.lesson_time, startTime, endTime);
        time.setText(timeStr);

        //直播时间
        if (lesson.getStartTime() <= TimeUtils.getInstance().getCurrentServerTime()
                && lesson.getEndTime() > TimeUtils.getInstance().getCurrentServerTime()) {
            // Only the first live row keeps its lesson_height marker; later live rows hide it.
            if (!firstLiveItemPending) {
                red.setVisibility(View.GONE);
            }
            firstLiveItemPending = false;
            setLiveLessonStyle(priceView, name, teacher, time, live, lessonStatus);
        } else {
            if (!firstNotStartedPending) {
                red.setVisibility(View.GONE);
            }
            firstNotStartedPending = false;
            setNotStartedLessonStyle(name, teacher, time, lessonStatus, lesson);
        }
    }

    /**
     * Copies name, id, end time (narrowed to int), current price, contacts, test type and exam
     * from the course into a fresh query. It also turns the lesson's teachers into course teacher
     * entries with name, id and photo.
     */
    private YQTogetherCourseQuery buildCivilCourseQuery
            (YQTogetherCourseQuery togetherCourseQuery, YQLesson lesson) {
        YQTogetherCourseQuery courseQuery = new YQTogetherCourseQuery();
        courseQuery.getCourseData().setName(togetherCourseQuery.getCourseData().getName());
        courseQuery.getCourseData().setId(togetherCourseQuery.getCourseData().getId());
        List<YQTeacherInfo> teacherInfoList = new ArrayList<>();

        for (YQTeacherInfoInLesson teacherInfo : lesson.getTeacherInfo()) {
            YQTeacherInfo info = new YQTeacherInfo();
            info.setName(teacherInfo.getName());
            info.setId(teacherInfo.getId());
            info.setPhotoUrl(teacherInfo.getProfilePhoto());
            teacherInfoList.add(info);
        }
        courseQuery.getCourseData().setTeacherInfo(teacherInfoList);
        courseQuery.getCourseData().setEndTime((int) (togetherCourseQuery.getCourseData().getEndTime()));
        courseQuery.getCourseData().setCurrentPrice(togetherCourseQuery.getCourseData().getCurrentPrice());
        courseQuery.getCourseData().setContacts(togetherCourseQuery.getContacts());
        courseQuery.getCourseData().setTestType(togetherCourseQuery.getCourseData().getTestType());
        courseQuery.getCourseData().setExam(togetherCourseQuery.getCourseData().getExam());
        return courseQuery;
    }

    private void setVipPrice(TextView price, String vipTitle) {
        TypedValue typedValue = new TypedValue();
        price.setText(vipTitle);
        getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
        price.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
        price.setCompoundDrawablePadding(14);
        getTheme().resolveAttribute(R.attr.com_diamond_icon, typedValue, true);
        TypedValue forwardValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.com_forward_icon, forwardValue, true);
        price.setCompoundDrawablesWithIntrinsicBounds(
                typedValue.resourceId, 0, forwardValue.resourceId, 0);
    }

    private void setPriceText(TextView priceView, String priceTitle, int textColorId, boolean isNoSale) {
        TypedValue typedValue = new TypedValue();
        priceView.setText(priceTitle);
        getTheme().resolveAttribute(textColorId, typedValue, true);
        priceView.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
        priceView.setCompoundDrawablePadding(14);
        getTheme().resolveAttribute(R.attr.com_forward_icon, typedValue, true);
        if (isNoSale) {
            priceView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);
        } else {
            priceView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, typedValue.resourceId, 0);
        }
    }

    //计算并设置上课 老师跟时间位置
    private void bindTeacherAndTime(YQLesson lesson, TextView teacher, TextView time) {
        // With a teacher string, the teacher text shows and the time gets a 25 px left margin and
        // 25 px drawable padding. Without one, the teacher text is hidden and the time sits flush
        // at margin 0.
        String finalTeacher = formatLessonTeachers(lesson);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        if (finalTeacher.length() != 0) {
            teacher.setVisibility(View.VISIBLE);

            teacher.setText(finalTeacher);
            params.setMargins(25, 0, 0, 0);

            time.setLayoutParams(params);
            time.setCompoundDrawablePadding(25);

        } else {
            teacher.setVisibility(View.GONE);

            params.setMargins(0, 0, 0, 0);
            time.setLayoutParams(params);

        }
    }

    //拼老师
    private String formatLessonTeachers(YQLesson lesson) {

        // Joins up to MAX_TEACHERS_SHOWN names with commas; a null teacher list gives an empty
        // string. For teachers A, B, C, maxCount is 2 and the result is "A,B". A null name is
        // skipped, so null followed by B gives "B".
        StringBuilder teacher = new StringBuilder();
        if (lesson.getTeacherInfo() == null) {
            return teacher.toString();
        }
        int maxCount = lesson.getTeacherInfo().size() > MAX_TEACHERS_SHOWN
                ? MAX_TEACHERS_SHOWN
                : lesson.getTeacherInfo().size();
        for (int i = 0; i < maxCount; i++) {
            if (i == MAX_TEACHERS_SHOWN) {
                break;
            }
            if (lesson.getTeacherInfo().get(i).getName() != null) {
                teacher.append(lesson.getTeacherInfo().get(i).getName());
                if (i != maxCount - 1) {
                    teacher.append(",");
                }
            }
        }
        return teacher.toString();
    }

    //错过直播时
    private void bindMissLesson(View view, YQLesson missLesson) {
        // Binds the missed-lesson row: the lesson tag for clicks, the ad text and visibility, and
        // a status label chosen from the resolved lesson state. The label colour and arrow default
        // to themed grey values and switch to red ones only for LESSON_PRICE.
        LessonStatusResolver resolver = new LessonStatusResolver(false);
        TextView name = view.findViewById(R.id.lesson_name);
        TextView missPrice = view.findViewById(R.id.price);
        RelativeLayout layoutMissAds = view.findViewById(R.id.layout_miss_ads);
        LinearLayout layoutContent = view.findViewById(R.id.ll_content);
        ImageView icRalreRexDiamond = view.findViewById(R.id.iv_free_live_diamond);
        TextView tvRalreRexBuyStatus = view.findViewById(R.id.tv_free_live_buy_status);
        ImageView ivRalreRexArrow = view.findViewById(R.id.iv_free_live_arrow);
        View divider = view.findViewById(R.id.divider);
        ImageView fvVipFreeView = view.findViewById(R.id.tv_vip_free_view);
        TextView tvRalreRexDiamond = view.findViewById(R.id.tv_free_live_diamond);
        View viewRalreRexLine = view.findViewById(R.id.view_free_live_line);
        fvVipFreeView.setVisibility(View.GONE);
        tvRalreRexDiamond.setVisibility(View.GONE);
        viewRalreRexLine.setVisibility(View.GONE);
        layoutContent.setTag(missLesson);

        TextView tvAdContent = view.findViewById(R.id.miss_ad_content);
        if (togetherCourseQuery.getCourseData().getMissLiveAd() != null && !TextUtils.isEmpty(togetherCourseQuery.getCourseData().getMissLiveAd().getObject().getObjectId())) {
            tvAdContent.setText(togetherCourseQuery.getCourseData().getMissLiveAd().getContent());
        }

        // Without a missed-lesson ad that has an object id, the ad layout and its divider are
        // hidden.
        if (togetherCourseQuery.getCourseData().getMissLiveAd() == null || TextUtils.isEmpty(togetherCourseQuery.getCourseData().getMissLiveAd().getObject().getObjectId())) {
            layoutMissAds.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(missLesson.getName())) {
            name.setText(missLesson.getName());
        }
        layoutMissAds.setOnClickListener(this);
        layoutContent.setOnClickListener(this);
        TypedValue typedValue = new TypedValue();
        TypedValue forwardValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_27c2b2_a0a0a0_38b0fb_a0a0a0, typedValue, true);
        getTheme().resolveAttribute(R.attr.ic_free_live_other_arrow, forwardValue, true);
        icRalreRexDiamond.setVisibility(View.GONE);
        switch (resolver.getLessonState(missLesson, togetherCourseQuery.getUseVipExamTestType(examTestType))) {
            case TODAY_RECORD:
                tvRalreRexBuyStatus.setText("观看回放");
                break;
            case PRICE_FREE:
            case RECOMMEND_FREE:
                tvRalreRexBuyStatus.setText("免费看");
                break;
            case BOUGHT:
                tvRalreRexBuyStatus.setText("已购买");
                break;
            // VIP lessons show the VIP badge in place of the label and arrow; a non-zero price is
            // also shown, with a line drawn across it.
            case VIP:
                icRalreRexDiamond.setVisibility(View.GONE);
                fvVipFreeView.setVisibility(View.VISIBLE);
                tvRalreRexBuyStatus.setText("");
                ivRalreRexArrow.setVisibility(View.GONE);
                if (missLesson.getPrice() != 0) {
                    tvRalreRexDiamond.setVisibility(View.VISIBLE);
                    viewRalreRexLine.setVisibility(View.VISIBLE);
                    tvRalreRexDiamond.setText(String.valueOf(missLesson.getPrice()));
                    // Posted so it runs after layout, when the price text has a width. The line is
                    // 7 dp wider than the text, 1 dp tall, starts 5 dp to its left and is
                    // vertically centred; a zero width leaves the line as it was.
                    tvRalreRexDiamond.post(new Runnable() {

                        @Override
                        public void run() {
                            if (tvRalreRexDiamond.getWidth() > 0) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tvRalreRexDiamond.getWidth() + AppRuntime.getInstance().dpToPxFromApp(7.0F),
                                        AppRuntime.getInstance().dpToPxFromApp(1.0F));
                                layoutParams.setMargins(AppRuntime.getInstance().dpToPxFromApp(-5.0F), 0, 0, 0);
                                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                viewRalreRexLine.setLayoutParams(layoutParams);
                            }
                        }
                    });
                }

                break;
            case LESSON_PRICE:
                // Priced lessons show the diamond icon and the price as the label, with the red
                // colour and arrow.
                icRalreRexDiamond.setVisibility(View.VISIBLE);
                tvRalreRexBuyStatus.setText(String.valueOf(missLesson.getPrice()));
                getTheme().resolveAttribute(R.attr.color_f8726c_fd6060, typedValue, true);
                getTheme().resolveAttribute(R.attr.ic_free_live_red_arrow, forwardValue, true);
                break;
            default:
                break;
        }
        tvRalreRexBuyStatus.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
        ivRalreRexArrow.setImageResource(forwardValue.resourceId);

    }

    /**
     * Shows the follow dialog for the ad's wx number, committed with state loss allowed like the
     * buy dialog.
     */
    @Override
    public void showFreeWechatDialog(YQAd item) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment dialog = new YQFreeWechatDialog("2");
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("wxNumber", item.getWxNumber());
        dialog.setArguments(bundle);
        transaction.add(dialog, "freeWechat");
        transaction.commitAllowingStateLoss();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful Ping++ payment result goes to the listener saved in onPingPayListener, and
        // handling ends there. Every other result clears the loading state first. Request code 22
        // is the one used when opening the player.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            //ping++成功调用支付回调接口
            pingPlusListener.onPingPlusCallback(data);
            return;
        }
        hideLoading();
        if (requestCode == 22) {
            if (resultCode == RESULT_OK && lessonList != null) {
                data.getIntExtra("INTENT_LESSON_ID", 0);
            }
            if (data != null && data.hasExtra("comment") && lessonList != null) {
                data.getIntExtra("INTENT_LESSON_ID", 0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK to the caller on back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page id is set for tracking before the layout, and init needs the content view to
        // find its views; course data loads later, in onResume.
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 6000);
        setContentView(R.layout.activity_welfare_lesson);

        init();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Ignores negative positions and offline taps. The position indexes lessonList directly
        // and becomes lessonIndex and the lesson field before the visitor check. Folder entries do
        // nothing.
        if (position < 0) {
            return;
        }
        if (!NetworkHelper.isNetworkAvailable()) {
            showNoNetworkToast();
            return;
        }
        int index = position;
        lessonIndex = index;
        YQLesson lesson = lessonList.get(index);
        this.lesson = lesson;
        if (isVisitor){
            openLoginForLesson(40, lesson);
            return;
        }
        if (lesson.isTypeFolder()) {
            return;
        }
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
        } else {
            courseId = togetherCourseQuery.getCourseData().getId();
            openLesson(this.lesson, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // alertDialog2 is dismissed whenever the screen pauses.
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        YQCourse courseCoursePackageQuery = togetherCourseQuery;
        if (courseCoursePackageQuery == null) {
            return;
        }
        // Coming back to the screen reports the recommend ad exposure again when the course has
        // one.
        if (togetherCourseQuery.getCourseData().getAd() != null) {
            reportAdExposure(togetherCourseQuery
                    .getCourseData().getAd());
        }
    }

    @Override
    public void onResume() {
        // Each resume reloads the course, which rebuilds the whole screen from fresh data.
        super.onResume();
        //加载课程数据
        loadCourseData();

    }

    /**
     * Logs event 6001 with the lesson id and a status code as passed by handleLessonAction: 0 for
     * free or playable states, 1 for live, 2 for future or subscribe states.
     */
    public void reportLessonStatus(int lessionID, int type) {
        Map<String, String> logMap = getTrackParams();
        logMap.put("lesson_id", String.valueOf(lessionID));
        logMap.put("lesson_status", String.valueOf(type));
        ActiveLogHelper.logOperation(6001, logMap);
    }

    //订阅按钮点击事件 (订阅 or 取消订阅)
    public void toggleSubscribe() {
        // For a subscribed course, a confirm dialog removes the course's push reminders and then
        // unsubscribes with type 0. For an unsubscribed course, pendingAction is set and push
        // permission is requested for scene 3; when that finishes,
        // onNotificationStateChanged(true) performs the subscribe.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }
        if (togetherCourseQuery == null) {
            return;
        }
        remindPending = true;
        new JSONArray().put(String.valueOf(togetherCourseQuery.getCourseData().getId()));
        //获取订阅数组
        final JSONArray reminderIds = YQMobPushConst.getCourseReminder(
                togetherCourseQuery.getCourseData().getId());
        if (togetherCourseQuery.getCourseData().isSubscribe()) {
            if (togetherCourseQuery == null) {
                return;
            }

            showAlertDialog(R.string.confirm_cancle_lesson_remind,
                    getString(R.string.confirm_cancle_lesson_remind_message),
                    R.string.ok,
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (FastClickChecker.isFastClick()) {
                                showToast(R.string.fast_text);
                                return;
                            }
                            if (togetherCourseQuery == null) {
                                return;
                            }
                            PushTagManager.getInstance().removeCourseReminder(reminderIds);
                            subscribeCourse(0, false);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

        } else {
            // pendingAction must be set before the request, since onNotificationStateChanged
            // checks it when the callback fires.
            pendingAction = "COURSE_REMINDER";
            PermissionManager.getInstance().requestPush(this, 3, new PermissionManager.SceneCallback() {
                @Override
                public void onChoice(int choice) {

                }

                @Override
                public void onDone() {
                    onNotificationStateChanged(true);
                }
            });
        }
    }

    //选择课程
    public void selectLesson(int lessonID, int lessonSource) {
        // Finds the lesson with the given id in lessonList and opens it as a tap would. An empty
        // list does nothing, and when no id matches, the lesson field and lessonIndex keep their
        // previous values.
        logSource = lessonSource;
        if (lessonList == null || lessonList.size() == 0) {
            return;
        }

        for (int i = 0; i < lessonList.size(); i++) {
            YQLesson item = lessonList.get(i);
            if (lessonID == item.getId()) {
                lessonIndex = i;
                this.lesson = item;
                break;
            }
        }
        if (lesson.isTypeFolder()) {
            return;
        }
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        courseId = togetherCourseQuery.getCourseData().getId();
        openLesson(lesson, false);
    }

    /**
     * Status codes passed to reportLessonStatus; live lessons use 1 directly.
     */
    private static final int STATUS_FREE_LIVE = 0;
    private static final int STATUS_FUTURE = 2;

    public String getPayChannel() {
        return payChannel;
    }

    /**
     * Lets the deep-link handler try the ad's resource id first. If it does not handle it, the id
     * is opened as a URL in the shared web view, with the source label, sharing on and the ad id.
     */
    public void openAdLink(String resourceId, String fromPage, YQAd ad) {
        YQAdsDeepLinkActivity adsDeepLinkActivity = new YQAdsDeepLinkActivity(this, fromPage, ad, courseId);
        if (!adsDeepLinkActivity.handleUrl(resourceId)) {
            Intent intent = new Intent(this, YQWebViewActivity.class);
            intent.putExtra("INTENT_FORWARD_TAG", fromPage);
            intent.putExtra("URL", resourceId);
            intent.putExtra("INTENT_SHARE", true);
            intent.putExtra("INTENT_AD_ID", ad.getId());
            startActivity(intent);
        }
    }

    /**
     * Offers to change the exam target after a subscribe, at most once per six-day window. It is
     * skipped when the last reminder time is within six days of now, or when the user's exam
     * contains the course exam and the course test type contains the user's test type. The
     * reminder time is saved before the dialog shows.
     */
    public void checkExamTarget() {
        //检测考试目标，当天已提醒过则不再提醒
        boolean within6 = TimeUtils.getInstance().isWithinSixDays(PreferenceStore.getInstance().getLong2("LAST_CHANGE_TARGET_REMIND", 0L), TimeUtils.getInstance().secondsToMillis(TimeUtils.getInstance().getCurrentServerTime()));

        String currentUserExam = UserSession.getInstance().getExam();
        boolean sameExam = currentUserExam != null &&
                currentUserExam.contains(togetherCourseQuery.getCourseData().getExam());
        String currentTestType = UserSession.getInstance().getTestType();
        boolean sameTestType =
                currentTestType != null &&
                        togetherCourseQuery.getCourseData().getTestType().contains(currentTestType);
        //课程与当前考试目标不一致
        boolean needRemind = !within6 && !(sameExam && sameTestType);
        if (needRemind) {
            PreferenceStore.getInstance().putLong("LAST_CHANGE_TARGET_REMIND", TimeUtils.getInstance().secondsToMillis(TimeUtils.getInstance().getCurrentServerTime()));
            showAlertDialogCancelable(R.string.change_exam_target,
                    getString(R.string.change_target_for_scene),
                    R.string.confirm,
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming needs a network. Teacher-service builds open one target
                            // chooser; others open the exam target page with the forward tag and a
                            // from-home flag.
                            if (!NetworkHelper.isNetworkAvailable()) {
                                showToast(R.string.network_error);
                                return;
                            }
                            if (AppContext.getInstance().isTeacherService()) {
                                ARouter.getInstance().build("/login/choose_exam_target").navigation();
                            } else {
                                ARouter.getInstance().build("/login/exam_target")
                                        .withString("INTENT_FORWARD_TAG", emptyText)
                                        .withBoolean("INTENT_FROM_HOME", true)
                                        .navigation();
                            }
                        }
                    },
                    null,
                    false);
        }
    }


    //打开会员详情
    public void openVipDetail() {
        // Opens the VIP detail page for this exam type with source 18, in a new task and clearing
        // activities above it.
        ARouter.getInstance().build("/privilege/vip_detail")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withString("INTENT_EXAM_TEST_TYPE", examTestType)
                .withInt("INTENT_VIP_FROM_ORDER", 18)
                .navigation();
    }

    public void clearPending() {

    }

    /**
     * Starts the login intercept with code 999 and caches a back bean holding the reason code,
     * course id and lesson in LoginDataCache.
     */
    public void openLoginForLesson(int reason, YQLesson lesson) {
        interceptFunctionFromActivity(YQWelfareLessonActivity.this, 999);
        YQLoginBackBean loginBackBean = new YQLoginBackBean();
        loginBackBean.setBackType(reason);
        loginBackBean.setCourseId(courseId);
        loginBackBean.setLesson(lesson);
        LoginDataCache.getInstance().setLoginBackBean(loginBackBean);
    }

}
