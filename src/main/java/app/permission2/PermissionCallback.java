/*
 * Continues a chain of privacy dialogs once the system answers a permission request started from
 * PrivacyDialogCallback. It reads all its state from that callback's fields. If permissions remain
 * after the current position, it opens the next privacy dialog. Otherwise it checks every entry of
 * allPermissions: if any is missing it offers a settings dialog, and if not it marks each scene
 * MODE_ONCE and passes success on to the wrapped action.
 */
package app.permission2;

import com.zalravia.R;
import com.luck.picture.lib.dialog.YQConfirmDialog;

public class PermissionCallback extends PermissionRequestHandler {
    public final PrivacyDialogCallback privacyCallback;

    public PermissionCallback(PrivacyDialogCallback privacyDialogCallback) {
        this.privacyCallback = privacyDialogCallback;
    }

    @Override
    public void onPermissionDenied(String permission) {
        // Denials go straight to the wrapped action; when the action is null they are dropped.
        if(privacyCallback.action != null){
            privacyCallback.action.onPermissionDenied(permission);
        }
    }

    @Override
    public void onAllPermissionsGranted() {
        // Example: with three permissions, position 0 gives 1 < 3, so the dialog for index 1
        // opens. At position 2, 3 < 3 fails and the final check runs.
        if ((privacyCallback.position + 1) < privacyCallback.permissions.length) {
            int moveToNext = privacyCallback.position + 1;
            String[] permissionsScenes = privacyCallback.permissions;
            String message = PermissionHelper.getPermissionMessage(privacyCallback.permissionHelper,permissionsScenes[moveToNext], privacyCallback.activity);
            PermissionHelper.showPrivacyDialogFor(privacyCallback.permissionHelper,privacyCallback.activity, privacyCallback.permissions, privacyCallback.allPermissions, privacyCallback.scenes, moveToNext, privacyCallback.action,privacyCallback.title,message);
        } else {
            // 检查是否全部授权成功
            if (!privacyCallback.permissionHelper.hasAllPermissions(privacyCallback.activity, privacyCallback.allPermissions)) {
                privacyCallback.title.replace("？", "");
                String appName = SettingsStore.getInstance().isTeacherService() ? "样例课堂" : "样例学堂";
                YQConfirmDialog.newInstance().setListener(new SettingsRedirectListener(this)).setContent("请点击 设置 - 应用 - "+ appName +" - 权限，允许该权限。").setTitle("无法获取权限，是否更改设置").setConfirmTextRes(R.string.picture_confirm)
                        .setMargin(30)
                        .setOutsideCancelable(true)
                        .showDialog(privacyCallback.activity.getSupportFragmentManager());
                return;
            }

            // Scenes are set to MODE_ONCE only after the full check passes, so requestSceneChain
            // skips their scene dialogs on later calls.
            for (int i = 0; i < privacyCallback.scenes.length; i++) {
                PermissionStatusStore.getInstance().setStatus(privacyCallback.scenes[i], PermissionHelper.MODE_ONCE);
            }

            if(privacyCallback.action != null){
                privacyCallback.action.onAllPermissionsGranted();
            }
        }
    }
}
