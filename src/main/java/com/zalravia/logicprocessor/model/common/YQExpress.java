/*
 * Holds one shipping address and shipment record: the recipient's contact details, the address
 * split into province, city, section and village, the courier, tracking numbers, times, a status
 * code and a list of tracking entries. Gson maps the snake_case JSON keys onto the annotated
 * fields. Parcelable support lets the whole record, including the tracking list, travel between
 * Android components. The default flag is kept as a raw int and read as a boolean by isDefault().
 * The status codes -1 and 0 are read through isPendingDisposal and isWaitSendGoods. writeToParcel
 * and the Parcel constructor must process the fields in the same order.
 */
package com.zalravia.logicprocessor.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.order.YQCheckExpress;

import java.util.List;

public class YQExpress implements Parcelable {

    /**
     * id
     */
    private int id;
    /**
     * 姓名
     */
    private String recipient;
    /**
     * 手机号
     */
    private String mobile;
    /**
     * 邮编
     */
    private String city;
    /**
     * 地址
     */
    private String address;
    /**
     * 运单号
     */
    private String number;
    /**
     * 省
     */
    @SerializedName("express_province")
    private String expressProvince;
    /**
     * 市
     */
    @SerializedName("express_city")
    private String expressCity;
    /**
     * 区
     */
    @SerializedName("express_section")
    private String expressSection;
    /**
     * 镇
     */
    @SerializedName("express_village")
    private String expressVillage;
    /**
     * 描述
     */
    private String contents;
    /**
     * 快递公司
     */
    private String company;
    /**
     * 时间
     */
    @SerializedName("send_time")
    private String sendTime;
    /**
     * 是否保存
     */
    private boolean isSaveExpress;
    /**
     * 是否默认地址
     */
    @SerializedName("is_default")
    private int isDefault;
    /**
     * 是否比较快递
     */
    private boolean isCompare;
    /**
     * 运单号
     */
    @SerializedName("transport_order")
    private String transportOrder;
    /**
     * 签收时间
     */
    @SerializedName("delivery_time")
    private long deliveryTime;
    /**
     * 发货时间
     */
    @SerializedName("shipping_time")
    private long shippingTime;
    /**
     * 座机
     */
    private String phone;
    /**
     * 物流跟踪详情
     */
    @SerializedName("track_express")
    private List<YQCheckExpress> trackExpress;
    /**
     * 状态
     */
    private int status;
    /**
     * 创建时间
     */
    @SerializedName("create_time")
    private long createTime;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getContents() {
        return contents;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public String getExpressCity() {
        return expressCity;
    }

    public String getExpressProvince() {
        return expressProvince;
    }

    public String getExpressSection() {
        return expressSection;
    }

    public String getExpressVillage() {
        return expressVillage;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the raw int; isDefault() gives its boolean reading.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getSendTime() {
        return sendTime;
    }

    public long getShippingTime() {
        return shippingTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Null until it is set or deserialized. A null list written with writeTypedList is read back
     * as null by createTypedArrayList, so callers should check for null before iterating.
     */
    public List<YQCheckExpress> getTrackExpress() {
        return trackExpress;
    }

    public String getTransportOrder() {
        return transportOrder;
    }

    public boolean isCompare() {
        return isCompare;
    }

    /**
     * Only the value 1 counts as default; 0 and every other value give false.
     */
    public boolean isDefault() {
        return isDefault == 1;
    }

    /**
     * Only status -1 is reported as pending. 0 belongs to isWaitSendGoods, and other codes match
     * neither check.
     */
    public boolean isPendingDisposal() {
        return status == -1;
    }

    public boolean isSaveExpress() {
        return isSaveExpress;
    }

    /**
     * Because an int field defaults to 0, a new object whose status was never set also reads as
     * waiting to ship.
     */
    public boolean isWaitSendGoods() {
        return status == 0;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompare(boolean compare) {
        isCompare = compare;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeliveryTime(long deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setExpressCity(String expressCity) {
        this.expressCity = expressCity;
    }

    public void setExpressProvince(String expressProvince) {
        this.expressProvince = expressProvince;
    }

    public void setExpressSection(String expressSection) {
        this.expressSection = expressSection;
    }

    public void setExpressVillage(String expressVillage) {
        this.expressVillage = expressVillage;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Pass 1 to make isDefault() return true; any other value makes it false.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setSaveExpress(boolean saveExpress) {
        isSaveExpress = saveExpress;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setShippingTime(long shippingTime) {
        this.shippingTime = shippingTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrackExpress(List<YQCheckExpress> trackExpress) {
        this.trackExpress = trackExpress;
    }

    public void setTransportOrder(String transportOrder) {
        this.transportOrder = transportOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is a contract with the Parcel constructor. Reordering or inserting
        // a field on only one side shifts every later read.
        dest.writeInt(this.id);
        dest.writeString(this.recipient);
        dest.writeString(this.mobile);
        dest.writeString(this.city);
        dest.writeString(this.address);
        dest.writeString(this.number);
        dest.writeString(this.expressProvince);
        dest.writeString(this.expressCity);
        dest.writeString(this.expressSection);
        dest.writeString(this.expressVillage);
        dest.writeString(this.contents);
        dest.writeString(this.company);
        dest.writeString(this.sendTime);
        // Booleans are written as a single byte, 1 or 0; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.isSaveExpress ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isDefault);
        dest.writeByte(this.isCompare ? (byte) 1 : (byte) 0);
        dest.writeString(this.transportOrder);
        dest.writeLong(this.deliveryTime);
        dest.writeLong(this.shippingTime);
        dest.writeString(this.phone);
        // Writes each entry through YQCheckExpress's own Parcelable implementation; the Parcel
        // constructor reads them back with YQCheckExpress.CREATOR.
        dest.writeTypedList(this.trackExpress);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
    }

    /**
     * Leaves every field at its Java default of 0, false or null, which includes a null tracking
     * list.
     */
    public YQExpress() {
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them.
     */
    public YQExpress(Parcel in) {
        this.id = in.readInt();
        this.recipient = in.readString();
        this.mobile = in.readString();
        this.city = in.readString();
        this.address = in.readString();
        this.number = in.readString();
        this.expressProvince = in.readString();
        this.expressCity = in.readString();
        this.expressSection = in.readString();
        this.expressVillage = in.readString();
        this.contents = in.readString();
        this.company = in.readString();
        this.sendTime = in.readString();
        this.isSaveExpress = in.readByte() != 0;
        this.isDefault = in.readInt();
        this.isCompare = in.readByte() != 0;
        this.transportOrder = in.readString();
        this.deliveryTime = in.readLong();
        this.shippingTime = in.readLong();
        this.phone = in.readString();
        // Rebuilds the tracking list with YQCheckExpress.CREATOR, the counterpart of
        // writeTypedList.
        this.trackExpress = in.createTypedArrayList(YQCheckExpress.CREATOR);
        this.status = in.readInt();
        this.createTime = in.readLong();
    }

    /**
     * Android uses this static CREATOR to rebuild YQExpress instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<YQExpress> CREATOR = new Parcelable.Creator<YQExpress>() {
        @Override
        public YQExpress createFromParcel(Parcel source) {
            return new YQExpress(source);
        }

        @Override
        public YQExpress[] newArray(int size) {
            return new YQExpress[size];
        }
    };
}
