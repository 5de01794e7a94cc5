/*
 * Checks that SharedPrefsHelper's static putValue and getValue round-trip values through a named
 * preferences file.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsHelperTest {

    @Test
    public void storedValuesComeBackWithTheirTypes() {
        // init binds the helper to a context and file name before any put or get.
        SharedPrefsHelper.init(RuntimeEnvironment.getApplication(), "test_prefs");
        SharedPrefsHelper.putValue("count", 3);
        SharedPrefsHelper.putValue("name", "exam");

        // Each stored value comes back with the type of its default, and a key never stored
        // returns the default itself.
        assertEquals(3, SharedPrefsHelper.getValue("count", 0));
        assertEquals("exam", SharedPrefsHelper.getValue("name", ""));
        assertEquals("missing", SharedPrefsHelper.getValue("other", "missing"));
    }
}
