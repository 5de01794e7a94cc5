/*
 * Third link span of the explanation text in YQPersonalDialog. A tap that FastClickChecker flags
 * as too quick shows a toast through the host activity and returns. Otherwise the tap opens the
 * privacy summary page by type 1, not by the span's URL.
 */
package com.zalravia.base.dialog;

import android.view.View;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.YQNoRecreateActivity;

import app.common.click.FastClickChecker;

public class YQPersonalDialog$4 extends YQPersonalDialog.URLSpanNoUnderline {
  public final YQPersonalDialog dialog;

  public YQPersonalDialog$4(YQPersonalDialog dialog, String url) {
    dialog.super(url);
    this.dialog = dialog;
  }

  @Override public void onClick(View widget) {
    if (FastClickChecker.isFastClick()) {
      // A host that is not a YQBaseActivity is cast to YQNoRecreateActivity, as onAttach assumes.
      if (YQPersonalDialog.getActivity(this.dialog) instanceof YQBaseActivity) {
        ((YQBaseActivity) YQPersonalDialog.getActivity(this.dialog)).showToast(R.string.fast_text);
        return;
      } else {
        ((YQNoRecreateActivity) YQPersonalDialog.getActivity(this.dialog)).showToast(R.string.fast_text);
        return;
      }
    }
    YQPersonalDialog.openPolicyPageOf(this.dialog, 1);
  }
}
