/*
 * Gives typed access to the fragment_mine_plan_b layout and creates instances of it. The layout
 * holds an app bar, a coordinator, a course tab strip, a filter label, a filter popup anchor, a
 * pager and a notice view. It also holds a nested binding for an included scroll layout. The
 * inflate overloads go through inflateInternal with this layout id, and the bind overloads go
 * through the base class bind with the same id. The concrete subclass resolves every view, plus
 * the nested binding, and passes them up through the constructor.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalravia.R;
import com.zalravia.homeactivity.mine.YQNoticeDiamondView;

public abstract class FragmentMinePlanBBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final TextView filterExamView;
    /**
     * Typed only as View, so callers must cast it before using any more specific widget API.
     */
    @NonNull
    public final View filterPop;
    @NonNull
    public final ViewPager2 fragmentViewPager;
    /**
     * A nested binding object rather than a view; its own fields reach the included layout's
     * widgets.
     */
    @NonNull
    public final LayoutScrollMineBinding layoutScrollMine;
    @NonNull
    public final TabLayout mineCourseTab;
    @NonNull
    public final YQNoticeDiamondView noticeDiamondView;

    /**
     * Several parameters are stored under different field names: clView goes to coordinatorLayout
     * and tvNoticeDiamond to noticeDiamondView. Position, not name, decides what each argument
     * fills.
     */
    public FragmentMinePlanBBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, CoordinatorLayout clView, TextView filterExamView, View filterPop, ViewPager2 fragmentViewPager, LayoutScrollMineBinding layoutScrollMine, TabLayout mineCourseTab, YQNoticeDiamondView tvNoticeDiamond) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.coordinatorLayout = clView;
        this.filterExamView = filterExamView;
        this.filterPop = filterPop;
        this.fragmentViewPager = fragmentViewPager;
        this.layoutScrollMine = layoutScrollMine;
        this.mineCourseTab = mineCourseTab;
        this.noticeDiamondView = tvNoticeDiamond;
    }

    @NonNull
    public static FragmentMinePlanBBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes the default component, and like the next overload creates the tree without a
        // parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMinePlanBBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The root is neither attached nor given layout params from a container here.
        return (FragmentMinePlanBBinding)inflateInternal(inflater, R.layout.fragment_mine_plan_b, (ViewGroup)null, false, component);
    }

    @NonNull
    public static FragmentMinePlanBBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Lets a caller give a parent for layout params while choosing whether to attach now.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMinePlanBBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentMinePlanBBinding)inflateInternal(inflater, R.layout.fragment_mine_plan_b, root, attachToRoot, component);
    }

    public static FragmentMinePlanBBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMinePlanBBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an already inflated view; the layout id picks which generated binding the runtime
        // creates.
        return (FragmentMinePlanBBinding)bind(component, view, R.layout.fragment_mine_plan_b);
    }
}
