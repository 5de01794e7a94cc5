// Stand-in for DanmakuFlameMaster (master.flame.danmaku, no served artifact): comments that scroll across a
// video from right to left at their time.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws the danmakus that are due at the current time, each moving from the right edge to beyond the left
 * edge during its duration, in rows. The clock runs while started and not paused; seekTo moves it.
 */
public class DanmakuView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private IDanmakus danmakus = new Danmakus();
    private DanmakuContext context;
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long baseUptime;
    private long baseTime;
    private boolean drawingCache;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (started && !paused) {
                timer.update(baseTime + SystemClock.uptimeMillis() - baseUptime);
                if (callback != null) {
                    callback.updateTimer(timer);
                }
                invalidate();
                postDelayed(this, 16);
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        // Only stored and never read by drawing; DanmakuFlameMaster caches rendered danmakus as
        // bitmaps when this is on.
        this.drawingCache = enable;
    }

    /** Reads the parser's danmakus and reports prepared (on the main thread). */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.context = config;
        IDanmakus parsed = parser == null ? null : parser.getDanmakus();
        danmakus = new Danmakus();
        if (parsed != null) {
            for (BaseDanmaku d : parsed.getAll()) {
                danmakus.addItem(d);
            }
        }
        post(() -> {
            prepared = true;
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item != null) {
            danmakus.addItem(item);
            invalidate();
        }
    }

    public void start() {
        start(0);
    }

    public void start(long position) {
        started = true;
        paused = false;
        seekTo(position);
    }

    public void seekTo(Long ms) {
        baseTime = ms == null ? 0 : ms;
        baseUptime = SystemClock.uptimeMillis();
        timer.update(baseTime);
        shown.clear();
        removeCallbacks(tick);
        if (started && !paused) {
            post(tick);
        }
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            baseTime = timer.currMillisecond;
            paused = true;
            removeCallbacks(tick);
        }
    }

    public void resume() {
        if (prepared && paused) {
            paused = false;
            baseUptime = SystemClock.uptimeMillis();
            removeCallbacks(tick);
            post(tick);
        }
    }

    public void stop() {
        started = false;
        paused = false;
        removeCallbacks(tick);
        timer.update(0);
        invalidate();
    }

    public void release() {
        stop();
        danmakus.clear();
        prepared = false;
    }

    public long getCurrentTime() {
        return timer.currMillisecond;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) {
            return;
        }
        long now = timer.currMillisecond;
        List<BaseDanmaku> all = danmakus.getAll();
        int row = 0;
        float speed = context == null ? 1f : context.scrollSpeedFactor;
        for (BaseDanmaku d : all) {
            if (!d.isShownAt(now) || d.text == null) {
                continue;
            }
            float size = d.textSize > 0 ? d.textSize : 14 * getResources().getDisplayMetrics().scaledDensity;
            paint.setTextSize(size);
            paint.setColor(d.textColor);
            if (d.textShadowColor != 0) {
                paint.setShadowLayer(2, 0, 0, d.textShadowColor);
            } else {
                paint.clearShadowLayer();
            }
            String text = d.text.toString();
            float textWidth = paint.measureText(text) + 2 * d.padding;
            // A larger factor speeds the scroll here, yet the danmaku still vanishes after its
            // unscaled duration, so at 0.5 with 3800 ms it disappears about halfway across; in
            // DanmakuFlameMaster the factor lengthens durations instead, so a larger factor
            // scrolls slower.
            float progress = (now - d.getTime()) / (float) Math.max(1, d.duration.value()) * speed;
            float x = getWidth() - progress * (getWidth() + textWidth);
            float lineHeight = size * 1.4f;
            int rows = Math.max(1, (int) (getHeight() / lineHeight));
            // Rows go to visible danmakus in time order and wrap after the last row that fits
            // (height 300 with 40 px text gives lineHeight 56 and 5 rows, so the sixth lands back
            // at y 56), so texts can overlap; DanmakuFlameMaster picks a free row for each
            // danmaku.
            float y = (row % rows + 1) * lineHeight;
            canvas.drawText(text, x + d.padding, y, paint);
            row++;
            if (shown.add(d) && callback != null) {
                callback.danmakuShown(d);
            }
        }
        if (callback != null) {
            callback.drawingFinished();
        }
    }
}
