/*
 * Watches the system auto-rotate setting and keeps a local portrait-lock flag that flips on each
 * change, then tells the listener. When the "PREFERENCE_HAS_DISAGREE_PRO" preference is true or
 * missing, the observer is disabled at construction. In that case, every method except the
 * portrait-lock getter and setter does nothing.
 */
package app.mission.popup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import app.util.PreferenceStore;
import app.logging.interceptor.Logger;

public class RotationLockObserver extends ContentObserver {

    private ContentResolver resolver;
    private RotationListener listener;
    /**
     * Starts true and is flipped rather than read from the setting, so it matches the system only
     * if setPortraitLock seeds it with the real value.
     */
    private boolean portraitLock = true;
    private boolean disabled;

    public RotationLockObserver(Context context, Handler handler) {
        super(handler);
        disabled = PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_DISAGREE_PRO", true);
        if (disabled) return;
        resolver = context.getContentResolver();
    }

    public boolean isPortraitLock() {
        return portraitLock;
    }

    public void setListener(RotationListener screenStateChange) {
        if (disabled) return;
        listener = screenStateChange;
    }

    public void setPortraitLock(boolean systemPortraitLock) {
        portraitLock = systemPortraitLock;
    }

    public void register() {
        if (disabled) return;
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
    }

    public void unregister() {
        if (disabled) return;
        resolver.unregisterContentObserver(this);
    }


    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (disabled) return;
        // 被切换时回调
        Logger.logInfo("onChange" + selfChange);
        portraitLock = !portraitLock;
        // setListener must be called before register; a change arriving with no listener set
        // throws a NullPointerException.
        listener.onRotationChanged();
    }

    public interface RotationListener {
        void onRotationChanged();
    }
}
