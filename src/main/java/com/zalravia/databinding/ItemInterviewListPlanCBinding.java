/*
 * Declares the abstract binding for the item_interview_list_plan_c layout. The constructor stores
 * the layout's view references in final public fields, and the static inflate and bind methods
 * create or attach an instance through the data binding runtime. Public @Bindable fields hold the
 * values a subclass binds. Getters return those fields, while the abstract setters leave storing
 * the value and rebinding to the implementing subclass.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQNoPaddingTextView;
import com.zalravia.logicprocessor.model.mission.YQMap;

public abstract class ItemInterviewListPlanCBinding extends ViewDataBinding {

    /**
     * Bindable fields are public and written directly. ViewDataBinding refreshes views only after
     * requestRebind, so assigning one from outside changes what its getter returns but does not by
     * itself update any view.
     */
    @Bindable
    public Boolean IsCurrentVisible;
    @Bindable
    public Boolean IsBeLearningVisible;
    @Bindable
    public Boolean IsKeepPracticingVisible;
    @Bindable
    public Boolean IsLastBoughtVisible;
    @Bindable
    public Boolean IsLastExpiredVisible;
    @Bindable
    public Boolean IsProgressVisible;
    @Bindable
    public Boolean IsShoreMoreVisible;
    @Bindable
    public YQMap map;
    @Bindable
    public Boolean NewAddVisible;
    @Bindable
    public Boolean BeforeMissionIdVisible;
    @Bindable
    public Boolean IsGoVisible;
    @Bindable
    public Boolean IsMapOwnedVisible;
    /**
     * Each view reference is assigned once, in the constructor, from the bindings array that the
     * subclass resolves.
     */
    @NonNull
    public final View liveLine;
    @NonNull
    public final LinearLayout llShoreMore;
    @NonNull
    public final TextView newAdd;
    @NonNull
    public final ConstraintLayout topView;
    @NonNull
    public final TextView tvBeLearning;
    @NonNull
    public final TextView tvBought;
    @NonNull
    public final ConstraintLayout tvContentView;
    @NonNull
    public final TextView tvExpired;
    @NonNull
    public final ImageView tvGo;
    @NonNull
    public final TextView tvKeepPracticing;
    @NonNull
    public final TextView tvLastBought;
    @NonNull
    public final TextView tvLastExpired;
    @NonNull
    public final View tvLine;
    @NonNull
    public final View tvLine2;
    @NonNull
    public final YQNoPaddingTextView tvMissionName;
    @NonNull
    public final YQNoPaddingTextView tvMissionNameTwo;
    @NonNull
    public final YQNoPaddingTextView tvProgress;
    @NonNull
    public final YQNoPaddingTextView tvProgressTwo;
    @NonNull
    public final TextView tvShoreMore;
    @NonNull
    public final View viewBottom;
    @NonNull
    public final View viewLine;

    /**
     * _localFieldCount goes to ViewDataBinding to size its observable-field tracking. Views are
     * assigned in parameter order, so a subclass must pass them in exactly this order.
     */
    public ItemInterviewListPlanCBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View liveLine, LinearLayout llShoreMore, TextView newAdd, ConstraintLayout topView
        , TextView tvBeLearning, TextView tvBought, ConstraintLayout tvContentView, TextView tvExpired
        , ImageView tvGo, TextView tvKeepPracticing, TextView tvLastBought, TextView tvLastExpired
        , View tvLine, View tvLine2, YQNoPaddingTextView tvMissionName, YQNoPaddingTextView tvMissionNameTwo
        , YQNoPaddingTextView tvProgress, YQNoPaddingTextView tvProgressTwo, TextView tvShoreMore
        , View viewBottom, View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.liveLine = liveLine;
        this.llShoreMore = llShoreMore;
        this.newAdd = newAdd;
        this.topView = topView;
        this.tvBeLearning = tvBeLearning;
        this.tvBought = tvBought;
        this.tvContentView = tvContentView;
        this.tvExpired = tvExpired;
        this.tvGo = tvGo;
        this.tvKeepPracticing = tvKeepPracticing;
        this.tvLastBought = tvLastBought;
        this.tvLastExpired = tvLastExpired;
        this.tvLine = tvLine;
        this.tvLine2 = tvLine2;
        this.tvMissionName = tvMissionName;
        this.tvMissionNameTwo = tvMissionNameTwo;
        this.tvProgress = tvProgress;
        this.tvProgressTwo = tvProgressTwo;
        this.tvShoreMore = tvShoreMore;
        this.viewBottom = viewBottom;
        this.viewLine = viewLine;
    }

    @Nullable
    public Boolean getNewAddVisible() {
        // Getters return the last stored value, or null if nothing has been set.
        return NewAddVisible;
    }

    /**
     * Declared without a matching field or getter in this class; the implementing subclass decides
     * where the value is kept.
     */
    public abstract void setIsTvLineVisible(@Nullable Boolean IsTvLineVisible);
    @Nullable
    public Boolean getIsLastBoughtVisible() {
        return IsLastBoughtVisible;
    }

    public abstract void setIsLastBoughtVisible(@Nullable Boolean IsLastBoughtVisible);
    @Nullable
    public Boolean getIsBeLearningVisible() {
        return IsBeLearningVisible;
    }

    public abstract void setIsBeLearningVisible(@Nullable Boolean IsBeLearningVisible);
    @Nullable
    public Boolean getIsShoreMoreVisible() {
        return IsShoreMoreVisible;
    }

    public abstract void setIsShoreMoreVisible(@Nullable Boolean IsShoreMoreVisible);
    @Nullable
    public Boolean getIsLastExpiredVisible() {
        return IsLastExpiredVisible;
    }

    public abstract void setIsLastExpiredVisible(@Nullable Boolean IsLastExpiredVisible);
    @Nullable
    public Boolean getIsProgressVisible() {
        return IsProgressVisible;
    }

    public abstract void setIsProgressVisible(@Nullable Boolean IsProgressVisible);
    @Nullable
    public Boolean getIsGoVisible() {
        return IsGoVisible;
    }

    public abstract void setIsGoVisible(@Nullable Boolean IsGoVisible);
    @Nullable
    public Boolean getIsCurrentVisible() {
        return IsCurrentVisible;
    }

    public abstract void setIsCurrentVisible(@Nullable Boolean IsCurrentVisible);
    @Nullable
    public Boolean getIsMapOwnedVisible() {
        return IsMapOwnedVisible;
    }

    public abstract void setIsMapOwnedVisible(@Nullable Boolean IsMapOwnedVisible);
    @Nullable
    public Boolean getIsKeepPracticingVisible() {
        return IsKeepPracticingVisible;
    }

    public abstract void setIsKeepPracticingVisible(@Nullable Boolean IsKeepPracticingVisible);
    @Nullable
    public Boolean getBeforeMissionIdVisible() {
        return BeforeMissionIdVisible;
    }

    public abstract void setBeforeMissionIdVisibleBinding(@Nullable Boolean BeforeMissionIdVisible);
    @Nullable
    public YQMap getMap() {
        return map;
    }

    public abstract void setMapBinding(@Nullable YQMap map);
    @NonNull
    public static ItemInterviewListPlanCBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. When attachToRoot is false, root only supplies
        // layout parameters, following LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemInterviewListPlanCBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add the root view to
        // a hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemInterviewListPlanCBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates item_interview_list_plan_c through inflateInternal with an explicit component
        // and returns it typed as this binding.
        return ViewDataBinding.<ItemInterviewListPlanCBinding>inflateInternal(inflater, R.layout.item_interview_list_plan_c, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ItemInterviewListPlanCBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the one-argument inflate, but with an explicit component; the parent is null and
        // the view is never attached.
        return ViewDataBinding.<ItemInterviewListPlanCBinding>inflateInternal(inflater, R.layout.item_interview_list_plan_c, null, false, component);
    }
    public static ItemInterviewListPlanCBinding bind(@NonNull View view) {
        // Attaches a binding to a view that has already been inflated from this layout, using the
        // default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemInterviewListPlanCBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that the binding created for this layout id is of this type.
        return (ItemInterviewListPlanCBinding)bind(component, view, R.layout.item_interview_list_plan_c);
    }
}
