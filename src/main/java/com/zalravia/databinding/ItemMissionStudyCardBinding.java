/*
 * Declares the view references of the mission study card layout and the static ways to get a
 * binding for it, either by binding an already inflated view or by inflating the layout. Every
 * factory ends up naming R.layout.item_mission_study_card and casting the result to this type. No
 * bindable variables are declared, so an instance only hands out view references.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQNoPaddingTextView;

public abstract class ItemMissionStudyCardBinding
        extends ViewDataBinding {
    @NonNull
    public final ImageView ivBgLearningCard2;
    @NonNull
    public final LinearLayout llShoreMore;
    @NonNull
    public final LinearLayout llTopTitle;
    @NonNull
    public final TextView tvBeLearning;
    @NonNull
    public final TextView tvImmediatelyStudy;
    @NonNull
    public final View tvLine;
    @NonNull
    public final TextView tvShoreMore;
    @NonNull
    public final TextView tvStudyCardContent;
    @NonNull
    public final YQNoPaddingTextView tvStudyCardName;

    /**
     * Stores the supplied views in the final fields; the local field count goes straight to the
     * superclass.
     */
    public ItemMissionStudyCardBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ImageView ivBgLearningCard2,
            LinearLayout llShoreMore,
            LinearLayout llTopTitle,
            TextView tvBeLearning,
            TextView tvImmediatelyStudy,
            View tvLine,
            TextView tvShoreMore,
            TextView tvStudyCardContent,
            YQNoPaddingTextView tvStudyCardName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBgLearningCard2 = ivBgLearningCard2;
        this.llShoreMore = llShoreMore;
        this.llTopTitle = llTopTitle;
        this.tvBeLearning = tvBeLearning;
        this.tvImmediatelyStudy = tvImmediatelyStudy;
        this.tvLine = tvLine;
        this.tvShoreMore = tvShoreMore;
        this.tvStudyCardContent = tvStudyCardContent;
        this.tvStudyCardName = tvStudyCardName;
    }

    //static methods for DataBinding
    public static ItemMissionStudyCardBinding bind(@NonNull View view) {
        // Uses the application-wide default component from DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMissionStudyCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout ID tells the base binder which binding to build for this view; the cast
        // assumes the view came from this layout.
        return (ItemMissionStudyCardBinding) bind(component, view, R.layout.item_mission_study_card);
    }

    @NonNull
    public static ItemMissionStudyCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMissionStudyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMissionStudyCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        return (ItemMissionStudyCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_mission_study_card,
                root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemMissionStudyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attaching, so the root's layout parameters are not
        // resolved against any parent.
        return (ItemMissionStudyCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_mission_study_card,
                null, false, component);
    }
}
