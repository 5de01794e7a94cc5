/*
 * Shows two dialogs that gate an action: a privacy agreement asked for until the user agrees once,
 * and a missing-permission prompt that lets the user continue or open the help center. In both,
 * OnAgreedListener is how the caller resumes its flow.
 */
package app.util;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.base.dialog.YQPayPermissionDialog;

/*
申请权限对话框管理类
 */
public class PermissionDialogHelper {


    /**
     * Created eagerly with the class, and getInstance returns this same object.
     */
    public static final PermissionDialogHelper instance = new PermissionDialogHelper();

    public static PermissionDialogHelper getInstance() {
        return instance;
    }

    /*
    权限协议同意对话框
     */
    public void showPrivacyDialogIfNeeded(final YQBaseActivity activity, final OnAgreedListener listener) {
        // The stored flag defaults to false, so the dialog appears until onAgree stores true;
        // after that the listener runs at once with no dialog, and only onAgree calls it from the
        // dialog path.
        if (!(boolean) PreferenceStore.getInstance().getBoolean2("PREFERENCE_AGREE_SDK_PRIVACY", false)) {
            YQPayPermissionDialog.newInstance().setCallback(new YQPayPermissionDialog.PayPermissionCallback() {
                @Override
                public void onAgree() {
                    //在设置权限弹窗时，点击我同意要设置为true！
                    PreferenceStore.getInstance().putBoolean("PREFERENCE_AGREE_SDK_PRIVACY", true);
                    if (listener != null) listener.onAgreed();

                }
            }).setMargin(36).showDirect(
                    activity.getSupportFragmentManager());
        } else {
            if (listener != null) listener.onAgreed();
        }
    }

    /*
    权限缺失弹窗
     */
    public void showMissingPermissionDialog(final YQBaseActivity activity, int status, final OnAgreedListener listener) {
        // Confirm dismisses and resumes through the listener; cancel dismisses and opens the help
        // center without calling the listener.
        YQConfirmDialog.newInstance()
                .setListener(new YQConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(YQBaseDialogFragment dialog) {
                        dialog.dismiss();
                        if (listener != null) listener.onAgreed();

                    }

                    @Override
                    public void onCancel(YQBaseDialogFragment dialog) {
                        dialog.dismiss();
                        HelpCenterNavigator.getInstance().openHelpCenter(activity);
                    }
                })
                .setContent(activity.getString(R.string.missing_permission))
                .setConfirmRes(R.string.continue_to_pay)
                .setShowClose(true)
                .setCancelRes(R.string.to_set_permissions)
                .setMargin(30)
                .setOutCancel(true)
                .showDirect(activity.getSupportFragmentManager());
    }

    /*
    对话框同意后回调
     */
    public interface OnAgreedListener {
        /**
         * Runs each time consent is granted or the user chooses to continue; a null listener is
         * skipped.
         */
        void onAgreed();
    }
}
