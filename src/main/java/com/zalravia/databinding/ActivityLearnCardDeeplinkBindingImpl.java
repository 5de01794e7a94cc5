/*
 * Concrete binding for the learn-card deeplink layout. It maps the layout's views, nests the
 * included card-guide binding, and turns two Boolean variables into view visibility. Each setter
 * stores its value, sets a dirty bit, notifies observers and requests a rebind. executeBindings
 * takes and clears the bits under the lock, recomputes only the visibilities whose bits are set,
 * writes them, then runs the guide binding. invalidateAll, hasPendingBindings and
 * setLifecycleOwner all pass through to guideLayout, so parent and child stay in step.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class ActivityLearnCardDeeplinkBindingImpl extends ActivityLearnCardDeeplinkBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 15 matches the bindings array. setIncludes(0, ...) says the include sits under
        // the root at index 0 and that its binding goes into slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"layout_card_guide"},
            new int[] {6},
            new int[] {R.layout.layout_card_guide});
        // Id'd views take slots 7 to 14. Slots 1 to 5 belong to views without listed ids that
        // mapBindings finds by their binding tags, which is why the constructor clears tags on
        // them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalravia.R.id.tool_bar, 7);
        sViewsWithIds.put(R.id.tv_back, 8);
        sViewsWithIds.put(R.id.layout_listen, 9);
        sViewsWithIds.put(R.id.iv_listen, 10);
        sViewsWithIds.put(R.id.lottie_playing, 11);
        sViewsWithIds.put(R.id.tv_index, 12);
        sViewsWithIds.put(R.id.tv_total_count, 13);
        sViewsWithIds.put(com.zalravia.R.id.view_pager, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.view.View dividerView;
    @NonNull
    private final android.widget.LinearLayout bottomBar;

    public ActivityLearnCardDeeplinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: root 0, tagged views 1 to 5, the include 6, and id'd views 7 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityLearnCardDeeplinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, which is the guideLayout binding watched as field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (com.zalravia.databinding.LayoutCardGuideBinding) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[11]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (androidx.viewpager2.widget.ViewPager2) bindings[14]
            );
        // Clears the binding tags mapBindings used on views that executeBindings writes to.
        this.collectionGuideImage.setTag(null);
        // Registers the guide binding as a child, so changes on it come back through onFieldChange
        // with local field 0.
        setContainedBinding(this.guideLayout);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dividerView = (android.view.View) bindings[1];
        this.dividerView.setTag(null);
        this.bottomBar = (android.widget.LinearLayout) bindings[4];
        this.bottomBar.setTag(null);
        this.collectionText.setTag(null);
        this.settingText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8L is the "rebind all" bit. It is part of both masks used in executeBindings
                // (0xa = 0x2|0x8 and 0xc = 0x4|0x8), so a full invalidation recomputes every
                // visibility.
                mDirtyFlags = 0x8L;
        }
        // Invalidates the child as well, so the included guide redraws in the same pass.
        guideLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also pending while only the included binding has work, so callers waiting on pending
        // bindings include the guide.
        if (guideLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33 and 91 are the same ids the setters pass to notifyPropertyChanged. Any other id
        // returns false, and a non-Boolean value for a known id throws ClassCastException.
        if (33 == variableId) {
            setCollectionGuideVisible((Boolean) variable);
        }
        else if (91 == variableId) {
            setShowSettingAndFavorite((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCollectionGuideVisible(@Nullable Boolean IsCollectionGuideVisible) {
        // Bit 0x2 makes the next executeBindings recompute only the guide image's visibility.
        // requestRebind then schedules that pass.
        this.collectionGuideVisible = IsCollectionGuideVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setShowSettingAndFavorite(@Nullable Boolean IsShowSettingAndFavorite) {
        // Bit 0x4 selects the block that recomputes the divider, bottom bar, collection and
        // setting visibilities.
        this.showSettingAndFavorite = IsShowSettingAndFavorite;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(91);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the lifecycle owner to the included binding so it follows the same lifecycle as
        // this one.
        super.setLifecycleOwner(lifecycleOwner);
        guideLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeGuideLayout((com.zalravia.databinding.LayoutCardGuideBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGuideLayout(LayoutCardGuideBinding LayoutGuide, int fieldId) {
        // fieldId 0 means the whole guide binding changed. Bit 0x1 is in neither mask in
        // executeBindings, so that pass only runs executeBindingsOn(guideLayout) for it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock. A setter that runs after the copy leaves
        // its bit set for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each variable once, so one pass uses consistent values even if a setter runs
        // during it.
        java.lang.Boolean collectionGuideVisible = this.collectionGuideVisible;
        java.lang.Boolean showSettingAndFavorite = this.showSettingAndFavorite;
        int androidxDatabindingViewDataBindingSafeUnboxCollectionGuideVisible = 0;
        int androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavoriteViewGONEViewVISIBLE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavoriteViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavoriteViewVISIBLEIntegerValueViewGONEIntegerValue = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxCollectionGuideVisible1 = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavorite = false;

        // Runs when collectionGuideVisible changed or everything was invalidated. safeUnbox maps
        // null to false, so true gives VISIBLE while false or null gives GONE.
        if ((dirtyFlags & 0xaL) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(collectionGuideVisible)
                    androidxDatabindingViewDataBindingSafeUnboxCollectionGuideVisible1 = androidx.databinding.ViewDataBinding.safeUnbox(collectionGuideVisible);
                if((dirtyFlags & 0xaL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxCollectionGuideVisible1) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            // read androidx.databinding.ViewDataBinding.safeUnbox(collectionGuideVisible) ? View.VISIBLE : View.GONE
            androidxDatabindingViewDataBindingSafeUnboxCollectionGuideVisible = ((androidxDatabindingViewDataBindingSafeUnboxCollectionGuideVisible1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // With showSettingAndFavorite true, the divider becomes GONE and the bottom bar,
        // collection text and setting text become VISIBLE. With false or null each view takes the
        // opposite value.
        if ((dirtyFlags & 0xcL) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(showSettingAndFavorite)
                    androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavorite = androidx.databinding.ViewDataBinding.safeUnbox(showSettingAndFavorite);
                if((dirtyFlags & 0xcL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavorite) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(showSettingAndFavorite) ? View.GONE : View.VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavoriteViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavorite) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(showSettingAndFavorite) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavoriteViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavorite) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(showSettingAndFavorite) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavoriteViewVISIBLEIntegerValueViewGONEIntegerValue = ((androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavorite) ? ((int) android.view.View.VISIBLE) : ((int) android.view.View.GONE));
                }
        // Views are written only when their bits are set. A variable that has not changed leaves
        // its views' visibility as it was, including any visibility set from code.
        if ((dirtyFlags & 0xaL) != 0) {

            this.collectionGuideImage.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCollectionGuideVisible);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The divider follows the inverse of the other three views, so it shows exactly when
            // the bottom bar is hidden.
            this.dividerView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavoriteViewGONEViewVISIBLE);
            this.bottomBar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavoriteViewVISIBLEIntegerValueViewGONEIntegerValue);
            this.collectionText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavoriteViewVISIBLEViewGONE);
            this.settingText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxShowSettingAndFavoriteViewVISIBLEIntegerValueViewGONEIntegerValue);
        }
        // Runs the child's pending bindings after this binding's own, so the guide updates in the
        // same frame.
        executeBindingsOn(guideLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): guideLayout
        flag 1 (0x2L): collectionGuideVisible
        flag 2 (0x4L): showSettingAndFavorite
        flag 3 (0x8L): null
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(collectionGuideVisible) ? View.VISIBLE : View.GONE
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(collectionGuideVisible) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(showSettingAndFavorite) ? View.GONE : View.VISIBLE
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(showSettingAndFavorite) ? View.GONE : View.VISIBLE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(showSettingAndFavorite) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(showSettingAndFavorite) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
