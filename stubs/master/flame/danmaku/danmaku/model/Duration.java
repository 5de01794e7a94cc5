// Stand-in for DanmakuFlameMaster (master.flame.danmaku, no served artifact): comments that scroll across a
// video from right to left at their time.
package master.flame.danmaku.danmaku.model;

/** How long a danmaku stays on screen: a base time times a factor. */
public class Duration {
    private long initialDuration;
    private float factor = 1.0f;

    public Duration(long initialDuration) {
        this.initialDuration = initialDuration;
    }

    public void setValue(long initialDuration) {
        this.initialDuration = initialDuration;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public long value() {
        return (long) (initialDuration * factor);
    }
}
