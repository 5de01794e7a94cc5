/*
 * Renders a single-choice list of course scanner entries in item_choose rows. The row at
 * selectedIndex gets the accent colour and a check icon on the right, and the other rows get plain
 * text colour and no icon. Row views are recycled through a holder stored in the view tag. The
 * divider line is hidden on the last row only. setSelectedIndex does not refresh the list, so
 * callers must notify the list afterwards.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;

import app.util.ViewStyler;

public class YQChoosePopListAdapter extends YQListAdapter<YQCourseScannerData> {
    /**
     * Starts at 0, so the first row shows as selected until a caller sets the index.
     */
    private int selectedIndex;

    public YQChoosePopListAdapter(Context context) {
        super(context);
    }

    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopItemHolder itemHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_choose, parent, false);
            itemHolder = new PopItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (PopItemHolder) convertView.getTag();
        }
        PopItemHolder.getTextView(itemHolder).setText(getItem(position).getTitle());
        TypedValue typedValue = new TypedValue();
        // Both branches set the text colour and the compound drawable, because a recycled view may
        // still carry the previous row's selected styling.
        if (selectedIndex == position) {
            TypedValue tv = ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe);
            TypedValue tv2 = ViewStyler.getInstance().resolveAttrValue(context, R.attr.pop_item_checked_icon);
            PopItemHolder.getTextView(itemHolder).setTextColor(ContextCompat.getColor(context, tv.resourceId));
            PopItemHolder.getTextView(itemHolder).setCompoundDrawablesWithIntrinsicBounds(0, 0, tv2.resourceId, 0);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_222222_7c7c7c, typedValue, true);
            PopItemHolder.getTextView(itemHolder).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            PopItemHolder.getTextView(itemHolder).setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
        }
        // With 3 items, position 2 hides its divider while positions 0 and 1 show theirs. The
        // count comes from items, the list kept by the parent adapter.
        if (position == this.items.size() - 1) {
            PopItemHolder.getLineView(itemHolder).setVisibility(View.GONE);
        } else {
            PopItemHolder.getLineView(itemHolder).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The static accessors read the fields, which are filled once when the row is inflated.
     */
    public static class PopItemHolder {
        private TextView textView;
        private View lineView;

        public static TextView getTextView(PopItemHolder holder) {
            return holder.textView;
        }

        public static View getLineView(PopItemHolder holder) {
            return holder.lineView;
        }

        private PopItemHolder(View view) {
            this.textView = view.findViewById(R.id.exam);
            this.lineView = view.findViewById(R.id.view_choose_line);
        }
    }
}
