package com.zalravia.util.sensors;

import com.zalravia.util.EventTracker;

/**
 * The course details page's Sensors events (protocol, voucher and reminder clicks); each is a named
 * event of {@link EventTracker}.
 */
public final class SensorsTracker {

    private SensorsTracker() {
    }

    public static void trackSeeProtocol(String courseName, String courseId) { EventTracker.trackEvent("seeProtocol", courseName, courseId); }
    public static void trackVoucherClick(String courseId, String courseName) { EventTracker.trackEvent("voucherClick", courseId, courseName); }
    public static void trackProtocolBuy(String courseName, String courseId) { EventTracker.trackEvent("protocolBuy", courseName, courseId); }
    public static void trackProtocolUpgrade(String courseName, String courseId, String entry) { EventTracker.trackEvent("protocolUpgrade", courseName, courseId, entry); }
    public static void trackRemind(String courseId, String action) { EventTracker.trackEvent("remind", courseId, action); }
}
