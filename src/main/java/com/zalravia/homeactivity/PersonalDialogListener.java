/*
 * Handles the privacy or user-agreement dialog on the home activity and keeps the state for the
 * whole refusal chain. Agree sets the agree flag, dismisses the dialog, stores the remote version
 * under the gov or personal key, and then tells the activity to go on. Disagree opens a
 * non-cancelable follow-up dialog whose AgainPersonalDialogListener reads this object's public
 * fields. That listener can in turn open a final dialog handled by AgainDialogAgreeListener.
 */
package com.zalravia.homeactivity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalravia.R;
import com.zalravia.base.dialog.YQAgainPersonalDialog;
import com.zalravia.base.dialog.YQPersonalDialog;

import app.user.AppConfig;
import app.util.PreferenceStore;

public class PersonalDialogListener implements YQPersonalDialog.PersonalCallback {

    public final YQPersonalDialog personalDialog;
    /**
     * A value of 1 means the gov policy key is saved. Any other value uses the personal key.
     */
    public final int savePosition;
    /**
     * Remote gov policy version, copied into the local preference once a choice is made.
     */
    public final int remotePersonalGov;
    /**
     * Remote personal policy version, copied into the local preference once a choice is made.
     */
    public final int remotePersonal;
    /**
     * Chooses the privacy texts when true and the user-agreement texts when false in every
     * follow-up dialog.
     */
    public final boolean isPersonGov;
    public final YQHomeActivity homeActivity;

    public PersonalDialogListener(YQHomeActivity homeActivity, YQPersonalDialog personalDialog, int savePosition, int remotePersonalGov, int remotePersonal, boolean isPersonGov) {
        this.homeActivity = homeActivity;
        this.personalDialog = personalDialog;
        this.savePosition = savePosition;
        this.remotePersonalGov = remotePersonalGov;
        this.remotePersonal = remotePersonal;
        this.isPersonGov = isPersonGov;
    }

    @Override
    public void onClickAgree() {
        // The flag is written first, so it is already set when the activity callbacks below run.
        PreferenceStore.getInstance().putBoolean("PREFERENCE_HAS_AGREE_GOV", true);
        personalDialog.dismissAllowingStateLoss();

        // Same key choice as AgainDialogAgreeListener: 1 stores the gov version, anything else the
        // personal version and refreshes the dialog text.
        if (savePosition == 1) {
            PreferenceStore.getInstance().putInt("PREFERENCE_LOCAL_PERSONAL_GOV", remotePersonalGov);
        } else {
            PreferenceStore.getInstance().putInt("PREFERENCE_LOCAL_PERSONAL", remotePersonal);
            personalDialog.setContentText(AppConfig.getInstance().getUserPolicyContent());
        }
        // Acceptance is reported before the activity continues with its normal startup.
        YQHomeActivity.onAgreementAccepted(homeActivity);
        YQHomeActivity.continueAfterAgreement(homeActivity);

    }

    @Override
    public void onClickDisagree() {
        FragmentManager supportFragmentManager = homeActivity.getSupportFragmentManager();
        YQAgainPersonalDialog mAgainPersonalDialog = new YQAgainPersonalDialog();
        Bundle bundle = new Bundle();
        // Each text follows isPersonGov. For example, true gives the privacy title, the privacy
        // warning and the see-gov-policy button.
        bundle.putString("title_name", isPersonGov ? homeActivity.getString(R.string.you_need_to_agree_to_this_privacy) : homeActivity.getString(R.string.you_need_to_agree_to_this_agreement));
        bundle.putString("INTENT_CONTENT", isPersonGov ? homeActivity.getString(R.string.if_you_do_not_agree_privacy_policy) : homeActivity.getString(R.string.if_you_do_not_agree_user_agreement));
        bundle.putString("INTENT_AGREE", isPersonGov ? homeActivity.getString(R.string.see_pro_gov) : homeActivity.getString(R.string.see_protocol));
        // The refuse button reads the same for both policies.
        bundle.putString("INTENT_DISAGREE", homeActivity.getString(R.string.still_do_not_agree_with));
        mAgainPersonalDialog.setArguments(bundle);
        mAgainPersonalDialog.setCancelable(false);
        //第一次查看协议，不同意。
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(mAgainPersonalDialog, "YQAgainPersonalDialog");
        fragmentTransaction.commitAllowingStateLoss();
        // The follow-up listener keeps this object so later steps can reach the activity, the
        // dialog and the versions.
        mAgainPersonalDialog.setAgainCallBack(new AgainPersonalDialogListener(this, mAgainPersonalDialog));
    }
}
