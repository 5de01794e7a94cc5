/*
 * Adapter for the shelf course list that hands the drawing of each row to YQCourseItemView.bind,
 * passing false as the second argument. The holder is stored as the root view's tag, so code given
 * the root view can get the holder back. removeItem deletes from the inherited data list without
 * any notify call, leaving notification of the RecyclerView to the caller.
 */
package com.zalravia.shelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.courselist.YQCourseItemView;
import com.zalravia.logicprocessor.model.course.YQCourseList;

public class YQShelfCourseListAdapter extends YQRecyclerViewAdapter<YQCourseList, YQShelfCourseListAdapter.CourseListViewHolder> {

    public YQShelfCourseListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CourseListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseListViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_course_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseListViewHolder holder, final int position) {
        final YQCourseList courseList = dataList.get(position);

        holder.courseItemView.bind(courseList, false);
        // The tag is set again on every bind because a holder is reused for other positions.
        holder.itemRootView.setTag(holder);
    }

    public class CourseListViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {
        public YQCourseItemView courseItemView;
        public View itemRootView;

        public CourseListViewHolder(View view) {
            super(view);

            courseItemView = view.findViewById(R.id.item_view);
            itemRootView = view;
        }
    }

    /**
     * A null list or a position outside 0 to size-1 is ignored without error.
     */
    public void removeItem(int position){
        if (dataList != null){
            if(position >=0 && position < dataList.size()){
                dataList.remove(position);
            }
        }
    }

}
