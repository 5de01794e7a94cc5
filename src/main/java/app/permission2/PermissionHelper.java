/*
 * Drives Android runtime permission requests behind app-specific explanation dialogs and tracks
 * which requests are still open. requestPermissionsWithDialog either redirects to system settings,
 * opens the privacy dialog for the first permission that needs one, or walks the scene dialogs in
 * requestSceneChain. Each path ends by calling trackRequest and collectPermissionsToRequest, then
 * ActivityCompat.requestPermissions. The singleton's pendingPermissions set and its list of weakly
 * held handlers are shared state, and only onRequestPermissionsResult drains them. Consent per
 * scene is kept in PermissionStatusStore as MODE_ONCE or the default MODE_ALWAYS.
 */
package app.permission2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalravia.R;
import com.luck.picture.lib.YQPermissionsPrivacyDialog;
import com.luck.picture.lib.dialog.YQBaseDialogFragment;
import com.luck.picture.lib.dialog.YQConfirmDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionHelper {
    private static final String TAG = PermissionHelper.class.getSimpleName();
    /**
     * Created lazily by getInstance; the constructor loads the platform permission names once.
     */
    private static PermissionHelper overallPermissionHelper;
    public static final String KEY_PERSONAL_CENTER_SWITCH = "PREFERENCE_CAMERA_PERSONAL_CENTER_SWITCH";
    public static final String KEY_CHECK_IN_PAGE_SWITCH = "PREFERENCE_CAMERA_CHECK_IN_PAGE_SWITCH";
    public static final String KEY_REGISTRATION = "PREFERENCE_CAMERA_REGISTRATION";

    /**
     * These are per-scene states in PermissionStatusStore. Every read passes MODE_ALWAYS as the
     * default, so a scene never answered counts as MODE_ALWAYS, and agreeing to a scene dialog
     * stores MODE_ONCE.
     */
    public static final int MODE_ALWAYS = 2;
    public static final int MODE_ONCE = 1;
    public static final int MODE_NONE = 0;

    /**
     * Holds permissions sent to the system and not yet answered. collectPermissionsToRequest skips
     * them, so no second request for the same name goes out while one is open, and
     * onRequestPermissionsResult removes them again.
     */
    private final Set<String> pendingPermissions = new HashSet<>(1);
    /**
     * Holds every constant name from Manifest.permission, loaded by reflection. A name outside
     * this set is reported NOT_FOUND and counts as held in hasPermission.
     */
    private final Set<String> manifestPermissions = new HashSet<>(1);
    /**
     * Weak references, so a registered handler does not keep its owner alive. removeCallback and
     * onRequestPermissionsResult prune cleared entries.
     */
    private final List<WeakReference<PermissionRequestHandler>> callbacks = new ArrayList<>(1);

    /**
     * A null callback registers nothing, so the permissions are still requested but no handler
     * receives the answer.
     */
    private synchronized void trackRequest(@NonNull String[] permissions, @Nullable PermissionRequestHandler callback) {
        if (callback != null) {
            callback.addPermissions(permissions);
            callbacks.add(new WeakReference<>(callback));
        }
    }

    /**
     * Used below API 23, where permissions are fixed at install, to report each state at once
     * instead of asking the system. With a null callback nothing is reported.
     */
    private void reportPermissionStates(@NonNull Activity activity, @NonNull String[] permissions, @Nullable PermissionRequestHandler callback) {
        for (String permission : permissions) {
            if (callback != null) {
                if (!manifestPermissions.contains(permission)) {
                    callback.dispatchResult(activity, permission, PermissionState.NOT_FOUND);
                } else if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    callback.dispatchResult(activity,permission, PermissionState.DENIED);
                } else {
                    callback.dispatchResult(activity,permission, PermissionState.GRANTED);
                }
            }
        }
    }

    /**
     * Every caller shares this one instance, and with it the pending set and the handler list.
     */
    public static PermissionHelper getInstance() {
        if (null == overallPermissionHelper) {
            overallPermissionHelper = new PermissionHelper();
        }
        return overallPermissionHelper;
    }

    private PermissionHelper() {
        loadPermissionConstants();
    }

    /**
     * These public static forwarders let PrivacyDialogCallback and PermissionCallback run the same
     * private steps on a given helper instance.
     */
    public static String getSceneMessage(PermissionHelper helper, String scene, Activity activity) {
        return helper.buildSceneMessage(scene, activity);
    }

    public static void requestWithScene(PermissionHelper helper, AppCompatActivity activity, String[] scenes, String[] allPermissions, PermissionRequestHandler action, int position, String hint) {
        helper.requestSceneChain(activity, scenes, allPermissions, action, position, hint);
    }

    public static void trackRequestFor(PermissionHelper helper, String[] permissions, PermissionRequestHandler action) {
        helper.trackRequest(permissions, action);
    }

    public static void reportPermissionStatesFor(PermissionHelper helper, Activity activity, String[] permissions, PermissionRequestHandler action) {
        helper.reportPermissionStates(activity, permissions, action);
    }

    public static List<String> collectPermissionsFor(PermissionHelper helper, Activity activity, String[] permissions, PermissionRequestHandler action) {
        return helper.collectPermissionsToRequest(activity, permissions, action);
    }

    public static void removeCallbackFor(PermissionHelper helper, PermissionRequestHandler action) {
        helper.removeCallback(action);
    }

    /**
     * Returns the live set, not a copy, so a caller that adds to it changes which permissions
     * collectPermissionsToRequest will skip.
     */
    public static Set<String> pendingPermissionsOf(PermissionHelper helper) {
        return helper.pendingPermissions;
    }

    public static String getPermissionMessage(PermissionHelper helper, String permission, Activity activity) {
        return helper.buildPermissionMessage(permission, activity);
    }

    public static void showPrivacyDialogFor(PermissionHelper helper, AppCompatActivity activity, String[] permissions, String[] allPermissions, String[] scenes, int position, PermissionRequestHandler action, String dialogTitle, String dialogContent) {
        helper.showPrivacyDialog(activity, permissions, allPermissions, scenes, position, action, dialogTitle, dialogContent);
    }

    /**
     * Reads the permissions that the app's own package requests. A NameNotFoundException is logged
     * and, like a package with no requested permissions, gives an empty array.
     */
    @NonNull
    private synchronized String[] getManifestPermissions(@NonNull final Activity activity) {
        PackageInfo packageInfo = null;
        List<String> permissions = new ArrayList<>(1);
        try {
            Log.d(TAG, activity.getPackageName());
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "A problem occurred when retrieving permissions", e);
        }
        if (packageInfo != null) {
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String p : requestedPermissions) {
                    Log.d(TAG, "Manifest contained permission: " + p);
                    permissions.add(p);
                }
            }
        }
        return permissions.toArray(new String[permissions.size()]);
    }

    /**
     * Sorts each permission into one of three cases. A name that is not a known platform name is
     * reported NOT_FOUND; a granted one is reported GRANTED; any other is returned for a system
     * request unless it is already pending. Denied ones get no dispatch here, because their answer
     * comes through onRequestPermissionsResult. Example: CAMERA granted, plus
     * READ_EXTERNAL_STORAGE denied but pending, gives one GRANTED dispatch for CAMERA and an empty
     * list.
     */
    @NonNull
    private List<String> collectPermissionsToRequest(@NonNull Activity activity, @NonNull String[] permissions, @Nullable PermissionRequestHandler callback) {
        List<String> permissionsToRequest = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (!manifestPermissions.contains(permission)) {
                if (callback != null) {
                    callback.dispatchResult(activity, permission, PermissionState.NOT_FOUND);
                }
            } else if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                if (pendingPermissions.contains(permission)) {
                    continue;
                }
                permissionsToRequest.add(permission);
            } else {
                if(callback != null)
                callback.dispatchResult(activity,permission, PermissionState.GRANTED);
            }
        }
        return permissionsToRequest;
    }

    /**
     * Maps each of the three scene keys to text asking the user to turn that scene's camera use
     * back on. A null key or any other key gets the fixed fallback text.
     */
    private String buildSceneMessage(String permission, Activity activity) {
        String msg = "未知";
        if (permission == null) {
            return "未知";
        }
        switch (permission) {
            case KEY_REGISTRATION:
                msg = "您已单独关闭了个人资料场景下的摄像头权限，为了您的能够正常的拍摄照片作为头像，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case KEY_PERSONAL_CENTER_SWITCH:
                msg = "您已单独关闭了个人头像场景下的摄像头权限，为了您能够正常的拍摄照片作为头像，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case KEY_CHECK_IN_PAGE_SWITCH:
                msg = "您已单独关闭了签到场景下的摄像头权限，为了您的能够正常的拍摄照片作为头像，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            default:
                break;
        }
        return msg;
    }

    /**
     * CAMERA gets the camera text; the two storage permissions and every other name share the
     * storage text. The app name in the policy title depends on isTeacherService. The argument
     * must not be null, because switching on a null String throws NullPointerException.
     */
    private String buildPermissionMessage(String permission, Activity activity) {
        String msg;
        String appName = SettingsStore.getInstance().isTeacherService()?"样例课堂":"样例学堂";
        switch (permission) {
            case Manifest.permission.CAMERA:
                msg = "为保障您能拍摄/上传图片或视频，该功能需要获取您的摄像头权限。请您知悉，当我们获取您的明确授权同意后，您的摄像头权限将被用于以下场景及目的：\n" +
                        "1.切换个人头像及签到考神照片；\n" +
                        "2.课程功能中的视频连线、视频作业录制、扫描二维码至网页端上课及提交作业；\n" +
                        "3.客服咨询时发送图片；\n" +
                        "4.题库功能中的作答场景下拍摄、上传图片或视频。\n" +
                        "您可以通过“我的”-设置-系统权限列表关闭该权限。您可以选择同意或拒绝，当您选择拒绝时，您可以继续使用我们的APP其他功能。有关我们对您个人信息的保护以及您的权利详见《"+appName+"隐私政策》。";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            default:
                msg = "为保障内容正常的下载/上传，该功能需要获取您的内存卡读取权限。请您知悉，当我们获取您的明确授权同意后，您的内存卡读取权限将被用于以下场景及目的：\n" +
                        "1.分享功能中的QQ分享；\n" +
                        "2.课程功能中的离线下载、上传文件、下载课程合同；\n" +
                        "3.答题功能中的添加图片、保存解析卡片；\n" +
                        "4.下载、选择及更换图片（含头像）；\n" +
                        "您可以通过“我的”-设置-系统权限列表关闭该权限。您可以选择同意或拒绝，当您选择拒绝时，您可以继续使用我们的APP其他功能。有关我们对您个人信息的保护以及您的权利详见《"+appName+"隐私政策》。";
                break;
        }
        return msg;
    }

    /**
     * Field.get ignores its argument for static fields, so each public constant of
     * Manifest.permission yields its permission string.
     */
    private synchronized void loadPermissionConstants() {
        for (Field field : Manifest.permission.class.getFields()) {
            String permission = null;
            try {
                permission = (String) field.get("");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Could not access field", e);
            }
            manifestPermissions.add(permission);
        }
    }

    /**
     * Matches by identity and also drops every cleared reference, so passing null only prunes the
     * cleared ones.
     */
    private synchronized void removeCallback(@Nullable PermissionRequestHandler callback) {
        Iterator<WeakReference<PermissionRequestHandler>> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            WeakReference<PermissionRequestHandler> cur = iterator.next();
            if (cur.get() == callback || cur.get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose agree or disagree.
     * commitAllowingStateLoss lets the dialog be added without an exception even after the
     * activity has saved its state. PrivacyDialogCallback carries everything needed to resume the
     * chain at position.
     */
    private void showPrivacyDialog(final AppCompatActivity activity, @NonNull final String[] permissions, final String[] allPermissions, String[] scenes, final int position, @Nullable final PermissionRequestHandler action, final String dialogTitle, String dialogContent) {
        // 隐私权限
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final YQPermissionsPrivacyDialog dialog = new YQPermissionsPrivacyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_CONTENT", dialogContent);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, "yqsdkPrivacyDialog");
        fragmentTransaction.commitAllowingStateLoss();
        dialog.setPersonalCallBack(new PrivacyDialogCallback(this,dialog,permissions,position,activity,allPermissions,dialogTitle,scenes,action));
    }

    /**
     * When called from requestPermissionsWithDialog, permissions holds the scene keys and
     * allPermissions holds the real permissions requested at the end of the chain.
     */
    private void requestSceneChain(AppCompatActivity activity, @NonNull String[] permissions, @NonNull String[] allPermissions, @Nullable PermissionRequestHandler action, int position, String hint) {
        String permission = permissions[position];
        // remindCount counts the scenes still in MODE_ALWAYS. When it is zero, the chain stops
        // walking and goes straight to the system request.
        final int[] remindCount = {0};
        for (int i = 0; i < permissions.length; i++) {
            int noRemindState = PermissionStatusStore.getInstance().getStatus(permissions[i], MODE_ALWAYS);
            if (noRemindState == MODE_ALWAYS) remindCount[0] += 1;
        }
        int status = PermissionStatusStore.getInstance().getStatus(permission, MODE_ALWAYS);
        // A scene already agreed to skips its dialog. Example: with scenes [A in MODE_ONCE, B
        // unset] at position 0, remindCount is 1, so the chain recurses to position 1 with B's
        // message, and B's dialog opens there.
        if (status == MODE_ONCE) {
            // 不再提示
            if ((position + 1) < permissions.length && remindCount[0] != 0) {
                String perms = permissions[position + 1];
                requestSceneChain(activity, permissions, allPermissions, action, position + 1, buildSceneMessage(perms, activity));
            } else {
                // Registers the handler, then either reports states below API 23 or asks the
                // system, under request code 1, for the missing permissions that are not pending.
                trackRequest(allPermissions, action);
                if (Build.VERSION.SDK_INT < 23) {
                    reportPermissionStates(activity, allPermissions, action);
                } else {
                    List<String> permissionsToRequest = collectPermissionsToRequest(activity, allPermissions, action);
                    if (permissionsToRequest.isEmpty()) {
                        //all permissions are already granted or not found by the system
                        removeCallback(action);
                    } else {
                        String[] finalPermissionsToRequest = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
                        this.pendingPermissions.addAll(permissionsToRequest);
                        ActivityCompat.requestPermissions(activity, finalPermissionsToRequest, 1);
                    }
                }
                // Runs as soon as the request is issued, before the system's answer reaches
                // onRequestPermissionsResult.
                if (action != null) {
                    action.onAllPermissionsGranted();
                }
            }
        } else {
            // 场景权限
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            final YQPermissionsPrivacyDialog dialog = new YQPermissionsPrivacyDialog();
            Bundle bundle = new Bundle();
            bundle.putString("INTENT_CONTENT", hint);
            dialog.setArguments(bundle);
            dialog.setCancelable(false);
            dialog.setPlainText(true);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(dialog, "yqSceneDialog");
            fragmentTransaction.commitAllowingStateLoss();
            dialog.setPersonalCallBack(new YQPermissionsPrivacyDialog.PersonalCallBack() {
                @Override
                public void onClickAgree() {
                    dialog.dismiss();
                    // MODE_ONCE is stored before the recount, so this scene no longer adds to
                    // remindCount; agreeing to the last MODE_ALWAYS scene therefore ends the walk.
                    PermissionStatusStore.getInstance().setStatus(permissions[position], MODE_ONCE);
                    final int[] remindCount = {0};
                    for (int i = 0; i < permissions.length; i++) {
                        int noRemindState = PermissionStatusStore.getInstance().getStatus(permissions[i], MODE_ALWAYS);
                        if (noRemindState == MODE_ALWAYS) remindCount[0] += 1;
                    }
                    // If the next scene is already MODE_ONCE, the chain continues past it.
                    if ((position + 1) < permissions.length && remindCount[0] != 0) {
                        int moveToNext = position + 1;
                        int status = PermissionStatusStore.getInstance().getStatus(permissions[moveToNext], MODE_ALWAYS);
                        if (status != MODE_ONCE) {
                            // 询问未处理
                            String[] permissionsScenes = permissions;
                            requestWithScene(PermissionHelper.this, activity, permissionsScenes, allPermissions, action, moveToNext, getSceneMessage(PermissionHelper.this, permissionsScenes[moveToNext],activity));
                        } else {
                            requestWithScene(PermissionHelper.this, activity, permissions, allPermissions, action, moveToNext, getSceneMessage(PermissionHelper.this, permissions[moveToNext],activity));
                        }
                    } else {
                        trackRequestFor(PermissionHelper.this,allPermissions, action);
                        if (Build.VERSION.SDK_INT < 23) {
                            reportPermissionStatesFor(PermissionHelper.this,activity, allPermissions, action);
                        } else {
                            List<String> permissionsToRequest = collectPermissionsFor(PermissionHelper.this,activity,allPermissions, action);
                            if (permissionsToRequest.isEmpty()) {
                                //all permissions are already granted or not found by the system
                                removeCallbackFor(PermissionHelper.this,action);
                            } else {
                                String[] finalPermissionsToRequest = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
                                pendingPermissionsOf(PermissionHelper.this).addAll(permissionsToRequest);
                                ActivityCompat.requestPermissions(activity, finalPermissionsToRequest, 1);
                            }
                        }
                        if (action != null) {
                            action.onAllPermissionsGranted();
                        }
                    }
                }

                @Override
                public void onClickDisagree() {
                    // The scene's stored state is left unchanged, and no further dialog or request
                    // follows.
                    dialog.dismiss();
                    //这里不做回调
                }
            });
        }
    }

    /**
     * An empty array yields true; a null context yields false whatever the array holds.
     */
    public synchronized boolean hasAllPermissions(@Nullable Context context, @NonNull String[] permissions) {
        if (context == null) return false;
        boolean result = true;
        for (String p : permissions) {
            result &= hasPermission(context, p);
        }
        return result;
    }

    /**
     * Names outside manifestPermissions count as held, so an unknown name never blocks
     * hasAllPermissions.
     */
    public synchronized boolean hasPermission(@Nullable Context context, @NonNull String permission) {
        return context != null && ((ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) || (!manifestPermissions.contains(permission)));
    }

    /**
     * Unlike hasPermission, this counts an unknown name as not granted.
     */
    public synchronized boolean isPermissionGranted(@Nullable Context context, @NonNull String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The two arrays can differ in length. Only the shared prefix is used, so with zero results
     * nothing is dispatched. Zero results mean the request was interrupted, so every pending
     * entry is cleared.
     */
    public synchronized void onRequestPermissionsResult(Context context, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Example: three permissions with two results means only the first two names are
        // processed, and the third stays in pendingPermissions.
        int permissionsLength = permissions.length;

        if (grantResults.length < permissionsLength) {
            permissionsLength = grantResults.length;
        }

        // A handler is dropped once handleRequestResult returns true for any processed name, or
        // once its reference is cleared. With no processed names the inner loop never runs, so
        // even cleared references stay in the list.
        Iterator<WeakReference<PermissionRequestHandler>> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            WeakReference<PermissionRequestHandler> current = iterator.next();
            PermissionRequestHandler callback = current.get();
            for (int i = 0; i < permissionsLength; i++) {
                if (callback == null || callback.handleRequestResult(context, permissions[i], grantResults[i])) {
                    iterator.remove();
                    break;
                }
            }
        }

        for (int i = 0; i < permissionsLength; i++) {
            pendingPermissions.remove(permissions[i]);
        }
        if (grantResults.length == 0) {
            pendingPermissions.clear();
        }
    }

    /**
     * A null activity returns at once, with no dialog and no call to the action.
     */
    public synchronized void requestPermissionsWithDialog(@Nullable final AppCompatActivity activity, @NonNull final String[] permissions, @NonNull String[] scenes, @Nullable final PermissionRequestHandler action, String dialogTitle, String dialogContent) {
        if (activity == null) return;
        final List<String> needRequest = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // The SettingsStore flag stored under each permission name defaults to true.
            // needRequest collects the permissions whose flag is false and that hasPermission does
            // not report as held.
            boolean denied = SettingsStore.getInstance().getBoolean(activity,permissions[i],true);
            boolean granted = hasPermission(activity,permissions[i]);
            if (!denied && !granted)
                needRequest.add(permissions[i]);
        }
        String appName = SettingsStore.getInstance().isTeacherService()?"样例课堂":"样例学堂";
        // When every permission lands in needRequest, the only thing offered is the settings
        // redirect. An empty array also passes this test, since 0 >= 0, and shows this dialog.
        if (needRequest.size()>= permissions.length){
            YQConfirmDialog.newInstance().setListener(new YQConfirmDialog.OnConfirmClickListener() {
                @Override
                public void onCancel(YQBaseDialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(YQBaseDialogFragment dialog) {
                    dialog.dismiss();
                    PermissionUtils.getInstance().openByManufacturer(activity);
                }
            }).setContent("请点击 设置 - 应用 - "+appName+" - 权限，允许该权限。")
                    .setTitle("无法获取权限，是否更改设置")
                    .setConfirmTextRes(R.string.picture_confirm)
                    .setMargin(30)
                    .setOutsideCancelable(true)
                    .showDialog(activity.getSupportFragmentManager());
            return;
        }
        // With all permissions held, only the scene dialogs remain. scenes needs at least one
        // entry, because scenes[0] is read here.
        if (hasAllPermissions(activity, permissions)) {
            requestSceneChain(activity, scenes, permissions, action, 0, buildSceneMessage(scenes[0],activity));
        } else {
            // we collects the permissions whose flag is true and that are not actually granted.
            // Example: CAMERA with flag false and STORAGE with flag true, neither granted.
            // needRequest is [CAMERA], which is short of two, and we is [STORAGE], so the privacy
            // dialog opens for storage.
            List<String> we = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                boolean denied = SettingsStore.getInstance().getBoolean(activity,permissions[i],true);
                if (denied&& !isPermissionGranted(activity,permissions[i]))
                    we.add(permissions[i]);
            }
            // If no missing permission has its flag set, the settings redirect is the only path
            // left.
            if(we.isEmpty()){
                dialogTitle.replace("？","");
                YQConfirmDialog.newInstance().setListener(new YQConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onCancel(YQBaseDialogFragment dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(YQBaseDialogFragment dialog) {
                        dialog.dismiss();
                        PermissionUtils.getInstance().openByManufacturer(activity);
                    }
                }).setContent("请点击 设置 - 应用 - "+appName+" - 权限，允许该权限。")
                        .setTitle("无法获取权限，是否更改设置")
                        .setConfirmTextRes(R.string.picture_confirm)
                        .setMargin(30)
                        .setOutsideCancelable(true)
                        .showDialog(activity.getSupportFragmentManager());
                return;
            }
            String[] tmpPermissions = !we.isEmpty() ? we.toArray(new String[0]) : permissions;
            int firstPermission = 0;
            if (tmpPermissions.length<1)return;
            String permission = tmpPermissions[firstPermission];
            // The privacy dialog starts at the first entry of we. It keeps the full permissions
            // array as allPermissions for the final check in PermissionCallback.
            showPrivacyDialog(activity,tmpPermissions,permissions,scenes,firstPermission,action,dialogTitle,buildPermissionMessage(permission,activity));
        }
    }

    /**
     * Shows no dialogs and sends the request through the fragment, so the answer arrives at the
     * fragment. pendingPermissions is drained only when that answer reaches this helper's
     * onRequestPermissionsResult.
     */
    public synchronized void requestPermissionsFromFragment(@NonNull Fragment fragment, @NonNull String[] permissions, @NonNull String[] scenes, @Nullable PermissionRequestHandler callback) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null)
            return;

        trackRequest(permissions, callback);

        if (Build.VERSION.SDK_INT < 23) {
            reportPermissionStates(activity, permissions, callback);
        } else {
            List<String> permissionsToRequest = collectPermissionsToRequest(activity, permissions, callback);
            if (permissionsToRequest.isEmpty()) {
                //all permissions are already granted or not found by the system
                removeCallback(callback);
            } else {
                String[] finalPermissionsToRequest = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
                pendingPermissions.addAll(permissionsToRequest);
                fragment.requestPermissions(finalPermissionsToRequest, 1);
            }
        }
    }
}
