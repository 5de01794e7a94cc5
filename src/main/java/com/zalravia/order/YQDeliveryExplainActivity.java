/*
 * Shows a delivery explanation text passed in the INTENT_DELIVERY_EXPLAIN extra, on a page with a
 * toolbar and up navigation.
 */
package com.zalravia.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

@Route(path = "/order/delivery_explain")
public class YQDeliveryExplainActivity extends YQBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackParam("page_id", 16700);
        setContentView(R.layout.activity_delivery_explain);
        initToolbar();
        showHomeAsUp();

        TextView deliveryExplainText = (TextView)findViewById(R.id.deliver_explain_text);
        String deliveryExplain = getIntent().getStringExtra("INTENT_DELIVERY_EXPLAIN");
        // When the extra is missing or empty, the TextView keeps the text from its layout.
        if (!TextUtils.isEmpty(deliveryExplain)) {
            deliveryExplainText.setText(deliveryExplain);
        }
    }
}
