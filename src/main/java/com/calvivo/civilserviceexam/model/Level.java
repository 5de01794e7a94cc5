/*
 * Stores all of a level's data in one JSONObject: each getter reads a key with an opt* default and
 * each setter writes that same key back, so a later read sees what was set. The "type_stats" array
 * holds one object per exercise type. getExercises(boolean) filters those objects by their
 * "subjective" flag, and the count methods add up fields of the filtered entries. populate merges
 * only the keys present in another object onto this one. isExpanded is kept outside the JSON, so
 * getJson does not carry it.
 */
package com.calvivo.civilserviceexam.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class Level {
	/**
	 * Both constructors keep this non-null. setJson replaces it entirely and falls back to an
	 * empty object when the string does not parse.
	 */
	private JSONObject json;

	/**
	 * This is UI state only and is not written into json, so a Level rebuilt from getJson starts
	 * collapsed again.
	 */
	private boolean isExpanded = false;

	/**
	 * These are named codes for the "type" key. getType returns the raw int, or 0 when the key is
	 * absent.
	 */
	public final static int TYPE_NORMAL = 1;
	public final static int TYPE_TEST = 2;
	public final static int TYPE_COURSE = 3;

	public Level() {
		this.json = new JSONObject();
	}

	public Level(JSONObject json) {
		if (json != null) {
			this.json = json;
		} else {
			this.json = new JSONObject();
		}
	}

	public long getCourseDate() {
		return json.optLong("course_date");
	}

	public int getCourseId() {
		return json.optInt("course_id");
	}

	public String getDesc() {
		return json.optString("desc");
	}

	public int getElapsedTime() {
		return json.optInt("elapsed_time");
	}

	/**
	 * Returns the first type_stats entry whose "type" matches ignoring case, or null. A missing
	 * type_stats array makes getExercises() return null, and the resulting exception is caught, so
	 * null comes back as well.
	 */
	public JSONObject getExerciseType(String type) {
		try {
			for (int i = 0; i < getExercises().length(); i++) {
				if (getExercises().optJSONObject(i).optString("type").equalsIgnoreCase(type)) {
					return getExercises().optJSONObject(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sums "stats.correct" over the entries of the chosen subjectivity, and an entry without stats
	 * adds 0. For example, objective entries with correct 3 and 5 plus one entry with no stats
	 * give 8.
	 */
	public int getExercisedCount(boolean isSubjective) {
		int exercisedCount = 0;
		JSONArray exercises = getExercises(isSubjective);
		try {
			for (int i = 0; i < exercises.length(); i++) {
				JSONObject stats = exercises.optJSONObject(i).optJSONObject("stats");
				if (stats != null) {
					exercisedCount += stats.optInt("correct");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return exercisedCount;
	}

	/**
	 * Returns the live array inside json, or null when it is absent. Changes made to it change
	 * this level.
	 */
	public JSONArray getExercises() {
		return json.optJSONArray("type_stats");
	}

	/**
	 * Builds a new array of the entries whose "subjective" is 1 for true, or 0 for false. A
	 * missing key reads as 0, so such an entry counts as objective, and any other value matches
	 * neither. A non-object element ends the loop through the caught exception, and the entries
	 * gathered so far are returned.
	 */
	public JSONArray getExercises(boolean isSubjective) {
		JSONArray exercises = new JSONArray();
		try {
			JSONArray typeArray = json.optJSONArray("type_stats");
			if (typeArray != null) {
				for (int i = 0; i < typeArray.length(); i++) {
					JSONObject typeJson = typeArray.optJSONObject(i);
					if ((isSubjective && typeJson.optInt("subjective") == 1) ||
							(!isSubjective && typeJson.optInt("subjective") == 0)) {
						exercises.put(typeJson);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exercises;
	}

	/**
	 * Uses getInt, so an entry without "count" throws. Summing then stops and the partial total is
	 * returned. For example, counts 10 and 20 give 30.
	 */
	public int getExercisesLevelTotalCount(boolean isSubjective) {
		int total = 0;
		JSONArray exercises = getExercises(isSubjective);
		try {
			for (int i = 0; i < exercises.length(); i++) {
				total += exercises.optJSONObject(i).getInt("count");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}

	public int getId() {
		return json.optInt("id");
	}

	public JSONObject getJson() {
		if (json == null) {
			return new JSONObject();
		} else {
			return json;
		}
	}

	public int getKnowledgeId() {
		return json.optInt("knowledge_id");
	}

	public JSONArray getLiveArray() {
		return json.optJSONArray("lives");
	}

	public int getMaxCorrect() {
		return json.optInt("max_correct");
	}

	public String getName() {
		return json.optString("name");
	}

	public int getQuestionCount() {
		// The default is 15 questions when the key is absent.
		return json.optInt("questions", 15);
	}

	public int getQuestionTime() {
		// The default is 60 when the key is absent or was never set by a non-zero setQuestionTime.
		return json.optInt("question_time", 60);
	}

	public int getStar() {
		return json.optInt("star");
	}

	public int getType() {
		return json.optInt("type");
	}

	/**
	 * Matches like getExerciseType but reads the array once. A missing array throws inside the
	 * try, and null is returned.
	 */
	public JSONObject getTypeJson(String type) {
		try {
			JSONArray typeArray = json.optJSONArray("type_stats");
			for (int i = 0; i < typeArray.length(); i++) {
				if (typeArray.optJSONObject(i).optString("type").equalsIgnoreCase(type)) {
					return typeArray.optJSONObject(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getUnlocked() {
		return json.optInt("unlocked");
	}

	public boolean hasMaterials() {
		return json.optInt("has_materials") == 1;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	/**
	 * A level counts as open once it has at least one star, even if "unlocked" is 0.
	 */
	public boolean isLevelUnlocked() {
		if (getStar() > 0 || getUnlocked() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Keys absent from the argument keep their current values, and type_stats is not copied.
	 * "question_time" of 0 is dropped by setQuestionTime, and "lives" is copied only when it is an
	 * array.
	 */
	public void populate(JSONObject json) {
		if (json != null) {
			if (json.has("id")) {
				setId(json.optInt("id"));
			}
			if (json.has("star")) {
				setStar(json.optInt("star"));
			}
			if (json.has("type")) {
				setType(json.optInt("type"));
			}
			if (json.has("question_time")) {
				setQuestionTime(json.optInt("question_time"));
			}
			if (json.has("knowledge_id")) {
				setKnowledgeId(json.optInt("knowledge_id"));
			}
			if (json.has("name")) {
				setName(json.optString("name"));
			}
			if (json.has("desc")) {
				setDesc(json.optString("desc"));
			}
			if (json.has("questions")) {
				setQuestionCount(json.optInt("questions"));
			}
			if (json.has("max_correct")) {
				setMaxCorrect(json.optInt("max_correct"));
			}
			if (json.has("elapsed_time")) {
				setElapsedTime(json.optInt("elapsed_time"));
			}
			if (json.has("unlocked")) {
				setUnlocked(json.optInt("unlocked"));
			}
			if (json.has("course_date")) {
				// Read with optLong, so a course_date beyond the int range is stored as a long
				// without truncation.
				setCourseDate(json.optLong("course_date"));
			}
			if (json.has("course_id")) {
				setCourseId(json.optInt("course_id"));
			}
			if (json.has("has_materials")) {
				setHasMaterials(json.optInt("has_materials"));
			}
			if (json.optJSONArray("lives") != null) {
				setLiveArray(json.optJSONArray("lives"));
			}
		}
	}

	public void setCourseDate(long courseDate) {
		try {
			json.put("course_date", courseDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCourseId(int courseId) {
		try {
			json.put("course_id", courseId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With org.json, putting a null value removes the key, so a null desc makes getDesc return an
	 * empty string.
	 */
	public void setDesc(String desc) {
		try {
			json.put("desc", desc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setElapsedTime(int elapsed_time) {
		try {
			json.put("elapsed_time", elapsed_time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the whole type_stats array that the exercise queries read.
	 */
	public void setExercises(JSONArray exercises) {
		try {
			json.put("type_stats", exercises);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public void setHasMaterials(int hasMaterials) {
		try {
			json.put("has_materials", hasMaterials);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setId(int id) {
		try {
			json.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parsing failure, including a null string, leaves an empty object rather than the previous
	 * data.
	 */
	public void setJson(String json) {
		try {
			this.json = new JSONObject(json);
		} catch (Exception e) {
			this.json = new JSONObject();
			e.printStackTrace();
		}
	}

	public void setKnowledgeId(int knowledgeId) {
		try {
			json.put("knowledge_id", knowledgeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLiveArray(JSONArray lives) {
		try {
			json.put("lives", lives);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMaxCorrect(int max_correct) {
		try {
			json.put("max_correct", max_correct);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setName(String name) {
		try {
			json.put("name", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setQuestionCount(int questionCount) {
		try {
			json.put("questions", questionCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Zero is ignored, so the previous value or the default of 60 stays in effect.
	 */
	public void setQuestionTime(int questionTime) {
		if (questionTime != 0) {
			try {
				json.put("question_time", questionTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setStar(int star) {
		try {
			json.put("star", star);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setType(int type) {
		try {
			json.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setUnlocked(int unlocked) {
		try {
			json.put("unlocked", unlocked);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
