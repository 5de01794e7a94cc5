/*
 * Shows a list of maps whose ids come from the launching intent and are loaded through
 * YQMapsRepository, with separate views for failure, an empty result and data. Tapping a map of
 * type 3 or lower marks it used if it is new, adds it for the user when it has no user info, and
 * then opens the question-mission screen for a result. Any result coming back reloads the list so
 * that changes made on that screen show up.
 */
package com.zalravia.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapsRepository;
import com.zalravia.logicprocessor.model.mission.api.YQMapQueryByIdsModel;

import app.core2.error.ApiError;
import app.router.RouteNavigator;

import java.util.ArrayList;

@Route(path = "/homeactivity/map_list")
public class YQMapListActivity extends ShareBaseActivity implements YQRecyclerViewAdapter.OnItemClickListener<YQMap> {

    private YQBaseRecyclerView missionList;
    private View emptyView;
    private View emptyViewFail;
    private YQMyMissionListAdapter missionListAdapter;
    private YQMapsRepository mapsRepository;

    @Override
    public void onItemClick2(YQMap data, int position) {
        // Maps with a type above 3 are not opened.
        if (data.getType() > 3) {
            return;
        }
        try {
            // A new map is reported as used and its flag is cleared locally, so the list redraws
            // without the new state before navigating.
            if (data.isNew()) {
                Injection.provideMapsRepository().mapUsed(data);
                data.setNew(false);
                missionListAdapter.notifyDataSetChanged();
            }

            // A map without user info is added on the server first; navigation happens only after
            // that call succeeds, and a failure just shows the error.
            if (data.getUserMapInfo() == null) {
                addUserMap(data);
            } else {
                openQuestionMission(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every returned result triggers a reload, whatever the request or result code.
        loadMapsByIds();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 2200);
        setContentView(R.layout.activity_map_list);
        initToolbar();
        showHomeAsUp();

        initViews();
        loadMapsByIds();
    }

    private void loadMapsByIds() {
        // Loading is shown here and hidden in whichever callback arrives.
        showLoading();
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("INTENT_MAP_IDS");
        mapsRepository.mapQueryByIds(ids, new YQMapsDataSource.GetMapQueryByIdsCallback() {
            @Override
            public void onDataNotAvailable(ApiError error) {
                hideLoading();
                // On failure only the fail view stays visible.
                emptyViewFail.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                missionList.setVisibility(View.GONE);
                showError(YQMapListActivity.this, error);
            }

            @Override
            public void onMapQueryByIdsLoaded(YQMapQueryByIdsModel queryByIdsModel) {
                hideLoading();
                if (queryByIdsModel.getMaps().isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    missionList.setVisibility(View.GONE);
                    emptyViewFail.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    emptyViewFail.setVisibility(View.GONE);
                    missionList.setVisibility(View.VISIBLE);
                    // The adapter is created once and reused on reloads, while the layout manager
                    // is replaced on each load.
                    if (missionListAdapter == null) {
                        missionListAdapter = new YQMyMissionListAdapter(YQMapListActivity.this);
                    }
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(YQMapListActivity.this, LinearLayoutManager.VERTICAL, false);
                    missionList.setLayoutManager(linearLayoutManager);
                    missionListAdapter.setDataList(queryByIdsModel.getMaps());
                    missionListAdapter.setItemClickListener(YQMapListActivity.this);
                    missionList.setAdapter(missionListAdapter);
                    missionListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initViews() {
        missionList = findViewById(R.id.mission_list);
        emptyView = findViewById(R.id.empty_view);
        emptyViewFail = findViewById(R.id.empty_view_fail);
        // The repository must be assigned here, because loadMapsByIds runs right after initViews
        // in onCreate.
        mapsRepository = Injection.provideMapsRepository();
    }

    private void openQuestionMission(YQMap data) {
        // Opened with request code 53, so returning from it reaches onActivityResult and reloads
        // the list.
        RouteNavigator.getInstance().
                buildRoute("/mission/question_mission_map")
                .withInt("MISSION_ID", data.getId())
                .navigation(this, 53);
    }

    private void addUserMap(final YQMap map) {
        mapsRepository.userAddMap(map, new YQMapsDataSource.GetUserAddMapCallback() {
            @Override
            public void onFailure(ApiError error) {
                showError(YQMapListActivity.this, error);
            }

            @Override
            public void onSuccess() {
                openQuestionMission(map);
            }
        });
    }
}
