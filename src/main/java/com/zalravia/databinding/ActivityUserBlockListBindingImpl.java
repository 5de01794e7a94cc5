/*
 * Binds the user block list layout and turns the nullable isBlockListEmpty value into opposite
 * visibilities for the empty-state text and the recycler list. The setter and invalidateAll set
 * bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the
 * lock, and it writes visibility only when bit 0x1 or 0x2 was set. setVariable lets generic
 * callers reach the same setter through variable id 25.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityUserBlockListBindingImpl extends ActivityUserBlockListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout has no include tags; only the title bar is looked up by ID, in slot 3, while
        // slots 0 to 2 are found by their binding tags.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalravia.R.id.title_bar, 3);
    }

    public ActivityUserBlockListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the slot count: three tagged views plus the title bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityUserBlockListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.zalravia.base.view.YQBaseRecyclerView) bindings[2]
            , (android.view.View) bindings[3]
            );
        // Clears the tags that mapBindings used to find these views.
        this.privilegeEmptyView.setTag(null);
        this.rlErrorAllView.setTag(null);
        this.rvBlockList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is enough to trigger work, because executeBindings checks against the
                // mask 0x3.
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
            // 25 is the id this binding reports for isBlockListEmpty; any other id returns false
            // and changes nothing. A value that is not a Boolean throws ClassCastException at the
            // cast.
            if (25 == variableId) {
                setIsBlockListEmpty((Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setIsBlockListEmpty(@Nullable Boolean IsBlockListEmpty) {
        this.mIsBlockListEmpty = IsBlockListEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with the same id 25 before scheduling the rebind.
        notifyPropertyChanged(25);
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
            // Copies and clears the flags under the lock, so changes that arrive during this pass
            // are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isBlockListEmpty = mIsBlockListEmpty;
        int privilegeEmptyViewVisibility = 0;
        int rvBlockListVisibility = 0;
        boolean safeUnboxIsBlockListEmpty = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // safeUnbox maps null to false, so an unset value shows the list and hides the
                // empty text.
                safeUnboxIsBlockListEmpty = androidx.databinding.ViewDataBinding.safeUnbox(isBlockListEmpty);
            if((dirtyFlags & 0x3L) != 0) {
                if(safeUnboxIsBlockListEmpty) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

                // read safeUnbox(isBlockListEmpty) ? View.VISIBLE : View.GONE
                privilegeEmptyViewVisibility = ((safeUnboxIsBlockListEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read safeUnbox(isBlockListEmpty) ? View.GONE : View.VISIBLE
                rvBlockListVisibility = ((safeUnboxIsBlockListEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: setIsBlockListEmpty(true) sets bit 0x1, so the empty text becomes VISIBLE and
        // the list GONE; with false or null the two swap.
        if ((dirtyFlags & 0x3L) != 0) {
            this.privilegeEmptyView.setVisibility(privilegeEmptyViewVisibility);
            this.rvBlockList.setVisibility(rvBlockListVisibility);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isBlockListEmpty
        flag 1 (0x2L): invalidateAll
        flags 2-5 (0x4L-0x20L): branches of safeUnbox(isBlockListEmpty)
    flag mapping end*/
}
