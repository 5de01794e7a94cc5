/*
 * Shows or hides two container layouts from the showOneButton and showTwoButton flags of the
 * bottom-button binding. Each setter sets its bit in mDirtyFlags under the object lock, announces
 * the change and requests a rebind. executeBindings later snapshots and clears the bits and
 * updates only the layouts whose inputs changed. invalidateAll sets its own bit, which forces both
 * layouts to be recomputed, and the constructor calls it to get the first pass.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public class AddressBottomButtonBindingImpl extends AddressBottomButtonBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each button id to its slot in the array that mapBindings fills; slots 0 to 2 are read
    // by position in the private constructor for the root and the two containers.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btn_save, 3);
    sViewsWithIds.put(R.id.btn_add_address, 4);
    sViewsWithIds.put(R.id.btn_receive_book, 5);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;
  @NonNull
  private final LinearLayout showOneLayout;
  @NonNull
  private final LinearLayout showTwoLayout;

  public AddressBottomButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Delegates to the private constructor so the views can be mapped into a six-slot array before
    // the superclass constructor, which needs the buttons, runs.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private AddressBottomButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[4]
        , (Button) bindings[5]
        , (Button) bindings[3]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.showOneLayout = (LinearLayout) bindings[1];
    this.showOneLayout.setTag(null);
    this.showTwoLayout = (LinearLayout) bindings[2];
    this.showTwoLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    // These ids are the same ones the setters pass to notifyPropertyChanged; any other id is left
    // unhandled and reported with false.
    if (87 == variableId) {
      setShowOneButton((Boolean) variable);
    }
    else if (94 == variableId) {
      setShowTwoButton((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setShowOneButton(@Nullable Boolean IsShowOneButton) {
    this.showOneButton = IsShowOneButton;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(87);
    super.requestRebind();
  }
  @Override
  public void setShowTwoButton(@Nullable Boolean IsShowTwoButton) {
    this.showTwoButton = IsShowTwoButton;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(94);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing the flags in one locked step means a setter called after this point
    // keeps its bit for the next pass instead of losing it.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean showOneButton = this.showOneButton;
    Boolean showTwoButton = this.showTwoButton;
    int showOneButtonViewVISIBLEViewGONE = 0;
    int showTwoButtonViewVISIBLEViewGONE = 0;

    // Mask 0x5 is bit 0 plus the invalidateAll bit. Example: after only setShowOneButton(true) the
    // snapshot is 0x1, so 0x1 & 0x5 is nonzero and showOneLayout becomes VISIBLE, while 0x1 & 0x6
    // is zero and showTwoLayout keeps its state. safeUnbox turns null into false, which gives
    // GONE.
    if ((dirtyFlags & 0x5L) != 0) {

      // read showOneButton ? View.VISIBLE : View.GONE
      showOneButtonViewVISIBLEViewGONE = (safeUnbox(showOneButton)) ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // read showTwoButton ? View.VISIBLE : View.GONE
      showTwoButtonViewVISIBLEViewGONE = (safeUnbox(showTwoButton)) ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x5L) != 0) {

      this.showOneLayout.setVisibility(showOneButtonViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      this.showTwoLayout.setVisibility(showTwoButtonViewVISIBLEViewGONE);
    }
  }
  // dirty flag: bit 0 showOneButton, bit 1 showTwoButton, bit 2 invalidateAll
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
