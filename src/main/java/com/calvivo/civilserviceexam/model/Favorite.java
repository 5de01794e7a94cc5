package com.calvivo.civilserviceexam.model;

import org.json.JSONObject;

/**
 * Same parsing rules as Errors, without knowledge id. The missionId accessors read and write
 * mapId.
 */
public class Favorite {

	private int count;
	
	private int mapId;
	
	private String name;
	
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	
	/**
	 * @return the missionId
	 */
	public int getMissionId() {
		return mapId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gives "" when the mission is unknown.
	 */
	public String getNameById(int missionId) {
		Mission mission = UserInfo.getInstance().getMissionById(missionId);
		return mission != null
				? mission.getName()
				: "";
	}
	
	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param missionId the missionId to set
	 */
	public void setMissionId(int missionId) {
		this.mapId = missionId;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * A null argument leaves every field at its default; "count" wins over "question_number", and
	 * "map_name" wins over the name looked up from map_id.
	 */
	private void populate(JSONObject data){
		if(data != null){
			mapId = data.optInt("map_id");
			if(data.has("count")){
				count = data.optInt("count");
			} else {
				count = data.optInt("question_number");
			}
			if(data.has("map_name")){
				name = data.optString("map_name");
			} else {
				name = getNameById(mapId);
			}
		}
	}
	
	public Favorite(){}
	
	public Favorite(JSONObject jsonData){
		populate(jsonData);
	}

}
