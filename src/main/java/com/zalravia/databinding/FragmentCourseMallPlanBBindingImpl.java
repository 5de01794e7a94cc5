/*
 * Connects the course mall layout to a YQCourseMallPlanBFragment. It finds the layout's views,
 * shows or hides panels from three fragment flags, keeps the search text view and the fragment's
 * searchHint in step in both directions, and routes three clicks to fragment methods. Setting the
 * fragment, or a change reported by it or by its searchHint field, ORs a bit into dirtyFlags and
 * asks for a rebind. executeBindings later takes and clears those bits under the object lock and
 * updates only the views they cover. Bit 0x1 marks a fragment change, 0x2 a searchHint change, and
 * 0x4, set by invalidateAll, a full rebind that also attaches the listeners.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

import app.view.click.IndexedClickListener;

/**
 * Implements IndexedClickListener.ItemClickCallback because the three listeners built in the
 * constructor are created with this object, and onItemClick tells clicks apart by the index each
 * listener was given.
 */
public class FragmentCourseMallPlanBBindingImpl extends FragmentCourseMallPlanBBinding implements IndexedClickListener.ItemClickCallback {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Places views that are found by id in slots 10 to 16 of the 17-slot bindings array. Slots
        // 0 to 9 hold the root and the views the constructor clears tags on.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_layout, 10);
        sViewsWithIds.put(R.id.banner, 11);
        sViewsWithIds.put(R.id.iv_course_search, 12);
        sViewsWithIds.put(R.id.course_line, 13);
        sViewsWithIds.put(R.id.one_level_recycler_view, 14);
        sViewsWithIds.put(R.id.two_level, 15);
        sViewsWithIds.put(R.id.course_ad, 16);
    }

    // views
    @NonNull
    private final FrameLayout rootFrameLayout;
    /**
     * Slot 5; its visibility is always the opposite of layoutNoNetwork's.
     */
    @NonNull
    private final LinearLayout containerLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener callback2Listener;
    @Nullable
    private final android.view.View.OnClickListener callback3Listener;
    @Nullable
    private final android.view.View.OnClickListener callback1Listener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener textInverseBindingListener = new androidx.databinding.InverseBindingListener() {
        // Runs when the text in tvCourseSearch changes, through the text watcher attached in
        // executeBindings, and copies that text into fragment.searchHint. If the fragment or its
        // searchHint field is null, the text is dropped.
        @Override
        public void onChange() {
            // Inverse of fragment.searchHint.get()
            //         is fragment.searchHint.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvCourseSearch);
            // localize variables for thread safety
            // fragment != null
            boolean fragmentJavaLangObjectNull = false;
            // fragment
            com.zalravia.shelf.YQCourseMallPlanBFragment fragment = mFragment;
            // fragment.searchHint
            androidx.databinding.ObservableField<java.lang.String> fragmentSearchHint = null;



            // One boolean serves both null checks, first for the fragment and then for its
            // searchHint field.
            fragmentJavaLangObjectNull = (fragment) != (null);
            if (fragmentJavaLangObjectNull) {


                fragmentSearchHint = fragment.searchHint;

                fragmentJavaLangObjectNull = (fragmentSearchHint) != (null);
                if (fragmentJavaLangObjectNull) {




                    // Setting the field notifies its observers. This binding observes it as local
                    // field 1, so onSearchTextChanged marks 0x2 and the next pass writes the text
                    // back to the view.
                    fragmentSearchHint.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Multiple Dirty Bits
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a 17-slot array, one slot per known view, which
     * the private constructor then unpacks.
     */
    public FragmentCourseMallPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private FragmentCourseMallPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: slot 0 for the fragment and slot 1 for its
        // searchHint, the same ids onFieldChange switches on. Each cast reads a fixed slot, so the
        // slot numbers must stay in line with sViewsWithIds and the layout.
        super(bindingComponent, root, 2
                , (com.zalravia.base.YQLifecycleBannerHelper) bindings[11]
                , (com.zalravia.shelf.view.YQCourseSliderAdView) bindings[16]
                , (android.view.View) bindings[13]
                , (com.zalravia.view.YQDetailLayout) bindings[10]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.Button) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]
                , (android.widget.RelativeLayout) bindings[1]
                , (com.zalravia.base.view.YQAutoVerticalTextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[15]
                );
        // Removes the lookup tags mapBindings used; setRootTag then ties the root view back to
        // this binding.
        this.frameTwo.setTag(null);
        this.historyIcon.setTag(null);
        this.layoutNoCourse.setTag(null);
        this.layoutNoNetwork.setTag(null);
        // Root and container views are kept only in this class, not in the parent binding.
        this.rootFrameLayout = (android.widget.FrameLayout) bindings[0];
        this.rootFrameLayout.setTag(null);
        this.containerLayout = (android.widget.LinearLayout) bindings[5];
        this.containerLayout.setTag(null);
        this.noNetworkReload.setTag(null);
        this.courseSearchLayout.setTag(null);
        this.tvCourseScrollSearch.setTag(null);
        this.tvCourseSearch.setTag(null);
        setRootTag(root);
        // listeners
        callback2Listener = new app.view.click.IndexedClickListener(this, 2);
        callback3Listener = new app.view.click.IndexedClickListener(this, 3);
        callback1Listener = new app.view.click.IndexedClickListener(this, 1);
        // Starts with a full rebind so the first executeBindings applies listeners, visibility and
        // text together.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 alone is enough for a full pass because it lies
                // inside both the 0x5 and 0x7 masks tested in executeBindings.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means views are out of date.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9, the fragment, is taken; any other id changes nothing and returns
        // false.
        if (9 == variableId) {
            setFragment((com.zalravia.shelf.YQCourseMallPlanBFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.zalravia.shelf.YQCourseMallPlanBFragment Fragment) {
        // Registers the new fragment as local field 0, replacing the previous registration, so its
        // notifications reach onFieldChange.
        updateRegistration(0, Fragment);
        this.mFragment = Fragment;
        synchronized(this) {
            // ORed rather than assigned, so bits already pending, such as 0x4 right after
            // construction, are kept.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases match the ids given to updateRegistration: 0 for the fragment, 1 for searchHint.
        switch (localFieldId) {
            case 0 :
                return onCourseChanged((com.zalravia.shelf.YQCourseMallPlanBFragment) object, fieldId);
            case 1 :
                return onSearchTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onCourseChanged(com.zalravia.shelf.YQCourseMallPlanBFragment Fragment, int fieldId) {
        // Only fieldId 0 is acted on. The flags read from the fragment are plain fields, so other
        // property ids return false and leave the views as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSearchTextChanged(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        // Same rule for searchHint: only fieldId 0 marks 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The pass works on a local copy of the bits.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock means a change that arrives while views are being updated
            // sets fresh bits for its own pass instead of being lost.
            this.dirtyFlags = 0;
        }
        java.lang.String fragmentSearchHintGet = null;
        int categoryLoadFailedViewVISIBLEViewGONE = 0;
        int categoryLoadFailedViewGONEViewVISIBLE = 0;
        int searchHotClickableViewGONEViewVISIBLE = 0;
        int searchHotClickableViewVISIBLEViewGONE = 0;
        int courseCategoryEmptyViewVISIBLEViewGONE = 0;
        int courseCategoryEmptyViewGONEViewVISIBLE = 0;
        boolean courseCategoryEmpty = false;
        boolean fragmentUseHotWordSearch = false;
        boolean fragmentCategoryLoadFailed = false;
        // Reads mFragment once, so the whole pass uses one fragment even if setFragment runs
        // meanwhile.
        com.zalravia.shelf.YQCourseMallPlanBFragment fragment = mFragment;

        if ((dirtyFlags & 0x7L) != 0) {
            // 0x5 means a fragment change or a full rebind. A searchHint-only change (0x2) skips
            // the flags and visibility.
            if ((dirtyFlags & 0x5L) != 0) {

                // With a null fragment all three flags stay false. The container, frameTwo and
                // tvCourseScrollSearch then show, while layoutNoNetwork, layoutNoCourse and
                // tvCourseSearch are gone.
                if (fragment != null) {
                    // read fragment.categoryLoadFailed
                    fragmentCategoryLoadFailed = fragment.categoryLoadFailed;
                    // read fragment.useHotWordSearch
                    fragmentUseHotWordSearch = fragment.useHotWordSearch;
                    // read fragment.categoryEmpty
                    courseCategoryEmpty = fragment.categoryEmpty;
                }
                // Each flag yields a pair of opposite visibilities. For example,
                // categoryLoadFailed true gives layoutNoNetwork VISIBLE and containerLayout GONE,
                // and false the reverse. useHotWordSearch true shows tvCourseSearch over
                // tvCourseScrollSearch, and categoryEmpty true shows layoutNoCourse over frameTwo.
                if ((dirtyFlags & 0x5L) != 0) {
                    if(fragmentCategoryLoadFailed) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(fragmentUseHotWordSearch) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(courseCategoryEmpty) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000L;
                    }
                }


                // read fragmentCategoryLoadFailed ? View.GONE : View.VISIBLE
                categoryLoadFailedViewGONEViewVISIBLE = ((fragmentCategoryLoadFailed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read fragmentCategoryLoadFailed ? View.VISIBLE : View.GONE
                categoryLoadFailedViewVISIBLEViewGONE = ((fragmentCategoryLoadFailed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read fragmentUseHotWordSearch ? View.GONE : View.VISIBLE
                searchHotClickableViewGONEViewVISIBLE = ((fragmentUseHotWordSearch) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read fragmentUseHotWordSearch ? View.VISIBLE : View.GONE
                searchHotClickableViewVISIBLEViewGONE = ((fragmentUseHotWordSearch) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read courseCategoryEmpty ? View.VISIBLE : View.GONE
                courseCategoryEmptyViewVISIBLEViewGONE = ((courseCategoryEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read courseCategoryEmpty ? View.GONE : View.VISIBLE
                courseCategoryEmptyViewGONEViewVISIBLE = ((courseCategoryEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // read fragment.searchHint
            androidx.databinding.ObservableField<java.lang.String> fragmentSearchHint = null;
            // searchHint is read on any dirty bit, since either the fragment or the field itself
            // may have changed.
            if (fragment != null) {
                fragmentSearchHint = fragment.searchHint;
            }
            // Re-registers local field 1 on every pass so notifications come from the current
            // searchHint object; passing null drops the old registration.
            updateRegistration(1, fragmentSearchHint);


            // read fragment.searchHint.get()
            fragmentSearchHintGet = null;
            // A null fragment or null field leaves the text null.
            if (fragmentSearchHint != null) {
                fragmentSearchHintGet = fragmentSearchHint.get();
            }
        }
        // Visibility is applied under the same 0x5 test that computed it, so default zeros are
        // never written on a searchHint-only pass.
        if ((dirtyFlags & 0x5L) != 0) {
            this.frameTwo.setVisibility(courseCategoryEmptyViewGONEViewVISIBLE);
            this.layoutNoCourse.setVisibility(courseCategoryEmptyViewVISIBLEViewGONE);
            this.layoutNoNetwork.setVisibility(categoryLoadFailedViewVISIBLEViewGONE);
            this.containerLayout.setVisibility(categoryLoadFailedViewGONEViewVISIBLE);
            this.tvCourseScrollSearch.setVisibility(searchHotClickableViewGONEViewVISIBLE);
            this.tvCourseSearch.setVisibility(searchHotClickableViewVISIBLEViewGONE);
        }
        // Listeners and the text watcher are attached only on a full rebind. setFragment does not
        // need to reattach them because each click and text change reads mFragment at that moment.
        if ((dirtyFlags & 0x4L) != 0) {
            this.historyIcon.setOnClickListener(callback2Listener);
            this.noNetworkReload.setOnClickListener(callback3Listener);
            this.courseSearchLayout.setOnClickListener(callback1Listener);
            // The only hook given to the watcher is the inverse listener, so edits in
            // tvCourseSearch flow to searchHint.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvCourseSearch, null, null, null, textInverseBindingListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs on any dirty bit; fragmentSearchHintGet is null when the fragment or field is
            // missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCourseSearch, fragmentSearchHintGet);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId) {
            // History icon. Each case reads mFragment at click time, and a click does nothing
            // while no fragment is set.
            case 2: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.zalravia.shelf.YQCourseMallPlanBFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.openBrowseHistory();
                }
                break;
            }
            // Reload button in the no-network layout.
            case 3: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.zalravia.shelf.YQCourseMallPlanBFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.refreshAll();
                }
                break;
            }
            // Search layout.
            case 1: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                com.zalravia.shelf.YQCourseMallPlanBFragment fragment = mFragment;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.onSearchClick();
                }
                break;
            }
        }
    }
}
