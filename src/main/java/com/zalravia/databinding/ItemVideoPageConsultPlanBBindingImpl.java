/*
 * Concrete binding for the consult row that maps three nullable Booleans onto the visibility of
 * the copy text, number text and forward icon. Each setter stores its value, ORs in its own dirty
 * bit (0x1 clip copy, 0x2 number, 0x4 forward icon), announces its property id and requests a
 * rebind, while invalidateAll sets 0x8. executeBindings takes and clears the flags under the lock.
 * For each view it then tests that view's bit combined with 0x8, unboxes the value and sets
 * VISIBLE or GONE. The icon and name views are exposed but never written here.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class ItemVideoPageConsultPlanBBindingImpl extends ItemVideoPageConsultPlanBBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only icon and name are listed here. Slots 1 to 3 go to the number, forward icon and copy
        // views, which are located without this table.
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.name, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemVideoPageConsultPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: root 0, number 1, forward icon 2, copy 3, icon 4, name 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the full-rebind bit. It is part of every view's mask below, so one
            // invalidation refreshes all three views.
            mDirtyFlags = 0x8L;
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
            // Snapshot and reset under the lock. A setter that runs after this point leaves its
            // bit for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean clipCopyViewVisible = mClipCopyViewVisible;
        java.lang.Boolean numberViewVisible = mNumberViewVisible;
        java.lang.Boolean forwardIconVisible = mForwardIconVisible;
        boolean androidxDatabindingViewDataBindingSafeUnboxMClipCopyViewVisible = false;
        int clipCopyViewVisibleInt0Int8 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxMNumberViewVisible = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMForwardIconVisible = false;
        int forwardIconViewInt0Int8 = 0;

        // The mask 0x9 is the clip copy bit 0x1 plus the full bit 0x8. For example, after only
        // setNumberViewVisible the flags are 0x2, and 0x2 & 0x9 = 0, so the copy view is skipped.
        if ((dirtyFlags & 0x9L) != 0) {
            // safeUnbox maps null to false, so a flag that was never set leaves its view GONE.
            androidxDatabindingViewDataBindingSafeUnboxMClipCopyViewVisible = androidx.databinding.ViewDataBinding.safeUnbox(clipCopyViewVisible);
            if((dirtyFlags & 0x9L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMClipCopyViewVisible) {
                        // The branch bits from 0x10 to 0x200 are set only in the local copy and
                        // sit above the four input bits.
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


            clipCopyViewVisibleInt0Int8 = ((androidxDatabindingViewDataBindingSafeUnboxMClipCopyViewVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The mask 0xa is the number bit 0x2 plus 0x8. Unlike the other two views, this one's
        // visibility value is computed inside the setVisibility call below rather than stored
        // here.
        if ((dirtyFlags & 0xaL) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxMNumberViewVisible = androidx.databinding.ViewDataBinding.safeUnbox(numberViewVisible);
            if((dirtyFlags & 0xaL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMNumberViewVisible) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // The mask 0xc is the forward icon bit 0x4 plus 0x8.
        if ((dirtyFlags & 0xcL) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxMForwardIconVisible = androidx.databinding.ViewDataBinding.safeUnbox(forwardIconVisible);
            if((dirtyFlags & 0xcL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxMForwardIconVisible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            forwardIconViewInt0Int8 = ((androidxDatabindingViewDataBindingSafeUnboxMForwardIconVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The writes repeat the masks above, so each view is touched only when its own value
        // changed or a full rebind was asked for. For example, flags of 0x8 update all three
        // views.
        if ((dirtyFlags & 0x9L) != 0) {

            this.copyView.setVisibility(clipCopyViewVisibleInt0Int8);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.forwardIconView.setVisibility(forwardIconViewInt0Int8);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.numberView.setVisibility((((androidxDatabindingViewDataBindingSafeUnboxMNumberViewVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE))));
        }
    }
    // pending-change bits, all set until the first binding
    private  long mDirtyFlags = 0xffffffffffffffffL;

    private ItemVideoPageConsultPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that were used to locate the three bound views and the root.
        this.copyView.setTag(null);
        this.forwardIconView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numberView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 32, 62 and 46 match the ones each setter passes to notifyPropertyChanged. An unknown
        // id returns false and changes nothing, and the casts expect a Boolean or null.
        if (32 == variableId) {
            setClipCopyViewVisible((java.lang.Boolean) variable);
        }
        else if (62 == variableId) {
            setNumberViewVisible((java.lang.Boolean) variable);
        }
        else if (46 == variableId) {
            setForwardIconVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClipCopyViewVisible(@Nullable Boolean ClipCopyViewVisible) {
        // The field is written before the dirty bit, so the next executeBindings reads the new
        // value.
        this.mClipCopyViewVisible = ClipCopyViewVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setNumberViewVisible(@Nullable Boolean NumberViewVisible) {
        this.mNumberViewVisible = NumberViewVisible;
        synchronized(this) {
            // Bit 0x2 is this value's own flag. It is ORed in so that pending bits from the other
            // setters survive.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Override
    public void setForwardIconVisible(@Nullable Boolean ForwardIconVisible) {
        this.mForwardIconVisible = ForwardIconVisible;
        synchronized(this) {
            // Bit 0x4 pairs with the mask 0xc in executeBindings, so only the forward icon is
            // refreshed for this change.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
