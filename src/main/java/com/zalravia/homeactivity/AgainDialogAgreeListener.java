/*
 * Runs when the user taps agree on the last dialog in the refusal chain, and that button quits the
 * app. Agree saves the remote policy version, marks the policy as refused, resets the user's
 * cached data and shared clients, and then quits through the home activity. Disagree closes both
 * follow-up dialogs.
 */
package com.zalravia.homeactivity;

import com.zalravia.base.dialog.YQAgainPersonalDialog;
import com.zalravia.logicprocessor.model.Injection;

import app.user.AppConfig;
import app.util.CacheManager;
import app.util.PreferenceStore;
import app.core2.ApiClient;

public class AgainDialogAgreeListener implements YQAgainPersonalDialog.AgainClickListener {

    private final YQAgainPersonalDialog againDialog;
    private final AgainPersonalDialogListener againListener;

    public AgainDialogAgreeListener(AgainPersonalDialogListener againPersonalDialogListener, YQAgainPersonalDialog mAgainPersonalDialog) {
        this.againListener = againPersonalDialogListener;
        this.againDialog = mAgainPersonalDialog;
    }

    @Override
    public void onClickAgree() {
        // A savePosition of 1 stores the gov version. Any other value stores the personal version
        // and refreshes the policy dialog with the current user policy text.
        if (againListener.personalListener.savePosition == 1) {
            PreferenceStore.getInstance().putInt("PREFERENCE_LOCAL_PERSONAL_GOV", againListener.personalListener.remotePersonalGov);
        } else {
            PreferenceStore.getInstance().putInt("PREFERENCE_LOCAL_PERSONAL", againListener.personalListener.remotePersonal);
            againListener.personalListener.personalDialog.setContentText(AppConfig.getInstance().getUserPolicyContent());
        }
        // Agreement is cleared and refusal is recorded before the caches are wiped.
        PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_AGREE_GOV", false);
        PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_DISAGREE_PRO", true);//用户不同意
        // Preferences, user data, the injection model and the API client singleton are all reset
        // before the activity is asked to quit.
        CacheManager.getInstance().resetUserPreferences();
        CacheManager.getInstance().clearUserData(true);
        Injection.rest();
        ApiClient.getInstance().clearInstance();
        YQHomeActivity.quitApplication(againListener.personalListener.homeActivity);
    }

    @Override
    public void onClickDisagree() {
        // Closes the dialog held by the outer listener as well as this one.
        againListener.againPersonalDialog.dismissAllowingStateLoss();
        againDialog.dismissAllowingStateLoss();
    }
}
