/*
 * Wraps the teacher record under the JSON key teacher_data and exposes it as a
 * YQReserveTeacherModel, which is null when the key is absent.
 */
package com.zalravia.logicprocessor.model.course;

import com.google.gson.annotations.SerializedName;

public class YQReserveTeacher {
    @SerializedName("teacher_data")
    private YQReserveTeacherModel reserveTeacherModel;

    public YQReserveTeacherModel getReserveTeacherModel() {
        return reserveTeacherModel;
    }

    public void setReserveTeacherModel(YQReserveTeacherModel reserveTeacherModel) {
        this.reserveTeacherModel = reserveTeacherModel;
    }
}
