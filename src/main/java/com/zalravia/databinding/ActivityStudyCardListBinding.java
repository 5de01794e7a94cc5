/*
 * Declares the typed binding for the study card list layout: the included empty/fail view binding,
 * the list view, the title bar and one nullable Boolean that controls whether the empty view
 * shows. The concrete subclass implements the setter and turns the value into a visibility during
 * executeBindings. Each inflate and bind overload funnels into ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_study_card_list, supplying the default binding
 * component when none is given.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

@SuppressWarnings("unchecked")
public abstract class ActivityStudyCardListBinding extends ViewDataBinding {
    @NonNull
    public final EmptyViewFailBinding emptyViewFail;
    @NonNull
    public final ListView listView;
    @NonNull
    public final View titleBar;

    /**
     * Stays null until the setter runs; the subclass unboxes null to false, which hides the empty
     * view.
     */
    @Bindable
    public Boolean mEmptyViewVisible;

    public ActivityStudyCardListBinding(Object _bindingComponent, View _root, int _localFieldCount, EmptyViewFailBinding emptyViewFail, ListView listView, View titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyViewFail = emptyViewFail;
        this.listView = listView;
        this.titleBar = titleBar;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind so the empty view's
     * visibility follows on the next pass.
     */
    public abstract void setEmptyViewVisible(@Nullable Boolean emptyViewVisible);

    @Nullable
    public Boolean getEmptyViewVisible() {
        return mEmptyViewVisible;
    }

    @NonNull
    public static ActivityStudyCardListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller must attach the returned
        // root itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStudyCardListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityStudyCardListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityStudyCardListBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_study_card_list, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ActivityStudyCardListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (ActivityStudyCardListBinding)ViewDataBinding.inflateInternal(inflater,
                R.layout.activity_study_card_list, null, false, bindingComponent);
    }

    public static ActivityStudyCardListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStudyCardListBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast assumes the view was inflated from this layout, since the lookup is keyed by
        // that layout id.
        return (ActivityStudyCardListBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_study_card_list);
    }
}
