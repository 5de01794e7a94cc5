/*
 * Switches the practice-home layout between its objective and subjective parts from one Boolean.
 * setSubjectiveShow stores the value, sets dirty bit 0x1, notifies listeners and requests a
 * rebind, and invalidateAll sets bit 0x2. executeBindings snapshots and clears the bits. When
 * either bit is set, it shows the subjective list and progress text and hides the objective pair,
 * or the reverse.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class FragmentHomePracticeBindingImpl extends FragmentHomePracticeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 8 hold views found by id. Slots 1 to 4 are the progress texts and the lists
        // found by their layout tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.ll_practice, 5);
        sViewsWithIds.put(R.id.tv_mode_change, 6);
        sViewsWithIds.put(R.id.tv_random_exercise, 7);
        sViewsWithIds.put(R.id.tv_new_user_random_exercise, 8);
    }
    /**
     * Bits: 0x1 flag changed, 0x2 invalidate all. It starts with every bit set so the first pass
     * applies visibility.
     */
    private long mDirtyFlags = -1L;

    public FragmentHomePracticeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentHomePracticeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the parent constructor's parameter order; several views share a
        // type, so a swap would compile and bind the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (com.zalravia.base.view.YQFullRecyclerView) bindings[3]
            , (com.zalravia.base.view.YQFullRecyclerView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the marker tags that mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.objectiveRecyclerView.setTag(null);
        this.subjectiveRecyclerView.setTag(null);
        this.tvObjectiveProgress.setTag(null);
        this.tvSubjectiveProgress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any id other than 99 returns false, telling the caller this layout has no such variable.
        if (99 == variableId) {
            setSubjectiveShow((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSubjectiveShow(@Nullable Boolean IsSubjectiveShow) {
        this.mSubjectiveShow = IsSubjectiveShow;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(99);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass leaves
            // its bit set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean subjectiveShow = mSubjectiveShow;
        boolean androidxDatabindingViewDataBindingSafeUnboxSubjectiveShow = false;
        int subjectiveShowViewGONEViewVISIBLE = 0;
        int subjectiveShowViewVISIBLEViewGONE = 0;

        // Mask 0x3 matches either a flag change or a full invalidation.
        if ((dirtyFlags & 0x3L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(subjectiveShow)
            androidxDatabindingViewDataBindingSafeUnboxSubjectiveShow = androidx.databinding.ViewDataBinding.safeUnbox(subjectiveShow);
            if((dirtyFlags & 0x3L) != 0) {
                // The higher bits only record, in this local copy, which branch was taken.
                if(androidxDatabindingViewDataBindingSafeUnboxSubjectiveShow) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(subjectiveShow) ? View.GONE : View.VISIBLE
            subjectiveShowViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxSubjectiveShow) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read androidx.databinding.ViewDataBinding.safeUnbox(subjectiveShow) ? View.VISIBLE : View.GONE
            subjectiveShowViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxSubjectiveShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: with subjectiveShow true, objectiveRecyclerView and tvObjectiveProgress become
        // GONE and the subjective pair becomes VISIBLE; null unboxes to false and gives the
        // reverse.
        if ((dirtyFlags & 0x3L) != 0) {
            this.objectiveRecyclerView.setVisibility(subjectiveShowViewGONEViewVISIBLE);
            this.subjectiveRecyclerView.setVisibility(subjectiveShowViewVISIBLEViewGONE);
            this.tvObjectiveProgress.setVisibility(subjectiveShowViewGONEViewVISIBLE);
            this.tvSubjectiveProgress.setVisibility(subjectiveShowViewVISIBLEViewGONE);
        }
    }
}
