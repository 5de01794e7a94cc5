/*
 * Shows a list of course titles with one row marked as selected. getView reuses recycled rows
 * through a CourseItemHolder stored as the row's tag, sets the title, then colours the row from
 * theme attributes. The selected row gets the accent text colour and a visible check icon; every
 * other row gets the default text colour and a hidden icon. The selection lives only in
 * selectedPosition, so callers set it and then have the list redraw before the change shows.
 */
package com.zalravia.courseshop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;

import app.util.ViewStyler;

public class YQWindowListCourseAdapter extends YQQListAdapter<String> {

    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first row shows as
     * selected until a caller sets another index.
     */
    private int selectedPosition;

    public YQWindowListCourseAdapter(Context context) {
        super(context);
    }

    /**
     * Resolves the check-icon attribute against the current theme, following references (the true
     * flag), so resourceId holds a drawable id that ContextCompat.getDrawable can load.
     */
    private TypedValue resolveCheckedIcon(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.pop_my_course_course_item_checked_icon, typedValue,true);
        return typedValue;
    }

    private TypedValue resolveSelectedColor(Context context) {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_06c1ae_e0e0e0_38b0fb_e0e0e0);
    }

    /**
     * Only stores the index; nothing here refreshes rows already on screen, so a redraw is needed
     * afterwards.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseItemHolder holder = null;
        View item = convertView;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // child views are cached in a holder, letting later calls skip findViewById.
        if (item == null) {
            holder = new CourseItemHolder();
            item = inflater.inflate(R.layout.item_window_course_list, parent, false);
            holder.titleText = (TextView) item.findViewById(R.id.exam);
            holder.background = (RelativeLayout) item.findViewById(R.id.ll_bgcolor);
            holder.checkedImage = (ImageView) item.findViewById(R.id.image_checked);
            item.setTag(holder);
        } else {
            holder = (CourseItemHolder) item.getTag();
        }

        holder.titleText.setText(getItem(position));
        // Stores this row's position on the icon view, which the selected branch below reads back.
        holder.checkedImage.setTag(position);

        TypedValue typedValue = new TypedValue();
        TypedValue bgTypedValue = new TypedValue();
        TypedValue barTypedValue = new TypedValue();
        if (selectedPosition == position) {
            TypedValue resourceIdTypedValue = resolveSelectedColor(context);
            holder.titleText.setTextColor(ContextCompat.getColor(context, resourceIdTypedValue.resourceId));

            if ((int) holder.checkedImage.getTag() == position) {
                holder.checkedImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkedImage.setVisibility(View.GONE);
            }
            TypedValue checkedIcon = resolveCheckedIcon(context);

            // The icon drawable is reassigned on every bind because a recycled row still holds
            // whatever its previous position set.
            holder.checkedImage.setImageDrawable(ContextCompat.getDrawable(context, checkedIcon.resourceId));

        }else {
            // 亮色模式，默认颜色和夜间模式相反
            context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
            holder.titleText.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
            TypedValue checkedIcon = resolveCheckedIcon(context);

            holder.checkedImage.setImageDrawable(ContextCompat.getDrawable(context, checkedIcon.resourceId));
            // Hiding the icon here keeps a recycled row that was selected before from carrying its
            // check mark into an unselected position.
            holder.checkedImage.setVisibility(View.GONE);
        }

            // Runs after both branches, so every row gets the same background colour whether or
            // not it is selected.
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, bgTypedValue, true);
            item.setBackgroundColor(context.getResources().getColor(bgTypedValue.resourceId));

        return item;
    }

    public class CourseItemHolder {
        public TextView titleText;
        public RelativeLayout background;
        public ImageView checkedImage;
    }
}
