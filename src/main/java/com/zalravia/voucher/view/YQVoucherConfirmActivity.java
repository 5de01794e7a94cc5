/*
 * Lets the user pick vouchers from two intent lists, regular and protocol, merged into one list
 * shown in a recycler view, and returns the choices to the caller. Selection lives in two places
 * kept in step by onItemClick: the adapter's id list drives what appears selected, and
 * mSelectVoucherList holds the vouchers to return. A non-empty SELECT_VOUCHER_LIST from the intent
 * seeds both. The OK button and back both return the list as SELECT_VOUCHER_LIST with RESULT_OK,
 * and only when it is non-empty.
 */
package com.zalravia.voucher.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.voucher.adapter.YQVoucherSelectListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

@Route(path = "/voucher/voucher_confirm")
public class YQVoucherConfirmActivity extends YQBaseActivity
        implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    
    private YQBaseRecyclerView       recyclerView;
    private YQVoucherSelectListAdapter adapter;
    private TextView                 tvOK;
    /**
     * Null until a non-empty preselection arrives or the first tap; every read of it checks for
     * null first.
     */
    private ArrayList<YQVoucher>     mSelectVoucherList;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 14300);
        setContentView(R.layout.activity_voucher_confirm);
        
        initViews();
    }
    
    private void initViews() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        setTitleResId(R.string.title_activity_chose_voucher);
        
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(YQVoucherConfirmActivity.this));
        
        tvOK = findViewById(R.id.tv_ok);
        tvOK.setOnClickListener(YQVoucherConfirmActivity.this);
        
        loadVouchersFromIntent();
    }
    
    private void loadVouchersFromIntent() {
        ArrayList<YQVoucher> voucherList = getIntent().getParcelableArrayListExtra("VOUCHER_LIST");
        ArrayList<YQVoucher> protocolVoucherList = getIntent().getParcelableArrayListExtra("PROTOCOL_VOUCHER_LIST");
        ArrayList<YQVoucher> selectVoucherList = getIntent().getParcelableArrayListExtra("SELECT_VOUCHER_LIST");
        // Regular vouchers come first, then protocol vouchers; either list may be missing from the
        // intent and is then skipped.
        ArrayList<YQVoucher> allVoucherList = new ArrayList<>();
        
        if (voucherList != null) {
            allVoucherList.addAll(voucherList);
        }
        
        if (protocolVoucherList != null) {
            allVoucherList.addAll(protocolVoucherList);
        }
        
        // An empty merged list hides the list and the OK button and shows only the empty text.
        recyclerView.setVisibility(allVoucherList.size() == 0 ? View.GONE : View.VISIBLE);
        tvOK.setVisibility(allVoucherList.size() == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_empty).setVisibility(
                allVoucherList.size() == 0 ? View.VISIBLE : View.GONE);
        
        adapter = new YQVoucherSelectListAdapter();
        adapter.setNewData(allVoucherList);
        adapter.setOnItemClickListener(this);
        // An empty or missing preselection leaves no ids set on the adapter and mSelectVoucherList
        // null.
        if (selectVoucherList != null && selectVoucherList.size() > 0) {
            mSelectVoucherList = selectVoucherList;
            ArrayList<Integer> idList = new ArrayList<>();
            for (YQVoucher item : mSelectVoucherList) {
                idList.add(item.getVoucherId());
            }
            adapter.setSelectedVoucherIds(idList);
        }
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int itemPosition) {
        YQVoucherSelectListAdapter voucherSelectListAdapter =
                (YQVoucherSelectListAdapter) adapter;
        // The item is read from the adapter's data, the merged list, so itemPosition is a position
        // in that list.
        YQVoucher voucher = (YQVoucher) adapter.getData().get(itemPosition);
        ArrayList<Integer> idList = voucherSelectListAdapter.getSelectedVoucherIds();
        int objType = voucher.getObjectType();
        // Covers opening with no preselection, where this is the first tap.
        if (mSelectVoucherList == null) {
            mSelectVoucherList = new ArrayList<>();
        }
        // Only one voucher per object type stays selected: drop the earlier one of the same type
        for (YQVoucher item : voucherSelectListAdapter.getData()) {
            if (idList.contains(item.getVoucherId()) && objType == item.getObjectType()) {
                // Boxing with Integer.valueOf makes List.remove delete by value; a plain int would
                // be taken as an index.
                idList.remove(Integer.valueOf(item.getVoucherId()));
    
                for (Iterator<YQVoucher> iterator = mSelectVoucherList.iterator(); iterator.hasNext(); ) {
                    YQVoucher yqVoucher = iterator.next();
                    if (yqVoucher.getVoucherId() == item.getVoucherId()) {
                        iterator.remove();
                    }
                }
            }
        }
        idList.add(voucher.getVoucherId());
    
        mSelectVoucherList.add(voucher);
        // The updated id list is set back on the adapter and a full refresh redraws which items
        // appear selected.
        voucherSelectListAdapter.setSelectedVoucherIds(idList);
        voucherSelectListAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onBackPressed() {
        // With nothing selected, back leaves the screen without setting a result.
        if (mSelectVoucherList != null && mSelectVoucherList.size() != 0) {
            Intent intent = new Intent();
            intent.putExtra("SELECT_VOUCHER_LIST", mSelectVoucherList);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // With nothing selected, OK does nothing and the screen stays open.
            if (mSelectVoucherList != null && mSelectVoucherList.size() != 0) {
                Intent intent = new Intent();
                intent.putExtra("SELECT_VOUCHER_LIST", mSelectVoucherList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
