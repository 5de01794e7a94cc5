/*
 * Renders a single-choice list of plain strings in item_choose rows. The row at selectedIndex gets
 * the accent colour and a check icon, and the other rows get plain colour and no icon. Row views
 * are reused through a holder kept in the view tag, and the divider is hidden on the last row.
 * setSelectedIndex only stores the index, so the caller must refresh the list afterwards.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.ViewStyler;

public class YQChooseRightListAdapter extends YQListAdapter<String> {
    /**
     * Starts at 0, so the first row shows as selected until a caller sets the index.
     */
    private int selectedIndex;

    public YQChooseRightListAdapter(Context context) {
        super(context);
    }

    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RightItemHolder itemHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_choose, parent, false);
            itemHolder = new RightItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (RightItemHolder) convertView.getTag();
        }
        RightItemHolder.getTextView(itemHolder).setText(getItem(position));
        TypedValue typedValue = new TypedValue();
        // Each branch sets both colour and drawable, so a recycled row never keeps the check icon
        // of its previous position.
        if (selectedIndex == position) {
            TypedValue tv = ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe);
            TypedValue tv2 = ViewStyler.getInstance().resolveAttrValue(context, R.attr.pop_item_checked_icon);
            RightItemHolder.getTextView(itemHolder).setTextColor(ContextCompat.getColor(context, tv.resourceId));
            RightItemHolder.getTextView(itemHolder).setCompoundDrawablesWithIntrinsicBounds(0, 0, tv2.resourceId, 0);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_222222_7c7c7c, typedValue, true);
            RightItemHolder.getTextView(itemHolder).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            RightItemHolder.getTextView(itemHolder).setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
        }
        // The last row has no divider below it. With 4 items, only position 3 hides it.
        if (position == this.items.size() - 1) {
            RightItemHolder.getLineView(itemHolder).setVisibility(View.GONE);
        } else {
            RightItemHolder.getLineView(itemHolder).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class RightItemHolder {
        private TextView textView;
        private View lineView;

        public static TextView getTextView(RightItemHolder holder) {
            return holder.textView;
        }

        public static View getLineView(RightItemHolder holder) {
            return holder.lineView;
        }

        private RightItemHolder(View view) {
            this.textView = view.findViewById(R.id.exam);
            this.lineView = view.findViewById(R.id.view_choose_line);
        }
    }
}
