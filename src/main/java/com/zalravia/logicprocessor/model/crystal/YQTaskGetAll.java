/*
 * An immutable pair of task id and code. The caller builds one for each task to claim in a batch
 * request, and both values are set once in the constructor.
 */
package com.zalravia.logicprocessor.model.crystal;

/**
 * Description：批量领取任务奖励时的一项（task/get_all 的 tasks 数组元素，由 Gson 序列化为 {"id":..,"code":..}）
 */
public class YQTaskGetAll {
    private int id;
    private String code;

    public YQTaskGetAll(int id, String code) {
        this.id = id;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}
