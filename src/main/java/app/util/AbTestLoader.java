package app.util;

import app.abtest.AbTestManager;

/**
 * Whether home loads the A/B test groups before building its tabs: only when there are scenes to
 * ask the server about.
 */
public final class AbTestLoader {

    private AbTestLoader() {
    }

    public static boolean isEnabled() {
        return !AbTestManager.INSTANCE.getSceneIds().isEmpty();
    }
}
