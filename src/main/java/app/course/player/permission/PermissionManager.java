/*
 * Runs the app's runtime-permission flow as one shared instance. It checks each permission against
 * the manifest, the system grant state and per-permission flags kept in LocalStore and MmkvPrefs.
 * It shows go-to-settings or explanation dialogs, asks the system for missing permissions one step
 * at a time, and then walks a chain of per-scene consent dialogs whose answers are stored under
 * scene keys. Requesters are registered through addAction and resolved in
 * onRequestPermissionsResult, which must be fed the system results; pendingPermissions,
 * currentScene and the dialog text fields are state shared between a request and its result. A
 * separate path checks and sets push-notice settings for a numeric scene through the config
 * repository.
 */
package app.course.player.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalravia.R;
import com.zalravia.base.dialog.YQPermissionsSceneCopyDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.config.UserNotices;
import com.zalravia.logicprocessor.model.config.YQUserNoticesModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.util.HelpCenterNavigator;
import app.util.LocalStore;
import app.util.SdkInitHelper;
import app.util.AppConstants;
import app.util.MmkvPrefs;
import app.permission.StoragePermissions;
import app.core2.error.ApiError;
import app.core.HostView;
import app.context.AppContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

/**
 * permission manager
 */
public class PermissionManager {

    /**
     * Permissions already handed to the system and awaiting a result; collectUngranted skips them
     * so the same permission is not asked for twice, and onRequestPermissionsResult removes them
     * again.
     */
    private final Set<String> pendingPermissions = new HashSet<>(1);
    /**
     * Permissions the app declares in its manifest, filled once by the constructor; a permission
     * outside this set is reported as NOT_FOUND and is treated as held by hasPermission.
     */
    private final Set<String> manifestPermissions = new HashSet<>(1);
    /**
     * Requesters waiting for a system result, held weakly so a caller's requester can be
     * collected; onRequestPermissionsResult drops entries that handled a result or whose referent
     * is gone.
     */
    private final List<WeakReference<PermissionRequester>> actions = new ArrayList<>(1);
    // Requesters created inside this class have no other owner, so they are held here until
    // their result arrives.
    private final List<PermissionRequester> heldRequesters = new ArrayList<>(1);

    /**
     * Lazily created by getInstance and never replaced afterwards.
     */
    private static PermissionManager instance;

    /**
     * Scene-key groups built from AppConstants arrays; setSceneText and grantSceneStatus look up
     * which group a scene key belongs to, checking storage, camera, microphone and calendar in
     * that order.
     */
    private final List<String> storagePermissions = Arrays.asList(AppConstants.NOTE_PICTURE_PREFERENCE_KEYS);
    private final List<String> cameraPermissions = Arrays.asList(AppConstants.CAMERA_PREFERENCE_KEYS);
    private final List<String> micPermissions = Arrays.asList(AppConstants.RECORD_AUDIO_PREFERENCE_KEYS);
    private final List<String> calendarPermissions = Arrays.asList(AppConstants.CALENDAR_PREFERENCE_KEYS);
    /**
     * Title and body for PermissionDialog, written by setSceneText and read in
     * requestPermissionFlow; they keep the last values set when a scene key matches no group.
     */
    private String dialogTitle = "";
    private String dialogContent = "";
    /**
     * Scene key of the latest request, read by grantSceneStatus when the system result arrives to
     * decide which group of scene keys to mark.
     */
    private String currentScene = "";
    private static final String TAG = "j";

    /**
     * Reading the manifest here means the permission set is ready before any check runs, since
     * every method that consults manifestPermissions needs the instance first.
     */
    private PermissionManager() {
        loadManifestPermissions();
    }

    /**
     * The first call creates the instance and loads the manifest permissions; later calls return
     * the same object.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Loads the requested permissions of this app's own package into manifestPermissions.
     */
    private synchronized void loadManifestPermissions() {

        final String NAME = AppContext.getInstance().getAppContext().getPackageName();
        PackageManager manager = AppContext.getInstance().getAppContext().getPackageManager();
        try {
            // The inner call resolves the package entry with no flags, and the outer one asks for
            // the same package with GET_PERMISSIONS so that requestedPermissions is populated.
            PackageInfo info = manager.getPackageInfo(manager.getPackageInfo(NAME, 0).packageName, PackageManager.GET_PERMISSIONS);
            String[] pers = info.requestedPermissions;
            manifestPermissions.addAll(Arrays.asList(pers));
        } catch (PackageManager.NameNotFoundException ex) {
            // On a lookup failure the set stays empty, so every permission then counts as held in
            // hasPermission and as NOT_FOUND in collectUngranted.
            ex.printStackTrace();
        }
    }

    @NonNull
    private synchronized String[] getRequestedPermissions(@NonNull final HostView activity) {

        List<String> items = new ArrayList<String>(1);
        PackageInfo info = null;
        try {
            info = activity.getPackageManager2().getPackageInfo(activity.getAppVersion(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String[] pers = null;
        if (info != null) pers = info.requestedPermissions;
        if (pers != null) for (String perm : pers) items.add(perm);
        return items.toArray(new String[items.size()]);
    }

    /**
     * Returns the permissions that still need a system request and immediately notifies the action
     * about the others. A permission outside the manifest gets NOT_FOUND, a granted one gets
     * GRANTED, and an ungranted one that is already pending is neither returned nor reported.
     * Example: [CAMERA, RECORD_AUDIO] with CAMERA granted and RECORD_AUDIO pending returns an
     * empty list and reports only CAMERA.
     */
    @NonNull
    private List<String> collectUngranted(@NonNull Activity activity,
                                          @NonNull String[] permissions,
                                          @Nullable PermissionRequester action,
                                          int source) {

        List<String> unGrantedPerms = new ArrayList<>(permissions.length);
        for (String perm : permissions) {
            // The manifest check comes first, so an undeclared permission is never passed to
            // checkSelfPermission here.
            if (!manifestPermissions.contains(perm)) {
                if (null != action) action.notifyResult(perm, PermissionResult.NOT_FOUND, source);
                continue;
            }
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity, perm)) {
                if (!pendingPermissions.contains(perm)) {
                    unGrantedPerms.add(perm);
                }
            } else {
                if (null != action) action.notifyResult(perm, PermissionResult.GRANTED, source);
            }
        }
        return unGrantedPerms;
    }

    /**
     * Reports a final state for every permission without asking the system; used on releases below
     * Android M, where runtime requests do not exist. Unlike collectUngranted it reports DENIED
     * for ungranted permissions.
     */
    private void reportPermissionStates(Activity activity, String[] permissions, PermissionRequester action, int source) {

        for (String perm : permissions) {
            // With no action there is no one to tell, so the loop does nothing.
            if (null == action) {
                continue;
            }
            if (!manifestPermissions.contains(perm)) {
                action.notifyResult(perm, PermissionResult.NOT_FOUND, source);
            } else if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity, perm)) {
                action.notifyResult(perm, PermissionResult.DENIED, source);
            } else {
                action.notifyResult(perm, PermissionResult.GRANTED, source);
            }
        }
    }

    /**
     * Picks the explanation string for one permission; storage and media permissions share a text,
     * and any other permission falls back to that same storage text.
     */
    private String permissionText(String prem, Activity activity) {
        String content;
        switch (prem) {
            case Manifest.permission.CAMERA:
                content = activity.getString(R.string.camera_perm_text);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
            case Manifest.permission.READ_MEDIA_AUDIO:
                content = activity.getString(R.string.write_perm_text);
                break;
            case Manifest.permission.RECORD_AUDIO:
                content = activity.getString(R.string.maike_perm_text);
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                content = activity.getString(R.string.calinder_perm_text);
                break;
            default:
                content = activity.getString(R.string.write_perm_text);
                break;
        }
        return content;
    }

    /**
     * Removes registrations whose referent is this action, plus any whose referent has been
     * collected. With a null action only the collected ones are removed, since a live referent
     * never equals null.
     */
    private synchronized void removeAction(@Nullable PermissionRequester action) {

        Iterator<WeakReference<PermissionRequester>> iterator = actions.iterator();
        while (iterator.hasNext()) {
            WeakReference<PermissionRequester> ref = iterator.next();
            if (ref.get() != action && null != ref.get()) continue;
            iterator.remove();
        }
    }

    /**
     * Records the scene key and, when it belongs to one of the four groups, sets the dialog title
     * and body for that group. A null key leaves currentScene and the texts unchanged. A key in no
     * group still becomes currentScene but leaves the previous texts in place.
     */
    private void setSceneText(String sceneStr) {

        if (sceneStr == null) return;
        currentScene = sceneStr;
        if (storagePermissions.contains(sceneStr)) {
            dialogTitle = "存储权限使用说明";
            dialogContent = "用于向您提供更换图片、图片上传、保存图片、离线下载、上传文件等服务时使用。";
        } else if (cameraPermissions.contains(sceneStr)) {
            dialogTitle = "摄像头权限使用说明";
            dialogContent = "用于向您提供拍摄、扫一扫、视频作业录制、更换头像等服务时使用。";
        } else if (micPermissions.contains(sceneStr)) {
            dialogTitle = "麦克风权限使用说明";
            dialogContent = "麦克风权限使用说明用于向您提供视频作业录制、语音上麦等服务时使用。";
        } else if (calendarPermissions.contains(sceneStr)) {
            dialogTitle = "日历权限使用说明";
            dialogContent = "用于向您提供接收模考提醒、学习提醒、开售提醒等服务时使用。";
        }
    }

    /**
     * Shows the push-consent dialog for a numeric push scene; agreeing turns the push notice on
     * through setPushNotice, while declining does nothing and callBack is never called.
     */
    private void showSceneDialog(@NonNull HostView activity, final int scene, SceneCallback callBack) {
        String dialogTitle;
        // Several scene numbers share a title: 1, 2 and 10 use one text and 4 and 5 another. Any
        // number not listed gets an empty title.
        switch (scene) {
            case 1:
            case 2:
            case 10:
                dialogTitle = activity.getCurrentActivity().getString(R.string.notify_scene_a);
                break;
            case 3:
                dialogTitle = activity.getCurrentActivity().getString(R.string.notify_scene_b);
                break;
            case 4:
            case 5:
                dialogTitle = activity.getCurrentActivity().getString(R.string.notify_scene_c);
                break;
            case 6:
                dialogTitle = activity.getCurrentActivity().getString(R.string.notify_scene_d);
                break;
            case 7:
                dialogTitle = activity.getCurrentActivity().getString(R.string.notify_scene_c_mall_sale);
                break;
            case 8:
                dialogTitle = activity.getCurrentActivity().getString(R.string.notify_scene_c_group_sale);
                break;
            case 9:
                dialogTitle = activity.getCurrentActivity().getString(R.string.notify_scene_c_mall_pay_mission_sale);
                break;
            default:
                dialogTitle = "";
        }
        YQPermissionsSceneCopyDialog dialog = new YQPermissionsSceneCopyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_CONTENT", dialogTitle);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        // The fragment manager comes from the host; without one the dialog is dropped and callBack
        // is never reached.
        FragmentManager fm = activity.requestOrientationUpdate();
        if (fm == null)
            return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, "yqSceneDialog");
        ft.commitAllowingStateLoss();
        // The listener is attached to the dialog object after the transaction is committed.
        dialog.setSceneCallBack(new YQPermissionsSceneCopyDialog.OnPermissionsSceneCopyListener() {
            @Override
            public void onClickAgree() {
                setPushNotice(scene, callBack);
            }

            @Override
            public void onClickDisagree() {
            }
        });
    }

    /**
     * Turns on the push notice for a single scene by sending a one-element JSON array with enable
     * set to true; callBack.onDone runs only on success.
     */
    private void setPushNotice(int scene, SceneCallback callBack) {
        try {
            JSONArray transeaArray = new JSONArray();
            transeaArray.put(scene);
            // A failed request and a thrown exception both end without calling callBack, so the
            // caller hears nothing in those cases.
            Injection.provideConfigRepository()
                    .mobPushUserSetNotice(transeaArray, true, new YQResponseCallback() {
                        @Override
                        public void onSuccess() {
                            callBack.onDone();
                        }

                        @Override
                        public void onFailure(ApiError error) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks every scene key in currentScene's group as agreed (value 1) in MmkvPrefs. It runs
     * after each system result and does not look at the results themselves. If no group contains
     * currentScene, nothing is stored.
     */
    private void grantSceneStatus() {
        if (currentScene == null) return;
        List<String> scene = new ArrayList<>();
        if (storagePermissions.contains(currentScene)) {
            scene = storagePermissions;
        } else if (cameraPermissions.contains(currentScene)) {
            scene = cameraPermissions;
        } else if (micPermissions.contains(currentScene)) {
            scene = micPermissions;
        } else if (calendarPermissions.contains(currentScene)) {
            scene = calendarPermissions;
        }
        if (scene.size() == 0) return;
        // Example: when currentScene is in the camera group, each camera scene key is set to 1, so
        // a later requestSceneChain skips their consent dialogs.
        for (String key : scene) {
            MmkvPrefs.getInstance().putInt(key, 1);
        }
    }

    /**
     * 按场景申请权限；权限均被关闭或曾被拒绝时，提示前往设置页开启
     */
    public synchronized void requestPermissions(@NonNull Fragment fragment,
                                                @NonNull String[] permissions,
                                                @NonNull String[] permissionsScene,
                                                @Nullable PermissionRequester action,
                                                final String dialogTitle,
                                                String content) {

        // The fragment's activity must implement HostView, because it is cast directly; a detached
        // fragment returns without any callback.
        final HostView activity = (HostView) fragment.getActivity();
        if (activity == null) {
            return;
        }
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission is blocked when its LocalStore flag (true when absent) is false and it
            // is not held. Example: flag false and CAMERA not granted means blocked; flag true, or
            // CAMERA granted, means not blocked.
            boolean blocked = !(LocalStore.getInstance().getBoolean2(permissions[i], true) || hasPermission(activity.getAppContext(), permissions[i]));
            if (blocked) permissionList.add(permissions[i]);
        }
        // Only when every permission is blocked does the go-to-settings dialog replace the
        // request. An empty permissions array also lands here, because 0 is not less than 0.
        if (permissionList.size() >= permissions.length) {
            activity.showConfirmDialog("未" + dialogTitle.replace("？", ""), activity.getFormattedString(R.string.permission_refuse_default),
                    R.string.immediately_go, R.string.elder_reward_later, (dialogInterface, which) ->
                            HelpCenterNavigator.getInstance().openPermissionSettings(activity.getCurrentActivity()), null);
            return;
        }
        // A nonzero "<permission>_STATUS" value in MmkvPrefs for a permission that is not held
        // also sends the user to settings, and the first such permission ends the request.
        for (int i = 0; i < permissions.length; i++) {
            int status = MmkvPrefs.getInstance().getIntOrDefault(permissions[i] + "_STATUS", 0);
            if (status != 0 && !hasPermission(activity.getAppContext(), permissions[i])) {
                activity.showConfirmDialog("未" + dialogTitle.replace("？", ""), activity.getFormattedString(R.string.permission_refuse_default),
                        R.string.immediately_go, R.string.elder_reward_later, (dialogInterface, which) ->
                                HelpCenterNavigator.getInstance().openPermissionSettings(activity.getCurrentActivity()), null);
                return;
            }
        }
        // When every permission counts as held (granted or outside the manifest), the action is
        // registered, told the state of each permission, and then taken through the scene chain.
        // The chain reads permissionsScene[0], so that array must not be empty on this path.
        if (hasAllPermissions(activity.getAppContext(), permissions)) {
            addAction(permissions, action);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                reportPermissionStates(activity.getCurrentActivity(), permissions, action, 1);
            } else {
                List<String> unGrantedPerms = collectUngranted(activity.getCurrentActivity(), permissions, action, 1);
                if (unGrantedPerms.isEmpty()) {
                    removeAction(action);
                } else {
                    String[] request = unGrantedPerms.toArray(new String[unGrantedPerms.size()]);
                    pendingPermissions.addAll(unGrantedPerms);
                    ActivityCompat.requestPermissions(activity.getCurrentActivity(), request, 1);
                }
            }
            requestSceneChain(activity, permissionsScene, permissions, action, 0, sceneMessage(permissionsScene[0], activity.getCurrentActivity()));
        } else {
            List<String> deniedPer = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // This uses isGranted rather than hasPermission, so a permission missing from the
                // manifest can still be picked when its flag is true, because it is never granted.
                if (LocalStore.getInstance().getBoolean2(permissions[i], true) && !isGranted(activity.getAppContext(), permissions[i])) {
                    deniedPer.add(permissions[i]);
                }
            }
            // If no permission qualifies, the whole array is requested; the flow then starts at
            // index 0 with the text for the first permission.
            String[] per = deniedPer.isEmpty() ? permissions : deniedPer.toArray(new String[]{});
            if (per.length < 1) return;
            requestWithDialog(activity, per, permissions, permissionsScene, 0, action, dialogTitle, permissionText(per[0], activity.getCurrentActivity()));
        }
    }

    /**
     * 静态权限顺序请求
     */
    public synchronized void requestPermissionsOrdered(@Nullable HostView activity,
                                                       @NonNull String[] permissions,
                                                       @NonNull String[] permissionsScene,
                                                       @Nullable PermissionRequester action,
                                                       final String dialogTitle,
                                                       String content) {

        // Same checks as requestPermissions, but it takes the HostView directly and does not fall
        // back to the full permission list.
        if (activity == null) {
            return;
        }
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {

            boolean blocked = !(LocalStore.getInstance().getBoolean2(permissions[i], true) || hasPermission(activity.getAppContext(), permissions[i]));
            if (blocked) permissionList.add(permissions[i]);
        }
        if (permissionList.size() >= permissions.length) {
            activity.showConfirmDialog("未" + dialogTitle.replace("？", ""), activity.getFormattedString(R.string.permission_refuse_default),
                    R.string.immediately_go, R.string.elder_reward_later, (dialogInterface, which) ->
                            HelpCenterNavigator.getInstance().openPermissionSettings(activity.getCurrentActivity()), null);
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            int status = MmkvPrefs.getInstance().getIntOrDefault(permissions[i] + "_STATUS", 0);
            if (status != 0 && !hasPermission(activity.getAppContext(), permissions[i])) {

                activity.showConfirmDialog("未" + dialogTitle.replace("？", ""), activity.getFormattedString(R.string.permission_refuse_default),
                        R.string.immediately_go, R.string.elder_reward_later, (dialogInterface, which) ->
                                HelpCenterNavigator.getInstance().openPermissionSettings(activity.getCurrentActivity()), null);
                return;
            }
        }
        if (hasAllPermissions(activity.getAppContext(), permissions)) {
            addAction(permissions, action);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                reportPermissionStates(activity.getCurrentActivity(), permissions, action, 1);
            } else {
                List<String> unGrantedPerms = collectUngranted(activity.getCurrentActivity(), permissions, action, 1);
                if (unGrantedPerms.isEmpty()) {
                    removeAction(action);
                } else {
                    String[] requestPerms = unGrantedPerms.toArray(new String[unGrantedPerms.size()]);
                    pendingPermissions.addAll(unGrantedPerms);
                    ActivityCompat.requestPermissions(activity.getCurrentActivity(), requestPerms, 1);
                }
            }
            requestSceneChain(activity, permissionsScene, permissions, action, 0, sceneMessage(permissionsScene[0], activity.getCurrentActivity()));
        } else {
            List<String> deniedPer = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (LocalStore.getInstance().getBoolean2(permissions[i], true) && !isGranted(activity.getAppContext(), permissions[i])) {
                    deniedPer.add(permissions[i]);
                }
            }
            // When no permission passes the flag-and-grant test, this variant sends the user to
            // settings instead of requesting the whole array.
            if (deniedPer.isEmpty()) {
                activity.showConfirmDialog("未" + dialogTitle.replace("？", ""), activity.getFormattedString(R.string.permission_refuse_default),
                        R.string.immediately_go, R.string.elder_reward_later, (dialogInterface, which) ->
                                HelpCenterNavigator.getInstance().openPermissionSettings(activity.getCurrentActivity()), null);
                return;
            }
            // Because of the check above, deniedPer is non-empty here, so per is always the
            // filtered list.
            String[] per = deniedPer.isEmpty() ? permissions : deniedPer.toArray(new String[]{});
            if (per.length < 1) return;
            requestWithDialog(activity, per, permissions, permissionsScene, 0, action, dialogTitle, permissionText(per[0], activity.getCurrentActivity()));
        }
    }

    /**
     * Maps a scene key to the text shown in its re-consent dialog; a null or unrecognised key
     * returns the same fixed placeholder text.
     */
    private String sceneMessage(String permissionsScene, Activity activity) {
        if (permissionsScene == null) return "未知";
        String message;
        switch (permissionsScene) {
            case "PREFERENCE_CAMERA_REGISTRATION":
                message = "您已单独关闭了个人资料场景下的摄像头权限，为了您的能够正常的拍摄照片作为头像，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_CAMERA_SEND_PICTURES":
                message = "您已单独关闭了客服场景下的摄像头权限，为了您的能够正常的拍摄照片并发送，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_CAMERA_COMPUTER_CLASS":
                message = "您已单独关闭了课程场景下的摄像头权限，为了您的能够正常的扫描二维码去上课，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_CAMERA_CHECK_IN_PAGE_SWITCH":
                message = "您已单独关闭了签到场景下的摄像头权限，为了您的能够正常的拍摄照片作为头像，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_CAMERA_PERSONAL_CENTER_SWITCH":
                message = "您已单独关闭了个人头像场景下的摄像头权限，为了您能够正常的拍摄照片作为头像，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_CAMERA_VIDEO_COMMUNITY_POSTS":
                message = "您已单独关闭了课程场景下的摄像头权限，为了您的能够正常的发布社区图文帖子，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_CAMERA_VIDEO_ON_WHEAT":
                message = "您已单独关闭了课程场景下的摄像头权限，为了您的能够正常通过视频与老师交流，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_CAMERA_VIDEO_RECORDING":
                message = "您已单独关闭了课程场景下的摄像头权限，为了您的能够正常的录制视频作业，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_RECORD_AUDIO_VIDEO_ON_WHEAT":
                message = "您已单独关闭了课程场景下的麦克风权限，为了您在视频上麦时能够正常下输入/发送语音，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_RECORD_AUDIO_VIDEO_RECORDING":
                message = "您已单独关闭了课程场景下的麦克风权限，为了您在录制视频作业时能够正常下输入/发送语音，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_RECORD_AUDIO_TEACHER_INVITED":
                message = "您已单独关闭了课程场景下的麦克风权限，为了您在被老师邀请发言时能够正常下输入/发送语音，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_RECORD_AUDIO_VOICE_ON_THE_MIC":
                message = "您已单独关闭了课程场景下的麦克风权限，为了您在语音上麦时能够正常下输入/发送语音，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_CALENDAR_MOCK_REMIND":
                message = "您已单独关闭了模考场景下的日历权限，为了您在报名的模考开始时能够正常接收提醒，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_REGISTRATION":
                message = "您已单独关闭了个人资料场景下的内存卡读取权限，为了您的头像能够正常上传/下载，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_NOTES_ADD_PICTURES":
                message = "您已单独关闭了题目笔记场景下的内存卡读取权限，为了您在记录题目笔记时能够正常添加图片，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_MY_PROTOCOL_SAVES_PICTURES":
                message = "您已单独关闭了课程协议场景下的内存卡读取权限，为了您的协议图片能够正常下载，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_PERSONAL_CENTER_SWITCH":
                message = "您已单独关闭了个人头像场景下的内存卡读取权限，为了您的头像能够正常上传并下载，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_PICTURE_SELECTION":
                message = "您已单独关闭了练习/作业/背诵计划场景下的内存卡读取权限，为了您在选择图片能够正常上传，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_CHECK_IN_PAGE_SWITCH":
                message = "您已单独关闭了任务中心场景下的内存卡读取权限，为了您在选择头像 时能够正常上传，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_UPLOADING_DOCUMENTS":
                message = "您已单独关闭了作业场景下的内存卡读取权限，为了您的作业能够正常上传并下载，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_CLASS_EVALUATION":
                message = "您已单独关闭了课程场景下的内存卡读取权限，为了您在评价课程时能够正常上传图片，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_TEACHER_EVALUATION":
                message = "您已单独关闭了课程场景下的内存卡读取权限，为了您在评价老师时能够正常上传图片，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_SAVES_ASSESS":
                message = "您已单独关闭了测评场景下的内存卡读取权限，为了您能够正常保存测评结果，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_ACTIVE_SAVES_IMAGES":
                message = "您已单独关闭了活动场景下的内存卡读取权限，为了您在能够正常保存图片，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_WEBVIEW_LOCAL_PICTURE":
                message = "您已单独关闭了活动场景下的内存卡读取权限，为了您在能够正常选择图片，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_CENTER_SHARES":
                message = "您已单独关闭了任务中心场景下的内存卡读取权限，为了您在分享签到卡片时能够正常下载图片，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_VIDEO_RECORDING":
                message = "您已单独关闭了课程场景下的内存卡读取权限，为了您在录制的视频作业时能够正常上传，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_COURSE_OFFLINE_DOWNLOAD":
                message = "您已单独关闭了课程场景下的内存卡读取权限，为了您的课程能够正常下载，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_APPOINTMENT":
                message = "您已单独关闭了课程场景下的内存卡读取权限，为了您在填写预约信息时能够正常上传图片，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_CUSTOMER_SERVICE":
                message = "您已单独关闭了客服咨询场景下的内存卡读取权限，为了您在选择图片能够正常上传，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_PLAN_TO_SHARE_AND_SAVE":
                message = "您已单独关闭了刷题计划场景下的内存卡读取权限，为了您在分享、保存练习结果时能够正常下载图片，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_SHARE_AND_SAVE_CARDS":
                message = "您已单独关闭了题目解析场景下的内存卡读取权限，为了您在分享、保存题目解析卡片时能够正常下载图片，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            case "PREFERENCE_EXTERNAL_ADD_PICTURES_FOR_FEEDBACK":
                message = "您已单独关闭了意见反馈场景下的内存卡读取权限，为了您在选择图片能够正常上传，是否重新开启？开启后您可以通过“我的-设置-隐私管理-权限管理”在对应权限下单独关闭。";
                break;
            default:
                message = "未知";
                break;
        }
        return message;
    }

    /**
     * 串行展示场景弹框，从第一个场景开始，处理完一个场景之后，再处理下一个
     */
    private void requestSceneChain(@NonNull final HostView activity,
                                   @NonNull final String[] permissionsScene,
                                   @NonNull String[] permissions,
                                   @Nullable PermissionRequester action,
                                   final int index,
                                   final String message) {

        // Counts the scene keys that are not yet agreed, reading 2 when a key is missing. A key
        // stored with another value, such as 0, is not counted but still gets a dialog below.
        final int[] deniedStatus = {0};
        for (int i = 0; i < permissionsScene.length; i++) {
            int status = MmkvPrefs.getInstance().getIntOrDefault(permissionsScene[i], 2);
            if (status == 2) {
                deniedStatus[0]++;
            }
        }

        // Example with keys [A, B], A=1 and B missing: the count is 1, A is skipped and the call
        // moves to index 1, where B shows a dialog. With both keys at 1 the count is 0, so
        // onAllGranted runs at index 0 with no dialog.
        int status = MmkvPrefs.getInstance().getIntOrDefault(permissionsScene[index], 2);
        if (status == 1) {
            // Advancing needs both a next key and at least one key still at 2; otherwise the chain
            // ends with onAllGranted.
            if ((index + 1) < permissionsScene.length && deniedStatus[0] != 0) {
                requestSceneChain(activity,
                        permissionsScene,
                        permissions,
                        action,
                        index + 1,
                        sceneMessage(permissionsScene[index + 1], activity.getCurrentActivity()));
            } else if (action != null) {
                action.onAllGranted();
            }
        } else {
            // Without a fragment manager the chain stops silently, and the action receives neither
            // onAllGranted nor onPermissionDenied.
            FragmentManager fm = activity.requestOrientationUpdate();
            if (fm == null)
                return;
            YQPermissionsSceneCopyDialog dialog = new YQPermissionsSceneCopyDialog();
            Bundle bundle = new Bundle();
            bundle.putString("INTENT_CONTENT", message);
            dialog.setArguments(bundle);
            dialog.setCancelable(false);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, "yqSceneDialog");
            ft.commitAllowingStateLoss();

            dialog.setSceneCallBack(new YQPermissionsSceneCopyDialog.OnPermissionsSceneCopyListener() {
                @Override
                public void onClickAgree() {
                    dialog.dismiss();
                    // The agreement is stored before the recount, so the count below reflects this
                    // key as agreed.
                    MmkvPrefs.getInstance().putInt(permissionsScene[index], 1);
                    // The count is taken again here because the earlier one is out of date once
                    // this key becomes 1. Example: [A, B] with only B at 2; agreeing at index 1
                    // gives a count of 0 and index 2, so onAllGranted runs.
                    final int[] deniedStatus = {0};
                    for (int i = 0; i < permissionsScene.length; i++) {
                        int status = MmkvPrefs.getInstance().getIntOrDefault(permissionsScene[i], 2);
                        if (status == 2) {
                            deniedStatus[0]++;
                        }
                    }
                    if ((index + 1) < permissionsScene.length && deniedStatus[0] != 0) {
                        // When the next scene is already agreed, requestSceneChain skips it and
                        // carries on to the later scenes or onAllGranted.
                        requestSceneChain(activity,
                                permissionsScene,
                                permissions,
                                action,
                                (index + 1),
                                sceneMessage(permissionsScene[index + 1], activity.getCurrentActivity()));
                    } else {
                        if (action != null) action.onAllGranted();
                    }
                }

                @Override
                public void onClickDisagree() {
                    // Declining stops the chain at this scene and reports an empty permission
                    // name, so later scenes are not shown.
                    dialog.dismiss();
                    if (action != null) action.onPermissionDenied("");
                }
            });
        }
    }

    /**
     * 按场景申请权限；被拒绝或放弃时回调 RefuseCallback
     */
    public synchronized void requestPermissionsWithCallback(@Nullable HostView activity,
                                                            @NonNull String[] permissions,
                                                            @NonNull String[] permissionsScene,
                                                            @Nullable PermissionRequester action,
                                                            final String dialogTitle,
                                                            String content,
                                                            RefuseCallback refuse) {

        if (activity == null) {
            return;
        }
        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean blocked = !(LocalStore.getInstance().getBoolean2(permissions[i], true) || hasPermission(activity.getAppContext(), permissions[i]));
            if (blocked) permissionList.add(permissions[i]);
        }
        // Same block check as requestPermissions. Here onRefuse is called right after the dialog
        // is posted, and each dialog button calls it again.
        if (permissionList.size() >= permissions.length) {
            activity.showConfirmDialog("未" + dialogTitle.replace("？", ""), activity.getFormattedString(R.string.permission_refuse_default),
                    R.string.immediately_go, R.string.elder_reward_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Activity hostActivity = activity.getCurrentActivity();
                            HelpCenterNavigator.getInstance().openPermissionSettings(hostActivity);
                            if (refuse != null) refuse.onRefuse();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (refuse != null) refuse.onRefuse();
                        }
                    });
            // The caller is told about the refusal without waiting for the user's choice in the
            // dialog.
            if (refuse != null) refuse.onRefuse();
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            int status = MmkvPrefs.getInstance().getIntOrDefault(permissions[i] + "_STATUS", 0);
            // In this branch refuse is not called, either now or from the dialog buttons.
            if (status != 0 && !hasPermission(activity.getAppContext(), permissions[i])) {
                activity.showConfirmDialog("未" + dialogTitle.replace("？", ""), activity.getFormattedString(R.string.permission_refuse_default),
                        R.string.immediately_go, R.string.elder_reward_later, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Activity hostActivity = activity.getCurrentActivity();
                                HelpCenterNavigator.getInstance().openPermissionSettings(hostActivity);
                            }
                        }, null);
                return;
            }
        }
        if (hasAllPermissions(activity.getAppContext(), permissions)) {
            addAction(permissions, action);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                reportPermissionStates(activity.getCurrentActivity(), permissions, action, 1);
            } else {
                List<String> unGrantedPerms = collectUngranted(activity.getCurrentActivity(), permissions, action, 1);
                if (unGrantedPerms.isEmpty()) {
                    removeAction(action);
                } else {
                    String[] request = unGrantedPerms.toArray(new String[unGrantedPerms.size()]);
                    pendingPermissions.addAll(unGrantedPerms);
                    ActivityCompat.requestPermissions(activity.getCurrentActivity(), request, 1);
                }
            }
            requestSceneChain(activity, permissionsScene, permissions, action, 0, sceneMessage(permissionsScene[0], activity.getCurrentActivity()));
        } else {
            List<String> deniedPer = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (LocalStore.getInstance().getBoolean2(permissions[i], true) && !isGranted(activity.getAppContext(), permissions[i])) {
                    deniedPer.add(permissions[i]);
                }
            }
            // The missing permissions go through requestPermissionFlow together with refuse, so a
            // denial at any step reaches the RefuseCallback.
            String[] per = deniedPer.isEmpty() ? permissions : deniedPer.toArray(new String[]{});
            if (per.length < 1) return;
            requestPermissionFlow(activity, per, permissions, permissionsScene, 0,
                    action, dialogTitle, permissionText(per[0], activity.getCurrentActivity()), refuse);
        }
    }

    /**
     * Runs the step-by-step flow with no RefuseCallback; denials reach only the action.
     */
    private void requestWithDialog(@NotNull final HostView activity,
                                   @NonNull final String[] permissions,
                                   final String[] allPermission,
                                   final String[] permissionsScene,
                                   final int index,
                                   @Nullable PermissionRequester action,
                                   final String dialogTitle,
                                   final String content) {
        requestPermissionFlow(activity, permissions, allPermission, permissionsScene, index, action, dialogTitle, content, null);
    }

    /**
     * Requests permissions[index], then moves to the next index from the requester's onAllGranted.
     * After the last step it checks allPermission as a whole: if everything is held, all scene
     * keys are stored as agreed and action.onAllGranted runs, otherwise the go-to-settings dialog
     * is shown. Each step registers its own requester, so the next step depends on that
     * requester's onAllGranted being triggered.
     */
    private void requestPermissionFlow(@NotNull final HostView activity,
                                       @NonNull final String[] permissions,
                                       final String[] allPermission,
                                       final String[] permissionsScene,
                                       final int index,
                                       @Nullable PermissionRequester action,
                                       final String dialogTitle,
                                       final String content, RefuseCallback refuse) {
        //当请求的权限是读取/写入日历时一起授权
        String[] arr = {permissions[index]};
        List<String> list = Arrays.asList(arr);
        String[] reqArr;
        // Either calendar permission widens the request to both READ_CALENDAR and WRITE_CALENDAR.
        if (list.contains(Manifest.permission.READ_CALENDAR) || list.contains(Manifest.permission.WRITE_CALENDAR)) {
            reqArr = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        } else {//当请求的权限是读取/写入内存卡时一起授权
            // For storage, the request pairs the permission chosen by
            // StoragePermissions.findGrantedPermission with WRITE_EXTERNAL_STORAGE. Any other
            // permission is requested on its own.
            if (StoragePermissions.hasAnyPermission(activity.getAppContext(), list) || list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                reqArr = new String[]{StoragePermissions.findGrantedPermission(activity.getAppContext(), list), Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                reqArr = arr;
            }
        }

        PermissionRequester requester = new PermissionRequester() {
            @Override
            public void onAllGranted() {
                // Each step fetches the explanation text for the next permission, so content
                // follows the permission being asked for.
                if ((index + 1) < permissions.length) {
                    requestPermissionFlow(activity,
                            permissions,
                            allPermission,
                            permissionsScene,
                            (index + 1),
                            action,
                            dialogTitle,
                            permissionText(permissions[(index + 1)], activity.getCurrentActivity()), refuse);
                } else {
                    // The final check covers allPermission rather than only the permissions
                    // stepped through, so a permission that was never requested can still send the
                    // user to settings.
                    boolean granted = hasAllPermissions(activity.getAppContext(), allPermission);
                    if (granted) {
                        for (int i = 0; i < permissionsScene.length; i++) {
                            MmkvPrefs.getInstance().putInt(permissionsScene[i], 1);
                        }
                        if (action != null) action.onAllGranted();
                    } else {
                        activity.showConfirmDialog("未" + dialogTitle.replace("？", ""), activity.getFormattedString(R.string.permission_refuse_default),
                                R.string.immediately_go, R.string.elder_reward_later, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        Activity hostActivity = activity.getCurrentActivity();
                                        HelpCenterNavigator.getInstance().openPermissionSettings(hostActivity);

                                    }
                                }, null);
                    }
                }
            }

            // A denial at any step stops the sequence, because onAllGranted is the only path to
            // the next index.
            @Override
            public void onPermissionDenied(String prem) {
                if (action != null) action.onPermissionDenied(prem);
                if (refuse != null) refuse.onRefuse();
            }
        };
        // The requester is registered under reqArr, which may hold two permissions, not only the
        // one at index.
        addAction(reqArr, requester);
        // Source 0 marks results from this step-by-step flow; the entry methods report with source
        // 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            reportPermissionStates(activity.getCurrentActivity(), reqArr, requester, 0);
        } else {
            List<String> unGrantedPerms = collectUngranted(activity.getCurrentActivity(), reqArr, requester, 0);
            if (unGrantedPerms.isEmpty()) {
                removeAction(requester);
            } else {
                String[] request = unGrantedPerms.toArray(new String[unGrantedPerms.size()]);
                pendingPermissions.addAll(unGrantedPerms);
                // The manager keeps a strong reference so the weakly registered requester survives
                // until onRequestPermissionsResult removes it.
                heldRequesters.add(requester);
                ActivityCompat.requestPermissions(activity.getCurrentActivity(), request, 1);
                // Scene text must be set before building the dialog, since the title and content
                // come from fields setSceneText fills; the scene key is the one at this
                // permission's position in allPermission, or the last one when there are fewer
                // scene keys than permissions.
                int sceneIndex = Math.min(Arrays.asList(allPermission).indexOf(permissions[index]), permissionsScene.length - 1);
                if (sceneIndex >= 0) {
                    setSceneText(permissionsScene[sceneIndex]);
                }
                PermissionDialog.obtain()
                        .withTitle(this.dialogTitle)
                        .withContent(dialogContent)
                        .show(activity.getAppContext());
            }
        }
    }

    /**
     * 申请推送通知并查询对应场景的推送状态
     */
    public synchronized void requestPush(@NonNull HostView activity, int transPress, @NonNull SceneCallback callBack) {
        // Runs SdkInitHelper.requestPermissionForActivity with code 8, then checks whether
        // notifications are enabled and reads the current push setting for the scene before
        // deciding whether to ask.
        SdkInitHelper.requestPermissionForActivity(8, activity, () -> checkNotificationThenPush(activity, transPress, callBack));
    }

    /**
     * Like requestPush, but once notifications are enabled it sets the push notice directly
     * without reading the current setting first.
     */
    public synchronized void requestPushSet(@NonNull HostView activity, int transPress, @NonNull SceneCallback callBack) {
        SdkInitHelper.requestPermissionForActivity(8, activity, () -> checkNotificationThenSetPush(activity, transPress, callBack));
    }

    /**
     * A null action is ignored. Otherwise the action is told which permissions it covers and is
     * registered weakly, so it stays alive only while its owner or heldRequesters holds it.
     */
    private synchronized void addAction(@NonNull String[] perName, @Nullable PermissionRequester action) {
        if (null == action) return;
        action.addPermissions(perName);
        actions.add(new WeakReference<PermissionRequester>(action));
    }

    /**
     * Combines hasPermission over every entry without stopping early; a null context gives false
     * and an empty array gives true.
     */
    public synchronized boolean hasAllPermissions(@Nullable Context context, @NonNull String[] permissions) {
        if (null == context) return false;
        boolean has = true;
        for (String perm : permissions) {
            has &= hasPermission(context, perm);
        }
        return has;
    }

    /**
     * Counts a permission as held when it is granted or when the manifest does not declare it, so
     * undeclared permissions never block a flow.
     */
    public synchronized boolean hasPermission(@Nullable Context context, @NonNull String perm) {
        return null != context &&
                (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, perm) ||
                        !manifestPermissions.contains(perm));
    }

    /**
     * Same test as hasAllPermissions for a list, but it stops at the first missing permission, and
     * an empty list returns false because the result starts as false.
     */
    public synchronized boolean hasAllPermissionsList(@Nullable Context context, @NonNull List<String> permission) {
        boolean has = false;
        for (int i = 0; i < permission.size(); i++) {
            has = null != context &&
                    (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission.get(i)) ||
                            !manifestPermissions.contains(permission.get(i)));
            if (!has) {
                break;
            }
        }
        return has;
    }

    /**
     * A strict runtime check: a permission outside the manifest is not granted here, unlike in
     * hasPermission.
     */
    public synchronized boolean isGranted(@Nullable Context context, @NonNull String perm) {
        return null != context &&
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, perm);
    }

    /**
     * The only place where registered requesters receive system results, so the host's
     * permission-result callback must pass them here. It also clears pending entries, dismisses
     * the explanation dialog and marks the current scene group as agreed.
     */
    public synchronized void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] results) {

        // Only pairs present in both arrays are used. Example: permissions [CAMERA, RECORD_AUDIO]
        // with results [GRANTED] give size 1, so RECORD_AUDIO is neither delivered nor removed
        // from pending.
        int size = permissions.length;
        if (results.length < size) size = results.length;
        Iterator<WeakReference<PermissionRequester>> iterator = actions.iterator();
        while (iterator.hasNext()) {
            WeakReference<PermissionRequester> curr = iterator.next();
            boolean handled = false;
            PermissionRequester action = curr.get();
            for (int index = 0; index < size; index++) {
                // A collected requester counts as handled so its registration is dropped.
                // Otherwise the first permission the requester accepts ends its loop.
                handled = null == action || action.handleResult(permissions[index], results[index]);
                if (handled) break;
            }
            // A handled requester is released from both lists; an unhandled one stays registered
            // for a later result.
            if (handled) {
                heldRequesters.remove(action);
                iterator.remove();
            }
        }
        // Only permissions covered by the results leave the pending set, so they can be requested
        // again.
        for (int index = 0; index < size; index++) {
            pendingPermissions.remove(permissions[index]);
        }
        // An empty result means the request was interrupted, so every pending entry is cleared.
        if (results.length == 0) {
            pendingPermissions.clear();
        }

        // requireNonNull throws if PermissionDialog.obtain returns null.
        PermissionDialog permissionDialog = PermissionDialog.obtain();
        Objects.requireNonNull(permissionDialog).dismiss();
        // This runs after every result, so the scene group of the latest request is marked as
        // agreed whatever the outcome.
        grantSceneStatus();
    }

    /**
     * onDone reports that push is on for the scene; onChoice reports the notification dialog
     * button, 1 for going to settings and 0 for later.
     */
    public interface SceneCallback {
        void onDone();

        void onChoice(int status);
    }

    /**
     * Called when a request ends in refusal, in requestPermissionsWithCallback and in the
     * step-by-step flow it starts.
     */
    public interface RefuseCallback {
        void onRefuse();
    }

    /**
     * Whether notifications are enabled decides between reading the push setting for the scene and
     * asking the user to enable notifications.
     */
    private void checkNotificationThenPush(HostView activity, int scene, SceneCallback callBack) {
        // 通知权限已开启时查询推送状态，否则提示开启通知权限
        if (NotificationManagerCompat.from(activity.getCurrentActivity()).areNotificationsEnabled()) {
            checkPushNotice(activity, scene, callBack);
        } else {
            showNotificationDialog(activity, callBack);
        }
    }

    /**
     * With notifications disabled the user is asked to enable them, and the push notice is not set
     * on this call.
     */
    private void checkNotificationThenSetPush(HostView activity, int scene, SceneCallback callBack) {
        // 通知权限已开启时直接设置推送，否则提示开启通知权限
        if (NotificationManagerCompat.from(activity.getCurrentActivity()).areNotificationsEnabled()) {
            setPushNotice(scene, callBack);
        } else {
            showNotificationDialog(activity, callBack);
        }
    }

    /**
     * Reads the user's push notices. Push counts as on when the response or its list is null, or
     * when the scene's entry has status 0; otherwise the consent dialog is shown. A failed request
     * calls nothing back.
     */
    private void checkPushNotice(@NonNull HostView activity, int scene, @NonNull SceneCallback callBack) {
        Injection.provideConfigRepository().mobPushUserNotices(new YQICourseCallback<YQUserNoticesModel>() {
            @Override
            public void onSuccess(YQUserNoticesModel yqUserNoticesModel) {
                // Starting at true means a missing response or list is treated as already on. Once
                // a list exists, a scene with no entry in it counts as off.
                boolean status = true;
                if (yqUserNoticesModel != null && yqUserNoticesModel.getUserNotices() != null) {
                    status = false;
                    // The last entry whose type matches the scene decides. Example: [{type 3,
                    // status 0}] with scene 3 gives onDone; with scene 4 there is no match, so the
                    // dialog is shown.
                    for (UserNotices userNotices : yqUserNoticesModel.getUserNotices()) {
                        if (userNotices.getType() == scene) {
                            status = userNotices.getStatus() == 0;
                        }
                    }
                }
                if (status) {
                    callBack.onDone();
                } else {
                    showSceneDialog(activity, scene, callBack);
                }
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });
    }

    /**
     * Asks the user to enable notifications; neither button calls onDone, so the push flow for
     * this call ends here.
     */
    private void showNotificationDialog(@NonNull HostView activity, @NonNull SceneCallback callBack) {
        activity.showConfirmDialog("未允许开启您的”通知权限“",
                activity.getFormattedString(R.string.open_push_notification),
                R.string.immediately_go,
                R.string.elder_reward_later,
                (dialogInterface, i) -> {
                    // The choice is reported before the settings page opens.
                    callBack.onChoice(1);
                    // 跳转系统设置到本应用通知页
                    HelpCenterNavigator.getInstance().openNotificationSettings(activity.getCurrentActivity());
                },
                (dialogInterface, i) -> callBack.onChoice(0));
    }
}
