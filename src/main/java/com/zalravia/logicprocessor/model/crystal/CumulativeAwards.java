/*
 * Describes a cumulative sign-in reward tier: the day it unlocks, the awards it grants, whether it
 * was received and a received count. The tier and each nested Awards entry are Parcelable. The
 * tier writes its award list with writeList, so each element is written with its class and rebuilt
 * through its CREATOR. Gson fills the snake_case keys named in the SerializedName annotations.
 */
package com.zalravia.logicprocessor.model.crystal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CumulativeAwards implements Parcelable {
    private int day;
    private List<Awards> awards;
    @SerializedName("is_receive")
    private boolean isReceive;
    @SerializedName("receive_num")
    private int receiveNum;

    /**
     * A fresh list is created before readList fills it, so after unparceling awards is an empty
     * list rather than null even when null was written; the boolean travels as one byte, nonzero
     * meaning true.
     */
    public CumulativeAwards(Parcel in) {
        day = in.readInt();
        awards = new ArrayList<>();
        // The Awards class loader lets readList resolve the nested Awards type as each element is
        // read back.
        in.readList(awards, Awards.class.getClassLoader());
        isReceive = in.readByte() != 0;
        receiveNum = in.readInt();
    }

    public static final Creator<CumulativeAwards> CREATOR = new Creator<CumulativeAwards>() {
        @Override
        public CumulativeAwards createFromParcel(Parcel in) {
            return new CumulativeAwards(in);
        }

        @Override
        public CumulativeAwards[] newArray(int size) {
            return new CumulativeAwards[size];
        }
    };

    /**
     * When no list is set, returns a new empty list that is not stored, so items added to it are
     * lost; use setAwards to keep changes.
     */
    public List<Awards> getAwards() {
        return awards == null ? new ArrayList<>() : awards;
    }

    public int getDay() {
        return day;
    }

    public void setAwards(List<Awards> awards) {
        this.awards = awards;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public boolean isReceive() {
        return isReceive;
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(day);
        dest.writeList(awards);
        dest.writeByte((byte) (isReceive ? 1 : 0));
        dest.writeInt(receiveNum);
    }

    /**
     * One reward inside a tier, with its own received flag, status type, object type and object
     * id; statusType has no SerializedName, so Gson maps it from the key statusType.
     */
    public static class Awards implements Parcelable {
        private int id;
        private String name;
        private String img;
        @SerializedName("is_receive")
        private boolean isReceive;
        private int statusType;
        @SerializedName("object_type")
        private int objectType;
        @SerializedName("object_id")
        private int objectId;

        /**
         * Field order must match Awards.writeToParcel: id, name, img, the received byte,
         * statusType, objectType, objectId.
         */
        public Awards(Parcel in) {
            id = in.readInt();
            name = in.readString();
            img = in.readString();
            isReceive = in.readByte() != 0;
            statusType = in.readInt();
            objectType = in.readInt();
            objectId = in.readInt();
        }

        public static final Creator<Awards> CREATOR = new Creator<Awards>() {
            @Override
            public Awards createFromParcel(Parcel in) {
                return new Awards(in);
            }

            @Override
            public Awards[] newArray(int size) {
                return new Awards[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getObjectId() {
            return objectId;
        }

        public int getObjectType() {
            return objectType;
        }

        public int getStatusType() {
            return statusType;
        }

        public boolean isReceive() {
            return isReceive;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public void setObjectType(int objectType) {
            this.objectType = objectType;
        }

        public void setReceive(boolean receive) {
            isReceive = receive;
        }

        public void setStatusType(int statusType) {
            this.statusType = statusType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(img);
            dest.writeByte((byte) (isReceive ? 1 : 0));
            dest.writeInt(statusType);
            dest.writeInt(objectType);
            dest.writeInt(objectId);
        }
    }
}
