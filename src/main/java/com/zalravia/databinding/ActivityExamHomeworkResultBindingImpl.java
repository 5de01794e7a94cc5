/*
 * Binds the exam homework result screen's views and drives the visibility of four of them from
 * four nullable Boolean variables. Construction maps the inflated views into a 24-slot array and
 * hands them to the superclass. Each setter stores its value, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the instance lock and
 * applies View.VISIBLE or View.GONE only to the views whose bits were set, so mDirtyFlags is the
 * state shared between the setters and the binding pass.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class ActivityExamHomeworkResultBindingImpl extends ActivityExamHomeworkResultBinding {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array, slots 5 to 23. Slots 0 to 4 are absent
     * here, so mapBindings finds those views through their tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 5);
        sViewsWithIds.put(R.id.tv_back, 6);
        sViewsWithIds.put(R.id.exam_name, 7);
        sViewsWithIds.put(R.id.cl_result_content, 8);
        sViewsWithIds.put(R.id.tv_personal_achievement, 9);
        sViewsWithIds.put(R.id.view_left, 10);
        sViewsWithIds.put(R.id.tv_score_hundred, 11);
        sViewsWithIds.put(R.id.tv_score_ten, 12);
        sViewsWithIds.put(R.id.tv_score_the_unit, 13);
        sViewsWithIds.put(R.id.answer_time, 14);
        sViewsWithIds.put(R.id.user_time, 15);
        sViewsWithIds.put(R.id.homework_total_score, 16);
        sViewsWithIds.put(R.id.tv_scores_detail, 17);
        sViewsWithIds.put(R.id.rv_exam_result_score, 18);
        sViewsWithIds.put(R.id.rv_exam_knowledge, 19);
        sViewsWithIds.put(R.id.cl_homework_bottom_view, 20);
        sViewsWithIds.put(R.id.tv_homework_do_again, 21);
        sViewsWithIds.put(R.id.tv_homework_wrong_parsing, 22);
        sViewsWithIds.put(R.id.tv_homework_all_analytical, 23);
    }
    /**
     * Root ConstraintLayout from slot 0, kept only so its tag can be cleared in the constructor.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityExamHomeworkResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 24 covers slots 0 through 23; an id mapped to a slot outside that range would
        // not fit the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityExamHomeworkResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (com.zalravia.base.view.YQFullRecyclerView) bindings[19]
            , (com.zalravia.base.view.YQFullRecyclerView) bindings[18]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[9]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[11]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[12]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[13]
            , (com.zalravia.base.view.YQNoPaddingTextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[10]
            );
        // These views were found by tag, so their tags are reset to null once mapping is done.
        this.scoreHundredLayout.setTag(null);
        this.scoreTenLayout.setTag(null);
        this.scoreUnitLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scoreUnitLabel.setTag(null);
        // Links the binding to the root view so the binding can be looked up again from that view.
        setRootTag(root);
        // Marks every variable dirty so the first binding pass sets all four visibilities,
        // including GONE for variables that are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, so the all-ones start value of mDirtyFlags is narrowed
                // to the single invalidate-all bit 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock the setters and executeBindings use, so a bit set by a setter
        // on another thread is seen.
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
        if (19 == variableId) {
            setShowAllAnalytical((Boolean) variable);
        }
        else if (121 == variableId) {
            setShowPersonalAchievement((Boolean) variable);
        }
        else if (118 == variableId) {
            setShowDoAgain((Boolean) variable);
        }
        else if (119 == variableId) {
            setShowWrongParsing((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 ties this value to scoreHundredLayout; the parameter name HundredVisible does not
     * match the stored field.
     */
    @Override
    public void setShowAllAnalytical(@Nullable Boolean HundredVisible) {
        this.mShowAllAnalytical = HundredVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Bit 0x4 ties this value to scoreTenLayout.
     */
    @Override
    public void setShowDoAgain(@Nullable Boolean TenVisible) {
        this.mShowDoAgain = TenVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }
    /**
     * Bit 0x8 ties this value to scoreUnitLayout.
     */
    @Override
    public void setShowWrongParsing(@Nullable Boolean TheUnitVisible) {
        this.mShowWrongParsing = TheUnitVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }
    /**
     * Bit 0x2 ties this value to scoreUnitLabel.
     */
    @Override
    public void setShowPersonalAchievement(@Nullable Boolean UnitVisible) {
        this.mShowPersonalAchievement = UnitVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(121);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and zeroing under the lock means a setter that runs during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showAllAnalytical = this.mShowAllAnalytical;
        java.lang.Boolean showPersonalAchievement = this.mShowPersonalAchievement;
        java.lang.Boolean showDoAgain = this.mShowDoAgain;
        java.lang.Boolean showWrongParsing = this.mShowWrongParsing;
        int cntAllAnalyticalViewVISIBLEViewGONE = 0;
        boolean booleanShowAllAnalytical = false;
        int cntShowPersonalAchievementViewVISIBLEViewGONE = 0;
        boolean booleanShowPersonalAchievement = false;
        int cntShowDoAgainViewVISIBLEViewGONE = 0;
        boolean booleanShowDoAgain = false;
        int cntShowWrongParsingViewVISIBLEViewGONE = 0;
        boolean booleanShowWrongParsing = false;

        // Each mask pairs one variable's bit with the invalidate-all bit 0x10. For example, after
        // setShowDoAgain(true) alone the flags are 0x4, so only the 0x14 blocks run and only
        // scoreTenLayout becomes VISIBLE; after invalidateAll the flags are 0x10 and all four
        // blocks run.
        if ((dirtyFlags & 0x11L) != 0) {



                // A null Boolean leaves the default false, so an unset variable hides its view.
                if (showAllAnalytical != null) {
                    // read showAllAnalytical
                    booleanShowAllAnalytical = showAllAnalytical;
                }
            if((dirtyFlags & 0x11L) != 0) {
                if(booleanShowAllAnalytical) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read showAllAnalytical ? View.VISIBLE : View.GONE
                cntAllAnalyticalViewVISIBLEViewGONE = ((booleanShowAllAnalytical) ? (View.VISIBLE) : (View.GONE));
            }
        if ((dirtyFlags & 0x12L) != 0) {



                if (showPersonalAchievement != null) {
                    // read showPersonalAchievement
                    booleanShowPersonalAchievement = showPersonalAchievement;
                }
            if((dirtyFlags & 0x12L) != 0) {
                if(booleanShowPersonalAchievement) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read showPersonalAchievement ? View.VISIBLE : View.GONE
                cntShowPersonalAchievementViewVISIBLEViewGONE = ((booleanShowPersonalAchievement) ? (View.VISIBLE) : (View.GONE));
            }
        if ((dirtyFlags & 0x14L) != 0) {



                if (showDoAgain != null) {
                    // read showDoAgain
                    booleanShowDoAgain = showDoAgain;
                }
            if((dirtyFlags & 0x14L) != 0) {
                if(booleanShowDoAgain) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read showDoAgain ? View.VISIBLE : View.GONE
                cntShowDoAgainViewVISIBLEViewGONE = ((booleanShowDoAgain) ? (View.VISIBLE) : (View.GONE));
            }
        if ((dirtyFlags & 0x18L) != 0) {



                if (showWrongParsing != null) {
                    // read showWrongParsing
                    booleanShowWrongParsing = showWrongParsing;
                }
            if((dirtyFlags & 0x18L) != 0) {
                if(booleanShowWrongParsing) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read showWrongParsing ? View.VISIBLE : View.GONE
                cntShowWrongParsingViewVISIBLEViewGONE = ((booleanShowWrongParsing) ? (View.VISIBLE) : (View.GONE));
            }
        // Each view is touched only when its own bit or the invalidate-all bit was set, which
        // leaves views of unchanged variables alone.
        if ((dirtyFlags & 0x11L) != 0) {
            this.scoreHundredLayout.setVisibility(cntAllAnalyticalViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.scoreTenLayout.setVisibility(cntShowDoAgainViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.scoreUnitLayout.setVisibility(cntShowWrongParsingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.scoreUnitLabel.setVisibility(cntShowPersonalAchievementViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
