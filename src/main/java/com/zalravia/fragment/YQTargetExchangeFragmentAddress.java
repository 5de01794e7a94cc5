/*
 * Region step of the selection flow: a vertical list of the province names from the meta config,
 * with type code 4 and a fixed title string.
 */
package com.zalravia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.login.moduleExamTarget.YQTeacherTargetCourseAdapter;
import com.zalravia.logicprocessor.model.config.YQMetaConfig;
import com.zalravia.base.view.YQHeaderFooterRecyclerViewWrapper;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.R;

public class YQTargetExchangeFragmentAddress extends YQTargetExchangeFragment {

    public static YQTargetExchangeFragmentAddress newInstance() {
        return new YQTargetExchangeFragmentAddress();
    }

    @Override
    protected int getFragmentType() {
        return 4;
    }

    @Override
    protected String getTitleText() {
        return "你考试所在的地区是？";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initContent(View rootView) {
        YQBaseRecyclerView list = (YQBaseRecyclerView) rootView.findViewById(R.id.list);
        // Inflated with no parent, so the root layout params in its XML are not applied; it is
        // added after the province items as a footer.
        View blankView = LayoutInflater.from(getActivity()).inflate(R.layout.item_blank_view, null);
        BaseListAdapter adapter = new YQTeacherTargetCourseAdapter(getActivity(), false);
        adapter.setData(YQMetaConfig.getInstance().getProvinceList());
        adapter.setOnStringItemClickListener(this);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is wrapped so that a footer can be appended; the list receives the wrapper,
        // not the inner adapter, while item clicks still go to this fragment.
        YQHeaderFooterRecyclerViewWrapper <BaseListAdapter> wrapperAdapter = new YQHeaderFooterRecyclerViewWrapper(adapter);
        wrapperAdapter.addFooterView(blankView);
        list.setAdapter(wrapperAdapter);
        wrapperAdapter.notifyDataSetChanged();
        // From here on the base onItemClick accepts taps.
        ready = true;

    }

}
