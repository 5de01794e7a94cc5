/*
 * First step of the selection flow, with type code 1. It lists the exam_target string array and
 * marks items that start with the teacher_recruitment string so that their hint shows the
 * description line.
 */
package com.zalravia.fragment;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.zalravia.activity.login.BaseExamActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.login.moduleExamTarget.YQTeacherTargetCourseAdapter;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.R;

public class YQTargetExchangeFragmentTarget extends YQTargetExchangeFragment {
    public static YQTargetExchangeFragmentTarget newInstance() {
        return new YQTargetExchangeFragmentTarget();
    }

    @Override
    protected void initContent(View rootView) {

        BaseListAdapter adapter = new YQTeacherTargetCourseAdapter(getActivity(), true);
        adapter.setData(loadStringArray(R.array.exam_target));
        adapter.setOnStringItemClickListener(this);
        // Uses the base recyclerView field, which onCreateView assigns before it calls
        // initContent.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        ready = true;

    }

    @Override
    protected String getTitleText() {
        // During the tour step with no stored phone number the title is empty, so the base
        // onCreateView leaves title3 hidden; the host must be a BaseExamActivity.
        if (TextUtils.isEmpty(YQUserInfo.getInstance().getPhoneNumber()) && ((BaseExamActivity) getActivity()).
                isTourStep()) {
            return "";
        }
        return getString(R.string.exam_target_choose);
    }

    @Override
    protected int getFragmentType() {
        return 1;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected boolean isRecruitmentItem(String item) {
        // A prefix match against the localized teacher_recruitment string, so any item that begins
        // with it counts.
        return item.startsWith(getActivity().getString(R.string.teacher_recruitment));
    }

}
