/*
 * Advances the photo upload chain by handing index + 1, that entry's LocalMedia and the whole
 * selection list to the activity's uploadNextImage; PhotoApplyRunnable posts it only when that
 * next index exists in the list.
 */
package com.zalravia.map.missionmap;

import com.luck.picture.lib.entity.LocalMedia;

public class NextPhotoRunnable implements Runnable {
    public final PhotoApplyRunnable applyRunnable;

    public NextPhotoRunnable(final PhotoApplyRunnable applyRunnable) {
        this.applyRunnable = applyRunnable;
    }

    @Override
    public void run() {
        int next = applyRunnable.index + 1;
        applyRunnable.callback.activity.uploadNextImage(next, (LocalMedia) applyRunnable.callback.selectList.get(next), applyRunnable.callback.selectList);
    }
}
