/*
 * Concrete binding for fragment_containers. It maps six view ids to slots of a bindings array,
 * passes those views to the superclass in its parameter order and keeps the root RelativeLayout.
 * Variables arrive by numeric id through setVariable, which sends three ids to their setters. The
 * setters only store the value, and executeBindings clears the dirty flags without updating any
 * view, so this class never pushes stored values onto views.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class FragmentContainersBindingImpl extends FragmentContainersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new SparseIntArray();

    // view id -> index in the bindings array
    static {
        // Slot 0 is reserved for the root, so these ids take slots 1 to 6 and mapBindings is sized
        // 7. The constructor indexes by these slot numbers, not by the superclass's parameter
        // order.
        sViewsWithIds.put(R.id.search_layout_b, 1);
        sViewsWithIds.put(R.id.search, 2);
        sViewsWithIds.put(R.id.ll_tab, 3);
        sViewsWithIds.put(com.zalravia.R.id.tabs, 4);
        sViewsWithIds.put(R.id.home_tabs, 5);
        sViewsWithIds.put(com.zalravia.R.id.view_pager, 6);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentContainersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentContainersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are reordered from slot order into parameter order. For example, homeTabs
        // comes from slot 5 but is the first view parameter, and llTab comes from slot 3 as the
        // second.
        super(bindingComponent, root, 0
            , (com.zalravia.homeactivity.YQHomeTabView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            );
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x8 is set on invalidation. hasPendingBindings tests for any non-zero
            // value, so which bit is set makes no difference there.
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
        // Any id other than 8, 73 or 74 falls through to variableSet false, which tells the caller
        // that this binding does not take that variable.
        if (8 == variableId) {
            setClick((app.core.common.util.TextStyler) variable);
        }
        else if (73 == variableId) {
            // This is an unboxing cast, so a null value throws NullPointerException and a
            // non-Boolean value throws ClassCastException instead of storing false.
            setShowASearch((boolean) variable);
        }
        else if (74 == variableId) {
            setShowBSearch((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable app.core.common.util.TextStyler Click) {
        // This only stores the value: no dirty bit is set and no rebind is requested.
        this.mClick = Click;
    }
    @Override
    public void setShowASearch(boolean IsShowASearch) {
        this.mIsShowASearch = IsShowASearch;
    }
    @Override
    public void setShowBSearch(boolean IsShowBSearch) {
        this.mIsShowBSearch = IsShowBSearch;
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
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
