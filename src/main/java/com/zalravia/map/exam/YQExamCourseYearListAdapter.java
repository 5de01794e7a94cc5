/*
 * RecyclerView adapter that lists year strings and highlights the one equal to selectedYear. Each
 * bind picks one of two theme background attributes by fromPracticeFragment, marks the row
 * selected or not, and resolves the text colour from the theme into a shared TypedValue. Changing
 * the selection rebinds every row. Changing fromPracticeFragment does not, so it affects only rows
 * bound afterwards.
 */
package com.zalravia.map.exam;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;

import app.util.ViewStyler;

public class YQExamCourseYearListAdapter
        extends YQRecyclerViewAdapter<String, YQExamCourseYearListAdapter.YearViewHolder> {


    private String selectedYear;
    private  boolean fromPracticeFragment = false;
    /**
     * One instance is reused by every bind; it is filled just before its resourceId is read, so no
     * value carries over between rows.
     */
    private final TypedValue typedValue = new TypedValue();
    public YQExamCourseYearListAdapter(Context context) {
        super(context);
    }

    public void setSelectedYear(String selectedYear) {
        this.selectedYear = selectedYear;
        // Rebinds all rows, since both the old and the new selected row need restyling.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull YearViewHolder holder, int position) {
        String item = dataList.get(position);

        holder.nameView.setBackgroundResource(
                ViewStyler.getInstance()
                        .resolveAttrValue(
                                context,
                                fromPracticeFragment
                                        ? R.attr.bg_paper_practice_filter_selector
                                        : R.attr.bg_item_paper_practice_filter_selector)
                        .resourceId);

        // TextUtils.equals is null-safe, so a null selection matches no non-null year.
        if (TextUtils.equals(item, selectedYear)) {
            context.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, typedValue, true);
            holder.nameView.setSelected(true);
        } else {
            context.getTheme().resolveAttribute(R.attr.color_999999_7c7c7c, typedValue, true);
            holder.nameView.setSelected(false);
        }

        // typedValue.resourceId holds whichever of the two colour attributes the branch above
        // resolved.
        holder.nameView.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));

        holder.nameView.setText(dataList.get(position));
    }


    @NonNull @Override
    public YearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YearViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_paper_practice_filter, parent, false));
    }


    /**
     * Only stores the flag; rows already bound keep their background until they are bound again.
     */
    public void setFromPracticeFragment(boolean fromPracticeFragment) {
        this.fromPracticeFragment = fromPracticeFragment;
    }




    public class YearViewHolder extends BaseViewHolder {
        public TextView nameView;

        public YearViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.name);
        }
    }
}
