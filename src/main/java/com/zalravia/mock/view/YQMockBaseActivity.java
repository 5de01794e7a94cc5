/*
 * Base for screens that count down to, or through, a timed mock exam. Subclasses supply startTime,
 * middleTime and endTime and implement showCountDown; updateState compares a server time from
 * metaTime with those bounds and picks one of four states. When a nonzero START_TIME extra is
 * present, a screen receiver is registered in onCreate and removed in onDestroy, and it fetches
 * the server time again each time the user unlocks the device. A failed fetch shows an alert whose
 * click retries through requestServerTime.
 */
package com.zalravia.mock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

public abstract class YQMockBaseActivity extends YQBaseActivity {
    /**
     * Values passed as the state argument of showCountDown.
     */
    public static final int STATE_NOT_STARTED = 1;
    public static final int STATE_PREPARE = 2;
    public static final int STATE_IN_PROGRESS = 3;
    public static final int STATE_FINISHED = 4;
    public long startTime;
    public long middleTime;
    public long endTime;
    public int activityId;
    public int examId;
    /** Lengths of the answering and the scoring phase; middleTime and endTime are built from them. */
    public int answerLength;
    public int scoreLength;
    //屏幕广播接收者
    private ScreenReceiver timeReceiver;

    /**
     * Asks the config repository for the server time; on failure the alert's click repeats this
     * request, unless FastClickChecker reports a rapid repeat, in which case a toast is shown
     * instead.
     */
    private void requestServerTime() {
        Injection.provideConfigRepository().metaTime(new YQICourseCallback<Long>() {
            @Override
            public void onSuccess(Long time) {
                updateState(time);
            }

            @Override
            public void onFailure(ApiError error) {
                showAlertDialog(0, getString(R.string.count_down_time_is_wrong), R.string.yes, R.string.no,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (FastClickChecker.isFastClick()) {
                            showToast(R.string.fast_text);
                        } else {
                            requestServerTime();
                        }
                    }
                }, null);
            }
        });
    }

    private void updateState(long currentTime) {
        // Order matters: before-start and after-end are checked first, then middleTime splits the
        // remaining window. With start 100, middle 160 and end 400, time 50 gives NOT_STARTED with
        // 50, 120 gives PREPARE with 40, 200 gives IN_PROGRESS with 200 and 500 gives FINISHED
        // with 0; at exactly 400 no branch matches and showCountDown is not called.
        if (currentTime < startTime) {
            showCountDown(STATE_NOT_STARTED, startTime - currentTime);
        } else if (currentTime > endTime) {
            showCountDown(STATE_FINISHED, 0);
        } else if (currentTime < middleTime) {
            showCountDown(STATE_PREPARE, middleTime - currentTime);
        } else if (currentTime < endTime) {
            showCountDown(STATE_IN_PROGRESS, endTime - currentTime);
        }
    }

    /**
     * The second argument is the distance to the next bound, in the unit of the time fields, or 0
     * once finished.
     */
    public abstract void showCountDown(int state, long totalMilliseconds);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = getIntent().getLongExtra("START_TIME", 0);
        // A zero START_TIME extra, which is also the default when the extra is absent, skips the
        // receiver.
        if (startTime != 0) {
            //注册屏幕广播
            timeReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(timeReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same condition as registration; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered, so startTime must
        // still be nonzero here if it was at creation.
        if (startTime != 0) {
            unregisterReceiver(timeReceiver);
        }
    }

    /**
     * 屏幕广播接收者
     */
    public class ScreenReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();

            // Only user-present broadcasts lead to a new time request; its failure path is the
            // same retry alert as in requestServerTime.
            if (Intent.ACTION_USER_PRESENT.equals(action)) {// 开屏获取新时间
                Injection.provideConfigRepository().metaTime(new YQICourseCallback<Long>() {
                    @Override
                    public void onSuccess(Long time) {
                        updateState(time);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        showAlertDialog(0, getString(R.string.count_down_time_is_wrong), R.string.yes, R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (FastClickChecker.isFastClick()) {
                                    showToast(R.string.fast_text);
                                } else {
                                    requestServerTime();
                                }

                            }
                        }, null);
                    }
                });
            }

        }
    }
}
