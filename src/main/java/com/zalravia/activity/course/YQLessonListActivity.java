/*
 * Shows one course's lesson list with its header, notices, service entries and lesson/homework
 * tabs, and routes taps and returned results back into those views. onCreate reads the intent
 * extras, caches views and calls initData. initData registers the broadcast receiver and starts
 * two view-model loads, a course query and course notices, each observed with this activity's
 * lifecycle. courseQuery, courseMessageModel, fragments and selectedTab are shared across the
 * binding, click and result methods. The flags continuePending and needsRefresh carry state from a
 * click or a result into a later restoreLessonTab or onRestart.
 */
package com.zalravia.activity.course;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.activity.BaseActivity;
import com.zalravia.chat.view.YQChatActivity;
import com.zalravia.activity.course.viewmodel.YQLessonListViewModel;
import com.zalravia.activity.course.viewmodel.YQLessonTabManager;
import com.zalravia.activity.course.viewmodel.YQLessonsDataModel;
import com.zalravia.lessonlist.lessonlist.adapter.YQLessonListPagerAdapter;
import com.zalravia.dialog.YQQqDialog;
import com.zalravia.dialog.YQWechatDialog;
import com.zalravia.fragment.YQBatchDownloadDialogFragment;
import com.zalravia.fragment.YQConsultDialogFragment;
import com.zalravia.lessonlist.homework.YQHomeworkFragmentKt;
import com.zalravia.fragment.YQLessonFragment;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.api.YQCourseMessageModel;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.util.FastClickUtil;
import com.zalravia.util.LoginUtil;
import com.zalravia.util.PendingTaskManager;
import com.zalravia.util.PreferenceUtil;
import com.zalravia.util.ScreenUtil;
import com.zalravia.util.SpanUtil;
import com.zalravia.util.ThemeUtil;
import com.zalravia.util.TimeUtil;
import com.zalravia.util.UserActionRecorder;
import com.zalravia.util.analytics.CourseEventTracker;
import com.zalravia.base.view.YQCircleProgressBar;
import com.zalravia.view.YQDetailLayout;
import com.zalravia.view.YQVerticalScrollTextView;
import com.zalravia.base.view.YQViewPager;
import app.mission.popup.ScrollEdgeHelper.ScrollableContainer;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的课程 - 课程列表：课程内容页。
 */
public class YQLessonListActivity extends BaseActivity implements TabLayout.b_2 {


  // 同步
  TextView syncingText;
  /**
   * 顶部单条通知文字
   */
  private TextView noticeText;
  /**
   * 多个新消息滚动区
   */
  private YQVerticalScrollTextView scrollTextView;
  /**
   * 物流图标
   */
  ImageView logisticsImage;

  // 底部继续观看条
  private RelativeLayout continueSeeLayout;
  // 上次学习课
  private TextView lessonNameText;
  // 继续观看
  private TextView continueText;
  // 详情区域
  YQDetailLayout detailLayout;

  /**
   * Course data read by the binding, refresh, click and chat methods, none of which check it for
   * null before use.
   */
  YQMyCourseQuery courseQuery;
  // 课程通知
  YQCourseMessageModel courseMessageModel;

  // 协议入口
  private RelativeLayout agreementEntryLayout;
  private TabLayout tabLayout;
  private YQViewPager viewPager;
  /**
   * Built in setupTabs; refreshLessons calls notifyDataSetChanged on it when the tab manager
   * reports a changed lesson tab.
   */
  private YQLessonListPagerAdapter pagerAdapter;

  /**
   * Pages supplied by tabManager and cast by index elsewhere. With three pages, onActivityResult
   * treats index 2 as the homework page; with fewer pages it uses index 1.
   */
  ArrayList<Fragment> fragments;
  // selected tab
  private int selectedTab;

  /**
   * Recreated on every setupTabs call from the current courseQuery. refreshLessons relies on its
   * compareTabs, changed-tab and target-tab results.
   */
  YQLessonTabManager tabManager;

  private boolean fromVip;
  private boolean fromTeacherVip;
  /**
   * Only ever compared with 2. That comparison picks the customer-service label, the group label
   * and the queue string passed to openOnlineConsult.
   */
  int courseType;
  private boolean fromHomeResult;

  /**
   * When true, the WeChat entry is shown, and the WeChat branch starts the group animation instead
   * of the QQ branch.
   */
  boolean wxGroupVisible;
  /**
   * While true, playQqGroupAnimation looks up the Lottie view and loads the appear composition. A
   * QQ join attempt sets it back to true.
   */
  boolean qqGroupFirstShow = true;

  /**
   * Decides which way animateAgreement slides. It also decides whether a tap on the agreement
   * entry brings the entry back or opens course details.
   */
  boolean agreementHidden;
  /**
   * onRestart only refreshes the continue-watching bar when this is non-null.
   */
  YQBatchDownloadDialogFragment batchDownloadDialog;
  // 点击继续观看后待切换Tab
  private boolean continuePending = false;

  /**
   * Created in initData before the receiver is registered and before the view-model loads start.
   */
  Handler handler;
  private LottieAnimationView qqGroupAnimation;

  /**
   * Defaults to 0 when the intent has no INTENT_COURSE_ID extra; both view-model loads are keyed
   * by it.
   */
  private int courseId;

  private YQLesson lastWatchLesson;
  private YQLessonListViewModel lessonListViewModel;
  // 为 true 时刷新课程列表
  private boolean needsRefresh = false;

  /**
   * Registered in initData for the action "lessonListActivity" and unregistered in onDestroy, so
   * each activity instance registers it exactly once.
   */
  private BroadcastReceiver lessonReceiver = new LessonListReceiver(this);

  private void initViewModel() {

    initBaseState();

    // The view model is scoped to this activity. The LiveData from loadCourse is observed with the
    // activity as lifecycle owner, so updates stop once the activity is destroyed.
    lessonListViewModel = ViewModelProviders.of(this).get(YQLessonListViewModel.class);
    lessonListViewModel.loadCourse(courseId, fromVip)
                       .observe(this, new CourseQueryObserver(this));

  }

  private void observeLessons() {

    // VIP entries never load notices; styleVipViews shows a fixed empty-message text in their
    // place.
    if (fromVip) {
      return;
    }
    lessonListViewModel.loadCourseMessage(courseId)
                       .observe(this, new CourseMessageObserver(this));
  }

  /**
   * Missing boolean extras read as false and a missing course id reads as 0.
   */
  private void readIntentExtras() {
    forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
    fromVip = getIntent().getBooleanExtra("INTENT_LESSON_LIST_FROM_VIP", false);
    fromTeacherVip = getIntent().getBooleanExtra("INTENT_LESSON_LIST_FROM_TEA_VIP", false);
    fromHomeResult = getIntent().getBooleanExtra("INTENT_ISFROM_HOMERESULT", false);
    courseId = getIntent().getIntExtra("INTENT_COURSE_ID", 0);
  }

  /**
   * 上报课程通知状态
   */
  private void reportMessageStatus() {

    // A null model means notice data has not arrived, so nothing is reported.
    if (courseMessageModel == null) {
      return;
    }

    int messageStatus = courseMessageModel.getCourseMessageStatus();
    // The default of 3 survives only for status 2. Status 1 and unknown statuses set 0, and status
    // 3 sets 1 or 2.
    int reportType = 3;
    String messageTextLog = "";

    switch (messageStatus) {

      case 1: {
        messageTextLog = getString(R.string.course_message_is_empty);
        reportType = 0;
        break;
      }
      case 2: {

        messageTextLog = getString(R.string.course_message_is_empty);
        break;
      }
      case 3: {

        List<YQCourseMessageModel.Messages> unReadMessages = courseMessageModel.getNotReadMessagesList();
        boolean hasLogistics = false;
        // The loop does not stop early; one logistics message anywhere in the unread list is
        // enough to set the flag.
        for (YQCourseMessageModel.Messages messages : unReadMessages) {
          if (messages.isLogistics()) {
            hasLogistics = true;
          }
        }
        reportType = (hasLogistics) ? 1 : 2;
        messageTextLog = hasLogistics ? getString(R.string.course_message_has_not_read_contains_express) : (
                getString(
                        R.string.course_message_no_not_read_contains_express));
        break;
      }
      default: {
        messageTextLog = getString(R.string.course_message_is_empty);
        reportType = 0;
        break;
      }
    }

    // The payload is [courseId, reportType], both as strings, sent under log id 148. For course 57
    // at status 3 with a logistics message this gives ["57","1"].
    JSONArray msgJsonArray = new JSONArray();
    msgJsonArray.put(String.valueOf(courseQuery.getCourseData().getId()));
    msgJsonArray.put(String.valueOf(reportType));
    reportActiveLog(148, msgJsonArray);
    // 打点
    CourseEventTracker.trackNotice(String.valueOf(courseQuery.getCourseData().getId()), messageTextLog);

  }

  private void updateProgress() {
    // The ring sections are only ever made visible here, never hidden. A refresh that turns a flag
    // off leaves the section showing.
    if (courseQuery.isShowCourseAndStudyProgress()) {
      int courseProgress = courseQuery.getCourseProgress();
      int studyProgress = courseQuery.getStudyProgress();
      findViewById(R.id.course_progress_ll).setVisibility(View.VISIBLE);
      setCircleProgress(findViewById(R.id.progress_course), courseProgress);
      setCircleProgress(findViewById(R.id.progress_study), studyProgress);
      // Each label is the integer progress followed by the percent-sign resource, for example 45
      // gives "45%", passed through setSpannedText.
      setSpannedText(findViewById(R.id.progress_course_text), courseProgress + getString(R.string.percent_sign));
      setSpannedText(findViewById(R.id.progress_study_text), studyProgress + getString(R.string.percent_sign));
    }
    if (courseQuery.isShowHomeworkProgress(fromVip)) {
      findViewById(R.id.progress_homework_ll).setVisibility(View.VISIBLE);
      setCircleProgress(findViewById(R.id.progress_homework), courseQuery.getHomeworkProgress());
      setSpannedText(
              findViewById(R.id.progress_homework_text),
              courseQuery.getHomeworkProgress() + getString(R.string.percent_sign));
    }
  }


  /**
   * Steps run in this order: window and listeners, the loading indicator, an optional toast, any
   * pending task, then the handler and receiver, and finally the two data loads.
   */
  private void initData() {

    initWindow();

    initListeners();
    showLoading("");

    if (fromTeacherVip) {
      showToastResource(R.string.add_my_course_toast);
    }
    // A queued task is handled with this activity as its host before any course data is requested.
    if (PendingTaskManager.getInstance()
         .hasPendingTask()) {
      PendingTaskManager.getInstance()
       .handlePendingTask(this);
    }
    handler = new Handler();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("lessonListActivity");
    registerReceiver(lessonReceiver, intentFilter);

    initViewModel();
    observeLessons();
  }


  /**
   * 显示课程名称、有效期、班级和进度
   */
  final void bindCourseInfo() {
    ((TextView) findViewById(R.id.course_name)).setText(courseQuery.getCourseName());
    ((TextView) findViewById(R.id.course_data)).setText(
            getString(R.string.course_expiration_time,
                    courseQuery.getCourseStartTime(),
                    courseQuery.getCourseEndTime()));
    // The class number and its divider are only ever turned on. When the flag is false they keep
    // whatever visibility the layout gave them.
    if (courseQuery.isShowClassId()) {
      TextView classIdTextView = findViewById(R.id.course_class);
      TextView verticalLineTextView = findViewById(R.id.vertical_line);
      classIdTextView.setVisibility(View.VISIBLE);
      verticalLineTextView.setVisibility(View.VISIBLE);
      classIdTextView.setText(
              getString(R.string.course_class_room,
                      String.valueOf(courseQuery.getClassNumber())));
    }
    updateProgress();
    // The blank divider is shown exactly when the course and study progress row is not.
    if (courseQuery.isShowCourseAndStudyProgress()) {
      findViewById(R.id.divide_blank).setVisibility(View.GONE);
    } else {
      findViewById(R.id.divide_blank).setVisibility(View.VISIBLE);
    }
    // 协议入口
    if (courseQuery.isShowProtocolEntry()) {
      // Showing the entry also starts the countdown timer that works with agreementHidden.
      agreementEntryLayout.setVisibility(View.VISIBLE);
      startHideCountdown();
    }
  }

  /**
   * VIP 课程下将入口显示为不可用样式
   */
  final void styleVipViews() {

    // One TypedValue is reused for every resolveAttribute call. Each call overwrites resourceId,
    // so that value must be read right after its own call.
    TypedValue typedValue = new TypedValue();
    if (fromVip) {
      getTheme().resolveAttribute(R.attr.color_9b9b9b_425371, typedValue, true);
      TextView batchDownLoad = findViewById(R.id.batch_download);
      batchDownLoad.setTextColor(ContextCompat.getColor(this, typedValue.resourceId));
      getTheme().resolveAttribute(R.attr.act_lesson_list_batch_download_disable, typedValue, true);
      Drawable drawable = ContextCompat.getDrawable(this, typedValue.resourceId);
      batchDownLoad.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

      // For VIP, the notice area is replaced by a fixed text that stays enabled. Taps still reach
      // onClick, which answers with the VIP hint.
      findViewById(R.id.scroll_text_view).setVisibility(View.GONE);
      noticeText = findViewById(R.id.notice_text);
      noticeText.setVisibility(View.VISIBLE);
      noticeText.setText(R.string.course_message_is_empty);
      noticeText.setEnabled(true);
      findViewById(R.id.vertical_depart).setVisibility(View.GONE);
      findViewById(R.id.see_all_notice).setVisibility(View.GONE);

      TextView qqGroup = findViewById(R.id.qq_service);
      getTheme().resolveAttribute(R.attr.color_9b9b9b_425371, typedValue, true);
      int qq_color = ContextCompat.getColor(this, typedValue.resourceId);
      qqGroup.setTextColor(qq_color);
      getTheme().resolveAttribute(R.attr.act_course_group_disable_icon, typedValue, true);
      Drawable qqDisableIcon = ContextCompat.getDrawable(this, typedValue.resourceId);
      qqGroup.setCompoundDrawablesWithIntrinsicBounds(null, qqDisableIcon, null, null);
      TextView wxGroup = findViewById(R.id.wx_service);
      ThemeUtil.getInstance().setTextColor(this, wxGroup, R.attr.color_9b9b9b_425371);
      ThemeUtil.getInstance().setTopDrawable(this, wxGroup, R.attr.act_course_wechat_group_disable_icon);
    }
  }


  /**
   * 显示服务入口：客服、QQ群、微信群
   */
  final void showServiceEntries() {
    // 客服
    if (courseQuery.isShowCustomerService()) {
      TextView customerService = findViewById(R.id.customer_service);
      customerService.setVisibility(View.VISIBLE);
      // Only courseType 2 replaces the default customer-service label.
      if (courseType == 2) {
        customerService.setText(R.string.customer_service);
      }
    }
    // qq群
    if (courseQuery.isShowQQGroup(fromVip)) {
      TextView groupText = findViewById(R.id.qq_service);
      groupText.setVisibility(View.VISIBLE);
      groupText.setText(courseType == 2 ? R.string.qq_group : R.string.class_group);
      // When the WeChat entry will also show, the QQ branch skips the animation so that the WeChat
      // branch starts it. A single bind therefore starts it at most once.
      if (!wxGroupVisible) {
        playQqGroupAnimation();
      }
    }
    // wx群
    if (wxGroupVisible) {
      TextView wxGroup = findViewById(R.id.wx_service);
      wxGroup.setVisibility(View.VISIBLE);
      ThemeUtil.getInstance().setTopDrawable(this, wxGroup, R.attr.act_course_wechat_group_icon);
      playQqGroupAnimation();
    }

  }

  /**
   * 查找控件
   */
  @SuppressLint("ClickableViewAccessibility")
  private void findViews() {

    // 顶部滚动区
    syncingText = findViewById(R.id.syncing_text);
    noticeText = findViewById(R.id.notice_text);
    scrollTextView = findViewById(R.id.scroll_text_view);
    logisticsImage = findViewById(R.id.image_logistics);
    // 继续观看
    continueSeeLayout = findViewById(R.id.continue_see);
    // 详情区
    detailLayout = findViewById(R.id.detail_layout);

    agreementEntryLayout = findViewById(R.id.agreement_class_entry_ll);

    // tabs
    tabLayout = findViewById(R.id.tabs);
    viewPager = findViewById(R.id.view_pager);

    lessonNameText = findViewById(R.id.lesson_name);
    continueText = findViewById(R.id.text_continue);
  }

  /**
   * 根据课详情设置Tab
   */
  final void setupTabs() {

    // 管理Tabs
    tabManager = new YQLessonTabManager(courseQuery, this);

    fragments = tabManager.getFragments();
    // tab title list
    ArrayList<String> tabTitles = tabManager.getTabTitles();

    // Page 0 must implement ScrollableContainer, because the detail layout is handed that page's
    // scroll container.
    detailLayout.setScrollerContainer((ScrollableContainer) fragments.get(0));

    pagerAdapter = new YQLessonListPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    viewPager.addOnPageChangeListener(pageChangeListener);

    // Tab 切换监听
    tabLayout.a(this);

    // 从作业结果页进入时切到作业Tab
    if (fromHomeResult) {
      if (tabTitles.size() > 1) {
        if (tabTitles.size() == 3) {
          viewPager.setCurrentItem(2);
        } else {
          viewPager.setCurrentItem(1);
        }
      }
    }

  }

  /**
   * 跳转到课详情
   */
  private void openCourseDetails() {

    // Opens course details marked as coming from this list and with INTENT_IS_UP_GRADE set to
    // true.
    Intent intent = new Intent(YQLessonListActivity.this, YQCourseDetailsActivity.class);
    intent.putExtra("INTENT_FORWARD_TAG", YQLessonListActivity.class.getSimpleName());
    intent.putExtra("INTENT_COURSE_ID", courseQuery.getCourseId());
    intent.putExtra("INTENT_IS_UP_GRADE", true);
    startActivity(intent);
  }

  private void refreshLessons() {
    // compareTabs must run before the changed-tab and target-tab getters are read; -1 from either
    // getter means nothing to act on.
    tabManager.compareTabs();
    if (tabManager.getChangedLessonTab() != -1) {
      // The adapter is notified whenever a lesson tab changed. The fragment refresh and the page
      // jump below happen only after a result with code 22 has set needsRefresh.
      pagerAdapter.notifyDataSetChanged();
      if (needsRefresh) {
        refreshLessonFragment(tabManager.getChangedLessonTab());
      }
    }
    if (tabManager.getTargetTab() != -1) {
      if (needsRefresh) {
        // For example, a target tab of 0 after a code-22 result jumps straight to page 0 without a
        // page animation.
        viewPager.setCurrentItem(tabManager.getTargetTab(), false);
      }
    }
    // updateTabs runs after the comparisons have been acted on, and progress is rebound last.
    tabManager.updateTabs();
    updateProgress();
  }

  /**
   * 刷新通知区域
   */
  final void updateNoticeView() {

    // The base text color is reset first, so the darker single-message color from an earlier pass
    // does not carry over.
    TypedValue typedValue = new TypedValue();
    getTheme().resolveAttribute(R.attr.color_666666_425371, typedValue, true);
    int mainColor = ContextCompat.getColor(this, typedValue.resourceId);
    noticeText.setTextColor(mainColor);

    switch (courseMessageModel.getCourseMessageStatus()) {
      case 3: {
        List<YQCourseMessageModel.Messages> unReaders = courseMessageModel.getNotReadMessagesList();
        // Exactly one unread message is shown as plain text with an optional logistics icon. Any
        // other count, zero included, goes to the scrolling view.
        if (unReaders.size() == 1) {
          scrollTextView.setVisibility(View.GONE);
          noticeText.setVisibility(View.VISIBLE);
          noticeText.setEnabled(true);
          noticeText.setText(unReaders.get(0)
                                      .getContent());
          getTheme().resolveAttribute(R.attr.color_222222_6e7e95, typedValue, true);
          mainColor = ContextCompat.getColor(this, typedValue.resourceId);
          noticeText.setTextColor(mainColor);
          logisticsImage.setVisibility(unReaders.get(0)
                                                .isLogistics() ? View.VISIBLE : View.GONE);
        } else {
          scrollTextView.setVisibility(View.VISIBLE);
          noticeText.setVisibility(View.GONE);
          scrollTextView.setData(unReaders);
          // A new listener is attached on every update.
          scrollTextView.setOnViewChangeListener(new NoticeViewChangeListener(this));
        }

        findViewById(R.id.vertical_depart).setVisibility(View.VISIBLE);
        findViewById(R.id.see_all_notice).setVisibility(View.VISIBLE);
        break;
      }
      // Status 2 shows a fixed text and keeps the see-all link. It also hides the logistics icon.
      case 2: {
        scrollTextView.setVisibility(View.GONE);
        noticeText.setVisibility(View.VISIBLE);
        noticeText.setText(R.string.course_new_message_is_empty);
        noticeText.setEnabled(true);
        logisticsImage.setVisibility(View.GONE);
        findViewById(R.id.vertical_depart).setVisibility(View.VISIBLE);
        findViewById(R.id.see_all_notice).setVisibility(View.VISIBLE);
        break;
      }
      // Status 1 disables the text and hides the see-all link. Statuses without a case leave every
      // view as it was.
      case 1: {
        scrollTextView.setVisibility(View.GONE);
        noticeText.setVisibility(View.VISIBLE);
        noticeText.setText(R.string.course_message_is_empty);
        noticeText.setEnabled(false);
        findViewById(R.id.vertical_depart).setVisibility(View.GONE);
        findViewById(R.id.see_all_notice).setVisibility(View.GONE);
        break;
      }
    }

  }


  private void showVipHint() {
    // Shows an alert with the VIP hint and a single acknowledge button handled by
    // VipHintClickListener.
    String content = getString(R.string.lesson_list_from_vip_hint);
    showAlertDialog(0, content, 0, R.string.i_know_and_look_course,
            new VipHintClickListener(
                    this), null);
  }


  /**
   * 播放QQ群按钮动画
   */
  final void playQqGroupAnimation() {
    // Both compositions are loaded synchronously from assets on every call that passes this check.
    if (!courseQuery.isShowQQGroupAnimation(fromVip)) {
      return;
    }

    LottieComposition appearComposition = LottieComposition.Factory.fromFileSync(this, "add_qq_group_start.json");
    LottieComposition looperComposition = LottieComposition.Factory.fromFileSync(this, "add_qq_group_looper.json");
    // qqGroupAnimation is only looked up while this flag is true. The flag starts as true, so the
    // first call that gets past the check fills the field.
    if (qqGroupFirstShow) {
      qqGroupAnimation = findViewById(R.id.animation_class_group);
      qqGroupAnimation.setVisibility(View.VISIBLE);
      qqGroupAnimation.setImageAssetsFolder("images/");
      qqGroupAnimation.setComposition(appearComposition);
      qqGroupFirstShow = false;
    }
    // On every call, the first included, the view ends up with the looper composition. The
    // listener receives both the view and that composition.
    final LottieAnimationView finalQqGroupAnimation = qqGroupAnimation;
    finalQqGroupAnimation.setComposition(looperComposition);
    finalQqGroupAnimation.b(true);
    finalQqGroupAnimation.a(new QqGroupAnimatorListener(
            this,
            finalQqGroupAnimation,
            looperComposition));
    finalQqGroupAnimation.c();
    finalQqGroupAnimation.setVisibility(View.VISIBLE);
  }

  private void showWechatDialog() {
    // Uses the framework FragmentManager. commitAllowingStateLoss lets the dialog be added even
    // after state has been saved, instead of throwing.
    FragmentManager fragmentManager = getFragmentManager();
    YQWechatDialog wechatDialog = new YQWechatDialog(this,
            courseQuery.getWxKey(), courseQuery.getWxGroupPath());
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(wechatDialog, "wechat");
    transaction.commitAllowingStateLoss();
  }

  /**
   * Returns to a lesson page after a result. Page 1 is chosen when the course has live lessons and
   * page 0 otherwise, and that page's list is refreshed.
   */
  @SuppressLint("NewApi")
  private void restoreLessonTab() {
    TabLayout.Tab tabAt = tabLayout.getTabAt(selectedTab);
    CharSequence tabTitle = tabAt.d();
    // If the selected tab's title contains the recorded-lessons text, the switch happens only once
    // after a continue-watching tap, then continuePending is cleared. Any other tab always
    // switches; for example, 3 live lessons lead to page 1.
    if (tabTitle.toString()
                .contains(getString(R.string.record_lesson_list_text))) {
      if (continuePending) {
        if (courseQuery.getLessonsDataModel()
                       .getLiveLessonCount() != 0) {
          viewPager.setCurrentItem(1, false);
          ((YQLessonFragment) fragments.get(1)).refreshList();
        } else {
          viewPager.setCurrentItem(0, false);
          ((YQLessonFragment) fragments.get(0)).refreshList();
        }
        continuePending = false;
      }
    } else {
      if (courseQuery.getLessonsDataModel()
                     .getLiveLessonCount() != 0) {
        viewPager.setCurrentItem(1, false);
        ((YQLessonFragment) fragments.get(1)).refreshList();
      } else {
        viewPager.setCurrentItem(0, false);
        ((YQLessonFragment) fragments.get(0)).refreshList();
      }
    }
  }

  /**
   * 开始倒计时
   */
  private void startHideCountdown() {
    // Passes a 2000 ms total and a 1000 ms interval to AgreementHideTimer.
    AgreementHideTimer hideTimer = new AgreementHideTimer(this, 2 * 1000, 1000);
    hideTimer.start();
  }


  /**
   * 平移协议入口
   *
   * @param distance 平移距离
   */
  final void animateAgreement(int distance) {
    // When agreementHidden is true, the entry slides from its current offset to distance.
    // Otherwise it slides from distance back to 0, taking 500 ms and slowing as it goes.
    agreementEntryLayout.clearAnimation();
    ObjectAnimator agreementAnimator;
    if (agreementHidden) {
      agreementAnimator = ObjectAnimator.ofFloat(agreementEntryLayout, "translationX", distance);
    } else {
      agreementAnimator = ObjectAnimator.ofFloat(agreementEntryLayout, "translationX", distance, 0);
    }
    agreementAnimator.setDuration(500);
    agreementAnimator.setInterpolator(new DecelerateInterpolator());
    agreementAnimator.start();
  }

  /**
   * 跳转到课程通知页
   *
   * @param courseId 课程id
   */
  private void openCourseNotice(int courseId) {
    // Request code 20 is matched in onActivityResult, which rebuilds the notice area.
    Intent intent = new Intent(this, YQCourseNoticeActivity.class);
    intent.putExtra("INTENT_COURSE_ID", courseId);
    startActivityForResult(intent, 20);
  }

  /**
   * Each adapter is notified only if the fragment has one, but refreshList runs in every case. The
   * page at position must be a YQLessonFragment.
   */
  private void refreshLessonFragment(int position) {
    if (((YQLessonFragment) fragments.get(position)).getLessonAdapter() != null) {
      ((YQLessonFragment) fragments.get(position)).getLessonAdapter()
                                                 .notifyDataSetChanged();
    }
    if (((YQLessonFragment) fragments.get(position)).getChapterAdapter() != null) {
      ((YQLessonFragment) fragments.get(position)).getChapterAdapter()
                                                 .notifyDataSetChanged();
    }
    ((YQLessonFragment) fragments.get(position)).refreshList();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The order is fixed: the layout must be set before views are found, and the extras must be
    // read before initData uses fromTeacherVip and courseId.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_course_list);


    readIntentExtras();

    findViews();

    initData();

  }

  public YQBatchDownloadDialogFragment getBatchDownloadDialog() {
    return batchDownloadDialog;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (tabLayout != null) {
      tabLayout.a();
    }
    // Pairs with the registerReceiver call in initData.
    unregisterReceiver(lessonReceiver);
    if (scrollTextView != null) {
      scrollTextView.stopScroll();
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result hides the continue-watching bar; updateContinueWatch is what can show it again.
    if (continueSeeLayout != null) {
      continueSeeLayout.setVisibility(View.GONE);
    }
    switch (requestCode) {
      case 20:
        // The scroller is stopped before the unread messages are updated and the notice views are
        // rebound.
        scrollTextView.stopScroll();
        courseMessageModel.updateNormalNotReadMessage();
        updateNoticeView();
        break;
      case 49:
        if (data != null) {
          YQHomework homework = data.getParcelableExtra("HOMEWORK_DETAIL");
          YQLessonsDataModel dataModel = courseQuery.getLessonsDataModel();
          // A returned homework replaces the entry with the same id at the same index, so the list
          // order is kept.
          if (homework != null) {
            for (int i = 0; i < dataModel.getHomeworks()
                                         .size(); i++) {
              if (homework.getId() == ((YQHomework) dataModel.getHomeworks()
                                               .get(i))
                                               .getId()) {
                dataModel.getHomeworks()
                         .remove(i);
                dataModel.getHomeworks()
                         .add(i, homework);
              }
            }
          }
          // The updated list is pushed to the homework page: index 2 when there are three pages,
          // otherwise index 1. A null data intent skips all of this.
          if (fragments.size() == 3) {
            ((YQHomeworkFragmentKt) fragments.get(2)).setHomeworks(dataModel.getHomeworks(),
                    courseQuery.isBought(), this);
          } else {
            ((YQHomeworkFragmentKt) fragments.get(1)).setHomeworks(dataModel.getHomeworks(),
                    courseQuery.isBought(), this);
          }
        }
        break;
      case 22:
        // Falls through on purpose. needsRefresh is set, then the result is forwarded like any
        // other code, and onRestart later uses the flag.
        needsRefresh = true;
        // 继续交给当前 Tab 的 Fragment 处理
      default:
        if (fragments != null) {
          if (!fragments.isEmpty()) {
            // The result goes to the fragment at selectedTab, and then restoreLessonTab may move
            // the pager.
            fragments.get(selectedTab)
                     .onActivityResult(requestCode, resultCode, data);
            restoreLessonTab();
          }
        }
        break;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    if (fragments != null) {
      if (!fragments.isEmpty()) {
        if (batchDownloadDialog != null) {
          batchDownloadDialog.setCourseQuery(courseQuery);
          updateContinueWatch(false);
        }
        refreshLessons();

        needsRefresh = false;
      }
    }
  }

  /**
   * Static entry point that forwards its flag to updateContinueWatch on the given activity.
   */
  static void access$10900(YQLessonListActivity activity, boolean needsResetColor) {
    activity.updateContinueWatch(needsResetColor);
  }

  /**
   * 刷新底部继续观看条
   *
   * @param needsResetColor 为 true 时重设颜色
   */
  private void updateContinueWatch(boolean needsResetColor) {
    // When asked, the bar background, the button background and the text color are re-resolved
    // from theme attributes.
    if (needsResetColor) {
      continueText = findViewById(R.id.text_continue);
      int color = ThemeUtil.getInstance()
                                    .resolveAttribute(this, R.attr
                                            .color_4bcbbe_389686_44b6fe_3586b9)
                                    .resourceId;
      continueSeeLayout.setBackgroundColor(ContextCompat.getColor(this, color));
      int background = ThemeUtil.getInstance()
                                          .resolveAttribute(this, R.attr.act_bg_continue_watch)
                                          .resourceId;
      continueText.setBackground(ContextCompat.getDrawable(this, background));
      int textColor = ThemeUtil.getInstance()
                                        .resolveAttribute(this, R.attr.color_06c1ae_219686_38b0fb_3586b9)
                                        .resourceId;
      continueText.setTextColor(ContextCompat.getColor(this, textColor));
    }
    lastWatchLesson = courseQuery.getLastWatchLesson();
    // The bar is only ever shown here, never hidden. A missing last-watched lesson leaves its
    // visibility unchanged.
    if (lastWatchLesson != null) {
      continueSeeLayout.setVisibility(View.VISIBLE);
      lessonNameText.setText(
              getString(R.string.last_watch_lesson, lastWatchLesson.getName()));
    }
  }

  private void trackCourseClick(String eventName) {
    // Reports the event with the course id as a string and the course name.
    reportCourseEvent(eventName, String.valueOf(courseQuery.getCourseId()),
            courseQuery.getCourseName());
  }

  protected void reportCourseEvent(String className, String id, String name) {
    CourseEventTracker.trackEvent(className, id, name);
  }

  /**
   * Passes size 14, start index 9 and the index of the last character to SpanUtil. For "45%" that
   * last index is 2.
   */
  private void setSpannedText(TextView textView, String text) {
    textView.setText(SpanUtil.getInstance()
                      .createSizeSpan(text, 14, 9, text.length() - 1));
  }

  /**
   * 设置环形进度
   */
  private void setCircleProgress(YQCircleProgressBar animationLayout, int progress) {
    // All three colors are read from theme attributes through ThemeUtil before the progress value
    // is set.
    int bgColor = ThemeUtil.getInstance()
                                    .resolveAttribute(this, com.hyphenate.helpdesk.R.attr.color_ffffff_09182d)
                                    .resourceId;
    animationLayout.setBgProgressBarColor(bgColor);
    int mainColor = ThemeUtil.getInstance()
                                      .resolveAttribute(this, R.attr
                                              .color_4bcbbe_6e7e95_44b6fe_6e7e95)
                                      .resourceId;
    int progressColor = ThemeUtil.getInstance()
                                          .resolveAttribute(this, R.attr.color_f3f3f3_09182d)
                                          .resourceId;
    animationLayout.setProgressColor(ContextCompat.getColor(this, mainColor),
            ContextCompat.getColor(this, progressColor));
    animationLayout.setProgress(progress);

  }

  private void reportContact(YQContact contact) {
    // Sends [courseId, 1 or 0 from isFrontBackAfter, 2, 1] under log id 102.
    int frontBackAfter = contact.isFrontBackAfter() ? 1 : 0;
    JSONArray array = new JSONArray();
    array.put(courseQuery.getCourseId());
    array.put(frontBackAfter);
    array.put(2);
    array.put(1);
    reportActiveLog(102, array);
  }

  @SensorsDataInstrumented
  public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);

    // A throttled click shows a toast and returns before the click is recorded or handled.
    if (FastClickUtil.isFastClick()) {
      showToastResource(R.string.fast_text);
      return;
    }
    UserActionRecorder.getInstance()
     .recordClick(v);

    switch (v.getId()) {
      // All three notice views share this path. The click is tracked first, VIP entries stop at
      // the hint, and everyone else reports the notice status and opens the notice page.
      case R.id.see_all_notice:
      case R.id.scroll_text_view:
      case R.id.notice_text:
        trackCourseClick(getString(R.string.course_notice));
        if (fromVip) {
          showVipHint();
          return;
        }
        reportMessageStatus();
        openCourseNotice(courseQuery.getCourseId());
        break;
      case R.id.image_close:
        continueSeeLayout.setVisibility(View.GONE);
        break;
      case R.id.text_continue:
        // A VIP whose latest expiration is earlier than the current time gets a toast and no
        // playback.
        if (fromVip && (courseQuery.getMaxExpiration(false) < TimeUtil.getInstance()
                                                               .getCurrentTime())) {
          showToastResource(R.string.vip_expired);
          return;
        }
        // The page that plays the lesson depends on the page count. Three pages use index 1 and
        // one page uses index 0. With two pages, index 1 is used when there is no homework and
        // index 0 otherwise.
        int tabCount = fragments.size();
        if (tabCount == 3) {
          ((YQLessonFragment) fragments.get(1)).playLesson(lastWatchLesson);
        }
        if (tabCount == 1) {
          ((YQLessonFragment) fragments.get(0)).playLesson(lastWatchLesson);
        }
        if (tabCount == 2) {
          if (courseQuery.getLessonsDataModel()
                         .getHomeworks()
                         .isEmpty()) {
            ((YQLessonFragment) fragments.get(1)).playLesson(lastWatchLesson);
          } else {
            ((YQLessonFragment) fragments.get(0)).playLesson(lastWatchLesson);
          }
        }
        // Lets restoreLessonTab switch pages once, after the recorded-lessons tab returns a
        // result.
        continuePending = true;
        break;
      case R.id.batch_download:
        trackCourseClick(getString(R.string.batch_download));
        if (fromVip) {
          showVipHint();
          return;
        }
        // The preference is written before the login check, so it is set even for users sent to
        // login.
        PreferenceUtil.getInstance()
         .putBoolean("PREFERENCE_HAS_ENTER_BATCH_DOWNLOAD", true);
        if (!LoginUtil.isLoggedIn()) {
          goLogin();
          return;
        }
        // The listener is attached after show is called, on the same dialog instance.
        batchDownloadDialog.show(getSupportFragmentManager(), "target");
        batchDownloadDialog.setOnDownloadListener(new BatchDownloadListener(this));
        break;
      case R.id.customer_service:
        trackCourseClick(getString(R.string.customer_service));
        JSONArray reportedJsonArray = new JSONArray();
        reportedJsonArray.put(String.valueOf(courseQuery.getCourseId()));
        reportActiveLog(43, reportedJsonArray);
        // Stored for openChat, which passes it to the chat screen.
        courseNameForChat = courseQuery.getCourseData()
                                       .getName() + getString(R.string.mobile_url, courseQuery.getCourseData()
                                                                                              .getId());
        // With online service only, the consult screen opens directly with a queue string chosen
        // by courseType. Otherwise a dialog lists the contacts and receives the course id as an
        // argument.
        if (courseQuery.isOnlyHasOnlineService()) {
          openOnlineConsult(this, courseType != 2 ? "\u8ba2\u5355\u4e0e\u552e\u540e" : "\u552e\u524d");
        } else {
          YQConsultDialogFragment consultDialogFragment = new YQConsultDialogFragment();
          consultDialogFragment.show(getSupportFragmentManager(), "consult");
          consultDialogFragment.setContacts(courseQuery.getContactList());
          Bundle bundle = new Bundle();
          bundle.putInt("course_id", courseQuery.getCourseId());
          bundle.putBoolean("INTENT_IS_FROM_LESSON", true);
          consultDialogFragment.setArguments(bundle);
        }
        break;
      case R.id.qq_service:
        trackCourseClick(getString(R.string.class_group));
        if (fromVip) {
          showVipHint();
          return;
        }
        // Tapping the group entry turns off the animation flag in courseQuery and hides the
        // animation view.
        courseQuery.setQQGroupAnimationDisappera();
        if (qqGroupAnimation != null) {
          qqGroupAnimation.clearAnimation();
          qqGroupAnimation.setVisibility(View.GONE);
        }
        MobclickAgent.onEvent(YQLessonListActivity.this, "join_in_qq_my_course");

        YQContact qqContact = courseQuery.getQQServiceContact();
        reportContact(qqContact);

        // Contacts with isFrontBackAfter open a dialog. Others join through the Tencent SDK, and
        // only when an Android key is present.
        if (qqContact.isFrontBackAfter()) {
          List<YQContact> contacts = new ArrayList<>();
          contacts.add(qqContact);
          FragmentManager fragmentManager = getFragmentManager();
          YQQqDialog qqDialog = new YQQqDialog();
          qqDialog.setContacts(contacts, courseQuery.getCourseId());
          qqDialog.setDismissListener(new QqDialogListener(this));
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.add(qqDialog, "qq");
          transaction.commitAllowingStateLoss();
        } else {
          final String qqKey = qqContact.getQqKeyAndroid();
          if (!TextUtils.isEmpty(qqKey)) {
            // 通过 QQ 加群
            Tencent mTencent = Tencent.createInstance(getTencentAppId(),
                    YQLessonListActivity.this);
            boolean joinSucc = mTencent.joinQQGroup(YQLessonListActivity.this, qqKey);
            // Logs [courseId, contactValue, "1" or "0"] under id 121, where "0" means joinQQGroup
            // returned false.
            JSONArray array = new JSONArray();
            array.put(courseQuery.getCourseId());
            array.put(qqContact.getContactValue());
            if (!joinSucc) {
              showToastNow(this, getString(R.string.qq_hint));
              array.put("0");
              reportActiveLog(121, array);
            } else {
              array.put("1");
              reportActiveLog(121, array);
            }
            // The flag is reset so the next playQqGroupAnimation call looks the view up again.
            qqGroupFirstShow = true;
            playQqGroupAnimation();
          }
        }
        break;
      case R.id.wx_service:
        if (fromVip) {
          showVipHint();
          return;
        }
        courseQuery.setQQGroupAnimationDisappera();
        if (qqGroupAnimation != null) {
          qqGroupAnimation.clearAnimation();
          qqGroupAnimation.setVisibility(View.GONE);
        }
        showWechatDialog();
        break;
      case R.id.agreement_class_entry_ll:
        // Every tap logs [courseId, "1"] under id 131.
        JSONArray reportJSONArray = new JSONArray();
        reportJSONArray.put(courseQuery.getCourseId());
        reportJSONArray.put(String.valueOf(1));
        reportActiveLog(131, reportJSONArray);
        if (agreementHidden) {
          // 重新显示协议入口
          agreementHidden = false;
          animateAgreement(ScreenUtil.getInstance()
                                               .dpToPx(75.0F));
          startHideCountdown();
        } else {
          // 跳课详情页
          openCourseDetails();
        }
        break;
      default:
        break;
    }
  }


  @Override
  protected void openChat(String queueInfo) {
    super.openChat(queueInfo);
    Intent intent = new Intent(YQLessonListActivity.this, YQChatActivity.class);
    intent.putExtra("INTENT_CODE_COURSE_NAME", courseNameForChat);
    intent.putExtra("extra_queue_info", queueInfo);
    intent.putExtra("INTENT_COURSE_ID", courseQuery.getCourseId());
    intent.putExtra("INTENT_COURSE_PRICE", courseQuery.getCurrentRMBPrice());
    intent.putExtra("INTENT_COURSE_NAME", courseQuery.getCourseName());
    intent.putExtra("IS_HAS_EXTRA_QUEUE_INFO", true);
    intent.putExtra("INTENT_FORWARD_TAG", YQCourseDetailsActivity.class.getSimpleName());
    startActivity(intent);
  }


  @Override
  public void a(TabLayout.Tab tab) {

  }

  @Override
  public void b(TabLayout.Tab tab) {

  }

  @SuppressLint("NewApi")
  @Override
  public void c(TabLayout.Tab tab) {
    // selectedTab is what onActivityResult and restoreLessonTab read.
    selectedTab = tab.getPosition();

    viewPager.setCurrentItem(tab.getPosition());
    // A tab whose title contains the homework text logs id 103 and is recorded as a homework tab;
    // any other tab is recorded as a lesson tab.
    if (tab.d().toString().contains(getString(R.string.tab_homework))) {
      JSONArray array = new JSONArray();
      array.put(String.valueOf(courseQuery.getCourseId()));
      reportActiveLog(103, array);
      UserActionRecorder.getInstance().recordTab("YQHomeworkFragment", selectedTab);
    } else {
      UserActionRecorder.getInstance().recordTab("YQLessonFragment", selectedTab);
    }
  }

  /**
   * A field initializer, so it exists before onCreate; setupTabs adds it to the pager.
   */
  ViewPager.OnPageChangeListener pageChangeListener = new LessonPageChangeListener(this);
}
