/*
 * Subject step with type code 3, showing the meta config's course list in a two-column grid with
 * spacing between items.
 */
package com.zalravia.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.login.moduleExamTarget.YQTeacherTargetCourseAdapter;
import com.zalravia.logicprocessor.model.config.YQMetaConfig;
import com.zalravia.base.utils.SpacesItemDecoration;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.R;

public class YQTargetExchangeFragmentExamType extends YQTargetExchangeFragment {

    public static YQTargetExchangeFragmentExamType newInstance() {
        return new YQTargetExchangeFragmentExamType();
    }

    @Override
    protected int getFragmentType() {
        return 3;
    }

    @Override
    protected void initContent(View rootView) {
        YQBaseRecyclerView list = (YQBaseRecyclerView) rootView.findViewById(R.id.list);

        BaseListAdapter adapter = new YQTeacherTargetCourseAdapter(getActivity(), false);
        adapter.setData(YQMetaConfig.getInstance().getCourseList());

        adapter.setOnStringItemClickListener(this);
        // With two columns of single-span items, an item's position parity gives its column, and
        // the base showHintView uses that parity to pick the hint's right margin.
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        SpacesItemDecoration decoration = new SpacesItemDecoration(15);
        list.addItemDecoration(decoration);
        list.setAdapter(adapter);
        // Taps are accepted only after the grid is set up.
        ready = true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.applicant_subject);
    }


}
