/*
 * Shows lessons as rows with only a title, and each row carries its lesson as a view tag.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;

public class YQRalreRexBoutiqueSeriesListAdapter extends YQRecyclerViewAdapter<YQLesson, YQRalreRexBoutiqueSeriesListAdapter.SeriesViewHolder> {

    public YQRalreRexBoutiqueSeriesListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeriesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_boutique_series, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, int position) {
        YQLesson bean = getItem(position);
        // Stores the lesson under the tag_free_live_plan_b_bean key, so code holding the row view
        // can read it back with getTag(R.id.tag_free_live_plan_b_bean) without knowing the
        // position.
        holder.itemView.setTag(R.id.tag_free_live_plan_b_bean, bean);
        holder.title.setText(bean.getName());
    }

    /**
     * Holds only the title view, whose text binding sets from the lesson name.
     */
    public class SeriesViewHolder extends BaseViewHolder {
        public TextView title;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

}
