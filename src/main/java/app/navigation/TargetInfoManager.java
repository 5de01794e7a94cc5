/*
 * Keeps the course query and learner target info that arrive as broadcasts, and runs the purchase
 * flow from them. It receives that state only after register or showTargetInfoDialog has added it
 * as a listener. buy starts the purchase at once, or, for courses with an attachment, asks
 * CourseManager for the address and resumes when the "YQExpress" broadcast comes back.
 * startPurchase then chooses between the ordinary confirm page and the protocol-course page. A
 * single shared instance holds all state, so validateDays and context carry over between calls.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.play.fragment.YQVideoTargetInfoDialogFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.common.YQExpress;
import com.zalravia.logicprocessor.model.common.YQSourceInfo;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.pay.YQCourseConfirmable;
import com.zalravia.logicprocessor.model.user.YQMyAddress;

import app.core2.error.ApiError;

public class TargetInfoManager implements IListener {

    public static final String TARGET_INFO_KEY = "TARGET_INFO";

    public YQCourseQuery courseQuery;
    public YQTargetInfoInProgress targetInfo;
    public Context context;

    /**
     * Validity period passed to the purchase pages. It is 0 until buyWithValidateDays or the
     * course data sets it, and it is kept between purchases.
     */
    public int validateDays = 0;

    /**
     * A selection in the target-info dialog replaces targetInfo.
     */
    private YQVideoTargetInfoDialogFragment.SelectionListener targetInfoListener = new YQVideoTargetInfoDialogFragment.SelectionListener() {
        @Override
        public void onSelected(YQTargetInfoInProgress info) {
            targetInfo = info;
            buildInfoText();
        }
    };


    /**
     * Joins segment, course, province and city, skipping empty parts and putting two spaces after
     * each of the first three. Example: segment A, empty course, province B and city C give "A  B
     * C". targetInfo must be non-null here.
     */
    private void buildInfoText() {

        StringBuilder infoBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(this.targetInfo.getSegment())) {
            infoBuilder.append(this.targetInfo.getSegment());
            infoBuilder.append("  ");
        }
        if (!TextUtils.isEmpty(this.targetInfo.getCourse())) {
            infoBuilder.append(this.targetInfo.getCourse());
            infoBuilder.append("  ");
        }
        if (!TextUtils.isEmpty(this.targetInfo.getProvince())) {
            infoBuilder.append(this.targetInfo.getProvince());
            infoBuilder.append("  ");
        }
        if (!TextUtils.isEmpty(this.targetInfo.getCity())) {
            infoBuilder.append(this.targetInfo.getCity());
        }
    }


    /**
     * For an ordinary course, opens the purchase confirm page with the given express, which may be
     * null. validateDays is replaced only when the course data gives a non-zero value: a caller
     * passing 30 with course data 0 keeps 30, while course data 365 gives 365. Protocol courses go
     * through loadAddressAndConfirm instead.
     */
    private void startPurchase(YQExpress express, YQBaseActivity activity) {

        if (!courseQuery.isShowProtocolClass()) {
            if (courseQuery.getCourseData() != null && courseQuery.getCourseData().getValidateDays() != 0) {
                validateDays = courseQuery.getCourseData().getValidateDays();
            }
            NavigationHelper.getInstance()
                    .openPurchaseConfirm(express, new YQCourseConfirmable(courseQuery, null), targetInfo, validateDays, activity);
        } else {
            loadAddressAndConfirm(express, activity);
        }
    }

    public static TargetInfoManager getInstance() {
        return TargetInfoHolder.getInstance();
    }

    /**
     * Waits for the address request, then opens the protocol page with the express it was handed.
     * The protocol name is used as the display name, and an upgrade clears the attachment flag. A
     * failed request opens nothing.
     */
    private void loadAddressAndConfirm(final YQExpress express, final YQBaseActivity activity) {
        Injection.provideUserRepository().userMyAddress(new YQICourseCallback<YQMyAddress>() {
            @Override
            public void onSuccess(YQMyAddress address) {
                YQSourceInfo sourceInfo = new YQSourceInfo(activity);
                YQCourseConfirmable confirmable = new YQCourseConfirmable(courseQuery, 0, sourceInfo);
                confirmable.setDisplayName(courseQuery.getCourseProtocolName());
                if (courseQuery.getProtocolStatus() == YQCourse.ProtocolStatus.PROTOCOL_UPGRADE) {
                    confirmable.setHasAttachment(false);
                }
                NavigationHelper.getInstance().openCourseProtocol(express, confirmable, validateDays, courseQuery, targetInfo);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Only courses whose target-info layout is visible take their target info from the query, and
     * it is then re-broadcast as "targetInfo".
     */
    private void syncTargetInfo() {
        if (courseQuery.isLayoutCourseTargetInfoVisibility()) {
            targetInfo = courseQuery.getTargetInfo();
            ListenerManagerEase.getInstance().sendBroadCast("targetInfo", targetInfo);
            buildInfoText();
        }
    }


    public void register() {
        ListenerManagerEase.getInstance().registerListener(this);
    }

    /**
     * Registers this manager as a listener as well, then shows the dialog seeded with the current
     * targetInfo; the choice comes back through targetInfoListener.
     */
    public void showTargetInfoDialog(YQBaseActivity activity) {
        ListenerManagerEase.getInstance().registerListener(this);
        YQVideoTargetInfoDialogFragment targetInfoDialogFragment = new YQVideoTargetInfoDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(TargetInfoManager.TARGET_INFO_KEY, targetInfo);
        args.putBoolean("TARGET_SHOW_LESSON_LIST", false);
        args.putString("TARGET_SET_LESSON_BUY_TEXT", activity.getString(R.string.to_buy));
        targetInfoDialogFragment.setArguments(args);
        targetInfoDialogFragment.setSelectionListener(targetInfoListener);
        targetInfoDialogFragment.show(activity.getSupportFragmentManager(), "target");
    }


    /**
     * 判断用户是否请求物流地址
     */
    public void buy(final YQBaseActivity activity) {
        // With an attachment the address is needed first: the activity is kept in context, and the
        // purchase continues in notifyEvent once CourseManager broadcasts "YQExpress". Without
        // one, the purchase starts at once with no express. Any exception, such as courseQuery not
        // yet received, is printed and no purchase starts.
        try {
            if (courseQuery.getCourseData().getHasAttachment()) {
                this.context = activity;
                CourseManager.getInstance().loadAddress(activity);
            } else {
                if (courseQuery.getCourseData().getMaxClassroomNumber() > 1) {
                    startPurchase(null, activity);
                } else {
                    startPurchase(null, activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带有效天数的购买流程
     *
     * @param activity     当前页面
     * @param validateDays 有效天数
     */
    public void buyWithValidateDays(final YQBaseActivity activity, int validateDays) {
        // Set before the flow starts, so startPurchase keeps it when the course data gives no
        // validity.
        this.validateDays = validateDays;
        try {
            if (courseQuery.getCourseData().getHasAttachment()) {
                this.context = activity;
                CourseManager.getInstance().loadAddress(activity);
            } else {
                if (courseQuery.getCourseData().getMaxClassroomNumber() > 1) {
                    startPurchase(null, activity);
                } else {
                    startPurchase(null, activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void notifyEvent(String eventType, Object object) {
        // Each event kind has its own try block, so a failure in one is printed and does not stop
        // the checks after it.
        if (TextUtils.isEmpty(eventType)) {
            return;
        }

        try {
            if (eventType.equals("initTargetInfo") && object instanceof Boolean) {
                if ((Boolean) object) {
                    // Cleared first, so a course without a visible target-info layout ends up with
                    // no target info rather than one left over from an earlier course.
                    targetInfo = null;
                    syncTargetInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (eventType.equals("course") && object instanceof YQCourseQuery) {
                courseQuery = (YQCourseQuery) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (eventType.equals("targetInfo") && object instanceof YQTargetInfoInProgress) {
                targetInfo = (YQTargetInfoInProgress) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Continuation of buy: context is the activity saved there, and a null payload means
            // the address has no express entry.
            if (eventType.equals("YQExpress")) {
                if (object == null) {
                    startPurchase(null, (YQBaseActivity) context);
                } else {
                    startPurchase((YQExpress) object, (YQBaseActivity) context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same holder-class singleton as CourseManager's. The activity kept in context stays reachable
     * through this static instance.
     */
    public static class TargetInfoHolder {
        @SuppressLint("StaticFieldLeak")
        private static final TargetInfoManager INSTANCE = new TargetInfoManager();

        private TargetInfoHolder() {
        }

        public static TargetInfoManager getInstance() {
            return INSTANCE;
        }
    }

}
