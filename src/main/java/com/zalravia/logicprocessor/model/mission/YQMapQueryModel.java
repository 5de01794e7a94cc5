/*
 * Pairs a map object with a progress object and exposes both only through getters.
 */
package com.zalravia.logicprocessor.model.mission;

public class YQMapQueryModel {
    //地图对象
    private YQMap map;
    //进度对象
    private YQProgressInMap progress;

    public YQMap getMap() {
        return map;
    }

    public YQProgressInMap getProgress() {
        return progress;
    }

}
