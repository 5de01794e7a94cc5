/*
 * Binds four nullable Boolean variables of ItemCourseNoviceListBinding to the visibility of five
 * views in the course novice list item. Each setter stores its value, ORs one bit into mDirtyFlags
 * and requests a rebind; executeBindings then takes and clears the flags under the lock and, for
 * each group whose own bit or the invalidateAll bit 0x10 is set, turns the Boolean into
 * View.VISIBLE (0) or View.GONE (8). courseLayoutVisible drives two views in opposite directions,
 * so exactly one of layoutCourse and layoutVoucher is shown. setVariable routes numeric variable
 * ids to the same setters.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class ItemCourseNoviceListBindingImpl extends ItemCourseNoviceListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids 6 to 15 map the views that are only exposed as fields; slots 1 to 5 have no id entry
     * here and hold the views whose visibility executeBindings sets, with slot 0 for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_gift, 6);
        sViewsWithIds.put(R.id.view_click, 7);
        sViewsWithIds.put(R.id.tv_left, 8);
        sViewsWithIds.put(R.id.tv_label, 9);
        sViewsWithIds.put(R.id.layout_content, 10);
        sViewsWithIds.put(R.id.iv_course_bg_url, 11);
        sViewsWithIds.put(R.id.tv_course_title, 12);
        sViewsWithIds.put(R.id.tv, 13);
        sViewsWithIds.put(R.id.tv_voucher_title, 14);
        sViewsWithIds.put(R.id.tv_price, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View mboundView5;

    public ItemCourseNoviceListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root, five visibility-bound views at 1 to 5, and ten id-mapped views at 6
        // to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemCourseNoviceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[7]
            );
        // The root and the bound views at slots 1 to 5 have their tags cleared once captured.
        this.layoutCourse.setTag(null);
        this.layoutLabel.setTag(null);
        this.layoutNoviceGift.setTag(null);
        this.layoutVoucher.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 5 is a plain View with no field in ItemCourseNoviceListBinding, so it is held here
        // for bottomViewVisible to control.
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x10, so the first executeBindings runs every block; with all four
        // variables still null, each unboxes to false, giving layoutCourse, layoutLabel,
        // layoutNoviceGift and mboundView5 GONE and only layoutVoucher VISIBLE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is included in every mask tested in executeBindings, so all five views are
                // reapplied on the next pass.
                mDirtyFlags = 0x10L;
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
    public void setBottomViewVisible(@Nullable java.lang.Boolean IsBottomViewVisible) {
        // The field is written before the flag is raised, so a pass that sees bit 0x4 also reads
        // this value; ORing keeps bits already pending from other setters.
        this.mBottomViewVisible = IsBottomViewVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of property id 26, the id setVariable maps to this setter, before
        // scheduling the rebind that applies the new visibility.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setCategoryLabelVisible(@Nullable java.lang.Boolean IsCategoryLabelVisible) {
        this.mCategoryLabelVisible = IsCategoryLabelVisible;
        synchronized(this) {
            // Bit 0x8 is tested only by mask 0x18, so this change reapplies layoutLabel alone.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setCourseLayoutVisible(@Nullable java.lang.Boolean IsCourseLayoutVisible) {
        this.mCourseLayoutVisible = IsCourseLayoutVisible;
        synchronized(this) {
            // Bit 0x1 feeds mask 0x11, so this change updates layoutCourse and layoutVoucher
            // together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setTopGitVisible(@Nullable java.lang.Boolean IsTopGitVisible) {
        this.mTopGitVisible = IsTopGitVisible;
        synchronized(this) {
            // Bit 0x2 feeds mask 0x12, which controls layoutNoviceGift.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (34 == variableId) {
            setCourseLayoutVisible((Boolean) variable);
        }
        else if (101 == variableId) {
            setTopGitVisible((Boolean) variable);
        }
        else if (26 == variableId) {
            setBottomViewVisible((Boolean) variable);
        }
        else if (27 == variableId) {
            setCategoryLabelVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter that runs during this pass
        // raises its bit again and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean courseLayoutVisible = mCourseLayoutVisible;
        java.lang.Boolean topGitVisible = mTopGitVisible;
        int javaLangBooleanBooleanViewVisibleViewGONEViewVISIBLE = 0;
        java.lang.Boolean bottomViewVisible = mBottomViewVisible;
        int courseLayoutVisibleBooleanTrueInt4Int0Boolean0ViewGONEViewVISIBLE = 0;
        int courseLayoutVisibleBooleanTrueInt8Int0CourseLayoutVisibleBooleanTrueViewVISIBLEViewGONE = 0;
        java.lang.Boolean categoryLabelVisible = mCategoryLabelVisible;
        int topGitVisibleBooleanTrueViewVISIBLEViewGONE = 0;
        int categoryLabelVisibleBooleanTrueInt0Int8Boolean0ViewVISIBLEViewGONE = 0;

        // 0x11 is courseLayoutVisible (0x1) or invalidateAll (0x10); after only
        // setCourseLayoutVisible(TRUE) the flags are 0x1, so this block runs and the 0x12, 0x14
        // and 0x18 blocks are skipped.
        if ((dirtyFlags & 0x11L) != 0) {

                // null counts as false
                boolean courseLayoutVisibleUnboxed = ViewDataBinding.safeUnbox(courseLayoutVisible);
            // The repeated test records the branch taken in bits 0x20 to 0x100 of the local copy;
            // mDirtyFlags is not touched.
            if ((dirtyFlags & 0x11L) != 0) {
                if (courseLayoutVisibleUnboxed) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }
                // read courseLayoutVisible ? View.VISIBLE : View.GONE
                courseLayoutVisibleBooleanTrueInt4Int0Boolean0ViewGONEViewVISIBLE = (courseLayoutVisibleUnboxed) ? (0) : (8);
                // read courseLayoutVisible ? View.GONE : View.VISIBLE
                courseLayoutVisibleBooleanTrueInt8Int0CourseLayoutVisibleBooleanTrueViewVISIBLEViewGONE = (courseLayoutVisibleUnboxed) ? (8) : (0);
        }
        // Same shape for topGitVisible with mask 0x12; safeUnbox turns null into false, so a null
        // value hides layoutNoviceGift.
        if ((dirtyFlags & 0x12L) != 0) {

                boolean topGitVisibleUnboxed = ViewDataBinding.safeUnbox(topGitVisible);
            if ((dirtyFlags & 0x12L) != 0) {
                if (topGitVisibleUnboxed) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // read topGitVisible ? View.VISIBLE : View.GONE
                topGitVisibleBooleanTrueViewVISIBLEViewGONE = (topGitVisibleUnboxed) ? (0) : (8);
        }
        // Mask 0x14 covers bottomViewVisible; TRUE gives 0 (VISIBLE), while FALSE or null gives 8
        // (GONE) for mboundView5.
        if ((dirtyFlags & 0x14L) != 0) {

                boolean bottomViewVisibleUnboxed = ViewDataBinding.safeUnbox(bottomViewVisible);
            if ((dirtyFlags & 0x14L) != 0) {
                if (bottomViewVisibleUnboxed) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // read bottomViewVisible ? View.VISIBLE : View.GONE
                javaLangBooleanBooleanViewVisibleViewGONEViewVISIBLE = (bottomViewVisibleUnboxed) ? (0) : (8);
        }
        // Mask 0x18 covers categoryLabelVisible and feeds layoutLabel.
        if ((dirtyFlags & 0x18L) != 0) {

                boolean categoryLabelVisibleUnboxed = ViewDataBinding.safeUnbox(categoryLabelVisible);
            if ((dirtyFlags & 0x18L) != 0) {
                if (categoryLabelVisibleUnboxed) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read categoryLabelVisible ? View.VISIBLE : View.GONE
                categoryLabelVisibleBooleanTrueInt0Int8Boolean0ViewVISIBLEViewGONE = (categoryLabelVisibleUnboxed) ? (0) : (8);
        }
        // Views are only written when their mask matched, so the default 0 left in a skipped block
        // is never applied; with courseLayoutVisible TRUE, layoutCourse gets 0 and layoutVoucher
        // 8, and with FALSE or null the two swap.
        if ((dirtyFlags & 0x11L) != 0) {

            this.layoutCourse.setVisibility(courseLayoutVisibleBooleanTrueInt4Int0Boolean0ViewGONEViewVISIBLE);
            this.layoutVoucher.setVisibility(courseLayoutVisibleBooleanTrueInt8Int0CourseLayoutVisibleBooleanTrueViewVISIBLEViewGONE);
        }
        // Each remaining write follows its own mask, so one setter call updates only its own view
        // unless invalidateAll is pending.
        if ((dirtyFlags & 0x18L) != 0) {

            this.layoutLabel.setVisibility(categoryLabelVisibleBooleanTrueInt0Int8Boolean0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.layoutNoviceGift.setVisibility(topGitVisibleBooleanTrueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.mboundView5.setVisibility(javaLangBooleanBooleanViewVisibleViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): courseLayoutVisible
        flag 1 (0x2L): topGitVisible
        flag 2 (0x4L): bottomViewVisible
        flag 3 (0x8L): categoryLabelVisible
        flag 4 (0x10L): invalidateAll
    flag mapping end*/
}
