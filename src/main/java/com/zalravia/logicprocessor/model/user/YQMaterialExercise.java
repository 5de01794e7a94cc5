/*
 * Groups the state of one material exercise: a training mode, a stage mode, a level name, current
 * and target YQLevel values, a VIP flag and an int state. Only the two modes and the level name go
 * through the parcel, in the order training mode, stage mode, level name. The other four fields of
 * a copy read from a parcel keep their defaults of 0, null, null and false.
 */
package com.zalravia.logicprocessor.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalravia.logicprocessor.model.mission.YQLevel;

public class YQMaterialExercise implements Parcelable {
    /**
     * Starts explicitly at 0, the same value an int field would get by default.
     */
    private int state = 0;
    private YQMaterialTrainingMode trainingMode;
    private YQMaterialStageMode stageMode;
    private String levelName;
    private YQLevel currentLevel;
    private YQLevel targetLevel;
    private boolean isShowVip;

    public YQLevel getCurrentLevel() {
        return currentLevel;
    }

    public String getLevelName() {
        return levelName;
    }

    public YQMaterialStageMode getStageMode() {
        return stageMode;
    }

    public int getState() {
        return state;
    }

    public YQLevel getTargetLevel() {
        return targetLevel;
    }

    public YQMaterialTrainingMode getTrainingMode() {
        return trainingMode;
    }

    public boolean isShowVip() {
        return isShowVip;
    }

    public void setCurrentLevel(YQLevel currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setShowVip(boolean showVip) {
        isShowVip = showVip;
    }

    public void setStageMode(YQMaterialStageMode stageMode) {
        this.stageMode = stageMode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTargetLevel(YQLevel targetLevel) {
        this.targetLevel = targetLevel;
    }

    public void setTrainingMode(YQMaterialTrainingMode trainingMode) {
        this.trainingMode = trainingMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each mode's class name before its data, which is why the
        // constructor passes a class loader when reading. A null mode is written as null and read
        // back as null.
        dest.writeParcelable(this.trainingMode, flags);
        dest.writeParcelable(this.stageMode, flags);
        dest.writeString(this.levelName);
    }

    public YQMaterialExercise() {
    }

    /**
     * Must read the three values in the same order writeToParcel wrote them.
     */
    public YQMaterialExercise(Parcel in) {
        this.trainingMode = in.readParcelable(YQMaterialTrainingMode.class.getClassLoader());
        this.stageMode = in.readParcelable(YQMaterialStageMode.class.getClassLoader());
        this.levelName = in.readString();
    }

    public static final Creator<YQMaterialExercise> CREATOR = new Creator<YQMaterialExercise>() {
        @Override
        public YQMaterialExercise createFromParcel(Parcel source) {
            return new YQMaterialExercise(source);
        }

        @Override
        public YQMaterialExercise[] newArray(int size) {
            return new YQMaterialExercise[size];
        }
    };
}
