package app.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows redeem-code input in capitals: each lowercase letter is displayed as its uppercase form;
 * the text itself keeps what was typed.
 */
public class RedeemCodeTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
