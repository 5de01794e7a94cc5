/*
 * Holds a tab list and a map list, each set through a setter or created empty by its getter, and
 * derives filtered views from them. getTabsByFilter drops tabs that have no map in any of their
 * sub-tabs and sorts the rest by sort value. It works on the tabs field itself, so the change
 * persists. filterTabData and filterSubTabData narrow the maps to one tab or sub-tab, put pinned
 * maps first and lift one stored mission id to the front of its group.
 */
package com.zalravia.logicprocessor.model.mission;

import app.user.UserSession;
import app.util.LocalStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class YQUserMapsModel {

	private List<YQMapTab> tabs;

	private List<YQMap> maps;

	private int crystals;

	public List<YQMapTab> getTabs() {
		if (tabs == null) {
			tabs = new ArrayList<>();
		}
		return tabs;
	}

	public void setTabs(List<YQMapTab> tabs) {
		this.tabs = tabs;
	}

	public List<YQMap> getMaps() {
		if (maps == null) {
			maps = new ArrayList<>();
		}
		return maps;
	}

	public void setMaps(List<YQMap> maps) {
		this.maps = maps;
	}

	public int getCrystals() {
		return crystals;
	}

	// 筛选出有曾经学过任务的tab,并整理出排过序tab;
	public List<YQMapTab> getTabsByFilter() {
		List<YQMapTab> filterTabs = new ArrayList<>();
		Map<Integer, YQMap> fFMaps = new TreeMap<>();
		// Keys take the form tabId_subTabId, so tab 3 with sub-tab 7 gives 3_7; a tab survives
		// only if one of its sub-tabs has a matching key.
		List<String> allMapsIds = new ArrayList<>();
		// Stores the empty list in the field, so a later getTabs returns this same list.
		if (tabs == null) {
			tabs = new ArrayList<>();
		}
		if (tabs.size() == 0) {
			return filterTabs;
		}
		// Sorted newest topTime first, so the first map seen for each tab becomes its entry in
		// fFMaps. The getter supplies an empty list when maps is null.
		Collections.sort(getMaps(), new Comparator<YQMap>() {
			@Override
			public int compare(YQMap lhs, YQMap rhs) {
				// Compares the long values directly, newest first.
				return Long.compare(rhs.getTopTime(), lhs.getTopTime());
			}
		});
		// The field is non-null here because getMaps() above creates it when it is null.
		for (YQMap map : maps) {
			String id = map.getTabId() + "_" + map.getSubTabId();
			allMapsIds.add(id);
			if (fFMaps.get(map.getTabId()) == null /* 获得第一个任务 */) {
				fFMaps.put(map.getTabId(), map);
			}
		}
		// if tab doesnt have data ,set not show
		Iterator<YQMapTab> ite = tabs.iterator();
		while (ite.hasNext()) {
			YQMapTab tab = ite.next();
			// 1.有曾经学过任务的tab
			if (!fFMaps.containsKey(tab.getId())) {
				ite.remove();
			} else {
				// 2.判断是否有任务
				boolean shouldRemove = true;
				for (YQMapTab.SubTab st : tab.getSubTabNoFilter()) {
					// 2.1如果所有子tab下都没有任务，则移除该tab
					String t = tab.getId() + "_" + st.getId();
					if (allMapsIds.contains(t)) {
						shouldRemove = false;
					}
				}

				if (shouldRemove) {
					ite.remove();
				}

			}
		}
		// Highest sort value first; the returned list is the tabs field itself, so callers and
		// later calls see it pruned and sorted.
		Collections.sort(tabs, new Comparator<YQMapTab>() {
			@Override
			public int compare(YQMapTab lhs, YQMapTab rhs) {
				return rhs.getSort() - lhs.getSort();

			}
		});
		filterTabs = tabs;
		return filterTabs;
	}

	/**
	 * When isCheckStatus is false, clears the check flag on each matched map; the map objects are
	 * shared, so the flag stays cleared in maps.
	 */
	public List<YQMap> filterTabData(int tabId, boolean isCheckStatus) {
		List<YQMap> tabData = new ArrayList<>();
		if (getMaps().size() == 0) {
			return tabData;
		}
		for (YQMap map : getMaps()) {
			if (map.getTabId() == tabId) {
				if (!isCheckStatus) {
					map.setCheck(false);
				}
				tabData.add(map);

			}
		}
		return tabData;
	}

	public List<YQMap> filterSubTabData(List<YQMap> maps, int subTabId) {
		List<YQMap> ftData = new ArrayList<>();
		List<YQMap> topDatas = new ArrayList<>();
		List<YQMap> commonData = new ArrayList<>();

		// 获取存储的峰值任务，
		int findMaxPowerMissionId = LocalStore.getInstance()
				.getInt2("KEY_MISSION_QUESTION" + UserSession.getInstance().getId(), 0);

		// Empty input gives an empty list. Otherwise the sub-tab's maps split into pinned
		// (non-zero topTime) and common, each kept in input order.
		if (maps == null || maps.size() == 0) {
			return ftData;
		}
		for (YQMap map : maps) {

			if (subTabId == map.getSubTabId()) {
				if (map.getTopTime() == 0) {
					commonData.add(map);
				} else {
					topDatas.add(map);
				}
			}
		}
		// 将峰值任务置顶

		if (findMaxPowerMissionId != 0) {
			// A stored id of 0, the default, skips this step. The matching map moves to the front
			// of whichever group holds it; for example, pinned [A, B, C] with the stored id of C
			// becomes [C, A, B].
			YQMap ftMap = null;
			Iterator<YQMap> tops = topDatas.iterator();
			while (tops.hasNext()) {
				YQMap map = tops.next();
				if (map.getId() == findMaxPowerMissionId) {
					ftMap = map;
					tops.remove();
					break;
 				}
			}
			if (ftMap != null) {
				topDatas.add(0, ftMap);// 将点亮峰值的任务置顶
			}

			// 排除普通任务中已经被推荐的峰值任务
			Iterator<YQMap> ite = commonData.iterator();
			YQMap cMap = null;
			while (ite.hasNext()) {
				 YQMap map = ite.next();
				if (map.getId()==findMaxPowerMissionId){
					cMap =  map;
					ite.remove();
					// 但是该任务要排到普通任务的最前
					break;
				}
			}
			if (cMap != null){
				commonData.add(0,cMap);
			}
		}

		//合并
		ftData.clear();
		ftData.addAll(topDatas);
		ftData.addAll(commonData);

		return ftData;
	}

	/**
	 * Calls getTabsByFilter, which prunes and re-sorts the tabs field on every call; returns false
	 * when the tab or sub-tab is absent or was pruned.
	 */
	public boolean getSubTabIsExpand(int tabId, int subTabId) {
		List<YQMapTab> tabs = getTabsByFilter();
		for (YQMapTab tab : tabs) {
			if (tabId == tab.getId()) {
				List<YQMapTab.SubTab> subTabs = tab.getSubTabNoFilter();
				for (YQMapTab.SubTab subTab : subTabs) {
					if (subTab.getId() == subTabId) {
						return subTab.isExpand();
					}
				}

			}
		}
		return false;
	}
}
