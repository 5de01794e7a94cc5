/*
 * Lets the user book a time slot for one lesson, or move an existing booking, inside
 * YQReservationActivity. Loading runs in up to three rounds of the same reservation query, told
 * apart by whether teacherId and selectedTimeIndex are still -1. The first round yields the
 * teachers, a chosen teacher yields the days, and a chosen day yields the slots shown in the list.
 * When the screen is opened to switch a booking, each round fills in the old booking's teacher,
 * day and slot and fires the next round on its own. Confirming opens a dialog whose buttons
 * reserve, switch for free, switch with diamonds or switch with money through listener objects
 * that hold this fragment. A refreshed course is written back into the activity intent before the
 * optional success callback fires.
 */
package com.zalravia.fragment;

import com.zalravia.base.fragment.YQBaseFragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pingplusplus.android.Pingpp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.base.YQWebViewActivity;
import com.zalravia.activity.course.YQReservationActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.base.fragment.YQPayChannelDialog;
import com.zalravia.base.fragment.YQSimpleSelectDialog;
import com.zalravia.util.ClickTracker;
import app.util.AppStateUtils;
import app.common.click.FastClickChecker;
import app.util.LocalStore;
import app.util.ViewStyler;
import app.util.TimeUtils;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.config.YQMetaConfig;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.api.YQCourseQueryReservationModel;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQReservation;
import com.zalravia.logicprocessor.model.pay.YQPingPlusResponseListener;
import com.zalravia.logicprocessor.model.pay.YQSubmitOrder;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class YQReservationFragment extends YQBaseFragment
    implements View.OnClickListener, YQSimpleSelectDialog.SelectionListener {

  /**
   * Set in onAttach, so it is available to onCreateView and every later method.
   */
  YQReservationActivity activity;
  private YQCourse course;
  private YQLesson lesson;
  /**
   * Non-null only when the screen was opened to switch an existing booking; it is read by
   * cancelReservation and showConfirmDialog.
   */
  private YQReservation oldReservation;
  YQPingPlusResponseListener payListener;
  android.support.design.widget.BottomSheetDialog bottomDialog;
  private YQBaseRecyclerView recyclerView;
  private TextView teacherView;
  TextView timeView;
  Button reserveButton;
  private List<YQReservation> reservations;
  private ArrayList<String> teacherNames;
  private Map<String, Integer> teacherIdMap;
  private String selectedTeacher;
  /**
   * -1 means no teacher chosen yet, and it selects the first branch of handleReservationModel.
   */
  private int teacherId = -1;
  private View rootView;
  /**
   * Read by reserve, cancelReservation and showConfirmDialog, each of which dereferences it, so it
   * must be set before any of them runs.
   */
  YQReservation selectedReservation;
  com.zalravia.adapter.ReservationAdapter timeAdapter;
  BaseListAdapter.OnItemClickListener<YQReservation> reservationClickListener = new ReservationItemClickListener(this);
  /**
   * -1 means no day chosen; otherwise it holds the value sent as the query's day parameter. In
   * switch mode this is what parseDate returns for the old booking's day.
   */
  int selectedTimeIndex = -1;
  private SuccessCallback successCallback;
  /**
   * False only while an old booking is being restored; once its slot is found it turns true, so
   * later reloads do not select that slot again.
   */
  private boolean isNewReservation;
  private DialogInterface.OnClickListener confirmListener = new ReservationSwitchConfirmListener(this);
  private DialogInterface.OnClickListener negativeMoneyListener = new ReservationMoneySwitchListener(this);
  YQPayChannelDialog.PayChannelListener payChannelListener = new ReservationPayChannelListener(this);

  private DialogInterface.OnClickListener diamondSwitchListener = new ReservationDiamondSwitchListener(this);
  private DialogInterface.OnClickListener reserveListener = new ReservationConfirmListener(this);
  BaseListAdapter.OnItemClickListener<YQReservation> bottomListClickListener = new ReservationBottomItemClickListener(this);

  /**
   * Together with payChannel, this decides the diamond price and channel that cancelReservation
   * puts on the switch order.
   */
  boolean useDiamond;
  String payChannel;
  public YQReservationFragment() {
  }

  // Accessors used by the query callbacks.
  static void access$3700(YQReservationFragment fragment, YQCourseQueryReservationModel model) {
    fragment.handleReservationModel(model);
  }

  static void access$10700(YQReservationFragment fragment, YQMyCourseQuery query) {
    fragment.handleCourseQuery(query);
  }

  public static YQReservationFragment newInstance() {
    return new YQReservationFragment();
  }

  /**
   * Builds a switch order from the old and newly selected reservation ids. The diamond price is
   * the configured reservation crystals, for example 1000, when useDiamond is set, and 0
   * otherwise. oldReservation must be non-null here.
   */
  final void cancelReservation() {
    YQSubmitOrder order = new YQSubmitOrder();
    order.setInitReservationId(oldReservation.getId());
    order.setTimeReservationId(selectedReservation.getId());
    int money = 0;
    if (useDiamond) {
      money = YQMetaConfig.getInstance().getReservationCrystals();
    }
    order.setDiamondPrice(money);
    order.setPayChannel(payChannel);

    Injection.provideBuyGoodsRespoitory().getCourseCancelReservation(order, new ReservationCancelCallback(this));
  }

  /**
   * Resets the day line to its prompt, highlighting from character 5 with the themed colour.
   */
  private void showSelectTimeHint() {
    String time = getString(R.string.reserve_day, getString(R.string.chose_lesson_time));
    timeView.setText(
        AppStateUtils.getInstance().highlightByAttr(getActivity(), time, 5, R.attr.color_666666_425371));
  }

  /**
   * Sends course id, lesson id, teacherId and selectedTimeIndex; handleReservationModel reads the
   * reply by checking the same two fields, so they must be updated before each call.
   */
  final void loadReservations() {
    showLoading();
    Injection.provideLessonRepository()
        .getCourseQueryReservation(course.getCourseData().getId(), lesson.getId(), teacherId,
            selectedTimeIndex, new ReservationQueryCallback(this));
  }

  final void reserve() {
    // The test is strict. With reservationEnd 1000 and current time 1001 the alert shows and no
    // request is sent; at exactly 1000 the reservation request still goes out.
    if (lesson.getReservationEnd() < TimeUtils.getInstance().currentTime()) {
      activity.showAlertDialog(R.string.reserve_fail, getString(R.string.reservation_fail_message), R.string.known,
          0, null, null);
      return;
    }
    Injection.provideLessonRepository()
        .getCourseReserve(selectedReservation.getId(), new ReservationReserveCallback(this));
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The cast makes hosting this fragment in any other activity fail with ClassCastException.
    activity = (YQReservationActivity) context;
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View view) {
    // Tracking happens before the fast-click test, so throttled taps are still recorded.
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    ClickTracker.getInstance().trackClick(view);
    if (FastClickChecker.isFastClick()) {
      showToast(R.string.fast_text);
      return;
    }

    if (view.getId() == R.id.teacher) {
      showTeacherDialog();
    } else if (view.getId() == R.id.time_lesson) {
      showTimePicker();
    } else if (view.getId() == R.id.reserve) {
      showConfirmDialog();
    } else if (view.getId() == R.id.remark) {
      openRuleWebView(lesson.getRemark(), getString(R.string.reservation_rule_title));
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT) @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The course and lesson come from the host's intent extras; a missing extra makes later
    // dereferences fail.
    course = getActivity().getIntent().getParcelableExtra("INTENT_COURSE_DETAILS");
    lesson = getActivity().getIntent().getParcelableExtra("INTENT_LESSON_DETAIL");
    oldReservation = null;
    if (getActivity().getIntent().getBooleanExtra("INTENT_IS_FROM_RESERVATION_SWITCH", false)) {
      // Switch mode finds the old booking through the course progress entry whose id matches this
      // lesson.
      oldReservation = course.getProgress().getLessonDataById(lesson.getId()).getReservation();
    }

    rootView = inflater.inflate(R.layout.fragment_reservation, container, false);
    setButtonStyle(rootView);

    ((TextView) rootView.findViewById(R.id.remark)).setOnClickListener(this);
    ((TextView) rootView.findViewById(R.id.time_reservation)).setText(getString(R.string.reserve_date,
        TimeUtils.getInstance().formatDate(lesson.getReservationStart()),
        TimeUtils.getInstance().formatDate(lesson.getReservationEnd())));
    teacherView = (TextView) rootView.findViewById(R.id.teacher);
    teacherView.setOnClickListener(this);
    timeView = (TextView) rootView.findViewById(R.id.time_lesson);
    timeView.setOnClickListener(this);
    // A new booking shows prompts for teacher and day; switch mode shows the old booking's teacher
    // and day instead.
    if (oldReservation == null) {
      isNewReservation = true;
      String teacher = getString(R.string.reserve_teacher, getString(R.string.chose_teacher));
      teacherView.setText(
          AppStateUtils.getInstance().highlightByAttr(getActivity(), teacher, 5, R.attr.color_666666_425371));
      showSelectTimeHint();
    } else {
      ((TextView) rootView.findViewById(R.id.remark)).setText(R.string.reservation_rule);
      ((Button) rootView.findViewById(R.id.reserve)).setText(R.string.adjust_the_reservation_time);

      isNewReservation = false;
      teacherView.setText(getString(R.string.reserve_teacher, oldReservation.getTeacherName()));
      // An empty weekday string is replaced by one computed from the day, so the line always ends
      // with "(weekday)".
      if (TextUtils.isEmpty(oldReservation.getWeekDayString())) {
        String weekDay = TimeUtils.getInstance().getWeekDay(oldReservation.getDay());
        timeView.setText(getString(R.string.reserve_day, oldReservation.getDay() + "(" + weekDay + ")"));
      } else {
        timeView.setText(getString(R.string.reserve_day, oldReservation.getDay() + "(" + oldReservation.getWeekDayString() + ")"));
      }
    }

    recyclerView = (YQBaseRecyclerView) rootView.findViewById(R.id.list);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    reserveButton = (Button) rootView.findViewById(R.id.reserve);
    reserveButton.setOnClickListener(this);
    rootView.findViewById(R.id.remark).setOnClickListener(this);
    // Both fields are still -1 at this point, so this first query is the teacher round.
    loadReservations();
    return rootView;
  }

  /**
   * Called by the teacher dialog with an index into teacherNames. Picking the current teacher
   * again does nothing. Any other pick resets the day to -1, hides the slot list, disables booking
   * and reloads, which makes the next reply the day round. The name must be a key of teacherIdMap,
   * because the Integer is unboxed.
   */
  @Override
  public void onItemSelected(int position) {
    ClickTracker.getInstance().trackItem(position);
    String teacher = teacherNames.get(position);
    if (!teacher.equals(selectedTeacher)) {
      teacherId = teacherIdMap.get(teacher);
      teacherView.setText(getString(R.string.reserve_teacher, teacher));
      selectedTeacher = teacher;
      recyclerView.setVisibility(View.GONE);
      reserveButton.setEnabled(false);
      showSelectTimeHint();
      selectedTimeIndex = -1;
      loadReservations();
    }
  }

  /**
   * The URL is the lesson's remark field, opened in the in-app web view.
   */
  protected void openRuleWebView(String url, String name) {
    Intent intent = new Intent(getActivity(), YQWebViewActivity.class);
    intent.putExtra("INTENT_FORWARD_TAG", "预约规则");
    intent.putExtra("URL", url);
    intent.putExtra("INTENT_WEBVIEW_TITLE", name);
    startActivity(intent);
  }

  public void setSuccessCallback(SuccessCallback callback) {
    successCallback = callback;
  }

  public interface SuccessCallback {
    void onSuccess();
  }

  private void handleReservationModel(YQCourseQueryReservationModel model) {
    // In switch mode three replies chain here. Round one sets teacherId from the old booking and
    // reloads; round two parses the old day with the pattern yyyy.MM.dd and reloads; round three
    // marks the old slot. A new booking stops after each round and waits for the user. An empty
    // teacher map or empty day list stops the chain with the section left hidden.
    if (teacherId == -1) {
      reservations = model.getReservations();
      teacherIdMap = model.getTeacherMap();
      teacherNames = model.getTeachers();
      if (teacherIdMap.size() > 0) {
        rootView.findViewById(R.id.layout_teacher).setVisibility(View.VISIBLE);
        if (oldReservation != null && !isNewReservation) {
          teacherId = oldReservation.getTeacherId();
          selectedTeacher = oldReservation.getTeacherName();
          loadReservations();
        }
      }
    } else if (selectedTimeIndex == -1) {
      reservations = model.getReservations();
      if (reservations.size() > 0) {
        rootView.findViewById(R.id.layout_time_lesson).setVisibility(View.VISIBLE);
        if (oldReservation != null && !isNewReservation) {
          selectedTimeIndex = TimeUtils.getInstance().parseDate(oldReservation.getDay(), "yyyy.MM.dd");
          loadReservations();
        }
      }
    } else {
      List<YQReservation> list = model.getReservations();
      if (!list.isEmpty()) {
        // The slot adapter, in mode 2, is created once and reused on every later slot reply.
        if (timeAdapter == null) {
          timeAdapter = new com.zalravia.adapter.ReservationAdapter(getActivity(), 2);
          timeAdapter.setOnItemClickListener(reservationClickListener);
          recyclerView.setAdapter(timeAdapter);
        }
        int index = -1;
        if (oldReservation != null && !isNewReservation) {
          isNewReservation = true;
          // Without a break, the last slot whose id matches the old booking wins. index stays -1
          // when nothing matches or the booking is new.
          for (YQReservation reservation : list) {
            if (reservation.getId() == oldReservation.getId()) {
              index = list.indexOf(reservation);
            }
          }
        }
        timeAdapter.setSelectedPosition(index);
        timeAdapter.setData(list);
        timeAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
      }
    }
  }

  private void handleCourseQuery(YQMyCourseQuery model) {
    // The refreshed query goes under the same key that onCreateView reads, and only then is the
    // optional callback told about it.
    activity.getIntent().putExtra("INTENT_COURSE_DETAILS", model);
    if (successCallback != null) {
      successCallback.onSuccess();
    }
  }

  @SuppressLint("NewApi") protected void setButtonStyle(View rootView) {
    ViewStyler.getInstance()
        .setBackgroundAttr(getActivity(), rootView, R.id.reserve, R.attr.act_login_button_selector);
  }

  /**
   * commitAllowingStateLoss avoids an exception if state was already saved, at the cost that the
   * dialog may not be restored.
   */
  public void showPayChannelDialog() {
    YQPayChannelDialog dialog = new YQPayChannelDialog();
    dialog.setPayChannelListener(payChannelListener);

    FragmentManager fm = activity.getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.add(dialog, "dialog");
    ft.commitAllowingStateLoss();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only successful Ping++ payment results are forwarded, and payListener must already be
    // assigned by then.
    if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
      payListener.onPingPlusCallback(data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Shows the chosen teacher and slot time, then picks buttons by mode. A new booking gets reserve
   * and cancel. A switch is free while the switch count is below the stored free count, which
   * defaults to 1: with 0 earlier switches the dialog says switch 1 is free. Otherwise the stored
   * crystals are charged, 1000 by default. The diamond button appears only when the user holds at
   * least that many, and the money button always appears, showing the crystals converted to money.
   */
  private void showConfirmDialog() {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reservation_confirm, null);
    ((TextView) view.findViewById(R.id.teacher)).setText(
        AppStateUtils.getInstance()
            .highlightByColor(getActivity(), teacherView.getText().toString(), 5, getAccentColor().resourceId));
    String from = TimeUtils.getInstance().format(selectedReservation.getStartTime(),
        getString(R.string.decimal_format6));
    String to = TimeUtils.getInstance().formatTime(selectedReservation.getEndTime());
    String time = getString(R.string.reserve_day, from + "~" + to);
    ((TextView) view.findViewById(android.support.v4.R.id.time)).setText(
        AppStateUtils.getInstance().highlightByColor(getActivity(), time, 5, getAccentColor().resourceId));

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.reservation_information_confirm);
    if (oldReservation == null) {
      builder.setPositiveButton(R.string.reserve, reserveListener);
      builder.setNegativeButton(R.string.cancel, null);
    } else {
      int freeTimes = LocalStore.getInstance().getInt("PERFERENCE_FREE_SWITCH_TIME", 1);
      int oldSwitchTimes = course.getProgress().getLessonDataById(lesson.getId()).getSwitchTimes();
      if (oldSwitchTimes < freeTimes) {
        ((TextView) view.findViewById(R.id.desc)).setText(getString(R.string.reserve_switch_free, oldSwitchTimes + 1));
        builder.setPositiveButton(R.string.ok, confirmListener);
        builder.setNegativeButton(R.string.cancel, null);
      } else {
        int crystals = LocalStore.getInstance().getInt("PERFERENCE_RESERVATION_CRYSTALS", 1000);
        ((TextView) view.findViewById(R.id.desc)).setText(getString(R.string.reserve_switch_by_money, oldSwitchTimes + 1, crystals));
        if (YQUserInfo.getInstance().getDiamond() >= crystals) {
          builder.setPositiveButton(getString(R.string.diamond_switch, crystals), diamondSwitchListener);
        }
        builder.setNegativeButton(getString(R.string.money_switch, String.valueOf(AppStateUtils.getInstance().toMoney(crystals))), negativeMoneyListener);
      }
    }
    builder.setView(view);
    AlertDialog dialog = builder.create();
    dialog.show();
    ClickTracker.getInstance().trackDialog(getString(R.string.reservation_information_confirm));
    // The dismiss listener is attached after show(), so it is still in place when the dialog
    // closes.
    dialog.setOnDismissListener(new ReservationConfirmDismissListener(this));
  }

  /**
   * Re-queries the whole course, passing whether the lesson list came from VIP; its result goes to
   * ReservationCourseCallback.
   */
  final void loadCourse() {
    Injection.provideCourseRepository().getCourseQuery(course.getCourseData().getId(),
        activity.isLessonListFromVip(), new ReservationCourseCallback(this));
  }

  /**
   * The picked row comes back through onItemSelected, since this fragment is the dialog's
   * listener. teacherNames is only filled after the first reply.
   */
  private void showTeacherDialog() {
    YQSimpleSelectDialog dialog = new YQSimpleSelectDialog();
    dialog.setListener(this);
    Bundle args = new Bundle();
    args.putString("SIMPLE_ADAPTER_TITLE", getString(R.string.chose_teacher));
    args.putStringArrayList("SIMPLE_ADAPTER_DATA", teacherNames);
    dialog.setArguments(args);
    FragmentManager fm = activity.getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.add(dialog, "teacher_dialog");
    ft.commitAllowingStateLoss();
  }

  protected TypedValue getAccentColor() {
    return ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.color_27c2b2_4c6382_38b0fb_4c6382);
  }

  /**
   * Builds a new bottom sheet on each call and lists the day-level reservations in adapter mode 1.
   * The local recyclerView hides the fragment's slot list field of the same name.
   */
  private void showTimePicker() {
    bottomDialog = new android.support.design.widget.BottomSheetDialog(activity);
    View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reservation_bottom, null);
    YQBaseRecyclerView recyclerView = (YQBaseRecyclerView) bottomView.findViewById(R.id.bottom_list);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    com.zalravia.adapter.ReservationAdapter adapter = new com.zalravia.adapter.ReservationAdapter(getActivity(), 1);
    adapter.setData(reservations);
    adapter.setOnItemClickListener(bottomListClickListener);
    recyclerView.setAdapter(adapter);
    bottomDialog.setContentView(bottomView);
    adapter.notifyDataSetChanged();
    bottomDialog.show();
    ClickTracker.getInstance().trackDialog("dialog_reservation_bottom");
    bottomDialog.setOnDismissListener(new ReservationBottomDismissListener(this));
  }
}
