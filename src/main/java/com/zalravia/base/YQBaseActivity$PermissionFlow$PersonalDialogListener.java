/*
 * Answers the personal-information dialog that PermissionFlow shows. Agreeing sets the activity's
 * title text through setTitle2, then either resumes the stored permission request through
 * requestPermissionsStatic or, when no permissions are stored, reports a granted result.
 * Disagreeing reports a refusal to both optional callbacks and dismisses the dialog.
 */
package com.zalravia.base;

import com.zalravia.base.dialog.YQPersonalDialog;

public class YQBaseActivity$PermissionFlow$PersonalDialogListener implements YQPersonalDialog.PersonalCallback {

	public final YQBaseActivity$PermissionFlow permissionFlow;
	public final YQPersonalDialog personalDialog;

	public YQBaseActivity$PermissionFlow$PersonalDialogListener(final YQBaseActivity$PermissionFlow permissionFlow, final YQPersonalDialog personalDialog) {
		this.permissionFlow = permissionFlow;
		this.personalDialog = personalDialog;
	}


	@Override
	public void onClickAgree() {
		permissionFlow.activity.setTitle2("授权成功，请再次点击功能去使用");
		String[] strArr = permissionFlow.permissions;
		// A null permission array means nothing is left to request, so the listener gets (true,
		// true) directly.
		if (strArr == null) {
			if (permissionFlow.listener != null) {
				permissionFlow.listener.onPermissionResult(true, true);
				return;
			}
			return;
		}
		YQBaseActivity.requestPermissionsStatic(permissionFlow.activity, permissionFlow.context, strArr, permissionFlow.scenes, permissionFlow.permissionTitle, permissionFlow.permissionContent, permissionFlow.listener);
	}

	@Override
	public void onClickDisagree() {
		if (permissionFlow.permissionCallBack != null) {
			permissionFlow.permissionCallBack.onRefuse();
		}
		if (permissionFlow.listener != null) {
			permissionFlow.listener.onPermissionResult(false, false);
		}
		// dismissAllowingStateLoss does not throw when the activity state has already been saved.
		personalDialog.dismissAllowingStateLoss();
	}
}
