/*
 * Shows a list of titles in which the selected row stands out. getView recycles rows via a
 * SegmentItemHolder in the row tag, sets the title, and then picks colours by comparing the
 * position with selectedPosition. The selected row gets one background colour, accent-coloured
 * text and a visible indicator view in the same accent. Other rows get a different background,
 * grey text and a hidden indicator. setSelectedPosition only records the index, so callers redraw
 * the list for it to take effect.
 */
package com.zalravia.courseshop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;

public class YQWindowListSegmentAdapter extends YQQListAdapter<String> {

    /**
     * As an unset int this is 0, so the first row is drawn as selected until a caller changes it.
     */
    private int selectedPosition;

    public YQWindowListSegmentAdapter(Context context) {
        super(context);
    }

    private TypedValue resolveSelectedColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_06c1ae_e0e0e0_38b0fb_e0e0e0, typedValue,true);
        return typedValue;
    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SegmentItemHolder holder = null;
        View item = convertView;
        // No recycled row, so a new one is inflated and its title, background and indicator views
        // are cached in the tag for reuse.
        if (item == null) {
            holder = new SegmentItemHolder();
            item = inflater.inflate(R.layout.item_window_segment_list, parent, false);
            holder.titleText = (TextView) item.findViewById(R.id.exam);
            holder.background = (LinearLayout) item.findViewById(R.id.ll_bgcolor);
            holder.indicator = item.findViewById(R.id.view_bg);
            item.setTag(holder);
        } else {
            holder = (SegmentItemHolder) item.getTag();
        }

        holder.titleText.setText(getItem(position));

        TypedValue typedValue = new TypedValue();
        TypedValue bgTypedValue = new TypedValue();

        // The row background is set in both branches, because a recycled row would otherwise keep
        // the colour from its earlier position.
        if (selectedPosition == position) {
            TypedValue resourceIdTypedValue = resolveSelectedColor(context);
            // The selected row takes the same background colour the course adapter gives every
            // row, which sets it apart from the unselected rows.
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, bgTypedValue, true);
            item.setBackgroundColor(context.getResources().getColor(bgTypedValue.resourceId));
            holder.titleText.setTextColor(ContextCompat.getColor(context, resourceIdTypedValue.resourceId));
            holder.indicator.setVisibility(View.VISIBLE);
            holder.indicator.setBackgroundColor(ContextCompat.getColor(context, resourceIdTypedValue.resourceId));
        } else {
            context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, typedValue,true);
            context.getTheme().resolveAttribute(R.attr.color_f5f5f5_121212, bgTypedValue, true);
            item.setBackgroundColor(context.getResources().getColor(bgTypedValue.resourceId));
            holder.titleText.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
            holder.indicator.setVisibility(View.GONE);
            // The indicator is hidden here, but its colour is still reset to the grey so that no
            // accent is left behind on the recycled view.
            holder.indicator.setBackgroundColor(ContextCompat.getColor(context, typedValue.resourceId));
        }

        return item;
    }

    public class SegmentItemHolder {
        public TextView titleText;
        public LinearLayout background;
        public View indicator;
    }
}
