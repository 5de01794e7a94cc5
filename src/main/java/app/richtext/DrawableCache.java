/*
 * Holds one process-wide LRU cache of drawables keyed by image path; ImageDownloader reads it
 * before downloading and fills it after a load succeeds. getInstance returns the shared object.
 * initCache builds the cache only once and must run before getDrawable or putDrawable, so chained
 * calls such as getInstance().initCache().getDrawable(path) can repeat without losing entries.
 */
package app.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class DrawableCache {

    private static DrawableCache instance;
    private LruCache<String, Drawable> cache;

    public static DrawableCache getInstance() {
        if (instance == null) {
            synchronized (DrawableCache.class) {
                if (instance == null) {
                    instance = new DrawableCache();
                }
            }
        }
        return instance;
    }

    public Drawable getDrawable(String imgPath) {
        return cache.get(imgPath);
    }

    public DrawableCache initCache() {
        // keep an existing cache so cached entries survive repeated calls
        if (cache != null) {
            return this;
        }
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The budget is in bytes, an eighth of the heap limit; e.g. a 256 MB limit gives 32 MB.
        int cacheSize = maxMemory / 8;
        cache = new LruCache<String, Drawable>(cacheSize) {
            @Override
            public int sizeOf(String key, Drawable drawable) {
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    Bitmap bitmap = bd.getBitmap();
                    // A BitmapDrawable that holds no bitmap costs nothing against the budget.
                    return bitmap == null ? 0 : bitmap.getByteCount();
                }
                // Other drawable types fall back to the LruCache default size of 1, so each counts
                // as a single byte against a byte budget.
                return super.sizeOf(key, drawable);
            }
        };
        return this;
    }

    public void putDrawable(String imgPath, Drawable drawable) {
        cache.put(imgPath, drawable);
    }
}
