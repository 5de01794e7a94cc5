/*
 * Exam step of the selection flow with type code 2. It lists either exam segments or exam types in
 * a vertical list and supplies the target_desc string as the hint description.
 */
package com.zalravia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zalravia.login.YQExamTargetActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.login.moduleExamTarget.YQTeacherTargetCourseAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.R;

import java.util.Arrays;

public class YQTargetExchangeFragmentExam extends YQTargetExchangeFragment {

    public static YQTargetExchangeFragmentExam newInstance() {
        return new YQTargetExchangeFragmentExam();
    }

    @Override
    protected int getFragmentType() {
        return 2;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initContent(View rootView) {

        YQBaseRecyclerView list = (YQBaseRecyclerView) rootView.findViewById(R.id.list);
        BaseListAdapter adapter = new YQTeacherTargetCourseAdapter(getActivity(), false);

        // When isAuthorized is set, the options come from the exam segment array. Otherwise the
        // host, which must be a YQExamTargetActivity, picks the civil or the government exam type
        // array, wrapped by Arrays.asList as a fixed-size list.
        if (isAuthorized)
            adapter.setData(loadStringArray(R.array.exam_segment_option));
        else
            adapter.setData(Arrays.asList(getActivity().getResources().getStringArray
                    (((YQExamTargetActivity) getActivity()).isCivilExam() ? R.array.civil_exam_type_option :
                            R.array.gov_exam_type_option)));
        adapter.setOnStringItemClickListener(this);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);

        // Taps are accepted only once the adapter is in place.
        ready = true;

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.exam_target);
    }

    @Override
    protected String getDescription(Context context) {
        return context.getString(R.string.target_desc);
    }


}
