/*
 * Concrete binding for the AI course list item that turns one Boolean into the visibility of
 * tvExpirationEnd. Bit 1 marks the variable as changed and bit 2 is set by invalidateAll; mask 3
 * covers both in executeBindings. Setting the variable stores it, marks bit 1, notifies observers
 * of ID 42 and schedules a rebind; the next pass shows the view when the value is true and hides
 * it with GONE when it is false or null.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class ItemMyAiCourseListBindingImpl
        extends ItemMyAiCourseListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final TextView tvExpirationEnd;

    static {
        // Slots 2 and 3 are found by ID; slot 0, the CardView root, and slot 1, tvExpirationEnd,
        // come from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_course_name, 2);
        sViewsWithIds.put(R.id.tv_expiration_time, 3);
    }

    public ItemMyAiCourseListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(
                bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemMyAiCourseListBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (CardView) bindings[0],
                (TextView) bindings[2],
                (TextView) bindings[3]);
        this.layoutContent.setTag(null);
        // tvExpirationEnd is kept here rather than in the superclass because only this binding
        // writes to it.
        this.tvExpirationEnd = (TextView) bindings[1];
        this.tvExpirationEnd.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns exactly 2, which satisfies mask 3 without claiming the variable itself
            // changed.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // ID 42 matches the ID the setter notifies; any other ID returns false, and a non-Boolean
        // value throws ClassCastException.
        if (42 == variableId) {
            setIsExpirationEndShow((Boolean) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsExpirationEndShow(@Nullable Boolean IsExpirationEndShow) {
        this.mIsExpirationEndShow = IsExpirationEndShow;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // Snapshot and clear together under the lock, so a value set during this pass causes
            // another pass.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Boolean IsExpirationEndShow = this.mIsExpirationEndShow;

        int expirationEndVisibility = 0;
        if ((mDirtyFlags & 3) != 0) {
            // safeUnbox maps null to false; example: setIsExpirationEndShow(null) gives GONE, and
            // true gives VISIBLE.
            boolean isExpirationEndShown = ViewDataBinding.safeUnbox(IsExpirationEndShow);
            if ((mDirtyFlags & 3) != 0) {
                if (isExpirationEndShown) {
                    mDirtyFlags |= 8;
                } else {
                    mDirtyFlags |= 4;
                }
            }
            expirationEndVisibility = isExpirationEndShown ? View.VISIBLE : View.GONE;
        }

        if ((mDirtyFlags & 3) != 0) {
            // Runs under the same mask as the computation, so the view is never set to the
            // unwritten default.
            this.tvExpirationEnd.setVisibility(expirationEndVisibility);
        }
    }
}
