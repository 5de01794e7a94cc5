/*
 * Link span for the change notice in YQPersonalDialog. A tap that FastClickChecker flags as too
 * quick shows a toast through the host activity and stops. Otherwise the tap opens the privacy
 * policy page (type 0) when personGov is set, and the user agreement page (type 2) otherwise.
 */
package com.zalravia.base.dialog;

import android.view.View;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQNoRecreateActivity;

import app.common.click.FastClickChecker;

public class YQPersonalDialog$1 extends YQPersonalDialog.URLSpanNoUnderline {
  public final YQPersonalDialog dialog;

  public YQPersonalDialog$1(YQPersonalDialog dialog, String url) {
    dialog.super(url);
    this.dialog = dialog;
  }

  @Override public void onClick(View widget) {
    if (FastClickChecker.isFastClick()) {
      // Any host that is not a YQBaseActivity is cast to YQNoRecreateActivity, matching how
      // onAttach stores it.
      if (YQPersonalDialog.getActivity(this.dialog) instanceof YQBaseActivity) {
        ((YQBaseActivity) YQPersonalDialog.getActivity(this.dialog)).showToast(R.string.fast_text);
        return;
      } else {
        ((YQNoRecreateActivity) YQPersonalDialog.getActivity(this.dialog)).showToast(R.string.fast_text);
        return;
      }
    }
    YQPersonalDialog.openPolicyPageOf(this.dialog, YQPersonalDialog.isPersonGov(this.dialog) ? 0 : 2);
  }
}
