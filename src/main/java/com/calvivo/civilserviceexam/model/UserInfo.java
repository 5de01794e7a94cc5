/*
 * Keeps one process-wide copy of the signed-in user as a JSON object, plus the user's course list,
 * mission list and photo. The constructor restores the user and token from an encrypted string in
 * the "USER" SharedPreferences. Every profile setter writes into the JSON and then rewrites that
 * encrypted string through updateUserInfo. Courses and missions are loaded lazily from HomeworkDao
 * and CacheManager on first access, and each add or remove updates the in-memory list and that
 * store together. Profile fields live either on the user object or on its nested "extend" object,
 * which getExtend creates on demand.
 */
package com.calvivo.civilserviceexam.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.VUtils;
import app.util.CacheManager;
import app.cache.HomeworkDao;
import app.util.AppSettings;
import com.calvivo.civilserviceexam.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Getters read through getUser and getExtend, so they never see a null JSON object. Missing keys
 * yield null, 0, false or an empty array, depending on the getter.
 */
public class UserInfo {

	private boolean isLoggedIn = false;
	private String token;
	private JSONObject user;
	private Bitmap userPhoto;
	/**
	 * Null means not loaded yet; getMyCourses fills it from HomeworkDao on the next access.
	 */
	private List<Course> myCourses;
	/**
	 * Null means not loaded yet; getMyMissions fills it from the mission cache, or from the
	 * defaults when there is no cache.
	 */
	private List<Mission> myMissions;

	/**
	 * Reused by getPrivilegesMap, which empties and refills it on every call, so a map returned
	 * earlier changes when the method is called again.
	 */
	private Map<String, Long> privilegesMap;
	/**
	 * Reused by getValidPrivilegesList, which empties and refills it on every call, in the same
	 * way as privilegesMap.
	 */
	private List<String> validList;
	
	private static final String CIVIL_SERVANT = "公务员";
	private static final String GOV_INSTITUTIONS = "事业单位";
	private static final String NATIONAL = "国考";

	/**
	 * The holder class is initialised only on the first getInstance call, and the JVM runs that
	 * initialisation once, so every caller gets the same instance.
	 */
	private static class UserInfoHolder {
		static final UserInfo instance = new UserInfo();
	}

	/**
	 * Decrypts the stored "user_info" string and hands the JSON to populate. If nothing is stored
	 * or any step throws, the exception is printed and the instance stays logged out with no
	 * token.
	 */
	UserInfo() {
		try {
			String encrypedUserInfo = AppSettings.getInstance().getContext()
					.getSharedPreferences("USER", Context.MODE_PRIVATE)
					.getString("user_info", null);
			if (encrypedUserInfo != null) {
				String userInfo = VUtils.decryptWithNoPadding(encrypedUserInfo);
				JSONObject obj = new JSONObject(userInfo);
				populate(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the key is absent from extend, so callers can tell "never set" apart from
	 * a value that is present.
	 */
	private String getExtendInformation(String field) {
		if (getExtend().has(field)) {
			return getExtend().optString(field);
		} else {
			return null;
		}
	}

	public static UserInfo getInstance() {
		return UserInfoHolder.instance;
	}

	/**
	 * Stores only the user object and the token, as {"user":…, "token":…}, encrypted under
	 * "user_info". A null token is dropped from the JSON by put. apply() writes to disk
	 * asynchronously.
	 */
	private void updateUserInfo() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("user", getUser());
			obj.put("token", getToken());
			String encrypedUserInfo = VUtils.encryptWithPadding(obj.toString());
			SharedPreferences sp = AppSettings.getInstance().getContext()
					.getSharedPreferences("USER", Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString("user_info", encrypedUserInfo);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any course with the same id is removed first, so the list keeps a single entry per id, and
	 * the newest course goes to index 0. The course is then saved through HomeworkDao.
	 */
	public void addCourse(Course course) {
		Course orig = getCourseById(course.getCourseData().getId());
		if (orig != null) {
			getMyCourses().remove(orig);
		}
		getMyCourses().add(0, course);

		
		HomeworkDao.saveCourse(course);
	}

	/**
	 * Appends to the end of the list. The single mission reaches CacheManager only when
	 * writeToCache is true.
	 */
	public void addMission(Mission mission, boolean writeToCache) {
		getMyMissions().add(mission);
		if (writeToCache) {
			CacheManager.getInstance().saveMission(mission);
		}
	}

	public void addMissionToTop(Mission mission) {
		// do not add without write mission list to cache
		getMyMissions().add(0, mission);
		CacheManager.getInstance().saveMission(mission);
	}

	/**
	 * Nulling both lists makes the next getMyCourses or getMyMissions load again from HomeworkDao
	 * or CacheManager. editor.clear() wipes every key in the "USER" preferences, not just
	 * "user_info".
	 */
	public void clear() {
		token = null;
		isLoggedIn = false;
		user = null;
		// The bitmap is recycled before the reference is dropped, so any other holder of this
		// Bitmap must not draw it afterwards.
		BitmapUtil.recycle(userPhoto);
		userPhoto = null;
		
		if (myMissions != null) {
			myMissions.clear();
		}
		
		if (myCourses != null) {
			myCourses.clear();
		}
		myMissions = null;
		myCourses = null;

		// clear SharedPreferences
		SharedPreferences sp = AppSettings.getInstance().getContext()
				.getSharedPreferences("USER", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * getMyCourses may load the list first, only for it to be cleared. Setting the field to null
	 * makes the next access read HomeworkDao again, which is empty by then.
	 */
	public void clearCourses() {
		getMyCourses().clear();
		myCourses = null;

		HomeworkDao.clearCourses();
	}

	/**
	 * The emptied list instance is kept, so a later getMyMissions returns it empty instead of
	 * loading the default missions.
	 */
	public void clearMissions() {
		getMyMissions().clear();

		CacheManager.getInstance().clearMissions();
	}

	public JSONArray getAllPrivileges() {
		if (getUser().has("all_privileges")) {
			return getUser().optJSONArray("all_privileges");
		} else {
			return new JSONArray();
		}
	}

	/**
	 * getInt accepts a number or a numeric string. Any other stored value throws, and that case
	 * returns null just like a missing key.
	 */
	public Integer getBirthday() {
		if (getExtend().has("birthday")) {
			try {
				return getExtend().getInt("birthday");
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	public String getCollege() {
		return getExtendInformation("college");
	}

	public String getCourse() {
		return getExtendInformation("course");
	}

	public Course getCourseById(int id) {
		for (Course course : getMyCourses()) {
			if (course.getCourseData().getId() == id) {
				return course;
			}
		}
		return null;
	}

	public long getCreateTime() {
		return getUser().optLong("create_time");
	}

	public int getDiamond() {
		return getUser().optInt("crystals");
	}

	public String getEducation() {
		return getExtendInformation("education");
	}

	public String getExam() {
		return getExtendInformation("exam");
	}

	public String getExamDate() {
		return getExtendInformation("exam_date");
	}

	public boolean getExamFinish() {
		return getExtend().optBoolean("exam_finish");
	}

	/**
	 * Joins exam and test type with "-", treating null as "". For example, exam "X" with test_type
	 * "Y" gives "X-Y", exam "X" with no test type gives "X-", and when both are empty the result
	 * is "".
	 */
	public String getExamType() {
		String exam = getInstance().getExam() == null ? "" : getInstance()
				.getExam();
		String testType = getInstance().getTestType() == null ? "" : getInstance()
						.getTestType();
		if ((exam + testType).length() == 0) {
			return "";
		} else {
			return exam + "-" + testType;
		}
	}

	/**
	 * When the user has no "extend" object, one is created through setExtend. A call to this
	 * getter can therefore rewrite the encrypted preferences.
	 */
	public JSONObject getExtend() {
		if (getUser().optJSONObject("extend") == null) {
			setExtend(new JSONObject());
		}
		return getUser().optJSONObject("extend");
	}

	public int getGender() {
		return getUser().optInt("gender");
	}

	public String getGraduateDate() {
		return getExtendInformation("graduate_date");
	}

	public Integer getHasAttend() {
		try {
			return getExtend().has("has_attend") ? getExtend().getInt(
					"has_attend") : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public long getId() {
		return getUser().optLong("id");
	}

	public String getMajor() {
		return getExtendInformation("major");
	}

	/**
	 * getMyMissions loads the list when needed, so the loop over the field afterwards always sees
	 * the loaded list.
	 */
	public Mission getMissionById(int id) {
		if (getMyMissions() != null) {
			for (Mission m : myMissions) {
				if (m.getId() == id) {
					return m;
				}
			}
		}
		return null;
	}

	public List<Course> getMyCourses() {
		if (myCourses == null) {
			myCourses = HomeworkDao.loadCourses();
		}
		return myCourses;
	}

	/**
	 * hasMissionCache decides the source: cached missions when present, otherwise CacheManager's
	 * default set.
	 */
	public List<Mission> getMyMissions() {
		if (myMissions == null) {
			myMissions = CacheManager.getInstance().hasMissionCache() ? CacheManager.getInstance()
					.loadCachedMissions() : CacheManager.getInstance().loadDefaultMissions();
		}
		return myMissions;
	}

	public String getName() {
		return getUser().optString("username");
	}

	public Integer getPartTime() {
		try {
			return getExtend().has("parttime") ? getExtend().getInt("parttime")
					: null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	public String getPhoneNumber() {
		return getUser().optString("phone");
	}

	public String getPhotoUrl() {
		return getUser().optString("photo_url");
	}

	/**
	 * Looks only at valid privileges, not at the full set, and returns 0 when the name is absent.
	 */
	public long getPrivilegeEndTime(String name) {
		Map<String, Long> privilegesMap = getPrivilegesMap(false);
		if (privilegesMap.containsKey(name)) {
			return privilegesMap.get(name);
		}
		return 0;
	}

	/**
	 * Builds name → end_time from either the full or the valid privilege array. When two entries
	 * share a name, the later one wins.
	 */
	public Map<String, Long> getPrivilegesMap(boolean isAll) {
		if (privilegesMap == null) {
			privilegesMap = new HashMap<>();
		}

		privilegesMap.clear();

		JSONArray privileges = null;

		if (isAll) {
			privileges = getAllPrivileges();
		} else {
			privileges = getValidPrivileges();
		}

		for (int i = 0; i < privileges.length(); i++) {
			JSONObject obj = privileges.optJSONObject(i);
			privilegesMap.put(obj.optString("name"), obj.optLong("end_time"));
		}
		return privilegesMap;
	}

	public String getProvince() {
		return getExtendInformation("province");
	}

	public String getSegment() {
		return getExtendInformation("segment");
	}

	public String getTestType() {
		return getExtendInformation("test_type");
	}

	public String getToken() {
		return token;
	}

	public JSONObject getUser() {
		if (user == null) {
			user = new JSONObject();
		}
		return user;
	}

	public boolean getUserInfoFinish() {
		return getExtend().optBoolean("userinfo_finish");
	}

	public Bitmap getUserPhoto() {
		return userPhoto;
	}

	public JSONArray getValidPrivileges() {
		if (getUser().has("privileges")) {
			return getUser().optJSONArray("privileges");
		} else {
			return new JSONArray();
		}
	}

	public List<String> getValidPrivilegesList() {
		if (validList == null) {
			validList = new ArrayList<String>();
		}
		
		validList.clear();

		JSONArray privileges = getValidPrivileges();
		for (int i = 0; i < privileges.length(); i++) {
			JSONObject obj = privileges.optJSONObject(i);
			validList.add(obj.optString("name"));
		}
		
		return validList;
	}

	public String getWorkerStudent() {
		return getExtendInformation("worker_student");
	}

	public boolean hasPrompt() {
		return getUser().optBoolean("has_prompt");
	}

	/**
	 * Needs exam, test type and segment to be non-empty. After that, a province is required unless
	 * exam equals CIVIL_SERVANT and segment equals NATIONAL. For example, CIVIL_SERVANT with
	 * NATIONAL and no province gives true.
	 */
	public boolean isExamFinished() {
		String segment = getSegment();
		String province = getProvince();
		String exam = getExam();
		String testType = getTestType();

		return !TextUtils.isEmpty(exam) && !TextUtils.isEmpty(testType) && 
				!TextUtils.isEmpty(segment) && (
				(exam.equals(CIVIL_SERVANT) && segment.equals(NATIONAL)) 
				|| 
				!TextUtils.isEmpty(province));
	}

	public boolean isLoggedIn() {
		return isLoggedIn;
	}

	public boolean isMale() {
		// Gender 1 counts as male; any other value, including a missing key (0), does not.
		return getUser().optInt("gender") == 1 ? true : false;
	}

	public boolean isMissionAdded(int id) {
		if (myMissions != null) {
			for (Mission element : myMissions) {
				if (element.getId() == id) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Passing null resets only the user object, and token and isLoggedIn keep their values. This
	 * method can only set isLoggedIn to true; clear is what resets it. If param has no "user"
	 * object, the status check throws, the exception is printed, and user stays null until getUser
	 * creates an empty one.
	 */
	public void populate(JSONObject param) {
		if (param == null) {
			user = new JSONObject();
			return;
		}

		try {
			// The fallback keeps the current token when param has no "token" key.
			token = param.optString("token", token);
			user = param.optJSONObject("user");
			if (user.optInt("status") == 1 ) {
				isLoggedIn = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The course is removed from HomeworkDao by id, but from the in-memory list by equals on the
	 * passed instance.
	 */
	public void removeCourse(Course course) {
		if (course != null) {
			HomeworkDao.removeCourse(course.getCourseData().getId());
			getMyCourses().remove(course);
		}
	}

	public void removeMission(Mission mission) {
		if (mission != null) {
			CacheManager.getInstance().removeMission(mission.getId());
			getMyMissions().remove(mission);
		}
	}

	/**
	 * The caller's JSON object is modified: a missing or null token is filled from the current
	 * token before saving. The whole object, including keys other than "user" and "token", is
	 * encrypted and stored under "user_info".
	 */
	public void saveUserInfo(JSONObject info) {
		try {
			if (info.isNull("token")) {
				info.put("token", getToken());
			}
			populate(info);
			String encrypedUserInfo = VUtils.encryptWithPadding(info.toString());
			SharedPreferences sp = AppSettings.getInstance().getContext()
					.getSharedPreferences("USER", Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString("user_info", encrypedUserInfo);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If param has no "privileges" array, put with null removes "all_privileges", and
	 * getAllPrivileges then returns an empty array.
	 */
	public void setAllPrivileges(JSONObject param) {
		try {
			JSONArray arr = param.optJSONArray("privileges");
			getUser().put("all_privileges", arr);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setBirthday(Long birthday) {
		try {
			getExtend().put("birthday", birthday);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setCollege(String college) {
		try {
			getExtend().put("college", college);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setCourse(String course) {
		try {
			getExtend().put("course", course);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setDiamond(int diamond) {
		try {
			getUser().put("crystals", diamond);
			updateUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEducation(String education) {
		try {
			getExtend().put("education", education);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setExam(String exam) {
		try {
			getExtend().put("exam", exam);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setExamDate(String examDate) {
		try {
			getExtend().put("exam_date", examDate);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setExamFinish(boolean finish) {
		try {
			getExtend().put("exam_finish", finish);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used by getExtend when the user has no "extend" object yet. Every setter that writes to
	 * extend relies on it.
	 */
	public void setExtend(JSONObject extend) {
		try {
			getUser().put("extend", extend);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setGender(int gender) {
		try {
			getUser().put("gender", gender); // 1: male
			updateUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setGraduateDate(String graduateDate) {
		try {
			getExtend().put("graduate_date", graduateDate);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setHasAttend(int hasAttend) {
		try {
			getExtend().put("has_attend", hasAttend);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setHasPrompt(boolean status) {
		try {
			getUser().put("has_prompt", status);
			updateUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMajor(String major) {
		try {
			getExtend().put("major", major);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setName(String name) {
		try {
			getUser().put("username", name);
			updateUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPartTime(int partTime) {
		try {
			getExtend().put("parttime", partTime);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setPhotoUrl(String url) {
		try {
			getUser().put("photo_url", url);
			updateUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setProvince(String province) {
		try {
			getExtend().put("province", province);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setSegment(String segment) {
		try {
			getExtend().put("segment", segment);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setTestType(String testType) {
		try {
			getExtend().put("test_type", testType);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes only the in-memory token. It is persisted the next time updateUserInfo or
	 * saveUserInfo runs.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public void setUserInfoFinish(boolean finish) {
		try {
			getExtend().put("userinfo_finish", finish);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Memory only; the photo is not stored. clear() recycles the bitmap set here.
	 */
	public void setUserPhoto(Bitmap userPhoto) {
		this.userPhoto = userPhoto;
	}

	public void setValidPrivileges(JSONObject param) {
		try {
			JSONArray arr = param.optJSONArray("privileges");
			getUser().put("privileges", arr);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setWorkerStudent(String workStudent) {
		try {
			getExtend().put("worker_student", workStudent);
			updateUserInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When there are no privileges yet, the incoming array replaces the list. Otherwise each
	 * incoming entry replaces the first existing entry with the same name, and names not already
	 * present are not added. For example, existing [A, B] with incoming [B', C] gives [A, B'].
	 */
	public void updateAllPrivileges(JSONObject param) {
		try {
			JSONArray arr = param.optJSONArray("privileges");
			JSONArray allPriviliges = getAllPrivileges();

			if (allPriviliges.length() == 0) {
				getUser().put("all_privileges", arr);
			} else {
				JSONArray array = arr != null ? arr : new JSONArray();
				for (int i = 0; i < array.length(); i++) {
					JSONObject a = array.optJSONObject(i);
					for (int j = 0; j < allPriviliges.length(); j++) {
						JSONObject b = allPriviliges.optJSONObject(j);
						if (a.optString("name").equals(b.optString("name"))) {
							allPriviliges.put(j, a);
							break;
						}
					}
				}
				getUser().put("all_privileges", allPriviliges);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The new course replaces the old one at the same index. When the new course's live lesson is
	 * missing, or has a 0 start or end time, it inherits the old course's live lesson first.
	 */
	public void updateCourse(Course course) {
		// index stays -1 when no course matches; the course is then added at the front, as
		// addCourse does, instead of replacing an unrelated one.
		int index = -1;
		for (Course element : getMyCourses()) {
			if (element.getCourseData().getId() == course.getCourseData()
					.getId()) {
				index = getMyCourses().indexOf(element);
				if (course.getLiveLesson() == null
						|| course.getLiveLesson().getStartTime() == 0
						|| course.getLiveLesson().getEndTime() == 0) {
					// keep the origin
					course.setLiveLesson(element.getLiveLesson());
					break;
				}
			}
		}
		if (index < 0) {
			getMyCourses().add(0, course);
			return;
		}
		getMyCourses().remove(index);
		getMyCourses().add(index, course);
	}

	/**
	 * clearCourses empties HomeworkDao before the new list is saved. The passed list becomes
	 * myCourses as it is, so later changes the caller makes to that list show up here.
	 */
	public void updateMyCourses(List<Course> courses) {
		clearCourses();
		HomeworkDao.saveCourses(courses);
		
		this.myCourses = courses;
	}

	/**
	 * Saves the whole in-memory list, which is what addMissionToTop's single-mission save expects
	 * to follow.
	 */
	public void writeMissionListToCache() {
		CacheManager.getInstance().saveMissions(myMissions);
	}
}
