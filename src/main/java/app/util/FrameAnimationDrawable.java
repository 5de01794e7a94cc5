/*
 * Wraps an AnimationDrawable with start and end callbacks that subclasses implement. start posts
 * both on a Handler, and the end callback is delayed by the sum of all frame durations.
 */
package app.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

/**
 * 重写AnimationDrawable的动画播放完回调
 *
 */
public abstract class FrameAnimationDrawable extends AnimationDrawable {
    public Handler handler;

    public FrameAnimationDrawable(AnimationDrawable aniDrawable) {
        // A null source leaves no frames, so getTotalDuration returns 0 and the end callback is
        // posted with no delay.
        if (aniDrawable != null) {
            for (int i = 0; i < aniDrawable.getNumberOfFrames(); i++) {
                Drawable frame = aniDrawable.getFrame(i);
                int duration = aniDrawable.getDuration(i);
                addFrame(frame, duration);
            }
        }
    }

    /**
     * 获取总共播放时间
     */
    public long getTotalDuration() {
        // Example: frames of 100, 100 and 200 ms give 400.
        int duration = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            duration += getDuration(i);
        }
        return duration;
    }

    /**
     * 重写start()
     */
    @Override
    public void start() {
        super.start();

        //动画开始,对外开放接口
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAnimationStart();
            }
        });

        //在动画播放完后，发送到消息队列中
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onAnimationEnd();
            }
        }, getTotalDuration());
    }

    /**
     * 动画开始回调
     */
    public abstract void onAnimationStart();

    /**
     * 动画完成回调
     */
    public abstract void onAnimationEnd();
}
