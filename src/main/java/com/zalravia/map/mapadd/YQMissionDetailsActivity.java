/*
 * Parses a map from the intent's JSON and shares it with the two tab fragments through the public
 * field. The add button stays enabled only while there is a parsed map that is not yet among the
 * user's maps. A click passes the fast-click guard and reaches addMap. Its success callback
 * rechecks the button, broadcasts "addMapSuccess" with the map id, sets result 1 and finishes.
 */
package com.zalravia.map.mapadd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.core2.error.ApiError;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;

/**
 * Detail page of a free map before it is added: the map travels as JSON under MISSION_DETAILS;
 * two tabs show its introduction and its chapters and levels, and the add button adds it to the
 * user's maps. Once added, the page returns result 1, which the map lists pass on to close.
 */
@Route(path = "/mission/details")
public class YQMissionDetailsActivity extends YQBaseActivity implements View.OnClickListener {

    /** Read by the two tab fragments. */
    public YQMap map;
    /**
     * Never null after onCreate: a missing extra becomes "" before it is handed to the pager
     * adapter.
     */
    private String examType;
    private View addButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_details);
        initToolbar();
        showHomeAsUp();

        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        String mission = getIntent().getStringExtra("MISSION_DETAILS");
        // When MISSION_DETAILS is missing or empty, map stays null. The title then keeps its
        // default, the add button stays disabled and both tab fragments see a null map.
        if (!TextUtils.isEmpty(mission)) {
            map = YQGsonUtils.fromJson(mission, YQMap.class);
        }
        examType = getIntent().getStringExtra("INTENT_EXAM_TYPE_ARR");
        if (examType == null) {
            examType = "";
        }
        if (map != null && !TextUtils.isEmpty(map.getName())) {
            setTitleString(map.getName());
        }

        // updateAddButton writes to addButton, so the view has to be looked up first.
        addButton = findViewById(R.id.add_button);
        addButton.setOnClickListener(this);
        updateAddButton();

        ViewPager viewPager = findViewById(R.id.view_pager);
        // The adapter gets this activity so the fragments can read map, which must already be
        // parsed at this point.
        viewPager.setAdapter(new YQMissionDetailPagerAdapter(this, examType, getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void updateAddButton() {
        // For example, a map whose id is already in YQUserMaps leaves the button disabled, and so
        // does a null map; only a parsed map that is not yet added enables it.
        boolean added = map != null && YQUserMaps.getInstance().isMapAdded(map.getId());
        addButton.setEnabled(map != null && !added);
    }

    private void addMap() {
        // The button is disabled without a map, but the method also guards against a null map
        // itself.
        if (map == null) {
            return;
        }
        showLoading();
        Injection.provideMapsRepository().userAddMap(map, new YQMapsDataSource.GetUserAddMapCallback() {
            @Override
            public void onSuccess() {
                // The button is rechecked and the map id broadcast before setResult(1), and the
                // result is set before finish so the caller receives it.
                hideLoading();
                showToast(R.string.has_add_map_list);
                updateAddButton();
                ListenerManagerEase.getInstance().sendBroadCast("addMapSuccess", map.getId());
                setResult(1);
                finish();
            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQMissionDetailsActivity.this, error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The fast-click check comes first, so repeated taps inside the checker's window are
        // dropped before they can send a second add request.
        if (checkFastClick()) {
            return;
        }
        if (view.getId() == R.id.add_button) {
            addMap();
        }
    }
}
