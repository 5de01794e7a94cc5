/*
 * Binds each crystal log entry into a row showing its formatted creation date, its name, and a
 * count text. The count's wording and colour depend on the entry type. Rows are recycled through a
 * holder stored in the view's tag.
 */
package com.zalravia.diamond;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.logicprocessor.model.crystal.YQLogModel;

import app.util.TimeUtils;

public class YQDiamondDetailsListAdapter extends YQListAdapter<YQLogModel.CrystalsLog> {
    public class LogViewHolder {
        public TextView nameText;
        public TextView countText;
        public TextView dateText;
    }

    /**
     * Kept for theme attribute lookup, string formatting and colour resolution.
     */
    private Context context;

    public YQDiamondDetailsListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LogViewHolder holder;
        View ret = view;
        if (view == null) {
            holder = new LogViewHolder();
            ret = inflater.inflate(R.layout.item_diamond_details_list, viewGroup, false);
            holder.countText = (TextView) ret.findViewById(R.id.count);
            holder.nameText = (TextView) ret.findViewById(R.id.name);
            holder.dateText = (TextView) ret.findViewById(R.id.date);
            ret.setTag(holder);
        }
        else {
            holder = (LogViewHolder) ret.getTag();
        }
        YQLogModel.CrystalsLog crystalsLogBean = items.get(i);
        holder.dateText.setText(TimeUtils.getInstance().formatIsoDate(crystalsLogBean.getCreateTime()));
        holder.nameText.setText(crystalsLogBean.getName());

        // Entry types other than 1 and 2 leave this empty and leave typedValue unresolved.
        String countText = "";

        TypedValue typedValue = new TypedValue();
        // Type 1 uses the receive_count string with one theme colour, and type 2 uses
        // consume_count with another; the crystal count is turned into a string by concatenation
        // with "".
        switch (crystalsLogBean.getType()) {
            case 1:
                context.getTheme().resolveAttribute(R.attr.color_f8726c_fd6060, typedValue, true);
                countText = context.getString(R.string.receive_count, "" + crystalsLogBean.getCrystals());
                break;
            case 2:
                context.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, typedValue, true);
                countText = context.getString(R.string.consume_count, "" + crystalsLogBean.getCrystals());
                break;
        }
        holder.countText.setText(countText);
        // resourceId is non-zero only when the theme attribute resolved to a resource, so the
        // colour is applied only then; otherwise the text colour is left as it was.
        if (typedValue.resourceId != 0) {
            holder.countText.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
        }
        return ret;
    }
}
