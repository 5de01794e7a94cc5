/*
 * Checks SharedPrefsListStore, which caches lists as JSON in a preferences file named when the
 * store is built.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Lists cached as JSON in a preferences file of their own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsListStoreTest {

    /**
     * The Robolectric application is the context for each store and for the raw preferences write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void saveKeepsOnlyTheLatestKeyAndIgnoresEmptyLists() {
        SharedPrefsListStore store = new SharedPrefsListStore(context, "ids");
        store.saveIntegerList("a", Arrays.asList(1, 2));
        store.saveIntegerList("b", Arrays.asList(3));
        // Saving under b drops the list stored under a, and saving an empty list leaves the
        // earlier b list in place.
        store.saveIntegerList("b", Collections.emptyList());

        // The earlier key now reads as empty, not as its old list.
        assertTrue(store.getIntegerList("a").isEmpty());
        assertEquals(Arrays.asList(3), store.getIntegerList("b"));
    }

    @Test
    public void malformedCacheReadsAsEmpty() {
        // A value that is not valid JSON is written straight into the file, and getList then
        // returns an empty list instead of failing.
        context.getSharedPreferences("bad", Context.MODE_PRIVATE).edit().putString("k", "{oops").commit();
        assertTrue(new SharedPrefsListStore(context, "bad").getList("k").isEmpty());
    }
}
