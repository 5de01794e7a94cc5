/*
 * Lists the videos of one level as cards and opens a player screen for the tapped card. The
 * YQMapVideo list and the level, mission and chapter IDs arrive as intent extras; each video is
 * converted into a YQVideoGroupBean for YQLevelVideoListAdapter. The play callback checks network
 * and visitor status before routing to the player with the chosen item and the same three IDs. The
 * screen stays on while this activity is visible.
 */
package com.zalravia.map.paymission.paymissiontest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.video.YQLevelPlayerView;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.mission.YQMapVideo;

import app.util.NetworkHelper;

import java.util.ArrayList;

@Route(path = "/detail/video_list")
public class YQLevelVideoListActivity extends YQBaseActivity {

    private RecyclerView recyclerView;
    private ArrayList<YQVideoGroupBean> videoGroups;
    private ArrayList<YQMapVideo> mapVideos;

    private int realLevelId;

    private int missionId;

    private int realChapterId;

    private YQLevelVideoListAdapter adapter;

    private YQLevelPlayerView playerView;

    /**
     * Calls findViewById, so it must run after setContentView, as onCreate arranges.
     */
    @SuppressLint("NewApi")
    private void setupVideoList() {
        initToolbar();
        showHomeAsUp();
        showTitleDivider();

        videoGroups = new ArrayList<>();
        // Missing ID extras default to 0; they are forwarded unchanged to the player route.
        mapVideos = getIntent().getParcelableArrayListExtra("INTENT_LEVEL_MAP_VIDEOS");
        realLevelId = getIntent().getIntExtra("REAL_LEVEL_ID", 0);
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        realChapterId = getIntent().getIntExtra("REAL_CHAPTER_ID", 0);

        setTrackParam("real_level_id", realLevelId);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new YQLevelVideoListAdapter(this);
        recyclerView.setAdapter(adapter);

        // Copies each map video's fields into a group bean, in the same order as the intent list,
        // so card order matches the input.
        for (YQMapVideo mapVideo : mapVideos) {
            YQVideoGroupBean videoGroup = new YQVideoGroupBean();
            videoGroup.setName(mapVideo.getName());
            videoGroup.setRoomId(mapVideo.getRoomId());
            videoGroup.setCoverUrl(mapVideo.getCoverUrl());
            videoGroup.setDuration(mapVideo.getLength());
            videoGroup.setPassword(mapVideo.getClientPassword());
            videoGroup.setId(mapVideo.getDataCenterId());
            videoGroup.setType(String.valueOf(mapVideo.getType()));
            // The driver value comes from the type: type 0 maps to 3, type 1 to 4, and any other
            // type keeps the video's own driver.
            if (mapVideo.getType() == 0) {
                videoGroup.setDriver(3);
            } else if (mapVideo.getType() == 1) {
                videoGroup.setDriver(4);
            } else {
                videoGroup.setDriver(mapVideo.getDriver());
            }
            videoGroup.setSdkId(mapVideo.getVideoId());
            videoGroups.add(videoGroup);
        }

        // Set before the data so the adapter sees the flag when the cards are first bound.
        adapter.setShowDetail(true);

        adapter.setNewData(videoGroups);

        adapter.setOnPlayClickListener(new YQLevelVideoListAdapter.OnPlayClickListener() {
            @Override
            public void onPlayClick(YQVideoGroupBean item) {
                // A missing network shows a toast and stops, so the player is never opened
                // offline.
                if (!NetworkHelper.isNetworkAvailable()) {
                    showToast(R.string.no_network_message);

                    return;
                }

                // 游客模式下拦截播放
                if (YQLevelVideoListActivity.this.isVisitor) {
                    interceptFunctionFromActivity(YQLevelVideoListActivity.this, 997);
                    return;
                }
                ARouter.getInstance().build("/detail/video_list_player")
                        .withParcelable("INTENT_VIDEO_GROUP", item)
                        .withInt("REAL_LEVEL_ID", realLevelId)
                        .withInt("MISSION_ID", missionId)
                        .withInt("REAL_CHAPTER_ID", realChapterId)
                        .navigation();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTrackParam("page_id", 1500);

        // Keeps the display on while this screen is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_level_video);
        setupVideoList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.release();
        }
    }
}
