/*
 * Lists the courses that belong to one privilege, named by the PRIVILEGE_NAME extra, and opens a
 * course's details when a row is tapped. initView must run first: it obtains the repository and
 * name that loadCourses uses, builds the toolbar title and adapter, then starts the first load.
 * The list reloads on restart and on the reload button, and taps within the fast-click window only
 * show a toast.
 */
package com.zalravia.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.adapter.BaseListAdapter;
import com.zalravia.courselist.YQCourseListAdapter;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.YQCourseList;
import com.zalravia.logicprocessor.model.course.repository.YQCourseShowRepository;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.view.YQBaseRecyclerView;
import com.zalravia.R;

public class YQCourseListActivity extends BaseActivity implements BaseListAdapter.OnItemClickListener<YQCourseList> {

    private String privilegeName;
    YQBaseRecyclerView recyclerView;
    private YQCourseShowRepository courseRepository;

    YQCourseListAdapter adapter;

    private void loadCourses() {
        // The name is null when the extra is missing; results arrive through CourseListCallback,
        // which holds this activity.
        courseRepository.getCourseList(privilegeName, new CourseListCallback(this));
    }

    private void initView() {
        courseRepository = Injection.provideCourseShowRepository();
        privilegeName = getIntent().getStringExtra("PRIVILEGE_NAME");
        initToolbar();
        setToolbarTitle(getString(R.string.privilege_course_list, privilegeName));
        initBackButton();
        recyclerView = (YQBaseRecyclerView) findViewById(R.id.mission_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(YQCourseListActivity.this));
        adapter = new YQCourseListAdapter(YQCourseListActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
        // Loading starts only after the adapter and its click listener are in place.
        loadCourses();
    }

    private void selectCourse(int courseId) {
        startCourseDetails(courseId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request or result code, only redraws the existing rows.
        adapter.notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.getInstance().trackClick(view);
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
        } else {
            switch (view.getId()) {
                case R.id.button_reload:
                    loadCourses();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_add);
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen refetches the list, for example after a course was viewed in
        // details.
        loadCourses();
    }

    protected void startCourseDetails(int courseId) {
        Intent intent = new Intent(this, YQCourseDetailsActivity.class);
        intent.putExtra("INTENT_COURSE_ID", courseId);
        intent.putExtra("INTENT_FORWARD_TAG", "YQCourseListActivity");
        // Started for a result so that returning from details triggers the redraw in
        // onActivityResult.
        startActivityForResult(intent, 19);
    }

    private void onCourseClicked(YQCourseList course) {
        selectCourse(course.getCourseData().getId());
    }

    @Override
    public void onItemClick(YQCourseList course, int position) {
        // A tap inside the fast-click window is ignored apart from the toast and is not tracked.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
        } else {
            ClickTracker.getInstance().trackItemClick(position);
            onCourseClicked(course);
        }
    }
}
