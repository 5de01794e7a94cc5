/*
 * Asks the user to open a WeChat mini program. Confirm passes wxKey and path to the host
 * activity's launchWechatMiniProgramCheck and closes; the close button only closes. The optional
 * DismissListener can be told from two places: dismiss(), which clears it afterwards, and
 * onDestroy, which skips configuration changes. wxKey and path are reloaded from the arguments in
 * onCreateView.
 */
package com.zalravia.base.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

@SuppressWarnings("unused")
@SuppressLint("ValidFragment")
public class YQWechatDialog extends DialogFragment implements View.OnClickListener {
  private Context context;
  private String wxKey;
  private String path;
  private DismissListener dismissListener;

  public interface DismissListener {

    /**
     * 关闭弹窗的回调
     */
    void onDismiss();
  }
  public YQWechatDialog() {
    setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
  }

  /**
   * wxKey and path are also kept in the arguments, so a fragment that the system recreates through
   * the no-argument constructor reads them back in onCreateView.
   */
  public YQWechatDialog(Context context,  String wxKey, String path) {
    setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    this.context = context;
    this.path = path;
    this.wxKey = wxKey;
    Bundle arguments = new Bundle();
    arguments.putString("wxKey", wxKey);
    arguments.putString("path", path);
    setArguments(arguments);
  }

  /**
   * 关闭弹窗的回调
   */

  public void setDismissListener(DismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  /**
   * The listener is notified here once and then dropped, so onDestroy does not notify it again.
   */
  @Override public void dismiss() {
    super.dismiss();
    if (dismissListener != null) {
      dismissListener.onDismiss();
      dismissListener = null;
    }
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    // Without a dialog, showsDialog is turned off before the base class runs, so it does not try
    // to attach the view to a dialog that was never created.
    if (getDialog() == null) {
      setShowsDialog(false);
    }
    super.onActivityCreated(savedInstanceState);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Refreshed on every attach, so a fragment recreated through the no-argument constructor still
    // has a context for onClick.
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.dialog_wechat_close) {
      dismiss();
    } else if (id == R.id.dialog_button_confirm) {
      ((YQBaseActivity) context).launchWechatMiniProgramCheck(context, wxKey, path);
      dismiss();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    if (getArguments() != null) {
      wxKey = getArguments().getString("wxKey");
      path = getArguments().getString("path");
    }
    View view = inflater.inflate(R.layout.dialog_wechat, container);
    view.findViewById(R.id.dialog_wechat_close).setOnClickListener(this);
    view.findViewById(R.id.dialog_button_confirm).setOnClickListener(this);
    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // A rotation recreates the dialog rather than closing it.
    if (dismissListener != null && !getActivity().isChangingConfigurations()) {
      dismissListener.onDismiss();
    }
  }
}
