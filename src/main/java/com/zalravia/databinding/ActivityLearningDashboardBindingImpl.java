/*
 * Binds the learning dashboard screen. mapBindings uses the static tables to fill 23 view slots,
 * and the constructor passes those slots to the parent's fields. A dirty-flag mask records what
 * changed: setDisplayText and gifts changes set bits under the object's lock, and requestRebind
 * schedules a pass. executeBindings takes and clears the mask, feeds the display text to the
 * avatar loader for myPhoto when needed, and rebinds the included gifts layout on every pass.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

import app.core.ImageBindings;

public class ActivityLearningDashboardBindingImpl extends ActivityLearningDashboardBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot count 23 matches the array size given to mapBindings. The one include sits inside
        // the view in slot 1 and fills slot 3 with its own binding object.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(1, 
            new String[] {"layout_learn_to_win_gifts"},
            new int[] {3},
            new int[] {R.layout.layout_learn_to_win_gifts});
        // Views found by id take slots 4 to 22. Slots 0 to 2 (the root, the include's parent and
        // myPhoto) are found by tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_title, 4);
        sViewsWithIds.put(R.id.tv_back, 5);
        sViewsWithIds.put(R.id.ll_display_the_results, 6);
        sViewsWithIds.put(R.id.sc_content, 7);
        sViewsWithIds.put(R.id.tv_nick_name, 8);
        sViewsWithIds.put(R.id.tv_learning_day, 9);
        sViewsWithIds.put(R.id.rl_clock_in, 10);
        sViewsWithIds.put(R.id.tv_clock_in, 11);
        sViewsWithIds.put(R.id.tv_clock_in_content, 12);
        sViewsWithIds.put(R.id.ll_today_data, 13);
        sViewsWithIds.put(R.id.tv_today_learning_count, 14);
        sViewsWithIds.put(R.id.tv_today_lesson_duration, 15);
        sViewsWithIds.put(R.id.tv_today_learning_card, 16);
        sViewsWithIds.put(R.id.cl_data, 17);
        sViewsWithIds.put(com.zalravia.R.id.tabs, 18);
        sViewsWithIds.put(R.id.filter_learning_data_view_pager, 19);
        sViewsWithIds.put(R.id.view_bottom_learning, 20);
        sViewsWithIds.put(R.id.view_bottom_learning2, 21);
        sViewsWithIds.put(R.id.share_combined_chart, 22);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityLearningDashboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityLearningDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only the gifts include is watched, as
        // field 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.viewpager2.widget.ViewPager2) bindings[19]
            , (com.zalravia.databinding.LayoutLearnToWinGiftsBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ScrollView) bindings[7]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[22]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[18]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[21]
            );
        // Links the include to this binding, so a rebind the include requests runs through this
        // binding's pass.
        setContainedBinding(this.layoutLearnToWinGifts);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.myPhoto.setTag(null);
        setRootTag(root);
        // Leaves only the invalidate-all bit set, so the first pass calls the avatar loader even
        // if no text was set; displayText is then null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x4 alone already covers every expression.
                mDirtyFlags = 0x4L;
        }
        // The include keeps its own flags, so it must be invalidated separately.
        layoutLearnToWinGifts.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here too.
        if (layoutLearnToWinGifts.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2 is handled. A value that is not a String throws ClassCastException, and any
        // other id returns false.
        if (2 == variableId) {
            setDisplayText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDisplayText(@Nullable java.lang.String DisplayText) {
        // The field is written before the bit is set, so the pass that sees 0x2 reads the new
        // text.
        this.mDisplayText = DisplayText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGifts((com.zalravia.databinding.LayoutLearnToWinGiftsBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets bit 0x1; any other id leaves the flags unchanged and returns false.
     */
    private boolean onChangeGifts(com.zalravia.databinding.LayoutLearnToWinGiftsBinding LayoutLearnToWinGifts, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutLearnToWinGifts.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and zeroed under the lock. A bit set during the pass therefore
            // lands in a fresh mask, and its setter's requestRebind triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String displayText = mDisplayText;
        // 0x6 means displayText (0x2) or invalidate-all (0x4). For example, a mask of 0x1 from the
        // gifts include alone gives 0x1 & 0x6 = 0 and skips the avatar, while 0x2 gives 0x2 and
        // reloads it.
        if ((dirtyFlags & 0x6L) != 0) {
            ImageBindings.loadUserAvatar(this.myPhoto, displayText);
        }
        // Runs whatever bits were set.
        executeBindingsOn(layoutLearnToWinGifts);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gifts
        flag 1 (0x2L): displayText
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
