/*
 * Supplies the four change-target lines from the YQUserInfo singleton through localized templates.
 * Course, province and segment fall back to an empty string when null; the exam type is passed
 * through unchanged.
 */
package com.zalravia.dialog;

import android.support.annotation.RequiresApi;

import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.R;

public class YQChangeTargetDialog extends YQChangeTargetBaseDialog {
    @Override
    protected String getCourseText() {
        return getActivity().getString(R.string.all_course_colon, YQUserInfo.getInstance().getCourse() == null ? "" : YQUserInfo.getInstance().getCourse());
    }

    @Override
    protected String getAreaText() {
        return getActivity().getString(R.string.area_colon, YQUserInfo.getInstance().getProvince() == null ? "" : YQUserInfo.getInstance().getProvince());
    }

    @RequiresApi(api = 21)
    @Override
    protected String getExamText() {
        String examType = YQUserInfo.getInstance().getExamType();

        return getActivity().getString(R.string.exam_colon, examType);
    }

    @Override
    protected String getTypeText() {
        return getActivity().getString(R.string.all_type_colon, YQUserInfo.getInstance().getSegment()==null?"":YQUserInfo.getInstance().getSegment());
    }
}
