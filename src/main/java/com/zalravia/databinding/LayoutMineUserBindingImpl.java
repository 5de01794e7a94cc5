/*
 * Connects the user-profile header layout to its abstract binding. A static table gives fifteen
 * identified views slots 1 to 15, mapBindings resolves them against the root, and the constructor
 * casts each slot into the parent's typed fields. There are no variables or expressions, so the
 * rebind cycle only sets and clears a dirty flag.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutMineUserBindingImpl extends LayoutMineUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_photo, 1);
        sViewsWithIds.put(com.zalravia.R.id.my_photo, 2);
        sViewsWithIds.put(R.id.my_skin_photo, 3);
        sViewsWithIds.put(R.id.ll_mine_nick_name, 4);
        sViewsWithIds.put(R.id.iv_vip_logo, 5);
        sViewsWithIds.put(R.id.iv_medal, 6);
        sViewsWithIds.put(R.id.iv_user_identity, 7);
        sViewsWithIds.put(R.id.mine_nick_name, 8);
        sViewsWithIds.put(R.id.mine_login_or_reg, 9);
        sViewsWithIds.put(R.id.layout_diamond_count, 10);
        sViewsWithIds.put(R.id.diamond_count, 11);
        sViewsWithIds.put(R.id.diamond_icon, 12);
        sViewsWithIds.put(R.id.layout_decoration, 13);
        sViewsWithIds.put(R.id.iv_my_decoration, 14);
        sViewsWithIds.put(R.id.rl_sign_in, 15);
    }
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutMineUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots: slot 0 for the root plus the fifteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LayoutMineUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes userLayout, so the layout's root element must be a
        // ConstraintLayout or the cast fails. The other casts follow the parent's parameter order,
        // not slot order; for instance bindings[11] is passed first, as diamondCount.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[15]
            );
        // The root is reached through the inherited userLayout field. Its layout tag is cleared
        // and the binding is registered on it before invalidateAll schedules the first pass.
        this.userLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * The flag starts with all bits set and invalidateAll leaves it at 1, so a freshly built
     * binding reports pending work until executeBindings has run.
     */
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
     * Ignores the value and reports true for any id; no variable exists to store.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
