/*
 * List adapter for tag chips that renders each item as a text view whose background and text color
 * follow the item's checked flag. Theme attributes for both states are resolved once in the
 * constructor and reused on every getView call. Items live in a private list that replaceItems and
 * addItems change before calling notifyDataSetChanged. Although generic, getView casts every item
 * to YQTagListModel, so T must be that type.
 */
package com.zalravia.shelf.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.zalravia.logicprocessor.model.course.shelf.YQTagListModel;

import java.util.ArrayList;
import java.util.List;

public class YQTagShelfAdapter<T> extends BaseAdapter {

    private final List<T> items;
    private final Context context;
    private final TypedValue checkedTabValue;
    private final TypedValue uncheckedTabValue;
    private final TypedValue checkedTextColorValue;
    private final TypedValue uncheckedTextColorValue;

    /**
     * The context's theme must define all four attributes; if one is missing, its resourceId stays
     * 0 and the lookup in getView throws.
     */
    public YQTagShelfAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();

        checkedTabValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.act_tab_view_check, checkedTabValue, true);
        uncheckedTabValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.com_tab_view_uncheck, uncheckedTabValue, true);

        checkedTextColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_ffffff_e0e0e0, checkedTextColorValue, true);
        uncheckedTextColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, uncheckedTextColorValue, true);
    }

    /**
     * Clears first, then reuses addItems, so only one notify is sent for the replacement.
     */
    public void replaceItems(List<T> items) {
        this.items.clear();
        addItems(items);
    }

    public void addItems(List<T> itemList) {
        // The elements are copied into the internal list and the passed list is not kept; a null
        // list throws here.
        items.addAll(itemList);

        notifyDataSetChanged();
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
        // The position doubles as the id, so ids stay the same only while the list order does.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored. With a null parent,
        // layout params from the item's root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.tag_shelf_item, null);

        TextView tagNameText = view.findViewById(R.id.tv_tag);
        YQTagListModel tag = (YQTagListModel) items.get(position);
        tagNameText.setText(tag.getName());

        TypedValue backgroundTypedValue = tag.isCheck() ? checkedTabValue : uncheckedTabValue;
        // resourceId holds a usable drawable or color id because resolveAttribute was called with
        // resolveRefs true, following the theme attribute to its resource.
        Drawable drawable = ContextCompat.getDrawable(context, backgroundTypedValue.resourceId);
        tagNameText.setBackground(drawable);

        TypedValue tabTextTypedvalue = tag.isCheck() ? checkedTextColorValue : uncheckedTextColorValue;
        tagNameText.setTextColor(ContextCompat.getColor(context, tabTextTypedvalue.resourceId));

        return view;
    }
}
