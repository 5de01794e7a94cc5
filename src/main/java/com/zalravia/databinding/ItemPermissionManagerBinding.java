/*
 * Wraps the item_permission_manager layout as a data-binding object that exposes a full-height
 * recycler list, four text views, a divider view and a bound YQPermissionBean. The subclass
 * implements setPermission, records the bean and schedules a rebind; the bound text views are then
 * filled from the bean's fields. The getter returns whatever was last stored. As in the other
 * bindings, the factory overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated variants that call
 * ViewDataBinding.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;
import com.zalravia.base.view.YQFullRecyclerView;
import com.zalravia.logicprocessor.model.YQPermissionBean;

public abstract class ItemPermissionManagerBinding extends ViewDataBinding {

    @NonNull
    public final YQFullRecyclerView sceneList;

    @NonNull
    public final TextView applicationScenariosText;

    @NonNull
    public final TextView permissionNameText;

    @NonNull
    public final TextView permissionStatusText;

    @NonNull
    public final TextView permissionUserText;

    @NonNull
    public final View permissionLine;

    /**
     * The bean that the implementation reads during executeBindings. Writing the field directly
     * skips the dirty flag and rebind request that setPermission performs, so the views stay as
     * they were.
     */
    @Bindable
    public YQPermissionBean mPermission;

    /**
     * Stores the views as passed; argument order must match the field meaning, list first and
     * divider last.
     */
    public ItemPermissionManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        YQFullRecyclerView sceneList, TextView applicationScenariosText,
                                        TextView permissionNameText, TextView permissionStatusText,
                                        TextView permissionUserText, View permissionLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sceneList = sceneList;
        this.applicationScenariosText = applicationScenariosText;
        this.permissionNameText = permissionNameText;
        this.permissionStatusText = permissionStatusText;
        this.permissionUserText = permissionUserText;
        this.permissionLine = permissionLine;
    }

    /**
     * Implementations must store the bean in mPermission and schedule a rebind so the text views
     * refresh.
     */
    public abstract void setPermission(@Nullable YQPermissionBean permission);

    @Nullable
    public YQPermissionBean getPermission() {
        return mPermission;
    }

    @NonNull
    public static ItemPermissionManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemPermissionManagerBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable Object bindingComponent) {
        // Inflates detached, with no parent and no attachment.
        return (ItemPermissionManagerBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_permission_manager, null, false, bindingComponent);
    }

    @NonNull
    public static ItemPermissionManagerBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
        // The component defaults to DataBindingUtil.getDefaultComponent(); root and attachToRoot
        // follow LayoutInflater rules.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemPermissionManagerBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemPermissionManagerBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_permission_manager, root, attachToRoot, bindingComponent);
    }

    public static ItemPermissionManagerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemPermissionManagerBinding bind(@NonNull View view,
                                                    @Nullable Object bindingComponent) {
        // Fails the cast unless the view is the root of item_permission_manager.
        return (ItemPermissionManagerBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_permission_manager);
    }
}
