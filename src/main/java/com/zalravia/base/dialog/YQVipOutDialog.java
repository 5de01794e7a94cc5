/*
 * Shows a translucent dialog whose message is the title set by the caller before the view is
 * created. The button opens the VIP detail screen through ARouter and closes the dialog. Tapping
 * the root layout, touching outside or pressing back only closes it.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.context.AppContext;

public class YQVipOutDialog extends DialogFragment implements View.OnClickListener {
  private TextView contentView;
  public String title;
  public boolean isVip;
  private TextView knowView;
  private YQBaseActivity activity;
  public YQVipOutDialog() {
    setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
  }

  //设置内容
  public void setTitle(String title) {
    this.title = title;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a YQBaseActivity, or this cast throws; it is the activity that receives the
    // navigation result.
    activity = (YQBaseActivity) context;
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.know) {
        //跳转开通会员
        ARouter.getInstance().build("/privilege/vip_detail").navigation(activity,70);

        dismissAllowingStateLoss();

    } else if (id == R.id.parent) {
      dismissAllowingStateLoss();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    isVip = AppContext.getInstance().isTeacherService();
    View view = inflater.inflate(R.layout.dialog_vip_out, container);
    knowView = view.findViewById(R.id.know);
    contentView = view.findViewById(R.id.content);
    RelativeLayout parent = view.findViewById(R.id.parent);
    contentView.setText(title);
    knowView.setOnClickListener(this);
    parent.setOnClickListener(this);
    getDialog().setCanceledOnTouchOutside(true);
    getDialog().setCancelable(true);
    return view;
  }
}
