/*
 * Decides whether the user may open a lesson, returning an allow flag plus a localized message
 * taken from the context's string resources. The rules are tested in a fixed order, and the first
 * one that matches decides the result: a VIP-added course whose VIP has ended, a bought course
 * past expiration, an expired trial, a lesson not yet started, and then an offline quota. Only the
 * offline branch has a side effect: it bumps a stored watch counter each time it allows access.
 */
package app.course.lesson;

import android.content.Context;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.TimeUtils;

/**
 * 课节权限检验类
 */
public class LessonPermissionChecker {

    /**
     * Course-level state (user course status, progress, VIP flags) read on every check.
     */
    private final YQMyCourseQuery courseQuery;

    /**
     * Used only to resolve the denial message strings.
     */
    private final Context context;

    public LessonPermissionChecker(YQMyCourseQuery courseQuery,
                                   Context context) {
        this.courseQuery = courseQuery;
        this.context = context;
    }

    /**
     * Immutable pair; the message is the empty string whenever access is allowed.
     */
    public static class AccessResult {
        private final boolean allowed;
        private final String message;

        public AccessResult(boolean allowed, String message) {
            this.allowed = allowed;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public boolean isAllowed() {
            return allowed;
        }
    }

    /**
     * Rule order matters: a bought course that has expired and also has a lesson not yet started
     * returns course_expiration_end, because that branch is tested first.
     */
    public AccessResult checkPermission(YQLesson data) {
        AccessResult accessResult;
        // One time value shared by every rule below, so all comparisons see the same instant.
        long currentTime = TimeUtils.getInstance().getCurrentServerTime();

        // Status codes 4 and 2 are the same pair that VideoIntentBuilder treats as a VIP course.
        if ((courseQuery.getUserCourseStatus() == 4 || courseQuery.getUserCourseStatus() == 2) &&
                courseQuery.isAddCourseByVipExpirationEnd()) {
            accessResult = new AccessResult(false, context.getString(R.string.vip_expired));

        } else if (courseQuery.getProgress() != null && courseQuery.getProgress().getIsBought() == 1 &&
                courseQuery.getProgress().getExpiration() < currentTime) {
            // Reached only when progress is non-null, isBought is 1 and expiration is before now.
            accessResult = new AccessResult(false, context.getString(R.string.course_expiration_end));

        } else if (!courseQuery.isAddCourseByVip() && courseQuery.getProgress() != null &&
                courseQuery.getProgress().getIsBought() == 0 &&
                courseQuery.getProgress().getExpiration() < currentTime) {
            // Requires the course not to have been added by VIP, progress to be present, isBought
            // to be 0, and an expired expiration.
            accessResult = new AccessResult(false, context.getString(R.string.experiencing_expiration_end));

        } else if (data.getStartTime() > currentTime) {
            // The lesson's start time is still after now.
            accessResult = new AccessResult(false, context.getString(R.string.course_not_begin));

        } else if (!NetworkHelper.isNetworkAvailable()) {
            // Reached only with no network and every earlier rule passed; both counters are read
            // from LocalStore.
            int myOfflineCount = LocalStore.getInstance().getInt3("PREFERENCE_OFFLINE_WATCH_COUNT");
            int totalOfflineCount = LocalStore.getInstance().getInt3("PREFERENCE_OFFLINE_TOTAL_COUNT");
            // Access is allowed while the stored count is at most the total. With a total of 3 and
            // a count starting at 0, opens at counts 0, 1, 2 and 3 pass, and the next one (4 > 3)
            // is denied.
            if (myOfflineCount > totalOfflineCount) {
                accessResult = new AccessResult(false, context.getString(R.string.please_sync_data));
            } else {
                // The counter grows only on an allowed offline open; denied and online calls leave
                // it unchanged.
                LocalStore.getInstance().putInt("PREFERENCE_OFFLINE_WATCH_COUNT", myOfflineCount + 1);
                accessResult = new AccessResult(true, "");
            }

        } else {
            accessResult = new AccessResult(true, "");
        }

        return accessResult;
    }

}
