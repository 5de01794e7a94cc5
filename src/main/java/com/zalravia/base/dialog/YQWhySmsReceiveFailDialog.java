/*
 * Shows an explanation of why an SMS code may not arrive, using HTML text from a string resource.
 * Outside touches, back and menu are all blocked, so the only way out is the "i_know" button.
 */
package com.zalravia.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.util.ExamUrls;

public class YQWhySmsReceiveFailDialog extends DialogFragment implements View.OnClickListener,DialogInterface.OnKeyListener {
  private YQBaseActivity activity;

  public YQWhySmsReceiveFailDialog() {
    setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    activity = (YQBaseActivity) context;
  }

  /**
   * Only the "i_know" button is given this listener, so any click that reaches here closes the
   * dialog.
   */
  @Override public void onClick(View v) {
    dismiss();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_sms_receive_fail, container);
    TextView contentView = view.findViewById(R.id.content);
    TextView knowView = view.findViewById(R.id.i_know);
    knowView.setOnClickListener(this);

    // Uses the activity saved in onAttach, so the host must be a YQBaseActivity.
    contentView.setText(ExamUrls.fromHtml(activity.getString(R.string.why_sms_got_fail_content)));
    Dialog dialogInterface = getDialog();
    dialogInterface.setCanceledOnTouchOutside(false);
    dialogInterface.setCancelable(false);
    dialogInterface.setOnKeyListener(this);
    return view;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Key code 4 is the back key and 82 the menu key; both are consumed, and all other keys pass
    // through.
    if (keyCode == 4) {
      return true;//禁用返回按键
    }

    return keyCode == 82;
  }
}
