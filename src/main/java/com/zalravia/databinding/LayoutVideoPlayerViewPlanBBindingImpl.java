/*
 * Concrete binding for the plan B player layout. A static table gives eleven child ids their
 * slots, and mapBindings fills a twelve-slot array from the root view. The constructor passes the
 * slots to the parent's fields in its parameter order. There are no variables and no observed
 * fields, so the one-bit dirty mask only records a requested rebind, which executeBindings clears.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutVideoPlayerViewPlanBBindingImpl extends LayoutVideoPlayerViewPlanBBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids use slots 1 to 11, with slot 0 for the root. Each number must match the index cast
        // in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_main_and_chat, 1);
        sViewsWithIds.put(R.id.layout_main_view, 2);
        sViewsWithIds.put(R.id.doc_view, 3);
        sViewsWithIds.put(R.id.layout_main_cover, 4);
        sViewsWithIds.put(R.id.video_play_loading, 5);
        sViewsWithIds.put(R.id.video_toast, 6);
        sViewsWithIds.put(R.id.layout_chat_note, 7);
        sViewsWithIds.put(R.id.vertical_divider_line, 8);
        // These two ids come from the com.calvivo.civilserviceexam R class rather than
        // com.zalravia.R, so that resource set must define them.
        sViewsWithIds.put(com.zalravia.R.id.tabs, 9);
        sViewsWithIds.put(com.zalravia.R.id.view_pager, 10);
        sViewsWithIds.put(R.id.iv_chat_close, 11);
    }

    public LayoutVideoPlayerViewPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus the eleven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutVideoPlayerViewPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the parent's parameter order. For example, docView is slot 3, tabs is slot
        // 9, viewPager is slot 10, and the root in slot 0 becomes layoutRoot.
        super(bindingComponent, root, 0
            , (com.zalravia.base.video.view.YQDocView) bindings[3]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.view.View) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[9]
            , (android.view.View) bindings[8]
            , (com.zalravia.base.play.view.YQVideoLoadingView) bindings[5]
            , (com.zalravia.base.play.view.YQVideoToastView) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[10]
            );
        // Clears the root's marker tag before setRootTag stores this binding on it.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // Narrows the all-ones starting mask to 0x1 and requests the first rebind.
        invalidateAll();
    }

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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for any input because no field is registered.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the mask is all a rebind does here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
