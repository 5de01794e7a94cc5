/*
 * Link span for the permissions privacy dialog. A tap calls the dialog's intentToWebViewActivity,
 * so the span's own URL is never opened. The qualified super call ties the span to that dialog,
 * whose host context supplies the link colour.
 */
package com.zalravia.base.dialog;

import android.view.View;

import androidx.annotation.NonNull;

public class YQPermissionsPrivacyDialog$2 extends YQPermissionsPrivacyDialog.URLSpanNoUnderline {
  public final YQPermissionsPrivacyDialog dialog;

  public YQPermissionsPrivacyDialog$2(YQPermissionsPrivacyDialog dialog, String url) {
    dialog.super(url);
    this.dialog = dialog;
  }

  @Override public void onClick(@NonNull View widget) {
    this.dialog.intentToWebViewActivity();
  }
}
