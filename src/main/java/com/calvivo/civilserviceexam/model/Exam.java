/*
 * Models an exam with its ranking, timing and live-lesson data, filled from server JSON or mapped
 * to the TABLE_EXAM table through xUtils column annotations. populate copies each key that is
 * present into its field through the setters and keeps the source object. getDataJson returns that
 * object, or builds and caches one from the fields. The status methods compare the current time
 * from TimeUtils against start and end times to pick a localized string, and the enable checks
 * then compare those strings.
 */
package com.calvivo.civilserviceexam.model;

import android.content.Context;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.zalravia.R;
import app.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TABLE_EXAM")
public class Exam {

	@Column(column = "ALL_RANK")
	private int allRank;
	@Column(column = "AREA")
	private String area;
	private String contents;
	/**
	 * Nested "data" object; getExamStatus reads its subjective_finished flag.
	 */
	private JSONObject data;
	private JSONObject dataJson;
	private String desc;
	@Column(column = "END_TIME")
	private long endTime;
	@Column(column = "EXAM_ID")
	private int examId;
	@Column(column = "FINISHED")
	private int finished;
	private int id;
	@Column(column = "IS_REAL")
	private boolean isReal;
	/**
	 * Source of the live start and end times; getLiveStatus throws while it is null.
	 */
	private JSONObject lessonInfo;
	private String link;
	@Column(column = "MISSION_ID")
	private int missionId;
	@Column(column = "NAME")
	private String name;
	private String photoUrl;
	@Column(column = "SCORE_RATE")
	private double scoreRate = 1.0;
	@Column(column = "SEGMENT")
	private String segment;
	
	@Column(column = "START_TIME")
	private long startTime;
	
	private double total_score;
	@Column(column = "USER_RANK")
	private int userRank;
	
	
	@Column(column = "YEAR")
	private String year;
	
	private int _id;
	
	public Exam() {

	}

	public Exam(JSONObject jsonData) {
		populate(jsonData);
	}

	private void populate(JSONObject jsonData) {
		// Stored before the id check, so JSON without an id is still returned as-is by getDataJson
		// even though no field is filled. A null argument makes getDataJson build an object from
		// the fields instead.
		dataJson = jsonData;
		// Fields are copied only when "id" is present, and the id goes into examId, not id.
		if ((jsonData != null) && jsonData.has("id")) {
			try {
				examId = jsonData.optInt("id");
				if (jsonData.has("is_real")) {
					setIsReal(jsonData.optBoolean("is_real"));
				}
				if (jsonData.has("name")) {
					setName(jsonData.optString("name"));
				}
				if (jsonData.has("area")) {
					setArea(jsonData.optString("area"));
				}
				if (jsonData.has("segment")) {
					setSegment(jsonData.optString("segment"));
				}
				if (jsonData.has("finished")) {
					setFinished(jsonData.optInt("finished"));
				}
				if (jsonData.has("year")) {
					setYear(jsonData.optString("year"));
				}
				if (jsonData.has("start_time")) {
					setStartTime(jsonData.optLong("start_time"));
				}
				if (jsonData.has("end_time")) {
					setEndTime(jsonData.optLong("end_time"));
				}
				if (jsonData.has("user_rank")) {
					setUserRank(jsonData.optInt("user_rank"));
				}
				if (jsonData.has("all_rank")) {
					setAllRank(jsonData.optInt("all_rank"));
				}
				if (jsonData.has("score_rate")) {
					// A non-numeric score_rate becomes NaN through optDouble instead of keeping
					// the 1.0 default.
					setScoreRate(jsonData.optDouble("score_rate"));
				}
				if (jsonData.has("contents")) {
					setContents(jsonData.optString("contents"));
				}
				if (jsonData.has("link")) {
					setLink(jsonData.optString("link"));
				}
				if (jsonData.has("photo_url")) {
					setPhotoUrl(jsonData.optString("photo_url"));
				}
				if (jsonData.has("lesson_info")) {
					setLessonInfo(jsonData.optJSONObject("lesson_info"));
				}
				if (jsonData.has("data")) {
					setData(jsonData.optJSONObject("data"));
				}
				if (jsonData.has("desc")) {
					setDesc(jsonData.optString("desc"));
				}
				if (jsonData.has("total_score")) {
					setTotal_score(jsonData.optDouble("total_score"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public int getAllRank() {
		return allRank;
	}

	public String getArea() {
		return area;
	}

	public String getContents() {
		return contents;
	}


	public JSONObject getData() {
		return data;
	}

	/**
	 * When no JSON was given, builds one from the fields and caches it, so later setter changes do
	 * not appear in it. It writes examId as the id.
	 */
	public JSONObject getDataJson() {
		if (dataJson != null)
			return dataJson;

		dataJson = new JSONObject();
		try {
			// Only these eight keys are written; ranks, times, links and nested data are left out.
			dataJson.put("id", getExamId());
			dataJson.put("area", getArea());
			dataJson.put("is_real", isReal());
			dataJson.put("segment", getSegment());
			dataJson.put("score_rate", getScoreRate());
			dataJson.put("name", getName());
			dataJson.put("finished", getFinished());
			dataJson.put("year", getYear());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson;
	}
	
	public int getDefeatPercent() {
		// Integer division of the share of ranks below the user: allRank 200 and userRank 50 give
		// 150*100/200 = 75. With no ranking (allRank 0) the result is 100.
		return allRank == 0 ? 100 : (allRank - userRank) * 100 / allRank;
	}

	public String getDesc() {
		return desc;
	}
	
	public long getEndTime() {
		return endTime;
	}

	public int getExamId() {
		return examId;
	}
	
	public String getExamStatus(Context context){
		final long currentTime = TimeUtils.getInstance().getCurrentTime();
		// The exam is not started before startTime and ended from endTime on. In between, the
		// result depends on data: without it the exam is started; with subjective_finished equal
		// to 1 the rank-started text is returned, and otherwise the subjective-ended text.
		return currentTime < startTime 
				? context.getString(R.string.exam_not_start)
				: currentTime < endTime
						? (data != null
								? data.optInt("subjective_finished") == 1
										? context.getString(R.string.exam_rank_started)
										: context.getString(R.string.exam_subjective_ended)
								: context.getString(R.string.exam_started))
						: context.getString(R.string.exam_ended);
	}

	public int getFinished() {
		return finished;
	}

	public int getId() {
		return id;
	}

	public JSONObject getLessonInfo() {
		return lessonInfo;
	}

	public String getLink() {
		return link;
	}

	public String getLiveStatus(Context context) {
		// Callers, including isGoLiveEnable, get this exception for an exam with no lesson info.
		if(lessonInfo == null){
			throw new RuntimeException("lesson_info is required");
		}
		final long currentTime = TimeUtils.getInstance().getCurrentTime();
		// Live times are read with optInt from lesson_info. When both keys are missing they count
		// as 0, so any current time makes the live read as ended.
		return currentTime < lessonInfo.optInt("start_time") 
				? context.getString(R.string.live_not_start)
				: currentTime < lessonInfo.optInt("end_time")
						? context.getString(R.string.live_started)
						: context.getString(R.string.live_ended);
	}

	public int getMissionId() {
		return missionId;
	}

	public String getName() {
		return name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public double getScoreRate() {
		return scoreRate;
	}

	public String getSegment() {
		return segment;
	}

	public long getStartTime() {
		return startTime;
	}

	public double getTotal_score() {
		return total_score;
	}

	public int getUserRank() {
		return userRank;
	}

	public String getYear() {
		return year;
	}

	public boolean isGoLiveEnable(Context context) {
		// True once the live has started or ended, matched by its localized string.
		return !getLiveStatus(context).equals(context.getString(R.string.live_not_start));
	}

	public boolean isReal() {
		return isReal;
	}

	public boolean isStartExamEnable(Context context) {
		// True only while the status is neither not started nor ended, that is, from startTime up
		// to but not including endTime. Each comparison reads the current time again.
		return !getExamStatus(context).equals(context.getString(R.string.exam_not_start))
				&& !getExamStatus(context).equals(context.getString(R.string.exam_ended));
	}

	/**
	 * 总排名
	 */
	public void setAllRank(int allRank) {
		this.allRank = allRank;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * 考试内容
	 * 
	 */
	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	/**
	 * 考试描述
	 * 
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 结束时间
	 * 
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setExamId(int examId) {
		this.examId = examId;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 是否为真实考试
	 */
	public void setIsReal(boolean isReal) {
		this.isReal = isReal;
	}

	/**
	 * 关联的直播对象数据
	 */
	public void setLessonInfo(JSONObject lessonInfo) {
		this.lessonInfo = lessonInfo;
	}

	/**
	 * 考试链接地址
	 * 
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * missionID
	 * 
	 */
	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	/**
	 * 考试名称
	 * 
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 考试图片
	 * 
	 */
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * 难度系数
	 * 
	 */
	public void setScoreRate(double scoreRate) {
		this.scoreRate = scoreRate;
	}

	/**
	 * 报考类型
	 */
	public void setSegment(String segment) {
		this.segment = segment;
	}

	/**
	 * 开始时间
	 * 
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTotal_score(double total_score) {
		this.total_score = total_score;
	}

	public void setUserRank(int userRank) {
		this.userRank = userRank;
	}

	/**
	 * 考试年份
	 * 
	 */
	public void setYear(String year) {
		this.year = year;
	}
}
