/*
 * Shows roast feed tags as styled text chips, where each tag's checked flag selects its background
 * and text color. The constructor resolves four theme attributes once. setItems replaces the
 * contents and refreshes the list. getView builds each chip from the item at its position.
 */
package com.zalravia.mine.adapter;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.mine.model.YQRoastFeedTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 吐槽标签shelf
 */
public class YQTagRoastAdapter<T> extends BaseAdapter {
    private final List<T> items;
    private final Context context;
    /**
     * Resolved once in the constructor with references followed. getView reads only their
     * resourceId, so each attribute must point to a drawable or color resource.
     */
    private final TypedValue uncheckedBackground;
    private final TypedValue checkedBackground;
    private final TypedValue checkedTextColor;
    private final TypedValue uncheckedTextColor;

    public YQTagRoastAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        checkedBackground = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.act_tab_view_check, checkedBackground, true);
        uncheckedBackground = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.com_tab_view_uncheck, uncheckedBackground, true);
        checkedTextColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, checkedTextColor, true);
        uncheckedTextColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, uncheckedTextColor, true);
    }

    private void appendItems(List<T> datas) {
        items.addAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * Clears, then appends and notifies once. The element references are added into the adapter's
     * own list, so later adds or removes on the list passed in are not seen.
     */
    public void setItems(List<T> datas) {
        items.clear();
        appendItems(datas);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not stay with a tag after setItems reorders or
        // replaces the list.
        return position;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.tag_shelf_item, null);

        TextView itemTextView = view.findViewById(R.id.tv_tag);
        // Casts to YQRoastFeedTag whatever T is, so every item given to setItems must be a
        // YQRoastFeedTag.
        YQRoastFeedTag item = (YQRoastFeedTag) items.get(position);
        itemTextView.setText(item.getText());
        // The same checked flag picks both the drawable and the text color from the pairs resolved
        // in the constructor.
        itemTextView.setBackground(ContextCompat.getDrawable(context, item.isChecked() ? checkedBackground.resourceId : uncheckedBackground.resourceId));
        itemTextView.setTextColor(ContextCompat.getColor(context, item.isChecked() ? checkedTextColor.resourceId : uncheckedTextColor.resourceId));

        return view;
    }
}
