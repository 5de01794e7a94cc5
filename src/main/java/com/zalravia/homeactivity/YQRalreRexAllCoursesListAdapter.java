/*
 * Shows course groups as a vertical list where each row holds the group's name, its course count
 * and a horizontal list of that group's courses drawn by YQRalreRexColumnListAdapter. The inner
 * adapter reports clicks back to this adapter. On a click this adapter checks the network and then
 * opens the welfare lesson route through ARouter with the clicked course's id. The context given
 * to the constructor must be a YQBaseActivity, because it is cast and later used as the navigation
 * source.
 */
package com.zalravia.homeactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util.NetworkHelper;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.activitys.YQTogetherCourseQuery;
import com.zalravia.logicprocessor.model.course.YQCourseTogetherModel;

import java.util.ArrayList;
import java.util.List;

public class YQRalreRexAllCoursesListAdapter extends YQRecyclerViewAdapter<YQCourseTogetherModel.YQCoursesGroup,
        YQRalreRexAllCoursesListAdapter.GroupViewHolder> implements YQRecyclerViewAdapter.OnItemClickListener<YQTogetherCourseQuery> {

    /**
     * The same object as the constructor's context, kept as YQBaseActivity so ARouter can navigate
     * from it with a request code.
     */
    private YQBaseActivity activity;
    private String examName;
    private String testType;
    /**
     * Filled only in the constructor, from dataList as it stands at that moment; a group counts
     * only if its first course has a miss lesson, and groups with an empty course list are skipped
     * before get(0) is reached.
     */
    private List<Integer> missLessonCourseIds = new ArrayList<>();

    public YQRalreRexAllCoursesListAdapter(Context context, String examName, String testType) {
        super(context);
        // Throws ClassCastException if the context is not a YQBaseActivity.
        activity = (YQBaseActivity) context;
        this.examName = examName;
        this.testType = testType;

        for (YQCourseTogetherModel.YQCoursesGroup coursesGroup : dataList) {
            if (!coursesGroup.getCourses().isEmpty() && coursesGroup.getCourses().get(0).getMissLesson() != null) {
                missLessonCourseIds.add(coursesGroup.getCourses().get(0).getMissLesson().getCourseId());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        YQCourseTogetherModel.YQCoursesGroup coursesGroup = dataList.get(position);
        holder.columnName.setText(coursesGroup.getName());
        holder.columnNumber.setText("(" + coursesGroup.getCourses().size() + ")");

        // A new inner adapter and layout manager are built on every bind, so a recycled row never
        // keeps the previous group's courses; clicks inside it arrive at onItemClick2.
        YQRalreRexColumnListAdapter ralreRexColumnListAdapter = new YQRalreRexColumnListAdapter(context);
        ralreRexColumnListAdapter.setDataList(coursesGroup.getCourses());
        ralreRexColumnListAdapter.setItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
        holder.recyclerView.setAdapter(ralreRexColumnListAdapter);
        // The inner horizontal list does not dispatch nested scroll events to its parents.
        holder.recyclerView.setNestedScrollingEnabled(false);
        // With three groups, positions 0 and 1 show the divider and position 2 hides it.
        holder.divideLine.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_free_live_course_column, parent, false));
    }

    @Override
    public void onItemClick2(YQTogetherCourseQuery course, int position) {
        // Without a network the click only shows a toast and no navigation happens.
        if (!NetworkHelper.isNetworkAvailable()) {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // examName and testType are joined with no separator, so "A" and "B" become "AB" and a
        // null part becomes the text null; the result comes back to the activity's
        // onActivityResult with request code 58.
        ARouter.getInstance().build("/togethercourse/welfare_lesson")
                .withString("INTENT_FORWARD_TAG", "\u514d\u8d39\u770b\u8bfe\u56de\u8bbf\u8bfe")
                .withBoolean("IS_FROM_DEEP_LINK", true)
                .withInt("WELFARE_LESSON_COURSE", course.getCourseData().getId())
                .withString("INTENT_EXAM_TEST_TYPE", examName + testType)
                .navigation(activity, 58);
    }

    /**
     * Holds one group row: title, course count, divider and the horizontal course list.
     */
    public class GroupViewHolder extends BaseViewHolder {
        public TextView columnName;
        public TextView columnNumber;
        public View divideLine;
        public YQBaseRecyclerView recyclerView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            columnName = itemView.findViewById(R.id.column_name);
            columnNumber = itemView.findViewById(R.id.tv_column_number);
            recyclerView = itemView.findViewById(R.id.horizontal_recycle_view);
            divideLine = itemView.findViewById(R.id.divide_line);
        }
    }

}
