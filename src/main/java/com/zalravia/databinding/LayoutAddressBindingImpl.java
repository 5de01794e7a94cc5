/*
 * Concrete binding for layout_address that turns three Boolean inputs into the visibility of three
 * address panels. Each setter stores its value, sets its own dirty bit (0x1, 0x2 or 0x4), notifies
 * listeners with its property id and requests a rebind. invalidateAll instead sets bit 0x8, which
 * every later check treats as a change to all inputs. executeBindings takes and clears the dirty
 * mask under the lock. Then, for each input whose own bit or the 0x8 bit is set, it unboxes the
 * value, reading null as false, and sets the matching view to VISIBLE or GONE.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class LayoutAddressBindingImpl extends LayoutAddressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 go to the three address views whose visibility is bound, and slot 0 goes to
        // the root. These five ids fill slots 4 to 8, which is why nine slots are requested.
        sViewsWithIds.put(R.id.title_bar, 4);
        sViewsWithIds.put(R.id.iv_back, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.address_bottom_button, 7);
        sViewsWithIds.put(R.id.layout_root, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalravia.myaddress.YQAddressBottomButtonView) bindings[7]
            , (com.zalravia.myaddress.YQAddressInputView) bindings[3]
            , (com.zalravia.myaddress.YQAddressListView) bindings[2]
            , (com.zalravia.myaddress.YQAddressOrderInfoView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags of the views in slots 0 to 3 after mapBindings has located them; the
        // views found by id are not touched here.
        this.addressInputView.setTag(null);
        this.addressListView.setTag(null);
        this.addressOrderInfoView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the all-inputs bit. Each block in executeBindings tests a mask that
                // includes it, so this one value reapplies all three visibilities.
                mDirtyFlags = 0x8L;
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

    // variable ids from the generated BR class: 43 isExpressListShow, 104 isUserInputShow, 63 isOrderInfoShow
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An id other than the three listed makes this return false, so the caller can tell the
        // variable is not part of this layout. A non-Boolean value for a matching id throws
        // ClassCastException at the cast.
        if (43 == variableId) {
            setIsExpressListShow((Boolean) variable);
        }
        else if (104 == variableId) {
            setIsUserInputShow((Boolean) variable);
        }
        else if (63 == variableId) {
            setIsOrderInfoShow((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsExpressListShow(@Nullable Boolean IsExpressListShow) {
        this.mIsExpressListShow = IsExpressListShow;
        synchronized(this) {
            // Setting the bit inside the lock keeps it from being lost if executeBindings is
            // swapping the mask out at the same moment.
            mDirtyFlags |= 0x1L;
        }
        // Notifies with id 43, the same id setVariable maps to this property, before scheduling
        // the rebind.
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setIsUserInputShow(@Nullable Boolean IsUserInputShow) {
        this.mIsUserInputShow = IsUserInputShow;
        synchronized(this) {
            // Bit 0x2 selects the input-view block in executeBindings, and 104 matches its id in
            // setVariable.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    @Override
    public void setIsOrderInfoShow(@Nullable Boolean IsOrderInfoShow) {
        this.mIsOrderInfoShow = IsOrderInfoShow;
        synchronized(this) {
            // Bit 0x4 selects the order-info block, and 63 is its property id.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(63);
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
            // Copies and zeroes the mask in one locked step. A setter that runs during the rest of
            // this method then leaves its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every use below sees the same value even if a
        // setter runs in the meantime.
        java.lang.Boolean isExpressListShow = mIsExpressListShow;
        java.lang.Boolean isUserInputShow = mIsUserInputShow;
        java.lang.Boolean isOrderInfoShow = mIsOrderInfoShow;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsExpressListShow = false;
        int androidxDatabindingViewDataBindingSafeUnboxIsExpressListShowAndroidxDatabindingViewDataBindingCastDynamicViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsUserInputShow = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsOrderInfoShow = false;
        int androidxDatabindingViewDataBindingSafeUnboxIsUserInputShowAndroidxDatabindingViewDataBindingCastDynamicViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxIsOrderInfoShowAndroidxDatabindingViewDataBindingCastDynamicViewVISIBLEViewGONE = 0;

        // 0x9 is 0x1 (this input) or 0x8 (invalidate all). For example, after
        // setIsExpressListShow(null) alone the mask is 0x1, so only this block and the
        // addressListView update run; safeUnbox(null) gives false, and the list becomes GONE.
        if ((dirtyFlags & 0x9L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isExpressListShow)
                androidxDatabindingViewDataBindingSafeUnboxIsExpressListShow = androidx.databinding.ViewDataBinding.safeUnbox(isExpressListShow);
            if((dirtyFlags & 0x9L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsExpressListShow) {
                        // Bits 0x20 and 0x10 only record which branch was taken; no later test in
                        // this method reads them.
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(isExpressListShow) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxIsExpressListShowAndroidxDatabindingViewDataBindingCastDynamicViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsExpressListShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xa is 0x2 or 0x8, so this block runs when isUserInputShow changed or everything was
        // invalidated.
        if ((dirtyFlags & 0xaL) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isUserInputShow)
                androidxDatabindingViewDataBindingSafeUnboxIsUserInputShow = androidx.databinding.ViewDataBinding.safeUnbox(isUserInputShow);
            if((dirtyFlags & 0xaL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsUserInputShow) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(isUserInputShow) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxIsUserInputShowAndroidxDatabindingViewDataBindingCastDynamicViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsUserInputShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xc is 0x4 or 0x8, the same pattern for isOrderInfoShow.
        if ((dirtyFlags & 0xcL) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isOrderInfoShow)
                androidxDatabindingViewDataBindingSafeUnboxIsOrderInfoShow = androidx.databinding.ViewDataBinding.safeUnbox(isOrderInfoShow);
            if((dirtyFlags & 0xcL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsOrderInfoShow) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(isOrderInfoShow) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxIsOrderInfoShowAndroidxDatabindingViewDataBindingCastDynamicViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsOrderInfoShow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Each view is written only under the same mask that computed its value, so a view whose
        // input did not change keeps its visibility. For example, a mask of 0x4 updates only
        // addressOrderInfoView.
        if ((dirtyFlags & 0xaL) != 0) {

            this.addressInputView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsUserInputShowAndroidxDatabindingViewDataBindingCastDynamicViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.addressListView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsExpressListShowAndroidxDatabindingViewDataBindingCastDynamicViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.addressOrderInfoView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsOrderInfoShowAndroidxDatabindingViewDataBindingCastDynamicViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isExpressListShow
        flag 1 (0x2L): isUserInputShow
        flag 2 (0x4L): isOrderInfoShow
        flag 3 (0x8L): null
        flag 4 (0x10L): safeUnbox(isExpressListShow) ? View.VISIBLE : View.GONE
        flag 5 (0x20L): safeUnbox(isExpressListShow) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): safeUnbox(isUserInputShow) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): safeUnbox(isUserInputShow) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): safeUnbox(isOrderInfoShow) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): safeUnbox(isOrderInfoShow) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
