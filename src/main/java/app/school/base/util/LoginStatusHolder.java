package app.school.base.util;

/**
 * Holds whether the current one-key login attempt stands as logged in; the one-key login flow
 * clears it when the device data request fails.
 */
public class LoginStatusHolder {
    private static final LoginStatusHolder INSTANCE = new LoginStatusHolder();

    private boolean loginState;

    private LoginStatusHolder() {
    }

    public static LoginStatusHolder getInstance() {
        return INSTANCE;
    }

    public boolean isLoginState() {
        return loginState;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }
}
