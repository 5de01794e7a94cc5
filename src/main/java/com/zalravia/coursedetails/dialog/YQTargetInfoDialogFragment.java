/*
 * Shows a bottom-sheet dialog where the user picks a study segment, a subject, a province and a
 * city from tag flow layouts, then confirms and may start a purchase on the hosting course details
 * activity. The available choices come from the activity's course query target info. The starting
 * selection is a parcelable passed in the arguments and is edited in place. The arguments also
 * decide, through setupBuyButton (called by initViews once its flags are read), the confirm
 * button's text, its style and whether confirming should pay. Confirming checks each visible
 * group, fills the selection and dismisses, and onDismiss then hands the selection, the payment
 * flag and a refresh flag to the listener when one is set.
 */
package com.zalravia.coursedetails.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zalravia.R;
import com.zalravia.base.view.YQFlowLayout;
import com.zalravia.activity.course.YQCourseDetailsActivity;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseQuery;
import com.zalravia.logicprocessor.model.course.YQProvinceCity;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;

import app.util.ViewStyler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class YQTargetInfoDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument key for the parcelable selection read into selectedInfo; without it, no segment,
     * subject or province group is built.
     */
    public static final String TARGET_INFO_KEY = "TARGET_INFO";
    /**
     * Argument key for an int forward mode; a missing key reads as 0, which equals FORWARD_NONE.
     */
    public static final String TARGET_FORWARD_INT_KEY = "TARGET_FORWARD_INT";

    /**
     * Forward modes stored under TARGET_FORWARD_INT_KEY; within this class only FORWARD_NONE and
     * FORWARD_BUY_IMMEDIATELY are compared against the argument.
     */
    public static final int FORWARD_NONE = 0;

    public static final int FORWARD_COURSE_WEEK = 1;

    public static final int FORWARD_COURSE_WEEKS = 2;

    public static final int FORWARD_BUY_IMMEDIATELY = 3;

    public static final int FORWARD_COURSE_MENU_PURCHASE = 4;

    public static final int FORWARD_COURSE_MENU_CATALOG = 5;

    public static final int FORWARD_POP_COMPUTER_COURSE_LIST_BUY = 6;

    private TargetInfoListener listener;
    /**
     * Host activity captured in onAttach; all toasts and purchase calls in this class go through
     * it.
     */
    private YQCourseDetailsActivity activity;
    /**
     * Whether confirming should start a payment. Only the reward and already-VIP button modes set
     * it false, and its value is also reported to the listener as goPay.
     */
    private boolean needsPayment;
    /**
     * Purchase status from the arguments, set only in setupBuyButton's fallback branch;
     * confirmSelection routes payment to group buying when it is COURSE_ON_GROUP_BUYING.
     */
    private YQCourse.Status lessonBuyStatus;
    /**
     * When true, the purchasable and already-privileged statuses label the button OK instead of
     * the buy label.
     */
    private boolean confirmRequired;
    private YQFlowLayout segmentsLayout;
    private YQFlowLayout coursesLayout;
    private YQFlowLayout provincesLayout;
    private YQFlowLayout cityLayout;
    /**
     * Filled in initViews from the provinceCity entries, with the preselected province moved to
     * the front.
     */
    private List<String> provinceNames = new ArrayList<>();
    /**
     * Cities of the last matched province; loadCityTags replaces it, and it keeps its previous
     * list when no province matches.
     */
    private List<String> cityNames = new ArrayList<>();
    /**
     * False until confirmSelection runs, so closing or cancelling the dialog reports no refresh to
     * the listener.
     */
    private boolean shouldRefresh;

    private static final String SEGMENT_KEY = "KEY_SEGMENT";//学段标签KEY
    private static final String COURSE_KEY = "KEY_COURSE";//科目标签KEY
    private static final String PROVINCE_KEY = "KEY_PROVINCE";//省份标签KEY
    private static final String CITY_KEY = "KEY_CITY";//城市标签KEY
    private View courseContainer;
    private TextView seeLessonListView;
    private YQCourseQuery courseQuery;//课程查询
    private boolean vipEntry;//是否从vip入口进入
    private YQTargetInfo targetInfo;//目标信息，可选学段、科目、地区
    private boolean protocolBuy;//是否为协议支付
    private boolean seeProtocol;//是否需要看协议
    /**
     * Set only in setupBuyButton's buy-immediately branch; it makes the buy button confirm without
     * paying and is cleared after onDismiss reports.
     */
    private boolean buyImmediately;
    /**
     * Edited in place by tag clicks, confirmSelection and onDismiss; this same object is handed to
     * the listener.
     */
    private YQTargetInfoInProgress selectedInfo;//已选课程，即筛选结果缓存
    private LinearLayout cityContainer;
    private TextView buyButton;//确认支付按钮
    /**
     * Read before setupBuyButton runs, because the shape getters switch to their right attribute
     * variants when it is true.
     */
    private boolean showLessonList;
    /**
     * Shared by the segment, subject, province and city layouts, which tell clicks apart by the
     * key each one got from setKey; city clicks match no branch.
     */
    private YQFlowLayout.TagItemClickListener tagClickListener = new YQFlowLayout.TagItemClickListener() {
        @Override
        public void onClick(String key, String value) {

            //选择了学段需要切换科目类型
            if (SEGMENT_KEY.equals(key)) {
                // Narrows the subject tags to the chosen segment. If setFilter throws, the subject
                // group is hidden, and confirmSelection then skips the subject check and stores an
                // empty course.
                try {
                    if (coursesLayout != null) {
                        coursesLayout.setFilter(value);
                        courseContainer.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    if (coursesLayout != null) {
                        courseContainer.setVisibility(View.GONE);
                    }
                }
            }

            if (COURSE_KEY.equals(key)) {

                //如果学段及学科管理均存在且学段标签选中内容为空，那么就提示请先选择学段，更换科目的行为将失效
                if (segmentsLayout != null
                        && coursesLayout != null
                        && TextUtils.isEmpty(segmentsLayout.getSelectedValue())) {
                    // Undoes a subject pick made before any segment is chosen, so a subject never
                    // gets set without a segment.
                    coursesLayout.clearSelection();
                    activity.showToastCompat(activity.getString(R.string.choose_period_first));
                    return;
                }

            }

            if (PROVINCE_KEY.equals(key)) {
                // Records the province at once and clears the city choice, because the city tags
                // are about to be rebuilt for the new province.
                selectedInfo.setProvince(value);
                cityLayout.setSelectedValue(null);
                loadCityTags(value);
            }
        }
    };

    /**
     * Finds the first provinceCity entry whose province equals value and shows its cities as tags,
     * with the saved city first, or hides the city group when the list is null or empty. For
     * example, cities [x, y, z] with saved city z show as [z, x, y].
     */
    private void loadCityTags(String value) {
        for (int i = 0; i < targetInfo.getProvinceCity().size(); ++i) {
            if (((YQProvinceCity) targetInfo.getProvinceCity().get(i)).getProvince().equals(value)) {
                cityNames = ((YQProvinceCity) targetInfo.getProvinceCity().get(i)).getCity();
                break;
            }
        }

        // An empty list also clears the city selection; confirmSelection then stores a null city
        // because the group is hidden.
        if (cityNames == null || cityNames.size() == 0) {
            cityLayout.setSelectedValue(null);
            cityContainer.setVisibility(View.GONE);
        } else {
            cityContainer.setVisibility(View.VISIBLE);


            if (!TextUtils.isEmpty(selectedInfo.getCity())) {
                cityLayout.setTags(moveToFront(selectedInfo.getCity(), cityNames));
            } else {
                cityLayout.setTags(cityNames);
            }
        }

        cityLayout.setKey(CITY_KEY);
    }

    /**
     * 校验并保存所选目标信息，然后关闭弹窗
     *
     * @param goPay 是否直接跳转到支付页
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void confirmSelection(boolean goPay) {
        //如果学段管理存在
        if (segmentsLayout != null) {
            // Checks run in the order segment, subject, province, city. The first missing choice
            // shows a toast and returns before dismiss, leaving the dialog open and shouldRefresh
            // unchanged.
            if (TextUtils.isEmpty(segmentsLayout.getSelectedValue())) {
                activity.showToastCompat(activity.getString(R.string.choose_period));
                return;
            }

            selectedInfo.setSegment(segmentsLayout.getSelectedValue());
        }

        //如果科目管理存在且内容栏可见
        if (coursesLayout != null && courseContainer.getVisibility() != View.GONE) {
            //如果学段管理存在且学段管理中选中的为幼教
            if (segmentsLayout != null && segmentsLayout.getSelectedValue().equals(activity.getString(R.string.kindergarten))) {
                //如果目标信息的科目标签不为空，且包含幼教标签
                if (targetInfo != null && !targetInfo.getCourses().isEmpty() && targetInfo.getCourses().contains("幼教")) {
                    //如果科目管理选择标签组为空，那么就提示“请选择科目”
                    if (TextUtils.isEmpty(coursesLayout.getSelectedValue())) {
                        // For the kindergarten segment, a subject is checked and stored only when
                        // the target subjects include the 幼教 tag; otherwise selectedInfo keeps its
                        // earlier course. The equals call above cannot meet an empty segment,
                        // because the segment was already checked.
                        activity.showToastCompat(activity.getString(R.string.choose_subject));
                        return;
                    }

                    selectedInfo.setCourse(coursesLayout.getSelectedValue());
                }

            } else {

                // Outside the kindergarten case, a subject is required whenever the subject group
                // is shown.
                if (TextUtils.isEmpty(coursesLayout.getSelectedValue())) {
                    activity.showToastCompat(activity.getString(R.string.choose_subject));
                    return;
                }

                selectedInfo.setCourse(coursesLayout.getSelectedValue());
            }

        } else if (selectedInfo != null) {
            // An absent or hidden subject group clears the course to an empty string rather than
            // null.
            selectedInfo.setCourse("");
        }

        //如果地区管理存在，那么地区标签必须选中
        if (provincesLayout != null) {
            if (TextUtils.isEmpty(provincesLayout.getSelectedValue())) {
                activity.showToastCompat(activity.getString(R.string.choose_area));
                return;
            }

            selectedInfo.setProvince(provincesLayout.getSelectedValue());

            // A city is required only while the city group is visible; for a province with no
            // cities, the stored city is reset to null.
            if (cityLayout != null && cityContainer.getVisibility() == View.VISIBLE &&
                    !TextUtils.isEmpty(provincesLayout.getSelectedValue())) {
                if (TextUtils.isEmpty(cityLayout.getSelectedValue())) {
                    activity.showToastCompat(activity.getString(R.string.choose_city));
                    return;
                }

                selectedInfo.setCity(cityLayout.getSelectedValue());
            } else {
                selectedInfo.setCity(null);
            }
        }


        // Payment routing checks the protocol flags, then VIP entry, then group buying, and
        // otherwise falls back to the activity's add-course action.
        if (goPay) {//需要跳转支付
            if (protocolBuy || seeProtocol) {//协议购买、或者需要看协议
                activity.onProtocolClick(protocolBuy);
            }
            //会员视频
            else if (vipEntry) {
                activity.observeAddCourse(true);
            }
            //如果购买按钮展示拼团
            else if (lessonBuyStatus == YQCourse.Status.COURSE_ON_GROUP_BUYING) {
                //转成拼团课程
                activity.onCollageClick();
            } else {
                activity.onAddCourseClick();
            }
        }
        // Refresh is suppressed only when both the argument and setupBuyButton chose
        // buy-immediately; dismiss then triggers onDismiss, which reports these values.
        shouldRefresh = true;
        if (getArguments() != null && getArguments().getInt(TARGET_FORWARD_INT_KEY) == FORWARD_BUY_IMMEDIATELY) {
            if (buyImmediately) {
                shouldRefresh = false;
            }
        }
        dismiss();

    }

    /**
     * Chooses button text, background and payment mode from argument flags in a fixed priority:
     * reward, see agreement, protocol buy, VIP entry, already VIP, buy immediately, then the
     * lesson purchase status. It hides the lesson-list button first; initViews shows it again when
     * TARGET_SHOW_LESSON_LIST is set and the forward mode is not buy immediately.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setupBuyButton() {

        String buyButtonText;
        needsPayment = true;

        seeLessonListView.setVisibility(View.GONE);

        if (getArguments().getBoolean("TARGET_SHOW_REWARD", false)) {
            buyButtonText = activity.getString(R.string.ok);
            buyButton.setBackground(ContextCompat.getDrawable(activity, getBuyImmediatelyButtonShape().resourceId));
            needsPayment = false;
        } else if (getArguments().getBoolean("ARG_CLICK_SEE_AGREEMENT", false)) {
            //购买时看协议
            seeProtocol = true;
            buyButtonText = activity.getString(R.string.see_protocol);
            buyButton.setBackground(ContextCompat.getDrawable(activity, getBuyButtonShape().resourceId));
        } else if (getArguments().getBoolean("ARG_CLICK_PROTOCOL_BUY", false)) {
            //协议购买
            protocolBuy = true;
            buyButtonText = activity.getString(R.string.protocol_buy);
            buyButton.setBackground(ContextCompat.getDrawable(activity, getBuyButtonShape().resourceId));
        } else if (getArguments().getBoolean("ARG_CLICK_VIP_ENTRY", false)) {
            //vip 卡
            vipEntry = true;
            buyButtonText = activity.getString(R.string.read_class_immediately);
            buyButton.setBackground(ContextCompat.getDrawable(activity, getBuyImmediatelyButtonShape().resourceId));
        } else if (getArguments().getBoolean("ARG_CLICK_HAS_VIP_TARGET_INFO", false)) {
            //已经是 vip
            buyButtonText = activity.getString(R.string.ok);
            buyButton.setBackground(ContextCompat.getDrawable(activity, getBuyImmediatelyButtonShape().resourceId));
            needsPayment = false;
        }
        //立即支付
        else if (!targetInfo.getProvinces().isEmpty() && selectedInfo != null &&
                getArguments().getInt(TARGET_FORWARD_INT_KEY) != FORWARD_NONE
                && getArguments().getInt(TARGET_FORWARD_INT_KEY) == FORWARD_BUY_IMMEDIATELY) {
            // Buy immediately needs provinces to choose from, a starting selection and forward
            // mode FORWARD_BUY_IMMEDIATELY. It resolves the immediate shape attribute directly, so
            // showLessonList does not affect its background.
            buyImmediately = true;


            buyButtonText = activity.getString(R.string.sure);

            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.fra_target_info_buy_immediately_button_shape,
                    typedValue, true);
            buyButton.setBackground(ContextCompat.getDrawable(activity, typedValue.resourceId));

        } else {
            // Fallback branch: the label follows the purchase status passed under
            // TARGET_SET_LESSON_BUY_TEXT, with white text and the regular buy shape by default.
            lessonBuyStatus = (YQCourse.Status) getArguments().getSerializable("TARGET_SET_LESSON_BUY_TEXT");
            buyButton.setBackground(ContextCompat.getDrawable(activity, getBuyButtonShape().resourceId));
            buyButton.setTextColor(ContextCompat.getColor(activity, ViewStyler.getInstance().resolveAttrValue(activity, R.attr.color_ffffff_f3f3f3).resourceId));
            switch (lessonBuyStatus) {
                case LOCAL_NO_PRIVILEGE_ADD:
                case LOCAL_NO_ORDER_ADD:
                    buyButtonText = getString(R.string.add_course);
                    break;

                case COURSE_PRIVILEGE_USER_HAS:
                case COURSE_BUY_PRICE:
                    buyButtonText = confirmRequired ? activity.getString(R.string.ok) : activity.getString(R.string.to_buy);
                    break;

                // Ended and sold-out sales disable the button and replace the background set above
                // with the gray shape.
                case COURSE_BEYOND_SALE_TIME:
                    buyButton.setEnabled(false);

                    buyButton.setBackground(ContextCompat.getDrawable(activity, getBuyButtonGrayShape().resourceId));
                    buyButtonText = activity.getString(R.string.sale_end);
                    break;

                case COURSE_HAS_FULL:
                    buyButton.setEnabled(false);

                    buyButton.setBackground(ContextCompat.getDrawable(activity, getBuyButtonGrayShape().resourceId));
                    buyButtonText = activity.getString(R.string.sale_out);
                    break;

                case COURSE_ON_GROUP_BUYING:
                    buyButtonText = activity.getString(R.string.collage_progress);
                    break;

                case LOCAL_HAD_PRIVILEGE_ADD:
                    buyButtonText = activity.getString(R.string.ok);
                    break;

                // Courses not on sale hide the buy button entirely and give the lesson-list button
                // the immediate-buy background instead.
                case COURSE_NOT_ON_SALE_NO_PRIVILEGE_FREE:
                case COURSE_NOT_ON_SALE_HAD_PRIVILEGE:
                case COURSE_NOT_ON_SALE_NO_PRIVILEGE:
                    buyButtonText = "";
                    buyButton.setEnabled(false);
                    buyButton.setVisibility(View.GONE);
                    ViewStyler.getInstance().setBackgroundInView(getActivity(),
                            seeLessonListView, R.attr.fra_target_info_buy_immediately_button_shape);
                    break;

                default:
                    buyButtonText = activity.getString(R.string.free);
                    break;
            }
        }


        buyButton.setText(buyButtonText);
    }

    /**
     * Reorders the given list in place and returns that same list with target at index 0. For [A,
     * B, C] and target C, the match at index 2 removes C and reinserts it, giving [C, A, B]; a
     * target not in the list leaves the order unchanged.
     */
    private List<String> moveToFront(String target, List<String> list) {
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).equals(target)) {
                list.remove(target);
                list.add(0, target);
            }
        }

        return list;
    }

    /**
     * Binds the buttons, reads the target options from the activity's course query and the flags
     * from the arguments, then builds each tag group only when it has options. The flags must be
     * read before setupBuyButton, which depends on showLessonList and confirmRequired. Each layout
     * gets its selected value before its tags.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initViews(View target) {
        target.findViewById(R.id.close).setOnClickListener(this);

        seeLessonListView = target.findViewById(R.id.see_lesson_list);
        seeLessonListView.setOnClickListener(this);

        buyButton = target.findViewById(R.id.buy);
        buyButton.setOnClickListener(this);

        // Default backgrounds; setupBuyButton replaces the buy button's background in every
        // branch.
        buyButton.setBackground(ContextCompat.getDrawable(activity, getBuyButtonShape().resourceId));
        seeLessonListView.setBackground(ContextCompat.getDrawable(activity, getScoreTextShape().resourceId));
        courseQuery = activity.getCourseQuery();
        targetInfo = courseQuery.getCourseData().getTargetInfo();

        selectedInfo = getArguments().getParcelable(TARGET_INFO_KEY);
        showLessonList = getArguments().getBoolean("TARGET_SHOW_LESSON_LIST", false);
        confirmRequired = getArguments().getBoolean("TARGET_CONFIRM", false);
        setupBuyButton();

        if (selectedInfo != null) {

            if (!targetInfo.getSegments().isEmpty()) {
                target.findViewById(R.id.layout_segment).setVisibility(View.VISIBLE);
                segmentsLayout = target.findViewById(R.id.segments);
                segmentsLayout.setTagBackgroundFromValue(getExtraInfoBgValue());
                segmentsLayout.setSelectedValue(selectedInfo.getSegment());
                segmentsLayout.setOnTagItemClickListener(tagClickListener);
                segmentsLayout.setTags(targetInfo.getSegments());
                segmentsLayout.setKey(SEGMENT_KEY);
            }

            if (!targetInfo.getCourses().isEmpty()) {
                courseContainer = target.findViewById(R.id.layout_course);
                courseContainer.setVisibility(View.VISIBLE);
                coursesLayout = target.findViewById(R.id.courses);
                coursesLayout.setTagBackgroundFromValue(getExtraInfoBgValue());
                coursesLayout.setSelectedValue(selectedInfo.getCourse());
                coursesLayout.setOnTagItemClickListener(tagClickListener);
                coursesLayout.setTags(targetInfo.getCourses());
                coursesLayout.setAllTags(targetInfo.getCourses());
                coursesLayout.setKey(COURSE_KEY);

                try {
                    //按选中学段过滤科目
                    coursesLayout.setFilter(selectedInfo.getSegment());
                } catch (Exception e) {
                    //如果没有找到对应的标签，那么就直接隐藏内容板块
                    courseContainer.setVisibility(View.GONE);
                }
            }
        }

        if (targetInfo != null && !targetInfo.getProvinces().isEmpty() && targetInfo.getProvinceCity().size() != 0 && selectedInfo != null) {
            target.findViewById(R.id.layout_province).setVisibility(View.VISIBLE);
            provincesLayout = target.findViewById(R.id.provinces);
            provincesLayout.setTagBackgroundFromValue(getExtraInfoBgValue());
            provincesLayout.setSelectedValue(selectedInfo.getProvince());
            provincesLayout.setOnTagItemClickListener(tagClickListener);

            // Province tags come from provinceCity, while getProvinces only decides whether the
            // group is shown.
            for (int i = 0; i < targetInfo.getProvinceCity().size(); ++i) {
                provinceNames.add(((YQProvinceCity) targetInfo.getProvinceCity().get(i)).getProvince());
            }

            if (!TextUtils.isEmpty(selectedInfo.getProvince())) {
                provincesLayout.setTags(moveToFront(selectedInfo.getProvince(), provinceNames));
            } else {
                provincesLayout.setTags(provinceNames);
            }
            provincesLayout.setKey(PROVINCE_KEY);

            cityContainer = target.findViewById(R.id.layout_city);
            cityLayout = target.findViewById(R.id.city);
            cityLayout.setTagBackgroundFromValue(getExtraInfoBgValue());
            cityLayout.setOnTagItemClickListener(tagClickListener);
            // The saved city is selected before loadCityTags builds the city tags. With no saved
            // province, city tags appear only after a province click.
            if (selectedInfo.getProvince() != null) {
                cityLayout.setSelectedValue(selectedInfo.getCity());
                loadCityTags(selectedInfo.getProvince());
            }
        }

        // In buy-immediately mode, the lesson-list button stays hidden as setupBuyButton left it.
        if (getArguments().getInt(TARGET_FORWARD_INT_KEY) != FORWARD_BUY_IMMEDIATELY) {
            if (showLessonList) {
                seeLessonListView.setVisibility(View.VISIBLE);
            } else {
                seeLessonListView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Disabled-state shape: the gray right variant when the lesson list is shown, otherwise the
     * regular right buy shape.
     */
    private TypedValue getBuyButtonGrayShape() {
        if (showLessonList) {
            return ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.fra_target_info_buy_gray_button_right_shape);
        }

        return ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.fra_target_info_buy_button_right_shape);
    }

    @SuppressLint("NewApi")
    public TypedValue getExtraInfoBgValue() {


        TypedValue typedValue = new TypedValue();
        Objects.requireNonNull(getActivity()).getTheme().resolveAttribute(R.attr.act_extra_info_bg, typedValue, true);

        return typedValue;
    }

    /**
     * The shape getters read showLessonList, so their results depend on initViews having set it
     * first.
     */
    public TypedValue getBuyButtonShape() {
        if (showLessonList) {
            return ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.fra_target_info_buy_button_right_shape);
        }

        return ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.fra_target_info_buy_button_shape);
    }

    public TypedValue getBuyImmediatelyButtonShape() {
        if (showLessonList) {
            return ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.fra_target_info_buy_immediately_button_right_shape);
        }

        return ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.fra_target_info_buy_immediately_button_shape);
    }

    public void setTargetInfoListener(TargetInfoListener listener) {
        this.listener = listener;
    }

    public TypedValue getScoreTextShape() {
        return ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.fra_dialog_score_text);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // The cast throws ClassCastException unless the host is YQCourseDetailsActivity.
        activity = (YQCourseDetailsActivity) context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;

            case R.id.buy:
                //如果是游客模式，升级或者登陆
                if (activity.isVisitor) {
                    activity.interceptFunctionFromActivity(activity, 998);
                    return;
                }

                //立即支付时只确认选择，不再触发支付步骤
                if (buyImmediately) {
                    confirmSelection(false);
                } else {
                    // Otherwise the payment mode chosen by setupBuyButton decides whether
                    // confirming pays.
                    confirmSelection(needsPayment);
                }
                break;

            case R.id.see_lesson_list:
                // The lesson-list button checks and saves the selection but never starts a
                // payment.
                confirmSelection(false);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 点击外部区域可取消
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Anchors the dialog at the bottom with the bottom sheet animation style, no title and a
        // transparent window, so the layout's own background shows.
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.bottom_sheet_animation;

        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View view = inflater.inflate(R.layout.fragment_course_detail_target,
                ((ViewGroup) getDialog().getWindow().findViewById(android.R.id.content)), false);

        if (getDialog() != null) {
            // Sizes the window to the full screen width and 60% of the screen height; on a 1080 by
            // 2000 pixel display that gives 1080 by 1200.
            DisplayMetrics metrics = new DisplayMetrics();
            //获取屏幕的宽高
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            //设置宽高
            getDialog().getWindow().setLayout(metrics.widthPixels,
                    (int) (metrics.heightPixels * 0.6));

        }
        // Needs the activity from onAttach and the arguments, because it reads both.
        initViews(view);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including close and outside touch. The listener therefore
        // receives the current tag choices even when confirmSelection never checked them, and in
        // that case shouldRefresh is still false.
        if (listener != null && selectedInfo != null) {
            if (segmentsLayout != null) {
                selectedInfo.setSegment(segmentsLayout.getSelectedValue());
            }

            // A missing or hidden subject group is reported as an empty course.
            if (coursesLayout != null) {
                if (courseContainer.getVisibility() != View.GONE) {
                    selectedInfo.setCourse(coursesLayout.getSelectedValue());
                } else {
                    selectedInfo.setCourse("");
                }
            } else {
                selectedInfo.setCourse("");
            }

            if (provincesLayout != null) {
                selectedInfo.setProvince(provincesLayout.getSelectedValue());
                if (cityLayout != null) {
                    selectedInfo.setCity(cityLayout.getSelectedValue());
                }
            }
            listener.onTargetInfoConfirmed(selectedInfo, needsPayment, shouldRefresh);
            // Only buyImmediately is reset after reporting; needsPayment and shouldRefresh keep
            // their values.
            buyImmediately = false;
        }
    }


    /**
     * Callback that receives the edited selection, whether the button mode intended payment and
     * whether the host should refresh.
     */
    public interface TargetInfoListener {
        void onTargetInfoConfirmed(YQTargetInfoInProgress targetInfo, boolean goPay, boolean shouldRefresh);
    }
}
