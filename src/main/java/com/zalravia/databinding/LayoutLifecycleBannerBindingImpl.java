/*
 * Binds a layout whose root RelativeLayout holds an ImageView and a banner view, and drives that
 * ImageView's visibility from one nullable Boolean. The constructor looks up the three views by
 * slot, clears their tags and calls invalidateAll, so the first binding pass always runs.
 * setEnabled and invalidateAll each set a bit in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the object lock and, if either of the two low bits was
 * set, shows or hides the ImageView.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class LayoutLifecycleBannerBindingImpl extends LayoutLifecycleBannerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the banner is found by id, in slot 2; the root and the ImageView fill slots 0 and 1
        // through their binding tags, which the constructor then clears.
        sViewsWithIds.put(R.id.banner, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;

    public LayoutLifecycleBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots in all: 0 is the root, 1 the ImageView, 2 the banner.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutLifecycleBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalravia.base.view.YQLifecycleBanner) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 0x2 alone. It lies inside the 0x3 mask checked in executeBindings, so
                // visibility is reapplied even if setEnabled was never called; in that case the
                // null value hides the image.
                mDirtyFlags = 0x2L;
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
        // Id 20 is the only variable accepted; any other id returns false. A value for id 20 that
        // is not a Boolean throws ClassCastException on the cast.
        if (20 == variableId) {
            setEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnabled(@Nullable Boolean IsAdIconVisible) {
        this.mEnabled = IsAdIconVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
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
            // Copies and zeroes the flags under the lock, so a setEnabled arriving during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean enabled = mEnabled;
        int enabledViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // read safeUnbox(enabled)
                boolean enabled_boolean_safeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(enabled);
                if ((dirtyFlags & 0x3L) != 0) {
                    if (enabled_boolean_safeUnbox) {
                        // Bits 0x8 and 0x4 are set only on the local copy and are not read again
                        // in this method.
                        dirtyFlags |= 0x8L;
                    } else {
                        dirtyFlags |= 0x4L;
                    }
                }
                // read safeUnbox(enabled)?View.VISIBLE:View.GONE
                enabledViewVISIBLEViewGONE = ((enabled_boolean_safeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: setEnabled(true) leaves 0x1, and 0x1 & 0x3 is nonzero, so the image becomes
            // VISIBLE. setEnabled(false) or setEnabled(null) gives GONE, because safeUnbox turns
            // null into false.
            this.mboundView1.setVisibility(enabledViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): enabled
        flag 1 (0x2L): null
        flag 2 (0x4L): safeUnbox(enabled) ? View.VISIBLE : View.GONE (false)
        flag 3 (0x8L): safeUnbox(enabled) ? View.VISIBLE : View.GONE (true)
    flag mapping end*/
}
