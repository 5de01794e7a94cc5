package com.zalravia.guidance;

import app.util.LocalStore;

/**
 * Marks one-time user guides as done, in the LocalStore flags that the screens read before they
 * show a guide (e.g. "PREFERENCE_USER_GUIDE_SWITCH_MISSION_QUESTION").
 */
public final class GuidanceHelper {

    private GuidanceHelper() {
    }

    public static void markGuideDone(String key) {
        LocalStore.getInstance().putBoolean(key, true);
    }

    public static void finishSwitchMissionQuestion() {
        markGuideDone("PREFERENCE_USER_GUIDE_SWITCH_MISSION_QUESTION");
    }
}
