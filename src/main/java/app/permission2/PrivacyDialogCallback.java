/*
 * Handles the answer to one privacy dialog opened by PermissionHelper.showPrivacyDialog. It holds
 * the step's position, arrays, activity and action so the chain can resume. Agreeing widens the
 * single permission at position into the set to ask the system for, then registers a
 * PermissionCallback built on this object and issues the request. Disagreeing only closes the
 * dialog and does not call the action.
 */
package app.permission2;

import android.os.Build;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.luck.picture.lib.YQPermissionsPrivacyDialog;

import java.util.Arrays;
import java.util.List;

public class PrivacyDialogCallback implements YQPermissionsPrivacyDialog.PersonalCallBack{
    public final YQPermissionsPrivacyDialog privacyDialog;
    public final String[] permissions;
    public final int position;
    public final AppCompatActivity activity;
    public final String[] allPermissions;
    public final String title;
    public final String[] scenes;
    public final PermissionRequestHandler action;
    public final PermissionHelper permissionHelper;

    public PrivacyDialogCallback(PermissionHelper permissionHelper,YQPermissionsPrivacyDialog privacyDialog, String[] permissions, int position, AppCompatActivity activity, String[] allPermissions, String dialogTitle, String[] scenes, @Nullable PermissionRequestHandler action) {
        this.permissionHelper = permissionHelper;
        this.privacyDialog = privacyDialog;
        this.permissions = permissions;
        this.position = position;
        this.activity = activity;
        this.allPermissions = allPermissions;
        this.title = dialogTitle;
        this.scenes = scenes;
        this.action = action;
    }

    @Override
    public void onClickAgree() {
        privacyDialog.dismiss();
        // Only the permission at position is requested in this step; PermissionCallback reaches
        // later ones after the answer arrives.
        String[] perms = {permissions[position]};// 向系统请求正式权限列表
        List<String> pendingPerms = Arrays.asList(perms);
        String[] finalPerms = {};
        // Calendar permissions are asked as a read/write pair. A storage match is asked as the
        // permission chosen by StoragePermissions.firstAllowedPermission plus
        // WRITE_EXTERNAL_STORAGE. Anything else is asked alone.
        if (pendingPerms.contains(android.Manifest.permission.READ_CALENDAR)||pendingPerms.contains(android.Manifest.permission.WRITE_CALENDAR)) {
            String[] permissions3 = {android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR};
            finalPerms = permissions3;
        }else if(StoragePermissions.hasAnyPermission(activity,pendingPerms)||pendingPerms.contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            String s = StoragePermissions.firstAllowedPermission(activity, pendingPerms);
            String[] permission_list = {s
                    , android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            finalPerms = permission_list;
        }else {
            finalPerms = perms;
        }

        // The new callback reads this object's fields, so when the answer arrives the next dialog
        // opens at position + 1.
        PermissionCallback callback = new PermissionCallback(PrivacyDialogCallback.this);
        PermissionHelper.trackRequestFor(permissionHelper,finalPerms, callback);
        if (Build.VERSION.SDK_INT < 23) {
            PermissionHelper.reportPermissionStatesFor(permissionHelper,activity, finalPerms, callback);
        } else {
            List<String> permissionsToRequest = PermissionHelper.collectPermissionsFor(permissionHelper,activity, finalPerms, callback);
            if (permissionsToRequest.isEmpty()) {
                //all permissions are already granted or not found by the system
                PermissionHelper.removeCallbackFor(permissionHelper,callback);
            } else {
                String[] finalPermissionsToRequest = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
                PermissionHelper.pendingPermissionsOf(permissionHelper).addAll(permissionsToRequest);
                ActivityCompat.requestPermissions(activity, finalPermissionsToRequest, 1);
            }
        }
    }

    @Override
    public void onClickDisagree() {
        privacyDialog.dismiss();
    }
}
