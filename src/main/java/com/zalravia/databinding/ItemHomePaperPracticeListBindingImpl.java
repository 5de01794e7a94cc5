/*
 * Drives the visibility of three views in a paper practice list item from three nullable Boolean
 * values. mHiddenDivideShow controls hiddenDivider, mDownloadPdfShow controls tvPdfDownload and
 * mLayoutHiddenShow controls layoutHidden, each VISIBLE when true and GONE otherwise. The
 * constructor maps the layout's views into a 12-slot array, hands them to the superclass in its
 * parameter order and requests a full pass. Setters and setVariable mark one dirty bit each and
 * request a rebind. executeBindings consumes the bits under the instance lock and updates only the
 * views whose masks match.
 */
package com.zalravia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;

public class ItemHomePaperPracticeListBindingImpl extends ItemHomePaperPracticeListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 4 to 11 are found by view id through this table. Slots 1 to 3 hold the three views
        // whose visibility is bound, and slot 0 holds the root LinearLayout; none of these appear
        // here.
        sViewsWithIds.put(R.id.layout_content, 4);
        sViewsWithIds.put(R.id.layout_name_status, 5);
        sViewsWithIds.put(R.id.tv_name, 6);
        sViewsWithIds.put(R.id.tv_finish_status, 7);
        sViewsWithIds.put(R.id.iv_more, 8);
        sViewsWithIds.put(R.id.tv_practice_record, 9);
        sViewsWithIds.put(R.id.tv_one_by_one, 10);
        sViewsWithIds.put(R.id.tv_exam_test, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemHomePaperPracticeListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 covers slot indexes 0 to 11, so an id added above 11 in the table needs a
        // larger size here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemHomePaperPracticeListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast slot goes to the superclass parameter at the same position, for example
        // bindings[3] to hiddenDivider and bindings[2] to tvPdfDownload. A slot moved in the table
        // must be moved here too. The 0 means no observed fields, matching onFieldChange.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            );
        // Only the root and the three bound views have their lookup tags cleared. setRootTag then
        // links root to this binding.
        this.hiddenDivider.setTag(null);
        this.layoutHidden.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPdfDownload.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3 and lies inside all three masks (0x9, 0xa, 0xc), so a full pass
                // updates every bound view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit remains, until executeBindings zeroes the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 48, 39 and 54 match the ones each setter passes to notifyPropertyChanged. Unknown
        // ids return false without touching state. A non-null value that is not a Boolean throws
        // ClassCastException.
        if (48 == variableId) {
            setHiddenDivideShow((Boolean) variable);
        }
        else if (39 == variableId) {
            setDownloadPdfShow((Boolean) variable);
        }
        else if (54 == variableId) {
            setLayoutHiddenShow((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHiddenDivideShow(@Nullable Boolean IsHiddenDivideShow) {
        this.mHiddenDivideShow = IsHiddenDivideShow;
        synchronized(this) {
            // Bit 0x1 matches only mask 0x9, so the next pass updates hiddenDivider and nothing
            // else.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Override
    public void setDownloadPdfShow(@Nullable Boolean IsDownloadPdfShow) {
        this.mDownloadPdfShow = IsDownloadPdfShow;
        synchronized(this) {
            // Example: with only this bit set, 0x2 & 0x9 and 0x2 & 0xc are zero while 0x2 & 0xa is
            // 0x2, so only tvPdfDownload is updated.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setLayoutHiddenShow(@Nullable Boolean IsLayoutHiddenShow) {
        this.mLayoutHiddenShow = IsLayoutHiddenShow;
        synchronized(this) {
            // Bit 0x4 matches only mask 0xc, which selects layoutHidden.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step lets a setter called during this pass
        // set new bits for the next pass rather than lose them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean hiddenDivideShow = this.mHiddenDivideShow;
        java.lang.Boolean downloadPdfShow = this.mDownloadPdfShow;
        java.lang.Boolean layoutHiddenShow = this.mLayoutHiddenShow;
        int hiddenDivideShowViewVISIBLEViewGONE = 0;
        int downloadPdfShowViewVISIBLEViewGONE = 0;
        int layoutHiddenShowViewVISIBLEViewGONE = 0;

        // safeUnbox maps null to false, so an unset value hides hiddenDivider with View.GONE on
        // the first pass.
        if ((dirtyFlags & 0x9L) != 0) {
            // read safeUnbox(hiddenDivideShow)
            boolean safeUnboxHiddenDivideShow = androidx.databinding.ViewDataBinding.safeUnbox(hiddenDivideShow);
            if((dirtyFlags & 0x9L) != 0) {
                if(safeUnboxHiddenDivideShow) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // read safeUnbox(hiddenDivideShow) ? View.VISIBLE : View.GONE
            hiddenDivideShowViewVISIBLEViewGONE = ((safeUnboxHiddenDivideShow) ? View.VISIBLE : View.GONE);
        }

        // The same null-to-false rule applies to tvPdfDownload, so the download view stays GONE
        // until a true value is set.
        if ((dirtyFlags & 0xaL) != 0) {
            // read safeUnbox(downloadPdfShow)
            boolean safeUnboxDownloadPdfShow = androidx.databinding.ViewDataBinding.safeUnbox(downloadPdfShow);
            if((dirtyFlags & 0xaL) != 0) {
                if(safeUnboxDownloadPdfShow) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // read safeUnbox(downloadPdfShow) ? View.VISIBLE : View.GONE
            downloadPdfShowViewVISIBLEViewGONE = ((safeUnboxDownloadPdfShow) ? View.VISIBLE : View.GONE);
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // read safeUnbox(layoutHiddenShow)
            boolean safeUnboxLayoutHiddenShow = androidx.databinding.ViewDataBinding.safeUnbox(layoutHiddenShow);
            if((dirtyFlags & 0xcL) != 0) {
                if(safeUnboxLayoutHiddenShow) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read safeUnbox(layoutHiddenShow) ? View.VISIBLE : View.GONE
            layoutHiddenShowViewVISIBLEViewGONE = ((safeUnboxLayoutHiddenShow) ? View.VISIBLE : View.GONE);
        }

        // The three updates are independent of each other. A view whose mask did not match keeps
        // its current visibility.
        if ((dirtyFlags & 0x9L) != 0) {
            this.hiddenDivider.setVisibility(hiddenDivideShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.layoutHidden.setVisibility(layoutHiddenShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.tvPdfDownload.setVisibility(downloadPdfShowViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hiddenDivideShow
        flag 1 (0x2L): downloadPdfShow
        flag 2 (0x4L): layoutHiddenShow
        flag 3 (0x8L): null
        flag 4 (0x10L): safeUnbox(layoutHiddenShow) is false
        flag 5 (0x20L): safeUnbox(layoutHiddenShow) is true
        flag 6 (0x40L): safeUnbox(hiddenDivideShow) is false
        flag 7 (0x80L): safeUnbox(hiddenDivideShow) is true
        flag 8 (0x100L): safeUnbox(downloadPdfShow) is false
        flag 9 (0x200L): safeUnbox(downloadPdfShow) is true
    flag mapping end*/
}
