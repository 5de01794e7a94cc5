/*
 * Shows the shipping status of a YQExpress passed in the intent, and a timeline of its tracking
 * entries. onCreate runs init, which reads the extras, fills the status header and builds the list
 * and adapter, and then runs refreshTrackList, which depends on both. The timeline is the
 * express's tracking entries followed by one extra entry for order creation, so that entry always
 * appears last.
 */
package com.zalravia.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.order.YQCheckExpress;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/check_express")
public class YQCheckExpressActivity extends YQBaseActivity {

    private YQCheckExpressListAdapter expressAdapter;
    private List<YQCheckExpress> trackList;
    private YQExpress expressInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackParam("page_id", 16600);
        setContentView(R.layout.activity_check_express);
        initToolbar();
        showHomeAsUp();
        init();
        // Must run after init, because init creates trackList and expressAdapter and loads
        // expressInfo.
        refreshTrackList();
    }

    private void init() {
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        // The INTENT_EXPRESS extra is required: expressInfo is dereferenced right away and again
        // when the list is built.
        expressInfo = getIntent().getParcelableExtra("INTENT_EXPRESS");
        setTrackParam("express_id", expressInfo.getId());

        // While goods are still waiting to be sent, only the status line is shown; the number,
        // company and delivery time views are hidden and not filled.
        if (expressInfo.isWaitSendGoods()) {
            TextView textView = (TextView)findViewById(R.id.status);
            textView.setText(getString(R.string.express_order_status, getString(R.string.waiting_send_out_goods)));
            findViewById(R.id.number).setVisibility(View.GONE);
            findViewById(R.id.company).setVisibility(View.GONE);
            findViewById(R.id.time).setVisibility(View.GONE);
        } else {
            findViewById(R.id.number).setVisibility(View.VISIBLE);
            findViewById(R.id.company).setVisibility(View.VISIBLE);
            findViewById(R.id.time).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.status)).setText(getString(R.string.express_order_status, getString(R.string.send_out_goods)));
            ((TextView)findViewById(R.id.number)).setText(getString(R.string.express_delivery_number, expressInfo.getTransportOrder()));
            ((TextView)findViewById(R.id.company)).setText(getString(R.string.express_delivery_company, expressInfo.getCompany()));
            ((TextView)findViewById(R.id.time)).setText(getString(R.string.express_delivery_time, TimeUtils.getInstance().formatDate(expressInfo.getDeliveryTime())));
        }

        YQBaseRecyclerView expressList = (YQBaseRecyclerView)findViewById(R.id.list);
        expressAdapter = new YQCheckExpressListAdapter(this);
        // The empty view is attached to the list before the adapter, so it can appear while the
        // adapter has no data.
        expressList.setEmptyView(findViewById(R.id.express_empty));
        expressList.setLayoutManager(new LinearLayoutManager(this));
        expressList.setAdapter(expressAdapter);
        expressAdapter.notifyDataSetChanged();
        // Created after the adapter but before refreshTrackList, which clears and fills it.
        trackList = new ArrayList<>();
    }

    private void refreshTrackList() {
        // Clearing first means repeated calls rebuild the list instead of appending duplicates.
        trackList.clear();

        YQCheckExpress startTrack = new YQCheckExpress();
        startTrack.setContext(getString(R.string.order_first));
        startTrack.setTime(TimeUtils.getInstance().formatDateTime(expressInfo.getCreateTime()));

        trackList.addAll(expressInfo.getTrackExpress());
        // The order-creation entry is added after the tracking entries, so it is the last row. In
        // YQCheckExpressListAdapter that row has no line below it, and only row 0 gets the
        // highlighted style.
        trackList.add(startTrack);
        expressAdapter.setDataList(trackList);
        expressAdapter.notifyDataSetChanged();
    }
}
