/*
 * Shows a bottom-sheet calendar of the user's sign-in days. The user can page back to a fixed
 * earliest month and forward only up to the month that was current when the dialog opened.
 * `bindViews` sets up the header and arrows and loads the opening month. Calendar selection
 * callbacks keep `curYear`/`curMonth`, the header texts and the arrow visibility in step. Each
 * arrow tap scrolls the calendar and requests sign-in dates for a month. Each successful response
 * is turned into coloured scheme marks on the calendar.
 */
package com.zalravia.diamond;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.view.calendarview.CalendarView;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.YQCrystalRepository;
import com.zalravia.logicprocessor.model.crystal.YQSignInCalendarModel;

import app.util.TimeUtils;
import app.util.AppSettings;
import app.user.UserSession;
import app.core2.error.ApiError;
import app.main.core.ui.calendar.CalendarDate;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YQCalendarViewDialog extends YQBaseDialogFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {

    public CalendarView calendarView;
    /**
     * Read once in `bindViews`; chooses which colour the sign-in marks get.
     */
    private boolean isLoggedIn;

    /**
     * Month the calendar is showing now; updated by `onCalendarSelect` and passed to the
     * arrow-triggered loads.
     */
    private int curYear;
    private int curMonth;
    /**
     * Month that was current when the dialog opened; the next arrow is hidden at or after this
     * month.
     */
    private int initYear;
    private int initMonth;

    private TextView monthBgText;
    private TextView yearMonthText;

    public RelativeLayout toolLayout;
    private TextView preView;
    private TextView nextView;

    /**
     * Earliest month the user may page back to: `START_YEAR` with `START_MONTH`.
     */
    private static final int START_YEAR = 2021;
    private static final int START_MONTH = 6;

    /**
     * Builds a scheme date carrying a colour and label. The loader creates two equal ones per
     * sign-in day: one supplies the map key through `toString`, the other is stored as the value.
     */
    private CalendarDate createScheme(int year, int month, int day, int color, String text) {
        CalendarDate calendar = new CalendarDate();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        calendar.addScheme(new CalendarDate.SchemeStyle());

        return calendar;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
        isLoggedIn = UserSession.getInstance().isLoggedIn();
        dialog.setShowBottom(true);

        yearMonthText = holder.findView(R.id.tv_year_month);
        preView = holder.findView(R.id.tv_pre);
        nextView = holder.findView(R.id.tv_next);

        holder.setOnClick(R.id.tv_pre, this);
        holder.setOnClick(R.id.tv_next, this);
        holder.setOnClick(R.id.iv_dialog_sign_in_close, this);

        toolLayout = holder.findView(R.id.rl_tool);

        calendarView = holder.findView(R.id.calendarView);
        monthBgText = holder.findView(R.id.tv_month_bg);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        curYear = calendarView.getCurYear();
        curMonth = calendarView.getCurMonth();

        yearMonthText.setText(getString(R.string.current_year_month, curYear, curMonth));
        monthBgText.setText(String.valueOf(curMonth));

        initYear = calendarView.getCurYear();
        initMonth = calendarView.getCurMonth();
        // Previous arrow is hidden before the start year, and within the start year at or before
        // the start month. For example, the start year with month 3 hides it, and the start year
        // with month 9 shows it.
        if (curYear < START_YEAR) {
            preView.setVisibility(View.GONE);
        } else {
            if (curYear == START_YEAR) {
                int visibility = curMonth <= START_MONTH ? View.GONE : View.VISIBLE;
                preView.setVisibility(visibility);
            } else {
                preView.setVisibility(View.VISIBLE);
            }
        }
        // The dialog opens on the current month, so there is nothing later to page to yet.
        nextView.setVisibility(View.GONE);
        loadSignInCalendar(initYear, initMonth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_calendar;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pre) {
            if (calendarView != null) {
                // `scrollToPrevious`/`scrollToNext` move the calendar, and the load then uses the
                // `curYear`/`curMonth` fields as they stand at that moment.
                calendarView.scrollToPrevious();
                loadSignInCalendar(curYear, curMonth);
            }
        } else if (id == R.id.tv_next) {
            if (calendarView != null) {
                calendarView.scrollToNext();
                loadSignInCalendar(curYear, curMonth);
            }
        } else if (id == R.id.iv_dialog_sign_in_close) {
            dismiss();
        }
    }

    @Override
    public void onYearChange(int year) {

    }

    /**
     * Called when the calendar's selected date changes; records the shown month and recomputes the
     * header and both arrows.
     */
    @Override
    public void onCalendarSelect(CalendarDate calendar, boolean isClick) {
        curYear = calendar.getYear();
        curMonth = calendar.getMonth();

        if (yearMonthText != null) {
            yearMonthText.setText(getString(R.string.current_year_month, calendar.getYear(), calendar.getMonth()));
        }

        if (monthBgText != null) {
            monthBgText.setText(String.valueOf(calendar.getMonth()));
        }

        if (preView != null) {
            // The previous arrow is hidden only when the shown month is exactly the start year and
            // month.
            int visibility = curYear == START_YEAR && curMonth == START_MONTH ? View.GONE : View.VISIBLE;
            preView.setVisibility(visibility);
        }
        if (nextView != null) {
            // The next arrow is hidden in the opening year at or after the opening month. For
            // example, opening on month 5 and showing month 4 of that year makes it visible;
            // showing month 5 hides it. Any other year shows it.
            if (curYear == initYear) {
                int visibility = curMonth >= initMonth ? View.GONE : View.VISIBLE;
                nextView.setVisibility(visibility);
            } else {
                nextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCalendarOutOfRange(CalendarDate calendar) {

    }

    /**
     * Requests the sign-in dates for a year and month and, on success, marks each returned date on
     * the calendar. Responses are ignored if the model is null or the dialog has lost its host
     * context.
     */
    public void loadSignInCalendar(int year, int month) {
        YQCrystalRepository.getInstance().signInGetCalendar(year, month, new YQICourseCallback<YQSignInCalendarModel>() {
            @Override
            public void onSuccess(YQSignInCalendarModel yqSignInCalendarModel) {

                if (yqSignInCalendarModel == null) {
                    return;
                }

                if (hostContext == null) {
                    return;
                }

                // All marks are built first and handed to the calendar in one `setSchemeDate`
                // call. A parse error on any date string therefore skips the whole batch, and the
                // calendar is left unchanged.
                try {
                    Map<String, CalendarDate> map = new HashMap<>();
                    String[] dateList = yqSignInCalendarModel.getCalendar();
                    for (String s : dateList) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(TimeUtils.getInstance().secondsToMillis(TimeUtils.getInstance().parseDateSeconds(s)));

                        // Each date string is read as `yyyy-MM-dd` into seconds, then split into
                        // year, month and day by formatting and parsing each field back to an int.
                        long seconds = TimeUtils.getInstance().parseSecondsWithFormat(s, "yyyy-MM-dd");
                        int year = Integer.parseInt(TimeUtils.getInstance().formatYear(seconds));
                        int month = Integer.parseInt(TimeUtils.getInstance().formatMonth(seconds));
                        int day = Integer.parseInt(TimeUtils.getInstance().formatDayOfMonth(seconds));
                        // The mark colour depends only on whether the user was logged in when the
                        // dialog bound its views.
                        map.put(createScheme(year, month, day, isLoggedIn ? 15987699 : -12526811, "").toString(),
                                createScheme(year, month, day, isLoggedIn ? 15987699 : -12526811, ""));
                    }
                    calendarView.setSchemeDate(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }
}
