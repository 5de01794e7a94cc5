/*
 * Models a recommendation message built from server JSON and mapped onto the TABLE_RECOMD table by
 * xUtils annotations. populateNotice copies the JSON fields into the columns, with the server id
 * filling both _id and recomdId. The time comes from the device at construction, not from the
 * JSON. Setters let a stored row, or its read flag, be changed after creation.
 */
package com.calvivo.civilserviceexam.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

import org.json.JSONObject;

@Table(name = "TABLE_RECOMD")
public class Recommond implements Serializable {

    @SuppressWarnings("unused")
    private static final long serialVersionUID = 7472586875634913625L;

    /**
     * Read state, which populateNotice takes from an isRead boolean key; it defaults to false when
     * the key is absent.
     */
    @Column(column = "IS_READ")
    private boolean isRead;

    /**
     * The background image URL is stored under the SENDER column.
     */
    @Column(column = "SENDER")
    private String bg_url;

    private int _id;
    /**
     * Holds the message content text, stored under the URL column.
     */
    @Column(column = "URL")
    private String content;

    @Column(column = "ENTRY_CONTENT")
    private String deepLink;       //网页地址

    @Column(column = "RECOMD_ID")
    private int recomdId;

    @Column(column = "TIME")
    private long time;            //消息时间

    @Column(column = "TITLE")
    private String title;        //消息标题

    public Recommond() {
    }

    public Recommond(JSONObject json) {
        super();
        populateNotice(json);
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    private void populateNotice(JSONObject json) {
        this._id = json.optInt("id");
        this.recomdId = json.optInt("id");
        this.title = json.optString("title");
        this.deepLink = json.optString("link");
        // Stamped with the device clock in milliseconds at parse time, so parsing the same message
        // twice gives different times.
        this.time = System.currentTimeMillis();
        this.content = json.optString("content");
        this.isRead = json.optBoolean("isRead");
        this.bg_url = json.optString("bg_url");
    }

    public String getBg_url() {
        return bg_url;
    }

    public String getContent() {
        return content;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public int getRecomdId() {
        return recomdId;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int get_id() {
        return _id;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setRecomdId(int recomdId) {
        this.recomdId = recomdId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

}
