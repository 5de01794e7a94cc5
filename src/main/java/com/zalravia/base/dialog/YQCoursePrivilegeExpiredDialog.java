/*
 * Shows a notice with three actions: cancel, repurchase and remove. bindViews sets the body from a
 * string resource and routes all three buttons to this class's onClick. Cancel dismisses directly;
 * the other two hand off to a CoursePrivilegeExpiredListener.
 */
package com.zalravia.base.dialog;

import android.view.View;
import android.widget.TextView;

import com.zalravia.R;

public class YQCoursePrivilegeExpiredDialog extends YQBaseDialogFragment implements View.OnClickListener {

    private YQCoursePrivilegeExpiredDialog.CoursePrivilegeExpiredListener listener;
    /**
     * String resource id for the body; it must be set through setContentRes before the dialog is
     * shown.
     */
    private int contentRes;

    public static YQCoursePrivilegeExpiredDialog newInstance() {
        return new YQCoursePrivilegeExpiredDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_course_privilege_expired;
    }


    @Override
    public void bindViews(DialogViewHolder viewHolder, YQBaseDialogFragment baseDialogFragment) {
        // Any exception here is printed and swallowed. If contentRes is not a valid resource,
        // setText throws before the click listeners are attached, and the buttons are left without
        // handlers.
        try {
            setMargin(45);

            TextView tv_content = viewHolder.findView(R.id.tv_confirm_content);
            tv_content.setText(contentRes);

            TextView tv_expired_cancel = viewHolder.findView(R.id.tv_expired_cancel);
            TextView tv_expired_course_repurchase = viewHolder.findView(R.id.tv_expired_course_repurchase);
            TextView tv_expired_course_remove = viewHolder.findView(R.id.tv_expired_course_remove);


            tv_expired_cancel.setOnClickListener(this);
            tv_expired_course_repurchase.setOnClickListener(this);
            tv_expired_course_remove.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public YQCoursePrivilegeExpiredDialog setContentRes(int contentRes) {
        this.contentRes = contentRes;
        return this;
    }

    public YQCoursePrivilegeExpiredDialog setListener(YQCoursePrivilegeExpiredDialog.CoursePrivilegeExpiredListener coursePrivilegeExpiredOnClickListener) {
        this.listener = coursePrivilegeExpiredOnClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_expired_cancel) {//cancel
            dismiss();
        } else if (id == R.id.tv_expired_course_repurchase) {//repurchase
            // Repurchase and remove dismiss only after notifying a listener; with none set, the
            // tap does nothing and the dialog stays open.
            if (listener != null) {
                listener.onRepurchase();
                dismiss();
            }
        } else if (id == R.id.tv_expired_course_remove) {//remove
            if (listener != null) {
                listener.onRemove();
                dismiss();
            }
        }

    }

    /**
     * Receives the repurchase and remove choices; cancel is handled inside the dialog and never
     * reported.
     */
    public interface CoursePrivilegeExpiredListener {
        void onRepurchase();

        void onRemove();
    }
}
