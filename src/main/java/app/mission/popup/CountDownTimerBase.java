package app.mission.popup;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

/**
 * CountDownTimer class
 * <p/>
 * countDownInterval 表示间隔时间
 * millisInFuture 表示总时间
 * mStopTimeInFuture 表示停止时间 即 SystemClock.elapsedRealtime() + mMillisInFuture
 *
 */
public abstract class CountDownTimerBase {

    /**
     * 毫秒为单位,停止倒数和获取时间的间隔
     */
    private final long countDownInterval;
    /**
     * 毫秒为单位,多少时间开始倒数
     */
    private final long millisInFuture;
    /**
     * countdown stop time
     */
    private long stopTimeInFuture;
    /**
     * Every start, tick and finish writes to this tag.
     */
    private String logTag = "CountDownTimer-26";

    /**
     * 标志位，是否停止计时
     */
    private boolean cancelled = false;
    /**
     * handler 消息，标志位为MSG
     */
    private static final int MSG_TICK = 1;

    /**
     * @param millisInFuture    millisInFuture 总计时时长
     * @param countDownInterval countDownInterval 计时间隔
     */
    public CountDownTimerBase(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     * 取消 更新 停止计时 同步方法
     */
    public final synchronized void cancel() {
        cancelled = true;
        // Removing queued ticks together with the flag stops a tick already posted from running.
        handler.removeMessages(MSG_TICK);
    }

    /**
     * Start the countdown.
     * 开始计时 移除取消标志位 计时小于0 直接回调onFinish
     * 不等于小于0 即 mMillisInFuture > 0 mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture
     * 发送msg
     */
    public final synchronized CountDownTimerBase start() {
        // cancelled标志位重置为false
        cancelled = false;
        // Zero or negative duration finishes synchronously with no onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // millisInFuture > 0
        Log.i(logTag, "start → mMillisInFuture = " + millisInFuture + ", seconds = " + millisInFuture / 1000);
        // 获取固定系统时间 + mMillisInFuture
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        Log.i(logTag, "start → mStopTimeInFuture = " + stopTimeInFuture);
        // 发送msg
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    /**
     * Callback fired on regular interval.
     * 回调onTick 计时器刷新进度条，或者按照时间有其他反馈
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     * 计时结束回调函数
     */

    public abstract void onFinish();

    /**
     * 处理handlerMsg 判断是否cancel 判断剩余时间是否小于等于0 是的话onFinish结束
     * 否的话 先记录开始时间 然后onTick 然后判断时间 然后最终cancel就不会发送调整 countdown 小于0，结束
     * 
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerBase.this) {
                // Checked under the same lock as cancel, so a tick that was already dequeued is
                // ignored after cancel.
                if (cancelled) {
                    return;
                }
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                Log.i(logTag, "handleMessage → elapsedRealtime = " + SystemClock.elapsedRealtime());
                Log.i(logTag, "handleMessage → millisLeft = " + millisLeft + ", seconds = " + millisLeft / 1000);
                // 剩余时间小于等于0，直接onFinish 结束
                if (millisLeft <= 0) {
                    Log.i(logTag, "onFinish → millisLeft = " + millisLeft);
                    onFinish();
                } else {
                    // 记录当前系统时间
                    long lastTickStart = SystemClock.elapsedRealtime();
                    Log.i(logTag, "before onTick → lastTickStart = " + lastTickStart);
                    Log.i(logTag, "before onTick → millisLeft = " + millisLeft + ", seconds = " + millisLeft / 1000);
                    onTick(millisLeft);
                    // onTick耗时
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    Log.i(logTag, "after onTick → lastTickDuration = " + lastTickDuration);
                    Log.i(logTag, "after onTick → elapsedRealtime = " + SystemClock.elapsedRealtime());
                    long delay;
                    if (millisLeft < countDownInterval) {
                        // 延迟为剩余时间 - onTick耗时
                        delay = millisLeft - lastTickDuration;
                        Log.i(logTag, "millisLeft < mCountdownInterval!");
                        Log.i(logTag, "after onTick → delay1 = " + delay);
                        if (delay < 0) {
                            delay = 0;
                        }
                        Log.i(logTag, "after onTick → delay2 = " + delay);
                    } else {
                        // countdownInterval - lastTickDuration
                        delay = countDownInterval - lastTickDuration;
                        Log.i(logTag, "after onTick → delay1 = " + delay);
                        // 小于0时累加间隔直到非负
                        while (delay < 0) delay += countDownInterval;
                        Log.i(logTag, "after onTick → delay2 = " + delay);
                    }
                    // 记录当前时间
                    Log.i(logTag, "before send msg → elapsedRealtime = " + SystemClock.elapsedRealtime());
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };
}
