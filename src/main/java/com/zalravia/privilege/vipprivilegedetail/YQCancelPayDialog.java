/*
 * Shows a message built from the VIP name and offers two buttons. One button passes the tap to a
 * caller-supplied close listener and the other only dismisses the dialog. Callers set the listener
 * and name through chained setters before showing the dialog, because bindViews reads vipName when
 * the views are bound.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.view.View;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;

import app.util.ExamUrls;

public class YQCancelPayDialog extends YQBaseDialogFragment {

  public interface CloseClickListener {

    void onClose();
  }

  private CloseClickListener closeClickListener;

  private int signId;
  /**
   * Defaults to empty so the formatted message gets a string even if setVipName is never called.
   */
  private String vipName = "";

  public static YQCancelPayDialog newInstance() {

    return new YQCancelPayDialog();
  }

  @Override
  public void bindViews(DialogViewHolder dialogViewHolder, YQBaseDialogFragment dialogFragment) {
    TextView contentTextView = dialogViewHolder.findView(R.id.content);
    // The string resource is filled with the VIP name and then parsed as HTML, so the resource can
    // carry markup.
    contentTextView.setText(ExamUrls.fromHtml(getString(R.string.dialog_close_pay_title, vipName)));

    dialogViewHolder.setOnClick(
        R.id.tv_close,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // This button does not dismiss the dialog itself; if no listener is set, the tap does
            // nothing.
            if (closeClickListener != null) {
              closeClickListener.onClose();
            }
          }
        });
    dialogViewHolder.setOnClick(
        R.id.tv_know,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
          }
        });
  }

  public YQCancelPayDialog setCloseClickListener(CloseClickListener closeClickListener) {
    this.closeClickListener = closeClickListener;
    return this;
  }

  public YQCancelPayDialog setSignId(int signId) {
    this.signId = signId;
    return this;
  }

  public YQCancelPayDialog setVipName(String vipName) {

    this.vipName = vipName;
    return this;
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_cancel_pay;
  }
}
