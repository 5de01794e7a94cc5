/*
 * Connects the practice-result layout to its parent binding class. A static table maps 46 view ids
 * to slots 1 to 46. mapBindings collects the views into an array with the root in slot 0, and the
 * private constructor casts them to their widget types and hands them to the parent constructor.
 * No variables or observable fields are bound, so a single dirty flag is the only state:
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reads it, each under this object's lock.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class ActivityPracticeResultPlanBBindingImpl extends ActivityPracticeResultPlanBBinding  {

    /**
     * Null tells mapBindings there are no included layouts to bind separately.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Shared by every instance and filled once in the static block below; read only by
     * mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view resource ids and values are slots in the bindings array; slots run from 1
        // to 46 without gaps, and slot 0 is left for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_title, 1);
        sViewsWithIds.put(R.id.iv_title, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_clean_history, 4);
        sViewsWithIds.put(R.id.cl_answer_this_time, 5);
        sViewsWithIds.put(R.id.tv_answer_this_time, 6);
        sViewsWithIds.put(R.id.cl_content_data, 7);
        sViewsWithIds.put(R.id.tv_answer_count, 8);
        sViewsWithIds.put(R.id.tv_today_answer_count_txt, 9);
        sViewsWithIds.put(R.id.guide_center, 10);
        sViewsWithIds.put(R.id.tv_correct_rate, 11);
        sViewsWithIds.put(R.id.tv_accuracy_txt, 12);
        sViewsWithIds.put(R.id.tv_this_exercise, 13);
        sViewsWithIds.put(R.id.tv_all_use_time, 14);
        sViewsWithIds.put(R.id.tv_practice_question_average_use_time, 15);
        sViewsWithIds.put(R.id.tv_question_average_use_time, 16);
        sViewsWithIds.put(R.id.ll_result_operation, 17);
        sViewsWithIds.put(R.id.tv_continue_to_exercise_this_section, 18);
        sViewsWithIds.put(R.id.tv_next_level, 19);
        sViewsWithIds.put(R.id.cl_function, 20);
        sViewsWithIds.put(R.id.rl_study_card, 21);
        sViewsWithIds.put(R.id.tv_study_card_count, 22);
        sViewsWithIds.put(R.id.view_study_card_line, 23);
        sViewsWithIds.put(R.id.rl_pass_training, 24);
        sViewsWithIds.put(R.id.star1, 25);
        sViewsWithIds.put(R.id.star2, 26);
        sViewsWithIds.put(R.id.star3, 27);
        sViewsWithIds.put(R.id.tv_pass_training, 28);
        sViewsWithIds.put(R.id.view_ad, 29);
        sViewsWithIds.put(R.id.rl_ad, 30);
        sViewsWithIds.put(R.id.tv_ad, 31);
        sViewsWithIds.put(R.id.cl_continue_with_the_test_site, 32);
        sViewsWithIds.put(R.id.iv_test_site, 33);
        sViewsWithIds.put(R.id.tv_continue_test, 34);
        sViewsWithIds.put(R.id.tv_test_name, 35);
        sViewsWithIds.put(R.id.tv_test_site_question_count, 36);
        sViewsWithIds.put(R.id.cl_next_exam_point, 37);
        sViewsWithIds.put(R.id.iv_next_exam_point, 38);
        sViewsWithIds.put(R.id.tv_next_exam_point, 39);
        sViewsWithIds.put(R.id.tv_next_exam_name, 40);
        sViewsWithIds.put(R.id.cl_view_the_complete_question_bank, 41);
        sViewsWithIds.put(R.id.iv_view_the_complete_question_bank, 42);
        sViewsWithIds.put(R.id.tv_view_the_complete_question_bank, 43);
        sViewsWithIds.put(R.id.tv_total_test, 44);
        sViewsWithIds.put(R.id.tv_continue_to_exit, 45);
        sViewsWithIds.put(R.id.tv_back_home, 46);
    }
    /**
     * Root view taken from slot 0; after construction only its tag is touched.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Builds the slot array from the view tree and hands it to the private constructor, so each
     * view is looked up once per binding.
     */
    public ActivityPracticeResultPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 47 is the highest slot, 46 (tv_back_home), plus one, so every mapped id has a
        // place in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private ActivityPracticeResultPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is tracked, which is why onFieldChange has
        // nothing to handle. The casts follow the parent constructor's parameter order, not slot
        // order, so bindings[5] (cl_answer_this_time) goes first and bindings[10] is passed as a
        // Guideline. If a view's real type differs from its cast, a ClassCastException is thrown
        // here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[43]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[23]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the marker tag the library reads while mapping; setRootTag then attaches this
        // binding to the root so it can be looked up from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass; hasPendingBindings
        // reports true until that pass runs.
        invalidateAll();
    }

    /**
     * Only bit 0x1 is ever set because nothing finer is tracked. requestRebind is called after the
     * lock is released, so scheduling never holds this object's monitor.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that writes it: 0x1 after invalidateAll gives true, and 0
     * after executeBindings gives false.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id and value but stores nothing, since executeBindings reads no
     * variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    /**
     * With zero local fields no observed value can change, so there is never a rebind to request.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Has no expressions to apply and only resets the flags, so hasPendingBindings stays false
     * until the next invalidateAll.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
