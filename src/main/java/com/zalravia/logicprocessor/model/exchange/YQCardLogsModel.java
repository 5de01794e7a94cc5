/*
 * Wraps the user's redemption-code history. The outer list is created on demand, and each entry is
 * a Parcelable record of course name, code, redemption time and status. CardLogs writes and reads
 * its four fields in the fixed order name, number, activeTime, status.
 */
package com.zalravia.logicprocessor.model.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：兑换码的兑换记录（card/logs 的返回）
 */
public class YQCardLogsModel {
    private List<CardLogs> logs;

    /**
     * 不为 null
     */
    public List<CardLogs> getLogs() {
        // Replaces a missing logs list with an empty one once and keeps it. Callers can iterate
        // without a null check, and they all see changes made to that shared list.
        if (logs == null) {
            logs = new ArrayList<>();
        }
        return logs;
    }

    public static class CardLogs implements Parcelable {
        private String name;                                   //兑换的课程名
        private String number;                                 //兑换码
        /**
         * Read from active_time and held as a long, in whatever unit the server sends.
         */
        @SerializedName("active_time")
        private long activeTime;                               //兑换时间
        private int status;                                    //1:已兑换 2:已退课

        public CardLogs() {
        }

        /**
         * Must read in the order writeToParcel writes. The long sits between the strings and the
         * int, so reordering would misread bytes rather than just swap values.
         */
        protected CardLogs(Parcel in) {
            name = in.readString();
            number = in.readString();
            activeTime = in.readLong();
            status = in.readInt();
        }

        public static final Creator<CardLogs> CREATOR = new Creator<CardLogs>() {
            @Override
            public CardLogs createFromParcel(Parcel in) {
                return new CardLogs(in);
            }

            @Override
            public CardLogs[] newArray(int size) {
                return new CardLogs[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public long getActiveTime() {
            return activeTime;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(number);
            dest.writeLong(activeTime);
            dest.writeInt(status);
        }
    }
}
