/*
 * Binds the knowledge child row, which has no variables, so its binding pass does nothing but
 * clear the dirty flag. The constructor has mapBindings collect twelve views. The root
 * ConstraintLayout in slot 0 is kept here, and the eleven views found by id are passed to the
 * parent in its parameter order. invalidateAll then marks the row dirty and requests the single
 * pass.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class ItemExamResultKnowledgeChildListBindingImpl extends ItemExamResultKnowledgeChildListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers follow this list, not the order of the parent's fields; the private
        // constructor translates between the two.
        sViewsWithIds.put(R.id.gl_line2, 1);
        sViewsWithIds.put(R.id.tv_knowledge_name, 2);
        sViewsWithIds.put(R.id.tv_knowledge_count, 3);
        sViewsWithIds.put(R.id.view_top_line, 4);
        sViewsWithIds.put(R.id.view_bottom_line, 5);
        sViewsWithIds.put(R.id.iv_knowledge_points, 6);
        sViewsWithIds.put(R.id.view_question_type_line, 7);
        sViewsWithIds.put(R.id.ll_exam_question, 8);
        sViewsWithIds.put(R.id.tv_spent_time, 9);
        sViewsWithIds.put(R.id.tv_scoring_average, 10);
        sViewsWithIds.put(R.id.tv_average_score, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Starts with every bit set, so the binding reads as pending until the first pass resets it.
     */
    private long mDirtyFlags = -1L;

    public ItemExamResultKnowledgeChildListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 12 covers slot 0 for the root plus the eleven id slots above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemExamResultKnowledgeChildListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the translation: slot 1, gl_line2, goes first into guideline; slot 11,
        // tv_average_score, goes fourth into averageScoreText; slot 4, view_top_line, goes last
        // into topLineView.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapBindings has found it; setRootTag then records this
        // binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses; setting it makes hasPendingBindings
                // true until executeBindings runs.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields whose change could call for
        // a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
