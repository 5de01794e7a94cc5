/*
 * Shows the home activity's page of free together-study courses. It has a horizontally paging card
 * list with a page counter, a today's-live button whose text and style follow the server's live
 * status, and a rule entry. onAttach keeps the host activity; onCreateView builds and wires the
 * views through initViews, adjusts margins for tall or wide screens, then calls refreshData.
 * refreshData fires two repository requests whose callbacks fill the live button and the card
 * list. Scroll and fling events on the cards update the shared currentPosition and slide the rule
 * entry. A tapped card stores currentCourseId, which toggleSubscribe and startLessonActivity later
 * use to find the same course again in courseList.
 */
package com.zalravia.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.zalravia.base.YQAdsDeepLinkActivity;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.activity.welfare.YQWelfareCourseLiveActivity;
import com.zalravia.togethercourse.YQWelfareLessonActivity;
import com.zalravia.adapter.TogetherCourseAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQBaseResponse;
import com.zalravia.logicprocessor.model.YQNetworkCallback;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.activitys.api.YQCourseTodayModel;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import app.util.AppStateUtils;
import com.zalravia.util.DeviceHelper;
import app.common.click.FastClickChecker;
import app.util.NetworkHelper;
import app.util.LocalStore;
import com.zalravia.util.ScreenUtil;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.util.sensors.SensorsTracker;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Registers itself as the click listener for the live button, reload button and rule entry, so a
 * single onClick dispatches on the view id.
 */
public class YQRalreRexFragment extends YQBaseFragment implements View.OnClickListener {

    RecyclerView courseRecycler;
    LinearLayoutManager courseLayoutManager;
    TogetherCourseAdapter courseAdapter;
    /**
     * Latest list from loadTogetherCourses; toggleSubscribe, findCurrentCoursePosition and
     * startLessonActivity read it directly, so they rely on a successful load having happened
     * first.
     */
    List<YQTogetherCourseQuery> courseList;
    TextView liveButton;
    private TextView pageIndicator;
    private LinearLayout ruleLayout;
    private View rootView;

    /**
     * Read from the user profile only in onCreateView and sent with both course requests, so a
     * later change of exam takes effect only when the view is created again.
     */
    private String examType;

    boolean loading;
    float touchDownX;
    float touchDownY;
    boolean compactLayout;

    YQHomeActivity homeActivity;

    boolean dialogShowing;
    /**
     * Set by rotateHelpIcon before its early return, so it holds the last requested state even
     * when no animation ran.
     */
    boolean isRotated;                  //记录箭头是否已旋转过
    /**
     * Same list as courseList once showCourses has run; the card click handler indexes it by
     * adapter position.
     */
    List<YQTogetherCourseQuery> togetherCourses;

    /**
     * Sent with the today request; false until the live button is first tapped, after which later
     * refreshes keep sending true.
     */
    boolean isTodayLive = false;
    /**
     * Zero-based index of the card last settled on; the indicator shows it plus one, a failed list
     * load resets it to 0, and startLessonActivity sends it plus one as the course index.
     */
    int currentPosition = 0;

    private String ruleUrl;
    boolean helpVisible = false;
    /**
     * True from the start to the end of a forward arrow rotation; while set, rotateHelpIcon
     * returns without animating.
     */
    boolean animationBlocked;
    /**
     * Id of the last tapped card, set before startLessonActivity so that findCurrentCoursePosition
     * and toggleSubscribe locate the course by id rather than by position.
     */
    private int currentCourseId;

    /**
     * Puts the live button in its disabled no-live state: text, no trailing arrow, and the theme's
     * muted color. Used on a failed today request and when offline; isAdded keeps activity and
     * resource calls out of callbacks that arrive after detach.
     */
    private void showNoLiveToday() {
        if (!isAdded()) {
            return;
        }

        //今日无直播
        liveButton.setText(homeActivity.getString(R.string.no_live_broadcast_today));
        liveButton.setEnabled(false);
        liveButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        liveButton.setTextColor(getResources().getColor(ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.color_9b9b9b_384865).resourceId));
    }

    /**
     * Used when the course request returns an empty list; the indicator reads page 1 of 1 because
     * updatePageIndicator adds one to the position.
     */
    final void showEmptyCourses() {
        rootView.findViewById(R.id.course_data_empty).setVisibility(View.VISIBLE);
        updatePageIndicator(0, 1);
        courseRecycler.setVisibility(View.GONE);
    }

    /**
     * Turns a raised arrow back from 180 to 360 degrees before the dialog opens, then logs one
     * event for the dialog and one for whichever button is pressed; both button listeners only
     * log.
     */
    final void showChangeExamDialog() {
        //弹框显示时,把已旋转的箭头转回
        if (isRotated) {
            rotateHelpIcon(180.0F, 360.0F, false);
        }
        //一起学弹框
        trackSensorsEvent(homeActivity.getString(R.string.live_broadcasting_together), homeActivity.getString(R.string.sensors_trigger_replacement_dialog_box));
        //修改弹框
        homeActivity.showConfirmDialog(0, homeActivity.getString(R.string.changed_exam_target_more_course)
                , R.string.change, R.string.cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackSensorsEvent(homeActivity.getString(R.string.live_broadcasting_together), homeActivity.getString(R.string.change));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackSensorsEvent(homeActivity.getString(R.string.live_broadcasting_together), homeActivity.getString(R.string.cancel));
                    }
                }, false);
    }


    //倒计时器
    private void startHelpCountdown() {
        // Hides the help overlay once, five seconds after start; it ticks every second but onTick
        // is empty, so only onFinish has an effect.
        CountDownTimer timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                rootView.findViewById(R.id.question_test_view).setVisibility(View.GONE);
            }
        };
        timer.start();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a YQHomeActivity; most string, theme and dialog lookups
        // below go through this field.
        homeActivity = (YQHomeActivity) context;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Reports the click to the analytics helper before dispatching on the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        int viewId = view.getId();

        if (viewId == R.id.today_live_list) {//点击今日直播
            // A repeat tap inside the fast-click window shows a toast and skips both the request
            // and the logging.
            if (FastClickChecker.isFastClick())
            {
                showToastResource(R.string.fast_text);
                return;
            }
            trackClickEvent(homeActivity.getString(R.string.learn_together), homeActivity.getString(R.string.today_free), invalidDataMessage);

            // Marks that the user asked for today's live, then requests the status again with that
            // flag; the response only updates the button's text and style.
            isTodayLive = true;
            loadTodayLive();
            MobclickAgent.onEvent(homeActivity, "click_live_broadcast_today_learn_together_home_page");
            reportActiveLog(92, new JSONArray());
        }
        else if (viewId == R.id.button_reload) {//重新加载
            // Reload checks connectivity again and repeats both requests.
            refreshData();
        }
        else if (viewId == R.id.text_rule) {
            if (FastClickChecker.isFastClick())
            {
                showToastResource(R.string.fast_text);
                return;
            }
            trackClickEvent(homeActivity.getString(R.string.learn_together), homeActivity.getString(R.string.have_doubt), invalidDataMessage);
            MobclickAgent.onEvent(homeActivity, "click_rule_learn_together_home_page");
            // Opens the rule page picked in initViews by night mode, with sharing off.
            openRuleWebView(ruleUrl, false, homeActivity.getString(R.string.rule_introduce));
        }
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_free_live, container, false);

        examType = YQUserInfo.getInstance().getExam();

        // Must run before refreshData and setCompactLayout, since both use the views and the
        // adapter created there.
        initViews();

        //屏幕比例窄于16:9时调整布局
        double screenWidth = ScreenUtil.getInstance().getScreenWidth();
        double screenHeight = ScreenUtil.getInstance().getScreenHeight();
        // For a 1080×2340 screen, 1080/2340 ≈ 0.46 is below 0.5625 (9/16), so on a notched device
        // the center layer gets a 70 dp top margin; a 1080×1920 screen gives exactly 0.5625 and
        // keeps its layout.
        if (DeviceHelper.hasNotch() && screenWidth / screenHeight < 0.5625) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, AppStateUtils.getInstance().dp2px(70f), 0, 0);
            rootView.findViewById(R.id.center_layer).setLayoutParams(params);
        }

        //宽屏设备切换紧凑样式
        if (ScreenUtil.getInstance().isTablet() && ScreenUtil.getInstance().getScreenWidth() * 2 >= ScreenUtil.getInstance().getScreenHeight()) {
            setCompactLayout(ScreenUtil.getInstance().isCompactScreen(homeActivity));
        }

        // rootView was just assigned, so refreshData goes past its null guard and starts the first
        // load.
        refreshData();

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Linear search for currentCourseId in courseList; when no course matches, it falls back to
     * index 0, so the caller reads the first course.
     */
    private int findCurrentCoursePosition() {
        int currentPosition = 0;
        for (int i = 0; i < courseList.size(); i++) {
            if (courseList.get(i).getCourseData().getId() == this.currentCourseId) {
                currentPosition = i;
                break;
            }
        }
        return currentPosition;
    }

    //请求今日公开课
    private void loadTodayLive() {
        // Both callbacks go through methods that check isAdded, so the button is not touched when
        // a response arrives after detach.
        Injection.provideActivityRepository().getCourseToday(examType, "", isTodayLive, new YQNetworkCallback<YQBaseResponse<YQCourseTodayModel>>() {
            @Override
            public void onSuccess(YQBaseResponse<YQCourseTodayModel> result) {
                //直播状态
                YQCourseTodayModel model = result.getData();
                updateLiveStatus(model);
            }

            @Override
            public void onFail(String error) {
                showNoLiveToday();
            }
        });
    }

    //获得公开课的列表
    private void loadTogetherCourses() {
        Injection.provideActivityRepository().getCivilCourseTogether(examType, new YQNetworkCallback<YQBaseResponse<ArrayList<YQTogetherCourseQuery>>>() {
            @Override
            public void onSuccess(YQBaseResponse<ArrayList<YQTogetherCourseQuery>> result) {
                // Replaces courseList before showing it, so later id lookups search the fresh
                // list.
                courseList = result.getData();
                showCourses(courseList);
            }

            @Override
            public void onFail(String error) {
                // On failure the page index resets and the network-failure view replaces the
                // cards, with the indicator reading 1 of 1.
                currentPosition = 0;
                rootView.findViewById(R.id.network_load_fail).setVisibility(View.VISIBLE);
                courseRecycler.setVisibility(View.GONE);
                updatePageIndicator(0, 1);
            }
        });
    }

    /**
     * Finds and wires the views for each created view. The horizontal LinearLayoutManager with a
     * PagerSnapHelper makes a swipe settle on one card, which the scroll listener in showCourses
     * relies on when it reads the first completely visible position.
     */
    private void initViews() {

        courseRecycler = (RecyclerView) rootView.findViewById(R.id.pager_together_course_list);
        courseLayoutManager = new LinearLayoutManager(getContext());
        courseLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        courseRecycler.setLayoutManager(courseLayoutManager);

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(courseRecycler);

        liveButton = (TextView) rootView.findViewById(R.id.today_live_list);
        liveButton.setOnClickListener(this);

        Button reloadButton = (Button) rootView.findViewById(R.id.button_reload);
        reloadButton.setOnClickListener(this);

        ruleLayout = (LinearLayout) rootView.findViewById(R.id.text_rule);

        pageIndicator = (TextView) rootView.findViewById(R.id.pages);

        // Night mode picks a variant of the rule page that carries an extra query parameter.
        if (homeActivity.isNightMode) {
            ruleUrl = "http://www.exam-school.example/qbweb/together-rule/gk-new.html?mode=1";
        } else {
            ruleUrl = "http://www.exam-school.example/qbweb/together-rule/gk-new.html";
        }
        ruleLayout.setOnClickListener(this);

        //同一版本只显示一次帮助提示
        if (LocalStore.getInstance().getBoolean("PREFERENCE_SHOW_FREE_LIVE_HELP", false)
                && ScreenUtil.getInstance().getVersionCode() == LocalStore.getInstance().getInt("PREFERENCE_VERSION_CODE", 0)) {
            rootView.findViewById(R.id.question_test_view).setVisibility(View.GONE);
        } else {
            startHelpCountdown();
            LocalStore.getInstance().putBoolean("PREFERENCE_SHOW_FREE_LIVE_HELP", true);
            LocalStore.getInstance().putInt("PREFERENCE_VERSION_CODE", ScreenUtil.getInstance().getVersionCode());
        }

        courseAdapter = new TogetherCourseAdapter(getActivity());
        // On a wide tablet the compact decision waits for the first global layout of the card
        // container; see layoutListener.
        if (ScreenUtil.getInstance().isTablet() && ScreenUtil.getInstance().getScreenWidth() * 2 > ScreenUtil.getInstance().getScreenHeight()) {
            //宽屏设备等布局完成后再处理
            ViewTreeObserver vto = rootView.findViewById(R.id.together_course_big_ll).getViewTreeObserver();
            vto.addOnGlobalLayoutListener(layoutListener);
        }
    }

    //隐藏左右箭头
    final void hideArrows() {
        if (courseAdapter.getLeftArrow() != null) {
            if (courseAdapter.getRightArrow() != null) {
                courseAdapter.getLeftArrow().setVisibility(View.GONE);
                courseAdapter.getRightArrow().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips the subscribe flag of the first course whose id equals currentCourseId, then redraws
     * every card; with no match it only redraws.
     */
    public void toggleSubscribe() {
        for (int i = 0; i < courseList.size(); i++) {
            YQTogetherCourseQuery courseQuery = courseList.get(i);
            if (courseQuery.getCourseData().getId() == currentCourseId) {
                courseQuery.getCourseData().setSubscribe(!courseQuery.getCourseData().isSubscribe());
                break;
            }
        }

        courseAdapter.notifyDataSetChanged();
    }

    //计算移动时的画廊图片位移
    public int computeScrollOffset() {
        int firstVisibleItemPosition = this.courseLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = this.courseLayoutManager.findLastVisibleItemPosition();
        View firstChildView = this.courseLayoutManager.findViewByPosition(firstVisibleItemPosition);
        if ((firstChildView != null) && ((lastVisibleItemPosition - firstVisibleItemPosition) <= 1)) {
            int[] location = new int[2];
            firstChildView.getLocationOnScreen(location);
            Rect localVisibleRect = new Rect();
            firstChildView.getLocalVisibleRect(localVisibleRect);
            //卡片两侧留出的宽度
            int outOfScreenWidth = ((ScreenUtil.getInstance().getScreenWidth() - AppStateUtils.getInstance().dp2px(280f)) / 2);
            //相对左侧
            int leftDistanceToParent = localVisibleRect.left;
            if (leftDistanceToParent == 0) {
                // On that screen, a card visible from 0 to 700 px gives 700 + 60 − 120 = 640 px.
                return  localVisibleRect.right + AppStateUtils.getInstance().dp2px(20f) - outOfScreenWidth;
            }
        }
        return -1;
    }

    /**
     * Public so the host can trigger a reload; it returns while no view exists. Offline it shows
     * the failure state and sends no request. Online it clears that state and fires the today and
     * course requests, whose callbacks finish the UI. The empty view is hidden in both cases and
     * is shown again only by showEmptyCourses.
     */
    public void refreshData() {
        if (rootView == null) {
            return;
        }

        if (!NetworkHelper.isNetworkConnected()) {
            //无网络时显示加载失败
            showNoLiveToday();
            rootView.findViewById(R.id.network_load_fail).setVisibility(View.VISIBLE);
            courseRecycler.setVisibility(View.GONE);
            updatePageIndicator(0, 1);
        } else {
            // Re-enables the live button that showNoLiveToday may have disabled on an earlier
            // offline pass.
            liveButton.setEnabled(true);
            rootView.findViewById(R.id.network_load_fail).setVisibility(View.GONE);
            courseRecycler.setVisibility(View.VISIBLE);

            loadTodayLive();
            loadTogetherCourses();
        }

        rootView.findViewById(R.id.course_data_empty).setVisibility(View.GONE);
    }

    /**
     * Theme color for the live text and, in the upcoming case, for the highlighted lesson count.
     */
    protected TypedValue getLiveTextColor() {
        return ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.color_f8726c_e56c66);
    }

    //规则入口平移动画
    final void translateRuleLayout(int offset) {
        ruleLayout.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(ruleLayout, "translationX", offset);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @SuppressLint("ResourceType")
    private void updateLiveStatus(YQCourseTodayModel model) {
        if (!isAdded()) {
            return;
        }

        //设置今日直播状态
        TypedValue iconColor = new TypedValue();
        liveButton.setClickable(true);
        switch (model.getLiveStatus()) {
            case LIVE:
                liveButton.setText(homeActivity.getString(R.string.free_live_being_broadcast_live));
                setLiveButtonStyle(getLiveTextColor());
                break;
            case LIVE_IS_OVER:
                liveButton.setText(homeActivity.getString(R.string.live_broadcast_today_end));
                setLiveButtonStyle(ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.color_222222_6e7e95));
                break;
            case READY_TO_LIVE:
                TypedValue timeTextColor = getLiveTextColor();
                SpannableStringBuilder message = new SpannableStringBuilder(
                        homeActivity.getResources().getString(R.string.lessons_lows, model.getLeftLiveCount()));
                int leftLiveCount = model.getLeftLiveCount();
                int freeTextLength = String.valueOf(leftLiveCount).length();
                // Colors the count inside the formatted text from index 4 up to 4 + digits + 1,
                // exclusive; for 12 lessons left that covers characters 4 to 6.
                message.setSpan(new ForegroundColorSpan(getResources().getColor(timeTextColor.resourceId)),
                        4, freeTextLength + 4 + 1,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Reuses timeTextColor for the button's text color; the span above already read
                // its color, so overwriting the TypedValue here leaves the highlighted count
                // unchanged.
                homeActivity.getTheme().resolveAttribute(R.attr.color_222222_6e7e95, timeTextColor, true);

                liveButton.setText(message);
                setLiveButtonStyle(timeTextColor);
                break;
            // Any other status lands here: muted text, no arrow, and not clickable, though unlike
            // showNoLiveToday the button stays enabled.
            default:
                //今日无直播
                homeActivity.getTheme().resolveAttribute(R.attr.color_9b9b9b_384865, iconColor, true);
                liveButton.setText(homeActivity.getString(R.string.no_live_broadcast_today));
                liveButton.setTextColor(getResources().getColor(iconColor.resourceId));
                liveButton.setClickable(false);
                liveButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }

    /**
     * Formats the one-based page of total and styles as many leading characters as the page number
     * has digits; position 9 of 12 styles two characters for "10". Skipped when detached, and the
     * text is set only if the indicator view exists.
     */
    final void updatePageIndicator(int position, int total) {
        if(!isAdded())
            return;
        String series = homeActivity.getString(R.string.together_card_page, position + 1, total);
        SpannableString message = TimeUtils.getInstance().createSizeSpan(series, 18, 12, String.valueOf(position + 1).length());
        message.setSpan(new ForegroundColorSpan(ContextCompat.getColor(homeActivity, ViewStyler.getInstance().resolveAttrValue(homeActivity, R.attr.color_666666_6e7e95).resourceId)), 0, String.valueOf(position + 1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (pageIndicator != null) {
            pageIndicator.setText(message);
        }
    }

    @SuppressLint("ResourceType")
    private void setLiveButtonStyle(TypedValue iconColor) {
        if (!isAdded()) {
            return;
        }
        TypedValue arrowColor = new TypedValue();
        homeActivity.getTheme().resolveAttribute(R.attr.com_forward_icon, arrowColor, true);

        liveButton.setTextColor(ContextCompat.getColor(homeActivity, iconColor.resourceId));
        liveButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(arrowColor.resourceId), null);
    }

    //转动箭头
    private void rotateHelpIcon(float end, float start, boolean rotate) {
        isRotated = rotate;
        if (courseAdapter.getRightArrow() == null || courseAdapter.getLeftArrow() == null || animationBlocked) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(courseAdapter.getRightArrow(), "rotation", end, start);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // A forward rotation (rotate true) blocks further calls until it ends; a backward
                // one does not, so later calls are allowed at once.
                animationBlocked = (rotate);
                helpVisible = rotate;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationBlocked = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setDuration(100)
                .start();
    }

    //显示课程
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showCourses(List<YQTogetherCourseQuery> data) {
        this.togetherCourses = data;
        if (togetherCourses.size() != 0) {//判断集合大小
            //滑动卡片
            rootView.findViewById(R.id.course_data_empty).setVisibility(View.GONE);
            courseRecycler.setVisibility(View.VISIBLE);

            courseAdapter.setData(data);
            courseRecycler.setAdapter(courseAdapter);
            courseAdapter.bindCourses(homeActivity, data);
            courseAdapter.setOnCourseSubscribeListener(subscribeListener);
            courseAdapter.setOnCourseActionListener(actionListener);
            courseAdapter.bindCourses(homeActivity, data);
            courseAdapter.setItemScale(0, 1);

            // Uses the stored currentPosition, which a failed load resets to 0, so a successful
            // refresh keeps the counter on the page last viewed.
            updatePageIndicator(currentPosition, togetherCourses.size());
            courseRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The first completely visible item is read only after scrolling stops and the
                    // snap helper has settled; -1, meaning no card is fully visible, leaves the
                    // counter unchanged.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int position = courseLayoutManager.findFirstCompletelyVisibleItemPosition();
                        if (position >= 0) {
                            currentPosition = position;
                            updatePageIndicator(currentPosition, togetherCourses.size());
                        }
                    }
                }
            });

            courseRecycler.setOnTouchListener(touchListener);
            courseAdapter.notifyDataSetChanged();//刷新适配器
        } else {
            showEmptyCourses();
        }
    }

    /**
     * Records where each gesture starts and passes every event to gestureDetector; when the
     * detector does not consume an event, the RecyclerView still handles it, so swiping keeps
     * working.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            //按下去
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
            }

            return gestureDetector.onTouchEvent(event);
        }
    };

    //订阅回调
    TogetherCourseAdapter.OnCourseSubscribeListener subscribeListener = new TogetherCourseAdapter.OnCourseSubscribeListener() {
        @Override
        public void onSubscribeStart(int position) {
        }

        @Override
        public void onSubscribeSuccess(View view, int position, String message) {
            courseAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSubscribeFail(String errorMessage) {

        }
    };

    /**
     * Stores the tapped course's id before opening its detail page, because startLessonActivity
     * reads the subscribe flag by looking that id up in courseList.
     */
    TogetherCourseAdapter.OnCourseActionListener actionListener = new TogetherCourseAdapter.OnCourseActionListener() {
        @Override
        public void onListItemClick(int position) {
            YQTogetherCourseQuery course = togetherCourses.get(position);
            currentCourseId = course.getCourseData().getId();

            // 跳转到课程详情页
            startLessonActivity(currentCourseId, course.getStudentNum());
        }
    };

    protected void trackSensorsEvent(String title, String content) {
        //为sensors添加统计
        SensorsTracker.trackEvent(title, content);
    }

    //打开规则连接
    protected void openRuleWebView(String url, boolean shareable, String articleTitle) {
        // The deep-link handler gets the first chance at the URL; only if it declines does a web
        // view activity open, with the URL, share flag and title as extras.
        YQAdsDeepLinkActivity adHandler = new YQAdsDeepLinkActivity(homeActivity, "有疑问链接", 0);
        if (adHandler.handleUrl(url)) {
            return;
        }
        Intent intent = new Intent(homeActivity, YQWebViewActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "有疑问链接");
        intent.putExtra("URL", url);
        intent.putExtra("INTENT_SHARE", shareable);
        intent.putExtra("INTENT_WEBVIEW_TITLE", articleTitle);
        startActivity(intent);
    }

    //布局完成后调整紧凑样式
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View courseLayout = rootView.findViewById(R.id.together_course_big_ll);
            courseLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            setCompactLayout(ScreenUtil.getInstance().isCompactScreen(homeActivity));
        }
    };

    //手势滑动监听
    GestureDetector gestureDetector = new GestureDetector(homeActivity, new GestureDetector.SimpleOnGestureListener() {
        //监听滚动
        @Override
        public boolean onFling(MotionEvent motionEvent2, MotionEvent motionEvent1, float v, float v1) {
            int offset = computeScrollOffset();
            if (offset != -1) {
                translateRuleLayout(offset);
            }
            return false;
        }
    });

    //判断紧凑页面样式
    private void setCompactLayout(boolean compact) {
        compactLayout = compact;

        RelativeLayout relativeLayoutByGoneKfc = (RelativeLayout) rootView.findViewById(R.id.network_load_fail);

        LinearLayout.LayoutParams recyclerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams goneRecyclerLayoutParams;
        LinearLayout.LayoutParams pagesParams;
        if (compact) {
            //两层LinearLayout和一层RelativeLayout
            //RecyclerView
            recyclerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dp2px(330f));
            recyclerLayoutParams.setMargins(0, AppStateUtils.getInstance().dp2px(12f), 0, 0);
            //VsibilityGone
            goneRecyclerLayoutParams = new LinearLayout.LayoutParams(AppStateUtils.getInstance().dp2px(280f), AppStateUtils.getInstance().dp2px(330f));
            goneRecyclerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            goneRecyclerLayoutParams.setMargins(0, AppStateUtils.getInstance().dp2px(12f), 0, 0);
            //page indicator
            pagesParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            pagesParams.setMargins(0, AppStateUtils.getInstance().dp2px(7f), 0, 0);
        } else {
            //两层LinearLayout和一层RelativeLayout
            //RecyclerView
            recyclerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppStateUtils.getInstance().dp2px(360f));
            recyclerLayoutParams.setMargins(0, AppStateUtils.getInstance().dp2px(25f), 0, 0);
            //VsibilityGone
            goneRecyclerLayoutParams = new LinearLayout.LayoutParams(AppStateUtils.getInstance().dp2px(280f), AppStateUtils.getInstance().dp2px(360f));
            goneRecyclerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            goneRecyclerLayoutParams.setMargins(0, AppStateUtils.getInstance().dp2px(25f), 0, 0);
            //page indicator
            pagesParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            pagesParams.setMargins(0, AppStateUtils.getInstance().dp2px(13f), 0, 0);
        }

        courseRecycler.setLayoutParams(recyclerLayoutParams);
        // The failure and empty views share one params object, 280 dp wide like a card and
        // centered, so they take the card's place when the list is hidden.
        relativeLayoutByGoneKfc.setLayoutParams(goneRecyclerLayoutParams);
        rootView.findViewById(R.id.course_data_empty).setLayoutParams(goneRecyclerLayoutParams);
        pageIndicator.setLayoutParams(pagesParams);

        // The adapter redraws only when its compact flag actually changes, so repeat calls with
        // the same value avoid a full rebind.
        courseAdapter.setLayoutAdjusted(true);
        if (courseAdapter.isCompact() != compact) {
            courseAdapter.setCompact(compact);
            courseAdapter.notifyDataSetChanged();
        }
    }

    //进入课程直播间
    protected void startLiveActivity(ArrayList lessons) {
        Intent intent = new Intent(homeActivity, YQWelfareCourseLiveActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQRalreRexFragment");
        intent.putExtra("LESSON_LIST", lessons);
        intent.putExtra("IS_TODAY_LIVE", true);
        startActivity(intent);
    }

    //进入课程详情
    protected void startLessonActivity(int WELFARE_LESSON_COURSE, int studentNum) {
        Intent intent = new Intent(homeActivity, YQWelfareLessonActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQRalreRexFragment");

        Bundle bundle = new Bundle();
        bundle.putInt("WELFARE_LESSON_COURSE", WELFARE_LESSON_COURSE);
        bundle.putInt("INTENT_COURSE_WATCH_USER_COUNT", studentNum);
        bundle.putInt("INTENT_WELFARE_LESSON_COURSE_INDEX", currentPosition + 1);
        // The flag comes from a lookup by currentCourseId, which must already hold this course's
        // id; if no course has that id, the first course's flag is sent.
        bundle.putBoolean("INTENT_IN_SUBSCRIBE_TO_WELFARE_LESSON", courseList.get(findCurrentCoursePosition()).getCourseData().isSubscribe());

        intent.putExtras(bundle);
        homeActivity.startActivityForResult(intent, 58);
    }
}
