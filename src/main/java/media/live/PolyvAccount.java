package media.live;

/**
 * The live-SDK account the app signs in with: its user id and app id. Both are empty until the
 * app sets them; AppConfig hands them to the SDK together with the secret from the server config.
 */
public class PolyvAccount {

    private static final PolyvAccount INSTANCE = new PolyvAccount();

    private String userId = "";
    private String appId = "";

    public static PolyvAccount getInstance() {
        return INSTANCE;
    }

    private PolyvAccount() {
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAccount(String userId, String appId) {
        this.userId = userId == null ? "" : userId;
        this.appId = appId == null ? "" : appId;
    }
}
