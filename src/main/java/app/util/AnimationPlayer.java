/*
 * Plays frame-by-frame animations through one shared instance from getInstance, which the holder
 * class creates on first access.
 */
package app.util;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * 帧动画播放器
 *
 */
public class AnimationPlayer {
    private AnimationPlayer() {
    }

    public static class InstanceHolder {
        public static final AnimationPlayer instance = new AnimationPlayer();

        private InstanceHolder() {
        }
    }

    public static AnimationPlayer getInstance() {
        return AnimationPlayer.InstanceHolder.instance;
    }

    /**
     * 播放帧动画
     */
    public void playFrameAnimation(@NonNull ImageView anim, @NonNull int resId) {
        // The resource must inflate to an AnimationDrawable, because the drawable is cast to that
        // type before start is called.
        anim.setImageResource(resId);
        ((AnimationDrawable) anim.getDrawable()).start();
    }
}
