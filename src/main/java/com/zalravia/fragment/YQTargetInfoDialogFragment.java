/*
 * A bottom dialog for a course opened from YQCourseDetailsActivity, where the user picks segment,
 * subject and province tags and then runs the action the buy button was set up for. bindViews
 * reads the arguments and the course's target info, then calls configureBuyButton to set the
 * button's text, background and mode flags. It builds up to three YQFlowLayout rows, prefilled
 * from the YQTargetInfoInProgress argument, and sends the forward and appear statistics. A click
 * on buy or see-lesson-list runs confirmSelection, which checks each shown row, copies the picks
 * into the in-progress object, may call into the activity, reports the click and dismisses.
 * onDismiss copies the current picks again and hands them to the listener with the confirmEnabled
 * and confirmed flags.
 */
package com.zalravia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalravia.activity.course.YQCourseDetailsActivity;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.util.ClickTracker;
import app.util.ViewStyler;
import com.zalravia.util.EventTracker;
import com.zalravia.view.YQFlowLayout;
import com.zalravia.R;

import java.util.List;

import org.json.JSONArray;

/**
 * 此对话框可选择地域，学段，学科，并确认
 */

public class YQTargetInfoDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 地域选择
     */
    private YQFlowLayout provinceLayout;

    /**
     * 学段选择
     */
    private YQFlowLayout segmentLayout;

    /**
     * 学科选择
     */
    YQFlowLayout courseLayout;

    /**
     * 整个学科布局，当没有学科选择时隐藏
     */
    View courseLayoutView;

    /**
     * 对话框关闭时回调所选的目标信息
     */
    private OnConfirmListener confirmListener;

    /**
     * 目标信息，包含地域，学段，学科
     */
    private YQTargetInfo targetInfo;

    /**
     * To close or buy
     */
    private boolean confirmEnabled;

    /**
     * 是否通过确认关闭
     */
    private boolean confirmed;

    /**
     * 是否显示查看课程列表按钮
     */
    private boolean showLessonList;

    /**
     * 点击了查看课程列表
     */
    private boolean seeLessonListClicked;

    /**
     * 点击来源，用于统计和确认后的跳转
     */
    private boolean buyPending;
    /**
     * Set in configureBuyButton for the VIP entry mode; the buy click then enters the course, and
     * the click is reported as a VIP entry.
     */
    private boolean vipEntry;

    /**
     * 按钮的文字依赖课程的状态
     * LOCAL_NO_ORDER_ADD, LOCAL_NO_PRIVILEGE_ADD, COURSE_PRIVILEGE_USER_HAS,
     * COURSE_BUY_PRICE, COURSE_BEYOND_SALE_TIME, COURSE_HAS_FULL,
     * COURSE_NOT_ON_SALE_NO_PRIVILEGE_FREE,COURSE_NOT_ON_SALE_NO_PRIVILEGE,COURSE_NOT_ON_SALE_HAD_PRIVILEGE,COURSE_ON_GROUP_BUYING;
     */
    private YQCourse.Status courseStatus;

    /**
     * 中间地带的标签选择事件监听
     */
    private YQFlowLayout.OnTagItemClickListener tagClickListener = new TargetTagClickListener(this);

    /**
     * 查看课程列表
     */
    private TextView seeLessonListButton;

    /**
     * 购买按钮
     */
    private TextView buyButton;

    /**
     * Set for the see-agreement mode; the buy click then opens the protocol page with false
     * instead of buying.
     */
    private boolean seeAgreement;
    /**
     * Set for the protocol-buy mode; the buy click opens the protocol with true, is reported as a
     * buy, and sends 1 as the third element of the buy request.
     */
    private boolean protocolBuy;

    //进入课程
    private void sendVipEntry(boolean isDialogCurrent) {
        // The payload is [course id, 1 or 0 from isDialogCurrent] and is sent to the activity
        // under action code 127.
        JSONArray array = new JSONArray();
        array.put(detailsActivity.getCourse().getCourseData().getId());
        array.put(isDialogCurrent ? 1 : 0);
        //127
        detailsActivity.sendAction(127, array);
    }

    //查看课程列表
    private void sendSeeLessonList(boolean isDialogCurrent) {
        // The payload has the same [course id, 1 or 0] form as the VIP entry one but goes under
        // action code 125.
        JSONArray array = new JSONArray();
        array.put(detailsActivity.getCourse().getCourseData().getId());
        array.put(isDialogCurrent ? 1 : 0);
        //125
        detailsActivity.sendAction(125, array);
        // Clears the flag so that a later buy click is not reported as a see-lesson-list click,
        // since reportClickStats checks this flag first.
        seeLessonListClicked = false;

    }

    /**
     * Sends one click event chosen by priority: see-lesson-list, then VIP entry, then buy or
     * protocol buy. If none of these flags is set, nothing is sent. confirmSelection passes true
     * when a check stops the confirm and false after a confirm that passes.
     */
    private void reportClickStats(boolean isDialogCurrent) {
        //点击查看课程列表
        if (seeLessonListClicked) {
            EventTracker.trackSeeLessonList(detailsActivity.getCourse().getCourseData().getName(), String.valueOf(detailsActivity.getCourse().getCourseData().getId()), isDialogCurrent);
            sendSeeLessonList(isDialogCurrent);
        } else if (vipEntry) {
            //点击进入课程
            EventTracker.trackVipEntry(detailsActivity.getCourse().getCourseData().getName(), String.valueOf(detailsActivity.getCourse().getCourseData().getId()), isDialogCurrent);
            sendVipEntry(isDialogCurrent);
        } else if (buyPending || protocolBuy) {
            //点击立即购买
            EventTracker.trackBuy(detailsActivity.getCourse().getCourseData().getName(), String.valueOf(detailsActivity.getCourse().getCourseData().getId()), isDialogCurrent);
            sendBuyRequest(isDialogCurrent);
        }
    }

    /**
     * Host activity, cast in onAttach, so the fragment must be attached to a
     * YQCourseDetailsActivity. Every tracking, action and navigation call goes through it.
     */
    private YQCourseDetailsActivity detailsActivity;

    /**
     * The first true argument flag picks the mode, in the order see-agreement, protocol-buy, VIP
     * entry, has-VIP-target-info. With none of them set, the serialized course status picks the
     * text and state. It must run after showLessonList is read, because the shape getters choose
     * their variant from it.
     */
    @RequiresApi(api = 16)
    private void configureBuyButton() {
        // Stays empty for the not-on-sale statuses, whose button is hidden.
        String buyText = "";
        //To close
        confirmEnabled = true;
        if (getArguments().getBoolean("ARG_CLICK_SEE_AGREEMENT", false)) {
            seeAgreement = true;
            buyText = detailsActivity.getString(R.string.see_protocol);
            buyButton.setBackground(ContextCompat.getDrawable(detailsActivity, getBuyButtonShape().resourceId));
        } else if (getArguments().getBoolean("ARG_CLICK_PROTOCOL_BUY", false)) {
            protocolBuy = true;
            buyText = detailsActivity.getString(R.string.protocol_buy);
            buyButton.setBackground(ContextCompat.getDrawable(detailsActivity, getBuyButtonShape().resourceId));
        } else if (getArguments().getBoolean("ARG_CLICK_VIP_ENTRY", false)) {
            //点击进入课程
            vipEntry = true;
            buyText = detailsActivity.getString(R.string.read_class_immediately);
            buyButton.setBackground(ContextCompat.getDrawable(detailsActivity, getBuyImmediatelyShape().resourceId));
        } else if (getArguments().getBoolean("ARG_CLICK_HAS_VIP_TARGET_INFO", false)) {
            buyText = detailsActivity.getString(R.string.ok);
            buyButton.setBackground(ContextCompat.getDrawable(detailsActivity, getBuyImmediatelyShape().resourceId));
            // Only this mode leaves confirmEnabled false, so a buy click confirms and dismisses
            // without calling the activity's protocol, enter-course or buy paths.
            confirmEnabled = false;
        } else {
            //立即购买的功能
            courseStatus = (YQCourse.Status) getArguments().getSerializable("TARGET_SET_LESSON_BUY_TEXT");
            buyButton.setBackground(ContextCompat.getDrawable(detailsActivity, getBuyButtonShape().resourceId));
            buyButton.setTextColor(ContextCompat.getColor(detailsActivity, ViewStyler.getInstance().resolveAttribute(detailsActivity, R.attr.color_ffffff_f3f3f3).resourceId));
            // In this branch only the buy-price and privilege-user-has statuses set buyPending, so
            // only they report a buy click.
            switch (courseStatus) {
                case LOCAL_NO_ORDER_ADD:
                case LOCAL_NO_PRIVILEGE_ADD:
                    buyText = getString(R.string.add_course);
                    break;
                case COURSE_PRIVILEGE_USER_HAS:
                case COURSE_BUY_PRICE:
                    buyText = detailsActivity.getString(R.string.to_buy);
                    buyPending = true;
                    break;
                case COURSE_BEYOND_SALE_TIME:
                    // The sale-ended and full statuses disable the button. They take the gray or
                    // the plain right-side shape, depending on showLessonList.
                    buyButton.setEnabled(false);
                    buyButton.setBackground(ContextCompat.getDrawable(detailsActivity, getDisabledButtonShape().resourceId));
                    buyText = detailsActivity.getString(R.string.sale_end);
                    break;
                case COURSE_HAS_FULL:
                    buyButton.setEnabled(false);
                    buyButton.setBackground(ContextCompat.getDrawable(detailsActivity, getDisabledButtonShape().resourceId));
                    buyText = detailsActivity.getString(R.string.sale_out);
                    break;
                case COURSE_NOT_ON_SALE_NO_PRIVILEGE_FREE:
                case COURSE_NOT_ON_SALE_NO_PRIVILEGE:
                case COURSE_NOT_ON_SALE_HAD_PRIVILEGE:
                    //只显示看课列表
                    buyButton.setEnabled(false);
                    // Hides the buy button and gives the see-lesson-list button the highlighted
                    // shape, so that button becomes the only action.
                    buyButton.setVisibility(View.GONE);
                    ViewStyler.getInstance().setBackgroundInView((Context) getActivity(), seeLessonListButton, R.attr.fra_target_info_buy_immediately_button_shape);
                    break;
                case COURSE_ON_GROUP_BUYING:
                    buyText = detailsActivity.getString(R.string.collage_progress);
                    break;
                default:
                    // Any status not listed shows the free label and leaves buyPending false.
                    buyText = detailsActivity.getString(R.string.free);
            }
        }
        buyButton.setText(buyText);
    }

    /**
     * The selection being edited, taken from the TARGET_INFO argument in bindViews.
     * confirmSelection and onDismiss write the chosen tags into it, and it is passed back to the
     * listener.
     */
    private YQTargetInfoInProgress targetInfoInProgress;

    /**
     * Sends action 124 with [course id, forward code] unless the user's stored segment, subject
     * and province all match the course's target lists. Forward code 3 always sends. An empty list
     * counts as a match, any subject matches when the user's segment is the kid one, and any
     * province matches when the course lists none.
     */
    private void sendForwardRequest() {
        // Gives -1 when the argument is absent, and only 3 forces the send.
        int forwardInt = getArguments().getInt("TARGET_FORWARD_INT", -1);
        boolean isSegMatch = containsItem(YQUserInfo.getInstance().getSegment(), targetInfo.getSegments());
        boolean isCourseMatch = containsItem(YQUserInfo.getInstance().getCourse(), targetInfo.getCourses());
        boolean isProvinceMatch = containsItem(YQUserInfo.getInstance().getProvince(), targetInfo.getProvinces());
        if (YQUserInfo.getInstance().getSegmentEqualsKid()) {
            //幼儿园答案为null
            isCourseMatch = true;
        }
        if (targetInfo.getProvinces().size() == 0) {
            //为0，说明没有选择地域
            isProvinceMatch = true;
        }
        // With code 0 and all three matching, the method returns here. With code 0 and a subject
        // not in the course's list, it falls through and sends.
        if (forwardInt != 3 && (isSegMatch && isCourseMatch && isProvinceMatch)) {
            return;
        }
        JSONArray array = new JSONArray();
        array.put(detailsActivity.getCourse().getCourseData().getId());
        array.put(forwardInt);
        //124
        detailsActivity.sendAction(124, array);
    }

    private void reportAppearStats() {
        // Codes 0 to 3 each map to a label string for the appear event. Any other code, including
        // the -1 used for a missing argument, sends an empty label.
        int forwardInt = getArguments().getInt("TARGET_FORWARD_INT", -1);
        String info = "";
        switch (forwardInt) {
            case 0:
                info = detailsActivity.getString(R.string.sensors_target_info_appear_to_buy);
                break;
            case 1:
                info = detailsActivity.getString(R.string.sensors_target_info_appear_lesson_table);
                break;
            case 2:
                info = detailsActivity.getString(R.string.sensors_target_info_appear_selected_categories);
                break;
            case 3:
                info = detailsActivity.getString(R.string.sensors_target_info_appear_vip_free);
                break;
            default:
                break;
        }
        EventTracker.trackTargetInfoAppear(detailsActivity.getCourse().getCourseData().getName(), String.valueOf(detailsActivity.getCourse().getCourseData().getId()), info);
    }

    //不可点击按钮
    private TypedValue getDisabledButtonShape() {
        TypedValue typedValue;
        // With the see-lesson-list button shown, the disabled button takes the gray right-side
        // shape; otherwise it takes the plain right-side buy shape.
        if (showLessonList) {
            typedValue = ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.fra_target_info_buy_gray_button_right_shape);
        } else {
            typedValue = ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.fra_target_info_buy_button_right_shape);
        }
        return typedValue;
    }

    //flowLayout背景
    @SuppressLint("NewApi")
    protected TypedValue getExtraInfoBackground() {
        TypedValue theme = new TypedValue();
        // Resolves the attribute from the activity theme, following references; each flow layout
        // row uses the result as its tag background.
        getActivity().getTheme().resolveAttribute(R.attr.act_extra_info_bg, theme, true);
        return theme;
    }

    //去购买按钮背景
    protected TypedValue getBuyButtonShape() {
        TypedValue typedValue;
        // Right-side variants are used when the see-lesson-list button sits beside the buy button.
        if (showLessonList) {
            typedValue = ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.fra_target_info_buy_button_right_shape);
        } else {
            typedValue = ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.fra_target_info_buy_button_shape);
        }
        return typedValue;
    }

    //立即购买按钮背景
    protected TypedValue getBuyImmediatelyShape() {
        TypedValue typedValue;
        // Same right-side choice as getBuyButtonShape, for the highlighted style used by the VIP
        // entry and OK modes.
        if (showLessonList) {
            typedValue = ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.fra_target_info_buy_immediately_button_right_shape);
        } else {
            typedValue = ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.fra_target_info_buy_immediately_button_shape);
        }
        return typedValue;
    }

    //分显示文本
    protected TypedValue getScoreTextAttr() {
        TypedValue typedValue;
        // bindViews uses this as the see-lesson-list button's background.
        typedValue = ViewStyler.getInstance().resolveAttribute(getActivity(), R.attr.fra_dialog_score_text);
        return typedValue;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        detailsActivity = (YQCourseDetailsActivity) context;
    }

    @RequiresApi(api = 21)
    @Override
    public void onClick(View view) {
        // Close dismisses without setting confirmed. See-lesson-list confirms but never calls the
        // activity. Buy confirms and calls the activity only when confirmEnabled is true.
        ClickTracker.getInstance().trackClick(view);
        int i = view.getId();
        if (i == R.id.close) {
            dismiss();
            ClickTracker.getInstance().trackPageEnd(YQTargetInfoDialogFragment.class.getSimpleName());
        } else if (i == R.id.see_lesson_list) {
            seeLessonListClicked = true;
            confirmSelection(false);
        } else if (i == R.id.buy) {
            // When the activity needs its intercept step first, the buy click opens it and
            // returns, leaving the dialog open and unconfirmed.
            if (detailsActivity.interceptRequired) {
                detailsActivity.openIntercept(detailsActivity, 998);
                return;
            }
            confirmSelection(confirmEnabled);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal where a listener and an in-progress object exist, whether from
        // close, an outside touch or confirm. The listener then gets the current picks, and
        // confirmed tells it whether confirmSelection completed.
        if (confirmListener != null && targetInfoInProgress != null) {
            if (segmentLayout != null) {
                targetInfoInProgress.setSegment(segmentLayout.getSelectedValue());
            }
            if (courseLayout != null) {
                // When the chosen segment equals the kindergarten label, the subject is stored as
                // null. With no segment row or no segment chosen, the subject row's value is kept.
                if (segmentLayout == null
                        || TextUtils.isEmpty(segmentLayout.getSelectedValue())
                        || !(segmentLayout.getSelectedValue().equals(detailsActivity.getString(R.string.kindergarten)))) {
                    targetInfoInProgress.setCourse(courseLayout.getSelectedValue());
                } else {
                    targetInfoInProgress.setCourse(null);
                }
            } else {
                targetInfoInProgress.setCourse(null);
            }
            if (provinceLayout != null) {
                targetInfoInProgress.setProvince(provinceLayout.getSelectedValue());
            }
            confirmListener.onTargetInfoConfirmed(targetInfoInProgress, confirmEnabled, confirmed);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with trackPageEnd, which the close button sends.
        ClickTracker.getInstance().trackPageStart(YQTargetInfoDialogFragment.class.getSimpleName());
    }

    //立即购买
    private void sendBuyRequest(boolean isDialogCurrent) {
        // The payload is [course id, 1 or 0 from isDialogCurrent, 1 if protocolBuy else 0], sent
        // under action code 126.
        JSONArray array = new JSONArray();
        array.put(detailsActivity.getCourse().getCourseData().getId());
        array.put(isDialogCurrent ? 1 : 0);
        array.put(protocolBuy ? 1 : 0);
        //126
        detailsActivity.sendAction(126, array);
    }

    //设置标签页的监听器
    public void setListener(OnConfirmListener listener) {
        // onDismiss reports nothing unless this is set before the dialog closes.
        confirmListener = listener;
    }

    /**
     * Checks the shown rows in the order segment, subject, province. The first shown row with no
     * pick shows a toast, reports the click with true and returns, leaving the dialog open. When
     * all pass, isDialogCurrent decides whether an activity call runs; then the click is reported
     * with false, confirmed is set and the dialog dismisses.
     */
    @RequiresApi(api = 21)
    private void confirmSelection(boolean isDialogCurrent) {
        if (segmentLayout != null) {
            if (TextUtils.isEmpty(segmentLayout.getSelectedValue())) {
                detailsActivity.showToast(detailsActivity.getString(R.string.choose_period));
                reportClickStats(true);
                return;
            }
            targetInfoInProgress.setSegment(segmentLayout.getSelectedValue());
        }

        // The subject is required unless the chosen segment is kindergarten, in which case it is
        // cleared to null.
        if (courseLayout != null) {
            if (segmentLayout == null
                    || TextUtils.isEmpty(segmentLayout.getSelectedValue())
                    || !(segmentLayout.getSelectedValue().equals(detailsActivity.getString(R.string.kindergarten)))) {
                if (TextUtils.isEmpty(courseLayout.getSelectedValue())) {
                    detailsActivity.showToast(detailsActivity.getString(R.string.choose_subject));
                    reportClickStats(true);
                    return;
                }
                targetInfoInProgress.setCourse(courseLayout.getSelectedValue());
            } else {
                targetInfoInProgress.setCourse(null);
            }
        } else if (targetInfoInProgress != null) {
            // With no subject row, any earlier subject is cleared. The null check is needed
            // because the in-progress object comes from an optional argument.
            targetInfoInProgress.setCourse(null);
        }

        if (provinceLayout != null) {
            if (TextUtils.isEmpty(provinceLayout.getSelectedValue())) {
                detailsActivity.showToast(detailsActivity.getString(R.string.choose_area));
                reportClickStats(true);
                return;
            }
            targetInfoInProgress.setProvince(provinceLayout.getSelectedValue());
        }
        if (isDialogCurrent) {
            //立即购买按钮
            if (protocolBuy || seeAgreement) {
                detailsActivity.openProtocol(protocolBuy);
            } else if (vipEntry) {
                detailsActivity.enterCourse(true);
            } else {
                if (courseStatus == YQCourse.Status.COURSE_ON_GROUP_BUYING) {
                    detailsActivity.joinGroupBuying();
                } else {
                    detailsActivity.buyCourse();
                }
            }
        }
        reportClickStats(false);
        // Set before dismiss so that onDismiss passes true to the listener.
        confirmed = true;
        dismiss();
    }

    private boolean containsItem(String info, List<String> infoList) {
        // An empty list matches any value, including null. Otherwise the match uses equals, so
        // ("B", [A, B]) gives true and ("D", [A, B]) gives false.
        if (infoList.size() == 0) {
            return true;
        }
        for (String item : infoList) {
            if (item.equals(info)) {
                return true;
            }
        }
        return false;
    }

    //将用户信息放在第一位，用户看起来容易
    private List<String> moveToFront(String info, List<String> infoList) {
        // Changes the given list in place and returns it. Example: "B" in [A, B, C] becomes [B, A,
        // C]. The loop then goes on to index 2, which now holds C.
        for (int i = 0; i < infoList.size(); i++) {
            String item = infoList.get(i);
            if (item.equals(info)) {
                infoList.remove(info);
                infoList.add(0, info);
            }
        }
        return infoList;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Anchors the window at the bottom with the sheet animation before inflating.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.bottom_sheet_animation;
        getDialog().getWindow().setAttributes(params);
        // Android accepts requestFeature only before the window's content is set, so it has to
        // come before the fragment view is attached.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View frgView = inflater.inflate(R.layout.fragment_course_detail_target, (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content), false);

        if (getDialog() != null) {
            //弹框高度为屏幕高度的60%
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full width and 60% of the screen height; a 1920-pixel-tall display gives a
            // 1152-pixel dialog.
            getDialog().getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * .6));
        }

        bindViews(frgView);

        return frgView;
    }

    @RequiresApi(api = 16)
    private void bindViews(View rootView) {
        rootView.findViewById(R.id.close).setOnClickListener(this);
        seeLessonListButton = (TextView) rootView.findViewById(R.id.see_lesson_list);
        seeLessonListButton.setOnClickListener(this);
        buyButton = (TextView) rootView.findViewById(R.id.buy);
        buyButton.setOnClickListener(this);

        // Initial shape only; configureBuyButton sets the final background for each mode.
        buyButton.setBackground(ContextCompat.getDrawable(detailsActivity, getBuyButtonShape().resourceId));
        seeLessonListButton.setBackground(ContextCompat.getDrawable(detailsActivity, getScoreTextAttr().resourceId));
        YQCourse course = detailsActivity.getCourse();
        // Read before configureBuyButton because the shape getters choose right-side variants from
        // it.
        showLessonList = getArguments().getBoolean("TARGET_SHOW_LESSON_LIST", false);
        //立即购买按钮设置相关事件
        configureBuyButton();


        targetInfo = course.getCourseData().getTargetInfo();
        targetInfoInProgress = (YQTargetInfoInProgress) getArguments().getParcelable("TARGET_INFO");


        // The segment and subject rows are built only when TARGET_INFO was given and the course
        // lists values for them. Rows left null are skipped by both confirmSelection and
        // onDismiss.
        if (targetInfoInProgress != null) {
            if (!targetInfo.getSegments().isEmpty()) {
                rootView.findViewById(R.id.layout_segment).setVisibility(View.VISIBLE);
                segmentLayout = (YQFlowLayout) rootView.findViewById(R.id.segments);
                segmentLayout.setTagBackgroundFromValue(getExtraInfoBackground());
                segmentLayout.setSelectedValue(targetInfoInProgress.getSegment());
                segmentLayout.setOnTagItemClickListener(tagClickListener);
                segmentLayout.setTags(targetInfo.getSegments());

                final String tag = "KEY_SEGMENT";
                segmentLayout.setKey(tag);
            }
            if (!targetInfo.getCourses().isEmpty()) {
                courseLayoutView = rootView.findViewById(R.id.layout_course);
                courseLayoutView.setVisibility(View.VISIBLE);
                courseLayout = (YQFlowLayout) rootView.findViewById(R.id.courses);
                courseLayout.setTagBackgroundFromValue(getExtraInfoBackground());
                courseLayout.setSelectedValue(targetInfoInProgress.getCourse());
                courseLayout.setOnTagItemClickListener(tagClickListener);

                courseLayout.setTags(targetInfo.getCourses());
                // The subject row keeps the full course list and filters it by the in-progress
                // segment. If the filter throws, the whole subject row is hidden.
                courseLayout.setAllTags(targetInfo.getCourses());
                courseLayout.setKey("KEY_COURSE");

                try {
                    courseLayout.setFilter(targetInfoInProgress.getSegment());
                } catch (Exception ex) {
                    courseLayoutView.setVisibility(View.GONE);
                }
            }
        }

        // The province row has the same requirements as the other rows: a non-empty course list
        // and a TARGET_INFO argument.
        if (targetInfo != null && !targetInfo.getProvinces().isEmpty() && targetInfoInProgress != null) {
            rootView.findViewById(R.id.layout_province).setVisibility(View.VISIBLE);
            provinceLayout = (YQFlowLayout) rootView.findViewById(R.id.provinces);
            provinceLayout.setTagBackgroundFromValue(getExtraInfoBackground());
            provinceLayout.setSelectedValue(targetInfoInProgress.getProvince());
            provinceLayout.setOnTagItemClickListener(tagClickListener);

            // A preselected province is moved to the front of the tag list so it shows first.
            if (!TextUtils.isEmpty(targetInfoInProgress.getProvince())) {
                //把当前选中的地域挪到第一位
                provinceLayout.setTags(moveToFront(targetInfoInProgress.getProvince(), targetInfo.getProvinces()));
            } else {
                provinceLayout.setTags(targetInfo.getProvinces());
            }
            provinceLayout.setKey("KEY_PROVINCE");
        }

        if (showLessonList) {
            seeLessonListButton.setVisibility(View.VISIBLE);
        } else {
            seeLessonListButton.setVisibility(View.GONE);
        }
        // Both run each time the view is created, after targetInfo is loaded, because
        // sendForwardRequest reads it.
        sendForwardRequest();
        reportAppearStats();
    }

    /**
     * 对话框关闭时回调所选的目标信息
     */
    public interface OnConfirmListener {
        /**
         * confirmEnabled is false only in the has-VIP-target-info mode, and isConfirmed is true
         * only after confirmSelection passed every check.
         */
        void onTargetInfoConfirmed(YQTargetInfoInProgress targetInfoInProgress, boolean confirmEnabled, boolean isConfirmed);
    }
}
