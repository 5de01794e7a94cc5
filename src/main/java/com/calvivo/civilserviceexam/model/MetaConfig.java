/*
 * Holds app configuration parsed from JSON. populate reads the ads, provinces, courses, web app
 * URL and two limits. populateVersion reads the "android" version block, max_offline_count and the
 * course and map objects under "segment_flags". The limit getters treat a stored 0, which is what
 * a missing key yields, as unset and return a default instead.
 */
package com.calvivo.civilserviceexam.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaConfig implements Serializable {
	/**
	 * Matches the literal 1000 used as the fallback in getReservationCrystals.
	 */
	public static final int MAX_RESERVATION_CRYSTALS = 1000;

	/**
	 * Matches the literal 1 used as the fallback in getFreeSwitchTime.
	 */
	public static final int MAX_FREE_SWITCH_TIME = 1;

	private static final long serialVersionUID = 991255032691858165L;

	/**
	 * Holds the "ads" array from the config.
	 */
	private JSONArray extra;

	private JSONArray provinces;

	private JSONArray courses;

	private JSONObject course;

	private JSONObject map;

	private int minVersion;

	private String currentVersionName;

	private int currentVersion;

	private String description;

	private String updateUrl;

	private int maxOfflineCount;

	private String webAppUrl;

	private int freeSwitchTime;

	private int reservationCrystals;

	public MetaConfig() {
	}

	public MetaConfig(JSONObject json) {
		populate(json);
	}

	/**
	 * Despite its name, this method is the setter for provinces.
	 */
	public void JSONArray(JSONArray provinces) {
		this.provinces = provinces;
	}

	public JSONObject getCourse() {
		return course;
	}

	/**
	 * Returns an empty list when courses is null. Non-string elements are added in their optString
	 * form.
	 */
	public List<String> getCourseList() {
		List<String> courseList = new ArrayList<String>();
		if (this.courses != null && this.courses.length() > 0) {
			for (int i = 0; i < this.courses.length(); i++) {
				courseList.add(this.courses.optString(i));
			}
		}
		return courseList;
	}

	public int getCurrentVersion() {
		return currentVersion;
	}

	public String getCurrentVersionName() {
		return currentVersionName;
	}

	public String getDescription() {
		return description;
	}

	public JSONArray getExtra() {
		return extra;
	}

	public int getFreeSwitchTime() {
		// For example, a missing free_switch_time reads as 0 and yields 1, while 3 stays 3.
		int switchTime = (freeSwitchTime == 0) ? 1 : freeSwitchTime;
		return switchTime;
	}

	public JSONObject getMap() {
		return map;
	}

	public int getMaxOfflineCount() {
		// A missing or zero max_offline_count yields 30.
		int count = (maxOfflineCount == 0) ? 30 : maxOfflineCount;
		return count;
	}

	public int getMinVersion() {
		return minVersion;
	}

	public List<String> getProvinceList() {
		List<String> provinceList = new ArrayList<String>();
		if (this.provinces != null && this.provinces.length() > 0) {
			for (int i = 0; i < this.provinces.length(); i++) {
				provinceList.add(this.provinces.optString(i));
			}
		}
		return provinceList;
	}

	public JSONArray getProvinces() {
		return provinces;
	}

	public int getReservationCrystals() {
		// For example, a missing key yields 1000, while 500 stays 500.
		int crystals = (reservationCrystals == 0) ? 1000 : reservationCrystals;
		return crystals;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getWebAppUrl() {
		return webAppUrl;
	}

	/**
	 * The first three arrays are set before populateVersion runs. If populateVersion throws, the
	 * exception is caught here and the last three fields keep their earlier values.
	 */
	public void populate(JSONObject json) {
		try {
			this.extra = json.optJSONArray("ads");
			this.provinces = json.optJSONArray("provinces");
			this.courses = json.optJSONArray("courses");
			populateVersion(json);
			this.webAppUrl = json.optString("web_app_url");
			this.freeSwitchTime = json.optInt("free_switch_time");
			this.reservationCrystals = json.optInt("reservation_crystals");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "android" and "segment_flags" must both be objects, or the following call throws a
	 * NullPointerException. Fields assigned before the throw keep their new values.
	 */
	public void populateVersion(JSONObject json) {
		JSONObject androidJson = json.optJSONObject("android");
		this.currentVersionName = androidJson.optString("current_version_name");
		this.currentVersion = androidJson.optInt("current_version");
		this.minVersion = androidJson.optInt("min_version");
		this.updateUrl = androidJson.optString("url");
		this.description = androidJson.optString("description");
		this.maxOfflineCount = json.optInt("max_offline_count");
		JSONObject segmentFlags = json.optJSONObject("segment_flags");
		this.course = segmentFlags.optJSONObject("course");
		this.map = segmentFlags.optJSONObject("map");
	}

	public void setCourse(JSONObject course) {
		this.course = course;
	}

	public void setCurrentVersion(int currentVersion) {
		this.currentVersion = currentVersion;
	}

	public void setCurrentVersionName(String currentVersionName) {
		this.currentVersionName = currentVersionName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The parameter is named course but is stored as the map flags.
	 */
	public void setMap(JSONObject course) {
		this.map = course;
	}

	public void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
}
