/*
 * Keeps one process-wide AppContext, created on first use through the nested Holder class, that
 * stores an Android Context and a teacher-service flag. setAppContext also hands the same Context
 * to LocalStore.
 */
package app.context;

import android.annotation.SuppressLint;
import android.content.Context;

import app.util.LocalStore;

/**
 * Singleton that holds the application context.
 */
public class AppContext {

    /**
     * Null until setAppContext runs, so getAppContext returns null before then; the
     * teacher-service flag below starts as false.
     */
    private Context setAppContext = null;
    private boolean teacherService = false;

    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final AppContext INSTANCE = new AppContext();

        private Holder() {}

        public static AppContext getInstance() {
            return INSTANCE;
        }
    }

    public static AppContext getInstance() {
        return Holder.getInstance();
    }

    public void setAppContext(Context context) {
        setAppContext = context;
        LocalStore.getInstance().setAppContext(context);
    }

    public Context getAppContext() {
        return setAppContext;
    }

    public boolean isTeacherService() {
        return teacherService;
    }

    public void setTeacherService(boolean teacherService) {
        this.teacherService = teacherService;
    }

    private AppContext() {}
}
