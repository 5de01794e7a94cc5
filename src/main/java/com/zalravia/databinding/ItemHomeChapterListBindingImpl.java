/*
 * Binds two nullable Boolean values to the visibility of two views in a chapter list item:
 * beforeLevelVisible drives tvBeforeLevel and starVisible drives divideLine, each VISIBLE when
 * true and GONE when false or null. Each setter records one bit in mDirtyFlags and asks for a
 * rebind. executeBindings later takes and clears those bits under the instance lock and touches
 * only the views whose bits are set. invalidateAll, called from the constructor, sets a bit that
 * both checks include, so the first pass sets both views.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class ItemHomeChapterListBindingImpl extends ItemHomeChapterListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 3 to 7 of the bindings array are found by view id through this table. Views
        // without an entry fill the remaining slots, 0 to 2, of the 8-slot array passed to
        // mapBindings.
        sViewsWithIds.put(R.id.tv_num, 3);
        sViewsWithIds.put(R.id.layout_content, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_level_count, 6);
        sViewsWithIds.put(R.id.tv_star, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemHomeChapterListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 8 has to exceed the largest slot index in the table, here 7 for tv_star.
        // A new id above 7 needs a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemHomeChapterListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are positional: each slot must line up with the superclass constructor
        // parameter at the same position, so a slot moved in the table above has to be moved here
        // too. The 0 is the count of observed fields, which matches onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // The lookup tags of these views are cleared once the views are held in fields. setRootTag
        // then links root to this binding.
        this.divideLine.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBeforeLevel.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x4 and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2, and both masks in executeBindings include it: 0x4 & 0x5 and 0x4 &
                // 0x6 are both 0x4. A full pass therefore updates both views even if neither
                // setter has been called.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the one from invalidateAll, counts as pending until
            // executeBindings zeroes the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 23 and 38 are the same ones the setters pass to notifyPropertyChanged. A value
        // that is neither null nor a Boolean throws ClassCastException at the cast. An unknown id
        // leaves state untouched and returns false.
        if (23 == variableId) {
            setBeforeLevelVisible((Boolean) variable);
        }
        else if (38 == variableId) {
            setStarVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBeforeLevelVisible(@Nullable Boolean IsBeforeChallengeShow) {
        this.beforeLevelVisible = IsBeforeChallengeShow;
        synchronized(this) {
            // Bit 0x1 selects only the tvBeforeLevel update: 0x1 & 0x5 is nonzero and 0x1 & 0x6 is
            // zero, so the next pass leaves divideLine alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setStarVisible(@Nullable Boolean IsDivideLineShow) {
        // The stored value is read in executeBindings only for divideLine's visibility. Bit 0x2
        // selects that update alone (0x2 & 0x6 is nonzero, 0x2 & 0x5 is zero).
        this.starVisible = IsDivideLineShow;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change ever
        // causes a rebind here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setter that runs during this
        // pass sets fresh bits for another pass instead of having them lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean beforeLevelVisible = this.beforeLevelVisible;
        java.lang.Boolean starVisible = this.starVisible;
        int beforeLevelVisibleViewVISIBLEViewGONE = 0;
        int starVisibleViewVISIBLEViewGONE = 0;

        // safeUnbox turns a null Boolean into false, so an unset or null value gives View.GONE.
        if ((dirtyFlags & 0x5L) != 0) {
            // read safeUnbox(beforeLevelVisible)
            boolean safeUnboxBeforeLevelVisible = androidx.databinding.ViewDataBinding.safeUnbox(beforeLevelVisible);
            if((dirtyFlags & 0x5L) != 0) {
                if(safeUnboxBeforeLevelVisible) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // read safeUnbox(beforeLevelVisible) ? View.VISIBLE : View.GONE
            beforeLevelVisibleViewVISIBLEViewGONE = ((safeUnboxBeforeLevelVisible) ? View.VISIBLE : View.GONE);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // read safeUnbox(starVisible)
            boolean safeUnboxStarVisible = androidx.databinding.ViewDataBinding.safeUnbox(starVisible);
            if((dirtyFlags & 0x6L) != 0) {
                if(safeUnboxStarVisible) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // read safeUnbox(starVisible) ? View.VISIBLE : View.GONE
            starVisibleViewVISIBLEViewGONE = ((safeUnboxStarVisible) ? View.VISIBLE : View.GONE);
        }

        // A view is touched only when its mask matched above, so the starting 0 of the local ints
        // never reaches setVisibility.
        if ((dirtyFlags & 0x6L) != 0) {
            this.divideLine.setVisibility(starVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.tvBeforeLevel.setVisibility(beforeLevelVisibleViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): beforeLevelVisible
        flag 1 (0x2L): starVisible
        flag 2 (0x4L): null
        flag 3 (0x8L): safeUnbox(beforeLevelVisible) is false
        flag 4 (0x10L): safeUnbox(beforeLevelVisible) is true
        flag 5 (0x20L): safeUnbox(starVisible) is false
        flag 6 (0x40L): safeUnbox(starVisible) is true
    flag mapping end*/
}
