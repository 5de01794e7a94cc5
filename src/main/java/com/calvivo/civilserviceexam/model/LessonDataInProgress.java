/*
 * Holds per-lesson progress: the finished, commented and bought flags, a switch count and an
 * optional Reservation. Gson fills it from JSON, and Android can pass it as a Parcelable. The
 * Parcel constructor and writeToParcel must list the fields in the same order: id, three boolean
 * bytes, the reservation, then switchTimes. Getters return fields as they are, with no lazy
 * defaults.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LessonDataInProgress implements Parcelable{
    public static final Creator<LessonDataInProgress> CREATOR = new Creator<LessonDataInProgress>() {
        @Override
        public LessonDataInProgress createFromParcel(Parcel in) {
            return new LessonDataInProgress(in);
        }

        @Override
        public LessonDataInProgress[] newArray(int size) {
            return new LessonDataInProgress[size];
        }
    };

    private int id;
    @SerializedName("is_finished")
    private boolean isFinished;
    /**
     * Has no SerializedName, so Gson reads it from a JSON key named exactly "commented".
     */
    private boolean commented;
    @SerializedName("is_bought")
    private boolean isBought;
    @SerializedName("switch_times")
    private int switchTimes;
    /**
     * Nothing creates a default value, so this can be null when the JSON has no reservation, and
     * getReservation then returns null.
     */
    private Reservation reservation;

    public LessonDataInProgress() {
    }

    /**
     * The order of reads must match writeToParcel. switchTimes comes after the reservation in both
     * methods, even though it is declared before it.
     */
    protected LessonDataInProgress(Parcel in) {
        id = in.readInt();
        isFinished = in.readByte() != 0;
        commented = in.readByte() != 0;
        isBought = in.readByte() != 0;
        // A null reservation written by writeParcelable reads back as null.
        reservation = in.readParcelable(Reservation.class.getClassLoader());
        switchTimes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (isFinished ? 1 : 0));
        dest.writeByte((byte) (commented ? 1 : 0));
        // Writes the same 1-or-0 byte as the lines above, just through a different conditional
        // form; the constructor reads it back with != 0.
        dest.writeByte(isBought ? (byte) 1 : 0);
        dest.writeParcelable(reservation, flags);
        dest.writeInt(switchTimes);
    }

    public int getId() {
        return id;
    }

    /**
     * Unlike Lesson's lazy getters, this can return null, so callers must check before using it.
     */
    public Reservation getReservation() {
        return reservation;
    }

    public int getSwitchTimes() {
        return switchTimes;
    }

    public boolean isBought() {
        return isBought;
    }

    public boolean isCommented() {
        return commented;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setBought(boolean bought) {
        isBought = bought;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    public void setSwitchTimes(int switchTimes) {
        this.switchTimes = switchTimes;
    }
}
