/*
 * Success message shown after VIP goods are taken. fromType picks the verb and tail phrase:
 * receive, open, or anything else. For the receive and default cases, data and dataType together
 * give the duration text. Only the open case shows the extra description view, and the single
 * button just dismisses.
 */
package com.zalravia.privilege.vipprivilegedetail;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;

public class YQGoodsSuccessDialog extends YQBaseDialogFragment {
  public static final int TYPE_DEFAULT = 0;

  public static final int TYPE_OPEN = 1;

  public static final int TYPE_RECEIVE = 2;

  /**
   * The count of days or months, read together with dataType.
   */
  private int data;
  /**
   * 0 means days; any other value means months.
   */
  private int dataType;
  /**
   * Defaults to TYPE_DEFAULT (0), which falls into the last branch, as does any unknown value.
   */
  private int fromType;
  private String vipName = "VIP会员";

  public static YQGoodsSuccessDialog newInstance() {

    return new YQGoodsSuccessDialog();
  }

  @Override
  public void bindViews(DialogViewHolder dialogViewHolder, YQBaseDialogFragment dialogFragment) {
    TextView contentTextView =
        dialogViewHolder.findView(R.id.tv_content);
    TextView descTextView = dialogViewHolder.findView(R.id.tv_desc);

    if (fromType == TYPE_RECEIVE) {
      descTextView.setVisibility(View.GONE);
      String dateStr = "";
      if (dataType == 0) {
        // With data 7 and dataType 0, the text is 7 followed by 天 and the VIP name.
        dateStr = data + "天" + vipName;
      } else {
        // With data 3 and any non-zero dataType, the text is 3 followed by 个月 and the VIP name.
        dateStr = data + "个月" + vipName;
      }
      contentTextView.setText(
          Html.fromHtml(
              hostContext.getString(
                  R.string.goods_scuccess_content, "成功领取", dateStr,
                  "，快去免费体验吧")));
    } else if (fromType == TYPE_OPEN) {
      descTextView.setVisibility(View.VISIBLE);
      // The open case ignores data and dataType and always names a continuous monthly
      // subscription.
      contentTextView.setText(
          Html.fromHtml(
              hostContext.getString(
                  R.string.goods_scuccess_content, "成功开通", "连续包月" + vipName, "，快去体验吧")));
    } else {
      descTextView.setVisibility(View.GONE);
      String dateStr = "";
      if (dataType == 0) {
        dateStr = data + "天" + vipName;
      } else {
        dateStr = data + "个月" + vipName;
      }
      contentTextView.setText(
          Html.fromHtml(
              hostContext.getString(R.string.goods_scuccess_content, "成功开通", dateStr,
                  "，快去体验吧")));
    }

    dialogViewHolder.setOnClick(
        R.id.tv_got_it,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dismiss();
          }
        });
  }

  public YQGoodsSuccessDialog setData(int data) {
    this.data = data;
    return this;
  }

  public YQGoodsSuccessDialog setDataType(int dataType) {
    this.dataType = dataType;
    return this;
  }

  public YQGoodsSuccessDialog setFromType(int fromType) {
    this.fromType = fromType;
    return this;
  }

  public YQGoodsSuccessDialog setVipName(String vipName) {
    this.vipName = vipName;
    return this;
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_goods_success;
  }
}
