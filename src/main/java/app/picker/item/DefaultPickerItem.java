/*
 * Puts a scanner data title into a picker row's tv_content TextView and restyles it when the row's
 * selection state changes. The constructor resolves the two color arguments as theme attributes
 * into color values once, while the two size arguments are kept as given and passed to
 * setTextSize, which treats them as scaled-pixel sizes. bindData always applies the selected size,
 * and updateSelected later picks size and color from the state.
 */
package app.picker.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;

import app.picker.ScrollPickerItem;
import app.core.common.util.ResourceResolver;

/**
 * 元素构造申明
 */

public class DefaultPickerItem implements ScrollPickerItem<YQCourseScannerData> {
    private Context context;

    /**
     * 选中状态的文字颜色
     */
    private int selectedTextColor;

    /**
     * 未选中状态的文字颜色
     */
    private int unselectedTextColor;

    /**
     * 选中状态的文字 Size
     */
    private int selectedTextSize;

    /**
     * 未选中状态的文字 Size
     */
    private int unselectedTextSize;

    /**
     * 背景颜色
     */
    private int backgroundColor;

    public DefaultPickerItem(
            Context context, int backgroundColor,
            int selectTextSizeId, int unselectedTextSizeId,
            int selectColor, int unselectedColor) {
        this.context = context;
        // 背景颜色
        this.backgroundColor = backgroundColor;
        // Text Size
        this.selectedTextSize = selectTextSizeId;
        this.unselectedTextSize = unselectedTextSizeId;
        // 颜色变更
        TypedValue selectAttrValue = ResourceResolver.getInstance().resolveAttrValue(this.context, selectColor);
        this.selectedTextColor = ContextCompat.getColor(context, selectAttrValue.resourceId);
        TypedValue unselectedAttrValue = ResourceResolver.getInstance().resolveAttrValue(this.context, unselectedColor);
        this.unselectedTextColor = ContextCompat.getColor(context, unselectedAttrValue.resourceId);
    }

    @Override
    public void updateSelected(@NonNull View itemView, boolean isSelected) {
        // The view is looked up on each call, so the layout must contain tv_content.
        TextView contentTextView = (TextView)itemView.findViewById(R.id.tv_content);
        // 先 Size 后颜色变更 !
        contentTextView.setTextSize(isSelected ? selectedTextColor : unselectedTextSize);
        contentTextView.setTextColor(isSelected ? selectedTextColor : unselectedTextColor);
        contentTextView.setTextSize(isSelected ? selectedTextSize : unselectedTextSize);
    }

    @Override
    public void bindData(@NonNull View itemView, @Nullable YQCourseScannerData itemData) {
        TextView contentTextView = (TextView)itemView.findViewById(R.id.tv_content);
        // A missing item or title clears the text rather than leaving whatever the view showed
        // before.
        if(itemData != null && itemData.getTitle() != null) {
            contentTextView.setText(itemData.getTitle());
        } else {
            contentTextView.setText("");
        }
        // 用于 onSelected 时，能够得到当前值
        itemView.setTag(itemData);
        // Every bound row starts at the selected size until updateSelected restyles it.
        contentTextView.setTextSize(selectedTextSize);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.scroll_picker_default_item_layout;
    }
}
