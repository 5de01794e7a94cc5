/*
 * Turns one answer-record JSON object from the server into plain fields, including a chapter name
 * looked up from UserInfo and a formatted finish date. populate parses the id fields from strings,
 * resolves the chapter through the mission given by map_id, and formats create_time. It then
 * collects the ids of the record's question logs. Every step runs inside one try, so a failure
 * stops parsing and leaves the later fields at their defaults. Setters allow building or adjusting
 * a record without JSON.
 */
package com.calvivo.civilserviceexam.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Record implements Serializable {

    private static final long serialVersionUID = -3804159134983725513L;

    private long id; // 答题记录的服务器id
    private int mapId;
    private int chapterId;
    private int levelId;

    private int correctQuestion;
    private int totalQuestion;
    private String chapterName;
    private int levelNumber;
    /**
     * Finish time as a Unix timestamp in seconds, taken from create_time.
     */
    private int finishTime;
    /**
     * Date text derived from finishTime by changFormat.
     */
    private String finalTime;

    private long[] logIds; // 答题记录中包含的log id

    public Record() {
        super();
    }

    public Record(JSONObject jSONObject) {
        super();

        populate(jSONObject);
    }

    /**
     * 将完成的时间戳(秒)格式化, 结果赋值给 finalTime
     */
    private void changFormat() {

        // Multiplying by 1000L converts seconds to milliseconds in long arithmetic, so large
        // timestamps do not overflow int. The pattern puts a dot between the day and the hour, so
        // cutting at the last dot keeps exactly the yyyy.MM.dd part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH时mm分ss秒");
        //把unix时间转为时间类型并格式化
        String format1 = sdf.format(new Date(finishTime * 1000L));
        //	截掉最后一个点及其后的部分, 只保留日期
        finalTime = format1.substring(0, format1.lastIndexOf("."));
    }

    /**
     * Leaves logIds null when the record has no questions array. Each entry must be an object; a
     * non-object entry makes the loop throw into populate's catch, leaving the remaining slots at
     * 0.
     */
    private void parseQuestion(JSONArray questions) {
        if (null != questions) {
            logIds = new long[questions.length()];

            for (int i = 0; i < questions.length(); i++) {
                JSONObject item = questions.optJSONObject(i);

                logIds[i] = item.optLong("id");
            }
        }
    }

    private void populate(JSONObject jSONObject) {
        if (null != jSONObject) {
            try {
                // optString gives an empty string for a missing key, which parseLong rejects, so a
                // record without an id keeps every field at its default.
                id = Long.parseLong(jSONObject.optString("id"));
                mapId = Integer.parseInt(jSONObject.optString("map_id"));
                chapterId = Integer.parseInt(jSONObject.optString("chapter_id"));
                levelId = Integer.parseInt(jSONObject.optString("level_id"));

                // Needs UserInfo to already hold this mission and chapter. If the lookup throws,
                // the catch leaves the name, times, counts and log ids unset, while the ids parsed
                // above keep their values.
                chapterName = UserInfo.getInstance().getMissionById(mapId).getChapterById(chapterId).getName();
                // The level number equals the raw level id.
                levelNumber = levelId;
                finishTime = jSONObject.optInt("create_time");
                changFormat();
                totalQuestion = jSONObject.optInt("total_number");
                correctQuestion = jSONObject.optInt("correct_number");
                parseQuestion(jSONObject.optJSONArray("questions"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getCorrectQuestion() {
        return correctQuestion;
    }

    public String getFinalTime() {
        return finalTime;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public long getId() {
        return id;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public long[] getLogIds() {
        return logIds;
    }

    public int getMapId() {
        return mapId;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCorrectQuestion(int correctQuestion) {
        this.correctQuestion = correctQuestion;
    }

    public void setFinalTime(String finalTime) {
        this.finalTime = finalTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setLogIds(long[] logIds) {
        this.logIds = logIds;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setTotalQuestion(int totalQuestion) {
        this.totalQuestion = totalQuestion;
    }
}
