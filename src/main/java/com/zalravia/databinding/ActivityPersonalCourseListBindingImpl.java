/*
 * Fills ActivityPersonalCourseListBinding with the views of its layout. The static table maps each
 * view id to a slot, mapBindings collects the views into an array of that size, and the
 * constructor passes the slots to the superclass in its parameter order. Only a dirty flag is
 * kept, because the layout has no bindable variables.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.lessonlist.lessonlist.view.YQLessonListCard;
import com.zalravia.R;

public class ActivityPersonalCourseListBindingImpl extends ActivityPersonalCourseListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 10 follow this table and slot 0 is the root, which is why the count handed to
        // mapBindings is 11.
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(com.zalravia.R.id.back, 2);
        sViewsWithIds.put(com.zalravia.R.id.title, 3);
        sViewsWithIds.put(R.id.calendar, 4);
        sViewsWithIds.put(R.id.record, 5);
        sViewsWithIds.put(R.id.homework, 6);
        sViewsWithIds.put(R.id.noun, 7);
        sViewsWithIds.put(R.id.my_photo, 8);
        sViewsWithIds.put(R.id.tv_user_name, 9);
        sViewsWithIds.put(R.id.lesson_card, 10);
    }

    public ActivityPersonalCourseListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityPersonalCourseListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers differ from the parameter order. For example, back is the first view
        // parameter but takes bindings[2] from the R.id.back entry, and personalLessonListLl takes
        // bindings[0], the root itself.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (YQLessonListCard) bindings[10]
                , (ImageView) bindings[8]
                , (TextView) bindings[7]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[5]
                , (ScrollView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[9]
        );
        // The root is reached through personalLessonListLl because that field holds slot 0. Its
        // tag is cleared before setRootTag stores this binding on the root.
        this.personalLessonListLl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings resets the
            // flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
