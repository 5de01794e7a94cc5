/*
 * Callback for permission results: one method adds rationale values and the other a View, both
 * carry a tag and a permission type, and four request constants are declared alongside.
 */
package app.permission3;

import android.view.View;

public interface TargetSelectListener {


    public final static int PERMISSION_REQUEST_1 = 1;
    public final static int PERMISSION_REQUEST_2 = 2;
    public final static int PERMISSION_REQUEST_3 = 3;
    public final static int PERMISSION_REQUEST_4 = 4;


    void onPermissionResult(int tag, String permissionType, int[] permission, int[] permissionRationale);

    void onPermissionResultWithView(int tag, String permissionType, View view, int[] permission);
}
