/*
 * Frameless, transparent DialogFragment shown when access to a course has lapsed. It offers a
 * close button and two action buttons whose labels and actions swap depending on isVipCourse.
 * setCourseData must be called before display, since onCreateView reads titleId and the buttons
 * read courseData and coursePath.
 */
package com.zalravia.base.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQCourseData;

public class YQLossDialog extends DialogFragment implements View.OnClickListener {

    /**
     * A string resource id, passed to setText(int) in onCreateView, so it must name an existing
     * string.
     */
    public int titleId;
    public boolean isVipCourse;
    public boolean isMyCourse;
    private String coursePath;
    private YQCourseData courseData;
    /**
     * Called only from vip_buy when isVipCourse is false.
     */
    private PrivilegeExpiredListener privilegeExpiredListener;

    public YQLossDialog() {
        // 通过 setStyle 方法配置。第二个 Theme，配置彻底透明背景
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    /**
     * Routes to coursePath with the course id and requests result code 19, so the result returns
     * to the hosting activity; it does nothing once the fragment is detached.
     */
    private void jumpToCourse() {
        if (getActivity() != null) {
            ARouter
                    .getInstance()
                    .build(coursePath)
                    .withInt("INTENT_COURSE_ID", courseData.getId())
                    .withString("INTENT_FORWARD_TAG", "YQMyCourseFragment")
                    .withBoolean("INTENT_SHOW_VIP_BOTTOM", true)
                    .navigation(getActivity(), 19);
        }
    }


    /**
     * Stores everything both buttons and the title need; it is not re-read after the view is
     * built, so call it before showing the dialog.
     */
    public void setCourseData(YQCourseData courseData, int titleId, final boolean isVipCourse, String coursePath) {
        this.courseData = courseData;
        this.titleId = titleId;
        this.isVipCourse = isVipCourse;
        this.coursePath = coursePath;

    }

    public void setMyCourse(boolean myCourse) {
        isMyCourse = myCourse;
    }

    /**
     * Returns the listener it was given, not this dialog, so calls cannot be chained.
     */
    public PrivilegeExpiredListener setPrivilegeExpiredListener(PrivilegeExpiredListener privilegeExpiredListener) {
        this.privilegeExpiredListener = privilegeExpiredListener;
        return privilegeExpiredListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            dismiss();
        } else if (v.getId() == R.id.vip_buy) {
            // vip_buy with a VIP course is labeled course_repurchase and opens the course;
            // otherwise it notifies the listener, for example to remove the course or open VIP.
            if (isVipCourse) {
                jumpToCourse();
                dismissAllowingStateLoss();
            } else {
                if (privilegeExpiredListener != null) {
                    privilegeExpiredListener.onPrivilegeExpired();
                }
                dismissAllowingStateLoss();
            }

        } else if (v.getId() == R.id.course_buy) {
            // course_buy with a VIP course is labeled vip_open_see_all and opens the VIP detail
            // page in a new task, clearing the stack above it; otherwise it is labeled
            // course_repurchase and opens the course.
            if (isVipCourse) {
                ARouter
                        .getInstance()
                        .build("/privilege/vip_detail")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
                dismissAllowingStateLoss();
            } else {
                jumpToCourse();
                dismissAllowingStateLoss();
            }

        }

    }


    @SuppressLint("StringFormatMatches")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_loss_dialog, container);
        ImageView delete = view.findViewById(R.id.delete);
        TextView isVIPBuy = view.findViewById(R.id.vip_buy);
        TextView courseBuy = view.findViewById(R.id.course_buy);
        TextView fail_title = view.findViewById(R.id.fail_title);
        delete.setOnClickListener(this);
        isVIPBuy.setOnClickListener(this);
        courseBuy.setOnClickListener(this);
        fail_title.setText(titleId);

        // Whichever button shows course_repurchase always calls jumpToCourse; for non-VIP courses
        // isMyCourse only changes the label of vip_buy, not its action.
        if (isVipCourse) {
            isVIPBuy.setText(getString(R.string.course_repurchase));
            courseBuy.setText(getString(R.string.vip_open_see_all));
        } else {
            isVIPBuy.setText(isMyCourse ? getString(R.string.remove_course) : getString(R.string.vip_open_see_all_know));
            courseBuy.setText(getString(R.string.course_repurchase));
        }
        return view;
    }

    public interface PrivilegeExpiredListener {
        void onPrivilegeExpired();
    }
}
