/*
 * Turns a category bean into the text of the course row's name label. setCategory records the bean
 * and sets dirty bit 0x1, and invalidateAll sets bit 0x2. executeBindings runs after
 * requestRebind, clears the flags and, when either bit was set, copies the category's name into
 * oneNameText. mDirtyFlags is shared by these methods and is read and written only inside
 * synchronized(this).
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.CourseOneLevelBean;

public class ItemCourseOneLevelBindingImpl extends ItemCourseOneLevelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.one_view, 2);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports work even before the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemCourseOneLevelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a three-slot array, which the private constructor
        // unpacks into the parent's fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemCourseOneLevelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags on the two views that carry bound expressions once mapBindings has
        // located them; setRootTag then records this binding on the root.
        this.oneLayout.setTag(null);
        this.oneNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than OR-ing, which drops bit 0x1, but 0x2 alone still passes the
                // 0x3 check in executeBindings, so the name is rebound either way.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 111 is the generated id of the category variable
        if (111 == variableId) {
            setCategory((com.zalravia.logicprocessor.model.course.CourseOneLevelBean.CategoryListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategory(@Nullable CourseOneLevelBean.CategoryListBean OneBean) {
        this.mCategory = OneBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step, so a setCategory arriving during this
            // pass sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CourseOneLevelBean.CategoryListBean category = mCategory;
        String categoryName = null;

        // Example: after construction and one setCategory call the flags are 0x2 | 0x1 = 0x3, so
        // the mask matches; a null category leaves categoryName null, and the label gets empty
        // text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (category != null) {
                    categoryName = category.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.oneNameText, categoryName);
        }
    }
}
