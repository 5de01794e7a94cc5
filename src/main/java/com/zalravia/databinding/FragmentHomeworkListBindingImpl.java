/*
 * Implements the homework list binding by turning two Boolean properties into the visibility of
 * the list view and the empty text view. Each setter stores its value, sets bit 0x1 (empty view)
 * or 0x2 (list) under the lock, notifies its property id and requests a rebind. executeBindings
 * takes and clears the bits and sets VISIBLE or GONE on each view whose bit, or the invalidate-all
 * bit 0x4, is set.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.base.view.YQBaseRecyclerView;

public class FragmentHomeworkListBindingImpl extends FragmentHomeworkListBinding {

    /**
     * Both are null: the layout has no included layouts, and every bound view is found by binding
     * tag, not by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * mapBindings fills a 3-slot array: 0 is the root LinearLayout, 1 the empty TextView and 2 the
     * list view.
     */
    public FragmentHomeworkListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentHomeworkListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (YQBaseRecyclerView) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tags removes the markers used to find these views.
        this.rootLayout.setTag(null);
        this.homeworkListView.setTag(null);
        this.emptyView.setTag(null);
        // invalidateAll replaces the initial all-ones flag value with 0x4, so the first pass sets
        // both views.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (41 == variableId) {
            setIsEmptyViewVisible((Boolean) variable);
        }
        else if (49 == variableId) {
            setIsHomeworkListVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is tested only by mask 0x5, so this setter updates emptyView alone.
     */
    @Override
    public void setIsEmptyViewVisible(@Nullable Boolean IsEmptyViewVisible) {
        this.mIsEmptyViewVisible = IsEmptyViewVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls only in mask 0x6, the one for the list view.
     */
    @Override
    public void setIsHomeworkListVisible(@Nullable Boolean IsHomeworkListVisible) {
        this.mIsHomeworkListVisible = IsHomeworkListVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isEmptyViewVisible = mIsEmptyViewVisible;
        Boolean isHomeworkListVisible = mIsHomeworkListVisible;

        int viewVisibileBooleanIsEmptyViewVisibleVISIBLEGONE = 0;
        int viewVisibileBooleanIsHomeworkListVisibleVISIBLEGONE = 0;

        if ((dirtyFlags & 0x6L) != 0) {
            // IsHomeworkListVisible ? View.VISIBLE : View.GONE
            viewVisibileBooleanIsHomeworkListVisibleVISIBLEGONE = (ViewDataBinding.safeUnbox(isHomeworkListVisible)) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // IsEmptyViewVisible ? View.VISIBLE : View.GONE
            viewVisibileBooleanIsEmptyViewVisibleVISIBLEGONE = (ViewDataBinding.safeUnbox(isEmptyViewVisible)) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.homeworkListView.setVisibility(viewVisibileBooleanIsHomeworkListVisibleVISIBLEGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.emptyView.setVisibility(viewVisibileBooleanIsEmptyViewVisibleVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mIsEmptyViewVisible
        flag 1 (0x2L): mIsHomeworkListVisible
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
