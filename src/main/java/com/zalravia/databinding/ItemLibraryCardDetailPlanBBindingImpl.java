/*
 * Builds the concrete plan B card detail binding. It finds the root and ten id-tagged views in one
 * pass over the tree and hands them to the base constructor. It declares no variables and watches
 * no fields, so its whole rebind cycle is one dirty flag. The constructor and invalidateAll set
 * the flag, requestRebind schedules executeBindings, and executeBindings clears the flag without
 * touching any view. Every read and write of the flag is made under the instance lock.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQScrollView;
import com.zalravia.map.missionmap.YQLearnCardBottomView;
import com.zalravia.map.missionmap.YQLearnCardMemoryTechTipView;

public class ItemLibraryCardDetailPlanBBindingImpl extends ItemLibraryCardDetailPlanBBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 holds the root, so the ids
        // use slots 1 to 10. For example, R.id.tv_level_name gets slot 2, and bindings[2] is
        // passed on as tvLevelName.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_name, 1);
        sViewsWithIds.put(R.id.tv_level_name, 2);
        sViewsWithIds.put(R.id.rl_card_view, 3);
        sViewsWithIds.put(R.id.tv_card_name, 4);
        sViewsWithIds.put(R.id.iv_hot, 5);
        sViewsWithIds.put(com.zalravia.R.id.scroll_view, 6);
        sViewsWithIds.put(com.zalravia.R.id.rl_content, 7);
        sViewsWithIds.put(R.id.card_web_view, 8);
        sViewsWithIds.put(R.id.material_bottom_view, 9);
        sViewsWithIds.put(R.id.iv_remember_tech, 10);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ItemLibraryCardDetailPlanBBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the length of the bindings array: one root slot plus the ten slots listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemLibraryCardDetailPlanBBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (WebView) bindings[8]
            , (ImageView) bindings[5]
            , (YQLearnCardMemoryTechTipView) bindings[10]
            , (ConstraintLayout) bindings[1]
            , (YQLearnCardBottomView) bindings[9]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[7]
            , (YQScrollView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag the root carried for the lookup pass before setRootTag records this
        // binding on the root view. That record lets the binding be found again from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever set, and it marks the whole binding as needing a rebind.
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
     * Reports any variable id as accepted but keeps no value, so nothing passed here reaches the
     * views.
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

    @Override
    public void executeBindings() {
        // Clearing the flag is the only work done. After it, hasPendingBindings returns false
        // until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
