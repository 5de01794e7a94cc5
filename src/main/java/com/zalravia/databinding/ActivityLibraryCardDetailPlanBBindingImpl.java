/*
 * Connects the card detail layout's views to the parent class's fields and keeps two included
 * layouts in step with this binding. mapBindings fills 14 slots from the tables below. The
 * constructor links both includes and sets the invalidate-all flag. Each pass clears this
 * binding's own flags and then runs each include's bindings. No expressions of its own are
 * evaluated; the flags only record that an include changed or that everything was invalidated, and
 * hasPendingBindings reads them.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class ActivityLibraryCardDetailPlanBBindingImpl extends ActivityLibraryCardDetailPlanBBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both includes sit inside the root in slot 0 and take slots 1 and 2, in the order of the
        // name and layout arrays. The three arrays must stay aligned index by index.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"layout_learn_card_chapter_transition_plan_b", "layout_card_guide"},
            new int[] {1, 2},
            new int[] {R.layout.layout_learn_card_chapter_transition_plan_b,
                R.layout.layout_card_guide});
        // Views found by id take slots 3 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_details_title, 3);
        sViewsWithIds.put(R.id.iv_details_back, 4);
        sViewsWithIds.put(R.id.tv_current_count, 5);
        sViewsWithIds.put(R.id.tv_total_count, 6);
        sViewsWithIds.put(R.id.layout_listen, 7);
        sViewsWithIds.put(R.id.iv_listen, 8);
        sViewsWithIds.put(R.id.lottie_playing, 9);
        sViewsWithIds.put(R.id.tv_collection, 10);
        sViewsWithIds.put(R.id.tv_auto_setting, 11);
        sViewsWithIds.put(com.zalravia.R.id.view_pager, 12);
        sViewsWithIds.put(R.id.iv_collection_guide, 13);
    }

    public ActivityLibraryCardDetailPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // This 14 must equal the slot count in the static tables, or later indexes overrun the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityLibraryCardDetailPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: field 0 is rlTransition and field 1 is layoutGuide, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (com.zalravia.databinding.LayoutCardGuideBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.zalravia.databinding.LayoutLearnCardChapterTransitionPlanBBinding) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[12]
            );
        // Links each include to this binding, so a rebind either one requests runs through this
        // binding's pass.
        setContainedBinding(this.layoutGuide);
        setContainedBinding(this.rlTransition);
        // Slot 0 is the root itself, and its tag is cleared like the other mapped views.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 replaces any earlier bits, since invalidate-all covers them.
                mDirtyFlags = 0x4L;
        }
        rlTransition.invalidateAll();
        layoutGuide.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks the includes in order and returns at the first one with work pending.
        if (rlTransition.hasPendingBindings()) {
            return true;
        }
        if (layoutGuide.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Bits 0x1 and 0x2 record which include changed. Only field id 0 of each is acted on; any
        // other pair returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeChapterTransition((com.zalravia.databinding.LayoutLearnCardChapterTransitionPlanBBinding) object, fieldId);
            case 1 :
                return onChangeCardGuide((com.zalravia.databinding.LayoutCardGuideBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChapterTransition(com.zalravia.databinding.LayoutLearnCardChapterTransitionPlanBBinding RlTransition, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCardGuide(com.zalravia.databinding.LayoutCardGuideBinding LayoutGuide, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        rlTransition.setLifecycleOwner(lifecycleOwner);
        layoutGuide.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The mask is cleared without being read, since no view here depends on a bit. The
            // includes then run their own passes, transition first.
            mDirtyFlags = 0;
        }
        executeBindingsOn(rlTransition);
        executeBindingsOn(layoutGuide);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chapterTransition
        flag 1 (0x2L): cardGuide
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
