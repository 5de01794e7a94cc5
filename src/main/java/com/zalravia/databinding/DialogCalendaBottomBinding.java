/*
 * Holds typed references to the views with ids in the dialog_calenda_bottom layout, two
 * NumberPickerView wheels among them, plus static factories that inflate the layout or attach to
 * an already inflated root. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id, and the library returns the concrete subclass for it,
 * whose constructor fills the final fields once. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.zalravia.R;

/**
 * Abstract because the subclass does the view lookup; callers hold this type and use the view
 * fields directly.
 */
public abstract class DialogCalendaBottomBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout bottomParent;
    @NonNull
    public final TextView confirm;
    @NonNull
    public final TextView day;
    @NonNull
    public final TextView dayHour;
    @NonNull
    public final TextView dayMinutes;
    @NonNull
    public final NumberPickerView hour;
    @NonNull
    public final View line;
    @NonNull
    public final NumberPickerView minute;
    @NonNull
    public final RelativeLayout pick;
    /**
     * Typed as the platform android.widget.Switch, unlike the SwitchCompat field in
     * DialogCalendaMapBottomBinding; code written against one binding does not compile against the
     * other for this field.
     */
    @NonNull
    public final Switch switchOpenToRemind;
    @NonNull
    public final TextView time;
    @NonNull
    public final RelativeLayout title;
    @NonNull
    public final RelativeLayout titleNotice;

    /**
     * Arguments arrive in alphabetical field order, so the subclass must place each view slot in
     * the matching position; _localFieldCount is the number of observable fields, passed as 0 by
     * the subclass.
     */
    public DialogCalendaBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         RelativeLayout bottomParent,
                                         TextView confirm,
                                         TextView day,
                                         TextView dayHour,
                                         TextView dayMinutes,
                                         NumberPickerView hour,
                                         View line,
                                         NumberPickerView minute,
                                         RelativeLayout pick,
                                         Switch switchOpenToRemind,
                                         TextView time,
                                         RelativeLayout title,
                                         RelativeLayout titleNotice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomParent = bottomParent;
        this.confirm = confirm;
        this.day = day;
        this.dayHour = dayHour;
        this.dayMinutes = dayMinutes;
        this.hour = hour;
        this.line = line;
        this.minute = minute;
        this.pick = pick;
        this.switchOpenToRemind = switchOpenToRemind;
        this.time = time;
        this.title = title;
        this.titleNotice = titleNotice;
    }

    @NonNull
    public static DialogCalendaBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add binding.getRoot()
        // itself and the root gets no container layout params.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogCalendaBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The cast holds because the library creates the binding class registered for
        // dialog_calenda_bottom.
        return (DialogCalendaBottomBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_calenda_bottom,
                null, false, component);
    }

    /**
     * For a view already inflated from dialog_calenda_bottom; it must be that layout's root for
     * the library to match it.
     */
    public static DialogCalendaBottomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogCalendaBottomBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogCalendaBottomBinding) ViewDataBinding.bind(component, view, R.layout.dialog_calenda_bottom);
    }

    @NonNull
    public static DialogCalendaBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A non-null root supplies layout params; attachToRoot decides whether the view is also
        // added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogCalendaBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Common endpoint of the container-based factories; component is the DataBindingComponent
        // whose instance binding adapters the layout would use.
        return (DialogCalendaBottomBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_calenda_bottom,
                root, attachToRoot, component);
    }
}
