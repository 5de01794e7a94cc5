/*
 * Shows the commodities for one exam in a vertical recycler list and, on an item click, queries
 * that commodity by id. newInstance packs exam, test type and exam title into the arguments.
 * onCreateView places the list adapter inside a header/footer wrapper and immediately asks the
 * commodity repository for the exam's list, handing results to CommodityListCallback. A click
 * records its position, is rejected with a toast if it comes too fast, and otherwise starts a
 * query through CommodityQueryCallback and logs event 38. openCommodityDetails opens the detail
 * activity with the commodity and this fragment's forward tag.
 */
package com.zalravia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravia.commodity.YQCommodityDetailsActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.commodity.YQCommodityListAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.commodity.YQCommodity;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.view.YQBaseRecyclerView;
import com.zalravia.R;

import org.json.JSONArray;

public class YQCommodityFragment extends YQBaseFragment implements BaseListAdapter.OnItemClickListener<YQCommodity> {

    YQHeaderFooterRecyclerViewWrapper wrapperAdapter;
    YQCommodityListAdapter adapter;

    View rootView;

    /**
     * Creating the fragment through this factory is what fills the arguments that
     * loadCommodityList reads; a fragment built otherwise has no arguments for it.
     */
    public static YQCommodityFragment newInstance(String exam, String testType, String examTitle) {

        YQCommodityFragment fragment = new YQCommodityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("exam", exam);
        bundle.putString("test_type", testType);
        bundle.putString("exam_title", examTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadCommodityList() {
        String exam = getArguments().getString("exam");
        Injection.provideCommdityRepository().getCommodityList(exam, new CommodityListCallback(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_commodity_layout, container, false);

        YQBaseRecyclerView courseList = (YQBaseRecyclerView) rootView.findViewById(R.id.course_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        courseList.setLayoutManager(layoutManager);

        adapter = new YQCommodityListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        wrapperAdapter = new YQHeaderFooterRecyclerViewWrapper<>(adapter);

        courseList.setAdapter(wrapperAdapter);

        // The request runs each time the view is created, so a recreated view loads the list
        // again.
        loadCommodityList();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void queryCommodity(YQCommodity commodity) {
        Injection.provideCommdityRepository().getCommodityQuery(commodity.getId(), new CommodityQueryCallback(this));

        // The log payload is a one-element array holding the id as a string, e.g. id 57 gives
        // ["57"].
        JSONArray positionJson = new JSONArray();
        positionJson.put(String.valueOf(commodity.getId()));
        reportActiveLog(38, positionJson);
    }

    protected void openCommodityDetails(YQCommodity commodityListInfo) {
        Intent intent = new Intent(getActivity(), YQCommodityDetailsActivity.class);
        intent.putExtra("INTENT_COMMODITY_DETAIL", commodityListInfo);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCommodityFragment");
        startActivity(intent);
    }

    @Override
    public void onItemClick(YQCommodity commodity, int position) {
        // The position is recorded before the fast-click check, so it is kept even for a rejected
        // click.
        ClickTracker.getInstance().setClickPosition(position);
        if (FastClickChecker.isFastClick()) {
            showToastResource(R.string.fast_text);
        } else {
            queryCommodity(commodity);
        }
    }
}
