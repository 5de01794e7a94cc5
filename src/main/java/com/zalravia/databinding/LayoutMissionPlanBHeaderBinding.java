/*
 * Declares the typed view handles and the bindable variables for the layout_mission_plan_b_header
 * layout, plus static factories that inflate or bind that layout. The handles are set once in the
 * constructor from views a concrete subclass maps and passes in. The four abstract setters are
 * left to that subclass, which decides how each value reaches the views. The getters return the
 * last stored value, which is null until the matching setter runs. Every factory routes through
 * ViewDataBinding with the same layout resource, using the default component unless one is given.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.base.YQLifecycleBannerHelper;
import com.zalravia.base.view.YQViewPager;
import com.zalravia.homeactivity.YQPageControlView;

import app.core.common.util.TextStyler;
public abstract class LayoutMissionPlanBHeaderBinding extends ViewDataBinding {
    @Bindable
    protected Boolean headlineVisible;
    @Bindable
    protected Boolean bannerVisible;
    @Bindable
    protected Boolean functionVisible;
    /**
     * Holds the handler object whose methods the subclass calls from the search and current exam
     * click listeners.
     */
    @Bindable
    protected TextStyler click;
    /**
     * Each handle is non-null and assigned exactly once. Its name differs from its constructor
     * parameter, which follows the layout id.
     */
    @NonNull
    public final ConstraintLayout headlineLayout;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final YQLifecycleBannerHelper lifecycleBanner;
    @NonNull
    public final RelativeLayout allHeaderView;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final RelativeLayout controllerLayout;
    @NonNull
    public final RelativeLayout currentExamLayout;
    @NonNull
    public final RelativeLayout headLayout;
    @NonNull
    public final TextView currentExamText;
    @NonNull
    public final TextView goHaveLookText;
    @NonNull
    public final TextView headlineText;
    @NonNull
    public final TextView headlineContentText;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final YQPageControlView pageControlView;
    @NonNull
    public final View functionView;
    @NonNull
    public final View line1View;
    @NonNull
    public final View line2View;
    @NonNull
    public final YQViewPager pageViewPager;

    /**
     * Parameter order must match the order in which the subclass passes its casts. Swapping two
     * parameters of the same type would still compile but would bind the wrong view.
     */
    public LayoutMissionPlanBHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clHeadline, ImageView ivSearch, YQLifecycleBannerHelper lifecycleBanner,
        RelativeLayout llAllHeaderView, RelativeLayout llView, RelativeLayout rlContoller,
        RelativeLayout rlCurrentExam, RelativeLayout rlHead, TextView tvCurrentExam, TextView tvGoHaveLook,
        TextView tvHeadline, TextView tvHeadlineContent, View viewBg, YQPageControlView viewController,
        View viewFunction, View viewLine1, View viewLine2, YQViewPager viewPager) {
        // _localFieldCount is the number of observable fields the binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.headlineLayout = clHeadline;
        this.searchIcon = ivSearch;
        this.lifecycleBanner = lifecycleBanner;
        this.allHeaderView = llAllHeaderView;
        this.contentLayout = llView;
        this.controllerLayout = rlContoller;
        this.currentExamLayout = rlCurrentExam;
        this.headLayout = rlHead;
        this.currentExamText = tvCurrentExam;
        this.goHaveLookText = tvGoHaveLook;
        this.headlineText = tvHeadline;
        this.headlineContentText = tvHeadlineContent;
        this.backgroundView = viewBg;
        this.pageControlView = viewController;
        this.functionView = viewFunction;
        this.line1View = viewLine1;
        this.line2View = viewLine2;
        this.pageViewPager = viewPager;
    }

    /**
     * The subclass implements these setters; that is where dirty tracking and rebinding happen, if
     * any.
     */
    public abstract void setHeadlineVisible(@Nullable Boolean HeadlineVisible);
    public abstract void setBannerVisible(@Nullable Boolean BannerVisible);
    public abstract void setFunctionVisible(@Nullable Boolean FunctionVisible);
    public abstract void setClick(@Nullable TextStyler Click);
    /**
     * Returns null until setHeadlineVisible has been called.
     */
    @Nullable
    public Boolean getHeadlineVisible() {
        return headlineVisible;
    }
    @Nullable
    public Boolean getBannerVisible() {
        return bannerVisible;
    }
    @Nullable
    public Boolean getFunctionVisible() {
        return functionVisible;
    }
    @Nullable
    public TextStyler getClick() {
        return click;
    }
    /**
     * Uses the default DataBindingComponent; root and attachToRoot behave as in
     * LayoutInflater.inflate.
     */
    @NonNull
    public static LayoutMissionPlanBHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attaching.
     */
    @NonNull
    public static LayoutMissionPlanBHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Both overloads that take an explicit component pass the same layout resource to
     * inflateInternal.
     */
    @Deprecated
    @NonNull
    public static LayoutMissionPlanBHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutMissionPlanBHeaderBinding>inflateInternal(inflater, com.zalravia.R.layout.layout_mission_plan_b_header, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static LayoutMissionPlanBHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayoutMissionPlanBHeaderBinding>inflateInternal(inflater, com.zalravia.R.layout.layout_mission_plan_b_header, null, false, component);
    }
    /**
     * Wraps a view that was already inflated from this layout instead of inflating a new one.
     */
    public static LayoutMissionPlanBHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutMissionPlanBHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the general ViewDataBinding result to this type.
        return (LayoutMissionPlanBHeaderBinding)bind(component, view, com.zalravia.R.layout.layout_mission_plan_b_header);
    }
}
