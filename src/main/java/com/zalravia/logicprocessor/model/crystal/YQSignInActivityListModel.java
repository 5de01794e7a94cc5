/*
 * Gson target for the sign-in activity reply: a signed-in flag, a crystal count, and a list of
 * activities, each with start and end times, consecutive and cumulative day counts, and award
 * lists. Both the model and each ActivityLists entry can be written to an Android Parcel and
 * rebuilt from one; the read order in each Parcel constructor has to match its writeToParcel
 * exactly. List getters return an empty list in place of null.
 */
package com.zalravia.logicprocessor.model.crystal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取签到活动的model类
 */

public class YQSignInActivityListModel implements Parcelable {
    /**
     * Private constants, not read by any method in this class.
     */
    private final static int TYPE_DIAMOND = 0;
    private final static int TYPE_VIP = 1;
    private final static int VIP = 1;
    /**
     * JSON sign_in maps to signIn; crystal and activity_lists map to their fields as declared.
     */
    @SerializedName("sign_in")
    private boolean signIn;
    private int crystal;

    @SerializedName("activity_lists")
    private List<ActivityLists> activityLists;

    public YQSignInActivityListModel() {
    }

    public List<ActivityLists> getActivityLists() {
        // A missing list yields a new empty list on each call, and it is not stored, so anything
        // added to that list is lost; only a list from JSON or the setter persists.
        return activityLists == null ? new ArrayList<ActivityLists>() : activityLists;
    }

    public int getCrystal() {
        return crystal;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public void setActivityLists(List<ActivityLists> activityLists) {
        this.activityLists = activityLists;
    }


    public void setCrystal(int crystal) {
        this.crystal = crystal;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    /**
     * One sign-in activity. Gson fills id, name, type and day by their Java names and the
     * snake_case keys through the annotations.
     */
    public static class ActivityLists implements Parcelable {
        private int id;
        private String name;
        private int type;
        private int day;

        @SerializedName("start_time")
        private String startTime;
        @SerializedName("end_time")
        private String endTime;
        @SerializedName("consecutive_day")
        private int consecutiveDay;
        @SerializedName("cumulative_day")
        private int cumulativeDay;
        @SerializedName("consecutive_awards")
        private List<ConsecutiveAwards> consecutiveAwards;
        @SerializedName("cumulative_awards")
        private List<CumulativeAwards> cumulativeAwards;

        public List<ConsecutiveAwards> getConsecutiveAwards() {
            // A new empty list on each call when the field is null; it is not stored back.
            return consecutiveAwards == null ? new ArrayList<ConsecutiveAwards>() : consecutiveAwards;
        }

        public int getConsecutiveDay() {
            return consecutiveDay;
        }

        public List<CumulativeAwards> getCumulativeAwards() {
            // Same null handling as getConsecutiveAwards.
            return cumulativeAwards == null ? new ArrayList<CumulativeAwards>() : cumulativeAwards;
        }

        public int getCumulativeDay() {
            return cumulativeDay;
        }

        public int getDay() {
            return day;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getType() {
            return type;
        }

        public void setConsecutiveAwards(List<ConsecutiveAwards> consecutiveAwards) {
            this.consecutiveAwards = consecutiveAwards;
        }

        public void setConsecutiveDay(int consecutiveDay) {
            this.consecutiveDay = consecutiveDay;
        }

        public void setCumulativeAwards(List<CumulativeAwards> cumulativeAwards) {
            this.cumulativeAwards = cumulativeAwards;
        }

        public void setCumulativeDay(int cumulativeDay) {
            this.cumulativeDay = cumulativeDay;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Android finds this static field by the name CREATOR to rebuild entries, including those
         * in the outer model's list.
         */
        public static final Creator<ActivityLists> CREATOR = new Creator<ActivityLists>() {
            @Override
            public ActivityLists createFromParcel(Parcel in) {
                return new ActivityLists(in);
            }

            @Override
            public ActivityLists[] newArray(int size) {
                return new ActivityLists[size];
            }
        };

        /**
         * Fields must be read in exactly the order writeToParcel writes them; a mismatch shifts
         * every later value into the wrong field.
         */
        public ActivityLists(Parcel in) {
            id = in.readInt();
            name = in.readString();
            type = in.readInt();
            day = in.readInt();
            startTime = in.readString();
            endTime = in.readString();
            // cumulativeDay is read before consecutiveDay, the opposite of their declaration
            // order, to match writeToParcel.
            cumulativeDay = in.readInt();
            consecutiveDay = in.readInt();
            // readList adds into an existing list, so each list is created first; element types
            // are rebuilt with their own class loaders.
            consecutiveAwards = new ArrayList<ConsecutiveAwards>();
            in.readList(consecutiveAwards, ConsecutiveAwards.class.getClassLoader());
            cumulativeAwards = new ArrayList<CumulativeAwards>();
            in.readList(cumulativeAwards, CumulativeAwards.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(type);
            dest.writeInt(day);
            dest.writeString(startTime);
            dest.writeString(endTime);
            // Written in this order (cumulative, then consecutive) to mirror the Parcel
            // constructor.
            dest.writeInt(cumulativeDay);
            dest.writeInt(consecutiveDay);
            dest.writeList(consecutiveAwards);
            dest.writeList(cumulativeAwards);
        }
    }

    /**
     * Used by Android to rebuild the whole model when it is passed through a Parcel.
     */
    public static final Creator<YQSignInActivityListModel> CREATOR = new Creator<YQSignInActivityListModel>() {
        @Override
        public YQSignInActivityListModel createFromParcel(Parcel in) {
            return new YQSignInActivityListModel(in);
        }

        @Override
        public YQSignInActivityListModel[] newArray(int size) {
            return new YQSignInActivityListModel[size];
        }
    };

    /**
     * Reads the activity list, then the sign-in flag, then the crystal count, matching
     * writeToParcel.
     */
    public YQSignInActivityListModel(Parcel in) {
        activityLists = new ArrayList<ActivityLists>();
        in.readList(activityLists, ActivityLists.class.getClassLoader());
        // The flag is stored as a byte, and any nonzero byte reads back as true.
        signIn = in.readByte() != 0;
        crystal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(activityLists);
        // Writes 1 for true and 0 for false, which the constructor turns back into a boolean.
        dest.writeByte((byte) (signIn ? 1 : 0));
        dest.writeInt(crystal);
    }
}
