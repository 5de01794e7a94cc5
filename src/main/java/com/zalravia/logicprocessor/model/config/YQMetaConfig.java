/*
 * Holds the app's remote metadata: version and update details, province and course lists, ad data,
 * segment flag tables and a few numeric limits. The single instance is built lazily on the first
 * getInstance call, which decrypts and parses the last saved JSON from private shared preferences.
 * saveUserInfo applies new JSON to the fields and stores its encrypted text for the next launch.
 * The getters for limits substitute defaults when the stored value is zero or absent.
 */
package com.zalravia.logicprocessor.model.config;

import android.content.Context;
import android.content.SharedPreferences;

import crypto.aes.AesDecryptor;
import crypto.aes.AesEncryptor;
import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YQMetaConfig {
    private static final long serialVersionUID = 991255032691858165L;

    /**
     * Returned by getFreeSwitchTime when the stored value is 0.
     */
    public static final int MAX_FREE_SWITCH_TIME = 1;
    /**
     * Returned by getReservationCrystals when the stored value is 0.
     */
    public static final int MAX_RESERVATION_CRYSTALS = 1000;

    private JSONArray provinces;
    private JSONArray courses;
    private String currentVersionName;
    private int currentVersion;
    private int minVersion;
    private String updateUrl;
    private String description;
    private int uploadLogPercent;
    private JSONArray extra;
    private String webAppUrl;
    private int maxOfflineCount;
    private JSONObject map;
    private JSONObject course;
    private int freeSwitchTime;
    private int reservationCrystals;

    /**
     * When nothing was saved, every field keeps its default. A decryption or parse failure is
     * printed and also leaves the defaults.
     */
    private YQMetaConfig() {
        try {
            SharedPreferences preferences = AppContext.getInstance().getAppContext().getSharedPreferences("META_CONFIGS", Context.MODE_PRIVATE);
            String string = preferences.getString("meta_config", null);
            if (string != null) {
                JSONObject object = new JSONObject(AesDecryptor.decrypt(string));
                populate(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance, and so the preferences read, is created only when getInstance first touches
     * this holder, and class initialization makes that happen once.
     */
    private static class MetaConfigHolder {
        static final YQMetaConfig instance = new YQMetaConfig();
    }
    public static YQMetaConfig getInstance() {
        return MetaConfigHolder.instance;
    }

    /**
     * optJSONArray, optString and optInt give null, "" and 0 for missing keys, so a missing entry
     * clears the value held before. An exception partway through stops the later assignments but
     * keeps the earlier ones.
     */
    private void populate(JSONObject object) {
        try {
            this.extra = object.optJSONArray("ads");
            JSONArray province = object.optJSONArray("provinces");
            this.provinces = province;
            this.courses = object.optJSONArray("courses");

            this.webAppUrl = object.optString("web_app_url");
            this.freeSwitchTime = object.optInt("free_switch_times");
            this.reservationCrystals = object.optInt("reservation_crystals");
            this.uploadLogPercent = object.optInt("upload_log_percent");

            populateVersion(object);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    private void populateVersion(JSONObject object) {
        JSONObject version = object.optJSONObject("android");
        this.currentVersionName = version.optString("current_version_name");
        this.currentVersion = version.optInt("current_version");
        this.minVersion = version.optInt("min_version");
        this.updateUrl = version.optString("url");
        this.description = version.optString("description");
        this.maxOfflineCount = object.optInt("max_offline_count");

        // Without segment_flags, course and map keep their earlier values instead of being
        // cleared.
        if (object.has("segment_flags")) {
            JSONObject course = object.optJSONObject("segment_flags");
            this.course = course.optJSONObject("course");
            this.map = course.optJSONObject("map");
        }
    }

    public void JSONArray(JSONArray array) {
        this.provinces = array;
    }
    public JSONObject getCourse() {
        return course;
    }
    /**
     * This getter and the other flag getters on course and map return 0 when the table is absent
     * or lacks the key.
     */
    public int getCourseKbbs() {
        return this.course == null ? 0 : this.course.optInt("kbbs", 0);
    }
    public int getCourseKbms() {
        return this.course == null ? 0 : this.course.optInt("kbms", 0);
    }
    public int getCourseKzbs() {
        return this.course == null ? 0 : this.course.optInt("kzbs", 0);
    }
    public int getCourseKzms() {
        return this.course == null ? 0 : this.course.optInt("kzms", 0);
    }
    /**
     * Builds a fresh list on each call. optString turns non-string entries into text, so a numeric
     * entry 3 becomes "3".
     */
    public List<String> getCourseList() {
        List<String> courses = new ArrayList<>();
        if (this.courses != null && this.courses.length() > 0) {
            for (int i=0; i< this.courses.length(); i++) {
                String course = this.courses.optString(i);
                courses.add(course);
            }
        }
        return courses;
    }
    public int getCurrentVersion() {
        return this.currentVersion;
    }
    public String getCurrentVersionName() {
        return this.currentVersionName;
    }
    public String getDescription() {
        return this.description;
    }
    public JSONArray getExtra() {
        return extra;
    }
    public int getFreeSwitchTime() {
        // optInt stores 0 for a missing key, so an absent value also yields 1 here.
        return freeSwitchTime == 0 ? MAX_FREE_SWITCH_TIME : freeSwitchTime;
    }
    public JSONObject getMap() {
        return map;
    }
    public int getMapKbbs() {
        return this.map == null ? 0 : this.map.optInt("kbbs", 0);
    }
    public int getMapKzbs() {
        return this.map == null ? 0 : this.map.optInt("kzbs", 0);
    }
    public int getMaxOfflineCount() {
        // A missing or 0 value yields 30.
        return maxOfflineCount == 0 ? 30 : maxOfflineCount;
    }
    public int getMinVersion() {
        return this.minVersion;
    }
    public List<String> getProvinceList() {
        List<String> provinces = new ArrayList<>();
        if (this.provinces != null && this.provinces.length() > 0) {
            for (int i=0; i< this.provinces.length(); i++) {
                String province = this.provinces.optString(i);
                provinces.add(province);
            }
        }
        return provinces;
    }
    public JSONArray getProvinces() {
        return this.provinces;
    }
    public int getReservationCrystals() {
        return reservationCrystals == 0 ? MAX_RESERVATION_CRYSTALS : reservationCrystals;
    }
    public String getUpdateUrl() {
        return this.updateUrl;
    }
    public int getUploadLogPercent() {
        return uploadLogPercent;
    }
    public String getWebAppUrl() {
        return webAppUrl;
    }

    /**
     * The in-memory fields are updated before storage, so if encryption fails the new values stay
     * in memory while the stored copy keeps its old text. apply writes asynchronously, so the new
     * text may not yet be on disk when this returns.
     */
    public void saveUserInfo(JSONObject metas) {
        try {
            populate(metas);
            SharedPreferences preferences = AppContext.getInstance().getAppContext().getSharedPreferences("META_CONFIGS", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("meta_config", AesEncryptor.encrypt(metas.toString()));
            edit.apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The setters change only the in-memory fields. saveUserInfo stores the JSON passed to it, not
     * these fields, so values set here are not saved.
     */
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
    public void setMap(JSONObject map) {
        this.map = map;
    }
    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
    public void setUploadLogPercent(int uploadLogPercent) {
        this.uploadLogPercent = uploadLogPercent;
    }

}
