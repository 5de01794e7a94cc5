package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

/**
 * Binds the study_progress layout. The showData variable drives the visibility of three TextViews.
 * setShowData stores the value, sets dirty bit 0x1 and requests a rebind, and invalidateAll sets
 * the full-refresh bit 0x2. executeBindings recomputes when either bit is present: a true value
 * gives View.VISIBLE and false or null gives View.GONE. Writes to mDirtyFlags happen under a lock
 * on this object, while view updates happen in executeBindings.
 */
public class LayoutStudyProgressBindingImpl extends LayoutStudyProgressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the two views with no expressions are found by id, at slots 4 and 5. Slots 1–3 hold
        // views that carry binding expressions, and mapBindings locates those through their
        // binding tags.
        sViewsWithIds.put(R.id.tv_data_title, 4);
        sViewsWithIds.put(R.id.tv_daily_target, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LayoutStudyProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0, the three expression views at 1–3 and the two id'd views at 4–5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutStudyProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is not the field order: [2] becomes tvCorrectPercent, [3] tvCostTime, [4]
        // tvDataTitle, [1] tvSelectBrushQuestion and [5] tvDailyTarget.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The three views that carry an expression have their binding tags cleared once they have
        // been mapped.
        this.tvCorrectPercent.setTag(null);
        this.tvCostTime.setTag(null);
        this.tvSelectBrushQuestion.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 marks the whole layout dirty. Because 0x2 is inside the 0x3 mask,
                // visibility is recomputed even if showData never changed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 113 is the one setShowData itself notifies with, so a generic setVariable(113, value)
        // has the same effect as setShowData(value). Any other id returns false and changes
        // nothing.
        if (113 == variableId) {
            setShowData((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The new value is not compared with the old one, so setting the same value still notifies
     * observers and rebinds.
     */
    public void setShowData(@Nullable java.lang.Boolean ShowData) {
        this.mShowData = ShowData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 113 are told before the rebind is requested, so they see the new
        // value at once through getShowData.
        notifyPropertyChanged(113);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read after the flags are cleared. A setShowData call racing with this pass
        // sets bit 0x1 again and gets its own later pass.
        java.lang.Boolean showData = mShowData;
        int showDataViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowData = false;

        // 0x3 covers bit 0x1 (showData changed) and bit 0x2 (full refresh). If neither is set, all
        // three views are left as they are.
        if ((dirtyFlags & 0x3L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(showData)
                androidxDatabindingViewDataBindingSafeUnboxShowData = androidx.databinding.ViewDataBinding.safeUnbox(showData);
            if((dirtyFlags & 0x3L) != 0) {
                // Bits 0x8 and 0x4 record which branch was taken, and only in the local copy.
                // mDirtyFlags is not changed by them.
                if(androidxDatabindingViewDataBindingSafeUnboxShowData) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(showData) ? View.VISIBLE : View.GONE
                showDataViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxShowData) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.tvCorrectPercent.setVisibility(showDataViewVISIBLEViewGONE);
            // All three views share one computed value, so they always show or hide together.
            this.tvCostTime.setVisibility(showDataViewVISIBLEViewGONE);
            this.tvSelectBrushQuestion.setVisibility(showDataViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showData
        flag 1 (0x2L): null
        flag 2 (0x4L): androidx.databinding.ViewDataBinding.safeUnbox(showData) ? View.VISIBLE : View.GONE
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(showData) ? View.VISIBLE : View.GONE
    flag mapping end*/
    //end
}
