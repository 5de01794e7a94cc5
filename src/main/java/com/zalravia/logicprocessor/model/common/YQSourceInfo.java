/*
 * Records where a course page was opened from as a JSON string, built from the current page id and
 * an optional ad passed in the activity intent, and carries it between components as a Parcelable.
 * The constructor chooses the forward-pages JSON by page id, adds the ad fields, then freezes the
 * result as a string. getSourceInfo parses that string again on every call.
 */
package com.zalravia.logicprocessor.model.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravia.logicprocessor.model.message.YQAd;

import app.albedor.AlbeDorManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程页来源对象，以 JSON 字符串保存来源信息
 */
public class YQSourceInfo implements Parcelable {

    public static final int SHELF_SOURCE_COURSE_MALL = 0;
    public static final int SHELF_SOURCE_AD = 1;
    public static final int SHELF_SOURCE_OTHER = 2;
    public static final int SHELF_SOURCE_ACTIVITY = 3;

    /**
     * Only this serialized string is stored and sent across the parcel; the JSONObject itself is
     * not kept.
     */
    private final String jsonSourceInfoToString;

    /**
     * 根据当前页面生成来源信息；若 intent 中带有广告 "INTENT_AD"，再加入:
     * ad_id : 广告id
     * ad_target : 广告跳转链接
     */
    public YQSourceInfo(AppCompatActivity activity) {
        YQAd ad = activity.getIntent().getParcelableExtra("INTENT_AD");
        String pageId = AlbeDorManager.getInstance().getCurrentPageId();
        // A null or empty page id counts as 0 and takes the default branch; a non-numeric id makes
        // Integer.parseInt throw out of the constructor.
        int page = Integer.parseInt(TextUtils.isEmpty(pageId) ? "0" : pageId);
        JSONObject json;
        // Page ids 100, 6800 and 5600 request getForwardPagesJson(1); every other id, including 0,
        // requests getForwardPagesJson(2).
        switch (page) {
            case 100:
            case 6800:
            case 5600:
                json = AlbeDorManager.getInstance().getForwardPagesJson(1);
                break;
            default:
                json = AlbeDorManager.getInstance().getForwardPagesJson(2);
                break;
        }
        try {
            // The ad fields are added only when the extra is present and isAd returns true; both
            // values are stored as strings via String.valueOf.
            if (ad != null && ad.isAd()) {
                json.put("ad_id", String.valueOf(ad.getId()));
                json.put("ad_target", String.valueOf(ad.getTarget()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonSourceInfoToString = json.toString();

    }

    /**
     * Returns a new JSONObject on each call, so changes the caller makes never reach the stored
     * string. An empty string or a parse failure both yield an empty object.
     */
    public JSONObject getSourceInfo() {
        try {
            if (!(TextUtils.isEmpty(jsonSourceInfoToString))) {
                return new JSONObject(jsonSourceInfoToString);
            }
        } catch (JSONException e) {
            return new JSONObject();
        }
        return new JSONObject();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written; the Parcel constructor reads back this single string.
        dest.writeString(this.jsonSourceInfoToString);
    }

    public YQSourceInfo(Parcel in) {
        this.jsonSourceInfoToString = in.readString();
    }

    public static final Creator<YQSourceInfo> CREATOR = new Creator<YQSourceInfo>() {
        @Override
        public YQSourceInfo createFromParcel(Parcel source) {
            return new YQSourceInfo(source);
        }

        @Override
        public YQSourceInfo[] newArray(int size) {
            return new YQSourceInfo[size];
        }
    };
}
