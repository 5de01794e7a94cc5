/*
 * Binds the plan B header. bannerVisible sets the lifecycle banner's visibility, and
 * headlineVisible sets the headline layout's. The search icon and current exam text get click
 * listeners that forward to a TextStyler. Setters mark bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits and updates only the views whose bit, or the
 * invalidate-all bit 0x10, is set. The two listener objects are created on first use and reused
 * afterwards, with setClick swapping their target.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

import app.core.common.util.TextStyler;
public class LayoutMissionPlanBHeaderBindingImpl extends LayoutMissionPlanBHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are used.
        sIncludes = null;
        // Covers slots 5 to 17; slots 0 to 4 hold the five views this class binds or tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_bg, 5);
        sViewsWithIds.put(R.id.rl_current_exam, 6);
        sViewsWithIds.put(R.id.ll_view, 7);
        sViewsWithIds.put(R.id.view_line1, 8);
        sViewsWithIds.put(R.id.ll_all_header_view, 9);
        sViewsWithIds.put(R.id.tv_headline, 10);
        sViewsWithIds.put(R.id.tv_headline_content, 11);
        sViewsWithIds.put(R.id.tv_go_have_look, 12);
        sViewsWithIds.put(R.id.view_line2, 13);
        sViewsWithIds.put(com.zalravia.R.id.view_pager, 14);
        sViewsWithIds.put(R.id.view_function, 15);
        sViewsWithIds.put(R.id.rl_contoller, 16);
        sViewsWithIds.put(R.id.view_controller, 17);
    }
    /**
     * Kept across passes so that a rebind with a new TextStyler reuses the same listener objects
     * instead of allocating new ones.
     */
    private GoHaveLookClickListener mClickGoHaveLookAndroidViewViewOnClickListener;
    private SearchClickListener mClickSearchAndroidViewViewOnClickListener;

    public LayoutMissionPlanBHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is one more than the highest slot, 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private LayoutMissionPlanBHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 becomes headLayout, 1 currentExamText, 2 searchIcon, 3 lifecycleBanner and 4
        // headlineLayout. These are exactly the views whose tags are cleared below.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (com.zalravia.base.YQLifecycleBannerHelper) bindings[3]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[5]
            , (com.zalravia.homeactivity.YQPageControlView) bindings[17]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[13]
            , (com.zalravia.base.view.YQViewPager) bindings[14]
            );
        this.headlineLayout.setTag(null);
        this.searchIcon.setTag(null);
        this.lifecycleBanner.setTag(null);
        this.headLayout.setTag(null);
        this.currentExamText.setTag(null);
        // invalidateAll must run after setRootTag so the first pass sees bit 0x10 and applies
        // every variable.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask used in executeBindings includes 0x10, so this alone forces all views
                // to be recomputed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, since the flag field starts
            // with all bits set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 8 is the click handler; unknown ids return false, and a value of the wrong type for a
        // known id throws ClassCastException.
        boolean variableSet = true;
        // BR ids of the layout variables
        if (16 == variableId) {
            setFunctionVisible((Boolean) variable);
        }
        else if (5 == variableId) {
            setBannerVisible((Boolean) variable);
        }
        else if (17 == variableId) {
            setHeadlineVisible((Boolean) variable);
        }
        else if (8 == variableId) {
            setClick((TextStyler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFunctionVisible(@Nullable Boolean FunctionVisible) {
        // Only stores the value, which getFunctionVisible returns.
        this.functionVisible = FunctionVisible;
    }
    @Override
    public void setBannerVisible(@Nullable Boolean BannerVisible) {
        this.bannerVisible = BannerVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setHeadlineVisible(@Nullable Boolean HeadlineVisible) {
        this.headlineVisible = HeadlineVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable TextStyler Click) {
        this.click = Click;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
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
            // Copying and zeroing under the lock keeps a bit set by a setter during this pass from
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean bannerVisible = this.bannerVisible;
        java.lang.Boolean headlineVisible = this.headlineVisible;
        TextStyler click = this.click;
        // These default to false, so a null variable leaves its view GONE.
        boolean bannerVisibleVOVISIBLE = false;
        boolean headlineVisibleVOVISIBLE = false;
        int headlineLayoutVisibility = 0;
        int lifecycleBannerVisibility = 0;
        android.view.View.OnClickListener clickGoHaveLookAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener clickSearchAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x12L) != 0) {
            if(bannerVisible != null) {
                bannerVisibleVOVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(bannerVisible);
            }
            if((dirtyFlags & 0x12L) != 0) {
                if(bannerVisibleVOVISIBLE) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // For example, bannerVisible TRUE gives VISIBLE, while FALSE or null gives GONE.
            lifecycleBannerVisibility = ((bannerVisibleVOVISIBLE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x14L) != 0) {
            if(headlineVisible != null) {
                headlineVisibleVOVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(headlineVisible);
            }
            if((dirtyFlags & 0x14L) != 0) {
                if(headlineVisibleVOVISIBLE) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            headlineLayoutVisibility = ((headlineVisibleVOVISIBLE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // With a null click both listeners stay null, so the views get null listeners and a click
        // calls no handler. With a non-null click each listener is created the first time only,
        // and setClick returns the listener itself.
        if ((dirtyFlags & 0x18L) != 0) {
            if(click != null) {
                clickGoHaveLookAndroidViewViewOnClickListener = (((mClickGoHaveLookAndroidViewViewOnClickListener == null) ? (mClickGoHaveLookAndroidViewViewOnClickListener = new GoHaveLookClickListener()) : mClickGoHaveLookAndroidViewViewOnClickListener).setClick(click));
                clickSearchAndroidViewViewOnClickListener = (((mClickSearchAndroidViewViewOnClickListener == null) ? (mClickSearchAndroidViewViewOnClickListener = new SearchClickListener()) : mClickSearchAndroidViewViewOnClickListener).setClick(click));
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.headlineLayout.setVisibility(headlineLayoutVisibility);
        }
        // Both views are written under the same mask as the listener computation, so they always
        // receive the listeners built in this pass.
        if ((dirtyFlags & 0x18L) != 0) {
            this.searchIcon.setOnClickListener(clickSearchAndroidViewViewOnClickListener);
            // The current exam text gets the listener that calls onCurrentExamClick.
            this.currentExamText.setOnClickListener(clickGoHaveLookAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.lifecycleBanner.setVisibility(lifecycleBannerVisibility);
        }
    }
    // Listener Stub Implementations
    public static class GoHaveLookClickListener implements android.view.View.OnClickListener{
        /**
         * The target is replaced on every setClick call, so a reused listener always calls the
         * latest handler.
         */
        private TextStyler click;
        /**
         * Returns null for a null click, so the caller attaches no listener rather than one that
         * would call through a null reference.
         */
        public GoHaveLookClickListener setClick(TextStyler click) {
            this.click = click;
            return click == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler's current exam method.
            this.click.onCurrentExamClick(arg0);
        }
    }    public static class SearchClickListener implements android.view.View.OnClickListener{
        private TextStyler click;
        /**
         * Works like the other listener's setClick: null in gives null out, otherwise this
         * listener with its target updated.
         */
        public SearchClickListener setClick(TextStyler click) {
            this.click = click;
            return click == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler's search method.
            this.click.onSearchClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): bannerVisible
        flag 2 (0x4L): headlineVisible
        flag 3 (0x8L): click
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
