/*
 * Implements the lesson homework PDF list binding. The constructor collects the layout's views
 * into an array. Each Boolean setter then stores its value, sets one dirty bit and requests a
 * rebind. executeBindings snapshots and clears the dirty bits under the lock. It then updates only
 * the views whose inputs changed: isShowTryCount drives userTryCountView and showContent drives
 * recyclerView. All reads and writes of mDirtyFlags happen inside synchronized(this) blocks.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class FragmentLessonHomeworkPdfListBindingImpl extends FragmentLessonHomeworkPdfListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the expandable list is looked up by id, at slot 1; mapBindings fills slots 2 and 3
        // from the recycler and try-count views' binding tags, and puts the root at slot 0.
        sViewsWithIds.put(R.id.expandable_list_view, 1);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentLessonHomeworkPdfListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots (root, expandable list, recycler view, try-count view); the order must match
        // the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentLessonHomeworkPdfListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since no observable object is tracked; onFieldChange therefore has no
        // cases.
        super(bindingComponent, root, 0
            , (android.widget.ExpandableListView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.zalravia.lessonlist.lessonlist.view.YQUserTryCountView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding markers that mapBindings used to find these views, so they carry no
        // leftover tag.
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.userTryCountView.setTag(null);
        setRootTag(root);
        // Forces a first bind so both visibilities are applied even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 2 (0x4); both masks in executeBindings, 0x5 and 0x6, include that
                // bit, so a full invalidation refreshes both views.
                mDirtyFlags = 0x4L;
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
        // Ids 10 and 18 select isShowTryCount and showContent; any other id returns false. A
        // non-Boolean value throws ClassCastException at the cast.
        if (10 == variableId) {
            setIsShowTryCount((java.lang.Boolean) variable);
        }
        else if (18 == variableId) {
            setShowContent((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsShowTryCount(@Nullable java.lang.Boolean IsShowTryCount) {
        this.mIsShowTryCount = IsShowTryCount;
        synchronized(this) {
            // Bit 0 (0x1) marks isShowTryCount; OR-ing keeps a pending showContent change.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 10 before the rebind is scheduled.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setShowContent(@Nullable java.lang.Boolean ShowContent) {
        this.mShowContent = ShowContent;
        synchronized(this) {
            // Bit 1 (0x2) marks showContent, independent of bit 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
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
        // Copying and zeroing inside one lock means a setter that runs during this pass marks a
        // fresh change for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isShowTryCount = mIsShowTryCount;
        int isShowTryCountViewVISIBLEViewGONE = 0;
        java.lang.Boolean showContent = mShowContent;
        int showContentViewVISIBLEViewGONE = 0;

        // 0x5 is bit 0 plus the invalidate-all bit. Example: after only setIsShowTryCount(true)
        // the flags are 0x1. Since 0x1 & 0x5 is nonzero, userTryCountView becomes VISIBLE. Since
        // 0x1 & 0x6 is zero, recyclerView is left untouched.
        if ((dirtyFlags & 0x5L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(isShowTryCount) ? View.VISIBLE : View.GONE
                isShowTryCountViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(isShowTryCount)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // safeUnbox turns null into false, so a null showContent hides the recycler view with GONE
        // rather than throwing.
        if ((dirtyFlags & 0x6L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(showContent) ? View.VISIBLE : View.GONE
                showContentViewVISIBLEViewGONE = ((androidx.databinding.ViewDataBinding.safeUnbox(showContent)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            this.userTryCountView.setVisibility(isShowTryCountViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.recyclerView.setVisibility(showContentViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isShowTryCount
        flag 1 (0x2L): showContent
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
