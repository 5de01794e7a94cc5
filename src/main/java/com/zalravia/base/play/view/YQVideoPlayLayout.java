package com.zalravia.base.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container of the plan-B video player: it holds the player and document views and the playback
 * position the controls read and seek. The screen that owns the player hands it the actual
 * loading work through setLessonLoader.
 */
public class YQVideoPlayLayout extends FrameLayout {
    private long totalDuration;
    private long currentDuration;
    private String videoTitle;
    private View docView;
    private View playerOverlay;
    private Runnable lessonLoader;

    public YQVideoPlayLayout(Context context) {
        super(context);
    }

    public YQVideoPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public long getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(long currentDuration) {
        this.currentDuration = currentDuration;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setDocView(View docView) {
        this.docView = docView;
    }

    /** True once a document (PPT) view has been attached for the lesson. */
    public boolean getDocViewNotNull() {
        return docView != null;
    }

    /** Adds a transparent overlay over the player that takes the touches meant for the controls. */
    public void initPlayerOverlay() {
        if (playerOverlay == null) {
            playerOverlay = new View(getContext());
            addView(playerOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        playerOverlay.bringToFront();
    }

    public void setLessonLoader(Runnable lessonLoader) {
        this.lessonLoader = lessonLoader;
    }

    /** Loads the current lesson's video from the start. */
    public void loadLessonVideo() {
        currentDuration = 0L;
        if (lessonLoader != null) {
            lessonLoader.run();
        }
    }
}
