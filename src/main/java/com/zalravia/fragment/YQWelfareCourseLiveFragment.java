/*
 * Shows a list of welfare lessons and routes each tap by the lesson's state: to playback, to a buy
 * dialog, to adding the lesson through a privilege, or to a together-course query. onItemClick
 * stores the tapped row in selectedPosition, lesson and classIndex, and the later steps read them:
 * submitOrder, markBought, the privilege request and the event reports. So onItemClick must run
 * before those steps. Results come back through onActivityResult. A Ping++ payment result goes to
 * payCallback, and a return from the player (request code 22) marks the matching lesson finished
 * or commented in the shared list.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBasePlayerFragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pingplusplus.android.Pingpp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.activity.course.YQVideoActivity;
import com.zalravia.activity.course.YQVideoTransitionActivity;
import com.zalravia.activity.welfare.YQWelfareCourseLiveActivity;
import com.zalravia.togethercourse.YQWelfareLessonActivity;
import com.zalravia.adapter.BaseLessonAdapter;
import com.zalravia.adapter.LessonListAdapter3;
import com.zalravia.base.dialog.YQCCLessonBuyDialog;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.interfaceService.YQWelfareLessonManager;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import app.common.click.FastClickChecker;
import app.user.UserSession;
import com.zalravia.util.NightModeManager;
import com.zalravia.util.EventTracker;
import com.zalravia.videomodel.YQVideoIntentMessage;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The ValidFragment suppression covers the private constructor that takes the lesson list
 * directly.
 */
@SuppressLint("ValidFragment")
public class YQWelfareCourseLiveFragment extends YQBasePlayerFragment implements AdapterView.OnItemClickListener {

    /**
     * Set in onAttach by a cast, so attaching to any other host activity throws
     * ClassCastException.
     */
    private YQWelfareCourseLiveActivity activity;

    private BaseLessonAdapter<YQLesson> adapter;
    /**
     * The adapter and the position-based lookups both read this one list, so row positions and
     * list indexes must stay aligned.
     */
    List<YQLesson> lessons;

    /**
     * The listener is built once with this fragment and handed to each new buy dialog.
     */
    YQCCLessonBuyDialog.OnSelectedListener buyDialogListener = new BuyDialogSelectListener(this);
    YQCCLessonBuyDialog buyDialog;

    /**
     * Row index of the last tap; markBought and reportWatchEvent use it to read the adapter item.
     */
    int selectedPosition;
    /**
     * Receives the payment Intent only when Ping++ returns RESULT_OK.
     */
    YQPingPlusResponseListener payCallback;
    /**
     * Chooses between a diamond price and a current price plus pay channel in submitOrder, and
     * picks the channel label in trackPurchase.
     */
    boolean useDiamond;
    /**
     * Filled by submitOrder from the lesson price, or from the course price when the lesson price
     * is 0.
     */
    int price;

    /**
     * With this constructor lessons stays null until setLessons is called.
     */
    public YQWelfareCourseLiveFragment() {
    }

    private YQWelfareCourseLiveFragment(ArrayList<YQLesson> lessons) {

        this.lessons = lessons;
    }

    public static YQWelfareCourseLiveFragment newInstance(ArrayList<YQLesson> lessons) {

        return new YQWelfareCourseLiveFragment(lessons);
    }

    /**
     * Only replaces the reference; the adapter receives the list when onCreateView runs.
     */
    public void setLessons(List<YQLesson> lessons) {

        this.lessons = lessons;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_welfare_course_live, container, false);

        ListView listView = view.findViewById(R.id.list_view);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(this);

        adapter = new LessonListAdapter3(getActivity());
        adapter.setData(lessons);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A successful payment returns early, so it skips hiding the loading dialog and the super
        // call below.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            payCallback.onPingPlusCallback(data);
            return;
        }
        ((BaseActivity) getActivity()).hideLoadingDialog();

        // 22 is the request code startPaymentWithCourse uses to launch the player.
        if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra gives id 0, which matches only a lesson whose id is 0.
                int lessonId = data.getIntExtra("INTENT_LESSON_ID", 0);
                for (int i = 0; i < lessons.size(); i++) {
                    if (lessonId == lessons.get(i).getId()) {
                        lessons.get(i).setFinished(true);
                        adapter.setData(lessons);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            // This check does not depend on resultCode, so a canceled return that carries
            // "comment" still marks the lesson commented.
            if (data != null && data.hasExtra("comment")) {
                int lessonId = data.getIntExtra("INTENT_LESSON_ID", 0);
                for (int i = 0; i < lessons.size(); i++) {
                    if (lessonId == lessons.get(i).getId()) {
                        lessons.get(i).setCommented(true);
                        adapter.setData(lessons);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YQWelfareCourseLiveActivity) context;
    }

    @Override
    @SuppressLint("NewApi")
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

        SensorsDataAutoTrackHelper.trackListView(adapter, view, position);
        // A negative position can arrive for non-data rows, and indexing the list with it would
        // throw.
        if (position < 0) { return; }
        BaseActivity activity = this.activity;
        if (activity.isRestricted) {
            // 997 is passed through unchanged to the restriction handler.
            activity.handleRestricted(activity, 997);
            return;
        }

        if (!UserSession.getInstance().isLoggedIn()) {
            ((BaseActivity)getActivity()).showLoginDialog();
            return;
        }

        // These are stored before the folder check, so tapping a folder row still overwrites the
        // current selection.
        selectedPosition = position;
        lesson = lessons.get(position);

        if (lesson.isTypeFolder()) { return; }

        // Ignores repeated taps in quick succession
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
            return;
        }

        // classIndex feeds the order, the privilege request, the together-course query and both
        // reports.
        classIndex = lesson.getCourseId();
        // For example, state BOUGHT plays the lesson and reports source 2; LIVE does the same but
        // reports source 0; LESSON_PRICE opens the buy dialog with the lesson's own price.
        switch (new YQWelfareLessonManager(true, false).getLessonState(lesson)) {
            case BOUGHT:
            case RECOMMEND_FREE:
                reportWatchEvent(false, true);
                NightModeManager.getInstance().setCourse((YQCourse)null);
                checkWifiAndLoad();
                reportLessonEvent(2);
                break;
            case LESSON_PRICE:
                showBuyDialog(lesson.getPrice(), lesson.getCourseEndTime());
                break;
            case COURSE_PRICE:
                showBuyDialog(lesson.getCoursePrice(), lesson.getCourseEndTime());
                break;
            case PRIVILEGE:
                // A privilege lesson that was already added plays directly; otherwise the add
                // request runs first.
                if (lesson.isPrivilegeAdded()) {
                    NightModeManager.getInstance().setCourse((YQCourse)null);
                    checkWifiAndLoad();
                    reportLessonEvent(2);
                } else {
                    addLessonByPrivilege();
                }
                break;
            case LIVE:
                reportWatchEvent(false, true);
                NightModeManager.getInstance().setCourse((YQCourse)null);
                checkWifiAndLoad();
                reportLessonEvent(0);
                break;
            case TODAY:
            case FUTURE:
                // The query result goes to TogetherCourseQueryListener.
                loadTogetherCourse(classIndex);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
        // adapter is null until onCreateView has run, hence the check.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void addLessonByPrivilege() {

        // The loading indicator stays up until onPrivilegeAdded hides it.
        showLoading();
        Injection.provideBuyGoodsRespoitory().getUserAddLessonByPrivilege(classIndex, lesson.getId(), new PrivilegeAddListener(this));
    }

    @SuppressLint("NewApi")
    final void onPrivilegeAdded() {

        ((BaseActivity) getActivity()).hideLoadingDialog();
        // The follow-up work is posted as a task rather than run inline.
        postTask(new PrivilegeAddedTask(this));
    }

    @SuppressLint("NewApi")
    final void submitOrder() {

        ((YQWelfareCourseLiveActivity) getActivity()).setPaying(false);

        // For example, lesson price 0 and course price 30 give price 30; lesson price 15 gives 15
        // whatever the course price is.
        price = (lesson.getPrice() != 0) ? lesson.getPrice() : lesson.getCoursePrice();
        YQSubmitOrder order = new YQSubmitOrder();
        order.setId(classIndex);
        order.setLessonId(lesson.getId());

        // A diamond order carries only the diamond price and no pay channel; a normal order
        // carries the current price and the host activity's channel.
        if (useDiamond) {
            order.setDiamondPrice(price);
        } else {
            order.setCurrentPrice(price);
            order.setPayChannel(((YQWelfareCourseLiveActivity) getActivity()).getChannel());
        }
        order.setOrderType(10);
        Injection.provideBuyGoodsRespoitory().getOrderPay(order, new OrderPayListener(this));
    }

    /**
     * Reads the row through the adapter at selectedPosition, which assumes the adapter data still
     * matches the list tapped earlier.
     */
    final void markBought() {

        adapter.getItem(selectedPosition).setBought(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Logs type 93 with three strings; for example classIndex 5, lesson 12 and from 2 give
     * ["5","12","2"].
     */
    private void reportLessonEvent(int from) {

        JSONArray array = new JSONArray();
        array.put(String.valueOf(classIndex));
        array.put(String.valueOf(lesson.getId()));
        array.put(String.valueOf(from));
        reportActiveLog(93, array);
    }

    private void reportWatchEvent(boolean isUseDiamond, boolean isFree) {

        // The entry is assembled but not reported.
        JSONArray array = new JSONArray();
        array.put(String.valueOf(classIndex));
        // The lesson id comes from the adapter row at selectedPosition, not from the lesson field.
        array.put(String.valueOf(adapter.getItem(selectedPosition).getId()));
        // A price entry is added only for paid watches, and it is 0 unless diamonds were used.
        if (!isFree) {
            array.put(String.valueOf(isUseDiamond ? price : 0));
        }
    }

    @SuppressLint("NewApi")
    private void showBuyDialog(int lessonPrice, long endTime) {

        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        buyDialog = new YQCCLessonBuyDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_COST_COUNT", lessonPrice);
        bundle.putLong("ARG_TIME", endTime);
        // The ad is added only when present, so the dialog must handle a missing ARG_ADS.
        if (lesson.getBuyReplayAd() != null) {
            bundle.putParcelable("ARG_ADS", lesson.getBuyReplayAd());
        }
        buyDialog.setArguments(bundle);
        buyDialog.setListener(buyDialogListener);
        ft.add(buyDialog, "buyDialog");
        // Committing while allowing state loss lets the dialog be added after the activity has
        // saved its state; it may then be missing after a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected YQPayChannelDialog createPayChannelDialog() {
        return new YQPayChannelDialog();
    }

    private void loadTogetherCourse(int classIndex) {

        Injection.provideActivityRepository().getTogetherCourseQuery(classIndex, new TogetherCourseQueryListener(this));
    }

    /**
     * The forward tag names this fragment, and the bundle carries the course id, its
     * together-lesson list and the subscribe flag.
     */
    protected void openWelfareLessons(YQTogetherCourseQuery query) {

        Intent intent = new Intent(getActivity(), YQWelfareLessonActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQWelfareCourseLiveFragment");
        Bundle bundle = new Bundle();
        bundle.putInt("WELFARE_LESSON_COURSE", query.getCourseData().getId());
        bundle.putParcelableArrayList("LESSON_LIST", query.getCivilTogetherLessons());
        bundle.putBoolean("INTENT_IN_SUBSCRIBE_TO_WELFARE_LESSON", query.getCourseData().isSubscribe());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    @SuppressLint("NewApi")
    protected void startPaymentWithoutCourse(int payChannel, YQLesson lesson, YQRoom room, String style) {

        // Delegates with a null course so that both entry points build the same player intent.
        startPaymentWithCourse(payChannel, lesson, room, style, null);
    }

    @Override
    @SuppressLint("NewApi")
    protected void startPaymentWithCourse(int payChannel, YQLesson lesson, YQRoom room, String style, YQCourse course) {
        super.startPaymentWithCourse(payChannel, lesson, room, style, course);

        YQVideoIntentMessage message = new YQVideoIntentMessage();
        Intent intent;
        // CC-driver lessons go to the transition activity with a separate session id; all other
        // lessons go to the player activity.
        if (lesson.isCCDriver()) {
            intent = new Intent(getActivity(), YQVideoTransitionActivity.class);
            message.setSessionId("YQWelfareCourseLiveFragment_YQVideoTransitionActivity");
        } else {
            intent = new Intent(getActivity(), YQVideoActivity.class);
            message.setSessionId("YQWelfareCourseLiveFragment");
        }
        message.setLesson(lesson);
        message.setRoom(room);

        message.setFullScreen(false);
        message.setMuted(false);
        message.setBookmarked(false);
        if (lesson.getContacts() != null) {
            message.setCourseName(YQGsonUtils.toJson(lesson.getContacts()));
        }

        if (!TextUtils.isEmpty(lesson.getAppraisalAdImg())) {
            message.setTitle(lesson.getAppraisalAdImg());
        }
        if (!TextUtils.isEmpty(lesson.getAppraisalAdLink())) {
            message.setUrl(lesson.getAppraisalAdLink());
        }

        // Teacher ids, names and photos are attached only while the lesson is not yet commented.
        if (!lesson.isCommented()) {
            message.setCoverUrl(getTeacherIds());
            message.setSubtitle(getTeacherNames());
            message.setToken(getTeacherPhotos());
        }

        if (lesson.isVideoLive()) {
            // The finished flag is true exactly when the together ads list is non-empty.
            message.setFinished(!(lesson.getTogetherAds().isEmpty()));
            message.setAds(lesson.getTogetherAds());
            message.setStartTime(lesson.getEndTime());
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_VIDEO_MESSAGE", message);
        intent.putExtras(bundle);
        // The launch goes through the host activity with request code 22, the code
        // onActivityResult checks for.
        getActivity().startActivityForResult(intent, 22);
    }

    @SuppressLint("NewApi")
    protected void trackPurchase(String id, String vid, String orderId, String productType, double price) {

        // Diamond payments are labeled crystal; otherwise channel "wx" is labeled WeChat and any
        // other channel Alipay.
        String channel = useDiamond
                ? getString(R.string.crystal)
                : ((YQWelfareCourseLiveActivity) getActivity()).getChannel().equals("wx") ? getString(R.string.wechat)
                : getString(R.string.alipay);
        EventTracker.trackPurchase(id, vid, orderId, productType, channel, price);
    }

}
