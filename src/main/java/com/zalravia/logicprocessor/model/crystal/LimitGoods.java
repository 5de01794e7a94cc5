/*
 * Describes one crystal-store product: stock and exchanged counts, crystal price, display name and
 * image, the object it grants, a limited-sale status, and optional Metadata carrying a vip id.
 * YQCrystalGoodsModel.initLimitStatus sets limitedStatus from the hour, the stock left and past
 * exchanges. The parcel read and write keep the same field order, with Metadata nested as its own
 * Parcelable.
 */
package com.zalravia.logicprocessor.model.crystal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LimitGoods implements Parcelable {
    private int id;
    /**
     * initLimitStatus treats num minus exchangeNum at or below zero as sold out, so num 10 with
     * exchangeNum 10 leaves 0 and the product is marked ended.
     */
    private int num;
    @SerializedName("exchange_num")
    private int exchangeNum;
    @SerializedName("crystal_num")
    private int crystalNum;
    private String name;
    private String img;
    @SerializedName("object_type")
    private int objectType;
    @SerializedName("object_id")
    private int objectId;
    /**
     * Holds one of the status codes 0 to 3 that YQCrystalGoodsModel defines, and is parcelled with
     * the other fields.
     */
    private int limitedStatus;
    private Metadata metadata;

    /**
     * Reads fields in writeToParcel order; readParcelable uses the Metadata class loader to find
     * its CREATOR and gives null when null was written.
     */
    public LimitGoods(Parcel in) {
        id = in.readInt();
        num = in.readInt();
        exchangeNum = in.readInt();
        crystalNum = in.readInt();
        name = in.readString();
        img = in.readString();
        objectType = in.readInt();
        objectId = in.readInt();
        limitedStatus = in.readInt();
        metadata = in.readParcelable(Metadata.class.getClassLoader());
    }

    public static final Creator<LimitGoods> CREATOR = new Creator<LimitGoods>() {
        @Override
        public LimitGoods createFromParcel(Parcel in) {
            return new LimitGoods(in);
        }

        @Override
        public LimitGoods[] newArray(int size) {
            return new LimitGoods[size];
        }
    };

    public int getCrystalNum() {
        return crystalNum;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getLimitedStatus() {
        return limitedStatus;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setCrystalNum(int crystalNum) {
        this.crystalNum = crystalNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLimitedStatus(int limitedStatus) {
        this.limitedStatus = limitedStatus;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(num);
        dest.writeInt(exchangeNum);
        dest.writeInt(crystalNum);
        dest.writeString(name);
        dest.writeString(img);
        dest.writeInt(objectType);
        dest.writeInt(objectId);
        dest.writeInt(limitedStatus);
        // writeParcelable records the Metadata class name ahead of its content, which
        // readParcelable in the constructor needs in order to rebuild it.
        dest.writeParcelable(metadata, flags);
    }

    /**
     * Extra data for a product, parcelled as a single int; vipId is filled from the vip_id JSON
     * key.
     */
    public static class Metadata implements Parcelable {
        @SerializedName("vip_id")
        private int vipId;

        public Metadata(Parcel in) {
            vipId = in.readInt();
        }

        public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
            @Override
            public Metadata createFromParcel(Parcel in) {
                return new Metadata(in);
            }

            @Override
            public Metadata[] newArray(int size) {
                return new Metadata[size];
            }
        };

        public int getVipId() {
            return vipId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(vipId);
        }
    }
}
