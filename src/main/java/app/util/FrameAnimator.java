/*
 * Plays frame animations on an ImageView through one lazily created shared instance. It either
 * starts the AnimationDrawable that the view holds, or wraps the drawable in a
 * FrameAnimationDrawable that forwards start and end events to one listener field. That field is
 * read when each event fires, so setListener also redirects animations that are already running.
 */
package app.util;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * 功能：帧动画
 */
public class FrameAnimator
{
    private FrameAnimListener listener;

    /**
     * 惰性单例
     */
    public static FrameAnimator getInstance(){
        return FrameAnimator.InstanceHolder.instance;
    }

    public void setListener(FrameAnimListener addFrameAnimationListener) {
        this.listener = addFrameAnimationListener;
    }

    /**
     * 单例构造
     */
    private static class InstanceHolder {
        /**
         * Created on the first getInstance call, because the holder class is initialised only when
         * first used.
         */
        public static final FrameAnimator instance = new FrameAnimator();
    }

    private FrameAnimator(){{

    }}

    /**
     * 播放帧动画
     * @param drawableId 帧动画资源
     * @param imageView 目标控件
     */
    public void startFrameAnimation(@NonNull ImageView imageView,@NonNull int drawableId) {
        imageView.setImageResource(drawableId);
        // Throws ClassCastException if the resource does not inflate to an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * 播放帧动画,分为两层
     *
     * FrameAnimationDrawable --- AnimationDrawable
     */
    public void startFrameAnimationWithListener(@NonNull ImageView imageView ,@NonNull int drawableId) {

        // The drawable is loaded from resources and wrapped rather than set directly, so start and
        // end can be observed.
        AnimationDrawable drawable = (AnimationDrawable) imageView.getResources().getDrawable(drawableId);

        FrameAnimationDrawable anim = new FrameAnimationDrawable(drawable) {
            @Override
            public void onAnimationEnd() {
                if (listener!=null)
                    listener.onFinish();
            }

            @Override
            public void onAnimationStart() {
                if (listener!=null)
                    listener.onStart();
            }
        };

        imageView.setImageDrawable(anim);
        anim.start();
    }

    public interface FrameAnimListener {
        void onStart();
        void onFinish();
    }
}
