/*
 * Fills the hot search grid with one word per cell, reusing cell views through a view holder
 * stored as the view's tag. Decorations depend only on position and count, as if each row holds
 * two cells: the first two cells show a hot icon, even positions show the divider, and the last
 * row hides its bottom line.
 */
package com.zalravia.coursesearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;

public class YQHotSearchAdapter extends YQListAdapter<String> {
    private Context context;

    public YQHotSearchAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        com.zalravia.coursesearch.YQHotSearchAdapter.HotSearchViewHolder holder;
        // A recycled cell carries its holder in the tag, so lookups by id happen only when a cell
        // is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_search, parent, false);
            holder = new com.zalravia.coursesearch.YQHotSearchAdapter.HotSearchViewHolder();
            holder.hotWord = (TextView) convertView.findViewById(R.id.hot_word);
            holder.hotIcon = convertView.findViewById(R.id.hot_icon);
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (com.zalravia.coursesearch.YQHotSearchAdapter.HotSearchViewHolder) convertView.getTag();
        }

        String model = getItem(position);
        // Positions 0 and 1, the first two words, get the hot icon.
        if (position <= 1) {
            holder.hotIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hotIcon.setVisibility(View.GONE);
        }

        // Even positions are the left cells of two-item rows, so only they show the divider toward
        // the right cell.
        if (position % 2 == 0) {
            holder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.GONE);
        }

        // With an odd count, for example 5, only the last item at position 4 sits in the last row.
        // With an even count, for example 6, positions 4 and 5 both do (6 - 4 = 2), and they hide
        // the bottom line.
        if (items.size() % 2 != 0) {
            if (items.size() - position <= 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (items.size() - position <= 2) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }

        holder.hotWord.setText(model);
        return convertView;
    }

    public static class HotSearchViewHolder {
        public View bottomLine;
        public View dividerLine;
        public View hotIcon;
        public TextView hotWord;

    }


}
