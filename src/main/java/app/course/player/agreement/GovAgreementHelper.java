/*
 * Reads the stored agreement flag, makes the given ad view visible or invisible to match it, and
 * returns the flag; with a null view only the flag is returned.
 */
package app.course.player.agreement;

import android.view.View;

import app.util.PreferenceStore;

public class GovAgreementHelper {
    public static boolean applyGovAgreement(View sinaAdView) {
        boolean hasAgreeGov = PreferenceStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false);

        boolean shouldAD;
        if (sinaAdView != null) {
            if (hasAgreeGov) {
                sinaAdView.setVisibility(View.VISIBLE);
                shouldAD = true;
            } else {
                sinaAdView.setVisibility(View.INVISIBLE);
                shouldAD = false;
            }
        } else {
            shouldAD = hasAgreeGov;
        }
        return shouldAD;
    }
}
