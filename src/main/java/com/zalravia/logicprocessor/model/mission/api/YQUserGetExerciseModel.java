/*
 * Holds the object read from the JSON map field as a user exercise, returned by getTypeStats.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQUserExercise;

public class YQUserGetExerciseModel {
    @SerializedName("map")
    private YQUserExercise typeStats;

    public YQUserExercise getTypeStats() {
        return typeStats;
    }
}
