/*
 * Declares the binding for the learn card favorite list layout: a refresh layout, a list view, an
 * empty text view, and one nullable Boolean property, mIsShowEmptyView. Static factories inflate
 * or bind R.layout.fragment_learn_card_favorite_list. The setter is left to the subclass, which
 * turns the property into view visibility.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalravia.R;
import com.zalravia.base.view.YQBaseRecyclerView;

public abstract class FragmentLearnCardFavoriteListBinding extends ViewDataBinding {

    /**
     * Backing field for getIsShowEmptyView; it stays null until the setter writes it.
     */
    @Bindable
    public Boolean mIsShowEmptyView;

    @NonNull
    public final YQBaseRecyclerView favoriteListView;
    @NonNull
    public final SmartRefreshLayout refreshView;
    @NonNull
    public final TextView emptyView;

    /**
     * The parameter order (empty view, refresh view, list view) differs from the field order. The
     * subclass passes slots 3, 0 and 2 in that order.
     */
    public FragmentLearnCardFavoriteListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView emptyView, SmartRefreshLayout refreshView, YQBaseRecyclerView rvFavoriteList
        ) {
            super(_bindingComponent, _root, _localFieldCount);
        this.favoriteListView = rvFavoriteList;
        this.refreshView = refreshView;
        this.emptyView = emptyView;
        }

    /**
     * Uses DataBindingUtil's default component.
     */
    @NonNull
    public static FragmentLearnCardFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLearnCardFavoriteListBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root
        , boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLearnCardFavoriteListBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout with root as parent and attaches it only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_learn_card_favorite_list, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentLearnCardFavoriteListBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable Object component) {
        // No parent and no attach, so the caller must add the returned root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_learn_card_favorite_list, null, false, component);
    }

    public static FragmentLearnCardFavoriteListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLearnCardFavoriteListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout is fragment_learn_card_favorite_list.
        return (FragmentLearnCardFavoriteListBinding)ViewDataBinding.bind(component, view, R.layout.fragment_learn_card_favorite_list);
    }

    @Nullable
    public Boolean getIsShowEmptyView() {
        return mIsShowEmptyView;
    }

    /**
     * The subclass stores the flag, sets bit 0x1 and requests a rebind.
     */
    public abstract void setIsShowEmptyView(@Nullable Boolean IsShowEmptyView);
}
