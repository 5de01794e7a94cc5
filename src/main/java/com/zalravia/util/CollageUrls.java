package com.zalravia.util;

/**
 * Web pages of the older screens: the night-theme collage (group buy) pages and the web app base
 * for the test environment. The explain page carries its own query string (version=1), the profile
 * page none, as the callers append their parameters accordingly.
 */
public final class CollageUrls {
    private static final String COLLAGE_NIGHT = "https://www.edu-platform.example/OnlineClassroom/home/Collage/night/";
    private static final String TEST_WEB_BASE = "https://webapp-test.example/qbweb/";

    private CollageUrls() {
    }

    public static String getExplainUrl() {
        return COLLAGE_NIGHT + "explain?version=1";
    }

    public static String getProfileUrl() {
        return COLLAGE_NIGHT + "profile";
    }

    public static String getWebBaseUrl() {
        return TEST_WEB_BASE;
    }
}
