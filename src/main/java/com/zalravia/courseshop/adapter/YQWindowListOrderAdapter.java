/*
 * Shows a list of strings in which one row is marked as selected. getView recycles rows through an
 * OrderItemHolder kept in the row tag and sets the text. It then compares the position with
 * selectedPosition: a match gets the colour from resolveSelectedColor and a visible check icon,
 * and any other row gets a grey theme colour and a hidden icon. Unlike the course adapter, no row
 * background is set here.
 */
package com.zalravia.courseshop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;

public class YQWindowListOrderAdapter extends YQQListAdapter<String> {

    /**
     * Starts at 0 as an int field, so row 0 is highlighted until setSelectedPosition is called and
     * the list is redrawn.
     */
    private int selectedPosition;

    public YQWindowListOrderAdapter(Context context) {
        super(context);
    }

    private TypedValue resolveCheckedIcon(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.pop_my_course_course_item_checked_icon, typedValue,true);
        return typedValue;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemHolder holder = null;
        View item = convertView;
        // Inflates and caches child views only when there is no recycled row; otherwise the holder
        // comes back from the tag.
        if (item == null) {
            holder = new OrderItemHolder();
            item = inflater.inflate(R.layout.item_window_order_list, parent, false);
            holder.titleText = (TextView) item.findViewById(R.id.exam);
            holder.checkedImage = (ImageView) item.findViewById(R.id.image_checked);
            item.setTag(holder);
        } else {
            holder = (OrderItemHolder) item.getTag();
        }

        holder.titleText.setText(getItem(position));

        TypedValue typedValue = new TypedValue();
        // Both branches set the text colour, the icon visibility and the drawable, so nothing from
        // a recycled row's previous position carries over.
        if (selectedPosition == position) {
            TypedValue resourceIdTypedValue = resolveSelectedColor();
            holder.titleText.setTextColor(ContextCompat.getColor(context, resourceIdTypedValue.resourceId));
            holder.checkedImage.setVisibility(View.VISIBLE);
            TypedValue checkedIcon = resolveCheckedIcon(context);
            holder.checkedImage.setImageDrawable(ContextCompat.getDrawable(context, checkedIcon.resourceId));
        } else {
            context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, typedValue,true);
            holder.titleText.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
            holder.checkedImage.setVisibility(View.GONE);
            TypedValue checkedIcon = resolveCheckedIcon(context);
            holder.checkedImage.setImageDrawable(ContextCompat.getDrawable(context, checkedIcon.resourceId));
        }
        return item;
    }

    /**
     * Reads the accent-colour attribute from the adapter's inherited context, not from a passed-in
     * one; resourceId is then turned into a colour by the caller in getView.
     */
    public TypedValue resolveSelectedColor() {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, typedValue,true);
        return typedValue;
    }

    public class OrderItemHolder {
        public TextView titleText;
        public ImageView checkedImage;
    }
}
