/*
 * Implements the study card list binding: it maps four view slots, nests the empty_view_fail
 * binding as an included layout, and drives that layout's root visibility from mEmptyViewVisible.
 * setEmptyViewVisible and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later snapshots and clears those bits, sets the visibility when bit 0x2 or 0x4
 * is present, and always runs the nested binding's pending work. Change events from the nested
 * binding come back through onFieldChange as local field 0.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zalravia.R;

public class ActivityStudyCardListBindingImpl extends ActivityStudyCardListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root, slot 0, holds one include named empty_view_fail whose binding goes into slot
        // 2; the table size 4 matches the bindings array size.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"empty_view_fail"},
            new int[] {2},
            new int[] {R.layout.empty_view_fail});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.listview, 3);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityStudyCardListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityStudyCardListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observable local field, the included binding, which onFieldChange
        // handles as id 0.
        super(bindingComponent, root, 1
            , (EmptyViewFailBinding) bindings[2]
            , (ListView) bindings[3]
            , (View) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the nested binding as contained so its changes reach this binding's
        // onFieldChange.
        setContainedBinding(this.emptyViewFail);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit; the nested binding is invalidated too so both are
                // redrawn on the next pass.
                mDirtyFlags = 0x4L;
        }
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
        // A pending nested binding also counts, so a caller waiting on this binding also waits for
        // the included layout.
        if (emptyViewFail.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 41 is the same id the setter passes to notifyPropertyChanged; any other id returns false
        // so the caller knows it was not handled.
        if (41 == variableId) {
            setEmptyViewVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmptyViewVisible(@Nullable Boolean EmptyViewVisible) {
        this.mEmptyViewVisible = EmptyViewVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Listeners hear about id 41 before the rebind is scheduled; the view itself changes only
        // later, in executeBindings.
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout observes the same lifecycle.
        emptyViewFail.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyViewFail((EmptyViewFailBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyViewFail(EmptyViewFailBinding EmptyViewFail, int fieldId) {
        // Only field id 0 marks bit 0x1, and 0x1 lies outside the 0x6 mask in executeBindings, so
        // it does not alter the empty view's visibility.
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
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter that runs during binding
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean emptyViewVisible = mEmptyViewVisible;
        boolean javaLangBooleanEmptyViewVisible = false;
        int emptyViewFailRootVisibility = 0;

        // 0x6 combines the setter bit 0x2 and the invalidate-all bit 0x4. For example,
        // setEmptyViewVisible(null) sets 0x2, safeUnbox turns null into false and the root becomes
        // View.GONE, while Boolean.TRUE yields View.VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {



                    // read emptyViewVisible.booleanValue()
                    javaLangBooleanEmptyViewVisible = ViewDataBinding.safeUnbox(emptyViewVisible);
                if((dirtyFlags & 0x6L) != 0) {
                    if(javaLangBooleanEmptyViewVisible) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read emptyViewVisible.booleanValue() ? View.VISIBLE : View.GONE
                    emptyViewFailRootVisibility = ((javaLangBooleanEmptyViewVisible) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.emptyViewFail.getRoot().setVisibility(emptyViewFailRootVisibility);
        }
        // Runs whatever the flags hold, so pending changes inside the included layout are applied
        // in the same pass.
        executeBindingsOn(emptyViewFail);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: emptyViewFail
        0x2L: emptyViewVisible
        0x4L: invalidate all
        0x8L: emptyViewVisible ? View.VISIBLE : View.GONE (false)
        0x10L: emptyViewVisible ? View.VISIBLE : View.GONE (true)
    flag mapping end*/
}
