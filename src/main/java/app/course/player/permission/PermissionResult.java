package app.course.player.permission;

/**
 * 权限申请结果
 */
public enum PermissionResult {
    GRANTED, //允许
    DENIED, //禁止
    /**
     * Result when no grant state is known; PermissionRequester then treats it as denied or granted
     * depending on shouldShowRationale.
     */
    NOT_FOUND
}
