// Stand-in for DanmakuFlameMaster (master.flame.danmaku, no served artifact): comments that scroll across a
// video from right to left at their time.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Danmakus kept in time order. */
public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        int i = 0;
        while (i < items.size() && items.get(i).getTime() <= item.getTime()) {
            i++;
        }
        items.add(i, item);
        return true;
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized List<BaseDanmaku> getAll() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }
}
