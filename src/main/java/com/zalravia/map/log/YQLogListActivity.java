/*
 * Shows the user's records for one mission and opens the error explanation for a chosen record. On
 * creation it reads the mission id from the launching intent, connects a YQLogListAdapter to the
 * list and asks the repository for the user's logs. A non-empty result is stored in logs and
 * handed to the adapter, while an empty or failed result switches the list to one of two empty
 * views. Tapping a row loads that log's details, puts its questions into the MissionSession
 * singleton and routes to one of two explanation screens, chosen by device model. The reload
 * button repeats the log request.
 */
package com.zalravia.map.log;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQUserLogDetailsModel;
import com.zalravia.logicprocessor.model.mission.api.YQUserLogsModel;

import app.util.DeviceInfo;
import app.util.MissionSession;
import app.user.AppConfig;
import app.core2.error.ApiError;
import app.router.RouteNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 通关记录
 */
@Route(path = "/log/list")
public class YQLogListActivity extends YQBaseActivity implements AdapterView.OnItemClickListener {

    private final static String TITLE = "闯关记录页";

    private ListView listView;
    private YQLogListAdapter adapter;

    /**
     * Holds the list last handed to the adapter; it stays null until a non-empty response arrives,
     * and onItemClick uses that to ignore taps before any data is shown.
     */
    private List<YQUserLogsModel.Logs> logs;
    /**
     * Filled from an int extra, so it always fits in an int; the casts back to int for tracking
     * and requests lose nothing.
     */
    private long missionId;
    private YQMapFunctionRepository repository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 3000);
        setContentView(R.layout.activity_pass_record);
        init();
    }

    private void init() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();

        // The repository, list, adapter and click listener are all set up before loadUserLogs
        // runs, because its callbacks use the list and adapter.
        repository = Injection.provideMapFunctionRepository();
        listView = (ListView) findViewById(R.id.pass_listview);

        // A missing "MISSION_ID" extra gives 0, and the tracking and log request then run with
        // mission 0.
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        setTrackParam("map_id", (int) missionId);

        adapter = new YQLogListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadUserLogs();
    }

    private void loadUserLogs() {
        showLoading();
        repository.userLogs((int) missionId, new YQMapFunctionDataSource.GetUserLogCallback() {
            @Override
            public void onUserLogsLoaded(List<YQUserLogsModel.Logs> responseModel) {
                hideLoading();
                // A null list and an empty list are treated alike: the list shows empty_view, and
                // logs and the adapter keep whatever they held before.
                if (responseModel == null || responseModel.isEmpty()) {
                    listView.setEmptyView(findViewById(R.id.empty_view));
                    return;
                }
                showLogs(responseModel);
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                handleError(YQLogListActivity.this, error);
                // The failure view replaces the plain empty view, and hiding empty_view keeps it
                // from staying visible beside the failure view if an earlier empty response had
                // shown it.
                listView.setEmptyView(findViewById(R.id.empty_view_fail));
                findViewById(R.id.empty_view).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the details of one log. On success it publishes the full question set and passes
     * only the error questions, with the log's level id, on to navigateToExplain. On failure it
     * only reports the error, and the user stays on the list.
     */
    private void loadLogDetails(final YQUserLogsModel.Logs log) {
        showLoading();
        repository.userLogDetails(log, new YQMapFunctionDataSource.GetLogDetailsCallback() {
            @Override
            public void onLogDetailsLoaded(YQUserLogDetailsModel responseModel) {
                hideLoading();
                // The full question set is stored before navigateToExplain stores the error
                // questions and starts the next screen, so that screen finds both in the session.
                MissionSession.getInstance().setQuestions(responseModel.getQuestions());
                navigateToExplain((int) missionId, log.getLevelId(), responseModel.getErrorQuestions());
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                handleError(YQLogListActivity.this, error);
            }
        });
    }

    /**
     * Device models listed in AppConfig's render types go to /error/explain and every other model
     * goes to /error/explain_detail. Both routes get the same extras: the forward tag, mission id,
     * FROM_TYPE 7 and level id.
     */
    private void navigateToExplain(int missionId, int levelId, ArrayList<YQQuestion> questions) {
        MissionSession.getInstance().setQuestionList(questions);
        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
            RouteNavigator.getInstance().build("/error/explain")
                    .withString("INTENT_FORWARD_TAG", "YQLogListActivity")
                    .withInt("MISSION_ID", missionId)
                    .withInt("FROM_TYPE", 7)
                    .withInt("LEVEL_ID", levelId)
                    .navigation();
        } else {
            RouteNavigator.getInstance().build("/error/explain_detail")
                    .withString("INTENT_FORWARD_TAG", "YQLogListActivity")
                    .withInt("MISSION_ID", missionId)
                    .withInt("FROM_TYPE", 7)
                    .withInt("LEVEL_ID", levelId)
                    .navigation();
        }

    }

    private void showLogs(List<YQUserLogsModel.Logs> responseModel) {
        // Keeps the same list object that the adapter receives, so row positions in onItemClick
        // index logs directly.
        logs = responseModel;
        Log.i("data.size", "(Record)" + logs.size());
        adapter.setItems(logs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The bounds check drops taps that come before data arrives or fall beyond the list, and a
        // tap that checkFastClick flags returns early, so quick repeated taps do not start extra
        // detail requests.
        if (logs != null && i < logs.size()) {
            if (checkFastClick()) {
                return;
            }
            loadLogDetails(logs.get(i));
        }
    }

    /**
     * Handles only button_reload, which re-requests the logs; clicks on any other id are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_reload:
                loadUserLogs();
                break;
        }
    }
}
