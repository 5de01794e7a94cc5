package com.zalravia.base.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import app.logging.interceptor.Logger;

/**
 * Handles the music stream's volume changes, as seen through the system settings provider.
 */
public class VolumeChangeContentObserver extends ContentObserver {

    private Context context;
    private VolumeChangeListener listener;

    public VolumeChangeContentObserver(Context mContext) {
        // A Handler with no looper argument binds to the constructing thread's looper, so onChange
        // runs on that thread, and the constructor must be called on a thread that has one.
        super(new Handler());
        context = mContext;
    }

    /**
     * 注册观察者
     */
    public void registerObserver() {
        if (context != null) {
            // The descendants flag is true, so a change anywhere under the settings URI notifies
            // this observer.
            context.getApplicationContext().getContentResolver().
                    registerContentObserver(Settings.System.CONTENT_URI, true, this);
        }
    }

    /**
     * 设置监听回调
     */
    public void setVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
        listener = volumeChangeListener;
    }

    /**
     * 解注册观察者
     */
    public void unregisterObserver() {
        if (context != null) {
            context.getApplicationContext().getContentResolver().unregisterContentObserver(this);
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Any settings change lands here, not only volume changes, so the listener may receive the
        // same level twice.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (listener != null) {
            listener.onVolumeChanged(currentVolume);
        }
        Logger.logInfo("音量：" + currentVolume);
    }

    public interface VolumeChangeListener {
        void onVolumeChanged(int volumeLevel);
    }
}
