/*
 * Lists the commodities passed in the intent and, when one is tapped, fetches that commodity's
 * full record by id and opens the details route with the fetched result. The list from the intent
 * backs both the adapter and the lookup in queryCommodity, so a click position indexes straight
 * into it. checkFastClick filters rapid repeat taps before any request is sent.
 */
package com.zalravia.voucher.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.logicprocessor.model.commodity.YQCommodityQuery;
import com.zalravia.logicprocessor.model.commodity.YQCommodityRepository;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.voucher.adapter.YQCommodityListAdapter;

import app.core2.error.ApiError;

import java.util.List;

@Route(path = "/voucher/voucher_commodity")
public class YQVoucherCommodityActivity
        extends YQBaseActivity
        implements YQRecyclerViewAdapter.OnChildClickListener {
    
    private List<YQCommodity>     commodities;
    private YQCommodityRepository commodityRepository;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_list);
        init();
    }
    
    private void init() {
        commodityRepository = Injection.provideCommdityRepository();
        // The same list object is given to the adapter below, so positions from clicks line up
        // with entries here.
        commodities = getIntent().getParcelableArrayListExtra("COMMODITY_LIST");
        
        initToolbar();
        showHomeAsUp();
        
        YQBaseRecyclerView recyclerView = (YQBaseRecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        
        YQRecyclerViewAdapter<YQCommodity, YQCommodityListAdapter.CommodityViewHolder> adapter =
                new YQCommodityListAdapter(this);
        adapter.setDataList(commodities);
        adapter.setChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    public boolean onChildClick(View view, int position) {
        if (checkFastClick()) {
            return false;
        }
        
        queryCommodity(position);
        
        return true;
    }
    
    private void queryCommodity(int position) {
        resetState();
        // Only the id of the tapped list item is used; the details screen receives the commodity
        // from this response, not the item from the intent list.
        commodityRepository.commodityQuery(commodities.get(position).getId(), new YQICourseCallback<YQCommodityQuery>() {
            @Override
            public void onSuccess(YQCommodityQuery responseModel) {
                hideLoading();
                openCommodityDetails(responseModel.getCommodity());
            }
            
            @Override
            public void onFailure(ApiError error) {
                // On failure no navigation happens; the error is shown in this activity.
                showError(YQVoucherCommodityActivity.this, error);
            }
        });
    }
    
    /**
     * Called from the success callback; it sends this activity's class name as INTENT_FORWARD_TAG
     * together with the queried commodity.
     */
    public void openCommodityDetails(YQCommodity responseModel) {
        ARouter.getInstance().build("/commodity/details")
                .withString("INTENT_FORWARD_TAG", "YQVoucherCommodityActivity")
                .withParcelable("INTENT_COMMODITY_DETAIL", responseModel).navigation();
    }
}
