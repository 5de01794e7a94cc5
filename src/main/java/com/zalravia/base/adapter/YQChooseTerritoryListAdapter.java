/*
 * Renders course scanner entries as a side list of item_screening_list rows. The row at
 * selectedIndex gets its own background, accent text and a visible marker view. Other rows get a
 * muted background and grey text, and their marker is hidden. Holders are created on first
 * inflation and kept in the view tag. getSelectedIndex lets callers read back the choice, and
 * setSelectedIndex does not refresh the list.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQCourseScannerData;

import app.util.ViewStyler;

public class YQChooseTerritoryListAdapter extends YQListAdapter<YQCourseScannerData> {
    private int selectedIndex;

    public YQChooseTerritoryListAdapter(Context context) {
        super(context);
    }

    /**
     * Resolved through ViewStyler on every call, so the colour follows the current theme.
     */
    private TypedValue getCheckedColor(Context context) {
        return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_06c1ae_e0e0e0_38b0fb_e0e0e0);
    }

    /**
     * Filled directly by getView, once, when a row is first inflated.
     */
    public class ScreeningItemHolder {
        public TextView textView;
        public RelativeLayout layoutBg;
        public View bgView;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScreeningItemHolder itemHolder;
        View holderView;
        TypedValue color;
        TypedValue backgroundColor;
        if (convertView == null) {
            itemHolder = new ScreeningItemHolder();
            holderView = this.inflater.inflate(R.layout.item_screening_list, parent, false);
            itemHolder.textView = holderView.findViewById(R.id.exam);
            itemHolder.layoutBg = holderView.findViewById(R.id.ll_bgcolor);
            itemHolder.bgView = holderView.findViewById(R.id.view_bg);
            holderView.setTag(itemHolder);
        } else {
            holderView = convertView;
            itemHolder = (ScreeningItemHolder) convertView.getTag();
        }
        itemHolder.textView.setText(getItem(position).getTitle());
        color = new TypedValue();
        backgroundColor = new TypedValue();
        // In the selected branch, color first holds the checked text colour. It is then reused for
        // the marker background by resolving a second attribute into the same TypedValue, so
        // setTextColor must run before that second resolve.
        if (this.selectedIndex == position) {
            color = getCheckedColor(context);
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, backgroundColor, true);
            holderView.setBackgroundColor(context.getResources().getColor(backgroundColor.resourceId));
            itemHolder.textView.setTextColor(ContextCompat.getColor(context, color.resourceId));
            itemHolder.bgView.setVisibility(View.VISIBLE);
            context.getTheme().resolveAttribute(R.attr.color_06c1ae_1b1b1b_38b0fb_1b1b1b, color, true);
            itemHolder.bgView.setBackgroundColor(ContextCompat.getColor(context, color.resourceId));
        } else {
            // The unselected branch resolves one grey for both the text and the marker background,
            // and hides the marker.
            context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, color, true);
            context.getTheme().resolveAttribute(R.attr.color_f5f5f5_121212, backgroundColor, true);
            holderView.setBackgroundColor(context.getResources().getColor(backgroundColor.resourceId));
            itemHolder.textView.setTextColor(ContextCompat.getColor(context, color.resourceId));
            itemHolder.bgView.setVisibility(View.GONE);
            itemHolder.bgView.setBackgroundColor(ContextCompat.getColor(context, color.resourceId));
        }
        return holderView;
    }
}
