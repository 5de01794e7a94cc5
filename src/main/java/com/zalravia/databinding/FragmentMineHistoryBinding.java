/*
 * Gives typed access to the tab strip and pager of the fragment_mine_history layout, and creates
 * instances of that binding. Every inflate overload ends in inflateInternal with this layout id.
 * Every bind overload ends in the base class bind with the same id. The runtime then builds the
 * concrete subclass, which finds both views in the tree and passes them up through the constructor
 * into the two final fields.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;

public abstract class FragmentMineHistoryBinding extends ViewDataBinding {
    @NonNull
    public final TabLayout mineHistoryTab;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Both views arrive already resolved from the inflated tree, so the fields are set exactly
     * once here and never reassigned; _localFieldCount is the number of observable slots the base
     * class must track.
     */
    public FragmentMineHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, TabLayout mineHistoryTab, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mineHistoryTab = mineHistoryTab;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentMineHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component so callers need not pass one; this variant has no parent, so
        // the result is not attached to any container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMineHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false leaves the root detached and its layout params
        // unresolved against any container.
        return (FragmentMineHistoryBinding)inflateInternal(inflater, R.layout.fragment_mine_history, (ViewGroup)null, false, component);
    }

    @NonNull
    public static FragmentMineHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMineHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentMineHistoryBinding)inflateInternal(inflater, R.layout.fragment_mine_history, root, attachToRoot, component);
    }

    /**
     * Wraps a view that was already inflated from this layout instead of inflating a new one.
     */
    public static FragmentMineHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMineHistoryBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentMineHistoryBinding)bind(component, view, R.layout.fragment_mine_history);
    }
}
