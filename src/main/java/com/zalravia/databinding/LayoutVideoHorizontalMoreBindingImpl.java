/*
 * Binds the horizontal more layout by collecting its fourteen named views under a ConstraintLayout
 * root and passing them to the parent constructor in its parameter order. One walk of the view
 * tree by mapBindings supplies every reference. The only state that changes after construction is
 * mDirtyFlags, which invalidateAll sets, executeBindings clears and hasPendingBindings reads, each
 * under the object's monitor. With no variables or observed fields, a rebind writes no view.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutVideoHorizontalMoreBindingImpl extends LayoutVideoHorizontalMoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id is paired with its slot in the bindings array. Slots 1 to 14 plus the root at 0
        // explain the 15 entries requested below. For example, rv_switch_line maps to 10, so
        // bindings[10] becomes rvSwitchLine.
        sViewsWithIds.put(R.id.center, 1);
        sViewsWithIds.put(R.id.content_layout, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.jump_to_little_class, 4);
        sViewsWithIds.put(R.id.line_group_landscape, 5);
        sViewsWithIds.put(R.id.little_class_layout, 6);
        sViewsWithIds.put(R.id.ll_copy_link, 7);
        sViewsWithIds.put(R.id.ll_we_chat, 8);
        sViewsWithIds.put(R.id.ll_we_chat_zone, 9);
        sViewsWithIds.put(R.id.rv_switch_line, 10);
        sViewsWithIds.put(R.id.tv_course_evaluation, 11);
        sViewsWithIds.put(R.id.tv_fast_speed, 12);
        sViewsWithIds.put(R.id.tv_play_feedback, 13);
        sViewsWithIds.put(R.id.tv_play_tips, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public LayoutVideoHorizontalMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // With sIncludes null, mapBindings expects no included layouts and only fills the slots
        // listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutVideoHorizontalMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no field is observed. Each slot is cast to the type
        // of the matching parent parameter, so slot 5 must hold a Group and slot 10 a
        // RecyclerView.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared, then setRootTag records this binding on root so that a lookup
        // from the root view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single full-refresh flag, so assignment loses nothing. requestRebind
                // is called outside the lock to schedule executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero flag word means a refresh is still pending. The initial all-ones value is
            // replaced with 0x1 by the constructor's invalidateAll call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id while storing nothing, since no variable exists.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field is registered, so there is nothing to match and every notice is declined
        // with false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing happen in one locked step, so a concurrent invalidateAll either
            // lands before and is consumed here, or lands after and stays pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
