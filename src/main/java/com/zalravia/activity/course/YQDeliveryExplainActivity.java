/*
 * Shows the delivery explanation passed in INTENT_DELIVERY_EXPLAIN under a toolbar with a back
 * button.
 */
package com.zalravia.activity.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalravia.activity.BaseActivity;
import com.zalravia.R;

public class YQDeliveryExplainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_explain);
        initToolbar();
        initBackButton();
        TextView textView = findViewById(R.id.deliver_explain_text);
        String deliverExplain = getIntent().getStringExtra("INTENT_DELIVERY_EXPLAIN");
        // A null or empty extra leaves the text view with its layout text.
        if (!TextUtils.isEmpty(deliverExplain)) textView.setText(deliverExplain);
    }
}
