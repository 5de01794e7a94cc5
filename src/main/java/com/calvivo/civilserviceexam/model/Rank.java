/*
 * Flattens one leaderboard row from JSON into plain fields at construction, and is Serializable so
 * it can be passed between components. populate maps the keys rank, uid, username, photo_url,
 * correct_number and elapsed_time. totalNumber is not read from the JSON and changes only through
 * its setter. The no-arg constructor leaves every field at its default for filling by setters.
 */
package com.calvivo.civilserviceexam.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Rank implements Serializable {
    private static final long serialVersionUID = -2893423494411016555L;

    private int rank;       // 排名顺序
    private long id;        // 用户id
    private String photoUrl;    // 用户头像地址
    private String userName;    // 用户名称
    private int correctNumber;  // 用户答对的题数
    private int totalNumber;    // 用户答题总数
    private int spentTime;      // 用户答题花费的时间

    public Rank() {
        super();
    }

    public Rank(JSONObject rank) {
        super();
        populate(rank);
    }

    private void populate(JSONObject rank) {
        this.rank = rank.optInt("rank");
        this.id = rank.optLong("uid");
        this.userName = rank.optString("username");
        // isNull is true for a missing key or a JSON null. Both become an empty string, so callers
        // never get a null photo URL from parsing.
        this.photoUrl = rank.isNull("photo_url") ? "" : rank.optString("photo_url");
        this.correctNumber = rank.optInt("correct_number");
        this.spentTime = rank.optInt("elapsed_time");
    }

    public int getCorrectNumber() {
        return correctNumber;
    }

    public long getId() {
        return id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getRank() {
        return rank;
    }

    public int getSpentTime() {
        return spentTime;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setCorrectNumber(int correctNumber) {
        this.correctNumber = correctNumber;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSpentTime(int spentTime) {
        this.spentTime = spentTime;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
