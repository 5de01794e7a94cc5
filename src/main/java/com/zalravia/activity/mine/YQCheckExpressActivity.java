/*
 * Shows the delivery status and tracking history of one order, read from the Parcelable
 * "INTENT_EXPRESS" extra. onCreate sets the layout, toolbar and base data, then initViews fills
 * the header and sets up the list. After that, bindTrackList fills the list. The header has two
 * forms: a waiting-to-ship status with the delivery details hidden, or a shipped status with
 * tracking number, company and delivery date.
 */
package com.zalravia.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.zalravia.activity.BaseActivity;
import com.zalravia.order.YQCheckExpressListAdapter;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.order.YQCheckExpress;
import app.util.TimeUtils;
import com.zalravia.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

public class YQCheckExpressActivity extends BaseActivity {
    private YQExpress               express;
    private YQCheckExpressListAdapter     expressAdapter;
    private List<YQCheckExpress>    trackList;

    /**
     * Builds the rows from the express's tracking entries, then adds one more row for the order's
     * creation time at the end. For example, 3 tracking entries give 4 rows, with the creation row
     * last.
     */
    private void bindTrackList() {
        // Clearing first keeps a repeated call from duplicating rows.
        trackList.clear();

        YQCheckExpress first = new YQCheckExpress();
        first.setContext(getString(R.string.order_first));
        first.setTime(TimeUtils.getInstance().formatDateTime(express.getCreateTime()));

        // Depends on initViews, which creates trackList and expressAdapter; called earlier, both
        // are still null.
        trackList.addAll(express.getTrackExpress());
        trackList.add(first);
        expressAdapter.setData(trackList);
        expressAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        express = getIntent().getParcelableExtra("INTENT_EXPRESS");

        // While goods are waiting to ship, there is no tracking number, company or delivery time
        // to show, so those views are hidden.
        if (express.isWaitSendGoods()) {
            TextView statusView = (TextView) findViewById(R.id.status);
            String expressStatus = getString(R.string.express_order_status, getString(R.string.waiting_send_out_goods));
            statusView.setText(expressStatus);

            findViewById(R.id.number).setVisibility(View.GONE);
            findViewById(R.id.company).setVisibility(View.GONE);
            findViewById(R.id.time).setVisibility(View.GONE);
        } else {
            // Shown explicitly so the views are visible whatever the layout's default state is.
            findViewById(R.id.number).setVisibility(View.VISIBLE);
            findViewById(R.id.company).setVisibility(View.VISIBLE);
            findViewById(R.id.time).setVisibility(View.VISIBLE);
            TextView statusView = (TextView) findViewById(R.id.status);
            String expressStatus = getString(R.string.express_order_status, getString(R.string.send_out_goods));
            statusView.setText(expressStatus);

            TextView numberView = (TextView) findViewById(R.id.number);
            String deliveryNum = getString(R.string.express_delivery_number, express.getTransportOrder());
            numberView.setText(deliveryNum);

            TextView companyView = (TextView) findViewById(R.id.company);
            String deliveryCompany = getString(R.string.express_delivery_company, express.getCompany());
            companyView.setText(deliveryCompany);

            TextView timeView = (TextView) findViewById(R.id.time);
            String deliveryTime = getString(R.string.express_delivery_time, TimeUtils.getInstance().formatDate(express.getDeliveryTime()));
            timeView.setText(deliveryTime);
        }

        YQBaseRecyclerView listView = findViewById(R.id.list);
        expressAdapter = new YQCheckExpressListAdapter(this);
        // The empty view appears while the adapter has no rows, which is the case until
        // bindTrackList runs.
        listView.setEmptyView(findViewById(R.id.express_empty));
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(expressAdapter);
        expressAdapter.notifyDataSetChanged();
        trackList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_express);
        initToolbar();
        initData();
        initViews();

        // Must follow initViews, which reads the express extra and creates the list and adapter
        // this method fills.
        bindTrackList();
    }
}
