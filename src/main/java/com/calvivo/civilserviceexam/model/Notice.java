/*
 * Maps a notice between JSON and an xUtils database table, where each annotated field becomes the
 * named column. The JSON constructor fills all fields at once through populateNotice, while the
 * no-argument constructor leaves them at defaults for the database layer to fill. Getters and
 * setters then expose the stored values without checks.
 */
package com.calvivo.civilserviceexam.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

import org.json.JSONObject;

@Table(name = "TABLE_NOTICE")
public class Notice implements Serializable {
	private static final long serialVersionUID = 7472586877824913625L;
	/**
	 * Has no column annotation; populateNotice sets it from the same "id" as noticeId.
	 */
	private int _id;
	@Column(column = "NOTICE_ID")
	private int noticeId;
	@Column(column = "TITLE")
	private String title;
	@Column(column = "TIME")
	private long time;
	@Column(column = "IS_READ")
	private boolean isRead;
	@Column(column = "SENDER")
	private String sender;
	@Column(column = "SENDER_ID")
	private int sender_id;
	@Column(column = "URL")
	private String url;
	@Column(column = "TYPE")
	private int type;

	public Notice() {
	}

	public Notice(JSONObject data) {
		populateNotice(data);
	}

	private void populateNotice(JSONObject data) {
		// Both ids come from the one JSON "id", so a notice built from JSON always has equal _id
		// and noticeId.
		this._id = data.optInt("id");
		this.noticeId = data.optInt("id");
		this.title = data.optString("title");
		this.time = data.optLong("send_time");
		// The stored url is read from the "content" key, not from a "url" key.
		this.url = data.optString("content");
		// Missing or non-boolean "isRead" gives false, so notices from JSON start unread unless
		// the data says otherwise.
		this.isRead = data.optBoolean("isRead");
		this.sender = data.optString("sender");
		this.type = data.optInt("type");
		this.sender_id = data.optInt("sender_id");

	}

	public int getNoticeId() {
		return noticeId;
	}

	public String getSender() {
		return sender;
	}

	public int getSender_id() {
		return sender_id;
	}

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSender_id(int sender_id) {
		this.sender_id = sender_id;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
