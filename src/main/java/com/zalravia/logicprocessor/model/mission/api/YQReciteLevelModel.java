/*
 * Pairs a recite level's progress with its list of questions, as two private fields.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQReciteLevelProgress;

import java.util.List;

public class YQReciteLevelModel {

    private YQReciteLevelProgress progress;
    private List<YQQuestion> questions;
}
