/*
 * Wraps one course message's JSON and reads its content, id, create time and read flag through opt
 * lookups, which give empty or zero defaults for absent keys. A null argument becomes an empty
 * object, and setIsRead writes into the same object that getDataJson returns.
 */
package com.calvivo.civilserviceexam.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseMessage implements Serializable {
	private JSONObject dataJson;

	public CourseMessage(JSONObject jsonData){
		if(jsonData != null){
			dataJson = jsonData;
		} else {
			dataJson = new JSONObject();
		}
	}
	
	public JSONObject getDataJson() {
		return dataJson;
	}
	
	public String getMessage(){
		return dataJson.optString("content");
	}
	
	public int getMessageId(){
		return dataJson.optInt("id");
	}
	
	public int getMessageTime(){
		return dataJson.optInt("create_time");
	}
	
	public boolean isRead(){
		return dataJson.optBoolean("is_read");
	}
	
	public void setIsRead(boolean read){
		try {
			dataJson.put("is_read", read);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
