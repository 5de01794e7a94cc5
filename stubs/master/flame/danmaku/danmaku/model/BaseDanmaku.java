// Stand-in for DanmakuFlameMaster (master.flame.danmaku, no served artifact): comments that scroll across a
// video from right to left at their time.
package master.flame.danmaku.danmaku.model;

/** One comment: its text, look and the time (ms into the video) it appears. */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public float textSize = -1;
    public int textColor;
    public int textShadowColor;
    public Duration duration;
    public byte priority;
    public boolean isLive;
    private final int type;
    private long time;

    public BaseDanmaku(int type, Duration duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** True while the danmaku is on screen at the given time. */
    public boolean isShownAt(long currentTime) {
        return currentTime >= time && currentTime < time + duration.value();
    }
}
