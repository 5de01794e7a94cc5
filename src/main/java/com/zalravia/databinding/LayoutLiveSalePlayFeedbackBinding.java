/*
 * Declares the binding for the live-sale play feedback layout, whose only field is the nested
 * LayoutVideoVerticalFeedbackBinding. Static factories inflate layout_live_sale_play_feedback or
 * bind an existing view, using the default component unless one is passed. Callers reach the
 * nested views through verticalPlayFeedback's own fields.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutLiveSalePlayFeedbackBinding extends ViewDataBinding {
    /**
     * Holds a binding object rather than a view, so its views are read through that binding's
     * fields.
     */
    @NonNull
    public final LayoutVideoVerticalFeedbackBinding verticalPlayFeedback;

    public LayoutLiveSalePlayFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutVideoVerticalFeedbackBinding verticalPlayFeedback) {
        super(_bindingComponent, _root, _localFieldCount);
        this.verticalPlayFeedback = verticalPlayFeedback;
    }

    @NonNull
    public static LayoutLiveSalePlayFeedbackBinding inflateView(@NonNull LayoutInflater inflater) {
        // Inflates with the default component and no parent, so the root is not attached to any
        // hierarchy.
        return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutLiveSalePlayFeedbackBinding inflateViewWithRoot(@NonNull LayoutInflater inflater,
                                                                       @Nullable ViewGroup root,
                                                                       boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return inflateViewWithRootAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutLiveSalePlayFeedbackBinding inflateViewWithRootAndComponent(@NonNull LayoutInflater inflater,
                                                                                   @Nullable ViewGroup root,
                                                                                   boolean attachToRoot,
                                                                                   @Nullable Object component) {
        // Both inflate paths end here with this layout's id, casting the library result to this
        // type.
        return (LayoutLiveSalePlayFeedbackBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_live_sale_play_feedback,
                root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static LayoutLiveSalePlayFeedbackBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
                                                                            @Nullable Object component) {
        return (LayoutLiveSalePlayFeedbackBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_live_sale_play_feedback,
                null, false, component);
    }

    public static LayoutLiveSalePlayFeedbackBinding bindView(@NonNull View view) {
        // For a view already inflated from layout_live_sale_play_feedback; it uses the default
        // component.
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutLiveSalePlayFeedbackBinding bindViewWithComponent(@NonNull View view,
                                                                         @Nullable Object component) {
        return (LayoutLiveSalePlayFeedbackBinding)bind(component, view, R.layout.layout_live_sale_play_feedback);
    }
}
