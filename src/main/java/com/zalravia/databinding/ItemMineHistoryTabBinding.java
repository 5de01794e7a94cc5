/*
 * Declares typed view handles for the history-tab item layout and the static entry points that
 * inflate that layout or bind to an existing view of it. Every inflate path ends in
 * inflateInternal with R.layout.item_mine_history_tab, using DataBindingUtil's default component
 * when none is given. The concrete binding supplies the three views through the constructor.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemMineHistoryTabBinding extends ViewDataBinding {

    @NonNull
    public final TextView historySelectIcon;
    @NonNull
    public final RelativeLayout tab;
    @NonNull
    public final TextView historyTabTitle;

    /**
     * Parameter names differ from the fields they fill; for example, rlHistorySelectIcon is stored
     * in historySelectIcon. The ViewDataBinding superclass is set up first with the count of
     * observable local fields.
     */
    public ItemMineHistoryTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView rlHistorySelectIcon
        , RelativeLayout rlTab
        , TextView tvHistoryTabTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.historySelectIcon = rlHistorySelectIcon;
        this.tab = rlTab;
        this.historyTabTitle = tvHistoryTabTitle;
    }

    @NonNull
    public static ItemMineHistoryTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMineHistoryTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and with attachToRoot false, so the caller must add the returned
        // root to a container itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMineHistoryTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ItemMineHistoryTabBinding)inflateInternal(inflater, R.layout.item_mine_history_tab, null, false, component);
    }

    @Deprecated
    @NonNull
    public static ItemMineHistoryTabBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemMineHistoryTabBinding)inflateInternal(inflater, R.layout.item_mine_history_tab, root, attachToRoot, component);
    }

    public static ItemMineHistoryTabBinding bind(@NonNull View view) {
        // Binds an already inflated view using the default component, passing the layout id so
        // that the matching binding class is chosen.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMineHistoryTabBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemMineHistoryTabBinding)ViewDataBinding.bind(component, view, R.layout.item_mine_history_tab);
    }
}
