package com.zalravia.map.practice;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.map.paymission.paymissiontest.YQLevelVideoPlayerActivity;

/**
 * Player for a practice level's video, opened from the practice study lists with the same
 * extras (INTENT_VIDEO_GROUP, REAL_LEVEL_ID, MISSION_ID, REAL_CHAPTER_ID) as the level video
 * player, which does the work.
 */
@Route(path = "/exercise/video_list_player")
public class YQPracticeVideoPlayerActivity extends YQLevelVideoPlayerActivity {
}
