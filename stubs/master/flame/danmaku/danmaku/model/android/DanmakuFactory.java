// Stand-in for DanmakuFlameMaster (master.flame.danmaku, no served artifact): comments that scroll across a
// video from right to left at their time.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

public class DanmakuFactory {
    public static final long COMMON_DANMAKU_DURATION = 3800;

    /** A new danmaku of the type (only right-to-left scrolling is supported; other types give null). */
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) {
            return null;
        }
        return new BaseDanmaku(type, new Duration(COMMON_DANMAKU_DURATION));
    }
}
