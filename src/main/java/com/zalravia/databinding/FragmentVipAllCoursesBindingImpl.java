/*
 * Concrete binding for fragment_vip_all_courses that turns five nullable Boolean properties into
 * VISIBLE or GONE on five views. Each setter stores its value, ORs a per-property bit into
 * mDirtyFlags under the object lock, notifies observers and requests a rebind; setVariable routes
 * numeric property ids to these setters. executeBindings later takes the bits and clears them,
 * then updates only the views whose own bit, or the invalidate-all bit 0x40, is set. The included
 * emptyViewFail binding is tracked as local field 0, and invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to it.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zalravia.R;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQVipStatusViewNew;

public class FragmentVipAllCoursesBindingImpl extends FragmentVipAllCoursesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root, 1–4 are the views that mapBindings finds by their binding
        // tags, 5 is the included layout and 6–9 are the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Declares that the root (slot 0) contains an include of empty_view_fail whose binding
        // goes into slot 5, which the constructor casts to EmptyViewFailBinding.
        sIncludes.setIncludes(0, 
            new String[] {"empty_view_fail"},
            new int[] {5},
            new int[] {R.layout.empty_view_fail});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_course_filter, 6);
        sViewsWithIds.put(R.id.view_line2, 7);
        sViewsWithIds.put(R.id.scroll_free_live_all, 8);
        sViewsWithIds.put(R.id.rl_vip_status, 9);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentVipAllCoursesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentVipAllCoursesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observable slot, index 0, which holds emptyViewFail
        // (see onFieldChange).
        super(bindingComponent, root, 1
            , (TextView) bindings[4]
            , (EmptyViewFailBinding) bindings[5]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[1]
            , (YQBaseRecyclerView) bindings[2]
            , (YQVipStatusViewNew) bindings[9]
            , (NestedScrollView) bindings[8]
            , (TextView) bindings[3]
            , (View) bindings[7]
            );
        // The views that were found by tag have their tags cleared after mapping. These four are
        // exactly the views whose visibility executeBindings sets.
        this.emptyView.setTag(null);
        // Makes this binding the container of emptyViewFail, so rebind requests from the included
        // binding are routed through this one.
        setContainedBinding(this.emptyViewFail);
        this.vipStatusLayout.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.ralreRexEmptyView.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, because it touches emptyViewFail. It schedules the
        // first pass with only bit 0x40 set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 is part of every mask that executeBindings tests (0x42, 0x44, 0x48,
                // 0x50, 0x60), so this one bit refreshes all five views. It replaces the current
                // flags rather than ORing into them.
                mDirtyFlags = 0x40L;
        }
        // The included layout is invalidated too, so the next pass rebinds it as well.
        emptyViewFail.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, because executeBindings runs that work
        // through executeBindingsOn.
        if (emptyViewFail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id must match the one its setter passes to notifyPropertyChanged, for example 115
        // for recyclerViewVisible. Any other id returns false and changes nothing, and a
        // non-Boolean value for a known id throws ClassCastException.
        if (11 == variableId) {
            setEmptyFailViewVisible((Boolean) variable);
        }
        else if (115 == variableId) {
            setRecyclerViewVisible((Boolean) variable);
        }
        else if (122 == variableId) {
            setVipStatusVisible((Boolean) variable);
        }
        else if (13 == variableId) {
            setFilterEmptyVisible((Boolean) variable);
        }
        else if (12 == variableId) {
            setEmptyViewVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, OR its bit under the lock, notify
     * listeners of its property id, then request a rebind. Here the bit is 0x4, and its mask 0x44
     * updates only recyclerView.
     */
    @Override
    public void setRecyclerViewVisible(@Nullable Boolean RecyclerViewVisible) {
        this.recyclerViewVisible = RecyclerViewVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(115);
        super.requestRebind();
    }
    @Override
    public void setEmptyFailViewVisible(@Nullable Boolean EmptyFailViewVisible) {
        this.emptyFailViewVisible = EmptyFailViewVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setVipStatusVisible(@Nullable Boolean VipStatusVisible) {
        // Bit 0x8, tested with mask 0x48, drives vipStatusLayout.
        this.vipStatusVisible = VipStatusVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(122);
        super.requestRebind();
    }
    @Override
    public void setFilterEmptyVisible(@Nullable Boolean FilterEmptyVisible) {
        // Bit 0x10, tested with mask 0x50, drives ralreRexEmptyView.
        this.filterEmptyVisible = FilterEmptyVisible;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setEmptyViewVisible(@Nullable Boolean EmptyViewVisible) {
        // Bit 0x20, tested with mask 0x60, drives emptyView.
        this.emptyViewVisible = EmptyViewVisible;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is emptyViewFail, matching the field count of 1 given in the constructor;
        // any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyViewFail((EmptyViewFailBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyViewFail(EmptyViewFailBinding EmptyViewFail, int fieldId) {
        // Only fieldId 0 marks bit 0x1 and returns true, which makes the base class request a
        // rebind; other field ids from the included binding are ignored.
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
        long dirtyFlags = 0;
        // Copy the flags, then clear them, under the lock: a setter that runs after this point ORs
        // into the cleared flags and requests another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each property is read once into a local, so every use within this pass sees the same
        // value.
        Boolean emptyFailViewVisible = this.emptyFailViewVisible;
        Boolean recyclerViewVisible = this.recyclerViewVisible;
        Boolean vipStatusVisible = this.vipStatusVisible;
        Boolean filterEmptyVisible = this.filterEmptyVisible;
        Boolean emptyViewVisible = this.emptyViewVisible;
        int emptyFailViewVisibleViewGONEViewVISIBLE = 0;
        int recyclerViewVisibleViewGONEViewVISIBLE = 0;
        int vipStatusVisibleViewGONEViewVISIBLE = 0;
        int filterEmptyVisibleViewGONEViewVISIBLE = 0;
        boolean recyclerViewVisibleBoolean = false;
        boolean emptyFailViewVisibleBoolean = false;
        boolean vipStatusVisibleBoolean = false;
        boolean filterEmptyVisibleBoolean = false;
        int emptyViewVisibleViewGONEViewVISIBLE = 0;
        boolean emptyViewVisibleBoolean = false;

        // Worked case: after setRecyclerViewVisible(true) the snapshot is 0x4. ANDed with 0x4,
        // every mask except 0x44 gives 0, so only recyclerView becomes VISIBLE and the other four
        // views keep their state.
        if ((dirtyFlags & 0x42L) != 0) {



                    // read emptyFailViewVisible != null ? emptyFailViewVisible : false
                    emptyFailViewVisibleBoolean = ViewDataBinding.safeUnbox(emptyFailViewVisible);
            if((dirtyFlags & 0x42L) != 0) {
                if(emptyFailViewVisibleBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                    // read emptyFailViewVisible != null ? emptyFailViewVisible : false ? View.VISIBLE : View.GONE
                    emptyFailViewVisibleViewGONEViewVISIBLE = ((emptyFailViewVisibleBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // As with each property, safeUnbox turns null into false, so a null or never-set value
        // hides the view instead of throwing.
        if ((dirtyFlags & 0x44L) != 0) {



                    // read recyclerViewVisible != null ? recyclerViewVisible : false
                    recyclerViewVisibleBoolean = ViewDataBinding.safeUnbox(recyclerViewVisible);
            if((dirtyFlags & 0x44L) != 0) {
                if(recyclerViewVisibleBoolean) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                    // read recyclerViewVisible != null ? recyclerViewVisible : false ? View.VISIBLE : View.GONE
                    recyclerViewVisibleViewGONEViewVISIBLE = ((recyclerViewVisibleBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x48L) != 0) {



                    // read vipStatusVisible != null ? vipStatusVisible : false
                    vipStatusVisibleBoolean = ViewDataBinding.safeUnbox(vipStatusVisible);
            if((dirtyFlags & 0x48L) != 0) {
                if(vipStatusVisibleBoolean) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                    // read vipStatusVisible != null ? vipStatusVisible : false ? View.VISIBLE : View.GONE
                    vipStatusVisibleViewGONEViewVISIBLE = ((vipStatusVisibleBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x50L) != 0) {



                    // read filterEmptyVisible != null ? filterEmptyVisible : false
                    filterEmptyVisibleBoolean = ViewDataBinding.safeUnbox(filterEmptyVisible);
            if((dirtyFlags & 0x50L) != 0) {
                if(filterEmptyVisibleBoolean) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                    // read filterEmptyVisible != null ? filterEmptyVisible : false ? View.VISIBLE : View.GONE
                    filterEmptyVisibleViewGONEViewVISIBLE = ((filterEmptyVisibleBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x60L) != 0) {



                    // read emptyViewVisible != null ? emptyViewVisible : false
                    emptyViewVisibleBoolean = ViewDataBinding.safeUnbox(emptyViewVisible);
            if((dirtyFlags & 0x60L) != 0) {
                if(emptyViewVisibleBoolean) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                    // read emptyViewVisible != null ? emptyViewVisible : false ? View.VISIBLE : View.GONE
                    emptyViewVisibleViewGONEViewVISIBLE = ((emptyViewVisibleBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // Views are written only after all values are computed. Each write is guarded by the same
        // mask as its computation, so a view is never set from a local that kept its default of 0.
        if ((dirtyFlags & 0x60L) != 0) {

            this.emptyView.setVisibility(emptyViewVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            // The root view of the included layout is toggled, not a view inside it.
            this.emptyViewFail.getRoot().setVisibility(emptyFailViewVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.vipStatusLayout.setVisibility(vipStatusVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            this.recyclerView.setVisibility(recyclerViewVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            this.ralreRexEmptyView.setVisibility(filterEmptyVisibleViewGONEViewVISIBLE);
        }
        // Runs the included binding's own pending bindings last, after this binding's view
        // updates.
        executeBindingsOn(emptyViewFail);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyViewFail
        flag 1 (0x2L): emptyFailViewVisible
        flag 2 (0x4L): recyclerViewVisible
        flag 3 (0x8L): vipStatusVisible
        flag 4 (0x10L): filterEmptyVisible
        flag 5 (0x20L): emptyViewVisible
        flag 6 (0x40L): all (invalidateAll)
        flag 7 (0x80L): emptyFailViewVisible -> View.GONE
        flag 8 (0x100L): emptyFailViewVisible -> View.VISIBLE
        flag 9 (0x200L): recyclerViewVisible -> View.GONE
        flag 10 (0x400L): recyclerViewVisible -> View.VISIBLE
        flag 11 (0x800L): filterEmptyVisible -> View.GONE
        flag 12 (0x1000L): filterEmptyVisible -> View.VISIBLE
        flag 13 (0x2000L): vipStatusVisible -> View.GONE
        flag 14 (0x4000L): vipStatusVisible -> View.VISIBLE
        flag 15 (0x8000L): emptyViewVisible -> View.GONE
        flag 16 (0x10000L): emptyViewVisible -> View.VISIBLE
    flag mapping end*/

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner on to the included binding so both bindings observe the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        emptyViewFail.setLifecycleOwner(lifecycleOwner);
    }

}
