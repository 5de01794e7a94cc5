/*
 * Lists the shipments of one order, fetched from the order repository using the order id in the
 * launching intent. Each row can open that shipment's tracking detail or start an address change.
 * For an address change, the row's id is kept in selectedExpressId and the address list is opened
 * with request code 64. The chosen address comes back through onActivityResult into changeExpress,
 * which updates that shipment and reloads the list. An explanation entry appears when the server
 * returns a delivery explanation, and the customer-service button opens a chat carrying the order
 * id.
 */
package com.zalravia.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.order.YQOrderExpressListModel;
import com.zalravia.logicprocessor.model.order.YQOrderRepository;
import com.zalravia.logicprocessor.model.order.YQOrderUpdateExpress;

import app.core2.error.ApiError;
import app.util.ViewStyler;

/**
 * 查看物流
 */
@Route(path = "/order/see_express")
public class YQSeeExpressActivity extends YQBaseActivity
    implements View.OnClickListener, YQRecyclerViewAdapter.OnChildClickListener {

  /**
   * Created in init and used by loadExpressList and changeExpress, so init must run before either
   * of them.
   */
  private YQOrderRepository orderRepository;

  /**
   * Replaced on each successful load. Row clicks index its list by adapter position, so it must
   * match the adapter's data.
   */
  private YQOrderExpressListModel expressListModel;
  private YQBaseRecyclerView expressListView;

  private YQSeeExpressListAdapter expressListAdapter;
  private int orderId;
  /**
   * Carries the id of the shipment being re-addressed from the row tap to the address result, and
   * is reset to 0 after each update attempt.
   */
  private int selectedExpressId;

  private int groupId;
  private String orderType = "";
  public int pendingCount;

  private void init() {
    initToolbar();
    showHomeAsUp();
    orderRepository = Injection.provideOrderRepository();
    expressListAdapter = new YQSeeExpressListAdapter(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTrackParam("page_id", 16500);
    setContentView(R.layout.activity_see_express);

    init();
    initViews();
    loadExpressList();
    // loadExpressList reads these ids from the intent synchronously, so they are already set when
    // tracking runs, even though the network reply arrives later.
    setTrackParam("order_id", orderId);
    setTrackParam("object_id", groupId);
  }

  private void initViews() {

    findViewById(R.id.see_express_explain).setOnClickListener(this);
    View view = findViewById(R.id.roast);
    view.setVisibility(View.GONE);
    // The layout's batch-download button is reused as the customer-service entry, with new text
    // and a new top icon.
    TextView btn = findViewById(R.id.batch_download);
    btn.setText(R.string.customer_service_new);

    ViewStyler viewStyler = ViewStyler.getInstance();
    viewStyler.setCompoundDrawableTop(
        this,
        btn,
        com.zalravia.R.attr.act_lesson_list_consult);

    expressListView = findViewById(R.id.see_express_list);
    expressListView.setLayoutManager(new LinearLayoutManager(this));
  }

  private void loadExpressList() {
    showLoading();
    Intent intent = getIntent();
    // A missing id extra defaults to 0, and orderType becomes null when TYPE is absent, replacing
    // its empty initial value.
    orderId = intent.getIntExtra("INTENT_ORDER_ID", 0);
    emptyText = intent.getStringExtra("INTENT_FORWARD_TAG");

    groupId = intent.getIntExtra("GROUP_ID", 0);
    orderType = intent.getStringExtra("TYPE");

    orderRepository.orderExpressList(
        orderId,
        new YQICourseCallback<YQOrderExpressListModel>() {
          @Override
          public void onSuccess(YQOrderExpressListModel data) {
            hideLoading();
            expressListModel = data;
            bindExpressList();
          }

          @Override
          public void onFailure(ApiError error) {
            handleApiError(YQSeeExpressActivity.this, error);
          }
        });
  }

  private void bindExpressList() {
    // With an empty list the adapter is never attached, so the list stays blank and no row click
    // can occur.
    if (expressListModel.getExpressList().size() > 0) {
      expressListAdapter.setDataList(expressListModel.getExpressList());

      // Setting the child listener before attaching the adapter routes row button taps to
      // onChildClick.
      expressListAdapter.setChildClickListener(this);
      expressListView.setAdapter(expressListAdapter);
      expressListAdapter.notifyDataSetChanged();
    }

    // The explanation entry is only ever made visible here, never hidden, so a reload with an
    // empty explanation leaves it as it was.
    if (!TextUtils.isEmpty(expressListModel.getDeliveryExplain())) {
      findViewById(R.id.see_express_explain).setVisibility(View.VISIBLE);
    }
  }

  private void openDeliveryExplain() {

    ARouter.getInstance()
        .build("/order/delivery_explain")
        .withString("INTENT_DELIVERY_EXPLAIN", expressListModel.getDeliveryExplain())
        .navigation();
  }

  private void openExpressDetail(YQExpress express) {

    Bundle bundle = new Bundle();
    bundle.putParcelable("INTENT_EXPRESS", express);

    ARouter.getInstance()
        .build("/order/check_express")
        .withString("INTENT_FORWARD_TAG", "查看物流页")
        .with(bundle)
        .navigation();
  }

  private void openAddressList() {

    // 选择地址后在 onActivityResult 中修改收货地址
    ARouter.getInstance()
        .build("/myaddress/my_address")
        .withString("INTENT_FORWARD_TAG", "查看物流页")
        .navigation(this, 64);
  }

  private void changeExpress(YQExpress express) {

    showLoading();
    orderRepository.orderUpdateOrderExpress(
        express,
        selectedExpressId,
        new YQICourseCallback<YQOrderUpdateExpress>() {
          @Override
          public void onSuccess(YQOrderUpdateExpress data) {

            showMessageRes(R.string.change_success);
            // Reloading shows the updated address. The id is cleared on success and on failure, so
            // a later result cannot reuse a stale shipment.
            loadExpressList();
            selectedExpressId = 0;
          }

          @Override
          public void onFailure(ApiError error) {
            selectedExpressId = 0;
            handleApiError(YQSeeExpressActivity.this, error);
          }
        });
  }

  @Override
  public void startServiceChatWithoutSeat(String extraQueueInfo) {
    Postcard postcard = ARouter.getInstance()
        .build("/service/chat")
        .withString("INTENT_FORWARD_TAG", "查看物流页")
        .withString("extra_queue_info", extraQueueInfo)
        .withString("INTENT_CODE_COURSE_NAME", customerServiceName)
        .withBoolean("IS_HAS_EXTRA_QUEUE_INFO", true)
        .withString("INTENT_CODE_ORDER_ID", String.valueOf(orderId));
    // Debug accounts get an extra false flag; other accounts navigate without it.
    if (isDebugAccount) {
      postcard.withBoolean("IS_CAN_INTENT_TO_CHOOSE_CONSULT_ACTIVITY", false);
    }
    postcard
        .navigation();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only the address-list result carrying an Intent triggers an update. A cancelled pick leaves
    // selectedExpressId set until the next row tap overwrites it.
    if (requestCode == 64
        && resultCode == RESULT_OK
        && data != null) {
      YQExpress express = data.getParcelableExtra("INTENT_CHANGE_ADDRESS_EXPRESS");
      changeExpress(express);
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.see_express_explain:
        openDeliveryExplain();
        break;
      case R.id.batch_download:
        startCustomerChatWithPermission(this, "订单与售后");
        break;
    }
  }

  @Override
  public boolean onChildClick(View view, int position) {
    switch (view.getId()) {
      case R.id.see_detail:
        // A rapid repeat tap reported by checkFastClick is ignored.
        if (checkFastClick()) {
          return false;
        }
        openExpressDetail(expressListModel.getExpressList().get(position));
        break;

      case R.id.change_address:
        if (checkFastClick()) {
          return false;
        }
        selectedExpressId = expressListModel.getExpressList().get(position).getId();
        openAddressList();
        break;
    }
    // Returns false whether or not a button was handled.
    return false;
  }
}
