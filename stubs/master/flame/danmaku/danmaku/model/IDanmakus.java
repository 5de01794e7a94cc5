// Stand-in for DanmakuFlameMaster (master.flame.danmaku, no served artifact): comments that scroll across a
// video from right to left at their time.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    void clear();

    List<BaseDanmaku> getAll();
}
