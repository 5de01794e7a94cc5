/*
 * Process-wide holder for the data of a login response: the whole response bean, a second bean
 * kept as backType, four of its sub-sections and one ad. Callers store parts through the setters
 * and read them back later through getInstance. Nothing is copied or derived, and each field stays
 * null until its setter runs. The integer type codes are only declared here; no code in this class
 * reads them.
 */
package app.util;

import com.zalravia.logicprocessor.model.message.YQAd;
import com.zalravia.logicprocessor.model.user.YQLoginBackBean;

/**
 * Holds login result data and the login result type codes.
 */
public class LoginDataCache {

    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;

    public static final int TYPE_20 = 20;
    public static final int TYPE_21 = 21;
    public static final int TYPE_30 = 30;


    public static final int TYPE_40 = 40;
    public static final int TYPE_41 = 41;
    public static final int TYPE_42 = 42;
    public static final int TYPE_43 = 43;


    public static final int TYPE_31 = 31;
    public static final int TYPE_50 = 50;
    public static final int TYPE_60 = 60;
    public static final int TYPE_70 = 70;
    public static final int TYPE_71 = 71;
    public static final int TYPE_72 = 72;


    private YQLoginBackBean backType;
    private YQLoginBackBean loginBackBean;
    private YQLoginBackBean.AllLiveLessonBean allLiveLesson;
    private YQLoginBackBean.WelfareLessonBean welfareLesson;
    private YQLoginBackBean.RalreRexLessonBean ralreRexLesson;
    private YQLoginBackBean.LibraryBean library;
    private YQAd ad;

    private static LoginDataCache instance;

    /**
     * Creates the one instance on first use. The lock is taken only while the instance is still
     * null, and the second check stops two threads that both saw null from each building one.
     */
    public static LoginDataCache getInstance() {
        if (instance == null) {
            synchronized (LoginDataCache.class) {
                if (instance == null) {
                    instance = new LoginDataCache();
                }
            }
        }
        return instance;
    }

    public YQLoginBackBean.AllLiveLessonBean getAllLiveLesson() {
        return allLiveLesson;
    }

    public void setAllLiveLesson(YQLoginBackBean.AllLiveLessonBean allLiveLesson) {
        this.allLiveLesson = allLiveLesson;

    }

    public YQLoginBackBean.WelfareLessonBean getWelfareLesson() {
        return welfareLesson;
    }

    public void setWelfareLesson(YQLoginBackBean.WelfareLessonBean welfareLesson) {
        this.welfareLesson = welfareLesson;
    }

    public YQLoginBackBean.RalreRexLessonBean getRalreRexLesson() {
        return ralreRexLesson;
    }

    public void setRalreRexLesson(YQLoginBackBean.RalreRexLessonBean ralreRexLesson) {
        this.ralreRexLesson = ralreRexLesson;
    }

    public void setLoginBackBean(YQLoginBackBean loginBackBean) {
        this.loginBackBean = loginBackBean;
    }

    public YQLoginBackBean getLoginBackBean() {
        return loginBackBean;
    }

    /**
     * Stores whatever bean is passed, including null, and getBackType returns that same reference.
     */
    public void setBackType(YQLoginBackBean backType) {
        this.backType = backType;
    }

    public YQLoginBackBean getBackType() {
        return backType;
    }

    public YQLoginBackBean.LibraryBean getLibrary() {
        return library;
    }

    public void setLibrary(YQLoginBackBean.LibraryBean library) {
        this.library = library;
    }

    /**
     * Builds a fresh YQAd from the three values on every call and replaces any earlier ad rather
     * than editing it.
     */
    public void setAd(int id, int newComerSource, String link) {
        YQAd yqAd = new YQAd();
        yqAd.setId(id);
        yqAd.setNewComerSource(newComerSource);
        yqAd.setLink(link);
        ad = yqAd;
    }

    public YQAd getAd() {
        return ad;
    }

    /**
     * After this, getAd returns null until setAd runs again.
     */
    public void clearAd() {
        this.ad = null;
    }
}
