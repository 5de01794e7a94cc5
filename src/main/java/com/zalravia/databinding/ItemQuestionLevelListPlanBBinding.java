/*
 * Wraps the item_question_level_list_plan_b layout as a data-binding object that exposes fourteen
 * views: images, three star images, text views, layouts, a view named skipClickArea and a view
 * named nightView. It also declares five bindable nullable Boolean flags. Each flag has an
 * abstract setter and a concrete getter, so a subclass decides how setting a flag marks the
 * binding dirty and updates views. Callers obtain an instance through the inflate overloads, which
 * build a new view tree, or the bind overloads, which attach to an existing one; the overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated
 * variants.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemQuestionLevelListPlanBBinding extends ViewDataBinding {

    @NonNull
    public final ImageView challengeGuideImage;

    @NonNull
    public final LinearLayout starsLayout;

    @NonNull
    public final RelativeLayout levelLayout;

    @NonNull
    public final View skipClickArea;

    @NonNull
    public final ImageView starOneImage;

    @NonNull
    public final ImageView starThreeImage;

    @NonNull
    public final ImageView starTwoImage;

    @NonNull
    public final TextView challengeText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView learnText;

    @NonNull
    public final TextView pageText;

    @NonNull
    public final TextView skipDiamondText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View nightView;

    /**
     * The five flags are plain public fields. Writing one directly skips whatever dirty marking
     * its setter performs, so views depending on it are not refreshed.
     */
    @Bindable
    public Boolean mLevelChecked;
    @Bindable
    public Boolean mStarChecked;
    @Bindable
    public Boolean mOptionChecked;
    @Bindable
    public Boolean mNightChecked;
    @Bindable
    public Boolean mPlanChecked;

    /**
     * Assigns the fourteen views in the order given; two ImageViews or TextViews passed in swapped
     * order would compile but land in the wrong fields.
     */
    public ItemQuestionLevelListPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             ImageView challengeGuideImage, LinearLayout starsLayout, RelativeLayout levelLayout,
                                             View skipClickArea, ImageView starOneImage, ImageView starThreeImage, ImageView starTwoImage,
                                             TextView challengeText, TextView descText, TextView learnText, TextView pageText,
                                             TextView skipDiamondText, TextView titleText, View nightView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.challengeGuideImage = challengeGuideImage;
        this.starsLayout = starsLayout;
        this.levelLayout = levelLayout;
        this.skipClickArea = skipClickArea;
        this.starOneImage = starOneImage;
        this.starThreeImage = starThreeImage;
        this.starTwoImage = starTwoImage;
        this.challengeText = challengeText;
        this.descText = descText;
        this.learnText = learnText;
        this.pageText = pageText;
        this.skipDiamondText = skipDiamondText;
        this.titleText = titleText;
        this.nightView = nightView;
    }

    /**
     * Implementations store the value in mLevelChecked; null is allowed by the annotation.
     */
    public abstract void setLevelChecked(@Nullable Boolean levelChecked);

    @Nullable
    public Boolean getLevelChecked() {
        // Returns the stored Boolean, which may be null; unboxing it directly to boolean would
        // then throw NullPointerException.
        return mLevelChecked;
    }

    /**
     * Same contract as setLevelChecked, applied to mStarChecked.
     */
    public abstract void setStarChecked(@Nullable Boolean starChecked);

    @Nullable
    public Boolean getStarChecked() {
        return mStarChecked;
    }

    /**
     * Same contract, applied to mOptionChecked.
     */
    public abstract void setOptionChecked(@Nullable Boolean optionChecked);

    @Nullable
    public Boolean getOptionChecked() {
        return mOptionChecked;
    }

    /**
     * Same contract, applied to mNightChecked.
     */
    public abstract void setNightChecked(@Nullable Boolean nightChecked);

    @Nullable
    public Boolean getNightChecked() {
        return mNightChecked;
    }

    /**
     * Same contract, applied to mPlanChecked.
     */
    public abstract void setPlanChecked(@Nullable Boolean planChecked);

    @Nullable
    public Boolean getPlanChecked() {
        // May return null, so callers need a null check before unboxing, as with the other flag
        // getters.
        return mPlanChecked;
    }

    @NonNull
    public static ItemQuestionLevelListPlanBBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and inflates without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemQuestionLevelListPlanBBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable Object bindingComponent) {
        // The cast works only because inflateInternal creates the binding registered for this
        // layout id.
        return (ItemQuestionLevelListPlanBBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_question_level_list_plan_b, null, false, bindingComponent);
    }

    @NonNull
    public static ItemQuestionLevelListPlanBBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot true, the inflated view is added to root;
        // otherwise root only supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemQuestionLevelListPlanBBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemQuestionLevelListPlanBBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_question_level_list_plan_b, root, attachToRoot, bindingComponent);
    }

    public static ItemQuestionLevelListPlanBBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemQuestionLevelListPlanBBinding bind(@NonNull View view,
                                                         @Nullable Object bindingComponent) {
        // The view must be the root of item_question_level_list_plan_b for the cast to succeed.
        return (ItemQuestionLevelListPlanBBinding) ViewDataBinding.bind(bindingComponent, view,
                R.layout.item_question_level_list_plan_b);
    }
}
