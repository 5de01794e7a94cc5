package app.http;

import app.util.FileCacheManager;

/**
 * Where the players and the question-image cache find their settings: the directory of downloaded
 * question images and the domain of the live/playback service. The domain is empty until the app
 * sets it.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private String domain = "";

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    private AppConfig() {
    }

    /** The question-image directory, ending with a separator, so a file name can be appended. */
    public String getImageDir() {
        return FileCacheManager.getImageDirPath();
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain == null ? "" : domain;
    }
}
