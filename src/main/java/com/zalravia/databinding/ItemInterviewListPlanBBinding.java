/*
 * Holds direct references to the views of the item_interview_list_plan_b layout together with six
 * bindable values: five nullable Booleans and one YQMap. It also offers static factories that
 * inflate or bind that layout. The inflate overloads reach inflateInternal with this layout id and
 * the bind overloads reach ViewDataBinding.bind, with the short forms filling in DataBindingUtil's
 * default component. The setters are abstract, so a subclass decides how a value reaches the
 * views, while the getters return the stored fields.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQNoPaddingTextView;
import com.zalravia.base.view.YQProcessView;
import com.zalravia.logicprocessor.model.mission.YQMap;

public abstract class ItemInterviewListPlanBBinding extends ViewDataBinding {
    /**
     * Every view field is final and set once in the constructor from whatever the subclass passes
     * in.
     */
    @NonNull
    public final YQNoPaddingTextView challenge;
    @NonNull
    public final YQNoPaddingTextView challengeSymbol;
    @NonNull
    public final ConstraintLayout clChallenge;
    @NonNull
    public final ConstraintLayout layoutContainer;
    @NonNull
    public final CardView layoutContent;
    @NonNull
    public final YQProcessView progressChallenge;
    @NonNull
    public final YQNoPaddingTextView textChallenge;
    @NonNull
    public final TextView tvBeLearning;
    @NonNull
    public final TextView tvBought;
    @NonNull
    public final TextView tvExpired;
    @NonNull
    public final View tvLine;
    @NonNull
    public final YQNoPaddingTextView tvMissionName;
    @NonNull
    public final TextView tvNewAdd;
    @NonNull
    public final TextView tvProgress;
    /**
     * These fields are public and can be written directly, but a direct write bypasses the
     * abstract setter and whatever the subclass does there.
     */
    @Bindable
    public Boolean mExpiredShow;
    @Bindable
    public Boolean mBoughtShow;
    @Bindable
    public Boolean mProgressShow;
    @Bindable
    public Boolean mNewAddShow;
    /**
     * Unlike the other bindable values this one is a YQMap. It is stored and returned as the same
     * reference, with no copy made in this class.
     */
    @Bindable
    public YQMap mMission;
    @Bindable
    public Boolean mBeLearningShow;

    /**
     * The view parameters are positional. A subclass must pass its views in exactly this order,
     * because several share a type and a swapped pair would still compile.
     */
    public ItemInterviewListPlanBBinding(Object _bindingComponent, View _root, int _localFieldCount,
            YQNoPaddingTextView challenge, YQNoPaddingTextView challengeSymbol, ConstraintLayout clChallenge,
            ConstraintLayout layoutContainer, CardView layoutContent, YQProcessView progressChallenge,
            YQNoPaddingTextView textChallenge, TextView tvBeLearning, TextView tvBought, TextView tvExpired,
            View tvLine, YQNoPaddingTextView tvMissionName, TextView tvNewAdd, TextView tvProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.challenge = challenge;
        this.challengeSymbol = challengeSymbol;
        this.clChallenge = clChallenge;
        this.layoutContainer = layoutContainer;
        this.layoutContent = layoutContent;
        this.progressChallenge = progressChallenge;
        this.textChallenge = textChallenge;
        this.tvBeLearning = tvBeLearning;
        this.tvBought = tvBought;
        this.tvExpired = tvExpired;
        this.tvLine = tvLine;
        this.tvMissionName = tvMissionName;
        this.tvNewAdd = tvNewAdd;
        this.tvProgress = tvProgress;
    }

    public abstract void setExpiredShow(@Nullable Boolean isExpiredShow);

    /**
     * Null until assigned, so callers that need a boolean have to handle null themselves.
     */
    @Nullable
    public Boolean getExpiredShow() {
        return mExpiredShow;
    }

    public abstract void setBoughtShow(@Nullable Boolean isBoughtShow);

    @Nullable
    public Boolean getBoughtShow() {
        return mBoughtShow;
    }

    public abstract void setProgressShow(@Nullable Boolean isProgressShow);

    @Nullable
    public Boolean getProgressShow() {
        return mProgressShow;
    }

    public abstract void setNewAddShow(@Nullable Boolean isNewAddShow);

    @Nullable
    public Boolean getNewAddShow() {
        return mNewAddShow;
    }

    public abstract void setMission(@Nullable YQMap mission);

    @Nullable
    public YQMap getMission() {
        return mMission;
    }

    public abstract void setBeLearningShow(@Nullable Boolean isBeLearningShow);

    @Nullable
    public Boolean getBeLearningShow() {
        return mBeLearningShow;
    }

    @NonNull
    public static ItemInterviewListPlanBBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout params for the new view, and when attachToRoot is true the view is
        // also added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemInterviewListPlanBBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated view gets no parent layout params and is not
        // attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemInterviewListPlanBBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return inflateInternal(inflater, R.layout.item_interview_list_plan_b, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemInterviewListPlanBBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return inflateInternal(inflater, R.layout.item_interview_list_plan_b, null, false, component);
    }

    public static ItemInterviewListPlanBBinding bind(@NonNull View view) {
        // Binds an already inflated view of this layout using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemInterviewListPlanBBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to create for view, and the result is cast
        // to this type.
        return (ItemInterviewListPlanBBinding)bind(component, view, R.layout.item_interview_list_plan_b);
    }
}
