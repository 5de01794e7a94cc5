/*
 * Shows the progress of one order refund from the refund parcel in the launching intent, and
 * closes at once if none is given. The creation time and any progress explanation are always
 * filled in, then the refund status decides which extra rows, state text and times appear. A tap
 * on the Alipay button reopens the submit route in Alipay mode with request code 96. The name and
 * account it returns are written back into the held refund data in onActivityResult.
 */
package com.zalravia.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.order.YQOrderRefundData;

/**
 * 订单退款流程
 */
@Route(path = "/order/refund_details")
public class YQOrderRefundDetailsActivity extends YQBaseActivity {
  /**
   * Set once in loadRefundData and read by every show method and by onClick, so those must only
   * run after it is non-null.
   */
  private YQOrderRefundData refundData;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTrackParam("page_id", 16200);
    setContentView(R.layout.activity_refund_details);
    initToolbar();
    showHomeAsUp();
    loadRefundData();
  }

  private void loadRefundData() {

    Intent intent = getIntent();
    refundData = intent.getParcelableExtra("INTENT_REFUND_DETAILS_DATA");
    // Nothing can be displayed without the parcel, so the screen finishes, and the return keeps
    // the show methods from dereferencing null.
    if (refundData == null) {
      finish();
      return;
    }

    setTrackParam("order_id", refundData.getOrderId());
    showRefundStatus();
  }

  private void showRefundStatus() {

    showProgressExplain();
    showCreateTime();

    // Statuses other than 2, 3 and 4 fall to default and show only the creation row and
    // explanation. Each higher status also reveals the rows of the lower ones: status 3, for
    // example, shows layout_2 and layout_3 with both the reviewing and success times.
    switch (refundData.getRefundStatus()) {
      // 财务审核中
      case 2:
        findViewById(R.id.layout_2).setVisibility(View.VISIBLE);
        showTreasurerReviewingTime();
        break;

      // 已退款
      case 3:
        findViewById(R.id.layout_2).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_3).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_refund_state)).setText(R.string.has_repaid);
        showTreasurerReviewingTime();
        // Success and failure times share tv_year_month_data3, but only one of cases 3 and 4 runs,
        // so they never overwrite each other.
        showRefundSuccessTime();
        break;

      // 退款失败
      case 4:
        findViewById(R.id.layout_2).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_3).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_refund_state)).setText(R.string.refund_fail);
        findViewById(R.id.tv_refund_fail_desc).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_submit_alipay).setVisibility(View.VISIBLE);
        showTreasurerReviewingTime();
        showRefundFailTime();
        break;
      default:
    }
  }

  private void showCreateTime() {

    String createTime = refundData.getFormatCreateTime();
    TextView textView = findViewById(R.id.tv_year_month_data1);
    textView.setText(createTime);
  }

  private void showRefundFailTime() {

    String failTime = refundData.getFormatRefundFailTime();
    TextView textView = findViewById(R.id.tv_year_month_data3);
    textView.setText(failTime);
  }

  private void showRefundSuccessTime() {

    String successTime = refundData.getFormatRefundSuccessTime();
    TextView textView = findViewById(R.id.tv_year_month_data3);
    textView.setText(successTime);
  }

  private void showProgressExplain() {

    // Metadata may be absent, and the tip view keeps its layout visibility unless there is a
    // non-empty explanation.
    if (refundData.getMetaData() == null
        || TextUtils.isEmpty(refundData.getMetaData().getProgressExplain())) {
      return;
    }

    TextView textView = findViewById(R.id.view_tip);
    textView.setVisibility(View.VISIBLE);
    textView.setText(refundData.getMetaData().getProgressExplain());
  }

  private void showTreasurerReviewingTime() {

    String reviewingTime = refundData.getFormatTreasurerReviewingTime();
    TextView textView = findViewById(R.id.tv_year_month_data2);
    textView.setText(reviewingTime);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode,
      @Nullable @org.jetbrains.annotations.Nullable Intent data) {

    // The request code is not compared, so any RESULT_OK reply with an Intent replaces the receive
    // account, and an absent extra becomes a null name or number.
    if (resultCode == RESULT_OK && data != null) {
      String realName = data.getStringExtra("INTENT_REFUND_REAL_NAME");
      String alipayInfo = data.getStringExtra("INTENT_REFUND_ALIPAY_INFO");

      YQOrderRefundData.UserReceiveAccount userReceiveAccount =
          new YQOrderRefundData.UserReceiveAccount();

      userReceiveAccount.setUserName(realName);
      userReceiveAccount.setAlipayNumber(alipayInfo);
      refundData.setUserReceiveAccount(userReceiveAccount);
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @SuppressWarnings("WeakerAccess")
  public void onClick(View view) {

    Postcard postcard =
        ARouter.getInstance()
            .build("/order/submit_refund_info")
            .withParcelable("INTENT_REFUND_DETAILS_DATA", refundData);
    postcard.withBoolean("INTENT_FROM_SUBMIT_ALIPAY", true);
    // Request code 96 routes the reply to onActivityResult, and the boolean makes the target open
    // its Alipay form instead of the courier-number form.
    postcard.navigation(this, 96);
  }
}
