/*
 * Concrete binding for the permission item that turns the bound YQPermissionBean into three texts:
 * the name, the status and the user prefixed by a resource string. setPermission stores the bean,
 * sets dirty bit 0x1, notifies observers and requests a rebind. invalidateAll sets bit 0x2.
 * executeBindings takes and clears the flags under the object lock, and when either bit is set it
 * reads the bean and writes all three TextViews.
 */
package com.zalravia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.YQPermissionBean;

public class ItemPermissionManagerBindingImpl extends ItemPermissionManagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view_permission_line, 4);
        sViewsWithIds.put(R.id.tv_application_scenarios, 5);
        sViewsWithIds.put(R.id.rv_scene, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * All bits set, so the first pass always enters the 0x3 branch even before invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public ItemPermissionManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: root at 0, three bound texts at 1 to 3, and the views from sViewsWithIds at
        // 4 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemPermissionManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 becomes sceneList, slot 5 applicationScenariosText, slots 1, 2 and 3 the name,
        // status and user texts, and slot 4 the divider.
        super(bindingComponent, root, 0, (com.zalravia.base.view.YQFullRecyclerView) bindings[6], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.view.View) bindings[4]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags left on the bound text views once mapping has found them.
        this.permissionNameText.setTag(null);
        this.permissionStatusText.setTag(null);
        this.permissionUserText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 forces a full refresh; together with bit 0x1 from setPermission it makes up
            // the 0x3 mask tested in executeBindings.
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
        // Only id 114 is handled; any other id returns false, so the caller knows the variable
        // does not belong to this binding.
        if (114 == variableId) {
            setPermission((YQPermissionBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPermission(@Nullable YQPermissionBean Permission) {
        this.mPermission = Permission;
        synchronized(this) {
            // OR keeps a pending 0x2 bit instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 114 are told before the rebind is scheduled.
        notifyPropertyChanged(114);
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
            // Snapshot and clear happen under the lock, so a setPermission call during this pass
            // sets 0x1 again and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String permissionToUseSkStringPermissionUser = null;
        java.lang.String permissionNameString = null;
        java.lang.String permissionStatusString = null;
        java.lang.String permissionUserString = null;

        // A local copy keeps a single bean for the whole pass even if the field changes.
        com.zalravia.logicprocessor.model.YQPermissionBean permission = mPermission;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean all three strings stay null.
                if (permission != null) {
                    // read Permission.PermissionName
                    permissionNameString = permission.getPermissionName();
                    // read Permission.getPermissionStatusString()
                    permissionStatusString = permission.getPermissionStatusString();
                    // read Permission.PermissionUser
                    permissionUserString = permission.getPermissionUser();
                }


                // read permissionUserText.getResources().getString(R.string.permission_to_use) + Permission.PermissionUser
                permissionToUseSkStringPermissionUser = permissionUserText.getResources().getString(R.string.permission_to_use) + permissionUserString;
        }
        // Views are written only when bit 0x1 or 0x2 was set; flags of 0 after a pass leave them
        // unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.permissionNameText, permissionNameString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.permissionStatusText, permissionStatusString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.permissionUserText, permissionToUseSkStringPermissionUser);
        }
    }
}
