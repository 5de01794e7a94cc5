/*
 * Lists the mock-exam groups for one category and activity id taken from the launching intent, and
 * decides what tapping a group does. loadMockLists shows a loading state and asks the repository
 * for the groups. showMockGroups fills the adapter, sets the title and scrolls to the first group
 * that is under way. onRestart repeats the load, so the list is refreshed whenever the screen
 * comes back. onItemClick compares the current time in seconds with the group's start time, end
 * time and join status, and then either opens a fragment dialog, closes the screen, or shows a
 * start-time alert.
 */
package com.zalravia.activity.mock;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.mock.adapter.YQMyMockListAdapter;
import com.zalravia.dialog.YQMockListItemDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.YQMockExam;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;
import com.zalravia.util.ClickTracker;
import app.util.TimeUtils;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部模考列表界面Activity
 */
public class YQAllCourseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String category;
    private YQMyMockListAdapter adapter;
    private ListView listView;
    private int activityId;

    private void loadMockLists() {
        showLoading();
        Injection.provideActivityRepository().getMockLists(activityId, category, new MockListCallback(this));
    }

    private void initViews() {
        initToolbar();
        initBackButton();
        initStatusBar();
        // The extra key is read exactly as spelled. getExtras() returns null when the intent
        // carries no extras, so the activity must be started with both values.
        category = getIntent().getExtras().getString("categray");
        activityId = getIntent().getExtras().getInt("activity_id");
        // showMockGroups uses adapter and listView, which are assigned below, so this relies on
        // the loaded result arriving after initViews has returned.
        loadMockLists();
        listView = (ListView) findViewById(R.id.message_listview);
        listView.setVisibility(View.VISIBLE);
        adapter = new YQMyMockListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        View footerView = getLayoutInflater().inflate(R.layout.footer_my_mock_list, null);
        // The footer is added as selectable, so tapping it also reaches onItemClick, with an index
        // one past the last group.
        listView.addFooterView(footerView, null, true);
        listView.setFooterDividersEnabled(false);
    }

    final void showMockGroups(List<YQMockGroup> mockGroups) {
        //正数时间是已经过去的时间
        setTitleText(this.getString(R.string.all_mock_course, category));
        adapter.setMockGroups(mockGroups);
        adapter.notifyDataSetChanged();
        // Start and end times are compared in seconds. For example, with now = 1000, start = 900
        // and end = 1200, overTime is 100 (> 0) and severTime is -200 (< 0), so the group is under
        // way. Only the first such group with join status 0 or 1 is scrolled to, because of the
        // break.
        for (int i = 0; i < mockGroups.size(); i++) {
            //距开始和结束已过去的秒数
            long overTime = System.currentTimeMillis() / 1000 - mockGroups.get(i).getStartTime();
            long severTime = System.currentTimeMillis() / 1000 - mockGroups.get(i).getEndTime();
            if ((mockGroups.get(i).getJoinStatus() == 0 && overTime > 0 && severTime < 0) ||
                (mockGroups.get(i).getJoinStatus() == 1 && overTime > 0 && severTime < 0)) {
                //滚动到正在进行的套卷
                listView.smoothScrollToPosition(i);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allcourse_layout);
        initViews();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int clickedViewIndex, long id) {
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, clickedViewIndex);
        if (isFastClick()) return;
        ClickTracker.getInstance().trackItemClick(clickedViewIndex);
        YQMockGroup mockGroup = adapter.getItem(clickedViewIndex);
        if (mockGroup != null) {
            // Both values are positive once the moment has passed: starNotify counts seconds since
            // the start, and endNotify counts seconds since the end.
            long starNotify = System.currentTimeMillis() / 1000 - mockGroup.getStartTime();
            long endNotify = System.currentTimeMillis() / 1000 - mockGroup.getEndTime();
            String time = TimeUtils.getInstance().formatDate(mockGroup.getStartTime());
            // Collects the exams whose submit status is above zero; its size separates the two
            // ended-and-joined branches.
            ArrayList<YQMockExam> finishedExam = new ArrayList<>();
            for (int i = 0; i < mockGroup.getExams().size(); i++) {
                if (mockGroup.getExams().get(i).getSubmitStatus() > 0) {
                    finishedExam.add(mockGroup.getExams().get(i));
                }
            }
            //开始、进行、取消该套试题跳转
            if ((mockGroup.getJoinStatus() == 0 && endNotify > 0) ||
                (mockGroup.getJoinStatus() == 1 && endNotify > 0 && finishedExam.size() == 0)) {
                showListItemDialog(mockGroup);
                return;
            }
            // The group is under way (started, not yet ended), so this screen is closed.
            if (mockGroup.getJoinStatus() == 0 && starNotify > 0 && endNotify < 0) {
                finish();
            } else if (mockGroup.getJoinStatus() == 1 && endNotify > 0
                       && finishedExam.size() != 0) {
                showListItemDialog(mockGroup);
                return;
            } else if (mockGroup.getJoinStatus() == 1 && starNotify > 0 &&
                endNotify < 0) {
                finish();
            } else {
                // Reached when the group has not started yet, when an elapsed value is exactly 0,
                // or for any other join status. The alert shows the formatted start date and time.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.mock_start_time_hint, time + TimeUtils.getInstance().formatTime(mockGroup.getStartTime())));
                builder.setPositiveButton(R.string.i_know, null);
                ClickTracker.getInstance().trackDialog(getString(R.string.mock_start_time_hint, time + TimeUtils.getInstance().formatTime(mockGroup.getStartTime())));
                builder.setOnDismissListener(new MockDismissListener(this, time, mockGroup));
                AlertDialog dialog = builder.create();
                builder.show();
            }
        }
    }

    @Override
    //回到该界面刷新界面
    protected void onRestart() {
        super.onRestart();
        // Reloads the groups each time the activity returns to the foreground.
        loadMockLists();
    }

    private void showListItemDialog(YQMockGroup mockGroup) {

        FragmentManager manager = getFragmentManager();
        YQMockListItemDialog listItemDialog = new YQMockListItemDialog();
        listItemDialog.setMockGroup(mockGroup);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(listItemDialog, "mock_list");
        // commitAllowingStateLoss does not throw if the activity state was already saved; in that
        // case the dialog may be lost.
        transaction.commitAllowingStateLoss();
    }
}
