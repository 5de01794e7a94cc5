/*
 * Tests under Robolectric how the scene-30 A/B group follows models saved through
 * AbTestManager.saveModels. A plain save sets the group. A save flagged as an override holds its
 * group against later plain saves until resetLocalModel(30) clears it.
 */
package app.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalravia.logicprocessor.model.commodity.YQABTestModels;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.util.AppRuntime;

/** The A/B groups the server sends, and the local override that wins over them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbTestManagerTest {

    /**
     * The context is set before the reset. The reset then clears any override that an earlier test
     * left on the shared INSTANCE, so one test cannot decide the group seen by the next.
     */
    @Before
    public void setUp() {
        AppRuntime.getInstance().setContext(RuntimeEnvironment.getApplication());
        AbTestManager.INSTANCE.resetLocalModel(30);
    }

    private static void save(int model, boolean asOverride) {
        AbTestManager.saveModels(Collections.singletonList(new YQABTestModels(model, 30)), asOverride);
    }

    @Test
    public void serverGroupAppliesWithoutOverride() {
        save(1, false);
        assertTrue(AbTestManager.isScene30On());
        save(2, false);
        assertEquals(2, AbTestManager.getScene30Group());
    }

    @Test
    public void overrideWinsUntilReset() {
        save(2, true);
        // This plain save of group 1 does not change the result, because the override of 2 stays
        // in force.
        save(1, false);
        assertEquals(2, AbTestManager.getScene30Group());

        AbTestManager.INSTANCE.resetLocalModel(30);
        save(1, false);
        assertEquals(1, AbTestManager.getScene30Group());
    }
}
