/*
 * Shows the shipments of one order and lets the user change a shipment's address, view its
 * tracking detail, read the delivery explanation or contact customer service. onCreate builds the
 * repository, adapter and recycler view, then readIntentExtras reads the order id and sends the
 * express-list request with a callback bound to this activity. showExpressList renders the model
 * held in expressListModel. Changing an address is a two-step flow: onExpressItemClick stores the
 * shipment id in changeExpressId and opens the address page with request code 64. onActivityResult
 * then passes the returned shipment to updateExpressAddress, which sends that stored id with it.
 * The analytics methods share courseFlag, groupId and sourceType as event properties.
 */
package com.zalravia.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.chat.view.YQChatActivity;
import com.zalravia.activity.course.YQDeliveryExplainActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.order.YQSeeExpressListAdapter;
import com.zalravia.util.ClickTracker;
import app.util.ViewStyler;
import com.zalravia.util.EventTracker;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.order.YQOrderExpressListModel;
import com.zalravia.logicprocessor.model.order.YQOrderRepository;
import com.zalravia.view.YQBaseRecyclerView;
import com.zalravia.R;

import org.json.JSONArray;

/**
 *
 * Materials display interface
 */
public class YQSeeExpressActivity extends BaseActivity implements View.OnClickListener,
        BaseListAdapter.OnItemChildClickListener {

    /** The object used for requesting order interface. */
    private YQOrderRepository orderRepository;

    /** The object used for data the related with logistics. */
    YQOrderExpressListModel expressListModel;

    /** The order id. */
    private int orderId;

    /** The id that changed logistics. */
    int changeExpressId;

    /**
     * Group id from the GROUP_ID extra, 0 when absent. It is sent as a property in every analytics
     * event here.
     */
    private int groupId;

    /** The src type of source page. */
    private String type = "";

    /** The source type for Analytics. */
    int sourceType;

    /** The course flag for event tracker. */
    int courseFlag;

    /** The adapter used for express list. */
    private YQSeeExpressListAdapter expressAdapter;

    /** Used for showing all logistics. */
    private YQBaseRecyclerView expressList;

    /**
     * Read the intent extras and request the express list.
     */
    final void readIntentExtras() {
        // The loading indicator is shown before the asynchronous request so the user sees progress
        // while the list loads.
        showLoading();

        orderId = getIntent().getIntExtra("INTENT_ORDER_ID", 0);
        // forwardTag is an inherited field. resolveSourceType and the tracker calls read it
        // afterwards.
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        groupId = getIntent().getIntExtra("GROUP_ID", 0);
        type = getIntent().getStringExtra("TYPE");

        // The callback holds this activity and receives the express list for the order id read
        // above.
        orderRepository.getExpressList(orderId, new ExpressListCallback(this));
    }

    /**
     * Assign value to parameter sourceType for Analytics.
     */
    final void resolveSourceType() {
        // Maps the opening page to an analytics code. For example, a tag of YQOrderDetailsActivity
        // gives 1, and any tag other than the two named cases gives 2.
        switch (forwardTag) {
            case "YQMyExpressActivity":
                sourceType = 0;
                break;
            case "YQOrderDetailsActivity":
                sourceType = 1;
                break;
            default:
                sourceType = 2;
                break;
        }

        // courseFlag is 0 when the type extra equals the localized "course" string and 1 for
        // anything else.
        courseFlag = type.equals(getString(R.string.course)) ? 0 : 1;
    }

    /**
     * Report the click on changing the address.
     */
    private void reportViewExpress() {
        // The property order is courseFlag, groupId, sourceType, each as a string. For example, a
        // course opened from order details with group 12 sends ["0","12","1"].
        JSONArray props = new JSONArray();
        props.put(String.valueOf(courseFlag));
        props.put(String.valueOf(groupId));
        props.put(String.valueOf(sourceType));
        reportEvent(152, props);

        EventTracker.trackChangeAddress(forwardTag, type, groupId);
    }

    /**
     * Report event of feedback logistics problems
     */
    private void reportFeedbackExpress() {
        // Feedback events carry only courseFlag and groupId, without the source type.
        JSONArray props = new JSONArray();
        props.put(String.valueOf(courseFlag));
        props.put(String.valueOf(groupId));
        reportEvent(153, props);

        EventTracker.trackFeedback(type, groupId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_see_express);

        // The order matters: the repository, adapter and recycler view must exist before
        // readIntentExtras fires the request whose result is shown with them.
        initPresenter();
        initViews();
        readIntentExtras();
    }

    /**
     * Initialize activity-related parameters.
     */
    private void initPresenter() {
        initToolbar();
        initStatusBar();

        orderRepository = Injection.provideOrderRepository();
        expressAdapter = new YQSeeExpressListAdapter(this);
    }

    /**
     * Show logistics list.
     */
    final void showExpressList() {
        // The adapter is attached only when there is at least one shipment. An empty list leaves
        // the recycler view without an adapter.
        if (expressListModel.getExpressList().size() > 0)   {
            expressAdapter.setData(expressListModel.getExpressList());
            expressAdapter.setOnItemChildClickListener(this);
            expressList.setAdapter(expressAdapter);
            expressAdapter.notifyDataSetChanged();
        }

        // The explanation entry becomes visible only for a non-empty explanation. Otherwise it
        // keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(expressListModel.getDeliveryExplain())) {
            findViewById(R.id.see_express_explain).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Related initialized views.
     */
    private void initViews() {
        findViewById(R.id.see_express_explain).setOnClickListener(this);

        // The batch_download view is reused as the customer-service entry, restyled with new text
        // and a themed drawable. onClick handles taps on it under its batch_download id.
        TextView customer = (TextView) findViewById(R.id.batch_download);
        customer.setText(R.string.customer_service_new);
        ViewStyler.getInstance().setThemeDrawable(this, customer, R.attr.act_lesson_list_consult);

        expressList = (YQBaseRecyclerView) findViewById(R.id.see_express_list);
        expressList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Open the description of the delivery mode.
     */
    private void openDeliveryExplain() {
        Intent openDeliveryExplain = new Intent(this, YQDeliveryExplainActivity.class);
        openDeliveryExplain.putExtra("INTENT_DELIVERY_EXPLAIN", expressListModel.getDeliveryExplain());
        startActivity(openDeliveryExplain);

        reportEvent(154, new JSONArray());
        EventTracker.trackDeliveryExplain();
    }

    /**
     * Open the page of change address.
     */
    private void openChangeAddress() {
        Intent changeAddress = new Intent(this, YQMyAddressActivity.class);
        changeAddress.putExtra("INTENT_FORWARD_TAG", "查看物流页");
        // Request code 64 is the one onActivityResult checks before applying the returned address.
        startActivityForResult(changeAddress, 64);
    }

    /**
     * Report whether the order has a pending disposal.
     * @param hasPendingDisposal the flag whether there is a pending disposal or not
     */
    void reportPendingDisposal(boolean hasPendingDisposal) {
        JSONArray props = new JSONArray();
        props.put(String.valueOf(courseFlag));
        props.put(String.valueOf(groupId));
        props.put(String.valueOf(sourceType));
        // The flag is inverted into the event: true is sent as "0" and false as "1".
        props.put(String.valueOf(hasPendingDisposal ? 0 : 1));
        reportEvent(151, props);

        EventTracker.trackPendingDisposal(forwardTag, type, groupId, hasPendingDisposal ?
                getString(R.string.has_pending_disposal) : getString(R.string.not_has_pending_disposal));
    }

    @Override
    protected void onQueueInfoReceived(String queueInfo) {
        super.onQueueInfoReceived(queueInfo);
        // Opens the chat page once queue information arrives, passing the inherited courseName,
        // the order id as a string and this page's forward tag.
        Intent intent = new Intent(this, YQChatActivity.class);

        intent.putExtra("INTENT_CODE_COURSE_NAME", courseName);
        intent.putExtra("extra_queue_info", queueInfo);

        // When the consult flow started from the consult chooser, the chat page is told not to
        // route back to the chooser.
        if (isFromConsultChooser) {
            intent.putExtra("IS_CAN_INTENT_TO_CHOOSE_CONSULT_ACTIVITY", false);
        }

        intent.putExtra("INTENT_CODE_ORDER_ID", String.valueOf(orderId));
        intent.putExtra("IS_HAS_EXTRA_QUEUE_INFO", true);
        intent.putExtra("INTENT_FORWARD_TAG", "查看物流页");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The address update runs only for request 64 with RESULT_OK and a non-null result.
        // Cancelling the address page changes nothing.
        if (requestCode == 64 && resultCode == RESULT_OK && data != null) {
            YQExpress changeAddressExpress = data.getParcelableExtra("INTENT_CHANGE_ADDRESS_EXPRESS");
            updateExpressAddress(changeAddressExpress);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        ClickTracker.getInstance().trackClick(view);

        switch (view.getId()) {
            case R.id.see_express_explain:
                openDeliveryExplain();
                break;

            case R.id.batch_download:
                // Starts the inherited consult flow under the order and after-sales category, then
                // records the feedback event.
                openConsult(this, "订单与售后");
                reportFeedbackExpress();
                break;

            default:
                break;
        }
    }

    /**
     * Update changed address.
     * @param express the data related with logistics
     */
    private void updateExpressAddress(YQExpress express) {
        showLoading();
        // Sends the id stored by onExpressItemClick, so it relies on that click having happened
        // before the address page returned.
        orderRepository.getUpdateOrderExpress(express, changeExpressId, new UpdateExpressCallback(this));
    }

    @Override
    public boolean onExpressItemClick(View v, int position) {
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()) {
            case R.id.change_address:
                // Each case checks for a fast click on its own, so taps on other child views are
                // tracked but never throttled.
                if (isFastClick()) {
                    return false;
                }
                // The id is remembered here because the address page's result arrives later in
                // onActivityResult, with no position attached.
                changeExpressId = ((YQExpress) expressListModel.getExpressList().get(position)).getId();
                openChangeAddress();
                reportViewExpress();
                break;

            case R.id.see_detail:
                if (isFastClick()) {
                    return false;
                }
                openCheckExpress((YQExpress) expressListModel.getExpressList().get(position));
                break;

            default:
                break;
        }

        // Returns false on every path, including after a handled click.
        return false;
    }

    /**
     * Open the page of check logistics.
     * @param express the data used for showing detail logistics
     */
    private void openCheckExpress(YQExpress express) {
        Intent openCheckExpress = new Intent(this, YQCheckExpressActivity.class);

        Bundle bundle = new Bundle();
        // The shipment travels as a Parcelable inside a Bundle merged into the intent extras.
        bundle.putParcelable("INTENT_EXPRESS", express);
        openCheckExpress.putExtras(bundle);
        openCheckExpress.putExtra("INTENT_FORWARD_TAG", "查看物流页");
        startActivity(openCheckExpress);

        reportEvent(155, new JSONArray());
        EventTracker.trackCheckExpress();
    }
}
