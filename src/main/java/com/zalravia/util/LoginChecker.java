package com.zalravia.util;

import app.util.NetworkHelper;

/**
 * Checks the older code makes before acting on a tap: is someone signed in (a stored token), and can
 * the network be reached.
 */
public final class LoginChecker {

    private LoginChecker() {
    }

    public static boolean isLoggedIn() {
        return app.user.UserSession.getInstance().isLoggedIn();
    }

    public static boolean isReachable() {
        return NetworkHelper.isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return NetworkHelper.isNetworkAvailable();
    }
}
