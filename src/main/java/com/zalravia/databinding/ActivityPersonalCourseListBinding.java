/*
 * Declares typed references to the views of the personal course list layout and the static entry
 * points that produce a binding for it. The overloads without a component fetch DataBindingUtil's
 * default one and funnel into inflateInternal or the base bind, always with this layout id.
 * Subclasses supply the actual views through the constructor, which stores them in the public
 * final fields.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.lessonlist.lessonlist.view.YQLessonListCard;

public abstract class ActivityPersonalCourseListBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout back;

    @NonNull
    public final TextView calendar;

    @NonNull
    public final TextView homework;

    /**
     * This is the only field typed as an app class rather than a platform widget, so the view
     * passed in for it must be a YQLessonListCard.
     */
    @NonNull
    public final YQLessonListCard lessonCard;

    @NonNull
    public final ImageView myPhoto;

    @NonNull
    public final TextView noun;

    @NonNull
    public final RelativeLayout personalLessonListLl;

    @NonNull
    public final TextView record;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvUserName;

    public ActivityPersonalCourseListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout back, TextView calendar, TextView homework, YQLessonListCard lessonCard,
                                                ImageView myPhoto, TextView noun, RelativeLayout personalLessonListLl, TextView record, ScrollView scrollView,
            TextView title, TextView tvUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.calendar = calendar;
        this.homework = homework;
        this.lessonCard = lessonCard;
        this.myPhoto = myPhoto;
        this.noun = noun;
        this.personalLessonListLl = personalLessonListLl;
        this.record = record;
        this.scrollView = scrollView;
        this.title = title;
        this.tvUserName = tvUserName;
    }

    @Deprecated
    @NonNull
    public static ActivityPersonalCourseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // This overload and the two-argument one below are the only places that reach
        // inflateInternal; the non-deprecated overloads delegate to them.
        return ViewDataBinding.<ActivityPersonalCourseListBinding>inflateInternal(inflater, R.layout.activity_personal_course_list, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityPersonalCourseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false mean the view is inflated without being attached, so the caller
        // must add the binding's root to a container itself.
        return ViewDataBinding.<ActivityPersonalCourseListBinding>inflateInternal(inflater, R.layout.activity_personal_course_list, null, false, component);
    }

    @NonNull
    public static ActivityPersonalCourseListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPersonalCourseListBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the two-argument deprecated overload, so it also inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPersonalCourseListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPersonalCourseListBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind works on a view already inflated from this layout id; its result is cast
        // to this type for the caller.
        return (ActivityPersonalCourseListBinding) bind(component, view, R.layout.activity_personal_course_list);
    }
}
