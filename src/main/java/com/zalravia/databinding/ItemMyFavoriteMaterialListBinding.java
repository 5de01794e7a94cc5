/*
 * Wraps the item_my_favorite_material_list layout as a data-binding object that exposes its two
 * text views. The static inflate overloads build a new view tree, and the bind overloads attach to
 * a view tree that already exists. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to the deprecated variant that does the work through
 * ViewDataBinding. A concrete subclass finds the views and hands them to the constructor.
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

public abstract class ItemMyFavoriteMaterialListBinding extends ViewDataBinding {

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView numText;

    /**
     * Only stores the views it is given and looks nothing up, so the caller must pass them in the
     * declared order, name view first and number view second.
     */
    public ItemMyFavoriteMaterialListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             TextView nameText, TextView numText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.numText = numText;
    }

    @NonNull
    public static ItemMyFavoriteMaterialListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no layout params from a
        // container until it is added to one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMyFavoriteMaterialListBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable Object bindingComponent) {
        // The cast works only because inflateInternal builds the binding class that is registered
        // for this layout id.
        return (ItemMyFavoriteMaterialListBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_my_favorite_material_list, null, false, bindingComponent);
    }

    @NonNull
    public static ItemMyFavoriteMaterialListBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMyFavoriteMaterialListBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemMyFavoriteMaterialListBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_my_favorite_material_list, root, attachToRoot, bindingComponent);
    }

    public static ItemMyFavoriteMaterialListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMyFavoriteMaterialListBinding bind(@NonNull View view,
                                                         @Nullable Object bindingComponent) {
        // The view must be the root of this layout, or the returned binding cannot be cast to this
        // type.
        return (ItemMyFavoriteMaterialListBinding) ViewDataBinding.bind(bindingComponent, view,
                R.layout.item_my_favorite_material_list);
    }
}
