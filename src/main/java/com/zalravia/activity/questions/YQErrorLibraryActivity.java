/*
 * Adds a tip to the error library screen that can be closed for the rest of the day. setupTip
 * shows and themes tipView only when shouldShowTip allows it. onTipClose stores the closed flag
 * and slides the tip away. Both then hand on to the base class.
 */
package com.zalravia.activity.questions;

import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.TimeUtils;
import com.zalravia.R;

public class YQErrorLibraryActivity extends YQBaseErrorLibraryActivity {
    @Override
    protected void setupTip(ImageView iconView, TextView titleView) {
        // The theming runs only when the tip is shown, but the base setupTip is always called.
        if (shouldShowTip()) {
            tipView.setVisibility(View.VISIBLE);
            TypedValue v = new TypedValue();
            getTheme().resolveAttribute(R.attr.act_error_library_half_oval_left_bg_drawable, v, true);
            tipView.setBackgroundResource(v.resourceId);
            getTheme().resolveAttribute(R.attr.act_error_library_mistake_live_free_close_icon, v, true);
            iconView.setImageResource(v.resourceId);
            titleView.setText(R.string.free_live_help_improve_mark);
        }

        super.setupTip(iconView, titleView);
    }

    // 当天未关闭过提示时才显示
    private boolean shouldShowTip() {
        LocalStore preferenceHelper = LocalStore.getInstance();
        // 进入新的一天则清除关闭标记
        long now = TimeUtils.getInstance().getTodayZeroClock();
        // 上次提示的零点
        long lasttime = preferenceHelper.getLong("PREFERENCE_ERROR_LIBRARY_ZERO_CLOCK", 0L);
        // Example: on first use the stored value 0 differs from today's zero clock, so the flag is
        // cleared, today is stored and the tip shows. Later the same day, the result is just the
        // negation of the stored flag.
        if (now != lasttime) {
            preferenceHelper.putBoolean("PREFERENCE_ERROR_LIBRARY_CLOSE_TIP", false);
            preferenceHelper.putLong("PREFERENCE_ERROR_LIBRARY_ZERO_CLOCK", now);

            return true;
        }

        return !preferenceHelper.getBoolean("PREFERENCE_ERROR_LIBRARY_CLOSE_TIP", false);
    }

    @Override
    protected void onTipClose() {
        // Storing the flag first means shouldShowTip returns false for the rest of the day.
        LocalStore.getInstance().putBoolean("PREFERENCE_ERROR_LIBRARY_CLOSE_TIP", true);
        // Moves tipView from 0 to 180 dp to the right over 1000 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipView, "translationX", 0.0F, AppStateUtils.getInstance().dp2px(180.0F));
        objectAnimator.setDuration(1000);
        objectAnimator.start();

        super.onTipClose();
    }
}
