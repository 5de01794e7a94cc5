/*
 * Declares typed handles for the eleven named views of the light-watch item layout and the static
 * methods that inflate item_mine_light or bind an existing view of it. Each inflate overload ends
 * in inflateInternal, using DataBindingUtil's default component when none is passed, and the
 * overloads without a parent inflate detached. The concrete binding looks the views up and hands
 * them to the constructor. The constructor only stores them, after the ViewDataBinding superclass
 * is initialised.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemMineLightBinding extends ViewDataBinding {

    /**
     * Every field is final and marked non-null: each is fixed once at construction, and the layout
     * is expected to contain every view.
     */
    @NonNull
    public final ImageView bgImage;
    @NonNull
    public final View bottomLine;
    @NonNull
    public final View bottomLine2;
    @NonNull
    public final ConstraintLayout clLightWatch;
    @NonNull
    public final RelativeLayout imageParent;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final TextView tvGroupName;
    @NonNull
    public final TextView tvKeepRecordsWithin;
    @NonNull
    public final View viewDate;
    @NonNull
    public final View viewLine;

    /**
     * Parameters must arrive in this order; the concrete binding passes them from its lookup
     * array, for example bgImage from slot 4.
     */
    public ItemMineLightBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView bgImage
        , android.view.View bottomLine
        , android.view.View bottomLine2
        , androidx.constraintlayout.widget.ConstraintLayout clLightWatch
        , android.widget.RelativeLayout imageParent
        , android.widget.TextView name
        , android.widget.TextView tvDuration
        , android.widget.TextView tvGroupName
        , android.widget.TextView tvKeepRecordsWithin
        , android.view.View viewDate
        , android.view.View viewLine
    ) {
        // _localFieldCount tells the superclass how many observable fields to track; the concrete
        // binding passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.bgImage = bgImage;
        this.bottomLine = bottomLine;
        this.bottomLine2 = bottomLine2;
        this.clLightWatch = clLightWatch;
        this.imageParent = imageParent;
        this.name = name;
        this.tvDuration = tvDuration;
        this.tvGroupName = tvGroupName;
        this.tvKeepRecordsWithin = tvKeepRecordsWithin;
        this.viewDate = viewDate;
        this.viewLine = viewLine;
    }

    @NonNull
    public static ItemMineLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMineLightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMineLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and with attachToRoot false, so a container's layout params
        // are not applied and the caller adds the root itself.
        return (ItemMineLightBinding)inflateInternal(inflater, R.layout.item_mine_light, null, false, component);
    }

    @Deprecated
    @NonNull
    public static ItemMineLightBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both public inflate paths reach this method, and root and attachToRoot are passed
        // straight to the inflater.
        return (ItemMineLightBinding)inflateInternal(inflater, R.layout.item_mine_light, root, attachToRoot, component);
    }

    public static ItemMineLightBinding bind(@NonNull View view) {
        // Binds an already inflated item_mine_light view with the default component; the layout id
        // selects the binding class.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMineLightBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemMineLightBinding)ViewDataBinding.bind(component, view, R.layout.item_mine_light);
    }
}
