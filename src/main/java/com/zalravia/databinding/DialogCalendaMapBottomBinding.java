/*
 * Holds typed references to the views with ids in the dialog_calenda_map_bottom layout and static
 * factories that inflate it or attach to an existing root. The fields and ids match
 * DialogCalendaBottomBinding, but switchOpenToRemind is a SwitchCompat here, so the two bindings
 * cannot be swapped for one another. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id, and the library returns the concrete subclass, whose
 * constructor sets each final field once.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.zalravia.R;

/**
 * Abstract because view lookup happens in the subclass; callers keep this type and read the
 * fields.
 */
public abstract class DialogCalendaMapBottomBinding extends ViewDataBinding {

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
     * SwitchCompat from AppCompat rather than the platform Switch; listeners and casts elsewhere
     * must use this type.
     */
    @NonNull
    public final SwitchCompat switchOpenToRemind;
    @NonNull
    public final TextView time;
    @NonNull
    public final RelativeLayout title;
    @NonNull
    public final RelativeLayout titleNotice;

    /**
     * Views arrive in alphabetical field order, so the subclass must match each slot to its
     * position; _localFieldCount counts observable fields and is 0 from the subclass.
     */
    public DialogCalendaMapBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            RelativeLayout bottomParent,
                                            TextView confirm,
                                            TextView day,
                                            TextView dayHour,
                                            TextView dayMinutes,
                                            NumberPickerView hour,
                                            View line,
                                            NumberPickerView minute,
                                            RelativeLayout pick,
                                            SwitchCompat switchOpenToRemind,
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
    public static DialogCalendaMapBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // Falls back to DataBindingUtil.getDefaultComponent(); the view is inflated with no parent
        // and not attached, so the caller adds binding.getRoot() itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogCalendaMapBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The cast holds because the library creates the binding registered for
        // dialog_calenda_map_bottom.
        return (DialogCalendaMapBottomBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.dialog_calenda_map_bottom, null, false, component);
    }

    /**
     * Binds a view already inflated from dialog_calenda_map_bottom; it must be that layout's root
     * for the library to recognise it.
     */
    public static DialogCalendaMapBottomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogCalendaMapBottomBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogCalendaMapBottomBinding) ViewDataBinding.bind(component, view, R.layout.dialog_calenda_map_bottom);
    }

    @NonNull
    public static DialogCalendaMapBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A non-null root gives the inflated view its layout params; attachToRoot decides whether
        // it is also added as a child.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogCalendaMapBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Common endpoint of the container-based factories, with component supplying any instance
        // binding adapters.
        return (DialogCalendaMapBottomBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.dialog_calenda_map_bottom, root, attachToRoot, component);
    }
}
