/*
 * On confirm, dismisses the dialog and opens the permission settings through PermissionUtils for
 * the activity held by the given PermissionCallback; cancel only dismisses.
 */
package app.permission2;

import com.luck.picture.lib.dialog.YQBaseDialogFragment;
import com.luck.picture.lib.dialog.YQConfirmDialog;

public class SettingsRedirectListener implements YQConfirmDialog.OnConfirmClickListener {
    public final PermissionCallback permissionCallback;
    public SettingsRedirectListener(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }
    @Override
    public void onCancel(YQBaseDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(YQBaseDialogFragment dialog) {
        dialog.dismiss();
        PermissionUtils.getInstance().openByManufacturer(permissionCallback.privacyCallback.activity);
    }
}
