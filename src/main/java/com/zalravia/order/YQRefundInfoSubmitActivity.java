/*
 * Lets the user submit either a return courier number or the real name and Alipay account for the
 * refund parcel passed in the intent. The INTENT_FROM_SUBMIT_ALIPAY flag is read once in onCreate
 * and decides both which form is shown and which submit path onClick takes. Each form shows
 * editable fields only when the refund data allows a submission, and otherwise shows the stored
 * values read-only. Text watchers keep the submit buttons disabled until their fields are filled.
 * A successful Alipay submission hands the entered values back to the caller as the activity
 * result, while a successful courier submission only updates the local refund data and closes.
 */
package com.zalravia.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.order.YQOrderRefundData;
import com.zalravia.logicprocessor.model.order.YQOrderRepository;

import app.core2.error.ApiError;

import okhttp3.ResponseBody;

/**
 * 提交退款物流单号、填写退款支付宝信息
 */
@Route(path = "/order/submit_refund_info")
public class YQRefundInfoSubmitActivity extends YQBaseActivity {

  /**
   * Assigned only in showExpressNumberForm, so these stay null in Alipay mode.
   */
  private EditText expressNumberEdit;
  private TextView expressSubmitButton;

  /**
   * Both edits are assigned only when couldSubmitAlipayInfo is true, and before the watchers that
   * read them are attached.
   */
  private EditText realNameEdit;
  private EditText alipayAccountEdit;
  private TextView submitButton;

  private YQOrderRefundData refundData;
  private boolean fromSubmitAlipay;

  private final TextWatcher expressNumberWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

      // Any non-empty text enables the button, even text equal to the saved number; that unchanged
      // case is caught in submitExpressNumber.
      expressSubmitButton.setEnabled(s.toString().length() > 0);
    }
  };
  private final TextWatcher alipayAccountWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

      // Both Alipay-form watchers apply the same rule: the button is enabled only while both
      // fields are non-empty, whichever field changed.
      boolean enable =
          (!TextUtils.isEmpty(alipayAccountEdit.getText()) && !TextUtils.isEmpty(realNameEdit.getText()));
      submitButton.setEnabled(enable);
    }
  };
  private final TextWatcher realNameWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

      boolean enable =
          (!TextUtils.isEmpty(alipayAccountEdit.getText()) && !TextUtils.isEmpty(realNameEdit.getText()));
      submitButton.setEnabled(enable);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTrackParam("page_id", 18000);
    setContentView(R.layout.activity_fill_express_number);
    initToolbar();
    showHomeAsUp();

    refundData = getIntent().getParcelableExtra("INTENT_REFUND_DETAILS_DATA");
    fromSubmitAlipay = getIntent().getBooleanExtra("INTENT_FROM_SUBMIT_ALIPAY", false);

    // Checked before any form is built, because both forms and both submit paths read refundData.
    if (refundData == null) {
      showMessage("退款信息不完整");
      finish();
      return;
    }

    // The toolbar's side title acts as the Alipay submit button. It is looked up in both modes,
    // but only showAlipayInfoForm configures it.
    submitButton = findViewById(R.id.side_text_title);

    if (fromSubmitAlipay) {
      showAlipayInfoForm();
    } else {
      showExpressNumberForm();
      setTrackParam("order_id", refundData.getOrderId());
    }
  }

  private void showExpressNumberForm() {

    setTitleResId(R.string.submit_refund_express_number);

    if (refundData.getMetaData() != null
        && !TextUtils.isEmpty(refundData.getMetaData().getTransportOrderExplain())) {
      TextView textView = findViewById(R.id.view_tip);
      textView.setVisibility(View.VISIBLE);
      textView.setText(refundData.getMetaData().getTransportOrderExplain());
    }

    View view = findViewById(R.id.layout_express_number);
    view.setVisibility(View.VISIBLE);

    TextView showNumberView = findViewById(R.id.show_number);
    expressNumberEdit = findViewById(R.id.fill_number);
    expressSubmitButton = findViewById(R.id.tv_express_submit);
    // The button starts disabled, and the saved number is set before the watcher is attached. A
    // prefilled number therefore does not enable the button; the user must edit the text first.
    expressSubmitButton.setEnabled(false);

    if (refundData.couldSubmitExpressNumber()) {
      expressSubmitButton.setVisibility(View.VISIBLE);
      expressNumberEdit.setVisibility(View.VISIBLE);
      showNumberView.setVisibility(View.GONE);
      expressNumberEdit.setText(refundData.getCourierNumber());
      // Moves the cursor to the end of the prefilled number, which requires getCourierNumber() to
      // be non-null whenever submission is allowed.
      expressNumberEdit.setSelection(refundData.getCourierNumber().length());
      expressNumberEdit.requestFocus();
      expressNumberEdit.addTextChangedListener(expressNumberWatcher);
    } else {
      // When submission is not allowed, the saved number is shown read-only in place of the
      // editor.
      expressSubmitButton.setVisibility(View.GONE);
      expressNumberEdit.setVisibility(View.GONE);
      showNumberView.setVisibility(View.VISIBLE);
      showNumberView.setText(refundData.getCourierNumber());
    }
  }

  private void showAlipayInfoForm() {
    setTitleResId(R.string.submit_alipay_info);
    findViewById(R.id.layout_real_name).setVisibility(View.VISIBLE);
    findViewById(R.id.layout_alipay_account).setVisibility(View.VISIBLE);
    findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
    // Stays disabled until both watchers see text; in the read-only branch the button is hidden
    // instead.
    submitButton.setEnabled(false);

    if (refundData.couldSubmitAlipayInfo()) {
      realNameEdit = findViewById(R.id.edit_fill_real_name);
      alipayAccountEdit = findViewById(R.id.edit_fill_alipay_account);

      realNameEdit.addTextChangedListener(realNameWatcher);
      alipayAccountEdit.addTextChangedListener(alipayAccountWatcher);

      realNameEdit.setVisibility(View.VISIBLE);
      alipayAccountEdit.setVisibility(View.VISIBLE);
      submitButton.setVisibility(View.VISIBLE);
    } else {
      TextView showRealName = findViewById(R.id.tv_show_real_name);
      TextView showAlipayAccount = findViewById(R.id.tv_show_alipay_account);

      showRealName.setVisibility(View.VISIBLE);
      showAlipayAccount.setVisibility(View.VISIBLE);

      // The read-only branch dereferences getUserReceiveAccount() without a check, so it expects
      // an account to be stored already.
      showRealName.setText(refundData.getUserReceiveAccount().getUserName());
      showAlipayAccount.setText(refundData.getUserReceiveAccount().getAlipayNumber());
      submitButton.setVisibility(View.GONE);
    }
  }

  @SuppressWarnings("WeakerAccess")
  public void onClick(View view) {

    if (fromSubmitAlipay) {
      submitAlipayInfo();
    } else {
      submitExpressNumber();
    }
  }

  private void submitExpressNumber() {
    String expressNumber = expressNumberEdit.getText().toString();

    // TextUtils.equals also treats two nulls as equal. For example, a saved "A1" and a typed "A1"
    // show the message and send no request.
    if (TextUtils.equals(expressNumber, refundData.getCourierNumber())) {
      showMessage("快递单号未变化");
      return;
    }

    YQOrderRepository repository = Injection.provideOrderRepository();
    repository.orderSetUserReceiveData(refundData.getId(), expressNumber,
        new YQICourseCallback<ResponseBody>() {
          @Override
          public void onSuccess(ResponseBody data) {
            // Keeps the held parcel in step with the server value. No result is set, so the caller
            // gets no update from this path.
            refundData.setCourierNumber(expressNumber);
            showMessage("提交成功");
            finish();
          }

          @Override
          public void onFailure(ApiError error) {
            // On failure the form stays open and shows the error message, so the user can retry.
            showMessage(error.getMessage());
          }
        });
  }

  private void submitAlipayInfo() {

    String alipayAccount = alipayAccountEdit.getText().toString();
    String realName = realNameEdit.getText().toString();

    YQOrderRepository repository = Injection.provideOrderRepository();
    repository.orderSetUserReceiveData(refundData.getId(), realName, alipayAccount,
        new YQICourseCallback<ResponseBody>() {
          @Override
          public void onSuccess(ResponseBody data) {
            // These extra keys match the ones the refund detail screen reads in onActivityResult
            // to build its receive account.
            Intent intent = new Intent();
            intent.putExtra("INTENT_REFUND_ALIPAY_INFO", alipayAccount);
            intent.putExtra("INTENT_REFUND_REAL_NAME", realName);
            setResult(RESULT_OK, intent);
            showMessage("提交成功");
            finish();
          }

          @Override
          public void onFailure(ApiError error) {
            showMessage(error.getMessage());
          }
        });
  }

}
