/*
 * Supplies tag views to a FlowTagLayout from a private list that replaceItems refills and then
 * announces. Each getView call inflates a new tag view, choosing the history layout or the
 * alternate hot function layout by alternateStyle.
 */
package com.zalravia.coursesearch;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

public class YQHistorySearchAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;

    //搜索历史为false，热门功能为true，使用另一种标签布局
    public boolean alternateStyle;

    public YQHistorySearchAdapter(Context context) {
        alternateStyle = false;
        items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Elements are copied into the adapter's own list, so later edits to the caller's list show
     * only after another replaceItems call.
     */
    public void replaceItems(List<T> data) {
        items.clear();
        appendItems(data);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private void appendItems(List<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(alternateStyle
                ? R.layout.tag_hot_course_item2 : R.layout.tag_hot_course_item, null);
        TextView textView = view.findViewById(R.id.tv_tag);
        // Items are cast to String, so a T that is not String throws ClassCastException here.
        textView.setText((String) items.get(position));
        return view;
    }


}
