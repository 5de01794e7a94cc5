package app.common.click;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The fast-click rule: one tap passes each check along its path; a second tap within the interval is refused. */
public class FastClickCheckerTest {

    @Test
    public void aTapPassesTheNextCheckOnItsPathAndASecondTapIsRefused() throws Exception {
        assertFalse(onClick());
        // a few ms later the handler that the click led to (through the event bus) checks the same tap
        Thread.sleep(5);
        assertFalse(onEvent());
        assertTrue(onClick());
    }

    private static boolean onClick() {
        return FastClickChecker.isFastClick();
    }

    private static boolean onEvent() {
        return FastClickChecker.isFastClick();
    }
}
