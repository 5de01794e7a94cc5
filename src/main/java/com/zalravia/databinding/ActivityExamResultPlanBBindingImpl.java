/*
 * Binds the exam result layout and drives the visibility of four score views from four nullable
 * Boolean variables. Each setter stores its value, sets one bit in mDirtyFlags under the object's
 * lock and asks for a rebind. executeBindings later takes and clears those bits and updates only
 * the views whose own bit, or the invalidate-all bit 0x10, is set. The constructor maps the
 * inflated views once through sViewsWithIds, hands them to the superclass and then calls
 * invalidateAll, so the first pass applies every visibility. The setters and executeBindings share
 * mDirtyFlags and the four Boolean fields.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQFullRecyclerView;
import com.zalravia.base.view.YQNoPaddingTextView;
import com.zalravia.base.view.discussview.YQDiscussView;

import pl.droidsonroids.gif.GifImageView;

public class ActivityExamResultPlanBBindingImpl extends ActivityExamResultPlanBBinding {

    /**
     * There are no included layouts, so mapBindings resolves only this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The views not listed here, the root and
     * the four score views whose tags are cleared in the constructor, fill the remaining slots 0
     * to 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 5);
        sViewsWithIds.put(R.id.tv_back, 6);
        sViewsWithIds.put(R.id.exam_name, 7);
        sViewsWithIds.put(R.id.tv_share, 8);
        sViewsWithIds.put(R.id.sc_exam_content, 9);
        sViewsWithIds.put(R.id.cl_result_content, 10);
        sViewsWithIds.put(R.id.exam_top, 11);
        sViewsWithIds.put(R.id.tv_personal_achievement, 12);
        sViewsWithIds.put(R.id.view_left, 13);
        sViewsWithIds.put(R.id.tv_score_hundred, 14);
        sViewsWithIds.put(R.id.tv_score_ten, 15);
        sViewsWithIds.put(R.id.tv_score_the_unit, 16);
        sViewsWithIds.put(R.id.answer_time, 17);
        sViewsWithIds.put(R.id.user_time, 18);
        sViewsWithIds.put(R.id.cl_score_detail, 19);
        sViewsWithIds.put(R.id.bottom_guide_line_1, 20);
        sViewsWithIds.put(R.id.bottom_guide_line_2, 21);
        sViewsWithIds.put(R.id.tv_average_score_of_station, 22);
        sViewsWithIds.put(R.id.tv_average_score_of_station_txt, 23);
        sViewsWithIds.put(R.id.tv_more_than_the_total, 24);
        sViewsWithIds.put(R.id.tv_tv_more_than_the_total_txt, 25);
        sViewsWithIds.put(R.id.tv_test_scores, 26);
        sViewsWithIds.put(R.id.tv_exam_total_score, 27);
        sViewsWithIds.put(R.id.tv_scores_detail, 28);
        sViewsWithIds.put(R.id.rv_exam_result_score, 29);
        sViewsWithIds.put(R.id.rv_exam_knowledge, 30);
        sViewsWithIds.put(R.id.ll_comment, 31);
        // This id comes from the com.luck.picture.lib R class rather than the app's R, and the
        // view at slot 32 is cast to ImageView.
        sViewsWithIds.put(com.luck.picture.lib.R.id.iv_photo, 32);
        sViewsWithIds.put(R.id.tv_send_comment, 33);
        sViewsWithIds.put(R.id.comment_view, 34);
        sViewsWithIds.put(R.id.rl_empty_comment, 35);
        sViewsWithIds.put(R.id.tv_empty_comment, 36);
        sViewsWithIds.put(R.id.tv_all_comment, 37);
        sViewsWithIds.put(R.id.ll_more_loading, 38);
        sViewsWithIds.put(R.id.loading, 39);
        sViewsWithIds.put(R.id.ll_try_again, 40);
        sViewsWithIds.put(R.id.cl_bottom_view, 41);
        sViewsWithIds.put(R.id.guide_center, 42);
        sViewsWithIds.put(R.id.view_center_line, 43);
        sViewsWithIds.put(R.id.tv_all_analytical, 44);
        sViewsWithIds.put(R.id.tv_wrong_parsing, 45);
    }
    /**
     * The root view at slot 0 is kept here because the superclass constructor receives only the
     * named child views.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * 46 is the slot count: one more than the highest index put in sViewsWithIds, 45, so every
     * index cast below stays in range.
     */
    public ActivityExamResultPlanBBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the superclass expects, in the superclass's parameter order
     * rather than slot order. The 0 is the count of observed local fields, which matches
     * onFieldChange never reacting.
     */
    private ActivityExamResultPlanBBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[17]
            , (Guideline) bindings[20]
            , (Guideline) bindings[21]
            , (ConstraintLayout) bindings[41]
            , (ConstraintLayout) bindings[10]
            , (ConstraintLayout) bindings[19]
            , (YQDiscussView) bindings[34]
            , (TextView) bindings[7]
            , (View) bindings[11]
            , (Guideline) bindings[42]
            , (ImageView) bindings[32]
            , (LinearLayout) bindings[31]
            , (LinearLayout) bindings[38]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (RelativeLayout) bindings[5]
            , (LinearLayout) bindings[40]
            , (GifImageView) bindings[39]
            , (RelativeLayout) bindings[35]
            , (YQFullRecyclerView) bindings[30]
            , (YQFullRecyclerView) bindings[29]
            , (ScrollView) bindings[9]
            , (TextView) bindings[44]
            , (TextView) bindings[37]
            , (TextView) bindings[22]
            , (TextView) bindings[23]
            , (ImageView) bindings[6]
            , (TextView) bindings[36]
            , (TextView) bindings[27]
            , (TextView) bindings[24]
            , (TextView) bindings[12]
            , (YQNoPaddingTextView) bindings[14]
            , (YQNoPaddingTextView) bindings[15]
            , (YQNoPaddingTextView) bindings[16]
            , (YQNoPaddingTextView) bindings[4]
            , (TextView) bindings[28]
            , (TextView) bindings[33]
            , (ImageView) bindings[8]
            , (TextView) bindings[26]
            , (TextView) bindings[25]
            , (TextView) bindings[45]
            , (TextView) bindings[18]
            , (View) bindings[43]
            , (View) bindings[13]
            );
        // Clears the tags that marked these four views and the root during mapping, which leaves
        // the views' tags free for other use.
        this.llScoreHundred.setTag(null);
        this.llScoreTen.setTag(null);
        this.llScoreTheUnit.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvScoreUnit.setTag(null);
        // setRootTag links the root view to this binding. invalidateAll comes last so that the
        // first rebind sees every field already assigned.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 0x10 instead of ORing it in. Every mask in executeBindings
     * includes that bit, so the next pass updates all four views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, which includes the all-ones start value before the first
     * executeBindings.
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
     * Dispatches by variable id to the matching setter; these are the same ids each setter passes
     * to notifyPropertyChanged. An unknown id changes nothing and returns false, and a non-Boolean
     * value for a known id throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setHundredVisible((Boolean) variable);
        }
        else if (119 == variableId) {
            setTheUnitVisible((Boolean) variable);
        }
        else if (121 == variableId) {
            setUnitVisible((Boolean) variable);
        }
        else if (118 == variableId) {
            setTenVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Writes the field, then sets its dirty bit, notifies listeners and requests a rebind. A null
     * value is stored as is and later treated as false.
     */
    @Override
    public void setHundredVisible(@Nullable Boolean HundredVisible) {
        this.hundredVisible = HundredVisible;
        synchronized(this) {
            // Bit 0x1 marks hundredVisible. ORing keeps other pending bits, so several setters
            // called before one pass are applied together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setTheUnitVisible(@Nullable Boolean TheUnitVisible) {
        this.theUnitVisible = TheUnitVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }
    @Override
    public void setUnitVisible(@Nullable Boolean UnitVisible) {
        this.unitVisible = UnitVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(121);
        super.requestRebind();
    }
    @Override
    public void setTenVisible(@Nullable Boolean TenVisible) {
        this.tenVisible = TenVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked (the local field count is 0), so a field change never
     * triggers a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * For each variable, computes VISIBLE or GONE only when its bit or the invalidate-all bit is
     * set, then calls setVisibility on that one view.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. A setter called while this pass runs then
        // sets a fresh bit and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied into locals once so that all four decisions in this pass use one
        // consistent set of values.
        Boolean hundredVisible = this.hundredVisible;
        Boolean theUnitVisible = this.theUnitVisible;
        Boolean unitVisible = this.unitVisible;
        Boolean tenVisible = this.tenVisible;
        int hundredVisibleViewVISIBLEViewGONE = 0;
        int theUnitVisibleViewVISIBLEViewGONE = 0;
        int unitVisibleViewVISIBLEViewGONE = 0;
        int tenVisibleViewVISIBLEViewGONE = 0;
        // 0x11 is hundredVisible's bit 0x1 plus the invalidate-all bit 0x10. Example: after
        // setHundredVisible(true) alone, dirtyFlags is 0x1, and 0x1 & 0x11 is nonzero. The value
        // unboxes to true and llScoreHundred becomes VISIBLE, while the other three blocks are
        // skipped.
        if ((dirtyFlags & 0x11L) != 0) {
            // safeUnbox turns null into false, so a variable that was never set yields GONE.
            boolean hundredVisibleBoolean = ViewDataBinding.safeUnbox(hundredVisible);
            if ((dirtyFlags & 0x11L) != 0) {
                if (hundredVisibleBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

            hundredVisibleViewVISIBLEViewGONE = ((hundredVisibleBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x12L) != 0) {
            boolean theUnitVisibleBoolean = ViewDataBinding.safeUnbox(theUnitVisible);
            if ((dirtyFlags & 0x12L) != 0) {
                if (theUnitVisibleBoolean) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

            theUnitVisibleViewVISIBLEViewGONE = ((theUnitVisibleBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x14L) != 0) {
            boolean unitVisibleBoolean = ViewDataBinding.safeUnbox(unitVisible);
            if ((dirtyFlags & 0x14L) != 0) {
                if (unitVisibleBoolean) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

            unitVisibleViewVISIBLEViewGONE = ((unitVisibleBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x18 pairs tenVisible's bit 0x8 with the invalidate-all bit. The masks 0x12 and 0x14 do
        // the same for theUnitVisible and unitVisible.
        if ((dirtyFlags & 0x18L) != 0) {
            boolean tenVisibleBoolean = ViewDataBinding.safeUnbox(tenVisible);
            if ((dirtyFlags & 0x18L) != 0) {
                if (tenVisibleBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

            tenVisibleViewVISIBLEViewGONE = ((tenVisibleBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        // Each view is touched only under the same mask that computed its value. Because
        // View.VISIBLE is 0, a local left at its default would otherwise wrongly show the view.
        if ((dirtyFlags & 0x11L) != 0) {
            this.llScoreHundred.setVisibility(((hundredVisibleViewVISIBLEViewGONE)));
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.llScoreTen.setVisibility(((tenVisibleViewVISIBLEViewGONE)));
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.llScoreTheUnit.setVisibility(((theUnitVisibleViewVISIBLEViewGONE)));
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.tvScoreUnit.setVisibility(((unitVisibleViewVISIBLEViewGONE)));
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it. The constructor's invalidateAll narrows it to 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hundredVisible
        flag 1 (0x2L): theUnitVisible
        flag 2 (0x4L): unitVisible
        flag 3 (0x8L): tenVisible
        flag 4 (0x10L): invalidateAll
        flag 5 (0x20L): hundredVisible ? View.VISIBLE : View.GONE
        flag 6 (0x40L): hundredVisible ? View.VISIBLE : View.GONE
        flag 7 (0x80L): tenVisible ? View.VISIBLE : View.GONE
        flag 8 (0x100L): tenVisible ? View.VISIBLE : View.GONE
        flag 9 (0x200L): theUnitVisible ? View.VISIBLE : View.GONE
        flag 10 (0x400L): theUnitVisible ? View.VISIBLE : View.GONE
        flag 11 (0x800L): unitVisible ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): unitVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
}
