package app.base.library.common.util.check;

import android.text.TextUtils;

/**
 * Password strength rule shared by register, reset and change-password screens: the password must
 * mix letters and digits. Length rules are checked by the callers.
 */
public final class PasswordValidator {

    private PasswordValidator() {
    }

    public static boolean isValid(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            } else if (c >= '0' && c <= '9') {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    public static boolean isValidPassword(String password) {
        return isValid(password);
    }
}
