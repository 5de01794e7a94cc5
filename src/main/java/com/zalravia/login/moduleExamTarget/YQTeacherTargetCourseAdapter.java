package com.zalravia.login.moduleExamTarget;

import android.content.Context;

import com.zalravia.login.YQTargetCourseAdapter;

/**
 * Target grid of the exam-target steps: teacher-recruitment items get the target description as a
 * second line (see YQTargetCourseAdapter).
 */
public class YQTeacherTargetCourseAdapter extends YQTargetCourseAdapter {

    public YQTeacherTargetCourseAdapter(Context context, boolean hasLineTwo) {
        super(context, hasLineTwo);
    }
}
