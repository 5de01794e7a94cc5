/*
 * Lists the redeem records passed in the intent. onCreate sets the layout, toolbar and status bar,
 * then initListView finds the list view and gives it an empty view. loadRecords then binds the
 * records through an adapter. The list view is a field shared by the two methods, so initListView
 * has to run first.
 */
package com.zalravia.activity.mine;

import android.os.Bundle;
import android.widget.ListView;

import com.zalravia.activity.BaseActivity;
import com.zalravia.mine.moduleredeem.YQRedeemRecordAdapter;
import com.zalravia.R;

import java.util.ArrayList;

/**
 * Shows the redeem records.
 */
public class YQRedeemRecordActivity extends BaseActivity {

    /** List view of the redeem records. */
    private ListView recordListView;

    /**
     * Load records from intent and call adapter to load them into listview.
     */
    private void loadRecords() {
        // Null when the extra is missing, and it is still passed to the adapter below.
        ArrayList cardLogs = getIntent().getParcelableArrayListExtra("INTENT_CARDLOGS");

        if (null != cardLogs) {
            cardLogs.size();
        }

        YQRedeemRecordAdapter adapter = new YQRedeemRecordAdapter(this);
        adapter.setData(cardLogs);
        recordListView.setAdapter(adapter);
    }

    /**
     * Init RecordListView.
     */
    private void initListView() {
        recordListView = (ListView) findViewById(R.id.redeem_record_list_view);
        // The redeem_null view is shown in place of the list whenever the adapter reports no
        // items.
        recordListView.setEmptyView(findViewById(R.id.redeem_null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_redeem_record);

        initToolbar();
        initStatusBar();

        // Must come before loadRecords, which uses the recordListView field assigned here.
        initListView();

        loadRecords();
    }
}
