/*
 * Declares typed handles for the ten views of the VIP course item layout, including a
 * RadioImageView and a YQVipStatusViewNew, and the static ways to inflate item_mine_vip_course or
 * bind an existing view of it. The inflate overloads pass DataBindingUtil's default component when
 * none is given, and all of them end in inflateInternal with this layout id. bind goes through
 * ViewDataBinding.bind with the same id. The concrete binding supplies every view through the
 * constructor, which stores each one after the ViewDataBinding superclass is set up.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.RadioImageView;
import com.zalravia.base.view.YQVipStatusViewNew;

public abstract class ItemMineVipCourseBinding extends ViewDataBinding {

    /**
     * clCourseView is the layout's root view, because the concrete binding fills it from slot 0.
     */
    @NonNull
    public final ConstraintLayout clCourseView;
    @NonNull
    public final RadioImageView ivCourse;
    @NonNull
    public final ImageView ivCourseFunction;
    @NonNull
    public final LinearLayout llCourseName;
    @NonNull
    public final TextView tvCourseContent;
    @NonNull
    public final TextView tvCourseExpiration;
    @NonNull
    public final TextView tvCourseName;
    @NonNull
    public final TextView tvVipExpiration;
    @NonNull
    public final View viewBottomLine;
    /**
     * The binding only holds this reference and sets nothing on the view.
     */
    @NonNull
    public final YQVipStatusViewNew viewVipStatus;

    /**
     * Parameter order must match what the concrete binding passes; for example, viewVipStatus
     * comes last, from slot 1. The superclass is initialised before any field is assigned.
     */
    public ItemMineVipCourseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clCourseView
        , com.zalravia.base.view.RadioImageView ivCourse
        , android.widget.ImageView ivCourseFunction
        , android.widget.LinearLayout llCourseName
        , android.widget.TextView tvCourseContent
        , android.widget.TextView tvCourseExpiration
        , android.widget.TextView tvCourseName
        , android.widget.TextView tvVipExpiration
        , android.view.View viewBottomLine
        , com.zalravia.base.view.YQVipStatusViewNew viewVipStatus
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clCourseView = clCourseView;
        this.ivCourse = ivCourse;
        this.ivCourseFunction = ivCourseFunction;
        this.llCourseName = llCourseName;
        this.tvCourseContent = tvCourseContent;
        this.tvCourseExpiration = tvCourseExpiration;
        this.tvCourseName = tvCourseName;
        this.tvVipExpiration = tvVipExpiration;
        this.viewBottomLine = viewBottomLine;
        this.viewVipStatus = viewVipStatus;
    }

    @NonNull
    public static ItemMineVipCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so the only inputs are the parent and whether to
        // attach to it.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMineVipCourseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent and with attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMineVipCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ItemMineVipCourseBinding)inflateInternal(inflater, R.layout.item_mine_vip_course, null, false, component);
    }

    @Deprecated
    @NonNull
    public static ItemMineVipCourseBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemMineVipCourseBinding)inflateInternal(inflater, R.layout.item_mine_vip_course, root, attachToRoot, component);
    }

    public static ItemMineVipCourseBinding bind(@NonNull View view) {
        // Binds an inflated item_mine_vip_course view with the default component; the layout id
        // tells ViewDataBinding which binding class to build.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMineVipCourseBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemMineVipCourseBinding)ViewDataBinding.bind(component, view, R.layout.item_mine_vip_course);
    }
}
