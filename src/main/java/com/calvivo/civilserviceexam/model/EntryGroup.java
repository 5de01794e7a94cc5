/*
 * Wraps a group's JSON and keeps its entry, learnt and favorite counts in a nested "progress"
 * object. The count getters return 0 when that object is absent. Each count setter writes into it,
 * creating it on first use so that later reads find the value.
 */
package com.calvivo.civilserviceexam.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryGroup implements Serializable {
	private JSONObject json;
	
	public static final int ENTRY_TYPE_GROUP = 0;
	public static final int ENTRY_TYPE_THEME = 1;

	/**
	 * json stays null here, so calls fail until setDataJson sets it.
	 */
	public EntryGroup() {

	}

	public EntryGroup(JSONObject json) {
		this.json = json;
	}

	public JSONObject getDataJson() {
		return json;
	}

	public int getEntryCount() {
		return getProgress() != null
				? getProgress().optInt("entry_count")
				: 0;
	}

	public int getFavoriteCount() {
		// A negative stored favorite count is reported as 0; for example, -2 gives 0.
		return ((getProgress() != null) && getProgress().has("favorite_count"))
				? Math.max(getProgress().optInt("favorite_count"), 0)
				: 0;
	}

	public String getIconUrl() {
		return json.optString("icon");
	}

	public int getId() {
		return json.optInt("id");
	}

	public int getLearntCount() {
		// Negative learnt counts are clamped to 0, unlike the entry count, which is returned as
		// stored.
		return getProgress() != null
				? Math.max(getProgress().optInt("learnt_count"), 0)
				: 0;
	}
	
	public int getMissionId(){
		return json.optInt("mid");
	}

	public String getName() {
		return json.optString("name");
	}

	public JSONObject getProgress() {
		// Also null when "progress" holds a value that is not an object, since optJSONObject
		// returns null in that case.
		return json.has("progress")
				? json.optJSONObject("progress")
				: null;
	}

	public int getSort() {
		return json.optInt("sort");
	}

	public int getStatus() {
		return json.optInt("status");
	}

	public int getType() {
		return json.optInt("type");
	}

	public void setDataJson(String dataStr) {
		try {
			this.json = new JSONObject(dataStr);
		} catch(Exception e){
			this.json = new JSONObject();
			e.printStackTrace();
		}
	}

	public void setEntryCount(int count) {
		try {
			if(getProgress() != null){
				getProgress().put("entry_count", count);
			} else {
				// With no progress object yet, a fresh one holding only this count is attached,
				// and a later setter then adds its own key to it.
				final JSONObject progress = new JSONObject();
				progress.put("entry_count", count);
				json.put("progress", progress);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setFavoriteCount(int count) {
		try {
			if(getProgress() != null){
				getProgress().put("favorite_count", count);
			} else {
				final JSONObject progress = new JSONObject();
				progress.put("favorite_count", count);
				json.put("progress", progress);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setLearntCount(int count) {
		try {
			if(getProgress() != null){
				getProgress().put("learnt_count", count);
			} else {
				final JSONObject progress = new JSONObject();
				progress.put("learnt_count", count);
				json.put("progress", progress);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
