/*
 * Keeps one in-memory copy of the user's saved maps and sorts each map into per-group lists by
 * exam and type. myMaps is loaded from QuestionDatabase on first use. firstGroup and secondGroup
 * are chosen from AppContext when the singleton is built. A map whose exam equals firstGroup goes
 * to a first list, and filterTargetMaps puts every other map in the second lists. Type 1 goes to
 * the written lists; types 4, 5 and 6 go to the learn-to-practice lists, or to the written plan B
 * lists when isPlanB is set; other types go to the interview lists. The add, remove and clear
 * methods keep myMaps, the group lists and the database in step, and the getters hand out the live
 * lists, so callers see later changes.
 */
package com.zalravia.logicprocessor.model.mission;

import android.text.TextUtils;

import app.cache.ExerciseAnswerStore;
import app.cache.QuestionDatabase;
import app.context.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class YQUserMaps {

	/**
	 * Decides, in every routing and lookup method, whether the plan B lists or the default lists
	 * are used.
	 */
	private boolean isPlanB = false;
	/**
	 * Master list of saved maps, null until getMyMaps loads it from the database; the group lists
	 * are filled from its entries.
	 */
	private List<YQMap> myMaps;
	private List<YQMap> firstWrittenMaps;
	private List<YQMap> secondWrittenMaps;
	private List<YQMap> firstWrittenPlanBMaps;
	private List<YQMap> secondWrittenPlanBMaps;
	private List<YQMap> firstInterviewMaps;
	private List<YQMap> secondInterviewMaps;
	private List<YQMap> firstInterviewPlanBMaps;
	private List<YQMap> secondInterviewPlanBMaps;
	/**
	 * Holds the type 4, 5 and 6 maps of firstGroup outside plan B; getWrittenLearnToPracticeMaps
	 * returns it.
	 */
	private List<YQMap> firstWrittenLearnToPracticeMaps;
	private List<YQMap> secondWrittenLearnToPracticeMaps;

	/**
	 * Field initializers run before the constructor body, so both groups are set before
	 * filterTargetMaps compares against them; they are read from AppContext once and never
	 * refreshed.
	 */
	private String firstGroup = AppContext.getInstance().isTeacherService() ? "教师资格证" : "公务员";
	private String secondGroup = AppContext.getInstance().isTeacherService() ? "教师招聘" : "事业单位";


	private static final String WRITTEN = "笔试";
	private static final String INTERVIEW = "面试";
	private static final String CAR = "事业单位";
	private static final String CIV = "公务员";
	private static final String CER = "教师资格证";
	private static final String REC = "教师招聘";
	private static final int TYPE_WRITTEN = 1;
	private static final int TYPE_REC_INTERVIEW = 2;
	/**
	 * Both interview constants equal 2, so any non-written tab resolves to type 2 whichever exam
	 * is passed.
	 */
	private static final int TYPE_CER_INTERVIEW = 2;
	private static final int TYPE_RECITE = 4;
	private static final int TYPE_PAY_MISSION = 5;
	private static final int TYPE_LONG_TERM = 6;

	/**
	 * The JVM initializes this nested class, and so builds the single instance, on the first
	 * getInstance call.
	 */
	public static class UserInfoHolder {
		public static final YQUserMaps instance = new YQUserMaps();

		private UserInfoHolder() {
		}
	}

	public static YQUserMaps getInstance() {
		return UserInfoHolder.instance;
	}

	/**
	 * Loads myMaps from the database, then distributes its entries into the group lists.
	 */
	private YQUserMaps() {
		getMyMaps();
		filterTargetMaps();
	}

	/**
	 * Assumes the group lists are empty, as they are at construction; running it again would
	 * append every map a second time.
	 */
	private void filterTargetMaps() {
		for (YQMap map : getMyMaps()) {
			// Maps with no exam stay only in myMaps.
			if (map == null || TextUtils.isEmpty(map.getExam())) {
				continue;
			}
			if (isPlanB) {
				if (map.getExam().equals(firstGroup)) {
					if (map.getType() == TYPE_WRITTEN || map.getType() == TYPE_RECITE || map.getType() == TYPE_PAY_MISSION || map.getType() == TYPE_LONG_TERM) {
						getFirstWrittenPlanBMaps().add(map);
					} else {
						getFirstInterviewPlanBMaps().add(map);
					}
				} else {
					// Any exam other than firstGroup is filed in the second-group lists, including
					// an exam that matches neither group.
					if (map.getType() == TYPE_WRITTEN || map.getType() == TYPE_RECITE || map.getType() == TYPE_PAY_MISSION || map.getType() == TYPE_LONG_TERM) {
						getSecondWrittenPlanBMaps().add(map);
					} else {
						getSecondInterviewPlanBMaps().add(map);
					}
				}
			} else {
				if (map.getExam().equals(firstGroup)) {
					if (map.getType() == TYPE_WRITTEN) {
						getFirstWrittenMaps().add(map);
					} else if (map.getType() == TYPE_RECITE) {
						// Recite maps are listed only for the teacher service; otherwise they stay
						// in myMaps alone.
						if (AppContext.getInstance().isTeacherService()) {
							getWrittenLearnToPracticeMaps().add(map);
						}
					} else if (map.getType() == TYPE_PAY_MISSION) {
						getWrittenLearnToPracticeMaps().add(map);
					} else if (map.getType() == TYPE_LONG_TERM) {
						getWrittenLearnToPracticeMaps().add(map);
					} else {
						getFirstInterviewMaps().add(map);
					}
				} else {
					if (map.getType() == TYPE_WRITTEN) {
						getSecondWrittenMaps().add(map);
					} else if (map.getType() == TYPE_RECITE) {
						if (AppContext.getInstance().isTeacherService()) {
							getSecondLearnToPracticeMaps().add(map);
						}
					} else if (map.getType() == TYPE_PAY_MISSION) {
						getSecondLearnToPracticeMaps().add(map);
					} else if (map.getType() == TYPE_LONG_TERM) {
						getSecondLearnToPracticeMaps().add(map);
					} else {
						getSecondInterviewMaps().add(map);
					}
				}
			}
		}
	}

	/**
	 * Removes m first by equals and then once more by matching id, so a distinct object with the
	 * same id is dropped too. The exam must be non-null.
	 */
	private void removeMapById(YQMap m) {
		getMyMaps().remove(m);
		// For any type other than 1, including 4, 5 and 6, this is the interview list.
		getMyMapsByExam(m.getExam(), m.getType()).remove(m);

		// For types 1 and 2 this getter returns a new empty list, so the removal changes nothing
		// stored.
		getMyMapsReciteByExamType(m.getExam(), m.getType()).remove(m);
		int removeIndex = -1;

		for (int i = 0; i < getMyMaps().size(); i++) {
			if (m.getId() == getMyMaps().get(i).getId()) {
				removeIndex = i;
				break;
			}
		}
		if (removeIndex > -1) {
			getMyMaps().remove(removeIndex);
		}

		List<YQMap> currentMyMapsWaiting = getMyMapsByExam(m.getExam(), m.getType());
		removeIndex = -1;
		for (int i = 0; i < currentMyMapsWaiting.size(); i++) {
			if (m.getId() == currentMyMapsWaiting.get(i).getId()) {
				removeIndex = i;
				break;
			}
		}
		if (removeIndex > -1) {
			getMyMapsByExam(m.getExam(), m.getType()).remove(removeIndex);
		}

		if (!isPlanB) {
			List<YQMap> reciteMaps = getMyMapsReciteByExamType(m.getExam(), m.getType());
			removeIndex = -1;
			// Scans from the end, so the last entry with this id is the one removed.
			for (int i = reciteMaps.size() - 1; i >= 0; i--) {
				if (m.getId() == reciteMaps.get(i).getId()) {
					removeIndex = i;
					break;
				}
			}
			if (removeIndex > -1) {
				reciteMaps.remove(removeIndex);
			}

		}

	}

	/**
	 * Appends to myMaps and routes the map by type. Unlike filterTargetMaps, type 4 is listed here
	 * regardless of the teacher service.
	 */
	public void addMap(YQMap map, boolean writeToDataBase) {

		getMyMaps().add(map);

		// Both branches make the same calls; the getters themselves pick the plan B or default
		// lists from isPlanB.
		if (isPlanB) {
			// Types 4, 5 and 6 skip the exam list and reach a stored list only through the recite
			// add below.
			if (map.getType() == TYPE_RECITE || map.getType() == TYPE_PAY_MISSION || map.getType() == TYPE_LONG_TERM) {
				// do nothing
			} else {
				getMyMapsByExam(map.getExam(), map.getType()).add(map);
			}
			// For types 1 and 2 the getter returns a fresh list, so this add has no lasting
			// effect.
			getMyMapsReciteByExamType(map.getExam(), map.getType()).add(map);
		} else {
			if (map.getType() == TYPE_RECITE || map.getType() == TYPE_PAY_MISSION || map.getType() == TYPE_LONG_TERM) {
				// do nothing
			} else {
				getMyMapsByExam(map.getExam(), map.getType()).add(map);
			}
			getMyMapsReciteByExamType(map.getExam(), map.getType()).add(map);
		}

		// The database is written only when asked; the in-memory lists are updated either way.
		if (writeToDataBase) {
			QuestionDatabase.getInstance().saveMap(map);
		}
	}

	/**
	 * Inserts at the front of myMaps and of the group list, and always saves to the database.
	 * Routing mirrors filterTargetMaps, except that an exam matching neither group is added to
	 * myMaps only. A null exam throws at the equals call.
	 */
	public void addMapToTop(YQMap map) {
		getMyMaps().add(0, map);
		QuestionDatabase.getInstance().saveMap(map);

		if (map.getExam().equals(firstGroup)) {
			if (isPlanB) {
				if (map.getType() == TYPE_WRITTEN || map.getType() == TYPE_RECITE || map.getType() == TYPE_PAY_MISSION || map.getType() == TYPE_LONG_TERM) {
					getFirstWrittenPlanBMaps().add(0, map);
				} else {
					getFirstInterviewPlanBMaps().add(0, map);
				}

			} else {
				if (map.getType() == TYPE_WRITTEN) {
					getFirstWrittenMaps().add(0, map);
				} else if (map.getType() == TYPE_RECITE) {
					if (AppContext.getInstance().isTeacherService()) {
						getWrittenLearnToPracticeMaps().add(0, map);
					}

				} else if (map.getType() == TYPE_PAY_MISSION) {
					getWrittenLearnToPracticeMaps().add(0, map);

				} else if (map.getType() == TYPE_LONG_TERM) {
					getWrittenLearnToPracticeMaps().add(0, map);
				} else {
					getFirstInterviewMaps().add(0, map);
				}

			}

		}
		// The two group names differ in both AppContext modes, so at most one of the two blocks
		// runs.
		if (map.getExam().equals(secondGroup)) {
			if (isPlanB) {
				if (map.getType() == TYPE_WRITTEN || map.getType() == TYPE_RECITE || map.getType() == TYPE_PAY_MISSION || map.getType() == TYPE_LONG_TERM) {
					getSecondWrittenPlanBMaps().add(0, map);
				} else {
					getSecondInterviewPlanBMaps().add(0, map);
				}

			} else {
				if (map.getType() == TYPE_WRITTEN) {
					getSecondWrittenMaps().add(0, map);
				} else if (map.getType() == TYPE_RECITE) {
					if (AppContext.getInstance().isTeacherService()) {
						getSecondLearnToPracticeMaps().add(0, map);
					}

				} else if (map.getType() == TYPE_PAY_MISSION) {
					getSecondLearnToPracticeMaps().add(0, map);
				} else if (map.getType() == TYPE_LONG_TERM) {
					getSecondLearnToPracticeMaps().add(0, map);
				} else {
					getSecondInterviewMaps().add(0, map);
				}

			}

		}
	}

	/**
	 * Clears each list in place, so callers holding a list from a getter see it empty, then
	 * removes all maps from the database.
	 */
	public void clearMaps() {
		getMyMaps().clear();
		getFirstInterviewMaps().clear();
		getSecondInterviewMaps().clear();
		getFirstWrittenMaps().clear();
		getSecondWrittenMaps().clear();
		getWrittenLearnToPracticeMaps().clear();
		getSecondLearnToPracticeMaps().clear();
		getFirstWrittenPlanBMaps().clear();
		getSecondWrittenPlanBMaps().clear();
		getFirstInterviewPlanBMaps().clear();
		getSecondInterviewPlanBMaps().clear();
		QuestionDatabase.getInstance().clearAllMaps();

	}

	/**
	 * 清空 Tab 对应考试 和 类型 下面的 练习背诵 和 积累题集
	 */
	public void clearTabMaps(String exam, String testType) {
		if (TextUtils.isEmpty(testType)) {
			return;
		}
		// Example: a testType equal to WRITTEN gives type 1; any other non-empty value gives type
		// 2.
		int type = testType.equals(WRITTEN) ? TYPE_WRITTEN : (exam.equals(CER) ? TYPE_CER_INTERVIEW : TYPE_REC_INTERVIEW);

		List<YQMap> maps;
		// Stays an empty throwaway list for interview tabs, which have no learn-to-practice list.
		List<YQMap> signWordMaps = new ArrayList<>();
		List<YQMap> signWordPlanBMaps;
		// An exam other than firstGroup selects the second-group lists; the exam must be non-null.
		if (exam.equals(firstGroup)) {

			if (type == TYPE_WRITTEN) {
				maps = getFirstWrittenMaps();
				signWordMaps = getWrittenLearnToPracticeMaps();
				signWordPlanBMaps = getFirstWrittenPlanBMaps();
			} else {
				maps = getFirstInterviewMaps();
				signWordPlanBMaps = getFirstInterviewPlanBMaps();
			}

		} else {
			if (type == TYPE_WRITTEN) {
				maps = getSecondWrittenMaps();
				signWordMaps = getSecondLearnToPracticeMaps();
				signWordPlanBMaps = getSecondWrittenPlanBMaps();

			} else {
				maps = getSecondInterviewMaps();
				signWordPlanBMaps = getSecondInterviewPlanBMaps();
			}
		}
		// Removes from myMaps the matching-type maps and, for the written tab, all recite, pay and
		// long-term maps of this exam.
		clearAllMapsByTab(exam, type);

		// Database content is deleted for the default list and the learn-to-practice list; the
		// plan B list is cleared only in memory below.
		for (YQMap m : maps) {
			QuestionDatabase.getInstance().deleteMapContent(m.getId());

		}
		for (YQMap m : signWordMaps) {
			QuestionDatabase.getInstance().deleteMapContent(m.getId());

		}
		// Cleared only after the deletes, because the loops above iterate these same lists.
		maps.clear();
		signWordMaps.clear();
		signWordPlanBMaps.clear();

	}

	/**
	 * 清空 Tab 对应考试 和 类型 下面的 练习背诵 和 积累题集
	 */
	private void clearAllMapsByTab(String exam, int type) {

		// Steps back one index after each removal so the element shifted into slot i is checked as
		// well. A map goes when its exam matches and either its type equals type, or the tab is
		// written and the map is type 4, 5 or 6. For example, with type 1 a matching exam loses
		// types 1, 4, 5 and 6 but keeps type 2.
		for (int i = 0; i < getMyMaps().size(); i++) {
			YQMap map = getMyMaps().get(i);
			if (map == null || TextUtils.isEmpty(map.getExam())) {
				continue;
			}
			if ((map.getExam().equals(exam) && map.getType() == type) || (type == TYPE_WRITTEN && map.getExam()
					.equals(exam) && map.getType() == TYPE_RECITE) || (type == TYPE_WRITTEN && map.getExam()
					.equals(exam) && map.getType() == TYPE_PAY_MISSION) || (type == TYPE_WRITTEN && map.getExam()
					.equals(exam) && map.getType() == TYPE_LONG_TERM)) {
				getMyMaps().remove(i);
				i--;
			}

		}
	}

	/**
	 * Sorts and reorders the passed list in place and returns that same list; null yields a new
	 * empty list.
	 */
	public List<YQMap> filterMap(List<YQMap> maps) {
		List<YQMap> filteredMaps = maps;
		if (filteredMaps == null) {
			filteredMaps = new ArrayList<>();
			return filteredMaps;
		}
		// Collections.sort is stable, so this highest-power-first order survives as the
		// tie-breaker for equal sort times in the next sort. For example, pairs (time 5, power 1),
		// (5, 3), (9, 2) end as (9, 2), (5, 3), (5, 1).
		Collections.sort(filteredMaps, new Comparator<YQMap>() {
			@Override
			public int compare(YQMap lhs, YQMap rhs) {
				return rhs.getPower() - lhs.getPower();
			}
		});
		Collections.sort(filteredMaps, new Comparator<YQMap>() {

			@Override
			public int compare(YQMap o1, YQMap o2) {
				// Newer sort times come first.
				return Long.compare(o2.getSortTime(), o1.getSortTime());
			}
		});
		// Maps that are neither bought (1) nor in trial (non-zero) move to the end and keep their
		// sorted order.
		List<YQMap> locked = new ArrayList<>();
		Iterator<YQMap> ite = filteredMaps.iterator();
		while (ite.hasNext()) {
			YQMap map = ite.next();
			if (map.getBought() == 1 || map.getIsTrial() != 0) {
				// If its bought or in trial, leave it here, continue to the next one.
			} else {
				locked.add(map);
				ite.remove();
			}
		}

		filteredMaps.addAll(locked);

		return filteredMaps;
	}

	public List<YQMap> getFirstInterviewMaps() {
		if (firstInterviewMaps == null) {
			firstInterviewMaps = new ArrayList<>();
		}

		return firstInterviewMaps;
	}

	public List<YQMap> getFirstInterviewPlanBMaps() {
		if (firstInterviewPlanBMaps == null) {
			firstInterviewPlanBMaps = new ArrayList<>();
		}

		return firstInterviewPlanBMaps;
	}

	public List<YQMap> getFirstWrittenMaps() {
		if (firstWrittenMaps == null) {
			firstWrittenMaps = new ArrayList<>();
		}

		return firstWrittenMaps;
	}

	public List<YQMap> getFirstWrittenPlanBMaps() {
		if (firstWrittenPlanBMaps == null) {
			firstWrittenPlanBMaps = new ArrayList<>();
		}

		return firstWrittenPlanBMaps;
	}

	/**
	 * Calls getMyMaps to load the list if needed, then scans the field; returns the first map with
	 * that id, or null.
	 */
	public YQMap getMapById(int mapId) {
		if (getMyMaps() != null) {
			for (YQMap map : myMaps) {
				if (map.getId() == mapId) {
					return map;
				}
			}
		}
		return null;
	}

	/**
	 * Hits the database only on the first call; later calls return the cached list even if the
	 * database changes.
	 */
	public List<YQMap> getMyMaps() {
		if (myMaps == null) {
			myMaps = QuestionDatabase.getInstance().getAllMaps();
		}

		return myMaps;
	}

	/**
	 * Types other than 1 resolve to the interview list; the exam must be non-null.
	 */
	public List<YQMap> getMyMapsByExam(String exam, int type) {
		if (exam.equals(firstGroup)) {
			if (isPlanB) {
				return (type == TYPE_WRITTEN ? getFirstWrittenPlanBMaps() : getFirstInterviewPlanBMaps());
			}
			return (type == TYPE_WRITTEN ? getFirstWrittenMaps() : getFirstInterviewMaps());

		} else {
			if (isPlanB) {
				return (type == TYPE_WRITTEN ? getSecondWrittenPlanBMaps() : getSecondInterviewPlanBMaps());
			}
			return (type == TYPE_WRITTEN ? getSecondWrittenMaps() : getSecondInterviewMaps());

		}
	}

	/**
	 * Ignores isPlanB; non-written types get a new empty list, so changes made to it are not kept.
	 */
	public List<YQMap> getMyMapsReciteByExam(String exam, int type) {
		if (exam.equals(firstGroup)) {
			return (type == TYPE_WRITTEN ? getWrittenLearnToPracticeMaps() : new ArrayList<YQMap>());
		} else {
			return (type == TYPE_WRITTEN ? getSecondLearnToPracticeMaps() : new ArrayList<YQMap>());
		}

	}

	/**
	 * Only types 4, 5 and 6 resolve to a stored list: the written plan B list in plan B mode,
	 * otherwise the learn-to-practice list. Other types get a fresh empty list.
	 */
	public List<YQMap> getMyMapsReciteByExamType(String exam, int type) {
		if (exam.equals(firstGroup)) {
			if (isPlanB) {
				return (type == TYPE_RECITE || type == TYPE_PAY_MISSION || type == TYPE_LONG_TERM ? getFirstWrittenPlanBMaps() : new ArrayList<YQMap>());
			} else {
				return (type == TYPE_RECITE || type == TYPE_PAY_MISSION || type == TYPE_LONG_TERM ? getWrittenLearnToPracticeMaps() : new ArrayList<YQMap>());
			}

		} else {
			if (isPlanB) {
				return (type == TYPE_RECITE || type == TYPE_PAY_MISSION || type == TYPE_LONG_TERM ? getSecondWrittenPlanBMaps() : new ArrayList<YQMap>());
			} else {
				return (type == TYPE_RECITE || type == TYPE_PAY_MISSION || type == TYPE_LONG_TERM ? getSecondLearnToPracticeMaps() : new ArrayList<YQMap>());
			}

		}

	}

	public List<YQMap> getSecondInterviewMaps() {
		if (secondInterviewMaps == null) {
			secondInterviewMaps = new ArrayList<>();
		}

		return secondInterviewMaps;
	}

	public List<YQMap> getSecondInterviewPlanBMaps() {
		if (secondInterviewPlanBMaps == null) {
			secondInterviewPlanBMaps = new ArrayList<>();
		}

		return secondInterviewPlanBMaps;
	}

	public List<YQMap> getSecondLearnToPracticeMaps() {
		if (secondWrittenLearnToPracticeMaps == null) {
			secondWrittenLearnToPracticeMaps = new ArrayList<>();
		}

		return secondWrittenLearnToPracticeMaps;
	}

	public List<YQMap> getSecondWrittenMaps() {
		if (secondWrittenMaps == null) {
			secondWrittenMaps = new ArrayList<>();
		}

		return secondWrittenMaps;
	}

	public List<YQMap> getSecondWrittenPlanBMaps() {
		if (secondWrittenPlanBMaps == null) {
			secondWrittenPlanBMaps = new ArrayList<>();
		}

		return secondWrittenPlanBMaps;
	}

	public List<YQMap> getWrittenLearnToPracticeMaps() {
		if (firstWrittenLearnToPracticeMaps == null) {
			firstWrittenLearnToPracticeMaps = new ArrayList<>();
		}

		return firstWrittenLearnToPracticeMaps;
	}

	/**
	 * Reads the field directly without loading from the database and skips null entries; returns
	 * false while myMaps is null.
	 */
	public boolean isMapAdded(int id) {
		if (myMaps != null) {
			for (YQMap map : myMaps) {
				if (map != null && map.getId() == id) {
					return true;
				}
			}

		}
		return false;

	}

	/**
	 * Deletes the map's stored data, error-library choices and pending answers by id before
	 * dropping it from memory; a null map is ignored.
	 */
	public void removeMap(YQMap map) {
		if (map != null) {
			QuestionDatabase.getInstance().deleteMapFully(map.getId());
			QuestionDatabase.getInstance().deleteErrorLibraryChoice(map.getId());
			new ExerciseAnswerStore().deletePendingByMission(map.getId());
			removeMapById(map);
		}

	}

	/**
	 * Saves the field as it stands; it is non-null once the constructor has run.
	 */
	public void writeMapListToCache() {

		QuestionDatabase.getInstance().saveMaps(myMaps);
	}

	/**
	 * Returns the live learn-to-practice list after filterMap has sorted it in place, so the
	 * stored order changes too.
	 */
	public List<YQMap> getMyMapsReciteByExam(String exam, String testType) {
		if (TextUtils.isEmpty(testType)) {
			return new ArrayList<>();
		}
		int type = testType.equals(WRITTEN) ? TYPE_WRITTEN : (exam.equals(CER) ? TYPE_CER_INTERVIEW : TYPE_REC_INTERVIEW);
		return filterMap(getMyMapsReciteByExam(exam, type));
	}

	/**
	 * Unlike the recite variant, returns the live list unsorted.
	 */
	public List<YQMap> getMyMapsByExam(String exam, String testType) {
		if (TextUtils.isEmpty(testType)) {
			return new ArrayList<>();
		}
		int type = testType.equals(WRITTEN) ? TYPE_WRITTEN : (exam.equals(CER) ? TYPE_CER_INTERVIEW : TYPE_REC_INTERVIEW);
		return getMyMapsByExam(exam, type);
	}

}
