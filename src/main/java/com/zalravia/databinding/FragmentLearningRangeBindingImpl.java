/*
 * Concrete binding for fragment_learning_range. The static tables give each view its index in a
 * 15-slot array, which mapBindings fills from the view tree; the constructor reads those slots and
 * registers the three included bindings as its children. The layout has no variables or
 * expressions of its own, so invalidating, checking for pending work, setting the lifecycle owner
 * and executing bindings each mostly pass the call on to those three children, while dirty flags
 * record which child changed.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class FragmentLearningRangeBindingImpl extends FragmentLearningRangeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, and it includes the three layouts at slots 1, 4 and 5, in the order
        // of the names and resource ids given.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"layout_learning_brush_question", "layout_learning_attend_lecture", "layout_learning_study"},
            new int[] {1, 4, 5},
            new int[] {R.layout.layout_learning_brush_question,
                R.layout.layout_learning_attend_lecture,
                R.layout.layout_learning_study});
        // Views with ids get slots 2, 3 and 6 to 14; together with the root and the included
        // layouts they fill all 15 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.iv_next, 3);
        sViewsWithIds.put(R.id.rb_attended_lectures, 6);
        sViewsWithIds.put(R.id.rb_brush_question, 7);
        sViewsWithIds.put(R.id.rb_study_card, 8);
        sViewsWithIds.put(R.id.rg_time_range, 9);
        sViewsWithIds.put(R.id.tv_attended_lectures1, 10);
        sViewsWithIds.put(R.id.tv_brush_question_nums1, 11);
        sViewsWithIds.put(R.id.tv_brush_questionalltimer, 12);
        sViewsWithIds.put(R.id.tv_range_date, 13);
        sViewsWithIds.put(R.id.tv_tip1, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentLearningRangeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns an Object[15] indexed by the slots from the
        // tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentLearningRangeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type declared in the base class; 3 is the number of observed
        // children.
        super(bindingComponent, root, 3
            , (com.zalravia.databinding.LayoutLearningBrushQuestionBinding) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.zalravia.databinding.LayoutLearningAttendLectureBinding) bindings[4]
            , (com.zalravia.databinding.LayoutLearningStudyBinding) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioGroup) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // Registering a child binding as contained means its changes reach this binding and its
        // own bindings run with this one.
        setContainedBinding(this.clLearningBrushQuestion);
        setContainedBinding(this.layoutLearningAttendLecture);
        setContainedBinding(this.layoutLearningStudy);
        // Slot 0 holds the root LinearLayout; its tag is cleared because it is kept here and not
        // looked up by tag.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so a later bind call on the same view finds it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3, which the flag map lists as null; any nonzero value is enough for
                // hasPendingBindings to report work until executeBindings clears it.
                mDirtyFlags = 0x8L;
        }
        clLearningBrushQuestion.invalidateAll();
        layoutLearningAttendLecture.invalidateAll();
        layoutLearningStudy.invalidateAll();
        // Asks for a rebind on the next frame rather than binding straight away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is either a flag set here or pending work in any of the three children.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (clLearningBrushQuestion.hasPendingBindings()) {
            return true;
        }
        if (layoutLearningAttendLecture.hasPendingBindings()) {
            return true;
        }
        if (layoutLearningStudy.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is passed to each child so that any LiveData they bind follows the same
        // lifecycle.
        clLearningBrushQuestion.setLifecycleOwner(lifecycleOwner);
        layoutLearningAttendLecture.setLifecycleOwner(lifecycleOwner);
        layoutLearningStudy.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the child's position among the observed fields: 0 brush question, 1
        // attend lecture, 2 study; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeClLearningBrushQuestion((com.zalravia.databinding.LayoutLearningBrushQuestionBinding) object, fieldId);
            case 1 :
                return onChangeLayoutLearningAttendLecture((com.zalravia.databinding.LayoutLearningAttendLectureBinding) object, fieldId);
            case 2 :
                return onChangeLayoutLearningStudy((com.zalravia.databinding.LayoutLearningStudyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClLearningBrushQuestion(com.zalravia.databinding.LayoutLearningBrushQuestionBinding ClLearningBrushQuestion, int fieldId) {
        // fieldId 0 stands for a change to the whole child binding; it sets this child's flag, for
        // example a change in the attend lecture layout ORs 0x2 into the flags.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutLearningAttendLecture(com.zalravia.databinding.LayoutLearningAttendLectureBinding LayoutLearningAttendLecture, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutLearningStudy(com.zalravia.databinding.LayoutLearningStudyBinding LayoutLearningStudy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset while holding the lock, so a change that arrives during
            // the pass sets a fresh flag for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(clLearningBrushQuestion);
        // None of the layout's own views have expressions, so the pass only runs each child's
        // pending bindings, in slot order.
        executeBindingsOn(layoutLearningAttendLecture);
        executeBindingsOn(layoutLearningStudy);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clLearningBrushQuestion
        flag 1 (0x2L): layoutLearningAttendLecture
        flag 2 (0x4L): layoutLearningStudy
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
