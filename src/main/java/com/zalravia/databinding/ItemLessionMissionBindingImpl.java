/*
 * Concrete binding for item_lession_mission that locates the root LinearLayout and its two text
 * views. It declares no variables, so a binding pass only clears the single dirty bit. The
 * constructor maps three slots (0 root, 1 tv_mission_name, 2 tv_mission_content) and passes slots
 * 2 and 1 to the superclass in its parameter order, content first.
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

import com.zalravia.R;

public class ItemLessionMissionBindingImpl extends ItemLessionMissionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts in the private constructor; swapping them would hand
        // the name view to tvMissionContent.
        sViewsWithIds.put(R.id.tv_mission_name, 1);
        sViewsWithIds.put(R.id.tv_mission_content, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * mapBindings fills a 3-slot array covering indices 0–2.
     */
    public ItemLessionMissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemLessionMissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after all fields are set, because it schedules a pass.
        invalidateAll();
    }

    /**
     * 0x1 is the only bit this binding uses, so setting it marks the whole binding pending.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    /**
     * No variables exist here, so nothing is stored; the result is true whatever the id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no variables and no expressions, a pass only resets the flags so hasPendingBindings
     * turns false.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
