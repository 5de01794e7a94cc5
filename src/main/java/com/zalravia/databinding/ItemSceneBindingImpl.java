/*
 * Binds a YQSceneBean to the item_scene row: its opens flag checks the switch and its scene string
 * becomes the label. setScene stores the bean, sets bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings reads and clears the mask and, when either bit is
 * set, updates both views together.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.zalravia.logicprocessor.model.YQSceneBean;

public class ItemSceneBindingImpl extends ItemSceneBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because no view here is mapped by id; all three are found through their layout tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final RelativeLayout mboundView0;

  public ItemSceneBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: index 0 is the root RelativeLayout, 1 the scene name text and 2 the switch.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemSceneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    super(bindingComponent, root, 0
        , (android.widget.Switch) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.switchOpen.setTag(null);
    this.tvSceneName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is covered by the mask 0x3 in executeBindings, so the first pass after construction
        // fills both views.
        mDirtyFlags = 0x2L;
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
    // Only the id 116 is accepted, as the scene bean; every other id yields false.
    if (116 == variableId) {
      setScene((YQSceneBean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setScene(@Nullable YQSceneBean Scene) {
    this.mScene = Scene;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(116);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean sceneOpens = false;
    java.lang.String sceneScene = null;
    com.zalravia.logicprocessor.model.YQSceneBean scene = mScene;

    if ((dirtyFlags & 0x3L) != 0) {

        // A null scene leaves sceneOpens false and sceneScene null, so the switch ends up
        // unchecked and the label gets null text; a bean whose getOpens returns true checks the
        // switch and shows whatever getScene returns.
        if (scene != null) {
            sceneOpens = scene.getOpens();
            sceneScene = scene.getScene();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(sceneOpens) {
                dirtyFlags |= 0x8L;
          }
          else {
                dirtyFlags |= 0x4L;
          }
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.switchOpen, sceneOpens);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSceneName, sceneScene);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
