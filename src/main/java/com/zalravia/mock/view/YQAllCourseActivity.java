/*
 * Lists the mock-exam groups of one activity and category and lets the user open one. initViews
 * reads the "categray" and "activity_id" extras, starts the repository request and builds the list
 * with its adapter and footer. The success callback fills the adapter, sets the title and scrolls
 * to the first group whose time window is open now. Item clicks compare the current time in
 * seconds with the group's start and end, then show a detail dialog, close the screen or alert the
 * start time; onRestart reloads the list.
 */
package com.zalravia.mock.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQMockExam;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;
import com.zalravia.logicprocessor.model.activitys.api.YQMockListsModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.mock.adapter.YQMyMockListAdapter;
import com.zalravia.mock.dialog.YQMockListItemDialog;

import app.util.TimeUtils;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有模考科目
 */
@Route(path = "/mock/history")
public class YQAllCourseActivity extends YQBaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private String category;
    private int activityId;
    private YQMyMockListAdapter adapter;

    /**
     * Loads the groups for the current activityId and category; on success the loading state is
     * hidden and the groups are shown, and on failure the error goes to handleError.
     */
    private void requestMockLists() {
        showLoading();
        Injection.provideActivityRepository().mockLists(activityId, category, new YQICourseCallback<YQMockListsModel>() {
            @Override
            public void onSuccess(YQMockListsModel model) {
                hideLoading();
                showGroups(model.getGroups());
            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQAllCourseActivity.this, error);
            }
        });
    }

    /**
     * 更新模考列表界面
     *
     * @param mockModel 考试组
     */
    private void showGroups(List<YQMockGroup> mockModel) {

        // The title is formatted with the category, so category must already have been read from
        // the intent.
        setTitleString(getString(R.string.all_mock_course, category));
        adapter.setItems(mockModel);
        adapter.notifyDataSetChanged();

        // Scrolls to the first open group with join status 0 or 1; the two checks differ only in
        // join status, and break makes the first match in list order win.
        for (int i = 0; i < mockModel.size(); i++) {
            // Times are compared in seconds: with start 1000, end 2000 and now 1500, startDiff is
            // 500 and endDiffer is -500, so the group counts as open; at exactly the start or end
            // second it does not.
            long startDiff = System.currentTimeMillis() / 1000 - mockModel.get(i).getStartTime();
            long endDiffer = System.currentTimeMillis() / 1000 - mockModel.get(i).getEndTime();
            if (mockModel.get(i).getJoinStatus() == 0 && startDiff > 0 && endDiffer < 0) {
                listView.smoothScrollToPosition(i);
                break;
            }
            if ((mockModel.get(i).getJoinStatus() == 1 && startDiff > 0 && endDiffer < 0)) {
                listView.smoothScrollToPosition(i);
                break;
            }
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();
        // Both values come from getExtras with no null check, so the screen must be started with
        // an extras bundle.
        category = getIntent().getExtras().getString("categray");
        activityId = getIntent().getExtras().getInt("activity_id");
        requestMockLists();
        listView = (ListView) findViewById(R.id.message_listview);
        listView.setVisibility(View.VISIBLE);
        adapter = new YQMyMockListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        View view = getLayoutInflater().inflate(R.layout.footer_my_mock_list, null);
        listView.addFooterView(view, null, true);
        listView.setFooterDividersEnabled(false);
    }

    /**
     * 显示模考详情弹窗
     */
    private void showItemDialog(YQMockGroup info) {
        // commitAllowingStateLoss keeps the commit from throwing if the activity state has already
        // been saved.
        FragmentManager fm = getFragmentManager();
        YQMockListItemDialog chooseDialog = new YQMockListItemDialog();
        chooseDialog.setMockGroup(info);

        FragmentTransaction mFragementTransaction = fm.beginTransaction();
        mFragementTransaction.add(chooseDialog, "mock_list");
        mFragementTransaction.commitAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allcourse_layout);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (checkFastClick()) {
            return;
        }
        YQMockGroup mockListsGroup = adapter.getItem(position);
        if (null != mockListsGroup) {
            long startDiff = System.currentTimeMillis() / 1000 - mockListsGroup.getStartTime();
            long endDiffer = System.currentTimeMillis() / 1000 - mockListsGroup.getEndTime();

            String time = TimeUtils.getInstance().formatChineseDateShort(mockListsGroup.getStartTime());
            // Keeps only exams with submitStatus above zero; this count separates the two
            // joined-and-ended branches below.
            List<YQMockExam> mockExams = new ArrayList<>();

            // A group without an exam list is ignored entirely, before any time check.
            if (mockListsGroup.getExams() == null) return;
            for (int i = 0; i < mockListsGroup.getExams().size(); i++) {
                if (mockListsGroup.getExams().get(i).getSubmitStatus() > 0) {
                    mockExams.add(mockListsGroup.getExams().get(i));
                }
            }

            // Branches are tried in order: ended groups with join status 0, or 1 with or without
            // submitted exams, open the dialog; an open window for status 0 or 1 closes this
            // screen; anything else shows the start time. For example, start 1000, end 2000 and
            // now 500 give startDiff -500 and endDiffer -1500, so no branch matches and the alert
            // appears.
            if ((mockListsGroup.getJoinStatus() == 0 && endDiffer > 0)) {
                showItemDialog(mockListsGroup);
            } else if (mockListsGroup.getJoinStatus() == 0 && startDiff > 0 && endDiffer < 0) {
                finish();
            } else if ((mockListsGroup.getJoinStatus() == 1 && endDiffer > 0 && mockExams.size() != 0)) {
                showItemDialog(mockListsGroup);
            } else if ((mockListsGroup.getJoinStatus() == 1 && startDiff > 0 && endDiffer < 0)) {
                finish();
            } else if ((mockListsGroup.getJoinStatus() == 1 && endDiffer > 0 && mockExams.size() == 0)) {
                showItemDialog(mockListsGroup);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The title joins the short date and the clock time of the start into one argument
                // for the mock_start_time_hint format.
                builder.setTitle(getString(R.string.mock_start_time_hint, time + TimeUtils.getInstance().formatClock(mockListsGroup.getStartTime())));
                builder.setPositiveButton(R.string.i_know, null);
                builder.create();
                builder.show();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads the groups each time the screen returns from being stopped.
        requestMockLists();
    }
}
