/*
 * Declares the view references of the chapter transition layout and the static ways to get a
 * binding for it. Every inflate and bind overload goes through the data-binding runtime with this
 * layout's id and casts the returned binding back to this type. The overloads without a component
 * argument supply the default component. The constructor only stores the seven views it is given.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class LayoutLearnCardChapterTransitionPlanBBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView transitionBackIcon;
    @NonNull
    public final android.widget.RelativeLayout chapterNameLayout;
    @NonNull
    public final android.widget.RelativeLayout transitionLayout;
    @NonNull
    public final android.widget.RelativeLayout transitionTitleLayout;
    @NonNull
    public final android.widget.TextView chapterNameText;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideLine;
    @NonNull
    public final android.widget.TextView typeTitleText;
    /**
     * The rlTransitionTitle argument is stored in transitionLayout, and the transitionLayout
     * argument in transitionTitleLayout. With the implementation's slot order, this makes
     * transitionTitleLayout the root view and transitionLayout the rl_transition_title view.
     */
    public LayoutLearnCardChapterTransitionPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivTransitionBack, android.widget.RelativeLayout rlChapterName, android.widget.RelativeLayout rlTransitionTitle, android.widget.RelativeLayout transitionLayout, android.widget.TextView tvChapterName, androidx.constraintlayout.widget.Guideline tvGuideLine, android.widget.TextView tvTypeTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.transitionBackIcon = ivTransitionBack;
        this.chapterNameLayout = rlChapterName;
        this.transitionLayout = rlTransitionTitle;
        this.transitionTitleLayout = transitionLayout;
        this.chapterNameText = tvChapterName;
        this.guideLine = tvGuideLine;
        this.typeTitleText = tvTypeTitle;
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * to a parent itself.
     */
    @NonNull
    public static LayoutLearnCardChapterTransitionPlanBBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutLearnCardChapterTransitionPlanBBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (LayoutLearnCardChapterTransitionPlanBBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_learn_card_chapter_transition_plan_b, null, false, component);
    }
    /**
     * When attachToRoot is true the inflated root is added to root; the return value is still the
     * binding, not the view.
     */
    @NonNull
    public static LayoutLearnCardChapterTransitionPlanBBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutLearnCardChapterTransitionPlanBBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LayoutLearnCardChapterTransitionPlanBBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_learn_card_chapter_transition_plan_b, root, attachToRoot, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of creating new views; the cast
     * assumes the runtime returns this layout's binding type.
     */
    public static LayoutLearnCardChapterTransitionPlanBBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutLearnCardChapterTransitionPlanBBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutLearnCardChapterTransitionPlanBBinding)bind(component, view, R.layout.layout_learn_card_chapter_transition_plan_b);
    }
}
