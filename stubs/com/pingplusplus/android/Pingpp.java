// Stand-in for the Ping++ payment SDK entry point (com.pingplusplus.android, no served artifact). No payment
// service is reachable here: every payment answers unpaid (see PaymentActivity). Only a test's own call to
// setStandInResult may make it answer otherwise.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 168;
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    public static final Pingpp INSTANCE = new Pingpp();

    /** Which CMB routes a CMB payment may take (bit flags). */
    public static CmbPayMethod cmbPayMethod = CmbPayMethod.APP_AND_H5;

    private static boolean cmbEnvTest;
    private static String cmbEnvTestUrl;
    private static String standInResult;

    public enum CmbPayMethod {
        APP_ONLY(1), H5_ONLY(2), APP_AND_H5(3);

        private final int method;

        CmbPayMethod(int method) {
            this.method = method;
        }

        public int getMethod() {
            return method;
        }
    }

    public boolean getCmbEnvTest() {
        return cmbEnvTest;
    }

    public String getCmbEnvTestUrl() {
        return cmbEnvTestUrl;
    }

    public static void setCmbEnv(boolean test, String testUrl) {
        cmbEnvTest = test;
        cmbEnvTestUrl = testUrl;
    }

    /** Starts the payment screen for a charge; its answer comes to onActivityResult with REQUEST_CODE_PAYMENT. */
    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(paymentIntent(activity, charge), REQUEST_CODE_PAYMENT);
    }

    public static void createPayment(Fragment fragment, String charge) {
        fragment.startActivityForResult(paymentIntent(fragment.requireContext(), charge), REQUEST_CODE_PAYMENT);
    }

    private static Intent paymentIntent(android.content.Context context, String charge) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(EXTRA_CHARGE, charge);
        return intent;
    }

    /** For tests only: the pay_result the stand-in answers next ("success", "fail", "cancel"...); null = unpaid. */
    public static void setStandInResult(String payResult) {
        standInResult = payResult;
    }

    static String takeStandInResult() {
        String result = standInResult;
        standInResult = null;
        return result;
    }
}
