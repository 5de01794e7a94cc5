/*
 * Gives the older dialogs and screens one static method per tracking call. Each method forwards to
 * EventTracker's static trackEvent, so every call ends up in that class's log line and last-event
 * slot.
 */
package com.zalravia.util;

/**
 * Holder of the tracking calls the older dialogs and screens make as DialogHelper.EventTracker.*;
 * each one is a named event of {@link com.zalravia.util.EventTracker}.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static final class EventTracker {
        private EventTracker() {
        }

        /**
         * The name and the caller's values array arrive as two varargs elements, so EventTracker
         * records them under "event" with the name first and the array nested second.
         */
        public static void trackEvaluationPage(Object... values) { com.zalravia.util.EventTracker.trackEvent("evaluationPage", values); }
        public static void trackEvaluationSubmit(Object... values) { com.zalravia.util.EventTracker.trackEvent("evaluationSubmit", values); }
        public static void trackAgreementSave(Object... values) { com.zalravia.util.EventTracker.trackEvent("agreementSave", values); }
        public static void trackPrivilegePage(Object... values) { com.zalravia.util.EventTracker.trackEvent("privilegePage", values); }
        /**
         * The Object[] goes straight into the varargs parameter, so these values are recorded as
         * the event's own elements, with no name in front.
         */
        public static void trackEvent(Object... values) { com.zalravia.util.EventTracker.trackEvent(values); }
        public static void trackNext(Object... values) { com.zalravia.util.EventTracker.trackEvent("next", values); }
        public static void trackTourEntry(Object... values) { com.zalravia.util.EventTracker.trackEvent("tourEntry", values); }
        public static void trackContactClick(Object... values) { com.zalravia.util.EventTracker.trackEvent("contactClick", values); }
    }
}
