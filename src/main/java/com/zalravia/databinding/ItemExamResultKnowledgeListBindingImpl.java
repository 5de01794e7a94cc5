/*
 * Binds an exam-result knowledge-list item layout to one nullable Boolean, mChecked, which shows
 * or hides the examTopLayout block. The constructor maps 17 view slots, passes 16 of them to the
 * superclass, keeps slot 0 as rootLayout and marks everything dirty. setChecked stores the value,
 * sets a dirty bit and requests a rebind. executeBindings reads and clears the dirty bits under
 * the object lock, then sets examTopLayout to VISIBLE or GONE. mDirtyFlags is the state shared
 * between the setter and the rebind, and every read or write of it is synchronized on this.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class ItemExamResultKnowledgeListBindingImpl extends ItemExamResultKnowledgeListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id that has no binding expression to its slot in the bindings array.
        // Slots 0 and 1 are not listed here because those views are found through their binding
        // tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gl_line, 2);
        sViewsWithIds.put(R.id.tv_question_type, 3);
        sViewsWithIds.put(R.id.view_line, 4);
        sViewsWithIds.put(R.id.tv_average, 5);
        sViewsWithIds.put(R.id.cl_knowledge, 6);
        sViewsWithIds.put(R.id.gl_line2, 7);
        sViewsWithIds.put(R.id.tv_knowledge_name, 8);
        sViewsWithIds.put(R.id.tv_knowledge_count, 9);
        sViewsWithIds.put(R.id.view_bottom_line, 10);
        sViewsWithIds.put(R.id.iv_knowledge_points, 11);
        sViewsWithIds.put(R.id.view_question_type_line, 12);
        sViewsWithIds.put(R.id.ll_exam_question, 13);
        sViewsWithIds.put(R.id.tv_spent_time, 14);
        sViewsWithIds.put(R.id.tv_scoring_average, 15);
        sViewsWithIds.put(R.id.tv_average_score, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemExamResultKnowledgeListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count, covering indexes 0 through 16: the highest slot in sViewsWithIds
        // is 16, and the two tagged views take slots 0 and 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ItemExamResultKnowledgeListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[12]
            );
        // Clears the binding tags that mapBindings read, so the tagged views keep no leftover tag.
        this.examTopLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the binding can be found again from that view.
        setRootTag(root);
        // Makes sure the first rebind applies visibility even if setChecked is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for "everything changed"; bit 0x1 is set only by
                // setChecked. executeBindings tests 0x3, so either bit triggers the rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether it came from invalidateAll or from setChecked, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 120 is the same id that setChecked passes to notifyPropertyChanged. A value that is not
        // a Boolean throws ClassCastException on this cast. Any other id returns false and changes
        // nothing.
        if (120 == variableId) {
            setChecked((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChecked(@Nullable java.lang.Boolean TopViewVisible) {
        // null is accepted here and later unboxes to false, which hides examTopLayout.
        this.mChecked = TopViewVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(120);
        // requestRebind schedules a pass rather than running one, so several setter calls before
        // the next frame collapse into one executeBindings run.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given a local field count of 0, so no observable field is watched and
        // there is no change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits in one locked step, so a setter call that lands during
            // the rebind sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean topViewVisible = this.mChecked;
        int topViewVisibleViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // read safeUnbox(topViewVisible)
                boolean topViewVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(topViewVisible);
            if((dirtyFlags & 0x3L) != 0) {
                if(topViewVisibleBoolean) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read safeUnbox(topViewVisible) ? View.VISIBLE : View.GONE
                topViewVisibleViewVISIBLEViewGONE = ((topViewVisibleBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The visibility is written only when bit 0x1 or bit 0x2 was set, so a pass with neither
        // bit leaves examTopLayout as it is.
        if ((dirtyFlags & 0x3L) != 0) {

            this.examTopLayout.setVisibility(topViewVisibleViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
