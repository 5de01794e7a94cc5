package app.http;

import app.logging.interceptor.Logger;

/**
 * Stand-in for the app's partner channel report: when an ad sends the user to the partner app's
 * store page, the original told the partner's tracking host about the referral. That host is an
 * outside service, so this stand-in makes no network call and only logs the referral.
 */
public class HttpUtil {

    private HttpUtil() {
    }

    public static void reportChannelTracking() {
        Logger.logInfo("channel tracking: store referral to the partner app");
    }
}
