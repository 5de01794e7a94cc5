/*
 * Shows a course's details and decides which customer-service buttons appear and what a consult
 * tap opens. updateStatusFlags turns the course status into the privilegeMode and purchased flags,
 * which the visibility, label and contact methods read afterwards. A tap on a service button
 * either starts the intercept flow or goes through showConsultDialog. That method opens the online
 * service directly, or builds a contact list, filters it through processContacts and shows a
 * consult dialog, while showContacts separately picks a WeChat or QQ dialog.
 */
package com.zalravia.activity.course;

import com.zalravia.lessonlist.lessonlist.view.YQLessonListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.chat.view.YQChatActivity;
import com.zalravia.activity.course.viewmodel.YQBaseCourseDetailsActivity;
import com.zalravia.base.dialog.YQConsultDialogFragment;
import com.zalravia.logicprocessor.model.course.coursedata.YQContact;
import com.zalravia.util.EventTracker;
import app.util.LocalStore;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class YQCourseDetailsActivity extends YQBaseCourseDetailsActivity {
    /**
     * Both flags start false and change only in updateStatusFlags, so anything read before that
     * call sees a course that is neither bought nor privileged.
     */
    protected boolean privilegeMode;
    private boolean purchased = false;

    /**
     * Returns a new list holding every input contact in its original order; entries are not
     * copied, so the key and value rewrites below change the caller's contact objects too.
     */
    private List<YQContact> processContacts(List<YQContact> contacts) {
        List<YQContact> data = new ArrayList<>();
        for (int index = 0; index < contacts.size(); index++) {
            YQContact contact = contacts.get(index);
            // In privilege mode an after-sale QQ group entry keeps its place but shows the generic
            // QQ group label with an empty value.
            if (privilegeMode && contact.isFrontBackAfter() && contact.isQQGroup()) {
                contact.setContactKey(getString(R.string.qq_group));
                contact.setContactValue("");
            }
            data.add(contact);
        }
        // Fallback for an empty result: a privileged user of an assigned-classroom course still
        // gets one synthetic after-sale QQ group entry with consult type 3, so an empty input list
        // yields a list of size one.
        if (data.size() == 0 && privilegeMode && courseQuery.getCourseData().isAssignClassroom()) {
            YQContact contact = new YQContact();
            contact.setConsultType(3);
            contact.setContactKey(getString(R.string.qq_group));
            contact.setContactValue("");
            contact.setFrontBackAfter(true);
            data.add(contact);
        }
        return data;
    }

    /**
     * productAfter only selects which online-service queue label is used; onClick passes purchased
     * here, so a bought course gets the after-sale label.
     */
    private void showConsultDialog(boolean productAfter) {
        // Stored in the field that openChat sends as INTENT_CODE_COURSE_NAME: the course name
        // followed by the mobile_url string formatted with the course id.
        courseCodeName = courseQuery.getCourseData().getName()
                + getString(R.string.mobile_url, courseQuery.getCourseData().getId());
        // Online service opens directly only when the contact list holds exactly one
        // online-service entry and one case holds: a non-classroom course with the contact view
        // visible; a classroom course with online service, bought without privilege, lacking a
        // usable class QQ contact and a WeChat key; or a classroom course with online service that
        // is not bought.
        if ((!courseQuery.getCourseData().isAssignClassroom() && courseQuery.isContactViewVisibility()
                && courseQuery.getContactList().size() == 1 && courseQuery.getContactList().get(0).isOnLineService())
                || (courseQuery.getCourseData().isAssignClassroom() && courseQuery.getContactList().size() == 1
                && courseQuery.getContactList().get(0).isOnLineService()
                && courseQuery.getCourseData().isHasOnlineService() && purchased && !privilegeMode
                && (courseQuery.getProgress() == null || courseQuery.getProgress().getClassInCourseProgress() == null
                || (courseQuery.getProgress().getClassInCourseProgress() != null
                && (courseQuery.getProgress().getClassInCourseProgress().getContactValue() == null
                || courseQuery.getProgress().getClassInCourseProgress().getContactKey() == null)
                && !courseQuery.isHasWxKey())))
                || (courseQuery.getCourseData().isAssignClassroom()
                && courseQuery.getCourseData().isHasOnlineService()
                && courseQuery.getContactList().size() == 1 && courseQuery.getContactList().get(0).isOnLineService()
                && !purchased)) {
            startOnlineService(this, productAfter ? "售后投诉" : "售前");
        } else {
            List<YQContact> contacts;
            if (courseQuery.getCourseData().isAssignClassroom()) {
                contacts = courseQuery.getContactList();
                // Buyers of a classroom course with class progress get the class QQ group when
                // both its key and value are set and the WeChat group when a WeChat key exists;
                // either, both or neither may be added.
                if (purchased && courseQuery.getProgress() != null && courseQuery.getProgress().getClassInCourseProgress() != null) {
                    if (courseQuery.getProgress().getClassInCourseProgress().getContactValue() != null
                            && courseQuery.getProgress().getClassInCourseProgress().getContactKey() != null) {
                        contacts.add(courseQuery.getQQGroupContact());
                    }
                    if (courseQuery.isHasWxKey()) {
                        contacts.add(courseQuery.getWxGroupContact());
                    }
                }
            } else {
                contacts = courseQuery.getContactList();
            }
            contacts = processContacts(contacts);
            YQConsultDialogFragment dialog = new YQConsultDialogFragment();
            dialog.show(getSupportFragmentManager(), "consult");
            // The processed list goes through getContactList together with purchased before
            // reaching the dialog; the arguments below carry the course id and mark the dialog as
            // not opened from a lesson.
            dialog.setContacts(courseQuery.getContactList(contacts, purchased));
            Bundle parameters = new Bundle();
            parameters.putInt("course_id", courseQuery.getCourseData().getId());
            parameters.putBoolean("INTENT_IS_FROM_LESSON", false);
            dialog.setArguments(parameters);
        }
    }

    @Override
    protected void updateStatusFlags() {
        // Order statuses mean bought without privilege, privilege statuses mean bought with
        // privilege, and every other status clears both flags.
        switch (courseQuery.getStatus()) {
            case LOCAL_HAD_ORDER_ADD:
            case LOCAL_NO_ORDER_ADD:
                this.privilegeMode = false;
                this.purchased = true;
                break;
            case LOCAL_HAD_PRIVILEGE_ADD:
            case LOCAL_NO_PRIVILEGE_ADD:
                this.privilegeMode = true;
                this.purchased = true;
                break;
            default:
                this.privilegeMode = false;
                this.purchased = false;
        }
    }

    @Override
    protected void refreshConsultButton() {
        super.refreshConsultButton();
        updateContactVisibility(customerServicePrivilegeView);
    }

    @Override
    protected void refreshContactButton() {
        super.refreshContactButton();
        customerServiceView.setText(privilegeMode ? R.string.customer_service_new : R.string.customer_service);
        // Privileged users of a classroom course always see the button; otherwise it follows the
        // contact-view flag.
        if (privilegeMode && courseQuery.getCourseData().isAssignClassroom()) {
            customerServiceView.setVisibility(View.VISIBLE);
        } else if (courseQuery.isContactViewVisibility()) {
            customerServiceView.setVisibility(View.VISIBLE);
        } else {
            customerServiceView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindContactButtons() {
        super.bindContactButtons();
        // The soon-sale button takes the place of the customer service button when isSoonSale is
        // set.
        updateContactVisibility(isSoonSale ? customerServiceSoonSaleView : customerServiceView);
    }

    @Override
    protected void refreshContactViews() {
        super.refreshContactViews();
        // Unlike refreshContactButton, visibility here depends only on the contact-view flag, so a
        // privileged classroom user's button is hidden when that flag is off.
        customerServiceView.setVisibility(courseQuery.isContactViewVisibility() ? View.VISIBLE : View.GONE);
        customerServiceView.setText(privilegeMode ? R.string.customer_service_new : R.string.customer_service);
    }

    @Override
    public void openLessonList(final int courseId, final boolean lessonListFromVip) {
        Intent intent = new Intent(YQCourseDetailsActivity.this, YQLessonListActivity.class);
        intent.putExtra("INTENT_COURSE_ID", courseId);
        intent.putExtra("INTENT_LESSON_LIST_FROM_VIP", lessonListFromVip);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCourseDetailsActivity");
        startActivity(intent);
    }

    @Override
    protected void openChat(String target) {
        // After the base handling, the chat screen gets the queue target, the course id, name, RMB
        // price and the current courseCodeName.
        super.openChat(target);
        Intent intent = new Intent(YQCourseDetailsActivity.this, YQChatActivity.class);
        intent.putExtra("INTENT_CODE_COURSE_NAME", courseCodeName);
        intent.putExtra("extra_queue_info", target);
        intent.putExtra("INTENT_COURSE_ID", courseQuery.getCourseData().getId());
        intent.putExtra("INTENT_COURSE_PRICE", courseQuery.getCourseData().getCurrentRMBPrice());
        intent.putExtra("INTENT_COURSE_NAME", courseQuery.getCourseData().getName());
        intent.putExtra("IS_HAS_EXTRA_QUEUE_INFO", true);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCourseDetailsActivity");
        startActivity(intent);
    }

    @Override
    protected void showContacts(boolean needReload) {
        super.showContacts(needReload);
        // A WeChat key takes priority: only the WeChat dialog is shown and no QQ dialog follows.
        if (courseQuery.isHasWxKey()) {
            showWechatDialog();
            return;
        }
        if (courseQuery.getCourseData().isAssignClassroom()
                && courseQuery.getProgress() != null
                && courseQuery.getProgress().getClassInCourseProgress() != null
                && courseQuery.getProgress().getClassInCourseProgress().getContactValue() != null
                && courseQuery.getProgress().getClassInCourseProgress().getContactKey() != null) {
            List<YQContact> data = new ArrayList<>();
            // For a classroom course whose class progress has both key and value, that single
            // entry is flagged as after-sale and shown alone.
            courseQuery.getProgress().getClassInCourseProgress().setFrontBackAfter(true);
            data.add(courseQuery.getProgress().getClassInCourseProgress());
            showQqDialog(data);
        } else if (courseQuery.getContactsExceptQQ().size() != 0) {
            showQqDialog(courseQuery.getContactsExceptQQ());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.customer_service_privilege:
            case R.id.customer_service:
            case R.id.customer_service_soon_sale:
                trackEvent(42, new JSONArray().put(String.valueOf(courseQuery.getCourseData().getId())));
                EventTracker.getInstance().trackConsult(getString(R.string.customer_service), courseQuery);
                // When noPhoneNumber is set, the course id is saved first so that the intercept
                // flow, started with request code 998, knows which course it belongs to.
                if (noPhoneNumber) {
                    LocalStore.getInstance().putInt("INTERCEPT_COURSE_ID", courseQuery.getCourseData().getId());
                    startIntercept(this, 998);
                } else {
                    showConsultDialog(purchased);
                }
                break;
        }
    }

    private void updateContactVisibility(TextView textView) {
        // For a classroom course, privilege mode always shows the view; otherwise it shows when
        // the contact-view flag is set, or when the course is bought and its class progress has a
        // key and value or a WeChat key exists. Example: classroom, not privileged, flag off,
        // bought, no class progress gives GONE.
        if (courseQuery.getCourseData().isAssignClassroom()) {
            if (privilegeMode) {
                textView.setVisibility(View.VISIBLE);
            } else if (courseQuery.isContactViewVisibility()
                    || (courseQuery.getProgress() != null
                    && courseQuery.getProgress().getClassInCourseProgress() != null
                    && (courseQuery.getProgress().getClassInCourseProgress().getContactValue() != null
                    && courseQuery.getProgress().getClassInCourseProgress().getContactKey() != null
                    || courseQuery.isHasWxKey()) && purchased)) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            if (courseQuery.isContactViewVisibility()) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by YQTeacherInfoFragment right after it opens a teacher's video; the video page comes in with the start transition.
     */
    public void onTeacherVideoOpened() {
        // Fade is the entering animation and hold the exiting one, applied to the activity
        // transition just started.
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
