package com.zalravia.map.mapshow;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQProgressInMap;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;

/**
 * 学习进度界面: the learning progress of one of the user's maps (MISSION_ID), from the map's
 * progress as stored with the user's maps: unlocked levels of all levels, the share of levels
 * unlocked, and the accuracy over the questions answered.
 */
@Route(path = "/mission/info")
public class YQMissionInfoActivity extends YQBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_info);
        initToolbar();
        showHomeAsUp();

        int missionId = getIntent().getIntExtra("MISSION_ID", 0);
        YQMap map = YQUserMaps.getInstance().getMapById(missionId);
        // A map the user has not added has no progress to show.
        if (map == null || map.getProgress() == null) {
            return;
        }
        if (!TextUtils.isEmpty(map.getName())) {
            setTitleString(map.getName());
        }
        YQProgressInMap progress = map.getProgress();
        int levelCount = map.getLevelCount();
        int unlocked = progress.getUnlockedLevelCount();
        ((TextView) findViewById(R.id.tv_level_progress)).setText(
                getString(R.string.mission_info_level, String.valueOf(unlocked), levelCount));
        int percent = levelCount == 0 ? 0 : unlocked * 100 / levelCount;
        ((TextView) findViewById(R.id.tv_study_progress)).setText(
                getString(R.string.study_progress2, String.valueOf(percent)));
        int accuracy = progress.getTotalQuestions() == 0 ? 0
                : progress.getTotalCorrect() * 100 / progress.getTotalQuestions();
        ((TextView) findViewById(R.id.tv_accuracy)).setText(getString(R.string.accuracy) + " " + accuracy + "%");
    }
}
