/*
 * Holds maps fetched by id and copies each map's per-user info onto the map's own fields, so other
 * code can read those values from the map directly.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.zalravia.logicprocessor.model.mission.YQMap;

import java.util.ArrayList;

public class YQMapQueryByIdsModel {

    private ArrayList<YQMap> maps;

    public ArrayList<YQMap> getMaps() {
        // Creates and keeps an empty list when none was loaded, so this never returns null.
        if (maps == null)
            maps = new ArrayList<>();
        return maps;
    }

    /**
     * Call once maps is set, since it reads the field directly rather than through getMaps; maps
     * without user info keep their current values.
     */
    public void setMapValues() {
        for (YQMap map : maps) {
            if (map.getUserMapInfo() == null)
                continue;
            map.setUnlockedLevelCount(map.getUserMapInfo().getUnlockedLevelCount());
            map.setTotalStar(map.getUserMapInfo().getTotalStar());
            map.setOfflineDownload(map.getUserMapInfo().getOfflineDownload());
            map.setSortTime(map.getUserMapInfo().getSortTime());
            map.setHasRealExam(map.getUserMapInfo().getHasRealExam());
            map.setNew(map.getUserMapInfo().isNew());
        }
    }
}
