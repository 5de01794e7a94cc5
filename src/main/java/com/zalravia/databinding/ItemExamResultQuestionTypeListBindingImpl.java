/*
 * Drives the visibility of three views in the question-type list item from two nullable Booleans.
 * topViewVisible shows or hides clExamTop, and averageScoreVisible shows or hides mboundView2 and
 * tvAverageScore together. Each setter stores its value, sets its own dirty bit (0x1 or 0x2),
 * notifies property listeners and requests a rebind. invalidateAll sets 0x4 for a full refresh.
 * executeBindings takes and clears the bits under the lock and recomputes only the visibilities
 * whose bit, or the full-refresh bit, is set.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class ItemExamResultQuestionTypeListBindingImpl extends ItemExamResultQuestionTypeListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 to 3 are not listed because those views, the root, clExamTop, mboundView2 and
        // tvAverageScore, carry binding expressions and are found by tag.
        sViewsWithIds.put(R.id.gl_line, 4);
        sViewsWithIds.put(R.id.tv_question_type, 5);
        sViewsWithIds.put(R.id.gl_line2, 6);
        sViewsWithIds.put(R.id.tv_question_type_name, 7);
        sViewsWithIds.put(R.id.view_question_type_line, 8);
        sViewsWithIds.put(R.id.ll_exam_question, 9);
        sViewsWithIds.put(R.id.tv_exam_score, 10);
        sViewsWithIds.put(R.id.tv_scoring_average, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemExamResultQuestionTypeListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, indexes 0 through 11, where 11 is the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemExamResultQuestionTypeListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[8]
            );
        // Clears the lookup tags on each tagged view once mapBindings has read them.
        this.clExamTop.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mboundView2 has no id, so it is reachable only through this private field.
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvAverageScore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. It is part of both masks used below, 0x5 and 0x6,
                // so it forces both visibilities to be recomputed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 120 and 4 are the same ids that setTopViewVisible and setAverageScoreVisible pass to
        // notifyPropertyChanged. A non-Boolean value throws ClassCastException, and an unknown id
        // returns false.
        if (120 == variableId) {
            setTopViewVisible((java.lang.Boolean) variable);
        }
        else if (4 == variableId) {
            setAverageScoreVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopViewVisible(@Nullable java.lang.Boolean TopViewVisible) {
        // The value is stored before the bit is set, so the rebind the bit triggers reads it. null
        // means hidden.
        this.topViewVisible = TopViewVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }
    @Override
    public void setAverageScoreVisible(@Nullable java.lang.Boolean AverageScoreVisible) {
        this.averageScoreVisible = AverageScoreVisible;
        synchronized(this) {
            // Uses a bit separate from topViewVisible's, so changing one variable does not
            // recompute the other.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags in one locked step keeps a concurrent setter's bit
            // for the next pass.
            mDirtyFlags = 0;
        }
        // Reads both fields once, so the whole pass works on one snapshot.
        java.lang.Boolean topViewVisible = this.topViewVisible;
        java.lang.Boolean averageScoreVisible = this.averageScoreVisible;
        int topViewVisibleViewVISIBLEViewGONE = 0;
        int averageScoreVisibleViewVISIBLEViewGONE = 0;

        // 0x5 is the topViewVisible bit 0x1 plus the full-refresh bit 0x4. Example: after only
        // setAverageScoreVisible(true), dirtyFlags is 0x2, and 0x2 & 0x5 is 0, so this block is
        // skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // read safeUnbox(topViewVisible)
                boolean topViewVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(topViewVisible);
            if((dirtyFlags & 0x5L) != 0) {
                if(topViewVisibleBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read safeUnbox(topViewVisible) ? View.VISIBLE : View.GONE
                topViewVisibleViewVISIBLEViewGONE = ((topViewVisibleBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x6 is the averageScoreVisible bit 0x2 plus 0x4. Example: setAverageScoreVisible(null)
        // leaves 0x2, safeUnbox gives false, and both average views become GONE.
        if ((dirtyFlags & 0x6L) != 0) {



                // read safeUnbox(averageScoreVisible)
                boolean averageScoreVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(averageScoreVisible);
            if((dirtyFlags & 0x6L) != 0) {
                if(averageScoreVisibleBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read safeUnbox(averageScoreVisible) ? View.VISIBLE : View.GONE
                averageScoreVisibleViewVISIBLEViewGONE = ((averageScoreVisibleBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The same mask guards both computing and applying, so the default value 0 is never
        // written to a view.
        if ((dirtyFlags & 0x5L) != 0) {

            this.clExamTop.setVisibility(topViewVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Both views receive the same value, so they always appear and vanish together.
            this.mboundView2.setVisibility(averageScoreVisibleViewVISIBLEViewGONE);
            this.tvAverageScore.setVisibility(averageScoreVisibleViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
