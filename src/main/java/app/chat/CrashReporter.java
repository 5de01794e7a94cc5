package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The customer-service (helpdesk chat) settings: the app key in the form "org#app", the tenant
 * id, the IM service number and the project id that leave-message tickets go to. They are kept in
 * the "kefu_preferences" shared preferences; the account's real values are not part of the tree,
 * so until they are stored the placeholders below stand, in the form of the tree's other SDK ids.
 */
public class CrashReporter {
    private static final String PREFS_NAME = "kefu_preferences";
    private static final String KEY_APP_KEY = "KEY_APP_KEY";
    private static final String KEY_TENANT_ID = "KEY_TENANT_ID";
    private static final String KEY_IM_SERVICE_NUMBER = "KEY_IM_SERVICE_NUMBER";
    private static final String KEY_PROJECT_ID = "KEY_PROJECT_ID";

    private static final String DEFAULT_APP_KEY = "YOUR_KEFU_ORG#YOUR_KEFU_APP";
    private static final String DEFAULT_TENANT_ID = "YOUR_KEFU_TENANT_ID";
    private static final String DEFAULT_IM_SERVICE_NUMBER = "YOUR_KEFU_IM_SERVICE_NUMBER";
    private static final String DEFAULT_PROJECT_ID = "YOUR_KEFU_PROJECT_ID";

    private static CrashReporter instance;

    private final SharedPreferences preferences;

    private CrashReporter(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Must run once, from the Application, before getInstance(). */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CrashReporter(context);
        }
    }

    /** Null until init(Context) has run. */
    public static synchronized CrashReporter getInstance() {
        return instance;
    }

    public String getAppKey() {
        return preferences.getString(KEY_APP_KEY, DEFAULT_APP_KEY);
    }

    public void setAppKey(String appKey) {
        preferences.edit().putString(KEY_APP_KEY, appKey).apply();
    }

    /** The app key, "org#app". */
    public String getOrgAppName() {
        return getAppKey();
    }

    public String getTenantId() {
        return preferences.getString(KEY_TENANT_ID, DEFAULT_TENANT_ID);
    }

    public void setTenantId(String tenantId) {
        preferences.edit().putString(KEY_TENANT_ID, tenantId).apply();
    }

    public String getImServiceNumber() {
        return preferences.getString(KEY_IM_SERVICE_NUMBER, DEFAULT_IM_SERVICE_NUMBER);
    }

    public void setImServiceNumber(String imServiceNumber) {
        preferences.edit().putString(KEY_IM_SERVICE_NUMBER, imServiceNumber).apply();
    }

    public String getProjectId() {
        return preferences.getString(KEY_PROJECT_ID, DEFAULT_PROJECT_ID);
    }

    public void setProjectId(String projectId) {
        preferences.edit().putString(KEY_PROJECT_ID, projectId).apply();
    }
}
