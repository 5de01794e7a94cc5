/*
 * Registers eleven activity routes under the exercise group into the path-keyed map given to
 * loadInto. The destinations come from the exercise, missionmap and practice packages, yet all
 * share group "exercise", because the group follows the path's first segment and not the class's
 * package. Each RouteMeta repeats its key as the path and uses priority -1, a null parameter-type
 * map and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalravia.map.exercise.YQExerciseActivity;
import com.zalravia.map.exercise.YQExerciseAnswerSheetActivity;
import com.zalravia.map.exercise.YQExerciseAnswerSheetSliderActivity;
import com.zalravia.map.exercise.YQExerciseAnswerSheetTypeActivity;
import com.zalravia.map.exercise.YQExerciseBookActivity;
import com.zalravia.map.exercise.YQLoadingQuestionActivity;
import com.zalravia.map.exercise.YQPracticeResultActivity;
import com.zalravia.map.missionmap.YQKnowledgeRandomExerciseActivity;
import com.zalravia.map.missionmap.YQRandomExerciseTestActivity;
import com.zalravia.map.missionmap.YQRandomRangeSetActivity;
import com.zalravia.map.practice.YQPracticeVideoPlayerActivity;

import java.util.Map;

public class ARouter$$Group$$exercise implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The three answer-sheet variants are separate paths, and each suffix selects a different
    // activity class.
    atlas.put("/exercise/answer_sheet", RouteMeta.build(RouteType.ACTIVITY, YQExerciseAnswerSheetActivity.class, "/exercise/answer_sheet", "exercise", null, -1, -2147483648));
    atlas.put("/exercise/answer_sheet_slider", RouteMeta.build(RouteType.ACTIVITY, YQExerciseAnswerSheetSliderActivity.class, "/exercise/answer_sheet_slider", "exercise", null, -1, -2147483648));
    atlas.put("/exercise/answer_sheet_type", RouteMeta.build(RouteType.ACTIVITY, YQExerciseAnswerSheetTypeActivity.class, "/exercise/answer_sheet_type", "exercise", null, -1, -2147483648));
    atlas.put("/exercise/book", RouteMeta.build(RouteType.ACTIVITY, YQExerciseBookActivity.class, "/exercise/book", "exercise", null, -1, -2147483648));
    // "/exercise/challenge" maps to YQExerciseActivity, so the path suffix cannot be derived from
    // the class name.
    atlas.put("/exercise/challenge", RouteMeta.build(RouteType.ACTIVITY, YQExerciseActivity.class, "/exercise/challenge", "exercise", null, -1, -2147483648));
    atlas.put("/exercise/loading_question", RouteMeta.build(RouteType.ACTIVITY, YQLoadingQuestionActivity.class, "/exercise/loading_question", "exercise", null, -1, -2147483648));
    atlas.put("/exercise/practice_result", RouteMeta.build(RouteType.ACTIVITY, YQPracticeResultActivity.class, "/exercise/practice_result", "exercise", null, -1, -2147483648));
    // The three random_* paths open missionmap classes: random_detail opens the test activity,
    // random_exercise the knowledge exercise and random_setting the range setter.
    atlas.put("/exercise/random_detail", RouteMeta.build(RouteType.ACTIVITY, YQRandomExerciseTestActivity.class, "/exercise/random_detail", "exercise", null, -1, -2147483648));
    atlas.put("/exercise/random_exercise", RouteMeta.build(RouteType.ACTIVITY, YQKnowledgeRandomExerciseActivity.class, "/exercise/random_exercise", "exercise", null, -1, -2147483648));
    atlas.put("/exercise/random_setting", RouteMeta.build(RouteType.ACTIVITY, YQRandomRangeSetActivity.class, "/exercise/random_setting", "exercise", null, -1, -2147483648));
    // This target lives in the practice package but is reached only through this exercise-group
    // path.
    atlas.put("/exercise/video_list_player", RouteMeta.build(RouteType.ACTIVITY, YQPracticeVideoPlayerActivity.class, "/exercise/video_list_player", "exercise", null, -1, -2147483648));
  }
}
