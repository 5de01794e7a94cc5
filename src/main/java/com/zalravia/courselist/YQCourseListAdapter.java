/*
 * Binds YQCourseList items to RecyclerView rows: each row inflates item_course_list and passes its
 * item to a YQCourseItemView, with the data kept in the inherited dataList that setDataList
 * replaces and appendItems extends.
 */
package com.zalravia.courselist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.course.YQCourseList;

import java.util.List;

public class YQCourseListAdapter extends YQRecyclerViewAdapter<YQCourseList, YQCourseListAdapter.CourseViewHolder> {

    public YQCourseListAdapter(Context context) {
        super(context);
    }

    /**
     * Positions outside 0..size-1 are ignored; no change notification is sent, so the caller must
     * refresh the view.
     */
    public void removeItem(int position) {
        if (dataList != null && position >= 0 && position < dataList.size()) {
            dataList.remove(position);
        }
    }

    @Override
    public void setDataList(List<YQCourseList> dataList) {
        super.setDataList(dataList);
    }

    /**
     * The start index is read before adding; for example, 100 rows plus 100 new ones notifies an
     * insert of 100 rows starting at 100.
     */
    public void appendItems(List<YQCourseList> items) {
        int startIndex = dataList.size();
        dataList.addAll(items);
        notifyItemRangeInserted(startIndex, items.size());
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder viewHolder, int position) {
        YQCourseList item = dataList.get(position);

        // Every row is bound with the flag set to false.
        viewHolder.courseItemView.bind(item, false);
        viewHolder.rootView.setTag(viewHolder);
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_list, parent, false);
        return new CourseViewHolder(view);
    }


    public class CourseViewHolder extends BaseViewHolder {
        public YQCourseItemView courseItemView;
        public View rootView;

        public CourseViewHolder(View itemView) {
            super(itemView);

            courseItemView = itemView.findViewById(R.id.item_view);
            rootView = itemView;
        }
    }

}
