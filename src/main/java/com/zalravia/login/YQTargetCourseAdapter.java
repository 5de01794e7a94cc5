/*
 * Adds the course list's second-line text and shows it only for items whose text begins with the
 * teacher-recruitment string.
 */
package com.zalravia.login;

import android.content.Context;

import com.zalravia.R;
import com.zalravia.login.moduleExamTarget.YQTargetCourseBaseAdapter;

public class YQTargetCourseAdapter extends YQTargetCourseBaseAdapter {
    public YQTargetCourseAdapter(Context context, boolean hasLineTwo) {
        super(context, hasLineTwo);
    }

    @Override
    public String getSecondLineText(Context context) {
        return context.getString(R.string.target_desc);
    }

    @Override
    public boolean hasSecondLine(String item) {
        // A null item throws here.
        return item.startsWith(mContext.getString(R.string.teacher_recruitment));
    }
}
