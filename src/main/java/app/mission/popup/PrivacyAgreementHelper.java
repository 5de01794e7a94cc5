/*
 * Shows a non-cancelable privacy dialog for a preference key and reports the user's choice. show
 * does nothing without a callback. If the key is already stored as true, it reports agreement at
 * once without showing a dialog. Otherwise it adds the dialog through the hosting activity's
 * fragment manager. Agreeing stores true; any other result stores false and reports disagreement,
 * so the dialog appears again on the next show.
 */
package app.mission.popup;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQNoRecreateActivity;
import com.zalravia.base.dialog.YQPermissionsPrivacyDialog;

import app.util.PreferenceStore;

/**
 * 隐私协议弹窗，已同意过时直接回调同意
 */

public class PrivacyAgreementHelper {

    private Context context;
    private String preKey;
    private String content;
    private AgreementCallBack callback;

    public PrivacyAgreementHelper(Context context, String preKey, String content, AgreementCallBack callBack) {
        this.context = context;
        this.preKey = preKey;
        this.content = content;
        this.callback = callBack;
    }

    public void show() {
        if (callback == null) return;
        if (PreferenceStore.getInstance().getBoolean2(preKey, false)) {
            callback.onClickAgree();
            return;
        }
        FragmentManager supportFragmentManager;
        if (context instanceof YQBaseActivity) {
            supportFragmentManager = ((YQBaseActivity) context).getSupportFragmentManager();
        } else {
            // do not recreate activity
            supportFragmentManager = ((YQNoRecreateActivity) context).getSupportFragmentManager();
        }

        final YQPermissionsPrivacyDialog dialog = new YQPermissionsPrivacyDialog();
        Bundle bundle = new Bundle();

        bundle.putString("INTENT_CONTENT", content);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(dialog, "yqsdkPrivacyDialog");
        // Lets the dialog be added even after the activity has saved its state, at the cost that
        // the transaction may be lost if that state is restored.
        transaction.commitAllowingStateLoss();
        // The commit is applied later on the main thread, so this listener is in place before the
        // user can press either button.
        dialog.setCallback(new YQPermissionsPrivacyDialog.PrivacyCallback() {
            @Override
            public void onResult(boolean isClickClose) {
                // Every onResult, whatever isClickClose holds, stores false and reports
                // disagreement.
                PreferenceStore.getInstance().putBoolean(preKey, false);
                callback.onClickDisagree();
                dialog.dismiss();
            }

            @Override
            public void onClickAgree() {
                PreferenceStore.getInstance().putBoolean(preKey, true);
                callback.onClickAgree();
                dialog.dismiss();
            }
        });
    }

    public interface AgreementCallBack {
        void onClickAgree();
        void onClickDisagree();
    }


}
