/*
 * Handles the first follow-up dialog that appears when the policy is refused. Agree only closes
 * it, so the user is back at the policy. Disagree closes it and opens a second, non-cancelable
 * dialog, and that dialog's agree button quits the app through AgainDialogAgreeListener. The
 * fields are public so the next listener can reach the original dialog state.
 */
package com.zalravia.homeactivity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalravia.R;
import com.zalravia.base.dialog.YQAgainPersonalDialog;

//协议再次查看回调
public class AgainPersonalDialogListener implements YQAgainPersonalDialog.AgainClickListener {
    /**
     * The dialog this listener serves. AgainDialogAgreeListener dismisses it again.
     */
    public final YQAgainPersonalDialog againPersonalDialog;

    /**
     * Holds the home activity, the policy dialog, the remote versions and the gov flag that this
     * chain reads.
     */
    public final PersonalDialogListener personalListener;

    public AgainPersonalDialogListener(PersonalDialogListener homeActivity, YQAgainPersonalDialog againPersonalDialog) {
        this.personalListener = homeActivity;
        this.againPersonalDialog = againPersonalDialog;
    }

    @Override
    public void onClickAgree() {
        againPersonalDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onClickDisagree() {
        againPersonalDialog.dismissAllowingStateLoss();
        FragmentManager supportFragmentManager = personalListener.homeActivity.getSupportFragmentManager();
        YQAgainPersonalDialog mAgainPersonalDialog = new YQAgainPersonalDialog();
        Bundle bundle = new Bundle();
        // The gov flag picks which think-again title is shown. The other three texts are the same
        // for both policies.
        bundle.putString("title_name", personalListener.isPersonGov ? personalListener.homeActivity.getString(R.string.student_think_about_it_again_gov) : personalListener.homeActivity.getString(R.string.student_think_about_it_again_pri));
        bundle.putString("INTENT_CONTENT", personalListener.homeActivity.getString(R.string.student_think_about_it_again_disagree));
        bundle.putString("INTENT_AGREE", personalListener.homeActivity.getString(R.string.quit_the_application));
        bundle.putString("INTENT_DISAGREE", personalListener.homeActivity.getString(R.string.look_again_at));
        mAgainPersonalDialog.setArguments(bundle);
        // Non-cancelable, so back or an outside touch can't skip the choice.
        mAgainPersonalDialog.setCancelable(false);
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // This tag is not the one the first follow-up dialog uses, so the two dialogs are separate
        // fragments.
        fragmentTransaction.add(mAgainPersonalDialog, "YQAgain2PersonalDialog");
        fragmentTransaction.commitAllowingStateLoss();
        // The callback is set right after the commit. The commit is only scheduled, so the
        // callback is in place before the dialog can take a tap.
        mAgainPersonalDialog.setAgainCallBack(new AgainDialogAgreeListener(this, mAgainPersonalDialog));
    }

}
