/*
 * Lists mock group categories as theme-styled rows, with the selected row highlighted. The
 * selected position is kept in the adapter, and setSelectedPosition redraws the list. getView
 * recycles rows through a holder stored in the view tag.
 */
package com.zalravia.mock.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;

public class YQMockGroupCategoryAdapter extends YQQListAdapter<YQMockGroup> {
    /**
     * Both TypedValues are reused across getView calls and overwritten by each theme lookup.
     */
    private final TypedValue backgroundValue;
    private final TypedValue textColorValue;
    /**
     * Starts at 0, so the first row is highlighted until a selection is set.
     */
    private int selectedPosition;

    public YQMockGroupCategoryAdapter(Context context){
        super(context);

        backgroundValue = new TypedValue();
        textColorValue = new TypedValue();
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            CategoryViewHolder holder;

            if(convertView == null) {
                convertView = inflater.inflate(R.layout.item_top_group_sheet, parent, false);

                holder = new CategoryViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.province);

                convertView.setTag(holder);
            }else{
                holder = (CategoryViewHolder) convertView.getTag();
            }

            holder.nameView.setText(items.get(position).getCategory());

            context.getTheme().resolveAttribute(R.attr.dialog_mock_item_province_bg_drawable, backgroundValue, true);
            holder.nameView.setBackground(ContextCompat.getDrawable(context, backgroundValue.resourceId));

            // The enabled state and the text colour are set in both branches, so a recycled row
            // drops any old highlight.
            if(selectedPosition == position){
                holder.nameView.setEnabled(true);
                context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, textColorValue, true);
            }else{
                holder.nameView.setEnabled(false);
                context.getTheme().resolveAttribute(R.attr.color_666666_e0e0e0, textColorValue, true);
            }

            holder.nameView.setTextColor(ContextCompat.getColor(context, textColorValue.resourceId));

            return convertView;
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    public static class CategoryViewHolder {
        public TextView nameView;
    }
}
