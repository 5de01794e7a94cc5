/*
 * Describes one entry of a ranking list as mapped by Gson. Snake-case JSON keys reach their fields
 * through SerializedName, while rank, score, totalNumber, uid and username use their field names
 * as keys. The getters return stored values, with the two exceptions noted below.
 */
package com.zalravia.logicprocessor.model.mission;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class YQRank {

    @SerializedName("correct_number")
    private int correctNumber;
    @SerializedName("elapsed_time")
    private double elapsedTime;
    @SerializedName("photo_url")
    private String photoUrl;
    private int rank;
    private int score;
    private int totalNumber;
    private int uid;
    @SerializedName("user_identity")
    private ArrayList<String> userIdentity;
    private String username;
    @SerializedName("is_vip")
    private boolean isVip;

    public int getCorrectNumber() {
        return correctNumber;
    }

    /**
     * The JSON value is kept as a double, but the getter truncates toward zero, so 12.9 is
     * returned as 12.
     */
    public int getElapsedTime() {
        return (int) elapsedTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public int getUid() {
        return uid;
    }

    public ArrayList<String> getUserIdentity() {
        // A missing user_identity becomes an empty list that is stored in the field, so later
        // calls return that same list and changes made to it persist.
        if (userIdentity == null) userIdentity = new ArrayList<>();
        return userIdentity;
    }

    public String getUsername() {
        return username;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setCorrectNumber(int correctNumber) {
        this.correctNumber = correctNumber;
    }

    public void setElapsedTime(double elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserIdentity(ArrayList<String> userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }


}
