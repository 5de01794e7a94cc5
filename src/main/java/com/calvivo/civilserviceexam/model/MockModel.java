/*
 * Top-level holder pairing a status string with the list of groups.
 */
package com.calvivo.civilserviceexam.model;

import java.util.List;

public class MockModel {

	private String status;

	private List<MockModel$GroupsBean> groups;

	public List<MockModel$GroupsBean> getGroups() {
		return groups;
	}

	public String getStatus() {
		return status;
	}

	public void setGroups(List<MockModel$GroupsBean> groups) {
		this.groups = groups;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
