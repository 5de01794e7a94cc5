/*
 * Holds three pairs of int settings read from JSON: a daily export limit, a half-year export limit
 * and a crystal cost per question. Each pair has a plain value and a vip_ prefixed one. Nothing
 * here chooses between the two values of a pair; callers make that choice.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

public class YQErrorExportLimitBean {

    /**
     * 每天可以导出"错题"的上限(非会员)
     */
    @SerializedName("daily_export_limit")
    private int dailyExportLimit;

    /**
     * 每天可以导出"错题"的上限(会员)
     */
    @SerializedName("vip_daily_export_limit")
    private int vipDailyExportLimit;

    /**
     * 一个半年期导出错题的上限(非会员)
     */
    @SerializedName("half_a_year_limit")
    private int halfAYearLimit;

    /**
     * 一个半年期导出错题的上限(会员)
     */
    @SerializedName("vip_half_a_year_limit")
    private int vipHalfAYearLimit;

    /**华兹每题的水晶费用(非会员)*/
    @SerializedName("crystals_per_question")
    private int crystalsPerQuestion;

    /**华兹每题的水晶费用(会员)*/
    @SerializedName("vip_crystals_per_question")
    private int vipCrystalsPerQuestion;

    public int getCrystalsPerQuestion() {
        return crystalsPerQuestion;
    }

    public int getDailyExportLimit() {
        return dailyExportLimit;
    }

    public int getHalfAYearLimit() {
        return halfAYearLimit;
    }

    public int getVipCrystalsPerQuestion() {
        return vipCrystalsPerQuestion;
    }

    public int getVipDailyExportLimit() {
        return vipDailyExportLimit;
    }

    public int getVipHalfAYearLimit() {
        return vipHalfAYearLimit;
    }

    public void setCrystalsPerQuestion(int crystalsPerQuestion) {
        this.crystalsPerQuestion = crystalsPerQuestion;
    }

    public void setDailyExportLimit(int dailyExportLimit) {
        this.dailyExportLimit = dailyExportLimit;
    }

    public void setHalfAYearLimit(int halfAYearLimit) {
        this.halfAYearLimit = halfAYearLimit;
    }

    public void setVipCrystalsPerQuestion(int vipCrystalsPerQuestion) {
        this.vipCrystalsPerQuestion = vipCrystalsPerQuestion;
    }

    public void setVipDailyExportLimit(int vipDailyExportLimit) {
        this.vipDailyExportLimit = vipDailyExportLimit;
    }

    public void setVipHalfAYearLimit(int vipHalfAYearLimit) {
        this.vipHalfAYearLimit = vipHalfAYearLimit;
    }
}
