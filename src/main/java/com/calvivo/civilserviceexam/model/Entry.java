/*
 * Wraps an entry's JSON object and reads its keys as typed values. The flag checks for type,
 * status, learnt and favorite each treat the value 1 as true. Setters write into the same object
 * that getDataJson returns, and entries sort by their "sort" value.
 */
package com.calvivo.civilserviceexam.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Entry implements Serializable, Comparable{
	private JSONObject json;

	private static final int TYPE_FOLDER = 1;

	private static final int STATUS_DELETE = 1;

	private static final int LEARNT = 1;

	private static final int FAVORITE = 1;

	/**
	 * Leaves json null, so every getter and setter throws until setDataJson supplies an object.
	 */
	public Entry(){

	}

	public Entry(JSONObject json){
		this.json = json;
	}

	@Override
	public int compareTo(Object another) {
		// Returns 0 for two entries with equal sort, so the ordering is not consistent
		// with equals.
		if(another instanceof Entry){
			int otherSort = ((Entry) another).getSort();
			// For sorts 3 and 5 this gives -1, and for 5 and 3 it gives 1.
			return getSort() < otherSort ? -1 : (getSort() == otherSort ? 0 : 1);
		}
		// Anything that is not an Entry compares as equal.
		return 0;
	}

	public String getContent(){
		return json.optString("content");
	}

	public JSONObject getDataJson() {
		return json;
	}

	public int getGroupId(){
		return json.optInt("group_id");
	}

	public String getHint(){
		return json.optString("hint");
	}

	public Long getId(){
		return json.optLong("id");
	}

	public int getLearnt(){
		return json.optInt("learnt");
	}

	public Long getParentId(){
		return json.optLong("parent_id");
	}

	public int getSort(){
		return json.optInt("sort");
	}

	public String getTitle(){
		return json.optString("title");
	}

	public int getType() {
		return json.optInt("type");
	}

	public Long getUpdateTime() {
		return json.has("update_time")
				? json.optLong("update_time")
				: 0L;
	}

	public boolean isDelete() {
		return json.optInt("status") == STATUS_DELETE;
	}

	public boolean isFavorite() {
		return json.optInt("favorite") == FAVORITE;
	}

	public boolean isFolder() {
		return getType() == TYPE_FOLDER;
	}

	public boolean isLearnt() {
		return getLearnt() == LEARNT;
	}

	public boolean isUpdate() {
		// True as soon as the content key is present, even when its value is empty.
		return json.has("content");
	}

	public void setContent(String content) {
		try {
			json.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setDataJson(String json) {
		try {
			this.json = new JSONObject(json);
		} catch(Exception e){
			// An unparsable string leaves an empty object in place of the old one, so every getter
			// falls back to its default.
			this.json = new JSONObject();
			e.printStackTrace();
		}
	}

	public void setFavorite(int isFavorite){
		try {
			json.put("favorite", isFavorite);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setLearnt(int isLearnt) {
		try {
			json.put("learnt", isLearnt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
