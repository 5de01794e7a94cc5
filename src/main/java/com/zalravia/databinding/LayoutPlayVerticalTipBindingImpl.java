/*
 * Concrete binding for the vertical tip layout, with the same slot layout as the horizontal one.
 * mapBindings fills eight slots in one pass, the root at 0 and seven views by id, and the private
 * constructor casts each slot into a base field. No variables or observed fields exist, so the
 * rebind cycle only sets and clears a dirty bit.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutPlayVerticalTipBindingImpl extends LayoutPlayVerticalTipBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 belongs to the root, so ids use 1 to 7. These must match the casts below:
        // tv_video_tip_title is 4 and becomes videoTipTitleLabel.
        sViewsWithIds.put(R.id.bottom_bac, 1);
        sViewsWithIds.put(R.id.bottom_tip, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.tv_video_tip_title, 4);
        sViewsWithIds.put(R.id.tv_recommended_that_you_try, 5);
        sViewsWithIds.put(R.id.tv_tip_content, 6);
        sViewsWithIds.put(R.id.tv_tip_feedback, 7);
    }

    public LayoutPlayVerticalTipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 covers the root plus the seven ids. The count must grow whenever an id is added above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutPlayVerticalTipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // The root (allLayout) loses its layout marker tag, and setRootTag records this binding on
        // it instead.
        this.allLayout.setTag(null);
        setRootTag(root);
        // Schedules one initial pass, in which executeBindings only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used. Any nonzero value means pending.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables: any id is reported as set and its value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A local field count of 0 means nothing is registered, so false is always returned.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // After this runs the flag is 0, so hasPendingBindings reports false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
