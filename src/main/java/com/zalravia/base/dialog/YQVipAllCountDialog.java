/*
 * Shows a translucent dialog with a caller-supplied message whose leading characters are tinted
 * with color_ffad04. setTypeAndContent must run before the view is created, because onCreateView
 * reads both fields once. The type chooses how many characters are tinted. The button, the root
 * layout, an outside touch and back all close the dialog.
 */
package com.zalravia.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.util.TextSpanUtils;
import app.context.AppContext;

public class YQVipAllCountDialog extends DialogFragment implements View.OnClickListener {
  private TextView contentView;
  public String contentText;
  public int contentType;

  public boolean isVip;
  private TextView knowView;
  private YQBaseActivity activity;
  public YQVipAllCountDialog() {
    setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
  }

  //设置内容
  public void setTypeAndContent(int type, String content) {
    // A null content shows an empty view and skips tinting, since its length is 0.
    contentText = content;
    contentType = type;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a YQBaseActivity, or this cast throws; the activity is needed as the
    // context for the colour span.
    activity = (YQBaseActivity) context;
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.know) {
        dismissAllowingStateLoss();
    } else if (id == R.id.parent) {
      dismissAllowingStateLoss();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    isVip = AppContext.getInstance().isTeacherService();
    View view = inflater.inflate(R.layout.dialog_all_count, container);
    knowView = view.findViewById(R.id.know);
    contentView = view.findViewById(R.id.content);
    contentView.setText(contentText);
    RelativeLayout parent = view.findViewById(R.id.parent);
    int end= 0;
    // Number of leading characters to tint: type 1 gives 14, type 2 gives 8, and any other type
    // gives 5.
    switch (contentType){
      case 1:
        end = 14;
        break;
      case 2:
        end = 8;
        break;
      default:
        end = 5;
        break;
    }

    // Only texts longer than 5 characters get the span; a 5-character message is shown plain
    // whatever its type.
    if (contentView.getText().toString().length()>5){
      contentView.setText(TextSpanUtils.getInstance()
          .applyColorRange(activity, contentView.getText().toString(), R.color.color_ffad04, 0, end));
    }

    knowView.setOnClickListener(this);
    parent.setOnClickListener(this);
    getDialog().setCanceledOnTouchOutside(true);
    getDialog().setCancelable(true);
    return view;
  }

}
