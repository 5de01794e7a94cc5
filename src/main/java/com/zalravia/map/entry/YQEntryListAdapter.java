/*
 * Binds a list of YQEntryGroup items to rows that show an icon, a name and a progress line. The
 * two icon resources are resolved once from the theme in the constructor. Type 0 gets the group
 * icon and any other type gets the theme icon. The progress line combines the learnt count, the
 * entry count and a percentage with one decimal.
 */
package com.zalravia.map.entry;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.mission.YQEntryGroup;

import java.text.DecimalFormat;

public class YQEntryListAdapter extends YQRecyclerViewAdapter<YQEntryGroup, YQEntryListAdapter.EntryGroupViewHolder> {

    private static final int ITEM_VIEW_TYPE = 0;

    private int groupIconRes;
    private int themeIconRes;

    public YQEntryListAdapter(Context context) {
        super(context);

        // One TypedValue is reused for both lookups, so each resourceId is copied into a field
        // before the next resolve overwrites it.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.com_fra_entry_item_group_icon, typedValue, true);
        groupIconRes = typedValue.resourceId;

        context.getTheme().resolveAttribute(R.attr.com_fra_entry_item_theme_icon, typedValue, true);
        themeIconRes = typedValue.resourceId;
    }

    public class EntryGroupViewHolder extends BaseViewHolder {

        public ImageView icon;
        public TextView name;
        public TextView percent;
        public View itemView;

        public EntryGroupViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(com.zalravia.R.id.image);
            name = itemView.findViewById(R.id.name);
            percent = itemView.findViewById(R.id.percent);
            this.itemView = itemView;
        }

    }

    @NonNull
    @Override
    public EntryGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntryGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_entry_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EntryGroupViewHolder holder, int position) {

        YQEntryGroup group = dataList.get(position);
        holder.name.setText(group.getName());
        // Only type 0 uses the group icon; every other type value uses the theme icon.
        if (group.getType() == 0) {
            holder.icon.setImageResource(groupIconRes);
        } else {
            holder.icon.setImageResource(themeIconRes);
        }
        holder.percent.setText(context.getString(R.string.entry_remember_percent,
                group.getProgress().getLearntCount(),
                group.getProgress().getEntryCount(),
                formatPercent(group.getProgress().getLearntCount(), group.getProgress().getEntryCount())));
        // Tags the row view with its holder, so code that has only the view can get the holder
        // back.
        holder.itemView.setTag(holder);
    }

    /**
     * Returns the percentage as text with one decimal, for example 3 of 8 gives "37.5" and 2 of 3
     * gives "66.7".
     */
    private String formatPercent(int rememberCount, int tolalCount) {
        // A zero total returns "0.0" directly, because the double division would otherwise produce
        // NaN or Infinity.
        if (tolalCount == 0) {
            return "0.0";
        }
        DecimalFormat df = new DecimalFormat("0.0");
        double rememberPercent = rememberCount / (double) tolalCount * 100;
        return df.format(rememberPercent);
    }


}
