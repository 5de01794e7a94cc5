/*
 * Declares the views of the AI course list item and one bindable Boolean that controls whether an
 * expiration-end view is shown, plus static factories that bind or inflate
 * R.layout.item_my_ai_course_list. The getter reads the inherited field directly, while the setter
 * is abstract, so a concrete subclass decides how a new value reaches the views. Each factory
 * without a component argument passes the default one from DataBindingUtil.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemMyAiCourseListBinding
        extends ViewDataBinding {
    @NonNull
    public final CardView layoutContent;
    /**
     * Public and mutable: assigning it directly skips the setter, so no change is announced and no
     * rebind is scheduled.
     */
    @Bindable public Boolean mIsExpirationEndShow;
    @NonNull
    public final TextView tvCourseName;
    @NonNull
    public final TextView tvExpirationTime;

    public ItemMyAiCourseListBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            CardView layoutContent,
            TextView tvCourseName,
            TextView tvExpirationTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutContent = layoutContent;
        this.tvCourseName = tvCourseName;
        this.tvExpirationTime = tvExpirationTime;
    }

    public @Nullable Boolean getIsExpirationEndShow() {
        return mIsExpirationEndShow;
    }

    /**
     * Implementations are expected to store the value and refresh the views that depend on it.
     */
    public abstract void setIsExpirationEndShow(@Nullable Boolean IsExpirationEndShow);

    //static methods for DataBinding
    public static ItemMyAiCourseListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMyAiCourseListBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemMyAiCourseListBinding) bind(component, view, R.layout.item_my_ai_course_list);
    }

    @NonNull
    public static ItemMyAiCourseListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyAiCourseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMyAiCourseListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        return (ItemMyAiCourseListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_my_ai_course_list,
                root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemMyAiCourseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attaching.
        return (ItemMyAiCourseListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_my_ai_course_list,
                null, false, component);
    }
}
