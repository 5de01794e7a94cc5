/*
 * Wraps a purchasable privilege item received as JSON and reads its fields on demand instead of
 * copying them. Prices are integer cents, and the RMB getters convert them with
 * AppStateUtils.centsToYuan. The current price depends on whether a discount_info key exists, and
 * the discount amount is derived from both prices. The object travels through a Parcel as its JSON
 * text.
 */
package com.calvivo.civilserviceexam.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppStateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivilegeGood implements Parcelable {
    private JSONObject json;

    public PrivilegeGood(JSONObject json) {
        super();
        this.json = json;
    }

    /**
     * Rebuilds the object from the string that writeToParcel wrote. If that text fails to parse,
     * the exception is only printed and json stays null.
     */
    protected PrivilegeGood(Parcel in) {
        try {
            json = new JSONObject(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Example: with price 1000 and current_price 800, the result is 800 only when discount_info is
     * present. Without that key the result is 1000, even if current_price is set.
     */
    public int getCurrentPrice() {
        if (hasDisCountInfo()) {
            return json.optInt("current_price");
        } else {
            return json.optInt("price");
        }
    }

    public double getCurrentRMBPrice() {
        return AppStateUtils.getInstance().centsToYuan(getCurrentPrice());
    }

    public String getDescription() {
        return json.optString("desc");
    }

    /**
     * With price 1000 and current price 800 this converts 200 cents. Without discount info both
     * prices match and the result converts 0.
     */
    public double getDiscountRMBPrice() {
        return AppStateUtils.getInstance().centsToYuan(getPrice() - getCurrentPrice());
    }

    public int getId() {
        return json.optInt("id");
    }

    public int getMaxCrystalsPay() {
        return json.optInt("max_crystals_pay");
    }

    public String getName() {
        return json.optString("name");
    }

    public int getPrice() {
        return json.optInt("price");
    }

    public double getRMBPrice() {
        return AppStateUtils.getInstance().centsToYuan(getPrice());
    }

    public JSONArray getRewards() {
        return json.optJSONArray("rewards");
    }

    public boolean hasAttachment() {
        // Any nonzero value counts as true, and a missing key reads as 0.
        return json.optInt("has_attachment") != 0;
    }

    public boolean hasDisCountInfo() {
        return json.has("discount_info");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }

    public static final Creator<PrivilegeGood> CREATOR = new Creator<PrivilegeGood>() {
        @Override
        public PrivilegeGood createFromParcel(Parcel in) {
            return new PrivilegeGood(in);
        }

        @Override
        public PrivilegeGood[] newArray(int size) {
            return new PrivilegeGood[size];
        }
    };
}
