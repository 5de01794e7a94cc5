/*
 * Wraps the item_normal_pop layout as a data-binding object that exposes six views: two images,
 * two text views, a RelativeLayout background container and a plain View used as the bottom line.
 * Callers create it with an inflate overload, which builds new views, or a bind overload, which
 * attaches to existing views. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated versions that call
 * ViewDataBinding. The concrete subclass extracts the views and passes them to the constructor.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemNormalPopBinding extends ViewDataBinding {

    @NonNull
    public final ImageView arrowsImage;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView examText;

    @NonNull
    public final ImageView tipImage;

    @NonNull
    public final RelativeLayout bgLayout;

    @NonNull
    public final View bottomLine;

    /**
     * Assigns the views exactly as passed, so the caller's argument order decides which field
     * holds which view.
     */
    public ItemNormalPopBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView arrowsImage, TextView descText, TextView examText, ImageView tipImage,
                                RelativeLayout bgLayout, View bottomLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowsImage = arrowsImage;
        this.descText = descText;
        this.examText = examText;
        this.tipImage = tipImage;
        this.bgLayout = bgLayout;
        this.bottomLine = bottomLine;
    }

    @NonNull
    public static ItemNormalPopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNormalPopBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable Object bindingComponent) {
        // Passes a null root with attachToRoot false, so the returned view is detached and has no
        // parent layout params.
        return (ItemNormalPopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_normal_pop, null, false,
                bindingComponent);
    }

    @NonNull
    public static ItemNormalPopBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot true, LayoutInflater adds the new view to root;
        // with false, root only supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNormalPopBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot,
                                               @Nullable Object bindingComponent) {
        return (ItemNormalPopBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_normal_pop, root,
                attachToRoot, bindingComponent);
    }

    public static ItemNormalPopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNormalPopBinding bind(@NonNull View view,
                                            @Nullable Object bindingComponent) {
        // The view has to come from item_normal_pop for the cast to this type to succeed.
        return (ItemNormalPopBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_normal_pop);
    }
}
