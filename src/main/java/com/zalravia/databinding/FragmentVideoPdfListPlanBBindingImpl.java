/*
 * Keeps four Boolean visibility flags of the PDF list screen in step with its views through dirty
 * bits. Each setter stores its value, ORs one bit into mDirtyFlags under the instance lock,
 * notifies listeners by property id and requests a rebind. executeBindings takes and clears the
 * bits, turns each dirty flag into View.VISIBLE or View.GONE, and applies it only to the views
 * that flag controls. Bit 0x10 is part of all four masks, so invalidateAll, which sets only that
 * bit, reapplies every flag. setVariable routes generic variable ids to the same setters.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.zalravia.R;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.base.view.YQVipStatusViewNew;

public class FragmentVideoPdfListPlanBBindingImpl extends FragmentVideoPdfListPlanBBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 11 of the bindings array are found by these view ids. Slots 0 to 6 are the
        // tagged views whose tags the constructor clears.
        sViewsWithIds.put(R.id.pdf_list, 7);
        sViewsWithIds.put(R.id.ll_function, 8);
        sViewsWithIds.put(R.id.percent_count, 9);
        sViewsWithIds.put(R.id.percent_count_explain, 10);
        sViewsWithIds.put(R.id.ll_free_buy, 11);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentVideoPdfListPlanBBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves all 12 slots in one traversal of the hierarchy before the private constructor
        // casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentVideoPdfListPlanBBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order decides which view lands in which field; for example slot 2 becomes
        // vipStatusView and slot 6 becomes nightCover.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (RelativeLayout) bindings[1]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[8]
            , (View) bindings[6]
            , (TextView) bindings[4]
            , (YQBaseRecyclerView) bindings[7]
            , (PDFView) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (YQVipStatusViewNew) bindings[2]
            );
        // Clears the lookup tags on slots 0 to 6, so those tags are free once setup is done.
        this.deleteButton.setTag(null);
        this.freeTogetherLayout.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nightCover.setTag(null);
        this.pagesNumText.setTag(null);
        this.pdfViewer.setTag(null);
        this.vipStatusView.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil can find it from that root
        // later.
        setRootTag(root);
        // Replaces the all-ones start value with 0x10. The first executeBindings then applies all
        // four flags, each still null and so shown as GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x10 alone already satisfies every mask in
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means the views are behind the stored flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id is the one its setter passes to notifyPropertyChanged, for example 105 for
        // setIsVipStatusVisible. An unknown id returns false. A known id given a non-Boolean value
        // throws ClassCastException at the cast.
        if (65 == variableId) {
            setIsPdfNightCoverVisible((Boolean) variable);
        }
        else if (66 == variableId) {
            setIsPdfViewerVisible((Boolean) variable);
        }
        else if (64 == variableId) {
            setIsPdfFreeCountVisible((Boolean) variable);
        }
        else if (105 == variableId) {
            setIsVipStatusVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsPdfNightCoverVisible(@Nullable Boolean IsPdfNightCoverVisible) {
        // The value is stored before the bit is set under the lock, so the pass that consumes the
        // bit reads the new value.
        this.mIsPdfNightCoverVisible = IsPdfNightCoverVisible;
        synchronized(this) {
            // Bit 0x1 falls under mask 0x11, which drives only nightCover.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    @Override
    public void setIsPdfViewerVisible(@Nullable Boolean IsPdfViewerVisible) {
        this.mIsPdfViewerVisible = IsPdfViewerVisible;
        synchronized(this) {
            // Bit 0x2 falls under mask 0x12, which drives deleteButton, pagesNumText and pdfViewer
            // together.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    @Override
    public void setIsPdfFreeCountVisible(@Nullable Boolean IsPdfFreeCountVisible) {
        this.mIsPdfFreeCountVisible = IsPdfFreeCountVisible;
        synchronized(this) {
            // Bit 0x4 falls under mask 0x14, which drives freeTogetherLayout.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    @Override
    public void setIsVipStatusVisible(@Nullable Boolean IsVipStatusVisible) {
        this.mIsVipStatusVisible = IsVipStatusVisible;
        synchronized(this) {
            // Bit 0x8 falls under mask 0x18, which drives vipStatusView.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(105);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false. The local field count is 0, so no observed field can trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means a setter called during the
            // rest of this pass sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once after the bits are taken, so every view in this pass sees the same
        // value.
        java.lang.Boolean isPdfNightCoverVisible = mIsPdfNightCoverVisible;
        java.lang.Boolean isPdfViewerVisible = mIsPdfViewerVisible;
        java.lang.Boolean isPdfFreeCountVisible = mIsPdfFreeCountVisible;
        java.lang.Boolean isVipStatusVisible = mIsVipStatusVisible;

        // 0 equals View.VISIBLE, but each local reaches a view only under the mask that assigns
        // it.
        int isPdfNightCoverVisibleViewVISIBLEViewGONE = 0;
        boolean isPdfNightCoverVisibleBoolean = false;
        int isPdfFreeCountVisibleViewVISIBLEViewGONE = 0;
        int isPdfViewerVisibleViewVISIBLEViewGONE = 0;
        boolean isVipStatusVisibleBoolean = false;
        int isVipStatusVisibleViewVISIBLEViewGONE = 0;
        boolean isPdfFreeCountVisibleBoolean = false;
        boolean isPdfViewerVisibleBoolean = false;

        // 0x11 is bit 0x1 plus the shared 0x10. safeUnbox maps null to false, so an unset
        // night-cover flag gives GONE.
        if ((dirtyFlags & 0x11L) != 0) {
            isPdfNightCoverVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isPdfNightCoverVisible);
            if((dirtyFlags & 0x11L) != 0) {
                if(isPdfNightCoverVisibleBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if(!isPdfNightCoverVisibleBoolean) {
                isPdfNightCoverVisibleViewVISIBLEViewGONE = android.view.View.GONE;
            }
            else {
                isPdfNightCoverVisibleViewVISIBLEViewGONE = android.view.View.VISIBLE;
            }
        }
        // Worked case: setIsPdfViewerVisible(null) leaves dirtyFlags at 0x2. Then 0x2 & 0x12 is
        // nonzero, safeUnbox yields false, and the three viewer views below become GONE.
        if ((dirtyFlags & 0x12L) != 0) {
            isPdfViewerVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isPdfViewerVisible);
            if((dirtyFlags & 0x12L) != 0) {
                if(isPdfViewerVisibleBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if(!isPdfViewerVisibleBoolean) {
                isPdfViewerVisibleViewVISIBLEViewGONE = android.view.View.GONE;
            }
            else {
                isPdfViewerVisibleViewVISIBLEViewGONE = android.view.View.VISIBLE;
            }
        }
        // If only bit 0x8 was set, 0x8 & 0x14 is 0, so this block and the freeTogetherLayout
        // update are skipped.
        if ((dirtyFlags & 0x14L) != 0) {
            isPdfFreeCountVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isPdfFreeCountVisible);
            if((dirtyFlags & 0x14L) != 0) {
                if(isPdfFreeCountVisibleBoolean) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if(!isPdfFreeCountVisibleBoolean) {
                isPdfFreeCountVisibleViewVISIBLEViewGONE = android.view.View.GONE;
            }
            else {
                isPdfFreeCountVisibleViewVISIBLEViewGONE = android.view.View.VISIBLE;
            }
        }
        // Mask 0x18 pairs the VIP flag's bit 0x8 with the shared 0x10.
        if ((dirtyFlags & 0x18L) != 0) {
            isVipStatusVisibleBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isVipStatusVisible);
            if((dirtyFlags & 0x18L) != 0) {
                if(isVipStatusVisibleBoolean) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if(!isVipStatusVisibleBoolean) {
                isVipStatusVisibleViewVISIBLEViewGONE = android.view.View.GONE;
            }
            else {
                isVipStatusVisibleViewVISIBLEViewGONE = android.view.View.VISIBLE;
            }
        }
        // The delete button and page count are tied to the PDF viewer flag, so they can only be
        // shown or hidden together with pdfViewer.
        if ((dirtyFlags & 0x12L) != 0) {

            this.deleteButton.setVisibility(isPdfViewerVisibleViewVISIBLEViewGONE);
            this.pagesNumText.setVisibility(isPdfViewerVisibleViewVISIBLEViewGONE);
            this.pdfViewer.setVisibility(isPdfViewerVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.freeTogetherLayout.setVisibility(isPdfFreeCountVisibleViewVISIBLEViewGONE);
        }
        // Each view depends on one flag, so the order of these update blocks does not change the
        // result.
        if ((dirtyFlags & 0x11L) != 0) {

            this.nightCover.setVisibility(isPdfNightCoverVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.vipStatusView.setVisibility(isVipStatusVisibleViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isPdfNightCoverVisible
        flag 1 (0x2L): isPdfViewerVisible
        flag 2 (0x4L): isPdfFreeCountVisible
        flag 3 (0x8L): isVipStatusVisible
        flag 4 (0x10L): null
        flag 5 (0x20L): isPdfViewerVisible ? View.VISIBLE : View.GONE
        flag 6 (0x40L): isPdfViewerVisible ? View.VISIBLE : View.GONE
        flag 7 (0x80L): isPdfNightCoverVisible ? View.VISIBLE : View.GONE
        flag 8 (0x100L): isPdfNightCoverVisible ? View.VISIBLE : View.GONE
        flag 9 (0x200L): isPdfFreeCountVisible ? View.VISIBLE : View.GONE
        flag 10 (0x400L): isPdfFreeCountVisible ? View.VISIBLE : View.GONE
        flag 11 (0x800L): isVipStatusVisible ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): isVipStatusVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
}
