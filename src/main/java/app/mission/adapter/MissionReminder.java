/*
 * Shows a mock-exam reminder bar for one list position while the exam start is within about ten
 * minutes of the server time. The constructor looks up the stored reminder for the position and
 * deletes it if it is out of range. Otherwise it shakes the icon, writes the minute text, shows
 * the bar and starts a refresh that repeats every minute. Once the offset leaves the range, or the
 * bar is tapped, the bar is hidden, the pending refresh cancelled and the stored reminder deleted.
 * A tap also opens the exam details and logs its fields.
 */
package app.mission.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.activitys.YQMockExam;

import app.router.RouteNavigator;
import app.albedor.ActiveLogHelper;
import app.cache.MockExamDao;
import app.util.TimeUtils;

import java.util.Map;

/**
 * 模考提醒区域
 */
public class MissionReminder implements View.OnClickListener {

    private final Context context;
    /**
     * Kept by reference; onClick writes its analytics keys into this map, overwriting earlier
     * values.
     */
    private Map<String, String> plans;

    private final YQMockExam mockExam;

    /**
     * Whole minutes from exam start to now, positive once started; stays 0 when no reminder is
     * found.
     */
    private long minutesOffset;

    private final View layout;
    private final TextView reminderText;
    private final ImageView icon;
    private final int position;

    private boolean rotationReset = false;
    private final MockExamDao repository;

    /**
     * 在当前线程的Looper上创建
     */
    private Handler handler;

    public MissionReminder(Context context, View layoutReminder, int position, Map<String, String> plans) {
        this.context = context;
        this.plans = plans;

        this.layout = layoutReminder;
        layout.setOnClickListener(this);
        layout.setVisibility(View.GONE);

        this.reminderText = layout.findViewById(R.id.tv_reminder);
        this.icon = layout.findViewById(R.id.iv_reminder);

        this.position = position;
        this.repository = new MockExamDao();
        this.mockExam = repository.findReminder(position);
        // Without a stored reminder the bar stays GONE and no refresh is scheduled.
        if (null == mockExam) {
            return;
        }

        // Integer division truncates toward zero: 659 seconds before start gives -10 and is shown,
        // while 660 gives -11 and is dropped.
        long minutes = (TimeUtils.getInstance().getCurrentServerTime() - mockExam.getStartTime()) / 60;
        this.minutesOffset = minutes;
        if (minutes < -10 || minutes > 10) {
            recordReminder();
            return;
        }

        this.layout.requestFocus();
        this.layout.setTag(position);
        shakeView(icon, 240);

        updateText();
        scheduleRefresh();
        show();
    }

    /**
     * 删除提醒记录
     */
    private void recordReminder() {
        MockExamDao repository = this.repository;
        if (null != repository) {
            repository.deleteReminder(position, mockExam.getId());
        } else {
            new MockExamDao().deleteReminder(position, mockExam.getId());
        }
    }

    private void updateText() {
        long minutes = (TimeUtils.getInstance().getCurrentServerTime() - mockExam.getStartTime()) / 60;
        this.minutesOffset = minutes;
        if (minutes > 0) {
            reminderText.setText(context.getString(R.string.home_mission_reminder_after, minutes));
        } else if (minutes < 0) {
            reminderText.setText(context.getString(R.string.home_mission_reminder_before, Math.abs(minutes)));
        } else {
            reminderText.setText(context.getString(R.string.home_mission_reminder_in_time));
        }
    }

    private void startRotation() {
        if (null == mockExam) {
            return;
        }
        if (rotationReset) {
            return;
        }
        rotationReset = true;
        icon.animate().rotation(0).setDuration(60).start();
    }

    /**
     * @param view
     * @param duration 动画周期ms
     */
    private void shakeView(View view, long duration) {
        if (null == view) {
            return;
        }
        // One cycle swings -11 to 11 and back to -11 degrees; 10 repeats make 11 plays, about 2.6
        // seconds at 240 ms each. The end listener then resets icon, not the passed view.
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat(
                "rotation", -11, -7, -3, 0, 3, 7, 11, 7, 3, 0, -3, -7, -11);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, valuesHolder);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != icon) {
                    icon.animate().rotation(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setRepeatCount(10);
        animator.setDuration(duration);
        animator.start();
    }

    private void scheduleRefresh() {
        if (null == handler) {
            handler = new Handler();
        }
        handler.postDelayed(refreshTask, 60 * 1000);
    }

    /**
     * 每分钟刷新提醒文字，超出提醒范围后隐藏并删除提醒记录
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The test uses the previous run's offset with strict bounds. So a bar shown at 9 is
            // updated to 10 on the next run and hidden on the one after.
            if (minutesOffset > -10 && minutesOffset < 10) {
                updateText();
                handler.postDelayed(this, 60 * 1000);
            } else {
                hide();
                recordReminder();
            }
        }
    };

    public int getLeftTime() {
        // Flips the sign so positive means minutes left before start: offset -3 gives 3, and
        // offset 5 gives -5.
        return (int) (minutesOffset > 0 ? -minutesOffset : Math.abs(minutesOffset));
    }

    public void hide() {
        if (null != layout) {
            layout.setVisibility(View.GONE);
        }
        if (null != handler) {
            // Removing the pending post ends the self-rescheduling refresh loop.
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * 展示并开始动画
     */
    public void show() {
        if (null == mockExam) {
            return;
        }

        layout.setVisibility(View.VISIBLE);
        startRotation();
    }

    @Override
    public void onClick(View v) {
        hide();
        recordReminder();

        RouteNavigator.getInstance().build("/mock/details")
                .withString("INTENT_FORWARD_TAG", "YQTogetherFragment")
                .withInt("activity_id", mockExam.getActivityId())
                .withInt("group_id", mockExam.getGroupId())
                .withString("title_name", mockExam.getTitleName())
                .withInt("INTENT_POSITION", position)
                .navigation();

        plans.put("activity_id", String.valueOf(mockExam.getActivityId()));
        plans.put("group_id", String.valueOf(mockExam.getGroupId()));
        plans.put("exam_id", String.valueOf(mockExam.getId()));
        plans.put("left_time", String.valueOf(getLeftTime()));
        ActiveLogHelper.logOperation(110, plans);
    }
}
