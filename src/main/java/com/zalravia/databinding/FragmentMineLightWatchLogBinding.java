/*
 * Gives typed access to the list and pull-to-refresh container of the
 * fragment_mine_light_watch_log layout, and creates instances of that binding. The inflate
 * overloads funnel into inflateInternal with this layout id. The bind overloads wrap an existing
 * view through the base class bind. In each case the runtime builds the concrete subclass, which
 * resolves the two views and hands them to the constructor.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;

public abstract class FragmentMineLightWatchLogBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView lessonListFolder;
    @NonNull
    public final SmartRefreshLayout refreshView;

    /**
     * Argument order is list first and refresh container second, which differs from the order of
     * their view slots in the subclass. Callers must pass them by position as declared here.
     */
    public FragmentMineLightWatchLogBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView lessonListFolder, SmartRefreshLayout refreshView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lessonListFolder = lessonListFolder;
        this.refreshView = refreshView;
    }

    @NonNull
    public static FragmentMineLightWatchLogBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is filled in here, so most callers use this overload or the
        // three-argument one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMineLightWatchLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the caller must add the returned root to a
        // container itself.
        return (FragmentMineLightWatchLogBinding)inflateInternal(inflater, R.layout.fragment_mine_light_watch_log, (ViewGroup)null, false, component);
    }

    @NonNull
    public static FragmentMineLightWatchLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Pass a parent with attachToRoot false to get correct layout params without attaching
        // yet.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMineLightWatchLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentMineLightWatchLogBinding)inflateInternal(inflater, R.layout.fragment_mine_light_watch_log, root, attachToRoot, component);
    }

    public static FragmentMineLightWatchLogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMineLightWatchLogBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which generated binding the runtime creates for the view.
        return (FragmentMineLightWatchLogBinding)bind(component, view, R.layout.fragment_mine_light_watch_log);
    }
}
