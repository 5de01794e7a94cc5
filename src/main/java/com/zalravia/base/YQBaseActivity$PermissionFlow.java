/*
 * Listens to a confirm dialog that comes before a permission request, and keeps every argument of
 * that request for later. Cancel reports a refusal to the optional RefuseCallback and result
 * listener, then dismisses. Confirm dismisses, marks the personal dialog as shown, and adds a
 * non-cancelable YQPersonalDialog whose PersonalDialogListener carries this flow onward.
 */
package com.zalravia.base;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.base.dialog.YQConfirmDialog;
import com.zalravia.base.dialog.YQPersonalDialog;

import app.util.AppRuntime;
import app.course.player.permission.PermissionManager;

public class YQBaseActivity$PermissionFlow implements YQConfirmDialog.ConfirmListener {

	public final YQBaseActivity activity;
	public final String[] permissions;
	public final PermissionManager.RefuseCallback permissionCallBack;
	public final YQBaseActivity.PermissionResultCallback listener;
	public final Context context;
	public final String[] scenes;
	public final String permissionTitle;
	public final String permissionContent;

	public YQBaseActivity$PermissionFlow(final YQBaseActivity activity, final String[] permissions, final YQBaseActivity.PermissionResultCallback listener, final Context context, final String[] scenes, final String permissionTitle, final String permissionContent, final PermissionManager.RefuseCallback permissionCallBack) {
		this.activity = activity;
		this.permissions = permissions;
		this.listener = listener;
		this.context = context;
		this.scenes = scenes;
		this.permissionTitle = permissionTitle;
		this.permissionContent = permissionContent;
		this.permissionCallBack = permissionCallBack;
	}

	@Override
	public void onCancel(YQBaseDialogFragment dialog) {
		if (this.permissionCallBack != null) {
			this.permissionCallBack.onRefuse();
		}
		if (this.listener != null) {
			this.listener.onPermissionResult(false, false);
		}
		dialog.dismiss();
	}

	@Override
	public void onConfirm(YQBaseDialogFragment dialog) {
		dialog.dismiss();
		try {
			AppRuntime.getInstance().setHasShowPersonalDialog(true);
			FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
			YQPersonalDialog personalDialog = new YQPersonalDialog();
			// Not cancelable, so back presses and outside taps cannot close it; the user must
			// agree or disagree.
			personalDialog.setCancelable(false);
			FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
			beginTransaction.add(personalDialog, "personalDialog");
			// The commit runs later on the main thread, so setting the callback just after it
			// still happens before the dialog can be clicked. AllowingStateLoss avoids an
			// exception if the activity state is already saved.
			beginTransaction.commitAllowingStateLoss();
			personalDialog.setCallback(new YQBaseActivity$PermissionFlow$PersonalDialogListener(this, personalDialog));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
