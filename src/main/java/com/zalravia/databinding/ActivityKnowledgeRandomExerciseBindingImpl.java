/*
 * Ties the knowledge random-exercise screen's layout to typed view fields, without any data
 * variables. A static table gives each of 26 id'd views a slot from 1 to 26 in a 27-slot array,
 * with slot 0 kept for the root LinearLayout. The public constructor has mapBindings fill that
 * array from the inflated tree, and the private constructor hands the slots to the superclass.
 * invalidateAll sets the one dirty bit and asks for a rebind. executeBindings then only clears the
 * bits, because no view value here depends on a variable.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class ActivityKnowledgeRandomExerciseBindingImpl extends ActivityKnowledgeRandomExerciseBinding  {

    /**
     * Null because the layout has no included layouts, so mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the bindings array. Every index must stay below the 27
     * passed to mapBindings in the public constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Numbering starts at 1 because mapBindings puts the root view in slot 0.
        sViewsWithIds.put(R.id.rl_title, 1);
        sViewsWithIds.put(R.id.iv_title, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_clean_history, 4);
        sViewsWithIds.put(R.id.refresh_view, 5);
        sViewsWithIds.put(R.id.cl_today_exercise, 6);
        sViewsWithIds.put(R.id.tv_today_knowledge_random_exercise, 7);
        sViewsWithIds.put(R.id.cl_content_data, 8);
        sViewsWithIds.put(R.id.tv_today_answer_count, 9);
        sViewsWithIds.put(R.id.tv_today_answer_count_txt, 10);
        sViewsWithIds.put(R.id.guide_center, 11);
        sViewsWithIds.put(R.id.tv_correct_rate, 12);
        sViewsWithIds.put(R.id.tv_accuracy_txt, 13);
        sViewsWithIds.put(R.id.tv_empty_exercise, 14);
        sViewsWithIds.put(R.id.view_line_10, 15);
        sViewsWithIds.put(R.id.rl_selected_questions, 16);
        sViewsWithIds.put(R.id.tv_number_of_selected_questions_txt, 17);
        sViewsWithIds.put(R.id.tv_selected_questions_count, 18);
        sViewsWithIds.put(R.id.rl_range_question, 19);
        sViewsWithIds.put(R.id.tv_range_of_selected_questions_txt, 20);
        sViewsWithIds.put(R.id.tv_selected_questions_range, 21);
        sViewsWithIds.put(R.id.tv_do_random_exercise, 22);
        sViewsWithIds.put(R.id.cl_exercise_cover, 23);
        sViewsWithIds.put(R.id.tv_total_exercise_cover, 24);
        sViewsWithIds.put(R.id.tv_cover, 25);
        sViewsWithIds.put(R.id.history_list_folder, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityKnowledgeRandomExerciseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the 26 id'd views plus root slot 0. Adding a view id needs both a new table entry
        // and a larger count, or its index falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type at its position in the superclass constructor call. The
     * argument order must match those parameters, and an index holding a different view type fails
     * with ClassCastException when the screen is inflated.
     */
    private ActivityKnowledgeRandomExerciseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since no observable object is watched. This is why onFieldChange has
        // nothing to route and returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (com.zalravia.base.view.YQFullRecyclerView) bindings[26]
            , (android.widget.ImageView) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[24]
            , (android.view.View) bindings[15]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag mapBindings used to find the root. setRootTag then stores this
        // binding on the root view so DataBindingUtil can look it up from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x1L is the only flag and it stands for "rebind
                // all".
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings clears the flags.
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
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is the whole pass, and it is what makes hasPendingBindings report
        // false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
