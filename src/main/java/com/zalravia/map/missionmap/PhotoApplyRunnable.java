/*
 * Applies one finished upload on the UI thread and decides whether the chain continues. The first
 * name in the returned JSON array replaces the AndroidQ, compress and plain paths of the matching
 * entry in the shared selection list. After the last entry, the activity's pager adapter receives
 * the updated list for the current page and loading is hidden. Otherwise the next upload is
 * scheduled a second later.
 */
package com.zalravia.map.missionmap;

import android.os.Handler;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONArray;

public class PhotoApplyRunnable implements Runnable {
    public final PhotoUploadCallback callback;

    public final int index;
    public final JSONArray photoName;
    public final LocalMedia localMedia;

    public PhotoApplyRunnable(final PhotoUploadCallback callback, final int index, final JSONArray photoName, final LocalMedia localMedia) {
        this.callback = callback;
        this.index = index;
        this.photoName = photoName;
        this.localMedia = localMedia;
    }

    @Override
    public void run() { try {
        Log.d("lsjdflksdjdfklsjl", index + "," + photoName.get(0).toString());
        Log.d("lsjdflksdjdfklsjl", index + "," + localMedia.getCompressPath());
        ((LocalMedia) callback.selectList.get(index)).setAndroidQToPath(photoName.get(0).toString());
        ((LocalMedia) callback.selectList.get(index)).setCompressPath(photoName.get(0).toString());
        ((LocalMedia) callback.selectList.get(index)).setPath(photoName.get(0).toString());
        if (index + 1 >= callback.selectList.size()) {
            YQRandomExerciseTestActivity.getPagerAdapter(callback.activity).onPhotosSelected(YQRandomExerciseTestActivity.getPager(callback.activity).getCurrentItem(), callback.selectList);
            callback.activity.hideLoading();
        } else {
            // new Handler() binds to this thread's Looper, which is the main one because
            // onSuccess2 posts this runnable through runOnUiThread.
            new Handler().postDelayed(new NextPhotoRunnable(this), 1000L);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    }
}
