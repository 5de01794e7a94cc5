/*
 * Holds an error-question summary for one map: its id, question count, name and knowledge id,
 * filled from JSON by the constructor. A missing map name is looked up as a mission name through
 * UserInfo. The name is an empty string when no mission matches.
 */
package com.calvivo.civilserviceexam.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class Errors implements Serializable {

	private static final long serialVersionUID = 4178033131514307349L;
	private int count;
	private int knowledgeId;
	/**
	 * Never filled from JSON; only setKnowledgeIdList sets it.
	 */
	private List<Integer> knowledgeIdList;
	private int mapId;
	private String name;
	
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}
	
	/**
	 * @return the knowledgeId
	 */
	public int getKnowledgeId() {
		return knowledgeId;
	}

	public List<Integer> getKnowledgeIdList() {
		return knowledgeIdList;
	}
	
	/**
	 * @return the missionId
	 */
	public int getMapId() {
		return mapId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param knowledgeId the knowledgeId to set
	 */
	public void setKnowledgeId(int knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public void setKnowledgeIdList(List<Integer> knowledgeIdList) {
		this.knowledgeIdList = knowledgeIdList;
	}
	
	/**
	 * @param missionId the missionId to set
	 */
	public void setMapId(int missionId) {
		this.mapId = missionId;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	private String getNameById(int missionId) {
		Mission mission = UserInfo.getInstance().getMissionById(missionId);
		return mission != null
				? mission.getName()
				: "";
	}
	
	private void populate(JSONObject data){
		if(data != null){
			mapId = data.optInt("map_id");
			// The "count" key wins when both keys are present; without it "question_number" is
			// used, and the count is 0 when neither exists.
			if(data.has("count")){
				count = data.optInt("count");
			} else {
				// For example, {"question_number": 12} with no count key gives a count of 12.
				count = data.optInt("question_number");
			}
			if(data.has("map_name")){
				name = data.optString("map_name");
			} else {
				name = getNameById(mapId);
			}
			knowledgeId = data.optInt("knowledge_id");
		}
	}
	
	
	public Errors(){}
	
	/**
	 * A null argument leaves every field at its default.
	 */
	public Errors(JSONObject jsonData){
		populate(jsonData);
	}
	
}
