/*
 * Binds a level-list item layout: it finds fifteen views and turns four Boolean inputs into
 * View.VISIBLE or View.GONE on six of them. Each setter stores its value, sets one bit in
 * mDirtyFlags under the object lock and requests a rebind. executeBindings later takes and clears
 * all bits at once and refreshes only the views whose bits are set. Bit 0x20, set by
 * invalidateAll, is part of every mask, so a full invalidation refreshes every group. Setters
 * write fields whose names differ from their own (setStarChecked writes mPlanChecked), so trace
 * each input by its dirty bit, not by its name.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class ItemQuestionLevelListPlanBBindingImpl extends ItemQuestionLevelListPlanBBinding {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 6 to 14 are found by id,
        // while slots 0 to 5 are found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_page, 6);
        sViewsWithIds.put(R.id.tv_skip_use_diamond, 7);
        sViewsWithIds.put(R.id.tv_title, 8);
        sViewsWithIds.put(R.id.layout_stars, 9);
        sViewsWithIds.put(R.id.star_one, 10);
        sViewsWithIds.put(R.id.star_two, 11);
        sViewsWithIds.put(R.id.star_three, 12);
        sViewsWithIds.put(R.id.tv_desc, 13);
        sViewsWithIds.put(R.id.tv_challenge, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ItemQuestionLevelListPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 15 sizes the bindings array: six tag-found views plus nine id-mapped ones,
        // covering the highest index, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemQuestionLevelListPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; slot 1, the inner
        // LinearLayout, is not passed up and is kept in rootLayout below.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[3]
            );
        // Clears the binding tags that mapBindings used to locate the six tag-found views.
        this.challengeGuideImage.setTag(null);
        this.levelLayout.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.skipClickArea.setTag(null);
        this.learnText.setTag(null);
        this.nightView.setTag(null);
        setRootTag(root);
        // The field initializer's all-ones value has already been set by now; invalidateAll
        // replaces it with 0x20 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough, because each mask in executeBindings (0x21, 0x22, 0x24,
                // 0x30) includes it.
                mDirtyFlags = 0x20L;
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
        if (98 == variableId) {
            setStarChecked((Boolean) variable);
        }
        else if (29 == variableId) {
            setPlanChecked((Boolean) variable);
        }
        else if (60 == variableId) {
            setNightChecked((Boolean) variable);
        }
        else if (28 == variableId) {
            setOptionChecked((Boolean) variable);
        }
        else if (37 == variableId) {
            setLevelChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStarChecked(@Nullable Boolean IsStudyCardVisible) {
        this.mPlanChecked = IsStudyCardVisible;
        // Only the bit update is locked; the field write just before it is not.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(98);
        super.requestRebind();
    }
    @Override
    public void setPlanChecked(@Nullable Boolean IsChallengeGuideVisible) {
        this.mStarChecked = IsChallengeGuideVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setNightChecked(@Nullable Boolean IsNightCoverVisible) {
        this.mNightChecked = IsNightCoverVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void setOptionChecked(@Nullable Boolean IsChallengeEnable) {
        this.mLevelChecked = IsChallengeEnable;
    }
    @Override
    public void setLevelChecked(@Nullable Boolean IsDiamondSkipVisible) {
        this.mOptionChecked = IsDiamondSkipVisible;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(37);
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
            mDirtyFlags = 0;
        }
        // Fields are read after the lock is released, so a value written at this moment may be
        // applied now and again on the next pass.
        java.lang.Boolean starChecked = this.mPlanChecked;
        java.lang.Boolean planChecked = this.mStarChecked;
        java.lang.Boolean nightChecked = this.mNightChecked;
        int optionChecked = 0;
        int nightCheckedViewVISIBLEViewGONE = 0;
        int starChecked1 = 0;
        boolean levelChecked = false;
        int planChecked1 = 0;
        java.lang.Boolean levelChecked1 = this.mOptionChecked;

        // Runs on bit 0x1 or 0x20. safeUnbox turns null into false, so setStarChecked(null) gives
        // bit 0x1, then false, then View.GONE for learnText.
        if ((dirtyFlags & 0x21L) != 0) {

                // read starChecked
                levelChecked = androidx.databinding.ViewDataBinding.safeUnbox(starChecked);
            // Records the chosen branch in the local copy of the flags only.
            if((dirtyFlags & 0x21L) != 0) {
                if(levelChecked) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read starChecked ? View.VISIBLE : View.GONE
                optionChecked = ((levelChecked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Same pattern for bit 0x2: a null or false input hides challengeGuideImage.
        if ((dirtyFlags & 0x22L) != 0) {

                // read planChecked
                planChecked = androidx.databinding.ViewDataBinding.safeUnbox(planChecked);
            if((dirtyFlags & 0x22L) != 0) {
                if(planChecked) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read planChecked ? View.VISIBLE : View.GONE
                planChecked1 = ((planChecked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Same pattern for bit 0x4 and nightView.
        if ((dirtyFlags & 0x24L) != 0) {

                // read nightChecked
                nightChecked = androidx.databinding.ViewDataBinding.safeUnbox(nightChecked);
            if((dirtyFlags & 0x24L) != 0) {
                if(nightChecked) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read nightChecked ? View.VISIBLE : View.GONE
                nightCheckedViewVISIBLEViewGONE = ((nightChecked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: setLevelChecked(true) sets 0x10, which matches 0x30, so starChecked1 becomes
        // View.VISIBLE.
        if ((dirtyFlags & 0x30L) != 0) {

                // read levelChecked1
                levelChecked1 = androidx.databinding.ViewDataBinding.safeUnbox(levelChecked1);
            if((dirtyFlags & 0x30L) != 0) {
                if(levelChecked1) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read levelChecked1 ? View.VISIBLE : View.GONE
                starChecked1 = ((levelChecked1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The apply phase reuses the compute-phase masks, so a view is written only when its input
        // changed or a full rebind was requested.
        if ((dirtyFlags & 0x22L) != 0) {

            this.challengeGuideImage.setVisibility(planChecked1);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Both views share one input and always show or hide together.
            this.rootLayout.setVisibility(starChecked1);
            this.skipClickArea.setVisibility(starChecked1);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.learnText.setVisibility(optionChecked);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            this.nightView.setVisibility(nightCheckedViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
