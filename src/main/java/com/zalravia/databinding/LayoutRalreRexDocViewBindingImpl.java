/*
 * Concrete binding for the live doc layout that turns three Boolean variables into the visibility
 * of three views: showLoading drives the Lottie loadingView, joinSuccess the RelativeLayout in
 * slot 1, and showLoadingFail the LinearLayout in slot 3. Each setter stores its value, ORs in its
 * own dirty bit, notifies the matching property ID and requests a rebind. executeBindings then
 * takes and clears the bits under the lock and updates only the views whose bit, or the
 * invalidate-all bit 0x8, is set. setVariable routes the IDs 50, 79 and 80 to those same setters.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutRalreRexDocViewBindingImpl extends LayoutRalreRexDocViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views with an ID get an entry. Slots 1 to 3 (the RelativeLayout, the loading
        // animation and the LinearLayout) are mapped without one, so the entries start at 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.doc_view, 4);
        sViewsWithIds.put(R.id.video_view, 5);
        sViewsWithIds.put(R.id.tv_loading_fail, 6);
        sViewsWithIds.put(R.id.tv_join_again, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public LayoutRalreRexDocViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0, three views without IDs at 1 to 3, and four ID views at 4 to
        // 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutRalreRexDocViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalravia.base.video.view.YQDocView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.zalravia.base.video.view.YQVideoView) bindings[5]
            );
        // loadingView was mapped without an ID, so its tag is cleared like those of the other
        // views mapped that way.
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask tested in executeBindings (0x9, 0xa and 0xc), so one
                // invalidation refreshes all three visibilities.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown ID leaves variableSet false, telling the caller that this binding does not
        // hold that variable. The cast throws if the value is neither a Boolean nor null.
        if (50 == variableId) {
            setJoinSuccess((java.lang.Boolean) variable);
        }
        else if (79 == variableId) {
            setShowLoading((java.lang.Boolean) variable);
        }
        else if (80 == variableId) {
            setShowLoadingFail((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setJoinSuccess(@Nullable Boolean IsJoinSuccess) {
        this.joinSuccess = IsJoinSuccess;
        synchronized(this) {
            // ORing keeps any bits set by other setters that the next rebind has not yet consumed.
            mDirtyFlags |= 0x1L;
        }
        // The ID notified here is the one setVariable maps to this setter, so observers see the
        // same property ID on both paths.
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setShowLoading(@Nullable Boolean IsShowLoading) {
        this.showLoading = IsShowLoading;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    @Override
    public void setShowLoadingFail(@Nullable Boolean IsShowLoadingFail) {
        this.showLoadingFail = IsShowLoadingFail;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setter that runs during the rest of
            // this method sets a fresh bit for the next rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read into locals once, so the whole pass works from a single snapshot
        // of each value.
        java.lang.Boolean joinSuccess = this.joinSuccess;
        java.lang.Boolean showLoading = this.showLoading;
        java.lang.Boolean showLoadingFail = this.showLoadingFail;
        int joinSuccessVisibility = 0;
        int showLoadingVisibility = 0;
        int showLoadingFailVisibility = 0;

        // Mask 0x9 is joinSuccess's bit 0x1 plus the invalidate-all bit 0x8. safeUnbox turns null
        // into false, so a null joinSuccess gives GONE. For example, setJoinSuccess(true) alone
        // leaves dirtyFlags at 0x1, this block yields VISIBLE, and only mboundView1 is updated.
        if ((dirtyFlags & 0x9L) != 0) {
            boolean safeJoinSuccess = ViewDataBinding.safeUnbox(joinSuccess);
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= safeJoinSuccess ? 0x20L : 0x10L;
            }
            joinSuccessVisibility = safeJoinSuccess ? View.VISIBLE : View.GONE;
        }
        // Mask 0xa is showLoading's bit 0x2 plus 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            boolean safeShowLoading = ViewDataBinding.safeUnbox(showLoading);
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= safeShowLoading ? 0x80L : 0x40L;
            }
            showLoadingVisibility = safeShowLoading ? View.VISIBLE : View.GONE;
        }
        // Mask 0xc is showLoadingFail's bit 0x4 plus 0x8.
        if ((dirtyFlags & 0xcL) != 0) {
            boolean safeShowLoadingFail = ViewDataBinding.safeUnbox(showLoadingFail);
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= safeShowLoadingFail ? 0x200L : 0x100L;
            }
            showLoadingFailVisibility = safeShowLoadingFail ? View.VISIBLE : View.GONE;
        }
        // A view is touched only when its mask matched, so a setter for a different variable does
        // not reset this visibility.
        if ((dirtyFlags & 0xaL) != 0) {
            this.loadingView.setVisibility(showLoadingVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView1.setVisibility(joinSuccessVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView3.setVisibility(showLoadingFailVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): joinSuccess
        flag 1 (0x2L): showLoading
        flag 2 (0x4L): showLoadingFail
        flag 3 (0x8L): null
    flag mapping end*/
}
