/*
 * Binds three Boolean variables to the visibility of three ImageViews in the tab layout. Each
 * setter stores its value, sets its own bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits, turns each changed value into VISIBLE or INVISIBLE and
 * applies it to the matching icon. The constructor fills the superclass view fields from the array
 * built by mapBindings, with sViewsWithIds placing id-bearing views in slots 4 to 14. Setters and
 * the binding pass share mDirtyFlags and touch it only inside synchronized(this); bit 0x8 stands
 * for every binding.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutMissionTabBindingImpl extends LayoutMissionTabBinding {

    /**
     * No layouts are included, so mapBindings has no included bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Only slots 4 to 14 are listed; slots 0 to 3
     * hold the root and the three icons that the constructor untags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rg_top_tab, 4);
        sViewsWithIds.put(R.id.rb_mission, 5);
        sViewsWithIds.put(R.id.rb_study_card, 6);
        sViewsWithIds.put(R.id.rb_learn_to_practice_plan, 7);
        sViewsWithIds.put(R.id.tv_study_card_add, 8);
        sViewsWithIds.put(R.id.tv_right_menu, 9);
        sViewsWithIds.put(R.id.ll_plan_b_manager, 10);
        sViewsWithIds.put(R.id.iv_mission_manager, 11);
        sViewsWithIds.put(R.id.rl_recite_new, 12);
        sViewsWithIds.put(R.id.iv_recite_new, 13);
        sViewsWithIds.put(R.id.tv_recite_new, 14);
    }

    public LayoutMissionTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: the highest slot, 14, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutMissionTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order, so slot numbers and
        // argument positions are not in ascending order. The 0 means no observable fields are
        // tracked, which is why onFieldChange never reports a change.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioGroup) bindings[4]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags used to find these four views, so their tags are free after binding.
        this.tabParentLayout.setTag(null);
        this.learnToPracticePlanIcon.setTag(null);
        this.missionSelectIcon.setTag(null);
        this.studyCardSelectIcon.setTag(null);
        setRootTag(root);
        // Schedules the first pass so all three icons receive a visibility even if no variable is
        // ever set. Unset variables are null, which the pass treats as false, giving INVISIBLE.
        invalidateAll();
    }

    /**
     * Replaces the flags with only the all bit 0x8 instead of OR-ing it in. Every mask tested in
     * executeBindings includes 0x8, so all three icons are recomputed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, meaning a setter or invalidateAll has run since the last
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes each variable id to its setter and returns false for any other id. A non-Boolean
     * value for a known id fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (117 == variableId) {
            setStudyCardTabVisible((Boolean) variable);
        }
        else if (112 == variableId) {
            setMissionTabVisible((Boolean) variable);
        }
        else if (14 == variableId) {
            setPlanTabVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value outside the lock, then sets bit 0x1 inside it. notifyPropertyChanged uses
     * the same id, 117, that setVariable routes here, and requestRebind schedules executeBindings.
     * Several setter calls made before the pass OR their bits together, so one pass applies them
     * all.
     */
    @Override
    public void setStudyCardTabVisible(@Nullable Boolean StudyCardSelect) {
        this.studyCardTabVisible = StudyCardSelect;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(117);
        super.requestRebind();
    }
    /**
     * Same steps as setStudyCardTabVisible, using bit 0x2 and id 112.
     */
    @Override
    public void setMissionTabVisible(@Nullable Boolean PayMapSelect) {
        this.missionTabVisible = PayMapSelect;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(112);
        super.requestRebind();
    }
    /**
     * Same steps as setStudyCardTabVisible, using bit 0x4 and id 14.
     */
    @Override
    public void setPlanTabVisible(@Nullable Boolean FreeMapSelect) {
        this.planTabVisible = FreeMapSelect;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so no change ever triggers a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Updates a view only when its own bit or the all bit 0x8 is set. Example: after only
     * setMissionTabVisible(true), dirtyFlags is 0x2. 0x2 & 0x9 and 0x2 & 0xc are zero, while 0x2 &
     * 0xa is nonzero, so only learnToPracticePlanIcon changes, to VISIBLE. After invalidateAll,
     * 0x8 matches all three masks.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags together under the lock means a setter called during this
        // pass sets a fresh bit and its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean StudyCardTabVisible = this.studyCardTabVisible;
        int studyCardTabVisibleViewVISIBLEViewINVISIBLE = 0;
        Boolean MissionTabVisible = this.missionTabVisible;
        int missionTabVisibleViewVISIBLEViewINVISIBLE = 0;
        Boolean PlanTabVisible = this.planTabVisible;
        int planTabVisibleViewVISIBLEViewINVISIBLE = 0;

        if ((dirtyFlags & 0x9L) != 0) {

                // safeUnbox turns a null Boolean into false, so a missing value yields INVISIBLE
                // instead of a NullPointerException.
                boolean studyCardTabVisibleUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(StudyCardTabVisible);
                if ((dirtyFlags & 0x9L) != 0) {
                    if (studyCardTabVisibleUnboxed) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // read StudyCardTabVisible ? View.VISIBLE : View.INVISIBLE
                studyCardTabVisibleViewVISIBLEViewINVISIBLE = (studyCardTabVisibleUnboxed)? (View.VISIBLE) : (View.INVISIBLE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

                boolean missionTabVisibleUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(MissionTabVisible);
                if ((dirtyFlags & 0xaL) != 0) {
                    if (missionTabVisibleUnboxed) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // read MissionTabVisible ? View.VISIBLE : View.INVISIBLE
                missionTabVisibleViewVISIBLEViewINVISIBLE = (missionTabVisibleUnboxed)? (View.VISIBLE) : (View.INVISIBLE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

                boolean planTabVisibleUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(PlanTabVisible);
                if ((dirtyFlags & 0xcL) != 0) {
                    if (planTabVisibleUnboxed) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // read PlanTabVisible ? View.VISIBLE : View.INVISIBLE
                planTabVisibleViewVISIBLEViewINVISIBLE = (planTabVisibleUnboxed)? (View.VISIBLE) : (View.INVISIBLE);
        }
        // The visibility writes run only after all values are computed. Each is guarded by the
        // same mask that computed its value, so a view whose bit is clear keeps its current
        // visibility.
        if ((dirtyFlags & 0xaL) != 0) {

            this.learnToPracticePlanIcon.setVisibility(missionTabVisibleViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.missionSelectIcon.setVisibility(planTabVisibleViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.studyCardSelectIcon.setVisibility(studyCardTabVisibleViewVISIBLEViewINVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): studyCardTabVisible
        flag 1 (0x2L): missionTabVisible
        flag 2 (0x4L): planTabVisible
        flag 3 (0x8L): all
        flag 4 (0x10L): planTabVisible false
        flag 5 (0x20L): planTabVisible true
        flag 6 (0x40L): studyCardTabVisible false
        flag 7 (0x80L): studyCardTabVisible true
        flag 8 (0x100L): missionTabVisible false
        flag 9 (0x200L): missionTabVisible true
    flag mapping end*/
}
