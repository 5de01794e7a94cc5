/*
 * Puts the values set on ItemReciteListPlanCBinding onto its views, tracking pending changes in a
 * bit mask. The constructor maps the inflated tree into a 13-slot array, hands the views to the
 * parent and calls invalidateAll. Each setter that marks a change ORs its own bit into mDirtyFlags
 * and asks for a rebind. executeBindings later takes and clears the mask under the lock and
 * updates only the views whose inputs changed: isLast drives the visibility of viewBottom,
 * isShowMore that of llShoreMore, and the map's name the text of tvMissionName.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQMap;

public class ItemReciteListPlanCBindingImpl extends ItemReciteListPlanCBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to their slots in the bindings array; slots 4 to 12 are found by id, while slots
   * 0 to 3 are the views found through their layout tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cl_top, 4);
    sViewsWithIds.put(R.id.tv_line_2, 5);
    sViewsWithIds.put(R.id.tv_menu, 6);
    sViewsWithIds.put(R.id.ll_price_tag, 7);
    sViewsWithIds.put(R.id.ll_voucher_price, 8);
    sViewsWithIds.put(R.id.tv_voucher_price, 9);
    sViewsWithIds.put(R.id.ll_tag, 10);
    sViewsWithIds.put(R.id.tv_recite, 11);
    sViewsWithIds.put(R.id.tv_shore_more, 12);
  }

  public ItemReciteListPlanCBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 13 is the array size, one slot for each index from 0 to 12 used below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private ItemReciteListPlanCBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[8]
        , (android.view.View) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (com.zalravia.base.view.YQNoPaddingTextView) bindings[1]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[9]
        , (android.view.View) bindings[3]
        );
    // Clears the layout tags on the views that were located by tag.
    this.layoutContent.setTag(null);
    this.llShoreMore.setTag(null);
    this.tvMissionName.setTag(null);
    this.viewBottom.setTag(null);
    // Links the root view to this binding so a later bind on the same view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is included in every mask executeBindings tests (0x11, 0x14, 0x18), so one full
        // pass refreshes all three bound views; assigning rather than ORing replaces the all-ones
        // starting value.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Dispatches on the integer variable id and returns false for any id this binding does not
    // handle, so the caller can tell the value was not taken.
    if (51 == variableId) {
      setIsLast((Boolean) variable);
    }
    else if (6 == variableId) {
      setBeforeMissionIdVisible((Boolean) variable);
    }
    else if (84 == variableId) {
      setIsShowMore((Boolean) variable);
    }
    else if (108 == variableId) {
      setMap((YQMap) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsLast(@Nullable Boolean IsLast) {
    this.mIsLast = IsLast;
    synchronized(this) {
      // Bit 0x1 belongs to isLast; executeBindings tests it through the mask 0x11.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(51);
    super.requestRebind();
  }
  @Override
  public void setBeforeMissionIdVisible(@Nullable Boolean BeforeMissionIdVisible) {
    this.mBeforeMissionIdVisible = BeforeMissionIdVisible;
  }
  @Override
  public void setIsShowMore(@Nullable Boolean IsShowMore) {
    this.mIsShowMore = IsShowMore;
    synchronized(this) {
      // Bit 0x4 belongs to isShowMore and is tested through the mask 0x14.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(84);
    super.requestRebind();
  }
  @Override
  public void setMap(@Nullable YQMap Map) {
    this.mMap = Map;
    synchronized(this) {
      // Bit 0x8 belongs to map and is tested through the mask 0x18.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(108);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so there is nothing to react to and the method always
    // reports no change.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copies and zeroes the flags under the lock, so a setter called while views are being updated
    // sets a fresh bit for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int androidxDatabindingViewDataBindingSafeUnboxIsShowMoreViewVISIBLEViewGONE = 0;
    java.lang.String mapName = null;
    java.lang.Boolean isLast = mIsLast;
    java.lang.Boolean isShowMore = mIsShowMore;
    com.zalravia.logicprocessor.model.mission.YQMap map = mMap;
    boolean androidxDatabindingViewDataBindingSafeUnboxIsShowMore = false;
    boolean androidxDatabindingViewDataBindingSafeUnboxIsLast = false;
    int androidxDatabindingViewDataBindingSafeUnboxIsLastViewVISIBLEViewGONE = 0;

    if ((dirtyFlags & 0x11L) != 0) {

        // read ViewDataBinding.safeUnbox(isLast)
        androidxDatabindingViewDataBindingSafeUnboxIsLast = ViewDataBinding.safeUnbox(isLast);
        if((dirtyFlags & 0x11L) != 0) {
          if(androidxDatabindingViewDataBindingSafeUnboxIsLast) {
                dirtyFlags |= 0x40L;
          }
          else {
                dirtyFlags |= 0x20L;
          }
        }

        // read androidx.databinding.ViewDataBinding.safeUnbox(isLast) ? View.VISIBLE : View.GONE
        androidxDatabindingViewDataBindingSafeUnboxIsLastViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsLast) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x14L) != 0) {

        // read ViewDataBinding.safeUnbox(isShowMore)
        androidxDatabindingViewDataBindingSafeUnboxIsShowMore = ViewDataBinding.safeUnbox(isShowMore);
        if((dirtyFlags & 0x14L) != 0) {
          if(androidxDatabindingViewDataBindingSafeUnboxIsShowMore) {
                dirtyFlags |= 0x100L;
          }
          else {
                dirtyFlags |= 0x80L;
          }
        }

        // read androidx.databinding.ViewDataBinding.safeUnbox(isShowMore) ? View.VISIBLE : View.GONE
        androidxDatabindingViewDataBindingSafeUnboxIsShowMoreViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsShowMore) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x18L) != 0) {

        // With a null map, mapName stays null and tvMissionName is given null text.
        if (map != null) {
            mapName = map.getName();
        }
    }
    if ((dirtyFlags & 0x14L) != 0) {
        this.llShoreMore.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsShowMoreViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x18L) != 0) {
        TextViewBindingAdapter.setText(this.tvMissionName, mapName);
    }
    if ((dirtyFlags & 0x11L) != 0) {
        this.viewBottom.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsLastViewVISIBLEViewGONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
