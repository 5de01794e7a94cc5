/*
 * Declares the binding for the homework list layout: two public views, two nullable Boolean
 * visibility properties, and static factories that inflate or bind R.layout.fragment_homework_list
 * through the data binding runtime. Subclasses supply the setters, which decide how the properties
 * reach the views.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQBaseRecyclerView;

public abstract class FragmentHomeworkListBinding extends ViewDataBinding {

    /**
     * Backing fields for the getters below. Subclass setters write them, and each stays null until
     * it is set.
     */
    @Bindable
    public Boolean mIsHomeworkListVisible;
    @Bindable
    public Boolean mIsEmptyViewVisible;

    @NonNull
    public final YQBaseRecyclerView homeworkListView;
    @NonNull
    public final TextView emptyView;

    /**
     * Stores the two views that the subclass passes in by slot. The local field count goes to
     * ViewDataBinding.
     */
    public FragmentHomeworkListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , YQBaseRecyclerView rvHomeworkList, TextView tvRalreRexEmptyView
        ) {
            super(_bindingComponent, _root, _localFieldCount);
        this.homeworkListView = rvHomeworkList;
        this.emptyView = tvRalreRexEmptyView;
        }

    /**
     * Overloads without a component fall back to DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static FragmentHomeworkListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeworkListBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root
        , boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentHomeworkListBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout with root as parent, attaches it only when
        // attachToRoot is true, and returns the binding made for it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_homework_list, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentHomeworkListBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable Object component) {
        // Passes a null parent and no attach, so the caller must add the returned root view
        // itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_homework_list, null, false, component);
    }

    public static FragmentHomeworkListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHomeworkListBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated; the cast assumes the view came from
        // fragment_homework_list.
        return (FragmentHomeworkListBinding)ViewDataBinding.bind(component, view, R.layout.fragment_homework_list);
    }

    @Nullable
    public Boolean getIsHomeworkListVisible() {
        return mIsHomeworkListVisible;
    }

    @Nullable
    public Boolean getIsEmptyViewVisible() {
        return mIsEmptyViewVisible;
    }

    /**
     * FragmentHomeworkListBindingImpl implements these: store the value, set a dirty bit and
     * request a rebind.
     */
    public abstract void setIsHomeworkListVisible(@Nullable Boolean IsHomeworkListVisible);
    public abstract void setIsEmptyViewVisible(@Nullable Boolean IsEmptyViewVisible);
}
