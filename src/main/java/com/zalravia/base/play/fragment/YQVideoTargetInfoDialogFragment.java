/*
 * Shows a bottom sheet where the user picks a segment, course, province and city from the current
 * course's target info, with earlier choices pre-filled from a parcelable progress argument.
 * setupDialog inflates the layout and calls bindViews, which reads the arguments, fills each flow
 * layout and gives all of them one shared tag click listener. Tag clicks filter courses by
 * segment, reject a course pick made before a segment is chosen, and reload cities when the
 * province changes. The buy and lesson-list buttons run applySelection, which checks each visible
 * group in turn, writes the picks into progress and dismisses. onDismiss copies the current picks
 * into progress again and passes it to the listener, if one is set.
 */
package com.zalravia.base.play.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.play.YQBaseVideoActivity;
import com.zalravia.base.view.YQFlowLayout;
import com.zalravia.logicprocessor.model.common.YQTargetInfoInProgress;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.coursedata.YQTargetInfo;

import app.util.CourseState;
import app.util.ViewStyler;
import app.navigation.TargetInfoManager;

import java.util.ArrayList;
import java.util.List;

public class YQVideoTargetInfoDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private YQFlowLayout segmentLayout;
    private YQFlowLayout courseLayout;
    private YQFlowLayout provinceLayout;
    private YQFlowLayout cityLayout ;
    private LinearLayout cityContainer;
    /**
     * Supplies the tag lists; bindViews sets it from the course data, or to a new empty instance
     * when there is no course.
     */
    private YQTargetInfo targetInfo;
    /**
     * The selection record being edited; tag clicks, applySelection and onDismiss all write into
     * this same object.
     */
    private YQTargetInfoInProgress progress;
    private SelectionListener listener;
    /**
     * Set in onAttach and used for toasts, strings, the theme and drawables, so onAttach must run
     * before setupDialog.
     */
    private YQBaseActivity activity;
    /**
     * Assigned only when the course list is non-empty, in the same branch that assigns
     * courseLayout, so null checks on courseLayout also cover this field.
     */
    private View courseContainer;
    private static final String SEGMENT_KEY = "KEY_SEGMENT";
    private static final String COURSE_KEY = "KEY_COURSE";
    private static final String PROVINCE_KEY = "KEY_PROVINCE";
    private static final String CITY_KEY = "KEY_CITY";
    public static final String TARGET_INFO_ARG = "TARGET_INFO";
    /**
     * Filled from provinceCity in bindViews; moveToFront reorders it in place.
     */
    private List<String> provinces = new ArrayList<>();
    /**
     * Replaced by the city list of the matching province entry; moveToFront then reorders whatever
     * list getCity returned.
     */
    private List<String> cities = new ArrayList<>();

    /**
     * One listener serves all four flow layouts; the key set on each layout through setKey tells
     * which group was clicked.
     */
    private YQFlowLayout.TagItemClickListener tagClickListener = new YQFlowLayout.TagItemClickListener() {
        @Override
        public void onClick(String key, String value) {
            // Filters the course tags to the chosen segment; if setFilter throws, the whole course
            // group is hidden.
            if (SEGMENT_KEY.equals(key)) {
                try {
                    if (courseLayout != null) {
                        courseLayout.setFilter(value);
                        courseContainer.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                    if (courseLayout != null) {
                        courseContainer.setVisibility(View.GONE);
                    }
                }
            }
            // A course tapped before any segment is chosen has its selection cleared and a toast
            // shown instead.
            if (COURSE_KEY.equals(key) && segmentLayout != null && courseLayout != null) {
                if (TextUtils.isEmpty(segmentLayout.getSelectedValue())) {
                    courseLayout.clearSelection();
                    activity.showToastCompat(activity.getString(R.string.choose_period_first));
                    return;
                }
            }

            // The province is stored in progress at once and the old city pick is cleared.
            // cityLayout is not null here because bindViews assigns it in the same branch that
            // attaches this listener to the province layout.
            if (PROVINCE_KEY.equals(key)) {
                progress.setProvince(value);
                cityLayout.setSelectedValue(null);
                loadCities(value);
            }
        }
    };

    /**
     * Finds the first provinceCity entry whose province equals value. If no entry matches, cities
     * keeps the list it held before.
     */
    private void loadCities(String value) {
        for (int i = 0 ; i < targetInfo.getProvinceCity().size() ; i++) {
            if (targetInfo.getProvinceCity().get(i).getProvince().equals(value)) {
                cities = targetInfo.getProvinceCity().get(i).getCity();
                break;
            }
        }
        // A null or empty list hides the city group, and applySelection then skips the city check
        // and stores a null city.
        if (cities != null && cities.size() != 0) {
            cityContainer.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(progress.getCity())) {
                cityLayout.setTags(moveToFront(progress.getCity(), cities));
            } else {
                cityLayout.setTags(cities);
            }

        } else {
            cityLayout.setSelectedValue(null);
            cityContainer.setVisibility(View.GONE);
        }
        cityLayout.setKey(CITY_KEY);
    }

    @SuppressLint("NewApi")
    private void applySelection(boolean isBuy) {
        if (this.segmentLayout != null) {
            if (TextUtils.isEmpty(this.segmentLayout.getSelectedValue())) {
                this.activity.showToastCompat(getString(R.string.choose_period));
                return;
            }
            this.progress.setSegment(this.segmentLayout.getSelectedValue());
        }

        if (this.courseLayout != null) {
            // A course is required unless the selected segment equals the kindergarten string. In
            // that case, or when there is no course group, the course is stored as null.
            if (this.segmentLayout == null || TextUtils.isEmpty(this.segmentLayout.getSelectedValue()) || !this.segmentLayout.getSelectedValue().equals(getString(R.string.kindergarten))) {
                if (TextUtils.isEmpty(this.courseLayout.getSelectedValue())) {
                    this.activity.showToastCompat(getString(R.string.choose_subject));
                    return;
                }
                this.progress.setCourse(this.courseLayout.getSelectedValue());
            } else {
                this.progress.setCourse(null);
            }
        } else {
            this.progress.setCourse(null);
        }
        if (this.provinceLayout != null) {
            if (TextUtils.isEmpty(this.provinceLayout.getSelectedValue())) {
                this.activity.showToastCompat(getString(R.string.choose_area));
                return;
            } else {
                this.progress.setProvince(this.provinceLayout.getSelectedValue());
                // A city is required only while the city group is visible, meaning the chosen
                // province has at least one city.
                if (cityLayout != null && cityContainer.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(this.provinceLayout.getSelectedValue())) {
                    if (TextUtils.isEmpty(cityLayout.getSelectedValue())) {
                        this.activity.showToastCompat(activity.getString(R.string.choose_city));
                        return;
                    }
                    this.progress.setCity(cityLayout.getSelectedValue());
                } else {
                    this.progress.setCity(null);
                }
            }
        }

        // Buying gives the progress to a video activity, or hands off to TargetInfoManager in any
        // other activity. The lesson-list path only stores the picks and dismisses.
        if (isBuy) {
            if (this.activity instanceof YQBaseVideoActivity) {
                ((YQBaseVideoActivity) this.activity).onProgressUpdated(this.progress);
            } else {
                TargetInfoManager.getInstance().buy(this.activity);
            }
        }

        // Dismissing triggers onDismiss, which writes the same fields again and notifies the
        // listener.
        dismiss();
    }

    // Moves the selected entry to the front of the list.
    private List<String> moveToFront(String selected, List<String> provinces) {
        // Each time an element equals selected, its first occurrence is removed and selected is
        // inserted at index 0. This changes the list it is given. Example: ["A","B","C"] with "C"
        // matches at i=2 and becomes ["C","A","B"]; no later index matches.
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).equals(selected)) {
                provinces.remove(selected);
                provinces.add(0, selected);
            }
        }
        return provinces;
    }


    @SuppressLint("NewApi")
    @RequiresApi(api = VERSION_CODES.JELLY_BEAN)
    private void bindViews(View root) {
        root.findViewById(R.id.close).setOnClickListener(this);
        root.findViewById(R.id.see_lesson_list).setOnClickListener(this);
        root.findViewById(R.id.buy).setOnClickListener(this);

        TextView seeLessonList = root.findViewById(R.id.see_lesson_list);
        TextView buy = root.findViewById(R.id.buy);

        seeLessonList.setBackground(ContextCompat.getDrawable(this.activity, this.getLessonListBackground().resourceId));
        buy.setBackground(ContextCompat.getDrawable(this.activity, this.getBuyBackground().resourceId));

        YQCourse course;
        // The course comes from the video activity when the host is one, otherwise from the shared
        // CourseState instance.
        if (this.activity instanceof YQBaseVideoActivity) {
            course = ((YQBaseVideoActivity) this.activity).getCourseQuery();
        } else {
            course = CourseState.Companion.getInstanceLazy().getCourseQuery();
        }
        boolean showAddCourse = getArguments().getBoolean("TARGET_SHOW_LESSON_LIST",false);
        String textAddCourse = getArguments().getString("TARGET_SET_LESSON_BUY_TEXT");
        if(course != null){
            this.targetInfo = course.getCourseData().getTargetInfo();
        }else{
            this.targetInfo = new YQTargetInfo();
        }
        // Starts from the saved progress so that earlier picks appear selected; a missing parcel
        // gives a fresh record.
        this.progress = (YQTargetInfoInProgress) getArguments().getParcelable(TARGET_INFO_ARG);
        if (this.progress == null) {
            this.progress = new YQTargetInfoInProgress();
        }
        if (!this.targetInfo.getSegments().isEmpty()) {
            root.findViewById(R.id.layout_segment).setVisibility(View.VISIBLE);
            this.segmentLayout = (YQFlowLayout) root.findViewById(R.id.segments);
            this.segmentLayout.setTagBackgroundFromValue(getTagBackground());
            this.segmentLayout.setSelectedValue(this.progress.getSegment());
            this.segmentLayout.setOnTagItemClickListener(this.tagClickListener);
            this.segmentLayout.setTags(this.targetInfo.getSegments());
            this.segmentLayout.setKey(SEGMENT_KEY);
        }
        if (!this.targetInfo.getCourses().isEmpty()) {
            this.courseContainer = root.findViewById(R.id.layout_course);
            this.courseContainer.setVisibility(View.VISIBLE);
            this.courseLayout = (YQFlowLayout) root.findViewById(R.id.courses);
            this.courseLayout.setTagBackgroundFromValue(getTagBackground());
            this.courseLayout.setSelectedValue(this.progress.getCourse());
            this.courseLayout.setOnTagItemClickListener(this.tagClickListener);
            this.courseLayout.setTags(this.targetInfo.getCourses());
            // Keeps the full course list so that later segment filters can narrow it again.
            this.courseLayout.setAllTags(this.targetInfo.getCourses());
            this.courseLayout.setKey(COURSE_KEY);
            try {
                // Applies the saved segment as the first filter; if that throws, the course group
                // stays hidden.
                this.courseLayout.setFilter(this.progress.getSegment());
            } catch (Exception ignored) {
                this.courseContainer.setVisibility(View.GONE);
            }
        }
        if (!this.targetInfo.getProvinces().isEmpty()) {
            root.findViewById(R.id.layout_province).setVisibility(View.VISIBLE);
            this.provinceLayout = (YQFlowLayout) root.findViewById(R.id.provinces);
            this.provinceLayout.setTagBackgroundFromValue(getTagBackground());
            this.provinceLayout.setSelectedValue(this.progress.getProvince());
            this.provinceLayout.setOnTagItemClickListener(this.tagClickListener);

            // The province tags come from provinceCity; getProvinces only decides whether the
            // group is shown.
            for (int i = 0 ; i < this.targetInfo.getProvinceCity().size() ; i ++) {
                this.provinces.add(this.targetInfo.getProvinceCity().get(i).getProvince());
            }

            if (!TextUtils.isEmpty(this.progress.getProvince())) {
                this.provinceLayout.setTags(moveToFront(this.progress.getProvince(), this.provinces));
            } else {
                this.provinceLayout.setTags(this.provinces);
            }
            this.provinceLayout.setKey(PROVINCE_KEY);

            cityContainer = root.findViewById(R.id.layout_city);
            cityLayout = (YQFlowLayout) root.findViewById(R.id.city);
            cityLayout.setTagBackgroundFromValue(getTagBackground());
            cityLayout.setOnTagItemClickListener(this.tagClickListener);

            // Cities are loaded at bind time only when a province was saved; otherwise the city
            // group stays as inflated until a province is tapped.
            if (this.progress.getProvince() != null) {
                cityLayout.setSelectedValue(this.progress.getCity());
                loadCities(this.progress.getProvince());

            }
        }
        if(showAddCourse) {
            seeLessonList.setVisibility(View.VISIBLE);
        }else{
            seeLessonList.setVisibility(View.GONE);
        }
        buy.setText(textAddCourse);
        buy.setBackground(ContextCompat.getDrawable(this.activity, this.getBuyBackground().resourceId));

        // textAddCourse must not be null, because equals is called on it. Any text other than the
        // to_buy or add_course strings leaves the buy button disabled.
        if(!textAddCourse.equals(activity.getString(R.string.to_buy)) && !textAddCourse.equals(activity.getString(R.string.add_course))){
            buy.setEnabled(false);
        }
    }

    /**
     * Resolves the tag background theme attribute, following references, for the flow layouts to
     * apply.
     */
    @SuppressLint("NewApi") public TypedValue getTagBackground() {
        TypedValue value = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.act_extra_info_bg, value, true);
        return value;
    }

    /**
     * bindViews uses only the resourceId of the returned value to load the buy button drawable.
     */
    public TypedValue getBuyBackground() {
        return ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.fra_common_score_zhi_bo_drawable);
    }

    /**
     * The listener is optional. When set, it is told on every dismiss, including close and
     * swipe-away.
     */
    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public TypedValue getLessonListBackground() {
        return ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.fra_common_score_text_drawable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a YQBaseActivity, otherwise this cast throws.
        this.activity = (YQBaseActivity) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy:
                // Visitors are passed to the activity's intercept handler; no selection is checked
                // or applied.
                if(this.activity.isVisitor){
                    this.activity.interceptFunctionFromActivity(this.activity,997);
                    break;
                }
                applySelection(true);
                break;
            // Closing skips validation, but onDismiss still copies the current picks.
            case R.id.close:
                dismiss();
                break;
            case R.id.see_lesson_list:
                applySelection(false);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.listener != null) {
            if (this.segmentLayout != null) {
                this.progress.setSegment(this.segmentLayout.getSelectedValue());
            }
            if (this.courseLayout != null) {
                if (this.segmentLayout == null || TextUtils.isEmpty(this.segmentLayout.getSelectedValue()) || !this.segmentLayout.getSelectedValue().equals(this.activity.getString(R.string.kindergarten))) {
                    this.progress.setCourse(this.courseLayout.getSelectedValue());
                } else {
                    this.progress.setCourse(null);
                }
            } else {
                this.progress.setCourse(null);
            }
            if (this.provinceLayout != null) {
                this.progress.setProvince(this.provinceLayout.getSelectedValue());
                if (this.cityLayout != null) {
                    this.progress.setCity(this.cityLayout.getSelectedValue());
                }
            }

            this.listener.onSelected(this.progress);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    @RequiresApi(api = VERSION_CODES.JELLY_BEAN)
    public void setupDialog(Dialog dialog, int style) {
        // The view is bound before setContentView. The bottom sheet container becomes its parent
        // only after setContentView, so the behavior lookup must come after it.
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), R.layout.fragment_video_add_course_target, null);
        bindViews(view);
        dialog.setContentView(view);
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior behavior1 = (BottomSheetBehavior) behavior;
            // The peek height is in pixels, so the first visible height does not scale with screen
            // density.
            behavior1.setPeekHeight(1600);
            behavior1.setBottomSheetCallback(this.sheetCallback);
        }
    }

    /**
     * Instance field initializers run at construction, so this callback is already set when
     * setupDialog attaches it. Hiding the sheet dismisses the fragment, so onDismiss still runs.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                YQVideoTargetInfoDialogFragment.this.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Receives the same progress object that the dialog edited, not a copy made here.
     */
    public interface SelectionListener {
        void onSelected(YQTargetInfoInProgress info);
    }
}
