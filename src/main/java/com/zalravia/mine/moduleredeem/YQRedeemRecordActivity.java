/*
 * Shows a list of redeemed-card records that arrive in the launching intent under the key
 * INTENT_CARDLOGS. onCreate inflates the layout and toolbar, then initViews finds the list, then
 * loadRecords wraps the records in a YQRedeemRecordAdapter. This order matters because loadRecords
 * uses the list view that initViews looks up.
 */
package com.zalravia.mine.moduleredeem;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.exchange.YQCardLogsModel;

import java.util.ArrayList;

@Route(path = "/mine/redeem_record")
public class YQRedeemRecordActivity extends YQBaseActivity {

    private ListView recordListView;

    private void loadRecords() {
        ArrayList<YQCardLogsModel.CardLogs> records = getIntent().getParcelableArrayListExtra(
                "INTENT_CARDLOGS");

        if (records != null) {
            records.size();
        }

        YQRedeemRecordAdapter adapter = new YQRedeemRecordAdapter(this);
        adapter.setRecords(records);
        recordListView.setAdapter(adapter);
    }

    /*
     * 初始化所有视图元素。
     * */
    private void initViews() {
        recordListView = (ListView) findViewById(R.id.redeem_record_list_view);
        // The empty view appears whenever the adapter reports zero rows, including when the intent
        // extra is missing, since the adapter counts a null list as zero.
        recordListView.setEmptyView(findViewById(R.id.redeem_null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 15100);
        // 加载视图
        setContentView(R.layout.activity_redeem_record);
        this.initToolbar();
        this.showHomeAsUp();
        // 初始化视图
        this.initViews();
        // 加载列表
        this.loadRecords();
    }
}
