/*
 * Holds one process-wide LRU cache of bitmaps keyed by image path, sized by byte count.
 * getInstance returns the shared object. initCache must run before getBitmap or putBitmap, because
 * the cache field stays null until then, and each initCache call replaces the cache with an empty
 * one.
 */
package app.richtext;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {

    private static BitmapCache instance;
    private LruCache<String, Bitmap> cache;

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public Bitmap getBitmap(String imgPath) {
        return cache.get(imgPath);
    }

    public BitmapCache initCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The budget is in bytes, an eighth of the heap limit, which matches sizeOf counting
        // bitmap bytes; e.g. a 256 MB limit gives 32 MB.
        int cacheSize = maxMemory / 8;
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                return value == null ? 0 : value.getByteCount();
            }
        };
        return this;
    }

    public void putBitmap(String imgPath, Bitmap bitmap) {
        cache.put(imgPath, bitmap);
    }
}
