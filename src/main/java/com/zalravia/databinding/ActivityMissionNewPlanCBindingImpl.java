/*
 * Binds the mission screen layout. It takes an already inflated tree, maps 82 views and seven
 * included layouts into slots, and hands them to the parent class. State is shared through the
 * long bitmask mDirtyFlags: setters and change callbacks OR bits into it under the object's lock,
 * and executeBindings takes a snapshot, clears it, and does only the work that snapshot calls for.
 * The only value executeBindings reads is the Boolean in mExpandedFlag, which decides whether the
 * exam-target include is shown. Calls to invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each reach all seven included bindings, so the includes are refreshed together
 * with this layout.
 */
package com.zalravia.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.common.util.TextStyler;
/**
 * Keeps the root and the two containers that hold the included layouts as private fields. Every
 * other view is passed to the parent class's constructor.
 */
public class ActivityMissionNewPlanCBindingImpl extends ActivityMissionNewPlanCBinding  {

    /**
     * Says which slots hold included layouts: for each parent slot it lists the include tags, the
     * slots their bindings go into, and the layout resources to bind them with.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to slots in the bindings array. Slots 0, 1 and 2 have no entry here;
     * mapBindings reaches them through their layout tags, which the constructor then clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 82 binding slots run from index 0 to 81, the highest index used in sViewsWithIds.
        // Adding a view with a higher index means raising this count and the one passed to
        // mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(82);
        // Two headers are included inside the slot-1 container. Each tag pairs with the slot and
        // layout at the same array position, so layout_mission_plan_b_header is bound into slot 5.
        sIncludes.setIncludes(1, 
            new String[] {"layout_mission_plan_a_header", "layout_mission_plan_b_header"},
            new int[] {4, 5},
            new int[] {com.zalravia.R.layout.layout_mission_plan_a_header,
                com.zalravia.R.layout.layout_mission_plan_b_header});
        // Five layouts are included inside the slot-2 container and bound into slots 6 to 10 in
        // the order of the tag names. For example, "empty_view_fail" is bound with
        // R.layout.empty_view_fail into slot 10.
        sIncludes.setIncludes(2, 
            new String[] {"layout_mission_tab", "layout_new_user_check_exam_target", "mission_empty_view_plan_c", "recite_empty_view_plan_c", "empty_view_fail"},
            new int[] {6, 7, 8, 9, 10},
            new int[] {com.zalravia.R.layout.layout_mission_tab,
                com.zalravia.R.layout.layout_new_user_check_exam_target,
                com.zalravia.R.layout.mission_empty_view_plan_c,
                com.zalravia.R.layout.recite_empty_view_plan_c,
                com.zalravia.R.layout.empty_view_fail});
        // Slot 3 and slots 11 to 81 are found by id. Each number here must equal the index the
        // private constructor reads for that view, or a view is cast to the wrong type.
        sViewsWithIds = new android.util.SparseIntArray();
        // layout_reminder is the only id-mapped view below slot 11, because slots 4 to 10 are
        // taken by includes.
        sViewsWithIds.put(com.zalravia.R.id.layout_reminder, 3);
        sViewsWithIds.put(com.zalravia.R.id.refreshable_view, 11);
        sViewsWithIds.put(com.zalravia.R.id.mission_scroll, 12);
        sViewsWithIds.put(com.zalravia.R.id.view_plan_a_line, 13);
        sViewsWithIds.put(com.zalravia.R.id.mission_list, 14);
        sViewsWithIds.put(com.zalravia.R.id.recite_list, 15);
        sViewsWithIds.put(com.zalravia.R.id.rv_study_card, 16);
        sViewsWithIds.put(com.zalravia.R.id.view_bottom_line, 17);
        sViewsWithIds.put(com.zalravia.R.id.cl_study_andr_course, 18);
        sViewsWithIds.put(com.zalravia.R.id.cl_today_study, 19);
        sViewsWithIds.put(com.zalravia.R.id.tv_today_study, 20);
        sViewsWithIds.put(com.zalravia.R.id.tv_weekly, 21);
        sViewsWithIds.put(com.zalravia.R.id.tv_segmentation_line, 22);
        sViewsWithIds.put(com.zalravia.R.id.guideline, 23);
        sViewsWithIds.put(com.zalravia.R.id.left_vertical_guide_line, 24);
        sViewsWithIds.put(com.zalravia.R.id.horizontal_guide_line, 25);
        sViewsWithIds.put(com.zalravia.R.id.right_vertical_guide_line, 26);
        sViewsWithIds.put(com.zalravia.R.id.ll_study_count, 27);
        sViewsWithIds.put(com.zalravia.R.id.tv_study_count, 28);
        sViewsWithIds.put(com.zalravia.R.id.tv_question_increment, 29);
        sViewsWithIds.put(com.zalravia.R.id.tv_today_question_count, 30);
        sViewsWithIds.put(com.zalravia.R.id.tv_brush_question, 31);
        sViewsWithIds.put(com.zalravia.R.id.tv_attended_lectures, 32);
        sViewsWithIds.put(com.zalravia.R.id.tv_attended_lectures_minute, 33);
        sViewsWithIds.put(com.zalravia.R.id.tv_minute_increment, 34);
        sViewsWithIds.put(com.zalravia.R.id.tv_today_minute, 35);
        sViewsWithIds.put(com.zalravia.R.id.view_center_line, 36);
        sViewsWithIds.put(com.zalravia.R.id.cl_my_course, 37);
        sViewsWithIds.put(com.zalravia.R.id.tv_my_course, 38);
        sViewsWithIds.put(com.zalravia.R.id.tv_mission_more_course, 39);
        sViewsWithIds.put(com.zalravia.R.id.tv_last_study, 40);
        sViewsWithIds.put(com.zalravia.R.id.tv_go_course, 41);
        sViewsWithIds.put(com.zalravia.R.id.tv_my_course_one, 42);
        sViewsWithIds.put(com.zalravia.R.id.tv_my_course_two, 43);
        sViewsWithIds.put(com.zalravia.R.id.cl_lesson_live, 44);
        sViewsWithIds.put(com.zalravia.R.id.ll_living_label, 45);
        sViewsWithIds.put(com.zalravia.R.id.lottie_live_lesson, 46);
        sViewsWithIds.put(com.zalravia.R.id.tv_live_lesson, 47);
        sViewsWithIds.put(com.zalravia.R.id.cl_study_plan, 48);
        sViewsWithIds.put(com.zalravia.R.id.iv_study_plan, 49);
        sViewsWithIds.put(com.zalravia.R.id.cl_plan, 50);
        sViewsWithIds.put(com.zalravia.R.id.tv_study_plan, 51);
        sViewsWithIds.put(com.zalravia.R.id.view_margin_top_4dp, 52);
        sViewsWithIds.put(com.zalravia.R.id.tv_study_plan_content, 53);
        sViewsWithIds.put(com.zalravia.R.id.tv_go_study_plan, 54);
        sViewsWithIds.put(com.zalravia.R.id.view_center_line1, 55);
        sViewsWithIds.put(com.zalravia.R.id.cl_survey, 56);
        sViewsWithIds.put(com.zalravia.R.id.iv_give_suggestion, 57);
        sViewsWithIds.put(com.zalravia.R.id.cl_give_survey, 58);
        sViewsWithIds.put(com.zalravia.R.id.tv_suggestion_title, 59);
        sViewsWithIds.put(com.zalravia.R.id.tv_suggestion_content, 60);
        sViewsWithIds.put(com.zalravia.R.id.tv_go_suggestion, 61);
        sViewsWithIds.put(com.zalravia.R.id.divider, 62);
        sViewsWithIds.put(com.zalravia.R.id.top_card, 63);
        sViewsWithIds.put(com.zalravia.R.id.bottom_card, 64);
        sViewsWithIds.put(com.zalravia.R.id.tv_title, 65);
        sViewsWithIds.put(com.zalravia.R.id.tv_sub_title, 66);
        sViewsWithIds.put(com.zalravia.R.id.tv_plan_title, 67);
        sViewsWithIds.put(com.zalravia.R.id.tv_practice_title, 68);
        sViewsWithIds.put(com.zalravia.R.id.tv_plan_desc, 69);
        sViewsWithIds.put(com.zalravia.R.id.tv_practice_desc, 70);
        sViewsWithIds.put(com.zalravia.R.id.tv_target_desc, 71);
        sViewsWithIds.put(com.zalravia.R.id.tv_practice_button, 72);
        sViewsWithIds.put(com.zalravia.R.id.tv_progress_desc, 73);
        sViewsWithIds.put(com.zalravia.R.id.tv_progress_count, 74);
        sViewsWithIds.put(com.zalravia.R.id.tv_study_time, 75);
        sViewsWithIds.put(com.zalravia.R.id.tv_daily_target, 76);
        sViewsWithIds.put(com.zalravia.R.id.tv_done_count, 77);
        sViewsWithIds.put(com.zalravia.R.id.tv_accuracy, 78);
        sViewsWithIds.put(com.zalravia.R.id.tab_container, 79);
        sViewsWithIds.put(com.zalravia.R.id.plan_container, 80);
        // practice_container in slot 81 is the last entry and is read as the final constructor
        // argument.
        sViewsWithIds.put(com.zalravia.R.id.practice_container, 81);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Slot 1, the parent of the two header includes.
     */
    @NonNull
    private final android.widget.LinearLayout planBContainer;
    /**
     * Slot 2, the parent of the five includes listed for that slot.
     */
    @NonNull
    private final android.widget.LinearLayout planCContainer;

    /**
     * Public entry point for a root that is already inflated. bindingComponent may be null.
     */
    public ActivityMissionNewPlanCBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings fills an 82-slot array from the inflated tree using the include and id
        // tables; the private constructor then reads fixed indices from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 82, sIncludes, sViewsWithIds));
    }
    /**
     * Turns the mapped array into views and includes, registers the includes as contained
     * bindings, tags the root and marks everything dirty, so the first executeBindings applies all
     * bindings.
     */
    private ActivityMissionNewPlanCBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 7 is the local field count, one per included binding, matching cases 0 to 6 of
        // onFieldChange. The casts after it follow the parent constructor's parameter order. For
        // example, the first one, bindings[58], is the view with id cl_give_survey.
        super(bindingComponent, root, 7
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[58]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[56]
            , (com.zalravia.databinding.LayoutMissionTabBinding) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (com.zalravia.databinding.LayoutNewUserCheckExamTargetBinding) bindings[7]
            , (com.zalravia.databinding.EmptyViewFailBinding) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[49]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[24]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[27]
            , (com.airbnb.lottie.LottieAnimationView) bindings[46]
            , (com.zalravia.databinding.MissionEmptyViewPlanCBinding) bindings[8]
            , (com.zalravia.databinding.LayoutMissionPlanAHeaderBinding) bindings[4]
            , (com.zalravia.databinding.LayoutMissionPlanBHeaderBinding) bindings[5]
            , (com.zalravia.base.view.YQFullRecyclerView) bindings[14]
            , (android.widget.ScrollView) bindings[12]
            , (com.zalravia.databinding.ReciteEmptyViewPlanCBinding) bindings[9]
            , (com.zalravia.base.view.YQFullRecyclerView) bindings[15]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (com.zalravia.base.view.YQFullRecyclerView) bindings[16]
            , (android.widget.TextView) bindings[32]
            , (com.zalravia.base.view.scroll_text_view.NumberScrollTextView) bindings[33]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[29]
            , (android.view.View) bindings[22]
            , (com.zalravia.base.view.scroll_text_view.NumberScrollTextView) bindings[28]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[36]
            , (android.view.View) bindings[55]
            , (android.view.View) bindings[52]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[62]
            , (android.view.View) bindings[63]
            , (android.view.View) bindings[64]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[77]
            , (android.widget.TextView) bindings[78]
            , (android.view.View) bindings[79]
            , (android.widget.LinearLayout) bindings[80]
            , (android.widget.LinearLayout) bindings[81]
            );
        // The include fields are read only after super has assigned them. Registering each one as
        // contained sends its rebind requests through this binding.
        setContainedBinding(this.clTabView);
        setContainedBinding(this.checkExamTargetBinding);
        setContainedBinding(this.emptyViewFailBinding);
        // Slots 0 to 2 are found by tag while mapping. Clearing the tags afterwards leaves those
        // views with no leftover tag.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.planBContainer = (android.widget.LinearLayout) bindings[1];
        this.planBContainer.setTag(null);
        this.planCContainer = (android.widget.LinearLayout) bindings[2];
        this.planCContainer.setTag(null);
        setContainedBinding(this.missionEmptyBinding);
        setContainedBinding(this.missionHeader);
        setContainedBinding(this.missionHeaderPlanB);
        setContainedBinding(this.reciteEmptyBinding);
        // Tags the root with this binding so DataBindingUtil can find the binding again from the
        // view.
        setRootTag(root);
        // Sets the invalidate-all bit and schedules the first pass. Without it, the exam-target
        // visibility would stay as inflated until setExpandedFlag is called.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x200, the invalidate-all bit, instead of ORing them.
     * executeBindings tests that bit through the mask 0x280 together with the flag bit 0x80.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        // The seven includes are invalidated before requestRebind, so their pending state is
        // already set when the single scheduled pass runs.
        missionHeader.invalidateAll();
        missionHeaderPlanB.invalidateAll();
        clTabView.invalidateAll();
        checkExamTargetBinding.invalidateAll();
        missionEmptyBinding.invalidateAll();
        reciteEmptyBinding.invalidateAll();
        emptyViewFailBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding has any dirty bit or any of the seven includes has pending
     * work. Its own mask is read under the same lock the setters use; the includes are asked
     * outside it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (missionHeader.hasPendingBindings()) {
            return true;
        }
        if (missionHeaderPlanB.hasPendingBindings()) {
            return true;
        }
        if (clTabView.hasPendingBindings()) {
            return true;
        }
        if (checkExamTargetBinding.hasPendingBindings()) {
            return true;
        }
        if (missionEmptyBinding.hasPendingBindings()) {
            return true;
        }
        if (reciteEmptyBinding.hasPendingBindings()) {
            return true;
        }
        if (emptyViewFailBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    /**
     * Routes a value by variable id: 103 goes to setExpandedFlag and 8 to setViewModel. Each value
     * is cast to the expected type, so a value of another type throws ClassCastException. Any
     * other id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (103 == variableId) {
            setExpandedFlag((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setViewModel((TextStyler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference: no dirty bit is set and no rebind is requested.
     */
    @Override
    public void setViewModel(@Nullable TextStyler Click) {
        this.mViewModel = Click;
    }
    /**
     * Stores the value, which may be null and is later read as false. It then sets bit 0x80 so the
     * next pass recomputes the visibility, and notifies with the same id 103 that setVariable
     * accepts.
     */
    @Override
    public void setExpandedFlag(@Nullable java.lang.Boolean IsUserCheckTargetShow) {
        this.mExpandedFlag = IsUserCheckTargetShow;
        // The OR must hold the lock because executeBindings reads and zeroes the mask under the
        // same lock. Without it, an update could be lost between the two.
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(103);
        // Schedules the pass that applies bit 0x80. The value is already stored, so the pass sees
        // it.
        super.requestRebind();
    }

    /**
     * Passes the owner on to each of the seven included bindings, so they follow the same
     * lifecycle as this layout.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        missionHeader.setLifecycleOwner(lifecycleOwner);
        missionHeaderPlanB.setLifecycleOwner(lifecycleOwner);
        clTabView.setLifecycleOwner(lifecycleOwner);
        checkExamTargetBinding.setLifecycleOwner(lifecycleOwner);
        missionEmptyBinding.setLifecycleOwner(lifecycleOwner);
        reciteEmptyBinding.setLifecycleOwner(lifecycleOwner);
        emptyViewFailBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId names the included binding that changed: ids 0 to 6 each cast the object to one
     * include type and forward fieldId, and any other id returns false. A true result leads the
     * base class to request a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMissionPlanBHeader((com.zalravia.databinding.LayoutMissionPlanBHeaderBinding) object, fieldId);
            case 1 :
                return onChangeMissionEmptyViewPlanC((com.zalravia.databinding.MissionEmptyViewPlanCBinding) object, fieldId);
            case 2 :
                return onChangeNewUserCheckExamTarget((com.zalravia.databinding.LayoutNewUserCheckExamTargetBinding) object, fieldId);
            case 3 :
                return onChangeReciteEmptyViewPlanC((com.zalravia.databinding.ReciteEmptyViewPlanCBinding) object, fieldId);
            case 4 :
                return onChangeEmptyViewFail((com.zalravia.databinding.EmptyViewFailBinding) object, fieldId);
            case 5 :
                return onChangeMissionTab((com.zalravia.databinding.LayoutMissionTabBinding) object, fieldId);
            case 6 :
                return onChangeMissionPlanAHeader((com.zalravia.databinding.LayoutMissionPlanAHeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change, and it sets bit 0x1. Any other field id leaves the mask
     * alone and returns false. The methods below repeat this with bits 0x2 to 0x40, one per
     * include.
     */
    private boolean onChangeMissionPlanBHeader(com.zalravia.databinding.LayoutMissionPlanBHeaderBinding MissionPlanBHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2, missionEmptyBinding.
     */
    private boolean onChangeMissionEmptyViewPlanC(com.zalravia.databinding.MissionEmptyViewPlanCBinding MissionEmptyViewPlanC, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4, checkExamTargetBinding.
     */
    private boolean onChangeNewUserCheckExamTarget(com.zalravia.databinding.LayoutNewUserCheckExamTargetBinding NewUserCheckExamTarget, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8, reciteEmptyBinding.
     */
    private boolean onChangeReciteEmptyViewPlanC(com.zalravia.databinding.ReciteEmptyViewPlanCBinding ReciteEmptyViewPlanC, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10, emptyViewFailBinding.
     */
    private boolean onChangeEmptyViewFail(com.zalravia.databinding.EmptyViewFailBinding EmptyViewFail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20, clTabView.
     */
    private boolean onChangeMissionTab(com.zalravia.databinding.LayoutMissionTabBinding MissionTab, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40, missionHeader.
     */
    private boolean onChangeMissionPlanAHeader(com.zalravia.databinding.LayoutMissionPlanAHeaderBinding MissionPlanAHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the mask under the lock, so changes that arrive during the pass set fresh
     * bits for the next one. Only bits 0x80 and 0x200 (the mask 0x280) lead to work here; bits 0x1
     * to 0x40 are simply cleared.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int userCheckTargetVisibility = 0;
        boolean userCheckTargetShow = false;
        // The flag is read once into a local, so the whole pass works with one value.
        java.lang.Boolean isUserCheckTargetShow = mExpandedFlag;

        // After setExpandedFlag(true) the snapshot is 0x80, and 0x80 & 0x280 = 0x80, so the branch
        // runs. After the constructor the snapshot is 0x200, and it runs as well.
        if ((dirtyFlags & 0x280L) != 0) {



                // read isUserCheckTargetShow == true
                userCheckTargetShow = androidx.databinding.ViewDataBinding.safeUnbox(isUserCheckTargetShow);
            if((dirtyFlags & 0x280L) != 0) {
                if(userCheckTargetShow) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read (isUserCheckTargetShow == true) ? View.VISIBLE : View.GONE
                userCheckTargetVisibility = ((userCheckTargetShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x280L) != 0) {

            // The visibility is set on the include's root view, not on a view of this layout.
            this.checkExamTargetBinding.getRoot().setVisibility(userCheckTargetVisibility);
        }
        // Runs each include's own pending bindings in this pass, whatever bits were set. That is
        // why bits 0x1 to 0x40 need no handling of their own above.
        executeBindingsOn(missionHeader);
        executeBindingsOn(missionHeaderPlanB);
        executeBindingsOn(clTabView);
        executeBindingsOn(checkExamTargetBinding);
        executeBindingsOn(missionEmptyBinding);
        executeBindingsOn(reciteEmptyBinding);
        executeBindingsOn(emptyViewFailBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): missionHeaderPlanB
        flag 1 (0x2L): missionEmptyBinding
        flag 2 (0x4L): checkExamTargetBinding
        flag 3 (0x8L): reciteEmptyBinding
        flag 4 (0x10L): emptyViewFailBinding
        flag 5 (0x20L): clTabView
        flag 6 (0x40L): missionHeader
        flag 7 (0x80L): isUserCheckTargetShow
        flag 9 (0x200L): invalidate all
        flag 10 (0x400L): isUserCheckTargetShow is false
        flag 11 (0x800L): isUserCheckTargetShow is true
    flag mapping end*/
}
