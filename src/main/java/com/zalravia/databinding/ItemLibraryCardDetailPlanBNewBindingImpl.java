/*
 * Builds the concrete binding for the newer plan B card detail layout. It collects the root and
 * nine id-tagged views in one tree walk, then passes them to the base constructor in its declared
 * order. There are no variables or observed fields, so the rebind cycle only raises and clears a
 * single dirty flag under the instance lock. executeBindings never changes a view.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQScrollView;
import com.zalravia.map.missionmap.YQLearnCardBottomView;
import com.zalravia.map.missionmap.YQLearnCardMemoryTechTipView;

public class ItemLibraryCardDetailPlanBNewBindingImpl extends ItemLibraryCardDetailPlanBNewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, and ids take slots 1 to 9. For example, R.id.sc_library_card_detail
        // is slot 2, so bindings[2] is cast to YQScrollView and becomes scLibraryCardDetail.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_level_name, 1);
        sViewsWithIds.put(R.id.sc_library_card_detail, 2);
        sViewsWithIds.put(com.zalravia.R.id.rl_content, 3);
        sViewsWithIds.put(R.id.tv_card_name, 4);
        sViewsWithIds.put(R.id.iv_hot, 5);
        sViewsWithIds.put(R.id.view_line, 6);
        sViewsWithIds.put(R.id.card_web_view, 7);
        sViewsWithIds.put(R.id.material_bottom_view, 8);
        sViewsWithIds.put(R.id.iv_remember_tech, 9);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ItemLibraryCardDetailPlanBNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array length: the root plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemLibraryCardDetailPlanBNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (WebView) bindings[7]
            , (ImageView) bindings[5]
            , (YQLearnCardMemoryTechTipView) bindings[9]
            , (YQLearnCardBottomView) bindings[8]
            , (RelativeLayout) bindings[3]
            , (YQScrollView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (View) bindings[6]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the lookup tag from the root before setRootTag stores this binding there for
        // later retrieval from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone stands for "everything needs rebinding." Any nonzero value makes
                // hasPendingBindings return true.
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
     * Accepts any id without storing the value, so callers get true even though nothing changes.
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
        // Only the flag is reset. No view is written, so a rebind has no visible effect.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
