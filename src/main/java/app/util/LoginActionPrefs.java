/*
 * Process-wide singleton that reads and writes one boolean login-action flag in LocalStore under a
 * single preference key, giving false when the key is unset.
 */
package app.util;

public class LoginActionPrefs {

    private static LoginActionPrefs instance;

    public static LoginActionPrefs getInstance() {
        if (instance == null) {
            synchronized (LoginActionPrefs.class) {
                if (instance == null) {
                    instance = new LoginActionPrefs();
                }
            }
        }
        return instance;
    }

    private LoginActionPrefs() {
    }

    public boolean isActionLogin() {
        return LocalStore.getInstance().getBoolean2("PREFERENCE_LOGIN_ACTION", false);
    }

    public void setActionLogin(boolean actionLogin) {
        LocalStore.getInstance().putBoolean("PREFERENCE_LOGIN_ACTION", actionLogin);
    }
}
