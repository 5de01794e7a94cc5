/*
 * Three outcomes that dispatchResult branches on.
 */
package app.permission2;

public enum PermissionState {
    GRANTED,
    DENIED,
    NOT_FOUND
}
