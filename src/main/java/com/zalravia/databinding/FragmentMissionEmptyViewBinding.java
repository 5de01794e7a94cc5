/*
 * Gives typed access to three views of the fragment_mission_empty_view layout: a container and two
 * text views. It also creates instances of that binding. Inflate overloads pass this layout id to
 * inflateInternal, and bind overloads pass it to the base class bind. The generated subclass
 * resolves the views and hands them to the constructor, which fills the three final fields.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class FragmentMissionEmptyViewBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final TextView emptyTextView;
    @NonNull
    public final TextView addMapTextView;

    /**
     * The parameters are stored under different names. llEmpty goes to emptyLayout, tvMissionEmpty
     * to emptyTextView and tvMissionEmptyAddMap to addMapTextView. They must be passed in this
     * order.
     */
    public FragmentMissionEmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llEmpty, TextView tvMissionEmpty, TextView tvMissionEmptyAddMap) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = llEmpty;
        this.emptyTextView = tvMissionEmpty;
        this.addMapTextView = tvMissionEmptyAddMap;
    }

    @NonNull
    public static FragmentMissionEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and inflates without a parent, leaving the root detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMissionEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false means the root's layout params are not resolved
        // against any container.
        return (FragmentMissionEmptyViewBinding)inflateInternal(inflater, R.layout.fragment_mission_empty_view, (ViewGroup)null, false, component);
    }

    @NonNull
    public static FragmentMissionEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Give a parent here to get correct layout params, and pass true to attach immediately.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMissionEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentMissionEmptyViewBinding)inflateInternal(inflater, R.layout.fragment_mission_empty_view, root, attachToRoot, component);
    }

    public static FragmentMissionEmptyViewBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMissionEmptyViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the runtime which generated binding to build for the view.
        return (FragmentMissionEmptyViewBinding)bind(component, view, R.layout.fragment_mission_empty_view);
    }
}
