/*
 * Drives two visibilities from one Boolean. When mIsShowEmptyView is true, the RelativeLayout in
 * slot 1 is shown and the favorite list is hidden; when it is false or null, the reverse happens.
 * The setter stores the value, sets bit 0x1 under the lock, notifies id 78 and requests a rebind.
 * executeBindings clears the bits and applies both visibilities whenever bit 0x1 or the
 * invalidate-all bit 0x2 is set.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.view.YQBaseRecyclerView;

public class FragmentLearnCardFavoriteListBindingImpl extends FragmentLearnCardFavoriteListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only empty_view is found by id, into slot 3. It gets no setTag(null) below and no update in
     * executeBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_view, 3);
    }
    @NonNull
    private final RelativeLayout favoriteRootLayout;

    /**
     * Four slots: 0 is the refresh layout, 1 the RelativeLayout, 2 the list view and 3 the empty
     * text view.
     */
    public FragmentLearnCardFavoriteListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentLearnCardFavoriteListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (SmartRefreshLayout) bindings[0]
            , (YQBaseRecyclerView) bindings[2]
            );
        // Kept here because the abstract base has no field for this layout.
        this.favoriteRootLayout = (RelativeLayout) bindings[1];
        this.favoriteRootLayout.setTag(null);
        this.refreshView.setTag(null);
        this.favoriteListView.setTag(null);
        // invalidateAll sets 0x2 so that the first pass applies both visibilities.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True until executeBindings takes the pending bits.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (78 == variableId) {
            setIsShowEmptyView((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 falls in mask 0x3, so a single call updates both views.
     */
    @Override
    public void setIsShowEmptyView(@Nullable Boolean IsShowEmptyView) {
        this.mIsShowEmptyView = IsShowEmptyView;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    /**
     * Nothing observable is tracked, so this never asks for a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isShowEmptyView = mIsShowEmptyView;

        int viewVisibileBooleanIsShowEmptyViewVISIBLEGONE = 0;
        int viewVisibileBooleanIsShowEmptyViewVISIBLEGONE1 = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // IsShowEmptyView ? View.VISIBLE : View.GONE
            viewVisibileBooleanIsShowEmptyViewVISIBLEGONE = (ViewDataBinding.safeUnbox(isShowEmptyView)) ? View.VISIBLE : View.GONE;
            // IsShowEmptyView ? View.GONE : View.VISIBLE
            viewVisibileBooleanIsShowEmptyViewVISIBLEGONE1 = (ViewDataBinding.safeUnbox(isShowEmptyView)) ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.favoriteRootLayout.setVisibility(viewVisibileBooleanIsShowEmptyViewVISIBLEGONE);
            this.favoriteListView.setVisibility(viewVisibileBooleanIsShowEmptyViewVISIBLEGONE1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mIsShowEmptyView
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
