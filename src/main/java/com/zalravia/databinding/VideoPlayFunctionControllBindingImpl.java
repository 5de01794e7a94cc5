/*
 * Builds the video_play_function_controll binding and ties the included center layout's binding
 * into its rebind cycle. Static tables map the included layout to slot 16 and the 26 id'd views to
 * the remaining slots from 1 to 27; mapBindings fills a 28-slot array, and the private constructor
 * hands slots 1 to 27 to the base fields. A dirty-bit long under the instance lock holds two
 * flags: bit 0x1 for a change reported by layoutCenter and bit 0x2 for a full rebind.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on this
 * binding and then on layoutCenter.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class VideoPlayFunctionControllBindingImpl extends VideoPlayFunctionControllBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 28 matches the slot count. setIncludes(0, ...) says the include sits directly inside the
        // root at slot 0, and that its binding, built from layout_video_play_center, takes slot
        // 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(28);
        sIncludes.setIncludes(0, 
            new String[] {"layout_video_play_center"},
            new int[] {16},
            new int[] {R.layout.layout_video_play_center});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_function_top, 1);
        sViewsWithIds.put(R.id.cl_landscape_bottom, 2);
        sViewsWithIds.put(R.id.cl_vertical_bottom, 3);
        sViewsWithIds.put(R.id.iv_computer, 4);
        sViewsWithIds.put(R.id.iv_function_more, 5);
        sViewsWithIds.put(R.id.iv_landscape_function_chat, 6);
        sViewsWithIds.put(R.id.iv_landscape_function_rotate, 7);
        sViewsWithIds.put(R.id.iv_landscape_suspend, 8);
        sViewsWithIds.put(R.id.iv_lock_view, 9);
        sViewsWithIds.put(R.id.iv_page_backward, 10);
        sViewsWithIds.put(R.id.iv_page_forward, 11);
        sViewsWithIds.put(R.id.iv_vertical_function_rotate, 12);
        sViewsWithIds.put(R.id.iv_vertical_suspend, 13);
        sViewsWithIds.put(R.id.iv_video_back, 14);
        sViewsWithIds.put(R.id.iv_video_small, 15);
        // Slot 16 is absent from this table because the include table above owns it.
        sViewsWithIds.put(R.id.ll_landscape_page, 17);
        sViewsWithIds.put(R.id.sb_landscape_progress, 18);
        sViewsWithIds.put(R.id.sb_vertical_progress, 19);
        sViewsWithIds.put(R.id.tv_landscape_current_time, 20);
        sViewsWithIds.put(R.id.tv_landscape_redouble_speed, 21);
        sViewsWithIds.put(R.id.tv_landscape_total_time, 22);
        sViewsWithIds.put(R.id.tv_page_progress, 23);
        sViewsWithIds.put(R.id.tv_vertical_current_time, 24);
        sViewsWithIds.put(R.id.tv_vertical_redouble_speed, 25);
        sViewsWithIds.put(R.id.tv_vertical_total_time, 26);
        sViewsWithIds.put(R.id.tv_video_title, 27);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public VideoPlayFunctionControllBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots: the root, the 26 views and the included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private VideoPlayFunctionControllBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 gives one observed-field slot, id 0, which onFieldChange maps to
        // layoutCenter.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (com.zalravia.databinding.LayoutVideoPlayCenterBinding) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.SeekBar) bindings[18]
            , (android.widget.SeekBar) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            );
        // Makes this binding the container of layoutCenter, so rebind requests from the included
        // binding go through this one instead of being scheduled on their own.
        setContainedBinding(this.layoutCenter);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind; together with 0x1 from onChangeLayoutCenter the
                // flags can read 0x3, and any nonzero value counts as pending.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding too, so both start their next pass from a full rebind.
        layoutCenter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here even when this binding's own
        // flags are zero.
        if (layoutCenter.hasPendingBindings()) {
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same lifecycle owner, so any observation it makes follows
        // this binding's owner.
        layoutCenter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only slot; any other id falls through and returns false.
                return onChangeLayoutCenter((com.zalravia.databinding.LayoutVideoPlayCenterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutCenter(com.zalravia.databinding.LayoutVideoPlayCenterBinding LayoutCenter, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true, which tells the base class a rebind is
        // needed; other ids leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed in one locked step. For example, 0x3 is read and the
            // field becomes 0, so a change arriving during the pass sets a fresh bit for the next
            // one. After that, the included binding's own pending work is run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(layoutCenter);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutCenter
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
