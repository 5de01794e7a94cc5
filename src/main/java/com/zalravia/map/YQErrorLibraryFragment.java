/*
 * Shows the error-library header tip once per day until it is closed. shouldShowTip compares
 * today's start time with the stored day. On a new day it stores that day, clears the closed flag
 * and shows the tip; on the same day the tip shows only if it has not been closed. onCreateHook
 * marks the tip closed and slides contentView 180 dp to the right over one second.
 */
package com.zalravia.map;

import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.map.error.YQBaseErrorLibraryFragment;

import app.util.TimeUtils;
import app.util.AppRuntime;
import app.util.PreferenceStore;

public class YQErrorLibraryFragment extends YQBaseErrorLibraryFragment {

    private boolean shouldShowTip() {
        boolean showTip = false;
        long zeroClockSeconds = TimeUtils.getInstance().getDayStartSeconds();
        // On first use the default of 0 never matches, so the tip shows and the day is stored.
        if (zeroClockSeconds == PreferenceStore.getInstance().getLong2("PREFERENCE_ERROR_LIBRARY_ZERO_CLOCK", 0)) {
            if (!PreferenceStore.getInstance().getBoolean2("PREFERENCE_ERROR_LIBRARY_CLOSE_TIP", false)) {
                showTip = true;
            }
            return showTip;
        }
        // The day is stored along with the reset, so later calls today take the branch above.
        PreferenceStore.getInstance().putBoolean("PREFERENCE_ERROR_LIBRARY_CLOSE_TIP", false);
        PreferenceStore.getInstance().putLong("PREFERENCE_ERROR_LIBRARY_ZERO_CLOCK", zeroClockSeconds);
        return true;
    }

    @Override
    public void onCreateHook() {
        // With the flag set, shouldShowTip returns false for the rest of the same day.
        PreferenceStore.getInstance().putBoolean("PREFERENCE_ERROR_LIBRARY_CLOSE_TIP", true);
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationX", new float[]{0.0f, (float) AppRuntime.getInstance().dpToPxFromApp(180.0f)});
        animator.setDuration(1000);
        animator.start();
        super.onCreateHook();
    }

    @Override
    public void applyHeaderStyle(ImageView closeImage, TextView messageText) {
        // When the tip is hidden, nothing here changes the view before the parent styles the
        // header.
        if (shouldShowTip()) {
            contentView.setVisibility(View.VISIBLE);
            TypedValue typedValue = new TypedValue();
            // One TypedValue serves both lookups, and each resolveAttribute call overwrites its
            // resourceId.
            activity.getTheme().resolveAttribute(R.attr.act_error_library_half_oval_left_bg_drawable, typedValue, true);
            contentView.setBackgroundResource(typedValue.resourceId);
            activity.getTheme().resolveAttribute(R.attr.act_error_library_mistake_live_free_close_icon, typedValue, true);
            closeImage.setImageResource(typedValue.resourceId);
            messageText.setText(R.string.free_live_help_improve_mark);
        }
        super.applyHeaderStyle(closeImage, messageText);
    }
}
