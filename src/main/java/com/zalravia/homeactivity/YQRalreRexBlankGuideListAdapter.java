/*
 * Lists lessons as plain rows showing each lesson's name, with a divider under every row except
 * the last.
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

public class YQRalreRexBlankGuideListAdapter extends YQRecyclerViewAdapter<YQLesson,
        YQRalreRexBlankGuideListAdapter.LessonViewHolder> {

    /**
     * Used to inflate rows in onCreateViewHolder; it is the same context handed to the base
     * adapter.
     */
    private Context inflaterContext;

    public YQRalreRexBlankGuideListAdapter(Context context) {
        super(context);
        inflaterContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final LessonViewHolder holder, final int position) {
        YQLesson lesson = getItem(position);
        holder.lessonName.setText(lesson.getName());
        // Visibility is set in both branches because rows are recycled, so a holder reused at the
        // last position would otherwise keep a divider made visible at an earlier position, and
        // the reverse.
        if (position == dataList.size() - 1) {
            holder.divideLine.setVisibility(View.GONE);
        } else {
            holder.divideLine.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public LessonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LessonViewHolder(LayoutInflater.from(inflaterContext).inflate(R.layout.item_free_live_blank_lesson, parent, false));
    }

    /**
     * Looks up the name text and divider views once, when the holder is created.
     */
    public class LessonViewHolder extends BaseViewHolder {

        public TextView lessonName;
        public View divideLine;

        public LessonViewHolder(View itemView) {
            super(itemView);
            lessonName = itemView.findViewById(R.id.lesson_name);
            divideLine = itemView.findViewById(R.id.divide_line);
        }
    }

}
