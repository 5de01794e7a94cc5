/*
 * Concrete binding for the note record row that turns the nullable headerViewVisible Boolean into
 * the header's visibility. The setter stores the value, sets dirty bit 0x1, announces property 47
 * and requests a rebind, while invalidateAll sets bit 0x2 instead. executeBindings takes and
 * clears the flags under the lock. When either bit is set, it unboxes the value and sets the
 * header to VISIBLE or GONE. The note, time and line views are only exposed, never written.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class ItemVideoNoteRecordListPlanBBindingImpl extends ItemVideoNoteRecordListPlanBBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_time, 2);
        sViewsWithIds.put(R.id.view_line, 3);
        sViewsWithIds.put(R.id.tv_note, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemVideoNoteRecordListPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 marks a full rebind, separate from the 0x1 used for the header value. The
            // mask 0x3 below therefore catches either one.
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
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear inside the lock. A setter running at the same moment then leaves its
            // bit for the next pass instead of having it lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean headerViewVisible = mHeaderViewVisible;
        boolean androidxDatabindingViewDataBindingSafeUnboxMHeaderViewVisible = false;
        int headerViewVisibleInt0Int8 = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns null into false, so an unset value hides the header. For example,
            // null becomes false, which becomes View.GONE.
            androidxDatabindingViewDataBindingSafeUnboxMHeaderViewVisible = androidx.databinding.ViewDataBinding.safeUnbox(headerViewVisible);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMHeaderViewVisible) {
                        // Records which branch was taken, in the local copy of the flags only.
                        // These bits lie above the two input bits and are not written back to
                        // mDirtyFlags.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            headerViewVisibleInt0Int8 = ((androidxDatabindingViewDataBindingSafeUnboxMHeaderViewVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Uses the same mask as above, so the header is touched only when its value changed or
        // everything was invalidated. For example, flags 0x1 give 0x1 & 0x3 = 1, so setVisibility
        // runs.
        if ((dirtyFlags & 0x3L) != 0) {

            this.headerView.setVisibility(headerViewVisibleInt0Int8);
        }
    }
    // pending-change bits, all set until the first binding
    private  long mDirtyFlags = 0xffffffffffffffffL;

    private ItemVideoNoteRecordListPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        // Clears the tag used to locate the header, as is done for the root just below.
        this.headerView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 47 matches the id the setter passes to notifyPropertyChanged. Any other id is reported
        // as not set, and the cast expects a Boolean or null.
        if (47 == variableId) {
            setHeaderViewVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderViewVisible(@Nullable Boolean HeaderViewVisible) {
        // The field is written before the flag, so the next rebind pass reads the new value.
        this.mHeaderViewVisible = HeaderViewVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
