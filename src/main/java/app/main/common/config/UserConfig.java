package app.main.common.config;

import android.text.TextUtils;

import app.user.UserSession;

/**
 * Whether the signed-in user has an exam target. A target is selected once exam and test type are
 * stored; a debug (teacher) account's target counts as chosen only with its course and segment too.
 */
public class UserConfig {

    private static final UserConfig INSTANCE = new UserConfig();

    public static UserConfig getInstance() {
        return INSTANCE;
    }

    public boolean hasSelectTarget() {
        UserSession session = UserSession.getInstance();
        return !TextUtils.isEmpty(session.getExam()) && !TextUtils.isEmpty(session.getTestType());
    }

    public boolean hasChosenTarget() {
        UserSession session = UserSession.getInstance();
        return hasSelectTarget() && !TextUtils.isEmpty(session.getCourse()) && !TextUtils.isEmpty(session.getSegment());
    }
}
