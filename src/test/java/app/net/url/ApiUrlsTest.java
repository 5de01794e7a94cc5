/*
 * Tests how ApiUrls picks hosts from values set through AppConfig.Builder. Release builds ignore
 * the host-type value. Debug and profile builds choose a test host by user role and host type. A
 * System property named api.url overrides the choice. tearDown resets the property and the builder
 * values so that no test's settings reach the next.
 */
package app.net.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import app.core2.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Host choice from build type, user role and the host-type setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiUrlsTest {

    /**
     * The host type goes into the builder's version-code slot, so here setVersionCode sets the
     * host type, not an app version.
     */
    private static void set(String buildType, String role, int hostType) {
        new AppConfig.Builder().setBuildType(buildType).setUserRole(role).setVersionCode(hostType);
    }

    @After
    public void tearDown() {
        System.clearProperty("api.url");
        set("release", "", AppConfig.resultCode);
    }

    @Test
    public void releaseBuildIgnoresTheHostTypeSetting() {
        set("release", "teacher", AppConfig.LEVEL_4);
        assertEquals("https://api.alpha.example/", ApiUrls.INSTANCE.getApiUrl());
        set("Debug", "civil", AppConfig.LEVEL_4);
        // "Debug" with a capital D is not treated as a debug build: isNonProduction stays false
        // and the civil role gets its production host.
        assertFalse(ApiUrls.INSTANCE.isNonProduction());
        assertEquals("https://api.beta.example/", ApiUrls.INSTANCE.getApiUrl());
    }

    @Test
    public void debugBuildPicksTheTestHostForRoleAndType() {
        set("debug", "teacher", AppConfig.LEVEL_4);
        assertEquals("http://test.alpha.example:8881/", ApiUrls.INSTANCE.getApiUrl());
        assertEquals("http://cdn-test.alpha.example/", ApiUrls.getCdnUrlForEnv());
        assertEquals("https://cdn.alpha.example/", ApiUrls.getCdnUrl());
        set("profile", "civil", AppConfig.LEVEL_4);
        assertEquals("http://test.alpha.example:9991/", ApiUrls.INSTANCE.getApiUrl());
        assertEquals("http://203.0.113.10:10008/", ApiUrls.INSTANCE.getEventTrackUrl());
        assertEquals("https://ads-uat-drcn.cloud.hihonor.com/", ApiUrls.INSTANCE.getAdsUrl());
        set("debug", "civil", AppConfig.LEVEL_2);
        assertEquals("http://rc2-api.beta.example:3088/", ApiUrls.INSTANCE.getApiUrl());
        set("debug", "civil", 99);
        assertEquals("https://api.beta.example/", ApiUrls.INSTANCE.getApiUrl());
    }

    @Test
    public void apiUrlSettingPointsAtAnotherServer() {
        set("release", "civil", AppConfig.resultCode);
        System.setProperty("api.url", "http://127.0.0.1:1/");
        assertEquals("http://127.0.0.1:1/", ApiUrls.INSTANCE.getApiUrl());
    }
}
