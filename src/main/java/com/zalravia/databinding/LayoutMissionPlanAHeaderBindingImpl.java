/*
 * Drives the visibility of five views in a mission header from four nullable Boolean layout
 * variables. Each setter stores its value, sets one bit in mDirtyFlags under the instance lock,
 * notifies its property id and requests a rebind. executeBindings then takes and clears the bits
 * and recomputes and writes only the views whose bit, or the invalidate-all bit 0x10, is set. The
 * constructor maps the inflated hierarchy into a 21-slot array and passes the typed slots to the
 * superclass. It then ends with invalidateAll, so the first pass writes every view. A null
 * variable is treated as false, so its views become GONE.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutMissionPlanAHeaderBindingImpl extends LayoutMissionPlanAHeaderBinding  {

    /**
     * No included layouts are mapped, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slot in the bindings array for slots 6 to 20; slots 0 to 5 are
        // not listed here and are the ones cast for the bound views and the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_all_header_view, 6);
        sViewsWithIds.put(R.id.banner, 7);
        sViewsWithIds.put(R.id.view_b_no_banner, 8);
        sViewsWithIds.put(R.id.view_function, 9);
        sViewsWithIds.put(R.id.rl_contoller, 10);
        sViewsWithIds.put(R.id.view_controller, 11);
        sViewsWithIds.put(R.id.view_c_no_banner, 12);
        sViewsWithIds.put(R.id.view_c_only_headline, 13);
        sViewsWithIds.put(R.id.view_b_no_banner_bottom, 14);
        sViewsWithIds.put(R.id.view_a_line, 15);
        sViewsWithIds.put(R.id.tv_headline, 16);
        sViewsWithIds.put(R.id.tv_headline_content, 17);
        sViewsWithIds.put(R.id.tv_go_have_look, 18);
        sViewsWithIds.put(R.id.view_c_all_visible, 19);
        sViewsWithIds.put(R.id.view_a_all_visible, 20);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView1;

    /**
     * The count 21 must exceed the highest slot used, 20, since the constructor below reads up to
     * bindings[20].
     */
    public LayoutMissionPlanAHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 as the local observable field count, which matches onFieldChange ignoring every
     * field change. Each slot is cast to the view class the layout uses, so a layout edit that
     * changes a view's class fails here with ClassCastException.
     */
    private LayoutMissionPlanAHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalravia.base.YQLifecycleBannerHelper) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (com.zalravia.homeactivity.YQPageControlView) bindings[11]
            , (android.view.View) bindings[9]
            , (com.zalravia.base.view.YQViewPager) bindings[4]
            );
        // Clears the tags on the views that were located by tag during mapping, leaving those tags
        // free once binding is set up.
        this.headlineLayout.setTag(null);
        this.headLayout.setTag(null);
        // mboundView1 is held only by this class; its visibility follows bannerVisible.
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.functionLayout.setTag(null);
        this.functionRecycler.setTag(null);
        this.viewPager.setTag(null);
        // The root is tagged with this binding first, and invalidateAll comes last so the first
        // executeBindings sees bit 0x10 and applies all four values.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags instead of ORing in 0x10, which is enough because every mask in
        // executeBindings includes 0x10. For example, pending flags 0x2 become 0x10, and the
        // banner view is still updated because 0x12 & 0x10 is non-zero.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set. The flag field starts with all bits set, and
     * invalidateAll also sets a bit, so this stays true until executeBindings zeroes the field.
     * With no included layouts there are no child bindings to check.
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
     * Dispatches on the same ids the setters pass to notifyPropertyChanged. It returns false for
     * any other id, so a caller can tell the variable is not part of this layout. A known id with
     * a non-Boolean value throws ClassCastException, while null is accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR ids of the layout variables
        if (16 == variableId) {
            setFunctionVisible((Boolean) variable);
        }
        else if (5 == variableId) {
            setBannerVisible((Boolean) variable);
        }
        else if (15 == variableId) {
            setAllVisible((Boolean) variable);
        }
        else if (17 == variableId) {
            setHeadlineVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order. It stores the value, then ORs its bit into mDirtyFlags
     * under the lock so that a concurrent executeBindings cannot drop it. It then notifies the id,
     * and finally schedules a rebind. This one uses bit 0x1, which drives functionLayout.
     */
    @Override
    public void setFunctionVisible(@Nullable Boolean FunctionVisible) {
        this.functionVisible = FunctionVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Uses bit 0x2, which drives mboundView1.
     */
    @Override
    public void setBannerVisible(@Nullable Boolean BannerVisible) {
        this.bannerVisible = BannerVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Uses bit 0x8, which drives headlineLayout.
     */
    @Override
    public void setHeadlineVisible(@Nullable Boolean HeadlineVisible) {
        this.headlineVisible = HeadlineVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    /**
     * The value goes to allVisible under bit 0x4, which sets functionRecycler and viewPager in
     * opposite directions.
     */
    @Override
    public void setAllVisible(@Nullable Boolean FunctionPlanCVisible) {
        this.allVisible = FunctionPlanCVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so no field change ever triggers a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and zeroes the flags while holding the lock, so a setter that runs during this
        // pass marks a new pass instead of having its bit erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean functionVisible = this.functionVisible;
        java.lang.Boolean bannerVisible = this.bannerVisible;
        java.lang.Boolean allVisible = this.allVisible;
        java.lang.Boolean headlineVisible = this.headlineVisible;
        // These default to false, so a null variable yields GONE for its views.
        boolean functionVisibleVOVISIBLE = false;
        boolean bannerVisibleVOVISIBLE = false;
        boolean allVisibleVOVISIBLE = false;
        boolean headlineVisibleVOVISIBLE = false;
        int functionLayoutVisibility = 0;
        int mboundView1Visibility = 0;
        int functionRecyclerVisibility = 0;
        int viewPagerVisibility = 0;
        int headlineLayoutVisibility = 0;

        // Mask 0x11 is functionVisible's bit plus the invalidate-all bit.
        if ((dirtyFlags & 0x11L) != 0) {
            if(functionVisible != null) {
                functionVisibleVOVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(functionVisible);
            }
            if((dirtyFlags & 0x11L) != 0) {
                if(functionVisibleVOVISIBLE) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // For example, TRUE gives VISIBLE, while FALSE or null gives GONE.
            functionLayoutVisibility = ((functionVisibleVOVISIBLE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x12L) != 0) {
            if(bannerVisible != null) {
                bannerVisibleVOVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(bannerVisible);
            }
            if((dirtyFlags & 0x12L) != 0) {
                if(bannerVisibleVOVISIBLE) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            mboundView1Visibility = ((bannerVisibleVOVISIBLE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x14L) != 0) {
            if(allVisible != null) {
                allVisibleVOVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(allVisible);
            }
            if((dirtyFlags & 0x14L) != 0) {
                if(allVisibleVOVISIBLE) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x14L) != 0) {
                if(allVisibleVOVISIBLE) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            // the recycler and the pager are shown alternately
            functionRecyclerVisibility = ((allVisibleVOVISIBLE) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // With allVisible TRUE the recycler is GONE and the pager is VISIBLE; with FALSE or
            // null it is the reverse. Any pass covering bit 0x4 therefore shows exactly one of the
            // two.
            viewPagerVisibility = ((allVisibleVOVISIBLE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x18L) != 0) {
            if(headlineVisible != null) {
                headlineVisibleVOVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(headlineVisible);
            }
            if((dirtyFlags & 0x18L) != 0) {
                if(headlineVisibleVOVISIBLE) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // Mask 0x18 covers headlineVisible and invalidate-all.
            headlineLayoutVisibility = ((headlineVisibleVOVISIBLE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Views are written only after every value is computed, and each write uses the same mask
        // as its computation. This matters because the visibility locals start at 0, which equals
        // View.VISIBLE, so writing outside the mask would wrongly show the view.
        if ((dirtyFlags & 0x18L) != 0) {
            this.headlineLayout.setVisibility(headlineLayoutVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.mboundView1.setVisibility(mboundView1Visibility);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.functionLayout.setVisibility(functionLayoutVisibility);
        }
        // Both views share bit 0x4 and are written together so they never disagree.
        if ((dirtyFlags & 0x14L) != 0) {
            this.functionRecycler.setVisibility(functionRecyclerVisibility);
            this.viewPager.setVisibility(viewPagerVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): functionVisible
        flag 1 (0x2L): bannerVisible
        flag 2 (0x4L): allVisible
        flag 3 (0x8L): headlineVisible
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
