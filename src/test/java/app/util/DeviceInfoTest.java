/*
 * Checks DeviceInfo under Robolectric. The static getNetworkIp is tested with no active network,
 * and the singleton's screen-size getters are tested in landscape after a refresh.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoTest {

    @Test
    public void networkIpWithNoActiveNetworkIsZero() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the shadow's active network leaves getNetworkIp with no connection, and it then
        // returns 0.0.0.0.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals("0.0.0.0", DeviceInfo.getNetworkIp(context));
    }

    @Test
    @Config(qualifiers = "land")
    public void shortSideAfterHeightInLandscapeIsTheShorterSide() {
        // AppContext is given the application before the DeviceInfo singleton is fetched and
        // refreshed.
        AppContext.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        DeviceInfo info = DeviceInfo.getInstance();
        info.refresh();
        // Height is read first, and the short side fetched after it must still equal the smaller
        // of width and height.
        int height = info.getScreenHeightPixels();

        assertEquals(Math.min(info.getScreenWidth(), height), info.getScreenShortSidePixels());
        info.refresh();
    }
}
