/*
 * Gives typed access to the single text view of the fragment_mission_detail_type layout, and
 * creates instances of that binding. The inflate overloads end in inflateInternal with this layout
 * id. The bind overloads end in the base class bind with the same id. The concrete subclass finds
 * the text view in the tree and passes it to the constructor, which fills the one final field.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class FragmentMissionDetailTypeBinding extends ViewDataBinding {
    @NonNull
    public final TextView nameView;

    /**
     * The parameter name is stored in the field nameView and is assigned once, so the field never
     * changes after construction.
     */
    public FragmentMissionDetailTypeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = name;
    }

    @NonNull
    public static FragmentMissionDetailTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and no parent, so the caller must add the returned root to a
        // container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMissionDetailTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the root gets no layout params from any
        // container.
        return (FragmentMissionDetailTypeBinding)inflateInternal(inflater, R.layout.fragment_mission_detail_type, (ViewGroup)null, false, component);
    }

    @NonNull
    public static FragmentMissionDetailTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Pass a parent here to resolve layout params, optionally attaching at once.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMissionDetailTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentMissionDetailTypeBinding)inflateInternal(inflater, R.layout.fragment_mission_detail_type, root, attachToRoot, component);
    }

    public static FragmentMissionDetailTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMissionDetailTypeBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view; the layout id selects which generated binding is created for it.
        return (FragmentMissionDetailTypeBinding)bind(component, view, R.layout.fragment_mission_detail_type);
    }
}
