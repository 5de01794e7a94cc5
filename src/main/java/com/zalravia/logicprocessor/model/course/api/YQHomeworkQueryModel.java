/*
 * Wraps the YQHomework that Gson parses from the "homework_data" JSON key; the field stays null
 * when that key is absent, and the setter replaces it.
 */
package com.zalravia.logicprocessor.model.course.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.YQHomework;

/**
 * 查询作业的 Model<br>
 * 对原始数据进行了薄薄的封装<br>
 */
public class YQHomeworkQueryModel {

    @SerializedName("homework_data")
    private YQHomework homework;

    public YQHomework getHomework() {
        return homework;
    }

    public void setHomework(YQHomework homework) {
        this.homework = homework;
    }
}
