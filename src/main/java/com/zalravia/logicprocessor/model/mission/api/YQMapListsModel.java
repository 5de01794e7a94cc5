/*
 * Serves a map list screen: filtering, the initial filter choices and the province and segment
 * lists all come from a YQFilterManager, while the bought and unbought splits and the tab order
 * are worked out here. initMapLists must run before any method that delegates to the manager,
 * because it is what creates the manager and hands it the position and the maps field. getTabs
 * reorders the list given to setTabs in place.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapTab;
import com.zalravia.logicprocessor.model.utils.YQFilterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQMapListsModel {

    private ArrayList<YQMap> maps;
    private ArrayList<YQMapTab> tabs;
    private YQFilterManager manager;

    /**
     * Returns a new list of the bought maps, latest purchase first; the input list keeps its
     * order.
     */
    public ArrayList<YQMap> getBoughtMaps(ArrayList<YQMap> mapList) {
        ArrayList<YQMap> boughtMaps = new ArrayList<>();
        for (YQMap map : mapList) {
            if (map.isBought()) {
                boughtMaps.add(map);
            }
        }

        // Sorts by pay time, newest first: with pay times 100 and 300, o2 - o1 is 200 when o1 is
        // the older map, so the 300 map comes first.
        Collections.sort(boughtMaps, (o1, o2) -> (int) (o2.getPayTime() - o1.getPayTime()));

        return boughtMaps;
    }

    public ArrayList<YQMap> getFilterMaps(String province, String segment, String course, String fromType, int tabId, int subTabId) {
        return manager.getFilterMaps(province, segment, course, fromType, tabId, subTabId);
    }

    public String getInitCourse() {
        return manager.getInitCourse();
    }

    public ArrayList<YQMap> getInitMaps(String fromType, int tabId, int subTabId) {
        return manager.getAllMaps(fromType, tabId, subTabId);
    }

    public String getInitProvince() {
        return manager.getInitProvince();
    }

    public String getInitSegment() {
        return manager.getInitSegment();
    }

    public ArrayList<YQMap> getMaps() {
        return maps;
    }

    /**
     * Keeps input order, unlike getBoughtMaps, which sorts its result.
     */
    public ArrayList<YQMap> getNotBoughtMaps(ArrayList<YQMap> mapList) {
        ArrayList<YQMap> notBoughtMaps = new ArrayList<>();
        for (YQMap map : mapList) {
            if (!map.isBought()) {
                notBoughtMaps.add(map);
            }
        }

        return notBoughtMaps;
    }

    public List<String> getProvinceList() {
        return manager.getProvinceListNormal();
    }

    public List<String> getSegmentList() {
        return manager.getSegmentListNormal();
    }

    public ArrayList<YQMapTab> getTabs() {
        Collections.sort(tabs, new Comparator<YQMapTab>() {
            @Override
            public int compare(YQMapTab o1, YQMapTab o2) {
                // Larger sort values come first, e.g. a tab with sort 9 before one with 3.
                return o2.getSort() - o1.getSort();
            }
        });

        return tabs;
    }

    public YQMapListsModel initMapLists(int position, String exam, String testType) {
        manager = new YQFilterManager(exam, testType, true);
        manager.setPosition(position);
        manager.setMaps(maps);
        return this;
    }

    public void setTabs(ArrayList<YQMapTab> tabs) {
        this.tabs = tabs;
    }
}
