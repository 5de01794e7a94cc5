/*
 * Completes ActivityPersonalizedServiceBinding. mapBindings gathers the nine views named in the
 * static table plus the root, and setVariable routes the two bindable ids to their setters. The
 * setters only store their values, and executeBindings only clears the dirty flag. As a result, no
 * view is updated from either variable in this class.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

import app.util.AppConstants;
import app.util.MmkvPrefs;

public class ActivityPersonalizedServiceBindingImpl extends ActivityPersonalizedServiceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers decide which array entry each constructor argument reads. Slot 0
        // stays reserved for the root, hence the count of 10 given to mapBindings.
        sViewsWithIds.put(R.id.advertising, 1);
        sViewsWithIds.put(com.zalravia.R.id.advertising_content1, 2);
        sViewsWithIds.put(com.zalravia.R.id.advertising_content2, 3);
        sViewsWithIds.put(R.id.tv_commodity_related_label, 4);
        sViewsWithIds.put(R.id.tv_commodity_related_label_content, 5);
        sViewsWithIds.put(com.zalravia.R.id.switch_commodity, 6);
        sViewsWithIds.put(R.id.tv_registration_time, 7);
        sViewsWithIds.put(R.id.tv_first_registered_time, 8);
        sViewsWithIds.put(com.zalravia.R.id.switch_registration, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    public ActivityPersonalizedServiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityPersonalizedServiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, switchCommodity, the first Switch parameter, takes bindings[6] from the
        // switch_commodity entry, and tvRegistrationTime, last in order, takes bindings[7].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Switch) bindings[6]
            , (android.widget.Switch) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // The root ConstraintLayout is kept only in this class, from slot 0, because the
        // superclass has no field for it.
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value leaves hasPendingBindings true until executeBindings runs
                // after requestRebind.
                mDirtyFlags = 0x4L;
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
        // Id 109 goes to setViewModel and id 1 goes to setHandler. A value of the wrong type fails
        // the cast with ClassCastException. Any other id leaves both fields alone and returns
        // false.
        if (109 == variableId) {
            setViewModel((MmkvPrefs) variable);
        }
        else if (1 == variableId) {
            setHandler((AppConstants) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MmkvPrefs Mmkv) {
        // Stores the value without touching mDirtyFlags or calling requestRebind.
        this.mViewModel = Mmkv;
    }

    @Override
    public void setHandler(@Nullable AppConstants YQConst) {
        this.mHandler = YQConst;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
