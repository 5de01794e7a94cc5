/*
 * Holds the view references of the learn-to-win-gifts layout: two constraint containers, a task
 * list, two text views and a divider view. Its static inflate and bind methods ask the
 * data-binding runtime for the binding of that layout and cast the result to this type. They fill
 * in the default component when none is given.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;

public abstract class LayoutLearnToWinGiftsBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clGiftLayout;
    @NonNull
    public final ConstraintLayout clViewLayout;
    @NonNull
    public final RecyclerView rvTaskDetail;
    @NonNull
    public final TextView learnToWinGiftsText;
    @NonNull
    public final TextView moreTaskText;
    @NonNull
    public final View lineView;
    /**
     * Stores each argument once in a final field, so a binding always points at the views it was
     * created with. Only rvTaskDetail keeps its argument's name; for example, clGift becomes
     * clGiftLayout and viewLine becomes lineView.
     */
    public LayoutLearnToWinGiftsBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clGift, ConstraintLayout clView, RecyclerView rvTaskDetail, TextView tvLearnToWinGifts, TextView tvMoreTask, View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clGiftLayout = clGift;
        this.clViewLayout = clView;
        this.rvTaskDetail = rvTaskDetail;
        this.learnToWinGiftsText = tvLearnToWinGifts;
        this.moreTaskText = tvMoreTask;
        this.lineView = viewLine;
    }
    /**
     * Inflates with no parent and without attaching, so the caller attaches the returned root
     * view.
     */
    @NonNull
    public static LayoutLearnToWinGiftsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutLearnToWinGiftsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (LayoutLearnToWinGiftsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_learn_to_win_gifts, null, false, component);
    }
    /**
     * With attachToRoot true, the root view is added to the given parent during inflation.
     */
    @NonNull
    public static LayoutLearnToWinGiftsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutLearnToWinGiftsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LayoutLearnToWinGiftsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_learn_to_win_gifts, root, attachToRoot, component);
    }
    /**
     * Wraps an already inflated view of this layout instead of inflating a new one.
     */
    public static LayoutLearnToWinGiftsBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutLearnToWinGiftsBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutLearnToWinGiftsBinding)bind(component, view, R.layout.layout_learn_to_win_gifts);
    }
}
