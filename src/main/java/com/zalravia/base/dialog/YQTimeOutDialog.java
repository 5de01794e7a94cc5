/*
 * Shows a full-screen translucent dialog that the user cannot close: outside touches, back and
 * menu are blocked. It closes itself 2 seconds after its view is created. onCreateView posts
 * dismissRunnable on a Handler. The runnable dismisses, notifies the optional TimeOutListener and
 * removes itself. onDismiss removes the pending runnable, so a dialog closed earlier by other code
 * never reports a timeout.
 */
package com.zalravia.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravia.R;

@SuppressWarnings("Unused")
public class YQTimeOutDialog extends DialogFragment implements View.OnClickListener,
    DialogInterface.OnKeyListener {
  private Handler handler;
  private TimeOutListener dismissListener;
  /**
   * 计时两秒关闭问题
   */
  public Runnable dismissRunnable = new Runnable() {
    @Override public void run() {
      // Dismissing with state loss allowed lets the timer close the dialog even after the host has
      // saved its state. The listener is told only after the dismiss call.
      dismissAllowingStateLoss();
      if (dismissListener != null) {
        dismissListener.onTimeOut();
      }
      if (handler != null) {
        handler.removeCallbacks(this);
      }
    }
  };

  public YQTimeOutDialog() {
    setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
  }

  /**
   * 关闭弹窗的回调
   */

  public void setDismissListener(TimeOutListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      default:
        break;
    }
  }

  @SuppressLint("StringFormatMatches") @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.item_timeout_dialog, container);
    Dialog dialog = getDialog();
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    dialog.setOnKeyListener(this);
    // Clearing the old Handler's callback first keeps a recreated view from leaving two timers
    // running.
    if (handler != null) {
      handler.removeCallbacks(dismissRunnable);
    }
    handler = new Handler();
    // The timer starts each time the view is created, and is removed when the dialog closes.
    handler.postDelayed(dismissRunnable, 2000L);
    return view;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (handler != null) {
      handler.removeCallbacks(dismissRunnable);
    }
    super.onDismiss(dialog);
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Key code 4 is the back key and 82 the menu key; both are consumed, and all other keys pass
    // through with false.
    if (keyCode == 4) {
      return true;  //禁用返回按键

    }
    return keyCode == 82;
  }

  /**
   * 时间超时关闭回调
   */
  public interface TimeOutListener {

    /**
     * 两秒超时
     */
    void onTimeOut();
  }

}
