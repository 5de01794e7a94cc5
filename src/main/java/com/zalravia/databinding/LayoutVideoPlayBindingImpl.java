/*
 * Concrete binding for the video play layout. The static id table gives each of eleven child views
 * a slot, mapBindings fills a twelve-slot array from the root view, and the constructor passes
 * those slots to the parent in its parameter order. The layout binds no variables and observes no
 * fields. The one-bit dirty mask therefore only records a requested rebind, which executeBindings
 * clears without touching any view.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutVideoPlayBindingImpl extends LayoutVideoPlayBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids take slots 1 to 11 because slot 0 is the root. Renumbering any entry requires the
        // matching change in the constructor's casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.localvideoview, 1);
        sViewsWithIds.put(R.id.video_player_view, 2);
        sViewsWithIds.put(R.id.video_no_play_view, 3);
        sViewsWithIds.put(R.id.video_play_function, 4);
        sViewsWithIds.put(R.id.video_horizontal_speed_view, 5);
        sViewsWithIds.put(R.id.video_title_view, 6);
        sViewsWithIds.put(R.id.video_privacy_view, 7);
        sViewsWithIds.put(R.id.iv_video_double_speed, 8);
        sViewsWithIds.put(R.id.video_guide, 9);
        sViewsWithIds.put(R.id.video_play_error, 10);
        sViewsWithIds.put(R.id.video_play_finish, 11);
    }

    public LayoutVideoPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus the eleven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutVideoPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not in number order. For example, the
        // first argument is slot 8 because iv_video_double_speed was given 8 above, and the root
        // in slot 0 becomes notchScreenRl.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (com.gensee.view.LocalTextureVideoView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.zalravia.base.play.view.YQVideoGuideView) bindings[9]
            , (com.zalravia.base.play.view.YQVideoHorizontalSpeedView) bindings[5]
            , (com.zalravia.base.play.view.YQVideoNoPlayView) bindings[3]
            , (com.zalravia.base.play.view.YQVideoPlayErrorView) bindings[10]
            , (com.zalravia.base.play.view.YQVideoFinishView) bindings[11]
            , (com.zalravia.base.play.view.YQVideoPlayFunctionControl) bindings[4]
            , (com.zalravia.base.play.view.YQVideoPlayerView) bindings[2]
            , (com.zalravia.base.play.view.YQVideoPrivacyView) bindings[7]
            , (com.zalravia.base.play.view.YQStartVideoView) bindings[6]
            );
        // Clears the marker tag on the root before setRootTag stores this binding there.
        this.notchScreenRl.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting mask with 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, since 0x1 is the only bit.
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
        // With a local field count of 0 nothing is registered, so this returns false and the mask
        // stays unchanged.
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
