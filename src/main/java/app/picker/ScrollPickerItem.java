package app.picker;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * T is the data type of each row; the picker inflates getLayoutRes() and fills it through
 * bindData.
 */
public interface ScrollPickerItem<T> {
    /**
     * item 的 layout 布局资源 ID
     */
    @LayoutRes
    int getLayoutRes();

    /**
     * 显示当前的值在 item 上
     * @param itemView 当前的 itemView
     * @param itemData 当前 parse T 解析过的数值
     */
    void bindData(@NonNull View itemView, @Nullable T itemData);

    /**
     * 当前选中与非选中的状态变更
     * @param itemView 当前的 itemView
     * @param isSelected 是否选中
     */
    void updateSelected(@NonNull View itemView, boolean isSelected);
}
