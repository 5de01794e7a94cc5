/*
 * Supplies the four label texts of the change-target dialog from UserSession, each formatted into
 * its string resource through getActivity. The dialog must therefore be attached to an activity
 * when the texts are read.
 */
package com.zalravia.base;

import android.os.Build.VERSION_CODES;

import androidx.annotation.RequiresApi;

import com.zalravia.R;
import com.zalravia.base.dialog.YQChangeTargetBaseDialog;

import app.user.UserSession;

public class YQChangeTargetDialog extends YQChangeTargetBaseDialog {

	@Override
	public String getAreaText() {
		// A null province becomes an empty string, as do a null course and segment below; the exam
		// label is passed on unchanged.
		return getActivity().getString(R.string.area_colon, UserSession.getInstance().getProvince() == null ? "" : UserSession.getInstance().getProvince());
	}

	@Override
	public String getCourseText() {
		return getActivity().getString(R.string.all_course_colon, UserSession.getInstance().getCourse() == null ? "" : UserSession.getInstance().getCourse());
	}

	@Override
	@RequiresApi(api = VERSION_CODES.LOLLIPOP)
	public String getExamText() {
		return getActivity().getString(R.string.exam_colon, UserSession.getInstance().getExamLabel());
	}

	@Override
	public String getTypeText() {
		return getActivity().getString(R.string.all_type_colon, UserSession.getInstance().getSegment() == null ? "" : UserSession.getInstance().getSegment());
	}
}
