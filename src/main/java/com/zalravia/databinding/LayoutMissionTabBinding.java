/*
 * Declares typed handles for the views of the layout_mission_tab layout, three bindable Boolean
 * tab-visibility variables, and static factories that inflate or bind that layout. The constructor
 * stores each view passed by a concrete subclass, in parameter order. The setters are abstract, so
 * the subclass decides how the values reach views, and the getters return null until the matching
 * setter runs. All factories use the layout_mission_tab resource and the default component unless
 * one is passed.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutMissionTabBinding extends ViewDataBinding {
    @Bindable
    protected Boolean planTabVisible;
    @Bindable
    protected Boolean missionTabVisible;
    @Bindable
    protected Boolean studyCardTabVisible;
    /**
     * Each handle is non-null and assigned once; most names differ from their constructor
     * parameters, which follow the layout ids.
     */
    @NonNull
    public final ConstraintLayout tabParentLayout;
    @NonNull
    public final ImageView learnToPracticePlanIcon;
    @NonNull
    public final ImageView missionManagerIcon;
    @NonNull
    public final ImageView missionSelectIcon;
    @NonNull
    public final ImageView reciteNewIcon;
    @NonNull
    public final ImageView studyCardSelectIcon;
    @NonNull
    public final LinearLayout planBManagerLayout;
    @NonNull
    public final RadioButton learnToPracticePlanButton;
    @NonNull
    public final RadioButton missionButton;
    @NonNull
    public final RadioButton studyCardButton;
    @NonNull
    public final RadioGroup topTabGroup;
    /**
     * This is the one handle that keeps the same name as its constructor parameter.
     */
    @NonNull
    public final RelativeLayout rlReciteNew;
    @NonNull
    public final TextView reciteNewText;
    @NonNull
    public final TextView rightMenuText;
    @NonNull
    public final TextView studyCardAddText;

    /**
     * Parameter order must match the order of the subclass's casts. Several parameters share a
     * type, so a swap would compile but bind the wrong view.
     */
    public LayoutMissionTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clTabParent, ImageView ivLearnToPracticePlan, ImageView ivMissionManager,
        ImageView ivMissionSelect, ImageView ivReciteNew, ImageView ivStudyCardSelect, LinearLayout llPlanBManager,
        RadioButton rbLearnToPracticePlan, RadioButton rbMission, RadioButton rbStudyCard, RadioGroup rgTopTab,
        RelativeLayout rlReciteNew, TextView tvReciteNew, TextView tvRightMenu, TextView tvStudyCardAdd) {
        // _localFieldCount is the number of observable fields the binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.tabParentLayout = clTabParent;
        this.learnToPracticePlanIcon = ivLearnToPracticePlan;
        this.missionManagerIcon = ivMissionManager;
        this.missionSelectIcon = ivMissionSelect;
        this.reciteNewIcon = ivReciteNew;
        this.studyCardSelectIcon = ivStudyCardSelect;
        this.planBManagerLayout = llPlanBManager;
        this.learnToPracticePlanButton = rbLearnToPracticePlan;
        this.missionButton = rbMission;
        this.studyCardButton = rbStudyCard;
        this.topTabGroup = rgTopTab;
        this.rlReciteNew = rlReciteNew;
        this.reciteNewText = tvReciteNew;
        this.rightMenuText = tvRightMenu;
        this.studyCardAddText = tvStudyCardAdd;
    }

    /**
     * The subclass implements these setters and decides whether a value triggers a rebind.
     */
    public abstract void setPlanTabVisible(@Nullable Boolean PlanTabVisible);
    public abstract void setMissionTabVisible(@Nullable Boolean MissionTabVisible);
    public abstract void setStudyCardTabVisible(@Nullable Boolean StudyCardTabVisible);
    /**
     * Returns null until setPlanTabVisible has been called.
     */
    @Nullable
    public Boolean getPlanTabVisible() {
        return planTabVisible;
    }
    @Nullable
    public Boolean getMissionTabVisible() {
        return missionTabVisible;
    }
    @Nullable
    public Boolean getStudyCardTabVisible() {
        return studyCardTabVisible;
    }
    /**
     * Uses the default DataBindingComponent; root and attachToRoot behave as in
     * LayoutInflater.inflate.
     */
    @NonNull
    public static LayoutMissionTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attaching.
     */
    @NonNull
    public static LayoutMissionTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Both overloads that take an explicit component pass the same layout resource to
     * inflateInternal.
     */
    @Deprecated
    @NonNull
    public static LayoutMissionTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutMissionTabBinding>inflateInternal(inflater, com.zalravia.R.layout.layout_mission_tab, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static LayoutMissionTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayoutMissionTabBinding>inflateInternal(inflater, com.zalravia.R.layout.layout_mission_tab, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static LayoutMissionTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutMissionTabBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the general ViewDataBinding result to this type.
        return (LayoutMissionTabBinding)bind(component, view, com.zalravia.R.layout.layout_mission_tab);
    }
}
