/*
 * Carries the result of one practice plan run (correct and total question counts, cost time, name,
 * ids, sort and time) and derives scores from it. getAccuracy turns the correct ratio into a 0–100
 * percentage, and getAccuracyInt scales that ratio to a maximum the caller passes in.
 * getBrushSpeed gives the average cost time per question, and getBrushSpeedInt scales that average
 * against a reference the caller supplies. Each derived value is rounded to two decimals with
 * HALF_UP and returns 0 when its guarding inputs are zero. writeToParcel and the Parcel
 * constructor share one field order.
 */
package com.zalravia.logicprocessor.model.course.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class YQPlanResult implements Parcelable {

    @SerializedName("cost_time")
    private double costTime;
    private String name;
    @SerializedName("question_group_id")
    private int questionGroupId;
    @SerializedName("scene_id")
    private int sceneId;
    private int sort;
    /**
     * time is a long and goes through the Parcel with writeLong/readLong.
     */
    private long time;
    @SerializedName("correct_number")
    private int correctNumber;
    @SerializedName("total_number")
    private int totalNumber;

    /**
     * Rounds correct/total to two decimals, then multiplies by 100 and truncates. For example, 3
     * correct out of 4 gives 0.75, then 75. A zero total or a zero correct count skips the
     * division and returns 0.
     */
    public int getAccuracy() {
        if (totalNumber != 0 && correctNumber != 0) {
            double web_double = 0;
            double ratio = (double) correctNumber / totalNumber;
            try {
                BigDecimal bigDecimal = new BigDecimal(ratio);
                web_double = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Double.valueOf((web_double * 100)).intValue();
        }
        return 0;
    }

    /**
     * Once the rounded ratio reaches 1, the result is capped at accuracy_max, so 5 out of 4 gives
     * exactly accuracy_max. Otherwise 3 out of 4 with accuracy_max 20 gives 0.75 * 20 = 15.00,
     * then 15. intValue truncates, so a scaled value of 14.99 gives 14.
     */
    public int getAccuracyInt(int accuracy_max) {
        int web_int = 0;
        if (totalNumber != 0 && correctNumber != 0) {
            double web_double;
            web_double = (double) correctNumber / totalNumber;
            try {
                BigDecimal bigDecimal = new BigDecimal(web_double);
                web_double = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                BigDecimal b;
                if (web_double >= 1) {
                    b = new BigDecimal(accuracy_max);
                } else {
                    b = new BigDecimal(web_double * accuracy_max);
                }

                b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                web_int = b.intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return web_int;
    }


    /**
     * Computes the average cost per question as costTime / totalNumber, rounded to two decimals,
     * so 125 over 4 gives 31.25. A NaN or infinite costTime makes the BigDecimal constructor
     * throw, and the catch leaves the result at 0.
     */
    public double getBrushSpeed() {
        double web_double = 0;
        if (costTime != 0 && totalNumber != 0) {
            double speed = costTime / totalNumber;

            try {
                BigDecimal bigDecimal = new BigDecimal(speed);
                web_double = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return web_double;
    }

    //刷题速度
    public int getBrushSpeedInt(int mission_brush_speed_max,double brush_speed_max) {
        // Returns 0 unless both costTime and totalNumber are nonzero, the same guard that
        // getBrushSpeed uses.
        int web_int = 0;
        double web_double;
        if (costTime != 0 && totalNumber != 0) {
            try {
                // Truncates the average to a whole number and raises it to at least 1, so 0.4
                // becomes 1 and 31.25 becomes 31.
                double brushSpeed_int = Math.max((int) getBrushSpeed(), 1);
                // With brush_speed_max 62 and mission_brush_speed_max 10, an average of 31 gives
                // 0.5 * 10 = 5. No cap is applied, so an average above brush_speed_max yields more
                // than mission_brush_speed_max. A brush_speed_max of 0 makes the quotient
                // infinite, the BigDecimal constructor throws, and the result stays 0.
                web_double = brushSpeed_int / brush_speed_max;
                BigDecimal b = new BigDecimal(web_double * mission_brush_speed_max);
                b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                web_int = b.intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return web_int;
    }


    public int getCorrectNumber() {
        return correctNumber;
    }

    public double getCostTime() {
        return costTime;
    }

    public String getName() {
        return name;
    }

    public int getQuestionGroupId() {
        return questionGroupId;
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getSort() {
        return sort;
    }

    public long getTime() {
        return time;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setCorrectNumber(int correctNumber) {
        this.correctNumber = correctNumber;
    }

    public void setCostTime(double costTime) {
        this.costTime = costTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionGroupId(int questionGroupId) {
        this.questionGroupId = questionGroupId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.correctNumber);
        dest.writeDouble(this.costTime);
        dest.writeString(this.name);
        dest.writeInt(this.questionGroupId);
        dest.writeInt(this.sceneId);
        dest.writeInt(this.sort);
        dest.writeLong(this.time);
        dest.writeInt(this.totalNumber);
    }

    public YQPlanResult() {
    }

    public YQPlanResult(Parcel in) {
        this.correctNumber = in.readInt();
        this.costTime = in.readDouble();
        this.name = in.readString();
        this.questionGroupId = in.readInt();
        this.sceneId = in.readInt();
        this.sort = in.readInt();
        this.time = in.readLong();
        this.totalNumber = in.readInt();
    }

    public static final Creator<YQPlanResult> CREATOR = new Creator<YQPlanResult>() {
        @Override
        public YQPlanResult createFromParcel(Parcel source) {
            return new YQPlanResult(source);
        }

        @Override
        public YQPlanResult[] newArray(int size) {
            return new YQPlanResult[size];
        }
    };
}
