/*
 * Represents one question set as a single JSONObject, `dataJson`, that holds its scalar fields,
 * with the chapter list and chapter names kept beside it as Java lists. The JSON constructor keeps
 * the given object as `dataJson` and branches on whether it has a "progress" key. With that key,
 * `populate` builds Chapter objects first and then copies common fields and per-level scores into
 * them. Without it, the raw keys already sit in `dataJson`, and only tag, people count and chapter
 * names are copied or extracted. Progress totals live in a nested "progress" object that
 * `getProgress` creates on first use. Because `dataJson` is transient, `writeObject` and
 * `readObject` carry it as a JSON string.
 */
package com.calvivo.civilserviceexam.model;

import android.text.TextUtils;


import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mission implements Serializable {
	private static final long serialVersionUID = -1269062254847989238L;
	private List<String> chapterNames;
	private List<Chapter> chapters;
	/**
	 * Source of truth for every getter and setter except chapters, chapter names and download
	 * progress; it is transient, so it is serialized by hand as text in writeObject/readObject.
	 */
	private transient JSONObject dataJson;
	/**
	 * A string literal is interned, so every Mission instance locks on the same object here.
	 */
	private final String LOCK = "lock";
	/**
	 * 下载的进度（默认为-1）
	 */
	private int downloadProgress = -1;
	public Mission() {
		// Starts empty so that setters and getProgress have an object to write into.
		dataJson = new JSONObject();
	}
	public Mission(JSONObject data) {
		// The caller's object is kept, not copied, so later setters also change that object.
		dataJson = data;
		// 已经有progress的json说明是下载好的套题
		if (data.has("progress")) {
			populate(data);
		} else {
			populateUnAddedMission(data);
		}
	}
	/**
	 * 返回progress对象，不存在时先创建一个空的
	 */
	private JSONObject getProgress() {
		try {
			// Adds the key when it is absent or holds something other than an object, so progress
			// setters always have a target; even progress getters therefore add an empty
			// "progress" key to dataJson.
			if (dataJson.optJSONObject("progress") == null) {
				dataJson.put("progress", new JSONObject());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataJson.optJSONObject("progress");
	}
	/**
	 * 读取字符串数组，不是json数组时按", "拆分字符串
	 * @param key
	 */
	private List<String> getStringArrayFromJson(String key) {
		List<String> list;
		try {
			// A real JSON array gives its elements in order.
			JSONArray arr = dataJson.getJSONArray(key);
			list = toStringList(arr);
		} catch (JSONException e) {
			// Otherwise the value is read as text, e.g. "math, english" becomes ["math",
			// "english"]; the list is fixed-size because it comes from Arrays.asList.
			list = Arrays.asList(dataJson.optString(key).split(", "));
		}
		return list;
	}
	/**
	 * 填充一些基础的数据
	 * @param data
	 */
	private void populateCommonFields(JSONObject data) {
		// Happens before the id check, so even data without an "id" resets the download state.
		downloadProgress = -1;
		if (data==null||!data.has("id")) {
			return;
		}
		// Any exception ends the copying, so keys later in this sequence stay unset.
		try {
			if (!data.isNull("name")) {
				this.setName(data.optString("name"));
			}
			if (!data.isNull("exam")) {
				this.setExam(data.optString("exam"));
			}
			if (!data.isNull("course")) {
				dataJson.put("course", data.opt("course"));
			}
			if (!data.isNull("desc")) {
				this.setDesc(data.optString("desc"));
			}
			if (!data.isNull("level_count")) {
				this.setLevelCount(data.optInt("level_count"));
			}
			// Runs when at least one of "url" or "map_url" is non-null; "url" is taken whenever
			// the key exists, otherwise "map_url".
			if (!(data.isNull("url")&&data.isNull("map_url"))) {
				this.setUrl(data.has("url") ? data.optString("url") : data
						.optString("map_url"));
			}
			if (!data.isNull("stats")) {
				// "stats" must be a JSON object here; anything else makes optJSONObject return
				// null, and the exception stops the remaining fields.
				this.setPeopleNumber(data.optJSONObject("stats").optInt(
						"people"));
			}
			if (!data.isNull("rank")) {
				this.setRank(data.optInt("rank"));
			}
			if (!data.isNull("all_rank")) {
				this.setAllRank(data.optInt("all_rank"));
			}
			if (!data.isNull("type")) {
				this.setType(data.optInt("type"));
			}
			if (!data.isNull("price")) {
				this.setPrice(data.optInt("price"));
			}
			if (!data.isNull("power")) {
				this.setPower(data.optInt("power"));
			}
			// The people count is written again here, but only when a tag is present.
			populateTagAndColor(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void populateTagAndColor(JSONObject data) {
		// The tag is copied as-is, array or string, and getStringArrayFromJson later accepts
		// either form.
		if (!data.isNull("tag")) {
			try {
				dataJson.put("tag", data.opt("tag"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!data.isNull("stats")) {
				this.setPeopleNumber(data.optJSONObject("stats").optInt(
						"people"));
			}
		}
	}
	/**
	 * 未下载的套题的填充
	 * @param data
	 */
	private void populateUnAddedMission(JSONObject data) {
		populateTagAndColor(data);
		// always update the chapter names
		chapterNames = new ArrayList<String>();
		try {
			// A missing or non-array "chapters" throws and is swallowed, which leaves chapterNames
			// empty rather than null.
			JSONArray arr = data.getJSONArray("chapters");
			for (int k = 0; k < arr.length(); ++k) {
				chapterNames.add(arr.optString(k));
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 返回全国排名
	 */
	public int getAllRank() {
		return dataJson.optInt("all_rank");
	}
	/**
	 * 返回id为chapterId的那个 chapter （所以每个套题都有很多chapter的，一个chapter中又有很多level）
	 * @param chapterId
	 */
	public Chapter getChapterById(int chapterId) {
		// Linear search by id that returns the first match, or null when chapters was never set or
		// no id matches.
		if (chapters != null) {
			for (Chapter chapter : chapters) {
				if (chapter.getId() == chapterId) {
					return chapter;
				}
			}
		}
		return null;
	}
	/**
	 * 返回章节名称列表，为空时先创建
	 */
	public List<String> getChapterNames() {
		if (chapterNames == null) {
			chapterNames = new ArrayList<String>();
		}
		return chapterNames;
	}
	/**
	 * 返回套题中的所有chapter
	 */
	public List<Chapter> getChapters() {
		if (chapters == null) {
			chapters = new ArrayList<Chapter>();
		}
		return chapters;
	}
	public List<String> getCourse() {
		return getStringArrayFromJson("course");
	}
	public String getCourseString() {
		List<String> courseList = getCourse();
		return getStringFromArray(courseList);
	}
	/**
	 * 返回create_time
	 */
	public long getCreateTime() {
		return dataJson.optLong("create_time");
	}
	public int getCurLevel() {
		return getProgress().optInt("cur_level");
	}
	public String getDesc() {
		return dataJson.optString("desc");
	}
	public int getDownloadProgress() {
		synchronized (LOCK) {
			return downloadProgress;
		}
	}
	public String getExam() {
		return dataJson.optString("exam");
	}
	
	/**
	 * 所有带练习题的章节
	 */
	public List<Chapter> getExerciseChapters(boolean hideLock) {
		// Keeps only chapters that report more than zero exercises under the given hideLock
		// setting.
		List<Chapter> exerciseChapters = new ArrayList<Chapter>();
		for (Chapter chapter : getChapters()) {
			if (chapter
					.getChapterExerciseTotalCount(hideLock) > 0) {
				exerciseChapters.add(chapter);
			}
		}
		return exerciseChapters;
	}
	public String getFlag() {
		return dataJson.optString("flag");
	}
	/**
	 * 返回完整的json字符串
	 */
	public String getFullJsonString() {
		return dataJson.toString();
	}
	public int getId() {
		return dataJson.optInt("id");
	}
	public int getLevelCount() {
		int levelCount = 0;
		// 服务端有返回时以服务端给的为准
		if (dataJson.optInt("level_count") > 0) {
			levelCount = dataJson.optInt("level_count");
		} else {
			try {
				for (Chapter chapter : chapters) {
					for (int k = 0; k < chapter.getLevels().size(); ++k) {
						levelCount++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return levelCount;
	}
	public String getMissionJsonString() {
		try {
			// The round trip through text makes a deep copy, so removing "chapters" does not touch
			// dataJson; on failure the full string is returned.
			JSONObject missionCopy = new JSONObject(dataJson.toString());
			missionCopy.remove("chapters");
			return missionCopy.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataJson.toString();
	}
	public String getName() {
		return dataJson.optString("name");
	}
	public int getPeopleNumber() {
		return dataJson.optInt("people");
	}
	public String getPeopleNumberString() {
		// Uses integer division at 10000 and above, e.g. 25000 gives "2万", while 9999 stays
		// "9999".
		return (dataJson.optInt("people") >= 10000 ? dataJson
				.optInt("people") / 10000 + "万" : dataJson
				.optString("people"));
	}
	public int getPower() {
		return dataJson.optInt("power");
	}
	public int getPrice() {
		return dataJson.optInt("price");
	}
	public List<String> getProvince() {
		// 复制一份，Arrays.asList 返回的列表不能删除元素
		List<String> provinces = new ArrayList<String>(getStringArrayFromJson("province"));
		// Removes only the first "null" entry.
		if (provinces.contains("null")) {
			provinces.remove("null");
		}
		return provinces;
	}
	public String getProvinceString() {
		List<String> provinceList = getProvince();
		return getStringFromArray(provinceList);
	}
	public JSONArray getQuestionTypes() {
		return dataJson.optJSONArray("question_types");
	}
	public int getRank() {
		return dataJson.optInt("rank");
	}
	public long getSortTime () {
		// Returns 0 when the key is absent.
		if (dataJson.has("sort_time")) {
			return dataJson.optLong("sort_time");
		}
		return 0l;
	}
	public int getStars() {
		int starCount = 0;
		// Sums the stars stored on every level of every chapter; an empty chapter list gives 0.
		for (Chapter chapter : getChapters()) {
			for (Level level : chapter.getLevels()) {
				starCount += level.getStar();
			}
		}
		return starCount;
	}
	public String getStringFromArray(List<String> arr) {
		StringBuilder sb = new StringBuilder();
		// Joins with "、" and no trailing separator, e.g. ["a","b","c"] gives "a、b、c"; an empty
		// list gives "".
		for (int i = 0; i < arr.size(); ++i) {
			if (i != arr.size() - 1) {
				sb.append(arr.get(i)).append("、");
			} else {
				sb.append(arr.get(i));
			}
		}
		return sb.toString();
	}
	public List<String> getTag() {
		return getStringArrayFromJson("tag");
	}
	public String getTagString() {
		List<String> tagList = getTag();
		return getStringFromArray(tagList);
	}
	public List<String> getTags() {
		// Returns null when the key is absent, unlike getTag, which always returns a list.
		return dataJson.has("tags") ? getStringArrayFromJson("tags") : null;
	}
	public List<String> getTestType() {
		return getStringArrayFromJson("test_type");
	}
	public String getTestTypeString() {
		List<String> testTypeList = getTestType();
		return getStringFromArray(testTypeList);
	}
	public int getTotalCorrect() {
		return getProgress().optInt("total_correct");
	}
	public int getTotalQuestion() {
		return getProgress().optInt("total_questions");
	}
	public int getTotalQuestionCount() {
		// Returns the stored "all_count", whereas the overload below sums exercise counts across
		// the loaded chapters.
		return dataJson.optInt("all_count");
	}
	
	/**
	 * 套题中所有章节的练习题总数
	 * @param hideLock
	 */
	public int getTotalQuestionCount(boolean hideLock) {
		int count = 0;
		try {
			for(Chapter chapter :getChapters()){
				count=count+chapter.getChapterExerciseTotalCount(hideLock);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	public int getTotalStar() {
		return getProgress().optInt("total_star");
	}
	public int getTotalTime() {
		return getProgress().optInt("total_time");
	}
	public int getType() {
		return dataJson.optInt("type");
	}
	public long getUpdateTime() {
		return getProgress().optLong("update_time");
	}
	public String getUrl() {
		return dataJson.optString("url");
	}
	/**
	 * 没有version时默认为1
	 */
	public int getVersion() {
		return dataJson.optInt("version", 1);
	}
	public boolean hasEntry() {
		return dataJson.optInt("has_entry") == 1;
	}
	public boolean isNew() {
		boolean isNew = false;
		try {
			// Returns false when "is_new" is absent or not a boolean.
			isNew = dataJson.optBoolean("is_new", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNew;
	}
	public boolean isTimeMission() {
		// TextUtils.equals tolerates nulls; a flag counts only when its text is exactly "1".
		return TextUtils.equals(dataJson.optString("flag"), "1");
	}
	public void populate(JSONObject data) {
		// Chapters must be built first, because populateProgressFields attaches level scores to
		// existing Chapter objects by id.
		populateChapters(data.optJSONArray("chapters"));
		populateMyMission(data);
	}
	/**
	 * 每一个套题都有很多chapter
	 * @param arr
	 */
	public void populateChapters(JSONArray arr) {
		// Appends to any existing list and never clears it, so each call adds the parsed chapters
		// again.
		if (chapters == null) {
			chapters = new ArrayList<Chapter>();
		}
		try {
			// A null array or an entry that fails to build ends the loop quietly and keeps the
			// chapters already added.
			for (int k = 0; k < arr.length(); ++k) {
				chapters.add(new Chapter(arr.optJSONObject(k)));
			}
		} catch (Exception e) {
		}
	}
	public void populateMyMission(JSONObject data) {
		populateCommonFields(data);
		populateProgressFields(data.optJSONObject("progress"));
	}
	/**
	 * 填充这个套题下的分数还有进度
	 * 
	 * @param progressData
	 */
	public void populateProgressFields(JSONObject progressData) {
		// Without a progress object, the totals already in dataJson are left untouched.
		if (progressData == null) {
			return;
		}
		// 刷题的progress
		try {
			this.setTotalTime(progressData.optInt("total_time"));
			this.setTotalQuestion(progressData.optInt("total_questions"));
			this.setTotalCorrect(progressData.optInt("total_correct"));
			this.setTotalStar(progressData.optInt("total_star"));
			this.setCurLevel(progressData.optInt("cur_level"));
			this.setUpdateTime(progressData.optLong("update_time"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// level的progress，在score里
		JSONArray progressArr = progressData.optJSONArray("score");
		if (progressArr != null) {
			try {
				for (int k = 0; k < progressArr.length(); ++k) {
					JSONObject chapterObj = progressArr.optJSONObject(k);
					// Each score entry names a chapter id and its "level_data"; ids with no
					// matching chapter or level are skipped.
					int chapterId = chapterObj.optInt("id");
					for (Chapter chapter : chapters) {
						if (chapter.getId() == chapterId) {
							JSONArray levelProgressArr = chapterObj
									.optJSONArray("level_data");
							// A matched chapter without "level_data" throws here, and the catch
							// below drops the remaining score entries.
							for (int j = 0; j < levelProgressArr.length(); ++j) {
								JSONObject levelProgressObj = levelProgressArr
										.optJSONObject(j);
								int levelId = levelProgressObj.optInt("id");
								for (Level level : chapter.getLevels()) {
									if (level.getId() == levelId) {
										level.populate(levelProgressObj);
										break;
									}
								}
							}
							// Stops at the first chapter with this id, so duplicate chapter ids
							// receive scores only once.
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void setAllRank(int allRank) {
		try {
			dataJson.put("all_rank", allRank);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setChapters(List<Chapter> chapters) {
		// Stores the caller's list itself; later getChapters calls return that same list.
		this.chapters = chapters;
	}
	public void setCourse(JSONArray course) {
		try {
			dataJson.put("course", course);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setCurLevel(int curLevel) {
		try {
			// Progress setters write into the nested "progress" object; the other setters write
			// top-level keys.
			getProgress().put("cur_level", curLevel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setDesc(String desc) {
		try {
			dataJson.put("desc", desc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setDownloadProgress(int downloadProgress) {
		synchronized (LOCK) {
			this.downloadProgress = downloadProgress;
		}
	}
	public void setExam(String exam) {
		try {
			dataJson.put("exam", exam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setFlag(String flag) {
		try {
			dataJson.put("flag", flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setId(int id) {
		try {
			dataJson.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setIsNew(boolean isNew) {
		try {
			dataJson.put("is_new", isNew);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setJsonString(String json) {
		try {
			// A parse failure keeps the old dataJson; chapters and chapterNames are not rebuilt
			// from the new text.
			dataJson = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setLevelCount(int levelCount) {
		try {
			dataJson.put("level_count", levelCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setName(String name) {
		try {
			dataJson.put("name", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setPeopleNumber(int people) {
		try {
			dataJson.put("people", people);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setPower(int power) {
		try {
			dataJson.put("power", power);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setPrice(int price) {
		try {
			dataJson.put("price", price);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setProvince(JSONArray province) {
		try {
			dataJson.put("province", province);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setQuestionTypes(JSONArray questionTypes) {
		try {
			dataJson.put("question_types", questionTypes);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void setRank(int rank) {
		try {
			dataJson.put("rank", rank);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setSortTime(long  sortTime) {
		try {
			dataJson.put("sort_time", sortTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setTag(JSONArray tag) {
		try {
			dataJson.put("tag", tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setTestType(JSONArray testType) {
		try {
			dataJson.put("test_type", testType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setTotalCorrect(int totalCorrect) {
		try {
			getProgress().put("total_correct", totalCorrect);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setTotalQuestion(int totalQuestion) {
		try {
			getProgress().put("total_questions", totalQuestion);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setTotalQuestionCount(int totalQuestionCount) {
		try {
			dataJson.put("all_count", totalQuestionCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setTotalStar(int totalStar) {
		try {
			getProgress().put("total_star", totalStar);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setTotalTime(int totalTime) {
		try {
			getProgress().put("total_time", totalTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setType(int type) {
		try {
			dataJson.put("type", type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setUpdateTime(long updateTime) {
		try {
			getProgress().put("update_time", updateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setUrl(String url) {
		try {
			dataJson.put("url", url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// The default fields go first and the JSON text after them, and readObject must read them
		// in that same order.
		out.defaultWriteObject();
		out.writeObject(dataJson.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		try {
			// Malformed text surfaces as an IOException, so a failed read never leaves dataJson
			// half-set.
			dataJson = new JSONObject((String) in.readObject());
		} catch (JSONException e) {
			throw new IOException(e.toString());
		}
	}

	/** The strings of a JSON array, in order. */
	private static List<String> toStringList(JSONArray arr) throws JSONException {
		// getString converts non-string elements to their text and throws when an index holds JSON
		// null.
		List<String> list = new ArrayList<>();
		for (int i = 0; i < arr.length(); i++) {
			list.add(arr.getString(i));
		}
		return list;
	}
}
